/*
 * Checks TagAttrs, which reads one tag string into a tag name and a map of attribute names to
 * values. Each test builds it from a tag, reads getName() and getMap(), prints the name and each
 * pair in brackets, then asserts on them; test2 also uses isTag, size and get. The cases set these
 * rules. Names keep their case, but isTag and get match regardless of case. An attribute without a
 * value maps to its own name. Spaces around = are allowed. A matching pair of single or double
 * quotes is stripped from a value.
 */
package jp.gr.java_conf.yamato.junit.mytools.html;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.util.Iterator;
import java.util.Map;

import jp.gr.java_conf.yamato.mytools.html.TagAttrs;

import org.junit.Test;

public class TagAttrsTest {

	@Test
	public void test1() {
		System.out.println("***** TagAttrsTest-1 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// Empty angle brackets give an empty name, not null, and no attributes.
		tag = "<>";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		// Prints each attribute as [key][value]. This loop repeats unchanged in every test and
		// asserts nothing.
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is(""));
		assertThat(ta.size(), is(0));

		System.out.println("-----");
	}

	@Test
	public void test2() {
		System.out.println("***** TagAttrsTest-2 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// A value in double quotes may hold spaces and a semicolon: the closing quote ends it, not
		// the space.
		tag = "<Meta Http-Equiv=\"Content-Type\" Content=\"text/html; charset=UTF-8\">";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("Meta"));
		// The name comes back as Meta, yet isTag matches lowercase meta, so the comparison ignores
		// case.
		assertThat(ta.isTag("meta"), is(true));
		assertThat(ta.isTag("Table"), is(false));
		assertThat(ta.size(), is(2));
		// get finds the attribute written Http-Equiv under HTTP-EQUIV, so lookups through get
		// ignore case.
		assertThat(ta.get("HTTP-EQUIV"), is("Content-Type"));
		assertThat(ta.get("CONTENT"), is("text/html; charset=UTF-8"));

		System.out.println("-----");
	}

	@Test
	public void test3() {
		System.out.println("***** TagAttrsTest-3 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		tag = "<tag>";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		// As in test1 but with a name: no attributes, checked here through the map itself instead
		// of size().
		assertThat(map.size(), is(0));

		System.out.println("-----");
	}

	@Test
	public void test4() {
		System.out.println("***** TagAttrsTest-4 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// A bare attribute with no = is stored with its own name as its value, so x maps to x.
		tag = "<tag x>";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("x"));

		System.out.println("-----");
	}

	@Test
	public void test5() {
		System.out.println("***** TagAttrsTest-5 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// Spaces before > must not add an empty attribute, so the count stays at one.
		tag = "<tag x     >";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("x"));

		System.out.println("-----");
	}

	@Test
	public void test6() {
		System.out.println("***** TagAttrsTest-6 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// An unquoted value is taken as written, so x maps to y.
		tag = "<tag x=y>";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("y"));

		System.out.println("-----");
	}

	@Test
	public void test7() {
		System.out.println("***** TagAttrsTest-7 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// A space after = is skipped, and the double quotes around 99 are removed.
		tag = "<tag x= \"99\">";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("99"));

		System.out.println("-----");
	}

	@Test
	public void test8() {
		System.out.println("***** TagAttrsTest-8 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// Spaces on both sides of = plus single quotes still give the bare value 33.
		tag = "<tag x = '33' >";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("33"));

		System.out.println("-----");
	}

	@Test
	public void test9() {
		System.out.println("***** TagAttrsTest-9 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// Inside single quotes a double quote is plain text and stays in the value.
		tag = "<tag x = '33\"' >";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("33\""));

		System.out.println("-----");
	}

	@Test
	public void test10() {
		System.out.println("***** TagAttrsTest-10 *****");
		System.out.println("TagAttrs(String)");
		
		String tag;
		TagAttrs ta;
		String name;
		Map<String, String> map;
		String key;
		Iterator<String> it;
		
		// The single quote is never closed, so the value is read as unquoted text up to the next
		// space. Both the opening single quote and the double quote end up in it, giving '33".
		tag = "<tag x = '33\" >";
		
		ta = new TagAttrs(tag);
		name = ta.getName();
		map = ta.getMap();
		System.out.println("<" + name);
		it = map.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			System.out.println("[" + key + "][" + map.get(key) + "]");
		}
		assertThat(name, is("tag"));
		assertThat(map.size(), is(1));
		assertThat(map.get("x"), is("'33\""));

		System.out.println("-----");
	}
}
