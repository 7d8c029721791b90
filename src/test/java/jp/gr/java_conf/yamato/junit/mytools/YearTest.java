/*
 * Tests Year, a Time compared by calendar year. It covers the no-argument constructor, year(),
 * parsing with several patterns, year differences, equalsYear, equals, and compareToYear. It also
 * checks that compareTo takes another Year given as a Time but rejects a Month.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;

import java.util.Calendar;

import jp.gr.java_conf.yamato.mytools.Month;
import jp.gr.java_conf.yamato.mytools.Time;
import jp.gr.java_conf.yamato.mytools.Year;

import org.junit.Assert;
import org.junit.Test;

public class YearTest {

    // 引数なし コンストラクタの確認
    @Test
    public void test1() {
	System.out.println("***** YearTest-1 *****");
	System.out.println("Year()");

	Time t = new Year();
	Calendar cal = Calendar.getInstance();
	long diff = cal.getTimeInMillis() - t.getTimeInMillis();
	System.out.println("difference is " + diff);

	Assert.assertThat(diff < 1000, is(true));
    }

    // year()のテスト
    @Test
    public void test2() {
	System.out.println("***** YearTest-2 *****");
	System.out.println("year()");

	// set(y, m, d) on a Year returns a Year, so year() can be called on the result directly.
	Year y = new Year().set(1972,Calendar.NOVEMBER,4);
	int act = y.year();

	System.out.println("year is " + act);

	Assert.assertThat(act, is(1972));
    }

    // Year(String, String)のテスト
    @Test
    public void test3() {
	System.out.println("***** YearTest-3 *****");
	System.out.println("Year(Str, Str)");

	// Unlike TimeTest's full-width variant, the digits here are ASCII.
	Year y = new Year("1972年11月4日","yyyy年MM月dd日");
	int act1 = y.get(Calendar.YEAR);
	int act2 = y.get(Calendar.MONTH);

	System.out.println("year is " + act1);
	System.out.println("month is " + act2);

	Assert.assertThat(act1, is(1972));
	Assert.assertThat(act2, is(Calendar.NOVEMBER));
    }

    // getYearDifferenceのテスト
    @Test
    public void test4() {
	System.out.println("***** YearTest-4 *****");
	System.out.println("getYearDiffernce(Yea)");

	Year y1 = new Year("1972/11/4","yyyy/MM/dd");
	Year y2 = new Year("1968/11/4","yyyy/MM/dd");
	Year y3 = new Year("2013/1/20","yyyy/MM/dd");
	// Receiver minus argument: 1972 - 1968 = 4 and 1972 - 2013 = -41.
	int act1 = y1.getYearDifference(y2);
	int act2 = y1.getYearDifference(y3);

	System.out.println("diff1 is " + act1);
	System.out.println("diff2 is " + act2);

	Assert.assertThat(act1, is(4));
	Assert.assertThat(act2, is(-41));
    }

    // equalsYearのテスト
    @Test
    public void test5() {
	System.out.println("***** YearTest-5 *****");
	System.out.println("equalsYear(Yea)");

	// A pattern with no day still parses. equalsYear looks only at the year, so it matches
	// 1972/11/4 and not 1973/11/4.
	Year y1 = new Year("1972,11","yyyy,MM");
	Year y2 = new Year("1972/11/4","yyyy/MM/dd");
	Year y3 = new Year("1973/11/4","yyyy/MM/dd");
	boolean act1 = y1.equalsYear(y2);
	boolean act2 = y1.equalsYear(y3);

	Assert.assertThat(act1, is(true));
	Assert.assertThat(act2, is(false));
    }

    // equalsのテスト
    @Test
    public void test6() {
	System.out.println("***** YearTest-6 *****");
	System.out.println("equals(Obj)");

	// Month comes before year here and no day is given. Equality with y2, which is the 4th, shows
	// that neither the field order nor the day affects equals between Years.
	Year y1 = new Year("11,1972","MM,yyyy");
	Year y2 = new Year("1972/11/4","yyyy/MM/dd");
	Year y3 = new Year("2012/11/4","yyyy/MM/dd");
	Month m1 = new Month("1972/11/4","yyyy/MM/dd");
	boolean act1 = y1.equals(y2);
	boolean act2 = y1.equals(y3);
	// m1 has the same date as y2 but is a Month, so equals is false across classes.
	boolean act3 = y1.equals(m1);

	Assert.assertThat(act1, is(true));
	Assert.assertThat(act2, is(false));
	Assert.assertThat(act3, is(false));
    }

    // compareToYearのテスト
    @Test
    public void test7() {
	System.out.println("***** YearTest-7 *****");
	System.out.println("compareToYear(Yea)");

	Year y1 = new Year("1972/11/4","yyyy/MM/dd");
	Year y2 = new Year("1972/11/4","yyyy/MM/dd");
	Year y3 = new Year("2013/1/20","yyyy/MM/dd");
	Year y4 = new Year("1970/3/11","yyyy/MM/dd");
	// compareToYear returns exactly 0, -1 and 1 for years 1972, 2013 and 1970.
	int act1 = y1.compareToYear(y2);
	int act2 = y1.compareToYear(y3);
	int act3 = y1.compareToYear(y4);

	Assert.assertThat(act1, is(0));
	Assert.assertThat(act2, is(-1));
	Assert.assertThat(act3, is(1));
    }

    // compareToのテスト
    @Test(expected = UnsupportedOperationException.class)
    public void test8() {
	System.out.println("***** YearTest-8 *****");
	System.out.println("compareTo(Tim)");

	// Zero-padded dashed input parses to the same year as the slashed form.
	Year y1 = new Year("1972-11-04","yyyy-MM-dd");
	Time y2 = new Year("1972/11/4","yyyy/MM/dd");
	Year y3 = new Year("2013/1/20","yyyy/MM/dd");
	Time y4 = new Year("1970/3/11","yyyy/MM/dd");
	Time m1 = new Month("1970/3/11","yyyy/MM/dd");
	// An argument typed as Time is still compared by year when it is in fact a Year.
	int act1 = y1.compareTo(y2);
	int act2 = y1.compareTo(y3);
	int act3 = y1.compareTo(y4);

	Assert.assertThat(act1, is(0));
	Assert.assertThat(act2, is(-1));
	Assert.assertThat(act3, is(1));

	// A Month argument makes compareTo throw UnsupportedOperationException, which the expected
	// attribute counts as a pass.
	y1.compareTo(m1);
    }
}
