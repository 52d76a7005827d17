/*
 * Supplies the fixed list of three exercises with names from the app's string resources.
 * getExercises returns a new MutableLiveData at once and starts a background thread. That thread
 * builds the list and posts it, so observers get it asynchronously. Each call creates its own
 * LiveData and its own thread.
 */
package quarotro.apps.pushupcounter.repository.exercise;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import quarotro.apps.pushupcounters.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ExerciseRepository {

    private final Application application;

    /**
     * Static accessor that the local loader class uses to reach the private application field.
     */
    public static final Application getApplication(ExerciseRepository repository) {
        return repository.application;
    }

    /**
     * Every call makes a new LiveData and a new load; callers get the list when load posts it, not
     * from the return value.
     */
    public final LiveData<ArrayList<Exercise>> getExercises() {
        final MutableLiveData exercises = new MutableLiveData();
        final class ExerciseLoader extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            ExerciseLoader() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.load();
                return Unit.INSTANCE;
            }

            public final void load() {
                // Items are added as squat, crunch, then push-up, and observers receive them in
                // this order.
                ArrayList list = new ArrayList();
                String squats = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.squats);
                Intrinsics.checkNotNullExpressionValue(squats, "application.getString(R.string.squats)");
                list.add(new Exercise(squats, R.drawable.ic_squat, ExerciseType.SQUAT));
                String crunches = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.crunches);
                Intrinsics.checkNotNullExpressionValue(crunches, "application.getString(R.string.crunches)");
                list.add(new Exercise(crunches, R.drawable.crunch_ic, ExerciseType.CRUNCH));
                String pushUp = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.push_up);
                Intrinsics.checkNotNullExpressionValue(pushUp, "application.getString(R.string.push_up)");
                list.add(new Exercise(pushUp, R.drawable.push_up_ic, ExerciseType.PUSH_UP));
                // postValue is used because this runs on the background thread. The value reaches
                // observers later on the main thread.
                exercises.postValue(list);
            }
        }
        // Kotlin's thread helper with start true, non-daemon, default class loader, no name and
        // priority -1, which leaves the priority unchanged. It runs ExerciseLoader.invoke right
        // away.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, (String) null, -1, (kotlin.jvm.functions.Function0) (new ExerciseLoader()));
        // Returned before the loader has posted, so getValue() is null until the post arrives.
        return (LiveData) exercises;
    }

    public ExerciseRepository(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }
}
