/*
 * Adds extra accessibility details to several Material views through one delegate whose kind
 * chooses how the target is cast and what gets reported. Kind 0 reports a checkable image button's
 * check state on both events and node info. Kind 1 copies a navigation menu item's checkability,
 * and kind 2 sets a hint from whether a calendar's day frame is shown. Any other kind reports a
 * toggle-group button's position as collection-item info. Each branch lets the base or wrapped
 * delegate fill the event or info first and then sets its own fields on top.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import nodeinfo.CollectionItemInfo;
import nodeinfo.NodeInfoWrapper;

import viewcompat.AccessibilityDelegateBase;

/**
 * Accessibility delegate shared by several views; the kind selects which view type the target is.
 */
public final class AccessibilityDelegateAdapter extends AccessibilityDelegateBase {
    /**
     * Selects the branch in both callbacks, so the target must match it: CheckableImageButton for
     * 0, NavigationMenuItemView for 1, CalendarViews for 2 and MaterialButtonToggleGroup for any
     * other value. Otherwise the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AccessibilityDelegateAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                super.onInitializeAccessibilityEvent(host, event);
                boolean checked = ((CheckableImageButton) target).isChecked();
                event.setChecked(checked);
                break;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        switch (kind) {
            case 0:
                originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
                CheckableImageButton castTarget = (CheckableImageButton) target;
                info.nodeInfo.setCheckable(castTarget.isCheckable());
                info.nodeInfo.setChecked(castTarget.isChecked());
                break;
            case 1:
                originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
                info.nodeInfo.setCheckable(((NavigationMenuItemView) target).getItemData().isCheckable());
                break;
            case 2:
                originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
                CalendarViews castTarget2 = (CalendarViews) target;
                // Visibility 0 equals View.VISIBLE, so the hint is one of two string resources
                // depending on whether the day frame is showing.
                String text = castTarget2.dayFrame.getVisibility() == 0
                        ? castTarget2.requireContext().getString(2131951879)
                        : castTarget2.requireContext().getString(2131951877);
                info.setHintText(text);
                break;
            default:
                originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
                MaterialButtonToggleGroup castTarget3 = (MaterialButtonToggleGroup) target;
                // Stays -1 when the host view is not found among the group's children.
                int collectionItemIndex = -1;
                MaterialButton button = (MaterialButton) view;
                if (!(view instanceof MaterialButton)) {
                    info.setCollectionItemInfo(CollectionItemInfo.obtain(0, 1, collectionItemIndex, 1, false, button.isChecked()));
                    return;
                }
                // Index among the buttons of the group that count as visible.
                int visibleButtonIndex = 0;
                for (int i = 0; i < castTarget3.getChildCount(); i++) {
                    View buttonCandidate = castTarget3.getChildAt(i);
                    // On reaching the host, its index is the number of visible MaterialButton
                    // children before it. For example, children [button, gone button, text view,
                    // host] give 1, because neither the GONE button nor the non-button is counted.
                    if (buttonCandidate == view) {
                        collectionItemIndex = visibleButtonIndex;
                        break;
                    }
                    if ((castTarget3.getChildAt(i) instanceof MaterialButton) && castTarget3.getChildAt(i).getVisibility() != View.GONE) {
                        visibleButtonIndex++;
                    }
                }
                // Passes the computed index together with the host button's checked state.
                info.setCollectionItemInfo(CollectionItemInfo.obtain(0, 1, collectionItemIndex, 1, false, button.isChecked()));
                break;
        }
    }
}
