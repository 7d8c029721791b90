/*
 * Wraps a Play Services LocationClient for a host activity that must implement LocationListener,
 * which receives the updates. Request parameters come from saved state, else from the fragment
 * arguments, else from defaults, and are built into one LocationRequest in onCreate. The
 * connection follows the fragment lifecycle: connect on resume, disconnect on pause.
 * mRequestUpdate remembers whether the caller wants updates, so a request made before the
 * connection is ready is applied in onConnected; onPause clears it, so updates must be requested
 * again after each resume.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.Activity;
import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class LocationClientFragment extends Fragment implements GooglePlayServicesClient.ConnectionCallbacks,
    GooglePlayServicesClient.OnConnectionFailedListener {
  public static final String TAG = "LocationClientFragment";

  private LocationClient mLocationClient;
  private LocationRequest mLocationRequest;
  private LocationListener mLocationListener;

  /**
   * True between requestLocationUpdates and removeLocationUpdates or onPause; read by onConnected.
   */
  private boolean mRequestUpdate = false;

  // Location request parameters
  public static final String KEY_INTERVAL = "key_interval";
  public static final String KEY_FASTEST_INTERVAL = "key_fastest_interval";
  public static final String KEY_NUM_UPDATES = "key_num_updates";
  public static final String KEY_PRIORITY = "key_priority";

  /**
   * Intervals are in milliseconds. A value of zero or less is not applied by
   * createLocationRequest, so DEFAULT_NUM_UPDATES of 0 leaves the LocationRequest's own update
   * count in place.
   */
  public static final long DEFAULT_INTERVAL = 5000;
  public static final long DEFAULT_FASTEST_INTERVAL = 1000;
  public static final int DEFAULT_NUM_UPDATES = 0;
  public static final int DEFAULT_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

  private long mInterval;
  private long mFastestInterval;
  private int mNumUpdates;
  private int mPriority;

  @Override
  public void onAttach(Activity act) {
    super.onAttach(act);
    AppTools.logD(TAG, "onAttach");
    try {
      // A host that is not a LocationListener fails here with a ClassCastException naming the
      // activity.
      mLocationListener = (LocationListener) act;
    } catch (ClassCastException e) {
      throw new ClassCastException(act.toString() + " must implement com.google.android.gms.location.LocationListener"); //$NON-NLS-1$
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppTools.logD(TAG, "onCreate");

    // Saved state wins over arguments, so values written in onSaveInstanceState survive
    // recreation.
    if (savedInstanceState != null) {
      setParameters(savedInstanceState);
    } else {
      setParameters(getArguments());
    }

    // Create a LocationRequest object
    createLocationRequest();

    // Create a new location client with context, connectionCallbacks, connectionFailedListener
    mLocationClient = new LocationClient(getActivity(), this, this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    AppTools.logD(TAG, "onSaveInstanceState");
    outState.putLong(KEY_INTERVAL, mInterval);
    outState.putLong(KEY_FASTEST_INTERVAL, mFastestInterval);
    outState.putInt(KEY_NUM_UPDATES, mNumUpdates);
    outState.putInt(KEY_PRIORITY, mPriority);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppTools.logD(TAG, "onResume");
    // Avoids a second connect while one is already in progress or done.
    if (!mLocationClient.isConnecting() && !mLocationClient.isConnected()) {
      mLocationClient.connect();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    AppTools.logD(TAG, "onPause");
    // Cleared before disconnecting so the reconnect in the next onResume does not restart updates
    // by itself.
    mRequestUpdate = false;

    // disconnect location updates
    if (mLocationClient.isConnected()) {
      mLocationClient.removeLocationUpdates(mLocationListener);
      mLocationClient.disconnect();
    }
  }

  @Override
  public void onConnected(Bundle dataBundle) {
    AppTools.logD(TAG, "onConnected");
    // Applies a request made while the client was not yet connected.
    if (mRequestUpdate) {
      // LocationListenerで受信開始
      mLocationClient.requestLocationUpdates(mLocationRequest, mLocationListener);
    }
  }

  @Override
  public void onDisconnected() {
    AppTools.logD(TAG, "onDisconnected");
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    AppTools.logD(TAG, "onConnectionFailed");
  }

  public boolean isConnected() {
    return mLocationClient.isConnected();
  }

  /**
   * Safe to call before the connection is up: the flag makes onConnected start the updates later.
   */
  public void requestLocationUpdates() {
    mRequestUpdate = true;
    if (mLocationClient.isConnected()) {
      // LocationListenerで受信開始
      mLocationClient.requestLocationUpdates(mLocationRequest, mLocationListener);
    }
  }

  public void removeLocationUpdates() {
    mRequestUpdate = false;
    if (mLocationClient.isConnected()) {
      mLocationClient.removeLocationUpdates(mLocationListener);
    }
  }

  public Location getLastLocation() {
    // Null whenever the client is not connected.
    return mLocationClient.isConnected() ? mLocationClient.getLastLocation() : null;
  }

  /**
   * Each missing key falls back to its own default; a null bundle shows a toast and uses all
   * defaults.
   */
  private void setParameters(Bundle args) {
    if (args != null) {
      mInterval = args.getLong(KEY_INTERVAL, DEFAULT_INTERVAL);
      mFastestInterval = args.getLong(KEY_FASTEST_INTERVAL, DEFAULT_FASTEST_INTERVAL);
      mNumUpdates = args.getInt(KEY_NUM_UPDATES, DEFAULT_NUM_UPDATES);
      mPriority = args.getInt(KEY_PRIORITY, DEFAULT_PRIORITY);
    } else {
      Toast.makeText(getActivity(), "The location request parameters is default value.", Toast.LENGTH_SHORT).show();

      mInterval = DEFAULT_INTERVAL;
      mFastestInterval = DEFAULT_FASTEST_INTERVAL;
      mNumUpdates = DEFAULT_NUM_UPDATES;
      mPriority = DEFAULT_PRIORITY;
    }
  }

  /**
   * Interval, fastest interval and update count are set only when positive; priority is always
   * set.
   */
  private void createLocationRequest() {
    mLocationRequest = LocationRequest.create();

    if (mInterval > 0) {
      mLocationRequest.setInterval(mInterval);
      AppTools.logD(TAG, String.format("setting: interval = %d\n", mInterval));
    }
    if (mFastestInterval > 0) {
      mLocationRequest.setFastestInterval(mFastestInterval);
      AppTools.logD(TAG, String.format("setting: fastest interval = %d\n", mFastestInterval));
    }
    if (mNumUpdates > 0) {
      mLocationRequest.setNumUpdates(mNumUpdates);
      AppTools.logD(TAG, String.format("setting: num updates = %d\n", mNumUpdates));
    }
    mLocationRequest.setPriority(mPriority);
    AppTools.logD(TAG, String.format("setting: priority = %d\n", mPriority));
  }
}
