/*
 * Recognises AVIF, HEIC-branded HEIF or WEBP data by peeking at its first twelve bytes. It then
 * forwards init, read and seek to a delegate built with the matching MIME type. Only sniff and the
 * delegate's MIME type differ between kinds, and release does nothing.
 */
package app.image;

import extractor.ByteReader;
import extractor.ChoiceDialogFactory;
import extractor.ExtractorOutput;
import extractor.NoConnectionDialog;
import extractor.SeriesPlayerHost;

import util.VarintBuffer;

/**
 * Sniffs one image container format and hands extraction to an inner extractor for that format.
 *
 * <p>The kind selects the format:
 *
 * <ul>
 *   <li>0: AVIF file signature.
 *   <li>1: HEIF file signature with the heic brand.
 *   <li>2: WEBP.
 * </ul>
 */
public final class ImageFormatExtractor implements SeriesPlayerHost {

  /**
   * Four-byte buffer that sniff reuses for each word it compares.
   */
  public final VarintBuffer scratch;
  public final NoConnectionDialog delegate;
  public final int kind;

  /**
   * Kinds 1 and 2 build HEIF and WEBP delegates; every other value builds the AVIF one.
   */
  public ImageFormatExtractor(int kind) {
    this.kind = kind;
    switch (kind) {
      case 1:
        scratch = new VarintBuffer(4);
        delegate = new NoConnectionDialog(-1, -1, "image/heif");
        break;
      case 2:
        scratch = new VarintBuffer(4);
        delegate = new NoConnectionDialog(-1, -1, "image/webp");
        break;
      default:
        scratch = new VarintBuffer(4);
        delegate = new NoConnectionDialog(-1, -1, "image/avif");
        break;
    }
  }

  @Override
  public boolean sniff(ByteReader input) {
    switch (kind) {
      case 0:
        // Skip the size field.
        input.advancePeekPosition(4);
        // Bytes 4 to 7 must read ftyp and bytes 8 to 11 the brand; for example, a header of 00 00
        // 00 1C, then ftyp, then avif matches.
        scratch.reset(4);
        input.peekFully(scratch.data, 0, 4);
        if (scratch.readUnsignedInt() != 0x66747970) { // ftyp
          return false;
        }
        scratch.reset(4);
        input.peekFully(scratch.data, 0, 4);
        return scratch.readUnsignedInt() == 0x61766966; // avif
      case 1:
        // Skip the size field.
        input.advancePeekPosition(4);
        scratch.reset(4);
        input.peekFully(scratch.data, 0, 4);
        if (scratch.readUnsignedInt() != 0x66747970) { // ftyp
          return false;
        }
        scratch.reset(4);
        input.peekFully(scratch.data, 0, 4);
        return scratch.readUnsignedInt() == 0x68656963; // heic
      default:
        // The layout checked is RIFF at bytes 0 to 3, a size at 4 to 7 that is skipped unread, and
        // WEBP at 8 to 11.
        scratch.reset(4);
        input.peekFully(scratch.data, 0, 4);
        if (scratch.readUnsignedInt() != 0x52494646) { // RIFF.
          return false;
        }
        // Skip file size.
        input.advancePeekPosition(Integer.BYTES);
        scratch.reset(Integer.BYTES);
        input.peekFully(scratch.data, 0, Integer.BYTES);
        return scratch.readUnsignedInt() == 0x57454250; // WEBP.
    }
  }

  @Override
  public void init(ExtractorOutput output) {
    switch (kind) {
      case 0:
        // All kinds forward the same way, since the kind only mattered when the delegate was
        // built.
        delegate.init(output);
        break;
      case 1:
        delegate.init(output);
        break;
      default:
        delegate.init(output);
        break;
    }
  }

  @Override
  public void release() {
    switch (kind) {
      case 0:
        break;
      case 1:
        break;
      default:
        break;
    }
  }

  @Override
  public int read(ByteReader input, ChoiceDialogFactory seekPosition) {
    switch (kind) {
      case 0:
        return delegate.read(input, seekPosition);
      case 1:
        return delegate.read(input, seekPosition);
      default:
        return delegate.read(input, seekPosition);
    }
  }

  @Override
  public void seek(long position, long timeUs) {
    switch (kind) {
      case 0:
        delegate.seek(position, timeUs);
        break;
      case 1:
        delegate.seek(position, timeUs);
        break;
      default:
        delegate.seek(position, timeUs);
        break;
    }
  }
}
