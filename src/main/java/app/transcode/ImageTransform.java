package app.transcode;

import app.decode.DecodeOptions;
import app.resource.Resource;

/** Library piece (GUIDE 2.4): Glide ResourceTranscoder (BitmapBytesTranscoder). */
public interface ImageTransform {
    Resource compressBitmap(Resource resourceToCompress, DecodeOptions options);
}
