/*
 * Checks that HtmlTagsSeparator splits an HTML string into an ordered list of tags and text
 * pieces, read back through getList(). Each test builds a separator from one string, prints every
 * element in brackets via showList, then asserts the count and each element in order. Together the
 * cases expect the following: tags kept whole, text trimmed with inner runs of spaces collapsed,
 * whitespace-only text dropped, a comment kept as one piece, and script content kept verbatim.
 */
package jp.gr.java_conf.yamato.junit.mytools.html;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.HtmlTagsSeparator;

import org.junit.Test;

public class HtmlTagsSeparatorTest {

	@Test
	public void test1() {
		System.out.println("***** HtmlTagsSeparatorTest-1 *****");
		System.out.println("HtmlTagsSeparator(String)");
		String html;
		HtmlTagsSeparator hts;
		List<String> list;
		
		html = "<body>a</body>";
		
		hts = new HtmlTagsSeparator(html);
		list = hts.getList();
		showList(list);
		assertThat(list.size(), is(3));
		assertThat(list.get(0), is("<body>"));
		assertThat(list.get(1), is("a"));
		assertThat(list.get(2), is("</body>"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test2() {
		System.out.println("***** HtmlTagsSeparatorTest-2 *****");
		System.out.println("HtmlTagsSeparator(String)");
		String html;
		HtmlTagsSeparator hts;
		List<String> list;
		
		// Text " a  x    y   " is expected as "a x y": it is trimmed at both ends and each run of
		// spaces is cut to one. Text after the last tag still becomes its own element.
		html = "<body> a  x    y   </body> b";
		
		hts = new HtmlTagsSeparator(html);
		list = hts.getList();
		showList(list);
		assertThat(list.size(), is(4));
		assertThat(list.get(0), is("<body>"));
		assertThat(list.get(1), is("a x y"));
		assertThat(list.get(2), is("</body>"));
		assertThat(list.get(3), is("b"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test3() {
		System.out.println("***** HtmlTagsSeparatorTest-3 *****");
		System.out.println("HtmlTagsSeparator(String)");
		String html;
		HtmlTagsSeparator hts;
		List<String> list;
		
		// The comment holds "/body" and "<b" yet must come back as one element. The two trailing
		// spaces must not give a fourth element.
		html = "<body> a <!--/body><b-->  ";
		
		hts = new HtmlTagsSeparator(html);
		list = hts.getList();
		showList(list);
		assertThat(list.size(), is(3));
		assertThat(list.get(0), is("<body>"));
		assertThat(list.get(1), is("a"));
		assertThat(list.get(2), is("<!--/body><b-->"));
		
		System.out.println("-----");
	}
	
	@Test
	public void test4() {
		System.out.println("***** HtmlTagsSeparatorTest-4 *****");
		System.out.println("HtmlTagsSeparator(String)");
		String html;
		HtmlTagsSeparator hts;
		List<String> list;
		
		// Unlike test3, text inside script is expected untouched up to the closing script tag,
		// including its leading and trailing spaces and the comment.
		html = "<script> a <!--/body><b-->  </script>xx";
		
		hts = new HtmlTagsSeparator(html);
		list = hts.getList();
		showList(list);
		assertThat(list.size(), is(4));
		assertThat(list.get(0), is("<script>"));
		assertThat(list.get(1), is(" a <!--/body><b-->  "));
		assertThat(list.get(2), is("</script>"));
		assertThat(list.get(3), is("xx"));
		
		System.out.println("-----");
	}

	/**
	 * Brackets around each element make leading or trailing spaces visible in the console output;
	 * the list is only read, never changed.
	 */
	private <T> void showList(List<T> list) {
		Iterator<T> it = list.iterator();
		while (it.hasNext()) {
			System.out.println("[" + it.next() + "]");
		}
	}
}
