/*
 * Gives a small front for one TableAnalyzer built from the given node. It forwards pattern
 * selection, counts and index lookups to it. Only the TableModel form of select is offered here;
 * the substring form is not.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

import jp.gr.java_conf.yamato.mytools.html.HtmlNode;

//######################################################################################################################
public class TableExtractor {
 private TableAnalyzer tableAnalyzer;
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public TableExtractor(HtmlNode hn){
  // The analyzer collects every table under hn once, here.
  tableAnalyzer=new TableAnalyzer(hn);
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void select(TableModel ht){
  // Each call narrows the previous selection rather than starting again.
  tableAnalyzer.select(ht);
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int countOfTables(){    return tableAnalyzer.countOfTables();     }
 public int countOfSelections(){return tableAnalyzer.countOfSelections(); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public HtmlTable getTable(int i)    {return tableAnalyzer.getTable(i);}
 /**
  * Indexes the current selection, which is empty until select has been called.
  */
 public HtmlTable getSelection(int i){return tableAnalyzer.getSelection(i);}
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

}
