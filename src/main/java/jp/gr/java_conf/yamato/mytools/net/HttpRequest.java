/*
 * One HTTP request: set headers and the redirect policy, connect (which returns an int), read the
 * content, response, header and final URL, then release it with destroy. HttpTools calls these in
 * that order.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.io.IOException;
import java.net.URL;

//######################################################################################################################
public interface HttpRequest {
 void setRequestProperty(String key,String value);
 void setIfModifiedSince(long ims);
 int connect() throws IOException;
 boolean isConnected();
 HttpContent getHttpContent();
 HttpResponse getHttpResponse();
 String getHeaderField();
 URL getConnectedURL();
 void destroy();
 void setInstanceFollowRedirects(boolean b);
 public static final int HEAD=1;
 public static final int GET =2;
 public static final int POST=3;
}
