package work;

/** Library piece: Glide GlideExecutor. */
public interface Worker {
}
