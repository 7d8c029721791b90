/*
 * Cursor over the tokens of HtmlTagsSeparator that wraps each token in a new HtmlString. back
 * steps one position, so next returns the same token again.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.Collections;
import java.util.List;

public class HtmlTokenizer {

    private List<String> tokens;

    private int index;

    private int size;

    
    public HtmlTokenizer(String s) {

        tokens = new HtmlTagsSeparator(s).getList();

        index = 0;
        size = tokens.size();
    }


    public List<String> getTokens() {

        return Collections.unmodifiableList(tokens);
    }

    
    public boolean hasNext() {

        return index < size;
    }


    public HtmlString next() {

        // There is no bounds check here: call next only while hasNext is true.
        return new HtmlString(tokens.get(index++));
    }

    
    public void back() {

        index--;
    }


    public int getIndex() {

        return index;
    }
}
