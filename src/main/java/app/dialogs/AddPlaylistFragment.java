/*
 * Collects a playlist, either as a plain M3U link or as a server address with username and
 * password, checks it over the network and saves it in the stored list. onCreateView loads the
 * stored AppInfoModel, wires the buttons and, when editIndex names an entry, fills the fields from
 * it. onClick switches mode through updateInputMode or calls submitPlaylist, which validates the
 * form and sends a request. onResult then writes the entry into playlists, saves it and confirms
 * it, or shows a no-connection dialog whose button calls submitPlaylist again. isXtream,
 * playlists, editIndex and editId are the shared state.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import api.ApiClientFactory;
import app.config.AppConfig;
import app.media.FragmentTransactions;
import app.media.VariantHolder;
import app.network.ResponseHandler;
import app.network.PlaylistCheckCallback;
import app.popup.CustomDialog;
import app.popup.DialogClickListener;
import app.data.AppSettings;
import app.data.ChannelRepository;
import app.transitions.DialogTransitions;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.WordModels;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddPlaylistFragment extends DialogFragment implements View.OnClickListener, ResponseHandler {
    public TextView macAddressValue;
    public TextView macAddressLabel;
    public TextView playlistNameLabel;
    public TextView portLabel;
    public TextView usernameLabel;
    public TextView passwordLabel;
    public EditText nameInput;
    public EditText urlInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button addButton;
    public AppInfoModel appInfo;
    public Button m3uButton;
    public TextView titleView;
    public Context context;
    public PlaylistCallback callback;
    public WordModels words = new WordModels();
    public ChannelRepository playlistStore;
    /**
     * Replaced in onCreateView by the list inside the stored AppInfoModel, so the set and add in
     * onResult change that same list before it is saved. Its size also numbers default names.
     */
    public List playlists = new ArrayList();
    /**
     * Position in playlists of the entry being edited, or -1 when a new entry is to be added. It
     * must be set before onCreateView runs, because that is where the fields are prefilled.
     */
    public int editIndex = -1;
    public String playlistName = "";
    public String playlistType = "general";
    public String username = "";
    public String password = "";
    /**
     * Id of the edited entry, copied in onCreateView and passed to submitPlaylist both by the add
     * button and by the retry in the no-connection dialog.
     */
    public String editId = "";
    public String playlistUrl = "";
    /**
     * True while the username and password fields are in use; set by the mode buttons and by
     * onCreateView for stored URLs that carry credentials.
     */
    public boolean isXtream = false;
    public Button xtremeButton;

    /**
     * Reads the form, builds the final URL and starts one network check, returning early with a
     * toast when a required field is empty. The request is queued with enqueue, so this method
     * returns before any result exists.
     */
    public final void submitPlaylist(String id) {
        // Reset on every submit so credentials from an earlier Xtream attempt do not carry over
        // into an M3U one.
        playlistType = "general";
        username = "";
        password = "";
        // An empty name gets a numbered default that is also written back into the field: with two
        // saved playlists it becomes Playlist3.
        if (nameInput.getText().toString().isEmpty()) {
            playlistName = "Playlist" + (playlists.size() + 1);
            nameInput.setText(playlistName);
        }
        playlistName = nameInput.getText().toString();
        if (urlInput.getText().toString().isEmpty()) {
            Toast.makeText(context, words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
            return;
        }
        playlistUrl = urlInput.getText().toString().trim();
        if (isXtream) {
            playlistType = "general";
            if (usernameInput.getText().toString().isEmpty()) {
                Toast.makeText(context, words.getPut_username(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (passwordInput.getText().toString().isEmpty()) {
                Toast.makeText(context, words.getPut_password(), Toast.LENGTH_SHORT).show();
                return;
            }
            username = usernameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // The entered address is taken as the server base and extended with the get.php query.
            // Username a and password b give
            // base/get.php?username=a&password=b&output=ts&type=m3u_plus, which the username
            // branch below then parses again.
            playlistUrl = (playlistUrl + "/get.php?username=" + username + "&password=" + password + "&output=ts&type=m3u_plus").trim();
        }
        int handler = 0;
        SubtitleSelectionListener responseHandler = new SubtitleSelectionListener(this, handler, id);
        String playlistUrl = this.playlistUrl;
        String baseUrl = "";
        // credentials parsed from the URL; the username/password fields stay untouched
        String loginName = "";
        String loginPassword = "";
        // Three URL shapes are handled: a query naming username, a link that
        // AppSettings.isXtreamLink accepts, and anything else, which only gets an info request.
        if (playlistUrl.contains("username")) {

            try {
                URL url = new URL(playlistUrl.trim());
                baseUrl = url.getProtocol() + "://" + url.getAuthority();
                String[] query;
                if (url.getQuery() == null) {
                    query = new String[0];
                } else {
                    query = url.getQuery().split("&");
                }
                String[] query1 = query;
                // The first query pair is read as the username and the second as the password, by
                // position and not by key; for username=a&password=b this yields a and b.
                String s4 = query1[0];
                if (s4 != null) {
                    loginName = s4.split("=")[1];
                }
                loginPassword = query1[1].split("=")[1];
            } catch (MalformedURLException exception) {
                throw new RuntimeException(exception);
            }
        } else if ((AppSettings.isXtreamLink(playlistUrl))) {
            try {
                URL url1 = new URL(playlistUrl.trim());
                baseUrl = url1.getProtocol() + "://" + url1.getAuthority();
                // The path after playlist/ is read as user and password segments, so
                // .../playlist/u/p/m3u gives u and p. A value stays empty when its segment has no
                // slash after it.
                String s = playlistUrl.split("playlist/")[1];
                if (s.contains("/")) {
                    loginName = s.split("/")[0];
                }
                String s1 = playlistUrl.split("playlist/")[1];
                if (s1.contains("/")) {
                    loginPassword = s1.split("/")[1];
                }
            } catch (MalformedURLException exception) {
                throw new RuntimeException(exception);
            }

        } else {
            // Plain M3U links are checked with fetchInfo against the server base alone, and the
            // return below means fetchPlaylist is never sent for them.
            try {
                URL url2 = new URL(playlistUrl.trim());
                baseUrl = url2.getProtocol() + "://" + url2.getAuthority();
                ApiClientFactory
                        .create(baseUrl).fetchInfo(baseUrl).enqueue(new PlaylistCheckCallback(responseHandler, handler));
                return;
            } catch (MalformedURLException exception) {
                throw new RuntimeException(exception);
            }
        }
        // Only the PlaylistCheckCallback below sees 1. The listener above was built with the int value
        // 0, and later changes do not reach it.
        handler = 1;
        // Credential-bearing URLs are checked by asking the server base for the playlist with the
        // parsed login.
        ApiClientFactory
                .create(baseUrl).fetchPlaylist(loginName, loginPassword).enqueue(new PlaylistCheckCallback(responseHandler, handler));
    }

    /**
     * Shows or hides the credential rows to match isXtream and moves focus to the button of the
     * active mode. The top label serves as the port label in Xtream mode and as the M3U prompt
     * otherwise, so this must run after every change of isXtream.
     */
    public final void updateInputMode() {
        if (isXtream) {
            portLabel.setText(words.getPort());
            usernameLabel.setText(words.getUsername());
            passwordLabel.setText(words.getPassword());

            usernameLabel.setVisibility(View.VISIBLE);
            passwordLabel.setVisibility(View.VISIBLE);
            usernameInput.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            xtremeButton.requestFocus();
        } else {
            portLabel.setText(words.getEnter_m3u());
            usernameLabel.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            usernameInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            m3uButton.requestFocus();
        }
    }


    /**
     * Confirms a stored playlist in a CustomDialog. Both buttons share one VariantHolder built
     * with kind 4 and this fragment, and DialogClickListener tells them apart only by the 0 or 1
     * passed with it.
     */
    public final void showSuccessDialog() {
        String message = words.getStr_playlist_uploaded_successfully();
        VariantHolder holder = new VariantHolder(4, this);
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.requestWindowFeature(1);
        dialog.setContentView(2131623990);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button okButton = dialog.findViewById(2131427485);
        Button cancelButton = dialog.findViewById(2131427470);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        TextView title = dialog.findViewById(2131428345);
        ((TextView) dialog.findViewById(2131428325)).setText(message);
        okButton.setOnClickListener(new DialogClickListener(dialog, holder, 0));
        cancelButton.setOnClickListener(new DialogClickListener(dialog, holder, 1));

        okButton.requestFocus();
        dialog.show();
    }

    @Override
    public final void onResult(DataRequestBody json, int requestId) {
        if (json != null) {
            try {
                AppInfoModel.UrlModel model = new AppInfoModel.UrlModel();

                model.setId(json.getId());
                model.setName(json.getName().trim());
                model.setUrl(json.getUrl().trim());
                // Edit mode replaces the entry in place so it keeps its position; otherwise the
                // entry is appended at the end.
                if (editIndex != -1) {
                    playlists.set(editIndex, model);
                } else {
                    playlists.add(model);
                }
                // The list is put back into appInfo and saved twice, once to playlistStore and
                // once to AppConfig, before the success dialog appears.
                appInfo.setResult(playlists);
                playlistStore.savePlaylist(appInfo);
                AppConfig.save(appInfo, getContext());
                showSuccessDialog();
            } catch (Exception e) {
            }
        } else {
            // The no-connection dialog lives in the child fragment manager under the tag
            // no_connection. If one is already there, it is removed through DialogTransitions and
            // no new one is shown, so two failures in a row do not leave two dialogs open.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existingDialog = fragmentManager.findFragmentByTag("no_connection");
            if (existingDialog != null) {
                DialogTransitions.removeExisting(transaction, existingDialog, null, false);
                return;
            }
            NoConnectionFragment dialog = new NoConnectionFragment();
            dialog.context = getContext();
            dialog.status = words.getCheck_internet();
            // ForwardingCallback kind 0 with this fragment makes the dialog's button, handled by
            // ClickHandler2 kind 5, resubmit with editId.
            dialog.callback = new ForwardingCallback(0, this);
            dialog.show(fragmentManager, "no_connection");
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == 2131428313) {
            isXtream = true;
            updateInputMode();
        } else if (view.getId() == 2131428312) {
            isXtream = false;
            updateInputMode();
        } else if (view.getId() == 2131427466) {
            submitPlaylist(editId);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style, so only the layout's own title view shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624003, container, false);
        // The stored AppInfoModel may be null, in which case playlists keeps its empty default and
        // appInfo stays null.
        playlistStore = new ChannelRepository(getContext(), 0);
        words = AppSettings.getWords(getContext());
        appInfo = playlistStore.getAppInfo();
        if (appInfo != null) {
            playlists = appInfo.getResult();
        }

        titleView = view.findViewById(2131428345);
        xtremeButton = view.findViewById(2131428313);
        m3uButton = view.findViewById(2131428312);
        macAddressValue = view.findViewById(2131428342);
        macAddressLabel = view.findViewById(2131428217);
        playlistNameLabel = view.findViewById(2131428214);
        portLabel = view.findViewById(2131428231);
        usernameLabel = view.findViewById(2131428232);
        passwordLabel = view.findViewById(2131428222);
        nameInput = view.findViewById(2131427625);
        urlInput = view.findViewById(2131427632);
        usernameInput = view.findViewById(2131427633);
        passwordInput = view.findViewById(2131427628);
        addButton = view.findViewById(2131427466);

        xtremeButton.setOnClickListener(this);
        m3uButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        Button cancelButton = view.findViewById(2131427470);
        // Cancel goes to ClickHandler2 kind 0, which hands control to callback when one is set.
        cancelButton.setOnClickListener(new ClickHandler2(0, this));

        titleView.setText(words.getAdd_playlist());
        xtremeButton.setText(words.getXtreme_codes());
        m3uButton.setText(words.getAdd_m3u());
        addButton.setText(words.getAdd_playlist());
        cancelButton.setText(words.getCancel());
        macAddressValue.setText(playlistStore.getMacAddress());
        macAddressLabel.setText(words.getMac_address());
        playlistNameLabel.setText(words.getPlaylist_name());

        if (editIndex != -1) {
            // A stored URL containing both username and password reopens in Xtream mode. The URL
            // field gets only protocol and authority, and the first and second query values become
            // username and password, mirroring how submitPlaylist built them.
            if (((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().contains("username") && ((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().contains("password")) {
                isXtream = true;
                try {
                    // Spaces are removed before parsing. Each field has its own try, so one failed
                    // parse blanks only that field.
                    urlInput.setText(new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getProtocol() + "://" + new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getAuthority());
                } catch (Exception e) {
                    urlInput.setText("");
                }
                try {
                    String[] query = new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getQuery() == null ? new String[0] : new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getQuery().split("&");
                    String[] finalQuery = query;
                    usernameInput.setText(finalQuery[0].split("=")[1]);
                } catch (Exception e) {
                    usernameInput.setText("");
                }
                try {
                    String[] query = new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getQuery() == null ? new String[0] : new URL(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl().replaceAll(" ", "").trim()).getQuery().split("&");
                    String[] finalQuery = query;
                    passwordInput.setText(finalQuery[1].split("=")[1]);
                } catch (Exception e) {
                    passwordInput.setText("");
                }
            } else {
                isXtream = false;
                // M3U entries show their full stored URL unchanged.
                urlInput.setText(((AppInfoModel.UrlModel) playlists.get(editIndex)).getUrl());
            }
            nameInput.setText(((AppInfoModel.UrlModel) playlists.get(editIndex)).getName());
            editId = ((AppInfoModel.UrlModel) playlists.get(editIndex)).getId();
            addButton.setText(words.getStr_update_playlist());
            titleView.setText(words.getStr_edit_playlist());
        }

        // Called after isXtream is settled so the visible rows match the loaded entry.
        updateInputMode();
        // Key presses on the dialog window go to KeyEventHandler, kind 0, with this fragment.
        getDialog().setOnKeyListener(new KeyEventHandler(this, 0));
        return view;
    }
}
