/*
 * Counts how often each object is seen, keeping a HashMap from object to count, and reports the
 * counts as sorted snapshots. countUp and getCount read and write the map. getRecords copies each
 * entry into an immutable Record, and getSortedRecords sorts that new list with either a caller's
 * comparator or one of the two count comparators chosen by getComparator. Sorting therefore never
 * alters the counter itself.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <tt>Map</tt>にカウンタ機能を提供したクラスです。
 */
public class ObjectCounter<E> {
	/**
	 * 取得方法を指定します。昇順に格納されたレコードを取得します。
	 */
	public static final int TYPE_ASCENDING_COUNT = 1;

	/**
	 * 取得方法を指定します。降順に格納されたレコードを取得します。
	 */
	public static final int TYPE_DESCENDING_COUNT = 2;

	/**
	 * A key appears only after its first countUp, so every stored count is at least 1.
	 */
	private Map<E, Integer> mCounter;
	private Comparator<? super Record<E>> mAscendingCountComparator;
	private Comparator<? super Record<E>> mDescendingCountComparator;

	public ObjectCounter() {
		mCounter = new HashMap<E, Integer>();
		// Orders by count alone. Collections.sort is stable, so records with equal counts keep the
		// HashMap iteration order that getRecords produced.
		mAscendingCountComparator = new Comparator<Record<E>>() {
			@Override
			public int compare(Record<E> o1, Record<E> o2) {
				return o1.count > o2.count ? 1 : o1.count < o2.count ? -1 : 0;
			}
		};
		mDescendingCountComparator = new Comparator<Record<E>>() {
			@Override
			public int compare(Record<E> o1, Record<E> o2) {
				return o1.count > o2.count ? -1 : o1.count < o2.count ? 1 : 0;
			}
		};
	}

	/**
	 * オブジェクトのカウントを１つ加算します。新規であれば、カウントを開始します。
	 * @param obj オブジェクト
	 * @return 更新後のカウント値
	 */
	public int countUp(E obj) {
		int value;
		// A missing key starts at 1, and a present key with count 2 is stored back as 3.
		if (mCounter.containsKey(obj)) {
			value = mCounter.get(obj) + 1;
		}
		else {
			value = 1;
		}
		mCounter.put(obj, value);
		return value;
	}

	/**
	 * オブジェクトのカウントを取得します。
	 * @param obj オブジェクト
	 * @return カウント値
	 */
	public int getCount(E obj) {
		// An object that was never counted reports 0 instead of failing on the absent entry.
		return mCounter.containsKey(obj) ? mCounter.get(obj) : 0;
	}

	/**
	 * ソートしたレコードを取得します。
	 * @param type ソート形式
	 * @return ソート済みレコードを格納したリスト
	 */
	public List<Record<E>> getSortedRecords(int type) {
		return getSortedRecords(getComparator(type));
	}

	/**
	 * 任意の<tt>Comparator</tt>でソートしたレコードを取得します。<p>
	 * ソートには<tt>Collections.sort(List&lt;T&gt; list, Comparator&lt;? super T&gt; c)</tt>を使用しているため、レコードのクローンを返します。
	 * @param comparator ソート方法
	 * @return ソート済みレコードを格納したリスト
	 */
	public List<Record<E>> getSortedRecords(Comparator<? super Record<E>> comparator) {
		List<Record<E>> list = getRecords();
		Collections.sort(list, comparator);
		return list;
	}

	/**
	 * 保持するレコードを取得します。
	 * <p>
	 * カウンタに記録したレコードをリスト化して取得します。
	 * @return リスト化したレコードを格納したリスト
	 */
	public List<Record<E>> getRecords() {
		// A new list is built on every call, so the records hold the counts at call time and later
		// countUp calls leave them unchanged.
		List<Record<E>> list = new ArrayList<Record<E>>();
		for (E obj : mCounter.keySet()) {
			int cnt = mCounter.get(obj);
			list.add(new Record<E>(obj, cnt));
		}
		return list;
	}

	/**
	 * 任意のタイプのComparatorを取得します。
	 * @param type ソート方法
	 * @return 指定したタイプのComparator
	 */
	private Comparator<? super Record<E>> getComparator(int type) {
		Comparator<? super Record<E>> comparator;
		switch (type) {
			case TYPE_ASCENDING_COUNT:
				comparator = mAscendingCountComparator;
				break;
			case TYPE_DESCENDING_COUNT:
				comparator = mDescendingCountComparator;
				break;
			default:
				// Any type other than the two constants is rejected.
				throw new IllegalArgumentException();
		}
		return comparator;
	}

	/**
	 * カウンタに記録したレコードの単位を表します。
	 */
	public static class Record<F> {
		public final F object;
		public final int count;

		private Record(F key, int value) {
			object = key;
			count = value;
		}
	}


}
