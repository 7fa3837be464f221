/*
 * Tells the user the connection is unavailable, shows a caller-supplied status line and offers a
 * retry button. The caller must set context before the view is built, since the localized texts
 * come from it. status defaults to empty text. The retry click and the dialog's key events go to
 * ClickHandler2 and KeyEventHandler, each created with this fragment.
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

import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;
import app.data.AppSettings;

/**
 * "No Connection" dialog with a status message and a retry button.
 */
public class NoConnectionFragment extends DialogFragment {
    public WordModels words = new WordModels();
    public Context context;
    public TextView messageView, statusView;
    public Button retryButton;
    public ForwardingCallback callback;
    public String status = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.no_network, container, false);
        words = AppSettings.getWords(context);

        messageView = rootView.findViewById(R.id.unableMsg);
        statusView = rootView.findViewById(R.id.status);

        messageView.setText(words.getNo_connection());
        statusView.setText(status);

        retryButton = rootView.findViewById(R.id.retry_button);
        retryButton.setText(words.getRetry());
        retryButton.setOnClickListener(new ClickHandler2(5, this));
        // The retry button takes initial focus, so a remote's select key reaches it without
        // navigating.
        retryButton.requestFocus();

        getDialog().setOnKeyListener(new KeyEventHandler(this, 6));

        return rootView;
    }
}
