package app.resource;

/** Library piece (GUIDE 2.4): Glide engine Resource. */
public interface Resource<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
}
