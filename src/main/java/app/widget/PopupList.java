/*
 * Plain holder of the drop-down list view. Its field is public and mutable and starts out null.
 */
package app.widget;

/**
 * Library piece (appcompat ListPopupWindow, as SpinnerItemSelectedListener's merged default kind
 * sees it): just the drop-down list it touches. No app code constructs this kind.
 */
public class PopupList {
    public PopupListView listView;
}
