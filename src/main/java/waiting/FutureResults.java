/*
 * Reads a future that is already complete through Guava's Futures.getDone; a failed future
 * surfaces as ExecutionException.
 */
package waiting;

import com.google.common.util.concurrent.Futures;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Library piece: Guava Futures.getDone. */
public final class FutureResults {
    private FutureResults() {
    }

    public static <V> V getDone(Future<V> future) throws ExecutionException {
        return Futures.getDone(future);
    }
}
