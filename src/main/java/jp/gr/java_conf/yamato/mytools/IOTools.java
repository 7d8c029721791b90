/*
 * Reads an input stream to its end in chunks of bufsize bytes and returns everything read as one
 * byte array; the stream itself is left open for the caller.
 */
package jp.gr.java_conf.yamato.mytools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * データの入出力に関するクラスです
 */
public class IOTools {

  public static byte[] streamToArray(InputStream is, int bufsize) throws IOException {
    byte[] buf = new byte[bufsize];
    int size;
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      while((size = is.read(buf)) > 0) baos.write(buf, 0, size);
      return baos.toByteArray();
    }
    finally {
      if(baos != null) baos.close();
    }
  }

}
