package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

/**
 * 南西(southwest)と北東(northeast)の境界座標。<br>
 */
public class Bounds {
	public final Location southwest;
	public final Location northeast;
	/**
	 * コンストラクタ。
	 * @param southwest 南西
	 * @param northeast 北東
	 */
	public Bounds(Location southwest, Location northeast) {
		// Both corners are kept as given, and either may be null.
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
