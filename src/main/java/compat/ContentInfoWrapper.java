package compat;

/** Library piece (GUIDE 2.4): androidx.core ContentInfoCompat. */
public final class ContentInfoWrapper {
    public final ContentInfoSource compat;

    public ContentInfoWrapper(ContentInfoSource compat) {
        this.compat = compat;
    }
}
