/*
 * Checks two StringTools helpers: normalizeWhitespaces, which trims a string and collapses each
 * run of blanks, tabs and newlines into one space, and extractFirst, which returns text from the
 * first regex match or null.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import jp.gr.java_conf.yamato.mytools.StringTools;

import static org.hamcrest.CoreMatchers.is;
import org.junit.Assert;
import org.junit.Test;

public class StringToolsTest {

    @Test
    public void test1() {
        System.out.println("***** StringToolsTest-1 *****");
        System.out.println("normalizeWhitespaces(String)");

        String str;

        // null passes through as null, and text made only of whitespace becomes empty.
        str = StringTools.normalizeWhitespaces(null);
        Assert.assertNull(str);

        str = StringTools.normalizeWhitespaces("");
        Assert.assertThat(str, is(""));

        str = StringTools.normalizeWhitespaces(" ");
        Assert.assertThat(str, is(""));

        str = StringTools.normalizeWhitespaces(" \t\n");
        Assert.assertThat(str, is(""));

        str = StringTools.normalizeWhitespaces("a");
        Assert.assertThat(str, is("a"));

        str = StringTools.normalizeWhitespaces(" a");
        Assert.assertThat(str, is("a"));

        str = StringTools.normalizeWhitespaces("\n\ta");
        Assert.assertThat(str, is("a"));

        str = StringTools.normalizeWhitespaces("  \ta\n ");
        Assert.assertThat(str, is("a"));

        str = StringTools.normalizeWhitespaces("a bc def");
        Assert.assertThat(str, is("a bc def"));

        // Mixed runs such as a tab plus a space, or three newlines, each shrink to a single space.
        str = StringTools.normalizeWhitespaces("a\t bc\n\n\ndef");
        Assert.assertThat(str, is("a bc def"));

        str = StringTools.normalizeWhitespaces("    a\t bc\n\n\ndef    ");
        Assert.assertThat(str, is("a bc def"));
        System.out.println(str);
    }

    @Test
    public void test2() {
        System.out.println("***** StringToolsTest-2 *****");
        System.out.println("extractFirst(String, String)");

        String str;

        str = StringTools.extractFirst("\\d+", "osaka");
        Assert.assertNull(str);
        // With no capturing group the result is null even though the pattern matches "1"; the
        // value returned is group 1, so the next pattern wraps the digits in parentheses.
        str = StringTools.extractFirst("\\d+", "osaka no.1");  //意図とは違う結果
        Assert.assertNull(str);
        str = StringTools.extractFirst("(\\d+)", "osaka no.1");
        Assert.assertThat(str, is("1"));

        str = StringTools.extractFirst("b=(\\d+)","a=22; b=98; c=42");  
        Assert.assertThat(str, is("98"));
        // Only the first match counts: with two "b=" entries the earlier 98 is returned, not 42.
        str = StringTools.extractFirst("b=(\\d+)","a=22; b=98; b=42"); 
        Assert.assertThat(str, is("98")); 
    }
}
