package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Library piece: androidx.core AccessibilityNodeInfoCompat (wraps the platform node info). */
public class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
