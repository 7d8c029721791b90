/*
 * Base of the HTML tree: each node wraps one HtmlString token and an optional parent link. Tag and
 * text tests are delegated to the token, while subclasses supply the HTML, the text and the
 * visitor dispatch.
 */
package jp.gr.java_conf.yamato.mytools.html;

public abstract class HtmlNode {

    protected HtmlString htmlString;
    
    protected HtmlNode parent;
    

    public HtmlNode(HtmlString hs) {

        htmlString = hs;
        // A node starts without a parent, so whoever builds the tree must call setParent, which
        // getNormalText in HtmlLeafNode depends on.
        parent = null;
    }

    
    public void setParent(HtmlNode hn) {

        parent = hn;
    }

    
    public HtmlNode getParent() {

        return parent;
    }

    
    public TagName getTagName() {

        return htmlString.getTagName();
    }


    public boolean isTag() {

        return htmlString.isTag();
    }
    
    
    public boolean isText() {

        return htmlString.isText();
    }
    
    
    public boolean isMeta() {

        return htmlString.getTagName().isMeta();
    }

    public String toString() {

        return htmlString.toString();
    }

    
    public abstract String getHtml();
    

    public abstract String getText();
    
    
    public abstract String getNormalText();


    public abstract void accept(Visitor v) throws VisitorException;
}
