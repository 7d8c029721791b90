package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

/**
 * JSONGeocodingRequest.Builder.setComponents()の引数に指定する要素。<br>
 */
public class Component {
	/**
	 * コンポーネントの種類
	 */
	public final String component;
	/**
	 * コンポーネントの値。
	 */
	public final String value;
	/**
	 * コンストラクタ。
	 * @param component コンポーネントの種類
	 * @param value コンポーネントの値
	 */
	public Component(String component, String value) {
		// Both values are kept as given, without checks. Null is allowed here.
		this.component = component;
		this.value = value;
	}
}
