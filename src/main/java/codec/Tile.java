package codec;

/** Library piece (GUIDE 2.4): Glide list/pool element built by SignatureCheckFactory type 5 (class unknown). */
public class Tile {
}
