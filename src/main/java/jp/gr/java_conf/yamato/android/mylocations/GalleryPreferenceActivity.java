package jp.gr.java_conf.yamato.android.mylocations;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The gallery's settings: the angle the thumbnails are turned by.
 */
public class GalleryPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_gallery);
	}
}
