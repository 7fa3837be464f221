package imagecodec;

import D0.E;
import D0.I_2;
import D0.r_2;
import D0.s_2;
import D0.t;

import java.io.EOFException;
import java.io.IOException;

/**
 * Picks one delegate when constructed and forwards every call to it; kind is used only to decide
 * whether release reaches the delegate.
 */
public final class ImageDecoder implements r_2 {
   // 1: PNG, 2: JPEG, any other value: BMP.
   public final int kind;
   public final r_2 delegate;

   // The byte parameter only tells this constructor apart from the JPEG one.
   public ImageDecoder(int kind, byte marker) {
      this.kind = kind;
      // Only kind 1 gets the "image/png" delegate; every other kind, including 2, gets the
      // "image/bmp" one from this constructor.
      if (kind == 1) {
         this.delegate = new I_2(35152, 2, "image/png");
      } else {
         this.delegate = new I_2(16973, 2, "image/bmp");
      }
   }

   public ImageDecoder(int flags) {
      this.kind = 2;
      // Bit 0 of flags selects the "image/jpeg" delegate, otherwise L0.a_2 is used; kind is 2
      // either way.
      if ((flags & 1) != 0) {
         this.delegate = new I_2(65496, 2, "image/jpeg");
      } else {
         this.delegate = new L0.a_2();
      }
   }

   private void clearState() {
   }

   private void resetState() {
   }

   @Override
   public int a(s_2 input, E holder) throws IOException {
      return this.delegate.a(input, holder);
   }

   @Override
   public void release() {
      // Only the JPEG variant releases its delegate.
      if (this.kind != 0 && this.kind != 1) {
         this.delegate.release();
      }
   }

   @Override
   public void d(long position, long timeUs) {
      this.delegate.d(position, timeUs);
   }

   @Override
   public boolean g(s_2 input) throws EOFException {
      return this.delegate.g(input);
   }

   @Override
   public void h(t output) {
      this.delegate.h(output);
   }
}
