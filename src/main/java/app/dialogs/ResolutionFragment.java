package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.m_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChoiceAdapter;
import app.player.PlayerHost;
import app.settings.AppSettings;
import obnefen.fourk.models.WordModels;

import java.util.ArrayList;

/**
 * Single-choice list of resolutions. resolutions and listener must be set before the view is
 * created, because w and the selection callback read them.
 */
public class ResolutionFragment extends m_2 {

    public TextView titleView;
    public PlayerHost context;
    public RecyclerView recyclerView;
    public ArrayList resolutions;
    public ChoiceAdapter adapter;
    public ChoiceListener listener;
    public int selectedIndex;

    public ResolutionFragment() {
        new WordModels();
        // Starts on the first entry unless the caller sets another index before the view is built.
        this.selectedIndex = 0;
    }

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        ((m_2) this).R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131624004, container, false);
        AppSettings.loadWords(context);
        String languageText = "Resolution";
        titleView = view.findViewById(2131428336);
        recyclerView = view.findViewById(2131428107);
        titleView.setText(languageText);
        // Kind 0 closes the dialog and passes the picked index to listener.
        adapter = new ChoiceAdapter(resolutions,selectedIndex,new SelectionCallback(0,this));
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(adapter);
        recyclerView.e0(selectedIndex);
        recyclerView.requestFocus();
        return view;
    }
}
