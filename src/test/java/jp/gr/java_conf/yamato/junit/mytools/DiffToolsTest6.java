/*
 * Runs both overloads of DiffTools.combinedLogic on small inputs and checks the result(), abort()
 * and distance() of the returned MergedResult. The list overload takes six arguments and the
 * String overload takes four. Each test builds two inputs, calls combinedLogic once, prints the
 * merged rows through showMergedList, and then asserts. The tests share no state, so they can run
 * in any order. Across every case abort() is expected to be false, and result() is expected to be
 * false exactly in the cases whose expected distance is 0.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;

public class DiffToolsTest6 {

	@Test
	public void test0() {
		System.out.println("***** DiffToolsTest-6-0 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// list2 holds six other entries followed by an exact copy of these six, and the expected
		// distance is 6, which is 12 minus 6.
		String[] ary1 = {
				"T", "a1", "K", "b1", "G", "c1"};
		String[] ary2 = {
				"T", "a2", "K", "b2", "G", "c2",
				"T", "a1", "K", "b1", "G", "c1"};

		// Arrays.asList wraps each array as a fixed-size list view without copying it, which gives
		// combinedLogic the List<String> it needs.
		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// The third and fourth arguments are 0 and list1.size(), and the fifth and sixth are both
		// -1. test6 reuses this same data with 2 and 4 and gets a different outcome.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		// The rows are printed before any assertion runs, so the output is still there when an
		// assertion then fails.
		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(6));
	}

	@Test
	public void test1() {
		System.out.println("***** DiffToolsTest-6-1 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// Two empty inputs are expected to give result() false and distance 0. test101 checks the
		// same case for the String overload.
		String[] ary1 = new String[0];
		String[] ary2 = new String[0];

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(false));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(0));
	}

	@Test
	public void test2() {
		System.out.println("***** DiffToolsTest-6-2 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// One entry against none is expected to give distance 1. test3 swaps the two sides and
		// expects the same distance.
		String[] ary1 = {
				"aaa"
		};
		String[] ary2 = new String[0];

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(1));
	}

	@Test
	public void test3() {
		System.out.println("***** DiffToolsTest-6-3 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// This mirrors test2 with list1 empty. The fourth argument, list1.size(), is therefore 0
		// here.
		String[] ary1 = new String[0];
		String[] ary2 = {
				"bbb"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(1));
	}

	@Test
	public void test4() {
		System.out.println("***** DiffToolsTest-6-4 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// The duplicated "aaa" against a single "aaa" is expected to give distance 1, the same as
		// one entry against an empty list in test2.
		String[] ary1 = {
				"aaa", "aaa"
		};
		String[] ary2 = {
				"aaa"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(1));
	}

	@Test
	public void test5() {
		System.out.println("***** DiffToolsTest-6-5 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// Ten entries against four, with "key" repeated at every even position, are expected to
		// give distance 8.
		String[] ary1 = {
				"key", "0", "key", "1", "key", "2",
				"key", "0", "key", "1"
		};
		String[] ary2 = {
				"key", "2", "key", "2"
		};
		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(8));
	}

	@Test
	public void test6() {
		System.out.println("***** DiffToolsTest-6-6 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		String[] ary1 = {
				"T", "a1", "K", "b1", "G", "c1"
		};
		String[] ary2 = {
				"T", "a2", "K", "b2", "G", "c2",
				"T", "a1", "K", "b1", "G", "c1"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// The data is the same as in test0, but 2 and 4 replace 0 and 6. The expected outcome
		// drops from true with distance 6 to false with distance 0.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 2, 4, -1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(false));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(0));
	}

	@Test
	public void test7() {
		System.out.println("***** DiffToolsTest-6-7 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// The entries in the two lists differ in length ("TTT" against "TT"), and list2 has an
		// extra "XXXXXXXXXX" inside its second half. This is the first case with a fifth argument
		// other than -1.
		String[] ary1 = {
				"TTT", "a1", "KKK", "b1", "GGG", "c1"
		};
		String[] ary2 = {
				"TT", "a2", "KK", "b2", "GG", "c2",
				"TT", "a1", "XXXXXXXXXX", "KK", "b1", "GG", "c1"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), 1, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(7));
	}

	@Test
	public void test8() {
		System.out.println("***** DiffToolsTest-6-8 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		String[] ary1 = {
				"TTT", "a1", "KKK", "b1", "100", "200", "200", "GGG", "c1"
		};
		String[] ary2 = {
				"TT", "a2", "KK", "b2", "GG", "c2",
				"TT", "a1", "XXXXXXXXXX", "KK", "b1", "000", "100", "200", "GG", "c1"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// test8 and test9 use identical lists and the same sixth argument, 0. They differ only in
		// the fifth argument, 1 here and -1 there, and the expected distance moves from 11 to 17.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), 1, 0);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(11));
	}

	@Test
	public void test9() {
		System.out.println("***** DiffToolsTest-6-9 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		String[] ary1 = {
				"TTT", "a1", "KKK", "b1", "100", "200", "200", "GGG", "c1"
		};
		String[] ary2 = {
				"TT", "a2", "KK", "b2", "GG", "c2",
				"TT", "a1", "XXXXXXXXXX", "KK", "b1", "000", "100", "200", "GG", "c1"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// Only the fifth argument differs from test8. The expected distance of 17 is compared
		// against 11 there.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), -1, 0);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(17));
	}

	@Test
	public void test10() {
		System.out.println("***** DiffToolsTest-6-10 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		String[] ary1 = {
				"a", "bbb"
		};
		String[] ary2 = {
				"aaa", "xx", "bbb"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// With the fifth argument 2 and the sixth -1, these two-entry and three-entry lists are
		// expected to give result() false and distance 0.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), 2, -1);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(false));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(0));
	}

	@Test
	public void test11() {
		System.out.println("***** DiffToolsTest-6-11 *****");
		System.out.println("combinedLogic(List<T>, List<T>)");

		// These lists extend test10's lists: list1 adds "100" and "101", and list2 adds "101".
		String[] ary1 = {
				"a", "bbb", "100", "101"
		};
		String[] ary2 = {
				"aaa", "xx", "bbb", "101"
		};

		List<String> list1 = Arrays.asList(ary1);
		List<String> list2 = Arrays.asList(ary2);

		// The sixth argument changes from -1 in test10 to 0 here. Together with the extra entries,
		// the expected outcome moves to true with distance 3.
		DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1, list2, 0, list1.size(), 2, 0);

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(3));
	}

	@Test
	public void test101() {
		System.out.println("***** DiffToolsTest-6-101 *****");
		System.out.println("combinedLogic(String, String");

		String str1 = "";
		String str2 = "";

		// The String overload takes two ints, here 0 and str1.length(), and returns
		// MergedResult<Character>, so each merged row pairs single characters.
		DiffTools.MergedResult<Character> res = DiffTools.combinedLogic(str1, str2, 0, str1.length());

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(false));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(0));
	}

	@Test
	public void test102() {
		System.out.println("***** DiffToolsTest-6-102 *****");
		System.out.println("combinedLogic(String, String");

		String str1 = "xxx";
		String str2 = "";

		// Three characters against an empty string are expected to give distance 3, one per
		// character. This matches the one-entry list case in test2.
		DiffTools.MergedResult<Character> res = DiffTools.combinedLogic(str1, str2, 0, str1.length());

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(3));
	}

	@Test
	public void test103() {
		System.out.println("***** DiffToolsTest-6-103 *****");
		System.out.println("combinedLogic(String, String");

		String str1 = "";
		String str2 = "xxxxx";

		// str1 is empty, so the fourth argument is 0, while str2 has five characters. The expected
		// distance is 5.
		DiffTools.MergedResult<Character> res = DiffTools.combinedLogic(str1, str2, 0, str1.length());

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(5));
	}

	@Test
	public void test104() {
		System.out.println("***** DiffToolsTest-6-104 *****");
		System.out.println("combinedLogic(String, String");

		String str1 = "xyyz";
		String str2 = "xqz";

		// A four-character string against a three-character string that shares its first and last
		// characters is expected to give distance 3.
		DiffTools.MergedResult<Character> res = DiffTools.combinedLogic(str1, str2, 0, str1.length());

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(3));
	}

	@Test
	public void test105() {
		System.out.println("***** DiffToolsTest-6-105 *****");
		System.out.println("combinedLogic(String, String");

		// str2 equals characters 6 to 11 of str1 ("aybycy"). That leaves 12 characters of str1
		// without a counterpart, yet the expected distance is 16.
		String str1 = "axbxcxaybycyazbzcz";
		String str2 = "aybycy";

		DiffTools.MergedResult<Character> res = DiffTools.combinedLogic(str1, str2, 0, str1.length());

		boolean flag = res.result();
		boolean abort = res.abort();
		int distance = res.distance();

		showMergedList(res.mergedList());

		Assert.assertThat(flag, CoreMatchers.is(true));
		Assert.assertThat(abort, CoreMatchers.is(false));
		Assert.assertThat(distance, CoreMatchers.is(16));
	}

	/**
	 * Walks the MergedList through its iterator and prints one line per Merged entry as left,
	 * right and difference, separated by commas. Because it is generic over T, it serves both the
	 * String results and the Character results. No assertion reads this output.
	 */
	private static <T> void showMergedList(DiffTools.MergedList<T> mergedList) {
		Iterator<DiffTools.Merged<T>> it = mergedList.iterator();
		while (it.hasNext()) {
			DiffTools.Merged<T> m = it.next();
			System.out.println(
					m.left() + "," + m.right() + "," + m.difference());
		}
	}
}
