/*
 * Shows a list of resolutions under a fixed title, with selectedIndex preselected. ChoiceAdapter
 * reports picks to SelectionCallback kind 0, which closes the dialog and passes the new index to
 * listener. resolutions and listener must be set before the view is created.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChoiceAdapter;
import app.base.PlayerHost;
import app.data.AppSettings;
import obnefen.fourk.models.WordModels;

import java.util.ArrayList;

public class ResolutionFragment extends DialogFragment {

    public TextView titleView;
    public PlayerHost context;
    public RecyclerView recyclerView;
    public ArrayList resolutions;
    public ChoiceAdapter adapter;
    public ChoiceListener listener;
    public int selectedIndex;

    public ResolutionFragment() {
        new WordModels();
        // The first entry is preselected unless the index is changed before onCreateView.
        this.selectedIndex = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624004, container, false);
        AppSettings.getWords(context);
        String languageText = "Resolution";
        titleView = view.findViewById(2131428336);
        recyclerView = view.findViewById(2131428107);
        titleView.setText(languageText);
        adapter = new ChoiceAdapter(resolutions,selectedIndex,new SelectionCallback(0,this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Scrolls to the preselected row so it is on screen when the dialog opens.
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();
        return view;
    }
}
