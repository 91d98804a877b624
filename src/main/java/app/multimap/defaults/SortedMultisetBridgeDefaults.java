/*
 * Forwards elementSet() to a SortedMultisetBridge and returns the distinct elements as a plain
 * Set.
 */
package app.multimap.defaults;

import com.google.common.collect.SortedMultisetBridge;

import java.util.Set;

public final class SortedMultisetBridgeDefaults {
  public static Set elementSet(SortedMultisetBridge instance) {
    return instance.elementSet();
  }
}
