/*
 * Lists subtitle or audio tracks and highlights the current one. newInstance stores the context,
 * items, selected index, mode flag and listener. onCreateView titles the dialog by mode and builds
 * a ChoiceAdapter whose taps go through a SelectionCallback holding this fragment. It then jumps
 * straight to the selected row. There are no buttons; the adapter callback is the only input wired
 * here.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChoiceAdapter;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;
import app.data.AppSettings;

import java.util.ArrayList;

/**
 * Dialog for selecting a subtitle or audio track.
 */
public class TrackSelectFragment extends DialogFragment {
    public WordModels words = new WordModels();
    public RecyclerView listView;
    public TextView titleView;
    public Context context;
    public ArrayList items;
    public ChoiceAdapter adapter;
    /**
     * Affects the title only. True shows the subtitle text, false the audio track text; the list
     * comes from items either way.
     */
    public boolean isSubtitle = true;
    /**
     * Row highlighted and scrolled to when the dialog opens.
     */
    public int selectedIndex = 0;
    public TrackSelectListener listener;

    public TrackSelectFragment() {
    }

    public static TrackSelectFragment newInstance(Context ctx, ArrayList items, int selectedIdx, boolean isSubtitle, TrackSelectListener listener) {
        TrackSelectFragment fragment = new TrackSelectFragment();
        fragment.context = ctx;
        fragment.items = items;
        fragment.selectedIndex = selectedIdx;
        fragment.listener = listener;
        fragment.isSubtitle = isSubtitle;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_select, container, false);
        // Reads the context field, so newInstance or a direct assignment must run before the view
        // is created.
        words = AppSettings.getWords(context);

        titleView = rootView.findViewById(R.id.title);
        listView = rootView.findViewById(R.id.genrelist);

        if (isSubtitle) {
            titleView.setText(words.getSubtitle());
        } else {
            titleView.setText(words.getAudio_track());
        }

        adapter = new ChoiceAdapter(items, selectedIndex, new SelectionCallback(8, this));
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // Jumps without animation, unlike the smooth scroll in ListDialogFragment, so the
        // highlighted track is in view at once.
        listView.scrollToPosition(selectedIndex);
        listView.requestFocus();

        return rootView;
    }
}
