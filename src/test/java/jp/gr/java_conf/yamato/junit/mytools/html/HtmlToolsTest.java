/*
 * Checks HtmlTools.decodeHtml, which turns character references in a string into the characters
 * they name. The cases cover a named reference, decimal ones, hexadecimal ones with either x or X,
 * and many malformed forms that must come back exactly as written. Each test prints the length and
 * the result, then asserts both; the length check catches extra or lost characters that a printed
 * result could hide.
 */
package jp.gr.java_conf.yamato.junit.mytools.html;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import jp.gr.java_conf.yamato.mytools.html.HtmlTools;

import org.junit.Test;

public class HtmlToolsTest {

	@Test
	public void test1_decodeHtml() {
		System.out.println("***** HtmlToolsTest-1 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Empty input must give an empty string, not null, since length() is called on the result.
		str = "";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 0
		System.out.println(conv);
		assertThat(len, is(0));
		
		System.out.println("-----");
	}
	
	@Test
	public void test2_decodeHtml() {
		System.out.println("***** HtmlToolsTest-2 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// A lone ampersand with no name and no semicolon is kept as is.
		str = "&";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 1
		System.out.println(conv);  // => &
		assertThat(len, is(1));
		assertThat(conv, is("&"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test3_decodeHtml() {
		System.out.println("***** HtmlToolsTest-3 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// An ampersand and semicolon with nothing between them is no reference, so both characters
		// stay.
		str = "&;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 2
		System.out.println(conv);  // => &;
		assertThat(len, is(2));
		assertThat(conv, is("&;"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test4_decodeHtml() {
		System.out.println("***** HtmlToolsTest-4 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// A hex marker followed by no digits fails, so all four characters stay.
		str = "&#x;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 4
		System.out.println(conv);  // => &#x;
		assertThat(len, is(4));
		assertThat(conv, is("&#x;"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test5_decodeHtml() {
		System.out.println("***** HtmlToolsTest-5 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// g is not a hex digit, so the reference fails and all five characters stay.
		str = "&#xg;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 5
		System.out.println(conv);  // => &#xg;
		assertThat(len, is(5));
		assertThat(conv, is("&#xg;"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test6_decodeHtml() {
		System.out.println("***** HtmlToolsTest-6 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Hex 22 is 34, the code of the double quote, so six characters become one.
		str = "&#x22;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 1
		System.out.println(conv);  // => "
		assertThat(len, is(1));
		assertThat(conv, is("\""));
		
		System.out.println("-----");
	}
	
	@Test
	public void test7_decodeHtml() {
		System.out.println("***** HtmlToolsTest-7 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Uppercase X is accepted and leading zeros are ignored: hex 0040 is 64, the code of @.
		str = "&#X0040;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 1
		System.out.println(conv);  // => @
		assertThat(len, is(1));
		assertThat(conv, is("@"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test8_decodeHtml() {
		System.out.println("***** HtmlToolsTest-8 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Valid digits followed by Q before the semicolon: the whole reference is left, not
		// decoded as far as the Q.
		str = "&#X0040Q;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 9
		System.out.println(conv);  // => &#X0040Q;
		assertThat(len, is(9));
		assertThat(conv, is("&#X0040Q;"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test9_decodeHtml() {
		System.out.println("***** HtmlToolsTest-9 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Input ending right after &# is left whole instead of failing.
		str = "&#";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 2
		System.out.println(conv);  // => &#
		assertThat(len, is(2));
		assertThat(conv, is("&#"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test10_decodeHtml() {
		System.out.println("***** HtmlToolsTest-10 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// A letter after &# with no x makes no decimal reference, so the text stays.
		str = "&#a";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 3
		System.out.println(conv);  // => &#a
		assertThat(len, is(3));
		assertThat(conv, is("&#a"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test11_decodeHtml() {
		System.out.println("***** HtmlToolsTest-11 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// Decimal digits with leading zeros: 0038 is 38, the code of the ampersand.
		str = "&#0038;";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 1
		System.out.println(conv);  // => &
		assertThat(len, is(1));
		assertThat(conv, is("&"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test12_decodeHtml() {
		System.out.println("***** HtmlToolsTest-12 *****");
		System.out.println("decodeHtml(String)");
		String str, conv;
		int len;
		
		// A named reference inside other text: only the six-character &quot; is replaced, so 12
		// characters become 7.
		str = "aaa&quot;bbb";
		conv = HtmlTools.decodeHtml(str);
		len = conv.length();
		
		System.out.println(len);  // => 7
		System.out.println(conv);  // => aaa"bbb
		assertThat(len, is(7));
		assertThat(conv, is("aaa\"bbb"));
		
		System.out.println("-----");
	}

	/**
	 * 128512 equals 65536 + 62976, that is hex 1F600, so both references name one code point. The
	 * expected text is that code point twice, each as the UTF-16 pair D83D DE00.
	 */
	@Test
	public void test13_decodeHtml() {
		// A reference beyond U+FFFF gives its whole character; one to no character stays as written.
		assertThat(HtmlTools.decodeHtml("&#128512;&#x1F600;"), is("\uD83D\uDE00\uD83D\uDE00"));
		// The expected output keeps the minus sign: a negative number is neither dropped nor
		// decoded.
		assertThat(HtmlTools.decodeHtml("&#-65;"), is("&#-65;"));
	}
}
