/*
 * STAND-IN for CameraX 1.0.0-alpha (not served here) and the camera itself (a device), with only the
 * members that the app calls. Binding keeps the use cases and hands each preview an output with a
 * SurfaceTexture; showScene puts a picture of the scene in front of the camera: it becomes a
 * YUV_420_888 frame as a phone camera gives it (a Y plane, interleaved chroma with pixel stride 2)
 * and reaches each bound analyzer on its config's handler. unbindAll unbinds.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraX {
    private static final List<UseCase> bound = new ArrayList<>();

    private CameraX() {
    }

    public enum LensFacing {
        FRONT,
        BACK
    }

    public static synchronized void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        // The owner is ignored, so nothing unbinds on destroy; real CameraX unbinds these when the
        // owner's lifecycle ends.
        bound.addAll(Arrays.asList(useCases));
        for (final UseCase useCase : useCases) {
            if (useCase instanceof Preview) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((Preview) useCase).open();
                    }
                });
            }
        }
    }

    public static synchronized void unbindAll() {
        bound.clear();
    }

    /** For tests and tries: the lens of the bound use cases, or null when none is bound. */
    public static synchronized LensFacing boundLensFacing() {
        return bound.isEmpty() ? null : bound.get(0).lensFacing;
    }

    /** For tests and tries: puts a picture of the scene in front of the camera, as one frame. */
    public static synchronized void showScene(Bitmap scene) {
        for (UseCase useCase : bound) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).deliver(new YuvFrame(scene));
            }
        }
    }
}
