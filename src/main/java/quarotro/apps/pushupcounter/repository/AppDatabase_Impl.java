package quarotro.apps.pushupcounter.repository;

import androidx.room.f_2;
import androidx.room.i_2;
import androidx.room.k;
import androidx.room.s.e_2;

import quarotro.apps.pushupcounter.repository.set.SetDao;
import quarotro.apps.pushupcounter.repository.set.SetDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in dao() sees a fully built SetDaoImpl.
     */
    private volatile SetDao daoInstance;

    @Override
    protected f_2 e() {
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // "Set" is the only table tracked; there are no shadow tables or views.
        return new f_2(this, shadowTablesMap, viewTables, "Set");
    }

    @Override
    public SetDao dao() {
        if (daoInstance != null) {
            return daoInstance;
        }
        synchronized (this) {
            if (daoInstance == null) {
                daoInstance = new SetDaoImpl(this);
            }
            return daoInstance;
        }
    }

    @Override
    protected a.q.a.c_2 f(androidx.room.a_2 configuration) {
        final k openCallback = new k(configuration, new k.a_2(1) {
            @Override
            public void a(a.q.a.b_2 _db) {
                // Table name is backquoted because SET is an SQL keyword.
                _db.D("CREATE TABLE IF NOT EXISTS `Set` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `exerciseType` TEXT NOT NULL, `reps` INTEGER NOT NULL)");
                _db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed to k below.
                _db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f3561688f1d6184b1bd48a52abefcf0')");
            }

            @Override
            public void b(a.q.a.b_2 _db) {
                // Drops the table, then lets every callback in h react through b.
                _db.D("DROP TABLE IF EXISTS `Set`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((i_2.b_2) AppDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(a.q.a.b_2 _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((i_2.b_2) AppDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(a.q.a.b_2 _db) {
                // a_5 is set before o(_db) and the callbacks run, so they can use it.
                AppDatabase_Impl.this.a_5 = _db;
                AppDatabase_Impl.this.o(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((i_2.b_2) AppDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(a.q.a.b_2 _db) {
            }

            @Override
            public void f(a.q.a.b_2 _db) {
                androidx.room.s.c_2.a(_db);
            }

            @Override
            protected k.b_2 g(a.q.a.b_2 _db) {
                final HashMap<String, e_2.a_2> _columnsSet = new HashMap<String, e_2.a_2>(3);
                // Expected columns mirror the CREATE statement in a(): id is the key and may be
                // null, exerciseType and reps are NOT NULL.
                _columnsSet.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsSet.put("exerciseType", new e_2.a_2("exerciseType", "TEXT", true, 0, null, 1));
                _columnsSet.put("reps", new e_2.a_2("reps", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.b_2> _foreignKeysSet = new HashSet<e_2.b_2>(0);
                final HashSet<e_2.d_2> _indicesSet = new HashSet<e_2.d_2>(0);
                final e_2 _infoSet = new e_2("Set", _columnsSet, _foreignKeysSet, _indicesSet);
                final e_2 _existingSet = e_2.a(_db, "Set");
                // Any difference from the live table gives a failure result with both
                // descriptions; success carries a null message.
                if (!_infoSet.equals(_existingSet)) {
                    return new k.b_2(false, "Set(quarotro.apps.pushupcounter.repository.set.Set).\n"
                            + " Expected:\n" + _infoSet + "\n"
                            + " Found:\n" + _existingSet);
                }
                return new k.b_2(true, null);
            }
        }, "2f3561688f1d6184b1bd48a52abefcf0", "632d5b4005ae2afb29a18eec8f5fb5ef");
        // The helper is built from configuration.b and configuration.c plus the open callback,
        // then created by configuration.a.
        final a.q.a.c_2.b_2.a_2 _sqliteConfigBuilder = a.q.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(openCallback);
        final a.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        a.q.a.c_2 helper = configuration.a.a(_sqliteConfig);
        return helper;
    }
}
