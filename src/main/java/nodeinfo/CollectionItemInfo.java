package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

/** Library piece: androidx.core AccessibilityNodeInfoCompat.CollectionItemInfoCompat. */
public class CollectionItemInfo {
    public final AccessibilityNodeInfo.CollectionItemInfo info;

    public CollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

    public static CollectionItemInfo obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
        return new CollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
    }
}
