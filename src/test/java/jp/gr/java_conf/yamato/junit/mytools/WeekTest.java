/*
 * Tests Week, a Time whose comparisons go by calendar week. It covers construction, week-of-year
 * and week-of-month numbers, week differences, equalsWeek, compareToWeek, and equals with
 * hashCode. It also checks that compareTo refuses a Month. The expected numbers follow from weeks
 * that start on Sunday and a first week that is the one holding the 1st, as traced at each
 * assertion.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;

import java.util.Calendar;

import jp.gr.java_conf.yamato.mytools.Month;
import jp.gr.java_conf.yamato.mytools.Time;
import jp.gr.java_conf.yamato.mytools.Week;

import org.junit.Assert;
import org.junit.Test;

public class WeekTest {

    // 引数なし コンストラクタの確認
    @Test
    public void test1() {
	System.out.println("***** WeekTest-1 *****");
	System.out.println("Week()");

	Time t = new Week();
	Calendar cal = Calendar.getInstance();
	long diff = cal.getTimeInMillis() - t.getTimeInMillis();
	System.out.println("difference is " + diff);

	Assert.assertThat(diff < 1000, is(true));
    }

    // weekOfYear()のテスト
    @Test
    public void test2() {
	System.out.println("***** WeekTest-2 *****");
	System.out.println("Week(Cal), weekOfYear()");

	Week w1 = new Week().set(2012,Calendar.FEBRUARY,14);
	Week w2 = new Week().set(2013,Calendar.FEBRUARY,2);
	Week w3 = new Week().set(2013,Calendar.JANUARY,1);
	// 1 January 2012 is a Sunday, so week 1 is Jan 1–7 and 14 February falls in week 7 (Feb
	// 12–18).
	int act1 = w1.weekOfYear();
	// Week 1 of 2013 is Jan 1–5, so week 5 runs from Jan 27 to Feb 2, which takes in 2 February.
	int act2 = w2.weekOfYear();
	int act3 = w3.weekOfYear();
	Assert.assertThat(act1, is(7));
	Assert.assertThat(act2, is(5));
	Assert.assertThat(act3, is(1));
    }

    // Week(String, String)のテスト
    @Test
    public void test3() {
	System.out.println("***** WeekTest-3 *****");
	System.out.println("Week(Str, Str), weekOfMonth()");

	Week w1 = new Week("2012/2/14","yyyy/MM/dd");
	Week w2 = new Week("2013/2/2","yyyy/MM/dd");
	Week w3 = new Week("2013/1/1","yyyy/MM/dd");
	// February 2012 starts on a Wednesday: Feb 1–4 is week 1 and Feb 12–18 is week 3. February
	// 2013 starts on a Friday, so the 2nd is still in week 1.
	int act1 = w1.weekOfMonth();
	int act2 = w2.weekOfMonth();
	int act3 = w3.weekOfMonth();
	Assert.assertThat(act1, is(3));
	Assert.assertThat(act2, is(1));
	Assert.assertThat(act3, is(1));
    }

    // getWeekDiffernceのテスト
    @Test
    public void test4() {
	System.out.println("***** WeekTest-4 *****");
	System.out.println("getWeekDifference");

	System.out.println(Time.timeZone().getID());

	// The (H) part of the pattern reads an hour, so each instant sits at a chosen hour of its day.
	Week w1 = new Week("2012/12/30(0)", "yyyy/MM/dd(H)");
	Week w2 = new Week("2013/2/9(0)", "yyyy/MM/dd(H)");
	int act1 = w1.getWeekDifference(w1);
	// 30 Dec 2012 is a Sunday, and 9 Feb 2013 falls in the week starting 3 Feb; that is 35 days or
	// 5 weeks later. Receiver minus argument gives -5.
	int act2 = w1.getWeekDifference(w2);
	Assert.assertThat(act1, is(0));
	Assert.assertThat(act2, is(-5));

	Week w3 = new Week("2013/1/20(0)", "yyyy/MM/dd(HH)");
	Week w4 = new Week("2013/1/26(23)", "yyyy/MM/dd(HH)");
	Week w5 = new Week("2013/1/27(0)", "yyyy/MM/dd(HH)");

	// Sunday 00:00 and Saturday 23:00 of the same week give 0, while the following Sunday 00:00
	// gives 1, so weeks break exactly at Sunday midnight in the reference zone.
	int act3 = w4.getWeekDifference(w3);
	int act4 = w5.getWeekDifference(w3);

	Assert.assertThat(act3, is(0));
	Assert.assertThat(act4, is(1));
    }

    // equalsWeekのテスト
    @Test
    public void test5() {
	System.out.println("***** WeekTest-5 *****");
	System.out.println("equalsWeek()");

	System.out.println(Time.timeZone().getID());

	Week w1 = new Week("2012/1/1", "yyyy/MM/dd");

	boolean act1 = w1.equalsWeek(w1);
	Assert.assertThat(act1, is(true));

	Week w2 = new Week("2013/1/20(0)", "yyyy/MM/dd(HH)");
	Week w3 = new Week("2013/1/26(23)", "yyyy/MM/dd(HH)");
	Week w4 = new Week("2020/1/20(0)", "yyyy/MM/dd(HH)");

	boolean act2 = w1.equalsWeek(w2);
	boolean act3 = w3.equalsWeek(w2);
	// Both 20 Jan 2013 and 20 Jan 2020 lie in week 4 of their year, so false here shows the year
	// is compared too, not only the week number.
	boolean act4 = w4.equalsWeek(w2);

	Assert.assertThat(act2, is(false));
	Assert.assertThat(act3, is(true));
	Assert.assertThat(act4, is(false));
    }

    // compareToWeekのテスト
    @Test
    public void test6() {
	System.out.println("***** WeekTest-6 *****");
	System.out.println("compareToWeek()");

	System.out.println(Time.timeZone().getID());

	Week w1 = new Week("2012/1/1", "yyyy/MM/dd");

	int act1 = w1.compareToWeek(w1);
	Assert.assertThat(act1, is(0));

	Week w2 = new Week("2013/1/20(0)", "yyyy/MM/dd(HH)");
	Week w3 = new Week("2013/1/26(23)", "yyyy/MM/dd(HH)");
	Week w4 = new Week("2020/1/20(0)", "yyyy/MM/dd(HH)");

	int act2 = w1.compareToWeek(w2);
	int act3 = w3.compareToWeek(w2);
	int act4 = w4.compareToWeek(w2);

	// The results are expected to be exactly -1, 0 and 1, not just any negative, zero or positive
	// value.
	Assert.assertThat(act2, is(-1));
	Assert.assertThat(act3, is(0));
	Assert.assertThat(act4, is(1));
    }

    // equalsのテスト
    @Test
    public void test7() {
	System.out.println("***** WeekTest-7 *****");
	System.out.println("equals()");

	System.out.println(Time.timeZone().getID());

	Week w1 = new Week("2012/1/1", "yyyy/MM/dd");

	boolean act1 = w1.equals(w1);
	Assert.assertThat(act1, is(true));

	Week w2 = new Week("2013/1/20(0)", "yyyy/MM/dd(HH)");
	Month w3 = new Month("2013/1/26(23)", "yyyy/MM/dd(HH)");
	Week w4 = new Week("2020/1/20(0)", "yyyy/MM/dd(HH)");

	boolean act2 = w1.equals(w2);
	// A Month covering the same week's date is still not equal to a Week, so the class takes part
	// in equals.
	boolean act3 = w3.equals(w2);
	boolean act4 = w4.equals(w2);

	Assert.assertThat(act2, is(false));
	Assert.assertThat(act3, is(false));
	Assert.assertThat(act4, is(false));

	// One week across a year's end: equal objects give equal hash codes.
	Week w5 = new Week("2013/12/31", "yyyy/MM/dd");
	Week w6 = new Week("2014/1/2", "yyyy/MM/dd");
	// Tue 31 Dec 2013 and Thu 2 Jan 2014 lie in the Sunday-started week of Dec 29 – Jan 4, so
	// equals must hold although the calendar years differ.
	Assert.assertThat(w5.equals(w6), is(true));
	Assert.assertThat(w5.hashCode(), is(w6.hashCode()));
    }

    // compareToのテスト
    @Test(expected = UnsupportedOperationException.class)
    public void test8() {
	System.out.println("***** WeekTest-8 *****");
	System.out.println("compareTo()");

	System.out.println(Time.timeZone().getID());

	Week w1 = new Week("2012/1/1", "yyyy/MM/dd");

	// Week-to-Week comparisons must give these values first. A failed assertion throws
	// AssertionError, which does not match the expected exception, so the test fails.
	int act1 = w1.compareTo(w1);
	Assert.assertThat(act1, is(0));

	Week w2 = new Week("2013/1/20(0)", "yyyy/MM/dd(HH)");
	Week w3 = new Week("2013/1/26(23)", "yyyy/MM/dd(HH)");
	Week w4 = new Week("2020/1/20(0)", "yyyy/MM/dd(HH)");

	int act2 = w1.compareTo(w2);
	int act3 = w3.compareTo(w2);
	int act4 = w4.compareTo(w2);

	Assert.assertThat(act2, is(-1));
	Assert.assertThat(act3, is(0));
	Assert.assertThat(act4, is(1));

	Week w5 = new Week("2012/1/1", "yyyy/MM/dd");
	Month w6 = new Month("2013/1/20(0)", "yyyy/MM/dd(HH)");

	// Comparing a Week with a Month throws UnsupportedOperationException, which the expected
	// attribute turns into a pass.
	w5.compareTo(w6);
    }
}
