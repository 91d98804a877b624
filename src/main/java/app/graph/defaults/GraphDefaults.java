/*
 * Forwards predecessor and successor lookups for a node to a Guava Graph and returns each result
 * as a plain Iterable.
 */
package app.graph.defaults;

import com.google.common.graph.Graph;

public final class GraphDefaults {
  public static Iterable predecessors(Graph instance, Object o) {
    return instance.predecessors(o);
  }

  public static Iterable successors(Graph instance, Object o) {
    return instance.successors(o);
  }
}
