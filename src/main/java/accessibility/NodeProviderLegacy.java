package accessibility;

/** Library piece (GUIDE 2.4): androidx.core AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19. */
public class NodeProviderLegacy {
    public final Object compat;

    public NodeProviderLegacy(Object compat) {
        this.compat = compat;
    }
}
