/*
 * Stores and reads exercise sets in the `Set` table through Room. insert runs the insertion
 * adapter inside a transaction. Both queries wrap a prepared RoomSQLiteQuery in LiveData from the
 * database's invalidation tracker, which re-runs the Callable and emits a fresh list when `Set` is
 * invalidated. Both queries map rows the same way: a nullable id, the type string and reps.
 */
package quarotro.apps.pushupcounter.repository.set;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SetDaoImpl implements SetDao {
  private final RoomDatabase db;

  private final androidx.room.EntityInsertionAdapter<ExerciseSet> insertAdapter;

  public SetDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<ExerciseSet>(db) {
      public String createQuery() {
        // OR REPLACE makes a set whose id matches an existing row overwrite that row. The three
        // placeholders are filled by bind below.
        return "INSERT OR REPLACE INTO `Set` (`id`,`exerciseType`,`reps`) VALUES (?,?,?)";
      }

      public void bind(SupportSQLiteStatement statement, ExerciseSet entity) {
        // A null row id is bound as SQL NULL rather than 0.
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, (long) entity.getRowId().intValue());
        }
        if (entity.getExerciseType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExerciseType());
        }
        statement.bindLong(3, (long) entity.getReps());
      }
    };
  }

  public void insert(ExerciseSet obj) {
    this.db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction in finally ends the transaction without committing it.
    this.db.beginTransaction();
    try {
      this.insertAdapter.insert(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public LiveData<List<ExerciseSet>> getAllSets() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `Set`", 0);
    // The tracker watches the `Set` table, and false means each re-run of the Callable is not
    // wrapped in a transaction.
    return this.db.getInvalidationTracker().createLiveData(new String[] {"Set"}, false, new Callable<List<ExerciseSet>>() {
      @Override // java.util.concurrent.Callable
      public List<ExerciseSet> call() {
        Cursor cursor = androidx.room.util.DBUtil.query(SetDaoImpl.this.db, query, false, null);
        try {
          // Column indexes are looked up by name on every run, and the lookup throws if a column
          // is absent.
          int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int exerciseTypeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exerciseType");
          int repsColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reps");
          // The list is presized to the row count, so an empty table yields an empty list, not
          // null.
          ArrayList list = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            // The isNull check keeps a NULL id as null, where getInt would return 0.
            list.add(
                new ExerciseSet(cursor.isNull(idColumn) ? null : Integer.valueOf(cursor.getInt(idColumn)),
                    cursor.getString(exerciseTypeColumn),
                    cursor.getInt(repsColumn)));
          }
          return list;
        } finally {
          // Closing in finally releases the cursor even if row mapping throws.
          cursor.close();
        }
      }

      @Override // java.lang.Object
      protected void finalize() {
        // The acquired query is reused on every re-run, so it goes back to Room's pool only when
        // this Callable is finalized.
        query.release();
      }
    });
  }

  public LiveData<List<ExerciseSet>> getSetsByType(String type) {
    // The argument is bound once here, so every LiveData refresh reuses the same type.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `Set` WHERE exerciseType = ?", 1);
    if (type == null) {
      // A null type produces `exerciseType = NULL`, which in SQL matches no rows.
      query.bindNull(1);
    } else {
      query.bindString(1, type);
    }
    return this.db.getInvalidationTracker().createLiveData(new String[] {"Set"}, false, new Callable<List<ExerciseSet>>() {
      @Override // java.util.concurrent.Callable
      public List<ExerciseSet> call() {
        Cursor cursor = androidx.room.util.DBUtil.query(SetDaoImpl.this.db, query, false, null);
        try {
          int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int exerciseTypeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exerciseType");
          int repsColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reps");
          ArrayList list = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            list.add(
                new ExerciseSet(cursor.isNull(idColumn) ? null : Integer.valueOf(cursor.getInt(idColumn)),
                    cursor.getString(exerciseTypeColumn),
                    cursor.getInt(repsColumn)));
          }
          return list;
        } finally {
          cursor.close();
        }
      }

      @Override // java.lang.Object
      protected void finalize() {
        query.release();
      }
    });
  }
}
