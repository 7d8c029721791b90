package jp.gr.java_conf.yamato.mytools;

/**
 * このクラスは、数値操作機能の簡便メソッドを提供します。<p>
 */
public class NumberTools {
	/**
	 * 時間の境界値を示します。
	 * <ul>
	 * <li><tt>MILLI_SECOND</tt> ミリ秒
	 * <li><tt>SECOND</tt> 秒
	 * <li><tt>MINUTE</tt> 分
	 * <li><tt>HOUR</tt> 時
	 * <li><tt>DAY</tt> 日
	 * </ul>
	 * @see #divideTime(long time, int boundary)
	 */
	public static int MILLI_SECOND = 0;
	/**
	 * Values run 0 to 4 and equal each unit's index in the divideTime result. The three-argument
	 * divideTime matches ceilings against the literals 1 to 4.
	 */
	public static int SECOND = MILLI_SECOND + 1;
	public static int MINUTE = SECOND + 1;
	public static int HOUR = MINUTE + 1;
	public static int DAY = HOUR + 1;

	/**
	 * 文字列を整数値に変換します。<p>
	 * 変換できなかった場合は、引数<tt>val</tt>の値を返します。
	 * <pre>
	 * int ud = parseInt(string, -1); // 整数値を取得する。変換できなかった場合はー1
	 * </pre>
	 * @param string 文字列
	 * @param val 整数値取得に失敗したときに返す値
	 * @return 整数値
	 */
	public static int parseInt(String string, int val) {
		// Integer.parseInt throws NumberFormatException for null as well, so null input also
		// yields val.
		int ret = val;
		try {
			ret = Integer.parseInt(string);
		}
		catch (NumberFormatException e) { }
		return ret;
	}

	/**
	 * 文字列をdouble値に変換します。<p>
	 * 変換できなかった場合は、引数<tt>val</tt>の値を返します。
	 * <pre>
	 * double ud = parseDouble(string, -1F); // double値を取得する。変換できなかった場合はー1
	 * </pre>
	 * @param string 数値
	 * @param val 数値変換に失敗したときに返す値
	 * @return 数値
	 */
	public static double parseDouble(String string, double val) {
		// Only NumberFormatException is caught. Double.parseDouble throws NullPointerException for
		// null, and that passes through.
		double ret = val;
		try {
			ret = Double.parseDouble(string);
		}
		catch (NumberFormatException e) { }
		return ret;
	}

	/**
	 * 区切り文字で区切られた文字列からベクトルを生成します。
	 * @param string 文字列
	 * @param dimension ベクトルの次元数
	 * @param delim デリミタ
	 * @return ベクトル。要素数が合わないか変換できない要素があれば<tt>null</tt>
	 */
	public static double[] parseVector(String string, int dimension, String delim) {
		// delim is a regular expression. Limit -1 keeps trailing empty fields, so "1,2," with
		// dimension 2 gives 3 parts and returns null. An empty field also fails to parse and gives
		// null.
		String[] split = string.split(delim, -1);
		double[] ret = null;
		if (dimension == split.length) {
			ret = new double[dimension];
			for (int i = 0; i < ret.length; i++) {
				try {
					ret[i] = Double.parseDouble(split[i].trim());
				}
				catch (NumberFormatException e) {
					ret = null;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 文字列から、<tt>Double</tt>値に変換できる部分文字列を抜き出して数値に変換します。<p>
	 * 例えば、"0.60%"や"1,234.56"のような文字列から抜き出して数値に変換します。
	 * ロケールに依存した表現から抜き出したい場合は、先にロケールで正規化する必要があります。
	 * @param string 文字列
	 * @param ungetch 数値表現に含まれない文字が「 n 」文字を超えて現れたら、変換を中止します。
	 * @return 数値
	 */
	public static Double extractDouble(String string, int ungetch) {
		// States of entry: 1 before a number, 2 after a sign or dot, 3 integer digits, 4 fraction
		// digits, 5 after e, 6 exponent sign, 7 exponent digits, 8 after the number. putac counts
		// characters outside the number, and once it exceeds ungetch the result is null. Example:
		// "0.60%" with ungetch 1 gives 0.6.
		StringBuilder builder = null;
		Double ret = null;
		char char1 = 0;
		if (string != null) {
			// Outer blanks are removed here, so they never count toward ungetch.
			string = string.trim(); // ここで前後の空白は消す
			builder = new StringBuilder();
			int entry = 1;
			int putac = 0;
			for (int i = 0; i < string.length(); i++) {
				char char0 = string.charAt(i);
				switch (entry) {
					case 1: // start
						if (Character.isDigit(char0)) {
							entry = 3;
							builder.append(char0);
						}
						else if (char0 == '+' || char0 == '-' || char0 == '.') {
							entry = 2;
							char1 = char0;
						}
						else if (++putac > ungetch) {
							return null;
						}
						break;
					case 2: // [+-.]
						if (Character.isDigit(char0)) {
							if (char1 == '+' || char1 == '-') {
								entry = 3;
								builder.append(char1);
								builder.append(char0);
							}
							else if (char1 == '.') {
								entry = 4;
								// A leading dot gets a zero, so ".5" is built as "0.5".
								builder.append('0');
								builder.append('.');
								builder.append(char0);
							}
						}
						else if (char0 == '+' || char0 == '-' || char0 == '.') {
							// Repeated signs or dots keep only the last one, so "+-5" yields -5.
							char1 = char0;
						}
						else {
							// A sign or dot not followed by a digit is dropped without counting
							// toward ungetch.
							entry = 1;
						}
						break;
					case 3: // digit or . e E ,
						// Commas in the integer part are skipped and do not count, so "1,234.56"
						// gives 1234.56.
						if (Character.isDigit(char0)) {
							builder.append(char0);
						}
						else if (char0 == '.') {
							entry = 4;
							builder.append(char0);
						}
						else if (char0 == 'e' || char0 == 'E') {
							// The e is appended only once a digit follows, so "12e" still parses
							// as 12.
							entry = 5;
						}
						else if (char0 == ',') {
						}
						else if (++putac > ungetch) {
							return null;
						}
						else {
							// After the first foreign character every further character counts, so
							// later digits are ignored. "1 2" gives 1 when ungetch is at least 2.
							entry = 8;
						}
						break;
					case 4: // digit or e E
						if (Character.isDigit(char0)) {
							builder.append(char0);
						}
						else if (char0 == 'e' || char0 == 'E') {
							entry = 5;
						}
						else if (++putac > ungetch) {
							return null;
						}
						else {
							entry = 8;
						}
						break;
					case 5: // e E
						if (Character.isDigit(char0)) {
							entry = 7;
							builder.append('e');
							builder.append(char0);
						}
						else if (char0 == '+' || char0 == '-') {
							entry = 6;
							char1 = char0;
						}
						else if (++putac > ungetch) {
							return null;
						}
						else {
							entry = 8;
						}
						break;
					case 6: // [+-]
						if (Character.isDigit(char0)) {
							entry = 7;
							builder.append('e');
							builder.append(char1);
							builder.append(char0);
						}
						else if (++putac > ungetch) {
							return null;
						}
						else {
							entry = 8;
						}
						break;
					case 7: // digit
						if (Character.isDigit(char0)) {
							builder.append(char0);
						}
						else if (++putac > ungetch) {
							return null;
						}
						else {
							entry = 8;
						}
						break;
					case 8: // other
						if (++putac > ungetch) {
							return null;
						}
						break;
				}
			}
		}
		// With no digit the builder stays empty, both parses fail and null is returned. Null input
		// also returns null.
		if (builder != null) {
			try {
				ret = Double.valueOf(builder.toString());
			}
			catch (NumberFormatException e1) {
				try {
					ret = (double)Long.valueOf(builder.toString());
				}
				catch (NumberFormatException e2) {
				}
			}
		}
		return ret;
	}

	/**
	 * 指定のミリ秒を日時計算に変換します。<p>
	 * <tt>divideTime(time, NumberTools.DAY)</tt>のように、引数<tt>boundary<tt>なしの
	 * <tt>divideTime(time)</tt>メソッドを呼び出すのと同じです。
	 * @param time ミリ秒値
	 * @return ミリ秒,秒,分,時,日の順で格納された数値
	 */
	public static long[] divideTime(long time) {
		return divideTime(time, NumberTools.DAY);
	}

	/**
	 * 指定のミリ秒を日時計算に変換します。<p>
	 * <tt>boundary</tt>で指定した単位より大きい単位は０とし、その分を指定した単位に含めます。
	 * @param time ミリ秒値
	 * @param boundary <tt>DAY, HOUR, MINUTE, SECOND, MILLI_SECOND</tt>で境界を指定します。
	 * @return ミリ秒,秒,分,時,日の順で格納された数値
	 * @see #DAY
	 * @see #HOUR
	 * @see #MINUTE
	 * @see #SECOND
	 * @see #MILLI_SECOND
	 * @see #divideTime(long time)
	 */
	public static long[] divideTime(long time, int boundary) {
		// Each part is the remainder within its unit, and the boundary unit takes everything above
		// it. Example: 90061001 ms gives {1,1,1,1,1} with DAY and {1,1,1,25,0} with HOUR. Java's %
		// keeps the sign, so a negative time gives negative parts. Any boundary other than 0 to 3
		// acts as DAY.
		long div = 1000L;
		long day = div * 60 * 60 * 24;
		long hour =div * 60 * 60;
		long minute = div * 60;
		long sec = div;
		long[] ret = new long[5];
		long value = time;
		if (boundary == MILLI_SECOND) {
			ret[0] = value;
		}
		else {
			ret[0] = value % sec;
			// Subtracting the remainder first keeps each later division exact.
			value -= ret[0];
			if (boundary == SECOND) {
				ret[1] = value / sec;
			}
			else {
				ret[1] = value % minute;
				value -= ret[1];
				ret[1] /= sec;
				if (boundary == MINUTE) {
					ret[2] = value / minute;
				}
				else {
					ret[2] = value % hour;
					value -= ret[2];
					ret[2] /= minute;
					if (boundary == HOUR) {
						ret[3] = value / hour;
					}
					else {
						ret[3] = value % day;
						value -= ret[3];
						ret[3] /= hour;
						ret[4] = value / day;
					}
				}
			}
		}
		return ret;
	}



	/**
	 * 指定のミリ秒を<tt>ceiling</tt>の単位に切り上げてから、日時計算に変換します。
	 * @param time ミリ秒値
	 * @param ceiling 切り上げる単位
	 * @param boundary 境界の単位
	 * @return ミリ秒,秒,分,時,日の順で格納された数値
	 */
	public static long[] divideTime(long time, int ceiling, int boundary) {
		// Falling through multiplies the unit lengths, so DAY gives 24*60*60*1000 = 86400000 ms.
		// Any other ceiling leaves div at 1, so nothing is rounded.
		long div = 1L;
		// 上位の単位から順にフォールスルーして掛け合わせる
		switch (ceiling) {
			case 4: // DAY
				div *= 24;
			case 3: // HOUR
				div *= 60;
			case 2: // MINUTE
				div *= 60;
			case 1: // SECOND
				div *= 1000;
				break;
		}
		long mod = time % div;
		// Only a positive remainder rounds up, e.g. 1500 with SECOND becomes 2000. Negative times
		// are left as they are.
		time = mod > 0 ? time - mod + div : time;
		return divideTime(time, boundary);
	}



	/**
	 * actualがtargetのビットをすべて含むかどうかを判定します。
	 */
	public static boolean isSetted(int actual, int target) {
		// A target of 0 always returns true.
		return (actual & target) == target;
	}
}
