/*
 * Contract for a file store keyed by CacheKey: fetch a file, store one through an EntryWriter, or
 * empty the whole store.
 */
package app.decode;

import writers.EntryWriter;
import java.io.File;

/** Library piece: Glide DiskCache (no-op adapter side). */
public interface FileCache {
    File getFile(CacheKey key);

    void putFile(CacheKey key, EntryWriter writer);

    void clear();
}
