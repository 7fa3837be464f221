package engine;

/** Library piece: Glide DecodeJob.DiskCacheProvider. */
public interface EngineKeys {
}
