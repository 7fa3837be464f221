/*
 * Applies a pick from the audio or subtitle dialog to the fragment's player and records the picked
 * index on the fragment.
 */
package app.livetv.channels;

import java.util.ArrayList;

import androidx.media3.common.C;

import app.dialogs.TrackSelectListener;
import obnefen.fourk.models.TrackInfoObj;

/**
 * Pick of the audio/subtitle track dialog. Index 0 is the "Default" entry and applies no track
 * (subtitles off, audio chosen by the player); the others apply the matching track.
 */
public final class TrackSelectionCallback implements TrackSelectListener {
    public final LiveChannelBaseFragment fragment;
    public final boolean isSubtitle;
    /**
     * Raw list of TrackInfoObj rows; index 0 is the Default row and is never read as a track.
     */
    public final ArrayList tracks;
    public final int kind;

    public TrackSelectionCallback(LiveChannelBaseFragment fragment, boolean isSubtitle, ArrayList tracks, int kind) {
        this.fragment = fragment;
        this.isSubtitle = isSubtitle;
        this.tracks = tracks;
        this.kind = kind;
    }

    @Override
    public final void onSelected(int position) {
        // Ignored when there is no player or the index falls outside the list, for example
        // position 3 with three rows.
        if (fragment.player == null || position < 0 || position >= this.tracks.size()) {
            return;
        }
        // Position 0 gives a null track, which applyTrackSelection receives for the matching track
        // type.
        TrackInfoObj track = position == 0 ? null : (TrackInfoObj) this.tracks.get(position);
        if (this.isSubtitle) {
            // The recorded index includes 0, so choosing Default is remembered too.
            fragment.selectedSubtitle = position;
            fragment.applyTrackSelection(track, C.TRACK_TYPE_TEXT);
        } else {
            fragment.selectedAudio = position;
            fragment.applyTrackSelection(track, C.TRACK_TYPE_AUDIO);
        }
    }
}
