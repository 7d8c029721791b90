/*
 * JUnit tests for the list diff in DiffTools. In each case the second list repeats the first
 * list's T, K and G marker tokens several times. Each test wraps two string arrays in ListRanges
 * and diffs them with diffListRanges, using a DuplicationsCollater built over those same two
 * ranges. It prints the outcome, then asserts either the ranges reported for each side, or the
 * result, abort flag and distance after the ListResult goes through mdiffRivising. Tests 5 and 6
 * also repeat diffListResult until the distance settles, then make one final DoubleCollater pass
 * before merging.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static jp.gr.java_conf.yamato.mytools.DiffTools.Collater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.CollaterFactory;
import static jp.gr.java_conf.yamato.mytools.DiffTools.DefaultCollater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.DoubleCollater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.DoubleValueCollater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.DuplicationsCollater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.IMergedResult;
import static jp.gr.java_conf.yamato.mytools.DiffTools.IgnoreDistanceCollater;
import static jp.gr.java_conf.yamato.mytools.DiffTools.ListRanges;
import static jp.gr.java_conf.yamato.mytools.DiffTools.ListResult;
import static jp.gr.java_conf.yamato.mytools.DiffTools.Merged;
import static jp.gr.java_conf.yamato.mytools.DiffTools.MergedList;
import static jp.gr.java_conf.yamato.mytools.DiffTools.Ranges;
import static jp.gr.java_conf.yamato.mytools.DiffTools.diffListRanges;
import static jp.gr.java_conf.yamato.mytools.DiffTools.diffListResult;
import static jp.gr.java_conf.yamato.mytools.DiffTools.mdiffRivising;
import static jp.gr.java_conf.yamato.mytools.DiffTools.sdiff;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The class has no fields, so each test builds its own inputs and the tests can run in any order.
 * Everything printed to standard output is for reading only; only the assertions decide pass or
 * fail.
 */
public class DiffToolsTest5 {

	@Test
	public void test1() {
		System.out.println("***** DiffToolsTest-5-1 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		// In tests 1, 1x and 1y, ary1 is exactly the second half of ary2 (indexes 6 to 11). Only
		// the first half of ary2 differs, in its a, b and c tokens.
		String[] ary1 = { "T", "a1", "K", "b1", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "b2", "G", "c2", "T", "a1", "K",
				"b1", "G", "c1" };
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		// Tests 1, 1x and 1y differ only in this last argument (100, 6 and 5). With 100 and 6 the
		// asserted ranges hold the marker tokens T, K and G, but with 5 they hold the a, b and c
		// tokens instead.
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 100));

		// The result flag is asserted true in every test, so any change that makes the diff report
		// false fails here before the ranges are checked.
		boolean flag = res.result();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println(flag);
		showListRanges(dif1);
		showListRanges(dif2);
		// The sdiff text is printed for inspection only and is never asserted, so changes to its
		// layout do not fail these tests.
		System.out.println(sdiff(res, 30, "\n"));

		assertThat(flag, is(true));

		String[] exps1_1 = { "T" };
		String[] exps1_2 = { "K" };
		String[] exps1_3 = { "G" };
		// Ranges are checked by position: getList(i) is turned into an array so that
		// assertArrayEquals compares both the order and the contents of each range.
		assertEquals(3, dif1.size());
		assertArrayEquals(exps1_1, dif1.getList(0).toArray(new String[0]));
		assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
		assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));

		// The first range of side 2 runs over the whole first block of ary2 plus the T that opens
		// the second block, seven elements in all.
		String[] exps2_1 = { "T", "a2", "K", "b2", "G", "c2", "T" };
		String[] exps2_2 = { "K" };
		String[] exps2_3 = { "G" };
		assertEquals(3, dif2.size());
		assertArrayEquals(exps2_1, dif2.getList(0).toArray(new String[0]));
		assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
		assertArrayEquals(exps2_3, dif2.getList(2).toArray(new String[0]));
	}

	@Test
	public void test1x() {
		System.out.println("***** DiffToolsTest-5-1x *****");
		System.out.println("diffLists(List<T>, List<T>)");
		String[] ary1 = { "T", "a1", "K", "b1", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "b2", "G", "c2", "T", "a1", "K",
				"b1", "G", "c1" };
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		// With 6 in place of 100 the expected ranges are identical to test1, element for element.
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 6));

		boolean flag = res.result();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println(flag);
		showListRanges(dif1);
		showListRanges(dif2);
		System.out.println(sdiff(res, 30, "\n"));

		assertThat(flag, is(true));

		String[] exps1_1 = { "T" };
		String[] exps1_2 = { "K" };
		String[] exps1_3 = { "G" };
		assertEquals(3, dif1.size());
		assertArrayEquals(exps1_1, dif1.getList(0).toArray(new String[0]));
		assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
		assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));

		String[] exps2_1 = { "T", "a2", "K", "b2", "G", "c2", "T" };
		String[] exps2_2 = { "K" };
		String[] exps2_3 = { "G" };
		assertEquals(3, dif2.size());
		assertArrayEquals(exps2_1, dif2.getList(0).toArray(new String[0]));
		assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
		assertArrayEquals(exps2_3, dif2.getList(2).toArray(new String[0]));
	}

	@Test
	public void test1y() {
		System.out.println("***** DiffToolsTest-5-1y *****");
		System.out.println("diffLists(List<T>, List<T>)");
		String[] ary1 = { "T", "a1", "K", "b1", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "b2", "G", "c2", "T", "a1", "K",
				"b1", "G", "c1" };
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		// With 5 the expected alignment changes from the one in test1, as the assertions below
		// show.
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 5));

		boolean flag = res.result();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println(flag);
		showListRanges(dif1);
		showListRanges(dif2);
		System.out.println(sdiff(res, 30, "\n"));

		assertThat(flag, is(true));

		String[] exps1_1 = { "a1" };
		String[] exps1_2 = { "b1" };
		// The third range on side 1 exists but is empty. dif1.size() still counts it, so the size
		// stays 3.
		String[] exps1_3 = {};
		assertEquals(3, dif1.size());
		assertArrayEquals(exps1_1, dif1.getList(0).toArray(new String[0]));
		assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
		assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));

		String[] exps2_1 = { "a2" };
		String[] exps2_2 = { "b2" };
		// The third range on side 2 runs from c2 through the G of the second block, six elements,
		// because side 1 has nothing left to pair with them.
		String[] exps2_3 = { "c2", "T", "a1", "K", "b1", "G" };
		assertEquals(3, dif2.size());
		assertArrayEquals(exps2_1, dif2.getList(0).toArray(new String[0]));
		assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
		assertArrayEquals(exps2_3, dif2.getList(2).toArray(new String[0]));
	}

	@Test
	public void test2() {
		System.out.println("***** DiffToolsTest-5-2 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		// The inputs of test1 are swapped here, and the expected arrays swap sides to match: the
		// seven-element range now belongs to side 1.
		String[] ary1 = { "T", "a2", "K", "b2", "G", "c2", "T", "a1", "K",
				"b1", "G", "c1" };
		String[] ary2 = { "T", "a1", "K", "b1", "G", "c1" };
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 100));

		boolean flag = res.result();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println(flag);
		showListRanges(dif1);
		showListRanges(dif2);
		System.out.println(sdiff(res, 30, "\n"));

		assertThat(flag, is(true));

		String[] exps1_1 = { "T", "a2", "K", "b2", "G", "c2", "T" };
		String[] exps1_2 = { "K" };
		String[] exps1_3 = { "G" };
		assertEquals(3, dif2.size());
		assertArrayEquals(exps1_1, dif1.getList(0).toArray(new String[0]));
		assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
		assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));

		String[] exps2_1 = { "T" };
		String[] exps2_2 = { "K" };
		String[] exps2_3 = { "G" };
		assertEquals(3, dif1.size());
		assertArrayEquals(exps2_1, dif2.getList(0).toArray(new String[0]));
		assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
		assertArrayEquals(exps2_3, dif2.getList(2).toArray(new String[0]));
	}

	@Test
	public void test3() {
		System.out.println("***** DiffToolsTest-5-3 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		// The same as test1 except for an extra X before G in ary1. The only expected change is
		// that X joins G in side 1's third range.
		String[] ary1 = { "T", "a1", "K", "b1", "X", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "b2", "G", "c2", "T", "a1", "K",
				"b1", "G", "c1" };
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 100));

		boolean flag = res.result();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println(flag);
		showListRanges(dif1);
		showListRanges(dif2);
		System.out.println(sdiff(res, 30, "\n"));

		assertThat(flag, is(true));

		String[] exps1_1 = { "T" };
		String[] exps1_2 = { "K" };
		String[] exps1_3 = { "X", "G" };
		assertEquals(3, dif1.size());
		assertArrayEquals(exps1_1, dif1.getList(0).toArray(new String[0]));
		assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
		assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));

		String[] exps2_1 = { "T", "a2", "K", "b2", "G", "c2", "T" };
		String[] exps2_2 = { "K" };
		String[] exps2_3 = { "G" };
		assertEquals(3, dif2.size());
		assertArrayEquals(exps2_1, dif2.getList(0).toArray(new String[0]));
		assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
		assertArrayEquals(exps2_3, dif2.getList(2).toArray(new String[0]));
	}

	@Test
	public void test4() {
		System.out.println("***** DiffToolsTest-5-4 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		String[] ary1 = { "T", "a1", "K", "b1", "G", "c1" };
		// ary2 has three six-token blocks, and the middle block equals ary1. The outer blocks
		// share only the T, K and G markers.
		String[] ary2 = { "T", "a2", "K", "b2", "G", "c2",
				"T", "a1", "K", "b1", "G", "c1",
				"T", "a3", "K", "b3", "G", "c3"
				};
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 100));
		boolean flag = res.result();
		assertThat(flag, is(true));

		// The ListResult from the first diff is passed straight to mdiffRivising with a
		// DefaultCollater. Only result, abort and distance are asserted; the merged list is just
		// printed.
		IMergedResult<String> mres = mdiffRivising(1, res, new DefaultCollater<String>());
		flag = mres.result();
		boolean abort = mres.abort();
		int distance = mres.distance();
		System.out.println("result=" + flag);
		System.out.println("abort=" + abort);
		System.out.println("distance=" + distance);
		showMergedList(mres.mergedList());

		assertThat(flag, is(true));
		assertThat(abort, is(false));
		// The expected distance for this input is 12.
		assertThat(distance, is(12));
	}

	@Test
	public void test4x() {
		System.out.println("***** DiffToolsTest-5-4x *****");
		System.out.println("diffLists(List<T>, List<T>)");
		String[] ary1 = { "T", "a1", "K", "b1", "G", "c1" };
		// Only one T appears, at the very start, followed by seven groups of five tokens (a, K, b,
		// G, c) from a7 down to a1. The final group matches ary1 except for ary1's leading T.
		String[] ary2 = { "T",  "a7", "K", "b7", "G", "c7",
				"a6", "K", "b6", "G", "c6"
				, "a5", "K", "b5", "G", "c5"
				, "a4", "K", "b4", "G", "c4"
				, "a3", "K", "b3", "G", "c3"
				, "a2", "K", "b2", "G", "c2"
				, "a1", "K", "b1", "G", "c1"
				};
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		ListResult<String> res = diffListRanges(ranges1, ranges2,
				new DuplicationsCollater<String>(false, ranges1, ranges2, new DefaultCollater<String>(), 100)
				, 1, 2, -1);
		boolean flag = res.result();
		assertThat(flag, is(true));

		IMergedResult<String> mres = mdiffRivising(1, res, new DefaultCollater<String>());
		flag = mres.result();
		boolean abort = mres.abort();
		int distance = mres.distance();
		System.out.println("result=" + flag);
		System.out.println("abort=" + abort);
		System.out.println("distance=" + distance);
		showMergedList(mres.mergedList());

		assertThat(flag, is(true));
		assertThat(abort, is(false));
		// With the longer second list the expected distance rises to 30.
		assertThat(distance, is(30));
	}
	@Test
	public void test5() {
		System.out.println("***** DiffToolsTest-5-5 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		// Some tokens are numeric strings such as 100, 200 and 300. These go through
		// DoubleCollater rather than plain equality alone.
		String[] ary1 = { "T", "a1", "K", "100",
				"200", "b1", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "300",
				"100", "b2", "G", "c2",
				"T", "a1", "K", "200",
				"100", "b1", "G", "c1",
				"T", "a3", "K", "100",
				"100", "b3", "G", "c3"
				};
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		// Declared final so the anonymous CollaterFactory below can capture it; every pass of the
		// loop then reuses the same base collater.
		final Collater<String> baseCollater = new DoubleCollater(false, 0, new DefaultCollater<String>());
		DuplicationsCollater<String> dcol = new DuplicationsCollater<String>(false, ranges1, ranges2, baseCollater, 100);
		ListResult<String> res = diffListRanges(ranges1, ranges2,dcol);
		// repeat the diff until the distance stops changing
		for (int i = 0; i < 100; i++) {
			int preDist = res.distance();
			res = diffListResult(res, new CollaterFactory<String>() {
				@Override
				public Collater<String> getInstance(
						Ranges<String> ranges1, Ranges<String> ranges2) {
					// A fresh DuplicationsCollater is built for each pair of ranges the factory
					// receives, because its constructor takes the ranges it will be used with.
					return new DuplicationsCollater<String>(false, ranges1, ranges2, baseCollater, 100);
				}
			});
			if (res.distance() == preDist) {
				System.out.println("break" + i);
				break;
			}
		}
		// After the repeated passes, one more diff runs with a DoubleCollater given true, wrapping
		// the same base collater.
		res = diffListResult(res, new DoubleCollater(true, 0, baseCollater));
		// Unlike test4, mdiffRivising gets 0 here, with a DoubleValueCollater over the base
		// collater.
		IMergedResult<String> mres = mdiffRivising(0, res, new DoubleValueCollater(0, baseCollater));
		boolean flag = mres.result();
		boolean abort = mres.abort();
		int distance = mres.distance();
		System.out.println("result=" + flag);
		System.out.println("abort=" + abort);
		System.out.println("distance=" + distance);
		showMergedList(mres.mergedList());

		assertThat(flag, is(true));
		assertThat(abort, is(false));
		// The expected distance after the repeated passes and the merge is 20.
		assertThat(distance, is(20));
	}

	@Test
	public void test6() {
		System.out.println("***** DiffToolsTest-5-6 *****");
		System.out.println("diffLists(List<T>, List<T>)");
		// Compared with test5, this adds 105 and xyz to side 1, and 105 and xz to side 2.
		String[] ary1 = { "T", "a1", "K", "100",
				"105", "200", "xyz", "b1", "G", "c1" };
		String[] ary2 = { "T", "a2", "K", "300",
				"100", "b2", "G", "c2",
				"T", "a1", "K", "200",
				"105", "100", "xz", "b1", "G", "c1",
				"T", "a3", "K", "100",
				"100", "b3", "G", "c3"
				};
		ListRanges<String> ranges1 = new ListRanges<String>(Arrays.asList(ary1));
		ListRanges<String> ranges2 = new ListRanges<String>(Arrays.asList(ary2));
		// The base here is an IgnoreDistanceCollater(1) inside the DoubleCollater instead of a
		// DefaultCollater. The remaining steps repeat test5, and the same distance of 20 is
		// expected.
		final Collater<String> baseCollater = new DoubleCollater(false, 0, new IgnoreDistanceCollater(1));
		DuplicationsCollater<String> dcol = new DuplicationsCollater<String>(false, ranges1, ranges2, baseCollater, 100);
		ListResult<String> res = diffListRanges(ranges1, ranges2,dcol);
		// repeat the diff until the distance stops changing
		for (int i = 0; i < 100; i++) {
			int preDist = res.distance();
			res = diffListResult(res, new CollaterFactory<String>() {
				@Override
				public Collater<String> getInstance(
						Ranges<String> ranges1, Ranges<String> ranges2) {
					return new DuplicationsCollater<String>(false, ranges1, ranges2, baseCollater, 100);
				}
			});
			if (res.distance() == preDist) {
				System.out.println("break" + i);
				break;
			}
		}
		res = diffListResult(res, new DoubleCollater(true, 0, baseCollater));
		IMergedResult<String> mres = mdiffRivising(0, res, new DoubleValueCollater(0, baseCollater));
		boolean flag = mres.result();
		boolean abort = mres.abort();
		int distance = mres.distance();
		System.out.println("result=" + flag);
		System.out.println("abort=" + abort);
		System.out.println("distance=" + distance);
		showMergedList(mres.mergedList());

		assertThat(flag, is(true));
		assertThat(abort, is(false));
		assertThat(distance, is(20));
	}

	/**
	 * Prints one line for a list: each element appears as "[index,value]", concatenated with no
	 * separator. For a list holding x then y that is "[0,x][1,y]". A null element would throw
	 * NullPointerException from toString.
	 */
	private static <T> void showList(List<T> list) {
		String msg = "";
		// An empty list prints the marker text "empty list" instead of an empty line.
		if (list.size() == 0) {
			msg = "empty list";
		} else {
			for (int i = 0; i < list.size(); i++) {
				msg = msg + "[" + i + "," + list.get(i).toString() + "]";
			}
		}
		System.out.println(msg);
	}

	/**
	 * Prints one line per range through showList. An empty range therefore shows up as "empty
	 * list", as test1y's third range on side 1 would.
	 */
	private static <T> void showListRanges(ListRanges<T> ranges) {
		// "empty range" is printed only when there are no ranges at all, which is different from a
		// range that has no elements.
		if (ranges.size() == 0) {
			System.out.println("empty range");
		} else {
			for (int i = 0; i < ranges.size(); i++) {
				showList(ranges.getList(i));
			}
		}
	}

	/**
	 * Prints each Merged entry as its left value, right value and difference, separated by commas,
	 * one line per entry in the order the iterator returns them.
	 */
	private static <T> void showMergedList(MergedList<T> mergedList) {
		Iterator<Merged<T>> it = mergedList.iterator();
		while (it.hasNext()) {
			Merged<T> m = it.next();
			System.out.println(m.left() + "," + m.right() + "," + m.difference());
		}
	}

}
