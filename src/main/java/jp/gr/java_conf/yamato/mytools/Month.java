/*
 * A month-precision date value that extends Year and reads the same shared Calendar. Setters
 * change it in place and return this. month() reads Calendar.MONTH, which java.util.Calendar
 * numbers from zero. Equality and ordering check the year first, then the month.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.Calendar;

public class Month extends Year {

  // -------------------------------------------------------------------
  // 定数・生成子

  private static final long serialVersionUID = -1430886088780950012L;

  Month(Calendar c) {
    super(c);
  }

  public Month() {
    super();
  }

  public Month(String str, String ptn) throws NumberFormatException {
    super(str, ptn);
  }


  // -------------------------------------------------------------------
  // 日付の操作

  public Month add(int fld, int amt) {
    calendar().add(fld, amt);
    return this;
  }

  public Month set(int fld, int val) {
    calendar().set(fld, val);
    return this;
  }

  public Month set(int y, int m, int d) {
    calendar().set(y, m, d);
    return this;
  }

  public Month set(int y, int m, int d, int h, int mn) {
    calendar().set(y, m, d, h, mn);
    return this;
  }


  // -------------------------------------------------------------------
  // 日付の情報取得

  public int month() { return get(Calendar.MONTH); }

  public int getMonthDifference(Month m) {
    // Both dates become a month count since year zero. Year 10 month 0 against year 9 month 11
    // gives 120 - 119 = 1, a positive result when this month is the later one.
    int count1 = year() * 12 + month();
    int count2 = m.year() * 12 + m.month();
    return count1 - count2;
  }

  // 月の比較
  public boolean equalsMonth(Month m) {
    return (equalsYear(m) && month() == m.month());
  }

  public int compareToMonth(Month m) {
    int result, mn1, mn2;
    result = compareToYear(m);
    if(result == 0) {
      mn1 = month();
      mn2 = m.month();
      if(mn1 < mn2) result = -1;
      else if(mn1 > mn2) result = 1;
      else result = 0;
    }
    return result;
  }

  public boolean equals(Object obj) {
    // Only an object of exactly the same runtime class can be equal.
    return obj != null && getClass().equals(obj.getClass()) ? equalsMonth((Month)obj) : false;
  }

  public int hashCode() {
    return year() + month() * 10000;
  }

  // 日付時刻の比較
  public int compareTo(Time t) {
    // Any Time whose runtime class differs from this one's is rejected rather than compared.
    if(!getClass().equals(t.getClass())) {
      throw new UnsupportedOperationException("cannot compare.");
    }
    return compareToMonth((Month)t);
  }

}
