/*
 * Runs the library's HTTP client against a JDK HttpServer on a free loopback port, started once
 * before all tests and stopped after them. The /echo handler writes back the request line, each
 * header and the body as plain text. Each test sends a request through HttpURLRequest and checks
 * what arrived by reading that text back. /redirect answers 302 with a relative Location, which
 * the last test uses to check when the client follows it and which URL HttpTools resolves.
 */
package jp.gr.java_conf.yamato.junit.mytools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.yamato.mytools.IOTools;
import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpTools;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library's HTTP client against a server on loopback: /echo answers with the request it got,
 * /redirect sends the client on to /echo by a relative Location.
 */
public class HttpLoopbackTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and url() reads the port it chose, so no test
		// assumes a fixed one.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", HttpLoopbackTest::echo);
		server.createContext("/redirect", exchange -> {
			// Resolved against /redirect, this becomes /echo?from=redirect+page, and its plus
			// decodes to the space that the last test expects.
			exchange.getResponseHeaders().set("Location", "echo?from=redirect+page");
			// A length of -1 sends the 302 with no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Also used by the app's HttpRequestTask test. */
	public static String url(String path) {
		// This works only while the server runs, since the port comes from its bound address.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void echo(HttpExchange exchange) throws IOException {
		StringBuilder sb = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n");
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			// Keys are lowercased so the tests' contains checks don't depend on header case, and a
			// header that is sent twice shows as one comma-joined line.
			sb.append(h.getKey().toLowerCase()).append(": ").append(String.join(",", h.getValue())).append('\n');
		}
		sb.append('\n').append(new String(IOTools.streamToArray(exchange.getRequestBody(), 1024), StandardCharsets.UTF_8));
		byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.getResponseHeaders().set("Content-Language", "en");
		// For HEAD the length is -1 and nothing is written, so the client gets headers only; the
		// headers must be sent before the body stream is used.
		exchange.sendResponseHeaders(200, exchange.getRequestMethod().equals("HEAD") ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!exchange.getRequestMethod().equals("HEAD")) {
				out.write(body);
			}
		}
	}

	@Test
	public void getSendsItsHeadersAndReadsTheText() throws IOException {
		HttpRequest request = new HttpURLRequest(new URL(url("/echo?q=1")));
		request.setRequestProperty("X-Test", "yes");
		assertEquals(200, request.connect());
		String text = request.getHttpContent().getText();
		assertTrue(text, text.startsWith("GET /echo?q=1\n"));
		assertTrue(text, text.contains("x-test: yes\n"));
		assertTrue(text, text.contains("user-agent: " + HttpURLRequest.DEFAULT_USER_AGENT + "\n"));
		// The request line that the library reports leaves out the query, unlike the URI the
		// server echoed.
		assertTrue(request.getHeaderField().startsWith("GET /echo HTTP/1.1\r\n"));
		assertTrue(request.getHeaderField().contains("Host: 127.0.0.1\r\n"));
		HttpResponse response = request.getHttpResponse();
		assertEquals("en", response.getHttpContent().getLanguage());
		assertEquals("en", response.getHeaderFields(true).get("content-language").get(0));
		request.destroy();
	}

	@Test
	public void headGetsNoContentAndPostSendsItsBody() throws IOException {
		HttpRequest head = new HttpURLRequest(new URL(url("/echo")), HttpRequest.HEAD);
		assertEquals(200, head.connect());
		// A HEAD answer gives no content object, but its headers are still read.
		assertNull(head.getHttpContent());
		assertEquals("text/plain; charset=UTF-8", head.getHttpResponse().getHeaderFields(true).get("content-type").get(0));

		// A body string makes this a form POST, as the echoed content-type shows.
		HttpRequest post = new HttpURLRequest(new URL(url("/echo")), "name=Tower&rating=7");
		post.setRequestProperty("X-Test", "post");
		assertEquals(200, post.connect());
		String text = post.getHttpContent().getText();
		assertTrue(text, text.startsWith("POST /echo\n"));
		assertTrue(text, text.contains("content-type: application/x-www-form-urlencoded\n"));
		assertTrue(text, text.contains("x-test: post\n"));
		assertTrue(text, text.endsWith("\n\nname=Tower&rating=7"));
	}

	@Test
	public void redirectsAreFollowedOnlyWhenAskedAndTheURLReachedIsKnown() throws IOException {
		HttpRequest stay = new HttpURLRequest(new URL(url("/redirect")));
		// Without setInstanceFollowRedirects, the client stops at the 302.
		assertEquals(302, stay.connect());

		HttpRequest follow = new HttpURLRequest(new URL(url("/redirect")));
		follow.setInstanceFollowRedirects(true);
		follow.setRequestProperty("X-Test", "kept");
		assertEquals(200, follow.connect());
		// The custom header is still sent on the hop to /echo.
		assertTrue(follow.getHttpContent().getText().contains("x-test: kept\n"));

		URL reached = HttpTools.resolveRedirectedURL(new URL(url("/redirect")));
		assertEquals(url("/echo?from=redirect+page"), reached.toString());
		assertEquals("redirect page", HttpTools.getQueryParameter(reached, "from"));
		// A parameter that is absent gives an empty string, not null.
		assertEquals("", HttpTools.getQueryParameter(reached, "to"));
	}
}
