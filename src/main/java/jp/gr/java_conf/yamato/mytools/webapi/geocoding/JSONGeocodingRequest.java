/*
 * Builds a Geocoding API JSON request URL from the builder's settings, then fetches and parses the
 * response. The builder's setters only store values; build() turns them into one query string on
 * the base URL and wraps it in a request. It takes address first, then latlng, then components as
 * the primary parameter. execute() sends an HTTP GET that follows redirects and rejects any code
 * other than 200. It then hands the body text to JSONGeocodingResults, which throws
 * NoResultsFoundException when the status is not OK or the result list is empty.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;
import jp.gr.java_conf.yamato.mytools.webapi.ConnectionException;
import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;

/**
 * Google Geocoding APIのJSON版リクエストの実装クラスです。<br />
 */
public class JSONGeocodingRequest implements GeocodingRequest {

	/**
	 * Every request starts from this prefix, or from the system property BASE_REQUEST_PROPERTY
	 * when it is set, so every parameter after the first needs a leading &.
	 */
	private static final String BASE_REQUEST
		= "https://maps.googleapis.com/maps/api/geocode/json?";
	/**
	 * Name of the system property whose value, read on each build(), replaces BASE_REQUEST; the
	 * first parameter is appended right after it with no separator.
	 */
	public static final String BASE_REQUEST_PROPERTY = "mytools.geocoding.url";

	/**
	 * Set once in the private constructor, so instances are created only through Builder.build().
	 */
	private URL mURL;

	private JSONGeocodingRequest(String urlString)
			throws MalformedURLException {

		mURL = new URL(urlString);
	}

	/**
	 * Google Geocoding APIのJSON版リクエストを生成するためのビルダーを
	 * 取得します。<br />
	 * 
	 * @return Google Geocoding APIのJSON版リクエストを生成するためのビルダー
	 */
	public static Builder getBuilder() {
		return new Builder();
	}

	/**
	 * このGoogle Geocoding APIのJSON版リクエストのURLを取得します。<br />
	 * 
	 * @return このJSON版リクエストのURL
	 */
	@Override
	public URL getURL() {
		return mURL;
	}

	/**
	 * GeocodingRequestオブジェクトからHTTP GETによりレスポンスを取得し、
	 * GeocodingResultsオブジェクトを返します。<br />
	 * このリクエストを終わらすためにHttpRequest#connect()が呼ばれます。<br />
	 * 
	 * @return ジオコーディングの結果セット
	 * @throws IOException レスポンス取得時の通信エラー
	 * @throws NoResultsFoundException ジオコーディングの結果がない場合、
	 * またはレスポンスのステータスがOKでない場合
	 */
	@Override
	public GeocodingResults execute() throws IOException, NoResultsFoundException {
		HttpRequest hr = null;
		HttpResponse res;
		try {
			// destroy() in the finally block runs whether this block succeeds or throws, including
			// the ConnectionException thrown for any code other than 200.
			hr = new HttpURLRequest(mURL);
			hr.setInstanceFollowRedirects(true);
			hr.connect();
			res = hr.getHttpResponse();
			if (res.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ConnectionException("response not ok");
			}
		} finally {
			if (hr != null) {
				hr.destroy();
			}
		}
		return new JSONGeocodingResults(res.getHttpContent().getText());
	}

	/**
	 * Google Geocoding APIのJSON版リクエストを生成するJavaBeansビルダークラスです。<br />
	 * <br />
	 * パラメータの追加はsetter，生成はbuild()で行なってください。<br />
	 */
	public static class Builder {

		private String address;
		private Location latlng;
		/**
		 * Used as the primary parameter when there is neither an address nor latlng; otherwise
		 * appended as an extra components filter.
		 */
		private Component[] components;
		/**
		 * Always sent at the end of the query, as sensor=true or sensor=false.
		 */
		private boolean sensor;
		// options
		private Bounds bounds;
		private String language;
		private String region;

		private Builder() {
		}

		public Builder setAddress(String address) {
			this.address = address;
			return this;
		}

		public Builder setLatLng(Location latlng) {
			this.latlng = latlng;
			return this;
		}

		public Builder setComponents(Component[] components) {
			this.components = components;
			return this;
		}

		public Builder setSensor(boolean sensor) {
			this.sensor = sensor;
			return this;
		}

		// options

		public Builder setBounds(Bounds bounds) {
			this.bounds = bounds;
			return this;
		}

		public Builder setLanguage(String language) {
			this.language = language;
			return this;
		}

		public Builder setRegion(String region) {
			this.region = region;
			return this;
		}

		public GeocodingRequest build()
				throws UnsupportedEncodingException, MalformedURLException {

			StringBuilder builder = new StringBuilder();
			builder.append(System.getProperty(BASE_REQUEST_PROPERTY, BASE_REQUEST));
			boolean useComponent = false;
			// A non-empty address wins, then latlng, then a non-empty components array; with none
			// of them build() throws IllegalStateException. Example: address "Tokyo Tower" gives
			// address=Tokyo+Tower, since URLEncoder turns spaces into +.
			if (address == null || address.length() <= 0) {
				if (latlng == null) {
					if (components == null) {
						throw new IllegalStateException();
					} else if (components.length <= 0) {
						throw new IllegalStateException();
					} else {
						// Only each value is URL-encoded; the component name and the | separator
						// are appended as is, e.g. country:JP|locality:Tokyo.
						builder.append("components=");
						builder.append(components[0].component
							+ ":" + URLEncoder.encode(components[0].value, "utf-8"));
						for (int i = 1; i < components.length; i++) {
							builder.append("|");
							builder.append(components[i].component
								+ ":" + URLEncoder.encode(components[i].value, "utf-8"));
						}
						// Marks the components as already used so they are not appended a second
						// time as a filter below.
						useComponent = true;
					}
				} else {
					// Example: lat 35.6586 and lng 139.7454 give latlng=35.6586,139.7454.
					builder.append("latlng=");
					builder.append(String.valueOf(latlng.lat).replace("+", ""));
					builder.append(",");
					builder.append(String.valueOf(latlng.lng).replace("+", ""));
				}
			} else {
				builder.append("address=");
				builder.append(URLEncoder.encode(address, "utf-8"));
			}
			// Written as the southwest corner, then the northeast corner, each as lat,lng, with
			// the two joined by |.
			if (bounds != null) {
				builder.append("&");
				builder.append("bounds=");
				builder.append(String.valueOf(bounds.southwest.lat).replace("+", ""));
				builder.append(",");
				builder.append(String.valueOf(bounds.southwest.lng).replace("+", ""));
				builder.append("|");
				builder.append(String.valueOf(bounds.northeast.lat).replace("+", ""));
				builder.append(",");
				builder.append(String.valueOf(bounds.northeast.lng).replace("+", ""));
			}
			if (language != null && language.length() > 0) {
				builder.append("&");
				builder.append("language=");
				builder.append(URLEncoder.encode(language, "utf-8"));
			}
			if (region != null && region.length() > 0) {
				builder.append("&");
				builder.append("region=");
				builder.append(URLEncoder.encode(region, "utf-8"));
			}
			// Example: address Tokyo with components country:JP gives
			// address=Tokyo&components=country:JP&sensor=false.
			if (components != null && !useComponent && components.length > 0) {
				builder.append("&");
				builder.append("components=");
				builder.append(components[0].component
					+ ":" + URLEncoder.encode(components[0].value, "utf-8"));
				for (int i = 1; i < components.length; i++) {
					builder.append("|");
					builder.append(components[i].component
						+ ":" + URLEncoder.encode(components[i].value, "utf-8"));
				}
			}
			builder.append("&");
			builder.append("sensor=");
			if (sensor) {
				builder.append("true");
			} else {
				builder.append("false");
			}

			// Throws MalformedURLException when the base URL taken from the system property is not
			// a valid URL.
			return new JSONGeocodingRequest(builder.toString());
		}
	}

}
