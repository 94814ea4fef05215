/*
 * Stores and reads ConsuldationSlientModeDbModel rows, each an id and a consId, through Room. The
 * constructor builds one adapter or shared statement per kind of write, and each binds entity
 * fields into its own prepared SQL. Each write method wraps its adapter call in a transaction,
 * which commits only if setTransactionSuccessful is reached before endTransaction. Reads run a
 * query and map each cursor row into a new model object. Every method first calls
 * assertNotSuspendingTransaction, and pooled statements and cursors are released in finally blocks
 * so they are returned even when a call throws.
 */
package com.calrenex.sanalmikroskopi.consultation.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ConsuldationSlientModeDbModelDAO_Impl extends ConsuldationSlientModeDbModelDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConsuldationSlientModeDbModel> __insertionAdapterOfConsuldationSlientModeDbModel;

  private final EntityInsertionAdapter<ConsuldationSlientModeDbModel> __insertionAdapterOfConsuldationSlientModeDbModel_1;

  private final EntityDeletionOrUpdateAdapter<ConsuldationSlientModeDbModel> __deletionAdapterOfConsuldationSlientModeDbModel;

  private final EntityDeletionOrUpdateAdapter<ConsuldationSlientModeDbModel> __updateAdapterOfConsuldationSlientModeDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByConsId;

  public ConsuldationSlientModeDbModelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsuldationSlientModeDbModel = new EntityInsertionAdapter<ConsuldationSlientModeDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid; an entity with
        // id 0 gets the next free id, while one with id 5 is stored as 5. OR ABORT makes an
        // existing id fail the statement with a constraint error.
        return "INSERT OR ABORT INTO `ConsuldationSlientModeDbModel` (`id`,`consId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsuldationSlientModeDbModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
      }
    };
    this.__insertionAdapterOfConsuldationSlientModeDbModel_1 = new EntityInsertionAdapter<ConsuldationSlientModeDbModel>(__db) {
      @Override
      public String createQuery() {
        // Same binding as the plain insert, but OR REPLACE removes any row with a conflicting id
        // before inserting, which is what upsert relies on.
        return "INSERT OR REPLACE INTO `ConsuldationSlientModeDbModel` (`id`,`consId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsuldationSlientModeDbModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
      }
    };
    this.__deletionAdapterOfConsuldationSlientModeDbModel = new EntityDeletionOrUpdateAdapter<ConsuldationSlientModeDbModel>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so the entity's consId plays no part in deletion.
        return "DELETE FROM `ConsuldationSlientModeDbModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsuldationSlientModeDbModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConsuldationSlientModeDbModel = new EntityDeletionOrUpdateAdapter<ConsuldationSlientModeDbModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in the WHERE clause, so the key
        // never changes and an entity whose id has no row updates nothing.
        return "UPDATE OR ABORT `ConsuldationSlientModeDbModel` SET `id` = ?,`consId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsuldationSlientModeDbModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
        stmt.bindLong(3, value.getId());
      }
    };
    // Compiled once and reused; every acquire must be paired with a release.
    this.__preparedStmtOfDeleteByConsId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConsuldationSlientModeDbModel WHERE consId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ConsuldationSlientModeDbModel... endpoints) {
    // All rows go in one transaction, so if any insert throws, endTransaction runs without success
    // and the earlier inserts in the batch are rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsuldationSlientModeDbModel.insert(endpoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ConsuldationSlientModeDbModel endpoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfConsuldationSlientModeDbModel.insertAndReturnId(endpoint);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final ConsuldationSlientModeDbModel endpoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row.
      long _result = __insertionAdapterOfConsuldationSlientModeDbModel_1.insertAndReturnId(endpoint);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConsuldationSlientModeDbModel... endpoints) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity by id; the per-row count is discarded here.
      __deletionAdapterOfConsuldationSlientModeDbModel.handleMultiple(endpoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ConsuldationSlientModeDbModel endpoint) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Yields 0 when no row has the entity's id.
      _total +=__deletionAdapterOfConsuldationSlientModeDbModel.handle(endpoint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsuldationSlientModeDbModel... endpoints) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sum of rows changed; entities whose ids are not stored add 0.
      _total +=__updateAdapterOfConsuldationSlientModeDbModel.handleMultiple(endpoints);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByConsId(final long consId) {
    __db.assertNotSuspendingTransaction();
    // The consId is bound before the transaction opens, and the statement is released after
    // endTransaction so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConsId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, consId);
    __db.beginTransaction();
    try {
      // Counts every row with that consId, so the result can be 0 or greater than 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByConsId.release(_stmt);
    }
  }

  @Override
  public List<ConsuldationSlientModeDbModel> getAll() {
    final String _sql = "SELECT * FROM ConsuldationSlientModeDbModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the table lacks the column, rather than reading a
      // wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<ConsuldationSlientModeDbModel> _result = new ArrayList<ConsuldationSlientModeDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsuldationSlientModeDbModel _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        _item = new ConsuldationSlientModeDbModel(_tmpId,_tmpConsId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConsuldationSlientModeDbModel getByConsId(final long consId) {
    final String _sql = "SELECT * FROM ConsuldationSlientModeDbModel WHERE consId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, consId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final ConsuldationSlientModeDbModel _result;
      // Only the first matching row is used; the method returns null when consId has no row.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        _result = new ConsuldationSlientModeDbModel(_tmpId,_tmpConsId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
