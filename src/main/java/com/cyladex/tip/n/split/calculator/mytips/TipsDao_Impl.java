/*
 * Stores and reads Tip rows in the `tips` table through Room. Insert and delete each run one
 * prepared statement inside a transaction, while getAllTips returns an RxJava Flowable that reruns
 * its query, newest date first, whenever the table is reported changed. Both statement adapters
 * are built once in the constructor around the supplied database. They share one Converters
 * instance, which turns the date and amount fields into longs for binding and turns stored longs
 * back into those fields when reading.
 */
package com.cyladex.tip.n.split.calculator.mytips;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TipsDao_Impl implements TipsDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTip;
    private final EntityInsertionAdapter __insertionAdapterOfTip;
    private final Converters __converters = new Converters();

    public TipsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTip = new EntityInsertionAdapter<Tip>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a row that breaks a constraint get skipped silently instead of
                // throwing, for example a second tip with an existing date under the unique date
                // index. nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // autoincrement id. A Tip with id 0 gets a new id, while a Tip with id 5 keeps 5,
                // or is ignored if 5 already exists.
                return "INSERT OR IGNORE INTO `tips`(`id`,`date`,`eachToPay`,`totalToPay`,`totalTip`,`tipPerPerson`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tip value) {
                // Bind indexes 1 to 6 must follow the column order written in createQuery: id,
                // date, eachToPay, totalToPay, totalTip, tipPerPerson.
                stmt.bindLong(1, value.getId());
                Long _tmp = __converters.toTimestamp(value.getDate());
                // A null converted value is bound as SQL NULL. The schema declares every column
                // NOT NULL, so under OR IGNORE such a row is not stored.
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                Long _tmp_1 = __converters.toLong(value.getEachToPay());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
                Long _tmp_2 = __converters.toLong(value.getTotalToPay());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
                Long _tmp_3 = __converters.toLong(value.getTotalTip());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_3);
                }
                Long _tmp_4 = __converters.toLong(value.getTipPerPerson());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_4);
                }
            }
        };
        // The delete matches on id alone and ignores every other field, so a Tip whose id is not
        // in the table deletes nothing.
        this.__deletionAdapterOfTip = new EntityDeletionOrUpdateAdapter<Tip>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tips` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tip value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(Tip tip) {
        // setTransactionSuccessful must run before endTransaction for the insert to commit. If
        // insert throws, the finally block ends the transaction without that mark and the work is
        // rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTip.insert(tip);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(Tip tip) {
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is discarded here.
            this.__deletionAdapterOfTip.handle(tip);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Flowable<List<Tip>> getAllTips() {
        // The query has no bind arguments, and the one acquired statement is reused by every rerun
        // of the callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tips ORDER BY date DESC", 0);
        // Listing "tips" tells Room's invalidation tracker which table's changes should make the
        // Flowable rerun the query and emit a fresh list.
        return RxRoom.createFlowable(this.__db, new String[]{"tips"}, new Callable<List<Tip>>() {
            @Override
            public List<Tip> call() throws Exception {
                Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are looked up once per run, and getColumnIndexOrThrow throws
                    // if the result lacks a column.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    int _cursorIndexOfEachToPay = _cursor.getColumnIndexOrThrow("eachToPay");
                    int _cursorIndexOfTotalToPay = _cursor.getColumnIndexOrThrow("totalToPay");
                    int _cursorIndexOfTotalTip = _cursor.getColumnIndexOrThrow("totalTip");
                    int _cursorIndexOfTipPerPerson = _cursor.getColumnIndexOrThrow("tipPerPerson");
                    // The list is pre-sized to the row count. An empty table yields an empty list,
                    // never null.
                    List<Tip> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Tip _item = new Tip();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        // A NULL column is passed to the converter as null instead of being read
                        // through getLong as a number.
                        Long _tmp = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getLong(_cursorIndexOfDate);
                        _item.setDate(__converters.fromTimestamp(_tmp));
                        Long _tmp_1 = _cursor.isNull(_cursorIndexOfEachToPay) ? null : _cursor.getLong(_cursorIndexOfEachToPay);
                        _item.setEachToPay(__converters.fromLong(_tmp_1));
                        Long _tmp_2 = _cursor.isNull(_cursorIndexOfTotalToPay) ? null : _cursor.getLong(_cursorIndexOfTotalToPay);
                        _item.setTotalToPay(__converters.fromLong(_tmp_2));
                        Long _tmp_3 = _cursor.isNull(_cursorIndexOfTotalTip) ? null : _cursor.getLong(_cursorIndexOfTotalTip);
                        _item.setTotalTip(__converters.fromLong(_tmp_3));
                        Long _tmp_4 = _cursor.isNull(_cursorIndexOfTipPerPerson) ? null : _cursor.getLong(_cursorIndexOfTipPerPerson);
                        _item.setTipPerPerson(__converters.fromLong(_tmp_4));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally even if a conversion or setter throws
                    // partway through the rows.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Because every emission reuses the statement, it goes back to Room's pool only
                // when this callable is finalized.
                _statement.release();
            }
        });
    }
}
