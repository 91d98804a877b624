/*
 * Static helpers that forward the four entry views of a Guava SortedMapDifference and return each
 * sorted map as a plain Map.
 */
package app.multimap.defaults;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public final class SortedMapDifferenceDefaults {
  /**
   * Each value in this map pairs the key's left value with its right value.
   */
  public static Map entriesDiffering(SortedMapDifference instance) {
    return instance.entriesDiffering();
  }

  public static Map entriesInCommon(SortedMapDifference instance) {
    return instance.entriesInCommon();
  }

  public static Map entriesOnlyOnLeft(SortedMapDifference instance) {
    return instance.entriesOnlyOnLeft();
  }

  public static Map entriesOnlyOnRight(SortedMapDifference instance) {
    return instance.entriesOnlyOnRight();
  }
}
