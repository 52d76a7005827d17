/*
 * Room database with one DAO, kept as a single shared instance in a volatile static field.
 * Companion.getDatabase builds it on first use with double-checked locking on the Kotlin class
 * object, using the application context and the database name "myDB". setINSTANCE writes the field
 * directly without taking that lock.
 */
package quarotro.apps.pushupcounter.repository;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import quarotro.apps.pushupcounter.repository.set.SetDao;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class AppDatabase extends RoomDatabase {

    public abstract SetDao dao();

    /**
     * volatile lets the unlocked null check in getDatabase see a fully built instance written by
     * another thread.
     */
    private static volatile AppDatabase INSTANCE = null;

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

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (INSTANCE == null) {
                synchronized (Reflection.getOrCreateKotlinClass(AppDatabase.class)) {
                    // another thread may have built the database while this one waited for the lock
                    if (INSTANCE == null) {
                        // The application context is passed so the database does not keep a
                        // reference to a shorter-lived context.
                        AppDatabase.setINSTANCE((AppDatabase) Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "myDB").build());
                    }

                    Unit unit = Unit.INSTANCE;
                }
            }
            // Reads the field again, so the result is whatever setINSTANCE stored last.
            return AppDatabase.getINSTANCE();
        }
    }
}
