/*
 * Tests the data layer against Robolectric's application: Room through AppDatabase and SetDao,
 * ExerciseRepository's fixed exercise list, SettingsStore defaults and persistence, and Parcelable
 * round trips. Writes go through inBackground. LiveData reads go through awaitValue, which runs
 * the main looper until an accepted value arrives.
 */
package quarotro.apps.pushupcounter.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static quarotro.apps.pushupcounter.UiTestUtil.awaitValue;
import static quarotro.apps.pushupcounter.UiTestUtil.inBackground;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;


import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quarotro.apps.pushupcounter.repository.exercise.Exercise;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseRepository;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounter.repository.set.ExerciseSet;
import quarotro.apps.pushupcounter.repository.set.SetDao;
import quarotro.apps.pushupcounters.R;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    @After
    public void forgetDatabase() {
        // Drops the cached database, so the next test's getDatabase builds a new one instead of
        // reusing this test's rows.
        AppDatabase.setINSTANCE(null);
    }

    @Test
    public void setDaoStoresAndFiltersSets() throws Exception {
        SetDao dao = AppDatabase.Companion.getDatabase(app).dao();
        // Both inserts run on one worker thread, and inBackground joins that thread before the
        // read starts.
        inBackground(() -> {
            dao.insert(new ExerciseSet("PUSH_UP", 12));
            dao.insert(new ExerciseSet("SQUAT", 20));
        });
        // The LiveData may emit before both rows land, so the predicate waits for two; on a fresh
        // table the ids 1 and 2 follow insertion order.
        List<ExerciseSet> all = awaitValue(dao.getAllSets(), list -> list.size() == 2);
        assertEquals(new ExerciseSet(1, "PUSH_UP", 12), all.get(0));
        assertEquals(new ExerciseSet(2, "SQUAT", 20), all.get(1));
        List<ExerciseSet> squats = awaitValue(dao.getSetsByType("SQUAT"), list -> true);
        assertEquals(1, squats.size());
        assertEquals("SQUAT", squats.get(0).getExerciseType());
    }

    @Test
    public void repositoryListsTheThreeExercisesInOrder() throws Exception {
        ArrayList<Exercise> exercises = awaitValue(new ExerciseRepository(app).getExercises(), list -> true);
        // The order is fixed as squats, crunches, push-ups, each with its string label, icon and
        // type.
        assertEquals(3, exercises.size());
        assertEquals(new Exercise(app.getString(R.string.squats), R.drawable.ic_squat, ExerciseType.SQUAT), exercises.get(0));
        assertEquals(new Exercise(app.getString(R.string.crunches), R.drawable.crunch_ic, ExerciseType.CRUNCH), exercises.get(1));
        assertEquals(new Exercise(app.getString(R.string.push_up), R.drawable.push_up_ic, ExerciseType.PUSH_UP), exercises.get(2));
    }

    @Test
    public void settingsHaveDefaultsAndKeepStoredValues() {
        SettingsStore store = new SettingsStore(app);
        // Fresh defaults are instructions shown, camera info hidden and custom features off.
        assertTrue(store.getShowInstructions());
        assertFalse(store.getShowCameraInfo());
        assertFalse(store.getCustomFeatures());
        store.setShowInstructions(false);
        store.setShowCameraInfo(true);
        store.setCustomFeatures(true);
        // A second store on the same application must read back what the first one wrote.
        SettingsStore reread = new SettingsStore(app);
        assertFalse(reread.getShowInstructions());
        assertTrue(reread.getShowCameraInfo());
        assertTrue(reread.getCustomFeatures());
    }

    @Test
    public void parcelsRoundTrip() {
        Exercise squat = new Exercise("Squats", R.drawable.ic_squat, ExerciseType.SQUAT);
        assertEquals(squat, roundTrip(squat, Exercise.CREATOR));
        Exercise untyped = new Exercise("Any", 7, null);
        // A null type must survive the parcel as null.
        assertNull(roundTrip(untyped, Exercise.CREATOR).getType());
        ExerciseSet stored = new ExerciseSet(5, "CRUNCH", 9);
        assertEquals(stored, roundTrip(stored, ExerciseSet.CREATOR));
        ExerciseSet unsaved = new ExerciseSet("PUSH_UP", 3);
        // A set built without an id must still equal its copy, so whatever id it holds by default
        // survives the parcel.
        assertEquals(unsaved, roundTrip(unsaved, ExerciseSet.CREATOR));
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start after writing; otherwise createFromParcel would read from past the
        // written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
