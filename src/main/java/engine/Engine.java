/*
 * Holds the four executors, the two listeners and the pool that an engine job needs, all final and
 * stored exactly as they were passed to the constructor.
 */
package engine;

import support.MultiHolder;
import work.Worker;

/** Library piece: Glide EngineJob. */
public class Engine {
    /**
     * Created once when the class loads and shared by every Engine; it carries no state of its
     * own.
     */
    public static final Object SHARED = new Object();
    public final Worker diskCacheExecutor;
    public final Worker sourceExecutor;
    public final Worker sourceUnlimitedExecutor;
    public final Worker animationExecutor;
    public final EngineQueue engineJobListener;
    public final EngineQueue resourceListener;
    public final MultiHolder pool;

    /**
     * No argument is checked, so a null is kept as given and fails only where that field is later
     * used.
     */
    public Engine(Worker diskCacheExecutor, Worker sourceExecutor, Worker sourceUnlimitedExecutor, Worker animationExecutor,
            EngineQueue engineJobListener, EngineQueue resourceListener, MultiHolder pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.engineJobListener = engineJobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
