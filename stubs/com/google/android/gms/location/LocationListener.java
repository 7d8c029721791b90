/* Stand-in for Google Play services (not served by any registry here): only what this app calls. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
  void onLocationChanged(Location location);
}
