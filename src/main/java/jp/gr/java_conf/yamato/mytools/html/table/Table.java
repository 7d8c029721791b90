/*
 * Holds a grid of TableAtom as a list of rows, each a list that can differ in length from the
 * others. A caller fills it by calling setNewRow and then add, which appends to the row most
 * recently opened, tracked by rowIndex. matches checks whether another TableModel appears as a
 * block inside this grid, anchored at the first cell equal to the pattern's top-left atom.
 */
package jp.gr.java_conf.yamato.mytools.html.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//######################################################################################################################
//..............................................................
public class Table implements TableModel {
 /**
  * Rows in document order; rows may be ragged.
  */
 private List<List<TableAtom>> list;
 /**
  * Row that add writes to; -1 until the first setNewRow, so an add before it fails in
  * list.get(-1).
  */
 private int rowIndex;
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public Table(){ list=new ArrayList<List<TableAtom>>();rowIndex=-1; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int rowSize(){ return list.size(); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public int columnSize(int r){ return list.get(r).size(); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public TableAtom get(int r,int c){ return list.get(r).get(c); }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public boolean matches(TableModel t){
  // An empty pattern, or one whose first row is empty, throws UnsupportedOperationException.
  if(t.rowSize()!=0&&t.columnSize(0)!=0) ;
  else throw new UnsupportedOperationException();
  boolean atMat=false;
  TableAtom atom0=t.get(0,0);
  int bsRow=0;//最初の一致行
  int bsCol=0;//最初の一致列
  outer:
  for(int i=0;i<rowSize();i++){
   for(int j=0;j<columnSize(i);j++){
    if(get(i,j).equals(atom0)){
     bsRow=i;
     bsCol=j;
     atMat=true;//一致してる可能性がある
     break outer;
    }
   }
  }
  try{
   if(atMat){
    // Pattern cell (i,j) is compared with this cell (bsRow+i, bsCol+j); a null on either side is
    // skipped rather than counted as a mismatch.
    for(int i=0;i<t.rowSize();i++)
     for(int j=0;j<t.columnSize(i);j++){
      TableAtom atomA=t.get(i,j);
      TableAtom atomB=this.get(bsRow+i,bsCol+j);
      if(atomA!=null&&atomB!=null) if( atomA.equals(atomB)==false ) return false;
     }
    return true;
   }
  }catch(Exception e){}
  // Also reached when no cell equals the pattern's top-left atom.
  return false;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void setNewRow(){
  List<TableAtom> row=new ArrayList<TableAtom>();
  list.add(row);
  // Keeps rowIndex on the row just added, which add depends on.
  rowIndex++;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public void add(TableAtom atom){
  //このメソッドはsetNewRow()の後に呼ぶこと。
  list.get(rowIndex).add(atom);
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public String toString(){
  String LS=System.getProperty("line.separator");
  StringBuilder sb=new StringBuilder();
  Iterator<List<TableAtom>> it1=list.iterator();
  while(it1.hasNext()){
   Iterator<TableAtom> it2=it1.next().iterator();
   while(it2.hasNext()){
    TableAtom atom=it2.next();
    if(atom.isHeader()){
     // Header cells print in brackets and data cells in braces, so a header "Name" and data "Tom"
     // give "[Name],{Tom}".
     sb.append('[').append(atom).append(']');
    }else{
     sb.append('{').append(atom).append('}');
    }
    sb.append(',');
   }
   // Drops the row's trailing comma; an empty row adds nothing, so the buffer ends with a
   // separator and nothing is deleted.
   if(sb.length()>0&&sb.charAt(sb.length()-1)==',') sb.deleteCharAt(sb.length()-1);
   sb.append(LS);
  }
  return sb.toString();
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
