package app.decode;

import com.bumptech.glide.load.Options;

/** Library piece (GUIDE 2.4): Glide Options. */
public class DecodeOptions {
    public final Options options;

    public DecodeOptions(Options options) {
        this.options = options;
    }
}
