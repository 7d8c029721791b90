/*
 * Holds the settings of a location search, which criteria are switched on, their values, a base
 * coordinate, limit and offset, and moves them in and out of an Android Bundle. The constructor
 * restores from a bundle or falls back to the DEFAULT_ constants, and putState writes every field
 * under the same keys. A bundle filled by putState and passed back to the constructor therefore
 * yields the same values. Fields are public and mutable, so callers edit them directly between
 * restore and save.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.os.Bundle;

public class SearchState {

    /**
     * Every key is this name plus a suffix, which keeps the entries distinct from other keys in a
     * shared bundle; changing it means values saved under the old keys are no longer found and the
     * defaults are used instead.
     */
    public static final String NAME = "jp.gr.java_conf.yamato.android.mylocations.provider.SearchState";

    public static final String KEY_NAME_CHECKED = NAME + ".key_name_checked";
    public static final String KEY_CATEGORY_CHECKED = NAME + ".key_category_checked";
    public static final String KEY_ADDRESS_CHECKED = NAME + ".key_address_checked";
    public static final String KEY_DATE_CHECKED = NAME + ".key_date_checked";
    public static final String KEY_RATING_CHECKED = NAME + ".key_rating_checked";
    public static final String KEY_DISTANCE_CHECKED = NAME + ".key_distance_checked";
    /**
     * The two between flags are only stored and restored here; how they relate to the INT1 and
     * INT2 pairs is decided by the code that reads this state.
     */
    public static final String KEY_DATE_BETWEEN = NAME + ".key_date_between";
    public static final String KEY_RATING_BETWEEN = NAME + ".key_rating_between";
    public static final String KEY_NAMES = NAME + ".key_names";
    public static final String KEY_CATEGORIES = NAME + ".key_categories";
    public static final String KEY_ADDRESSES = NAME + ".key_addresses";
    public static final String KEY_DATE_INT1 = NAME + ".key_date_int1";
    public static final String KEY_DATE_INT2 = NAME + ".key_date_int2";
    public static final String KEY_RATING_INT1 = NAME + ".key_rating_int1";
    public static final String KEY_RATING_INT2 = NAME + ".key_rating_int2";
    public static final String KEY_BASE_LAT = NAME + ".key_base_lat";
    public static final String KEY_BASE_LNG = NAME + ".key_base_lng";
    public static final String KEY_DISTANCE = NAME + ".key_distance";
    public static final String KEY_LIMIT = NAME + ".key_limit";
    public static final String KEY_OFFSET = NAME + ".key_offset";

    public static final boolean DEFAULT_NAME_CHECKED = false;
    public static final boolean DEFAULT_CATEGORY_CHECKED = false;
    public static final boolean DEFAULT_ADDRESS_CHECKED = false;
    public static final boolean DEFAULT_DATE_CHECKED = false;
    public static final boolean DEFAULT_RATING_CHECKED = false;
    public static final boolean DEFAULT_DISTANCE_CHECKED = false;
    public static final boolean DEFAULT_DATE_BETWEEN = false;
    public static final boolean DEFAULT_RATING_BETWEEN = false;

    /**
     * The array defaults are null, so a fresh state has no name, category or address lists and
     * readers must check for null before iterating.
     */
    public static final String[] DEFAULT_NAMES = null;
    public static final String[] DEFAULT_CATEGORIES = null;
    public static final String[] DEFAULT_ADDRESSES = null;

    /**
     * Both date bounds start at the same value, and both rating bounds start at 0.
     */
    public static final int DEFAULT_DATE_INT1 = 20000001;
    public static final int DEFAULT_DATE_INT2 = 20000001;
    public static final int DEFAULT_RATING_INT1 = 0;
    public static final int DEFAULT_RATING_INT2 = 0;

    public static final double DEFAULT_BASE_LAT = 0.0;
    public static final double DEFAULT_BASE_LNG = 0.0;
    public static final float DEFAULT_DISTANCE = 0.0f;

    /**
     * Limit and offset are stored as given; nothing in this class checks their range or sign.
     */
    public static final int DEFAULT_LIMIT = 100;
    public static final int DEFAULT_OFFSET = 0;

    public boolean nameChecked;
    public boolean categoryChecked;
    public boolean addressChecked;
    public boolean dateChecked;
    public boolean ratingChecked;
    public boolean distanceChecked;
    public boolean dateBetween;
    public boolean ratingBetween;
    public String[] names;
    public String[] categories;
    public String[] addresses;
    public int dateInt1;
    public int dateInt2;
    public int ratingInt1;
    public int ratingInt2;
    public double baseLat;
    public double baseLng;
    public float distance;
    public int limit;
    public int offset;

    /**
     * With a null bundle every field takes its default; with a bundle, each key that is missing
     * falls back to its own default, so a partly filled bundle is also accepted.
     */
    public SearchState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            nameChecked = savedInstanceState.getBoolean(KEY_NAME_CHECKED, DEFAULT_NAME_CHECKED);
            categoryChecked = savedInstanceState.getBoolean(KEY_CATEGORY_CHECKED, DEFAULT_CATEGORY_CHECKED);
            addressChecked = savedInstanceState.getBoolean(KEY_ADDRESS_CHECKED, DEFAULT_ADDRESS_CHECKED);
            dateChecked = savedInstanceState.getBoolean(KEY_DATE_CHECKED, DEFAULT_DATE_CHECKED);
            ratingChecked = savedInstanceState.getBoolean(KEY_RATING_CHECKED, DEFAULT_RATING_CHECKED);
            distanceChecked = savedInstanceState.getBoolean(KEY_DISTANCE_CHECKED, DEFAULT_DISTANCE_CHECKED);
            dateBetween = savedInstanceState.getBoolean(KEY_DATE_BETWEEN, DEFAULT_DATE_BETWEEN);
            ratingBetween = savedInstanceState.getBoolean(KEY_RATING_BETWEEN, DEFAULT_RATING_BETWEEN);
            // getStringArray is used without a default, so a missing key gives null, which matches
            // DEFAULT_NAMES and the other array defaults and keeps both branches consistent.
            names = savedInstanceState.getStringArray(KEY_NAMES);
            categories = savedInstanceState.getStringArray(KEY_CATEGORIES);
            addresses = savedInstanceState.getStringArray(KEY_ADDRESSES);
            dateInt1 = savedInstanceState.getInt(KEY_DATE_INT1, DEFAULT_DATE_INT1);
            dateInt2 = savedInstanceState.getInt(KEY_DATE_INT2, DEFAULT_DATE_INT2);
            ratingInt1 = savedInstanceState.getInt(KEY_RATING_INT1, DEFAULT_RATING_INT1);
            ratingInt2 = savedInstanceState.getInt(KEY_RATING_INT2, DEFAULT_RATING_INT2);
            baseLat = savedInstanceState.getDouble(KEY_BASE_LAT, DEFAULT_BASE_LAT);
            baseLng = savedInstanceState.getDouble(KEY_BASE_LNG, DEFAULT_BASE_LNG);
            // The typed getters must match the putters in putState (float here, double for the
            // coordinates); a Bundle getter of the wrong type returns the default instead of the
            // stored value.
            distance = savedInstanceState.getFloat(KEY_DISTANCE, DEFAULT_DISTANCE);
            limit = savedInstanceState.getInt(KEY_LIMIT, DEFAULT_LIMIT);
            offset = savedInstanceState.getInt(KEY_OFFSET, DEFAULT_OFFSET);
        }
        else {
            nameChecked = DEFAULT_NAME_CHECKED;
            categoryChecked = DEFAULT_CATEGORY_CHECKED;
            addressChecked = DEFAULT_ADDRESS_CHECKED;
            dateChecked = DEFAULT_DATE_CHECKED;
            ratingChecked = DEFAULT_RATING_CHECKED;
            distanceChecked = DEFAULT_DISTANCE_CHECKED;
            dateBetween = DEFAULT_DATE_BETWEEN;
            ratingBetween = DEFAULT_RATING_BETWEEN;
            names = DEFAULT_NAMES;
            categories = DEFAULT_CATEGORIES;
            addresses = DEFAULT_ADDRESSES;
            dateInt1 = DEFAULT_DATE_INT1;
            dateInt2 = DEFAULT_DATE_INT2;
            ratingInt1 = DEFAULT_RATING_INT1;
            ratingInt2 = DEFAULT_RATING_INT2;
            baseLat = DEFAULT_BASE_LAT;
            baseLng = DEFAULT_BASE_LNG;
            distance = DEFAULT_DISTANCE;
            limit = DEFAULT_LIMIT;
            offset = DEFAULT_OFFSET;
        }
    }

    /**
     * Writes all 20 fields, including null arrays as null entries; outState must not be null,
     * since it is dereferenced on the first line.
     */
    public void putState(Bundle outState) {
        outState.putBoolean(KEY_NAME_CHECKED, nameChecked);
        outState.putBoolean(KEY_CATEGORY_CHECKED, categoryChecked);
        outState.putBoolean(KEY_ADDRESS_CHECKED, addressChecked);
        outState.putBoolean(KEY_DATE_CHECKED, dateChecked);
        outState.putBoolean(KEY_RATING_CHECKED, ratingChecked);
        outState.putBoolean(KEY_DISTANCE_CHECKED, distanceChecked);
        outState.putBoolean(KEY_DATE_BETWEEN, dateBetween);
        outState.putBoolean(KEY_RATING_BETWEEN, ratingBetween);
        outState.putStringArray(KEY_NAMES, names);
        outState.putStringArray(KEY_CATEGORIES, categories);
        outState.putStringArray(KEY_ADDRESSES, addresses);
        outState.putInt(KEY_DATE_INT1, dateInt1);
        outState.putInt(KEY_DATE_INT2, dateInt2);
        outState.putInt(KEY_RATING_INT1, ratingInt1);
        outState.putInt(KEY_RATING_INT2, ratingInt2);
        outState.putDouble(KEY_BASE_LAT, baseLat);
        outState.putDouble(KEY_BASE_LNG, baseLng);
        outState.putFloat(KEY_DISTANCE, distance);
        outState.putInt(KEY_LIMIT, limit);
        outState.putInt(KEY_OFFSET, offset);
    }

}
