/*
 * Collects text nodes whose parent is not a script or style element and turns them into strings.
 * The inherited traversal fills getList through find, and each getter reads that list only on its
 * first call.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.ArrayList;
import java.util.List;

public class FindAllTextVisitor extends FindVisitor {

    
    private List<String> textList;

    private List<String> trimmedTextList;

    
    public List<String> getTextList() {

        // The list is cached after the first call, so nodes found by later visits are not
        // included.
        if (textList == null) {
            textList = new ArrayList<>();
            for (HtmlNode hn : getList()) {
                textList.add(hn.getNormalText());
            }
        }
        return textList;
    }

    
    public List<String> getTrimmedTextList() {

        if (trimmedTextList == null) {
            trimmedTextList = new ArrayList<>();
            for (HtmlNode hn : getList()) {
                String str = hn.getNormalText().trim();
                // Strings that were only whitespace are dropped.
                if (str.length() > 0) {
                    trimmedTextList.add(str);
                }
            }
        }
        return trimmedTextList;
    }
    
    @Override
    public boolean find(HtmlNode hn) {

        return hn.isText() &&
            !hn.getParent().getTagName().equals(TagName.SCRIPT) &&
            !hn.getParent().getTagName().equals(TagName.STYLE);
    }

}
