/*
 * Static helpers that forward each submit call to a Guava ListeningExecutorService and return its
 * future typed only as a plain Future.
 */
package app.executor.defaults;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ListeningExecutorServiceDefaults {
  public static Future submit(ListeningExecutorService instance, Runnable runnable) {
    return instance.submit(runnable);
  }

  /**
   * The extra object becomes the value the returned future yields once the runnable completes.
   */
  public static Future submit(ListeningExecutorService instance, Runnable runnable, Object o) {
    return instance.submit(runnable, o);
  }

  public static Future submit(ListeningExecutorService instance, Callable callable) {
    return instance.submit(callable);
  }
}
