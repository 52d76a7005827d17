/*
 * Base for TensorFlow Lite image models. The constructor memory-maps a model asset and builds an
 * Interpreter. classify packs a bitmap into a direct buffer through the subclass's addPixelValue,
 * then times the subclass's runInference, which stores results with setOutputs for callers to read
 * back through getOutputs. After close nulls the interpreter, classify returns a fixed message
 * without running.
 */
package app.classifier;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class ModelClassifier {
    private final int inputHeight;
    private final int inputWidth;
    private final String modelPath;
    private org.tensorflow.lite.Interpreter interpreter;
    private float[][] outputs;
    private final int[] pixels;
    private final int bytesPerChannel;

    public ModelClassifier(Activity activity, 
            int inputWidth, 
            int inputHeight, 
            String modelPath, 
            int bytesPerChannel) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.modelPath = modelPath;
        this.bytesPerChannel = bytesPerChannel;
        // Reused on every call; a bitmap passed to classify must hold at most inputWidth times
        // inputHeight pixels, or getPixels throws.
        this.pixels = new int[inputWidth * inputHeight];
        this.interpreter = new org.tensorflow.lite.Interpreter(loadModelFile(activity));
    }

    private final ByteBuffer convertBitmapToByteBuffer(Bitmap bitmap) {
        // For 192 by 192 with 4 bytes per channel this is 192*192*3*4 = 442368 bytes, so
        // addPixelValue must write exactly 3*bytesPerChannel bytes per pixel.
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(this.inputWidth * this.inputHeight * 3 * this.bytesPerChannel);
        allocateDirect.order(ByteOrder.nativeOrder());
        allocateDirect.rewind();
        bitmap.getPixels(this.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int width = this.inputWidth;
        int pixelIndex = 0;
        // The loop nesting has no effect on order: pixelIndex walks the array linearly, so pixels
        // go out in the row-major order getPixels produced.
        for (int x = 0; x < width; x++) {
            int height = this.inputHeight;
            int y = 0;
            while (y < height) {
                int nextIndex = pixelIndex + 1;
                int pixel = this.pixels[pixelIndex];
                addPixelValue(allocateDirect, pixel);
                y++;
                pixelIndex = nextIndex;
            }
        }
        return allocateDirect;
    }

    private final MappedByteBuffer loadModelFile(Activity activity) {
        try {
            AssetFileDescriptor openFd = activity.getAssets().openFd(this.modelPath);
            FileChannel channel = new FileInputStream(openFd.getFileDescriptor()).getChannel();
            long startOffset = openFd.getStartOffset();
            long declaredLength = openFd.getDeclaredLength();
            // Maps only this asset's region of the package file, using its start offset and
            // declared length, read-only.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            openFd.close();
            return map;
        } catch (Throwable thrown) {
            // Any failure, checked ones included, propagates unchecked out of the constructor.
            throw sneakyThrow(thrown);
        }
    }

    protected abstract void addPixelValue(ByteBuffer byteBuffer, int pixel);

    public final String classify(Bitmap bitmap) {
        if (this.interpreter == null) {
            return "Uninitialized Classifier.";
        }
        ByteBuffer convertBitmapToByteBuffer = convertBitmapToByteBuffer(bitmap);
        // Only runInference is timed, not the buffer conversion; the result reads like "12ms".
        long uptimeMillis = SystemClock.uptimeMillis();
        runInference(convertBitmapToByteBuffer);
        return Long.toString(SystemClock.uptimeMillis() - uptimeMillis) + "ms";
    }

    public final void close() {
        org.tensorflow.lite.Interpreter interpreter = this.interpreter;
        if (interpreter != null) {
            interpreter.close();
        }
        // Nulling the field makes repeated close calls harmless and routes later classify calls to
        // the uninitialized message.
        this.interpreter = null;
    }

    public final float[][] getOutputs() {
        return this.outputs;
    }

    protected final org.tensorflow.lite.Interpreter getInterpreter() {
        return this.interpreter;
    }

    protected abstract void runInference(ByteBuffer byteBuffer);

    public final void setOutputs(float[][] outputs) {
        this.outputs = outputs;
    }

    // Rethrows any throwable without declaring it, so I/O errors propagate unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
