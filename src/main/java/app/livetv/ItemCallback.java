package app.livetv;

import obnefen.fourk.models.BaseModel;

/**
 * Callback of an ImageListAdapter card: clicked is true for a click and false when the card gains
 * focus.
 */
public interface ItemCallback {
    void onSelect(int position, boolean clicked, BaseModel model);
}
