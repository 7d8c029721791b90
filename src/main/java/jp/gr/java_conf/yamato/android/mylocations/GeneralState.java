/*
 * Keeps the search location name across activity recreation: the constructor reads it from a saved
 * Bundle or falls back to the empty default, and putState writes it back under the same key.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.os.Bundle;

public class GeneralState {
	public static final String NAME = "jp.gr.java_conf.yamato.android.mylocations.GeneralState";

	public static final String KEY_SEARCH_LOCATION_NAME = NAME + ".key_search_location_name";
	public static final String DEFAULT_SEARCH_LOCATION_NAME = "";

	public String searchLocationName;

	public GeneralState(Bundle savedBundle) {
		if (savedBundle != null) {
			searchLocationName = savedBundle.getString(KEY_SEARCH_LOCATION_NAME, DEFAULT_SEARCH_LOCATION_NAME);
		} else {
			searchLocationName = DEFAULT_SEARCH_LOCATION_NAME;
		}
	}

	public void putState(Bundle outState) {
		outState.putString(KEY_SEARCH_LOCATION_NAME, searchLocationName);
	}

}
