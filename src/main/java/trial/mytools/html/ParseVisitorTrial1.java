/*
 * Fetches a fixed page and parses it, loosening the parse rules until a parse succeeds. Each
 * failed attempt names a tag through the exception's cause. That tag's enclosing rule is removed
 * from the shared ParseRules, and a new ParseVisitor with a fresh tokenizer tries again on the
 * same node. The finished tree is printed to the console and to a file, and its trimmed text is
 * listed.
 */
package trial.mytools.html;

import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.FindAllTextVisitor;
import jp.gr.java_conf.yamato.mytools.html.HtmlParseException;
import jp.gr.java_conf.yamato.mytools.html.HtmlTokenizer;
import jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode;
import jp.gr.java_conf.yamato.mytools.html.ParseRules;
import jp.gr.java_conf.yamato.mytools.html.ParseVisitor;
import jp.gr.java_conf.yamato.mytools.html.PrintVisitor;
import jp.gr.java_conf.yamato.mytools.html.TagName;
import jp.gr.java_conf.yamato.mytools.html.VisitorException;
import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

/**
 * ParseVisitor のテスト。
 * 
 */
public class ParseVisitorTrial1 {
    private static final String FILEPATH 
    = new String("D:\\prog\\data\\trial\\mytools\\html\\HtmlContentsTrial1.txt");

    private static final String URL1 
    = new String("http://table.yahoo.co.jp/t?c=2013&a=1&b=1&f=2013&d=1&e=29&g=d&s=7974.o&y=0&z=7974.o&x=sb");

    public static void main(String[] args) throws Exception
    {
        HttpRequest hr = new HttpURLRequest(new URL(URL1));
        hr.connect();

        HtmlTreeNode node = new HtmlTreeNode();
        ParseRules pr = new ParseRules(ParseRules.DEFAULT_RULE);
        // 解析に失敗したタグを規則から外して再解析する
        while (true) {
            try {
                // A new tokenizer each time starts from the beginning of the text, while pr
                // carries every rule removed by earlier attempts.
                node.accept(new ParseVisitor(
                        new HtmlTokenizer(hr.getHttpContent().getText()), pr));
                break;
            } catch (VisitorException e) {
                System.err.println(e.getMessage());
                // The cast is unchecked: a cause of any other type ends main with
                // ClassCastException, and a null cause leads to NullPointerException on the next
                // line.
                HtmlParseException hpe = (HtmlParseException) e.getCause();
                TagName tn = hpe.getTagName();
                pr.removeEnclosingTagInRule(tn);
                continue;
            }
        }

        // Flushed but not closed, because closing it would close System.out for the lines below.
        PrintVisitor pv1 = new PrintVisitor(new OutputStreamWriter(System.out), "  ");
        node.accept(pv1);
        pv1.flush();

        // The same tree is printed a second time to a fixed file with the same indent; this writer
        // is closed since nothing else writes to it.
        PrintVisitor pv2 = new PrintVisitor(new FileWriter(FILEPATH), "  ");
        node.accept(pv2);
        pv2.flush();
        pv2.close();


        System.out.println("All-Text");
        FindAllTextVisitor ftv = new FindAllTextVisitor();
        node.accept(ftv);
        List<String> textList = ftv.getTrimmedTextList();
        // The found flag is printed before the text lines.
        System.out.println(String.valueOf(ftv.isFound()));
        Iterator<String> it = textList.iterator();
        while (it.hasNext()) {
            System.out.println(it.next());
        }
    }
}
