/*
 * A geocoding query whose URL serves as the cache key and whose execute fetches and returns the
 * results.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import java.io.IOException;
import java.net.URL;

import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;

public interface GeocodingRequest {
	public URL getURL();
	public GeocodingResults execute() throws IOException, NoResultsFoundException;
}
