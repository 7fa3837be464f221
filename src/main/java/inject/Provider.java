/*
 * Supplies an object on demand through get, typed only as Object.
 */
package inject;

/** Library piece: Glide GlideSuppliers.GlideSupplier (not in Glide 4.12). */
public interface Provider {
    Object get();
}
