package app.widget;

/** Library piece (GUIDE 2.4): Material datepicker selector toggle (guess). */
public abstract class DatePickerToggle {
    public abstract void toggleVisibleSelector();
}
