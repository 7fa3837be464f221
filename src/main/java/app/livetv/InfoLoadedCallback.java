package app.livetv;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClientFactory;
import app.functions.ResultCallback;
import app.series.player.SeriesDetailFragment;
import app.series.player.SeriesDetailsFragment;
import app.vod.detail.CastCallback;
import app.vod.detail.MovieDetailFragment;
import app.vod.detail.MovieInfoFragment;
import obnefen.fourk.models.EpisodeModel;
import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.MovieInfo;
import obnefen.fourk.models.MovieInfoResponse;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.Season;
import obnefen.fourk.models.SeriesModel;

/**
 * Fills a VOD screen from an info result (or null on failure); kind picks the screen:
 * 1 movie details (MovieInfoFragment: movie info, tmdb id, backdrops, labels, cast),
 * 2 movie browse panel (MovieDetailFragment.bindMovieDetails for the first movie),
 * 3 series details seasons (SeriesDetailsFragment.populateSeasons),
 * 4 series browse panel (SeriesDetailFragment.bindSeriesDetails for the first series).
 */
public final class InfoLoadedCallback implements ResultCallback {
    public final int kind;
    public final Object fragment;

    public InfoLoadedCallback(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void invoke(Object result) {
        switch (kind) {
            case 1:
                fillMovieInfo((MovieInfoFragment) fragment, (MovieInfoResponse) result);
                break;
            case 2: {
                MovieDetailFragment movieFragment = (MovieDetailFragment) fragment;
                if (movieFragment.binding == null || movieFragment.movieList == null || movieFragment.movieList.isEmpty()) {
                    return;
                }
                MovieInfoResponse response = (MovieInfoResponse) result;
                movieFragment.bindMovieDetails(response == null ? null : response.getInfo(), (MovieModel) movieFragment.movieList.get(0));
                break;
            }
            case 3: {
                SeriesDetailsFragment seriesFragment = (SeriesDetailsFragment) fragment;
                if (result == null || seriesFragment.binding == null) {
                    return;
                }
                seriesFragment.infoSerie = (InfoSerie) result;
                // Each key of the episodes map is a season number: its season (or a new one) gets
                // those episodes.
                seriesFragment.seasonList = new ArrayList<>();
                if (seriesFragment.infoSerie.getEpisodes() != null) {
                    for (Map.Entry<String, List<EpisodeModel>> entry : seriesFragment.infoSerie.getEpisodes().entrySet()) {
                        ArrayList<Season> listed = seriesFragment.infoSerie.getSeasons() == null ? new ArrayList<>() : seriesFragment.infoSerie.getSeasons();
                        Season season = SeriesDetailsFragment.findSeason(seriesFragment, listed, entry.getKey());
                        season.setEpisodeModels(entry.getValue());
                        seriesFragment.seasonList.add(season);
                    }
                }
                seriesFragment.infoSerie.setSeasons(seriesFragment.seasonList);
                if (!seriesFragment.seasonList.isEmpty()) {
                    seriesFragment.populateSeasons();
                }
                break;
            }
            default: {
                SeriesDetailFragment seriesFragment = (SeriesDetailFragment) fragment;
                if (seriesFragment.binding == null || seriesFragment.episodes == null || seriesFragment.episodes.isEmpty()) {
                    return;
                }
                seriesFragment.bindSeriesDetails((InfoSerie) result, (SeriesModel) seriesFragment.episodes.get(0));
                break;
            }
        }
    }

    /** Movie details: keeps the response, its tmdb id and backdrops, and fills the labels. */
    private static void fillMovieInfo(MovieInfoFragment fragment, MovieInfoResponse response) {
        if (fragment.binding == null) {
            return;
        }
        if (response == null || response.getInfo() == null) {
            fragment.clearMovieUi();
            return;
        }
        fragment.movieInfo = response;
        MovieInfo info = response.getInfo();
        fragment.tmdbId = info.getTmdb_id() == null ? "" : info.getTmdb_id();
        List<String> urls = new ArrayList<>();
        if (info.getBackdropPath() != null) {
            for (Object url : info.getBackdropPath()) {
                if (url != null && !TextUtils.isEmpty(url.toString())) {
                    urls.add(url.toString());
                }
            }
        }
        if (urls.isEmpty() && !TextUtils.isEmpty(info.getCoverBig())) {
            urls.add(info.getCoverBig());
        }
        if (urls.isEmpty() && !TextUtils.isEmpty(info.getMovieImage())) {
            urls.add(info.getMovieImage());
        }
        fragment.imageUrls.clear();
        fragment.imageUrls.addAll(urls);
        if (!urls.isEmpty()) {
            fragment.currentImageUrl = urls.get(0);
            Glide.with(fragment.binding.backdropImage.getContext()).load(urls.get(0)).into(fragment.binding.backdropImage);
        }
        fragment.binding.backdropOverlay.setVisibility(View.VISIBLE);
        fragment.binding.titleText.setText(fragment.movie.getName());
        fragment.binding.yearText.setText(info.getReleasedate());
        fragment.binding.durationText.setText(info.getDuration());
        fragment.binding.genreText.setText(info.getGenre());
        fragment.binding.directorText.setText(info.getDirector());
        fragment.binding.studioText.setText(info.getStudio());
        fragment.binding.countryText.setText(info.getCountry());
        fragment.binding.languageText.setText(info.getLanguage());
        fragment.binding.ratingText.setText(info.getRating());
        fragment.binding.ratingView.setVisibility(TextUtils.isEmpty(info.getRating()) ? View.GONE : View.VISIBLE);
        // The panel rates out of 10; the bar has 5 stars.
        fragment.binding.ratingView.setRating(TextUtils.isEmpty(info.getRating()) ? 0 : Float.parseFloat(info.getRating()) / 2);
        fragment.binding.infoPanel.setVisibility(View.VISIBLE);
        // The plot panel starts scrolling once it is filled; the cast comes from the movie
        // database by the movie's tmdb id (CastCallback), none without one.
        fragment.handler.removeCallbacks(fragment.scrollTask);
        fragment.handler.post(fragment.scrollTask);
        if (fragment.tmdbId.isEmpty()) {
            MovieInfoFragment.updateCast(fragment, new ArrayList());
        } else {
            ApiClientFactory.create(ApiClientFactory.movieDbUrl).getMovieCast(fragment.tmdbId).enqueue(new CastCallback(fragment));
        }
    }
}
