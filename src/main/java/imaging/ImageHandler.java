/*
 * Bitmap callbacks: configure prepares, transform makes a new bitmap from a source and a float,
 * and onBitmapLoaded receives results.
 */
package imaging;

import android.graphics.Bitmap;
import bitmaps.BitmapOwner;

/** Library piece: Glide bitmap callbacks. */
public interface ImageHandler {
    void configure();

    Bitmap transform(Bitmap source, float value);

    void onBitmapLoaded(BitmapOwner owner, Bitmap resource);
}
