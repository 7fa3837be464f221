package app.decode;

import com.bumptech.glide.load.Key;

/** Library piece: Glide Key. */
public interface CacheKey extends Key {
}
