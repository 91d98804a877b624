/*
 * Static helpers that forward entries, get, removeAll and replaceValues to a Guava SetMultimap and
 * return each Set result as a plain Collection.
 */
package app.multimap.defaults;

import com.google.common.collect.SetMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

public final class SetMultimapDefaults {
  public static Collection entries(SetMultimap instance) {
    return instance.entries();
  }

  public static Collection get(SetMultimap instance, Object o) {
    return instance.get(o);
  }

  @CanIgnoreReturnValue
  public static Collection removeAll(SetMultimap instance, Object o) {
    return instance.removeAll(o);
  }

  /**
   * Duplicates in the iterable collapse to one value, because a key's values form a set.
   */
  @CanIgnoreReturnValue
  public static Collection replaceValues(SetMultimap instance, Object o, Iterable iterable) {
    return instance.replaceValues(o, iterable);
  }
}
