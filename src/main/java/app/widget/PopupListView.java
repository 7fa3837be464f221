/*
 * Keeps one flag for whether the list's selection is hidden. The setter only stores the value and
 * has no other effect.
 */
package app.widget;

/**
 * Library piece (appcompat DropDownListView): only the selection-hidden flag that
 * SpinnerItemSelectedListener's default kind resets.
 */
public class PopupListView {
    public boolean listSelectionHidden;

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
