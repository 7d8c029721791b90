/*
 * Checks ObjectCounter, which tallies how often each key is passed to countUp and reports the
 * tallies as object/count records sorted by count. getCount gives 0 for a key never counted. After
 * one more countUp the records are sorted again, showing that later counts are reflected.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import java.util.List;

import jp.gr.java_conf.yamato.mytools.ObjectCounter;

import org.junit.Assert;
import org.junit.Test;

public class ObjectCounterTest {

    @Test
    public void test1() {
        System.out.println("***** ObjectCounterTest-1 *****");
        System.out.println("countUp(Object)");
        ObjectCounter<String> oc = new ObjectCounter<String>();
        oc.countUp("inoue");
        oc.countUp("yamada");
        oc.countUp("tanaka");
        oc.countUp("inoue");
        oc.countUp("inoue");
        oc.countUp("yamada");
        oc.countUp("yamada");
        oc.countUp("yamada");
        oc.countUp("tanaka");
        oc.countUp("yuki");

        System.out.println("getCount(Object)");
        Assert.assertEquals(0, oc.getCount("oba"));
        Assert.assertEquals(3, oc.getCount("inoue"));
        Assert.assertEquals(2, oc.getCount("tanaka"));
        Assert.assertEquals(4, oc.getCount("yamada"));
        Assert.assertEquals(1, oc.getCount("yuki"));

        System.out.println("getSortedRecords(TYPE_ASCENDING_COUNT)");
        // Argument 1 sorts by ascending count: four distinct keys counted 1, 2, 3 and 4 times come
        // back as one record each, in that order.
        List<ObjectCounter.Record<String>> list = oc.getSortedRecords(1);
        Assert.assertEquals(4, list.size());

        Assert.assertEquals("yuki", list.get(0).object);
        Assert.assertEquals(1, list.get(0).count);
        Assert.assertEquals("tanaka", list.get(1).object);
        Assert.assertEquals(2, list.get(1).count);
        Assert.assertEquals("inoue", list.get(2).object);
        Assert.assertEquals(3, list.get(2).count);
        Assert.assertEquals("yamada", list.get(3).object);
        Assert.assertEquals(4, list.get(3).count);

        oc.countUp("yuki");
        System.out.println("getSortedRecords(TYPE_DESCENDING_COUNT)");
        // Argument 2 sorts by descending count; two keys now both have 2, and the key just raised
        // from 1 to 2 is expected at index 2, ahead of the other at index 3.
        list = oc.getSortedRecords(2);
        Assert.assertEquals(4, list.size());
        Assert.assertEquals("yuki", list.get(2).object);
        Assert.assertEquals(2, list.get(2).count);
        Assert.assertEquals("tanaka", list.get(3).object);
        Assert.assertEquals(2, list.get(3).count);
        Assert.assertEquals("inoue", list.get(1).object);
        Assert.assertEquals(3, list.get(1).count);
        Assert.assertEquals("yamada", list.get(0).object);
        Assert.assertEquals(4, list.get(0).count);
    }
}
