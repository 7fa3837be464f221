/*
 * Immutable holder of one ContentInfoSource; every read goes through the compat field.
 */
package compat;

/** Library piece: androidx.core ContentInfoCompat. */
public final class ContentInfoWrapper {
    public final ContentInfoSource compat;

    public ContentInfoWrapper(ContentInfoSource compat) {
        this.compat = compat;
    }
}
