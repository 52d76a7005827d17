/*
 * Drives the app's main screen under Robolectric and checks what the user sees, what gets stored
 * and which camera screen is launched. JUnit makes a new test instance per test, so each test gets
 * a fresh MainActivity. Texts are read from the window through UiTestUtil, polling for up to 10
 * seconds until they appear. Launches are read from the shadow activity's queue of started
 * intents, and the static database instance is cleared after every test.
 */
package quarotro.apps.pushupcounter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quarotro.apps.pushupcounter.UiTestUtil.visibleTexts;
import static quarotro.apps.pushupcounter.UiTestUtil.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CameraInstructionsDialog;
import app.dialog.CountdownDialog;
import app.dialog.PurchaseDialog;
import app.pushup.counter.viewmodel.SetViewModel;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quarotro.apps.pushupcounter.repository.AppDatabase;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounter.repository.set.ExerciseSet;
import quarotro.apps.pushupcounter.view.activity.MainActivity;
import quarotro.apps.pushupcounters.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * setup() takes the activity through create, start, resume and visible before any test code
     * runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final View root = activity.getWindow().getDecorView();

    @After
    public void forgetDatabase() {
        // Sets the static database instance back to null, so the next test's activity does not
        // start from the instance this test used.
        AppDatabase.setINSTANCE(null);
    }

    private void waitForText(String text) throws InterruptedException {
        // The awaited text is also the failure message, so a timeout names what never appeared.
        assertTrue(text, waitFor(() -> visibleTexts(root).contains(text), 10000));
    }

    private void tapExercise(int position) throws InterruptedException {
        // Waiting for a title means the list has bound its rows; before that,
        // findViewHolderForAdapterPosition can give null.
        waitForText("Push-ups");
        RecyclerView list = activity.findViewById(R.id.exerciseRv);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is never true, so this only lets up to 100 ms pass for the click to take
        // effect.
        waitFor(() -> false, 100);
    }

    private void assertStarted(String camera, ExerciseType type, boolean landscape) {
        // Each call takes one started intent off the queue, so each launch is checked once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("quarotro.apps.pushupcounter.view.activity." + camera, started.getComponent().getClassName());
        assertEquals(type, started.getSerializableExtra("exerciseType"));
        // The default is the opposite of the expected value, so an intent without isLandscape
        // fails instead of passing by default.
        assertEquals(landscape, started.getBooleanExtra("isLandscape", !landscape));
    }

    @Test
    public void listShowsTheThreeExercisesInOrder() throws Exception {
        waitForText("Push-ups");
        List<String> texts = visibleTexts(root);
        // Expected order is Squats, Crunches, Push-ups, which tapExercise relies on: position 0 is
        // squats and 2 is push-ups.
        assertTrue(texts.indexOf("Squats") < texts.indexOf("Crunches"));
        assertTrue(texts.indexOf("Crunches") < texts.indexOf("Push-ups"));
    }

    @Test
    public void settingsShowVersionAndFlipStoredFlags() throws Exception {
        activity.findViewById(R.id.settingsButton).performClick();
        waitForText("1.0");
        TextView cameraInfo = activity.findViewById(R.id.showCameraInfoValTv);
        TextView instructions = activity.findViewById(R.id.showInstructionsValTv);
        // Defaults are camera info false and instructions true; each row click flips its flag on
        // screen and in SettingsStore.
        assertEquals("false", cameraInfo.getText().toString());
        assertEquals("true", instructions.getText().toString());
        activity.findViewById(R.id.showCameraInfoRow).performClick();
        activity.findViewById(R.id.showInstructionsRow).performClick();
        assertEquals("true", cameraInfo.getText().toString());
        assertEquals("false", instructions.getText().toString());
        SettingsStore stored = new SettingsStore(activity);
        assertTrue(stored.getShowCameraInfo());
        assertFalse(stored.getShowInstructions());
    }

    @Test
    public void statsListSavedSets() throws Exception {
        new SetViewModel(activity.getApplication()).insert(new ExerciseSet("PUSH_UP", 12));
        activity.findViewById(R.id.statsButton).performClick();
        waitForText("Push-up: 12 reps");
    }

    @Test
    public void squatsOpenThePortraitCamera() throws Exception {
        tapExercise(0);
        assertStarted("CameraPortraitActivity", ExerciseType.SQUAT, false);
    }

    @Test
    public void pushUpsStayLockedUntilPurchased() throws Exception {
        tapExercise(2);
        // Without the stored custom-features flag, tapping push-ups opens PurchaseDialog and
        // launches nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseDialog && dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.purchaseBtn).performClick();
        waitFor(() -> false, 100);
        // Purchase closes the dialog but leaves the flag false, so nothing launches.
        assertFalse(dialog.isShowing());
        assertFalse(new SettingsStore(activity).getCustomFeatures());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the flag set directly, push-ups open the landscape camera, while squats open the
        // portrait one.
        new SettingsStore(activity).setCustomFeatures(true);
        tapExercise(2);
        assertStarted("CameraLandscapeActivity", ExerciseType.PUSH_UP, true);
    }

    @Test
    public void countdownCountsFromSevenAndCancelFinishes() throws Exception {
        CountdownDialog countdown = new CountdownDialog(activity);
        countdown.show();
        TextView ready = countdown.findViewById(R.id.dialogReady);
        List<String> shown = new ArrayList<>();
        ready.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable text) {
                shown.add(text.toString());
            }
        });
        // Clicking the ready text starts the countdown; the watcher records each text until the
        // dialog closes itself.
        ready.performClick();
        assertTrue(waitFor(() -> !countdown.isShowing(), 10000));
        // The text is first cleared, then counts 7 down to 1: eight changes, with no 0 before
        // closing.
        assertEquals(Arrays.asList("", "7", "6", "5", "4", "3", "2", "1"), shown);

        List<String> finished = new ArrayList<>();
        CountdownDialog cancelled = new CountdownDialog(activity);
        cancelled.setOnFinished(() -> {
            finished.add("finished");
            return Unit.INSTANCE;
        });
        cancelled.show();
        // Cancel runs onFinished once, within the click itself.
        cancelled.findViewById(R.id.dialogCancel).performClick();
        assertEquals(Arrays.asList("finished"), finished);

        CameraInstructionsDialog instructions = new CameraInstructionsDialog(activity);
        instructions.show();
        instructions.findViewById(R.id.dialogOk).performClick();
        assertFalse(instructions.isShowing());
    }
}
