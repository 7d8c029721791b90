/*
 * Collects each table element found under an HtmlNode into an HtmlTable wrapper and narrows that
 * list with select calls. The first select filters the full list; each later select filters the
 * previous selection, so successive calls act as an AND of their criteria. One select matches a
 * TableModel pattern through HtmlTable.matches. The other needs the table text to contain a set of
 * strings, and with mono it also asks a nested analyzer to find exactly one such table.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.FindTagNameVisitor;
import jp.gr.java_conf.yamato.mytools.html.FindVisitor;
import jp.gr.java_conf.yamato.mytools.html.HtmlNode;
import jp.gr.java_conf.yamato.mytools.html.TagName;
import jp.gr.java_conf.yamato.mytools.html.VisitorException;

//######################################################################################################################
public class TableAnalyzer{
 private List<HtmlTable> tables;     //ファイル全体から抜き出したTableのコレクション
 private List<HtmlTable> selections; //select()で選択されたTableのコレクション
 private boolean selected;           //select()が実行されたらtrue
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public TableAnalyzer(HtmlNode hn){
  tables=new ArrayList<HtmlTable>();
  selections=new ArrayList<HtmlTable>();
  selected=false;
  //htmlファイル全体から<table>を抽出する
  FindVisitor fv=new FindTagNameVisitor(TagName.get("table"));
  try{
   hn.accept(fv);
  }catch(VisitorException e){e.printStackTrace();}
  List<HtmlNode> list=fv.getList();
  //抽出したテーブル1つづつ
  Iterator<HtmlNode> it=list.iterator();
  while(it.hasNext()) tables.add( new HtmlTable( it.next() ) );
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean hasSelection(){ return selected; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void select(TableModel ht){
  // Before any select the whole list is filtered; after that, only the previous result.
  List<HtmlTable> aggregate=( !selected ? tables : selections );
  List<HtmlTable> temp=new ArrayList<HtmlTable>();
  Iterator<HtmlTable> it=aggregate.iterator();
  while(it.hasNext()){
   HtmlTable obj=it.next();
   // matches builds each candidate's grid on first use.
   if(obj.matches(ht)) temp.add(obj);
  }
  // The selection is replaced even when empty; once empty, every later select stays empty.
  selections=temp;
  selected=true;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void select( Collection<String> c, boolean mono ){
  List<HtmlTable> aggregate=( !selected ? tables : selections );
  List<HtmlTable> temp=new ArrayList<HtmlTable>();
  Iterator<HtmlTable> it=aggregate.iterator();
  while(it.hasNext()){
   HtmlTable obj=it.next();
   // Every string in c must appear in the table's text.
   if(obj.containsSubstring(c)){
    if(mono==false) temp.add(obj);
    else{//monoの場合再帰的にタグの中で評価
     // With mono a new analyzer collects the tables inside this table's node and keeps obj only if
     // exactly one of them holds all strings; if two such tables are found, the count is 2 and obj
     // is dropped.
     TableAnalyzer ta=new TableAnalyzer(obj.getHtmlNode());
     ta.select(c,false);
     if(ta.countOfSelections()==1) temp.add(obj);
    }
   }
  }
  selections=temp;
  selected=true;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int countOfTables(){    return tables.size();     }
 /**
  * Before any select this is 0, because selections starts empty.
  */
 public int countOfSelections(){return selections.size(); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public HtmlTable getTable(int i)    {return tables.get(i);}
 /**
  * Indexes the current selection, which is empty until select has run.
  */
 public HtmlTable getSelection(int i){return selections.get(i);}
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
