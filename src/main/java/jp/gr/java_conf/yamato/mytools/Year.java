/*
 * Calendar-backed time value identified by its year alone. equals, hashCode and compareTo all use
 * year(), so two values in the same year are equal, hash alike and compare as 0 whatever their
 * month or day.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.Calendar;

/**
 * <p>
 * 同一の年で作成されたオブジェクトを等Idとする <code>Year</code> クラスです。
 * </p>
 *
 */
public class Year extends Time {
	private static final long serialVersionUID = 5291589807961391307L;

	Year(final Calendar c) {
		super(c);
	}

	public Year() {
		super();
	}

	public Year(final String str, final String ptn) throws NumberFormatException {
		super(str, ptn);
	}

	@Override
	public Year add(final int fld, final int amt) {
		this.calendar().add(fld, amt);
		return this;
	}

	@Override
	public Year set(final int fld, final int val) {
		this.calendar().set(fld, val);
		return this;
	}

	@Override
	public Year set(final int y, final int m, final int d) {
		this.calendar().set(y, m, d);
		return this;
	}

	@Override
	public Year set(final int y, final int m, final int d, final int h, final int mn) {
		this.calendar().set(y, m, d, h, mn);
		return this;
	}

	public int year() {
		return get(Calendar.YEAR);
	}

	/**
	 * Plain subtraction of year numbers: year 10 against year 7 gives 3, and the result is
	 * negative when this year is earlier.
	 */
	public int getYearDifference(final Year y) {
		return this.year() - y.year();
	}

	/**
	 * 同じ年であることを判断して返します。
	 */
	public boolean equalsYear(final Year y) {
		return this.year() == y.year();
	}

	/**
	 * 年を数値と見て大小を比較します。
	 */
	public int compareToYear(final Year y) {
		final int yn1 = this.year();
		final int yn2 = y.year();
		return yn1 < yn2 ? -1 : yn1 > yn2 ? 1 : 0;
	}

	@Override
	public boolean equals(final Object obj) {
		// Only the exact same class can be equal, so a subclass instance with the same year is
		// not.
		if (this.getClass().equals(obj.getClass())) {
			return this.equalsYear((Year) obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.year();
	}

	@Override
	public int compareTo(final Time t) {
		// A class mismatch throws instead of comparing years.
		if (!this.getClass().equals(t.getClass())) {
			throw new UnsupportedOperationException("cannot compare.");
		}
		return this.compareToYear((Year) t);
	}
}
