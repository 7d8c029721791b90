package jp.gr.java_conf.yamato.android.mylocations.geocoding;

import java.util.List;

/**
 * ジオコーディングを行う為の、簡易インターフェースです。
 */
public interface SimpleGeocoding {

	/**
	 * 指定された緯度・経度で住所を取得します。
	 * @param latitude				緯度
	 * @param longitude			経度
	 * @return ジオコーディング結果
	 */
	public List<SimpleAddress> getSimpleAddresses(double latitude,
                                                double longitude);

	/**
	 * 指定された地名から住所を取得します。
	 * @param locationName			地名
	 * @return ジオコーディング結果
	 */
	public List<SimpleAddress> getSimpleAddresses(String locationName);

	/**
	 * 指定された地名から住所を取得します。
	 * 緯度・経度で四角形のエリアを指定し、
	 * そのエリア内にある結果を返します。
	 * @param locationName			地名
	 * @param lowerLeftLatitude	左下緯度
	 * @param lowerLeftLongitude	左下経度
	 * @param upperRightLatitude	右上緯度
	 * @param upperRightLongitude	右上経度
	 * @return ジオコーディング結果
	 */
	public List<SimpleAddress> getSimpleAddresses(String locationName,
                                                double lowerLeftLatitude,
                                                double lowerLeftLongitude,
                                                double upperRightLatitude,
                                                double upperRightLongitude);

}
