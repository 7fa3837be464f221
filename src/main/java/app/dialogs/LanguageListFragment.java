/*
 * Dialog for picking one language from a list. The opener sets context, languages, selectedIndex
 * and languageSelection before the view is built. onCreateView labels the buttons from words
 * loaded via context and builds a ChoiceAdapter over languages with selectedIndex marked and a
 * SelectionCallback of kind 5. It then scrolls the list to that row and focuses it. OK and Cancel
 * are LanguageClickListener kinds 0 and 1, and OK applies the language at selectedIndex.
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
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

import java.util.List;

public class LanguageListFragment extends DialogFragment {
    public Button cancelButton;
    public Context context;
    /**
     * Holds the owner and items that LanguageClickListener uses on OK; its items are read there,
     * not languages.
     */
    public LanguageChoice languageSelection;
    /**
     * Rows shown. They should match languageSelection.items index for index, because OK looks up
     * selectedIndex in that other list.
     */
    public List languages;
    public Button okButton;
    /**
     * Row marked when the dialog opens, and the index OK applies. The default 0 is the first row.
     */
    public int selectedIndex = 0;
    public TextView titleView;

    public WordModels words = new WordModels();

    public ChoiceAdapter adapter;
    public RecyclerView listView;

    @Override // androidx.fragment.app.DialogFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_choice_list, viewGroup, false);
        // Uses the context field, not getContext(), so the opener must set it.
        this.words = AppSettings.getWords(this.context);
        this.okButton = (Button) inflate.findViewById(R.id.ok_btn);
        this.cancelButton = (Button) inflate.findViewById(R.id.cancel_btn);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.listView = (RecyclerView) inflate.findViewById(R.id.choice_list);
        this.okButton.setText(this.words.getOk());
        this.cancelButton.setText(this.words.getCancel());
        this.titleView.setText(this.words.getChange_language());
        List languages = this.languages;
        int selectedIndex = this.selectedIndex;
        SelectionCallback selectionCallback = new SelectionCallback(5, this);
        // The adapter's fields are filled before setAdapter, so the first layout already has the
        // items and the marked row.
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(0);
        choiceAdapter.items = languages;
        choiceAdapter.selectedIndex = selectedIndex;
        choiceAdapter.callback = selectionCallback;
        this.adapter = choiceAdapter;
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.listView.setAdapter(this.adapter);
        // Jumps without animation so the current language is visible on open.
        this.listView.scrollToPosition(this.selectedIndex);
        // Focus on the list lets remote key navigation start among the rows.
        this.listView.requestFocus();
        this.okButton.setOnClickListener(new LanguageClickListener(this, 0));
        this.cancelButton.setOnClickListener(new LanguageClickListener(this, 1));
        // Key events go to KeyEventHandler kind 4.
        getDialog().setOnKeyListener(new KeyEventHandler(this, 4));
        return inflate;
    }
}
