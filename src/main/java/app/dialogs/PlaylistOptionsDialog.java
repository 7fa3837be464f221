/*
 * Builds a title and a three-row menu from the shared choice-list layout and wires the rows and
 * Cancel to handler classes by kind. The row order Connect, Edit, Delete is the contract with
 * SelectionCallback2 kind 0, which maps positions 0, 1 and 2 to those actions, so reordering the
 * entries changes what each row does. The opener sets activity, playlistName and listener before
 * show.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.MenuAdapter;
import app.base.MenuEntry;
import handlers.ConnectionState;
import obnefen.fourk.R;
import obnefen.fourk.pages.playlist.PlaylistActivity;

/**
 * Chooser of the playlist screen for one playlist: row 0 connects, 1 edits, 2 deletes
 * (SelectionCallback2 kind 0 acts on the row and the ConnectionState in listener). Cancel only
 * closes (ClickHandler2 kind 1).
 */
public class PlaylistOptionsDialog extends DialogFragment {
    public PlaylistActivity activity;
    public String playlistName;
    public ConnectionState listener;
    public TextView titleView;
    public RecyclerView optionList;
    public Button okButton, cancelButton;
    public MenuAdapter adapter;

    public PlaylistOptionsDialog() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choice_list, container, false);
        titleView = rootView.findViewById(R.id.title);
        optionList = rootView.findViewById(R.id.choice_list);
        okButton = rootView.findViewById(R.id.ok_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        // A null name leaves the title empty, because setText treats null as empty text.
        titleView.setText(playlistName);
        // The rows act on click, so the OK button is not used here.
        okButton.setVisibility(View.GONE);
        ArrayList entries = new ArrayList();
        entries.add(new MenuEntry("Connect", 0));
        entries.add(new MenuEntry("Edit", 0));
        entries.add(new MenuEntry("Delete", 0));
        // MenuAdapter mode 0; items and listener are assigned directly before the adapter is
        // attached, so the first layout already has both.
        adapter = new MenuAdapter(0);
        adapter.items = entries;
        // The callback gets this dialog, through which it reaches listener and the chosen
        // playlist.
        adapter.listener = new SelectionCallback2(0, this);
        optionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        optionList.setAdapter(adapter);
        // Focus starts on the menu, so the first row is reachable with a remote's directional
        // keys.
        optionList.requestFocus();
        // Cancel uses ClickHandler2, where kind 1 means close only.
        cancelButton.setOnClickListener(new ClickHandler2(1, this));
        return rootView;
    }
}
