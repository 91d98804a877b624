/*
 * Static helpers that forward get, removeAll and replaceValues to a Guava SortedSetMultimap. Each
 * operation exists twice: once returning a plain Collection and once, in the AsSet variant,
 * returning a Set. Both versions make the same underlying call, so a caller can pick whichever
 * return type it needs.
 */
package app.multimap.defaults;

import com.google.common.collect.SortedSetMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Set;

public final class SortedSetMultimapDefaults {
  public static Collection get(SortedSetMultimap instance, Object o) {
    return instance.get(o);
  }

  @CanIgnoreReturnValue
  public static Collection removeAll(SortedSetMultimap instance, Object o) {
    return instance.removeAll(o);
  }

  @CanIgnoreReturnValue
  public static Collection replaceValues(SortedSetMultimap instance, Object o, Iterable iterable) {
    return instance.replaceValues(o, iterable);
  }

  public static Set getAsSet(SortedSetMultimap instance, Object o) {
    return instance.get(o);
  }

  @CanIgnoreReturnValue
  public static Set removeAllAsSet(SortedSetMultimap instance, Object o) {
    return instance.removeAll(o);
  }

  @CanIgnoreReturnValue
  public static Set replaceValuesAsSet(SortedSetMultimap instance, Object o, Iterable iterable) {
    return instance.replaceValues(o, iterable);
  }
}
