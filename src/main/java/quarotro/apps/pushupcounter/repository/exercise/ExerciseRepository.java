package quarotro.apps.pushupcounter.repository.exercise;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import quarotro.apps.pushupcounters.R;

import f.k;
import f.o.c.f_2;
import f.o.c.g_2;

import java.util.ArrayList;

public final class ExerciseRepository {

    private final Application application;

    public static final Application getApplication(ExerciseRepository repository) {
        return repository.application;
    }

    /**
     * Every call makes a new LiveData and a new load; callers get the list when load calls j, not
     * from the return value.
     */
    public final LiveData<ArrayList<Exercise>> getExercises() {
        final p exercises = new p();
        final class ExerciseLoader extends g_2 implements f.o.b.a_2<k> {
            ExerciseLoader() {
                super(0);
            }

            @Override
            public k a() {
                this.load();
                return k.a;
            }

            public final void load() {
                // Fixed order: squats, crunches, push-ups; names come from string resources of the
                // current configuration.
                ArrayList list = new ArrayList();
                String squats = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.squats);
                f_2.d(squats, "application.getString(R.string.squats)");
                list.add(new Exercise(squats, R.drawable.ic_squat, ExerciseType.SQUAT));
                String crunches = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.crunches);
                f_2.d(crunches, "application.getString(R.string.crunches)");
                list.add(new Exercise(crunches, R.drawable.crunch_ic, ExerciseType.CRUNCH));
                String pushUp = ExerciseRepository.getApplication(ExerciseRepository.this).getString(R.string.push_up);
                f_2.d(pushUp, "application.getString(R.string.push_up)");
                list.add(new Exercise(pushUp, R.drawable.push_up_ic, ExerciseType.PUSH_UP));
                exercises.j(list);
            }
        }
        f.m.a_2.b(false, false, null, (String) null, 0, (f.o.b.a_2) (new ExerciseLoader()), 31, (Object) null);
        return (LiveData) exercises;
    }

    public ExerciseRepository(Application application) {
        f_2.e(application, "application");
        this.application = application;
    }
}
