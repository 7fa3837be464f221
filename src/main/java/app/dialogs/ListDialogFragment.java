/*
 * Presents a vertical list of string options with OK and Cancel, and returns the chosen index
 * through a SettingSaver. newInstance stores the context, items, preselected index, title and
 * callback. onCreateView builds a ChoiceAdapter that reports taps through a SelectionCallback, and
 * wires DialogClickListener to both buttons. On OK the listener passes selectedIndex to
 * callback.save and dismisses. Cancel only dismisses, so save is not called.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChoiceAdapter;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;
import app.settings.SettingSaver;
import app.data.AppSettings;

import java.util.ArrayList;

/**
 * Generic selection dialog — shows a list of string options
 * with OK/Cancel buttons.
 */
public class ListDialogFragment extends DialogFragment {
    /**
     * Set as the initial highlight and scroll target. On OK it is the value handed to
     * callback.save.
     */
    public int selectedIndex = 0;
    public WordModels words = new WordModels();
    public RecyclerView listView;
    public TextView titleView;
    public Button okButton, cancelButton;
    public ArrayList items;
    /**
     * Defaults to empty, so a fragment built without newInstance shows a blank header.
     */
    public String title = "";
    public Context context;
    public ChoiceAdapter adapter;
    public SettingSaver callback;

    /**
     * @param ctx          - Android context
     * @param items        - list of string options to show
     * @param selectedIdx  - which item is currently selected (pre-highlight)
     * @param title        - dialog header text
     * @param callback     - setting saver to notify on OK
     */
    public static ListDialogFragment newInstance(Context ctx, ArrayList items, int selectedIdx, String title, SettingSaver callback) {
        ListDialogFragment fragment = new ListDialogFragment();
        fragment.context = ctx;
        fragment.items = items;
        fragment.selectedIndex = selectedIdx;
        fragment.callback = callback;
        fragment.title = title;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_select, container, false);
        // Reads the context field, so it must be set, normally by newInstance, before the view is
        // created.
        words = AppSettings.getWords(context);

        okButton = rootView.findViewById(R.id.btok);
        cancelButton = rootView.findViewById(R.id.btcancel);
        titleView = rootView.findViewById(R.id.title);
        listView = rootView.findViewById(R.id.genrelist);

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        titleView.setText(title);

        adapter = new ChoiceAdapter(items, selectedIndex, new SelectionCallback(6, this));
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)); // vertical
        listView.setAdapter(adapter);
        // Animates to the preselected row. TrackSelectFragment jumps to its row without animation
        // instead.
        listView.smoothScrollToPosition(selectedIndex); // scroll to current selection
        // Focus goes to the list, not the buttons, so key navigation starts among the options.
        listView.requestFocus();

        okButton.setOnClickListener(new DialogClickListener(this, 0));
        cancelButton.setOnClickListener(new DialogClickListener(this, 1));

        return rootView;
    }
}
