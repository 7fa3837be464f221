/*
 * Keeps the last tap time and an armed flag; subclasses define the action.
 */
package app.search;

/** Library piece: Material DropdownMenuEndIconDelegate: tap timing and the end-icon action, as TouchFeedbackListener uses them. */
public abstract class SearchController {
    public long lastTapTime;
    public boolean armed;

    public abstract void runAction();
}
