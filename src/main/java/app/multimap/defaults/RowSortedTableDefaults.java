/*
 * Forwards rowKeySet and rowMap to a Guava RowSortedTable and returns the sorted results as a
 * plain Set and a plain Map.
 */
package app.multimap.defaults;

import com.google.common.collect.RowSortedTable;

import java.util.Map;
import java.util.Set;

public final class RowSortedTableDefaults {
  public static Set rowKeySet(RowSortedTable instance) {
    return instance.rowKeySet();
  }

  public static Map rowMap(RowSortedTable instance) {
    return instance.rowMap();
  }
}
