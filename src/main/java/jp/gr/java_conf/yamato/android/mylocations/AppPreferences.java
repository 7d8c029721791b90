/*
 * Reads and writes the app's saved settings in one private SharedPreferences file, mapping the
 * fields of GeneralState, MapState and SearchState to fixed keys. The put methods only stage
 * values on an Editor supplied by the caller, who must commit or apply it. The matching set
 * methods copy values back into an existing state object, using that state class's defaults for
 * keys never written. Doubles are stored as the raw bits of a long, and string arrays as string
 * sets. The do-not-ask flag is the one setting this class writes and applies itself.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.yamato.android.mylocations.map.MapState;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;

/**
 *  アプリケーションの設定値を管理するユーティリティークラス
 */
public class AppPreferences {

	/**
	 * Name of the preferences file. Changing it makes every previously saved value unreachable.
	 */
	public static final String PREFS_FILENAME = "mylocations_preferences";
	
	public static final String KEY_DONTASK_ALL_CHECKED_ITEM_APPLIED = "key_dontask_all_checked_item_applied";
	public static final boolean DEFAULT_DONTASK_ALL_CHECKED_ITEM_APPLIED = false;

	public static final String KEY_SEARCH_LOCATION_NAME = "key_search_location_name";

	public static final String KEY_LATITUDE = "key_latitude";
	public static final String KEY_LONGITUDE = "key_longitude";
	public static final String KEY_ACCURACY = "key_accuracy";
	public static final String KEY_ZOOM = "key_zoom";

	public static final String KEY_NAME_CHECKED = "key_name_checked";
	public static final String KEY_CATEGORY_CHECKED = "key_category_checked";
	public static final String KEY_ADDRESS_CHECKED = "key_address_checked";
	public static final String KEY_DATE_CHECKED = "key_date_checked";
	public static final String KEY_RATING_CHECKED = "key_rating_checked";
	public static final String KEY_DISTANCE_CHECKED = "key_distance_checked";

	public static final String KEY_DATE_BETWEEN = "key_date_between";
	public static final String KEY_RATING_BETWEEN = "key_rating_between";

	public static final String KEY_NAMES = "key_names";
	public static final String KEY_CATEGORIES = "key_categories";
	public static final String KEY_ADDRESSES = "key_addresses";
	public static final String KEY_DATE_INT1 = "key_date_int1";
	public static final String KEY_DATE_INT2 = "key_date_int2";
	public static final String KEY_RATING_INT1 = "key_rating_int1";
	public static final String KEY_RATING_INT2 = "key_rating_int2";

	public static final String KEY_BASE_LAT = "key_base_lat";
	public static final String KEY_BASE_LNG = "key_base_lng";
	public static final String KEY_DISTANCE = "key_distance";

	public static final String KEY_LIMIT = "key_limit";
	public static final String KEY_OFFSET = "key_offset";
	
	/**
	 * The file is opened in MODE_PRIVATE, so only this app can read it.
	 */
	public static SharedPreferences getSharedPreferences(final Context con) {
		return con.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
	}
	
	private static Editor putDouble(Editor editor, final String key, final double value) {
		// SharedPreferences has no double type, so the 64 bits are stored in a long. The round
		// trip through getDouble returns exactly the same value; for example, -0.0 stays negative
		// zero.
		return editor.putLong(key, Double.doubleToRawLongBits(value));
	}
	
	private static double getDouble(final SharedPreferences prefs, final String key, final double defValue) {
		// The default is encoded the same way, so a missing key decodes back to exactly defValue.
		return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defValue)));
	}

	public static void putGeneralStateToPreferences(Editor editor, GeneralState generalState) {
		editor.putString(KEY_SEARCH_LOCATION_NAME, generalState.searchLocationName);
	}

	public static void setGeneralStateFromPreferences(SharedPreferences prefs, GeneralState generalState) {
		// A missing key yields an empty string rather than null.
		generalState.searchLocationName = prefs.getString(KEY_SEARCH_LOCATION_NAME, "");
	}

	public static void putMapStateToPreferences(Editor editor, MapState mapState) {
		// Latitude and longitude keep full double precision through putDouble, while accuracy and
		// zoom go through putFloat.
		putDouble(editor, KEY_LATITUDE, mapState.latitude);
		putDouble(editor, KEY_LONGITUDE, mapState.longitude);
		editor.putFloat(KEY_ACCURACY, mapState.accuracy);
		editor.putFloat(KEY_ZOOM, mapState.zoom);
	}

	public static void setMapStateFromPreferences(SharedPreferences prefs, MapState mapState) {
		mapState.latitude = getDouble(prefs, KEY_LATITUDE, MapState.DEFAULT_LATITUDE);
		mapState.longitude = getDouble(prefs, KEY_LONGITUDE, MapState.DEFAULT_LONGITUDE);
		mapState.accuracy = prefs.getFloat(KEY_ACCURACY, MapState.DEFAULT_ACCURACY);
		mapState.zoom = prefs.getFloat(KEY_ZOOM, MapState.DEFAULT_ZOOM);
	}

	public static void putSearchStateToPreferences(Editor editor, SearchState searchState) {
		editor.putBoolean(KEY_NAME_CHECKED, searchState.nameChecked);
		editor.putBoolean(KEY_CATEGORY_CHECKED, searchState.categoryChecked);
		editor.putBoolean(KEY_ADDRESS_CHECKED, searchState.addressChecked);
		editor.putBoolean(KEY_DATE_CHECKED, searchState.dateChecked);
		editor.putBoolean(KEY_RATING_CHECKED, searchState.ratingChecked);
		editor.putBoolean(KEY_DISTANCE_CHECKED, searchState.distanceChecked);
		editor.putBoolean(KEY_DATE_BETWEEN, searchState.dateBetween);
		editor.putBoolean(KEY_RATING_BETWEEN, searchState.ratingBetween);
		// A null array writes nothing, which leaves any earlier saved set in place rather than
		// clearing it.
		if(searchState.names != null) {
			// Converting to a HashSet drops duplicates and order. For example, names {"b", "a",
			// "b"} are stored as two entries and come back in whatever order the set yields.
			editor.putStringSet(KEY_NAMES, new HashSet<String>(Arrays.asList(searchState.names)));
		}
		if(searchState.categories != null) {
			editor.putStringSet(KEY_CATEGORIES, new HashSet<String>(Arrays.asList(searchState.categories)));
		}
		if(searchState.addresses != null) {
			editor.putStringSet(KEY_ADDRESSES, new HashSet<String>(Arrays.asList(searchState.addresses)));
		}
		editor.putInt(KEY_DATE_INT1, searchState.dateInt1);
		editor.putInt(KEY_DATE_INT2, searchState.dateInt2);
		editor.putInt(KEY_RATING_INT1, searchState.ratingInt1);
		editor.putInt(KEY_RATING_INT2, searchState.ratingInt2);
		putDouble(editor, KEY_BASE_LAT, searchState.baseLat);
		putDouble(editor, KEY_BASE_LNG, searchState.baseLng);
		editor.putFloat(KEY_DISTANCE, searchState.distance);
		editor.putInt(KEY_LIMIT, searchState.limit);
		editor.putInt(KEY_OFFSET, searchState.offset);
	}

	public static void setSearchStateFromPreferences(SharedPreferences prefs, SearchState searchState) {
		searchState.nameChecked = prefs.getBoolean(KEY_NAME_CHECKED, false);
		searchState.categoryChecked = prefs.getBoolean(KEY_CATEGORY_CHECKED, false);
		searchState.addressChecked = prefs.getBoolean(KEY_ADDRESS_CHECKED, false);
		searchState.dateChecked = prefs.getBoolean(KEY_DATE_CHECKED, false);
		searchState.ratingChecked = prefs.getBoolean(KEY_RATING_CHECKED, false);
		searchState.distanceChecked = prefs.getBoolean(KEY_DISTANCE_CHECKED, false);
		searchState.dateBetween = prefs.getBoolean(KEY_DATE_BETWEEN, false);
		searchState.ratingBetween = prefs.getBoolean(KEY_RATING_BETWEEN, false);
		// When a set key is absent, the matching array field keeps its current value; it is not
		// set to null or emptied.
		Set<String> set;
		set = prefs.getStringSet(KEY_NAMES, null);
		if(set != null) {
			// The array is sized to the set, so no null slots are added. Element order follows the
			// stored set's iteration, not the order originally saved.
			searchState.names = set.toArray(new String[set.size()]);
		}
		set = prefs.getStringSet(KEY_CATEGORIES, null);
		if(set != null) {
			searchState.categories = set.toArray(new String[set.size()]);
		}
		set = prefs.getStringSet(KEY_ADDRESSES, null);
		if(set != null) {
			searchState.addresses = set.toArray(new String[set.size()]);
		}
		// Unset numeric keys fall back to SearchState's DEFAULT_ constants, while the checkbox
		// flags default to false.
		searchState.dateInt1 = prefs.getInt(KEY_DATE_INT1, SearchState.DEFAULT_DATE_INT1);
		searchState.dateInt2 = prefs.getInt(KEY_DATE_INT2, SearchState.DEFAULT_DATE_INT2);
		searchState.ratingInt1 = prefs.getInt(KEY_RATING_INT1, SearchState.DEFAULT_RATING_INT1);
		searchState.ratingInt2 = prefs.getInt(KEY_RATING_INT2, SearchState.DEFAULT_RATING_INT2);
		searchState.baseLat = getDouble(prefs, KEY_BASE_LAT, SearchState.DEFAULT_BASE_LAT);
		searchState.baseLng = getDouble(prefs, KEY_BASE_LNG, SearchState.DEFAULT_BASE_LNG);
		searchState.distance = prefs.getFloat(KEY_DISTANCE, SearchState.DEFAULT_DISTANCE);
		searchState.limit = prefs.getInt(KEY_LIMIT, SearchState.DEFAULT_LIMIT);
		searchState.offset = prefs.getInt(KEY_OFFSET, SearchState.DEFAULT_OFFSET);
	}

	public static void setDontaskAllCheckedItemApplied(SharedPreferences prefs, boolean dontaskUseAllCheckedItem) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_DONTASK_ALL_CHECKED_ITEM_APPLIED, dontaskUseAllCheckedItem);
		// apply writes to disk asynchronously. The new flag is visible at once to readers of this
		// SharedPreferences, but a failed write is not reported.
		editor.apply();
	}

	public static boolean getDontaskAllCheckedItemApplied(SharedPreferences prefs) {
		// Returns false until setDontaskAllCheckedItemApplied has stored a value.
		return prefs.getBoolean(KEY_DONTASK_ALL_CHECKED_ITEM_APPLIED, DEFAULT_DONTASK_ALL_CHECKED_ITEM_APPLIED);
	}
}
