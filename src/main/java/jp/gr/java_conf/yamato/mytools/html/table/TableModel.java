/*
 * Row-and-column view of TableAtom cells plus a pattern test, implemented by Table and HtmlTable.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

public interface TableModel {
 int rowSize();
 int columnSize(int r);
 TableAtom get(int r,int c);
 boolean matches(TableModel htp);
}
