/*
 * Sends live HTTP requests to public web pages and checks which request headers went out and that
 * each reply has status 200. Each test builds an HttpURLRequest and sets redirect-following and
 * request properties before connect(). It then reads the HttpResponse and the request's raw header
 * text. buildField turns that text into a name-to-value map so the tests can count and compare
 * headers. Any IOException fails the test, and the finally block calls destroy() on any request
 * that was built.
 */
package jp.gr.java_conf.yamato.junit.mytools.net;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.yamato.mytools.html.HtmlTools;
import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

import org.junit.Test;

/***
 * HttpRequestクラスのテスト用クラス。<br>
 * 大手検索エンジンYahooの<a href="http://www.yahoo.co.jp/">http://www.yahoo.co.jp/</a>などへのアクセスを試みます。<br>
 *
 */
public class HttpRequestTest {

	@Test
	public void testHeadRequest() {
		// These tests need network access to the named hosts; a failed connection surfaces as an
		// IOException and fails the test, just as a wrong assertion would.
		String url = "http://www.yahoo.co.jp/";
		String host = "www.yahoo.co.jp";
		HttpRequest request = null;
		try {
			request = new HttpURLRequest(new URL(url), 1);
			request.setInstanceFollowRedirects(true);
			request.setRequestProperty("Connection", "close");
			
			request.connect();
			HttpResponse res = request.getHttpResponse();
			
			// The raw header text of both sides is printed before any assertion, so it appears in
			// the output even when a check fails.
			System.out.println(request.getHeaderField());
			System.out.println(res.getHeaderField());

			Map<String, String> reqProps = this.buildField(request.getHeaderField());
			// Four headers: Connection set above, plus User-Agent, Accept and Host, which this
			// test never sets itself.
			assertThat(reqProps.size(), is(4));
			// This test never sets User-Agent, so the runtime's default, named after its version,
			// is sent.
			assertThat(reqProps.get("User-Agent"), is("Java/" + System.getProperty("java.version")));
			// The expected Accept value must match exactly, spaces and q-values included, because
			// buildField only trims the ends of each value.
			assertThat(reqProps.get("Accept"), is("text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2"));
			assertThat(reqProps.get("Host"), is(host));
			assertThat(reqProps.get("Connection"), is("close"));

			assertThat(res.getResponseCode(), is(200));
			
		} catch (IOException e){
			//通信エラー
			fail("can't execute the request");
		}finally{
			// request stays null if new URL or the constructor throws, so destroy() is only
			// reached for a request that was actually created.
			if (request != null) request.destroy();
		}
	}

	
	@Test
	public void testGetRequest() {
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";
		String url = "http://www.city.tateyama.chiba.jp/anzen/page011385.html";
		String host = "www.city.tateyama.chiba.jp";
		HttpRequest request = null;
		try {
			request = new HttpURLRequest(new URL(url));
			request.setInstanceFollowRedirects(true);
			request.setRequestProperty("User-Agent", userAgent);
			request.setRequestProperty("Accept-Encoding", "gzip, deflate");
			request.setRequestProperty("Accept-Language", "ja-JP, en-US");
			request.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
			
			request.connect();
			HttpResponse res = request.getHttpResponse();
			
			System.out.println(request.getHeaderField());
			System.out.println(res.getHeaderField());
			
			// Parses the body text as HTML and prints its trimmed text pieces one per line;
			// nothing is asserted on this output.
			this.printList(HtmlTools.createTrimmedTextList(HtmlTools.createRoot(res.getHttpContent().getText())));

			Map<String, String> reqProps = this.buildField(request.getHeaderField());
			// Seven headers: the four properties set above plus Accept, Host and Connection, which
			// this test does not set; Connection is expected as keep-alive here, against close in
			// the head test where it is set explicitly.
			assertThat(reqProps.size(), is(7));
			assertThat(reqProps.get("Accept-Language"), is("ja-JP, en-US"));
			assertThat(reqProps.get("Accept-Charset"), is("utf-8, iso-8859-1, utf-16, *;q=0.7"));
			assertThat(reqProps.get("Accept-Encoding"), is("gzip, deflate"));
			assertThat(reqProps.get("User-Agent"), is(userAgent));
			assertThat(reqProps.get("Accept"), is("text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2"));
			assertThat(reqProps.get("Host"), is(host));
			assertThat(reqProps.get("Connection"), is("keep-alive"));

			assertThat(res.getResponseCode(), is(200));
			
		} catch (IOException e){
			//通信エラー
			fail("can't execute the request");
		}finally{
			if (request != null) request.destroy();
		}
	}
	
	/**
	 * Turns a CRLF-separated header block into a map of header name to value, used only for the
	 * size and value checks.
	 */
	private Map<String, String> buildField(String headers){
		Map<String, String> map = new HashMap<String, String>();
		String[] lines = headers.split("\\r\\n");
		for(int i = 0; i < lines.length; i++){
			String[] words = lines[i].split(":");
			if(words.length == 2){
				// Trimming removes the space after the colon; a repeated header name keeps only
				// its last value, so duplicates count once.
				map.put(words[0].trim(), words[1].trim());
			}
		}
		return map;
	}
	
	
	@Test
	public void testPostRequest() {
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";
		String url = "http://www.posttest.example/lecture/form/exec/posttest.cgi";
		String host = "www.posttest.example";
		// The form body is already percent-encoded and is passed unchanged to the request
		// constructor.
		String data = "namae=%E5%A4%AA%E9%83%8E&OS=win&submit=%E9%80%81%E4%BF%A1";
		HttpRequest request = null;
		try {
			request = new HttpURLRequest(new URL(url), data);
			request.setInstanceFollowRedirects(true);
			request.setRequestProperty("User-Agent", userAgent);
			request.setRequestProperty("Accept-Encoding", "gzip, deflate");
			request.setRequestProperty("Accept-Language", "ja-JP, en-US");
			request.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
			
			request.connect();
			HttpResponse res = request.getHttpResponse();
			
			System.out.println(request.getHeaderField());
			System.out.println(res.getHeaderField());
			
			this.printList(HtmlTools.createTrimmedTextList(HtmlTools.createRoot(res.getHttpContent().getText())));

			Map<String, String> reqProps = this.buildField(request.getHeaderField());
			// Eight headers: the seven of the GET test plus Content-Type, which this test never
			// sets itself.
			assertThat(reqProps.size(), is(8));
			assertThat(reqProps.get("Accept-Language"), is("ja-JP, en-US"));
			assertThat(reqProps.get("Accept-Charset"), is("utf-8, iso-8859-1, utf-16, *;q=0.7"));
			assertThat(reqProps.get("Accept-Encoding"), is("gzip, deflate"));
			assertThat(reqProps.get("User-Agent"), is(userAgent));
			assertThat(reqProps.get("Accept"), is("text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2"));
			assertThat(reqProps.get("Host"), is(host));
			assertThat(reqProps.get("Connection"), is("keep-alive"));
			assertThat(reqProps.get("Content-Type"), is("application/x-www-form-urlencoded"));

			assertThat(res.getResponseCode(), is(200));
			
		} catch (IOException e){
			//通信エラー
			fail("can't execute the request");
		}finally{
			if (request != null) request.destroy();
		}
	}
	
	/**
	 * Prints each item's toString on its own line, then a blank line to separate blocks of output.
	 */
	private <T> void printList(List<T> list) {
		for (T item : list) {
			System.out.println(item);
		}
		System.out.println("");
	}

	/**
	 * Prints each entry as key:value in the map's keySet order, then a blank line.
	 */
	private <T1,T2> void printMap(Map<T1,T2> map) {
		for (T1 key : map.keySet()) {
			System.out.println(key + ":" + map.get(key));
		}
		System.out.println("");
	}
	
}
