/*
 * Abstract base that holds the shared state of a font-based metadata load: a lock object, the
 * callback, the executor, the fetch helper and the context. Subclasses supply the font lookup and
 * the cleanup.
 */
package app.emoji;

import android.content.Context;
import androidx.core.provider.FontsContractCompat;
import callbacks.LoaderCallback;
import fontprovider.FontFetcher;
import java.util.concurrent.Executor;

/** Library piece: emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader. */
public abstract class FontRequestMetadataLoader implements MetadataRepoLoader {
    /**
     * Final monitor object that code touching callback and executor can synchronize on.
     */
    public final Object lock = new Object();
    public LoaderCallback callback;
    public Executor executor;
    public FontFetcher fontProviderHelper;
    public Context context;

    public abstract FontsContractCompat.FontInfo retrieveFontInfo() throws Exception;

    public abstract void cleanUp();
}
