package app.dialog;

/** Library piece (GUIDE 2.4): gms GoogleCertificates certificate of a package being checked. */
public class GenreDialog extends KnownSignature {
    public GenreDialog(byte[] bytes) {
        super(bytes);
    }
}
