/*
 * Static builders for media3 playback. They make an HTTP factory with 30 s timeouts and an
 * optional user agent, a DefaultDataSource factory that layers local and content URI handling over
 * that HTTP factory, and a DefaultRenderersFactory with decoder fallback. Every call builds new
 * factories, and nothing is cached or shared.
 */
package utils;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;

/**
 * Factories shared by every ExoPlayer of the app: HTTP data sources with the playlist's user agent
 * and the renderers factory.
 */
public final class PlayerFactories {
    private PlayerFactories() {}

    /** HTTP(S) source with the given user agent, cross-protocol redirects allowed; local URIs also work. */
    public static DataSource.Factory createDataSourceFactory(Context context, String userAgent) {
        // DefaultDataSource serves non-network URIs with its own sources and sends only http(s)
        // through the given HTTP factory; context is required for those local sources.
        return new DefaultDataSource.Factory(context, createDrmHttpFactory(context, userAgent));
    }

    /** Plain HTTP factory, also used for DRM licence requests. */
    public static HttpDataSource.Factory createDrmHttpFactory(Context context, String userAgent) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(30000);
        // A null or empty user agent leaves media3's default agent in place.
        if (userAgent != null && !userAgent.isEmpty()) {
            factory.setUserAgent(userAgent);
        }
        return factory;
    }

    /** Renderers with decoder fallback; preferExtensions puts extension decoders first when present. */
    public static DefaultRenderersFactory createRenderersFactory(Context context, boolean preferExtensions) {
        // Decoder fallback lets the next decoder that supports the format replace one that fails
        // to initialize.
        DefaultRenderersFactory factory = new DefaultRenderersFactory(context)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(preferExtensions
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        return factory;
    }
}
