/*
 * Wraps one raw token and classifies it once in the constructor: a string that starts with < and
 * ends with > is a tag, and anything else is text. Equality and hash use the raw string, while the
 * tag name and the text are computed lazily and cached.
 */
package jp.gr.java_conf.yamato.mytools.html;

public class HtmlString {
    
    private String description;

    private boolean tag;

    private TagName tagName;

    private String text;


    public HtmlString(String str) {

        description = str;
        tag = false;
        if (str.startsWith("<") && str.endsWith(">")) {
            tag = true;
        }
        tagName = null;
        text = null;
    }

    
    public String getDescription() {

        return description;
    }


    public boolean equals(Object obj) {

        if (obj instanceof HtmlString) {
            return this.description.equals(((HtmlString)obj).description);
        } else {
            return false;
        }
    }


    public int hashCode() {

        return description.hashCode();
    }


    public String toString() {

        return description;
    }

    
    public String getHtml() {

        return description;
    }


    public TagName getTagName() {

        if (tagName == null && tag) {
            // Strips the angle brackets and keeps the first whitespace-separated word, so "<a
            // href=x>" gives "a" and "</a>" gives "/a" before lookup.
            tagName = TagName.get(description.substring(1, description.length() - 1).split("\\s+")[0]);
        }
        return tagName;
    }


    public String getText() {

        // The text stays null for tags.
        if (text == null && !tag) {
            text = description;
        }
        return text;
    }
    
    
    public String getNormalText() {

        return HtmlTools.decodeHtml(getText());
    }


    public boolean isTag() {

        return tag;
    }


    public boolean isText() {

        return !tag;
    }
}
