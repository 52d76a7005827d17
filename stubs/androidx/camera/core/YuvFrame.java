/* STAND-IN for a phone camera's frame (see CameraX): a picture turned into YUV_420_888. */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class YuvFrame extends Image implements ImageProxy {
    private final int width;
    private final int height;
    private final Plane[] planes;

    /** Full-range BT.601: a Y plane, and one U and V per 2x2 block, interleaved as V,U,V,U... */
    YuvFrame(Bitmap scene) {
        width = scene.getWidth() & ~1;
        height = scene.getHeight() & ~1;
        int[] argb = new int[width * height];
        scene.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] y = new byte[width * height];
        byte[] vu = new byte[width * height / 2];
        for (int i = 0; i < argb.length; i++) {
            int r = (argb[i] >> 16) & 0xFF;
            int g = (argb[i] >> 8) & 0xFF;
            int b = argb[i] & 0xFF;
            y[i] = (byte) Math.round(0.299f * r + 0.587f * g + 0.114f * b);
            int row = i / width;
            int column = i % width;
            if (row % 2 == 0 && column % 2 == 0) {
                int at = row / 2 * width + column;
                vu[at] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
                vu[at + 1] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
            }
        }
        planes = new Plane[] {
            new YuvPlane(ByteBuffer.wrap(y), width, 1),
            // the U plane starts one byte into the interleaved chroma, the V plane at its start;
            // each stops one byte short of the other's end
            new YuvPlane(ByteBuffer.wrap(vu, 1, vu.length - 1).slice(), width, 2),
            new YuvPlane(ByteBuffer.wrap(vu, 0, vu.length - 1).slice(), width, 2),
        };
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    @Override
    public Image getImage() {
        return this;
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Always 0 here, while a camera's Image carries the capture time in nanoseconds.
     */
    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /**
     * Does nothing, so planes stay readable after close; on a camera's Image, getPlanes and the
     * other getters throw IllegalStateException once it is closed.
     */
    @Override
    public void close() {
    }

    private static final class YuvPlane extends Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        YuvPlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer.duplicate();
        }
    }
}
