package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Library piece (GUIDE 2.4): Guava ListenableFuture. */
public interface ResultFuture<V> extends ListenableFuture<V> {
}
