/*
 * A future that is completed from outside: by another future, by an exception, or by cancelling
 * it. Each call returns whether it took effect.
 */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Library piece: Guava SettableFuture, with the calls made on it. */
public interface SettableResult {
    boolean cancel(boolean mayInterruptIfRunning);

    boolean setFuture(ListenableFuture future);

    boolean setException(Throwable throwable);
}
