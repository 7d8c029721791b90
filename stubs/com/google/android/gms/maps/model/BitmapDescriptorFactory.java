/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
  public static final float HUE_RED = 0.0f;
  public static final float HUE_ORANGE = 30.0f;
  public static final float HUE_YELLOW = 60.0f;
  public static final float HUE_GREEN = 120.0f;
  public static final float HUE_CYAN = 180.0f;
  public static final float HUE_AZURE = 210.0f;
  public static final float HUE_BLUE = 240.0f;
  public static final float HUE_VIOLET = 270.0f;

  private BitmapDescriptorFactory() {}

  public static BitmapDescriptor defaultMarker(float hue) {
    return new BitmapDescriptor(hue, 0);
  }

  public static BitmapDescriptor fromResource(int resourceId) {
    return new BitmapDescriptor(Float.NaN, resourceId);
  }
}
