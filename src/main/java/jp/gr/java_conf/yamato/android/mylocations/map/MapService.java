/*
 * Gives callers access to the GoogleMapController that drives the map.
 */
package jp.gr.java_conf.yamato.android.mylocations.map;

public interface MapService {
	public GoogleMapController getGoogleMapController();
}
