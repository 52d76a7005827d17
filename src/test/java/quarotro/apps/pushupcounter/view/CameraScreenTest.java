/*
 * Drives the push-up camera screen under Robolectric. launch opens CameraLandscapeActivity with
 * push-up extras and can grant camera permission. launchAndCountDown then closes the instructions
 * and countdown dialogs. After that, frames injected through CameraX.showScene are analysed and
 * the count text updates. Tests cover counting, counting across pause and resume, the info line,
 * saving a set, refusing to save zero, the missing-permission path and lens switching.
 */
package quarotro.apps.pushupcounter.view;

import static app.classifier.Poses.PUSH_UP_DOWN;
import static app.classifier.Poses.PUSH_UP_UP;
import static app.classifier.Poses.draw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quarotro.apps.pushupcounter.UiTestUtil.awaitValue;
import static quarotro.apps.pushupcounter.UiTestUtil.visibleTexts;
import static quarotro.apps.pushupcounter.UiTestUtil.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.camera.core.CameraX;

import app.dialog.CameraInstructionsDialog;
import app.dialog.CountdownDialog;
import app.settings.SettingsStore;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import quarotro.apps.pushupcounter.repository.AppDatabase;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounter.repository.set.ExerciseSet;
import quarotro.apps.pushupcounter.view.activity.CameraLandscapeActivity;
import quarotro.apps.pushupcounters.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<CameraLandscapeActivity> controller;

    @After
    public void tearDown() {
        // Unbinds every camera use case and drops the cached database, so each test starts with no
        // bound lens and no stored sets.
        CameraX.unbindAll();
        AppDatabase.setINSTANCE(null);
    }

    /** CameraLandscapeActivity with the extras that the start screen's navigation gives push-ups. */
    private Activity launch(boolean cameraPermission) throws InterruptedException {
        // Every media source reports a 200 ms duration with no preparation delay, so the shadow
        // player can prepare any sound the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        if (cameraPermission) {
            // Granted before the activity is built; the missing-permission test leaves this out
            // and expects a request instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraLandscapeActivity.class)
                .putExtra("exerciseType", ExerciseType.PUSH_UP).putExtra("isLandscape", true);
        // setup takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(CameraLandscapeActivity.class, intent).setup();
        Activity activity = controller.get();
        // The condition never holds, so this only runs 100 ms of main-looper work, letting posted
        // start-up tasks and dialogs appear.
        waitFor(() -> false, 100);
        return activity;
    }

    /** Closes the instructions, then counts down, after which frames are analysed. */
    private Activity launchAndCountDown() throws InterruptedException {
        Activity activity = launch(true);
        Dialog instructions = ShadowDialog.getLatestDialog();
        // With fresh settings, the instructions dialog comes first, before any countdown.
        assertTrue(instructions instanceof CameraInstructionsDialog && instructions.isShowing());
        instructions.findViewById(R.id.dialogOk).performClick();
        waitFor(() -> false, 100);
        // Pressing OK must also store that the instructions are no longer shown.
        assertFalse(new SettingsStore(activity).getShowInstructions());
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof CountdownDialog && countdown.isShowing());
        countdown.findViewById(R.id.dialogReady).performClick();
        // Polls for up to 10 s until the countdown closes after Ready; frames are only counted
        // after that.
        assertTrue(waitFor(() -> !countdown.isShowing(), 10000));
        return activity;
    }

    private static boolean shows(Activity activity, int id, String text) throws InterruptedException {
        // Polls for up to 10 s until the TextView holds exactly the expected text; it returns
        // false on timeout, so the caller's assertTrue fails.
        return waitFor(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()), 10000);
    }

    @Test
    public void pushUpDownThenUpCountsOne() throws Exception {
        Activity activity = launchAndCountDown();
        assertTrue(shows(activity, R.id.countTv, "Count: 0"));
        // Down then up is one full push-up, since the counter counts on the way up.
        CameraX.showScene(draw(PUSH_UP_DOWN));
        CameraX.showScene(draw(PUSH_UP_UP));
        assertTrue(shows(activity, R.id.countTv, "Count: 1"));
    }

    @Test
    public void countingGoesOnAfterPauseAndResume() throws Exception {
        Activity activity = launchAndCountDown();
        // Counting must go on after a pause and resume of the same activity, with no new countdown
        // handled.
        controller.pause().resume();
        CameraX.showScene(draw(PUSH_UP_DOWN));
        CameraX.showScene(draw(PUSH_UP_UP));
        assertTrue(shows(activity, R.id.countTv, "Count: 1"));
    }

    @Test
    public void cameraInfoShowsTheCountersMessage() throws Exception {
        new SettingsStore(RuntimeEnvironment.getApplication()).setShowCameraInfo(true);
        Activity activity = launchAndCountDown();
        CameraX.showScene(draw(PUSH_UP_UP));
        // With camera info on, the counter's message for a lone high pose must appear in anglesTv.
        assertTrue(shows(activity, R.id.anglesTv, "Head is not low enough"));
    }

    @Test
    public void saveStoresTheSetAndGoesBack() throws Exception {
        Activity activity = launchAndCountDown();
        CameraX.showScene(draw(PUSH_UP_DOWN));
        CameraX.showScene(draw(PUSH_UP_UP));
        assertTrue(shows(activity, R.id.countTv, "Count: 1"));
        activity.findViewById(R.id.saveButton).performClick();
        // A "Set saved" text must become visible before the activity finishes.
        assertTrue(waitFor(() -> visibleTexts(activity.getWindow().getDecorView()).contains("Set saved"), 10000));
        assertTrue(waitFor(activity::isFinishing, 10000));
        List<ExerciseSet> sets = awaitValue(AppDatabase.Companion.getDatabase(activity).dao().getAllSets(), list -> !list.isEmpty());
        // The table must hold one row, with id 1 and the one counted rep.
        assertEquals(Arrays.asList(new ExerciseSet(1, "PUSH_UP", 1)), sets);
    }

    @Test
    public void zeroCountSavesNothing() throws Exception {
        Activity activity = launchAndCountDown();
        activity.findViewById(R.id.saveButton).performClick();
        // Gives delayed work 3 s of main-looper time; afterwards the screen must still be open and
        // the table empty.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        assertTrue(awaitValue(AppDatabase.Companion.getDatabase(activity).dao().getAllSets(), list -> true).isEmpty());
    }

    @Test
    public void withoutPermissionItAsksAndBindsNoCamera() throws Exception {
        Activity activity = launch(false);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No lens may be bound while the permission is missing.
        assertNull(CameraX.boundLensFacing());
    }

    @Test
    public void switchRebindsWithTheOtherLensAndBackLeaves() throws Exception {
        Activity activity = launch(true);
        // The front lens is bound first, and each switch click rebinds with the other lens at
        // once.
        assertTrue(waitFor(() -> CameraX.boundLensFacing() == CameraX.LensFacing.FRONT, 10000));
        activity.findViewById(R.id.switchCameraButton).performClick();
        assertEquals(CameraX.LensFacing.BACK, CameraX.boundLensFacing());
        activity.findViewById(R.id.switchCameraButton).performClick();
        assertEquals(CameraX.LensFacing.FRONT, CameraX.boundLensFacing());
        activity.findViewById(R.id.backButton).performClick();
        // Back finishes the activity immediately.
        assertTrue(activity.isFinishing());
    }
}
