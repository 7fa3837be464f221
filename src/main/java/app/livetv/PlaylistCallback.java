package app.livetv;

/**
 * One-argument callback of ImageListAdapter (onClickListener/onFocusListener). The value tells
 * whether the first card (or the first row) has the focus.
 */
public interface PlaylistCallback {
    void invoke(boolean value);
}
