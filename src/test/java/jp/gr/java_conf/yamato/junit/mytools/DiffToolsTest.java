/*
 * Tests for DiffTools, covering three things: diffLists on string lists, diffStrings on strings,
 * and the sdiff and mdiff renderers. Each test builds two inputs and runs one diff call, then
 * reads the paired ranges from the result, prints them through the private helpers and asserts on
 * result(), abort(), distance() and the range contents. Tests 1 to 16 check how differing runs are
 * grouped into ranges. Tests 17 to 23 and 101 to 107 check the abort flag and the distance count,
 * some with a custom collater. The sdiff and mdiff tests only print their output.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;

import org.junit.Test;

/**
 * The class has no fields, so every test builds its own inputs and the tests do not depend on the
 * order they run in.
 */
public class DiffToolsTest {

  @Test
  public void test1() {
    // Each test prints a banner naming itself and the method under test, so the printed output can
    // be matched to its case.
    System.out.println("***** DiffToolsTest-1 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // Both lists are empty: the base case with nothing to compare.
    String[] ary1 = new String[] {  };
    String[] ary2 = new String[] {  };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // Every three-argument call passes null as the collater. Identical strings still match in
    // test2, so with null the elements are compared as plain values.
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    // result() is true when differences were found and false when the inputs match. The ranges are
    // still read and printed here, which exercises the helpers' empty-case output.
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    // Two empty lists count as equal, so no difference is reported.
    assertThat(flag, is(false));
  }

  @Test
  public void test2() {
    System.out.println("***** DiffToolsTest-2 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // One identical element on each side gives the same outcome as the empty case.
    String[] ary1 = new String[] { "toaru" };
    String[] ary2 = new String[] { "toaru" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(false));
  }

  @Test
  public void test3() {
    System.out.println("***** DiffToolsTest-3 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // list1 is empty and list2 has one element: a pure insertion.
    String[] ary1 = new String[] {  };
    String[] ary2 = new String[] { "toaru" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // dif1 still holds one range although list1 has no elements. Ranges come in pairs, so the
    // inserted run in list2 has an empty partner in list1 that marks where it goes.
    assertEquals(1, dif1.size());
    String[] exps2 = new String[] { "toaru" };
    assertEquals(1, dif2.size());
    // getList(i) returns the elements covered by range i; converting it to an array lets
    // assertArrayEquals compare content and order.
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test4() {
    System.out.println("***** DiffToolsTest-4 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // The mirror of test3: a single element removed from list1.
    String[] ary1 = new String[] { "majutsu" };
    String[] ary2 = new String[] {  };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    String[] exps1 = new String[] { "majutsu" };
    assertEquals(1, dif1.size());
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    // The removed element's partner in list2 is an empty range, so dif2 also has size 1.
    assertEquals(1, dif2.size());
  }

  @Test
  public void test5() {
    System.out.println("***** DiffToolsTest-5 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "misaka", "mikoto" };
    // middle is inserted between two elements that both lists share.
    String[] ary2 = new String[] { "misaka", "middle", "mikoto" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertEquals(1, dif1.size());
    // get(0) returns the index pair of range 0. Both entries are 1, so the list1 partner is empty
    // and sits at index 1, just before mikoto, where middle appears in list2.
    assertEquals(1, dif1.get(0)[0]);
    assertEquals(1, dif1.get(0)[1]);
    String[] exps2 = new String[] { "middle" };
    assertEquals(1, dif2.size());
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test6() {
    System.out.println("***** DiffToolsTest-6 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // Two adjacent elements are removed from between the shared misaka and mikoto.
    String[] ary1 = new String[] { "misaka", "middle1", "middle2", "mikoto" };
    String[] ary2 = new String[] { "misaka", "mikoto" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    String[] exps1 = new String[] { "middle1", "middle2" };
    assertEquals(1, dif1.size());
    // Adjacent removed elements form one range holding both, not one range each.
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    assertEquals(1, dif2.size());
  }

  @Test
  public void test7() {
    System.out.println("***** DiffToolsTest-7 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "mikoto" };
    // The insertion is at the start of the list, before the only shared element.
    String[] ary2 = new String[] { "misaka", "middle", "mikoto" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // The list1 partner of the leading insertion is empty but still counted.
    assertEquals(1, dif1.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertEquals(1, dif2.size());
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test8() {
    System.out.println("***** DiffToolsTest-8 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // The mirror of test7: two leading elements are removed from list1.
    String[] ary1 = new String[] { "misaka", "middle", "mikoto" };
    String[] ary2 = new String[] { "mikoto" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    String[] exps1 = new String[] { "misaka", "middle" };
    assertEquals(1, dif1.size());
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    assertEquals(1, dif2.size());
  }

  @Test
  public void test9() {
    System.out.println("***** DiffToolsTest-9 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "mikoto" };
    // Two separate insertions sit around the only shared element mikoto, one run before it and one
    // after it.
    String[] ary2 = new String[] { "misaka", "middle", "mikoto", "touma" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // Each gap gets its own range pair. The list1 partners are empty at index 0, before mikoto,
    // and at index 1, after it, and they line up in order with list2's ranges misaka,middle and
    // touma.
    assertEquals(2, dif1.size());
    assertEquals(0, dif1.get(0)[0]);
    assertEquals(0, dif1.get(0)[1]);
    assertEquals(1, dif1.get(1)[0]);
    assertEquals(1, dif1.get(1)[1]);
    assertEquals(2, dif2.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "touma" };
    assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
  }

  @Test
  public void test10() {
    System.out.println("***** DiffToolsTest-10 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // The last elements kamijo and kanzaki differ, so besides the leading insertion there is a
    // replacement at the end.
    String[] ary1 = new String[] { "mikoto", "touma", "kamijo" };
    String[] ary2 = new String[] { "misaka", "middle", "mikoto", "touma", "kanzaki" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertEquals(2, dif1.size());
    String[] exps1 = new String[] { "kamijo" };
    // Only range 1 of dif1 is checked; range 0 is the empty partner of misaka,middle before
    // mikoto.
    assertArrayEquals(exps1, dif1.getList(1).toArray(new String[0]));
    assertEquals(2, dif2.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "kanzaki" };
    assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
  }

  @Test
  public void test11() {
    System.out.println("***** DiffToolsTest-11 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // Both ends differ on both sides. The leading pair maps one element, tsuchimikado, to two,
    // misaka and middle, so paired ranges need not have the same length.
    String[] ary1 = new String[] { "tsuchimikado", "mikoto", "touma", "kamijo" };
    String[] ary2 = new String[] { "misaka", "middle", "mikoto", "touma", "kanzaki" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertEquals(2, dif1.size());
    String[] exps1 = new String[] { "tsuchimikado" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    String[] exps1_2 = new String[] { "kamijo" };
    assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
    assertEquals(2, dif2.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "kanzaki" };
    assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
  }

  @Test
  public void test11x() {
    System.out.println("***** DiffToolsTest-11x *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "tsuchimikado", "mikoto", "touma", "kamijo" };
    // Same as test11 except that the third element of list2 is mikoro instead of mikoto, so a
    // plain first pass also sees the middle elements differ.
    String[] ary2 = new String[] { "misaka", "middle", "mikoro", "touma", "kanzaki" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // The plain result is passed to diffListResult together with a factory, and the reprocessed
    // result replaces res.
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    res = DiffTools.diffListResult(res,
      new DiffTools.CollaterFactory<String>() {
        @Override
        public DiffTools.Collater<String> getInstance(DiffTools.Ranges<String> ranges1, DiffTools.Ranges<String> ranges2) {
          return new DiffTools.IgnoreDistanceCollater(2);
        }
      });
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // The expected ranges are exactly those of test11, where the third elements were identical.
    // After this second pass, mikoto and mikoro no longer appear in any range.
    assertEquals(2, dif1.size());
    String[] exps1 = new String[] { "tsuchimikado" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    String[] exps1_2 = new String[] { "kamijo" };
    assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
    assertEquals(2, dif2.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "kanzaki" };
    assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
  }

  @Test
  public void test12() {
    System.out.println("***** DiffToolsTest-12 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // mikoto appears twice in list1, but list2 has only one mikoto that it can match.
    String[] ary1 = new String[] { "tsuchimikado", "mikoto", "mikoto", "touma", "kamijo" };
    String[] ary2 = new String[] { "misaka", "middle", "mikoto", "touma", "kanzaki" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // The unmatched extra mikoto becomes its own middle range, giving three pairs. Its dif2
    // partner, range 1, is not checked.
    assertEquals(3, dif1.size());
    String[] exps1 = new String[] { "tsuchimikado" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    String[] exps1_2 = new String[] { "mikoto" };
    assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
    String[] exps1_3 = new String[] { "kamijo" };
    assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));
    assertEquals(3, dif2.size());
    String[] exps2 = new String[] { "misaka", "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "kanzaki" };
    // Range 2 of dif2 pairs kanzaki with kamijo, range 2 of dif1.
    assertArrayEquals(exps2_2, dif2.getList(2).toArray(new String[0]));
  }

  @Test
  public void test13() {
    System.out.println("***** DiffToolsTest-13 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // Unlike test12, the first element misaka is shared, and list2 ends with two elements after
    // touma instead of one.
    String[] ary1 = new String[] { "misaka", "tsuchimikado", "mikoto", "mikoto", "touma", "kamijo" };
    String[] ary2 = new String[] { "misaka", "middle", "mikoto", "touma", "kanzaki", "kuroko" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertEquals(3, dif1.size());
    String[] exps1 = new String[] { "tsuchimikado" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    String[] exps1_2 = new String[] { "mikoto" };
    assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
    String[] exps1_3 = new String[] { "kamijo" };
    assertArrayEquals(exps1_3, dif1.getList(2).toArray(new String[0]));
    assertEquals(3, dif2.size());
    // Because the leading misaka matches, the first list2 range holds only middle, paired with
    // tsuchimikado.
    String[] exps2 = new String[] { "middle" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "kanzaki", "kuroko" };
    // The two trailing list2 elements form one range, paired with kamijo.
    assertArrayEquals(exps2_2, dif2.getList(2).toArray(new String[0]));
  }

  @Test
  public void test14() {
    System.out.println("***** DiffToolsTest-14 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // One differing element on each side gives a single replacement pair.
    String[] ary1 = new String[] { "kamijo" };
    String[] ary2 = new String[] { "misaka" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertEquals(1, dif1.size());
    String[] exps1 = new String[] { "kamijo" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    assertEquals(1, dif2.size());
    String[] exps2 = new String[] { "misaka" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test15() {
    System.out.println("***** DiffToolsTest-15 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // Two middle elements are replaced by two others between the shared kamijo and mikoto.
    String[] ary1 = new String[] { "kamijo", "touma", "misaka", "mikoto" };
    String[] ary2 = new String[] { "kamijo", "touya", "uchidome", "mikoto" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // The two-element runs on each side form one pair, not one pair per element.
    assertEquals(1, dif1.size());
    String[] exps1 = new String[] { "touma", "misaka" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    assertEquals(1, dif2.size());
    String[] exps2 = new String[] { "touya", "uchidome" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test16() {
    System.out.println("***** DiffToolsTest-16 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // touma and touya swap places between the lists. The shared part is kamijo, misaka, mikoto and
    // end, so each moved element appears as removed on one side and added on the other.
    String[] ary1 = new String[] { "kamijo", "touma", "misaka", "mikoto", "touya", "end" };
    String[] ary2 = new String[] { "kamijo", "touya", "index", "misaka", "mikoto", "touma", "end" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null);
    boolean flag = res.result();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // list1's touma at index 1 pairs with list2's touya,index. list1's touya at index 4 pairs with
    // list2's touma.
    assertEquals(2, dif1.size());
    String[] exps1 = new String[] { "touma" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    String[] exps1_2 = new String[] { "touya" };
    assertArrayEquals(exps1_2, dif1.getList(1).toArray(new String[0]));
    assertEquals(2, dif2.size());
    String[] exps2 = new String[] { "touya", "index" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    String[] exps2_2 = new String[] { "touma" };
    assertArrayEquals(exps2_2, dif2.getList(1).toArray(new String[0]));
  }

  @Test
  public void test17() {
    System.out.println("***** DiffToolsTest-17 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "kamijo", "touma", "misaka", "mikoto", "touya", "end" };
    String[] ary2 = new String[] { "kamijo", "touya", "index", "misaka", "mikoto", "touma", "end" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // Same inputs as test16, with a fourth argument of 0. With this value the comparison aborts.
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, 0);
    boolean flag = res.result();
    // abort() reports whether the comparison gave up, and distance() is then -1 as asserted below.
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(true));
    assertThat(distance, is(-1));
    assertEquals(1, dif1.size());
    // On abort the result is one coarse pair per side. It holds everything after the matched
    // leading kamijo, including the trailing end that both lists share.
    String[] exps1 = new String[] { "touma", "misaka", "mikoto", "touya", "end" };
    assertArrayEquals(exps1, dif1.getList(0).toArray(new String[0]));
    assertEquals(1, dif2.size());
    String[] exps2 = new String[] { "touya", "index", "misaka", "mikoto", "touma", "end" };
    assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
  }

  @Test
  public void test18() {
    System.out.println("***** DiffToolsTest-18 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    // The letters of kitten and sitting, given as one-element strings. A fourth argument of -1
    // does not abort in tests 18 to 22.
    String[] ary1 = new String[] { "k", "i", "t", "t", "e", "n" };
    String[] ary2 = new String[] { "s", "i", "t", "t", "i", "n", "g" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, -1);
    boolean flag = res.result();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    // The distance counts insertions plus deletions, with no substitutions. The common run i,t,t,n
    // has 4 elements, so 6 + 7 - 2*4 = 5. Counting substitutions would give 3.
    assertEquals(5, distance);
  }

  @Test
  public void test19() {
    System.out.println("***** DiffToolsTest-19 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "x", "y" };
    String[] ary2 = new String[] { "a", "b" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, -1);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // No element is shared, so every element counts: 2 + 2 = 4.
    assertThat(distance, is(4));
  }

  @Test
  public void test20() {
    System.out.println("***** DiffToolsTest-20 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "w", "x", "y" };
    String[] ary2 = new String[] { "w", "a", "b" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, -1);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // Only the leading w is shared: 3 + 3 - 2*1 = 4.
    assertThat(distance, is(4));
  }

  @Test
  public void test21() {
    System.out.println("***** DiffToolsTest-21 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "x", "y", "w" };
    String[] ary2 = new String[] { "a", "b", "w" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, -1);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // The shared element is now at the end, and the count is again 3 + 3 - 2*1 = 4.
    assertThat(distance, is(4));
  }

  @Test
  public void test22() {
    System.out.println("***** DiffToolsTest-22 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "x", "y", "w", "e" };
    String[] ary2 = new String[] { "a", "b", "w" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, -1);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // With an extra trailing e in list1: 4 + 3 - 2*1 = 5.
    assertThat(distance, is(5));
  }

  @Test
  public void test23() {
    System.out.println("***** DiffToolsTest-23 *****");
    System.out.println("diffLists(List<T>, List<T>)");
    String[] ary1 = new String[] { "x", "y", "w", "e", "e", "e" };
    String[] ary2 = new String[] { "a", "b", "w" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // The fourth argument is 4, smaller than the distance this pair produces.
    DiffTools.ListResult<String> res = DiffTools.diffLists(list1, list2, null, 4);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.ListRanges<String> dif1 = res.ranges1();
    DiffTools.ListRanges<String> dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showListRanges(dif1);
    showListRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // 6 + 3 - 2*1 = 7. The test still expects no abort, so a fourth argument of 4 does not stop
    // this comparison even though the final distance is larger.
    assertThat(distance, is(7));
  }

  @Test
  public void test101() {
    System.out.println("***** DiffToolsTest-101 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "";
    String str2 = "";
    // diffStrings compares the strings character by character. This two-argument form takes no
    // collater or limit.
    DiffTools.StringResult res = DiffTools.diffStrings(str1, str2);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(false));
    assertThat(abort, is(false));
    // Two empty strings give no difference and a zero distance.
    assertThat(distance, is(0));
  }

  @Test
  public void test102() {
    System.out.println("***** DiffToolsTest-102 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "mikoto";
    String str2 = "mikoto";
    // Identical strings give the same outcome as two empty ones.
    DiffTools.StringResult res = DiffTools.diffStrings(str1, str2);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(false));
    assertThat(abort, is(false));
    assertThat(distance, is(0));
  }

  @Test
  public void test103() {
    System.out.println("***** DiffToolsTest-103 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "mikoto";
    String str2 = "";
    // All six characters of str1 are deleted, so the distance equals its length.
    DiffTools.StringResult res = DiffTools.diffStrings(str1, str2);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    assertThat(distance, is(6));
    // getString(i) returns the text of range i. The partner range in dif2 is the empty string,
    // marking where the deletion sits.
    assertThat(dif1.getString(0), is("mikoto"));
    assertThat(dif2.getString(0), is(""));
  }

  @Test
  public void test104() {
    System.out.println("***** DiffToolsTest-104 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "";
    String str2 = "touma";
    // The mirror of test103: five characters are inserted, and the empty range is on the dif1
    // side.
    DiffTools.StringResult res = DiffTools.diffStrings(str1, str2);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    assertThat(distance, is(5));
    assertThat(dif1.getString(0), is(""));
    assertThat(dif2.getString(0), is("touma"));
  }

  @Test
  public void test105() {
    System.out.println("***** DiffToolsTest-105 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "kitten";
    String str2 = "sitting";
    // The character version of test18. It expects the same distance of 5, so strings and lists are
    // counted the same way.
    DiffTools.StringResult res = DiffTools.diffStrings(str1, str2);
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    assertThat(distance, is(5));
  }

  @Test
  public void test106() {
    System.out.println("***** DiffToolsTest-106 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "kitten";
    String str2 = "SITTING";
    DiffTools.StringResult res = DiffTools.diffStrings(
      str1, str2,
      new DiffTools.Collater<Character>() {
        @Override
        public boolean collate(int pos1, Character c1, int pos2, Character c2) {
          // c1 and c2 are unboxed to char before lowercasing, so == compares char values, not
          // Character references.
          return Character.toLowerCase(c1) == Character.toLowerCase(c2);
        }
      }
    );
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // Case is ignored, so SITTING gives the same distance as sitting in test105.
    assertThat(distance, is(5));
  }

  @Test
  public void test107() {
    System.out.println("***** DiffToolsTest-107 *****");
    System.out.println("diffStrings(String, String)");
    String str1 = "inouetakeru";
    // The letters o,u,e,k,e of inouetakeru match O,U,E,k,e when case is ignored.
    String str2 = "OUEke";
    DiffTools.StringResult res = DiffTools.diffStrings(
      str1, str2,
      new DiffTools.Collater<Character>() {
        @Override
        public boolean collate(int pos1, Character c1, int pos2, Character c2) {
          return Character.toLowerCase(c1) == Character.toLowerCase(c2);
        }
      }
    );
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    DiffTools.StringRanges dif1 = res.ranges1();
    DiffTools.StringRanges dif2 = res.ranges2();
    System.out.println(flag);
    System.out.println(abort);
    System.out.println(distance);
    showStringRanges(dif1);
    showStringRanges(dif2);
    assertThat(flag, is(true));
    assertThat(abort, is(false));
    // 11 + 5 - 2*5 = 6: the six unmatched letters of str1 are the only edits.
    assertThat(distance, is(6));
  }

  @Test
  public void test1001() {
    System.out.println("***** DiffToolsTest-1001 *****");
    System.out.println("sdiff(RangesResult<T>, int, String)");
    String[] ary1 = { "alpha", "beta", "gamma", "delta", "epsilon" };
    String[] ary2 = { "alpha", "???", "epsilon" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // The fourth argument -1 gives a full comparison, as in tests 18 to 22.
    DiffTools.ListResult<String> res =
      DiffTools.diffLists(list1, list2, null, -1);
    // sdiff renders the result as text, here with 30 and the line separator "\n". There is no
    // assertion, so the test fails only if an exception is thrown.
    System.out.println(DiffTools.sdiff(res, 30, "\n"));
  }

  @Test
  public void test1002() {
    System.out.println("***** DiffToolsTest-1002 *****");
    System.out.println("sdiff(RangesResult<T>, int, String)");
    String str1 = "inouetakeru";
    String str2 = "inoueakeru";
    // This overload of sdiff takes no int argument. A StringResult is passed straight in, so sdiff
    // accepts both string and list results.
    System.out.println(DiffTools.sdiff(DiffTools.diffStrings(str1, str2), "\n"));
  }

  @Test
  public void test2001() {
    System.out.println("***** DiffToolsTest-2001 *****");
    System.out.println("mdiff(RangesResult<T>)");
    String[] ary1 = { "alpha", "beta", "gamma", "delta", "epsilon" };
    String[] ary2 = { "alpha", "???", "epsilon" };
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DiffTools.ListResult<String> res =
      DiffTools.diffLists(list1, list2, null, -1);
    // mdiff turns the result into a merged list. Each Merged entry exposes left, right and a
    // difference value, printed one entry per line.
    DiffTools.IMergedResult<String> mres = DiffTools.mdiff(res);
    Iterator<DiffTools.Merged<String>> it = mres.mergedList().iterator();
    while (it.hasNext()) {
      DiffTools.Merged<String> m = it.next();
      System.out.println(m.left() + "," + m.right() + "," + m.difference());
    }
  }

  @Test
  public void test2002() {
    System.out.println("***** DiffToolsTest-2002 *****");
    System.out.println("mdiff(RangesResult<T>)");
    String str1 = "inouetaeru";
    String str2 = "inoueakeru";
    DiffTools.StringResult res =
      DiffTools.diffStrings(str1, str2, null, -1);
    // The Merged type parameter follows the diff's element type: Character for string diffs,
    // String for the list diff in test2001.
    DiffTools.IMergedResult<Character> mres = DiffTools.mdiff(res);
    Iterator<DiffTools.Merged<Character>> it = mres.mergedList().iterator();
    while (it.hasNext()) {
      DiffTools.Merged<Character> m = it.next();
      System.out.println(m.left() + "," + m.right() + "," + m.difference());
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Private Function
  ////////////////////////////////////////////////////////////////////////////////

  private static <T> void showList(List<T> list) {
    // The index i counts within the given list. For a range it starts again at 0 rather than
    // giving the element's position in the whole input.
    String msg = "";
    // An empty range, such as the partner of an insertion, prints as "empty list".
    if (list.size() == 0) {
      msg = "empty list";
    } else {
      for (int i=0; i < list.size(); i++) {
        // toString is called on every element, so elements must not be null.
        msg += "[" + i + "," + list.get(i).toString() + "]";
      }
    }
    System.out.println(msg);
  }

  /**
   * "empty range" is printed only when there are no range pairs at all. A pair whose side is empty
   * still goes through showList.
   */
  private static <T> void showListRanges(DiffTools.ListRanges<T> ranges) {
    if (ranges.size() == 0) {
      System.out.println("empty range");
    } else {
      for (int i=0; i < ranges.size(); i++) {
        showList(ranges.getList(i));
      }
    }
  }

  /**
   * Each range's text is printed on its own line. An empty partner string prints as a blank line.
   */
  private static void showStringRanges(DiffTools.StringRanges ranges) {
    if (ranges.size() == 0) {
      System.out.println("empty range");
    } else {
      for (int i=0; i < ranges.size(); i++) {
        System.out.println(ranges.getString(i));
      }
    }
  }
}
