/* Stand-in for Google Play services (not served by any registry here): only what this app calls. */
package com.google.android.gms.location;

/** The wished rate of fixes; LocationClient passes the interval to Android's LocationManager. */
public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

  long interval = 3600000;
  long fastestInterval = 600000;
  int numUpdates = Integer.MAX_VALUE;
  int priority = PRIORITY_BALANCED_POWER_ACCURACY;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public LocationRequest setFastestInterval(long millis) {
    fastestInterval = millis;
    return this;
  }

  public LocationRequest setNumUpdates(int n) {
    numUpdates = n;
    return this;
  }

  public LocationRequest setPriority(int p) {
    priority = p;
    return this;
  }
}
