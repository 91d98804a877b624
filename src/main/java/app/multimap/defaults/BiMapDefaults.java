/*
 * Forwards values() to a Guava BiMap and returns the result as a plain Collection.
 */
package app.multimap.defaults;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMapDefaults {
  public static Collection values(BiMap instance) {
    return instance.values();
  }
}
