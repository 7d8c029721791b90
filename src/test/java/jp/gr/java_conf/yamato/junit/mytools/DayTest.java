/*
 * Tests Day, a Time subtype, built three ways: from the current clock, from set() fields, and from
 * a string parsed with a pattern. It then checks the day-level accessors, differences and
 * comparisons. Several tests first print the default zone ID from Time.timeZone(), because the
 * hour-bearing strings are read in that zone. The hour variants show which operations treat times
 * within one calendar date as the same day.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.util.Calendar;

import jp.gr.java_conf.yamato.mytools.Day;
import jp.gr.java_conf.yamato.mytools.Month;
import jp.gr.java_conf.yamato.mytools.Time;

import org.junit.Test;

public class DayTest {

	@Test
	public void test1() {
		System.out.println("***** DayTest-1 *****");
		System.out.println("Day()");
		Time t = new Day();
		// The clock is read after construction, so a gap under one second means the no-arg
		// constructor took the current time.
		long diff = Calendar.getInstance().getTimeInMillis() - t.getTimeInMillis();
		System.out.println("difference is " + diff);
		assertThat(diff < 1000, is(true));	
	}
	
	@Test
	public void test2() {
		System.out.println("***** DayTest-2 *****");
		System.out.println("dayOfYear(), dayOfMonth(), dayOfWeek()");
		// set() takes a zero-based month, as Calendar does: (2012, 1, 14) is 14 February, day 31 +
		// 14 = 45 of the year, and (2013, 0, 1) is 1 January 2013, a Tuesday.
		Day d1 = new Day().set(2012, 1, 14);
		Day d2 = new Day().set(2013, 1, 2);
		Day d3 = new Day().set(2013, 0, 1);
		int act1 = d1.dayOfYear();
		int act2 = d2.dayOfMonth();
		int act3 = d3.dayOfWeek();
		assertThat(act1, is(45));
		assertThat(act2, is(2));
		assertThat(act3, is(Calendar.TUESDAY));
	}

	@Test
	public void test3() {
		System.out.println("***** DayTest-3 *****");
		System.out.println("Week(Str, Str)");
		// Parsed strings use the month as written, so "2012/2/14" gives day of month 14.
		Day d1 = new Day("2012/2/14", "yyyy/MM/dd");
		Day d2 = new Day("2013/2/2", "yyyy/MM/dd");
		Day d3 = new Day("2013/1/1", "yyyy/MM/dd");
		int act1 = d1.dayOfMonth();
		int act2 = d2.dayOfMonth();
		int act3 = d3.dayOfMonth();
		assertThat(act1, is(14));
		assertThat(act2, is(2));
		assertThat(act3, is(1));
	}
	
	@Test
	public void test4() {
		System.out.println("***** DayTest-4 *****");
		System.out.println("getDayDifference");
		System.out.println(Time.timeZone().getID());
		Day d1 = new Day("2012/12/30(0)", "yyyy/MM/dd(H)");
		Day d2 = new Day("2013/2/9(0)", "yyyy/MM/dd(H)");
		// getDayDifference is receiver minus argument in days: from 30 December 2012, 1 day
		// reaches 31 December, 32 reach 31 January and 41 reach 9 February, so the result is -41.
		int act1 = d1.getDayDifference(d1);
		int act2 = d1.getDayDifference(d2);
		assertThat(act1, is(0));
		assertThat(act2, is(-41));
		Day d3 = new Day("2013/1/20(23)", "yyyy/MM/dd(HH)");
		Day d4 = new Day("2013/1/20(0)", "yyyy/MM/dd(HH)");
		Day d5 = new Day("2013/1/21(0)", "yyyy/MM/dd(HH)");
		// Hours 0 and 23 of 20 January count as the same day, giving 0, while midnight of the 21st
		// is a whole day after 23:00 on the 20th despite being one hour later.
		int act3 = d4.getDayDifference(d3);
		int act4 = d5.getDayDifference(d3);
		assertThat(act3, is(0));
		assertThat(act4, is(1));
	}
	
	@Test
	public void test5() {
		System.out.println("***** DayTest-5 *****");
		System.out.println("equalsDay()");
		System.out.println(Time.timeZone().getID());
		Day d1 = new Day("2012/1/1", "yyyy/MM/dd");
		@SuppressWarnings("unlikely-arg-type")
		boolean act1 = d1.equalsDay(d1);
		assertThat(act1, is(true));
		Day d2 = new Day("2013/1/20(0)", "yyyy/MM/dd(HH)");
		Day d3 = new Day("2012/1/1(23)", "yyyy/MM/dd(HH)");
		Day d4 = new Day("2020/1/1(0)", "yyyy/MM/dd(HH)");
		// equalsDay compares calendar dates only, so 23:00 on 1 January 2012 matches d1, while a
		// different year does not.
		boolean act2 = d2.equalsDay(d1);
		boolean act3 = d3.equalsDay(d1);
		boolean act4 = d4.equalsDay(d1);
		assertThat(act2, is(false));
		assertThat(act3, is(true));
		assertThat(act4, is(false));
	}
	
	@Test
	public void test6() {
		System.out.println("***** WeekTest-6 *****");
		System.out.println("compareToDay()");
		System.out.println(Time.timeZone().getID());
		Day d1 = new Day("2012/1/1", "yyyy/MM/dd");
		@SuppressWarnings("unlikely-arg-type")
		int act1 = d1.compareToDay(d1);
		assertThat(act1, is(0));
		Day d2 = new Day("2013/1/20(0)", "yyyy/MM/dd(HH)");
		Day d3 = new Day("2013/1/20(23)", "yyyy/MM/dd(HH)");
		Day d4 = new Day("2020/1/20(0)", "yyyy/MM/dd(HH)");
		// compareToDay returns exactly -1, 0 or 1 by calendar date, so 00:00 and 23:00 on 20
		// January compare as 0.
		int act2 = d1.compareToDay(d2);
		int act3 = d3.compareToDay(d2);
		int act4 = d4.compareToDay(d2);
		assertThat(act2, is(-1));
		assertThat(act3, is(0));
		assertThat(act4, is(1));
	}
	
	@Test
	public void test7() {
		System.out.println("***** DayTest-7 *****");
		System.out.println("equals()");
		System.out.println(Time.timeZone().getID());
		Day d1 = new Day("2012/1/1", "yyyy/MM/dd");
		boolean act1 = d1.equals(d1);
		assertThat(act1, is(true));
		Day d2 = new Day("2013/1/20(0)", "yyyy/MM/dd(HH)");
		// A Month parsed from the same date is expected not to equal the Day, while two Days at
		// 00:00 and 12:00 on one date are equal.
		Month d3 = new Month("2013/1/20(23)", "yyyy/MM/dd(HH)");
		Day d4 = new Day("2013/1/20(12)", "yyyy/MM/dd(HH)");
		boolean act2 = d1.equals(d2);
		@SuppressWarnings("unlikely-arg-type")
		boolean act3 = d3.equals(d2);
		boolean act4 = d4.equals(d2);
		assertThat(act2, is(false));
		assertThat(act3, is(false));
		assertThat(act4, is(true));
	}

	/**
	 * The test passes only if UnsupportedOperationException is thrown; Day-to-Day compareTo is
	 * expected to behave like compareToDay, and the final Day-to-Month call is expected to throw.
	 */
	@Test(expected=UnsupportedOperationException.class)
	public void test8() {
		System.out.println("***** DayTest-8 *****");
		System.out.println("compareTo()");
		System.out.println(Time.timeZone().getID());
		Day d1 = new Day("2012/1/1", "yyyy/MM/dd");
		int act1 = d1.compareTo(d1);
		assertThat(act1, is(0));
		Day d2 = new Day("2013/1/20(0)", "yyyy/MM/dd(HH)");
		Day d3 = new Day("2013/1/20(23)", "yyyy/MM/dd(HH)");
		Day d4 = new Day("2020/1/20(0)", "yyyy/MM/dd(HH)");
		int act2 = d1.compareTo(d2);
		int act3 = d3.compareTo(d2);
		int act4 = d4.compareTo(d2);
		assertThat(act2, is(-1));
		assertThat(act3, is(0));
		assertThat(act4, is(1));
		Day d5 = new Day("2012/1/1", "yyyy/MM/dd");
		Month d6 = new Month("2013/1/20(0)", "yyyy/MM/dd(HH)");
		d5.compareTo(d6);
	}
	
}
