package accessibility;

/** Library piece: androidx.core AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26. */
public class NodeProviderApi26 {
    public final Object compat;

    public NodeProviderApi26(Object compat) {
        this.compat = compat;
    }
}
