/* Stand-in for Google Play services (not served by any registry here): only what this app calls. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects at once and takes its fixes from Android's LocationManager (the device), over every
 * enabled provider; the last location is the newest fix any provider holds.
 */
public class LocationClient implements GooglePlayServicesClient {
  private final LocationManager mManager;
  private final ConnectionCallbacks mCallbacks;
  private final Map<LocationListener, android.location.LocationListener> mListeners =
      new HashMap<LocationListener, android.location.LocationListener>();
  private boolean mConnected;

  /**
   * The failure listener is dropped, so onConnectionFailed is never called here.
   */
  public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
    mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    mCallbacks = callbacks;
  }

  /**
   * This calls onConnected with a null hint before returning, unlike Google Play services, whose
   * client connects asynchronously and reports later.
   */
  public void connect() {
    mConnected = true;
    mCallbacks.onConnected(null);
  }

  public void disconnect() {
    mConnected = false;
  }

  public boolean isConnected() {
    return mConnected;
  }

  public boolean isConnecting() {
    return false;
  }

  public Location getLastLocation() {
    Location last = null;
    for (String provider : mManager.getProviders(true)) {
      Location l = mManager.getLastKnownLocation(provider);
      if (l != null && (last == null || l.getTime() > last.getTime())) {
        last = l;
      }
    }
    return last;
  }

  public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
    removeLocationUpdates(listener);
    android.location.LocationListener l = new android.location.LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
      }
    };
    mListeners.put(listener, l);
    for (String provider : mManager.getProviders(true)) {
      mManager.requestLocationUpdates(provider, request.fastestInterval, 0, l, Looper.getMainLooper());
    }
  }

  public void removeLocationUpdates(LocationListener listener) {
    android.location.LocationListener l = mListeners.remove(listener);
    if (l != null) {
      mManager.removeUpdates(l);
    }
  }
}
