/*
 * Static helpers for map geometry and addresses. The spherical methods use a flat approximation on
 * a sphere of radius EARTH_RADIUS, scaling east-west distance by the cosine of the start latitude,
 * which suits short distances. distanceBetween uses the platform's Location.distanceBetween
 * instead. Every Location and LatLng overload unpacks its coordinates and delegates to the double
 * version.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationTools {
  /**
   * Sphere radius in meters used by the spherical methods.
   */
  public static double EARTH_RADIUS = 6378137.0d/*[m]*/;

  /**
   * Offsets a point by sN meters north and sE meters east. Example: from latitude 60, cos is 0.5,
   * so 1000 m east gives 1000/(6378137*0.5) rad, about 0.01797 degrees of longitude, while 1000 m
   * north gives about 0.00898 degrees of latitude.
   */
  public static LatLng newSphericalLatLng(LatLng from, double sN/*[m]*/, double sE/*[m]*/) {
    double fromLat = (Math.PI) * from.latitude/180.0d;
    double rLat = EARTH_RADIUS;
    double rLng = EARTH_RADIUS * Math.cos(fromLat);
    double latD = sN/rLat;
    double lngD = sE/rLng;
    // 57.29577951308232 is 180/pi, converting the radian offsets back to degrees.
    double toLat = from.latitude + latD * 57.29577951308232d;
    double toLng = from.longitude + lngD * 57.29577951308232d;
    return new LatLng(toLat, toLng);
  }

  public static float sphericalDistanceBetween(Location startLocation, Location endLocation) {
    return sphericalDistanceBetween(
             startLocation.getLatitude(), startLocation.getLongitude(),
             endLocation.getLatitude(), endLocation.getLongitude());
  }

  public static float sphericalDistanceBetween(LatLng start, LatLng end) {
    return sphericalDistanceBetween(start.latitude, start.longitude, end.latitude, end.longitude);
  }

  public static float sphericalDistanceBetween(Location startLocation, LatLng end) {
    return sphericalDistanceBetween(
             startLocation.getLatitude(), startLocation.getLongitude(),
             end.latitude, end.longitude);
  }

  /**
   * Treats the two deltas as a flat right triangle. Example: (0,0) to (0,1) gives lngDiff =
   * 6378137 * 0.0174533, about 111319 m, and latDiff 0, so the result is about 111319.
   * 0.017453292519943295 is pi/180.
   */
  public static float sphericalDistanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
    double startLatRad = 0.017453292519943295d * startLatitude;

    double rLat = EARTH_RADIUS;
    double rLng = EARTH_RADIUS * Math.cos(startLatRad);
    double latDiff = rLat * (0.017453292519943295d * endLatitude - startLatRad);
    double lngDiff = rLng * (0.017453292519943295d * endLongitude - 0.017453292519943295d * startLongitude );

    return (float)Math.sqrt(latDiff*latDiff + lngDiff*lngDiff);
  }

  public static float distanceBetween(Location startLocation, Location endLocation) {
    return distanceBetween(
             startLocation.getLatitude(), startLocation.getLongitude(),
             endLocation.getLatitude(), endLocation.getLongitude());
  }

  public static float distanceBetween(LatLng start, LatLng end) {
    return distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude);
  }

  public static float distanceBetween(Location startLocation, LatLng end) {
    return distanceBetween(
             startLocation.getLatitude(), startLocation.getLongitude(),
             end.latitude, end.longitude);
  }

  /**
   * Location.distanceBetween writes the distance in meters to results[0]; the array has room for
   * the bearings it may also write, which are ignored here.
   */
  public static float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
    float[] results = new float[3];
    Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
    return results[0];
  }

  public static String getAddressByGeocoder(Context context, double latitude, double longitude) {
    StringBuilder strAddr = new StringBuilder();
    Geocoder gcoder = new Geocoder(context, Locale.getDefault());

    try {
      // At most one result is requested. The address lines are joined with no separator. The
      // result is empty when nothing is found (a null or empty list) or the geocoder throws
      // IOException.
      List<Address> lstAddrs = gcoder.getFromLocation(latitude, longitude, 1);
      if (lstAddrs == null) {
        return strAddr.toString();
      }
      for (Address addr : lstAddrs) {
        int idx = addr.getMaxAddressLineIndex();
        // 先頭行(idx==0)は読み飛ばす
        for (int i = 1; i <= idx; i++) {
          strAddr.append(addr.getAddressLine(i));
        }
      }
    } catch (IOException e) {
      // On IOException the user gets a long toast, and the method still returns whatever was
      // built, which is empty here.
      Toast.makeText(context, "Geocoder is not available. Try to reboot your device, and it might be recovered.", Toast.LENGTH_LONG).show();
    }

    return strAddr.toString();
  }
}
