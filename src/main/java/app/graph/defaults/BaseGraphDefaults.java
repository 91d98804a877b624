/*
 * Forwards predecessor and successor lookups for a node to a Guava BaseGraph and returns each
 * result as a plain Iterable.
 */
package app.graph.defaults;

import com.google.common.graph.BaseGraph;

public final class BaseGraphDefaults {
  public static Iterable predecessors(BaseGraph instance, Object o) {
    return instance.predecessors(o);
  }

  public static Iterable successors(BaseGraph instance, Object o) {
    return instance.successors(o);
  }
}
