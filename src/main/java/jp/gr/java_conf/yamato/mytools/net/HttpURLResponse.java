/*
 * Holds the status code, the raw header text and, when a body was read, an HttpURLContent built
 * from it. Header maps are parsed from the text the first time they are asked for and then cached.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * HTTPレスポンス・クラス(不変)。 <br>
 */
public class HttpURLResponse implements HttpResponse, Serializable {
	private static final long serialVersionUID = 1L;
	private final int responseCode;
	private final String headerField;
	private Map<String, List<String>> headers;
	private Map<String, List<String>> headersLC;
	private HttpContent httpContent;
	/**
	 * コンストラクタ<br>
	 * 引数のヘッダフィールドからMIMEタイプと言語が分かる場合は引数に渡す。
	 * @param code レスポンスコード
	 * @param field ヘッダフィールド
	 * @param data 本文
	 * @param type MIMEタイプ
	 * @param lang 言語
	 */
	public HttpURLResponse(int code, String field, byte[] data, String type, String lang) {
		responseCode = code;
		headerField = field;
		// With no body, for example after HEAD or a non-200 answer, httpContent stays null.
		if (data != null) {
			httpContent = new HttpURLContent(data, type, lang);
		}
	}
	@Override
	public int getResponseCode() {
		return responseCode;
	}
	@Override
	public String getHeaderField() {
		return headerField;
	}
	@Override
	public Map<String, List<String>> getHeaderFields(boolean lowerCaseKey) {
		Map<String, List<String>> map;
		if (headerField == null) {
			map = null;
		}
		else if (lowerCaseKey) {
			// Lower-case and original-case maps are cached apart, each parsed at most once; null
			// header text gives null in both cases.
			if (headersLC == null) {
				headersLC = HttpURLRequest.makeHeaderFields(headerField, lowerCaseKey);
			}
			map = headersLC;
		}
		else {
			if (headers == null) {
				headers = HttpURLRequest.makeHeaderFields(headerField, lowerCaseKey);
			}
			map = headers;
		}
		return map;
	}
	@Override
	public HttpContent getHttpContent() {
		return httpContent;
	}
}
