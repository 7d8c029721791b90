/*
 * Checked exception that pairs its message with a TagName, which getTagName returns.
 */
package jp.gr.java_conf.yamato.mytools.html;

public class HtmlParseException extends Exception {

    private static final long serialVersionUID = -6909910147914574637L;

    private TagName tagName;

    public HtmlParseException(String msg, TagName tn) {
        super(msg);
        tagName = tn;
    }
    public TagName getTagName() {
        return tagName;
    }
}
