/*
 * Turns selection and focus events from the catch-up screen's three lists into changes to the
 * owning fragment's shared state. Mode 0 serves the category list, mode 1 the time-slot list and
 * any other mode the program list. In each case item is the row's model, arg1 its position, and
 * arg2 is true for a selection and false for a plain focus change. Selecting a category reloads
 * the channels, selecting a time slot fills the program list, and selecting a program starts
 * playback. Focus changes record the row in focusPositions, set focusedColumn and decide whether
 * left navigation is allowed.
 */
package app.channels;

import app.listeners.SelectionListener;

import android.content.Intent;
import android.widget.Toast;

import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.pages.catchup.CatchUpPlayerActivity;

import java.util.List;

import app.adapters.EpgAdapter2;

import app.base.CategoryStore;

import app.data.ChannelRepository;

// Adapter selection callbacks
public final class SelectionCallback implements SelectionListener {

    public final int mode;
    public final CatchUpFragment owner;

    public SelectionCallback(CatchUpFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onSelect(Object item, Object arg1, Object arg2) {
        switch (this.mode) {
            case 0: {
                CategoryModel categoryModel = (CategoryModel) item;
                Integer categoryPosition = (Integer) arg1;
                Boolean isCategorySelected = (Boolean) arg2;

                CatchUpFragment fragment = owner;
                if (isCategorySelected) {
                    List channels;
                    // Selecting the category already shown does nothing, so its list and scroll
                    // position stay as they are.
                    if (fragment.selectedCategory == categoryPosition) return;
                    // Locked categories and the lock_id category are not opened directly; showLock
                    // asks for the PIN first. An empty lock_id category skips the PIN, records the
                    // position and only shows a toast, leaving the channel list unchanged.
                    if (CategoryStore.lockedLiveCategories.contains(categoryModel.getId()) ||
                            categoryModel.getId().equalsIgnoreCase("lock_id")) {
                        if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (!fragment.settings.getLockedChannels().isEmpty()) {
                                fragment.showLock(categoryPosition);
                            } else {
                                fragment.selectedCategory = categoryPosition;
                                Toast.makeText(fragment.getContext(), fragment.labels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            fragment.showLock(categoryPosition);
                        }
                    } else {
                        fragment.selectedCategory = categoryPosition;
                        // Positions outside the window of custom groups are ordinary categories.
                        // For example, with customGroupOffset 5 and 2 saved groups, positions 5
                        // and 6 are groups and every other position goes through loadChannels.
                        if (fragment.selectedCategory <= MyApp.customGroupOffset - 1 ||
                                fragment.selectedCategory >= MyApp.customGroupOffset + fragment.settings.getCategoryGroups().size()) {
                            fragment.loadChannels();
                            fragment.channelAdapter.setItems(-1, fragment.channels);
                            fragment.binding.channelList.setSelectedPosition(0);
                        } else if (!fragment.settings.getCategoryGroups().isEmpty()) {
                            // The position minus the offset indexes the group list, so position 6
                            // above reads group 1. That group's categories are then searched with
                            // an empty query to build the channel list.
                            String groupName = (String) fragment.settings.getCategoryGroups().get(fragment.selectedCategory - MyApp.customGroupOffset);
                            channels = fragment.settings.getGroupCategories(groupName);
                            fragment.channels = ChannelRepository.getInstance(fragment.getContext()).searchInCategories("", channels);
                            fragment.channelAdapter.setItems(-1, fragment.channels);
                            fragment.binding.channelList.setSelectedPosition(0);
                        }
                    }
                } else {
                    // Focusing a category only records it. Among the columns handled here, only
                    // column 0 allows leaving to the left.
                    fragment.focusPositions[0] = categoryPosition;
                    fragment.focusedColumn = 0;
                    fragment.activity.leftNavAllowed = true;
                }
            }
            break;

            case 1: {
                CatchupModel timeSlotModel = (CatchupModel) item;
                Integer timeSlotPosition = (Integer) arg1;
                Boolean isTimeSlotSelected = (Boolean) arg2;

                CatchUpFragment fragment = owner;
                if (isTimeSlotSelected) {
                    fragment.epgs = timeSlotModel.getEpgEvents();
                    // The loop runs to the end, so if several events are marked as now playing,
                    // the last one wins. If none is marked, the first event is selected and
                    // playingPosition stays -1.
                    int nowPlayingIndex = -1;
                    for (int i = 0; i < fragment.epgs.size(); i++) {
                        if (((CatchUpEpg) fragment.epgs.get(i)).getNow_playing() == 1) {
                            nowPlayingIndex = i;
                        }
                    }
                    if (nowPlayingIndex == -1) {
                        fragment.selectedProgram = 0;
                    } else {
                        fragment.selectedProgram = nowPlayingIndex;
                    }

                    EpgAdapter2 epgAdapter = fragment.timeSlotAdapter;
                    // The new events replace the adapter items before the selected row is scrolled
                    // to and redrawn, so the selection points into the new list.
                    epgAdapter.items = fragment.epgs;
                    epgAdapter.notifyDataSetChanged();

                    fragment.binding.timeSlotList.setSelectedPosition(fragment.selectedProgram);
                    EpgAdapter2 epgAdapter3 = fragment.timeSlotAdapter;
                    epgAdapter3.notifyItemChanged(fragment.selectedProgram);

                    EpgAdapter2 epgAdapter4 = fragment.timeSlotAdapter;
                    epgAdapter4.playingPosition = nowPlayingIndex;
                    epgAdapter4.notifyItemChanged(nowPlayingIndex);
                } else {
                    fragment.focusPositions[3] = timeSlotPosition;
                    fragment.focusedColumn = 3;
                    fragment.activity.leftNavAllowed = false;
                }
                // The slot position is stored for both a selection and a focus change.
                fragment.selectedTimeSlot = timeSlotPosition;
            }
            break;

            default: {
                CatchUpEpg epg = (CatchUpEpg) item;
                Integer programPosition = (Integer) arg1;
                Boolean isProgramSelected = (Boolean) arg2;

                CatchUpFragment fragment = owner;
                if (isProgramSelected) {
                    // Only programs with has_archive equal to 1 can be played. The player receives
                    // the program's position, the stream id of the selected channel and the whole
                    // event list serialized as JSON with Gson.
                    if (epg.getHas_archive() == 1) {
                        Intent intent = new Intent(fragment.getContext(), CatchUpPlayerActivity.class);
                        intent.putExtra("position", programPosition);
                        intent.putExtra("stream_id", ((EPGChannel) fragment.channels.get(fragment.selectedChannel)).getStream_id());
                        intent.putExtra("epg_model", new com.google.gson.Gson().toJson(fragment.epgs));
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(fragment.getContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Focus alone makes the row the selected program and shows its details.
                    fragment.selectedProgram = programPosition;
                    fragment.focusPositions[2] = programPosition;
                    fragment.focusedColumn = 2;
                    fragment.activity.leftNavAllowed = false;
                    fragment.showProgramDetails();
                }
            }
            break;
        }
    }
}
