package jp.gr.java_conf.yamato.android.mylocations.geocoding;

/**
 * ジオコーダーが返す各住所に関する情報です。
 * すべてを含むわけではなく、必要なものだけを含みます。
 */
public class SimpleAddress {

	/** 住所。 */
	public final String address;

	/** 座標情報を持っているかどうかを示します。 */
	public final boolean hasCoordinates;

	/** 緯度。 */
	public final double latitude;

	/** 経度。 */
	public final double longitude;


	/**
	 * 住所情報をセットして初期化します。
	 * @param address				住所
	 * @param hasCoordinates		座標情報を持っているかどうか
	 * @param latitude				緯度
	 * @param longitude				経度
	 */
	public SimpleAddress(String address, boolean hasCoordinates, double latitude, double longitude) {
		// Both geocoders pass 0 for latitude and longitude when hasCoordinates is false, so check
		// the flag before using them.
		this.address = address;
		this.hasCoordinates = hasCoordinates;
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
