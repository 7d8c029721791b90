/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps;

public class UiSettings {
  private boolean mRotate = true;
  private boolean mTilt = true;

  public void setRotateGesturesEnabled(boolean enabled) {
    mRotate = enabled;
  }

  public boolean isRotateGesturesEnabled() {
    return mRotate;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    mTilt = enabled;
  }

  public boolean isTiltGesturesEnabled() {
    return mTilt;
  }
}
