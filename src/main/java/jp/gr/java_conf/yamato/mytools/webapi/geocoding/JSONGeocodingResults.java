/*
 * Parses a Geocoding API JSON response once in the constructor, then converts each result on
 * request into its types, formatted address, address components and geometry. The constructor
 * accepts the text only when status equals OK, ignoring case, and results is a non-empty array. It
 * also turns JSON parse errors into NoResultsFoundException. Each getter first checks the index
 * against count(), then fills a per-index cache array sized to the result count. Repeated calls
 * for the same index therefore return the same array or object.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGeocodingResults implements GeocodingResults {

	private static final String KEY_FORMATTED_ADDRESS     = "formatted_address";
	private static final String KEY_ADDRESS_COMPONENTS    = "address_components";
	private static final String KEY_ADDRESS_LONG_NAME     = "long_name";
	private static final String KEY_ADDRESS_SHORT_NAME    = "short_name";
	private static final String KEY_TYPES                 = "types";
	/**
	 * Same key as KEY_TYPES, but read inside each address component rather than on the result
	 * itself.
	 */
	private static final String KEY_ADDRESS_TYPES         = "types";
	private static final String KEY_GEOMETRY              = "geometry";
	private static final String KEY_LOCATION              = "location";
	private static final String KEY_LNG                   = "lng";
	private static final String KEY_LAT                   = "lat";
	private static final String KEY_LOCATION_TYPE         = "location_type";
	private static final String KEY_VIEWPORT              = "viewport";
	private static final String KEY_NORTHEAST             = "northeast";
	private static final String KEY_SOUTHWEST             = "southwest";
	private static final String KEY_BOUNDS                = "bounds";

	private JSONObject mJSONRoot;
	private JSONArray mJSONResults;

	private String mJSONText;
	/**
	 * Number of results; the constructor only succeeds when it is at least 1, and checkIndex()
	 * uses it as the exclusive upper bound.
	 */
	private int mCount;

	// cache
	private String[][] mTypesStore;
	private String[] mFormattedAddressStore;
	private AddressComponent[][] mAddressComponentsStore;
	private Geometry[] mGeometryStore;

	public JSONGeocodingResults(String jsonText) throws NoResultsFoundException {

		if (jsonText == null) {
			throw new NoResultsFoundException("json text null");
		}
		mJSONText = jsonText;
		try {

			JSONObject json = new JSONObject(mJSONText);
			// optString gives an empty string when status is absent, so a missing status also
			// fails the OK check and is reported with an empty message.
			String status = json.optString("status").trim();
			if (status == null
					|| !status.equalsIgnoreCase("ok")) {
				throw new NoResultsFoundException(status);
			} else {
				mJSONRoot = json;
			}
			mJSONResults = mJSONRoot.optJSONArray("results");
			if (mJSONResults == null) {
				throw new NoResultsFoundException("json results null");
			}
			mCount = mJSONResults.length();
			if (mCount <= 0) {
				throw new NoResultsFoundException("json results size 0");
			}
			// next, make cache
			mTypesStore = new String[mCount][];
			mFormattedAddressStore = new String[mCount];
			mAddressComponentsStore = new AddressComponent[mCount][];
			mGeometryStore = new Geometry[mCount];
		} catch (JSONException e) {
			throw new NoResultsFoundException(e);
		}
	}

	public JSONObject getRoot() {
		return mJSONRoot;
	}

	@Override
	public String getText() {
		return mJSONText;
	}

	@Override
	public int count() {
		return mCount;
	}

	@Override
	public String[] getTypes(int index) {

		checkIndex(index);

		if (mTypesStore[index] == null) {
			JSONArray jsonTypes = mJSONResults.optJSONObject(index).optJSONArray(KEY_TYPES);
			// A result without types gets a fresh empty array that is not cached, so the lookup is
			// repeated on the next call.
			if (jsonTypes == null) {
				return new String[0];
			}
			String[] inner = new String[jsonTypes.length()];
			for (int i = 0; i < inner.length; i++) {
				inner[i] = jsonTypes.optString(i).trim();
			}
			mTypesStore[index] = inner;
		}
		return mTypesStore[index];
	}

	@Override
	public String getFormattedAddress(int index) {

		checkIndex(index);

		if (mFormattedAddressStore[index] == null) {
			// optString returns an empty string for a missing key, so a result without
			// formatted_address is cached as "".
			String fAddr = mJSONResults.optJSONObject(index).optString(KEY_FORMATTED_ADDRESS).trim();
			if (fAddr == null) {
				return "";
			}
			mFormattedAddressStore[index] = fAddr;
		}
		return mFormattedAddressStore[index];
	}

	@Override
	public AddressComponent[] getAddressComponents(int index) {

		checkIndex(index);

		if (mAddressComponentsStore[index] == null) {
			JSONArray jsonAcs = mJSONResults.optJSONObject(index).optJSONArray(KEY_ADDRESS_COMPONENTS);
			if (jsonAcs == null) {
				return new AddressComponent[0];
			}
			AddressComponent[] inner = new AddressComponent[jsonAcs.length()];
			for (int i = 0; i < inner.length; i++) {
				JSONObject jsonAc = jsonAcs.optJSONObject(i);
				if (jsonAc == null) {
					// A non-object entry leaves a null slot, so the returned array can contain
					// null elements.
					inner[i] = null;
				} else {
					JSONArray jsonTypes = jsonAc.optJSONArray(KEY_ADDRESS_TYPES);
					// Stays null, not empty, when the component has no types array.
					String[] types = null;
					if (jsonTypes != null) {
						types = new String[jsonTypes.length()];
						for (int j = 0; j < types.length; j++) {
							types[j] = jsonTypes.optString(j).trim();
						}
					}
					AddressComponent ac = new AddressComponent(
							jsonAc.optString(KEY_ADDRESS_LONG_NAME).trim(),
							jsonAc.optString(KEY_ADDRESS_SHORT_NAME).trim(),
							types
					);
					inner[i] = ac;
				}
			}
			mAddressComponentsStore[index] = inner;
		}
		return mAddressComponentsStore[index];
	}

	@Override
	public Geometry getGeometry(int index) {

		checkIndex(index);

		if (mGeometryStore[index] == null) {
			JSONObject jsonGeo = mJSONResults.optJSONObject(index).optJSONObject(KEY_GEOMETRY);
			// A result without geometry returns null and is not cached.
			if (jsonGeo == null) {
				System.out.println("null");
				return null;
			}
			Location location = null;
			JSONObject jsonLoc = jsonGeo.optJSONObject(KEY_LOCATION);
			if (jsonLoc != null) {
				// A missing or non-numeric coordinate defaults to 0 instead of failing.
				double lat = jsonLoc.optDouble(KEY_LAT, 0);
				double lng = jsonLoc.optDouble(KEY_LNG, 0);
				location = new Location(lat, lng);
			}
			String locationType = jsonGeo.optString(KEY_LOCATION_TYPE).trim();
			Bounds viewport = null;
			JSONObject jsonVp = jsonGeo.optJSONObject(KEY_VIEWPORT);
			if (jsonVp != null) {
				JSONObject jsonSw = jsonVp.optJSONObject(KEY_SOUTHWEST);
				JSONObject jsonNe = jsonVp.optJSONObject(KEY_NORTHEAST);
				// The viewport is built only when both corners are present; otherwise it stays
				// null while location and bounds are still read.
				if (jsonSw != null && jsonNe != null) {
					double swLat = jsonSw.optDouble(KEY_LAT, 0);
					double swLng = jsonSw.optDouble(KEY_LNG, 0);
					double neLat = jsonNe.optDouble(KEY_LAT, 0);
					double neLng = jsonNe.optDouble(KEY_LNG, 0);
					viewport = new Bounds(
							new Location(swLat, swLng),
							new Location(neLat, neLng));
				}
			}
			Bounds bounds = null;
			JSONObject jsonBd = jsonGeo.optJSONObject(KEY_BOUNDS);
			if (jsonBd != null) {
				JSONObject jsonSw = jsonBd.optJSONObject(KEY_SOUTHWEST);
				JSONObject jsonNe = jsonBd.optJSONObject(KEY_NORTHEAST);
				if (jsonSw != null && jsonNe != null) {
					double swLat = jsonSw.optDouble(KEY_LAT, 0);
					double swLng = jsonSw.optDouble(KEY_LNG, 0);
					double neLat = jsonNe.optDouble(KEY_LAT, 0);
					double neLng = jsonNe.optDouble(KEY_LNG, 0);
					bounds = new Bounds(
							new Location(swLat, swLng),
							new Location(neLat, neLng));
				}
			}
			// location, viewport and bounds may each be null here; locationType is empty when
			// absent.
			mGeometryStore[index] = new Geometry(location, locationType, viewport, bounds);
		}
		return mGeometryStore[index];
	}

	/**
	 * Throws IndexOutOfBoundsException for any index outside 0 to count() - 1, e.g. index 3 when
	 * there are 3 results.
	 */
	private void checkIndex(int index) {
		if (index < 0 || index >= mCount) {
			throw new IndexOutOfBoundsException();
		}
	}
}
