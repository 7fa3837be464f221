/*
 * Abstract hook whose implementation switches which date selector is visible.
 */
package app.widget;

/** Library piece: Material datepicker selector toggle. */
public abstract class DatePickerToggle {
    public abstract void toggleVisibleSelector();
}
