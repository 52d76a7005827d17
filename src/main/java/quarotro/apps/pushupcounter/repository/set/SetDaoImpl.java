package quarotro.apps.pushupcounter.repository.set;

import a.q.a.f_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.i_2;
import androidx.room.l;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps ExerciseSet rows to and from the `Set` table.
 */
public final class SetDaoImpl implements SetDao {
  private final i_2 db;

  private final androidx.room.b_2<ExerciseSet> insertAdapter;

  public SetDaoImpl(i_2 db) {
    this.db = db;
    this.insertAdapter = new androidx.room.b_2<ExerciseSet>(db) {
      public String d() {
        // REPLACE means inserting a set whose id already exists overwrites that row; a null id
        // binds NULL and leaves id choice to the database.
        return "INSERT OR REPLACE INTO `Set` (`id`,`exerciseType`,`reps`) VALUES (?,?,?)";
      }

      public void g(f_2 statement, ExerciseSet entity) {
        if (entity.getRowId() == null) {
          statement.V(1);
        } else {
          statement.G(1, (long) entity.getRowId().intValue());
        }
        if (entity.getExerciseType() == null) {
          statement.V(2);
        } else {
          statement.F(2, entity.getExerciseType());
        }
        statement.G(3, (long) entity.getReps());
      }
    };
  }

  public void insert(ExerciseSet obj) {
    // Each insert runs in its own transaction; the finally block ends it whether or not the write
    // succeeded.
    this.db.b();
    this.db.c();
    try {
      this.insertAdapter.h(obj);
      this.db.t();
    } finally {
      this.db.g();
    }
  }

  public LiveData<List<ExerciseSet>> getAllSets() {
    final l query = l.q("SELECT * FROM `Set`", 0);
    // Observes the `Set` table, so the list is requeried whenever that table changes.
    return this.db.i().d(new String[] {"Set"}, false, new Callable<List<ExerciseSet>>() {
      @Override // java.util.concurrent.Callable
      public List<ExerciseSet> call() {
        Cursor cursor = androidx.room.s.c_2.b(SetDaoImpl.this.db, query, false, null);
        try {
          int idColumn = androidx.room.s.b_2.b(cursor, "id");
          int exerciseTypeColumn = androidx.room.s.b_2.b(cursor, "exerciseType");
          int repsColumn = androidx.room.s.b_2.b(cursor, "reps");
          // Rows with a NULL id come back with a null rowId; an empty table yields an empty list,
          // never null.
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
        // The shared query object is released only when the callable is collected, since it is
        // reused on every requery.
        query.W();
      }
    });
  }

  public LiveData<List<ExerciseSet>> getSetsByType(String type) {
    final l query = l.q("SELECT * FROM `Set` WHERE exerciseType = ?", 1);
    // A null type binds NULL; since NULL never equals anything in SQL, that query returns no rows.
    if (type == null) {
      query.V(1);
    } else {
      query.F(1, type);
    }
    return this.db.i().d(new String[] {"Set"}, false, new Callable<List<ExerciseSet>>() {
      @Override // java.util.concurrent.Callable
      public List<ExerciseSet> call() {
        Cursor cursor = androidx.room.s.c_2.b(SetDaoImpl.this.db, query, false, null);
        try {
          int idColumn = androidx.room.s.b_2.b(cursor, "id");
          int exerciseTypeColumn = androidx.room.s.b_2.b(cursor, "exerciseType");
          int repsColumn = androidx.room.s.b_2.b(cursor, "reps");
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
        query.W();
      }
    });
  }
}
