/*
 * Holds a certificate's raw bytes and treats two instances as equal when their arrays match
 * element by element, so instances work as keys in hash sets and maps.
 */
package app.dialog;

import java.util.Arrays;

/** Library piece: gms GoogleCertificates.CertData (certificate bytes compared by value). */
public class KnownSignature {
    public final byte[] bytes;

    public KnownSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Any subclass instance, such as app.dialog.GenreDialog, equals a plain KnownSignature with
     * the same bytes.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof KnownSignature && Arrays.equals(bytes, ((KnownSignature) other).bytes);
    }

    /**
     * Content hash that stays in step with equals, so equal byte arrays land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
