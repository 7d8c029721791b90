/*
 * Makes two requests to the same URL so that the second can send any cookies stored from the
 * first, then prints what came back. A CookieManager is installed as the process-wide default, and
 * both requests go through it. The response headers are printed three ways: through the wrapper,
 * as a map, and straight from the underlying HttpURLConnection. It ends with the cookies stored
 * for the URL and the response body.
 */
package trial.mytools.net;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

/**
 * Cookieに関係する処理の試用
 *
 */
public class CookieTrial1 {
    private static final String URL1 = new String("http://www.google.co.jp/");
    
    public static void main(String[] args) throws Exception {
        CookieManager manager;
        try {
            // getDefault returns null when no handler is set, and the cast lets that null through;
            // any handler of another type throws here instead, and that handler is then replaced
            // below.
            manager = (CookieManager) CookieHandler.getDefault();
        } catch(ClassCastException e) {
            e.printStackTrace();
            manager = null;
        }
        
        // request
        if (manager == null) {
            manager = new CookieManager();
            // ACCEPT_ALL stores cookies from any host, not only from the origin server.
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault( manager );
        }
        URL url = new URL(URL1);
        HttpRequest hr = new HttpURLRequest(url);
        hr.setInstanceFollowRedirects(true);
        hr.connect();
        // The first request is made only so that its cookies reach the store; it is released
        // before the second request starts.
        hr.destroy();
        
        // request
        URL url1 = new URL(URL1);
        HttpRequest hr1 = new HttpURLRequest(url1);
        hr1.setInstanceFollowRedirects(true);
        hr1.connect();
        
        // response
        System.out.println("--- response ---");
        HttpResponse res = hr1.getHttpResponse();
        System.out.println(hr1.getHeaderField());
        System.out.println(res.getHeaderField());
        System.out.println(res.getResponseCode());
        
        System.out.println("--- response2 ---");
        Map<String,List<String>> map = res.getHeaderFields(false);
        for(Iterator<String> it = map.keySet().iterator();it.hasNext();){
            String key = it.next();
            List<String> list = map.get(key);
            for(Iterator<String> iit = list.iterator();iit.hasNext();){
                System.out.println(key + " : " + iit.next());
            }
        }
        
        System.out.println("--- connection ---");
        HttpURLConnection connection = ((HttpURLRequest)hr1).getConnection();
        // Header index 0 usually has a null key with the status line as its value, so the loop
        // must not stop on a null key alone; it ends only when both key and value are null, past
        // the last header.
        int i = 0;
        while (true) {
          String headerName = connection.getHeaderFieldKey(i);
          String headerValue = connection.getHeaderField(i);
          System.out.println(headerName + " : " + headerValue);
          if (headerName == null && headerValue == null) {
              System.out.println("No more headers");
              break;
          }
          i++;
        }
        
        System.out.println("--- cookie store ---");
        CookieStore store = manager.getCookieStore();
        // Asks the manager's store for the cookies that apply to this URI, which needs the URL
        // turned into a URI first.
        List<HttpCookie> cookies = store.get(url1.toURI());
        // The header counter i is reused here as the cookie index, starting again from 0.
        for (i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            System.out.println("Cookie[" + i + "]: " + cookie);
        }
        
        System.out.println(hr1.getHttpContent().getText());
        
        
        hr1.destroy();
    }
    
}
