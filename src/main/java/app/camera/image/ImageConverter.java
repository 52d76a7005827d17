package app.camera.image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * An object containing utility functions to convert an [Image] into a JPEG byte array
 */
public final class ImageConverter{

    /**
     * Width and height must both be even and match the NV21 layout, because nv21ToArgb walks the
     * pixels in 2x2 blocks.
     */
    private static byte[] encodeJpeg( byte[] nv21,  int width,  int height) {
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 of 100 trades detail for a smaller byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

        return stream.toByteArray();
    }

    /**
     * Convert an [Image] captured using the YUV_420 format into an [NV21] byte array
     */
    private static byte[] toNv21( Image image)
    {
        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
        ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
        ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();

        int ySize = yBuffer.remaining();
        int uSize = uBuffer.remaining();
        int vSize = vBuffer.remaining();

        // Plane sizes are taken as they are, so any row or pixel stride padding in the planes ends
        // up inside the array too.
        byte[] nv21 = new byte[ySize+ uSize+ vSize];

       //U and V are swapped
        yBuffer.get(nv21, 0, ySize);
        // V is written before U because NV21 expects the V byte first in each chroma pair.
        vBuffer.get(nv21, ySize, vSize);
        uBuffer.get(nv21, ySize + vSize, uSize);

        return nv21;
    }

    /**
     * Converts an NV21 byte array into an ARGB array.
     */
   public static  int[] nv21ToArgb( byte[] nv21,  int width,  int height) {
        // The luma plane takes width*height bytes and chroma starts at that offset; a 4x2 image
        // has size 8, so its chroma begins at index 8.
        int size = height* width;
        int[] argb = new int[size];

        int i = 0;
        int uvIndex = 0;

        while (i < size) {
            // Each 2x2 block of pixels shares one pair of chroma values
            int y1 = nv21[i] & 0xFF;
            int y2 = nv21[i + 1] & 0xFF;
            // Reading the row below means i must always sit on an even row, or this runs past the
            // luma plane.
            int y3 = nv21[width + i] & 0xFF;
            int y4 = nv21[width + i + 1] & 0xFF;

            // Subtracting 128 moves chroma from 0..255 to -128..127, so neutral grey gives zero.
            int v = (nv21[size + uvIndex] & 0xFF) - 128;
            int u = (nv21[size + uvIndex + 1] & 0xFF) - 128;

            argb[i] = yuvPixelToRgb(y1, u, v);
            argb[i + 1] = yuvPixelToRgb(y2, u, v);
            argb[width + i] = yuvPixelToRgb(y3, u, v);
            argb[width + i + 1] = yuvPixelToRgb(y4, u, v);

            //If the current pixels end the line then skip the next line, it was done
            //together with this one
            if (i != 0 && (i + 2) % width == 0) i += width;
            i += 2;
            // Each 2x2 block uses one V,U pair, so chroma moves two bytes per block.
            uvIndex += 2;
        }
        return argb;
    }

    private static int yuvPixelToRgb(int y, int u, int v) {
        // Apply color conversion coefficients
        int r = y + (int) (1.402f * v);
        // The coefficients are floats truncated toward zero, so results can be one lower than
        // rounding would give.
        int g = y - (int) (0.344f * u + 0.714f * v);
        int b = y + (int) (1.772f * u);

        // Clamps values back into valid range if overflowed
        if (r > 255) {
            r = 255;
        } else if (r < 0) {
            r = 0;
        }

        if (g > 255) {
            g = 255;
        } else if (g < 0) {
            g = 0;
        }

        if (b > 255) {
            b = 255;
        } else if (b < 0) {
            b = 0;
        }

        // Combine three elements into one: alpha in the top byte, then r, g and b
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    /**
     * Convert an [Image] captured using the JPEG format into a byte array. If the image already is
     * a JPEG, just return the byte array. For YUV_420 format, we use two helper functions to convert
     * the [Image] into an [NV21] format byte array. Other formats give null.
     */
    public static byte[] imageToJpeg( Image image) {

        byte[] jpeg = null;

        if (image.getFormat() == ImageFormat.JPEG) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            // Capacity is used, not remaining, so the whole buffer is read no matter where its
            // position is.
            jpeg = new byte[buffer.capacity()]
            ;
            buffer.get(jpeg);
            return jpeg;
        } else if (image.getFormat() == ImageFormat.YUV_420_888) {
            byte[] nv21 = toNv21(image)
            ;
            jpeg = encodeJpeg(nv21, image.getWidth(), image.getHeight())
            ;
        }

        return jpeg;
    }

    public static Bitmap rotateBitmap( Bitmap bitmap,  Float angle) {
         Matrix matrix = new Matrix();
                 // The angle is in degrees and is unboxed here, so a null Float throws.
                 matrix.postRotate(angle);
        // The filter flag smooths the pixels on rotation; the bitmap that comes back is a new one
        // sized to fit the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
