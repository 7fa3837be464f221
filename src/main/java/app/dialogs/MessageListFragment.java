/*
 * Shows a titled list in a ChoiceAdapter with one row marked, using a SelectionCallback of kind 3
 * bound to this fragment. OK and Cancel are ConfirmClickListener kinds 0 and 1. OK passes the
 * current selectedIndex to selectionCallback and closes, and Cancel closes without calling it.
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
import app.data.AppSettings;
import app.settings.SettingSaver;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

import java.util.ArrayList;

/**
 * Single-choice list dialog. context, title, items, selectedIndex and selectionCallback must be
 * set before the view is built. Words come from this.context, not getContext(), so a null context breaks
 * the labels.
 */
public class MessageListFragment extends DialogFragment {
    public Button cancelButton;
    public Context context;
    public Button okButton;
    /**
     * Row marked at open and the value handed to SettingSaver.save on OK. The default 0 is the
     * first row.
     */
    public int selectedIndex = 0;
    public String title;

    public WordModels words = new WordModels();
    public ArrayList items;
    public TextView titleView;
    public ChoiceAdapter adapter;
    public RecyclerView listView;
    /**
     * Called only from the OK path, with selectedIndex.
     */
    public SettingSaver selectionCallback;

    @Override // androidx.fragment.app.DialogFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_choice_list, viewGroup, false);
        this.words = AppSettings.getWords(this.context);
        this.okButton = (Button) inflate.findViewById(R.id.ok_btn);
        this.cancelButton = (Button) inflate.findViewById(R.id.cancel_btn);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.listView = (RecyclerView) inflate.findViewById(R.id.choice_list);
        this.okButton.setText(this.words.getOk());
        this.cancelButton.setText(this.words.getCancel());
        // The title is shown as given; it is not looked up in words.
        this.titleView.setText(this.title);
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(this.items, this.selectedIndex, new SelectionCallback(3, this));
        this.adapter = choiceAdapter;
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.listView.setAdapter(this.adapter);
        // Scrolls with animation to the preselected row.
        this.listView.smoothScrollToPosition(this.selectedIndex);
        this.listView.requestFocus();
        this.okButton.setOnClickListener(new ConfirmClickListener(this, 0));
        this.cancelButton.setOnClickListener(new ConfirmClickListener(this, 1));
        // No key listener is attached here, so keys get the dialog's default handling.
        return inflate;
    }
}
