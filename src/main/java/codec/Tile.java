package codec;

/** Library piece: Glide list/pool element built by SignatureCheckFactory type 5. */
public class Tile {
}
