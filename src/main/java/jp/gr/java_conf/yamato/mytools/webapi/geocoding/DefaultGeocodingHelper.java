/*
 * Package-private GeocodingHelper returned by getInstance; each instance serves one request only.
 * The request methods build a JSONGeocodingRequest from their arguments plus the stored language,
 * then fetch results through the inherited cache. The getters then read those results and fall
 * back to empty text, zero or null when there are none.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

class DefaultGeocodingHelper extends GeocodingHelper {
	/**
	 * Starts as the language code of the JVM default locale; setLanguage must be called before the
	 * request to take effect.
	 */
	private String mLanguage;
	private GeocodingRequest mRequest;
	private GeocodingResults mResults;
	/**
	 * Set in a finally block, so even a failed build uses up the instance, and any later request
	 * throws.
	 */
	private boolean isRequested;
	DefaultGeocodingHelper() {
		mLanguage = Locale.getDefault().getLanguage();
		isRequested = false;
	}
	@Override
	public void setLanguage(String language) {
		mLanguage = language;
	}
	@Override
	public URL getURL() {
		return mRequest != null ? mRequest.getURL() : null;
	}
	@Override
	public boolean request(String address, boolean sensor) {
		return rawRequest(address, null, null, sensor, null, mLanguage, null);
	}
	@Override
	public boolean request(String address, Bounds bounds, boolean sensor) {
		return rawRequest(address, null, null, sensor, bounds, mLanguage, null);
	}
	@Override
	public boolean request(Location latlng, boolean sensor) {
		return rawRequest(null, latlng, null, sensor, null, mLanguage, null);
	}
	/**
	 * The public request methods always pass null for components and region.
	 */
	private boolean rawRequest(String address, Location latlng, Component[] components, boolean sensor, Bounds bounds, String language, String region) {
		if (isRequested) {
			throw new IllegalStateException();
		}
		try {
			JSONGeocodingRequest.Builder builder = JSONGeocodingRequest.getBuilder();
			builder.setAddress(address);
			builder.setLatLng(latlng);
			builder.setComponents(components);
			builder.setSensor(sensor);
			builder.setBounds(bounds);
			builder.setLanguage(language);
			builder.setRegion(region);
			mRequest = builder.build();
			mResults = getCached(mRequest);
			// Returns true even when the fetch failed, because getCached reports that as null
			// results; getResultCount then gives 0.
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} finally {
			isRequested = true;
		}
	}
	@Override
	public String getResultText() {
		return mResults != null ? mResults.getText() : "";
	}
	@Override
	public int getResultCount() {
		return mResults != null ? mResults.count() : 0;
	}
	@Override
	public String getAddress(int index) {
		// The spec uses the builder's defaults.
		return getAddress(index, AddressSpec.getBuilder().build());
	}
	@Override
	public String getAddress(int index, AddressSpec spec) {
		// Without results the address is empty.
		return mResults != null ? spec.compose(mResults.getAddressComponents(index)) : "";
	}
	@Override
	public String getFormattedAddress(int index) {
		return mResults != null ? mResults.getFormattedAddress(index) : "";
	}
	@Override
	public Geometry getGeometry(int index) {
		return mResults != null ? mResults.getGeometry(index) : null;
	}
}
