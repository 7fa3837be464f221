package hashing;

import com.bumptech.glide.load.Option;

/** Library piece (GUIDE 2.4): Glide Option.CacheKeyUpdater. */
public interface KeyUpdater<T> extends Option.CacheKeyUpdater<T> {
}
