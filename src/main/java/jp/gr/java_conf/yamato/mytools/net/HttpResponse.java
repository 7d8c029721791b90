/*
 * Exposes an HTTP reply: its status code, its header fields as a map from names to value lists,
 * and its content.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.util.List;
import java.util.Map;

//######################################################################################################################
public interface HttpResponse {
 int getResponseCode();
 String getHeaderField();
 Map<String, List<String>> getHeaderFields(boolean lowerCaseKey);
 HttpContent getHttpContent();
}
