/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

public abstract class UseCase {
    final CameraX.LensFacing lensFacing;

    UseCase(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }
}
