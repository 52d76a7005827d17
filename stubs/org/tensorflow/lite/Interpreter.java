/*
 * STAND-IN for the TensorFlow Lite runtime (org.tensorflow.lite.Interpreter). The published runtime
 * ships only Android-native libraries, which cannot load on this host, so no model runs here.
 * It keeps the members that the app calls and computes the pose model's heatmaps from the input
 * pixels by a fixed rule, so the peak search and the counting rules run on real values:
 * keypoint k scores cell (row r, column c) max(0, 1 - |v - 16(k+1)| / 8), where v is the mean of
 * the three channel values of input pixel (2r, 2c). A flat grey patch of level 16(k+1) on black
 * puts keypoint k there.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Interpreter {
    private ByteBuffer model;

    public Interpreter(ByteBuffer model) {
        this.model = model;
    }

    /** input: 192x192 pixels of 3 floats, row by row; output: float[1][96][96][14]. */
    public void run(Object input, Object output) {
        ByteBuffer pixels = (ByteBuffer) input;
        float[][][] heatmaps = ((float[][][][]) output)[0];
        int inputWidth = heatmaps[0].length * 2;
        for (int r = 0; r < heatmaps.length; r++) {
            for (int c = 0; c < heatmaps[r].length; c++) {
                int at = ((2 * r) * inputWidth + 2 * c) * 3 * 4;
                float v = (pixels.getFloat(at) + pixels.getFloat(at + 4) + pixels.getFloat(at + 8)) / 3f;
                float[] scores = heatmaps[r][c];
                for (int k = 0; k < scores.length; k++) {
                    scores[k] = Math.max(0f, 1f - Math.abs(v - 16f * (k + 1)) / 8f);
                }
            }
        }
    }

    /**
     * Unlike TensorFlow Lite, which throws IllegalStateException, this stub still runs after
     * close.
     */
    public void close() {
        model = null;
    }
}
