package imaging;

import android.graphics.Bitmap;
import bitmaps.BitmapOwner;

/** Library piece (GUIDE 2.4): Glide bitmap callbacks (class unknown). */
public interface ImageHandler {
    void configure();

    Bitmap transform(Bitmap source, float value);

    void onBitmapLoaded(BitmapOwner owner, Bitmap resource);
}
