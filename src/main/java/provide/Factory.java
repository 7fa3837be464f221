package provide;

import com.bumptech.glide.util.pool.FactoryPools;

/** Library piece: Glide FactoryPools.Factory. */
public interface Factory<T> extends FactoryPools.Factory<T> {
}
