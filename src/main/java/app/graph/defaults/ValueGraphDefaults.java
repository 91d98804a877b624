/*
 * Forwards predecessor and successor lookups for a node to a Guava ValueGraph and returns each
 * result as a plain Iterable.
 */
package app.graph.defaults;

import com.google.common.graph.ValueGraph;

public final class ValueGraphDefaults {
  public static Iterable predecessors(ValueGraph instance, Object o) {
    return instance.predecessors(o);
  }

  public static Iterable successors(ValueGraph instance, Object o) {
    return instance.successors(o);
  }
}
