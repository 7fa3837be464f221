package core;

import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.DataRequestBody;

/**
 * Hooks BaseActivity calls while it starts up: the backend request being prepared and sent, the
 * app info it answered, the playlist to open from it, and the result of loading that playlist from
 * the panel (first load or reload).
 */
public interface PlaylistLoadListener {

    /** The backend request body is ready and about to be sent. */
    void onRequestPrepared(DataRequestBody requestBody);

    /** The backend request was sent; nothing more to do until its answer. */
    void onStartupReady();

    /** The backend answered with this device's app info (playlists, expiry). */
    void onAppInfoLoaded(AppInfoModel appInfo);

    /** Opens the playlist the user chose last (or the first), else the playlist screen. */
    void openSelectedPlaylist();

    /** A playlist was (re)loaded from the panel; false when it could not be loaded. */
    void onPlaylistChecked(boolean isValid);
}
