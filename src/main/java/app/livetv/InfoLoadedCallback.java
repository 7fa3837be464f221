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
                MovieDetailFragment f = (MovieDetailFragment) fragment;
                if (f.binding == null || f.movieList == null || f.movieList.isEmpty()) {
                    return;
                }
                MovieInfoResponse response = (MovieInfoResponse) result;
                f.bindMovieDetails(response == null ? null : response.getInfo(), (MovieModel) f.movieList.get(0));
                break;
            }
            case 3: {
                SeriesDetailsFragment f = (SeriesDetailsFragment) fragment;
                if (result == null || f.binding == null) {
                    return;
                }
                f.infoSerie = (InfoSerie) result;
                // Each key of the episodes map is a season number: its season (or a new one) gets
                // those episodes.
                f.seasonList = new ArrayList<>();
                if (f.infoSerie.getEpisodes() != null) {
                    for (Map.Entry<String, List<EpisodeModel>> entry : f.infoSerie.getEpisodes().entrySet()) {
                        ArrayList<Season> listed = f.infoSerie.getSeasons() == null ? new ArrayList<>() : f.infoSerie.getSeasons();
                        Season season = SeriesDetailsFragment.findSeason(f, listed, entry.getKey());
                        season.setEpisodeModels(entry.getValue());
                        f.seasonList.add(season);
                    }
                }
                f.infoSerie.setSeasons(f.seasonList);
                if (!f.seasonList.isEmpty()) {
                    f.populateSeasons();
                }
                break;
            }
            default: {
                SeriesDetailFragment f = (SeriesDetailFragment) fragment;
                if (f.binding == null || f.episodes == null || f.episodes.isEmpty()) {
                    return;
                }
                f.bindSeriesDetails((InfoSerie) result, (SeriesModel) f.episodes.get(0));
                break;
            }
        }
    }

    /** Movie details: keeps the response, its tmdb id and backdrops, and fills the labels. */
    private static void fillMovieInfo(MovieInfoFragment f, MovieInfoResponse response) {
        if (f.binding == null) {
            return;
        }
        if (response == null || response.getInfo() == null) {
            f.clearMovieUi();
            return;
        }
        f.movieInfo = response;
        MovieInfo info = response.getInfo();
        f.tmdbId = info.getTmdb_id() == null ? "" : info.getTmdb_id();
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
        f.imageUrls.clear();
        f.imageUrls.addAll(urls);
        if (!urls.isEmpty()) {
            f.currentImageUrl = urls.get(0);
            Glide.with(f.binding.backdropImage.getContext()).load(urls.get(0)).into(f.binding.backdropImage);
        }
        f.binding.backdropOverlay.setVisibility(View.VISIBLE);
        f.binding.titleText.setText(f.movie.getName());
        f.binding.yearText.setText(info.getReleasedate());
        f.binding.durationText.setText(info.getDuration());
        f.binding.genreText.setText(info.getGenre());
        f.binding.directorText.setText(info.getDirector());
        f.binding.studioText.setText(info.getStudio());
        f.binding.countryText.setText(info.getCountry());
        f.binding.languageText.setText(info.getLanguage());
        f.binding.ratingText.setText(info.getRating());
        f.binding.ratingView.setVisibility(TextUtils.isEmpty(info.getRating()) ? View.GONE : View.VISIBLE);
        // The panel rates out of 10; the bar has 5 stars.
        f.binding.ratingView.setRating(TextUtils.isEmpty(info.getRating()) ? 0 : Float.parseFloat(info.getRating()) / 2);
        f.binding.infoPanel.setVisibility(View.VISIBLE);
        // The plot panel starts scrolling once it is filled; the cast comes from the movie
        // database by the movie's tmdb id (CastCallback), none without one.
        f.handler.removeCallbacks(f.scrollTask);
        f.handler.post(f.scrollTask);
        if (f.tmdbId.isEmpty()) {
            MovieInfoFragment.updateCast(f, new ArrayList());
        } else {
            ApiClientFactory.create(ApiClientFactory.movieDbUrl).getMovieCast(f.tmdbId).enqueue(new CastCallback(f));
        }
    }
}
