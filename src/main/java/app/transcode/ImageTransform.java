package app.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/** Library piece (GUIDE 2.4): Glide ResourceTranscoder (BitmapBytesTranscoder). */
public interface ImageTransform {
    Resource compressBitmap(Resource resourceToCompress, Options options);
}
