/*
 * Base for geocoding helpers, with a static cache that maps each request URL to its results, so
 * equal URLs reach the network once for the life of the class. getInstance always returns a
 * DefaultGeocodingHelper. Subclasses build a GeocodingRequest and pass it to getCached, which
 * either returns the stored results or runs the request and stores the outcome.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;

/**
 * Geocoding API経由で位置情報を取得するヘルパ。<br>
 * キャッシュ型。同一URLは一度しかリクエストしない。<br>
 */
public abstract class GeocodingHelper {
	/**
	 * Shared by all helpers and never cleared, so it gains one entry for each distinct URL
	 * requested.
	 */
	private static Map<URL, GeocodingResults> mCache = new HashMap<URL, GeocodingResults>();
	/**
	 * インスタンスを取得する。
	 * @return GeocodingHelperオブジェクト
	 */
	public static GeocodingHelper getInstance() {
		return new DefaultGeocodingHelper();
	}
	/**
	 * リクエストしたURLのURLオブジェクトを返す。<br>
	 * 未リクエストの場合はnullを返す。
	 * @return URLオブジェクト
	 */
	abstract public URL getURL();
	abstract public boolean request(String address, boolean sensor);
	abstract public boolean request(String address, Bounds bounds, boolean sensor);
	abstract public boolean request(Location latlng, boolean sensor);
	/**
	 * リクエストする言語を設定する。
	 * @param language リクエストしたい言語
	 */
	abstract public void setLanguage(String language);
	/**
	 * 結果のテキストを取得する。
	 * @return 結果のテキスト
	 */
	abstract public String getResultText();
	/**
	 * アドレスの数を取得する。
	 * @return アドレスの数
	 */
	abstract public int getResultCount();
	abstract public String getAddress(int index);
	abstract public String getAddress(int index, AddressSpec spec);
	abstract public String getFormattedAddress(int index);
	abstract public Geometry getGeometry(int index);
	protected GeocodingResults getCached(GeocodingRequest request) {
		URL url = request.getURL();
		GeocodingResults results;
		// Uses containsKey rather than a null test, because failed requests are stored as null and
		// must still count as cached.
		if (mCache.containsKey(url)) {
			results = mCache.get(url);
		}
		else {
			try {
				results = request.execute();
			} catch (IOException e) {
				e.printStackTrace();
				results = null;
			} catch (NoResultsFoundException e) {
				e.printStackTrace();
				results = null;
			}
			// Failures are stored too, so the same URL is never retried and later callers get
			// null.
			mCache.put(url, results);
		}
		return results;
	}
}
