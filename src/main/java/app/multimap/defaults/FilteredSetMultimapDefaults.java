/*
 * Forwards unfiltered() to a FilteredSetMultimap and returns the multimap it filters, typed as a
 * plain Multimap.
 */
package app.multimap.defaults;

import com.google.common.collect.FilteredSetMultimap;
import com.google.common.collect.Multimap;

public final class FilteredSetMultimapDefaults {
  public static Multimap unfiltered(FilteredSetMultimap instance) {
    return instance.unfiltered();
  }
}
