/*
 * Calendar-backed time value whose equality, hashing and ordering depend only on the week it falls
 * in. getWeekDifference converts both times to whole-week counts from the shared reference time.
 * equals, compareTo and hashCode all derive from that difference, so they agree with one another.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.Calendar;

/**
 * <p>
 * 同一の週で作成されたオブジェクトを等Id とする <code>Week</code> クラスです。
 * </p>
 *
 */
public class Week extends Month {
	private static final long serialVersionUID = -8101562933717820760L;

	Week(final Calendar c) {
		super(c);
	}

	public Week() {
		super();
	}

	public Week(final String str, final String ptn) throws NumberFormatException {
		super(str, ptn);
	}

	@Override
	public Week add(final int fld, final int amt) {
		this.calendar().add(fld, amt);
		return this;
	}

	@Override
	public Week set(final int fld, final int val) {
		this.calendar().set(fld, val);
		return this;
	}

	@Override
	public Week set(final int y, final int m, final int d) {
		this.calendar().set(y, m, d);
		return this;
	}

	@Override
	public Week set(final int y, final int m, final int d, final int h, final int mn) {
		this.calendar().set(y, m, d, h, mn);
		return this;
	}

	public int weekOfYear() {
		return this.get(Calendar.WEEK_OF_YEAR);
	}

	public int weekOfMonth() {
		return this.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * 指定の週との週の差を返します。
	 *
	 * @param w 比較する週
	 * @return 週の差
	 */
	public int getWeekDifference(final Week w) {
		long unit = 1000L * 60 * 60 * 24 * 7; // week
		long time1 = this.calendar().getTimeInMillis() - referenceTime();
		long time2 = w.calendar().getTimeInMillis() - referenceTime();
		// 週の始まりの曜日の分だけずらす
		time1 -= calendar().getFirstDayOfWeek() * 1000 * 60 * 60 * 24;
		time2 -= calendar().getFirstDayOfWeek() * 1000 * 60 * 60 * 24;
		time1 -= time1 % unit; // 切捨て
		time2 -= time2 % unit;
		return (int) ((time1 - time2) / unit);
	}

	public boolean equalsWeek(final Week w) {
		return this.getWeekDifference(w) == 0;
	}

	public int compareToWeek(final Week w) {
		final int diff = this.getWeekDifference(w);
		return diff < 0 ? -1 : diff > 0 ? 1 : 0;
	}

	@Override
	public boolean equals(final Object obj) {
		// Only an object of exactly the same class can be equal. A null obj is not.
		if (obj != null && this.getClass().equals(obj.getClass())) {
			return this.equalsWeek((Week) obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The week's distance from the reference, so that weeks that are equal hash alike.
		final Calendar ref = (Calendar) this.calendar().clone();
		ref.setTimeInMillis(referenceTime());
		return this.getWeekDifference(new Week(ref));
	}

	@Override
	public int compareTo(final Time t) {
		// Any other class, subclasses included, throws instead of being compared.
		if (!this.getClass().equals(t.getClass())) {
			throw new UnsupportedOperationException("cannot compare.");
		}
		return this.compareToWeek((Week) t);
	}
}
