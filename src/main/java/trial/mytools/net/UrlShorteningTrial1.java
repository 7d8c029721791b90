/*
 * Follows a short URL to its target and prints what came back. A CookieManager is installed first,
 * but only when no default handler exists, so that cookies set along the redirect chain can be
 * kept. It prints the request headers before connecting, then the response headers, status code
 * and body. It then prints the final URL decoded and raw, and its "q" query parameter.
 */
package trial.mytools.net;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.URLDecoder;

import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpTools;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

/**
 * URL短縮演習
 *
 */
public class UrlShorteningTrial1 {
    // 短縮URLのサンプル
    private static final String URL1 = new String("http://yahoo.jp/2dVMjJ");
    
    public static void main(String[] args) throws Exception{
        // Cookie stuff
        if (CookieHandler.getDefault() == null) {
            CookieManager manager = new CookieManager();
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault( manager );
        }

        URL url = new URL(URL1);
        HttpRequest hr = new HttpURLRequest(url);
        hr.setInstanceFollowRedirects(true);
        // Printed before connect, so only what the request holds ahead of sending shows.
        System.out.println(hr.getHeaderField());
        hr.connect();
        HttpResponse res = hr.getHttpResponse();
        System.out.println(res.getHeaderField());
        System.out.println(res.getResponseCode());
        System.out.print(res.getHttpContent().getText());
        // Decoding as UTF-8 turns escapes and '+' back into text, for example "a+b%2Cc" becomes "a
        // b,c"; the next line prints the raw form for comparison.
        System.out.println(URLDecoder.decode(hr.getConnectedURL().toExternalForm(), "utf-8"));
        System.out.println(hr.getConnectedURL().toExternalForm());
        // The brackets make an empty or missing value visible in the output.
        System.out.println("["+HttpTools.getQueryParameter(hr.getConnectedURL(), "q")+"]");
        
        hr.destroy();
    }
}
