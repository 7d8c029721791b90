/*
 * Exercises the ArrayTools membership checks on String and int arrays, using fixed inputs and
 * hamcrest assertions. Each test pairs one overload with a table of cases: null arrays, empty
 * arrays, a missing element, and elements found at the first, middle and last positions. The tests
 * share no state and can run in any order. Each one prints a banner line first, so console output
 * can be matched to its test.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import jp.gr.java_conf.yamato.mytools.ArrayTools;

import org.junit.Test;

public class ArrayToolsTest {

	/**
	 * contains(Object[], Object) is expected to be true only when the item equals an element;
	 * alpha, beta and gamma cover every position of the three-element array.
	 */
	@Test
	public void test1() {
		System.out.println("***** ArrayToolsTest-1 *****");
		System.out.println("conatins(Object[], Object)");
		String[] objs;
		String item;
		boolean res;
		
		// With both the array and the item null, the call must return false instead of throwing.
		objs = null;
		item = null;
		res = ArrayTools.contains(objs, item);
		assertThat(res, is(false));
		
		objs = new String[]{ };
		item = "alpha";
		assertThat(ArrayTools.contains(objs, item), is(false));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		// A null item does not match, even against a non-empty array.
		item = null;
		assertThat(ArrayTools.contains(objs, item), is(false));

		objs = new String[]{ "alpha", "beta", "gamma" };
		item = "alpha";
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		item = "beta";
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		item = "gamma";
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		item = "delta";
		assertThat(ArrayTools.contains(objs, item), is(false));
	}

	/**
	 * The int overload cannot receive a null item, so only the array side has a null case; an
	 * empty array with item 0 also gives false.
	 */
	@Test
	public void test1_1() {
		System.out.println("***** ArrayToolsTest-1-1 *****");
		System.out.println("conatins(int[], int)");
		int[] objs;
		int item;
		boolean res;
		
		objs = null;
		item = 0;
		res = ArrayTools.contains(objs, item);
		assertThat(res, is(false));
		
		objs = new int[] { };
		item = 0;
		assertThat(ArrayTools.contains(objs, item), is(false));
		
		objs = new int[] { 1972, 11, 4 };
		item = 1972;
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new int[] { 1972, 11, 4 };
		item = 11;
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new int[] { 1972, 11, 4 };
		item = 4;
		assertThat(ArrayTools.contains(objs, item), is(true));
		
		objs = new int[] { 1972, 11, 4 };
		item = 1999;
		assertThat(ArrayTools.contains(objs, item), is(false));
	}
	
	/**
	 * containsOne is expected to be true when at least one entry of items appears in objs,
	 * wherever that entry sits in items: [alpha, xxx] matches by its first entry and [xxx, beta]
	 * by its second.
	 */
	@Test
	public void test2() {
		System.out.println("***** ArrayToolsTest-2 *****");
		System.out.println("conatinsOne(Object[], Object[])");
		String[] objs;
		String[] items;
		boolean res;
		
		objs = null;
		items = null;
		res = ArrayTools.containsOne(objs, items);
		assertThat(res, is(false));
		
		objs = new String[]{ };
		items = new String[]{ "alpha" };
		assertThat(ArrayTools.containsOne(objs, items), is(false));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		// Null items give false even when objs has elements.
		items = null;
		assertThat(ArrayTools.containsOne(objs, items), is(false));

		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "alpha", "xxx" };
		assertThat(ArrayTools.containsOne(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "xxx", "beta" };
		assertThat(ArrayTools.containsOne(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "gamma" };
		assertThat(ArrayTools.containsOne(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "delta", "epsilon" };
		assertThat(ArrayTools.containsOne(objs, items), is(false));
	}

	/**
	 * The int[] overload follows the same rules as the String version.
	 */
	@Test
	public void test2_1() {
		System.out.println("***** ArrayToolsTest-2-1 *****");
		System.out.println("conatinsOne(int[], int[])");
		int[] objs;
		int[] items;
		boolean res;
		
		objs = null;
		items = null;
		res = ArrayTools.containsOne(objs, items);
		assertThat(res, is(false));
		
		objs = new int[]{ };
		items = new int[]{ 1972 };
		assertThat(ArrayTools.containsOne(objs, items), is(false));
		
		objs = new int[]{1972, 11, 4 };
		items = null;
		assertThat(ArrayTools.containsOne(objs, items), is(false));

		objs = new int[]{  1972, 11, 4 };
		// Of -1972 and 1972 only 1972 is in the array, so the true result comes from the second
		// entry alone.
		assertThat(ArrayTools.containsOne(objs, new int[]{ -1972, 1972 }), is(true));
		
		objs = new int[]{  1972, 11, 4 };
		assertThat(ArrayTools.containsOne(objs, new int[]{ 4, 11 }), is(true));
		
		objs = new int[]{  1972, 11, 4 };
		assertThat(ArrayTools.containsOne(objs, new int[]{ 1972, 11, 4 }), is(true));
		
		objs = new int[]{  1972, 11, 4 };
		assertThat(ArrayTools.containsOne(objs, new int[]{ 1999, 12, 31 }), is(false));
	}
	
	/**
	 * containsAll must find every entry of items in objs, in any order.
	 */
	@Test
	public void test3() {
		System.out.println("***** ArrayToolsTest-3 *****");
		System.out.println("conatinsAll(Object[], Object[])");
		String[] objs;
		String[] items;
		boolean res;
		
		objs = null;
		items = null;
		res = ArrayTools.containsAll(objs, items);
		assertThat(res, is(false));
		
		// An empty objs cannot hold alpha, so the result is false.
		objs = new String[]{ };
		items = new String[]{ "alpha" };
		assertThat(ArrayTools.containsAll(objs, items), is(false));
		
		// An empty items array gives true here, while the null/null case above gives false, so
		// null and empty are not treated alike.
		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[] { };
		assertThat(ArrayTools.containsAll(objs, items), is(true));

		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "alpha", "beta" };
		assertThat(ArrayTools.containsAll(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		// The reversed order gamma, beta still passes, so order is not compared.
		items = new String[]{ "gamma", "beta" };
		assertThat(ArrayTools.containsAll(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		items = new String[]{ "gamma" };
		assertThat(ArrayTools.containsAll(objs, items), is(true));
		
		objs = new String[]{ "alpha", "beta", "gamma" };
		// beta is present, but epsilon alone makes the result false.
		items = new String[]{ "beta", "epsilon" };
		assertThat(ArrayTools.containsAll(objs, items), is(false));
	}

	/**
	 * The int[] overload is held to the same rules, including true for an empty items array.
	 */
	@Test
	public void test3_1() {
		System.out.println("***** ArrayToolsTest-3-1 *****");
		System.out.println("conatinsAll(Object[], Object[])");
		int[] objs;
		int[] items;
		boolean res;
		
		objs = null;
		items = null;
		res = ArrayTools.containsAll(objs, items);
		assertThat(res, is(false));
		
		objs = new int[]{ };
		items = new int[]{ 1972 };
		assertThat(ArrayTools.containsAll(objs, items), is(false));
		
		objs = new int[]{ 1972, 11, 4 };
		items = new int[] { };
		assertThat(ArrayTools.containsAll(objs, items), is(true));

		objs = new int[]{ 1972, 11, 4 };
		assertThat(ArrayTools.containsAll(objs, new int[]{ 4, 11, 1972 }), is(true));
		
		objs = new int[]{ 1972, 11, 4 };
		assertThat(ArrayTools.containsAll(objs, new int[]{ 11, 4 }), is(true));
		
		objs = new int[]{ 1972, 11, 4 };
		items = new int[]{ 4 };
		assertThat(ArrayTools.containsAll(objs, items), is(true));
		
		objs = new int[]{ 1972, 11, 4 };
		// 1972, 11 and 4 all match, yet the extra 1999 makes the result false.
		assertThat(ArrayTools.containsAll(objs, new int[]{ 1972, 11, 4, 1999 }), is(false));
	}

}
