package writers;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** Library piece: Glide DiskCache.Writer. */
public interface EntryWriter extends DiskCache.Writer {
}
