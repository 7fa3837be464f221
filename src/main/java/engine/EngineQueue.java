package engine;

/** Library piece (GUIDE 2.4): Glide EngineJobListener. */
public interface EngineQueue {
}
