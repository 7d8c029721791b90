/*
 * Stand-in for the device's geocoding service (which Robolectric lacks): a Robolectric shadow of
 * android.location.Geocoder, registered for every run in robolectric.properties. Geocoder's
 * synchronous forms and the form by name without a box (which hands on zeros) all go through the
 * two methods below. Their answers are computed on every call from places.tsv beside this file,
 * with the web service's stand-in's matching:
 *
 *   by position   the places nearest the point (within 50 km), nearest first
 *   by name       the places whose name or address holds every word, inside the box if one is given
 *
 * Each Address has the place's address components as its lines, most specific first, and its
 * latitude and longitude. A places file that can't be read is the service's error.
 */
package geocoding;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {

  /** The places file, from the project's folder, where Maven runs the app. */
  static final Path DATA = Paths.get("stubs/geocoding/places.tsv");

  @Implementation
  protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
    try {
      answer(GeocodingServer.nearest(GeocodingServer.read(DATA), latitude, longitude), maxResults, listener);
    } catch (IOException e) {
      listener.onError(e.toString());
    }
  }

  @Implementation
  protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
      double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
      Geocoder.GeocodeListener listener) {
    double[] box = lowerLeftLatitude == 0 && lowerLeftLongitude == 0 && upperRightLatitude == 0 && upperRightLongitude == 0
        ? null : new double[] {lowerLeftLatitude, lowerLeftLongitude, upperRightLatitude, upperRightLongitude};
    try {
      answer(GeocodingServer.named(GeocodingServer.read(DATA), locationName, box), maxResults, listener);
    } catch (IOException e) {
      listener.onError(e.toString());
    }
  }

  private static void answer(List<GeocodingServer.Place> places, int maxResults, Geocoder.GeocodeListener listener) {
    List<Address> addresses = new ArrayList<Address>();
    for (GeocodingServer.Place p : places.subList(0, Math.min(maxResults, places.size()))) {
      Address a = new Address(Locale.getDefault());
      for (int i = 0; i < p.components.length; i++) {
        a.setAddressLine(i, p.components[i][0]);
      }
      a.setLatitude(p.lat);
      a.setLongitude(p.lng);
      addresses.add(a);
    }
    listener.onGeocode(addresses);
  }
}
