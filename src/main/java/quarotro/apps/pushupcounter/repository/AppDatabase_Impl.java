/*
 * Room implementation of AppDatabase for one table, `Set`, with an autoincrement id, a non-null
 * exerciseType text and a non-null reps integer. createOpenHelper builds a RoomOpenHelper delegate
 * at schema version 1 that creates, drops and validates that table and forwards lifecycle events
 * to registered callbacks. The SupportSQLiteOpenHelper itself comes from the configuration's
 * factory. The invalidation tracker watches only `Set`, and dao() builds one SetDaoImpl lazily.
 * clearAllTables empties the table in a transaction, then checkpoints and vacuums.
 */
package quarotro.apps.pushupcounter.repository;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import quarotro.apps.pushupcounter.repository.set.SetDao;
import quarotro.apps.pushupcounter.repository.set.SetDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked fast path in dao() see a fully constructed DAO.
     */
    private volatile SetDao daoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only "Set" is tracked, with no shadow tables or views, so observers are notified just
        // for changes to that table.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Set");
    }

    @Override
    public SetDao dao() {
        if (daoInstance != null) {
            return daoInstance;
        }
        // Checked again under the lock, so two threads racing past the first check still create
        // only one SetDaoImpl.
        synchronized (this) {
            if (daoInstance == null) {
                daoInstance = new SetDaoImpl(this);
            }
            return daoInstance;
        }
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1. The first hash after the delegate must match the one
        // stored in room_master_table. The second is accepted as a legacy identity hash.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Set is back-quoted because SET is an SQL keyword.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Set` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `exerciseType` TEXT NOT NULL, `reps` INTEGER NOT NULL)");
                // room_master_table keeps the schema identity hash so a later open can tell
                // whether the schema has changed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f3561688f1d6184b1bd48a52abefcf0')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Drops the table, then lets every callback react through onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `Set`");
                // Callbacks are optional. When none are registered the table is dropped and
                // nothing else happens.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker and the callbacks run, so they can use it.
                AppDatabase_Impl.this.mDatabase = _db;
                // The tracker is set up on this open connection before any callback sees it.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Room's full-text-search sync triggers are removed before any migration runs.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsSet = new HashMap<String, TableInfo.Column>(3);
                // Expected columns mirror the CREATE statement in createAllTables: id is the key and may be
                // null, exerciseType and reps are NOT NULL.
                _columnsSet.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                // Primary key position 0 marks exerciseType, like reps, as not part of the key.
                // Only id has position 1.
                _columnsSet.put("exerciseType", new TableInfo.Column("exerciseType", "TEXT", true, 0, null, 1));
                _columnsSet.put("reps", new TableInfo.Column("reps", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSet = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSet = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSet = new TableInfo("Set", _columnsSet, _foreignKeysSet, _indicesSet);
                // TableInfo.read inspects the table as it exists on disk. Any difference in
                // columns, types, nullability or key from the expected info fails the check.
                final TableInfo _existingSet = TableInfo.read(_db, "Set");
                // A false result makes Room reject the database as wrongly migrated. The message
                // shows both the expected and the found layout.
                if (!_infoSet.equals(_existingSet)) {
                    return new RoomOpenHelper.ValidationResult(false, "Set(quarotro.apps.pushupcounter.repository.set.Set).\n"
                            + " Expected:\n" + _infoSet + "\n"
                            + " Found:\n" + _existingSet);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2f3561688f1d6184b1bd48a52abefcf0", "632d5b4005ae2afb29a18eec8f5fb5ef");
        // The helper is built from the configuration's context and name plus the open callback,
        // then created by its sqliteOpenHelperFactory.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(openCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory from the configuration decides which SQLite implementation backs the helper.
        androidx.sqlite.db.SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return helper;
    }

    @Override
    public void clearAllTables() {
        // Clearing is refused on the main thread.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through super keeps Room's own transaction bookkeeping and invalidation in
            // step.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Set`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally means a failed DELETE is rolled back, not left
            // open.
            super.endTransaction();
            // A full WAL checkpoint moves logged pages into the main file before VACUUM. The
            // returned cursor is closed straight away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
