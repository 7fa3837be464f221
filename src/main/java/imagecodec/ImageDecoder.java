/*
 * Adapts a media3 Extractor for still images by picking a delegate in the constructor and
 * forwarding every Extractor call to it. The two-argument constructor builds a PNG or BMP
 * single-sample extractor, and the one-argument constructor builds a JPEG one.
 */
package imagecodec;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.EOFException;
import java.io.IOException;

public final class ImageDecoder implements Extractor {
   // 1: PNG, 2: JPEG, any other value: BMP.
   public final int kind;
   public final Extractor delegate;

   // The byte parameter only tells this constructor apart from the JPEG one.
   public ImageDecoder(int kind, byte marker) {
      this.kind = kind;
      if (kind == 1) {
         this.delegate = new SingleSampleExtractor(35152, 2, "image/png");
      } else {
         this.delegate = new SingleSampleExtractor(16973, 2, "image/bmp");
      }
   }

   public ImageDecoder(int flags) {
      this.kind = 2;
      // Bit 0 of flags selects the single-sample form; for example, flags 3 uses
      // SingleSampleExtractor, while flags 2 uses JpegExtractor.
      if ((flags & 1) != 0) {
         this.delegate = new SingleSampleExtractor(65496, 2, "image/jpeg");
      } else {
         this.delegate = new androidx.media3.extractor.jpeg.JpegExtractor();
      }
   }

   private void clearState() {
   }

   private void resetState() {
   }

   @Override
   public int read(ExtractorInput input, PositionHolder holder) throws IOException {
      return this.delegate.read(input, holder);
   }

   @Override
   public void release() {
      // Only the JPEG variant releases its delegate.
      if (this.kind != 0 && this.kind != 1) {
         this.delegate.release();
      }
   }

   @Override
   public void seek(long position, long timeUs) {
      this.delegate.seek(position, timeUs);
   }

   @Override
   public boolean sniff(ExtractorInput input) throws IOException {
      return this.delegate.sniff(input);
   }

   @Override
   public void init(ExtractorOutput output) {
      this.delegate.init(output);
   }
}
