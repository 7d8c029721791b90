/*
 * Sends one geocoding query for a fixed, URL-encoded address with redirects followed, then prints
 * the request headers, the response headers, the status code, the body, the body's charset and the
 * URL that was finally connected.
 */
package trial.mytools.net;

import java.net.URL;
import java.net.URLEncoder;

import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;

public class GeocodingTrial1 {
    public static void main(String[] args) throws Exception {
        // geocoding api
        String LOCATION = "http://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode("1600 Amphitheatre Parkway, Mountain View, CA","utf-8") + "&sensor=false";
        // URLEncoder turns the spaces into '+' and the commas into %2C.
        URL url = new URL(LOCATION);
        HttpRequest hr = new HttpURLRequest(url);
        hr.setInstanceFollowRedirects(true);
        // The response and content below are read only after this connect.
        hr.connect();
        System.out.println("--- response ---");
        HttpResponse res = hr.getHttpResponse();
        System.out.println(hr.getHeaderField());
        System.out.println(res.getHeaderField());
        System.out.println(res.getResponseCode());
        System.out.println(hr.getHttpContent().getText());
        System.out.println(hr.getHttpContent().getCharset().name());
        System.out.println(hr.getConnectedURL());
        
        // Releases the connection once every printed value has been read from it.
        hr.destroy();
    }
}
