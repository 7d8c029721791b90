/*
 * Exercises Month, a Time subtype, built from the clock, from set(year, month, day), or from text
 * plus a date pattern, then checks month access, month differences, month-level equality and
 * ordering. Each test prints a banner and its results, then asserts them with Hamcrest matchers,
 * and the tests share no state. Values on different days of the same year and month are expected
 * to match, while a Year holding the same date is expected to be unequal or rejected.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.Calendar;

import jp.gr.java_conf.yamato.mytools.Month;
import jp.gr.java_conf.yamato.mytools.Time;
import jp.gr.java_conf.yamato.mytools.Year;

import static org.hamcrest.CoreMatchers.is;
import org.junit.Assert;
import org.junit.Test;

public class MonthTest {

    @Test
    public void test1() {
        System.out.println("***** MonthTest-1 *****");
        System.out.println("Month()");
        Time t = new Month();
        // The clock is read after construction, so diff is how far the new Month lags now; the
        // check only needs it under 1000 ms, and a negative diff also passes.
        long diff = Calendar.getInstance().getTimeInMillis() - t.getTimeInMillis();
        System.out.println("difference is " + diff);
        Assert.assertThat(diff < 1000, is(true));
        System.out.println(t.format("yyyy/MM/dd"));
    }

    @Test
    public void test2() {
        System.out.println("***** MonthTest-2 *****");
        System.out.println(" month()");
        Month m = new Month().set(1972, 10, 4);
        // month() is expected to hand back the month given to set unchanged: 10 in, 10 out.
        int act = m.month();
        System.out.println("month is " + act);
        Assert.assertThat(act, is(10));
    }

    @Test
    public void test3() {
        System.out.println("***** MonthTest-3 *****");
        System.out.println("Month(Str, Str)");
        // The text uses full-width digits and kanji separators matched literally by the pattern;
        // parsing still gives 1972 and Calendar.MONTH 10, since Calendar months count from zero
        // and November is 10.
        Month m = new Month("１９７２年１１月４日", "yyyy年MM月dd日");
        int act1 = m.get(Calendar.YEAR);
        int act2 = m.get(Calendar.MONTH);
        System.out.println("year is " + act1);
        System.out.println("month is " + act2);
        Assert.assertThat(act1, is(1972));
        Assert.assertThat(act2, is(10));
    }

    @Test
    public void test4() {
        System.out.println("***** MonthTest-4 *****");
        System.out.println("getMonthDiffernce(Mon)");
        Month m1 = new Month().set(1972, 10, 4);
        Month m2 = new Month("1972/8/1", "yyyy/MM/dd");
        Month m3 = new Month("1974/2", "yyyy/MM");

        // The expected values hold when months count as year*12 + Calendar month, set's 10 is
        // November and the result is receiver minus argument: m2 is August (7), 23674 - 23671 = 3;
        // m3 is February 1974 (1), 23674 - 23689 = -15.
        int act1 = m1.getMonthDifference(m2);
        int act2 = m1.getMonthDifference(m3);
        System.out.println("diff1 is " + act1);
        System.out.println("diff2 is " + act2);
        Assert.assertThat(act1, is(3));
        Assert.assertThat(act2, is(-15));
    }

    @Test
    public void test5() {
        System.out.println("***** MonthTest-5 *****");
        System.out.println("equalsMonth(Mon)");
        Month m1 = new Month("1972年11月", "yyyy年MM月");
        //値は同じだけど異なるオブジェクト
        Month m2 = new Month("1972/11/4", "yyyy/MM/dd");
        //月が異なる
        Month m3 = new Month("1972/8/1", "yyyy/MM/dd");
        //年が異なる
        Month m4 = new Month("2012/11/4", "yyyy/MM/dd");

        // equalsMonth only weighs year and month: a value parsed without a day matches one on the
        // 4th of the same month.
        boolean act1 = m1.equalsMonth(m2);
        boolean act2 = m1.equalsMonth(m3);
        boolean act3 = m1.equalsMonth(m4);
        Assert.assertThat(act1, is(true));
        Assert.assertThat(act2, is(false));
        Assert.assertThat(act3, is(false));
    }

    @Test
    public void test6() {
        System.out.println("***** MonthTest-6 *****");
        System.out.println("equals(Obj)");
        Month m1 = new Month("197211", "yyyyMM");
        //値は同じだけど異なるオブジェクト
        Month m2 = new Month("1972/11/4", "yyyy/MM/dd");
        //月が異なる
        Month m3 = new Month("1972/8/1", "yyyy/MM/dd");
        //年が異なる
        Month m4 = new Month("1975/11/1", "yyyy/MM/dd");
        //klassが異なる
        Year y1 = new Year("1972/11/4", "yyyy/MM/dd");

        boolean act1 = m1.equals(m2);
        boolean act2 = m1.equals(m3);
        boolean act3 = m1.equals(m4);
        // y1 holds the same date as m2, yet equals is expected to be false, so the class of the
        // argument takes part in the check.
        boolean act4 = m1.equals(y1);
        Assert.assertThat(act1, is(true));
        Assert.assertThat(act2, is(false));
        Assert.assertThat(act3, is(false));
        Assert.assertThat(act4, is(false));
    }

    @Test
    public void test7() {
        System.out.println("***** MonthTest-7 *****");
        System.out.println("compareToMonth(Mon)");
        Month m1 = new Month("1972/11", "yyyy/MM");
        Month m2 = new Month("1972/8", "yyyy/MM");
        Month m3 = new Month("1972/11", "yyyy/MM");
        Month m4 = new Month("1972/12", "yyyy/MM");
        Month m5 = new Month("1973/11", "yyyy/MM");

        // compareToMonth is expected to give exactly 1, 0 or -1, not a signed gap: three months
        // earlier gives 1, and one month or one year later gives -1.
        int act1 = m1.compareToMonth(m2);
        int act2 = m1.compareToMonth(m3);
        int act3 = m1.compareToMonth(m4);
        int act4 = m1.compareToMonth(m5);
        Assert.assertThat(act1, is(1));
        Assert.assertThat(act2, is(0));
        Assert.assertThat(act3, is(-1));
        Assert.assertThat(act4, is(-1));
    }

    /**
     * The test passes once any call throws UnsupportedOperationException, so the Month-to-Month
     * assertions are only checked if none of those calls throws; the comparison with a Year comes
     * last.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void test8() {
        System.out.println("***** MonthTest-8 *****");
        System.out.println("compareTo(Tim)");
        Month m1 = new Month("1972/11", "yyyy/MM");
        Month m2 = new Month("1972/8", "yyyy/MM");
        Month m3 = new Month("1972/11", "yyyy/MM");
        Month m4 = new Month("1972/12", "yyyy/MM");
        Month m5 = new Month("1973/11", "yyyy/MM");

        int act1 = m1.compareTo(m2);
        int act2 = m1.compareTo(m3);
        int act3 = m1.compareTo(m4);
        int act4 = m1.compareTo(m5);
        Assert.assertThat(act1, is(1));
        Assert.assertThat(act2, is(0));
        Assert.assertThat(act3, is(-1));
        Assert.assertThat(act4, is(-1));
        Year y1 = new Year("1973/11", "yyyy/MM");
        m1.compareTo(y1);
    }
}
