package app.pushup.counter.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import quarotro.apps.pushupcounter.repository.AppDatabase;
import quarotro.apps.pushupcounter.repository.set.ExerciseSet;
import quarotro.apps.pushupcounter.repository.set.SetDao;

import java.util.List;

/**
 * Saved sets, read and written through the app's database.
 */
public final class SetViewModel extends AndroidViewModel {
    private final SetDao dao;

    public SetViewModel(Application application) {
        super(application);
        this.dao = AppDatabase.Companion.getDatabase(application).dao();
    }

    /**
     * Stores the set on a background thread, since the database refuses writes on the main thread.
     */
    public final void insert(final ExerciseSet exerciseSet) {
        // One new thread per call, so insert returns before the row is written. Two quick inserts
        // may land in either order, so generated ids need not follow call order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insert(exerciseSet);
            }
        }).start();
    }

    public final LiveData<List<ExerciseSet>> getAllSets() {
        return this.dao.getAllSets();
    }
}
