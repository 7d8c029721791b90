/*
 * Depth-first search of an HTML tree. Each visited node is tested with the subclass's find, and
 * matches are appended in visiting order to one list, which getList and isFound read. Leaf nodes
 * are only tested; tree nodes are tested and then their children are visited in iterator order.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Visitor class of HTML tree that finds the node matches condition.
 */
public abstract class FindVisitor implements Visitor {

  public static final boolean REFLEXIVE_ON = true;

  public static final boolean REFLEXIVE_OFF = false;
  
  private List<HtmlNode> findList = new ArrayList<>();

  private boolean reflexive; 
  
  public FindVisitor() {

    this.reflexive = REFLEXIVE_ON;
  }

  public FindVisitor(boolean b) {

    this.reflexive = b;
  }
  public List<HtmlNode> getList() {

    return findList;
  }
  
  public boolean isFound() {

    return findList.size() > 0;
  }

  @Override
  public void visit(HtmlLeafNode hln) {
      
      if (find(hln)) {
          findList.add(hln);
      }
  }
  
  @Override
  public void visit(HtmlTreeNode htn) {
      
      if (find(htn)) {
          findList.add(htn);
          // With reflexive off, the children of a matched node are not searched, so matches never
          // nest.
          if (!reflexive) {
              return;
          }
      }
      
      Iterator<HtmlNode> it = htn.iterator();
      while (it.hasNext()) {
          // If a child fails, the error is printed and its remaining siblings are still visited.
          try {
              it.next().accept(this);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }
  
  protected abstract boolean find(HtmlNode hn);
}
