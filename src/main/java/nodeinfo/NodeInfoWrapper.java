package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

/** Library piece: androidx.core AccessibilityNodeInfoCompat (wraps the platform node info). */
public class NodeInfoWrapper {
    public final AccessibilityNodeInfo nodeInfo;

    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public void setHintText(CharSequence hintText) {
        nodeInfo.setHintText(hintText);
    }

    public void setCollectionItemInfo(CollectionItemInfo collectionItemInfo) {
        nodeInfo.setCollectionItemInfo(collectionItemInfo == null ? null : collectionItemInfo.info);
    }
}
