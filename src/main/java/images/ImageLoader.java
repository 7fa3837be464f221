/*
 * Starts asynchronous Glide loads into an ImageView. The placeholder resource shows while the
 * image loads and the error resource shows if the load fails; the second overload also resizes the
 * image and rounds its corners.
 */
package images;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Glide loads of posters and logos with a placeholder and an error drawable. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageView view, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }

    /** Same, resized to width x height with rounded corners of the given radius. */
    public static void load(Context context, ImageView view, String url, int placeholder, int error,
                            int width, int height, int radius) {
        // Math.max keeps the radius at 1 or more, because Glide's RoundedCorners rejects a radius
        // of 0 or below. For example, a radius of 0 becomes 1, while 12 stays 12.
        RequestOptions options = new RequestOptions().override(width, height)
                .transform(new RoundedCorners(Math.max(radius, 1)));
        Glide.with(context).load(url).apply(options).placeholder(placeholder).error(error).into(view);
    }
}
