/*
 * Reacts to a list row gaining or losing focus, with one listener type shared by many adapters.
 * The kind picks a branch in onFocusChange; most branches restyle the row by scale, background or
 * the label's selected state, and report the item only on gaining focus, to the same adapter
 * callbacks ClickHandler calls, with false where a click passes true. Which of item and value
 * holds the view holder and which the model differs by kind, so each branch casts them its own
 * way.
 */
package app.ui;

import ui.PlaylistCallback;
import app.dialogs.ChannelActionHandler;
import app.dialogs.SelectionCallback2;
import app.livetv.ImageListAdapter;
import app.livetv.ItemHolder;
import app.series.player.SeriesCallback;

import app.listeners.SelectionListener;

import android.view.View;

import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.CastModel;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.SeriesModel;

import obnefen.fourk.search.SearchResultListener;

import java.io.Serializable;

import app.lists.ChannelListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CastViewHolder;
import adapters.CategoryAdapter;
import app.adapters.CategoryAdapter2;
import app.adapters.VodCategoryAdapter;
import app.adapters.CatchUpViewHolder;
import app.adapters.CategoryViewHolder;
import app.adapters.ChannelRowViewHolder;
import app.adapters.EpgAdapter2;
import app.adapters.EpgRowViewHolder;
import app.adapters.EpisodeAdapter;
import app.adapters.EpisodeItemHolder;
import app.adapters.EpisodeViewHolder;
import app.adapters.MovieRowViewHolder;
import app.adapters.SeasonViewHolder;
import app.adapters.SeriesRowViewHolder;

/**
 * Fields are fixed at construction; a kind paired with the wrong owner, holder or model type fails
 * with ClassCastException when focus changes.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int index;
    public final Object item;
    public final Object value;

    /**
     * Always kind 1, for image rows: item is the holder and value the model.
     */
    public FocusChangeHandler(ImageListAdapter owner, int index, ItemHolder item, BaseModel value) {
        this.kind = 1;
        this.owner = owner;
        this.index = index;
        this.item = item;
        this.value = value;
    }

    /**
     * The holder argument is stored in item; the argument order is owner, holder, value, position,
     * kind.
     */
    public FocusChangeHandler(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, Serializable value, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = holder;
        this.value = value;
        this.index = position;
    }

    /**
     * General form: item and value are stored as given, and the branch for kind decides which one
     * is the holder.
     */
    public FocusChangeHandler(RecyclerView.Adapter owner, Object item, int index, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Object item = this.item;
        Object value = this.value;
        int position = this.index;
        RecyclerView.Adapter owner = this.owner;
        // Kinds 0 to 11 have their own branch; any other value falls to default and is handled as
        // a season row.
        switch (this.kind) {
            // Playlist: the adapter is told of every change, but the row goes to the callback only
            // when it gains focus.
            case 0:
                PlaylistItem playlistItem = (PlaylistItem) item;
                PlaylistCallback playlist = (PlaylistCallback) owner;
                playlist.onFocusChanged(hasFocus, playlistItem);
                if (hasFocus) {
                    ((SelectionCallback2) playlist.callback).onSelect(position, (CategoryRow) value, false);
                }
                break;
            // Both listeners get a flag that is true only when focus is gained at the start:
            // onClickListener checks this row's index, onFocusListener the adapter's own position
            // field. Example: row 0 gaining focus passes true to onClickListener, row 2 passes
            // false.
            case 1:
                ImageListAdapter imageAdapter = (ImageListAdapter) owner;

                boolean isFirst = (hasFocus && position == 0);
                imageAdapter.onClickListener.invoke(isFirst);
                imageAdapter.onFocusListener.invoke(hasFocus && imageAdapter.position == 0);
                View imageView = ((ItemHolder) item).itemView;
                // Focused rows draw at full size and unfocused ones at 95%, so the focused row
                // stands out.
                if (hasFocus) {
                    imageView.setScaleX(1.0f);
                    imageView.setScaleY(1.0f);
                    imageAdapter.callback.onSelect(position, false, (BaseModel) value);
                } else {
                    imageView.setScaleX(0.95f);
                    imageView.setScaleY(0.95f);
                }
                break;
            // Cast card: here item is the model and value the holder; gaining focus restores full
            // size and swaps the background, losing it shrinks the card to 90%.
            case 2:
                CastViewHolder castHolder = (CastViewHolder) value;
                CategoryAdapter castAdapter = (CategoryAdapter) owner;
                View card;
                if (hasFocus) {
                    ((SelectionCallback2) castAdapter.callback).onSelect((CastModel) item, position, false);
                    card = castHolder.card;
                    card.setScaleX(1.0f);
                    card = castHolder.card;
                    card.setScaleY(1.0f);
                    card = castHolder.card;
                    card.setBackgroundResource(2131230889);
                } else {
                    card = castHolder.card;
                    card.setScaleX(0.9f);
                    card = castHolder.card;
                    card.setScaleY(0.9f);
                    card = castHolder.card;
                    card.setBackgroundResource(2131100555);
                }
                break;
            // Episode row: item is the model and value the holder; the frame background and the
            // label's selected state follow focus.
            case 3:
                EpisodeViewHolder episodeHolder = (EpisodeViewHolder) value;
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) owner;
                if (hasFocus) {
                    ((SeriesCallback) episodeAdapter.callback).onSelect(((EpisodeModel) item), position, false);
                    episodeHolder.frame.setBackgroundResource(2131231283);
                    episodeHolder.label.setSelected(true);
                } else {
                    episodeHolder.frame.setBackgroundResource(2131231280);
                    episodeHolder.label.setSelected(false);
                }
                break;
            // Same as kind 3 but through SelectionCallback2, restyling the whole row view instead
            // of a frame.
            case 4:
                EpisodeItemHolder episodeItem = (EpisodeItemHolder) value;
                EpisodeAdapter episodeItemAdapter = (EpisodeAdapter) owner;
                View episodeView = episodeItem.itemView;
                if (hasFocus) {
                    ((SelectionCallback2) episodeItemAdapter.callback).onSelect(((EpisodeModel) item), position, false);
                    episodeView.setBackgroundResource(2131231283);
                } else {
                    episodeView.setBackgroundResource(2131231280);
                }
                break;
            // Catch-up row: only the label's selected state changes; the callback runs on gain.
            case 5:
                CatchUpViewHolder catchUpHolder = (CatchUpViewHolder) value;
                EpgAdapter2 catchUpAdapter = (EpgAdapter2) owner;
                if (hasFocus) {
                    catchUpAdapter.callback.onSelect(((CatchUpEpg) item), position, false);
                    catchUpHolder.label.setSelected(true);
                } else {
                    catchUpHolder.label.setSelected(false);
                }
                break;
            // Category row: item is the holder and value the model, the reverse of kinds 2 to 5.
            case 6:
                CategoryAdapter2 categoryAdapter = (CategoryAdapter2) owner;
                CategoryViewHolder categoryHolder = (CategoryViewHolder) item;
                View categoryView = categoryHolder.itemView;
                if (hasFocus) {
                    CategoryModel category = (CategoryModel) value;
                    SelectionListener categoryListener = categoryAdapter.callback;
                    categoryHolder.label.setSelected(true);
                    categoryListener.onSelect(category, position, false);
                    categoryView.setBackgroundResource(2131231171);
                } else {
                    categoryView.setBackgroundResource(android.R.color.transparent);
                    categoryHolder.label.setSelected(false);
                }
                break;
            // Channel row: onChannelAction gets false for both flags, where a click passes true
            // then false.
            case 7:
                ChannelListAdapter channelList = (ChannelListAdapter) owner;
                ChannelRowViewHolder channelHolder = (ChannelRowViewHolder) item;
                View channelView = channelHolder.itemView;
                if (hasFocus) {
                    channelView.setBackgroundResource(2131231171);
                    ((ChannelActionHandler) channelList.callback).onChannelAction(((EPGChannel) value), position, false, false);
                    channelHolder.label.setSelected(true);
                } else {
                    channelView.setBackgroundResource(android.R.color.transparent);
                    channelHolder.label.setSelected(false);
                }
                break;
            // Kinds 8, 9 and 11 are search results and share ClickHandler's SearchResultListener;
            // all three scale between 1.0 and 0.95 with focus.
            case 8:
                CategoryAdapter epgAdapter = (CategoryAdapter) owner;
                EpgRowViewHolder epgHolder = (EpgRowViewHolder) item;
                View epgView = epgHolder.itemView;
                if (hasFocus) {
                    epgView.setScaleX(1.0f);
                    epgView.setScaleY(1.0f);
                    epgHolder.label.setSelected(true);
                    ((SearchResultListener) epgAdapter.callback).onSelect((EPGChannel) value, position, false);
                } else {
                    epgView.setScaleX(0.95f);
                    epgView.setScaleY(0.95f);
                    epgHolder.label.setSelected(false);
                    epgView.setBackgroundResource(2131231285);
                }
                break;
            // Series result: card background and label follow focus before the series is reported.
            case 9:
                CategoryAdapter seriesAdapter = (CategoryAdapter) owner;
                SeriesRowViewHolder seriesHolder = (SeriesRowViewHolder) item;
                if (hasFocus) {
                    seriesHolder.card.setScaleX(1.0f);
                    seriesHolder.card.setScaleY(1.0f);
                    seriesHolder.label.setSelected(true);
                    seriesHolder.card.setBackgroundResource(2131231283);
                    ((SearchResultListener) seriesAdapter.callback).onSelect(((SeriesModel) value), position, false);
                } else {
                    seriesHolder.card.setScaleX(0.95f);
                    seriesHolder.card.setScaleY(0.95f);
                    seriesHolder.label.setSelected(false);
                    seriesHolder.card.setBackgroundResource(2131231280);
                }
                break;
            // VOD category row: item is the model and value the holder, the reverse of kind 6, and
            // only the background changes.
            case 10:
                VodCategoryAdapter rowCategoryAdapter = (VodCategoryAdapter) owner;
                View rowCategoryView = ((CategoryViewHolder) value).itemView;
                if (hasFocus) {
                    SelectionListener rowCategoryListener = rowCategoryAdapter.callback;
                    rowCategoryListener.onSelect(((CategoryModel) item), position, false);
                    rowCategoryView.setBackgroundResource(2131231171);
                } else {
                    rowCategoryView.setBackgroundResource(android.R.color.transparent);
                }
                break;
            // Movie result: same styling as kind 9, reporting a MovieModel instead.
            case 11:
                CategoryAdapter movieAdapter = (CategoryAdapter) owner;
                MovieRowViewHolder movieHolder = (MovieRowViewHolder) item;
                if (hasFocus) {
                    movieHolder.card.setScaleX(1.0f);
                    movieHolder.card.setScaleY(1.0f);
                    movieHolder.label.setSelected(true);
                    movieHolder.card.setBackgroundResource(2131231283);
                    ((SearchResultListener) movieAdapter.callback).onSelect(((MovieModel) value), position, false);
                } else {
                    movieHolder.card.setScaleX(0.95f);
                    movieHolder.card.setScaleY(0.95f);
                    movieHolder.label.setSelected(false);
                    movieHolder.card.setBackgroundResource(2131231280);
                }
                break;
            // Season row: the background follows focus, and gaining focus also reports the season
            // to the SeriesCallback.
            default:
                RecyclerView.ViewHolder seasonHolder = (SeasonViewHolder) item;
                ChannelListAdapter seasonList = (ChannelListAdapter) owner;
                View seasonView = seasonHolder.itemView;
                if (hasFocus) {
                    seasonView.setBackgroundResource(2131100560);
                } else {
                    seasonView.setBackgroundResource(2131100555);
                }
                if (hasFocus) {
                    ((SeriesCallback) seasonList.callback).onSelect(((Season) value), position, false);
                }
                break;
        }
    }
}
