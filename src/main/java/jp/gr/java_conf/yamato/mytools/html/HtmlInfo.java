/*
 * Empty class with no declared fields, constructors or methods.
 */
package jp.gr.java_conf.yamato.mytools.html;

public class HtmlInfo {
}
