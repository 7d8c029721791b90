/*
 * Static helpers: one builds an Accept-Language value from a Locale, one reads a single decoded
 * parameter from a URL query, and one follows redirects through HttpURLRequest to find the final
 * URL.
 */
package jp.gr.java_conf.yamato.mytools.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

//######################################################################################################################
public class HttpTools {
 public static String acceptLanguage(Locale loc){
  String l=loc.getLanguage();
  String c=loc.getCountry();
  String EN="en-US";
  String q=";q=0.8";

  String ret="";

  if(l!=null){
   // Replaces the older codes in, tl and iw with id, fil and he.
   if(l.equals("in")) l="id";
   if(l.equals("tl")) l="fil";
   if(l.equals("iw")) l="he";

   // Locale ja_JP gives "ja-JP,en-US;q=0.8"; a Locale with only the language ja gives
   // "ja,en-US;q=0.8".
   if(c!=null&&c.length()>0) ret=ret+l+"-"+c; else ret=ret+l;

   ret=ret+","+EN+q;
  }else{
   ret=EN;
  }
  return ret;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public static String getQueryParameter(URL url,String name){
  if(url==null) return "";
  String query=url.getQuery();
  if(query!=null){
   if(query.length()>0){
    // For query "a=1&b=x%20y" and name "b" this returns "x y". Pairs without exactly one '=' are
    // skipped, such as "flag", "a=" or "a=b=c". The first matching key wins, and a missing query
    // or name gives "".
    String[] s1=query.split("&");
    for(int i=0;i<s1.length;i++){
     String[] s2=s1[i].trim().split("=");
     if(s2.length==2){
      String key=s2[0].trim();
      String val=s2[1].trim();
      if(key.equals(name)){
       try{
        // Decodes as UTF-8, so "+" also turns into a space; malformed escapes are printed and give
        // "".
        return URLDecoder.decode(val,"utf-8");
       }catch(UnsupportedEncodingException|IllegalArgumentException e){
        e.printStackTrace();
        return "";
       }
      }
     }
    }
   }
  }
  return "";
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 public static URL resolveRedirectedURL(URL original) throws IOException{
  HttpRequest hr=new HttpURLRequest(original);
  try{
   // Redirects are followed, so getConnectedURL reports the URL reached after them, not original.
   hr.setInstanceFollowRedirects(true);
   //最初のConnect()はoriginalで接続試行
   hr.connect();
   return hr.getConnectedURL();
  }catch(IOException e){
   e.printStackTrace();
  }finally{
   // destroy runs after the return value has been read as well as after a failure.
   hr.destroy();
  }
  // Reached only when connect throws an IOException, which is printed rather than passed on.
  return null;
 }
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
}
