/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps.model;

/** A circle on the map, kept with its options. */
public final class Circle {
  private LatLng mCenter;
  private double mRadius;
  private int mFillColor;
  private int mStrokeColor;
  private float mStrokeWidth;

  public Circle(CircleOptions options) {
    mCenter = options.center;
    mRadius = options.radius;
    mFillColor = options.fillColor;
    mStrokeColor = options.strokeColor;
    mStrokeWidth = options.strokeWidth;
  }

  public LatLng getCenter() {
    return mCenter;
  }

  public void setCenter(LatLng center) {
    mCenter = center;
  }

  public double getRadius() {
    return mRadius;
  }

  public void setRadius(double radius) {
    mRadius = radius;
  }

  public int getFillColor() {
    return mFillColor;
  }

  public void setFillColor(int color) {
    mFillColor = color;
  }

  public void setStrokeColor(int color) {
    mStrokeColor = color;
  }

  public void setStrokeWidth(float width) {
    mStrokeWidth = width;
  }
}
