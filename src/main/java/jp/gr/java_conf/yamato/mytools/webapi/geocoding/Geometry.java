package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

/**
 * 幾何学的情報。<br>
 */
public class Geometry {
	public final Location location;
	public final String locationType;
	public final Bounds viewport;
	public final Bounds bounds;
	/**
	 * コンストラクタ。
	 * @param location 緯度経度
	 * @param locationType locationの精度のタイプ
	 * @param viewport 推奨ビューポートの南西、北東
	 * @param bounds 結果を表すエリアの境界を表す南西、北東
	 */
	public Geometry(Location location, String locationType, Bounds viewport, Bounds bounds) {
		this.location = location;
		// Only locationType is defaulted, to an empty string. Location, viewport and bounds are
		// kept as given and may be null.
		this.locationType = locationType != null ? locationType : "";
		this.viewport = viewport;
		this.bounds = bounds;
	}
}
