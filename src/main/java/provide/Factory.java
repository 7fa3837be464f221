package provide;

import com.bumptech.glide.util.pool.FactoryPools;

/** Library piece (GUIDE 2.4): Glide FactoryPools.Factory. */
public interface Factory<T> extends FactoryPools.Factory<T> {
}
