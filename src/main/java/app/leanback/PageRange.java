/*
 * Plain mutable column description: a value range with optional labels or a label format.
 */
package app.leanback;

/** Library piece: leanback PickerColumn. */
public class PageRange {
    public int minValue;
    public int maxValue;
    public CharSequence[] labels;
    public String labelFormat;
}
