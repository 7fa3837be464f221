package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Sort-order spinner of the movie and series browse screens (e.g. default, latest, A-Z, Z-A):
 * the selected label in white on the bar, the dropdown rows padded.
 */
public class SortSpinnerAdapter extends ArrayAdapter<String> {
    public SortSpinnerAdapter(Context context, List<String> options) {
        super(context, android.R.layout.simple_spinner_item, options);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(0xFFFFFFFF);
        }
        return view;
    }
}
