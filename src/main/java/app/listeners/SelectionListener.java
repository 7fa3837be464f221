package app.listeners;

/**
 * Three-argument row callback of the list adapters: the item, its position (Integer) and the
 * click flag (Boolean true on click, false on focus).
 */
public interface SelectionListener {
    void onSelect(Object item, Object position, Object clicked);
}
