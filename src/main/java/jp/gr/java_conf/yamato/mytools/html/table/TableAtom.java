/*
 * One table cell: its text and whether it came from a header cell. Equality needs both the flag
 * and the text to match. The hash uses only the text, which stays consistent with equals because
 * equal atoms share their text.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

//######################################################################################################################
public class TableAtom {
 /**
  * Values passed as the constructor's boolean; HEADER marks a th cell.
  */
 public static final boolean HEADER=true;
 public static final boolean DATA=false;

 private String expression;
 private boolean header;
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public TableAtom(String s,boolean b){
  expression=s;
  header=b;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public String getExpression(){ return expression; }
 /**
  * Returns the same string as getExpression and toString.
  */
 public String getText(){ return expression; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean isHeader(){ return header; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean isData(){ return !header; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean equals(Object obj){
  if(!(obj instanceof TableAtom)) return false;
  TableAtom atom=(TableAtom)obj;
  // A header and a data cell with the same text are unequal; when the flags match, a null
  // expression throws NullPointerException here.
  if(header==atom.header) return expression.equals(atom.expression);
  return false;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int hashCode(){ return expression.hashCode(); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public String toString(){ return expression; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
