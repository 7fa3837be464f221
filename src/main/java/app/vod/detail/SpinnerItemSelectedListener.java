/*
 * Item-selection handler whose target type follows kind: MovieDetailFragment for 0,
 * SeriesDetailFragment for 1, PopupList otherwise.
 */
package app.vod.detail;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import base.BaseVodFragment;
import app.series.player.SeriesDetailFragment;
import app.widget.PopupList;
import app.widget.PopupListView;

/**
 * Kinds 0 and 1 store a changed sort order and reload the list; the other kind
 * shows the list selection of a popup again.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind; public final Object target;
    public SpinnerItemSelectedListener(int kind, Object target) { this.kind = kind; this.target = target; }
    @Override public final void onItemSelected(AdapterView p, View v, int which, long id) {
        switch (kind) {
            // The equality check skips a selection matching the stored order, so reselecting it
            // doesn't rewrite vod_order or reload; apply writes to disk in the background.
            case 0: { MovieDetailFragment f = (MovieDetailFragment) target; if (f.sortOrder != which) { f.sortOrder = which; SharedPreferences.Editor e = f.settings.preferences.edit(); e.putInt("vod_order", which); e.apply(); f.updateMovieList(); } break; }
            // Same rule for series, stored under series_order and reloaded through loadEpisodes.
            case 1: { SeriesDetailFragment f = (SeriesDetailFragment) target; if (f.sortOrder != which) { f.sortOrder = which; SharedPreferences.Editor e = f.settings.preferences.edit(); e.putInt("series_order", which); e.apply(); f.loadEpisodes(); } break; }
            // Position -1 (no selection) is ignored, as is a popup with no list view.
            default: { if (which != -1) { PopupListView listView = ((PopupList) target).listView; if (listView != null) { listView.setListSelectionHidden(false); } } break; }
        }
    }
    /**
     * Nothing happens when the selection is cleared.
     */
    @Override public final void onNothingSelected(AdapterView p) {
        int i = kind;
    }
}
