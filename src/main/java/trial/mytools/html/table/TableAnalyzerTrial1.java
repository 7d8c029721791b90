/*
 * Parses a fixed HTML file into a tree, hands the tree to a TableAnalyzer, and selects with the
 * two keywords "xi" and "you". It prints how many selections were found and the first one, then
 * writes the HTML node behind that first selection to standard output with a PrintVisitor. It
 * reads selection 0 without first checking the count.
 */
package trial.mytools.html.table;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

import jp.gr.java_conf.yamato.mytools.FileTools;
import jp.gr.java_conf.yamato.mytools.html.HtmlNode;
import jp.gr.java_conf.yamato.mytools.html.HtmlTokenizer;
import jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode;
import jp.gr.java_conf.yamato.mytools.html.ParseRules;
import jp.gr.java_conf.yamato.mytools.html.ParseVisitor;
import jp.gr.java_conf.yamato.mytools.html.PrintVisitor;
import jp.gr.java_conf.yamato.mytools.html.table.TableAnalyzer;

/**
 * TableAnalyzerの試用
 *
 */
public class TableAnalyzerTrial1 {
    private static final String FILE_PATH = "D:\\prog\\data\\trial\\mytools\\html\\table\\TableAnalyzerTrial1.txt"; 
    
    public static void main(String[] args) throws Exception {
        // HTMLファイル読み込み
        String html = FileTools.readText(new File(FILE_PATH));
        // HtmlTreeNodeに変換
        HtmlTreeNode root = new HtmlTreeNode();
        root.accept(new ParseVisitor(new HtmlTokenizer(html), new ParseRules(ParseRules.DEFAULT_RULE)));
        // 解析
        TableAnalyzer ta = new TableAnalyzer(root);
        // The keywords are copied into a new ArrayList, so the analyzer gets a growable list
        // rather than the fixed-size view from Arrays.asList.
        ta.select(new ArrayList<String>(Arrays.asList(new String[]{"xi","you"})),true);
        System.out.println(ta.countOfSelections());
        System.out.println(ta.getSelection(0).toString());
        // 出力
        PrintVisitor pv1 = new PrintVisitor(new OutputStreamWriter(System.out), "  ");
        HtmlNode tnode = ta.getSelection(0).getHtmlNode();
        tnode.accept(pv1);
        // Flushing before close pushes buffered text out; closing the OutputStreamWriter also
        // closes System.out, so nothing can be printed after this.
        pv1.flush();
        pv1.close();
    }

}
