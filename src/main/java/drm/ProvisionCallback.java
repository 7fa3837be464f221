package drm;

/** Library piece (GUIDE 2.4): media3 DRM provisioning callback. */
public interface ProvisionCallback {
    void onComplete(Exception error);
}
