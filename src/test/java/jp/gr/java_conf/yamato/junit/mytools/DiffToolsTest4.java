/*
 * Exercises a two-pass list comparison: DiffTools.diffLists compares two string lists and returns
 * a ListResult, and DiffTools.mdiffRivising takes that result plus a second collater and returns
 * an IMergedResult. Each test builds its inputs, runs the first pass, prints and asserts its
 * result flag, abort flag, distance and scopes, then feeds that same ListResult into the second
 * pass and checks the same five values again. The first pass uses a DoubleCollater in tests 0 to
 * 5x and the collater-free diffLists overload in tests 6 to 9. Three private helpers print ranges
 * and merged entries to standard output so a failing run can be inspected.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;
import jp.gr.java_conf.yamato.mytools.DiffTools.Collater;
import jp.gr.java_conf.yamato.mytools.DiffTools.DefaultCollater;
import jp.gr.java_conf.yamato.mytools.DiffTools.DoubleCollater;
import jp.gr.java_conf.yamato.mytools.DiffTools.DoubleValueCollater;
import jp.gr.java_conf.yamato.mytools.DiffTools.IMergedResult;
import jp.gr.java_conf.yamato.mytools.DiffTools.IgnoreDistanceCollater;
import jp.gr.java_conf.yamato.mytools.DiffTools.ListRanges;
import jp.gr.java_conf.yamato.mytools.DiffTools.ListResult;
import jp.gr.java_conf.yamato.mytools.DiffTools.Merged;
import jp.gr.java_conf.yamato.mytools.DiffTools.MergedList;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;

/**
 * The class has no fields, so each test builds its own lists and collaters and the tests do not
 * depend on the order JUnit runs them in.
 */
public class DiffToolsTest4 {
  /**
   * Identical five-element lists are the baseline: both passes are expected to report no
   * difference, distance 0, and scopes that cover each whole list.
   */
  @Test
  public void test0() {
    System.out.println("***** DiffToolsTest4-0 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"Data","10yen","10yen","15yen","10yen"};
    // Equal to ary1 element for element, which is why every distance asserted below is 0.
    String ary2[] = new String[]{"Data","10yen","10yen","15yen","10yen"};
    // Arrays.asList returns a fixed-size list backed by the array, so any call that tried to add
    // or remove elements would throw UnsupportedOperationException.
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // The first-pass collater is a DoubleCollater built from true, the number 5 and a wrapped
    // DefaultCollater; every test from test0 to test5x passes the same arguments.
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    // The second-pass collater is a different type, DoubleValueCollater, built from 5 and its own
    // DefaultCollater; it is handed only to mdiffRivising.
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // Across every assertion in this class, result false always appears together with distance 0
    // and result true always with a positive distance.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    // Each scope is a two-element array that is printed as start,end; in every test the expected
    // value is 0 and that list's size.
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    // The per-side ranges are printed but never asserted, so their contents are not pinned by
    // these tests.
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    // Printing comes before the assertions so the values still reach the console when an assertion
    // fails.
    System.out.println("-----test0 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    // The first pass is checked before the second one runs, so a failure here means the merged
    // pass is never reached.
    Assert.assertThat(flag,CoreMatchers.is(false));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(0));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // The second pass receives 0, the whole first-pass ListResult and col, and its values
    // overwrite the same local variables used for the first pass.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();

    System.out.println("-----test0 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    // Prints one line per merged entry; only the summary values below are asserted.
    showMergedList(mres.mergedList());
    
    // The merged pass agrees with the first pass here, and both scopes keep covering the full five
    // elements.
    Assert.assertThat(flag,CoreMatchers.is(false));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(0));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * The lists differ only at index 1, where list1 holds 15yen and list2 holds 10yen. The
   * DoubleCollater first pass is expected to see no difference, while the second pass with col
   * reports distance 2, so the two passes disagree on this single pair.
   */
  @Test
  public void test1() {
    System.out.println("***** DiffToolsTest4-1 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"Data","15yen","10yen","15yen","10yen"};
    // Same content as ary2 in test0; only ary1 changed.
    String ary2[] = new String[]{"Data","10yen","10yen","15yen","10yen"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // With igcol the first pass still reports result false, even though the raw strings at index 1
    // are not equal.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test1 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    // Distance 0 and full-length scopes are expected despite the differing element, matching
    // test0's first pass.
    Assert.assertThat(flag,CoreMatchers.is(false));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(0));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));

    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // The same ListResult whose distance is 0 is handed to mdiffRivising, which nevertheless finds
    // a difference.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test1 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    // Result turns true and distance becomes 2 for the single differing pair, while the scopes
    // stay 0 to 5 on both sides.
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(2));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * The position of 15yen moves from index 0 in list1 to index 2 in list2, and the last elements
   * differ (data against datax). The first pass expects distance 2 and the second pass a larger
   * distance of 6.
   */
  @Test
  public void test2() {
    System.out.println("***** DiffToolsTest4-2 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"15yen","10yen","10yen","10yen","data"};
    // Both lists keep five elements, so both scopes end at 5.
    String ary2[] = new String[]{"10yen","10yen","15yen","10yen","datax"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());

    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // Unlike test1, the first pass already reports a difference here.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();

    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    // Result true with distance 2 after the first pass.
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(2));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // The second pass starts from a result that already has result true and distance 2.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();

    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    // The merged distance of 6 is larger than the first pass's 2; the scopes are unchanged.
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(6));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * Like test2 but with an extra xxx at index 2 of list1, which makes list1 six elements long
   * while list2 stays at five. The scopes therefore end at 6 and 5, and the distances rise to 3
   * for the first pass and 7 for the second.
   */
  @Test
  public void test3() {
    System.out.println("***** DiffToolsTest4-3 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"15yen","10yen","xxx","10yen","10yen","data"};
    // This is the same list2 as in test2.
    String ary2[] = new String[]{"10yen","10yen","15yen","10yen","datax"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());

    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // The uneven lengths show up in the scopes rather than in an exception, because each side gets
    // its own scope.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();

    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Distance 3 is one more than test2's 2 for the same list2; scope1 ends at 6 because list1 has
    // six elements.
    Assert.assertThat(distance,CoreMatchers.is(3));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // mdiffRivising is again called with 0 and the value collater.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();

    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Distance 7 is one more than test2's merged 6, and the uneven scope ends 6 and 5 are kept.
    Assert.assertThat(distance,CoreMatchers.is(7));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * Both lists have five elements; xxx sits at index 2 in list1 and index 1 in list2, and 15yen
   * moves from the front of list1 to index 3 of list2. The first pass expects distance 2 and the
   * second distance 6.
   */
  @Test
  public void test4() {
    System.out.println("***** DiffToolsTest4-4 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"15yen","10yen","xxx","10yen","10yen"};
    // The last element of list2 is 10yen, as is the last element of list1.
    String ary2[] = new String[]{"10yen","xxx","10yen","15yen","10yen"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // The first-pass summary is read here and asserted below.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Distance 2 comes from the DoubleCollater pass.
    Assert.assertThat(distance,CoreMatchers.is(2));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // The second pass uses the DoubleValueCollater, as in tests 0 to 3.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();

    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Merged distance 6, with both scopes still 0 to 5.
    Assert.assertThat(distance,CoreMatchers.is(6));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * Uses the same inputs, collaters and expected values as test4; test5x below keeps these inputs
   * and swaps only the second-pass collater.
   */
  @Test
  public void test5() {
    System.out.println("***** DiffToolsTest4-5 *****");
    System.out.println("mdiff(RangesResult<T>)");

    // INPUT
    String ary1[] = new String[]{"15yen","10yen","xxx","10yen","10yen"};
    // Identical to ary2 in test4.
    String ary2[] = new String[]{"10yen","xxx","10yen","15yen","10yen"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    DoubleValueCollater col = new DoubleValueCollater(5,new DefaultCollater<String>());
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // The same first-pass summary as test4 is expected.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // The first-pass distance is 2, as in test4.
    Assert.assertThat(distance,CoreMatchers.is(2));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // Second pass with the DoubleValueCollater; compare with test5x, which uses a plain
    // DefaultCollater at the same point.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Distance 6; test5x expects the same value with a different collater.
    Assert.assertThat(distance,CoreMatchers.is(6));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * Same inputs and first pass as test5, but the second pass gets a bare DefaultCollater. It
   * expects the same result true, distance 6 and scopes as test5, so for these inputs the two
   * second-pass collaters lead to the same summary.
   */
  @Test
  public void test5x() {
    System.out.println("***** DiffToolsTest4-5x *****");
    System.out.println("mdiff(RangesResult<T>)");

    // INPUT
    String ary1[] = new String[]{"15yen","10yen","xxx","10yen","10yen"};
    String ary2[] = new String[]{"10yen","xxx","10yen","15yen","10yen"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    DoubleCollater igcol = new DoubleCollater(true,5,new DefaultCollater<String>());
    // Declared through the Collater interface; mdiffRivising accepts both this and a
    // DoubleValueCollater as its third argument.
    Collater<String> col = new DefaultCollater<String>();
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2, igcol);
    // The first pass still uses igcol, the DoubleCollater, so its values equal those of test5.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // First-pass distance 2, as in test4 and test5.
    Assert.assertThat(distance,CoreMatchers.is(2));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(0,res,col);
    // Only the collater passed here differs from test5.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Same merged distance of 6 as test5.
    Assert.assertThat(distance,CoreMatchers.is(6));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * list2 inserts xxx at index 2 of an otherwise equal list. The first pass uses the collater-free
   * diffLists and counts one change, and the second pass, called with 1 and
   * IgnoreDistanceCollater(3), is expected to report no difference at all.
   */
  @Test
  public void test6() {
    System.out.println("***** DiffToolsTest4-6 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"aaaaaa","bbbbbb","cccccc","dddddd","eeeeee"};
    // One element longer than list1, so scope2 ends at 6.
    String ary2[] = new String[]{"aaaaaa","bbbbbb","xxx","cccccc","dddddd","eeeeee"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    // The number 3 given here is the only configuration of this collater; it is used only in the
    // second pass.
    IgnoreDistanceCollater igcol = new IgnoreDistanceCollater(3);
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2);
    // This result comes from the two-argument diffLists overload, so no collater is supplied for
    // the first pass.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // Distance 1 for the single inserted element.
    Assert.assertThat(distance,CoreMatchers.is(1));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(6));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(1,res,igcol);
    // The first argument is 1 here, where tests 0 to 5x pass 0.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
  
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());

    // The second pass turns the first pass's result true, distance 1 into result false, distance
    // 0, while the scopes stay 5 and 6.
    Assert.assertThat(flag,CoreMatchers.is(false));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(0));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(5));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(6));
  }
  
  /**
   * Combines an inserted xxx in list1 with a changed first element (aaaaaa against xaaaaa). The
   * first pass expects distance 3, and the second pass, with the same arguments as test6, again
   * expects no difference.
   */
  @Test
  public void test7() {
    System.out.println("***** DiffToolsTest4-7 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"aaaaaa","bbbbbb","xxx","cccccc","dddddd","eeeeee"};
    // Only the first character of element 0 differs from list1's aaaaaa.
    String ary2[] = new String[]{"xaaaaa","bbbbbb","cccccc","dddddd","eeeeee"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    IgnoreDistanceCollater igcol = new IgnoreDistanceCollater(3);
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2);
    // The first pass again uses the default diffLists overload.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // The expected 3 equals test6's 1 for one insertion plus test1's merged 2 for one changed
    // pair.
    Assert.assertThat(distance,CoreMatchers.is(3));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(1,res,igcol);
    // The second pass uses the same 1 and IgnoreDistanceCollater(3) as in test6.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    // Result false and distance 0, while scope1 still ends at 6 and scope2 at 5.
    Assert.assertThat(flag,CoreMatchers.is(false));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(0));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * list1 has xxx and cccccc where list2 has the single element ccyyyy. Unlike test6 and test7,
   * the second pass keeps the difference and expects the same distance of 3 as the first pass.
   */
  @Test
  public void test8() {
    System.out.println("***** DiffToolsTest4-8 *****");
    System.out.println("mdiff(RangesResult<T>)");
    
    // INPUT
    String ary1[] = new String[]{"aaaaaa","bbbbbb","xxx","cccccc","dddddd","eeeeee"};
    // The third element shares only its first two characters with cccccc.
    String ary2[] = new String[]{"aaaaaa","bbbbbb","ccyyyy","dddddd","eeeeee"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    IgnoreDistanceCollater igcol = new IgnoreDistanceCollater(3);
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2);
    // The first pass is run without a collater.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // The expected 3 equals removing xxx and cccccc from list1 and inserting ccyyyy, keeping the
    // other four elements.
    Assert.assertThat(distance,CoreMatchers.is(3));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(1,res,igcol);
    // This is the same second-pass call as in tests 6 and 7.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    // Here the second pass keeps result true and distance 3, unlike the zero result in tests 6 and
    // 7.
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    Assert.assertThat(distance,CoreMatchers.is(3));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * The lists share only aaaaaa and cccccc exactly. The first pass expects distance 7 and the
   * second pass reduces it to 4.
   */
  @Test
  public void test9() {
    System.out.println("***** DiffToolsTest4-9 *****");
    System.out.println("mdiff(RangesResult<T>)");

    // INPUT
    String ary1[] = new String[]{"aaaaaa","sss","xxx","cccccc","dddddd","eeeeee"};
    // xxxx and eeeee are one character longer and one character shorter than list1's xxx and
    // eeeeee.
    String ary2[] = new String[]{"aaaaaa","bbbbbb","cccccc","xxxx","eeeee"};
    List<String> list1 = Arrays.asList(ary1);
    List<String> list2 = Arrays.asList(ary2);
    IgnoreDistanceCollater igcol = new IgnoreDistanceCollater(3);
    
    // OUTPUT
    ListResult<String> res = DiffTools.diffLists(list1, list2);
    // The first pass is again the collater-free overload.
    boolean flag = res.result();
    boolean abort = res.abort();
    int distance = res.distance();
    int scope1[] = res.scope1();
    int scope2[] = res.scope2();
    ListRanges<String> dif1 = res.ranges1();
    ListRanges<String> dif2 = res.ranges2();
    
    System.out.println("-----test2 a-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showListRanges(dif1);
    showListRanges(dif2);
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // The expected 7 equals removing four list1 elements (sss, xxx, dddddd, eeeeee) and inserting
    // three list2 elements (bbbbbb, xxxx, eeeee) around the shared aaaaaa and cccccc.
    Assert.assertThat(distance,CoreMatchers.is(7));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
    
    // OUTPUT
    IMergedResult<String> mres = DiffTools.mdiffRivising(1,res,igcol);
    // This is the same second-pass call as in tests 6 to 8.
    flag = mres.result();
    abort = mres.abort();
    distance = mres.distance();
    scope1 = mres.scope1();
    scope2 = mres.scope2();
    
    System.out.println("-----test2 b-----");
    System.out.println("result="+flag);
    System.out.println("abort="+abort);
    System.out.println("distance="+distance);
    System.out.println("scope1="+scope1[0]+","+scope1[1]);
    System.out.println("scope2="+scope2[0]+","+scope2[1]);
    showMergedList(mres.mergedList());
    
    Assert.assertThat(flag,CoreMatchers.is(true));
    Assert.assertThat(abort,CoreMatchers.is(false));
    // The merged distance drops from 7 to 4, and result stays true.
    Assert.assertThat(distance,CoreMatchers.is(4));
    Assert.assertThat(scope1[0],CoreMatchers.is(0));
    Assert.assertThat(scope1[1],CoreMatchers.is(6));
    Assert.assertThat(scope2[0],CoreMatchers.is(0));
    Assert.assertThat(scope2[1],CoreMatchers.is(5));
  }
  
  /**
   * Prints a list on one line as [index,value] pairs, for example [0,Data][1,10yen]; an empty list
   * prints "empty list". Every element must be non-null, because toString is called on each one
   * directly.
   */
  private static <T> void showList(List<T> list) {
    String msg="";
    if(list.size()==0) {
      msg = "empty list";
    }else {
      for(int i=0;i<list.size();i++) {
        // Repeated string concatenation builds the line; output only happens once the loop ends.
        msg += "["+i+","+list.get(i).toString()+"]";
      }
    }
    System.out.println(msg);
  }
  /**
   * Prints each list held in the ranges on its own line through showList, or "empty range" when
   * there are none.
   */
  private static <T> void showListRanges(ListRanges<T> ranges) {
    if(ranges.size()==0) {
      System.out.println("empty range");
    }else {
      for(int i=0;i<ranges.size();i++) {
        // getList is read for every index from 0 to size minus 1.
        showList(ranges.getList(i));
      }
    }
  }
  /**
   * Walks the merged list with its iterator and prints one line per entry.
   */
  private static <T> void showMergedList(MergedList<T> mergedList) {
    Iterator<Merged<T>> it = mergedList.iterator();
    while(it.hasNext()) {
      Merged<T> m = it.next();
      // Fields are comma-separated in the order left, right, left raw index, right raw index,
      // difference; string concatenation prints a null left or right as "null" instead of
      // throwing.
      System.out.println(m.left()+","+m.right()+","+m.leftRawIndex()+","+m.rightRawIndex()+","+m.difference());
    }
  }
}
