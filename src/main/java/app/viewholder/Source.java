package app.viewholder;

import com.bumptech.glide.util.pool.FactoryPools;

/** Library piece: Glide FactoryPools.Factory. */
public interface Source<T> extends FactoryPools.Factory<T> {
}
