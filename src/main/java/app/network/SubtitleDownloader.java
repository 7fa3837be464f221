/*
 * Fetches a subtitle in two asynchronous steps: a service call that returns a link and a file
 * name, then a plain HTTP download of that link into the cache directory. Every failure in either
 * step ends in the same toast, and success calls applySubtitle with the file's URI. UI work from
 * the OkHttp step goes through runOnUiThread, while the Retrofit step calls failed directly from
 * its callback.
 */
package app.network;

import android.widget.Toast;

import androidx.media3.common.C;

import api.ApiClientFactory;
import app.base.PlayerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a subtitle from the subtitle service and shows it in the player: asks the service
 * (ApiClientFactory.subtitleUrl + downloadPath) for the file's link, fetches the file into the
 * app's cache and hands its path to PlayerHost.applySubtitle. A failure shows the player's
 * noSubtitlesMessage.
 */
public final class SubtitleDownloader {

    /** Path of the download request on the subtitle service. */
    public static String downloadPath = "api/v1/download";

    private SubtitleDownloader() {
    }

    public static void download(final PlayerHost activity, RequestBody body, String apiKey, String userAgent,
                                String token) {
        // The token is sent with a "Bearer " prefix; the call is queued and returns at once.
        ApiClientFactory.create(ApiClientFactory.subtitleUrl)
                .download(downloadPath, body, apiKey, userAgent, "Bearer " + token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String link = null;
                        String fileName = null;
                        ResponseBody answer = response.body();
                        if (response.isSuccessful() && answer != null) {
                            try {
                                // string() consumes the body, so it is read only once here.
                                JSONObject json = new JSONObject(answer.string());
                                // With a null fallback, a missing key leaves link or fileName null
                                // rather than empty.
                                link = json.optString("link", null);
                                fileName = json.optString("file_name", null);
                            } catch (Exception e) {
                                // A parse failure throws before either value is set, so both stay
                                // null and the request is treated as failed.
                                link = null;
                            }
                        }
                        // An empty link is handled the same as a missing one.
                        if (link == null || link.isEmpty()) {
                            failed(activity);
                            return;
                        }
                        // fileName may still be null here; fetchFile picks a default name for that
                        // case.
                        fetchFile(activity, link, fileName);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        failed(activity);
                    }
                });
    }

    /** Saves the file at link into the cache (named like fileName) and plays it as subtitle. */
    static void fetchFile(final PlayerHost activity, String link, String fileName) {
        // getName keeps only the last path segment, so "a/b/c.srt" is written as "c.srt" directly
        // in the cache. A null or empty name becomes "subtitle.srt".
        String name = fileName == null || fileName.isEmpty() ? "subtitle.srt" : new File(fileName).getName();
        // A later download with the same name replaces the earlier file.
        final File file = new File(activity.getCacheDir(), name);
        // OkHttp runs these callbacks on its own background threads, so every UI step below is
        // posted with runOnUiThread.
        ApiClientFactory.httpClient.newCall(new Request.Builder().url(link).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                activity.runOnUiThread(() -> failed(activity));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // try-with-resources closes the response on every path, including the throw below.
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // A non-2xx status is turned into an IOException so it reaches the same
                        // failure toast as a network error.
                        throw new IOException("HTTP " + r.code());
                    }
                    // FileOutputStream truncates any existing file of that name before writing.
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KiB chunks until read returns -1 at end of stream.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Runs only after both streams are closed, so the whole file is on disk when
                    // the player opens it.
                    activity.runOnUiThread(() -> activity.applySubtitle(file.toURI().toString(), C.TRACK_TYPE_TEXT));
                } catch (IOException e) {
                    activity.runOnUiThread(() -> failed(activity));
                }
            }
        });
    }

    static void failed(PlayerHost activity) {
        // The application context is used for the toast, with the player's own noSubtitlesMessage
        // as text.
        Toast.makeText(activity.getApplicationContext(), activity.noSubtitlesMessage, Toast.LENGTH_SHORT).show();
    }
}
