/*
 * Implements the AnnotatedVideoDbModelDAO operations on the AnnotedVideoDbModel table through
 * Room, blocking the calling thread. The constructor builds one reusable statement adapter per
 * kind of write, and each write method runs its adapter inside its own transaction, which commits
 * only if the statement finishes without throwing. Read methods acquire a pooled query, bind their
 * argument, and map each cursor row into a new AnnotedVideoDbModel through column indexes looked
 * up by name. They always close the cursor and release the query in a finally block. Every method
 * works through the single RoomDatabase given to the constructor.
 */
package com.calrenex.sanalmikroskopi.media.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AnnotatedVideoDbModelDAO_Impl extends AnnotatedVideoDbModelDAO {
  /**
   * Database that owns every transaction, adapter and query in this class, and the one they are
   * all bound to.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR ABORT, so a key conflict throws instead of overwriting an existing row.
   */
  private final EntityInsertionAdapter<AnnotedVideoDbModel> __insertionAdapterOfAnnotedVideoDbModel;

  /**
   * Same column binding as the insertion adapter, but with INSERT OR REPLACE, so a row with a
   * conflicting key is replaced by the new model.
   */
  private final EntityInsertionAdapter<AnnotedVideoDbModel> __upsertionAdapterOfAnnotedVideoDbModel;

  /**
   * Deletes rows matched only by the model's id; the other fields of the model are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<AnnotedVideoDbModel> __deletionAdapterOfAnnotedVideoDbModel;

  /**
   * Rewrites every column of the row whose id equals the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<AnnotedVideoDbModel> __updateAdapterOfAnnotedVideoDbModel;

  /**
   * Compiled DELETE statement with no arguments that is reused across deleteAll calls; each
   * acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Adapters are created once here and reused for every call, so each SQL string is fixed for the
   * lifetime of this DAO.
   */
  public AnnotatedVideoDbModelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnotedVideoDbModel = new EntityInsertionAdapter<AnnotedVideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a new model with id 0 gets a key chosen by the
        // database, while any other id is written as given.
        return "INSERT OR ABORT INTO `AnnotedVideoDbModel` (`id`,`consId`,`fileRemoteDbId`,`jsonName`,`videoName`,`annotationConfigJson`,`telepathFileRealFileDbModelId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnotedVideoDbModel value) {
        // Placeholder order must match the column list in createQuery: 1 id, 2 consId, 3
        // fileRemoteDbId, 4 jsonName, 5 videoName, 6 annotationConfigJson, 7
        // telepathFileRealFileDbModelId.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
        stmt.bindLong(3, value.getFileRemoteDbId());
        // Null strings must be bound with bindNull, because bindString does not accept a null
        // value; the column then stores SQL NULL.
        if (value.getJsonName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsonName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoName());
        }
        if (value.getAnnotationConfigJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnnotationConfigJson());
        }
        stmt.bindLong(7, value.getTelepathFileRealFileDbModelId());
      }
    };
    this.__upsertionAdapterOfAnnotedVideoDbModel = new EntityInsertionAdapter<AnnotedVideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, upserting a model whose id is, say, 5 when row 5 already exists
        // removes that row and writes this model in its place; with id 0 it behaves like a plain
        // insert.
        return "INSERT OR REPLACE INTO `AnnotedVideoDbModel` (`id`,`consId`,`fileRemoteDbId`,`jsonName`,`videoName`,`annotationConfigJson`,`telepathFileRealFileDbModelId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnotedVideoDbModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
        stmt.bindLong(3, value.getFileRemoteDbId());
        if (value.getJsonName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsonName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoName());
        }
        if (value.getAnnotationConfigJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnnotationConfigJson());
        }
        stmt.bindLong(7, value.getTelepathFileRealFileDbModelId());
      }
    };
    this.__deletionAdapterOfAnnotedVideoDbModel = new EntityDeletionOrUpdateAdapter<AnnotedVideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // The id is the only placeholder, so two models with the same id delete the same single
        // row.
        return "DELETE FROM `AnnotedVideoDbModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnotedVideoDbModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAnnotedVideoDbModel = new EntityDeletionOrUpdateAdapter<AnnotedVideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, in SET and in WHERE, so this statement cannot move a row to a new
        // id: a model with id 5 runs SET id = 5 ... WHERE id = 5.
        return "UPDATE OR ABORT `AnnotedVideoDbModel` SET `id` = ?,`consId` = ?,`fileRemoteDbId` = ?,`jsonName` = ?,`videoName` = ?,`annotationConfigJson` = ?,`telepathFileRealFileDbModelId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnotedVideoDbModel value) {
        // Positions 1 to 7 fill the SET clause in the same order as the insert binding; position 8
        // fills the WHERE clause.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConsId());
        stmt.bindLong(3, value.getFileRemoteDbId());
        if (value.getJsonName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsonName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoName());
        }
        if (value.getAnnotationConfigJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnnotationConfigJson());
        }
        stmt.bindLong(7, value.getTelepathFileRealFileDbModelId());
        // Binding the same id used at position 1 selects the row to change; a model whose id is
        // not in the table changes nothing and counts as 0.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM AnnotedVideoDbModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final AnnotedVideoDbModel... models) {
    // Room check that this blocking call is not made from inside a suspending transaction of the
    // same database.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch, so if the third of three models hits a conflict and
    // throws, the first two inserts are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnnotedVideoDbModel.insert(models);
      // Only marking success commits; if insert throws, this line is skipped and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back depending on whether
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final AnnotedVideoDbModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, which is the database-chosen key when the model's id
      // was 0.
      long _result = __insertionAdapterOfAnnotedVideoDbModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final AnnotedVideoDbModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, whether it was newly inserted or replaced an
      // existing one.
      long _result = __upsertionAdapterOfAnnotedVideoDbModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AnnotedVideoDbModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is computed by handleMultiple but discarded here; an empty array
      // deletes nothing and still commits.
      __deletionAdapterOfAnnotedVideoDbModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final AnnotedVideoDbModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Yields 1 when a row with the model's id existed and 0 when none did.
      _total +=__deletionAdapterOfAnnotedVideoDbModel.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AnnotedVideoDbModel... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sum of rows changed over all items, for example 2 when three models are passed and only
      // two ids exist in the table.
      _total +=__updateAdapterOfAnnotedVideoDbModel.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in the finally block after it ends, so
    // the shared statement returns to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AnnotedVideoDbModel> getAll() {
    final String _sql = "SELECT * FROM AnnotedVideoDbModel";
    // Pooled query with zero arguments; it must be released in the finally block below so it can
    // be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once per query, so the column order produced by SELECT * does
      // not matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      // The list is sized to the row count; an empty table yields an empty list, never null.
      final List<AnnotedVideoDbModel> _result = new ArrayList<AnnotedVideoDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnnotedVideoDbModel _item;
        final int _tmpId;
        // On an Android cursor, a NULL integer column reads as 0, while a NULL text column below
        // reads as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        // Constructor arguments follow the same order as the table columns: id, consId,
        // fileRemoteDbId, jsonName, videoName, annotationConfigJson,
        // telepathFileRealFileDbModelId.
        _item = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a row throws, so
      // neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findById(final int consId) {
    // Binds the int argument into the query's only placeholder and returns the first matching row,
    // or null when no row matches.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel where consId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, consId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      // Only the first row is read; if several rows match, which one comes first is up to SQLite
      // because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
      } else {
        // No match is reported as null rather than by an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findByConsId(final int consId) {
    // Lookup by consId with one bound argument; when several rows share a consId only the first
    // one read is returned.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel where consId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, consId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      // Maps at most one row, following the same column order as getAll.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findByVideoName(final String videoName) {
    // Matches by exact, case-sensitive string equality on videoName.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel where videoName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and videoName = NULL is never true in SQL, so a null argument
    // always returns null, even for rows whose videoName is NULL.
    if (videoName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findByFileRemoteDbId(final int fileRemoteDbId) {
    // The int argument is bound as a long into the fileRemoteDbId filter; the first matching row
    // is returned, or null when there is none.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel where fileRemoteDbId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileRemoteDbId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      // Rows beyond the first are never read, so duplicate fileRemoteDbId values are silently
      // ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findAnnotatedVideoDbModelForTpRealFileDbId(
      final long telepathFileRealFileDbModelId) {
    // No ORDER BY or LIMIT, so all matching rows are produced but only the first one SQLite
    // returns is mapped.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel WHERE telepathFileRealFileDbModelId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, telepathFileRealFileDbModelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      // Returns null when no row has this telepathFileRealFileDbModelId.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnnotedVideoDbModel findAnnotedModelByTpRealFileLocalId(
      final long telepathFileRealFileDbModelId) {
    // LIMIT 1 makes SQLite return at most one row, so the cursor never holds more than one match.
    final String _sql = "SELECT * FROM AnnotedVideoDbModel WHERE telepathFileRealFileDbModelId=? ORDER BY telepathFileRealFileDbModelId ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, telepathFileRealFileDbModelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConsId = CursorUtil.getColumnIndexOrThrow(_cursor, "consId");
      final int _cursorIndexOfFileRemoteDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteDbId");
      final int _cursorIndexOfJsonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonName");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfAnnotationConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationConfigJson");
      final int _cursorIndexOfTelepathFileRealFileDbModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "telepathFileRealFileDbModelId");
      final AnnotedVideoDbModel _result;
      // With LIMIT 1 this either maps the single returned row or falls through to null when
      // nothing matches.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpConsId;
        _tmpConsId = _cursor.getInt(_cursorIndexOfConsId);
        final int _tmpFileRemoteDbId;
        _tmpFileRemoteDbId = _cursor.getInt(_cursorIndexOfFileRemoteDbId);
        final String _tmpJsonName;
        _tmpJsonName = _cursor.getString(_cursorIndexOfJsonName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpAnnotationConfigJson;
        _tmpAnnotationConfigJson = _cursor.getString(_cursorIndexOfAnnotationConfigJson);
        final long _tmpTelepathFileRealFileDbModelId;
        _tmpTelepathFileRealFileDbModelId = _cursor.getLong(_cursorIndexOfTelepathFileRealFileDbModelId);
        _result = new AnnotedVideoDbModel(_tmpId,_tmpConsId,_tmpFileRemoteDbId,_tmpJsonName,_tmpVideoName,_tmpAnnotationConfigJson,_tmpTelepathFileRealFileDbModelId);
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
