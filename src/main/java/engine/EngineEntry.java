/*
 * Immutable pairing of an EngineKeys provider with a MultiHolder pool.
 */
package engine;

import support.MultiHolder;

/** Library piece: Glide DecodeJob. */
public class EngineEntry {
    public final EngineKeys keys;
    public final MultiHolder pool;

    public EngineEntry(EngineKeys keys, MultiHolder pool) {
        this.keys = keys;
        this.pool = pool;
    }
}
