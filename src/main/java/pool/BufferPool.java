/*
 * Pool contract: acquire returns an array of the given class for size; release returns it.
 */
package pool;

/** Library piece: Glide ArrayPool. */
public interface BufferPool {
    Object acquire(int size, Class arrayClass);

    void release(Object array);
}
