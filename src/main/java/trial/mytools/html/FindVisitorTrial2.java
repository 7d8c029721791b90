/*
 * Downloads a fixed web page, parses it with HtmlTools.createRoot and reports on the tree in three
 * ways. First comes an indented dump to a fixed file. Then come FindAllTextVisitor's trimmed
 * strings, preceded by its found flag. Last comes the page title.
 */
package trial.mytools.html;

import java.io.FileWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.FindAllTextVisitor;
import jp.gr.java_conf.yamato.mytools.html.HtmlTools;
import jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode;
import jp.gr.java_conf.yamato.mytools.html.PrintVisitor;
import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

public class FindVisitorTrial2 {
    private static final String FILEPATH 
    = new String("D:\\prog\\data\\trial\\mytools\\html\\FindVisitorTrial2.txt");

    private static final String URL 
    = new String("http://www.google.co.jp/");

    public static void main(String[] args) throws Exception
    {
        HttpRequest hr = new HttpURLRequest(new URL(URL));
        hr.connect();
        HtmlTreeNode root = HtmlTools.createRoot(hr.getHttpContent().getText());

        // Two spaces are the indent string; FileWriter encodes with the platform default charset.
        PrintVisitor pv2 = new PrintVisitor(new FileWriter(FILEPATH), "  ");
        root.accept(pv2);
        pv2.flush();
        pv2.close();


        System.out.println("All-Text");
        FindAllTextVisitor ftv = new FindAllTextVisitor();
        root.accept(ftv);
        List<String> textList = ftv.getTrimmedTextList();
        // Prints true or false from the visitor's own flag before the text lines.
        System.out.println(String.valueOf(ftv.isFound()));
        Iterator<String> it = textList.iterator();
        while (it.hasNext()) {
            System.out.println(it.next());
        }

        System.out.println("----- Title -----");
        System.out.println(HtmlTools.getTitle(root));
    }
}
