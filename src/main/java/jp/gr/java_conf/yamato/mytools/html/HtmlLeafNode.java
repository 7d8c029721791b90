/*
 * Tree node with no children that answers from its wrapped HtmlString and passes itself to the
 * visitor's leaf overload.
 */
package jp.gr.java_conf.yamato.mytools.html;

public class HtmlLeafNode extends HtmlNode {
    
    public HtmlLeafNode(HtmlString hs) {

        super(hs);
    }

    @Override
    public String getHtml() {

        return htmlString.getHtml();
    }

    @Override
    public String getText() {

        return htmlString.isText() ? htmlString.getText() : "";
    }
    
    @Override
    public String getNormalText() {

        // Needs a parent to be set; text under a meta-flagged parent yields an empty string.
        return htmlString.isText() && !getParent().isMeta() ? htmlString.getNormalText() : "";
    }
    
    @Override
    public void accept(Visitor v) throws VisitorException {
        
        v.visit(this);
    }

}
