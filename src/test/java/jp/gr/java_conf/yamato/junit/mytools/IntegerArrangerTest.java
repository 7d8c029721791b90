/*
 * Checks how IntegerArranger groups added integers into runs of consecutive values. Each test adds
 * values, checks that isArranged() changes only after arrange() is called, and then reads
 * getRanges(), getRangesWithoutSingles() and getSingles(). The expected arrays give each run as
 * its first value and one past its last value, so 5, 6 and 7 become {5, 8}. A run of a single
 * value shows up in getRanges() and in getSingles(), but never in getRangesWithoutSingles().
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.IntegerArranger;

import org.junit.Assert;
import org.junit.Test;

public class IntegerArrangerTest {

	@Test
	public void test1() {
		System.out.println("***** IntegerArrangerTest-1 *****");
		System.out.println("add(Integer)");
		IntegerArranger ia = new IntegerArranger();
		// The values are added one at a time in ascending order. -1 and 0 form {-1, 1}, 3 forms
		// {3, 4}, and 11 forms {11, 12}.
		ia.add(-1);
		ia.add(0);
		ia.add(3);
		ia.add(5);
		ia.add(6);
		ia.add(7);
		ia.add(11);

		// In every test the getters are read only after arrange() has switched isArranged() from
		// false to true.
		Assert.assertEquals(false, ia.isArranged());

		ia.arrange();

		Assert.assertEquals(true, ia.isArranged());

		System.out.println("getRanges()");
		List<Integer[]> ranges = ia.getRanges();
		for (Iterator<Integer[]> it = ranges.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		// Four runs are expected, of lengths 2, 1, 3 and 1, in ascending order of their first
		// value.
		Assert.assertEquals(4, ranges.size());
		Assert.assertArrayEquals(new Integer[] { -1, 1 }, ranges.get(0));
		Assert.assertArrayEquals(new Integer[] { 3, 4 }, ranges.get(1));
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, ranges.get(2));
		Assert.assertArrayEquals(new Integer[] { 11, 12 }, ranges.get(3));


		System.out.println("getRangesWithoutSingles()");
		List<Integer[]> rangesWithoutSingles = ia.getRangesWithoutSingles();
		for (Iterator<Integer[]> it = rangesWithoutSingles.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		// The two runs of length 1, {3, 4} and {11, 12}, are dropped, which leaves two runs.
		Assert.assertEquals(2, rangesWithoutSingles.size());
		Assert.assertArrayEquals(new Integer[] { -1, 1 }, rangesWithoutSingles.get(0));
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, rangesWithoutSingles.get(1));

		System.out.println("getSingles()");
		List<Integer> singles = ia.getSingles();
		for (Iterator<Integer> it = singles.iterator(); it.hasNext();) {
			System.out.println(it.next());
		}

		// Singles come back as bare Integer values, 3 and 11, and not as start and end pairs.
		Assert.assertEquals(2, singles.size());
		Assert.assertEquals(Integer.valueOf(3), singles.get(0));
		Assert.assertEquals(Integer.valueOf(11), singles.get(1));
	}

	@Test
	public void test2() {
		System.out.println("***** IntegerArrangerTest-2 *****");
		System.out.println("add(Integer)");

		IntegerArranger ia = new IntegerArranger();
		// Unlike test1, 0 is not added, so -1 becomes the single {-1, 0}. 11 through 15 join into
		// {11, 16}.
		ia.add(-1);
		ia.add(3);
		ia.add(5);
		ia.add(6);
		ia.add(7);
		ia.add(11);
		ia.add(12);
		ia.add(13);
		ia.add(14);
		ia.add(15);

		Assert.assertEquals(false, ia.isArranged());

		ia.arrange();

		Assert.assertEquals(true, ia.isArranged());

		System.out.println("getRanges()");
		List<Integer[]> ranges = ia.getRanges();
		for (Iterator<Integer[]> it = ranges.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		Assert.assertEquals(4, ranges.size());
		Assert.assertArrayEquals(new Integer[] { -1, 0 }, ranges.get(0));
		Assert.assertArrayEquals(new Integer[] { 3, 4 }, ranges.get(1));
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, ranges.get(2));
		Assert.assertArrayEquals(new Integer[] { 11, 16 }, ranges.get(3));

		System.out.println("getRangesWithoutSingles()");
		List<Integer[]> rangesWithoutSingles = ia.getRangesWithoutSingles();
		for (Iterator<Integer[]> it = rangesWithoutSingles.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		Assert.assertEquals(2, rangesWithoutSingles.size());
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, rangesWithoutSingles.get(0));
		Assert.assertArrayEquals(new Integer[] { 11, 16 }, rangesWithoutSingles.get(1));

		System.out.println("getSingles()");
		List<Integer> singles = ia.getSingles();
		for (Iterator<Integer> it = singles.iterator(); it.hasNext();) {
			System.out.println(it.next());
		}

		Assert.assertEquals(2, singles.size());
		Assert.assertEquals(Integer.valueOf(-1), singles.get(0));
		Assert.assertEquals(Integer.valueOf(3), singles.get(1));
	}
	@Test
	public void test3() {
		System.out.println("***** IntegerArrangerTest-3 *****");
		System.out.println("add(Integer)");

		IntegerArranger ia = new IntegerArranger();
		// The int array is out of order and holds 13 and -1 twice each. The expected results are
		// still identical to test2, so neither order nor duplicates change the runs here.
		ia.add(new int[]{13, -1, -1, 3, 5, 6, 7, 11, 12, 13, 14, 15});

		Assert.assertEquals(false, ia.isArranged());

		ia.arrange();

		Assert.assertEquals(true, ia.isArranged());

		System.out.println("getRanges()");
		List<Integer[]> ranges = ia.getRanges();
		for (Iterator<Integer[]> it = ranges.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		Assert.assertEquals(4, ranges.size());
		Assert.assertArrayEquals(new Integer[] { -1, 0 }, ranges.get(0));
		Assert.assertArrayEquals(new Integer[] { 3, 4 }, ranges.get(1));
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, ranges.get(2));
		Assert.assertArrayEquals(new Integer[] { 11, 16 }, ranges.get(3));

		System.out.println("getRangesWithoutSingles()");
		List<Integer[]> rangesWithoutSingles = ia.getRangesWithoutSingles();
		for (Iterator<Integer[]> it = rangesWithoutSingles.iterator(); it.hasNext();) {
			Integer[] ary = it.next();
			System.out.println(ary[0] + "," + ary[1]);
		}

		Assert.assertEquals(2, rangesWithoutSingles.size());
		Assert.assertArrayEquals(new Integer[] { 5, 8 }, rangesWithoutSingles.get(0));
		Assert.assertArrayEquals(new Integer[] { 11, 16 }, rangesWithoutSingles.get(1));

		System.out.println("getSingles()");
		List<Integer> singles = ia.getSingles();
		for (Iterator<Integer> it = singles.iterator(); it.hasNext();) {
			System.out.println(it.next());
		}

		Assert.assertEquals(2, singles.size());
		Assert.assertEquals(Integer.valueOf(-1), singles.get(0));
		Assert.assertEquals(Integer.valueOf(3), singles.get(1));
	}
}
