/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

import android.os.Handler;

public final class ImageAnalysisConfig {
    final CameraX.LensFacing lensFacing;
    final Handler callbackHandler;

    private ImageAnalysisConfig(CameraX.LensFacing lensFacing, Handler callbackHandler) {
        this.lensFacing = lensFacing;
        this.callbackHandler = callbackHandler;
    }

    public static final class Builder {
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        private Handler callbackHandler;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setCallbackHandler(Handler handler) {
            this.callbackHandler = handler;
            return this;
        }

        /** Frames come one at a time here, so each mode gives the newest. */
        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(lensFacing, callbackHandler);
        }
    }
}
