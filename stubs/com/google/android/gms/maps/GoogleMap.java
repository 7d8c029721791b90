/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps what it is given (markers, circles, camera, map type,
 * traffic, UI settings, listeners) for whoever looks, and passes a user's gestures to the
 * listeners.
 */
public class GoogleMap {
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_TERRAIN = 3;
  public static final int MAP_TYPE_HYBRID = 4;

  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  public interface OnMapLoadedCallback {
    void onMapLoaded();
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng point);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnMarkerDragListener {
    void onMarkerDragStart(Marker marker);

    void onMarkerDrag(Marker marker);

    void onMarkerDragEnd(Marker marker);
  }

  private final List<Marker> mMarkers = new ArrayList<Marker>();
  private final List<Circle> mCircles = new ArrayList<Circle>();
  private final UiSettings mUiSettings = new UiSettings();
  private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
  private int mMapType = MAP_TYPE_NORMAL;
  private boolean mTraffic;
  private OnCameraChangeListener mOnCameraChange;
  private OnInfoWindowClickListener mOnInfoWindowClick;
  private OnMapLongClickListener mOnMapLongClick;
  private OnMarkerClickListener mOnMarkerClick;
  private OnMarkerDragListener mOnMarkerDrag;

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    mMarkers.add(marker);
    return marker;
  }

  public Circle addCircle(CircleOptions options) {
    Circle circle = new Circle(options);
    mCircles.add(circle);
    return circle;
  }

  public void clear() {
    mMarkers.clear();
    mCircles.clear();
  }

  public void moveCamera(CameraUpdate update) {
    mCamera = update.applyTo(mCamera);
    if (mOnCameraChange != null) {
      mOnCameraChange.onCameraChange(mCamera);
    }
  }

  /**
   * The camera jumps at once, and the change listener fires before this returns; the real map
   * animates the move over time.
   */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public CameraPosition getCameraPosition() {
    return mCamera;
  }

  public void setMapType(int type) {
    mMapType = type;
  }

  public int getMapType() {
    return mMapType;
  }

  public void setTrafficEnabled(boolean enabled) {
    mTraffic = enabled;
  }

  public boolean isTrafficEnabled() {
    return mTraffic;
  }

  public UiSettings getUiSettings() {
    return mUiSettings;
  }

  /** Nothing is there to render, so the map has loaded as soon as someone asks. */
  public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    if (callback != null) {
      callback.onMapLoaded();
    }
  }

  public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    mOnMapLongClick = listener;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    mOnMarkerClick = listener;
  }

  public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    mOnMarkerDrag = listener;
  }

  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    mOnCameraChange = listener;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    mOnInfoWindowClick = listener;
  }

  // What the screen shows, and a user's gestures on it.

  public List<Marker> getMarkers() {
    // This returns a copy, so callers can't change the map's own list; the real GoogleMap has no
    // such accessor.
    return new ArrayList<Marker>(mMarkers);
  }

  public List<Circle> getCircles() {
    return new ArrayList<Circle>(mCircles);
  }

  public void longClick(LatLng point) {
    if (mOnMapLongClick != null) {
      mOnMapLongClick.onMapLongClick(point);
    }
  }

  public void clickMarker(Marker marker) {
    if (mOnMarkerClick == null || !mOnMarkerClick.onMarkerClick(marker)) {
      marker.showInfoWindow();
    }
  }

  public void clickInfoWindow(Marker marker) {
    if (mOnInfoWindowClick != null) {
      mOnInfoWindowClick.onInfoWindowClick(marker);
    }
  }

  /** A long press on a draggable marker, a drag to the point, and the release. */
  public void dragMarker(Marker marker, LatLng to) {
    if (!marker.isDraggable()) {
      return;
    }
    if (mOnMarkerDrag != null) {
      mOnMarkerDrag.onMarkerDragStart(marker);
    }
    marker.setPosition(to);
    if (mOnMarkerDrag != null) {
      mOnMarkerDrag.onMarkerDrag(marker);
      mOnMarkerDrag.onMarkerDragEnd(marker);
    }
  }
}
