/*
 * Holds one part of a geocoded address, with its long name, short name and type list; the type
 * queries pass that list to ArrayTools.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import jp.gr.java_conf.yamato.mytools.ArrayTools;

/**
 * アドレス・コンポーネント。<br>
 */
public class AddressComponent {
	/**
	 * アドレス・コンポーネントの長い名前(long_name)
	 */
	public final String longName;
	/**
	 * アドレス・コンポーネントの短い名前(short_name)
	 */
	public final String shortName;
	/**
	 * アドレス・コンポーネントのタイプ(types)
	 */
	public final String[] types;
	/**
	 * コンストラクタ。
	 * @param longName アドレス・コンポーネントの長い名前(long_name)
	 * @param shortName アドレス・コンポーネントの短い名前(short_name)
	 * @param types アドレス・コンポーネントのタイプ(types)
	 */
	public AddressComponent(String longName, String shortName, String[] types) {
		// Null arguments become empty strings or an empty array, so the fields are never null and
		// the type checks need no null tests.
		this.longName = longName != null ? longName : "";
		this.shortName = shortName != null ? shortName : "";
		this.types = types != null ? types : new String[0];
	}
	public boolean containsType(String item) {
		return ArrayTools.contains(types, item);
	}
	public boolean containsOneOfTypes(String[] items) {
		return ArrayTools.containsOne(types, items);
	}
	public boolean containsAllTypes(String[] items) {
		return ArrayTools.containsAll(types, items);
	}
}
