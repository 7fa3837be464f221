/*
 * Wraps one Glide Options instance in a public final field that the constructor sets once.
 */
package app.decode;

import com.bumptech.glide.load.Options;

/** Library piece: Glide Options. */
public class DecodeOptions {
    public final Options options;

    public DecodeOptions(Options options) {
        this.options = options;
    }
}
