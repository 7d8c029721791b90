/*
 * Response body as raw bytes and as decoded text, with its byte size, charset, content type and
 * language.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.nio.charset.Charset;

//######################################################################################################################
public interface HttpContent {
 byte[] getByte();
 String getText();
 int    getByteSize();
 Charset getCharset();
 String getType();
 String getLanguage();
}
