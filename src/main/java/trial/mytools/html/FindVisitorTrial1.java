/*
 * Parses an HTML file into a tree and searches it for table elements. The empty root is filled by
 * a ParseVisitor over a tokenizer of the file text. A FindTagNameVisitor then collects the
 * matching nodes, and the tag names of the first match and of its parent are printed. Each match
 * is then searched again on its own, printing how many tables that search finds.
 */
package trial.mytools.html;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.FileTools;
import jp.gr.java_conf.yamato.mytools.html.FindTagNameVisitor;
import jp.gr.java_conf.yamato.mytools.html.FindVisitor;
import jp.gr.java_conf.yamato.mytools.html.HtmlNode;
import jp.gr.java_conf.yamato.mytools.html.HtmlTokenizer;
import jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode;
import jp.gr.java_conf.yamato.mytools.html.ParseRules;
import jp.gr.java_conf.yamato.mytools.html.ParseVisitor;
import jp.gr.java_conf.yamato.mytools.html.TagName;

public class FindVisitorTrial1 {
    private static final String FILE_PATH 
    = "D:\\prog\\data\\trial\\mytools\\html\\table\\simpleTable4.txt";

    public static void main(String[] args) throws Exception {

        String html = FileTools.readText(new File(FILE_PATH));

        HtmlTreeNode root = new HtmlTreeNode();
        root.accept(new ParseVisitor(new HtmlTokenizer(html), 
                new ParseRules(ParseRules.DEFAULT_RULE)));

        FindVisitor fv = new FindTagNameVisitor(TagName.get("table"));
        root.accept(fv);
        List<HtmlNode> list = fv.getList();
        // List.get(0) throws IndexOutOfBoundsException when the search found no table.
        System.out.println(list.get(0).getParent().getTagName());
        System.out.println(list.get(0).getTagName());

        Iterator<HtmlNode> it = list.iterator();
        while (it.hasNext()) {
            // A fresh visitor per node, so each printed size comes from that single node's search
            // alone.
            FindVisitor fv2 = new FindTagNameVisitor(TagName.get("table"));
            it.next().accept(fv2);
            System.out.println(fv2.getList().size());
        }
    }
}
