/*
 * Forwards predecessor and successor lookups for a node to a Guava Network and returns each result
 * as a plain Iterable.
 */
package app.graph.defaults;

import com.google.common.graph.Network;

public final class NetworkDefaults {
  public static Iterable predecessors(Network instance, Object o) {
    return instance.predecessors(o);
  }

  public static Iterable successors(Network instance, Object o) {
    return instance.successors(o);
  }
}
