/*
 * Matches tag nodes whose tag name is in a set; text nodes never match.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FindTagNameVisitor extends FindVisitor {

    private Set<TagName> tagNameSet;
    
    public FindTagNameVisitor(TagName tn) {
        tagNameSet = new HashSet<>(Arrays.asList(tn));
    }
    
    /**
     * The flag is passed to FindVisitor as its reflexive setting.
     */
    public FindTagNameVisitor(TagName tn, boolean b) {
        super(b);
        tagNameSet = new HashSet<>(Arrays.asList(tn));
    }
    /**
     * The given set is kept, not copied, so later changes to it change what matches.
     */
    public FindTagNameVisitor(Set<TagName> st) {
        tagNameSet = st;
    }
    
    public FindTagNameVisitor(Set<TagName> st, boolean b) {
        super(b);
        tagNameSet = st;
    }
    @Override
    public boolean find(HtmlNode hn) {
        return hn.isTag() ? tagNameSet.contains(hn.getTagName()) : false;
    }
}
