/*
 * Dialog with a horizontal strip of episodes for the series player. The opener sets episodes,
 * selectedPosition, scrollPosition and playerState. onCreateView passes them to an EpisodeAdapter
 * with a SelectionCallback of kind 2, scrolls to scrollPosition and focuses the list. The close
 * button and the "see all" text use TouchFeedbackListener kinds 0 and 1, which recolour them while
 * pressed. On release, close dismisses the dialog; see all releases the player, finishes the
 * player activity and dismisses.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpisodeAdapter;
import app.data.AppSettings;
import app.series.player.SeriesMobileControlListener;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

import java.util.List;

public class MoreEpisodesFragment extends DialogFragment {
    public EpisodeAdapter episodeAdapter;
    public List episodes;
    public RecyclerView episodesList;
    public TextView moreEpisodesText;
    /**
     * Its activity is the one "see all" releases and finishes, so it must be set before that tap.
     */
    public SeriesMobileControlListener playerState;
    public ImageButton closeButton;
    public TextView seeAllText;

    public WordModels words = new WordModels();
    /**
     * Row scrolled into view on open, also given to the adapter as currentPosition.
     */
    public int scrollPosition;
    /**
     * Passed to the adapter as its selectedPosition.
     */
    public int selectedPosition;

    @Override // androidx.fragment.app.DialogFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_more_episodes, viewGroup, false);
        // Uses getContext() here, unlike the list dialogs, which read a context field.
        this.words = AppSettings.getWords(getContext());
        this.moreEpisodesText = (TextView) inflate.findViewById(R.id.more_episodes_text);
        this.seeAllText = (TextView) inflate.findViewById(R.id.see_all_text);
        this.closeButton = (ImageButton) inflate.findViewById(R.id.close_more_episode_btn);
        this.episodesList = (RecyclerView) inflate.findViewById(R.id.episode_list);
        this.moreEpisodesText.setText(this.words.getStr_more_episodes());
        this.seeAllText.setText(this.words.getSee_all());
        this.closeButton.setOnTouchListener(new TouchFeedbackListener(0, this));
        this.seeAllText.setOnTouchListener(new TouchFeedbackListener(1, this));
        Context context = getContext();
        SelectionCallback selectionCallback = new SelectionCallback(2, this);
        // The adapter's fields are filled before setAdapter, so the first layout already has the
        // items and positions.
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(2);
        episodeAdapter.context = context;
        episodeAdapter.items = this.episodes;
        episodeAdapter.selectedPosition = this.selectedPosition;
        episodeAdapter.currentPosition = this.scrollPosition;
        episodeAdapter.callback = selectionCallback;
        this.episodeAdapter = episodeAdapter;
        // The horizontal layout makes the episodes a single scrolling row.
        this.episodesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.episodesList.setAdapter(this.episodeAdapter);
        this.episodesList.scrollToPosition(this.scrollPosition);
        this.episodesList.requestFocus();
        // Key events go to KeyEventHandler kind 1.
        getDialog().setOnKeyListener(new KeyEventHandler(this, 1));
        return inflate;
    }
}
