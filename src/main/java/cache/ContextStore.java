/*
 * Immutable pairing of an Android Context and a boolean flag, both fixed at construction.
 */
package cache;

import android.content.Context;

/** Library piece: library context holder. */
public class ContextStore {
    public final Context context;
    public final boolean flag;

    public ContextStore(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
