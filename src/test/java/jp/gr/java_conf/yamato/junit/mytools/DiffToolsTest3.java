/*
 * Runs DiffTools.diffLists on two fixed string lists and prints every part of the result, the
 * side-by-side sdiff text and the mdiff merged rows. It then asserts the result and abort flags,
 * the distance, and both scopes. The two helpers at the bottom only format ListRanges and lists
 * for the console.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.util.Arrays;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;
import jp.gr.java_conf.yamato.mytools.DiffTools.ListRanges;

import org.junit.Test;

public class DiffToolsTest3 {

	@Test
	public void test0() {
		System.out.println("***** DiffToolsTest3-0 *****");
		System.out.println("mdiff(RangesResult<T>)");
		String[] ary1 = new String[] { "a", "b", "c", "d", "e", "f", "q", "q", "x" };
		String[] ary2 = new String[] { "d", "a", "c", "f", "e", "a", "r", "r", "r", "x" };
		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);
		// The expected outcome for these arguments is a completed, non-aborted diff with distance
		// 3, scope1 1 to 5 and scope2 2 to 5.
		DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, 1, 5, -1);
		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();
		int[] scope1 = res.scope1();
		int[] scope2 = res.scope2();
		ListRanges<String> dif1 = res.ranges1();
		ListRanges<String> dif2 = res.ranges2();
		System.out.println("result=" + flag);
		System.out.println("abort=" + abort);
		System.out.println("distance=" + distance);
		System.out.println("scope1=" + scope1[0] + "," + scope1[1]);
		System.out.println("scope2=" + scope2[0] + "," + scope2[1]);
		showListRanges(dif1);
		showListRanges(dif2);
		System.out.println("----- sdiff -----");
		// The sdiff text is built from the same result with 20 and a newline separator; it is
		// printed but not asserted.
		System.out.println(DiffTools.sdiff(res, 20, "\n"));
		DiffTools.IMergedResult<String> mres = DiffTools.mdiff(res);
		System.out.println("----- Merged List -----");
		// Each merged row carries both items, their raw indexes and a difference value, and these
		// rows are also only printed.
		for (DiffTools.Merged<String> m : mres.mergedList()) {
			System.out.println(m.left() + "," + m.right() + "," + m.leftRawIndex() + "," + m.rightRawIndex() + "," + m.difference());
		}
		assertThat(flag, is(true));
		assertThat(abort, is(false));
		assertThat(distance, is(3));
		assertThat(scope1[0], is(1));
		assertThat(scope1[1], is(5));
		assertThat(scope2[0], is(2));
		assertThat(scope2[1], is(5));
	}
	
	/**
	 * Builds a single line of [index,value] pairs from each element's toString, or prints "empty
	 * list" when size is 0.
	 */
	private static <T> void showList(List<T> list) {
		String msg = "";
		if (list.size() == 0) {
			msg = "empty list";
		}
		else {
			for (int i=0; i<list.size(); i++) {
				msg = msg + "[" + i + "," + list.get(i).toString() + "]";
			}
		}
		System.out.println(msg);
	}

	/**
	 * Prints each range of the ListRanges on its own line via showList, or a single "empty range"
	 * line when there are none.
	 */
	private static <T> void showListRanges(ListRanges<T> ranges) {
		if (ranges.size() == 0) {
			System.out.println("empty range");
		}
		else {
			for (int i=0; i<ranges.size(); i++) {
				showList(ranges.getList(i));
			}
		}
	}
}
