/*
 * Collects distinct integers, then groups them into runs of consecutive values. A TreeSet keeps
 * the values sorted and drops duplicates, and arrange() walks it once to build half-open {start,
 * end} pairs. Calls must come in order: add only before arrange, arrange only once, and the
 * getters only after it; any other order throws IllegalStateException. getSingles and
 * getRangesWithoutSingles filter the arranged ranges the first time they are called and then
 * return the cached list.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * 整数配列の操作クラス
 */
public class IntegerArranger {

  // -------------------------------------------------------------------
  // 変数

  private boolean isArranged;
  private NavigableSet<Integer> mNavigableSet;
  /**
   * Each pair is {first value, last value + 1}, so a run holding only 7 is stored as {7, 8}.
   */
  private List<Integer[]> mRanges, mRangesWithoutSingles;
  private List<Integer> mSingles;


  // -------------------------------------------------------------------
  // 生成子

  public IntegerArranger() {
    mNavigableSet = new TreeSet<Integer>();
    return;
  }


  // -------------------------------------------------------------------
  // 追加メソッド

  public boolean add(Integer e) {
    // A value already present is ignored and gives false. A null throws, because the TreeSet uses
    // natural ordering.
    if(isArranged) throw new IllegalStateException();
    return mNavigableSet.add(e);
  }

  public void add(Integer[] ary) {
    for(int i = 0; i < ary.length; i++) add(ary[i]);
    return;
  }

  public void add(int[] ary) {
    for(int i = 0; i < ary.length; i++) add(Integer.valueOf(ary[i]));
    return;
  }


  // -------------------------------------------------------------------
  // 整列後の情報を取得

  public List<Integer[]> getRanges() {
    if(!isArranged) throw new IllegalStateException();
    return mRanges;
  }

  public List<Integer[]> getRangesWithoutSingles() {
    if(!isArranged) throw new IllegalStateException();
    if(mRangesWithoutSingles != null) return mRangesWithoutSingles;
    mRangesWithoutSingles = new ArrayList<Integer[]>();
    Iterator<Integer[]> it = mRanges.iterator();
    while(it.hasNext()) {
      Integer pair[] = it.next();
      // A width greater than one keeps only runs of two or more values.
      if(pair[1] - pair[0] > 1) mRangesWithoutSingles.add(pair);
    }
    return mRangesWithoutSingles;
  }

  public List<Integer> getSingles() {
    if(!isArranged) throw new IllegalStateException();
    if(mSingles != null) return mSingles;
    mSingles = new ArrayList<Integer>();
    Iterator<Integer[]> it = mRanges.iterator();
    while(it.hasNext()) {
      Integer pair[] = it.next();
      // A width of exactly one means the run holds only its start value.
      if(pair[1] - pair[0] == 1) mSingles.add(pair[0]);
    }
    return mSingles;
  }


  // -------------------------------------------------------------------
  // 整数配列を整列

  public void arrange() {
    if(isArranged) throw new IllegalStateException();
    mRanges = new ArrayList<Integer[]>();

    // 要素が無い場合
    Iterator<Integer> it = mNavigableSet.iterator();
    // With no values, the range list stays empty but the arranged state is still set.
    if(it.hasNext() == false) {
      isArranged = true;
      return;
    }

    // まずは該当する配列を幅に整理
    Integer pair[] = newPair(it.next());
    while(it.hasNext()) {
      Integer cur = it.next();
      // While a run is open, pair[1] holds the run's latest value, or null if the run has one
      // value so far; it becomes the exclusive end only when the run closes.
      int target = (pair[1] == null) ? pair[0] : pair[1];
      if(cur - target == 1) {
        pair[1] = cur;
      }
      else {
        // A gap closes the current run. With the values 1, 2, 3, 5, reaching 5 stores {1, 4} and
        // starts a new pair at 5.
        pair[1] = target + 1;
        mRanges.add(pair);
        pair = newPair(cur);
      }
    }

    // 最後の bucket を設定
    if(pair[1] == null) pair[1] = pair[0] + 1;
    else pair[1] = pair[1] + 1;
    mRanges.add(pair);

    isArranged = true;
    return;
  }


  // -------------------------------------------------------------------
  // 内部関数

  public boolean isArranged() {
    return isArranged;
  }

  private Integer[] newPair(Integer left) {
    Integer[] pair = { left, null };
    return pair;
  }

}
