/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps.model;

/** A marker's icon: the default pin in a hue, or a drawable resource. */
public final class BitmapDescriptor {
  public final float hue;
  public final int resourceId;

  BitmapDescriptor(float hue, int resourceId) {
    this.hue = hue;
    this.resourceId = resourceId;
  }
}
