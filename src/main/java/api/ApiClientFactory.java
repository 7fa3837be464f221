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

    /** One HTTP client for all services (shares connections and threads). */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClientFactory() {
    }

    public static ApiService create(String baseUrl) {
        String url = baseUrl.trim();
        // The subtitle service's fixed host written in the code (MainActivity) is read through
        // the subtitleUrl setting.
        if (url.equals("https://service.example/")) {
            url = subtitleUrl.trim();
        }
        // Retrofit resolves relative paths against a base that ends with '/'.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
