package counter.app.core.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import quarotro.apps.pushupcounter.repository.exercise.Exercise;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseRepository;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;

import java.util.ArrayList;

/**
 * Exercise list of the start screen, and how each exercise is filmed.
 */
public final class MainViewModel extends AndroidViewModel {
    private final ExerciseRepository repository;

    public MainViewModel(Application application) {
        super(application);
        // Built from the application, not an activity, so the repository can outlive a rotated
        // screen.
        this.repository = new ExerciseRepository(application);
    }

    public final LiveData<ArrayList<Exercise>> getExercises() {
        return this.repository.getExercises();
    }

    /**
     * Push-ups and crunches are filmed lying, so in landscape; squats standing, in portrait.
     */
    public final boolean isLandscape(ExerciseType type) {
        // A null type matches neither constant and gets portrait, with no exception.
        return type == ExerciseType.PUSH_UP || type == ExerciseType.CRUNCH;
    }
}
