package app.classifier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Pictures for the TFLite stand-in's rule: on black, keypoint k is a flat grey 8x8 patch of level
 * 16(k+1) whose top-left pixel is (2x, 2y) for heatmap cell (x, y); cells are multiples of 4, so
 * patches sit on 8-pixel blocks.
 */
public final class Poses {
    private Poses() {}

    /** Keypoint k in column 4(k+1) at row 60, with the given rows ({k, y}) and cells ({k, x, y}). */
    public static int[][] pose(int[]... changes) {
        // Fresh per call, so changes never touch another pose or the shared constants.
        int[][] cells = new int[14][];
        for (int k = 0; k < 14; k++) cells[k] = new int[] {4 * (k + 1), 60};
        for (int[] change : changes) {
            // Two numbers change only the row; three replace the whole cell.
            if (change.length == 2) cells[change[0]][1] = change[1];
            else cells[change[0]] = new int[] {change[1], change[2]};
        }
        return cells;
    }

    public static Bitmap draw(int[][] cells) {
        // 192 pixels fit cells 0 to 92 at 2 pixels each plus the 8-pixel patch; larger cells fall
        // off the picture.
        Bitmap bitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        for (int k = 0; k < cells.length; k++) {
            if (cells[k] == null) continue;
            // Levels run 16 to 224 for k = 0 to 13, all distinct, so every patch names its
            // keypoint.
            int level = 16 * (k + 1);
            paint.setColor(Color.rgb(level, level, level));
            canvas.drawRect(2 * cells[k][0], 2 * cells[k][1], 2 * cells[k][0] + 8, 2 * cells[k][1] + 8, paint);
        }
        return bitmap;
    }

    /** Push-up, low: head (1) at row 40 with nose (7) and elbow (4) within 10 rows of it. */
    public static final int[][] PUSH_UP_DOWN = pose(new int[] {1, 40}, new int[] {7, 44}, new int[] {4, 48});
    /** Push-up, high: head 24 and more rows above nose and elbow. */
    public static final int[][] PUSH_UP_UP = pose(new int[] {1, 20}, new int[] {7, 44}, new int[] {4, 48});
}
