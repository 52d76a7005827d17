/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

public final class PreviewConfig {
    final CameraX.LensFacing lensFacing;

    private PreviewConfig(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static final class Builder {
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        /**
         * This and setTargetResolution ignore their argument; CameraX's builder keeps both as
         * targets.
         */
        public Builder setTargetAspectRatio(Rational aspectRatio) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(lensFacing);
        }
    }
}
