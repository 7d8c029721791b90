/*
 * Geocodes two address strings with GeocodingHelper, the second more complete than the first, and
 * prints the request URL, the raw result and the first formatted address.
 */
package trial.mytools.webapi.geocoding;

import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingHelper;

/**
 * GeocodingHelperの試用
 *
 */
public class GeocodingHelperTrial1 {
    public static void main(String[] args) {
        GeocodingHelper helper = GeocodingHelper.getInstance();
        helper.request("見本町１－２－３",false);
        System.out.println(helper.getURL().toExternalForm());
        // The formatted address is read only when there is at least one result, so index 0 is
        // never asked of an empty result.
        if(helper.getResultCount() > 0){
            System.out.println(helper.getResultText());
            System.out.println(helper.getFormattedAddress(0));
        }
        GeocodingHelper helper2 = GeocodingHelper.getInstance();
        helper2.request("東京都架空市見本町１－２－３",false);
        if(helper2.getResultCount() > 0){
            System.out.println(helper2.getFormattedAddress(0));
        }
    }
}
