/*
 * Routes a click on a list row to the code that owns that list, with one listener type shared by
 * many adapters. The kind given at construction picks a branch in onClick, which casts target and
 * item to the types that branch expects and passes the item and position on, mostly with a true
 * flag where FocusChangeHandler passes false to the same callbacks. Several branches first move
 * the adapter's selected index and rebind the old and new rows. The last two branches open series
 * details in a fragment, or for movies ask for a PIN, start a player or open movie info.
 */
package app.ui;

import ui.PlaylistCallback;
import app.callbacks.LockCallback;

import app.dialogs.ChannelActionHandler;
import app.dialogs.PinEntryFragment;
import app.dialogs.SelectionCallback;
import app.dialogs.SelectionCallback2;
import app.livetv.ImageListAdapter;
import app.media.FragmentTransactions;
import app.series.player.SeriesCallback;
import app.series.player.SeriesDetailFragment;
import app.series.player.SeriesDetailsFragment;
import app.vod.detail.MovieCreditCallback;
import app.vod.detail.MovieDetailFragment;

import app.listeners.SelectionListener;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obnefen.fourk.R;
import obnefen.fourk.models.BaseModel;
import obnefen.fourk.models.CastModel;
import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.models.CategoryModel;
import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.MovieCreditModel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.SeriesModel;
import obnefen.fourk.pages.movie.MovieCreditActivity;
import obnefen.fourk.pages.movie.MovieMobilePlayerActivity;
import obnefen.fourk.pages.movie.MoviePlayerActivity;

import obnefen.fourk.search.SearchResultListener;

import app.transitions.DialogTransitions;

import java.io.Serializable;

import app.lists.ChannelListAdapter;

import app.players.ResourceEntry;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CategoryAdapter;
import app.adapters.CategoryAdapter2;
import app.adapters.VodCategoryAdapter;
import app.adapters.EpgAdapter2;
import app.adapters.EpisodeAdapter;
import adapters.RowAdapterState;

import app.base.CategoryStore;

import app.data.AppSettings;

import app.config.AppConfig;

/**
 * All four fields are set once by a constructor; kind decides which adapter type target must be
 * and which model type item must be, and a mismatch fails with ClassCastException at click time,
 * not at construction.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter target;
    public final int position;
    public final Object item;

    /**
     * Takes position before item; the other constructor takes a Serializable item before position,
     * and both fill the same fields.
     */
    public ClickHandler(RecyclerView.Adapter target, int position, Object item, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object item = this.item;
        int position = this.position;
        RecyclerView.Adapter target = this.target;
        // Kinds 0 to 17 have their own branch; every other value, negatives included, falls to
        // default and is handled as a movie row.
        switch (this.kind) {
            // Playlist row: hands the position and row to the playlist's callback as a click.
            case 0:
                ((SelectionCallback2) ((PlaylistCallback) target).callback).onSelect(position, ((CategoryRow) item), true);
                break;
            // Same call as kind 0, then stores the row's key as selectedKey and calls
            // notifyDataSetChanged so every row is rebound against the new key.
            case 1:
                ((SelectionCallback2) ((PlaylistCallback) target).callback).onSelect(position, ((CategoryRow) item), true);
                ((PlaylistCallback) target).selectedKey = ((CategoryRow) item).key;
                target.notifyDataSetChanged();
                break;
            // Image row: this callback takes the position first and the click flag before the
            // model.
            case 2:
                ((ImageListAdapter) target).callback.onSelect(position, true, (BaseModel) item);
                break;
            case 3:
                ((SelectionCallback2) ((CategoryAdapter) target).callback).onSelect((CastModel) item, position, true);
                break;
            // Catch-up list: selectedPosition moves to the clicked row, then the old and new rows
            // are rebound so the highlight follows; -1 means nothing was selected, so no old row
            // is rebound. Example: previous 3, click on 5 rebinds rows 3 and 5, then the callback
            // gets item 5.
            case 4:
                ChannelListAdapter catchupList = (ChannelListAdapter) target;
                int previousCatchup = catchupList.selectedPosition;
                catchupList.selectedPosition = position;
                if (previousCatchup != -1) {
                    target.notifyItemChanged(previousCatchup);
                }

                target.notifyItemChanged(catchupList.selectedPosition);
                ((SelectionListener) catchupList.callback).onSelect((CatchupModel) item, position, true);
                break;
            case 5:
                ((SeriesCallback) ((EpisodeAdapter) target).callback).onSelect(((EpisodeModel) item), position,  true);
                break;
            case 6:
                ((SelectionCallback2) ((EpisodeAdapter) target).callback).onSelect(((EpisodeModel) item), position,  true);
                break;
            // Credit list: moves the selection and rebinds the old and new rows, then hands the
            // credit to onCreditClick on the callback's target rather than to the callback itself.
            case 7:
                ChannelListAdapter creditList = (ChannelListAdapter) target;
                int previousCredit = creditList.selectedPosition;
                creditList.selectedPosition = position;
                target.notifyItemChanged(previousCredit);
                target.notifyItemChanged(creditList.selectedPosition);
                MovieCreditCallback creditCallback = (MovieCreditCallback) creditList.callback;
                int creditState = MovieCreditActivity.DEFAULT_STATE;
                creditCallback.target.onCreditClick((MovieCreditModel) item);
                break;
            // Episode row through SelectionCallback: invoke takes the model and position with no
            // click flag.
            case 8:
                ((SelectionCallback) ((EpisodeAdapter) target).callback).invoke(((EpisodeModel) item), position);
                break;
            case 9:
                ((EpgAdapter2) target).callback.onSelect(((CatchUpEpg) item), position,   true);
                break;
            // Category list: selected moves to the clicked position and both rows are rebound, so
            // the highlight follows the click; the listener runs after both notifications.
            case 10:
                CategoryAdapter2 categoryAdapter = (CategoryAdapter2) target;
                int previousCategory = categoryAdapter.selected;
                categoryAdapter.selected = position;
                target.notifyItemChanged(previousCategory);
                target.notifyItemChanged(categoryAdapter.selected);
                categoryAdapter.callback.onSelect(((CategoryModel) item), position,   true);
                break;
            // Channel list: moves the selection like kind 10, then calls onChannelAction with true
            // for the click and false for the last flag.
            case 11:
                ChannelListAdapter channelList = (ChannelListAdapter) target;
                int previousChannel = channelList.selectedPosition;
                channelList.selectedPosition = position;
                target.notifyItemChanged(previousChannel);
                target.notifyItemChanged(channelList.selectedPosition);
                ((ChannelActionHandler) channelList.callback).onChannelAction((EPGChannel) item, position, true, false);
                break;
            // Search results: kinds 12, 13 and 15 cast the same adapter's callback to
            // SearchResultListener and pass a channel, a series or a movie respectively.
            case 12:
                ((SearchResultListener) ((CategoryAdapter) target).callback).onSelect((EPGChannel) item, position,  true);
                break;
            case 13:
                ((SearchResultListener) ((CategoryAdapter) target).callback).onSelect((SeriesModel) item, position,   true);
                break;
            // VOD category list: same selection move and listener call as kind 10, on a
            // VodCategoryAdapter.
            case 14:
                VodCategoryAdapter rowCategoryAdapter = (VodCategoryAdapter) target;
                int previousRowCategory = rowCategoryAdapter.selected;
                rowCategoryAdapter.selected = position;
                target.notifyItemChanged(previousRowCategory);
                target.notifyItemChanged(rowCategoryAdapter.selected);
                rowCategoryAdapter.callback.onSelect((CategoryModel) item, position,  true);
                break;
            case 15:
                ((SearchResultListener) ((CategoryAdapter) target).callback).onSelect(((MovieModel) item), position,  true);
                break;
            // Season list: same -1 guarded selection move as kind 4, then the season goes to the
            // SeriesCallback.
            case 16:
                ChannelListAdapter seasonList = (ChannelListAdapter) target;
                int previousSeason = seasonList.selectedPosition;
                seasonList.selectedPosition = position;
                if (previousSeason != -1) {
                    target.notifyItemChanged(previousSeason);
                }

                target.notifyItemChanged(seasonList.selectedPosition);
                ((SeriesCallback) seasonList.callback).onSelect((Season) item, position, true);
                break;
            // Series grid: the row adapter's selection moves to position, then the fragment behind
            // its click listener opens details for the clicked series.
            case 17:
                int previousSeries = ((RowAdapterState) target).selectedPosition;
                ((RowAdapterState) target).selectedPosition = position;
                target.notifyItemChanged(previousSeries);
                target.notifyItemChanged(position);
                SeriesDetailFragment seriesFragment = (SeriesDetailFragment) ((RowAdapterState) target).clickListener.target;
                SeriesModel series = (SeriesModel) item;
                // For M3U settings the category label is the series' own category name; otherwise
                // it is looked up from the category id through AppConfig.
                SeriesDetailsFragment details = SeriesDetailsFragment.newInstance(series.getName(), series.getSeries_id(), seriesFragment.settings.isM3u() ? series.getCategory_name() : AppConfig.resolveSeriesCategory(series.getCategory_id()), seriesFragment.activity);
                FragmentManager seriesManager = seriesFragment.getParentFragmentManager();
                // The details fragment opens in R.id.detailFragment through the manager returned
                // by getParentFragmentManager().
                FragmentTransaction seriesTransaction = seriesManager.beginTransaction();
                seriesTransaction.replace(R.id.detailFragment, details, null);
                // Adding the replace to the back stack lets Back pop the details fragment and
                // restore the previous one.
                seriesTransaction.addToBackStack(null);
                seriesTransaction.commit();
                // Both lists switch to FOCUS_BEFORE_DESCENDANTS, so each list view is offered
                // focus before any of its rows.
                seriesFragment.binding.recyclerViewEpisode.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                seriesFragment.binding.recyclerViewCategory.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                break;
            // Movie grid, for kind 18 and any other value without a branch: moves the row
            // selection like kind 17, then either gates the movie behind a PIN, plays it, or opens
            // its info page.
            default:
                int previousMovie = ((RowAdapterState) target).selectedPosition;
                ((RowAdapterState) target).selectedPosition = position;
                target.notifyItemChanged(previousMovie);
                target.notifyItemChanged(((RowAdapterState) target).selectedPosition);
                MovieDetailFragment movieFragment = (MovieDetailFragment) ((RowAdapterState) target).clickListener.target;
                MovieModel movie = (MovieModel) item;
                // The PIN check runs only while selectedCategory is at most 1; higher categories
                // go straight to the play-or-info step.
                if (movieFragment.selectedCategory <= 1) {
                    // A missing category name counts as empty; providers that check the id do
                    // not use it.
                    String categoryName = movie.getCategory_name() == null ? "" : movie.getCategory_name().toLowerCase();
                    String categoryId = movie.getCategory_id();
                    // Adult categories ask for the parental PIN first
                    if ((movieFragment.settings.isM3u() ? categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult") : CategoryStore.adultCategoryIds.contains(categoryId))) {
                        FragmentManager lockManager = movieFragment.getChildFragmentManager();
                        FragmentTransaction lockTransaction = FragmentTransactions.beginForFragment(lockManager, lockManager);


                        // If a dialog tagged fragment_lock is already attached, it is passed to
                        // DialogTransitions.removeExisting with the transaction begun above, and
                        // the click ends without opening another PIN dialog.
                        Fragment existing = lockManager.findFragmentByTag("fragment_lock");
                        if (existing != null) {
                            DialogTransitions.removeExisting(lockTransaction, existing, null, false);
                            return;
                        }
                        // A new PIN dialog gets the stored PIN, and its LockCallback keeps the
                        // fragment, position and movie; the click returns here, so this path
                        // starts no playback.
                        PinEntryFragment lockDialog = PinEntryFragment.newInstance(movieFragment.settings.getPin());
                        lockDialog.callback = new LockCallback(movieFragment, position, movie);
                        lockDialog.show(lockManager, "fragment_lock");
                        return;
                    }
                }


                String playUrl = "";
                // Only the category whose id equals resume_id, ignoring case, plays the movie
                // directly; any other category opens the movie info page instead.
                if (((CategoryModel) movieFragment.categories.get(movieFragment.selectedCategory)).getId().equalsIgnoreCase("resume_id")) {
                    int playerType = movieFragment.settings.getExternalPlayer();
                    // M3U entries carry their own URL; other accounts build one from server URL,
                    // username, password, stream id and extension.
                    if (movieFragment.settings.isM3u()) {
                        playUrl =  movie.getUrl();
                    }  else {
                        playUrl = AppSettings.buildStreamUrl(movieFragment.settings.getServerUrl(), movieFragment.settings.getUsername(), movieFragment.settings.getPassword(),  movie.getStream_id(),  movie.getExtension());
                    }

                    // 0: built-in player, 1: VLC, 2: other external player
                    switch (playerType) {
                        // Any player type other than 0, 1 or 2 matches no case, so the click then
                        // does nothing. The built-in player does not use playUrl and gets the
                        // stream id and names as extras; TV devices get MoviePlayerActivity,
                        // others the mobile player.
                        case 0:
                            Intent playerIntent;
                            if (AppSettings.isTv(movieFragment.getContext())) {
                                playerIntent = new Intent(movieFragment.getContext(), MoviePlayerActivity.class);
                            } else {
                                playerIntent = new Intent(movieFragment.getContext(), MovieMobilePlayerActivity.class);
                            }

                            playerIntent.putExtra("name",  movie.getName());
                            playerIntent.putExtra("stream_id",  movie.getStream_id());
                            playerIntent.putExtra("description", "");
                            // The category label is resolved as for series: from the name for M3U,
                            // from the id otherwise.
                            playerIntent.putExtra("category_name", movieFragment.settings.isM3u() ?  movie.getCategory_name() : AppConfig.resolveMovieCategory( movie.getCategory_id()));
                            movieFragment.startActivity(playerIntent);
                            break;
                        case 1:
                            // VLC is started only when AppConfig.findVlc returns a non-null
                            // result; otherwise showExternalPlayerDialog is called with 1.
                            if (AppConfig.findVlc(movieFragment.getContext()) != null) {
                                String title =  movie.getName();


                                Uri vlcUri = Uri.parse(playUrl);

                                Intent vlcIntent = new Intent("android.intent.action.VIEW");

                                vlcIntent.setPackage("org.videolan.vlc");
                                // setDataAndTypeAndNormalize lowercases the URI scheme and MIME
                                // type before setting them; the explicit component sends the
                                // intent to VLC's video player activity.
                                vlcIntent.setDataAndTypeAndNormalize(vlcUri, "video/*");
                                vlcIntent.putExtra("title", title);
                                vlcIntent.putExtra("from_start", true);
                                vlcIntent.putExtra("position", 90000L);
                                vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                                movieFragment.startActivity(vlcIntent);
                                break;
                            } else {
                                movieFragment.showExternalPlayerDialog(1);
                                break;
                            }
                        case 2:

                            // The stored player's package and class name address the intent
                            // explicitly, and the stream is typed as an HLS playlist,
                            // application/x-mpegURL.
                            ResourceEntry externalPlayer = AppConfig.findExternalPlayer(movieFragment.getContext());
                            if (externalPlayer != null) {
                                String player = externalPlayer.packageName;
                                String clazz = externalPlayer.className;

                                try {
                                    Uri externalUri = Uri.parse(playUrl);
                                    Intent externalIntent = new Intent("android.intent.action.VIEW");
                                    externalIntent.setPackage(player);
                                    externalIntent.setClassName(player, clazz);
                                    externalIntent.setDataAndType(externalUri, "application/x-mpegURL");
                                    // A missing target activity offers the install dialog, as
                                    // a missing player does.
                                    movieFragment.startActivity(externalIntent);
                                } catch (ActivityNotFoundException e) {movieFragment.showExternalPlayerDialog(2);}
                            } else {
                                movieFragment.showExternalPlayerDialog(2);
                            }
                    }
                } else {
                    // Non-resume categories open the info page for the clicked movie, whatever the
                    // player setting.
                    MovieDetailFragment.openMovieInfo(movieFragment, movie);
                }
                break;
        }

    }

    /**
     * Fills the same fields as the first constructor, for items that are Serializable.
     */
    public ClickHandler(RecyclerView.Adapter target, Serializable item, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.position = position;
    }

}
