/*
 * Exercises ImageConverter's static helpers on hand-built inputs: imageToJpeg on three image
 * formats, nv21ToArgb on a tiny frame, and rotateBitmap on an empty bitmap. The image helper
 * builds Image objects whose planes come from plain byte arrays. Native graphics mode lets the
 * produced JPEG be decoded so its pixels can be read back.
 */
package app.camera.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConverterTest {

    /** An Image over the given planes. */
    private static Image image(int format, int width, int height, byte[]... planes) {
        // Only size, format and planes carry data; timestamp, transform and scaling mode are fixed
        // at 0, and close does nothing.
        return new Image() {
            @Override public int getFormat() { return format; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public void close() {}
            @Override public Plane[] getPlanes() {
                Plane[] result = new Plane[planes.length];
                for (int i = 0; i < planes.length; i++) {
                    // Each getPlanes call wraps the arrays anew, so every caller gets buffers
                    // positioned at 0.
                    ByteBuffer buffer = ByteBuffer.wrap(planes[i]);
                    // Plane 0 is packed luma with one byte per pixel; later planes hold
                    // interleaved chroma, so their samples sit two bytes apart. Every plane
                    // reports a row stride equal to the width.
                    int pixelStride = i == 0 ? 1 : 2;
                    result[i] = new Plane() {
                        @Override public int getRowStride() { return width; }
                        @Override public int getPixelStride() { return pixelStride; }
                        @Override public ByteBuffer getBuffer() { return buffer; }
                    };
                }
                return result;
            }
        };
    }

    @Test
    public void jpegPassesThroughUnchanged() {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        assertArrayEquals(jpeg, ImageConverter.imageToJpeg(image(ImageFormat.JPEG, 1, 1, jpeg)));
    }

    @Test
    public void yuvFrameBecomesAJpegOfTheSameSize() {
        int width = 32, height = 16;
        byte[] y = new byte[width * height];
        java.util.Arrays.fill(y, (byte) 200);
        // interleaved chroma as a phone gives it: U plane U,V,U,..., V plane V,U,V,...
        byte[] chroma = new byte[width * height / 2 - 1];
        java.util.Arrays.fill(chroma, (byte) 128);
        byte[] jpeg = ImageConverter.imageToJpeg(image(ImageFormat.YUV_420_888, width, height, y, chroma, chroma.clone()));
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, decoded.getWidth());
        assertEquals(height, decoded.getHeight());
        // Luma 200 with neutral chroma 128 should decode to grey near 200; the low byte is the
        // blue channel, and the delta of 2 allows for JPEG loss.
        assertEquals(200, decoded.getPixel(5, 5) & 0xFF, 2);
    }

    @Test
    public void otherFormatsGiveNull() {
        assertEquals(null, ImageConverter.imageToJpeg(image(ImageFormat.RGB_565, 1, 1, new byte[2])));
    }

    @Test
    public void nv21ToArgbConvertsEachTwoByTwoBlock() {
        // 4x2 luma, then one V,U pair per 2x2 block: neutral, then one that lifts V, which reddens
        byte[] nv21 = {100, 100, 50, 50, 100, 100, 50, 50, (byte) 128, (byte) 128, (byte) 228, (byte) 128};
        int[] argb = ImageConverter.nv21ToArgb(nv21, 4, 2);
        int grey = 0xff646464;
        // U stays at the neutral 128 and V sits 100 above it, so blue stays at the luma 50, red
        // rises to 190 and green falls to 0.
        int tinted = 0xff000000 | 190 << 16 | 0 << 8 | 50;
        assertArrayEquals(new int[] {grey, grey, tinted, tinted, grey, grey, tinted, tinted}, argb);
    }

    @Test
    public void rotateBitmapBy90SwapsWidthAndHeight() {
        Bitmap rotated = ImageConverter.rotateBitmap(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888), 90f);
        // A bitmap 40 wide and 10 high, turned by 90 degrees, becomes 10 wide and 40 high.
        assertEquals(10, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }
}
