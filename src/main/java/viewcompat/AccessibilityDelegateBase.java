/*
 * Bridges androidx accessibility callbacks to a wrapper-based hook. The compat node info is
 * unwrapped into a NodeInfoWrapper, and by default the wrapped platform node is handed to a plain
 * View.AccessibilityDelegate.
 */
package viewcompat;

import android.view.View;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import nodeinfo.NodeInfoWrapper;

/** Library piece: androidx.core AccessibilityDelegateCompat, with the node-info hook its subclasses override. */
public abstract class AccessibilityDelegateBase extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Every compat call lands in the wrapper overload, so subclasses override only that one
        // method.
        onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info.unwrap()));
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }
}
