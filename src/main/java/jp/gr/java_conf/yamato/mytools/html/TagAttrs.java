/*
 * Splits the text of one start tag into its name and a map of attributes. The constructor strips
 * the angle brackets and outer whitespace, then parse pulls words from the inner Tokenizer, which
 * walks trimmed with fromIndex and toIndex and removes one pair of matching outer quotes. Keys are
 * lowercased with the English locale, while the name kept in name and all values keep their case.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * htmlタグの属性情報を表すクラス。
 * ・大文字小文字を区別しない
 * ・値のない属性例） checked
 * ・引用符で囲まれない属性値例） height=100
 * ・引用符で囲まれる属性値に=や半角空白文字が含まれる場合があるので注意すること。
 */
public class TagAttrs 
{
	private String icName;
	private String name;
	private Map<String, String> map;
	private String trimmed;
	private int trimmedLength;
	
	/**
	 * コンストラクタ
	 * @param str 属性値の文字列（'<'で始まり'>'で終わること、'/'は考慮しない）
	 */
	public TagAttrs(String str) 
	{
		if (! str.startsWith("<") || ! str.endsWith(">")) {
			throw new IllegalArgumentException();
		}
		this.name = "";
		this.map = new HashMap<String, String>();
		// For "<>", trimmed is empty, the tokenizer starts at the end, and the name becomes "".
		this.trimmed = str.substring(1, str.length() - 1).trim();
		this.trimmedLength = trimmed.length(); 
		parse();
	}
	
	/**
	 * @return　タグの名称(小文字に変換しない）
	 */
	public String getName() 
	{
		return this.name;
	}
	
	/**
	 * @param name 比較対象タグ名
	 * @return タグ名が一致しているかどうかをtrue,false返す
	 */
	public boolean isTag(String name) 
	{
		return this.icName.equalsIgnoreCase(name);
	}
	
	/**
	 * マップリストから属性値を取り出す（名称は小文字に統一されています）
	 * @param arg 属性名
	 */
	public String get(String arg) 
	{
		return this.map.get(arg.toLowerCase(Locale.ENGLISH));
	}
	
	/**
	 * マップリストの個数を取得
	 * @return 属性の個数
	 */
	public int size() 
	{
		return this.map.size();
	}
	
	/**
	 * マップを取得する
	 * @return 文字列属性名をキ−とする属性値マップ。
	 */
	public Map<String, String> getMap() 
	{
		return Collections.unmodifiableMap(this.map);
	}
	
	/**
	 * 属性付属情報の内側の文字列を属性リストに分離する。
	 */
	private void parse() 
	{
		TagAttrs.Tokenizer tk = new Tokenizer();
		this.name = tk.next();
		this.icName = this.name.toLowerCase(Locale.ENGLISH);
		boolean setval = false;
		String prev = "";
		while (tk.hasNext()) {
			String str = tk.next();
			// Trace for <img height=100 alt="a b">: tokens img, height, =, 100, alt, =, "a b" give
			// height mapped to 100 and alt to a b; each key is first stored mapping to itself and
			// then overwritten when its value follows "=", so a bare word such as checked maps to
			// itself.
			if (str.equals("=")) {
				setval = true;
			} else {
				if (setval) {
					this.map.put(prev.toLowerCase(Locale.ENGLISH), str);
					setval = false;
				} else {
					this.map.put(str.toLowerCase(Locale.ENGLISH), str);
					prev = str;
				}
			}
		}
	}
	
	/**
	 * 文字列トークン分解と引用符を外します
	 */
	private class Tokenizer
	{
		private int fromIndex = 0;
		private int toIndex = 0;
		
		private Tokenizer()
		{
			setNext();
		}
		
		private boolean hasNext()
		{
			return this.fromIndex < TagAttrs.this.trimmedLength;
		}
		
		private String next() {
			// At the end fromIndex equals toIndex, so a call after hasNext is false returns an
			// empty string.
			String ret = TagAttrs.this.trimmed.substring(this.fromIndex, this.toIndex);
			if (ret.length() >= 2) {
				if (ret.startsWith("\"") && ret.endsWith("\"") 
						|| ret.startsWith("'") && ret.endsWith("'")) {
					ret = ret.substring(1, ret.length() - 1);
				}
			}
			// Advancing right after reading keeps fromIndex at the next word, which is what
			// hasNext checks.
			setNext();
			return ret;
		}
		
		private void setNext() {
			this.fromIndex = nextWord(this.toIndex);
			if (this.fromIndex == -1) {
				this.fromIndex = TagAttrs.this.trimmedLength;
				this.toIndex = TagAttrs.this.trimmedLength;
			} else if (this.fromIndex == TagAttrs.this.trimmedLength - 1) {
				this.toIndex = TagAttrs.this.trimmedLength;
			} else {
				char c = TagAttrs.this.trimmed.charAt(this.fromIndex);
				if (c == '=') {
					this.toIndex = this.fromIndex + 1;
				} else if (c == '"') {
					// An unmatched quote takes the rest of the string: indexOf returns -1, plus 1
					// gives 0, hence the test against zero.
					this.toIndex = TagAttrs.this.trimmed.indexOf('"', this.fromIndex + 1) + 1;
					if (this.toIndex == 0) {
						this.toIndex = TagAttrs.this.trimmedLength;
					}
				} else if (c == '\'') {
					this.toIndex = TagAttrs.this.trimmed.indexOf('\'', this.fromIndex + 1) + 1;
					if (this.toIndex == 0) {
						this.toIndex = TagAttrs.this.trimmedLength;
					}
				} else {
					// An unquoted word ends at the first later "=" or whitespace, so height=100
					// splits into height, = and 100.
					int cd1 = TagAttrs.this.trimmed.indexOf('=', this.fromIndex + 1);
					if (cd1 == -1) {
						cd1 = TagAttrs.this.trimmedLength;
					}
					int cd2 = nextWhitespace(this.fromIndex + 1);
					if (cd2 == -1) {
						cd2 = TagAttrs.this.trimmedLength;
					}
					this.toIndex = Math.min(cd1, cd2);
				}
			}
		}
		
		private int nextWhitespace(int idx) {
			for(int i = idx; i < TagAttrs.this.trimmedLength; i++) {
				char c = TagAttrs.this.trimmed.charAt(i);
				if (Character.isWhitespace(c)) {
					return i;
				}
			}
			return -1;
		}
		
		/**
		 * Returns -1 when only whitespace remains, which setNext maps to the end of the string.
		 */
		private int nextWord(int idx) {
			for(int i = idx; i < TagAttrs.this.trimmedLength; i++) {
				char c = TagAttrs.this.trimmed.charAt(i);
				if (! Character.isWhitespace(c)) {
					return i;
				}
			}
			return -1;
		}
	}
	
}
