package hashing;

import com.bumptech.glide.load.Option;

/** Library piece: Glide Option.CacheKeyUpdater. */
public interface KeyUpdater<T> extends Option.CacheKeyUpdater<T> {
}
