/*
 * Fetches a fixed page, builds its tree with HtmlTools.createRoot and prints each string
 * HtmlTools.createTextList returns, one per line, in list order. The URL's path is already
 * percent-encoded, and new URL takes it as written.
 */
package trial.mytools.html;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.html.HtmlTools;
import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

public class ParseVisitorTrial2 {
    private static final String URL
        = "http://www.amazon.co.jp/%E3%83%9E%E3%82%A4%E3%82%AF%E3%83%AD%E3%82%BD%E3%83%95%E3%83%88-Surface-128GB-Windows%E3%82%BF%E3%83%96%E3%83%AC%E3%83%83%E3%83%88%E3%83%BBOffice%E4%BB%98%E3%81%8D-5NV-00001/dp/B00D75PC3U/ref=sr_1_2?ie=UTF8&qid=1382444450&sr=8-2&keywords=surface+pro";
    
    public static void main(String[] args) throws Exception {
        HttpRequest hr = new HttpURLRequest(new URL(URL));
        hr.connect();
        List<String> textList = 
            HtmlTools.createTextList(
                    HtmlTools.createRoot(hr.getHttpContent().getText()));
        Iterator<String> it = textList.iterator();
        while (it.hasNext()) {
            System.out.println(it.next());
        }
    }
}
