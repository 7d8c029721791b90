/*
 * A day-precision date value built on Week and backed by a Calendar that all the inherited
 * accessors share. The add and set methods change that calendar in place and return this for
 * chaining. Equality and ordering defer to the month-level checks first and only then compare the
 * day of the month. Day differences are counted on a day grid offset by referenceTime().
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.Calendar;

public class Day extends Week {

  // -------------------------------------------------------------------
  // 定数・生成子

  private static final long serialVersionUID = -1562500067313927779L;

  Day(Calendar c) {
    super(c);
  }

  public Day() {
    super();
  }

  public Day(String str, String ptn) throws NumberFormatException {
    super(str, ptn);
  }


  // -------------------------------------------------------------------
  // 日付の操作

  public Day add(int fld, int amt) {
    calendar().add(fld, amt);
    return this;
  }

  public Day set(int fld, int val) {
    calendar().set(fld, val);
    return this;
  }

  public Day set(int y, int m, int d) {
    calendar().set(y, m, d);
    return this;
  }

  public Day set(int y, int m, int d, int h, int mn) {
    calendar().set(y, m, d, h, mn);
    return this;
  }



  // -------------------------------------------------------------------
  // 日付の取得

  public int dayOfYear() { return get(Calendar.DAY_OF_YEAR); }
  public int dayOfMonth() { return get(Calendar.DAY_OF_MONTH); }
  public int dayOfWeek() { return get(Calendar.DAY_OF_WEEK); }

  // 2つの日付の差を計算
  public int getDayDifference(Day d) {
    // Both instants are measured from referenceTime() and rounded toward zero to whole days before
    // subtracting, so the result counts day boundaries crossed rather than full 24-hour spans. For
    // example, 23:00 and 01:00 on the next day give 1 or -1. The result is positive when this day
    // is the later one.
    long unit = 1000 * 60 * 60 * 24;
    long time1 = calendar().getTimeInMillis() - referenceTime();
    long time2 = d.calendar().getTimeInMillis() - referenceTime();
    time1 -= (time1 % unit); // あえて丸める
    time2 -= (time2 % unit); // あえて丸める
    return (int)((time1 - time2) / unit);
  }

  // 日の比較
  public boolean equalsDay(Day d) {
    return (equalsMonth(d) && dayOfMonth() == d.dayOfMonth());
  }

  public int compareToDay(Day d) {
    int result, dn1, dn2;
    result = compareToMonth(d);
    if(result == 0) {
      dn1 = dayOfMonth();
      dn2 = d.dayOfMonth();
      if(dn1 < dn2) result = -1;
      else if(dn1 > dn2) result = 1;
      else result = 0;
    }
    return result;
  }

  public boolean equals(Object obj) {
    // Requires the exact same runtime class, so a Day never equals an object of any other class,
    // even a related one.
    return obj != null && getClass().equals(obj.getClass()) ? equalsDay((Day)obj) : false;
  }

  public int hashCode() {
    return year() + month() * 10000 + weekOfMonth() * 1000000 + dayOfMonth() * 10000000;
  }

  // 日付時刻の比較
  public int compareTo(Time t) {
    // Any Time whose runtime class differs from this one's is rejected rather than compared.
    if(!getClass().equals(t.getClass())) {
      throw new UnsupportedOperationException("cannot compare.");
    }
    return compareToDay((Day)t);
  }

}
