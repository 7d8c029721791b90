/*
 * Holds a downloaded body as bytes, with the Content-Type and Content-Language header values, and
 * decodes it to text on demand. The constructor marks the body as text when the type mentions text
 * or json, or is null, and takes the charset from the type's charset parameter. A missing type,
 * language or charset is filled later by scanning a first rough decoding of the bytes for meta
 * tags. That rough decoding uses the platform default charset and is cached in defaultText.
 * getText decodes with the charset found, or UTF-8 if none, and caches the result; for a body not
 * marked as text it returns null.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.yamato.mytools.html.TagAttrs;

//######################################################################################################################
//......................................................................
public class HttpURLContent implements HttpContent, Serializable {
	private static final long serialVersionUID = 1L;
 /**
  * The body decoded with the platform default charset, used only to find meta tags; null until
  * first needed and always null for non-text bodies.
  */
 private String defaultText;
 /**
  * Gates getText and all three meta-tag scans; when false, they return without reading the bytes.
  */
 private boolean isText;

 private byte[] byteData;
 private String contentType;     //note: content-typeと未知のcharsetは別。
 private String contentLanguage;
 private Charset charset;
 /**
  * Cached result of getText, decoded once.
  */
 private String text;
 /** A charset parameter's value, without quotes or a trailing ';'. */
 private static final String CHARSET="(?i)charset\\s*=\\s*[\"']?([^\\s;\"']+)";
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public HttpURLContent(byte[] a,String t,String l){
  byteData=a;

  contentType=t;
  contentLanguage=l;

  if(t!=null){
   // Lowercased first, so "TEXT/HTML" and "application/json" count as text and "image/png" does
   // not.
   isText=t.toLowerCase(Locale.ENGLISH).indexOf("text")>=0 ||
          t.toLowerCase(Locale.ENGLISH).indexOf("json")>=0;

   // The value runs up to the next whitespace, quote or semicolon. For example,
   // "text/html; charset=\"Shift_JIS\";" gives "Shift_JIS". Charset.forName throws for an unknown
   // or malformed name.
   String cs=extractFirst(t,CHARSET);
   // With no charset parameter, charset stays null and getCharset later looks for it in meta tags.
   if(cs!=null)charset=Charset.forName(cs);
  }else{
   isText=true;//未知（未定義）の時はテキストと仮定する
   charset=null;
  }
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public String getType(){
  // A null header type is taken from the first meta tag whose http-equiv is content-type; if none
  // is found it stays null, and the scan repeats on every call.
  if(contentType==null) setContentTypeFromDefaultText();
  return contentType;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public String getLanguage(){
  // Works like getType, using the first meta tag whose http-equiv is content-language.
  if(contentLanguage==null) setContentLanguageFromDefaultText();
  return contentLanguage;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public int getByteSize(){
  // Counts the raw bytes, not the characters of the decoded text.
  return byteData.length;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public byte[] getByte(){ return byteData; }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public String getText(){
  if(text==null && isText==true){
   // getCharset may run the meta-tag scan and set the charset field, which is why the field is
   // read right after it.
   if(getCharset()!=null) text=new String(byteData,charset);//byteをString化
   else text=new String(byteData,Charset.forName("UTF-8"));
  }
  return text;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 @Override
 public Charset getCharset(){
  // If no meta tag names a charset, it stays null and the scan runs again on the next call.
  if(charset==null) setCharsetFromDefaultText();
  return charset;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private String defaultText(){
  // Only reached from the meta-tag scans, which check isText first.
  if(defaultText==null && isText==true) defaultText=new String(byteData);//プラットフォーム既定の文字コードで仮にString化
  return defaultText;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private void setContentTypeFromDefaultText(){
  if(isText==true){
   int idx=0;
   while(true){
    int[] idxpair=searchTagInDefaultText(idx);
    // Stops when no further complete '<' to '>' pair exists after idx.
    if(idxpair[0]==-1||idxpair[1]==-1) return;
    String tag=defaultText().substring(idxpair[0],idxpair[1]);
    TagAttrs ta=new TagAttrs(tag);
    if(ta.isTag("meta")){
     String type=ta.get("http-equiv");
     if(type==null) ;
     else if(type.equalsIgnoreCase("content-type")){
      contentType=ta.get("content");
      return;
     }
    }
    // Resumes after the closing '>', so each tag is read once.
    idx=idxpair[1];
   }
  }
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private void setContentLanguageFromDefaultText(){
  if(isText==true){
   int idx=0;
   while(true){
    int[] idxpair=searchTagInDefaultText(idx);
    if(idxpair[0]==-1||idxpair[1]==-1) return;
    String tag=defaultText().substring(idxpair[0],idxpair[1]);
    TagAttrs ta=new TagAttrs(tag);
    if(ta.isTag("meta")){
     String type=ta.get("http-equiv");
     if(type==null) ;
     else if(type.equalsIgnoreCase("content-language")){
      contentLanguage=ta.get("content");
      return;
     }
    }
    // Resumes after the closing '>', so each tag is read once.
    idx=idxpair[1];
   }
  }
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private void setCharsetFromDefaultText(){
  if(isText==true){
   int idx=0;
   while(true){
    int[] idxpair=searchTagInDefaultText(idx);
    if(idxpair[0]==-1||idxpair[1]==-1) return;
    String tag=defaultText().substring(idxpair[0],idxpair[1]);
    TagAttrs ta=new TagAttrs(tag);
    if(ta.isTag("meta")){
     String type=ta.get("http-equiv");
     // A meta tag without http-equiv may name the charset alone: <meta charset="Shift_JIS">.
     if(type==null||type.equalsIgnoreCase("content-type")){
/*
<meta http-equiv="Content-Type"
content="text/html; charset=ISO8859-4">
</head>
<meta content="text/html;charset=shift_jis" http-equiv="Content-Type">
*/
      String cs=type==null?null:extractFirst(ta.get("content"),CHARSET);

      // Otherwise the charset attribute names it.
      if(cs==null) cs=ta.get("charset");

      // This loop does not return on a match, so every fitting meta tag is read and the last one
      // wins: "shift_jis" followed later by "utf-8" leaves UTF-8. Charset.forName throws for an
      // unknown name.
      if(cs!=null) charset=Charset.forName(cs);
     }
    }
    idx=idxpair[1];
   }
  }
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private int[] searchTagInDefaultText(int idx){
  // {-1,-1} means no tag; only ret[0] is set when a '<' has no closing '>'.
  int[] ret={-1,-1};
  String bd=defaultText();
  boolean inTag=false;
  for(int i=idx;i<bd.length();i++){
   char c=bd.charAt(i);
   // A later '<' does not move the start: from 0, "a<b>c" gives {1,4}, which is "<b>", and "<a<b>"
   // gives {0,5}.
   if(inTag==false&&c=='<'){ inTag=true; ret[0]=i; }
   if(inTag==true &&c=='>'){ ret[1]=i+1; break; }
  }
  return ret;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 private String extractFirst(String input,String regexp){
  Pattern p=Pattern.compile(regexp);
  Matcher m=p.matcher(input);
  // Group 1 is the first capture group of regexp; for CHARSET that is the charset name without
  // quotes.
  if(m.find()==true) return m.group(1);
  return null;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
