/*
 * Single callback run when provisioning ends, carrying the Exception it ended with.
 */
package drm;

/** Library piece: media3 DRM provisioning callback. */
public interface ProvisionCallback {
    void onComplete(Exception error);
}
