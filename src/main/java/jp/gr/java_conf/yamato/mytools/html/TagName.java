/*
 * Interns tag names: get lowercases with the English locale and returns one shared instance per
 * name from a static pool, so the inherited equals and == both act as a case-insensitive
 * comparison. Close tags are pooled under their slash-prefixed name, and isCloseTag strips the
 * slash to match the opener.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * タグ名をラップするクラス。
 *　タグ名が大文字小文字で異なることなく択一的に扱うためのクラスである。
 * 　TagNameプールを内部的に保持しており、名称が同一であることと参照が同一であることが同値な関係にある。
 */
public final class TagName {

	/**
	 * Static initializers run in textual order, so the pool must come before the constants below,
	 * which call get.
	 */
	private static Map<String, TagName> pool = new HashMap<String, TagName>();
	
	/** noscriptタグ */
	public static final TagName NOSCRIPT = get("noscript");
	
	/** scriptタグ */
	public static final TagName SCRIPT = get("script");
	
	/** styleタグ */
	public static final TagName STYLE = get("style");
	
	/** titleタグ */
	public static final TagName TITLE = get("title");
	
	private static final Set<TagName> TITLE_META = new HashSet<TagName>();
	static {
		TITLE_META.add(NOSCRIPT);
		TITLE_META.add(SCRIPT);
		TITLE_META.add(STYLE);
		TITLE_META.add(TITLE);
	}
	
	/**
	 * 指定された名称のタグオブジェクトを返す。
	 * @param s 名称
	 * @return　TagNameオブジェクト
	 */
	public static TagName get(String s) {
		String tag = s.toLowerCase(Locale.ENGLISH);
		TagName name;
		if (! pool.containsKey(tag)) {
			name = new TagName(tag);
			pool.put(tag, name);
		} else {
			name = pool.get(tag);
		}
		return name;
	}
	
	private final String tagName;
	
	private TagName(String s) {
		this.tagName = s;
	}
	
	/**
	 * このタグはtnに対して閉じタグであるか
	 * @param tn 比較対象のタグ
	 * @return tnの閉じタグならtrue
	 */
	public boolean isCloseTag(TagName tn) {
		// For example get("/TD").isCloseTag(get("td")) is true, while a name without a leading
		// slash is never a close tag.
		if (this.tagName.startsWith("/")) {
			String temp = this.tagName.substring(1);
			return get(temp).equals(tn);
		} else {
			return false;
		}
	}
	
	/**
	 * タイトル、メタ属性のいずれかであるかどうか
	 * @return タイトル、メタ属性のいずれかであればtrueを返す
	 */
	public boolean isMeta() {
		// Membership goes by pooled instance and covers only noscript, script, style and title.
		return TITLE_META.contains(this);
	}
	
	/**
	 * 基礎となる文字列を返す
	 */
	@Override
	public String toString() {
		return this.tagName;
	}
}
