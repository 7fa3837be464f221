/*
 * Single-method callback interface, so an opener can pass a lambda.
 */
package app.dialogs;

/**
 * One picked row of a choice dialog (ResolutionFragment, aspect ratio).
 * The argument is the picked position.
 */
public interface ChoiceListener {
    void onSelected(int position);
}
