/*
 * Counts repetitions of one exercise from camera frames. analyze scales a bitmap to 192 by 192,
 * runs it through the pose model, and passes the model's 2 by 14 keypoint table to classifyPose.
 * classifyPose rejects tables with too many zero entries, then dispatches on the exercise type
 * fixed at construction to one per-exercise check. Each check tests posture first, then uses the
 * shared isUp flag as a two-phase state machine. Consecutive calls must therefore come from one
 * continuous frame sequence, and a Result with success true marks one counted phase change.
 */
package app.classifier;

import android.app.Activity;
import android.graphics.Bitmap;

import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ExerciseCounter {
    /**
     * Read only while creating the model in the constructor; it is not used after that.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Each index field picks a column of the 14-wide keypoint rows; all are fixed in the
     * constructor at values between 1 and 13, and columns 0, 3 and 6 are never read.
     */
    private final int ankleIndex;
    private final int elbowIndex;
    private final ExerciseType exerciseType;
    private final int footIndex;
    private final int handIndex;
    private final int headIndex;
    private final int hipIndex;
    /**
     * Starts true; a check flips it only when that check's thresholds for the other phase are met,
     * so counts need alternating frames.
     */
    private boolean isUp;
    private final int kneeIndex;
    private final int noseIndex;
    private final PoseModel poseModel;
    private final int shoulderIndex;
    private final int tailIndex;
    private final int wristIndex;

    /**
     * Mutable outcome pair; equals and hashCode both cover success and message, so the hash
     * changes whenever a setter is called.
     */
    public static final class Result {
        private String message;
        private boolean success;

        public Result(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Result) {
                    Result result = (Result) obj;
                    if (this.success == result.success && Objects.equals(this.message, result.message)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getMessage() {
            return this.message;
        }

        public final boolean getSuccess() {
            return this.success;
        }

        @Override
        public int hashCode() {
            int successHash = this.success ? 1 : 0;
            String message = this.message;
            return successHash * 31 + (message != null ? message.hashCode() : 0);
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public String toString() {
            // Prints success under the label "result" and message under the label "index".
            return "Result(result=" + this.success + ", index=" + this.message + ')';
        }
    }

    public ExerciseCounter(Activity activity, ExerciseType type) {
        this.exerciseType = type;
        this.headIndex = 1;
        this.shoulderIndex = 2;
        this.elbowIndex = 4;
        this.hipIndex = 5;
        this.noseIndex = 7;
        this.kneeIndex = 8;
        this.footIndex = 9;
        this.ankleIndex = 10;
        this.wristIndex = 11;
        this.handIndex = 12;
        this.tailIndex = 13;
        this.activityRef = new WeakReference<>(activity);
        // Loading the model asset can throw unchecked out of this constructor, through
        // ModelClassifier.loadModelFile.
        this.poseModel = createModel();
        this.isUp = true;
    }

    private final PoseModel createModel() {
        if (this.activityRef.get() != null) {
            Activity activity = this.activityRef.get();
            // Input is 192 by 192 with a 96 by 96 heatmap, and 4 bytes per channel matches the
            // three floats per pixel that PoseModel writes; keypoint coordinates, and so every
            // threshold below, are in heatmap cells.
            return PoseModel.Companion.create(activity, 192, 192, 96, 96, "model.tflite", 4);
        }
        // With no model, analyze returns failure with an empty message for every frame.
        return null;
    }

    private final Result classifyPose(float[][] fArr) {
        Result result = new Result(false, "");
        if (fArr == null) {
            return result;
        }
        // Zeros are counted over both rows together, and the method stops at the 11th. A reset
        // table from PoseModel has 28 zeros and is always rejected here.
        int zeroCount = 0;
        for (float[] row : fArr) {
            for (float f : row) {
                if (f == 0.0f) {
                    zeroCount++;
                }
                if (zeroCount > 10) {
                    result.setMessage("too much zeros");
                    return result;
                }
            }
        }
        // A type not listed here keeps the initial failure with an empty message.
        switch (this.exerciseType) {
            case PUSH_UP:
                result = evaluatePushUp(fArr);
                break;
            case CRUNCH:
                result = evaluateCrunch(fArr);
                break;
            case SQUAT:
                result = evaluateSquat(fArr);
                break;
        }
        return result;
    }

    private final Result evaluateCrunch(float[][] fArr) {
        String str;
        Result result = new Result(false, "");
        if (fArr == null) {
            return result;
        }
        // Every test in this method reads only row 1 of the table; the posture checks run before
        // the phase checks on every frame.
        if (fArr[1][this.wristIndex] - 5 < fArr[1][this.handIndex] || fArr[1][this.kneeIndex] - 5 < fArr[1][this.footIndex]) {
            str = "knees are not above hips";
        } else if (fArr[1][this.tailIndex] - fArr[1][this.hipIndex] > 50 || fArr[1][this.ankleIndex] - fArr[1][this.shoulderIndex] > 50) {
            str = "shoulders too high from foots";
        } else {
            if (this.isUp) {
                // Example with isUp true: column 1 at 30, column 8 at 40, column 11 at 50 gives
                // gaps 10 and 20, neither below 4, so the phase flips and success is reported.
                if (Math.abs(fArr[1][this.headIndex] - fArr[1][this.kneeIndex]) < 4 || Math.abs(fArr[1][this.headIndex] - fArr[1][this.wristIndex]) < 4) {
                    str = "head is low enough";
                } else {
                    this.isUp = false;
                    result.setSuccess(true);
                    return result;
                }
            } else if (fArr[1][this.kneeIndex] - fArr[1][this.headIndex] < 10 || fArr[1][this.wristIndex] - fArr[1][this.headIndex] < 10) {
                str = "head is not high enough";
            } else {
                this.isUp = true;
                // The return to the up phase reports failure with an empty message, so only the
                // up-to-down change counts here.
                return result;
            }
            result.setMessage(str);
            return result;
        }
        result.setMessage(str);
        return result;
    }

    private final Result evaluatePushUp(float[][] fArr) {
        String str;
        Result result = new Result(false, "");
        if (fArr == null) {
            return result;
        }
        // Both row 0 gaps must be at least 20, or the frame is rejected before the phase logic
        // runs.
        if (Math.abs(fArr[0][this.shoulderIndex] - fArr[0][this.footIndex]) < 20 || Math.abs(fArr[0][this.hipIndex] - fArr[0][this.handIndex]) < 20) {
            str = "not laying";
        } else {
            if (this.isUp) {
                if (fArr[1][this.noseIndex] - fArr[1][this.headIndex] > 10 || fArr[1][this.elbowIndex] - fArr[1][this.headIndex] > 10) {
                    str = "Head is not low enough";
                } else {
                    // Going down flips the phase but reports no success and no message; the count
                    // comes from the return to up below.
                    this.isUp = false;
                    result.setSuccess(false);
                    return result;
                }
            } else if (fArr[1][this.noseIndex] - fArr[1][this.headIndex] < 20 || fArr[1][this.elbowIndex] - fArr[1][this.headIndex] < 20) {
                str = "Head is not high enough";
            } else {
                this.isUp = true;
                result.setSuccess(true);
                return result;
            }

        }
        result.setMessage(str);
        return result;
    }

    private final Result evaluateSquat(float[][] fArr) {
        String str;
        Result result = new Result(false, "");
        if (fArr == null) {
            return result;
        }
        if (fArr[1][this.hipIndex] > fArr[1][this.handIndex] || fArr[1][this.shoulderIndex] > fArr[1][this.footIndex]) {
            str = "Shoulders not above the knees";
        } else if (Math.abs(fArr[0][this.shoulderIndex] - fArr[0][this.ankleIndex]) > 20 || Math.abs(fArr[0][this.hipIndex] - fArr[0][this.tailIndex]) > 20) {
            str = "Body is not aligned";
        } else {
            if (this.isUp) {
                // Example with isUp true: gaps of 20 and 25 from column 5 are both not above 25,
                // so the phase flips and counts.
                if (fArr[1][this.handIndex] - fArr[1][this.hipIndex] > 25 || fArr[1][this.footIndex] - fArr[1][this.hipIndex] > 25) {
                    str = "Not low enough";
                } else {
                    this.isUp = false;
                    result.setSuccess(true);
                    return result;
                }
            } else if (fArr[1][this.handIndex] - fArr[1][this.hipIndex] < 25 || fArr[1][this.footIndex] - fArr[1][this.hipIndex] < 25) {
                str = "Not High enough";
            } else {
                this.isUp = true;
                // Rising back up reports failure with an empty message; both gaps must be at least
                // 25 to get here.
                return result;
            }

        }
        result.setMessage(str);
        return result;
    }

    public final void release() {
        PoseModel poseModel = this.poseModel;
        if (poseModel != null) {
            poseModel.close();
        }
    }

    public final Result analyze(Bitmap bitmap) {
        if (this.poseModel == null) {
            return new Result(false, "");
        }
        // Scaling uses no filtering. The string returned by classify below is dropped.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, 192, 192, false);
        if (createScaledBitmap == null) {
            return new Result(false, "");
        }
        this.poseModel.classify(createScaledBitmap);
        // getOutputs hands back the model's own table, which the next analyze overwrites in place.
        return classifyPose(this.poseModel.getOutputs());
    }
}
