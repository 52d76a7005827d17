/*
 * Pose model on top of ModelClassifier that feeds raw pixel channels as floats and reduces the
 * model's 14 heatmaps to one peak cell each. runInference fills heatmapLocations, then for each
 * keypoint copies its heatmap into a flat array and searches for the largest positive value. It
 * writes the peak's two cell indices into a 2 by 14 outputs table that persists between calls.
 * Instances are built only through Companion.create.
 */
package app.classifier;

import android.app.Activity;

import java.nio.ByteBuffer;

public final class PoseModel extends ModelClassifier {
    public static final Companion Companion = new Companion();
    private final int heatmapHeight;
    /**
     * Output buffer shaped [1][heatmapWidth][heatmapHeight][14] that the interpreter overwrites on
     * each run.
     */
    private final float[][][][] heatmapLocations;
    private final int heatmapWidth;
    private float[][][] heatmaps;

    public static final class Companion {
        private Companion() {
        }

        public final PoseModel create(Activity activity, 
                int inputWidth, 
                int inputHeight, 
                int heatmapWidth, 
                int heatmapHeight, 
                String modelPath, 
                int bytesPerChannel) {
            return new PoseModel(activity, inputWidth, inputHeight, heatmapWidth, heatmapHeight, modelPath, bytesPerChannel);
        }
    }

    private PoseModel(Activity activity, int inputWidth, int inputHeight, int heatmapWidth, int heatmapHeight, String modelPath, int bytesPerChannel) {
        super(activity, inputWidth, inputHeight, modelPath, bytesPerChannel);
        this.heatmapWidth = heatmapWidth;
        this.heatmapHeight = heatmapHeight;
        float[][][][] locations = new float[1][][][];
        for (int batch = 0; batch < 1; batch++) {
            locations[batch] = new float[heatmapWidth][][];
            int x = 0;
            while (x < heatmapWidth) {
                int nextX = x + 1;
                locations[batch][x] = new float[heatmapHeight][];
                int y = 0;
                while (y < heatmapHeight) {
                    int nextY = y + 1;
                    locations[batch][x][y] = new float[14];
                    y = nextY;
                }
                x = nextX;
            }
        }
        this.heatmapLocations = locations;
    }

    // Returns the heatmap value at (x, y), or -1 when outside the heatmap.
    private final float valueAt(int x, int y, float[] heatmapValue) {
        // The flat index x*heatmapWidth + y matches how runInference fills the array only when
        // width equals height; the -1 can never beat the search's starting maximum of 0.
        return ((x < 0) || ((y < 0) || ((x >= this.heatmapWidth) || (y >= this.heatmapHeight)))) ? -1.0f : heatmapValue[(x * this.heatmapWidth) + y];
    }

    @Override
    protected void addPixelValue(ByteBuffer byteBuffer, int pixel) {
        int mask = 255;
        // Android packs colors as ARGB with blue in the low byte, so this writes blue, green, red
        // as unscaled 0 to 255 floats and drops alpha; 0xFF112233 gives 51, 34, 17.
        byteBuffer.putFloat((float) (pixel & mask));
        byteBuffer.putFloat((float) ((pixel >> 8) & mask));
        byteBuffer.putFloat((float) ((pixel >> 16) & mask));
    }

    @Override
    protected void runInference(ByteBuffer imgData) {
        try {
            org.tensorflow.lite.Interpreter interpreter = getInterpreter();
            if (interpreter != null) {
                // After close the run is skipped, but the peak search below still runs over the
                // previous contents of heatmapLocations.
                interpreter.run(imgData, this.heatmapLocations);
            }
        } catch (IllegalArgumentException e) {
            close();
            return;
        }
        // Allocated once and kept across frames, so a keypoint that is not updated keeps its
        // earlier value.
        if (getOutputs() == null) {
            float[][] initialOutputs = new float[2][];
            for (int i = 0; i < 2; i++) {
                initialOutputs[i] = new float[14];
            }
            setOutputs(initialOutputs);
        }
        if (this.heatmaps == null) {
            float[][][] newHeatmaps = new float[this.heatmapWidth][][];
            int x = 0;
            while (x < this.heatmapWidth) {
                int nextX = x + 1;
                newHeatmaps[x] = new float[this.heatmapHeight][];
                int y = 0;
                while (y < this.heatmapHeight) {
                    int nextY = y + 1;
                    newHeatmaps[x][y] = new float[5];
                    y = nextY;
                }
                x = nextX;
            }
            this.heatmaps = newHeatmaps;
        }
        float[] heatmapValues = new float[this.heatmapWidth * this.heatmapHeight];
        for (int keypoint = 0; keypoint <= 13; keypoint++) {
            int width = this.heatmapWidth;
            int valueIndex = 0;
            for (int x = 0; x < width; x++) {
                int height = this.heatmapHeight;
                int y = 0;
                while (y < height) {
                    int nextY = y + 1;
                    // The model output is read as [0][y][x], while the loops bound y by height and
                    // x by width, so the heatmap must be square, as 96 by 96 is; the flat index is
                    // x*height + y.
                    heatmapValues[valueIndex] = this.heatmapLocations[0][y][x][keypoint];
                    valueIndex++;
                    y = nextY;
                }
            }
            int searchWidth = this.heatmapWidth;
            // Starting at 0 means only strictly positive values qualify, and a tie keeps the first
            // cell found in x-then-y order.
            float maxValue = 0.0f;
            float maxX = 0.0f;
            float maxY = 0.0f;
            for (int x = 0; x < searchWidth; x++) {
                int height = this.heatmapHeight;
                int y = 0;
                while (y < height) {
                    int nextY = y + 1;
                    float value = valueAt(x, y, heatmapValues);
                    if (value > maxValue) {
                        maxY = y;
                        maxValue = value;
                        maxX = x;
                    }
                    y = nextY;
                }
            }
            // If any keypoint has no positive value, the whole table is replaced by zeros and the
            // remaining keypoints are skipped; ExerciseCounter then counts 28 zeros and rejects
            // the frame.
            if (maxValue == 0.0f) {
                float[][] emptyOutputs = new float[2][];
                for (int i = 0; i < 2; i++) {
                    emptyOutputs[i] = new float[14];
                }
                setOutputs(emptyOutputs);
                return;
            }
            // A peak at x=40, y=70 writes 40 to row 0 and 70 to row 1; a peak on column or row 0
            // writes nothing, leaving the previous value.
            if (!((maxX == 0.0f) || (maxY == 0.0f))) {
                float[][] outputs = getOutputs();
                outputs[0][keypoint] = maxX;
                outputs[1][keypoint] = maxY;
            }
        }
    }
}
