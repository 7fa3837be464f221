package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for a base URL (the panel's server URL, the backend or the subtitle
 * service). Answers are read with Gson.
 */
public final class ApiClientFactory {

    /** Base URL of the maker's backend (app info, playlist registration, parental password). */
    public static String backendUrl = "https://backend.example/";

    /** Base URL of the subtitle service (login, download). */
    public static String subtitleUrl = "https://service.example/";

    /** Base URL of the movie database service (cast of a movie, a person's movies). */
    public static String movieDbUrl = "https://tmdb.example/";

    /**
     * The one setting behind the fixed hosts of the code (service.example, login-service.example,
     * manual-panel.example, backend.example, tmdb.example): empty keeps them; a base URL such as
     * "http://127.0.0.1:8091" points them all at that server. The start command and the tests set
     * it (system property fourk.hosts).
     */
    public static String hosts = System.getProperty("fourk.hosts", "");

    /** The URL with its fixed *.example host replaced by the hosts setting, when that is set. */
    public static String host(String url) {
        if (hosts == null || hosts.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]*\\.example", hosts);
    }

    /** One HTTP client for all services (shares connections and threads). */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClientFactory() {
    }

    public static ApiService create(String baseUrl) {
        // The subtitle service's fixed host written in the code (MainActivity) is read through
        // the subtitleUrl setting; every fixed host goes through the hosts setting.
        String url = baseUrl.trim().equals("https://service.example/") ? subtitleUrl.trim() : baseUrl.trim();
        url = host(url);
        // Retrofit resolves relative paths against a base that ends with '/'.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                // Answers come back on the main thread, as Retrofit does on Android (its own check
                // for Android does not see a Robolectric JVM).
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
