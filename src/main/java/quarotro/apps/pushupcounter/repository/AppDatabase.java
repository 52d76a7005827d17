package quarotro.apps.pushupcounter.repository;

import android.content.Context;

import androidx.room.h_2;
import androidx.room.i_2;

import quarotro.apps.pushupcounter.repository.set.SetDao;

import f.k;
import f.o.c.f_2;
import f.o.c.j_2;

public abstract class AppDatabase extends i_2 {

    public abstract SetDao dao();

    private static AppDatabase INSTANCE = null;

    public static final Companion Companion = new Companion(null);

    public static final AppDatabase getINSTANCE() {
        return INSTANCE;
    }

    public static final void setINSTANCE(AppDatabase instance) {
        INSTANCE = instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(f.o.c.d_2 marker) {
            this();
        }

        /**
         * Returns the single shared instance, building it on the first call.
         */
        public final AppDatabase getDatabase(Context context) {
            f_2.e(context, "context");
            if (INSTANCE == null) {
                synchronized (j_2.a(AppDatabase.class)) {
                    // another thread may have built the database while this one waited for the lock
                    if (INSTANCE == null) {
                        // Built from the application context so the shared instance keeps no
                        // shorter-lived context; the file name is "myDB".
                        AppDatabase.setINSTANCE((AppDatabase) h_2.a(context.getApplicationContext(), AppDatabase.class, "myDB").a());
                    }

                    k unit = k.a;
                }
            }
            return AppDatabase.getINSTANCE();
        }
    }
}
