/*
 * Static helpers that forward get, removeAll and replaceValues for a key to a Guava ListMultimap
 * and return each List result as a plain Collection.
 */
package app.multimap.defaults;

import com.google.common.collect.ListMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

public final class ListMultimapDefaults {
  public static Collection get(ListMultimap instance, Object o) {
    return instance.get(o);
  }

  @CanIgnoreReturnValue
  public static Collection removeAll(ListMultimap instance, Object o) {
    return instance.removeAll(o);
  }

  /**
   * The returned collection holds the values the key had before the replacement.
   */
  @CanIgnoreReturnValue
  public static Collection replaceValues(ListMultimap instance, Object o, Iterable iterable) {
    return instance.replaceValues(o, iterable);
  }
}
