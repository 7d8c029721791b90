package jp.gr.java_conf.yamato.mytools;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * {@link Calendar} を抽象化するクラスです。
 * </p>
 *
 */
public abstract class Time implements Serializable, Comparable<Time> {
	private static final long serialVersionUID = -7096654293526317528L;

	/**
	 * 標準時タイムゾーンです。
	 */
	private static TimeZone timeZone = TimeZone.getDefault();

	/**
	 * デフォルトロケールです。
	 */
	private static Locale locale = Locale.getDefault();

	/**
	 * 基準日は 1972 - 11 - 04 です。
	 */
	private static long referenceTime;

	/**
	 * 入力用フォーマッターです。
	 */
	private static SimpleDateFormat parseFormat;

	/**
	 * 出力用フォーマッターです。
	 */
	private static SimpleDateFormat outFormat;

	static {
		// The reference is midnight of the given date in the default zone, and Week measures week
		// differences from it.
		Calendar ref = Calendar.getInstance();
		ref.set(1972, Calendar.NOVEMBER, 4, 0, 0, 0);
		// Calendar.set leaves milliseconds alone, so they are cleared here. Otherwise the current
		// time's milliseconds would stay in the reference.
		ref.set(Calendar.MILLISECOND, 0);
		referenceTime = ref.getTimeInMillis();
		// Formatters start with an empty pattern, and each use applies its own pattern.
		parseFormat = new SimpleDateFormat("", locale);
		outFormat = new SimpleDateFormat("", locale);
	}

	/**
	 * タイムゾーンとロケールを設定し、基準時刻とフォーマッターを作り直します。
	 * <p>
	 * 設定はすべてのインスタンスで共有されます。
	 *
	 * @param tz タイムゾーン
	 * @param lc ロケール
	 */
	public static void setReference(final TimeZone tz, final Locale lc) {
		// These static settings are read by every instance. Calendars already created keep their
		// zone and locale, but referenceTime changes for them too.
		timeZone = tz;
		locale = lc;
		final Calendar ref = Calendar.getInstance(tz, lc);
		ref.set(1972, Calendar.NOVEMBER, 4, 0, 0, 0);
		ref.set(Calendar.MILLISECOND, 0);
		referenceTime = ref.getTimeInMillis();
		parseFormat = new SimpleDateFormat("", locale);
		outFormat = new SimpleDateFormat("", locale);
		parseFormat.setTimeZone(tz);
		outFormat.setTimeZone(tz);
	}

	/**
	 * このpackageのtimeZoneです。
	 */
	public static TimeZone timeZone() {
		return timeZone;
	}

	/**
	 * このpackageの ロケールです。
	 */
	public static Locale locale() {
		return locale;
	}

	/**
	 * このpackageの reference time です。
	 */
	public static long referenceTime() {
		return referenceTime;
	}

	/**
	 * この Time が保持するカレンダーです。
	 */
	private Calendar calendar;

	/**
	 * 指定の時間座標の Time オブジェクトを生成します。
	 */
	Time(final Calendar c) {
		// Stores the calendar without copying. getYear, getMonth, getWeek and getDay pass a clone.
		this.calendar = c;
	}

	/**
	 * 現在時刻の Time オブジェクトを生成します。
	 */
	public Time() {
		this.calendar = Calendar.getInstance(timeZone, locale);
	}

	/**
	 * ユーザ指定の文字列とフォーマットで Time オブジェクトを生成します。
	 *
	 * @param str 日時文字列
	 * @param ptn 日時形式
	 * @throws NumberFormatException 解析できなかった場合
	 */
	public Time(final String str, final String ptn) throws NumberFormatException {
		// The formatter is shared and SimpleDateFormat is not thread-safe, so applyPattern and
		// parse run under one lock. parse with a ParsePosition returns null on failure instead of
		// throwing, and text after the matched part is ignored.
		synchronized (parseFormat) {
			parseFormat.applyPattern(ptn);
			final Date d = parseFormat.parse(str, new ParsePosition(0));
			if (d == null) throw new NumberFormatException();
			this.calendar = Calendar.getInstance(timeZone, locale);
			this.calendar.setTime(d);
		}
	}

	/**
	 * この Time 用の calendar を取得します。
	 */
	protected Calendar calendar() {
		return this.calendar;
	}

	/**
	 * 基準時刻に、指定の時間単位で加算します。
	 */
	public Time add(final int fld, final int amt) {
		// Changes this object in place and returns it for chaining. Subclasses override to narrow
		// the return type.
		this.calendar().add(fld, amt);
		return this;
	}

	/**
	 * 基準時刻に、指定の時間単位で設定します。
	 */
	public Time set(final int fld, final int val) {
		this.calendar().set(fld, val);
		return this;
	}

	/**
	 * 基準時刻に、年月日を設定します。
	 */
	public Time set(final int y, final int m, final int d) {
		this.calendar().set(y, m, d);
		return this;
	}

	/**
	 * 基準時刻に、年,月,日,時,分を設定します。
	 */
	public Time set(final int y, final int m, final int d, final int h, final int mn) {
		this.calendar().set(y, m, d, h, mn);
		return this;
	}

	/**
	 * Time 座標をミリ秒値で取得します。
	 *
	 * @return ミリ秒
	 */
	public long getTimeInMillis() {
		return this.calendar.getTimeInMillis();
	}

	/**
	 * Time 座標の「 fld 」で指定された時間単位値を取得します。<br>
	 *
	 * <pre>
	 * time.get(Calendar.DAY_OF_MONTH)
	 * </pre>
	 */
	public int get(final int fld) {
		return this.calendar.get(fld);
	}

	/**
	 * 「 fld 」で指定した時間単位の最大値を取得します。<br>
	 *
	 * <pre>
	 * time.getActualMaximum(Calendar.DAY_OF_MONTH) は 28, 29, 30, 31 を返します。
	 * </pre>
	 */
	public int getActualMaximum(final int fld) {
		return this.calendar.getActualMaximum(fld);
	}

	/**
	 * 「 fld 」で指定した時間単位の最小値を取得します。<br>
	 * 「 DAY_OF_MONTH で 0 」は無いです。
	 */
	public int getActualMinimum(final int fld) {
		return this.calendar.getActualMinimum(fld);
	}

	/**
	 * 同値の Year を生成して返します。
	 */
	public Year getYear() {
		// Cloned so the new object does not share a mutable calendar with this one.
		return new Year((Calendar) this.calendar.clone());
	}

	/**
	 * 同値の Month を生成して返します。
	 */
	public Month getMonth() {
		return new Month((Calendar) this.calendar.clone());
	}

	/**
	 * 同値の Week を生成して返します。
	 */
	public Week getWeek() {
		return new Week((Calendar) this.calendar.clone());
	}

	/**
	 * 同値の Day を生成して返します。
	 */
	public Day getDay() {
		return new Day((Calendar) this.calendar.clone());
	}

	/**
	 * このオブジェクトの文字列表現を取得します。
	 *
	 * @return オブジェクトの文字列表現
	 */
	@Override
	public String toString() {
		return this.calendar.toString();
	}

	/**
	 * 指定の日時形式で出力します。
	 *
	 * <pre>
	 * format("yyyy  MM / dd")
	 * </pre>
	 *
	 * @param ptn 日時形式
	 * @return 整形された文字列
	 */
	public String format(final String ptn) {
		// Held for the same reason as the lock in the parsing constructor.
		synchronized (outFormat) {
			outFormat.applyPattern(ptn);
			return outFormat.format(this.calendar.getTime());
		}
	}
}
