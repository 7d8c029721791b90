/*
 * Reverse-geocodes one latitude/longitude pair and prints each result's address as shaped by an
 * AddressSpec. The spec leaves out the postal_code and country types. It also sets a group of
 * three sublocality levels to be joined by a fullwidth hyphen-minus.
 */
package trial.mytools.webapi.geocoding;

import jp.gr.java_conf.yamato.mytools.webapi.geocoding.AddressSpec;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingHelper;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Location;

/**
 * GeocodingHelperの試用
 *
 */
public class GeocodingHelperTrial3 {
    public static void main(String[] args) {
        Location latlng = new Location(35.44706933849653, 139.3746879324317);
        AddressSpec spec = AddressSpec.getBuilder()
                .setExcludingTypes("postal_code","country")
                .setOrder(1)
                .setGroups(new AddressSpec.TypeGroup[]{
                        new AddressSpec.TypeGroup(new String[]{"sublocality_level_2","sublocality_level_3","sublocality_level_4"},"\uff0d")
                        })
                .build();
        GeocodingHelper helper = GeocodingHelper.getInstance();
        helper.request(latlng, false);
        System.out.println(helper.getURL().toExternalForm());
        System.out.println(helper.getResultText());
        for(int i=0;i<helper.getResultCount();i++){
            // The same spec is applied to every result index from 0 up to the result count.
            System.out.println(helper.getAddress(i, spec));
        }
    }
}
