/*
 * Sends one HTTP HEAD, GET or POST request through HttpURLConnection and wraps the result in an
 * HttpURLResponse. Each constructor fixes the method and calls openConnection, which sets the
 * method, default headers and timeouts. Callers may then change headers or redirect following, but
 * only until connect has run once. connect can follow 3xx answers by opening a new connection for
 * each Location, then reads the body only for a 200 answer. The static helpers turn header maps
 * into CRLF text and back, and HttpURLResponse reuses them.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import jp.gr.java_conf.yamato.mytools.IOTools;

/**
 * HTTPリクエスト・クラス。<br>
 * 本クラスはほとんどのインスタンスメソッドが非同期に対応していない。<br>
 */
public class HttpURLRequest implements HttpRequest {
	/** デフォルトのConnectTimeout値(ms) */
	public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
	/** デフォルトのReadTimeout値(ms) */
	public static final int DEFAULT_READ_TIMEOUT = 10000;
	/** デフォルトのUser-Agent値 */
	public static final String DEFAULT_USER_AGENT = "Java/" + System.getProperty("java.version");
	/** デフォルトのAccept値 */
	public static final String DEFAULT_ACCEPT = "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2";
	/**
	 * Method codes; the two-argument constructor accepts only HEAD and GET, and POST is chosen by
	 * passing a body instead.
	 */
	private static final int HEAD = 1;
	private static final int GET = 2;
	private static final int POST = 3;
	/**
	 * Set only at the end of a successful connect and cleared by disconnect; the setters and
	 * connect refuse to run while it is true.
	 */
	private boolean connected = false;
	private URL url;
	private int method;
	private String postData;
	/**
	 * Chunk size handed to IOTools.streamToArray when the body is read, so it must be set before
	 * connect to matter.
	 */
	private int bufsize = 1024;
	private HttpURLConnection connection;
	private HttpResponse httpResponse;
	private boolean followRedirects = false;
	/**
	 * Request line plus headers, built on first need and then reused, so header changes made after
	 * that first build do not appear in it.
	 */
	private String requestField;
	/**
	 * コンストラクタ(メソッド:GET, post:不要)。<br>
	 * @param target 接続先
	 * @throws IOException 接続のオープンに失敗した時にスローされる。
	 */
	public HttpURLRequest(URL target) throws IOException {
		url = target;
		method = GET;
		openConnection();
	}
	/**
	 * コンストラクタ(メソッド:GETまたはHEAD, post:不要)。<br>
	 * @param target 接続先
	 * @param methodCode メソッドコード (1:HEAD, 2:GET)
	 * @throws IOException 接続のオープンに失敗した時にスローされる。
	 */
	public HttpURLRequest(URL target, int methodCode) throws IOException {
		url = target;
		if (methodCode == HEAD) {
			method = HEAD;
		}
		else if (methodCode == GET) {
			method = GET;
		}
		else {
			// Any other code, including 3 for POST, is rejected here.
			throw new IllegalArgumentException();
		}
		openConnection();
	}
	/**
	 * コンストラクタ(メソッド:POST)。<br>
	 * @param target 接続先
	 * @param body 本体
	 * @throws IOException 接続のオープンに失敗した時にスローされる。
	 */
	public HttpURLRequest(URL target, String body) throws IOException {
		url = target;
		method = POST;
		postData = body;
		openConnection();
	}
	@Override
	public boolean isConnected() {
		return connected;
	}
	@Override
	public URL getConnectedURL() {
		if (!connected) {
			throw new IllegalStateException();
		}
		return url;
	}
	@Override
	public String getHeaderField() {
		setRequestField();
		return requestField;
	}
	@Override
	public int connect() throws IOException {
		// A request is sent only once; a second call fails until disconnect clears the flag.
		if (connected) {
			throw new IllegalStateException();
		}
		int res = 0;
		String resFld = "";
		Map<String, List<String>> resFldsByLkey = null;
		// Captured before the first connect, because HttpURLConnection refuses
		// getRequestProperties once connected; the captured headers are replayed onto every
		// redirected connection.
		Map<String, List<String>> props = connection.getRequestProperties();
		setRequestField();
		// At most 30 round trips; if the 30th still answers with a redirect, that 3xx response
		// becomes the result.
		for (int i = 0; i < 30; i++) {
			connection.connect();
			if (method == POST) {
				// The body is written on every round trip, so a redirected POST sends it again.
				writeStream(postData);
			}
			res = connection.getResponseCode();
			resFld = makeHeadersString(connection.getHeaderFields());
			// Lower-case keys let lookups such as location match however the server cased them;
			// the status line has no colon and is dropped from this map.
			resFldsByLkey = makeHeaderFields(resFld, true);
			// Leaves the loop on the first code outside 300–399, for example 200 or 404, or at
			// once when following is off.
			if (!followRedirects || res < 300 || res >= 400) {
				break;
			}
			String location = extractHeaderValue(resFldsByLkey, "location");
			// A 3xx answer without a Location header is returned as it is.
			if (location == null) {
				break;
			}
			disconnect();
			// 相対パスのLocationは現在のURLを基準に解決する
			url = new URL(url, location);
			// The new connection gets the default method and headers again, and the captured
			// properties are then laid over them.
			openConnection();
			for (String key: props.keySet()) {
				if (key != null) {
					List<String> vals = props.get(key);
					for (String val: vals) {
						setRequestProperty(key, val);
					}
				}
			}
		}
		byte[] data = null;
		String type = null;
		String lang = null;
		// Only a 200 answer to GET or POST is read; HEAD, other 2xx codes and error codes give a
		// response with no content.
		if ((method == GET || method == POST) && res == HttpURLConnection.HTTP_OK) {
			data = readStream();
			type = extractHeaderValue(resFldsByLkey, "content-type");
			lang = extractHeaderValue(resFldsByLkey, "content-language");
		}
		// resFld holds the headers of the last hop only, including its status line.
		httpResponse = new HttpURLResponse(res, resFld, data, type, lang);
		// Set last, so an IOException thrown above leaves the request not connected.
		connected = true;
		return res;
	}
	@Override
	public void destroy() {
		// Disconnects before dropping the references, since disconnect needs the connection.
		disconnect();
		url = null;
		postData = null;
		connection = null;
		httpResponse = null;
	}
	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {
		if (connected) {
			throw new IllegalStateException();
		}
		this.followRedirects = followRedirects;
	}
	@Override
	public void setRequestProperty(String key, String value) {
		if (connected) {
			throw new IllegalStateException();
		}
		connection.setRequestProperty(key, value);
	}
	@Override
	public void setIfModifiedSince(long ifmodifiedsince) {
		if (connected) {
			throw new IllegalStateException();
		}
		connection.setIfModifiedSince(ifmodifiedsince);
	}
	@Override
	public HttpResponse getHttpResponse() {
		if (!connected) {
			throw new IllegalStateException();
		}
		return httpResponse;
	}
	@Override
	public HttpContent getHttpContent() {
		if (!connected) {
			throw new IllegalStateException();
		}
		return httpResponse != null ? httpResponse.getHttpContent() : null;
	}
	/**
	 * 接続を解除する。
	 */
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
		// Clearing the flag lets the setters and connect run again.
		connected = false;
	}
	/**
	 * ストリーム読込のバッファサイズを設定する。デフォルトは1024。
	 * @param bufsize バッファサイズ(バイト数)
	 */
	public void setBufsize(int bufsize) {
		this.bufsize = bufsize;
	}
	/**
	 * HttpURLConnectionオブジェクトを返す。
	 * @return HttpURLConnectionオブジェクト
	 */
	public HttpURLConnection getConnection() {
		return connection;
	}
	private void openConnection() throws IOException {
		// The cast needs an http or https URL; a URL of another scheme fails here with
		// ClassCastException.
		connection = (HttpURLConnection) url.openConnection();
		// connect() follows redirects itself, so that getConnectedURL gives the URL reached.
		connection.setInstanceFollowRedirects(false);
		switch (method) {
		case HEAD:
			connection.setRequestMethod("HEAD");
			connection.setDoOutput(false);
			break;
		case GET:
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			break;
		case POST:
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// POST bodies are sent as form data unless setRequestProperty replaces Content-Type
			// before connect.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			break;
		default:
			throw new IllegalArgumentException();
		}
		// The http.agent system property, when set, takes precedence over DEFAULT_USER_AGENT.
		String agent = System.getProperty("http.agent");
		if (agent == null) {
			agent = DEFAULT_USER_AGENT;
		}
		connection.setRequestProperty("Accept", DEFAULT_ACCEPT);
		connection.setRequestProperty("User-Agent", agent);
		connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
		connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
	}
	private byte[] readStream() throws IOException {
		InputStream is = null;
		String type = encodingType();
		byte[] data;
		try {
			// Wraps the raw stream in a decompressor that matches Content-Encoding, so the
			// returned array holds the decoded bytes.
			if (type.equals("gzip")) {
				is = new GZIPInputStream(connection.getInputStream());
			}
			else if (type.equals("deflate")) {
				is = new InflaterInputStream(connection.getInputStream());
			}
			else {
				is = connection.getInputStream();
			}
			data = IOTools.streamToArray(is, bufsize);
		} finally {
			if (is != null) {
				// Closing the wrapper also closes the connection's stream underneath.
				is.close();
			}
		}
		return data;
	}
	private void writeStream(String body) throws IOException {
		OutputStreamWriter osw = null;
		try {
			// OutputStreamWriter without a charset argument encodes the body in the platform
			// default charset.
			osw = new OutputStreamWriter(connection.getOutputStream());
			osw.write(body);
			osw.flush();
		} finally {
			if (osw != null) {
				osw.close();
			}
		}
	}
	private String encodingType() {
		String encoding = connection.getHeaderField("Content-Encoding");
		if (encoding != null) {
			String enc = encoding.toLowerCase(Locale.ENGLISH);
			// Substring match, so for example "x-gzip" counts as gzip, and gzip wins when both
			// names appear.
			if (enc.indexOf("gzip") >= 0) {
				return "gzip";
			}
			if (enc.indexOf("deflate") >= 0) {
				return "deflate";
			}
		}
		return "none";
	}
	private void setRequestField() {
		if (requestField == null) {
			//	リクエスト・フィールド
			requestField = "";
			switch (method) {
			case HEAD:
				requestField = "HEAD " + url.getPath() + " HTTP/1.1\r\n";
				break;
			case GET:
				requestField = "GET " + url.getPath() + " HTTP/1.1\r\n";
				break;
			case POST:
				requestField = "POST " + url.getPath() + " HTTP/1.1\r\n";
				break;
			default:
				requestField = "XXX " + url.getPath() + " HTTP/1.1\r\n";
			}
			// Host and Connection lines are added only when the caller has not set those headers.
			requestField += makeHeadersString(connection.getRequestProperties());
			if (connection.getRequestProperty("Host") == null) {
				requestField += "Host: " + url.getHost() + "\r\n";
			}
			if (connection.getRequestProperty("Connection") == null) {
				requestField += "Connection: keep-alive\r\n";
			}
		}
	}
	/**
	 * 与えられたヘッダフィールドを文字列化する
	 * @param headers ヘッダフィールド
	 * @return ヘッダフィールドの文字列
	 */
	public static String makeHeadersString(Map<String, List<String>> headers) {
		try {
			String result = "";
			// Each value becomes its own line, so {Accept:[a,b]} gives "Accept: a\r\nAccept:
			// b\r\n"; a null key, which HttpURLConnection uses for the status line, is written
			// without a name.
			for (String key: headers.keySet()) {
				List<String> fields = headers.get(key);
				for (String field: fields) {
					if (key != null) {
						result += key + ": ";
					}
					result += field + "\r\n";
				}
			}
			return result;
		} catch (Exception e) {
			// Any failure, such as a null map, gives this fixed text instead of an exception.
			return "Error occurred";
		}
	}
	/**
	 * 文字列化したヘッダフィールドを解析してマップ化する
	 * @param fieldString ヘッダフィールドの文字列
	 * @param lowerCaseKey キーを小文字に変換するならtrue
	 * @return マップ化したヘッダフィールド
	 */
	public static Map<String, List<String>> makeHeaderFields(String fieldString, boolean lowerCaseKey) {
		if (fieldString != null) {
			// CRLF and a lone CR are both turned into LF before splitting, so all three line
			// endings are handled.
			String[] spl = fieldString.replace("\r\n", "\n").replace("\r", "\n").split("\n");
			HashMap<String, List<String>> map = new HashMap<String, List<String>>();
			for (int i = 0; i < spl.length; i++) {
				String[] pair = spl[i].split(":", 2);
				if (pair.length == 2) {
					String key;
					if (lowerCaseKey) {
						key = pair[0].trim().toLowerCase(Locale.ENGLISH);
					}
					else {
						key = pair[0].trim();
					}
					List<String> list = map.get(key);
					if (list == null) {
						list = new ArrayList<String>();
						map.put(key, list);
					}
					// Repeated keys collect their values in line order; with lowerCaseKey, names
					// that differ only in case share one list.
					list.add(pair[1].trim());
				}
			}
			return Collections.unmodifiableMap(map);
		}
		else {
			return null;
		}
	}
	/**
	 * ヘッダフィルドから指定キーの最初の値を取り出す。
	 * @param map ヘッダフィールドのマップ
	 * @param key 指定キー
	 * @return 該当値がなければnullを返す。
	 */
	public static String extractHeaderValue(Map<String, List<String>> map, String key) {
		// map must not be null; a missing key or an empty list gives null, and keys match exactly,
		// so use lower case with a map built with lowerCaseKey.
		List<String> list = map.get(key);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
