/*
 * Lets the user pick a subtitle text or background color from a five-column grid of swatches.
 * Before showing, the caller sets context, isTextColor, textColor, backgroundColor and textSize.
 * onCreateView uses them to choose the title and find the current color's index in the matching
 * resource array. It also draws a sample with both colors at that size. ColorPickClickListener
 * later reads selectedIndex and target to apply the choice on OK.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.ChoiceAdapter;
import obnefen.fourk.R;
import obnefen.fourk.base.view.LiveVerticalGridView;
import obnefen.fourk.models.WordModels;
import app.data.AppSettings;
import app.data.ChannelFlagUpdate;

/**
 * Color picker dialog for subtitle text and background colors.
 * Grid of color swatches, OK applies the choice, Cancel discards.
 */
public class ColorPickerFragment extends DialogFragment {
    public LiveVerticalGridView colorGrid;
    public Context context;
    public ChoiceAdapter adapter;
    /**
     * Color strings from resources. Grid positions line up with array indexes because the adapter
     * wraps the same array.
     */
    public String[] colorValues;
    public String[] backgroundValues;
    public ChannelFlagUpdate target;
    public int textSize;
    public TextView previewView;
    /**
     * Both must be non-null and accepted by Color.parseColor, since the sample parses both in
     * either mode.
     */
    public String textColor, backgroundColor;
    public Button okButton, cancelButton;
    public TextView titleView;

    /**
     * Index of the highlighted swatch in the array for the current mode. It stays 0 when the
     * current color is not in the array.
     */
    public int selectedIndex = 0;
    public int pendingIndex = 0;
    public boolean isTextColor = true; // false = background color mode
    public WordModels words = new WordModels();

    public ColorPickerFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subtitle_color_select, container, false);
        words = AppSettings.getWords(context);

        titleView = rootView.findViewById(R.id.title);
        previewView = rootView.findViewById(R.id.subtitle_sample);
        colorGrid = rootView.findViewById(R.id.gridView);
        okButton = rootView.findViewById(R.id.btok);
        cancelButton = rootView.findViewById(R.id.btcancel);

        okButton.setOnClickListener(new ColorPickClickListener(this, 0));
        cancelButton.setOnClickListener(new ColorPickClickListener(this, 1));
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());

        if (AppSettings.isTv(context)) {
            colorGrid.setNumColumns(5);
            colorGrid.setLoop(false);
            colorGrid.setPreserveFocusAfterLayout(true);
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }

        if (isTextColor) {
            titleView.setText(words.getSubtitel_color());
        } else {
            titleView.setText(words.getSubtitel_background());
        }

        // The arrays are loaded only here, so they are empty (null) until the view has been
        // created.
        colorValues = getResources().getStringArray(R.array.subtitle_color);
        backgroundValues = getResources().getStringArray(R.array.background_color);

        if (isTextColor) {
            selectedIndex = 0;
            // The comparison ignores case, so a lower-case stored value still matches an
            // upper-case array entry. The first match wins.
            for (int i = 0; i < colorValues.length; i++) {
                if (textColor.equalsIgnoreCase(colorValues[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            selectedIndex = 0;
            for (int i = 0; i < backgroundValues.length; i++) {
                if (backgroundColor.equalsIgnoreCase(backgroundValues[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Color preview
        previewView.setBackgroundColor(Color.parseColor(backgroundColor));
        previewView.setTextColor(Color.parseColor(textColor));
        // COMPLEX_UNIT_PT makes textSize a size in points, not pixels or sp.
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_PT, (float) textSize);

        String[] colors;
        if (isTextColor) {
            colors = colorValues;
        } else {
            colors = backgroundValues;
        }
        int position = selectedIndex;
        SelectionCallback selectionCallback = new SelectionCallback(7, this);
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(2);
        // Arrays.asList gives a fixed-size list backed by the array, so the adapter sees the same
        // entries that the OK listener later indexes.
        choiceAdapter.items = java.util.Arrays.asList(colors);
        choiceAdapter.selectedIndex = position;
        choiceAdapter.callback = selectionCallback;
        adapter = choiceAdapter;
        colorGrid.setAdapter(choiceAdapter);

        getDialog().setOnKeyListener(new KeyEventHandler(this, 8));

        return rootView;
    }
}
