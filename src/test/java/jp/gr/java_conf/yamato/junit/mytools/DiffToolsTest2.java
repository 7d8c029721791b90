/*
 * Runs DiffTools.diffLists over pairs of string lists built from arrays and checks each part of
 * the returned ListResult: the result flag, the abort flag, the distance, the two scopes and the
 * two ListRanges. Cases 0 to 15 each run one pair of lists against three ranges on list1: 0..1,
 * 1..4 and 0..5. The 101 cases change the last argument and also print DiffTools.sdiff output.
 * Each numbered case builds its lists, makes one call, reads every part into locals, prints them
 * through the static helpers and only then asserts. The class has no fields and the helpers only
 * write to standard output, so no state passes between tests. One further test checks only
 * distance and scopes, for a list2 that ends at the requested start.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.Arrays;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;

//-----------------------------------------------------------------------------
// クラス宣言
//-----------------------------------------------------------------------------
/**
 * diffLists単体テスト用クラス
 */
public class DiffToolsTest2 {

    //-------------------------------------------------------------------------
    // テストケース
    //-------------------------------------------------------------------------
    /**
     * diffLists単体テスト0-1
     */
    @Test
    public void test0_1() {
        // Both lists are empty. Every case passes a null Colater, a range on list1 as the fourth
        // and fifth arguments, and a last int. Every case that passes -1 as the last int expects
        // no abort, even at distance 10.
        System.out.println("***** DiffToolsTest2-0-1 *****");
        // Every case prints this same signature line. Only the banner line above it tells the
        // cases apart when the console output of a full run is read.
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { };
        // With both arrays empty nothing can match or mismatch. This case fixes what diffLists
        // reports when neither list has an element.
        String[] ary2 = new String[] { };
        // Arrays.asList wraps each array as a fixed-size list, and an empty array gives an empty
        // list, which is the input under test here.
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The requested range 0..1 lies past the end of the empty list1, yet no exception is
        // expected. The scope comes back as -1..0 on both sides.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Result is false when no difference lies inside the scope. Every case with a difference,
        // an aborted one included, expects true.
        boolean flag = res.result();
        // All parts of the result are read into locals once, right after the call. The print block
        // and the assertion block below therefore check exactly the same values.
        boolean abort = res.abort();
        // Expected to be 0, since with no elements on either side nothing can be removed or added.
        int distance = res.distance();
        // Each scope is read at [0] and [1] only: a start index and an exclusive end. The expected
        // values bear this out, for example 0..5 for a whole five-element list and 0..0 for an
        // empty span.
        int[] scope1 = res.scope1();
        // scope2 is in list2's own indices and has the same two-slot form as scope1. Cases such as
        // 10-2 show that the two scopes part ways once the lists differ in length.
        int[] scope2 = res.scope2();
        // ranges1 carries the list1 side of each changed block, and ranges2 the list2 side at the
        // same entry index. For two empty lists both come back with no entries.
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        // Printing comes before the assertions, so the actual values still reach the console when
        // one of the checks fails.
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        // For this case the console shows distance=0.
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        // The scope is printed as start,end, so for two empty lists this line reads scope1=-1,0.
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        // Printed in the same start,end form as scope1, and here it also reads -1,0.
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // showListRanges prints "empty range" when there are no entries and "empty list" for an
        // entry that is itself empty. That keeps the two outcomes apart in the output.
        showListRanges(dif1);
        // Both calls print "empty range" here, because neither ranges object has an entry.
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // The start -1 shows that list1 has no index to begin at, so the requested start 0 is not
        // kept for an empty list. Cases 0-2, 0-3, 101-7 and 101-8 expect the same -1..0 for their
        // empty side.
        Assert.assertThat(scope1[0], CoreMatchers.is(-1));   // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(0));    // scopeB1
        // list2 is empty too, so its scope takes the same -1..0 form as list1's.
        Assert.assertThat(scope2[0], CoreMatchers.is(-1));   // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(0));    // scopeB2
        // Two empty lists give no ranges at all, rather than a pair of empty entries as in 0-2.
        Assert.assertEquals(0, dif1.size());
        // With no entries there is nothing for assertArrayEquals to compare, so the two sizes are
        // the whole check on the ranges.
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト0-2
     */
    @Test
    public void test0_2() {
        // The banner carries the case number, 0-2, which is also in the method name and the
        // Javadoc. A failing method can be matched to its console block by this number.
        System.out.println("***** DiffToolsTest2-0-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c" };
        // Only list2 is empty here, so no element of list1 has a partner and the diff is all
        // removal.
        String[] ary2 = new String[] { };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // list1 has three elements and list2 none. The range 0..1 touches the removed run, so the
        // list1 scope widens to the full 0..3.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true because the removed run a, b, c starts at index 0, inside the requested
        // 0..1.
        boolean flag = res.result();
        boolean abort = res.abort();
        // Here the distance is just the number of removed elements, because list2 has nothing to
        // add.
        int distance = res.distance();
        // Expected 0..3, wider than the requested 0..1, because the change that touches the range
        // runs to the end of list1.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b][2,c], one bracket per element of its single entry.
        showListRanges(dif1);
        // dif2 prints "empty list": its one entry exists but holds no element. Case 0-1 printed
        // "empty range" because it had no entries at all.
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 3 = three removed, none added.
        Assert.assertThat(distance, CoreMatchers.is(3));  // distance
        // The start stays 0, which is both the requested start and the start of the removed run.
        Assert.assertThat(scope1[0], CoreMatchers.is(0));    // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(3));    // scopeB1
        // list2 is empty, so its scope is -1..0 even though a difference was found.
        Assert.assertThat(scope2[0], CoreMatchers.is(-1));   // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(0));    // scopeB2
        // exps1 is the whole of ary1, since all of list1 is removed.
        String[] exps1 = new String[] { "a", "b", "c" };
        // A single entry: the three removed elements are adjacent, so they form one block rather
        // than three.
        Assert.assertEquals(1, dif1.size());
        // toArray(new String[0]) returns a String[] sized to the entry, so assertArrayEquals
        // checks both the length and the order of the elements.
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        // list2 contributes one entry, which is empty. Only the count is checked here; the empty
        // content is checked in 101-7.
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト0-3
     */
    @Test
    public void test0_3() {
        System.out.println("***** DiffToolsTest2-0-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { };
        // This mirrors 0-2: list1 is now the empty side, and all three strings in list2 are
        // additions.
        String[] ary2 = new String[] { "a", "b", "c" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // This mirrors 0-2. list1 is empty, so the range 0..1 cannot apply to it. The list1 scope
        // comes back as -1..0, and list2 is covered whole, 0..3.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true. The added run a, b, c is the only change and it is reported, even though
        // the requested 0..1 cannot be placed inside the empty list1.
        boolean flag = res.result();
        boolean abort = res.abort();
        // Counts the three added elements; nothing is removed because list1 has no elements.
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected to span the whole of list2, 0..3, where the added run sits.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints "empty list" for its single empty entry.
        showListRanges(dif1);
        // dif2 prints [0,a][1,b][2,c].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 3 = three added, none removed.
        Assert.assertThat(distance, CoreMatchers.is(3));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(-1));   // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(0));    // scopeB1
        // list2's scope comes from where the added run sits in list2, not from the requested
        // indices. The run starts at list2 index 0 and ends at 3.
        Assert.assertThat(scope2[0], CoreMatchers.is(0));    // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(3));    // scopeB2
        // list1 still yields one empty entry to pair with the added block.
        Assert.assertEquals(1, dif1.size());
        // exps2 is all of ary2, in list order.
        String[] exps2 = new String[] { "a", "b", "c" };
        Assert.assertEquals(1, dif2.size());
        // Only list2's side is compared element by element. list1's entry is checked by its count
        // alone, at the size check above.
        Assert.assertArrayEquals(exps2, dif2.getList(0).toArray(new String[0]));
    }

    /**
     * diffLists単体テスト1-1
     */
    @Test
    public void test1_1() {
        System.out.println("***** DiffToolsTest2-1-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );

        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // ary2 equals ary1 element by element. No change exists anywhere, so the requested range
        // only decides the scopes.
        String[] ary2 = new String[] { "a", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The lists are identical and the range is 0..1. There is no difference, and each scope
        // equals the requested range.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected false: identical lists have no difference inside any scope.
        boolean flag = res.result();
        boolean abort = res.abort();
        // Expected 0, the lowest distance that any case here which does not abort expects.
        int distance = res.distance();
        // Expected to be the requested 0..1 unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" for each side, since equal lists give no entries.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // With no change to widen over, scope1 is exactly the requested start 0 and end 1.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        // The lists match index for index, so list2's scope lines up with list1's: 0..1 on both
        // sides.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        // Equal lists give no ranges on either side, not empty entries.
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト1-2
     */
    @Test
    public void test1_2() {
        System.out.println("***** DiffToolsTest2-1-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );

        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same identical pair as 1-1. Only the requested range differs: 1..4 instead of 0..1.
        String[] ary2 = new String[] { "a", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // Identical lists with the range 1..4.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // False again. A range that starts in the middle of the list changes nothing when there is
        // no difference.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" twice.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // With no difference the scope is the requested range unchanged, 1..4, not widened to the
        // whole list.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        // The end stays at the requested 4, which leaves e at index 4 outside the scope.
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        // list2's end matches list1's because the lists are identical.
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト1-3
     */
    @Test
    public void test1_3() {
        System.out.println("***** DiffToolsTest2-1-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );

        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Identical again. The requested range now spans every index of list1.
        String[] ary2 = new String[] { "a", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 0..5 covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        // False even with the whole list in range.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // A requested range equal to the full list comes back unchanged: it starts at 0 and ends
        // at the list length.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The exclusive end 5 equals the list length.
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        // list2 has the same length, 5, so its scope is also 0..5.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト2-1
     */
    @Test
    public void test2_1() {
        System.out.println("***** DiffToolsTest2-2-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Only index 0 differs, a against x. The strings b, c, d, e sit at the same indices in
        // both lists.
        String[] ary2 = new String[] { "x", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // a and x at index 0 differ, and the range 0..1 covers that change.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true: the replacement at index 0 falls inside the requested 0..1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected to stay 0..1, because the change occupies exactly index 0.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a].
        showListRanges(dif1);
        // dif2 prints [0,x].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 2 = one removed (a) plus one added (x). A replacement always counts twice.
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The end stays 1. b at index 1 is equal in both lists, so the changed run ends before it.
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        // Entry 0 of ranges1 holds the removed elements and entry 0 of ranges2 the added ones.
        String[] exps1 = new String[] { "a" };
        // One entry on each side, since the change is a single block.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト2-2
     */
    @Test
    public void test2_2() {
        System.out.println("***** DiffToolsTest2-2-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 2-1. The requested range 1..4 now starts just after the change.
        String[] ary2 = new String[] { "x", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change at index 0 lies outside 1..4 and does not reach into it, so nothing is
        // reported.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected false. Nothing from index 1 to 4 differs, so the change at 0 is not reported.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" for both sides, even though the lists do differ at index 0.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // Distance counts only changes inside the scope, so the change at index 0 adds nothing.
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // The start stays 1. The a / x change spans 0..1 and ends exactly at the requested start,
        // so it only touches the range from outside and is not drawn in. Compare 3-2: there the
        // change spans 0..2, crosses the start, and the scope widens to 0.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // list2's scope is 1..4 as well, since list2 has the same length and b, c, d sit at the
        // same indices.
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト2-3
     */
    @Test
    public void test2_3() {
        System.out.println("***** DiffToolsTest2-2-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 2-1 and 2-2, now with the full range.
        String[] ary2 = new String[] { "x", "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 0..5 takes in the change at index 0.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        // Expected true: index 0 lies inside 0..5.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,a]; the next call prints [0,x].
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // The same 2 as in 2-1. The scope stays the whole 0..5.
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // No widening is possible or needed, because the requested range already covers the whole
        // list.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        // Only a appears. The equal b to e lie inside the scope but never enter a range.
        String[] exps1 = new String[] { "a" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト3-1
     */
    @Test
    public void test3_1() {
        System.out.println("***** DiffToolsTest2-3-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Two adjacent changes, a / x and b / y, then the equal c, d, e. The changed run spans
        // indices 0 and 1.
        String[] ary2 = new String[] { "x", "y", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change a, b / x, y is two elements long, and the range 0..1 covers only its first
        // element.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true: the run starts at index 0, inside the requested range.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..2, one past the requested end.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b].
        showListRanges(dif1);
        // dif2 prints [0,x][1,y].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 4 = two removed plus two added.
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        // The start needs no widening, because the run starts at 0, the requested start.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The end widens from the requested 1 to 2, so the whole changed run is included, never
        // just part of it.
        Assert.assertThat(scope1[1], CoreMatchers.is(2)); // scopeB1
        // list2 widens the same way, to 0..2, since x and y sit at the same indices as a and b.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(2)); // scopeB2
        // Both removed elements are reported together, in list order.
        String[] exps1 = new String[] { "a", "b" };
        // One entry, since a and b are adjacent.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト3-2
     */
    @Test
    public void test3_2() {
        System.out.println("***** DiffToolsTest2-3-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 3-1.
        String[] ary2 = new String[] { "x", "y", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 starts in the middle of the change at 0..2.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: the run 0..2 overlaps 1..4 at index 1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..4: the start is pulled back and the end is kept.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,a][1,b]. The change reaches back before the requested start, yet it is
        // reported whole.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        // The start moves left from 1 to 0 to take in a. The end stays at the requested 4.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The end stays 4, because c and d are equal and the changed run ends at 2, well before 4.
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // list2 gets the same 0..4, as the lists have equal length and the changes line up.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト3-3
     */
    @Test
    public void test3_3() {
        System.out.println("***** DiffToolsTest2-3-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 3-1, now with the full range.
        String[] ary2 = new String[] { "x", "y", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole. The result matches 3-2 except for the end at 5.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5, the requested range, since the change already lies inside it.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same ranges as 3-1 and 3-2.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 4 again. The equal c, d, e add nothing.
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        // Start 0 is both the requested start and the start of the run, so neither moves the
        // scope.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト4-1
     */
    @Test
    public void test4_1() {
        System.out.println("***** DiffToolsTest2-4-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Two changed runs: a, b / x, y at 0..2 and d / z at 3. The equal c at 2 splits them, and
        // e at 4 is equal too.
        String[] ary2 = new String[] { "x", "y", "c", "z", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // There are two separate changes: a, b / x, y at 0..2 and d / z at 3. The range 0..1
        // touches only the first.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true from the first run alone.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..2. The first run widens the end from 1 to 2, and that new end still stops
        // before c, so the d / z run is never reached.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints only [0,a][1,b]; d does not appear.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 4 counts only the first block. The d / z change lies outside the scope 0..2.
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // End 2 is the end of the first run. Widening stops there rather than spreading on to the
        // next change.
        Assert.assertThat(scope1[1], CoreMatchers.is(2)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(2)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        // One entry only. The second run, outside the scope, is left out of the ranges as well as
        // the distance.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト4-2
     */
    @Test
    public void test4_2() {
        System.out.println("***** DiffToolsTest2-4-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 4-1.
        String[] ary2 = new String[] { "x", "y", "c", "z", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 reaches into both changes.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: 1..4 overlaps the first run at index 1 and holds the second run at index
        // 3.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..4.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b], then [0,d] on its own line, one line per entry.
        showListRanges(dif1);
        // dif2 prints [0,x][1,y], then [0,z].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 6 = (2 + 2) for the first block plus (1 + 1) for the second.
        Assert.assertThat(distance, CoreMatchers.is(6));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The scope is 0..4. The start widens for the first block, and the second block at 3
        // already lies inside.
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // list2's scope is 0..4 as well, since both lists have five elements and the changes line
        // up.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        // exps1 and exps1_2 hold the two list1 blocks in order: the first run, then the second.
        String[] exps1 = new String[] { "a", "b" };
        String[] exps1_2 = new String[] { "d" };
        // Two ranges in list order. Entry i of ranges1 pairs with entry i of ranges2.
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        // The second entry is checked on its own. Its index 1 matches its place after the first
        // block.
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        String[] exps2_2 = new String[] { "z" };
        // list2 also has two entries, one per run.
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト4-3
     */
    @Test
    public void test4_3() {
        System.out.println("***** DiffToolsTest2-4-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 4-1 and 4-2.
        String[] ary2 = new String[] { "x", "y", "c", "z", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5, the full range, with no widening needed.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same two entries as 4-2.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // The same 6 as in 4-2. The equal e at 4 adds nothing.
        Assert.assertThat(distance, CoreMatchers.is(6));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // End 5 is the list length. The equal e at 4 lies inside the scope but forms no entry.
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        String[] exps1_2 = new String[] { "d" };
        // Two entries, as in 4-2, because the full range holds the same two runs.
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        String[] exps2_2 = new String[] { "z" };
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト5-1
     */
    @Test
    public void test5_1() {
        System.out.println("***** DiffToolsTest2-5-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Two single replacements at the ends, a / x at 0 and e / y at 4, with b, c, d equal
        // between them.
        String[] ary2 = new String[] { "x", "b", "c", "d", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // There are changes at both ends: a / x at 0 and e / y at 4. The range 0..1 reaches only
        // the first.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true from a / x alone.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..1 unchanged: a / x fills index 0 exactly, and b at 1 is equal.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,a]; e does not appear.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 2 counts only the first replacement.
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The end stays 1. The e / y change at 4 is far outside and is not pulled in.
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        String[] exps1 = new String[] { "a" };
        // One entry, because the scope holds one run.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト5-2
     */
    @Test
    public void test5_2() {
        System.out.println("***** DiffToolsTest2-5-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 5-1.
        String[] ary2 = new String[] { "x", "b", "c", "d", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 lies strictly between the two changes, so neither is reported.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected false even though the lists differ, because both changes lie outside 1..4.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" for both sides.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // Nothing between b and d differs, so the distance is 0 despite the changes at both ends.
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // Start 1 is kept. The a / x change ends at 1 and only touches the range from outside, as
        // in 2-2.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        // End 4 is kept. The e / y change starts at 4, the exclusive end, the same boundary case
        // as 6-1 at the other edge.
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト5-3
     */
    @Test
    public void test5_3() {
        System.out.println("***** DiffToolsTest2-5-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 5-1, now with the full range.
        String[] ary2 = new String[] { "x", "b", "c", "d", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole, so both end changes fall inside.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        // Expected 4, that is 2 for each end.
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a], then [0,e].
        showListRanges(dif1);
        // dif2 prints [0,x], then [0,y].
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 4 = two single replacements.
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        // The first block is at the front of the list, so it comes first in the ranges.
        String[] exps1 = new String[] { "a" };
        String[] exps1_2 = new String[] { "e" };
        // Two ranges, a / x first and e / y second, separated by the equal b, c, d.
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        String[] exps2_2 = new String[] { "y" };
        // list2 also has two entries, x and then y.
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト6-1
     */
    @Test
    public void test6_1() {
        System.out.println("***** DiffToolsTest2-6-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // One replacement, b / x at index 1. a and c, d, e are equal.
        String[] ary2 = new String[] { "a", "x", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // b / x at index 1 starts exactly at the exclusive end of 0..1. A change that only touches
        // the end from outside is not pulled in.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected false: the change starts at index 1, the exclusive end of 0..1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" on both sides.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // Start 0 is kept, because a at 0 is equal.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The scope stays 0..1, and the change at 1 is neither reported nor counted.
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        // list2's scope is 0..1 and holds the equal a.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト6-2
     */
    @Test
    public void test6_2() {
        System.out.println("***** DiffToolsTest2-6-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 6-1.
        String[] ary2 = new String[] { "a", "x", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change at 1 sits at the range start.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: the change at 1 sits inside 1..4.
        boolean flag = res.result();
        boolean abort = res.abort();
        // Expected 2 for the single replacement.
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,b]. The index shown is the position within the entry, not within list1.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // The scope stays 1..4, because the changed run does not extend before index 1.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        // End 4 is kept: the change ends at 2, and c and d are equal.
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // list2's scope is also 1..4, since the lists have the same length.
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        String[] exps1 = new String[] { "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト6-3
     */
    @Test
    public void test6_3() {
        System.out.println("***** DiffToolsTest2-6-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 6-1, now with the full range.
        String[] ary2 = new String[] { "a", "x", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5 unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,b], the same as 6-2.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // The full range holds the same change as 6-2, so distance and ranges match 6-2 and only
        // the scope differs.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト7-1
     */
    @Test
    public void test7_1() {
        System.out.println("***** DiffToolsTest2-7-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // One replacement, c / x at index 2, in the middle of the list.
        String[] ary2 = new String[] { "a", "b", "x", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change c / x at index 2 lies well outside 0..1.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected false: index 2 lies beyond the exclusive end 1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range" twice.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // The scope stays 0..1. The change is not adjacent to it, because b at 1 is equal and sits
        // between them.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        // No entries, because the change lies outside the scope.
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト7-2
     */
    @Test
    public void test7_2() {
        System.out.println("***** DiffToolsTest2-7-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 7-1.
        String[] ary2 = new String[] { "a", "b", "x", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change sits in the middle of 1..4, with equal neighbours on both sides.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..4.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,c].
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 2 = one replacement. The scope needs no widening.
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // b at 1 and d at 3 are equal, so the change at 2 is bounded on both sides inside the
        // range.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        // Only c, the element that changed. b and d are in the scope but not in the range.
        String[] exps1 = new String[] { "c" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト7-3
     */
    @Test
    public void test7_3() {
        System.out.println("***** DiffToolsTest2-7-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 7-1, now with the full range.
        String[] ary2 = new String[] { "a", "b", "x", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5 unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,c], the same as 7-2.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // Only the scope differs from 7-2, because the change is inside both requested ranges.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "c" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト8-1
     */
    @Test
    public void test8_1() {
        System.out.println("***** DiffToolsTest2-8-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // One replacement, d / x at index 3, near the end.
        String[] ary2 = new String[] { "a", "b", "c", "x", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change d / x at index 3 lies outside 0..1.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected false: index 3 is beyond 0..1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // The scope stays 0..1, since nothing inside it or next to it differs.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        // No entries, because the change is two indices past the scope's end.
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト8-2
     */
    @Test
    public void test8_2() {
        System.out.println("***** DiffToolsTest2-8-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 8-1.
        String[] ary2 = new String[] { "a", "b", "c", "x", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The change at 3 is the last index inside 1..4. The exclusive end 4 leaves e out.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: index 3 lies inside 1..4.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..4. The change is the range's last index and already lies inside, so nothing
        // widens.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,d].
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // The scope stays 1..4 because e after the change is equal.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // list2 has the same scope, since its length matches.
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        // Only d. b and c are equal inside the scope.
        String[] exps1 = new String[] { "d" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト8-3
     */
    @Test
    public void test8_3() {
        System.out.println("***** DiffToolsTest2-8-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 8-1, now with the full range.
        String[] ary2 = new String[] { "a", "b", "c", "x", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5 unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints [0,d], the same as 8-2.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // Only the scope differs from 8-2.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "d" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト9-1
     */
    @Test
    public void test9_1() {
        System.out.println("***** DiffToolsTest2-9-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Two single replacements, b / x at 1 and d / y at 3, split by the equal c at 2.
        String[] ary2 = new String[] { "a", "x", "c", "y", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // There are two single replacements, b / x at 1 and d / y at 3. The range 0..1 holds only
        // the equal a.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected false: the only index in range, 0, holds the equal a.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // The change at 1 starts at the exclusive end and is not taken in, as in 6-1.
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // The scope stays 0..1 on both sides.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        // No entries, even though two changes exist.
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト9-2
     */
    @Test
    public void test9_2() {
        System.out.println("***** DiffToolsTest2-9-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 9-1.
        String[] ary2 = new String[] { "a", "x", "c", "y", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // Two replacements separated by the equal c give two ranges, not one merged block.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: both changes lie inside 1..4.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..4. The first change starts at the range start and the second ends at 4, the
        // range end, so neither pushes past the range.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b], then [0,d].
        showListRanges(dif1);
        // dif2 prints [0,x], then [0,y].
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 4 = two replacements of one element each.
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        // Start 1 is kept, because a at 0 is equal.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        String[] exps1 = new String[] { "b" };
        String[] exps1_2 = new String[] { "d" };
        // Two entries. c at 2 matches, so the two changes stay separate.
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        String[] exps2_2 = new String[] { "y" };
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト9-3
     */
    @Test
    public void test9_3() {
        System.out.println("***** DiffToolsTest2-9-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 9-1, now with the full range.
        String[] ary2 = new String[] { "a", "x", "c", "y", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers both lists whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5 unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same two entries per side as 9-2.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(4));  // distance
        // Only the scope differs from 9-2.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5)); // scopeB2
        String[] exps1 = new String[] { "b" };
        String[] exps1_2 = new String[] { "d" };
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        String[] exps2_2 = new String[] { "y" };
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト10-1
     */
    @Test
    public void test10_1() {
        System.out.println("***** DiffToolsTest2-10-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // list2 is list1 without its first element. It is one shorter, and every later element
        // sits one index lower.
        String[] ary2 = new String[] { "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // list2 lacks a, which is a deletion at the front.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        // Expected true: the removal of a at 0 is inside 0..1.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..0, because list2 has nothing at the place of a.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a].
        showListRanges(dif1);
        // dif2 prints "empty list" for its one empty entry.
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 1 = one removed, nothing added.
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The end stays 1. b at list1 index 1 matches b at list2 index 0, so the run is just a.
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // The list2 scope is 0..0, an empty span at the place where a would be, since the end is
        // exclusive.
        Assert.assertThat(scope2[1], CoreMatchers.is(0)); // scopeB2
        String[] exps1 = new String[] { "a" };
        // One entry.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        // list2 gets one empty entry to pair with the removed a.
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト10-2
     */
    @Test
    public void test10_2() {
        System.out.println("***** DiffToolsTest2-10-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 10-1.
        String[] ary2 = new String[] { "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 on list1 holds b, c, d. In list2 those sit at 0..3.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected false: b, c, d at list1 1..4 all match b, c, d in list2.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..3, the list2 indices of b, c, d.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range".
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        // list1's scope is the requested 1..4. The removal of a ends at 1 and only touches the
        // range from outside.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        // The list2 scope follows the matched elements, not the requested indices: 1..4 in list1
        // becomes 0..3 in list2.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト10-3
     */
    @Test
    public void test10_3() {
        System.out.println("***** DiffToolsTest2-10-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 10-1, now with the full range.
        String[] ary2 = new String[] { "b", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers list1 whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        // Expected 1, for the removal of a.
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..4, all of list2.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        showListRanges(dif1);
        // dif2 prints "empty list".
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        // list1's scope is the full requested 0..5, the whole of list1.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // The list2 scope ends at 4, the length of list2.
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        String[] exps1 = new String[] { "a" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        // The one list2 entry pairs with the removed a and is checked by count only.
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト11-1
     */
    @Test
    public void test11_1() {
        System.out.println("***** DiffToolsTest2-11-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // list2 drops b, so c, d, e sit one index lower in list2 than in list1.
        String[] ary2 = new String[] { "a", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // b is removed at index 1, right at the exclusive end of 0..1, so it is not reported, as
        // in 6-1.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..1, because a sits at index 0 in both lists.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        // list2's scope holds a at 0. Its end, 1, is where b would have been.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト11-2
     */
    @Test
    public void test11_2() {
        System.out.println("***** DiffToolsTest2-11-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 11-1.
        String[] ary2 = new String[] { "a", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 holds b, c, d. b has no partner in list2.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        // Expected true: b at 1 is inside 1..4.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..4, with no widening.
        int[] scope1 = res.scope1();
        // Expected 1..3. list2 has c and d at 1 and 2, and b's place is the empty span just before
        // them, at 1.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b].
        showListRanges(dif1);
        // dif2 prints "empty list".
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 1 = one removed.
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        // Start 1 is kept: the removal begins at the requested start, so nothing before it joins.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        // The list2 scope 1..3 holds c, d, the partners of c, d in list1.
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        String[] exps1 = new String[] { "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト11-3
     */
    @Test
    public void test11_3() {
        System.out.println("***** DiffToolsTest2-11-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 11-1, now with the full range.
        String[] ary2 = new String[] { "a", "c", "d", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers list1 whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5.
        int[] scope1 = res.scope1();
        // Expected 0..4, all of list2.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b].
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        // list1's scope is the full requested range.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // The list2 scope 0..4 is the whole shorter list.
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        // Only b, even though the full range takes in the equal a, c, d, e.
        String[] exps1 = new String[] { "b" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト12-1
     */
    @Test
    public void test12_1() {
        System.out.println("***** DiffToolsTest2-12-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // list2 drops d. a, b, c keep their indices, and e moves from 4 to 3.
        String[] ary2 = new String[] { "a", "b", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // d is removed at index 3, outside 0..1.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..1.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range".
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        // list2's scope is also 0..1, because a, b, c keep the same indices and the equal start
        // lines up.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト12-2
     */
    @Test
    public void test12_2() {
        System.out.println("***** DiffToolsTest2-12-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 12-1.
        String[] ary2 = new String[] { "a", "b", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // d is removed at 3, the last index inside 1..4.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 1..3. list2 holds b and c at 1 and 2, and d's removal sits at 3, just before e.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,d].
        showListRanges(dif1);
        // dif2 prints "empty list".
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        // list1's scope stays 1..4. The removal at 3 ends at 4, the requested end.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        // The list2 scope 1..3 holds b, c, the partners of the equal part of the range.
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        String[] exps1 = new String[] { "d" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト12-3
     */
    @Test
    public void test12_3() {
        System.out.println("***** DiffToolsTest2-12-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 12-1, now with the full range.
        String[] ary2 = new String[] { "a", "b", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers list1 whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..4, all of list2.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,d].
        showListRanges(dif1);
        // dif2 prints "empty list".
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(1));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // list2's scope ends at 4, which is its length.
        Assert.assertThat(scope2[1], CoreMatchers.is(4)); // scopeB2
        String[] exps1 = new String[] { "d" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertEquals(1, dif2.size());
    }

    /**
     * diffLists単体テスト13-1
     */
    @Test
    public void test13_1() {
        System.out.println("***** DiffToolsTest2-13-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // list2 keeps only a, c, e. b and d are removed, and c sits between them.
        String[] ary2 = new String[] { "a", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // b and d are removed, but 0..1 holds only the equal a.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..1.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints "empty range".
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(false));  // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(0));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(1)); // scopeB1
        // list2's scope is 0..1 too, because a sits at 0 in both lists.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        Assert.assertEquals(0, dif1.size());
        Assert.assertEquals(0, dif2.size());
    }

    /**
     * diffLists単体テスト13-2
     */
    @Test
    public void test13_2() {
        System.out.println("***** DiffToolsTest2-13-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 13-1.
        String[] ary2 = new String[] { "a", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // Two removals, b and d, with the equal c between them give two separate blocks.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 1..2, the list2 span of c alone.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b], then [0,d].
        showListRanges(dif1);
        // dif2 prints "empty list" twice, one line per empty entry.
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 2 = two single removals.
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // list1's scope stays 1..4. b starts at the requested start and d ends at the requested
        // end.
        Assert.assertThat(scope1[0], CoreMatchers.is(1)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(4)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1)); // scopeA2
        // The list2 scope 1..2 holds only c, the element between the two removals.
        Assert.assertThat(scope2[1], CoreMatchers.is(2)); // scopeB2
        String[] exps1 = new String[] { "b" };
        String[] exps1_2 = new String[] { "d" };
        // Two entries, because c splits the removals.
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        // list2 gives two empty entries, one per removal block, to keep the pairing.
        Assert.assertEquals(2, dif2.size());
    }

    /**
     * diffLists単体テスト13-3
     */
    @Test
    public void test13_3() {
        System.out.println("***** DiffToolsTest2-13-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 13-1, now with the full range.
        String[] ary2 = new String[] { "a", "c", "e" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers list1 whole.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..3.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b], then [0,d].
        showListRanges(dif1);
        // dif2 prints "empty list" twice.
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(2));  // distance
        // list1's scope is the full requested range.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // The list2 scope 0..3 is the whole of list2.
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        String[] exps1 = new String[] { "b" };
        String[] exps1_2 = new String[] { "d" };
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        // Two empty entries pair with the two removals, as in 13-2.
        Assert.assertEquals(2, dif2.size());
    }

    /**
     * diffLists単体テスト14-1
     */
    @Test
    public void test14_1() {
        System.out.println("***** DiffToolsTest2-14-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // list2 keeps only c from list1, at index 1. a, b become x, and d, e become y.
        String[] ary2 = new String[] { "x", "c", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // a, b are replaced by the single x, so the block is uneven: two removed against one
        // added.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..2, because the first block a, b runs to list1 index 2.
        int[] scope1 = res.scope1();
        // Expected 0..1, because the same block on list2's side is x alone.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b].
        showListRanges(dif1);
        // dif2 prints [0,x].
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 3 = two removed plus one added.
        Assert.assertThat(distance, CoreMatchers.is(3));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        // The list1 scope widens to end at 2, while the list2 scope ends at 1.
        Assert.assertThat(scope1[1], CoreMatchers.is(2)); // scopeB1
        // list2's start is 0, where x sits.
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(1)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        // One entry on each side. c, at list1 index 2 and list2 index 1, separates this block from
        // d, e / y, which stays outside.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト14-2
     */
    @Test
    public void test14_2() {
        System.out.println("***** DiffToolsTest2-14-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 14-1.
        String[] ary2 = new String[] { "x", "c", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range 1..4 reaches into both blocks, a, b / x and d, e / y, so both ends widen, to 0
        // and 5.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..3, all of list2.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b], then [0,d][1,e].
        showListRanges(dif1);
        // dif2 prints [0,x], then [0,y].
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        // 6 = (2 + 1) + (2 + 1).
        Assert.assertThat(distance, CoreMatchers.is(6));  // distance
        // list1's scope grows at both ends, from 1..4 to 0..5.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        // The list2 scope 0..3 is the whole of list2.
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        // The second block d, e runs to the list end, which is why the end widens to 5.
        String[] exps1_2 = new String[] { "d", "e" };
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        String[] exps2_2 = new String[] { "y" };
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト14-3
     */
    @Test
    public void test14_3() {
        System.out.println("***** DiffToolsTest2-14-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 14-1, now with the full range.
        String[] ary2 = new String[] { "x", "c", "y" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The range covers list1 whole. The result equals 14-2.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..3.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same two blocks per side as 14-2.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));   // result
        Assert.assertThat(abort, CoreMatchers.is(false)); // abort
        Assert.assertThat(distance, CoreMatchers.is(6));  // distance
        // The requested 0..5 already spans list1, so the scope matches 14-2 with no widening.
        Assert.assertThat(scope1[0], CoreMatchers.is(0)); // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5)); // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(3)); // scopeB2
        String[] exps1 = new String[] { "a", "b" };
        String[] exps1_2 = new String[] { "d", "e" };
        Assert.assertEquals(2, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps1_2, dif1.getList(1).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x" };
        String[] exps2_2 = new String[] { "y" };
        Assert.assertEquals(2, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
        Assert.assertArrayEquals(
            exps2_2, dif2.getList(1).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト15-1
     */
    @Test
    public void test15_1() {
        System.out.println("***** DiffToolsTest2-15-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // No string of ary2 appears in ary1, so nothing can match.
        String[] ary2 = new String[] { "p", "q", "r", "s", "t" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // No element matches. Even a range of 0..1 pulls in both lists whole as one block.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 1, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5: the single block covers all of list1.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b][2,c][3,d][4,e].
        showListRanges(dif1);
        // dif2 prints [0,p][1,q][2,r][3,s][4,t].
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 10 = five removed plus five added.
        Assert.assertThat(distance, CoreMatchers.is(10));  // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5));  // scopeB2
        String[] exps1 = new String[] { "a", "b", "c", "d", "e" };
        // One entry. With no match to split it, the whole list is one block.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "p", "q", "r", "s", "t" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト15-2
     */
    @Test
    public void test15_2() {
        System.out.println("***** DiffToolsTest2-15-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 15-1.
        String[] ary2 = new String[] { "p", "q", "r", "s", "t" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // Same lists as 15-1 with the range 1..4. The single block still covers everything.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 1, 4, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5 despite the requested 1..4.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same whole-list entries as 15-1.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 10 again. The requested range makes no difference when nothing matches.
        Assert.assertThat(distance, CoreMatchers.is(10));  // distance
        // The start widens from 1 to 0 and the end from 4 to 5, both to the edges of the list.
        Assert.assertThat(scope1[0], CoreMatchers.is(0));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5));  // scopeB2
        String[] exps1 = new String[] { "a", "b", "c", "d", "e" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "p", "q", "r", "s", "t" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト15-3
     */
    @Test
    public void test15_3() {
        System.out.println("***** DiffToolsTest2-15-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e" };
        // Same pair as 15-1, now with the full range.
        String[] ary2 = new String[] { "p", "q", "r", "s", "t" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // Same lists as 15-1 with the range 0..5.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 0, 5, -1
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..5.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same whole-list entries as 15-1.
        showListRanges(dif1);
        showListRanges(dif2);
        
        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        Assert.assertThat(distance, CoreMatchers.is(10));  // distance
        // The requested range already matches the block, so nothing widens.
        Assert.assertThat(scope1[0], CoreMatchers.is(0));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(0));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5));  // scopeB2
        String[] exps1 = new String[] { "a", "b", "c", "d", "e" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "p", "q", "r", "s", "t" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }







    /**
     * diffLists単体テスト101-1
     */
    @Test
    public void test101_1() {
        System.out.println("***** DiffToolsTest2-101-1 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "z" };
        // The lists share c at index 2 and z at index 5. a, b / p, q before c differ, and so do d,
        // e / x, y between c and z.
        String[] ary2 = new String[] { "p", "q", "c", "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // The last argument is 0 here. The same lists and the same range 2..5 are run with 3 in
        // 101-2 and with 4 in 101-3. Only 4 is expected to finish without aborting.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 0
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 2..6 on this abort.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,d][1,e][2,z].
        showListRanges(dif1);
        // dif2 prints [0,x][1,y][2,z].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        // An aborted run still reports result true. Result alone cannot tell a finished diff from
        // one that was cut off; only abort can.
        Assert.assertThat(abort, CoreMatchers.is(true));   // abort
        // On abort the distance comes back as -1, not a partial count. Code that adds up distances
        // has to check abort first, or the -1 skews the total.
        Assert.assertThat(distance, CoreMatchers.is(-1));  // distance
        // After the abort the scope keeps the requested start 2 but runs to the list end 6 on both
        // sides, past the requested end 5.
        Assert.assertThat(scope1[0], CoreMatchers.is(2));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(6));  // scopeB1
        // list2's scope matches list1's, 2..6, since both lists have six elements.
        Assert.assertThat(scope2[0], CoreMatchers.is(2));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(6));  // scopeB2
        // The aborted block holds everything from d / x to the end, including z, which is equal in
        // both lists. After an abort, equal elements can sit inside a reported range.
        String[] exps1 = new String[] { "d", "e", "z" };
        // One entry per side on abort.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y", "z" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-2
     */
    @Test
    public void test101_2() {
        System.out.println("***** DiffToolsTest2-101-2 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "z" };
        // Same pair as 101-1.
        String[] ary2 = new String[] { "p", "q", "c", "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // This is the same data as 101-1 with a last argument of 3. A finished diff of this range
        // needs a distance of 4 (d, e against x, y), as 101-3 shows, and 3 is still expected to
        // abort.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 3
        );
        boolean flag = res.result();
        boolean abort = res.abort();
        // Expected -1, as in 101-1.
        int distance = res.distance();
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // Prints the same [0,d][1,e][2,z] as 101-1.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        // Compared with 101-3, the only input change is the last argument dropping from 4 to 3,
        // and that alone flips abort.
        Assert.assertThat(abort, CoreMatchers.is(true));   // abort
        Assert.assertThat(distance, CoreMatchers.is(-1));  // distance
        // Scope and ranges match the 0 case in 101-1 exactly. The last argument changes whether
        // the run aborts, not the shape of the aborted result.
        Assert.assertThat(scope1[0], CoreMatchers.is(2));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(6));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(2));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(6));  // scopeB2
        String[] exps1 = new String[] { "d", "e", "z" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y", "z" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-3
     */
    @Test
    public void test101_3() {
        System.out.println("***** DiffToolsTest2-101-3 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "z" };
        // Same pair as 101-1 and 101-2.
        String[] ary2 = new String[] { "p", "q", "c", "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // With 4 the run finishes. The leading a, b against p, q also differ, but c at index 2 is
        // equal in both lists and sits at the range start, so the scope does not widen back over
        // them.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 4
        );
        // Expected true: the run d, e / x, y at indices 3 and 4 lies inside 2..5.
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 2..5, the requested range unchanged.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,d][1,e]. The aborted runs printed [0,d][1,e][2,z] instead.
        showListRanges(dif1);
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 4 = two removed (d, e) plus two added (x, y). The equal z at index 5 stays out because
        // the scope ends at 5.
        Assert.assertThat(distance, CoreMatchers.is(4));   // distance
        // The scope equals the requested range 2..5 on both sides, because the equal c and z bound
        // the changed run.
        Assert.assertThat(scope1[0], CoreMatchers.is(2));  // scopeA1
        // End 5: e at 4 is the last changed element, and z at 5 is equal, so nothing draws the end
        // past the requested one.
        Assert.assertThat(scope1[1], CoreMatchers.is(5));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(2));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(5));  // scopeB2
        // Only the changed run inside the scope is reported, so a, b / p, q before index 2 never
        // appear.
        String[] exps1 = new String[] { "d", "e" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-4
     */
    @Test
    public void test101_4() {
        System.out.println("***** DiffToolsTest2-101-4 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "z" };
        // list2 keeps a at 0 and z at its end, index 4. Between them, q, x, y stand against b, c,
        // d, e in list1.
        String[] ary2 = new String[] { "a", "q", "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // list2 is one shorter and lacks c. The changed run b..e in list1 reaches into the range
        // 2..5, so the scope extends back to index 1, where a matches.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 4
        );
// sdiff renders the result with 5 and a newline. The output is only printed, never asserted. It
// runs before any assertion, so an exception thrown from it fails the test before any check is
// made.
System.out.println(DiffTools.sdiff(res, 5, "\n"));
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..5.
        int[] scope1 = res.scope1();
        // Expected 1..4, because list2's z sits at 4, one index earlier than in list1.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b][1,c][2,d][3,e].
        showListRanges(dif1);
        // dif2 prints [0,q][1,x][2,y].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        // Abort is expected false even though the distance below, 7, is above the last argument 4.
        // In 101-2, a last argument of 3 aborted a diff of distance 4. So the expected values show
        // abort is not decided by comparing the final distance with that argument.
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 7 = four removed (b, c, d, e) plus three added (q, x, y).
        Assert.assertThat(distance, CoreMatchers.is(7));   // distance
        // The list1 scope widens left from the requested 2 to 1 to take in b. The end stays at 5
        // because z is equal. In list2 the scope ends at 4, where z sits.
        Assert.assertThat(scope1[0], CoreMatchers.is(1));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(5));  // scopeB1
        // list2's start is 1 too, just after the matching a at 0.
        Assert.assertThat(scope2[0], CoreMatchers.is(1));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(4));  // scopeB2
        // One block per side even though the two sides differ in length: four removed against
        // three added.
        String[] exps1 = new String[] { "b", "c", "d", "e" };
        // One entry. a and z are the only matches, and they bound a single run.
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "q", "x", "y" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-5
     */
    @Test
    public void test101_5() {
        System.out.println("***** DiffToolsTest2-101-5 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "f" };
        // list2 is the same as in 101-4. Only the last element of list1 has changed, from z to f.
        String[] ary2 = new String[] { "a", "q", "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // This is like 101-4, but list1 ends in f instead of z. No element after a matches, so the
        // changed run reaches the end of both lists.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 4
        );
// Same sdiff print as in 101-4. Its output is for reading only.
System.out.println(DiffTools.sdiff(res, 5, "\n"));
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 1..6, with the end grown to the list length.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,b][1,c][2,d][3,e][4,f].
        showListRanges(dif1);
        // dif2 prints [0,q][1,x][2,y][3,z].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        // No abort with 4 as the last argument, even at distance 9.
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 9 = five removed (b..f) plus four added (q, x, y, z).
        Assert.assertThat(distance, CoreMatchers.is(9));   // distance
        // The start widens from 2 to 1 as in 101-4, since a still matches at 0.
        Assert.assertThat(scope1[0], CoreMatchers.is(1));  // scopeA1
        // The list1 end grows from the requested 5 to the list length 6 because f has no partner.
        Assert.assertThat(scope1[1], CoreMatchers.is(6));  // scopeB1
        Assert.assertThat(scope2[0], CoreMatchers.is(1));  // scopeA2
        // The list2 scope 1..5 likewise runs to the end of list2, after the equal a at 0.
        Assert.assertThat(scope2[1], CoreMatchers.is(5));  // scopeB2
        // Five removed elements, b through f.
        String[] exps1 = new String[] { "b", "c", "d", "e", "f" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "q", "x", "y", "z" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-6
     */
    @Test
    public void test101_6() {
        System.out.println("***** DiffToolsTest2-101-6 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "f" };
        // list2 has three elements, and none of them appears in list1.
        String[] ary2 = new String[] { "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // No element of list1 equals any element of list2. The whole of both lists becomes one
        // changed block, whatever range is requested.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 4
        );
// Here sdiff is given a result whose single block spans both whole lists, six elements against
// three. Its output is printed and never asserted.
System.out.println(DiffTools.sdiff(res, 5, "\n"));
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..6.
        int[] scope1 = res.scope1();
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b][2,c][3,d][4,e][5,f].
        showListRanges(dif1);
        // dif2 prints [0,x][1,y][2,z].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        // No abort with 4 here either.
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 9 = six removed plus three added. The lengths differ, so this is not twice one length as
        // in the 15 cases.
        Assert.assertThat(distance, CoreMatchers.is(9));   // distance
        Assert.assertThat(scope1[0], CoreMatchers.is(0));  // scopeA1
        // Both scopes cover whole lists: 0..6 on list1 and 0..3 on list2, both widened from the
        // requested 2..5.
        Assert.assertThat(scope1[1], CoreMatchers.is(6));  // scopeB1
        // list2's start is 0, since x at 0 is already part of the block.
        Assert.assertThat(scope2[0], CoreMatchers.is(0));  // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(3));  // scopeB2
        String[] exps1 = new String[] { "a", "b", "c", "d", "e", "f" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y", "z" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-7
     */
    @Test
    public void test101_7() {
        System.out.println("***** DiffToolsTest2-101-7 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] { "a", "b", "c", "d", "e", "f" };
        // The empty array initializer leaves list2 with no elements.
        String[] ary2 = new String[] {  };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // list1 is non-empty and list2 empty. All of list1 becomes one removed block and list2
        // takes the empty-list scope.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, 2, 5, 4
        );
// sdiff is given a result whose list2 side is one empty entry with the scope -1..0.
System.out.println(DiffTools.sdiff(res, 5, "\n"));
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        // Expected 0..6, all of list1.
        int[] scope1 = res.scope1();
        // Expected -1..0, the empty-list scope.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints [0,a][1,b][2,c][3,d][4,e][5,f].
        showListRanges(dif1);
        // dif2 prints "empty list".
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));    // result
        Assert.assertThat(abort, CoreMatchers.is(false));  // abort
        // 6 = six removed and nothing added.
        Assert.assertThat(distance, CoreMatchers.is(6));   // distance
        // The start widens from the requested 2 to 0, and the end from 5 to 6, the list length.
        Assert.assertThat(scope1[0], CoreMatchers.is(0));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(6));  // scopeB1
        // An empty list is reported with the scope -1..0, not 0..0. Code that reads the start of a
        // scope must accept -1.
        Assert.assertThat(scope2[0], CoreMatchers.is(-1)); // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(0));  // scopeB2
        String[] exps1 = new String[] { "a", "b", "c", "d", "e", "f" };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        // The partner entry is an empty list, not a missing one. ranges1 and ranges2 keep the same
        // size in every case here, so entry i of one pairs with entry i of the other.
        String[] exps2 = new String[] {  };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    /**
     * diffLists単体テスト101-8
     */
    @Test
    public void test101_8() {
        System.out.println("***** DiffToolsTest2-101-8 *****");
        System.out.println(
            "diffLists(List<T>, List<T>, Colater, int, int, int)"
        );
        
        // テストデータ
        String[] ary1 = new String[] {  };
        // list1 is empty and list2 has three elements, so all of list2 is an addition.
        String[] ary2 = new String[] { "x", "y", "z" };
        List<String> list1 = Arrays.asList(ary1);
        List<String> list2 = Arrays.asList(ary2);
        
        // For an empty list1 the range is given as -1..0, the same form the scope takes for an
        // empty list. Case 0-3 passes 0..1 for an empty list1 and still gets -1..0 back.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            list1, list2, null, -1, 0, 4
        );
// sdiff is given a result whose list1 side is one empty entry.
System.out.println(DiffTools.sdiff(res, 5, "\n"));
        boolean flag = res.result();
        boolean abort = res.abort();
        int distance = res.distance();
        int[] scope1 = res.scope1();
        // Expected 0..3, all of list2.
        int[] scope2 = res.scope2();
        DiffTools.ListRanges<String> dif1 = res.ranges1();
        DiffTools.ListRanges<String> dif2 = res.ranges2();

        // 結果表示
        System.out.println(new StringBuilder()
            .append("result=").append(flag).toString()
        );
        System.out.println(new StringBuilder()
            .append("abort=").append(abort).toString()
        );
        System.out.println(new StringBuilder()
            .append("distance=").append(distance).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope1=").append(scope1[0]).append(",")
                .append(scope1[1]).toString()
        );
        System.out.println(new StringBuilder()
            .append("scope2=").append(scope2[0]).append(",")
                .append(scope2[1]).toString()
        );
        // dif1 prints "empty list".
        showListRanges(dif1);
        // dif2 prints [0,x][1,y][2,z].
        showListRanges(dif2);

        // テスト結果
        Assert.assertThat(flag, CoreMatchers.is(true));     // result
        Assert.assertThat(abort, CoreMatchers.is(false));   // abort
        // 3 = three added and nothing removed.
        Assert.assertThat(distance, CoreMatchers.is(3));    // distance
        // The empty list1 keeps the scope -1..0 that was requested for it.
        Assert.assertThat(scope1[0], CoreMatchers.is(-1));  // scopeA1
        Assert.assertThat(scope1[1], CoreMatchers.is(0));   // scopeB1
        // list2's scope covers the whole added run, as in 0-3.
        Assert.assertThat(scope2[0], CoreMatchers.is(0));   // scopeA2
        Assert.assertThat(scope2[1], CoreMatchers.is(3));   // scopeB2
        // An empty entry again pairs with the added block on the other side.
        String[] exps1 = new String[] {  };
        Assert.assertEquals(1, dif1.size());
        Assert.assertArrayEquals(
            exps1, dif1.getList(0).toArray(new String[0])
        );
        String[] exps2 = new String[] { "x", "y", "z" };
        Assert.assertEquals(1, dif2.size());
        Assert.assertArrayEquals(
            exps2, dif2.getList(0).toArray(new String[0])
        );
    }

    //-------------------------------------------------------------------------
    // テスト支援メソッド
    //-------------------------------------------------------------------------
    /**
     * リスト表示
     */
    private static <T> void showList(List<T> list) {
        // Builds one line per list: for a three-element list it prints "[0,a][1,b][2,c]". Each
        // element is turned into text with toString directly, so a null element throws here.
        String msg = "";
        // An empty list prints "empty list" rather than a blank line. This marks the empty partner
        // entries that appear when one side only removes or only adds.
        if (list.size() == 0) {
            msg = "empty list";
        }
        else {
            // The index i in each bracket is the position within this list, not within the list
            // that was diffed. For the entry d, e, z in 101-1 it prints [0,d][1,e][2,z].
            for (int i = 0; i < list.size(); ++i) {
                // Each pass rebuilds msg from the text so far, so the output follows the list
                // index order.
                msg = new StringBuilder()
                    .append(msg)
                    .append("[").append(i).append(",")
                    .append(list.get(i).toString()).append("]")
                .toString();
            }
        }
        // One println per call, so each list or entry takes exactly one console line.
        System.out.println(msg);
    }

    /**
     * list2 runs out just as list1 reaches from, after an edit before from: only the two items
     * from on count, and both scopes start at from.
     */
    @Test
    public void secondListEndingAtFromCountsOnlyFromOn() {
        // a / x at 0 is a replacement before the start 2. b is equal at index 1 in both lists. c
        // and d, at list1 2..4, have no partner because list2 ends after b.
        DiffTools.ListResult<String> res = DiffTools.diffLists(
            Arrays.asList("a", "b", "c", "d"), Arrays.asList("x", "b"), null, 2, 4, -1
        );
        // Distance 2 counts only c and d removed. The a / x replacement, which would add 2 more,
        // lies before the scope, and the equal b separates it from the scope.
        Assert.assertThat(res.distance(), CoreMatchers.is(2));
        // assertArrayEquals on int[] also checks the length, so this confirms each scope holds
        // exactly two ints.
        Assert.assertArrayEquals(new int[] { 2, 4 }, res.scope1());
        // list2's scope is the empty span 2..2 at its end, the place where c and d would follow b.
        // Case 10-1 gets the same kind of empty span, 0..0.
        Assert.assertArrayEquals(new int[] { 2, 2 }, res.scope2());
    }

    /**
     * ListRanges表示
     */
    private static <T> void showListRanges(DiffTools.ListRanges<T> ranges) {
        // "empty range" means no entries at all, as for equal lists. An entry that is itself empty
        // prints "empty list" through showList instead.
        if (ranges.size() == 0) System.out.println("empty range");
        else {
            // For 4-2 this loop prints [0,a][1,b] and then [0,d] for dif1, in entry order.
            for (int i = 0; i < ranges.size(); ++i) {
                // Prints one line per entry, in the same order as the getList indices.
                showList(ranges.getList(i));
            }
        }
    }
    
}
