package writers;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** Library piece (GUIDE 2.4): Glide DiskCache.Writer. */
public interface EntryWriter extends DiskCache.Writer {
}
