package app.resource;

/** Library piece: Glide engine Resource. */
public interface Resource<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
}
