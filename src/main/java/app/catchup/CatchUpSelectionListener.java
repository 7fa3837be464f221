/*
 * Receives selection callbacks from the catch-up fragment's two adapters and writes the outcome
 * into that fragment's public state. Type 0 serves the channel list: it either loads the chosen
 * item's programme list into the EPG grid or just records focus. Any other type serves the grid,
 * either refreshing the detail panel or starting playback. Each callback passes the item, its
 * position and a flag that picks between the two behaviours.
 */
package app.catchup;

import app.listeners.SelectionListener;

import android.content.Intent;
import android.widget.Toast;

import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;

import recycler.AdapterRefresher;

import app.adapters.EpgAdapter2;

public final class CatchUpSelectionListener implements SelectionListener {
    public final int type;
    public final CatchUpFragment fragment;

    public CatchUpSelectionListener(CatchUpFragment vodTvShowPlayFragment, int i2) {
        this.type = i2;
        this.fragment = vodTvShowPlayFragment;
    }

    @Override
    public final void onSelect(Object obj, Object obj2, Object obj3) {
        switch (type) {
            case 0:
                CatchupModel catchupModel = (CatchupModel) obj;
                Integer num = (Integer) obj2;
                Boolean bool = (Boolean) obj3;
                CatchUpFragment seriesDetailsFragment = this.fragment;
                seriesDetailsFragment.getClass();
                // A true flag refills the grid from this item; a false flag only saves the list
                // position and focus owner. selectedChannelIndex is updated in both cases.
                if (bool.booleanValue()) {
                    seriesDetailsFragment.epgEvents = catchupModel.getEpgEvents();
                    // Last event marked as now playing, or -1.
                    int intExtra = -1;
                    // The loop does not stop at the first match, so with now-playing flags [0, 1,
                    // 0, 1] the index is 3.
                    for (int i2 = 0; i2 < seriesDetailsFragment.epgEvents.size(); i2++) {
                        if (((CatchUpEpg) seriesDetailsFragment.epgEvents.get(i2)).getNow_playing() == 1) {
                            intExtra = i2;
                        }
                    }
                    // With no now-playing entry, the selection falls back to the first event,
                    // while the playing position set below stays -1.
                    if (intExtra == -1) {
                        seriesDetailsFragment.selectedEpgIndex = 0;
                    } else {
                        seriesDetailsFragment.selectedEpgIndex = intExtra;
                    }
                    EpgAdapter2 epgPlayerAdapter = seriesDetailsFragment.epgAdapter;
                    // Items are replaced and the whole data set is notified before selecting, so
                    // the grid position refers to the new list.
                    epgPlayerAdapter.items = seriesDetailsFragment.epgEvents;
                    ((AdapterRefresher) epgPlayerAdapter).notifyDataSetChanged();
                    seriesDetailsFragment.binding.epgGrid.setSelectedPosition(seriesDetailsFragment.selectedEpgIndex);
                    AdapterRefresher albumAdapter = seriesDetailsFragment.epgAdapter;
                    int i3 = seriesDetailsFragment.selectedEpgIndex;
                    albumAdapter.getClass();
                    albumAdapter.notifyItemChanged(i3);
                    EpgAdapter2 epgPlayerAdapter2 = seriesDetailsFragment.epgAdapter;
                    epgPlayerAdapter2.playingPosition = intExtra;
                    ((AdapterRefresher) epgPlayerAdapter2).notifyItemChanged(intExtra);
                } else {
                    seriesDetailsFragment.selectedPositions[0] = num;
                    seriesDetailsFragment.focusedList = 0;
                }
                seriesDetailsFragment.selectedChannelIndex = num;
                return;
            default:
                CatchUpEpg epg = (CatchUpEpg) obj;
                Integer num2 = (Integer) obj2;
                Boolean bool2 = (Boolean) obj3;
                CatchUpFragment watchHistoryFragment = this.fragment;
                watchHistoryFragment.getClass();
                // A false flag only records the grid position, marks the grid as focused and
                // refreshes the detail panel.
                if (!bool2.booleanValue()) {
                    watchHistoryFragment.selectedEpgIndex = num2;
                    watchHistoryFragment.selectedPositions[1] = num2;
                    watchHistoryFragment.focusedList = 1;
                    watchHistoryFragment.updateEpgDetails();
                    return;
                }
                // Only events whose has_archive equals 1 can be played; any other value shows a
                // toast instead.
                if (epg.getHas_archive() != 1) {
                    Toast.makeText(watchHistoryFragment.getContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent =new Intent(watchHistoryFragment.getContext(), CatchUpPlayerActivity.class);
                intent.putExtra("position", num2);
                intent.putExtra("stream_id", watchHistoryFragment.channel.getStream_id());
                // The player receives the chosen position, the channel's stream id and the entire
                // event list serialized to JSON with Gson.
                intent.putExtra("epg_model", new com.google.gson.Gson().toJson(watchHistoryFragment.epgEvents));
                watchHistoryFragment.startActivity(intent);

        }
    }
}
