/*
 * Checks how HttpURLContent works out a body's charset, language and text from raw bytes, a
 * content type and a language argument. The tests cover an empty body whose charset comes from the
 * type, a non-text type that gives no charset or text, and HTML bodies whose charset or language
 * appear only in meta tags. Each test builds one content object, reads its getters, prints them
 * and asserts on them.
 */
package jp.gr.java_conf.yamato.junit.mytools.net;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import java.nio.charset.Charset;

import jp.gr.java_conf.yamato.mytools.net.HttpContent;
import jp.gr.java_conf.yamato.mytools.net.HttpURLContent;

import org.junit.Test;

/***
 * HttpURLContentクラスのテスト用クラス。<br>
 */
public class HttpURLContentTest {

	@Test
	public void test1() {
		System.out.println("***** HttpURLContentTest-1 *****");
		System.out.println("HttpURLContent(byte[], String, String)");
		
		String html = "";

		// The charset comes from the type string here, so even zero bytes are expected to decode
		// to an empty string rather than null.
		HttpContent hc = new HttpURLContent(html.getBytes(), "text/html; charset=UTF-8", "ja");
		String type = hc.getType();
		String lang = hc.getLanguage();
		int size = hc.getByteSize();
		Charset charset = ((HttpURLContent) hc).getCharset();
		String text = hc.getText();
		
		System.out.println("type=[" + type + "]");
		System.out.println("language=[" + lang + "]");
		System.out.println("size=" + size);
		System.out.println("charset=" + charset);
		System.out.println("text=" + text);
		
		assertThat(type, is("text/html; charset=UTF-8"));
		assertThat(lang, is("ja"));
		assertThat(size, is(0));
		assertThat(charset.toString(), is("UTF-8"));
		assertThat(text, is(""));
		System.out.println("-----");

	}

	@Test
	public void test2() {
		System.out.println("***** HttpURLContentTest-2 *****");
		System.out.println("HttpURLContent(byte[], String, String)");
		
		String html = "";

		// For an image type with a null language, the test expects language, charset and text all
		// to be null, not empty.
		HttpContent hc = new HttpURLContent(html.getBytes(), "image/png", null);
		String type = hc.getType();
		String lang = hc.getLanguage();
		int size = hc.getByteSize();
		Charset charset = ((HttpURLContent) hc).getCharset();
		String text = hc.getText();
		
		System.out.println("type=[" + type + "]");
		System.out.println("language=[" + lang + "]");
		System.out.println("size=" + size);
		System.out.println("charset=" + charset);
		System.out.println("text=" + text);
		
		assertThat(type, is("image/png"));
		assertNull(lang);
		assertThat(size, is(0));
		assertNull(charset);
		assertNull(text);
		System.out.println("-----");

	}

	@Test
	public void test3() {
		System.out.println("***** HttpURLContentTest-3 *****");
		System.out.println("HttpURLContent(byte[], String, String)");

		String html = "<html><head><meta http-equiv=\"Content-Type\" Content = \"Text/html; Charset = UTF-8\"></head></html>";

		// The type has no charset, so UTF-8 must come from the meta tag's content attribute,
		// written with mixed case and spaces around the equals sign.
		HttpContent hc = new HttpURLContent(html.getBytes(), "text/html", null);
		String type = hc.getType();
		String lang = hc.getLanguage();
		int size = hc.getByteSize();
		Charset charset = ((HttpURLContent) hc).getCharset();
		String text = hc.getText();
		
		System.out.println("type=[" + type + "]");
		System.out.println("language=[" + lang + "]");
		System.out.println("size=" + size);
		System.out.println("charset=" + charset);
		System.out.println("text=" + text);
		
		assertThat(type, is("text/html"));
		assertNull(lang);
		// 97 is the byte length of the markup; it is all ASCII, so it equals the character count
		// whatever default encoding getBytes() uses.
		assertThat(size, is(97));
		assertThat(charset.toString(), is("UTF-8"));
		System.out.println("-----");

	}

	@Test
	public void test4() {
		System.out.println("***** HttpURLContentTest-4 *****");
		System.out.println("HttpURLContent(byte[], String, String)");

		String html = "<html><head><meta http-equiv=\"content-type\" content=\"text/html\" Charset=\"UTF-8\" ></head></html>";

		// Here the charset sits in its own Charset attribute of the meta tag, outside content, and
		// is still expected to be found.
		HttpContent hc = new HttpURLContent(html.getBytes(), "text/html", null);
		String type = hc.getType();
		String lang = hc.getLanguage();
		int size = hc.getByteSize();
		Charset charset = ((HttpURLContent) hc).getCharset();
		String text = hc.getText();
		
		System.out.println("type=[" + type + "]");
		System.out.println("language=[" + lang + "]");
		System.out.println("size=" + size);
		System.out.println("charset=" + charset);
		System.out.println("text=" + text);
		
		assertThat(type, is("text/html"));
		assertNull(lang);
		// 95 bytes: the 12 bytes of the opening html and head tags, 69 for the meta tag and 14 for
		// the two closing tags.
		assertThat(size, is(95));
		assertThat(charset.toString(), is("UTF-8"));
		System.out.println("-----");

	}

	@Test
	public void test5() {
		System.out.println("***** HttpURLContentTest-5 *****");
		System.out.println("HttpURLContent(byte[], String, String)");

		String html = "<html><head><meta http-equiv=\"content-language\" content=\"ja\"><meta http-equiv=\"content-type\" content=\"text/html\" Charset=\"UTF-8\" ></head></html>";

		// The language argument is null, so the expected "ja" can only come from the
		// content-language meta tag, which comes before the content-type tag.
		HttpContent hc = new HttpURLContent(html.getBytes(), "text/html", null);
		String type = hc.getType();
		String lang = hc.getLanguage();
		int size = hc.getByteSize();
		Charset charset = ((HttpURLContent) hc).getCharset();
		String text = hc.getText();
		
		System.out.println("type=[" + type + "]");
		System.out.println("language=[" + lang + "]");
		System.out.println("size=" + size);
		System.out.println("charset=" + charset);
		System.out.println("text=" + text);
		
		assertThat(type, is("text/html"));
		assertThat(lang, is("ja"));
		// 144 is the 95 bytes of the previous test's markup plus the 49 bytes of the added
		// content-language meta tag.
		assertThat(size, is(144));
		assertThat(charset.toString(), is("UTF-8"));
		System.out.println("-----");

	}

	@Test
	public void charsetsFromAQuotedOrEndedTypeAndAStandaloneMetaTag() throws Exception {
		// A quoted value or a trailing semicolon in the type gives the bare name.
		assertThat(new HttpURLContent(new byte[0], "text/html; charset=\"UTF-8\"", null).getCharset().name(), is("UTF-8"));
		assertThat(new HttpURLContent(new byte[0], "text/html; charset=Shift_JIS;", null).getCharset().name(), is("Shift_JIS"));
		// With no charset in the type, <meta charset> alone names it.
		String html = "<html><head><meta charset=\"Shift_JIS\"></head><body>\u5730\u56f3</body></html>";
		// The body is encoded as Shift_JIS and holds non-ASCII characters, so getText matches the
		// original string only if the charset named in the meta tag is used to decode it.
		HttpURLContent hc = new HttpURLContent(html.getBytes("Shift_JIS"), "text/html", null);
		assertThat(hc.getCharset().name(), is("Shift_JIS"));
		assertThat(hc.getText(), is(html));
	}
}
