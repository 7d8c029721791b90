/*
 * Static helpers that copy varargs into a new mutable ArrayList or HashSet; the set drops
 * duplicates and keeps no order.
 */
package jp.gr.java_conf.yamato.mytools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionTools {

  private CollectionTools() {}

  @SafeVarargs
  public static <T> List<T> newList(T... ts) {
    return new ArrayList<T>(Arrays.asList(ts));
  }

  @SafeVarargs
  public static <T> Set<T> newSet(T... ts) {
    return new HashSet<T>(Arrays.asList(ts));
  }
}
