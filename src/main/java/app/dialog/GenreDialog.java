/*
 * Adds nothing to KnownSignature; it passes the bytes through, so equality still compares
 * contents.
 */
package app.dialog;

/** Library piece: gms GoogleCertificates certificate of a package being checked. */
public class GenreDialog extends KnownSignature {
    public GenreDialog(byte[] bytes) {
        super(bytes);
    }
}
