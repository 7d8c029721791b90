/*
 * Static helpers for text that clean up whitespace, join arrays with delimiters and split text
 * back into arrays. The two-dimensional join and split overloads apply the one-dimensional
 * versions to each row and then across rows. split takes its delimiters in the same order as join,
 * with delim1 between columns and delim2 between rows.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * このクラスは、文字列操作機能の簡便メソッドを提供します。<p>
 */
public class StringTools {
	/**
	 * Platform line separator, used as the default row delimiter by the two-dimensional join
	 * overloads.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private StringTools() { }

	/**
	 * 正規表現で最初にマッチした箇所の、最初のグループを抽出します。
	 * @param patn 正規表現
	 * @param target 対象文字列
	 * @return <tt>patn</tt>の最初のグループにマッチした文字列、なければ<tt>null</tt>
	 */
	public static String extractFirst(String patn, String target) {
		Pattern pattern = Pattern.compile(patn);
		Matcher matcher = pattern.matcher(target);
		// group(1) is valid only when the pattern has a capturing group, so a pattern without one
		// yields null even when it matches.
		return matcher.find() && matcher.groupCount() > 0 ? matcher.group(1) : null;
	}

	/**
	 * すべての空白文字（連続する場合は１つ）を半角スペースに置き換え、前後の空白を除きます。
	 * @param string 対象文字列
	 * @return 正規化した文字列
	 */
	public static String normalizeWhitespaces(String string) {
		boolean processing = false;
		String ret = null;
		if (string != null) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < string.length(); i++) {
				char ch = string.charAt(i);
				if (processing) {
					// 単語中の文字を出力し、空白を見つけたら単語の終わりとする
					if (Character.isWhitespace(ch)) {
						processing = false;
					}
					else {
						builder.append(ch);
					}
				}
				else {
					// 空白をスキップし、文字を見つけたら半角スペースと文字を出力
					if (!Character.isWhitespace(ch)) {
						processing = true;
						builder.append(' ');
						builder.append(ch);
					}
				}
			}
			ret = builder.toString();
			// Dropping the first character turns " a b" into "a b". The builder holds either
			// nothing or space-and-character pairs, so empty or all-whitespace input returns "".
			if (ret.length() > 1) ret = ret.substring(1);
		}
		return ret;
	}

	/**
	 * 文字列中の、連続する空白文字（改行なども含む）をn個の半角スペースに置き換えます。
	 * @param o 任意のオブジェクト
	 * @param wcnt n、つまり半角スペースの個数です。
	 * @return フィルター後の文字列
	 */
	public static String alignWhitespaces(Object o, int wcnt) {
		String s = o.toString();
		StringBuilder sb = new StringBuilder();
		boolean skipping = false;
		for (int p = 0; p < s.length(); p++) {
			Character c = s.charAt(p);
			if (Character.isWhitespace(c)) {
				if (!skipping) {
					// Each whitespace run, including leading and trailing runs, becomes exactly
					// wcnt spaces: "a \n b" with wcnt 2 gives "a  b", and wcnt 0 removes the runs.
					for (int i = 0; i < wcnt; i++) {
						sb.append(" ");
					}
					skipping = true;
				}
			}
			else {
				sb.append(c);
				skipping = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 引数の文字列から、空白文字をすべて削除します。
	 * @param o 任意のオブジェクト
	 * @return フィルター後の文字列
	 */
	public static String deleteWhitespaces(Object o) {
		String s = o.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			Character c = s.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	/**
	 * 引数の文字列を返します。<p>
	 * このメソッドは引数の文字列と同じ結果を返します。ただし、<tt>toString()</tt>メソッドの結果から文字列を返します。
	 * @param o 任意のオブジェクト
	 * @return <tt>o.toString()</tt>の結果
	 */
	public static String join(Object o) {
		return o.toString();
	}

	/**
	 * 要素列を指定のデリミタで区切って連結します。<p>
	 * 末尾に付加されたデリミタは取り除きます。
	 * @param array 要素列
	 * @param delim デリミタ
	 * @return 連結された文字列
	 */
	public static String join(Object[] array, String delim) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			builder.append(array[i]);
			builder.append(delim);
		}
		// Every element is followed by delim, so deleting the last delim.length characters removes
		// the extra one: {"a","b"} with "," turns "a,b," into "a,b". An empty array returns "".
		if (builder.length() > 0) {
			builder.delete(builder.length() - delim.length(), builder.length());
		}
		return builder.toString();
	}

	/**
	 * 要素列をカンマで区切って連結します。
	 * @param array 要素列
	 * @return 連結された文字列
	 */
	public static String join(Object[] array) {
		return join(array, ",");
	}

	/**
	 * 各行の要素を<tt>delim1</tt>で、行同士を<tt>delim2</tt>で区切って連結します。
	 */
	public static String join(Object[][] array, String delim1, String delim2) {
		String[] array2 = new String[array.length];
		for (int i = 0; i < array2.length; i++) {
			array2[i] = join(array[i], delim1);
		}
		return join(array2, delim2);
	}

	/**
	 * 各行の要素を<tt>delim</tt>で、行同士を改行で区切って連結します。
	 */
	public static String join(Object[][] array, String delim) {
		return join(array, delim, LINE_SEPARATOR);
	}

	/**
	 * 各行の要素をカンマで、行同士を改行で区切って連結します。
	 */
	public static String join(Object[][] array) {
		return join(array, ",", LINE_SEPARATOR);
	}

	/**
	 * Wraps every element in delim1 and delim2 with nothing trimmed: {"a","b"} with "<" and ">"
	 * gives "<a><b>".
	 */
	public static String join2(Object[] array, String delim1, String delim2) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			builder.append(delim1);
			builder.append(array[i]);
			builder.append(delim2);
		}
		return builder.toString();
	}

	public static String join2(Object[][] array, String delim1, String delim2, String delim3, String delim4) {
		String[] array2 = new String[array.length];
		for (int i = 0; i < array2.length; i++) {
			array2[i] = join2(array[i], delim1, delim2);
		}
		return join2(array2, delim3, delim4);
	}

	/**
	 * 文字列を分割します。
	 * <p>
	 * <tt>StringTokenizer</tt>とは違い、デリミタが連続したときは空文字列を出力します。
	 * @param string 文字列
	 * @param delim デリミタ
	 * @return 分割された文字列
	 */
	public static String[] split(Object string, String delim) {
		ArrayList<String> list = new ArrayList<String>();
		String string1 = string.toString();
		int pos = 0;
		int pos1;
		// indexOf starting at pos returns pos or later, or -1, so the loop ends when no delimiter
		// remains. "a,,b" with "," yields "a", "", "b".
		while ((pos1 = string1.indexOf(delim, pos)) >= pos) {
			list.add(string1.substring(pos, pos1));
			pos = pos1 + delim.length();
		}
		// The text after the last delimiter is always added, so the result has at least one
		// element, and a trailing delimiter adds a final "".
		list.add(string1.substring(pos, string1.length()));
		return list.toArray(new String[0]);
	}

	/**
	 * 文字列を<tt>delim2</tt>で行に分割し、各行を<tt>delim1</tt>で分割します。
	 */
	public static String[][] split(Object string, String delim1, String delim2) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] split = split(string.toString(), delim2);
		for (int i = 0; i < split.length; i++) {
			list.add(split(split[i], delim1));
		}
		return list.toArray(new String[0][]);
	}
}
