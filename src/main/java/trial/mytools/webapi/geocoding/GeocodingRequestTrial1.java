/*
 * Builds a reverse-geocoding request for one latitude/longitude pair with the sensor flag off,
 * runs it, and dumps every part of every result. For each result it prints the types, the
 * formatted address, each address component with its long name, short name and types, then the
 * geometry. The geometry covers the location, location type, viewport and bounds. An I/O failure
 * and a no-results condition are caught separately, and each prints its stack trace.
 */
package trial.mytools.webapi.geocoding;

import java.io.IOException;

import jp.gr.java_conf.yamato.mytools.StringTools;
import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.AddressComponent;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Bounds;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingRequest;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingResults;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Geometry;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.JSONGeocodingRequest;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Location;

/**
 * GeocodingRequestの試用
 *
 */
public class GeocodingRequestTrial1 {
    public static void main(String[] args) {
        try{
            // The builder collects the coordinates and sensor flag, and build turns them into a
            // request; nothing is sent until execute.
            GeocodingRequest request = JSONGeocodingRequest.getBuilder()
                    .setLatLng(new Location(35.6913753, 139.6998488))
                    .setSensor(false)
                    .build();
            // All printed data comes from this one result object; the request is not sent again
            // while the results are read.
            GeocodingResults results = request.execute();
            // The URL is printed after execute, from the request that was actually sent.
            System.out.println(request.getURL().toExternalForm());
            System.out.println(results.count());
            System.out.println(results.getText());
            // Each result index from 0 to count minus one gets its own block of output.
            for(int i=0;i<results.count();i++){
                AddressComponent[] addrs = results.getAddressComponents(i);
                String[] types = results.getTypes(i);
                String fAddr = results.getFormattedAddress(i);
                Geometry geometry = results.getGeometry(i);
                System.out.println("----- types -----");
                // The type array is joined into one line of text for printing.
                System.out.println(StringTools.join(types));
                System.out.println("----- formatted address -----");
                System.out.println(fAddr);
                // The component number j is printed with each component, so the parts can be
                // matched to the order the results give them.
                for(int j=0;j<addrs.length;j++){
                    System.out.println("----- No."+j+" -----");
                    System.out.println(addrs[j].longName);
                    System.out.println(addrs[j].shortName);
                    System.out.println(StringTools.join(addrs[j].types));
                }
                System.out.println("----- Geometry -----");
                Location location = geometry.location;
                // Location, viewport and bounds are each checked for null before their fields are
                // read, so a missing part is skipped rather than printed.
                if(location != null){
                    System.out.println("location = " + location.lat + "," + location.lng);
                }
                System.out.println("locationType = " + geometry.locationType);
                Bounds viewport = geometry.viewport;
                if(viewport != null){
                    // Corners print as south-west then north-east, each as latitude,longitude.
                    System.out.println("viewport sw= " + viewport.southwest.lat + "," + viewport.southwest.lng);
                    System.out.println("viewport ne= " + viewport.northeast.lat + "," + viewport.northeast.lng);
                }
                Bounds bounds = geometry.bounds;
                if(bounds != null){
                    System.out.println("bounds sw= " + bounds.southwest.lat + "," + bounds.southwest.lng);
                    System.out.println("bounds ne= " + bounds.northeast.lat + "," + bounds.northeast.lng);
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }catch(NoResultsFoundException e){
            e.printStackTrace();
        }
    }
}
