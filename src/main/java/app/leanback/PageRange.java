package app.leanback;

/** Library piece (GUIDE 2.4): leanback PickerColumn. */
public class PageRange {
    public int minValue;
    public int maxValue;
    public CharSequence[] labels;
    public String labelFormat;
}
