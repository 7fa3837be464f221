package engine;

/** Library piece (GUIDE 2.4): Glide DecodeJob.DiskCacheProvider. */
public interface EngineKeys {
}
