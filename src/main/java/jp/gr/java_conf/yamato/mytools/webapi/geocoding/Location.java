package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

/**
 * 緯度(lat)と経度(lng)の座標。<br>
 */
public class Location {
	public final double lat;
	public final double lng;
	/**
	 * コンストラクタ。
	 * @param lat 緯度
	 * @param lng 経度
	 */
	public Location(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}
}
