/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps.model;

public final class CircleOptions {
  LatLng center;
  double radius;
  int fillColor;
  int strokeColor;
  float strokeWidth;

  public CircleOptions center(LatLng c) {
    center = c;
    return this;
  }

  public CircleOptions radius(double r) {
    radius = r;
    return this;
  }

  public CircleOptions fillColor(int color) {
    fillColor = color;
    return this;
  }

  public CircleOptions strokeColor(int color) {
    strokeColor = color;
    return this;
  }

  public CircleOptions strokeWidth(float width) {
    strokeWidth = width;
    return this;
  }
}
