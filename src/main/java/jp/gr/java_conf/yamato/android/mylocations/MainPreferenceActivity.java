/*
 * Shows the preference screen from the pref_main XML resource; the preference framework stores
 * changed values in the default shared preferences.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The map's and the geocoding's settings.
 */
public class MainPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_main);
	}
}
