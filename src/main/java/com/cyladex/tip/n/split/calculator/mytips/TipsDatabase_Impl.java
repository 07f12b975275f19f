/*
 * Sets up the Room database that holds the tips table. createOpenHelper supplies a RoomOpenHelper
 * whose delegate creates the schema, drops it, forwards create and open events to any registered
 * callbacks, and after a migration checks that the stored tips table matches the expected columns
 * and index. The identity hash string given to the helper is also written into room_master_table
 * so Room can compare it when opening. createInvalidationTracker watches tips so that TipsDao_Impl
 * flows re-emit, and tipsDao lazily builds one shared TipsDao_Impl.
 */
package com.cyladex.tip.n.split.calculator.mytips;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class TipsDatabase_Impl extends TipsDatabase {
    /**
     * volatile lets the unlocked first read in tipsDao see a fully built instance written by
     * another thread.
     */
    private volatile TipsDao _tipsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version this database is opened at.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The unique index on date means two tips with the same stored date value cannot
                // coexist. TipsDao_Impl's OR IGNORE insert drops the second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `eachToPay` INTEGER NOT NULL, `totalToPay` INTEGER NOT NULL, `totalTip` INTEGER NOT NULL, `tipPerPerson` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX `index_tips_date` ON `tips` (`date`)");
                // INSERT OR REPLACE with a fixed row id keeps exactly one identity row,
                // overwriting it on each create.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"17e7bd49b692a322abc56f7456a40bf2\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only tips is dropped here; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `tips`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised and callbacks
                // run, so both see the opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected schema: every column INTEGER and NOT NULL, with id at primary-key
                // position 1 and the others at 0.
                HashMap<String, TableInfo.Column> _columnsTips = new HashMap<>(6);
                _columnsTips.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTips.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
                _columnsTips.put("eachToPay", new TableInfo.Column("eachToPay", "INTEGER", true, 0));
                _columnsTips.put("totalToPay", new TableInfo.Column("totalToPay", "INTEGER", true, 0));
                _columnsTips.put("totalTip", new TableInfo.Column("totalTip", "INTEGER", true, 0));
                _columnsTips.put("tipPerPerson", new TableInfo.Column("tipPerPerson", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTips = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTips = new HashSet<>(1);
                _indicesTips.add(new TableInfo.Index("index_tips_date", true, Arrays.asList("date")));
                TableInfo _infoTips = new TableInfo("tips", _columnsTips, _foreignKeysTips, _indicesTips);
                // The live table is read back and compared by columns, foreign keys and indices.
                // Any mismatch throws with both descriptions, so a faulty migration fails on open
                // instead of corrupting later reads.
                TableInfo _existingTips = TableInfo.read(db, "tips");
                if (!_infoTips.equals(_existingTips)) {
                    throw new IllegalStateException("Migration didn't properly handle tips(com.cyladex.tip.n.split.calculator.mytips.Tip).\n Expected:\n" + _infoTips + "\n Found:\n" + _existingTips);
                }
            }
        }, "17e7bd49b692a322abc56f7456a40bf2");
        // The helper is configured with the context, database name and open callback taken from
        // the Room configuration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only tips is tracked, which is the table name RxRoom observes in getAllTips.
        return new InvalidationTracker(this, "tips");
    }

    @Override
    public TipsDao tipsDao() {
        // The fast path returns without locking once the DAO exists.
        if (this._tipsDao != null) {
            return this._tipsDao;
        }
        synchronized (this) {
            // The second check inside the lock makes racing threads share one TipsDao_Impl instead
            // of each building its own.
            if (this._tipsDao == null) {
                this._tipsDao = new TipsDao_Impl(this);
            }
            return this._tipsDao;
        }
    }
}
