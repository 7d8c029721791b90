/*
 * Implements the simple geocoding interface on top of the platform Geocoder, asking for up to 30
 * matches by coordinates, by place name, or by place name within a latitude/longitude box. Each
 * returned Address has its address lines joined by GeocodingTools.composeAddress, using the
 * configured delimiter and head/tail trimming, and is paired with its coordinates when both are
 * present. An IOException from the Geocoder is printed and turned into a null result, while a null
 * list from the Geocoder becomes an empty list, so callers can tell a failed lookup from one with
 * no matches.
 */
package jp.gr.java_conf.yamato.android.mylocations.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidGeocoder implements SimpleGeocoding {

	private final int MAX_RESULTS = 30;

	private Geocoder mGeocoder;

	private String mDelimiter;

	/**
	 * Counts of address lines dropped from the front and back of each result before they are
	 * joined; see composeAddress.
	 */
	private int mOmitHead, mOmitTail;


	public AndroidGeocoder(Context context,
                         Locale locale,
                         String dlmtr,
                         int omitHead,
                         int omitTail) {
		mGeocoder = new Geocoder(context, locale);
		mDelimiter = dlmtr;
		mOmitHead = omitHead;
		mOmitTail = omitTail;
	}

	public AndroidGeocoder(Context context,
                         String dlmtr,
                         int omitHead,
                         int omitTail) {
		this(context, Locale.getDefault(), dlmtr, omitHead, omitTail);
	}


	@Override
	public List<SimpleAddress> getSimpleAddresses(double latitude,
                                                double longitude) {
		List<SimpleAddress> list;
		try {
			List<Address> addrList = mGeocoder.getFromLocation(latitude, longitude, MAX_RESULTS);
			list = makeSimpleAddressList(addrList);
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public List<SimpleAddress> getSimpleAddresses(String locationName) {
		List<SimpleAddress> list;
		try {
			List<Address> addrList = mGeocoder.getFromLocationName(locationName, MAX_RESULTS);
			list = makeSimpleAddressList(addrList);
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public List<SimpleAddress> getSimpleAddresses(String locationName,
                                                double lowerLeftLatitude,
                                                double lowerLeftLongitude,
                                                double upperRightLatitude,
                                                double upperRightLongitude) {
		List<SimpleAddress> list;
		try {
			List<Address> addrList = mGeocoder.getFromLocationName(locationName,
                                                             MAX_RESULTS,
                                                             lowerLeftLatitude,
                                                             lowerLeftLongitude,
                                                             upperRightLatitude,
                                                             upperRightLongitude);
			list = makeSimpleAddressList(addrList);
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	private List<SimpleAddress> makeSimpleAddressList(List<Address> addrList) {
		List<SimpleAddress> res = new ArrayList<>();
		if (addrList != null) {
			for (Address addr: addrList) {
				List<String> list = new ArrayList<>();
				// getMaxAddressLineIndex is -1 when an Address has no lines, so the loop is
				// skipped and the composed address is empty.
				for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
					list.add(addr.getAddressLine(i));
				}
				String address = GeocodingTools.composeAddress(list.toArray(new String[list.size()]),
                                                       mDelimiter,
                                                       mOmitHead,
                                                       mOmitTail);
				boolean hasCoordinates = false;
				// Zero coordinates are only placeholders; hasCoordinates stays false unless both
				// latitude and longitude are present, so callers must check it before using them.
				double latitude = 0, longitude = 0;
				if (addr.hasLatitude() && addr.hasLongitude()) {
					hasCoordinates = true;
					latitude = addr.getLatitude();
					longitude = addr.getLongitude();
				}
				res.add(new SimpleAddress(address, hasCoordinates, latitude, longitude));
			}
		}
		return res;
	}

}
