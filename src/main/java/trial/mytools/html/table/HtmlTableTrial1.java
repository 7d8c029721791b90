/*
 * Reads an HTML text file, parses it into a tree, collects every table element in it, and prints
 * each table as a grid of cells. The ParseVisitor fills the empty root node, then a
 * FindTagNameVisitor walks the same tree and gathers the matching nodes. Each match is wrapped in
 * an HtmlTable, and its rows and cells are read by index.
 */
package trial.mytools.html.table;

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
import jp.gr.java_conf.yamato.mytools.html.table.HtmlTable;

/**
 * HtmlTableの試用
 *
 */
public class HtmlTableTrial1 {
    /**
     * Absolute Windows path, so the trial only runs where that file exists.
     */
    private static final String FILE_PATH = "C:\\prog\\data\\trial\\mytools\\html\\table\\simpleTable4.txt"; 
    
    public static void main(String[] args) throws Exception {
        // HTMLファイル読み込み
        String html = FileTools.readText(new File(FILE_PATH));
        // HtmlTreeNodeに変換
        HtmlTreeNode root = new HtmlTreeNode();
        // The root must be filled by this parse before any other visitor is applied, since the
        // search below walks whatever the root holds at that point.
        root.accept(new ParseVisitor(new HtmlTokenizer(html), new ParseRules(ParseRules.DEFAULT_RULE)));
        // tableタグを含むノードを抽出
        FindVisitor fv = new FindTagNameVisitor(TagName.get("table"));
        root.accept(fv);
        // The list holds only what the visitor gathered during the accept call above, so it must
        // be read after that call.
        List<HtmlNode> list = fv.getList();
        // tableタグの内容を解析
        for(Iterator<HtmlNode> it = list.iterator(); it.hasNext(); ){
            System.out.println("----------");
            // Dashes separate tables, so the output of one table can be told from the next.
            HtmlTable ht = new HtmlTable(it.next());
            System.out.println(ht.hasReflexiveTables());
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<ht.rowSize();i++){
                // The column count is asked per row, because rows need not have the same number of
                // cells; a 2-cell row next to a 3-cell row prints as "a,b," and "c,d,e,".
                for(int j=0;j<ht.columnSize(i);j++){
                    sb.append(ht.get(i,j));
                    sb.append(",");
                }
                // Each row ends with a trailing comma followed by the platform line separator.
                sb.append(System.getProperty("line.separator"));
            }
            System.out.println(sb.toString());
        }
    }

}
