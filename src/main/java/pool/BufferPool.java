package pool;

/** Library piece (GUIDE 2.4): Glide ArrayPool. */
public interface BufferPool {
    Object acquire(int size, Class arrayClass);

    void release(Object array);
}
