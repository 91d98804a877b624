/*
 * Exposes a Guava SortedMultiset's elementSet() either as a plain Set or as a SortedSet. Both
 * methods make the same call.
 */
package app.multimap.defaults;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class SortedMultisetDefaults {
  public static Set elementSet(SortedMultiset instance) {
    return instance.elementSet();
  }

  public static SortedSet sortedElementSet(SortedMultiset instance) {
    return instance.elementSet();
  }
}
