/*
 * Single-method callback, so the picker's host can pass a lambda.
 */
package app.dialogs;

/**
 * The picked row of TrackSelectFragment (audio or subtitle track); the argument is the picked
 * position, index 0 being the "Default" entry.
 */
public interface TrackSelectListener {
    void onSelected(int position);
}
