/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a point at a zoom, or to a box's centre (no screen here to fit it to). */
public final class CameraUpdate {
  private final LatLng mTarget;
  private final Float mZoom;

  CameraUpdate(LatLng target, Float zoom) {
    mTarget = target;
    mZoom = zoom;
  }

  CameraUpdate(LatLngBounds bounds) {
    this(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
        (bounds.southwest.longitude + bounds.northeast.longitude) / 2), null);
  }

  CameraPosition applyTo(CameraPosition from) {
    return new CameraPosition(mTarget, mZoom != null ? mZoom : from.zoom);
  }
}
