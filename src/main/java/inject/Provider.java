package inject;

/** Library piece (GUIDE 2.4): Glide GlideSuppliers.GlideSupplier (not in Glide 4.12). */
public interface Provider {
    Object get();
}
