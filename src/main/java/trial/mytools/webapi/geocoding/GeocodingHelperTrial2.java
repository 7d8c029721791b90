/*
 * Geocodes a text query with a bounding box and the language setting cleared. It prints the
 * request URL and the raw result, then the formatted address and coordinates of every result.
 */
package trial.mytools.webapi.geocoding;

import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Bounds;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingHelper;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Geometry;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Location;

/**
 * GeocodingHelperの試用
 *
 */
public class GeocodingHelperTrial2 {
    public static void main(String[] args) {
        // The first corner has the smaller latitude and longitude (35.447069 below 35.451733,
        // 139.374687 below 139.381182), so it is the south-west one.
        Bounds bounds = new Bounds(new Location(35.447069,139.374687), new Location(35.451733,139.381182));
        GeocodingHelper helper = GeocodingHelper.getInstance();
        helper.setLanguage(null);
        helper.request("ローソン　海老名", bounds, false);
        System.out.println(helper.getURL().toExternalForm());
        System.out.println(helper.getResultText());
        for(int i=0;i<helper.getResultCount();i++){
            System.out.println("--------------------------------------------------");
            System.out.println(helper.getFormattedAddress(i));
            Geometry geo = helper.getGeometry(i);
            // Coordinates print only when a result has both a geometry and a location.
            if(geo != null && geo.location != null){
                System.out.println(geo.location.lat + "," + geo.location.lng);
            }
        }
    }
}
