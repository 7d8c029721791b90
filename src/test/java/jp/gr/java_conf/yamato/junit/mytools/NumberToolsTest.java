/*
 * Checks NumberTools: extractDouble pulls a number out of surrounding text, divideTime splits a
 * millisecond count into milliseconds, seconds, minutes, hours and days, and parseVector reads a
 * fixed number of separated values. Results come back as a boxed Double, a five-slot long array
 * running from milliseconds in slot 0 up to days in slot 4, or a double array, with null where
 * input is rejected. Each test prints results before asserting them, and nothing is shared between
 * tests.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import jp.gr.java_conf.yamato.mytools.NumberTools;

import static org.hamcrest.CoreMatchers.is;
import org.junit.Assert;
import org.junit.Test;

public class NumberToolsTest {

    @Test
    public void test1() {
        System.out.println("***** NumberToolsTest-1 *****");
        System.out.println("extractDouble(String, int)");

        // The expectations agree with the int bounding how many characters may lie outside the
        // number: "99yen" leaves three ("yen"), so 2 gives null here while 3 gives 99.0 below.
        Double num = NumberTools.extractDouble("99yen", 2);
        System.out.println(num);
        Assert.assertNull(num);
        // A sign or decimal point with no digit is not a number, so these inputs give null.
        num = NumberTools.extractDouble("+", 2);
        System.out.println(num);
        Assert.assertNull(num);
        num = NumberTools.extractDouble("-", 2);
        System.out.println(num);
        Assert.assertNull(num);
        num = NumberTools.extractDouble(".", 2);
        System.out.println(num);
        Assert.assertNull(num);
        num = NumberTools.extractDouble("..", 2);
        System.out.println(num);
        Assert.assertNull(num);
        // A leading point is accepted, with or without a plus sign, giving 0.5.
        num = NumberTools.extractDouble(".5", 2);
        System.out.println(num);
        Assert.assertThat(num, is(0.5));
        num = NumberTools.extractDouble("+.5", 2);
        System.out.println(num);
        Assert.assertThat(num, is(0.5));
        num = NumberTools.extractDouble("p99yen", 4);
        System.out.println(num);
        Assert.assertThat(num, is(99.0));
        num = NumberTools.extractDouble("99yen", 3);
        System.out.println(num);
        Assert.assertThat(num, is(99.0));
        // Full-width digits are read as ordinary digits, and the currency sign is the one leftover
        // character.
        num = NumberTools.extractDouble("￥９９", 3);
        System.out.println(num);
        Assert.assertThat(num, is(99.0));
        // Commas are dropped as digit grouping, so the trailing "$" is the only leftover.
        num = NumberTools.extractDouble("1,024,333,999$", 5);
        System.out.println(num);
        Assert.assertThat(num, is(1024333999.0));
        // This holds 36 digits starting with 27 nines; a double keeps about 16 significant digits,
        // so the value rounds to 1e36.
        num = NumberTools.extractDouble("999,999,999,999,999,999,999,999,999,024,333,999$", 5);
        System.out.println(num);
        Assert.assertThat(num, is(1e36));
        num = NumberTools.extractDouble("+7", 5);
        System.out.println(num);
        Assert.assertThat(num, is(7.0));
        num = NumberTools.extractDouble("-7", 5);
        System.out.println(num);
        Assert.assertThat(num, is(-7.0));
        // A plus before the minus is skipped and only one sign is used; in "+5-7" the number stops
        // at the second sign, leaving "-7" over.
        num = NumberTools.extractDouble("+-7", 5);
        System.out.println(num);
        Assert.assertThat(num, is(-7.0));
        num = NumberTools.extractDouble("+5-7", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.0));
        num = NumberTools.extractDouble("5.9", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.9));
        num = NumberTools.extractDouble("5.9+", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.9));
        // The number ends at the second point; in the bracketed cases the leftovers are the
        // opening bracket, the trailing point and the closing brackets: five with three closing
        // brackets fits the bound of 5, six with four gives null.
        num = NumberTools.extractDouble("5.9999.", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.9999));
        num = NumberTools.extractDouble("(5.9999.)))", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.9999));
        num = NumberTools.extractDouble("(5.9999.))))", 5);
        System.out.println(num);
        Assert.assertNull(num);
        // An exponent with one sign is applied; "5e+-10" keeps only the mantissa 5.0 and leaves
        // "e+-10", five characters, while "5.0e+1.0" reads exponent 1 and leaves ".0".
        num = NumberTools.extractDouble("+5e10", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.0e10));
        num = NumberTools.extractDouble("5e-10", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.0e-10));
        num = NumberTools.extractDouble("5e+-10", 5);
        System.out.println(num);
        Assert.assertThat(num, is(5.0));
        num = NumberTools.extractDouble("5.0e+1.0", 5);
        System.out.println(num);
        Assert.assertThat(num, is(50.0));
        num = NumberTools.extractDouble("59errors", 6);
        System.out.println(num);
        Assert.assertThat(num, is(59.0));
        // Grouping commas and an exponent combine: 123456 times 10^10 = 1234560000000000, with
        // "---" as three leftovers.
        num = NumberTools.extractDouble("123,456e+10---", 6);
        System.out.println(num);
        Assert.assertThat(num, is(1234560000000000.0));
    }

    @Test
    public void test2() {
        System.out.println("***** NumberToolsTest-2 *****");
        System.out.println("divideTime(long, int)");

        // 522812222 ms splits as 222 ms, then 522812 s gives 32 s, 8713 min gives 13 min, 145 h
        // gives 1 h and 6 days; passing DAY as the largest unit gives the same array.
        long[] ary = NumberTools.divideTime(522812222);
        System.out.println("NONE");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(222l));
        Assert.assertThat(ary[1], is(32l));
        Assert.assertThat(ary[2], is(13l));
        Assert.assertThat(ary[3], is(1l));
        Assert.assertThat(ary[4], is(6l));

        ary = NumberTools.divideTime(522812222, NumberTools.DAY);
        System.out.println("DAY");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(222l));
        Assert.assertThat(ary[1], is(32l));
        Assert.assertThat(ary[2], is(13l));
        Assert.assertThat(ary[3], is(1l));
        Assert.assertThat(ary[4], is(6l));

        // The second argument caps the largest unit: with HOUR the 145 hours are not folded into
        // days, and slot 4 stays 0.
        ary = NumberTools.divideTime(522812222, NumberTools.HOUR);
        System.out.println("HOUR");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(222l));
        Assert.assertThat(ary[1], is(32l));
        Assert.assertThat(ary[2], is(13l));
        Assert.assertThat(ary[3], is(145l));
        Assert.assertThat(ary[4], is(0l));

        // With MINUTE all 8713 minutes stay in slot 2, with SECOND all 522812 seconds go to slot
        // 1, and with MILLI_SECOND the whole input sits in slot 0.
        ary = NumberTools.divideTime(522812222, NumberTools.MINUTE);
        System.out.println("MINUTE");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(222l));
        Assert.assertThat(ary[1], is(32l));
        Assert.assertThat(ary[2], is(8713l));
        Assert.assertThat(ary[3], is(0l));
        Assert.assertThat(ary[4], is(0l));

        ary = NumberTools.divideTime(522812222, NumberTools.SECOND);
        System.out.println("SECOND");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(222l));
        Assert.assertThat(ary[1], is(522812l));
        Assert.assertThat(ary[2], is(0l));
        Assert.assertThat(ary[3], is(0l));
        Assert.assertThat(ary[4], is(0l));


        ary = NumberTools.divideTime(522812222, NumberTools.MILLI_SECOND);
        System.out.println("MILLI_SECOND");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(522812222l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(0l));
        Assert.assertThat(ary[3], is(0l));
        Assert.assertThat(ary[4], is(0l));
    }

    @Test
    public void test3() {
        System.out.println("***** NumberToolsTest-3 *****");
        System.out.println("divideTime(long,int,int)");

        long[] ary;

        // The middle argument sets the smallest unit: slots below minutes are zeroed and the
        // 32.222 s remainder is not simply dropped, turning 8713 min into 8714 = 145 h 14 min,
        // which DAY then splits into 14 min, 1 h and 6 days.
        ary = NumberTools.divideTime(522812222, NumberTools.MINUTE, NumberTools.DAY);
        System.out.println("DAY");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(0l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(14l));
        Assert.assertThat(ary[3], is(1l));
        Assert.assertThat(ary[4], is(6l));

        ary = NumberTools.divideTime(522812222, NumberTools.MINUTE, NumberTools.HOUR);
        System.out.println("HOUR");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(0l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(14l));
        Assert.assertThat(ary[3], is(145l));
        Assert.assertThat(ary[4], is(0l));

        // With MINUTE as both bounds the whole span lands in slot 2 as 8714.
        ary = NumberTools.divideTime(522812222, NumberTools.MINUTE, NumberTools.MINUTE);
        System.out.println("MINUTE");
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(0l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(8714l));
        Assert.assertThat(ary[3], is(0l));
        Assert.assertThat(ary[4], is(0l));
    }

    @Test
    public void test4() {
        System.out.println("***** NumberToolsTest-4 *****");
        System.out.println("divideCeilingTime(long,int,int)");

        long[] ary;

        // 3599999 ms is one millisecond short of an hour yet gives 1 hour, while exactly 3600000
        // ms also gives 1, not 2, so an exact multiple is not pushed up.
        ary = NumberTools.divideTime(3599999, NumberTools.HOUR, NumberTools.DAY);
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(0l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(0l));
        Assert.assertThat(ary[3], is(1l));
        Assert.assertThat(ary[4], is(0l));

        ary = NumberTools.divideTime(3600000, NumberTools.HOUR, NumberTools.DAY);
        System.out.println(ary[0]);
        System.out.println(ary[1]);
        System.out.println(ary[2]);
        System.out.println(ary[3]);
        System.out.println(ary[4]);
        Assert.assertThat(ary[0], is(0l));
        Assert.assertThat(ary[1], is(0l));
        Assert.assertThat(ary[2], is(0l));
        Assert.assertThat(ary[3], is(1l));
        Assert.assertThat(ary[4], is(0l));
    }

    @Test
    public void test5() {
        System.out.println("***** NumberToolsTest-5 *****");
        System.out.println("parseVector(String, int, String)");

        double[] ary;

        // The int is the required count: empty text, a missing value on either side of the
        // separator, or three values when two are asked for all give null.
        ary = NumberTools.parseVector("", 2, ",");
        Assert.assertNull(ary);
        ary = NumberTools.parseVector(",9", 2, ",");
        Assert.assertNull(ary);
        ary = NumberTools.parseVector("3,", 2, ",");
        Assert.assertNull(ary);
        ary = NumberTools.parseVector("3,9,0", 2, ",");
        Assert.assertNull(ary);
        ary = NumberTools.parseVector("3,9", 2, ",");
        Assert.assertThat(ary[0], is(3.0));
        Assert.assertThat(ary[1], is(9.0));
        // Blanks around the separator are tolerated, values may carry signs and exponents, and the
        // third argument picks the separator.
        ary = NumberTools.parseVector("1.95e-01 , -9.99e1", 2, ",");
        Assert.assertThat(ary[0], is(.195));
        Assert.assertThat(ary[1], is(-99.9));
        ary = NumberTools.parseVector("1.95e-01 ; -9.99e1", 2, ";");
        Assert.assertThat(ary[0], is(.195));
        Assert.assertThat(ary[1], is(-99.9));
    }
}
