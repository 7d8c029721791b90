package jp.gr.java_conf.yamato.android.mylocations;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoding service under Robolectric: answers what the run gives it, for positions
 * and for names within a box alike (Robolectric's own shadow leaves the box search to a service
 * it lacks).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

  static List<Address> answer = new ArrayList<Address>();

  @Implementation
  protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
    listener.onGeocode(answer);
  }

  @Implementation
  protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
      double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
    listener.onGeocode(answer);
  }
}
