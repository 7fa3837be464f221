/*
 * Handles selection events from lists in several dialogs through one TwoArgFunction. kind picks
 * the dialog type, target is that dialog, and most kinds take an Integer index and a Boolean flag.
 * Some kinds close the dialog and notify a listener, while others only update fields the dialog
 * reads later. The default kind instead treats target as a char array and returns an IntRange or
 * null.
 */
package app.dialogs;

import android.graphics.Color;

import app.functions.TwoArgFunction;
import app.ranges.IntRange;
import app.series.player.SeriesMobileControlListener;
import app.text.StringSearch;
import obnefen.fourk.pages.series.SeriesMobilePlayerActivity;

import java.util.Collections;

public final class SelectionCallback implements TwoArgFunction {
    public final int kind;
    public final Object target;

    public SelectionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object t, Object t2) {
        IntRange range;

        switch (kind) {
            case 0:
                Integer resolutionIndex = (Integer) t;
                Boolean selected = (Boolean) t2;
                ResolutionFragment fragment = (ResolutionFragment) target;
                // Only a true flag counts as a pick. The dialog closes before the index is stored
                // and passed to listener.
                if (selected) {
                    fragment.dismiss();
                    fragment.selectedIndex = resolutionIndex;
                    fragment.listener.onSelected(fragment.selectedIndex);
                }
                return null;

            case 1:
                Integer genreIndex = (Integer) t;
                Boolean isChecked_1 = (Boolean) t2;
                GenreDialog genreDialog = (GenreDialog) target;
                // A true flag removes the genre and a false one adds it. The contains checks
                // prevent duplicates, and removeAll drops every copy.
                if (isChecked_1) {
                    if (genreDialog.selectedGenres.contains(genreDialog.genres[genreIndex])) {
                        genreDialog.selectedGenres.removeAll(Collections.singletonList(genreDialog.genres[genreIndex]));
                    }
                } else if (!genreDialog.selectedGenres.contains(genreDialog.genres[genreIndex])) {
                    genreDialog.selectedGenres.add(genreDialog.genres[genreIndex]);
                }
                return null;

            case 2:
                // Only the second argument is read, as the new episode position; the first is
                // ignored.
                Integer episodePosition = (Integer) t2;
                MoreEpisodesFragment context = (MoreEpisodesFragment) target;
                SeriesMobileControlListener mobileHolder = context.playerState;
                int newIndex = episodePosition;
                {
                    SeriesMobilePlayerActivity activity = mobileHolder.activity;
                    activity.dialog.dismiss();
                    // The dialog always closes, but the episode list is refreshed and playback
                    // restarted only when the position differs from the current one.
                    if (activity.episodeIndex != newIndex) {
                        activity.episodeIndex = newIndex;
                        activity.refreshEpisodes();
                        activity.playEpisode(activity.episodeIndex);
                    }
                }

                return null;

            case 3:
                Integer messageIndex = (Integer) t;
                Boolean isChecked = (Boolean) t2;
                MessageListFragment fragment1 = (MessageListFragment) target;

                // Only a true flag records the index; a false one leaves the previous selection in
                // place.
                if (isChecked) {
                    fragment1.selectedIndex = messageIndex;
                }
                return null;

            case 4:
                Integer categoryIndex = (Integer) t;
                Boolean isChecked2 = (Boolean) t2;
                CategoryVisibilityFragment fragment2 = (CategoryVisibilityFragment) target;
                if (isChecked2) {
                    // A true flag hides the category by adding its id once; a false one removes
                    // every copy of the id.
                    if (!fragment2.hiddenIds.contains(fragment2.categoryIds[categoryIndex])) {
                        fragment2.hiddenIds.add(fragment2.categoryIds[categoryIndex]);
                    }
                } else if (fragment2.hiddenIds.contains(fragment2.categoryIds[categoryIndex])) {
                    fragment2.hiddenIds.removeAll(Collections.singletonList(fragment2.categoryIds[categoryIndex]));
                }
                return null;

            case 5:
                Integer languageIndex = (Integer) t;
                Boolean isChecked_4 = (Boolean) t2;
                LanguageListFragment languageListFragment = (LanguageListFragment) target;
                if (isChecked_4) {
                    languageListFragment.selectedIndex = languageIndex;
                }
                return null;

            case 6:
                Integer itemIndex = (Integer) t;
                Boolean isChecked_5 = (Boolean) t2;
                ListDialogFragment fragment3 = (ListDialogFragment) target;
                if (isChecked_5) {
                    fragment3.selectedIndex = itemIndex;
                }
                return null;

            case 7:
                Integer colorIndex = (Integer) t;
                Boolean isChecked_6 = (Boolean) t2;
                ColorPickerFragment fragment5 = (ColorPickerFragment) target;
                if (isChecked_6) {
                    fragment5.selectedIndex = colorIndex;
                    // A true flag records the index and previews it, as a text color from
                    // colorValues or as a background from backgroundValues; Color.parseColor
                    // throws for strings it cannot parse. A false flag only stores pendingIndex.
                    if (fragment5.isTextColor) {
                        fragment5.previewView.setTextColor(Color.parseColor(fragment5.colorValues[colorIndex]));
                        return null;
                    }
                    fragment5.previewView.setBackgroundColor(Color.parseColor(fragment5.backgroundValues[colorIndex]));
                    return null;
                }
                fragment5.pendingIndex = colorIndex;

                return null;

            case 8:
                Integer trackIndex = (Integer) t;
                Boolean isChecked_7 = (Boolean) t2;
                TrackSelectFragment fragment6 = (TrackSelectFragment) target;
                // Same flow as kind 0, here for track choices.
                if (isChecked_7) {
                    fragment6.dismiss();
                    fragment6.selectedIndex = trackIndex;
                    fragment6.listener.onSelected(fragment6.selectedIndex);
                }
                return null;

            default:
                CharSequence charSequence = (CharSequence) t;
                int startIndex = (Integer) t2;
                // Looks for any of the target characters from startIndex. A negative result means
                // none was found and null is returned; otherwise a hit at 4, for example, yields
                // IntRange(4, 1).
                int idx = StringSearch.indexOfAny(charSequence, (char[]) target, startIndex, false);
                if (idx < 0) {
                    range = null;
                } else {
                    range = new IntRange(idx, 1);
                }
                return range;
        }
    }
}
