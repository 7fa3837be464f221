/*
 * Confirm dialog built from the confirm_dialog layout, with every label taken from the localized
 * word set. historyType picks both the title text and the store call: 0 goes to the shared
 * ChannelRepository instance, while 1 and 2 build a new ChannelRepository with the argument 0. Any
 * value other than 0 or 1 is treated as series. Both buttons close the dialog; only Yes clears
 * first.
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

import app.data.AppSettings;
import app.data.ChannelRepository;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

/**
 * Settings "Clear history" confirm. historyType 0 clears the recently watched channels, 1 the
 * movies, 2 the series. Yes clears and closes, No only closes. context and historyType are set by
 * SettingsFragment.showClearHistoryDialog before show.
 */
public class ClearHistoryDialog extends DialogFragment {
    public Context context;
    public int historyType;
    public WordModels words = new WordModels();
    public TextView titleView, messageView;
    public Button okButton, cancelButton;

    public ClearHistoryDialog() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No title bar is shown, because the title sits in the layout's own view; theme 0 keeps
        // the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host's context when the opener set none, for example after the system
        // recreates the fragment through the empty constructor.
        if (context == null) {
            context = getContext();
        }
        View rootView = inflater.inflate(R.layout.confirm_dialog, container, false);
        // Replaces the empty WordModels from the field initializer; every label below reads from
        // it.
        words = AppSettings.getWords(context);
        titleView = rootView.findViewById(R.id.confirm_title);
        messageView = rootView.findViewById(R.id.message);
        okButton = rootView.findViewById(R.id.ok_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        String title;
        if (historyType == 0) {
            title = words.getClear_history_channels();
        } else if (historyType == 1) {
            title = words.getClear_history_movies();
        } else {
            title = words.getClear_history_series();
        }
        titleView.setText(title);
        // The message is the same title with a question mark appended.
        messageView.setText(title + "?");
        okButton.setText(words.getStr_yes());
        cancelButton.setText(words.getNo());
        // The history is cleared before dismiss, so the clear still uses the context the dialog
        // holds.
        okButton.setOnClickListener(v -> {
            clearHistory();
            dismiss();
        });
        cancelButton.setOnClickListener(v -> dismiss());
        // Focus starts on No, so pressing the centre key straight away only closes the dialog.
        cancelButton.requestFocus();
        return rootView;
    }

    /**
     * Runs the store call on the calling thread, which is the click handler's thread, and uses the
     * same historyType mapping as the title.
     */
    public final void clearHistory() {
        if (historyType == 0) {
            ChannelRepository.getInstance(context).clearRecentChannels();
        } else if (historyType == 1) {
            new ChannelRepository(context, 0).clearRecentMovies();
        } else {
            new ChannelRepository(context, 0).clearRecentSeries();
        }
    }
}
