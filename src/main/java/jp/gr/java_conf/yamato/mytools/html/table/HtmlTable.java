/*
 * Wraps one HtmlNode, normally a table element, and turns it into a Table grid only when first
 * needed. buildTable visits the node for Tr elements and opens a new row for each. It then visits
 * each row for th and td elements and adds one TableAtom per cell, holding the cell's text, marked
 * header for th and data otherwise. The size, cell, matches and toString calls build the grid if
 * the table field is still null, then hand off to it. containsSubstring and hasReflexiveTables
 * read the raw node and never build the grid.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.FindTagNameVisitor;
import jp.gr.java_conf.yamato.mytools.html.FindVisitor;
import jp.gr.java_conf.yamato.mytools.html.HtmlNode;
import jp.gr.java_conf.yamato.mytools.html.TagName;
import jp.gr.java_conf.yamato.mytools.html.VisitorException;

//######################################################################################################################
/*
Html表の生成器
rows{
 row{
  tag Th || Tdをleaf毎に配列に格納しその配列はセットされる
 }*
}

*/
//######################################################################################################################
public class HtmlTable implements TableModel {
 /**
  * Null until buildTable runs; every grid accessor checks this and builds the grid on first use.
  */
 private Table table;
 private HtmlNode node;
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public HtmlTable(HtmlNode htn){
  node=htn;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public HtmlNode getHtmlNode(){
  return node;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void buildTable(){
  // Each call starts from a fresh Table, so calling buildTable again rebuilds the grid rather than
  // appending to it.
  table=new Table();
  FindVisitor fv1=new FindTagNameVisitor(TagName.get("Tr"),false);//行の取得
  try{
   // A VisitorException is only printed, and the rows collected so far are still used, so the grid
   // may be partial.
   node.accept(fv1);
  }
  catch(VisitorException e){e.printStackTrace();}
  List<HtmlNode> ls1=fv1.getList();
  Iterator<HtmlNode> it1=ls1.iterator();
  while(it1.hasNext()){
   // A row is opened even when the Tr holds no th or td, so an empty Tr still counts in rowSize,
   // with columnSize 0.
   table.setNewRow();
   FindVisitor fv2=new FindTagNameVisitor(new HashSet<TagName>(Arrays.asList(TagName.get("th"),TagName.get("td"))),false);
   try{
    it1.next().accept(fv2);//各行のhtmlnodeにvisitorする
   }catch(VisitorException e){e.printStackTrace();}
   List<HtmlNode> ls2=fv2.getList();
   Iterator<HtmlNode> it2=ls2.iterator();
   while(it2.hasNext()){
    HtmlNode nd=it2.next();
    // Cells keep the order the visitor returns them; only a th becomes a header atom, and every
    // other match becomes data.
    if(nd.getTagName().equals(TagName.get("th"))){
     table.add(new TableAtom(nd.getText(),TableAtom.HEADER));
    }else{
     table.add(new TableAtom(nd.getText(),TableAtom.DATA));
    }
   }  
  } 
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean containsSubstring(String s){
  // A plain indexOf, so the check is case-sensitive and an empty s always matches.
  return node.getText().indexOf(s)>=0;
 }
//..............................................................................
 public boolean containsSubstring(Collection<String> c){
  Iterator<String> it=c.iterator();
  while(it.hasNext()) if(containsSubstring(it.next())==false) return false;
  return true;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean hasReflexiveTables(){
  FindVisitor fv=new FindTagNameVisitor(TagName.get("table"));
  try{
   node.accept(fv);
  }
  catch(VisitorException e){ e.printStackTrace(); }
  // True only when the visitor finds two or more table elements.
  return fv.getList().size()>1;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int rowSize(){
  // Builds the grid on first use, as the other accessors do.
  if(table==null) buildTable();
  return table.rowSize();
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int columnSize(int r){
  if(table==null) buildTable();
  return table.columnSize(r);
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public TableAtom get(int r,int c){
  if(table==null) buildTable();
  return table.get(r,c);
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean matches(TableModel t){
  if(table==null) buildTable();
  // The grid itself does the searching; see Table.matches for how the pattern t is anchored.
  return table.matches(t);
 }  
//..............................................................................
 public String toString(){
  if(table==null) buildTable(); 
  return table.toString();
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
