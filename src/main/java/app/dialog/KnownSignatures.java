/*
 * Constant holder with a private constructor; values is an empty array, so any search over it
 * finds no match.
 */
package app.dialog;

/** Library piece: gms GoogleSignatureVerifier known Google certificates. */
public final class KnownSignatures {
    /** The Google release certificates live in Play services itself; none are bundled here. */
    public static final KnownSignature[] values = new KnownSignature[0];

    private KnownSignatures() {
    }
}
