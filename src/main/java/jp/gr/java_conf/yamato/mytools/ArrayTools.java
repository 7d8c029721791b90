/*
 * Static helpers that test membership in object and int arrays and build resized, joined, sliced
 * or trimmed copies of one- and two-dimensional object arrays. Most copies go through an ArrayList
 * that is edited and then turned back into an array with toArray and a zero-length array from
 * newArray, so each result keeps the runtime component type of its input. Two-dimensional methods
 * treat the outer array as rows, and column operations apply the one-dimensional helpers to each
 * row in turn. The outer arrays passed in are never written, but row-only operations put the same
 * row arrays into their results.
 */
package jp.gr.java_conf.yamato.mytools;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public class ArrayTools {

  // -------------------------------------------------------------------
  // 定数・生成子

  private ArrayTools() {}


  // -------------------------------------------------------------------
  // テーブルの存在確認

  public static boolean contains(Object[] os, Object item) {
    // A null array gives false, and null elements are skipped, so a null item is never found when
    // equals follows its contract of returning false for null.
    boolean ret = false;
    if(os != null) for(int i = 0; i < os.length; i++) {
      if(os[i] != null && os[i].equals(item)) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  public static boolean contains(int[] is, int item) {
    boolean ret = false;
    if(is != null) for(int i = 0; i < is.length; i++) {
      if(is[i] == item) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  public static boolean containsOne(Object[] os, Object[] items) {
    boolean ret = false;
    // True as soon as any one of items is found in os; an empty items array gives false.
    if(os != null && items != null) for(int i = 0; i < items.length; i++) {
      if(contains(os, items[i])) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  public static boolean containsOne(int[] is, int[] items) {
    boolean ret = false;
    if(is != null && items != null) for(int i = 0; i < items.length; i++) {
      if(contains(is, items[i])) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  public static boolean containsAll(Object[] os, Object[] items) {
    // Unlike containsOne, an empty items array gives true, because the loop never gets a chance to
    // clear ret; a null on either side still gives false.
    boolean ret = false;
    if(os != null && items != null) {
      ret = true;
      for(int i = 0; i < items.length; i++) {
        if(!contains(os, items[i])) {
          ret = false;
          break;
        }
      }
    }
    return ret;
  }

  public static boolean containsAll(int[] is, int[] items) {
    boolean ret = false;
    if(is != null && items != null) {
      ret = true;
      for(int i = 0; i < items.length; i++) {
        if(!contains(is, items[i])) {
          ret = false;
          break;
        }
      }
    }
    return ret;
  }


  // -------------------------------------------------------------------
  // 基本メソッド

  // 配列の生成
  public static Object[] newArray(Object[] os, int size) {
    // Only the component type of os is used, not its length or contents, so a String[] argument
    // yields a new String[] of the given size with every slot null.
    return (Object[])Array.newInstance(os.getClass().getComponentType(), size);
  }

  // 配列のサイズ変更
  public static Object[] resize(Object[] os, int size) {
    // Truncates or pads with null: {a,b,c} with size 2 gives {a,b}, with size 4 gives
    // {a,b,c,null}, and a size of zero or less gives an empty array.
    ArrayList<Object> ali = new ArrayList<Object>();
    for(int i = 0; i < size; i++) {
      if(i < os.length) ali.add(os[i]);
      else ali.add(null);
    }
    return ali.toArray(newArray(os, 0));
  }

  // 2次元配列のサイズ変更
  public static Object[][] resize(Object[][] oss, int rsize, int csize) {
    ArrayList<Object[]> ali = new ArrayList<Object[]>();
    for(int i = 0; i < rsize; i++) {
      // Kept rows are resized to csize. Added rows take the component type of oss[0], so growing
      // an array with no rows throws.
      if(i < oss.length) ali.add(resize(oss[i], csize));
      else ali.add(newArray(oss[0], csize));
    }
    return ali.toArray((Object[][])newArray(oss, 0));
  }

  // 2次元配列の内側の最長要素数
  public static int innerMax(Object[][] oss) {
    // An array with no rows gives -1.
    int max = -1;
    for(int i = 0; i < oss.length; i++) {
      if(oss[i].length > max) max = oss[i].length;
    }
    return max;
  }

  // 2次元配列のサイズの最大値に合わせる
  public static Object[][] toRectangle(Object[][] oss) {
    int max = innerMax(oss);
    ArrayList<Object[]> ali = new ArrayList<Object[]>(Arrays.asList(oss));
    // Every row is padded with null to the longest length: rows of lengths 2 and 3 both come back
    // with length 3.
    for(int i = 0; i < ali.size(); i++) ali.set(i, resize(ali.get(i), max));
    return ali.toArray((Object[][])newArray(oss, 0));
  }

  // 2次元配列の転置行列を生成
  public static Object[][] transpose(Object[][] oss) {
    // The column count comes from oss[0], so at least one row is needed and every row must be at
    // least that long. Cells past that length in longer rows are dropped. A 2x3 input gives a 3x2
    // result with ret[i][j] = oss[j][i].
    Object[][] ret = (Object[][])newArray(oss, oss[0].length);
    for(int i = 0; i < ret.length; i++) ret[i] = newArray(oss[0], oss.length);
    for(int i = 0; i < oss[0].length; i++)
        for(int j = 0; j < oss.length; j++) ret[i][j] = oss[j][i];
    return ret;
  }

  // 1つの2次元配列のサイズが揃っているかどうか
  public static boolean isRectangular(Object[][] oss) {
    boolean flg = true;
    // Every row is measured against the first one, so an array with no rows throws.
    int size = oss[0].length;
    for(int i = 1; i < oss.length; i++) if(oss[i].length != size) {
      flg = false;
      break;
    }
    return flg;
  }

  // 1次元配列を結合
  public static Object[] add(Object[] os1, int index, Object[] os2) {
    ArrayList<Object> ali1 = new ArrayList<Object>(Arrays.asList(os1));
    ArrayList<Object> ali2 = new ArrayList<Object>(Arrays.asList(os2));
    // addAll inserts os2 before the element at index: {a,b} with index 1 and {x} gives {a,x,b}.
    // The index must lie in 0..os1.length. The result takes os1's component type.
    ali1.addAll(index, ali2);
    return ali1.toArray(newArray(os1, 0));
  }

  public static Object[] add(Object[] os1, Object[] os2) {
    return add(os1, os1.length, os2);
  }

  // 2次元配列を結合
  public static Object[][] addRows(Object[][] oss1, int index, Object[][] oss2) {
    ArrayList<Object[]> ali1 = new ArrayList<Object[]>(Arrays.asList(oss1));
    ArrayList<Object[]> ali2 = new ArrayList<Object[]>(Arrays.asList(oss2));
    ali1.addAll(index, ali2);
    return ali1.toArray((Object[][])newArray(oss1, 0));
  }

  public static Object[][] addRows(Object[][] oss1, Object[][] oss2) {
    return addRows(oss1, oss1.length, oss2);
  }

  public static Object[][] addColumns(Object[][] oss1, int index, Object[][] oss2) {
    ArrayList<Object[]> ali1 = new ArrayList<Object[]>(Arrays.asList(oss1));
    ArrayList<Object[]> ali2 = new ArrayList<Object[]>(Arrays.asList(oss2));
    for(int i = 0; i < ali2.size(); i++) {
      // Rows of oss1 beyond oss2's count are left as they are. Rows that oss1 lacks are built as
      // index null cells followed by oss2's row, so the added cells still start at column index.
      if(i < ali1.size()) ali1.set(i, add(ali1.get(i), index, ali2.get(i)));
      else ali1.add(add(newArray(oss2[0], index), ali2.get(i)));
    }
    return ali1.toArray((Object[][])newArray(oss1, 0));
  }

  public static Object[][] addColumns(Object[][] oss1, Object[][] oss2) {
    ArrayList<Object[]> ali1 = new ArrayList<Object[]>(Arrays.asList(oss1));
    ArrayList<Object[]> ali2 = new ArrayList<Object[]>(Arrays.asList(oss2));
    for(int i = 0; i < ali2.size(); i++) {
      // Each row of oss2 goes on the end of the matching row. Extra rows are appended without
      // padding, so the new cells line up only when the rows of oss1 all have the same length.
      if(i < ali1.size()) ali1.set(i, add(ali1.get(i), ali2.get(i)));
      else ali1.add(ali2.get(i));
    }
    return ali1.toArray((Object[][])newArray(oss1, 0));
  }

  // 1次元配列を切り出し
  public static Object[] sub(Object[] os, int index1, int index2) {
    ArrayList<Object> ali = new ArrayList<Object>(Arrays.asList(os));
    // The range is half-open, index1 inclusive and index2 exclusive; subList throws when index1 >
    // index2 or either bound is outside 0..os.length.
    return ali.subList(index1, index2).toArray(newArray(os, 0));
  }

  // 1次元配列を削除
  public static Object[] remove(Object[] os, int index1, int index2) {
    ArrayList<Object> ali = new ArrayList<Object>(Arrays.asList(os));
    // Clearing the subList view removes that span from the list copy only.
    ali.subList(index1, index2).clear();
    return ali.toArray(newArray(os, 0));
  }

  public static Object[] remove(Object[] os, int index) {
    // Removes just the element at index, as the range index to index + 1.
    return remove(os, index, index + 1);
  }

  // 2次元配列を切り出し
  public static Object[][] subRows(Object[][] oss, int index1, int index2) {
    ArrayList<Object[]> ali = new ArrayList<Object[]>(Arrays.asList(oss));
    return ali.subList(index1, index2).toArray((Object[][])newArray(oss, 0));
  }

  public static Object[][] subColumns(Object[][] oss, int index1, int index2) {
    ArrayList<Object[]> ali = new ArrayList<Object[]>(Arrays.asList(oss));
    // Each row is cut to the same half-open column range, so every row must be at least index2
    // long.
    for(int i = 0; i < ali.size(); i ++) ali.set(i, sub(ali.get(i), index1, index2));
    return ali.toArray((Object[][])newArray(oss, 0));
  }

  // 2次元配列を削除
  public static Object[][] removeRows(Object[][] oss, int index1, int index2) {
    ArrayList<Object[]> ali = new ArrayList<Object[]>(Arrays.asList(oss));
    ali.subList(index1, index2).clear();
    return ali.toArray((Object[][])newArray(oss, 0));
  }

  public static Object[][] removeRows(Object[][] oss, int index) {
    return removeRows(oss, index, index + 1);
  }

  public static Object[][] removeColumns(Object[][] oss, int index1, int index2) {
    ArrayList<Object[]> ali = new ArrayList<Object[]>(Arrays.asList(oss));
    // The same column range is removed from every row, so a ragged array stays ragged.
    for(int i = 0; i < ali.size(); i++) ali.set(i, remove(ali.get(i), index1, index2));
    return ali.toArray((Object[][])newArray(oss, 0));
  }

  public static Object[][] removeColumns(Object[][] oss, int index) {
    return removeColumns(oss, index, index + 1);
  }

}
