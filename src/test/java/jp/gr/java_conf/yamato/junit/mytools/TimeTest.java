/*
 * Checks the static reference zone and locale that Time keeps, and the parsing, field access,
 * arithmetic and formatting that Time and its Year, Month and Day types offer. Each test prints
 * what it does and asserts with Hamcrest's is. test0 moves the shared reference to New York, so
 * restoreReference puts back the zone and locale captured in the fields, letting every other test
 * see the starting reference whatever the run order. Several tests reach Time directly through an
 * anonymous subclass that only supplies compareTo.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.yamato.mytools.Day;
import jp.gr.java_conf.yamato.mytools.Month;
import jp.gr.java_conf.yamato.mytools.Time;
import jp.gr.java_conf.yamato.mytools.Year;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class TimeTest {

    /**
     * JUnit builds a new instance for each test method before running it, so these hold the
     * reference in force at that moment, which restoreReference writes back afterwards.
     */
    private final TimeZone zone = Time.timeZone();
    private final Locale locale = Time.locale();

    // setReference(), timeZone(), locale(), referenceTime()のテスト
    @Test
    public void test0() {
	System.out.println("***** TimeTest-0 *****");
	System.out.println(
		"setReference(), timeZone(), locale(), referenceTime()");

	System.out.println(Time.timeZone().getID());
	System.out.println(Time.locale());
	System.out.println(Time.referenceTime());

	String act01 = Time.timeZone().getID();
	String act02 = Time.locale().toString();
	// getInstance() reads fields in the JVM's default zone, whereas cal2 below is pinned to New
	// York so its fields are read in the new reference zone.
	Calendar cal1 = Calendar.getInstance();
	cal1.setTimeInMillis(Time.referenceTime());
	int act03 = cal1.get(Calendar.DAY_OF_WEEK);
	int act04 = cal1.get(Calendar.HOUR_OF_DAY);
	int act05 = cal1.get(Calendar.MINUTE);
	int act06 = cal1.get(Calendar.SECOND);
	int act07 = cal1.get(Calendar.MILLISECOND);

	Assert.assertThat(act01, is("Asia/Tokyo"));
	Assert.assertThat(act02, is("ja_JP"));
	Assert.assertThat(act03, is(Calendar.SATURDAY));
	Assert.assertThat(act04, is(0));
	Assert.assertThat(act05, is(0));
	Assert.assertThat(act06, is(0));
	Assert.assertThat(act07, is(0));

	// Changing the reference must also move the reference instant: the checks below expect it to
	// fall again on Saturday 00:00:00.000, now in New York time.
	Time.setReference(TimeZone.getTimeZone("America/New_York"), Locale.US);

	System.out.println(Time.timeZone().getID());
	System.out.println(Time.locale());
	System.out.println(Time.referenceTime());

	String act11 = Time.timeZone().getID();
	String act12 = Time.locale().toString();
	Calendar cal2 = Calendar.getInstance(
			TimeZone.getTimeZone("America/New_York"));
	System.out.println("*" + cal2.getTimeZone().getID());
	cal2.setTimeInMillis(Time.referenceTime());
	int act13 = cal2.get(Calendar.DAY_OF_WEEK);
	int act14 = cal2.get(Calendar.HOUR_OF_DAY);
	int act15 = cal2.get(Calendar.MINUTE);
	int act16 = cal2.get(Calendar.SECOND);
	int act17 = cal2.get(Calendar.MILLISECOND);

	Assert.assertThat(act11, is("America/New_York"));
	Assert.assertThat(act12, is("en_US"));
	Assert.assertThat(act13, is(Calendar.SATURDAY));
	Assert.assertThat(act14, is(0));
	Assert.assertThat(act15, is(0));
	Assert.assertThat(act16, is(0));
	Assert.assertThat(act17, is(0));

	// Formatting and parsing follow the reference zone too: midnight in New York stays midnight.
	Day ny = new Day("1972/11/04 00:00", "yyyy/MM/dd HH:mm");
	// The parsed Day equals the reference instant exactly, which ties that instant to 1972/11/04
	// 00:00 in whatever zone is the current reference.
	Assert.assertThat(ny.getTimeInMillis(), is(Time.referenceTime()));
	Assert.assertThat(ny.format("yyyy/MM/dd HH:mm"), is("1972/11/04 00:00"));
    }

    // The reference is static and shared by every test, so each test puts it back as it found it.
    @After
    public void restoreReference() {
	Time.setReference(zone, locale);
    }

    // 引数なし コンストラクタの確認
    @Test
    public void test1() {
	System.out.println("***** TimeTest-1 *****");
	System.out.println("Time(), getTimeInMillis()");

	System.out.println(Time.timeZone().getID());
	System.out.println(Time.locale());

	// The anonymous subclass only has to supply compareTo; no test here calls it, so returning 0
	// is enough.
	Time t = new Time() {
	    private static final long serialVersionUID = -8620864815072961070L;

	    @Override
	    public int compareTo(Time t) {
		return 0;
	    }
	};
	Calendar cal = Calendar.getInstance();
	// t is created before cal, so a diff under 1000 ms shows the no-argument constructor took the
	// current time.
	long diff = cal.getTimeInMillis() - t.getTimeInMillis();
	System.out.println("difference is " + diff);

	Assert.assertThat(diff < 1000, is(true));
    }

    // get(int)のテスト
    @Test
    public void test2() {
	System.out.println("***** TimeTest-2 *****");
	System.out.println("get(int)");

	Time t = new Time() {
	    private static final long serialVersionUID = -3303848539693661846L;

	    @Override
	    public int compareTo(Time t) {
		return 0;
	    }
	};
	// Calendar months count from 0, so 10 is November; set returns a Time, so get chains onto its
	// result.
	int act = t.set(1972, 10, 4).get(Calendar.YEAR);

	System.out.println("year is " + act);

	Assert.assertThat(act, is(1972));
    }

    // Time(arg1, arg2)のテスト
    @Test
    public void test3() {
	System.out.println("***** TimeTest-3 *****");
	System.out.println("Time(Str, Str), get()");

	// The year is written in full-width digits; the test expects the yyyy field to read them as
	// 1972.
	Time t = new Time("１９７２年11月4日","yyyy年MM月dd日") {
	    private static final long serialVersionUID = -3303848539693661846L;

	    @Override
	    public int compareTo(Time t) {
		return 0;
	    }
	};
	int act1 = t.get(Calendar.YEAR);
	// Parsed month 11 comes back as Calendar.NOVEMBER, whose value is 10 because months are
	// zero-based.
	int act2 = t.get(Calendar.MONTH);

	System.out.println("year is " + act1);
	System.out.println("month is " + act2);

	Assert.assertThat(act1, is(1972));
	Assert.assertThat(act2, is(Calendar.NOVEMBER));
    }

    // add(int, int)のテスト
    @Test
    public void test4() {
	System.out.println("***** TimeTest-4 *****");
	System.out.println("getYear(), add(fld, amt)");

	Year t1 = new Year("1972/11/4","yyyy/MM/dd");
	Year t2 = t1.getYear().add(Calendar.YEAR,3);
	// The difference is receiver minus argument: 1972 - 1975 = -3. The add call returns a Year, so
	// it can be passed here.
	int act = t1.getYearDifference(t2);

	System.out.println("diff is " + act);

	Assert.assertThat(act, is(-3));
    }

    // set(int, int)のテスト
    @Test
    public void test5() {
	System.out.println("***** TimeTest-5 *****");
	System.out.println("getMonth(), set(fld, val)");

	Year t1 = new Year("1972/11/4","yyyy/MM/dd");
	// Only the month changes: year 1972 and day 4 stay, and February has a 4th, so nothing rolls
	// over and the result is 1972/02.
	String act = t1.getMonth()
			.set(Calendar.MONTH,Calendar.FEBRUARY)
			.format("yyyy/MM");

	System.out.println(act);

	Assert.assertThat(act, is("1972/02"));
    }

    // set(int, int, int)のテスト
    @Test
    public void test6() {
	System.out.println("***** TimeTest-6 *****");
	System.out.println("getWeek(), set(y, m, d)");

	Year t1 = new Year("1972/11/4","yyyy/MM/dd");
	// In January 2013, the 1st is a Tuesday; with Sunday-started weeks, the 1st–5th form week 1,
	// and the 27th, a Sunday, opens week 5.
	int act = t1.getWeek()
			.set(2013,Calendar.JANUARY, 27)
			.get(Calendar.WEEK_OF_MONTH);

	System.out.println(act);

	Assert.assertThat(act, is(5));
    }

    // set(int, int, int, int, int)のテスト
    @Test
    public void test7() {
	System.out.println("***** TimeTest-7 *****");
	System.out.println("getDay(), set(y, m, d, h, mm)");

	Year t1 = new Year("1972/11/4","yyyy/MM/dd");
	Time t2 = t1.getDay()
			.set(2013,Calendar.JANUARY, 27, 21, 51);
	// 21:51 plus 3 hours is 00:51 on 28 January, so the add must carry the hour into the day of
	// month.
	t2.add(Calendar.HOUR,3);
	// The cast holds because getDay() gave a Day, even though set returned it typed as Time.
	int act = ((Day)t2).dayOfMonth();

	System.out.println(act);

	Assert.assertThat(act, is(28));
    }

    // getActualMaximum, getActualMinimumのテスト
    @Test
    public void test8() {
	System.out.println("***** TimeTest-8 *****");
	System.out.println("getActualMaximum(fld), getActualMinimum(fld)");

	Month t1 = new Month("2013/2","yyyy/MM");
	// 2013 is not a leap year, so February's actual bounds are 1 and 28, giving 2013/02/01 and
	// 2013/02/28.
	Day t2 = t1.getDay().set(Calendar.DAY_OF_MONTH,
				t1.getActualMinimum(Calendar.DAY_OF_MONTH));
	Day t3 = t1.getDay().set(Calendar.DAY_OF_MONTH,
				t1.getActualMaximum(Calendar.DAY_OF_MONTH));
	String act1 = t2.format("yyyy/MM/dd");
	String act2 = t3.format("yyyy/MM/dd");

	System.out.println(act1);
	System.out.println(act2);

	Assert.assertThat(act1, is("2013/02/01"));
	Assert.assertThat(act2, is("2013/02/28"));
    }
}
