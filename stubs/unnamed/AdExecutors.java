/*
 * Two single-thread executors, each running its tasks in order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the ads SDK's executors. */
public final class AdExecutors {
   public static final Executor background = Executors.newSingleThreadExecutor();
   public static final Executor deferred = Executors.newSingleThreadExecutor();
}
