/*
 * Compares two sequences of characters or list items with a greedy nearest-match search and
 * records where they differ as paired index ranges. The public diff methods wrap the inputs in
 * Ranges objects, rawDiff walks both sequences and appends the difference pairs into those same
 * objects, and the result classes bundle them with the distance, limit, abort flag and scope
 * arrays. diffRangesResult and reflexiveDiff run rawDiff again inside each difference pair with
 * other Collaters. rawSdiff renders a result as side-by-side text, and rawMdiff turns it into a
 * MergedList of aligned item pairs. combinedLogic chains these steps for line lists and strings.
 * Each step relies on ranges1 and ranges2 holding the same number of pairs, with pair k on one
 * side matching pair k on the other.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 形式の近しいテキストの差分比較を行い、差異を大きく出現させるための各種機能を提供するクラス。<br>
 * List や String などを受け取り、その要素単位による編集距離などの差分結果を取得することができる。<br>
 * また取得された差分結果から、比較元のデータに対応させた各種情報（左右の対応位置など）や、サマリーレポートを取得するたのメソッド群など、
 * 各種付帯機能を提供する。<br>
 * 基本的な操作はファクトリ的な静的メソッドを利用することで行える。<br>
 */
public class DiffTools {
	/**
	 * Percentage of the worst-case distance above which combinedLogic switches to reflexiveDiff.
	 * With 100 items in scope the worst case is 200, so a distance of 11 (5.5, rounded to 6)
	 * triggers it and a distance of 10 (exactly 5) does not.
	 */
	private static final int TARGET_ERROR = 5;
	/**
	 * Edit limit that combinedLogic passes to rawDiff; a diff that would go past it aborts with
	 * distance -1.
	 */
	private static final int MAX_SEARCH_DISTANCE = 10000;
	/**
	 * Number of following items DuplicationsCollater scans when looking for a repeat of an item.
	 */
	private static final int MAX_DUPLICATION_SEARCH = 100;
	/**
	 * Upper bound on the duplication-aware refinement passes in reflexiveDiff.
	 */
	private static final int MAX_OPTIMIZATION_LOOP = 100;

	/**
	 * mdiffRivising mode that rechecks corresponding pairs with the given Collater and turns
	 * rejected ones into edits.
	 */
	public static final int MODE_RESPECT = 0;
	/**
	 * mdiffRivising mode that rechecks difference pairs and marks those the Collater accepts as
	 * equal.
	 */
	public static final int MODE_IGNORE = 1;

	/**
	 * Compares both whole lists with equals and no edit limit; from 0 and to list1.size() select
	 * all of list1.
	 */
	public static <T> ListResult<T> diffLists(List<T> list1, List<T> list2) {
		return diffLists(list1, list2, null, 0, list1.size(), -1);
	}

	public static <T> ListResult<T> diffLists(List<T> list1, List<T> list2, Collater<T> col) {
		return diffLists(list1, list2, col, 0, list1.size(), -1);
	}

	public static <T> ListResult<T> diffLists(List<T> list1, List<T> list2, Collater<T> col, int max) {
		return diffLists(list1, list2, col, 0, list1.size(), max);
	}

	/**
	 * Fresh ListRanges are built on every call because rawDiff appends its difference pairs into
	 * them, and the returned ListResult shares those objects. from and to index list1 only, and a
	 * negative max means no limit.
	 */
	public static <T> ListResult<T> diffLists(List<T> list1, List<T> list2, Collater<T> col, int from, int to, int max) {
		ListRanges<T> ranges1 = new ListRanges<>(list1);
		ListRanges<T> ranges2 = new ListRanges<>(list2);
		IResult res = rawDiff(ranges1, ranges2, col, from, to, max);
		return new ListResult<T>(res, ranges1, ranges2);
	}

	/**
	 * Compares the whole of both strings character by character with no edit limit.
	 */
	public static StringResult diffStrings(String str1, String str2) {
		return diffStrings(str1, str2, null, 0, str1.length(), -1);
	}

	public static StringResult diffStrings(String str1, String str2, Collater<Character> col) {
		return diffStrings(str1, str2, col, 0, str1.length(), -1);
	}

	public static StringResult diffStrings(String str1, String str2, Collater<Character> col, int max) {
		return diffStrings(str1, str2, col, 0, str1.length(), max);
	}

	/**
	 * Follows the same flow as diffLists, over characters wrapped in StringRanges.
	 */
	public static StringResult diffStrings(String str1, String str2, Collater<Character> col, int from, int to, int max) {
		StringRanges ranges1 = new StringRanges(str1);
		StringRanges ranges2 = new StringRanges(str2);
		IResult res = rawDiff(ranges1, ranges2, col, from, to, max);
		return new StringResult(res, ranges1, ranges2);
	}

	/**
	 * These overloads take Ranges the caller already holds, so the new pairs are appended after
	 * any pairs those objects contain.
	 */
	public static <T> ListResult<T> diffListRanges(ListRanges<T> ranges1, ListRanges<T> ranges2) {
		return diffListRanges(ranges1, ranges2, null, 0, ranges1.getItemCount(), -1);
	}

	public static <T> ListResult<T> diffListRanges(ListRanges<T> ranges1, ListRanges<T> ranges2, Collater<T> col) {
		return diffListRanges(ranges1, ranges2, col, 0, ranges1.getItemCount(), -1);
	}

	public static <T> ListResult<T> diffListRanges(ListRanges<T> ranges1, ListRanges<T> ranges2, Collater<T> col, int max) {
		return diffListRanges(ranges1, ranges2, col, 0, ranges1.getItemCount(), max);
	}

	/**
	 * The ListResult constructor casts back to ListRanges; the cast holds because the inputs here
	 * are ListRanges.
	 */
	public static <T> ListResult<T> diffListRanges(ListRanges<T> ranges1, ListRanges<T> ranges2, Collater<T> col, int from, int to, int max) {
		IRangesResult<T> res = rawDiffRanges(ranges1, ranges2, col, from, to, max);
		return new ListResult(res);
	}

	public static StringResult diffStringRanges(StringRanges ranges1, StringRanges ranges2) {
		return diffStringRanges(ranges1, ranges2, null, 0, ranges1.getItemCount(), -1);
	}

	public static StringResult diffStringRanges(StringRanges ranges1, StringRanges ranges2, Collater<Character> col) {
		return diffStringRanges(ranges1, ranges2, col, 0, ranges1.getItemCount(), -1);
	}

	public static StringResult diffStringRanges(StringRanges ranges1, StringRanges ranges2, Collater<Character> col, int max) {
		return diffStringRanges(ranges1, ranges2, col, 0, ranges1.getItemCount(), max);
	}

	public static StringResult diffStringRanges(StringRanges ranges1, StringRanges ranges2, Collater<Character> col, int from, int to, int max) {
		IRangesResult<Character> res = rawDiffRanges(ranges1, ranges2, col, from, to, max);
		return new StringResult(res);
	}

	/**
	 * Runs rawDiff and pairs its counters with the same Ranges objects that now carry the
	 * difference pairs.
	 */
	private static <T> IRangesResult<T> rawDiffRanges(Ranges<T> ranges1, Ranges<T> ranges2, Collater<T> col, int from, int to, int max) {
		IResult res = rawDiff(ranges1, ranges2, col, from, to, max);
		return new RangesResult<>(res, ranges1, ranges2);
	}

	/**
	 * テキスト要素（文字やリスト項目）を確認し、追加、削除による編集回数が少なくなるように比較を行うメソッド。<br>
	 * 相違範囲は ranges1, ranges2 に追加される。<br>
	 * @param ranges1 データ群。
	 * @param ranges2 比較対象データ群。
	 * @param col データ要素比較部分をカスタマイズするための Collater 型オブジェクト。data.equals(data) によって比較を行わしたい場合は、null とするとよい。
	 * @param from 比較を行う対象範囲の開始位置。
	 * @param to 比較を行う対象範囲の終了位置。
	 * @param limit 編集回数の上限。負の値の場合は上限なし。
	 * @return Result 型による、差分比較結果。
	 */
	private static <T> IResult rawDiff(Ranges<T> ranges1, Ranges<T> ranges2, Collater<T> col, int from, int to, int limit) {
		int size1 = ranges1.getItemCount();
		int size2 = ranges2.getItemCount();

		// Bounds are checked only when the first side has items, and they require 0 <= from < to
		// <= size1. For five items, from 2 with to 5 passes and from 5 throws. An empty first side
		// skips the check, which lets the default overloads pass to = 0.
		if (size1 > 0 && (from < 0 || to <= 0 || from >= ranges1.getItemCount() || to > ranges1.getItemCount() || from >= to)) {
			throw new IllegalArgumentException();
		} // if

		// A null Collater falls back to equals through DefaultCollater, which never matches a null
		// first item.
		Collater<T> collater = col;
		if (collater == null) {
			collater = new DefaultCollater();
		} // if

		// en turns true once the walk reaches from; until then, mismatches are stepped over
		// without recording pairs. offset holds the distance spent before that point so it can be
		// subtracted at the end.
		boolean en = false, nolimit = (limit < 0);
		boolean abort = false;
		int distance = 0, offset = 0;
		int[] scope1, scope2;

		// Each scope holds [start, end) for its side. A start of -1 marks an empty side; the
		// output loops in rawSdiff and rawMdiff test index >= 0, so that side prints no
		// corresponding rows.
		scope1 = (size1 > 0)? new int[]{0, 1}: new int[]{-1, 0};
		scope2 = (size2 > 0)? new int[]{0, 1}: new int[]{-1, 0};

		int i = 0, j = 0;
loop1:
		while (true) {
			// いずれかのデータ群の終端に達した場合の処理。
			if (i >= size1 || j >= size2) {
				// An end reached just as the first side gets to from starts the scope there, as the
				// block below would. With from 0 an empty side keeps its -1 scope.
				if (!en && from > 0 && i >= from) {
					scope1[0] = i;
					scope2[0] = j;
					offset = distance;
				} // if

				// Whatever is left on either side becomes one final difference pair, so both sides
				// keep equal pair counts; one of the two ranges may be empty.
				int rest = (size1 - i) + (size2 - j);
				if (rest > 0) {
					ranges1.add(i, size1);
					ranges2.add(j, size2);
				} // if

				distance += rest;

				// Here the scope runs to the ends of the data, past to if the second side ran out
				// first.
				scope1[1] = size1;
				scope2[1] = size2;

				break loop1;
			} // if

			// 比較対象範囲についての設定。
			{
				// The scope start follows i and j until the walk reaches from. If a jump crosses
				// from, it is handled below, and the start stays at the beginning of that crossing
				// mismatch.
				if (!en) {
					scope1[0] = i;
					scope2[0] = j;
					if (i >= from) {
						offset = distance;
						en = true;
					}
				} // if

				// The end is checked only at the top of the loop, so a jump can carry i past to,
				// and the recorded end is then that later i. Items after the end are neither
				// compared nor counted.
				if (i >= to) {
					scope1[1] = i;
					scope2[1] = j;
					break loop1;
				}
			}

			// 取り出したデータが一致しているか確認。している場合は編集回数なしでループ。
			if (collater.collate(i, ranges1.getItem(i), j, ranges2.getItem(j))) {
				++i;
				++j;
				continue loop1;
			} // if

			// 編集回数を 1 ずつ加算させ、一番編集回数の少ない組み合わせを探す処理。
			int s, p = 0, q = 0, rem1 = size1 - i, rem2 = size2 - j; // rem1, rem2 は現在位置（i, j）からの残りの要素数。
			for (s = 1; ; s++) {
				// The limit counts only in-scope cost. With limit 3 and an in-scope distance of 2,
				// the diff aborts as soon as s reaches 2, before that cost is searched.
				if (en && !nolimit && distance - offset + s > limit) {
					abort = true;
				} // if

				// rem1 + rem2 - 2 is the largest p + q that still indexes inside both sides (p <
				// rem1, q < rem2). Beyond it no split exists, and the rest counts as difference.
				if (s > rem1 + rem2 - 2 || abort) { // abort = true : 中断している状態。
					break;
				} // if

				boolean hit = false;

				// 編集回数が s 回となる組み合わせで、次に一致する位置を探す部分。
				if (rem1 < rem2) {
					// The lower bound keeps q = s - p below rem2. Looping p upward over the
					// shorter side tries first the splits that skip the most on the longer side.
					p = (s < rem2)? 0: s - rem2 + 1;
					for (; p <= s && p < rem1; p++) {
						q = s - p;
						if (collater.collate(i + p, ranges1.getItem(i + p), j + q, ranges2.getItem(j + q))) {
							hit = true;
							break;
						} // if
					} // for
				} // if
				else {
					// Mirrors the branch above: q starts where p = s - q stays below rem1, so
					// equal-cost splits that skip more on the first side are tried first.
					q = (s < rem1)? 0: s - rem1 + 1;
					for (; q <= s && q < rem2; q++) {
						p = s - q;
						if (collater.collate(i + p, ranges1.getItem(i + p), j + q, ranges2.getItem(j + q))) {
							hit = true;
							break;
						} // if
					} // for
				} // if

				if (hit) {
					// A jump that lands past from opens the scope, and offset takes the distance
					// before this jump so its cost counts in scope. A jump that ends exactly at
					// from leaves en false, and the top of the loop opens the scope instead.
					if (!en && i + p > from) {
						en = true;
						offset = distance;
					} // if

					// Pairs are recorded only in scope. p or q may be zero, which gives an empty
					// range pairing a pure insertion or deletion.
					if (en) {
						ranges1.add(i, i + p);
						ranges2.add(j, j + q);
					} // if

					distance += s;

					i += p;
					j += q;

					continue loop1;
				} // if
			} // for

			// 一致する組み合わせが見つからない、または中断した場合は残りすべてを相違とする。
			ranges1.add(i, size1);
			// Reached when no split matches or the limit was hit; the rest of both sides becomes
			// the last pair.
			ranges2.add(j, size2);

			if (!abort) {
				distance += rem1 + rem2;
			} // if
			else {
				// On abort the reported distance works out to (offset - 1) - offset = -1, so
				// callers see -1 with result() true rather than a partial count.
				distance = offset - 1;
			} // else

			scope1[1] = size1;
			scope2[1] = size2;

			break loop1;
		} // while

		boolean resultAbort = abort;
		// Only the in-scope cost is reported; result() is true whenever it is non-zero, including
		// the -1 of an abort.
		int resultDistance = distance - offset;

		return (new Result(resultDistance != 0, resultAbort, limit, resultDistance, scope1, scope2));
	} // rawDiff()

	/**
	 * 比較結果の各相違範囲について、指定の Collater で改めて比較を行うためのもの。<br>
	 * @param res リストによる比較結果。
	 * @param col データ要素比較部分をカスタマイズするための Collater 型固定オブジェクト。
	 * @return リストによる比較結果。
	 */
	public static <T> ListResult<T> diffListResult(ListResult<T> res, Collater<T> col) {
		// Wraps a fixed Collater in a factory that returns it for every difference pair.
		return diffListResult(res, new CollaterFactory<T>() {
			@Override
			public Collater<T> getInstance(Ranges<T> ranges1, Ranges<T> ranges2) {
				return col;
			} // method
		});
	} // method

	/**
	 * The ListResult cast holds because diffRangesResult builds its new Ranges with create, which
	 * ListRanges implements by returning ListRanges.
	 */
	public static <T> ListResult<T> diffListResult(ListResult<T> res, CollaterFactory<T> fact) {
		IRangesResult<T> rres = diffRangesResult(res, fact);
		return new ListResult(rres);
	} // method

	public static StringResult diffStringResult(StringResult res, Collater<Character> col) {
		return diffStringResult(res, new CollaterFactory<Character>() {
			@Override
			public Collater<Character> getInstance(Ranges<Character> ranges1, Ranges<Character> ranges2) {
				return col;
			} // method
		});
	} // method

	public static StringResult diffStringResult(StringResult res, CollaterFactory<Character> fact) {
		IRangesResult<Character> rres = diffRangesResult(res, fact);
		return new StringResult(rres);
	} // method

	public static <T> IRangesResult<T> diffRangesResult(IRangesResult<T> res, Collater<T> col) {
		return diffRangesResult(res, new CollaterFactory<T>() {
			@Override
			public Collater<T> getInstance(Ranges<T> ranges1, Ranges<T> ranges2) {
				return col;
			} // method
		});
	} // method

	/**
	 * 比較結果の各相違範囲について、ファクトリから得た Collater で改めて比較を行い、新たな相違範囲を求めるためのもの。<br>
	 * @param res 範囲指定による比較結果。
	 * @param fact 相違範囲ごとに Collater 型オブジェクトを生成するファクトリ。
	 * @return 範囲指定による比較結果。
	 */
	public static <T> IRangesResult<T> diffRangesResult(IRangesResult<T> res, CollaterFactory<T> fact) {
		Ranges<T> ranges1 = res.ranges1();
		Ranges<T> ranges2 = res.ranges2();

		// create(0, count) gives Ranges over the same data with no pairs, which collect the
		// refined pairs without touching res.
		Ranges<T> newRanges1 = ranges1.create(0, ranges1.getItemCount());
		Ranges<T> newRanges2 = ranges2.create(0, ranges2.getItemCount());

		int distance = 0;
		boolean abort = false;

		// Relies on both sides holding the same number of pairs, with pair i on one side matching
		// pair i on the other.
		for (int i = 0; i < ranges1.size(); i++) {
			int[] pair1 = ranges1.get(i);
			int[] pair2 = ranges2.get(i);

			// Each pair becomes its own Ranges indexed from 0. rawDiff and the factory's Collater
			// therefore work in pair-relative positions, and the results are shifted back by
			// pair1[0] and pair2[0] below.
			Ranges<T> subRanges1 = ranges1.create(pair1[0], pair1[1]);
			Ranges<T> subRanges2 = ranges2.create(pair2[0], pair2[1]);

			// The factory receives the sub-Ranges, so a Collater can consult them, as
			// DuplicationsCollater does. The original limit applies to each pair on its own, not
			// to their sum.
			IRangesResult<T> rres = rawDiffRanges(subRanges1, subRanges2, fact.getInstance(subRanges1, subRanges2), 0, subRanges1.getItemCount(), res.limit());
			// A pair that now matches completely is dropped from the new result.
			if (!rres.result()) {
				continue;
			} // if

			if (rres.abort()) {
				abort = true;
			} // if

			// distance is rebuilt as the total length of the surviving ranges on both sides rather
			// than taken from rres, so an aborted pair (distance -1) still adds its full length.
			// For example, pairs [3,5) and [3,4) refined to [4,5) and [3,3) add 1 + 0 = 1.
			for (int j = 0; j < subRanges1.size(); j++) {
				int[] subPair1 = subRanges1.get(j);
				newRanges1.add(pair1[0] + subPair1[0], pair1[0] + subPair1[1]);
				distance += subPair1[1] - subPair1[0];
			} // for

			for (int k = 0; k < subRanges2.size(); k++) {
				int[] subPair2 = subRanges2.get(k);
				newRanges2.add(pair2[0] + subPair2[0], pair2[0] + subPair2[1]);
				distance += subPair2[1] - subPair2[0];
			} // for
		} // for

		// The scope arrays are passed through unchanged, shared with res.
		return new RangesResult<>(distance != 0, abort, res.limit(), distance, res.scope1(), res.scope2(), newRanges1, newRanges2);
	}

	/**
	 * The column width is the longest toString of any item in either whole list, not just the
	 * scope. It is at least 1 and capped at maxWidth, and longer items are cut off by the format.
	 */
	public static <T> String sdiff(ListResult<T> res, int maxWidth, String ls) {
		ListRanges<T> ranges1 = res.ranges1();
		ListRanges<T> ranges2 = res.ranges2();

		int width = 1;

		for (T item: ranges1.getList()) {
			width = Math.max(width, item.toString().length());
		} // for

		for (T item: ranges2.getList()) {
			width = Math.max(width, item.toString().length());
		} // for

		// 幅は maxWidth までに制限する。
		if (width > maxWidth) {
			width = maxWidth;
		} // if

		return rawSdiff(res, width, ls);
	}

	/**
	 * Each row shows a single character, so a width of 1 is enough.
	 */
	public static String sdiff(StringResult res, String ls) {
		return rawSdiff(res, 1, ls);
	}

	/**
	 * String, List などのデータ種別に応じたところで、改めて状況分岐を行わず、分岐後の処理を直接行うための
	 * 本体処理を提供するメソッド。<br>
	 * <br>
	 *   １. 対応する要素は空白で区切って並べる。<br>
	 *   ２. 異なっている部分は "|" で区切る。<br>
	 *   ３. 片側にのみ存在する部分は ">" か "<" で差があることを伝えさせる。<br>
	 * <br>
	 * @param <T> データ種別。
	 * @param res データ群比較した結果。
	 * @param width 文字列幅の上限、及び要素の位置調整を行うための文字幅。
	 * @param ls 改行コード。
	 * @return 比較結果を sdiff 調にした String 型オブジェクト。
	 */
	private static <T> String rawSdiff(IRangesResult<T> res, int width, String ls) {
		Ranges<T> ranges1 = res.ranges1();
		Ranges<T> ranges2 = res.ranges2();

		// Builds "%-W.Ws", which left-aligns each item, pads it to W characters and cuts off
		// longer ones; with W = 3, "abcdef" prints as "abc".
		String fmt =  new StringBuilder("%-").append(width).append(".").append(width).append("s").toString();
		StringBuilder sb = new StringBuilder();

		// Output starts at the scope start, so items before from are not printed; both cursors
		// advance together through corresponding runs.
		var index1 = res.scope1()[0];
		var index2 = res.scope2()[0];

		for (int i = 0; i < ranges1.size(); i++) {
			int[] pair1 = ranges1.get(i);
			int[] pair2 = ranges2.get(i);

			// 対応個所を先に出力する。
			for (; index1 < pair1[0] && index1 >= 0; index1++, index2++) {
				var s1 = String.format(fmt, ranges1.getItemString(index1));
				var s2 = String.format(fmt, ranges2.getItemString(index2));

				sb.append(s1 + "     " + s2 + ls);
			} // for

			var len1 = pair1[1] - pair1[0];
			var len2 = pair2[1] - pair2[0];
			// Items within a pair are lined up position by position: the first min(len1, len2)
			// rows are edits marked |, and leftover rows on the longer side are marked < or >. For
			// [2,5) against [2,3), that is one | row followed by two < rows.
			var maxLen = Math.max(len1, len2);

			for (int j = 0; j < maxLen; j++) {
				if (j < len1 && j < len2) {
					var s1 = String.format(fmt, ranges1.getItemString(index1));
					var s2 = String.format(fmt, ranges2.getItemString(index2));

					sb.append(s1 + "  |  " + s2 + ls);

					// ロジック上での要素の削除、編集の個所についてのカーソル移動。
					index1++;
					index2++;
				} // if
				else if (j < len1 && j >= len2) {
					var s1 = String.format(fmt, ranges1.getItemString(index1));
					var s2 = String.format(fmt, "");

					sb.append(s1 + "  <  " + s2 + ls);

					// ロジック上での要素の削除の個所についてのカーソル移動。
					index1++;
				} // else if
				else if (j >= len1 && j < len2) {
					var s1 = String.format(fmt, "");
					var s2 = String.format(fmt, ranges2.getItemString(index2));

					sb.append(s1 + "  >  " + s2 + ls);

					// ロジック上での要素の追加の個所についてのカーソル移動。
					index2++;
				} // else if
			} // for
		} // for

		// 最後の個所を対応個所として出力する。
		for (; index1 < res.scope1()[1] && index1 >= 0; index1++, index2++) {
			var s1 = String.format(fmt, ranges1.getItemString(index1));
			var s2 = String.format(fmt, ranges2.getItemString(index2));
			sb.append(s1 + "     " + s2 + ls);
		} // for

		return sb.toString();
	} // rawSdiff()

	/**
	 * Converts without rechecking: corresponding items get difference 0, paired items 2 and
	 * one-sided items 1. The cast holds because rawMdiff always builds a MergedResult.
	 */
	public static <T> MergedResult<T> mdiff(IRangesResult<T> res) {
		return (MergedResult<T>) rawMdiff(res, null, null);
	} // mdiff()

	/**
	 * 比較結果を用いて MergedList の生成を行うための処理。<br>
	 * <br>
	 *   MODE_RESPECT : 対応する要素も col で再確認し、一致しない場合は相違として扱う。<br>
	 *   MODE_IGNORE : 相違部分の要素も col で再確認し、一致する場合は同一として扱う。<br>
	 * <br>
	 * @param mode 処理モード：MODE_RESPECT または MODE_IGNORE
	 * @param res 比較結果。
	 * @param col 再確認に用いる Collater 型オブジェクト。
	 * @return 統合された比較結果。
	 */
	public static <T> MergedResult<T> mdiffRivising(int mode, IRangesResult<T> res, Collater<T> col) {
		MergedResult result;

		// Any mode other than the two constants throws IllegalArgumentException.
		switch (mode) {
			case MODE_RESPECT:
				result = (MergedResult) rawMdiff(res, col, null);
				break;
			case MODE_IGNORE:
				result = (MergedResult) rawMdiff(res, null, col);
				break;
			default: throw new IllegalArgumentException();
		} // switch

		return result;
	} // mdiffRivising()

	/**
	 * recol rechecks corresponding pairs and igcol rechecks difference pairs; passing null for
	 * either skips that recheck.
	 */
	public static <T> MergedResult<T> mdiffRivising(IRangesResult<T> res, Collater<T> recol, Collater<T> igcol) {
		return (MergedResult<T>) rawMdiff(res, recol, igcol);
	} // mdiffRivising()

	// difference の値：0 は同一、1 は片側のみ（追加・削除）、2 は相違（編集）。
	private static <T> IMergedResult<T> rawMdiff(IRangesResult<T> res, Collater<T> col1, Collater<T> col2) {
		// corDist collects the change in distance caused by the rechecks, in the units
		// diffRangesResult uses, where each item on each side counts 1.
		MergedList<T> mlist = new MergedList<>();
		int corDist = 0;

		Ranges<T> ranges1 = res.ranges1();
		Ranges<T> ranges2 = res.ranges2();

		// Walks the same cursor path as rawSdiff. The raw indexes stored in each Merged are
		// positions in res's Ranges, and -1 marks the absent side.
		int index1 = res.scope1()[0];
		int index2 = res.scope2()[0];

		for (int i = 0; i < ranges1.size(); i++) {
			int[] pair1 = ranges1.get(i);
			int[] pair2 = ranges2.get(i);

			// 対応個所を先に出力する。
			for (; index1 < pair1[0] && index1 >= 0; index1++, index2++) {
				T item1 = ranges1.getItem(index1);
				T item2 = ranges2.getItem(index2);

				// A corresponding pair rejected by col1 becomes an edit and adds 2, for one item
				// removed and one added.
				if (col1 == null || col1.collate(index1, item1, index2, item2)) {
					mlist.add(item1, item2, index1, index2, 0);

					continue;
				} // if

				mlist.add(item1, item2, index1, index2, 2);

				corDist += 2;
			} // for

			var len1 = pair1[1] - pair1[0];
			var len2 = pair2[1] - pair2[0];
			var maxLen = Math.max(len1, len2);

			for (int j = 0; j < maxLen; j++) {
				if (j < len1 && j < len2) {
					T item1 = ranges1.getItem(index1);
					T item2 = ranges2.getItem(index2);

					// An edited pair accepted by col2 becomes a match and takes back its 2.
					if (col2 == null || !col2.collate(index1, item1, index2, item2)) {
						mlist.add(item1, item2, index1, index2, 2);
					} // if
					else {
						mlist.add(item1, item2, index1, index2, 0);

						corDist -= 2;
					} // else

					// ロジック上での要素の削除、編集の個所についてのカーソル移動。
					++index1;
					++index2;
				} // if
				else if (j < len1 && j >= len2) {
					T item1 = ranges1.getItem(index1);
					T item2;

					// One-sided items are offered to col2 with position -1 and null for the
					// missing side. If col2 accepts, the item is marked unchanged and 1 is taken
					// off.
					if (col2 == null || !col2.collate(index1, item1, -1, null)) {
						item2 = null;
						mlist.add(item1, item2, index1, -1, 1);
					} // if
					else {
						item2 = null;
						mlist.add(item1, item2, index1, -1, 0);

						--corDist;
					} // else

					// ロジック上での要素の削除の個所についてのカーソル移動。
					++index1;
				} // else if
				else if (j >= len1 && j < len2) {
					T item1;
					T item2 = ranges2.getItem(index2);

					if (col2 == null || !col2.collate(-1, null, index2, item2)) {
						item1 = null;
						mlist.add(item1, item2, -1, index2, 1);
					} // if
					else {
						item1 = null;
						mlist.add(item1, item2, -1, index2, 0);

						--corDist;
					} // else

					// ロジック上での要素の追加の個所についてのカーソル移動。
					++index2;
				} // else if
			} // for
		} // for

		// 最後の個所を対応個所として出力する。
		for (; index1 < res.scope1()[1] && index1 >= 0; index1++, index2++) {
			T item1 = ranges1.getItem(index1);
			T item2 = ranges2.getItem(index2);

			if (col1 == null || col1.collate(index1, item1, index2, item2)) {
				mlist.add(item1, item2, index1, index2, 0);

				continue;
			} // if

			mlist.add(item1, item2, index1, index2, 2);

			corDist += 2;
		} // for

		// Example: distance 4 from one edited pair [2,4)/[2,4), with col2 accepting one of its two
		// rows, gives 4 - 2 = 2. result() follows the new distance, while abort and limit are
		// passed through.
		int newDistance = res.distance() + corDist;

		return new MergedResult<>(
			newDistance != 0, res.abort(), res.limit(), newDistance,
			res.scope1(), res.scope2(), mlist);
	} // rawMdiff()

	public static MergedResult<String> combinedLogic(List<String> list1, List<String> list2, int from, int to, int iDist, int maxDouble) {
		MergedResult<String> result;

		// worst counts every item in [from, to) twice, once removed and once added.
		int worst = (to - from) * 2;
		Collater<String> baseCollater;
		ListResult<String> res;
		DefaultCollater<String> defaultCollater = new DefaultCollater<>();

		IgnoreDistanceCollater ignoreCollater;
		// An iDist of zero or less turns off near-match handling for lines.
		if (iDist > 0) {
			ignoreCollater = new IgnoreDistanceCollater(iDist);
		} // if
		else {
			ignoreCollater = null;
		} // else

		// A negative maxDouble skips number handling and compares lines exactly.
		if (maxDouble < 0) {
			baseCollater = defaultCollater;
			res = diffLists(list1, list2, baseCollater, from, to, MAX_SEARCH_DISTANCE);

			// When the greedy result exceeds TARGET_ERROR percent of worst, the diff is redone
			// from fresh Ranges, because the first result's Ranges already hold pairs. For
			// example, 40 lines in scope give worst 80, and a distance of 5 (6.25 percent, rounded
			// to 6) triggers the redo.
			if (worst != 0 && Math.round(res.distance() * 100.0F / worst) > TARGET_ERROR) {
				ListRanges<String> ranges1 = new ListRanges<>(list1);
				ListRanges<String> ranges2 = new ListRanges<>(list2);

				res = new ListResult<>(reflexiveDiff(
					ranges1, ranges2, from, to,
					baseCollater, defaultCollater,
					MAX_SEARCH_DISTANCE, MAX_DUPLICATION_SEARCH, MAX_OPTIMIZATION_LOOP));
			} // if

			// Difference pairs are diffed again so that lines within iDist edits can align. Edited
			// pairs still within iDist are then marked equal.
			if (ignoreCollater != null) {
				res = diffListResult(res, ignoreCollater);
				result = mdiffRivising(MODE_IGNORE, res, ignoreCollater);
			} // if
			else {
				result = mdiff(res);
			} // else
		} // if
		else {
			// With maxDouble set, any two lines for which NumberTools.extractDouble returns a
			// value match each other, so lines that differ only in their numbers stay aligned.
			baseCollater = new DoubleCollater(true, maxDouble, defaultCollater);
			res = diffLists(list1, list2, baseCollater, from, to, MAX_SEARCH_DISTANCE);

			if (worst != 0 && Math.round(res.distance() * 100.0F / worst) > TARGET_ERROR) {
				ListRanges<String> ranges1 = new ListRanges<>(list1);
				ListRanges<String> ranges2 = new ListRanges<>(list2);

				// During the duplication passes the inner DoubleCollater answers false instead, so
				// numeric lines never match there; only the final pass with baseCollater lets them
				// align.
				res = new ListResult<>(reflexiveDiff(
					ranges1, ranges2, from, to,
					baseCollater, new DoubleCollater(false, maxDouble, defaultCollater),
					MAX_SEARCH_DISTANCE, MAX_DUPLICATION_SEARCH, MAX_OPTIMIZATION_LOOP));
			} // if

			if (ignoreCollater != null) {
				res = diffListResult(res, ignoreCollater);
				// Aligned pairs are then rechecked by numeric value, or by edit distance when
				// either line yields no number; edited pairs are rechecked by edit distance alone.
				result = mdiffRivising(res, new DoubleValueCollater(maxDouble, ignoreCollater), ignoreCollater);
			} // if
			else {
				// Without iDist, aligned numeric pairs whose values differ become edits, and other
				// aligned pairs are rechecked with equals.
				result = mdiffRivising(MODE_RESPECT, res, new DoubleValueCollater(maxDouble, defaultCollater));
			} // else
		} // else

		return result;
	} // method

	/**
	 * Runs the same flow over characters, without number or near-match handling.
	 */
	public static  MergedResult<Character> combinedLogic(String str1, String str2, int from, int to) {
		int worst = (to - from) * 2;
		Collater<Character> baseCollater;
		StringResult res;
		DefaultCollater<Character> defaultCollater = new DefaultCollater<>();

		baseCollater = defaultCollater;
		res = diffStrings(str1, str2, baseCollater, from, to, MAX_SEARCH_DISTANCE);

		if (worst != 0 && Math.round(res.distance() * 100.0F / worst) > TARGET_ERROR) {
			StringRanges ranges1 = new StringRanges(str1);
			StringRanges ranges2 = new StringRanges(str2);

			res = new StringResult(reflexiveDiff(
				ranges1, ranges2, from, to,
				baseCollater, defaultCollater,
				MAX_SEARCH_DISTANCE, MAX_DUPLICATION_SEARCH, MAX_OPTIMIZATION_LOOP));
		} // if

		return mdiff(res);
	} // method

	// 重複する要素を考慮した比較を、距離が変化しなくなるまで（最大 loopMax 回）繰り返し、
	// 最後に baseCollater で相違範囲を比較し直す。
	private static <T> IRangesResult<T> reflexiveDiff(
		Ranges<T> ranges1, Ranges<T> ranges2, int from, int to,
		Collater<T> baseCollater, Collater<T> innerCollater, int max, int maxDuplicationSearch, int loopMax
	) {
		// The first pass runs over the caller's Ranges, so the pairs land in ranges1 and ranges2
		// themselves. With answer false, DuplicationsCollater refuses any item that repeats within
		// the next maxDuplicationSearch items, so only non-repeating items act as anchors.
		DuplicationsCollater<T> dcol = new DuplicationsCollater<T>(
			false, ranges1, ranges2, innerCollater, maxDuplicationSearch);

		IRangesResult<T> res = rawDiffRanges(ranges1, ranges2, dcol, from, to, max);

		// Each pass diffs every difference pair again, with a fresh DuplicationsCollater built
		// over that pair, where items that repeat in the whole data may occur only once. Passes
		// stop when the distance stops changing, or after loopMax passes.
		for (int i = 0; i < loopMax; i++) {
			int preDist = res.distance();

			ranges1 = ranges1.create(0, ranges1.getItemCount());
			ranges2 = ranges2.create(0, ranges2.getItemCount());

			res = diffRangesResult(res, new CollaterFactory<T>() {
				@Override
				public Collater<T> getInstance(Ranges<T> ranges1, Ranges<T> ranges2) {
					return new DuplicationsCollater<>(
						false, ranges1, ranges2, innerCollater, maxDuplicationSearch);
				} // method
			});

			if (res.distance() == preDist) {
				break;
			} // if
		} // for

		// The final pass diffs what remains with baseCollater, which lets repeated items match.
		return diffRangesResult(res, baseCollater);
	} // method

	/**
	 * Pairs the counters of an IResult with the ListRanges that hold the difference pairs; each
	 * accessor forwards to the wrapped IResult.
	 */
	public static class ListResult<E>
		implements IRangesResult<E>
	{
		private IResult iResult;
		private ListRanges<E> ranges1, ranges2;

		public ListResult(IResult iResult, ListRanges<E> ranges1, ListRanges<E> ranges2) {
			this.iResult = iResult;
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		/**
		 * Takes its counters from the argument itself, and needs the argument's Ranges to be
		 * ListRanges, or the cast throws ClassCastException.
		 */
		public ListResult(IRangesResult<E> iRangesResult) {
			this.iResult = iRangesResult;
			this.ranges1 = (ListRanges<E>) iRangesResult.ranges1();
			this.ranges2 = (ListRanges<E>) iRangesResult.ranges2();
		}

		public ListResult(boolean result, boolean abort, int limit, int distance, int[] scope1, int[] scope2, ListRanges<E> ranges1, ListRanges<E> ranges2) {
			this.iResult = new Result(result, abort, limit, distance, scope1, scope2);
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		public boolean result() {
			return iResult.result();
		}

		public boolean abort() {
			return iResult.abort();
		}

		public int limit() {
			return iResult.limit();
		}

		public int distance() {
			return iResult.distance();
		}

		public int[] scope1() {
			return iResult.scope1();
		}

		public int[] scope2() {
			return iResult.scope2();
		}

		@Override
		public ListRanges<E> ranges1() {
			return ranges1;
		}

		@Override
		public ListRanges<E> ranges2() {
			return ranges2;
		}
	}

	/**
	 * Holds the same pairing for strings, needing StringRanges on both sides.
	 */
	public static class StringResult
		implements IRangesResult<Character>
	{
		private IResult iResult;
		private StringRanges ranges1, ranges2;

		public StringResult(IResult iResult, StringRanges ranges1, StringRanges ranges2) {
			this.iResult = iResult;
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		public StringResult(IRangesResult<Character> iRangesResult) {
			this.iResult = iRangesResult;
			this.ranges1 = (StringRanges) iRangesResult.ranges1();
			this.ranges2 = (StringRanges) iRangesResult.ranges2();
		}

		public StringResult(boolean result, boolean abort, int limit, int distance, int[] scope1, int[] scope2, StringRanges ranges1, StringRanges ranges2) {
			this.iResult = new Result(result, abort, limit, distance, scope1, scope2);
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		public boolean result() {
			return iResult.result();
		}

		public boolean abort() {
			return iResult.abort();
		}

		public int limit() {
			return iResult.limit();
		}

		public int distance() {
			return iResult.distance();
		}

		public int[] scope1() {
			return iResult.scope1();
		}

		public int[] scope2() {
			return iResult.scope2();
		}

		@Override
		public StringRanges ranges1() {
			return ranges1;
		}

		@Override
		public StringRanges ranges2() {
			return ranges2;
		}
	}

	/**
	 * Holds the same pairing for any Ranges type, as used internally between passes.
	 */
	public static class RangesResult<E>
		implements IRangesResult<E>
	{
		private IResult iResult;
		private Ranges<E> ranges1, ranges2;

		public RangesResult(IResult iResult, Ranges<E> ranges1, Ranges<E> ranges2) {
			this.iResult = iResult;
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		public RangesResult(boolean result, boolean abort, int limit, int distance, int[] scope1, int[] scope2, Ranges<E> ranges1, Ranges<E> ranges2) {
			this.iResult = new Result(result, abort, limit, distance, scope1, scope2);
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
		}

		public boolean result() {
			return iResult.result();
		}

		public boolean abort() {
			return iResult.abort();
		}

		public int limit() {
			return iResult.limit();
		}

		public int distance() {
			return iResult.distance();
		}

		public int[] scope1() {
			return iResult.scope1();
		}

		public int[] scope2() {
			return iResult.scope2();
		}

		public Ranges<E> ranges1() {
			return ranges1;
		}

		public Ranges<E> ranges2() {
			return ranges2;
		}
	}

	/**
	 * Pair k of ranges1 corresponds to pair k of ranges2.
	 */
	public interface IRangesResult<E>
		extends IResult
	{
		public Ranges<E> ranges1();
		public Ranges<E> ranges2();
	}

	/**
	 * The list is not copied, and create returns a subList view, so sub-Ranges read the same
	 * backing list with indexes starting at 0.
	 */
	public static class ListRanges<E>
		extends Ranges<E>
	{
		private List<E> list;
		private List<E> unmodifiableList;

		public ListRanges(List<E> l) {
			this.list = l;
			this.unmodifiableList = Collections.unmodifiableList(list);
		}

		/**
		 * Returns a read-only view of the whole list.
		 */
		public List<E> getList() {
			return unmodifiableList;
		}

		/**
		 * Returns the items of the index-th difference pair, read-only.
		 */
		public List<E> getList(int index) {
			int[] pair = get(index);
			return Collections.unmodifiableList(list.subList(pair[0], pair[1]));
		}

		@Override
		public E getItem(int itemIndex) {
			return list.get(itemIndex);
		}

		@Override
		public String getItemString(int itemIndex) {
			return list.get(itemIndex).toString();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public ListRanges<E> create(int from, int to) {
			return new ListRanges<E>(list.subList(from, to));
		}
	}

	/**
	 * create copies the slice with substring, so sub-Ranges are separate strings indexed from 0.
	 */
	public static class StringRanges
		extends Ranges<Character>
	{
		private String string;

		public StringRanges(String str) {
			this.string = str;
		}

		public String getString() {
			return string;
		}

		/**
		 * Returns the text of the index-th difference pair.
		 */
		public String getString(int index) {
			int[] pair = get(index);
			return string.substring(pair[0], pair[1]);
		}

		@Override
		public Character getItem(int itemIndex) {
			return string.charAt(itemIndex);
		}

		@Override
		public String getItemString(int itemIndex) {
			return String.valueOf(string.charAt(itemIndex));
		}

		@Override
		public int getItemCount() {
			return string.length();
		}

		@Override
		public StringRanges create(int from, int to) {
			return new StringRanges(string.substring(from, to));
		}
	}

	/**
	 * Base for one side of a comparison: data read by item index, plus a list of [start, end)
	 * pairs that rawDiff fills in order.
	 */
	public static abstract class Ranges<E> {
		private List<int[]> indexPairs = new ArrayList<>();

		Ranges() {
		}

		/**
		 * Accepts empty pairs where a equals b, which mark a side with nothing at that spot. A
		 * reversed pair is not stored, and false is returned. The method is package-private, so
		 * only this code adds pairs.
		 */
		boolean add(int a, int b) {
			boolean z = true;
			if (a <= b) {
				indexPairs.add(new int[]{a, b});
			} else {
				z = false;
			}
			return z;
		}

		public int size() {
			return indexPairs.size();
		}

		public int[] get(int index) {
			return indexPairs.get(index);
		}

		public Iterator<int[]> iterator() {
			return indexPairs.iterator();
		}

		public abstract int getItemCount();
		public abstract E getItem(int itemIndex);
		public abstract String getItemString(int index);
		/**
		 * Must return Ranges over items from..to of this data, indexed from 0 and holding no
		 * pairs; diffRangesResult depends on both properties.
		 */
		public abstract Ranges<E> create(int from, int to);
	}

	/**
	 * Called once per difference pair with that pair's sub-Ranges, so a Collater can be built for
	 * each pair.
	 */
	public interface CollaterFactory<T> {
		public Collater<T> getInstance(Ranges<T> ranges1, Ranges<T> ranges2);
	}

	/**
	 * Rows are added only by rawMdiff, in output order.
	 */
	public static class MergedList<E> implements Iterable<Merged<E>> {
		private List<Merged<E>> list;

		MergedList() {
			this.list = new ArrayList<Merged<E>>();
		}

		boolean add(E l, E r, int li, int ri, int d) {
			return list.add(
				new Merged<E>(l, r, li, ri, d)
			);
		}

		public int size() {
			return list.size();
		}

		public Merged<E> get(int index) {
			return list.get(index);
		}

		public Iterator<Merged<E>> iterator() {
			return list.iterator();
		}
	}

	/**
	 * One output row. An absent side has a null item and raw index -1, and difference is 0, 1 or 2
	 * as set in rawMdiff.
	 */
	public static class Merged<E> {
		private E left, right;
		private int leftRawIndex, rightRawIndex;
		private int difference;

		Merged(E l, E r, int li, int ri, int d) {
			this.left = l;
			this.right = r;
			this.leftRawIndex = li;
			this.rightRawIndex = ri;
			this.difference = d;
		} // Merged()

		public E left() {
			return left;
		}

		public E right() {
			return right;
		}

		public int leftRawIndex() {
			return leftRawIndex;
		}

		public int rightRawIndex() {
			return rightRawIndex;
		}

		public int difference() {
			return difference;
		}
	}

	public static class MergedResult<E>
		implements IMergedResult<E>
	{
		private IResult iResult;
		private MergedList<E> mergedList;

		public MergedResult(IResult iResult, MergedList<E> mergedList) {
			this.iResult = iResult;
			this.mergedList = mergedList;
		}

		public MergedResult(boolean result, boolean abort, int limit, int distance, int[] scope1, int[] scope2, MergedList<E> mergedList) {
			this.iResult = new Result(result, abort, limit, distance, scope1, scope2);
			this.mergedList = mergedList;
		}

		public boolean result() {
			return iResult.result();
		}

		public boolean abort() {
			return iResult.abort();
		}

		public int limit() {
			return iResult.limit();
		}

		public int distance() {
			return iResult.distance();
		}

		public int[] scope1() {
			return iResult.scope1();
		}

		public int[] scope2() {
			return iResult.scope2();
		}

		@Override
		public MergedList<E> mergedList() {
			return mergedList;
		}
	}

	public interface IMergedResult<E>
		extends IResult
	{
		MergedList<E> mergedList();
	}

	/**
	 * As built by rawDiff, distance counts differing in-scope items, one per item per side, or is
	 * -1 on abort. scope1 and scope2 are [start, end) item positions, with start -1 for an empty
	 * side.
	 */
	public interface IResult {
		boolean result();
		boolean abort();
		int limit();
		int distance();
		int[] scope1();
		int[] scope2();
	}

	/**
	 * Stores the scope arrays by reference, so results derived through diffRangesResult and
	 * rawMdiff share them with the original.
	 */
	public static class Result
		implements IResult
	{
		private boolean result;
		private boolean abort;
		private int limit;
		private int distance;
		private int[] scope1, scope2;

		public Result(boolean result, boolean abort, int limit, int distance, int[] scope1, int[] scope2) {
			this.result = result;
			this.abort = abort;
			this.limit = limit;
			this.distance = distance;
			this.scope1 = scope1;
			this.scope2 = scope2;
		} // Result()

		public boolean result() {
			return result;
		}

		public boolean abort() {
			return abort;
		}

		public int limit() {
			return limit;
		}

		public int distance() {
			return distance;
		}

		public int[] scope1() {
			return scope1;
		}

		public int[] scope2() {
			return scope2;
		}
	}

	/**
	 * Ignores positions. A null first item never matches, not even another null.
	 */
	public static class DefaultCollater<T>
		implements Collater<T>
	{
		@Override
		public boolean collate(int pos1, T o1, int pos2, T o2) {
			return (o1 != null)? o1.equals(o2): false;
		} // collate()
	}

	/**
	 * pos1 and pos2 are item positions in the Ranges being compared, or -1 when the call is not
	 * tied to a position, as in DuplicationsCollater.check and rawMdiff's one-sided rows; o1 or o2
	 * may then be null.
	 */
	public static interface Collater<T> {
		boolean collate(int pos1, T o1, int pos2, T o2);
	}

	/**
	 * Treats two strings as equal when their character diff needs at most maxDistance edits. Null
	 * counts as empty, so against a missing line any string of up to maxDistance characters
	 * matches.
	 */
	public static class IgnoreDistanceCollater implements Collater<String> {
		private final int maxDistance;

		public IgnoreDistanceCollater(int maxDistance) {
			this.maxDistance = maxDistance;
		} // DiffTools.IgnoreDistanceCollater()

		@Override
		public boolean collate(int pos1, String s1, int pos2, String s2) {
			// Passing the limit makes the character diff abort once it would go past maxDistance,
			// so long, unlike strings are rejected without a full search.
			IResult dif = DiffTools.diffStrings(
				(s1 == null)? "": s1, (s2 == null)? "": s2, (Collater<Character>) null, maxDistance);

			int dist = dif.distance();
			boolean abt = dif.abort();

			return (abt || dist > maxDistance)? false: true;
		} // DiffTools.IgnoreDistanceCollater.collate()
	}

	public static class DuplicationsCollater<T>
		implements Collater<T>
	{
		private final boolean answer;
		private Ranges<T> ranges1, ranges2;
		private Collater<T> collater;
		private final int maxSearch;
		private Set<T> duplications;
		private Boolean[] flags1, flags2; // 各位置の重複有無のキャッシュ（未確認は null）。

		public DuplicationsCollater(boolean answer, Ranges<T> ranges1, Ranges<T> ranges2, Collater<T> collater, final int maxSearch) {
			this.answer = answer;
			this.ranges1 = ranges1;
			this.ranges2 = ranges2;
			this.collater = collater;
			this.maxSearch = maxSearch;
			this.duplications = new HashSet<T>();
			this.flags1 = new Boolean[ranges1.getItemCount()];
			this.flags2 = new Boolean[ranges2.getItemCount()];
		}

		@Override
		public boolean collate(int pos1, T o1, int pos2, T o2) {
			// The items are read again by position from the Ranges given at construction, ignoring
			// o1 and o2, so positions must index those Ranges.
			T item1 = ranges1.getItem(pos1);
			T item2 = ranges2.getItem(pos2);

			// If either item repeats later on its own side, the fixed answer is returned without
			// asking the inner Collater.
			return (
				!searchDuplication(ranges1, flags1, pos1, item1)
				&& !searchDuplication(ranges2, flags2, pos2, item2)
			)? collater.collate(pos1, item1, pos2, item2): answer;
		} // collate()

		/**
		 * Results are cached per position in flags. An item found repeated on either side goes
		 * into the shared duplications set, and from then on any equal item checked, on either
		 * side, counts as repeated. The set is a HashSet, so it matches by equals and hashCode,
		 * while the forward scan uses the inner Collater. Only the next maxSearch items are
		 * scanned, so with maxSearch 100, a repeat 150 items later is missed unless the set
		 * already holds the item.
		 */
		private boolean searchDuplication(Ranges<T> ranges, Boolean[] flags, int pos, T item) {
			boolean z = true;

			Boolean elm = flags[pos];
			if (elm == null) {
				if (!duplications.contains(item)) {
					for (int i = 0; i < maxSearch; i++) {
						if (!((pos + 1 + i) < ranges.getItemCount())) {
							break;
						}

						if (check(item, ranges.getItem(pos + 1 + i))) {
							flags[pos] = true;
							duplications.add(item);
							return (z);
						} // if
					} // for

					flags[pos] = false;

					z = false;
				} // if
				else {
					flags[pos] = true;
				} // else
			} // if
			else {
				z = elm;
			} // else

			return (z);
		}

		// collater による要素同士の一致判定。
		private boolean check(T item1, T item2) {
			return (collater.collate(-1, item1, -1, item2));
		}
	}

	/**
	 * 両方の文字列から数値が抽出できる場合は固定の answer を返し、
	 * それ以外の場合は内部の Collater に比較を委ねる型。<br>
	 */
	public static class DoubleCollater
		implements Collater<String>
	{
		private final boolean answer;
		private final int maxLetters;
		private Collater<String> collater;

		public DoubleCollater(boolean answer, int maxLetters, Collater<String> collater) {
			this.answer = answer;
			this.maxLetters = maxLetters;
			this.collater = collater;
		}

		public int getMaxLetters() {
			return maxLetters;
		} // DiffTools.DoubleCollater.getMaxLetters()

		@Override
		public boolean collate(int pos1, String s1, int pos2, String s2) {
			// A null from extractDouble is taken to mean no number; maxLetters is passed through
			// unchanged.
			Double d1 = NumberTools.extractDouble(s1, maxLetters);
			Double d2 = NumberTools.extractDouble(s2, maxLetters);

			return (d1 != null && d2 != null)? answer: collater.collate(pos1, s1, pos2, s2);
		} // DiffTools.DoubleCollater.collate()
	} // DoubleCollater

	/**
	 * 両方の文字列から数値が抽出できる場合は数値の一致で判定し、
	 * それ以外の場合は内部の Collater に比較を委ねる型。<br>
	 */
	public static class DoubleValueCollater
		implements Collater<String>
	{
		private final int maxLetters;
		private Collater<String> collater;

		public DoubleValueCollater(int maxLetters, Collater<String> collater) {
			this.maxLetters = maxLetters;
			this.collater = collater;
		}

		@Override
		public boolean collate(int pos1, String s1, int pos2, String s2) {
			Double d1 = NumberTools.extractDouble(s1, maxLetters);
			Double d2 = NumberTools.extractDouble(s2, maxLetters);

			// Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
			return (d1 != null && d2 != null)? d1.equals(d2): collater.collate(pos1, s1, pos2, s2);
		} // DoubleValueCollater.collate()
	} // DoubleValueCollater
} //DiffTools
