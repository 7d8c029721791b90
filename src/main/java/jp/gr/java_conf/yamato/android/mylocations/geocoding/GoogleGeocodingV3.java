/*
 * Implements the simple geocoding interface through the shared GeocodingHelper web geocoding
 * client, in the language of the configured locale. Each lookup sets the language on the helper
 * instance, sends the request, then reads the results back from that same instance, so the read
 * depends on the helper state left by the request just before it. Every formatted address is split
 * on commas, trimmed, and rejoined by GeocodingTools.composeAddress using this object's delimiter
 * and head/tail trimming. Coordinates are attached when a geometry is present.
 */
package jp.gr.java_conf.yamato.android.mylocations.geocoding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Bounds;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingHelper;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Geometry;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Location;

public class GoogleGeocodingV3
		implements SimpleGeocoding {

	private Locale mLocale;

	private String mDelimiter;

	private int mOmitHead, mOmitTail;


	/**
	 * デフォルトのロケールと共にオブジェクトを初期化します。
	 * @param dlmtr 住所要素を連結する区切り文字
	 * @param omitHead			ジオコーディング結果の要素で、頭から削除する個数。
	 * @param omitTail			ジオコーディング結果の要素で、尻から削除する個数。
	 */
	public GoogleGeocodingV3(String dlmtr,
                           int omitHead,
                           int omitTail) {
		this(Locale.getDefault(), dlmtr, omitHead, omitTail);
	}

	/**
	 * このオブジェクトを初期化します。
	 * @param locale				使用するロケール
	 * @param dlmtr 住所要素を連結する区切り文字
	 * @param omitHead			ジオコーディング結果の要素で、頭から削除する個数。
	 * @param omitTail			ジオコーディング結果の要素で、尻から削除する個数。
	 */
	public GoogleGeocodingV3(Locale locale,
                           String dlmtr,
                           int omitHead,
                           int omitTail) {
		mLocale = locale;
		mDelimiter = dlmtr;
		mOmitHead = omitHead;
		mOmitTail = omitTail;
	}


  @Override
	public List<SimpleAddress> getSimpleAddresses(double latitude, double longitude) {
		GeocodingHelper helper = getGeocodingHelper();
		helper.request(new Location(latitude, longitude), true);
		return makeSimpleAddressList(helper);
	}

  @Override
	public List<SimpleAddress> getSimpleAddresses(String locationName) {
		GeocodingHelper helper = getGeocodingHelper();
		helper.request(locationName, true);
		return makeSimpleAddressList(helper);
	}

  @Override
	public List<SimpleAddress> getSimpleAddresses(String locationName,
			double lowerLeftLatitude, double lowerLeftLongitude,
			double upperRightLatitude, double upperRightLongitude) {
		GeocodingHelper helper = getGeocodingHelper();
		helper.request(locationName, new Bounds(
        new Location(lowerLeftLatitude, lowerLeftLongitude),
        new Location(upperRightLatitude, upperRightLongitude)),
        true);
		return makeSimpleAddressList(helper);
	}


	private GeocodingHelper getGeocodingHelper() {
		GeocodingHelper helper = GeocodingHelper.getInstance();
		// Only the language code of the locale is passed, for example "ja" for Locale.JAPAN.
		helper.setLanguage(mLocale.getLanguage());
		return helper;
	}

	private List<SimpleAddress> makeSimpleAddressList(GeocodingHelper helper) {
		List<SimpleAddress> res = new ArrayList<>();
		// A result count of zero gives an empty list, not null.
		for (int i = 0; i < helper.getResultCount(); i++) {
			// Limit -1 keeps trailing empty fields, so "A, B," splits into three parts with an
			// empty last one, and omitTail counts that part too.
			String[] lines = helper.getFormattedAddress(i).split(",", -1);
			for (int s = 0; s < lines.length; s++) {
				lines[s] = lines[s].trim();
			}
			String address =
          GeocodingTools.composeAddress(lines, mDelimiter, mOmitHead, mOmitTail);

			boolean hasCoordinates = false;
			double latitude = 0, longitude = 0;
			Geometry geo = helper.getGeometry(i);
			// Without a geometry the result keeps hasCoordinates false and zero placeholder
			// coordinates.
			if (geo != null) {
				hasCoordinates = true;
				latitude = geo.location.lat;
				longitude = geo.location.lng;
			}
			res.add(new SimpleAddress(address, hasCoordinates, latitude, longitude));
		}
		return res;
	}

}
