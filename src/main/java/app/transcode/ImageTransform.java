/*
 * Single-method contract that turns a decoded image resource into a compressed resource under the
 * given decode options.
 */
package app.transcode;

import app.decode.DecodeOptions;
import app.resource.Resource;

/** Library piece: Glide ResourceTranscoder (BitmapBytesTranscoder). */
public interface ImageTransform {
    Resource compressBitmap(Resource resourceToCompress, DecodeOptions options);
}
