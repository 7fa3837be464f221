/*
 * Offers Exit and Play Next buttons with a title and message given to newInstance. Each button
 * gets an ExitDialogClickListener. Play Next calls callback.onPlayNext and dismisses. Exit calls
 * callback.onExit and leaves the dialog open, so closing it is up to the callback. callback must
 * be set before either button is pressed.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import obnefen.fourk.R;

/**
 * Dialog with Exit / Play Next buttons.
 * For the last episode, only the Exit button is shown.
 */
public class PlayNextDialogFragment extends DialogFragment {
    public TextView titleView, messageView;
    public Button exitButton, playNextButton;
    public String title, message;
    public DialogActionListener callback;
    /**
     * When true, the Play Next button is removed and focus starts on Exit.
     */
    public boolean lastEpisode = false;

    public PlayNextDialogFragment() {
    }

    public static PlayNextDialogFragment newInstance(String title, String message, boolean lastEpisode) {
        PlayNextDialogFragment fragment = new PlayNextDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.lastEpisode = lastEpisode;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exit_dialog, container, false);

        titleView = rootView.findViewById(R.id.txtTitle);
        messageView = rootView.findViewById(R.id.txtMessage);

        titleView.setText(title);
        messageView.setText(message);

        // The btok view becomes Exit and btcancel becomes Play Next. Both labels are fixed English
        // text, not taken from WordModels.
        exitButton = rootView.findViewById(R.id.btok);
        playNextButton = rootView.findViewById(R.id.btcancel);

        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        titleView.setAllCaps(true);

        if (lastEpisode) {
            // Hide "Play Next" button if it's the last episode
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }

        playNextButton.setOnClickListener(new ExitDialogClickListener(this, 0));
        exitButton.setOnClickListener(new ExitDialogClickListener(this, 1));

        return rootView;
    }
}
