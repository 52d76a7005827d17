/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

import android.os.Handler;

public final class ImageAnalysis extends UseCase {
    private final Handler handler;
    private Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config.lensFacing);
        this.handler = config.callbackHandler;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    /** Hands the frame to the analyzer on the config's handler; a phone held upright needs no turn. */
    void deliver(final ImageProxy frame) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (analyzer != null) {
                    // Always 0; real CameraX passes each frame's actual rotation.
                    analyzer.analyze(frame, 0);
                }
            }
        });
    }

    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }

    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE
    }
}
