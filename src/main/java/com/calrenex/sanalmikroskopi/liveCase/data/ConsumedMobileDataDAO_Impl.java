/*
 * Implements the abstract DAO against a Room database. The constructor builds one
 * prepared-statement adapter per kind of write, and each write method runs its adapter call inside
 * a transaction that is marked successful only if the call returns without throwing. Plain inserts
 * use OR ABORT and upserts use OR REPLACE with the same column binding, while deletes and updates
 * match rows by id. The two queries bind their arguments into a pooled RoomSQLiteQuery, copy each
 * cursor row into a new entity, and close the cursor and release the statement in finally blocks.
 * Every DAO method first asserts it is not inside a suspending transaction.
 */
package com.calrenex.sanalmikroskopi.liveCase.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsumedMobileDataDAO_Impl extends ConsumedMobileDataDAO {
  // Database whose transaction each method begins and ends, and to which every adapter and shared
  // statement is tied.
  private final RoomDatabase __db;

  // Used by insert and insertAll; OR ABORT makes a clashing id throw, which skips
  // setTransactionSuccessful so endTransaction rolls the work back.
  private final EntityInsertionAdapter<ConsumedMobileData> __insertionAdapterOfConsumedMobileData;

  // Used only by upsert; OR REPLACE removes an existing row with the same id before writing the
  // new one.
  private final EntityInsertionAdapter<ConsumedMobileData> __insertionAdapterOfConsumedMobileData_1;

  // Deletes by primary key alone, so only the entity's id matters when deleting.
  private final EntityDeletionOrUpdateAdapter<ConsumedMobileData> __deletionAdapterOfConsumedMobileData;

  // Rewrites all four columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<ConsumedMobileData> __updateAdapterOfConsumedMobileData;

  // One statement reused across deleteAll calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConsumedMobileDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsumedMobileData = new EntityInsertionAdapter<ConsumedMobileData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid: an entity with id 0
        // gets the next id, while one with id 5 is written as 5.
        return "INSERT OR ABORT INTO `ConsumedMobileData` (`id`,`date`,`rBytes`,`tBytes`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumedMobileData value) {
        stmt.bindLong(1, value.id);
        // date is the only reference-typed column, so it alone needs a null check; the long fields
        // bind directly.
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        stmt.bindLong(3, value.rBytes);
        stmt.bindLong(4, value.tBytes);
      }
    };
    this.__insertionAdapterOfConsumedMobileData_1 = new EntityInsertionAdapter<ConsumedMobileData>(__db) {
      @Override
      public String createQuery() {
        // Same binding as the plain insert; with id 0 nothing can clash, so replacement happens
        // only when a nonzero id already exists.
        return "INSERT OR REPLACE INTO `ConsumedMobileData` (`id`,`date`,`rBytes`,`tBytes`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumedMobileData value) {
        stmt.bindLong(1, value.id);
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        stmt.bindLong(3, value.rBytes);
        stmt.bindLong(4, value.tBytes);
      }
    };
    this.__deletionAdapterOfConsumedMobileData = new EntityDeletionOrUpdateAdapter<ConsumedMobileData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConsumedMobileData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumedMobileData value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfConsumedMobileData = new EntityDeletionOrUpdateAdapter<ConsumedMobileData>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: position 1 sets the id column and position 5 picks the row, so the
        // id is written back unchanged.
        return "UPDATE OR ABORT `ConsumedMobileData` SET `id` = ?,`date` = ?,`rBytes` = ?,`tBytes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumedMobileData value) {
        stmt.bindLong(1, value.id);
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        stmt.bindLong(3, value.rBytes);
        stmt.bindLong(4, value.tBytes);
        // Binds the WHERE id, the same value as position 1.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConsumedMobileData";
        return _query;
      }
    };
  }

  // The whole array goes in one transaction: if any element throws, the rows already inserted
  // before it are rolled back too.
  @Override
  public void insertAll(ConsumedMobileData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsumedMobileData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(ConsumedMobileData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned or the nonzero id given; a clash throws instead of
      // returning.
      long _result = __insertionAdapterOfConsumedMobileData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(ConsumedMobileData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, which equals the given id when an existing row was
      // replaced.
      long _result = __insertionAdapterOfConsumedMobileData_1.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConsumedMobileData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple's row count is discarded here; ids with no matching row are simply skipped.
      __deletionAdapterOfConsumedMobileData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(ConsumedMobileData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns rows removed: 0 when no row has this id, 1 when one does, since id is the
      // primary key.
      _total += __deletionAdapterOfConsumedMobileData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(ConsumedMobileData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sum of rows changed over the array; an entity whose id is not in the table adds 0.
      _total += __updateAdapterOfConsumedMobileData.handleMultiple(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction,
    // returning the shared statement for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ConsumedMobileData> getAll() {
    final String _sql = "SELECT * FROM ConsumedMobileData";
    // The query has no placeholders, so zero arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // rather than reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "rBytes");
      final int _cursorIndexOfTBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "tBytes");
      // getCount sizes the list to the number of rows, so an empty table yields an empty list,
      // never null.
      final List<ConsumedMobileData> _result = new ArrayList<ConsumedMobileData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsumedMobileData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        // getString returns null for a NULL date, matching the nullable binding on insert.
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final long _tmpRBytes;
        _tmpRBytes = _cursor.getLong(_cursorIndexOfRBytes);
        final long _tmpTBytes;
        _tmpTBytes = _cursor.getLong(_cursorIndexOfTBytes);
        _item = new ConsumedMobileData(_tmpId,_tmpDate,_tmpRBytes,_tmpTBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsumedMobileData> getConsumedMobileDataBetweenDates(String yearFirstDateString,
      String startMonth, String endMonth) {
    // With start month 03 and end month 06, the bounds are the first of March and the first of
    // June of that year, both included by BETWEEN; dates compare as text against these YYYY-MM-DD
    // values. The start month needs two digits, since a value like 3 builds a string that date()
    // rejects as NULL and then no row matches, while the end month goes through arithmetic and may
    // be one digit.
    final String _sql = "SELECT * FROM ConsumedMobileData WHERE date BETWEEN date(? || '-' || ? || '-01') AND date(? || '-01-01', (? - 1) || ' months')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null year binds NULL, which makes both date() bounds NULL, so the query returns an empty
    // list.
    if (yearFirstDateString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, yearFirstDateString);
    }
    _argIndex = 2;
    if (startMonth == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startMonth);
    }
    _argIndex = 3;
    // Position 3 reuses the year string for the upper bound's base date.
    if (yearFirstDateString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, yearFirstDateString);
    }
    _argIndex = 4;
    if (endMonth == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endMonth);
    }
    __db.assertNotSuspendingTransaction();
    // Rows come back in whatever order SQLite returns them, as the SQL has no ORDER BY.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "rBytes");
      final int _cursorIndexOfTBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "tBytes");
      // Same row-to-entity mapping as getAll, so a change to the columns must be made in both
      // methods.
      final List<ConsumedMobileData> _result = new ArrayList<ConsumedMobileData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsumedMobileData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final long _tmpRBytes;
        _tmpRBytes = _cursor.getLong(_cursorIndexOfRBytes);
        final long _tmpTBytes;
        _tmpTBytes = _cursor.getLong(_cursorIndexOfTBytes);
        _item = new ConsumedMobileData(_tmpId,_tmpDate,_tmpRBytes,_tmpTBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
