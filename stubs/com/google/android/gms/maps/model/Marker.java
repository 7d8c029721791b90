/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps.model;

/** A marker on the map, kept with its options; equal only to itself. */
public final class Marker {
  private LatLng mPosition;
  private final String mTitle;
  private final BitmapDescriptor mIcon;
  private final boolean mDraggable;
  private boolean mInfoWindowShown;

  public Marker(MarkerOptions options) {
    mPosition = options.position;
    mTitle = options.title;
    mIcon = options.icon;
    mDraggable = options.draggable;
  }

  public LatLng getPosition() {
    return mPosition;
  }

  public void setPosition(LatLng latLng) {
    mPosition = latLng;
  }

  public String getTitle() {
    return mTitle;
  }

  public BitmapDescriptor getIcon() {
    return mIcon;
  }

  public boolean isDraggable() {
    return mDraggable;
  }

  public void showInfoWindow() {
    mInfoWindowShown = true;
  }

  public boolean isInfoWindowShown() {
    return mInfoWindowShown;
  }
}
