/*
 * Splits an HTML string into raw tokens with a four-state scanner that the constructor runs to
 * completion. Each state method reads from pos until it switches state, then stores what it read
 * as one token if that is non-empty. Text between tags has its whitespace collapsed and trimmed,
 * while tags, comments and the bodies of script and style elements are kept verbatim. For "<p>Hi
 * there</p>" the tokens are "<p>", "Hi there" and "</p>".
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HtmlTagsSeparator {

    private static final int IN_SENTENCE = 0;

    private static final int IN_TAG = 1;

    private static final int IN_SCRIPT = 2;
    
    private static final int IN_COMMENT = 3;
    
    /**
     * These are the tag names whose content is copied raw up to the matching close tag.
     */
    private Set<String> sptags = new HashSet<>();
    
    private String str;

    private int len;

    private int pos;

    private int state;

    /**
     * inline and whitespace track collapsing within the current text token: inline means a
     * non-space character has been kept, and whitespace means spaces are pending.
     */
    private boolean inline;

    private boolean whitespace;

    private String ctag;

    private List<String> tokens = new ArrayList<>();
    
    
    public HtmlTagsSeparator(String s) {

        str = s;
        len = s.length();
        pos = 0;
        state = IN_SENTENCE;
        inline = false;
        whitespace = false;
        ctag = "";

        sptags.add("script");
        sptags.add("style");

        parse();
    }


    public List<String> getList() {

        return tokens;
    }
    
    
    public Iterator<String> iterator() {

        return tokens.iterator();
    }


    private void parse() {

        while (pos < len) {
            switch (state) {
            case IN_SENTENCE:
                p_IN_SENTENCE();
                break;
            case IN_TAG:
                p_IN_TAG();
                break;
            case IN_SCRIPT:
                p_IN_SCRIPT();
                break;
            case IN_COMMENT:
                p_IN_COMMENT();
                break;
            }
        }

    }


    private void p_IN_SENTENCE() {

        StringBuilder sb = new StringBuilder();
        while (pos < len) {
            char c = str.charAt(pos);
            if (c == '<') {
                if (pos + 3 < len && str.substring(pos + 1, pos + 4).equals("!--")) {
                    state = IN_COMMENT;
                    break;
                }
                if (pos + 1 < len) {
                    char nc = str.charAt(pos + 1);
                    // A < followed by whitespace or >, or at the very end, is kept as text, so "a
                    // < b" stays one text token.
                    if (!Character.isWhitespace(nc) && nc != '>') {
                        state = IN_TAG;
                        break;
                    }
                }
            }
            appendInline(sb, c);
            pos++;
        }
        addTokens(sb);
        // The state is reset so that the next text token starts trimmed.
        resetInline();
    }

    
    private void p_IN_TAG() {

        StringBuilder sb = new StringBuilder();
        String tagname = "";

        while (pos < len) {
            char c = str.charAt(pos);

            // The tag name is the text between < and the first whitespace or >, lowercased; for
            // "</Script>" it is "/script", which is not in sptags.
            if ((c == '>' || Character.isWhitespace(c)) &&
                    tagname == "") {
                tagname = sb.substring(1).toLowerCase(Locale.ENGLISH);
            }
            // A tag with no closing > runs to the end of input as one token.
            if (c == '>') {
                if (sptags.contains(tagname)) {
                    state = IN_SCRIPT;
                    ctag = tagname;
                } else {
                    state = IN_SENTENCE;
                }
                sb.append(c);
                pos++;
                break;
            }
            sb.append(c);
            pos++;
        }
        addTokens(sb);
    }


    private void p_IN_SCRIPT() {

        StringBuilder sb = new StringBuilder();
        while (pos < len) {
            char c = str.charAt(pos);
            // Compares the next 1 + ctag.length() + 1 characters, that is "</" plus the name,
            // ignoring case; for script that is the 8 characters "</script".
            if (c == '<' && pos + 1 + ctag.length() < len) {
                String ns = str.substring(pos, pos + 1 + ctag.length() + 1);
                if (ns.equalsIgnoreCase("</" + ctag)) {
                    state = IN_TAG;
                    break;
                }
            }
            sb.append(c);
            pos++;
        }
        addTokens(sb);
    }
    

    private void p_IN_COMMENT() {
        
        StringBuilder sb = new StringBuilder();
        while (pos < len) {
            char c = str.charAt(pos);
            // The comment ends at the first > directly preceded by "--"; an unterminated comment
            // runs to the end of input.
            if (c == '>' && pos >= 2 && str.substring(pos - 2, pos).equals("--")) {
                sb.append(c);
                pos++;
                state = IN_SENTENCE;
                break;
            }
            sb.append(c);
            pos++;
        }
        addTokens(sb);
    }

    
    /**
     * Drops leading whitespace, turns each inner run of whitespace into one space and drops
     * trailing whitespace, since pending spaces are written only before a later non-space
     * character.
     */
    private void appendInline(StringBuilder sb, char c) {

        if (!inline) {
            if (!Character.isWhitespace(c)) {
                sb.append(c);
                inline = true;
            }
            return;
        }

        if (Character.isWhitespace(c)) {
            whitespace = true;
            return;
        }

        if (whitespace) {
            sb.append(' ');
            whitespace = false;
        }
        sb.append(c);
    }
    
    private void resetInline() {

        inline = false;
        whitespace = false;
    }

    private void addTokens(StringBuilder sb) {
        
        String str = sb.toString();
        if (str.length() > 0) {
            tokens.add(str);
        }
    }
}
