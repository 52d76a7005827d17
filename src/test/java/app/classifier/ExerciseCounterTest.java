/*
 * Feeds ExerciseCounter pose pictures built with Poses and checks the Result of each analyze call
 * in order. Order matters because the same picture gives different results depending on the
 * counter's earlier calls. For each exercise, a sequence of frames fixes which frame counts and
 * which messages appear while the counter waits for the next phase. Further tests cover a missing
 * keypoint and the first posture check of each exercise.
 */
package app.classifier;

import static app.classifier.Poses.PUSH_UP_DOWN;
import static app.classifier.Poses.PUSH_UP_UP;
import static app.classifier.Poses.draw;
import static app.classifier.Poses.pose;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseCounterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ExerciseCounter.Result analyze(ExerciseCounter counter, int[][] cells) {
        return counter.analyze(draw(cells));
    }

    /**
     * Results are compared by equals, so both the success flag and the exact message must match.
     */
    private static ExerciseCounter.Result result(boolean success, String message) {
        return new ExerciseCounter.Result(success, message);
    }

    @Test
    public void pushUpCountsOnTheWayUp() {
        ExerciseCounter counter = new ExerciseCounter(activity, ExerciseType.PUSH_UP);
        // From a fresh counter the high pose only asks to go low. The low pose then gives an empty
        // message, a repeated low pose asks to go high, and only the high pose after that counts.
        assertEquals(result(false, "Head is not low enough"), analyze(counter, PUSH_UP_UP));
        assertEquals(result(false, ""), analyze(counter, PUSH_UP_DOWN));
        assertEquals(result(false, "Head is not high enough"), analyze(counter, PUSH_UP_DOWN));
        assertEquals(result(true, ""), analyze(counter, PUSH_UP_UP));
    }

    @Test
    public void crunchCountsOnTheWayDown() {
        // hand 40 and foot 40 lie 5+ rows above wrist 48 and knee 48
        int[][] down = pose(new int[] {12, 40}, new int[] {11, 48}, new int[] {9, 40}, new int[] {8, 48}, new int[] {1, 20});
        int[][] headAtKnees = pose(new int[] {12, 40}, new int[] {11, 48}, new int[] {9, 40}, new int[] {8, 48}, new int[] {1, 48});
        ExerciseCounter counter = new ExerciseCounter(activity, ExerciseType.CRUNCH);
        // The low pose counts right after the head-at-knees frame. The next head-at-knees frame
        // reports the head as not high enough, and the low pose must then come twice before the
        // second count.
        assertEquals(result(false, "head is low enough"), analyze(counter, headAtKnees));
        assertEquals(result(true, ""), analyze(counter, down));
        assertEquals(result(false, "head is not high enough"), analyze(counter, headAtKnees));
        assertEquals(result(false, ""), analyze(counter, down));
        assertEquals(result(true, ""), analyze(counter, down));
    }

    @Test
    public void squatCountsOnTheWayDown() {
        // shoulder (2) and ankle (10), hip (5) and tail (13) within 20 columns
        int[] ankle = {10, 28, 80};
        int[] tail = {13, 40, 80};
        int[][] standing = pose(ankle, tail, new int[] {2, 12}, new int[] {5, 20}, new int[] {12, 52}, new int[] {9, 56});
        int[][] low = pose(ankle, tail, new int[] {2, 12}, new int[] {5, 40}, new int[] {12, 48}, new int[] {9, 52});
        ExerciseCounter counter = new ExerciseCounter(activity, ExerciseType.SQUAT);
        assertEquals(result(false, "Not low enough"), analyze(counter, standing));
        // Standing first asks to go lower, and the low pose counts at once. A repeated low pose
        // asks to rise, and standing again gives an empty message.
        assertEquals(result(true, ""), analyze(counter, low));
        assertEquals(result(false, "Not High enough"), analyze(counter, low));
        assertEquals(result(false, ""), analyze(counter, standing));
        assertEquals(result(false, "Body is not aligned"), analyze(counter, pose(new int[] {2, 12}, new int[] {12, 64})));
    }

    @Test
    public void missingKeypointsGiveTooMuchZeros() {
        // clone copies only the outer array, so nulling slot 6 leaves the shared PUSH_UP_DOWN
        // constant intact for other tests; draw then skips keypoint 6.
        int[][] cells = PUSH_UP_DOWN.clone();
        cells[6] = null;
        ExerciseCounter counter = new ExerciseCounter(activity, ExerciseType.PUSH_UP);
        assertEquals(result(false, "too much zeros"), analyze(counter, cells));
    }

    @Test
    public void eachExercisesFirstRuleGivesItsMessage() {
        // shoulder in the foot's column: not laying
        assertEquals(result(false, "not laying"),
                analyze(new ExerciseCounter(activity, ExerciseType.PUSH_UP), pose(new int[] {2, 40, 80})));
        // wrist above the hand
        assertEquals(result(false, "knees are not above hips"),
                analyze(new ExerciseCounter(activity, ExerciseType.CRUNCH), pose(new int[] {11, 40})));
        // The wrist and foot are placed as in the other crunch poses, but keypoint 5 moves up to
        // row 8 and keypoint 13 down to row 92, which must give this message.
        assertEquals(result(false, "shoulders too high from foots"),
                analyze(new ExerciseCounter(activity, ExerciseType.CRUNCH), pose(new int[] {12, 40}, new int[] {9, 40}, new int[] {5, 8}, new int[] {13, 92})));
        // hip below the hand
        assertEquals(result(false, "Shoulders not above the knees"),
                analyze(new ExerciseCounter(activity, ExerciseType.SQUAT), pose(new int[] {5, 80})));
    }
}
