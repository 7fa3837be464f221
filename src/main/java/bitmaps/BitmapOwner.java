package bitmaps;

/** Library piece (GUIDE 2.4): Glide bitmap owner (class unknown). */
public interface BitmapOwner {
}
