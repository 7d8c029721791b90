/*
 * Finds one given node object in a tree by reference identity, not by equal content.
 */
package jp.gr.java_conf.yamato.mytools.html;

public class FindHtmlNodeVisitor extends FindVisitor {
    
    private HtmlNode htmlNode;
    
    public FindHtmlNodeVisitor(HtmlNode hn) {
        htmlNode = hn;
    }
    
    @Override
    public boolean find(HtmlNode hn) {
        return hn == htmlNode;
    }
}
