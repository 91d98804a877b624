/*
 * Static helpers that forward one-shot and repeating schedule calls to a Guava
 * ListeningScheduledExecutorService. Each returns that executor's future typed as a plain
 * ScheduledFuture.
 */
package app.executor.defaults;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ListeningScheduledExecutorServiceDefaults {
  public static ScheduledFuture schedule(ListeningScheduledExecutorService instance, Runnable runnable, long delay, TimeUnit timeUnit) {
    return instance.schedule(runnable, delay, timeUnit);
  }

  /**
   * Runs are spaced from the start of each run. For example, an initial delay of 1 and a period of
   * 5 seconds starts runs at 1, 6 and 11 seconds.
   */
  public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService instance, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
    return instance.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
  }

  /**
   * The delay counts from the end of one run to the start of the next. A run taking 2 seconds with
   * a delay of 5 starts runs 7 seconds apart.
   */
  public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService instance, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
    return instance.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
  }

  public static ScheduledFuture schedule(ListeningScheduledExecutorService instance, Callable callable, long delay, TimeUnit timeUnit) {
    return instance.schedule(callable, delay, timeUnit);
  }
}
