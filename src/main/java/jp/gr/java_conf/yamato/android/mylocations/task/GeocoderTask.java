/*
 * Looks up addresses on a background thread, either from a latitude and longitude or from a place
 * name searched inside a box set by its lower-left and upper-right corners. Whichever setPosition
 * overload was called last decides the mode. mMode starts at MODE_LATLNG, so a task run without
 * setPosition queries 0,0. Just before each lookup, the geocoding preference chooses
 * AndroidGeocoder when its value is "android", and GoogleGeocodingV3 in every other case,
 * including when the preference is unset. Both get the same delimiter and omit counts.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.AndroidGeocoder;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.GoogleGeocodingV3;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.SimpleAddress;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.SimpleGeocoding;

public class GeocoderTask extends BackgroundTaskFragment<List<SimpleAddress>> {
	private static final int MODE_LATLNG = 0;
	private static final int MODE_NAME = 1;

	private int mMode;
	private double mLat;
	private double mLng;
	private String mName;
	private double mLowerLeftLat;
	private double mLowerLeftLng;
	private double mUpperRightLat;
	private double mUpperRightLng;
	private int mOmitHead = 0;
	private int mOmitTail = 0;
	private String mDelimiter = "";

	public void setPosition(double lat, double lng) {
		mLat = lat;
		mLng = lng;
		mMode = MODE_LATLNG;
	}

	public void setPosition(String name, double lllat, double lllng, double urlat, double urlng) {
		mName = name;
		mLowerLeftLat = lllat;
		mLowerLeftLng = lllng;
		mUpperRightLat = urlat;
		mUpperRightLng = urlng;
		mMode = MODE_NAME;
	}

	public void setOptionsFromSharedPreferences(SharedPreferences sp) {
		// The preferences hold these counts as strings. An unset key keeps the current value, but
		// a non-numeric one throws NumberFormatException.
		final String omittingHeadString = sp.getString("omitting_head", null);
		if (omittingHeadString != null) {
			mOmitHead = Integer.valueOf(omittingHeadString);
		}

		final String omittingTailString = sp.getString("omitting_tail", null);
		if (omittingTailString != null) {
			mOmitTail = Integer.valueOf(omittingTailString);
		}

		// Unlike the counts, an unset delimiter resets the field to an empty string.
		mDelimiter = sp.getString("address_delimiter", "");
	}

	public void setOmittingHead(int omit) {
		mOmitHead = omit;
	}

	public void setOmittingTail(int omit) {
		mOmitTail = omit;
	}

	public void setAddressDelimiter(String delim) {
		mDelimiter = delim;
	}

	@Override
	protected List<SimpleAddress> doBackgroundTask() {
		
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String api = sp.getString(getActivity().getString(R.string.pref_key_geocoding), null);
		
		SimpleGeocoding geocoder;

		// A missing preference falls through to GoogleGeocodingV3.
		if (api != null && api.equals("android")) {
			geocoder = new AndroidGeocoder(getActivity(), mDelimiter, mOmitHead, mOmitTail);
		} else {
			geocoder = new GoogleGeocodingV3(mDelimiter, mOmitHead, mOmitTail);
		}

		return (mMode == MODE_LATLNG) ?
				geocoder.getSimpleAddresses(mLat, mLng) :
				geocoder.getSimpleAddresses(mName, mLowerLeftLat, mLowerLeftLng, mUpperRightLat, mUpperRightLng);
	}
}
