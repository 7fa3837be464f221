package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Library piece: Guava ListenableFuture. */
public interface ResultFuture<V> extends ListenableFuture<V> {
}
