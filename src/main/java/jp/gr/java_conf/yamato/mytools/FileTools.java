/*
 * Static helpers that make new File paths beside or inside an existing one, and that read or write
 * whole files as text, as arrays of lines, or as tables split on a delimiter. Every reader and
 * writer opens its file, does all its work, and closes the stream in a finally block, so the file
 * is released even when an exception is thrown. Overloads without a Charset use FileReader and
 * FileWriter and so the platform's default encoding. The write methods replace a file's contents,
 * while the append methods open FileWriter in append mode. Table methods rely on StringTools.split
 * and join with the given delimiter.
 */
package jp.gr.java_conf.yamato.mytools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 *　ファイルの読み書きクラスです．
 */
public class FileTools {

  // -------------------------------------------------------------------
  // 定数・生成子

  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private FileTools() {}


  // -------------------------------------------------------------------
  // ファイルの生成

  // 同じディレクトリにファイルを生成
  public static File newBrotherFile(File f, String s) {
    // With a parent the name is joined to it, for example dir/a.txt with b.txt gives dir/b.txt.
    // With no parent, an absolute path gets the name placed under the root separator, and a
    // relative one gives the bare name.
    String par = f.getParent();
    return (par != null) ?
        new File(par + File.separatorChar + s):
        (f.isAbsolute() ? new File(File.separatorChar + s) : new File(s));
  }

  // ディレクトリ下にファイルを生成し，ディレクトリでない時はnullを返す
  public static File newChildFile(File f, String s) {
    // isDirectory checks the file system, so this gives null both for a null argument and for a
    // path that is not an existing directory.
    return (f != null && f.isDirectory()) ?
        new File(f.getPath() + File.separatorChar + s) : null;
  }

  public static File newBaseNameFile(File f, String s) {
    // The first piece of the name split on "." is replaced, and the pieces are joined again with
    // ".", so later extensions are kept.
    String[] parts = StringTools.split(f.getName(), ".");
    parts[0] = s;
    String name = StringTools.join(parts, ".");
    return newBrotherFile(f, name);
  }

  public static File newExtensionNameFile(File f, String s) {
    String[] parts = StringTools.split(f.getName(), ".");
    // Only the last piece after splitting on "." is replaced. A name without one gets the
    // extension added.
    if (parts.length == 1) {
      return newBrotherFile(f, f.getName() + "." + s);
    }
    parts[parts.length - 1] = s;
    String name = StringTools.join(parts, ".");
    return newBrotherFile(f, name);
  }


  // -------------------------------------------------------------------
  // ファイルの読み込み (default)

  public static String readText(File f) throws IOException {

    StringBuilder sb = new StringBuilder();
    BufferedReader fr = new BufferedReader(new FileReader(f));
    try {
      // Characters are copied one at a time, so line terminators stay exactly as they are in the
      // file, unlike readLines.
      for(int ch = fr.read(); ch != -1; ch = fr.read()) sb.append((char)ch);
    }
    finally {
      fr.close();
    }
    return sb.toString();

  }

  // ...with charset
  public static String readText(File f, Charset cs) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader fr = new BufferedReader(new InputStreamReader(new FileInputStream(f), cs));
    try {
      for(int ch = fr.read(); ch != -1; ch = fr.read()) sb.append((char)ch);
    }
    finally {
      fr.close();
    }
    return sb.toString();
  }

  public static String[] readLines(File f) throws IOException {

    String str;
    List<String> li = new ArrayList<String>();
    BufferedReader fr = new BufferedReader(new FileReader(f));
    try {
      // readLine strips each terminator, and an empty file gives a zero-length array.
      while((str = fr.readLine()) != null) {
        li.add(str);
      }
    }
    finally {
      fr.close();
    }
    return li.toArray(new String[0]);

  }

  // ...with charset
  public static String[] readLines(File f, Charset cs) throws IOException {
    String str;
    List<String> li = new ArrayList<String>();
    BufferedReader fr = new BufferedReader(new InputStreamReader(new FileInputStream(f), cs));
    try {
      while((str = fr.readLine()) != null) {
        li.add(str);
      }
    }
    finally {
      fr.close();
    }
    return li.toArray(new String[0]);
  }

  public static String[][] readTable(File f, String dlmtr) throws IOException {

    String str;
    List<String[]> li = new ArrayList<String[]>();
    BufferedReader fr = new BufferedReader(new FileReader(f));
    try {
      while((str = fr.readLine()) != null) {
        // Each line is split on its own, so rows of the returned table can differ in length.
        li.add(StringTools.split(str, dlmtr));
      }
    }
    finally {
      fr.close();
    }
    return li.toArray(new String[0][]);
  }


  // -------------------------------------------------------------------
  // ファイルの書き込み (create)

  public static void writeText(File f, String s) throws IOException {
    // Creates or truncates the file and writes s unchanged, adding no trailing line separator.
    BufferedWriter fw = new BufferedWriter(new FileWriter(f));
    try {
      fw.write(s);
      fw.flush();
    }
    finally {
      fw.close();
    }
  }

  public static void writeLines(File f, String[] ss) throws IOException {
    PrintWriter fw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
    try {
      for(int i = 0; i < ss.length; i++) {
        // println ends every entry with the system line separator, the same value held in
        // LINE_SEPARATOR.
        fw.println(ss[i]);
      }
      fw.flush();
    }
    finally {
      fw.close();
    }
  }

  public static void writeTable(File f, String[][] sss, String dlmtr) throws IOException {
    PrintWriter fw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
    try {
      for(int i = 0; i < sss.length; i++) {
        // Each row becomes one line, with its cells joined by dlmtr, the form readTable splits
        // again.
        fw.println(StringTools.join(sss[i], dlmtr));
      }
      fw.flush();
    }
    finally {
      fw.close();
    }
  }


  // -------------------------------------------------------------------
  // ファイルの書き込み (append)

  public static void appendText(File f, String s) throws IOException {
    // The second FileWriter argument, true, opens the file for appending, so existing content is
    // kept.
    BufferedWriter fw = new BufferedWriter(new FileWriter(f, true));
    try {
      fw.write(s);
      fw.flush();
    }
    finally {
      fw.close();
    }
  }

  public static void appendLines(File f, String[] ss) throws IOException {
    PrintWriter fw = new PrintWriter(new BufferedWriter(new FileWriter(f, true)));
    try {
      for(int i = 0; i < ss.length; i++) {
        fw.println(ss[i]);
      }
      fw.flush();
    }
    finally {
      fw.close();
    }
  }

  public static void appendTable(File f, String[][] sss, String dlmtr) throws IOException {
    PrintWriter fw = new PrintWriter(new BufferedWriter(new FileWriter(f, true)));
    try {
      for(int i = 0; i < sss.length; i++) {
        fw.println(StringTools.join(sss[i], dlmtr));
      }
      fw.flush();
    }
    finally {
      fw.close();
    }
  }


}
