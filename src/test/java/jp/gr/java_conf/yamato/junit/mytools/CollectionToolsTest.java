/*
 * Checks that the CollectionTools varargs factories build a List or a Set holding exactly the
 * given values. Each factory gets one empty-array case, which must give size 0, and one case with
 * distinct values whose size and membership are asserted.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;
import static org.junit.matchers.JUnitMatchers.hasItem;

import java.util.List;
import java.util.Set;

import jp.gr.java_conf.yamato.mytools.CollectionTools;

import org.junit.Test;

public class CollectionToolsTest {

	@Test
	public void test0() {
		System.out.println("***** CollectionToolsTest-0 *****");
		System.out.println("newList(T ts)");
		// An explicit empty String array passes zero elements through the varargs parameter.
		List<String> list = CollectionTools.newList(new String[0]);
		int size = list.size();
		System.out.println(String.valueOf(size));
		assertThat(size, is(0));
	}

	@Test
	public void test1() {
		System.out.println("***** CollectionToolsTest-1 *****");
		System.out.println("newList(T ts)");
		List<String> list = CollectionTools.newList("aaa", "bbb", "ccc" );
		int size = list.size();
		System.out.println(String.valueOf(size));
		assertThat(size, is(3));
		
		// hasItem checks membership only, so the list's order is not verified.
		assertThat(list, hasItem("aaa"));
		assertThat(list, hasItem("bbb"));
		assertThat(list, hasItem("ccc"));
	}

	@Test
	public void test10() {
		System.out.println("***** CollectionToolsTest-10 *****");
		System.out.println("newSet(T ts)");
		Set<Integer> set = CollectionTools.newSet(new Integer[0]);
		int size = set.size();
		System.out.println(String.valueOf(size));
		assertThat(size, is(0));
	}
	
	@Test
	public void test11() {
		System.out.println("***** CollectionToolsTest-11 *****");
		System.out.println("newSet(T ts)");
		// The five values are distinct, so a size of 5 shows that none was lost; hasItem does not
		// check iteration order.
		Set<Integer> set = CollectionTools.newSet(9,4,22,3,44);
		int size = set.size();
		System.out.println(String.valueOf(size));
		assertThat(size, is(5));
		
		assertThat(set, hasItem(3));
		assertThat(set, hasItem(4));
		assertThat(set, hasItem(9));
		assertThat(set, hasItem(22));
		assertThat(set, hasItem(44));
	}
	
	
	
}
