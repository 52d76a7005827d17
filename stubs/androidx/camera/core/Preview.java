/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

import android.graphics.SurfaceTexture;

public final class Preview extends UseCase {
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        super(config.lensFacing);
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    /** The camera opened: hands the listener the texture that the preview draws into. */
    void open() {
        if (listener != null) {
            // Stays blank; real CameraX streams camera frames into this texture.
            listener.onUpdated(new PreviewOutput(new SurfaceTexture(false)));
        }
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
        private final SurfaceTexture surfaceTexture;

        PreviewOutput(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }
}
