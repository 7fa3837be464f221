package engine;

/** Library piece: Glide EngineJobListener. */
public interface EngineQueue {
}
