package accessibility;

/** Library piece: androidx.core AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19. */
public class NodeProviderLegacy {
    public final Object compat;

    public NodeProviderLegacy(Object compat) {
        this.compat = compat;
    }
}
