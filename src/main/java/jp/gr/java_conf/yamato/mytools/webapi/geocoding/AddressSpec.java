/*
 * Turns an array of address components into one string using options set through the Builder:
 * order, excluded types and type groups. compose first reorders the components, then merges the
 * components of each type group into one delimited piece, then joins all pieces with no separator.
 * build hands its Arguments object over as it is, so the builder and every spec built from it
 * share the same options, and later setter calls change those specs too.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.ArrayTools;
import jp.gr.java_conf.yamato.mytools.StringTools;

/**
 * アドレス書式。<br>
 */
public class AddressSpec {
	/** アドレス表記順序：通常 */
	public static final int ORDER_NORMAL = 0;
	/** アドレス表記順序：逆さま */
	public static final int ORDER_REVERSE = 1;
	/** アドレス表記名称：長い **/
	public static final int NAME_TYPE_LONG = 0;
	/** アドレス表記名称：短い **/
	public static final int NAME_TYPE_SHORT = 1;
	/** デフォルトのデリミタ。現在はブランク(""). **/
	public static final String DEFAULT_DELIMITER = "";
	Builder.Arguments mArguments;
	private AddressSpec(Builder.Arguments arguments) {
		mArguments = arguments;
	}
	/**
	 * ビルダを取得する。
	 * @return ビルダ
	 */
	public static Builder getBuilder() {
		return new Builder();
	}
	public String compose(AddressComponent[] components) {
		return StringTools.join(extractSequence(components), "");
	}
	private String[] extractSequence(AddressComponent[] components) {
		List<AddressComponent> reordered = new ArrayList<AddressComponent>();
		int i;
		// 順序を整えておく
		if (mArguments.order == ORDER_NORMAL) {
			for (i = 0; i < components.length; i++) {
				reordered.add(components[i]);
			}
		}
		else {
			// Any order value other than ORDER_NORMAL walks the input from last to first.
			for (i = components.length - 1; i >= 0; i--) {
				reordered.add(components[i]);
			}
		}
		List<String> parts = new ArrayList<String>();
		// Each pass takes the head of reordered, either alone or together with the other
		// components its group collects.
		while (reordered.size() != 0) {
			AddressComponent compo = reordered.get(0);
			TypeGroup grp = pickTypeGroup(compo.types);
			if (grp != null) {
				// 同じグループの要素を連結して１つの文字列にまとめ、その文字列をpartsに追加
				StringBuilder sb = new StringBuilder();
				// Group elements are visited in the group's own order, and each takes the first
				// remaining component of that type. E.g. elements {x,y}, delimiter "-", reordered
				// [P(y), Q(z), R(x)]: x takes R, y takes P, giving "R-P"; Q then stands alone, so
				// compose returns "R-PQ".
				for (i = 0; i < grp.elements.length; i++) {
					for (int j = 0; j < reordered.size(); j++) {
						AddressComponent tmp = reordered.get(j);
						if (tmp.containsType(grp.elements[i])) {
							sb.append(extractName(tmp));
							sb.append(grp.delimiter);
							// 処理したらreorderedから除く
							reordered.remove(tmp);
							break;
						}
					}
				}
				// Removes the delimiter added after the last name; an excluded component still
				// adds an empty name and a delimiter.
				parts.add(sb.toString().substring(0, sb.length() - grp.delimiter.length()));
			}
			else {
				parts.add(extractName(compo));
				reordered.remove(compo);
			}
		}
		return parts.toArray(new String[parts.size()]);
	}
	/**
	 * Groups are tried in array order, and the first one whose containsOne accepts the types wins.
	 */
	private TypeGroup pickTypeGroup(String[] types) {
		for (int i = 0; i < mArguments.groups.length; i++) {
			TypeGroup grp = mArguments.groups[i];
			if (grp.containsOne(types)) {
				return grp;
			}
		}
		return null;
	}
	private String extractName(AddressComponent component) {
		// A component with any excluded type gives an empty name but is still removed from the
		// sequence.
		for (String elm: component.types) {
			if (ArrayTools.contains(mArguments.excludingTypes, elm)) {
				return "";
			}
		}
		// A nameType other than the two constants gives an empty name.
		if (mArguments.nameType == NAME_TYPE_SHORT) {
			return component.shortName;
		}
		else if (mArguments.nameType == NAME_TYPE_LONG) {
			return component.longName;
		}
		else {
			return "";
		}
	}
	/**
	 * ビルダ。<br>
	 */
	public static class Builder {
		Arguments arguments;
		private Builder() {
			arguments = new Arguments();
		}
		/**
		 * アドレス表記順序を設定する。<br>
		 * コンポーネントを逆順に並べたい場合はORDER_REVERSEを指定する。<br>
		 * デフォルトはORDER_NORMAL。<br>
		 * @param order アドレス表記順序
		 * @return Builderオブジェクト
		 */
		public Builder setOrder(int order) {
			arguments.order = order;
			return this;
		}
		/**
		 * 名前表記を省略するアドレス・タイプを指定する。<br>
		 * 部分的に異なるタイプであっても同じ位置情報を表している場合、<br>
		 * どちらか一方を省略するのが好みな場合等に指定する。<br>
		 * デフォルトは空の配列。<br>
		 * @param types　タイプの配列
		 * @return Builderオブジェクト
		 */
		public Builder setExcludingTypes(String... types) {
			// Calling it with no arguments stores an empty array, which clears the exclusions.
			arguments.excludingTypes = types;
			return this;
		}
		/**
		 * 複数のアドレス・タイプを一つのタイプ・グループとして扱う設定をする。<br>
		 * 同じタイプ・グループに属する要素は、グループ内のタイプの並び順で<br>
		 * デリミタを挟んで連結され、一つの文字列にまとめられる。<br>
		 * デフォルトは空の配列。<br>
		 * @param groups タイプ・グループの配列。先に掲載されたグループが優先される。
		 * @return Builderオブジェクト
		 */
		public Builder setGroups(TypeGroup[] groups) {
			arguments.groups = groups;
			return this;
		}
		public AddressSpec build() {
			return new AddressSpec(arguments);
		}
		/**
		 * Defaults are normal order, long names, no exclusions and no groups; AddressSpec reads
		 * these fields directly.
		 */
		private class Arguments {
			int order = ORDER_NORMAL;
			int nameType = NAME_TYPE_LONG;
			String[] excludingTypes = new String[0];
			TypeGroup[] groups = new TypeGroup[0];
		}
	}
	public static class TypeGroup {
		public final String[] elements;
		public final String delimiter;
		/**
		 * コンストラクタ
		 * @param elements 同一フォーマッティング扱いのタイプ
		 * @param delimiter elementsを連結するときのデリミタ
		 */
		public TypeGroup(String[] elements, String delimiter) {
			this.elements = elements;
			this.delimiter = delimiter;
		}
		public boolean contains(String elm) {
			return ArrayTools.contains(elements, elm);
		}
		public boolean containsOne(String[] elms) {
			return ArrayTools.containsOne(elements, elms);
		}
		public boolean containsAll(String[] elms) {
			return ArrayTools.containsAll(elements, elms);
		}
	}
}
