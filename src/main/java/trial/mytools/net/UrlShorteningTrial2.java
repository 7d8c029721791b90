/*
 * Resolves two short URLs to the URLs they redirect to, and prints the "q" query parameter of each
 * result.
 */
package trial.mytools.net;

import java.io.IOException;
import java.net.URL;

import jp.gr.java_conf.yamato.mytools.net.HttpTools;

/**
 * URL短縮演習
 *
 */
public class UrlShorteningTrial2 {
    // 短縮URLのサンプル
    private static final String URL1 = new String("http://goo.gl/maps/huqrw");
    private static final String URL2 = new String("http://goo.gl/maps/2SzRH");
    
    public static void main(String[] args) {
        URL url1 = null;
        URL url2 = null;
        // Both resolutions share one try, so if the first fails the second is never tried; both
        // variables then stay null and both prints are skipped.
        try {
            url1 = HttpTools.resolveRedirectedURL(new URL(URL1));
            url2 = HttpTools.resolveRedirectedURL(new URL(URL2));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (url1 != null) System.out.println("["+HttpTools.getQueryParameter(url1, "q")+"]");
        if (url2 != null) System.out.println("["+HttpTools.getQueryParameter(url2, "q")+"]");
    }
}
