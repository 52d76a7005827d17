/* STAND-IN for the CameraX alpha API (not served here; the camera is a device): see CameraX. */
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    Image getImage();
}
