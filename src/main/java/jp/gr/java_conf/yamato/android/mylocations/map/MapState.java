/*
 * Holds the map view's restorable state: whether it follows the sensor, a title and snippet, a
 * position with accuracy, and a zoom level. The constructor reads each value from a Bundle, and
 * putState writes the same seven values back under the same keys, so a Bundle filled by putState
 * rebuilds an equal state. A null Bundle, or any key missing from it, falls back to the matching
 * DEFAULT_ constant.
 */
package jp.gr.java_conf.yamato.android.mylocations.map;

import android.os.Bundle;

public class MapState {

  /**
   * Prefix for every key below, so these entries cannot collide with other keys stored in the same
   * Bundle.
   */
  public static final String NAME = "jp.gr.java_conf.yamato.android.mylocations.map.MapState";

  public static final String KEY_FOLLOW_SENSOR = NAME + ".key_follow_sensor";
  public static final String KEY_TITLE = NAME + ".key_title";
  public static final String KEY_SNIPPET = NAME + ".key_snippet";
  public static final String KEY_LATITUDE = NAME + ".key_latitude";
  public static final String KEY_LONGITUDE = NAME + ".key_longitude";
  public static final String KEY_ACCURACY = NAME + ".key_accuracy";
  public static final String KEY_ZOOM = NAME + ".key_zoom";

  public static final boolean DEFAULT_FOLLOW_SENSOR = true;
  public static final String DEFAULT_TITLE = "title";
  public static final String DEFAULT_SNIPPET = "snippet";
  public static final double DEFAULT_LATITUDE = 35.8949401;
  public static final double DEFAULT_LONGITUDE = 14.4897742;
  public static final float DEFAULT_ACCURACY = 0.0F;
  public static final float DEFAULT_ZOOM = 15.0F;

  public boolean followSensor;
  public String title;
  public String snippet;
  public double latitude;
  public double longitude;
  public float accuracy;
  public float zoom;

  public MapState(Bundle bundle) {
    // A null Bundle takes the else branch. A non-null one still falls back key by key, so a Bundle
    // holding only KEY_ZOOM gives that zoom and defaults for the other six fields.
    if (bundle != null) {
      followSensor = bundle.getBoolean(KEY_FOLLOW_SENSOR, DEFAULT_FOLLOW_SENSOR);
      title = bundle.getString(KEY_TITLE, DEFAULT_TITLE);
      snippet = bundle.getString(KEY_SNIPPET, DEFAULT_SNIPPET);
      latitude = bundle.getDouble(KEY_LATITUDE, DEFAULT_LATITUDE);
      longitude = bundle.getDouble(KEY_LONGITUDE, DEFAULT_LONGITUDE);
      accuracy = bundle.getFloat(KEY_ACCURACY, DEFAULT_ACCURACY);
      zoom = bundle.getFloat(KEY_ZOOM, DEFAULT_ZOOM);
    } else {
      followSensor = DEFAULT_FOLLOW_SENSOR;
      title = DEFAULT_TITLE;
      snippet = DEFAULT_SNIPPET;
      latitude = DEFAULT_LATITUDE;
      longitude = DEFAULT_LONGITUDE;
      accuracy = DEFAULT_ACCURACY;
      zoom = DEFAULT_ZOOM;
    }
  }

  public void putState(Bundle bundle) {
    bundle.putBoolean(KEY_FOLLOW_SENSOR, followSensor);
    bundle.putString(KEY_TITLE, title);
    bundle.putString(KEY_SNIPPET, snippet);
    bundle.putDouble(KEY_LATITUDE, latitude);
    bundle.putDouble(KEY_LONGITUDE, longitude);
    bundle.putFloat(KEY_ACCURACY, accuracy);
    bundle.putFloat(KEY_ZOOM, zoom);
  }

}
