package app.decode;

import com.bumptech.glide.load.Key;

/** Library piece (GUIDE 2.4): Glide Key. */
public interface CacheKey extends Key {
}
