package api;

import obnefen.fourk.models.CastResponse;
import obnefen.fourk.models.CatchUpEpgResponse;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.MovieCreditResponse;
import obnefen.fourk.models.MovieInfoResponse;
import obnefen.fourk.models.SubtitleModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The HTTP calls of the app, made through ApiClientFactory.create(baseUrl): the Xtream panel's
 * player_api.php actions, the reachability check of a playlist host, the maker's backend POST
 * (network.ApiClient) and the subtitle service (login, search, download).
 */
public interface ApiService {

    /** Current and next programmes of a live channel. */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getEpg(@Query("username") String username, @Query("password") String password,
                                    @Query("stream_id") String streamId);

    /** The whole EPG table of a channel, with the archive flags (catch-up). */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getCatchupEpg(@Query("username") String username, @Query("password") String password,
                                           @Query("stream_id") String streamId);

    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@Query("username") String username, @Query("password") String password,
                                       @Query("vod_id") String vodId);

    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(@Query("username") String username, @Query("password") String password,
                                  @Query("series_id") String seriesId);

    /** The panel's login answer (user_info, server_info) for these credentials. */
    @GET("player_api.php")
    Call<ResponseBody> fetchPlaylist(@Query("username") String username, @Query("password") String password);

    /** Any page of a host, to see that it answers. */
    @GET
    Call<ResponseBody> fetchInfo(@Url String url);

    /** A request to the maker's backend; the six values are the request signatures. */
    @POST
    Call<DataRequestBody> sendData(@Url String path, @Body DataRequestBody body,
                                   @Header("X-Token-1") String token1, @Header("X-Token-2") String token2,
                                   @Header("X-Token-3") String token3, @Header("X-Token-4") String token4,
                                   @Header("X-Token-5") String token5, @Header("X-Token-6") String token6);

    /** A JSON POST to the subtitle service (login). */
    @POST
    Call<ResponseBody> post(@Url String path, @Body RequestBody body, @Header("Api-Key") String apiKey,
                            @Header("User-Agent") String userAgent);

    /** The subtitles the subtitle service finds for a movie or episode name. */
    @GET("api/v1/subtitles")
    Call<SubtitleModel> searchSubtitles(@Query("query") String query, @Header("Api-Key") String apiKey,
                                        @Header("User-Agent") String userAgent);

    /** Asks the subtitle service for the download link of a subtitle file. */
    @POST
    Call<ResponseBody> download(@Url String path, @Body RequestBody body, @Header("Api-Key") String apiKey,
                                @Header("User-Agent") String userAgent, @Header("Authorization") String authorization);

    /** The movie database (ApiClientFactory.movieDbUrl): the cast of a movie by the tmdb_id of its VOD info. */
    @GET("3/movie/{id}/credits")
    Call<CastResponse> getMovieCast(@Path("id") String tmdbId);

    /** The movie database: the movies a person (a cast entry's id) played in. */
    @GET("3/person/{id}/movie_credits")
    Call<MovieCreditResponse> getPersonCredits(@Path("id") int personId);
}
