package work;

/** Library piece (GUIDE 2.4): Glide GlideExecutor. */
public interface Worker {
}
