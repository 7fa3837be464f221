package bitmaps;

/** Library piece: Glide bitmap owner. */
public interface BitmapOwner {
}
