/*
 * Stores and reads TelepathFileRealFileDbModel rows through Room, using four columns: id,
 * tpServerFileId, tpModelName and realFileName. The constructor builds reusable statement holders
 * for insert, replace, delete by id, update by id and delete all. Each write method runs one of
 * these inside its own transaction, which commits only if setTransactionSuccessful is reached, so
 * a thrown error rolls back the whole call. Each read method acquires a pooled query, binds its
 * arguments, walks the cursor and rebuilds model objects column by column. It then closes the
 * cursor and releases the query in a finally block. Every method is blocking and first asserts it
 * is not inside a suspending transaction.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the abstract DAO so callers work with that type. One instance wraps one RoomDatabase and
 * shares it across all methods and adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TelepathFileRealFileDbModelDAO_Impl extends TelepathFileRealFileDbModelDAO {
  // Every transaction and query in this class goes through this database, and each adapter below
  // is bound to it.
  private final RoomDatabase __db;

  // Used by insert and insertAll. Its statement fails with a constraint error instead of
  // overwriting an existing row.
  private final EntityInsertionAdapter<TelepathFileRealFileDbModel> __insertionAdapterOfTelepathFileRealFileDbModel;

  // Used by upsert. It binds the same columns as the insertion adapter, but with REPLACE, so a row
  // that clashes on a unique key is removed and the new one written.
  private final EntityInsertionAdapter<TelepathFileRealFileDbModel> __upsertionAdapterOfTelepathFileRealFileDbModel;

  // Matches rows by id alone; the other fields of the passed model play no part.
  private final EntityDeletionOrUpdateAdapter<TelepathFileRealFileDbModel> __deletionAdapterOfTelepathFileRealFileDbModel;

  // Rewrites all four columns of the row whose id matches the model's id.
  private final EntityDeletionOrUpdateAdapter<TelepathFileRealFileDbModel> __updateAdapterOfTelepathFileRealFileDbModel;

  // Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
  // the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TelepathFileRealFileDbModelDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelepathFileRealFileDbModel = new EntityInsertionAdapter<TelepathFileRealFileDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL. For an integer primary key SQLite then assigns the
        // next rowid, so a new model with id 0 is stored under a fresh key rather than 0.
        return "INSERT OR ABORT INTO `TelepathFileRealFileDbModel` (`id`,`tpServerFileId`,`tpModelName`,`realFileName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TelepathFileRealFileDbModel entity) {
        // Bind order must follow the column list above: id, tpServerFileId, tpModelName,
        // realFileName. Null strings are bound as SQL NULL rather than passed to bindString.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTpServerFileId());
        if (entity.getTpModelName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTpModelName());
        }
        if (entity.getRealFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRealFileName());
        }
      }
    };
    this.__upsertionAdapterOfTelepathFileRealFileDbModel = new EntityInsertionAdapter<TelepathFileRealFileDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With REPLACE, writing a model whose id 5 already exists deletes the old row and inserts
        // this one. A model with id 0 still gets a fresh key through nullif.
        return "INSERT OR REPLACE INTO `TelepathFileRealFileDbModel` (`id`,`tpServerFileId`,`tpModelName`,`realFileName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TelepathFileRealFileDbModel entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTpServerFileId());
        if (entity.getTpModelName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTpModelName());
        }
        if (entity.getRealFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRealFileName());
        }
      }
    };
    this.__deletionAdapterOfTelepathFileRealFileDbModel = new EntityDeletionOrUpdateAdapter<TelepathFileRealFileDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is bound. A model whose id has no stored row deletes nothing and raises no
        // error.
        return "DELETE FROM `TelepathFileRealFileDbModel` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TelepathFileRealFileDbModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfTelepathFileRealFileDbModel = new EntityDeletionOrUpdateAdapter<TelepathFileRealFileDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 5 selects the row by id, and parameter 1 writes the same id back, so the key
        // never changes through this statement. ABORT makes a unique clash throw.
        return "UPDATE OR ABORT `TelepathFileRealFileDbModel` SET `id` = ?,`tpServerFileId` = ?,`tpModelName` = ?,`realFileName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TelepathFileRealFileDbModel entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTpServerFileId());
        if (entity.getTpModelName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTpModelName());
        }
        if (entity.getRealFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRealFileName());
        }
        // Bound from the same getter as parameter 1. A model whose id is not stored updates
        // nothing.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM TelepathFileRealFileDbModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final TelepathFileRealFileDbModel... models) {
    // Fails fast when called from a context tied to a suspending transaction, which this blocking
    // path cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models share one transaction. If any one violates a constraint, the exception skips
      // setTransactionSuccessful and none are kept. An empty array writes nothing.
      __insertionAdapterOfTelepathFileRealFileDbModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran; otherwise the work is
      // rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final TelepathFileRealFileDbModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, which is the id for an integer primary key. For a model
      // sent with id 0, this is how the caller learns the assigned key.
      final long _result = __insertionAdapterOfTelepathFileRealFileDbModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final TelepathFileRealFileDbModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written, whether it was new or replaced an old one.
      final long _result = __upsertionAdapterOfTelepathFileRealFileDbModel.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TelepathFileRealFileDbModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per model. The affected-row total it yields is dropped
      // here, unlike in the single-model overload below.
      __deletionAdapterOfTelepathFileRealFileDbModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final TelepathFileRealFileDbModel model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Yields 1 when a row with the model's id existed and 0 when none did.
      _total +=__deletionAdapterOfTelepathFileRealFileDbModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final TelepathFileRealFileDbModel... models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sum of rows changed across all models. For example, three models of which one has no
      // stored row give 2. One ABORT failure rolls back those already updated.
      _total +=__updateAdapterOfTelepathFileRealFileDbModel.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be released after use, which the outer finally guarantees.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Number of rows removed; 0 on an empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Sits in the outer finally, so the statement goes back even when the transaction throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TelepathFileRealFileDbModel> getAll() {
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel";
    // No bind arguments. RoomSQLiteQuery instances are pooled and must be released, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // rather than letting a wrong field be read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      // Pre-sized to the row count. An empty table gives an empty list, not null.
      final List<TelepathFileRealFileDbModel> _result = new ArrayList<TelepathFileRealFileDbModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TelepathFileRealFileDbModel _item;
        final int _tmpId;
        // id and tpServerFileId are bound as long on writes but read back with getInt, so they
        // round-trip unchanged only within the int range.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        // The constructor takes id, model name, real file name, then server file id, which differs
        // from the column order.
        _item = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, and both happen even if row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TelepathFileRealFileDbModel> getAllPaged(final int limit, final int pageNo) {
    // Pages are numbered from 1. With limit 20 and pageNo 3, OFFSET is 20*(3-1)=40, so rows 41 to
    // 60 come back; pageNo 1 gives offset 0.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel LIMIT ? OFFSET ?*(?-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    // limit is bound twice: to parameter 1 as the page size and to parameter 2 as the multiplier
    // inside the offset.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    __db.assertNotSuspendingTransaction();
    // The query names no sort, so page boundaries follow whatever row order SQLite returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      // A page past the last row, or a limit of 0, yields an empty list.
      final List<TelepathFileRealFileDbModel> _result = new ArrayList<TelepathFileRealFileDbModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TelepathFileRealFileDbModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _item = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TelepathFileRealFileDbModel findById(final long id) {
    // Looks up a single row by its key; the long argument is bound directly.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel where id =  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      final TelepathFileRealFileDbModel _result;
      // Only the first row is read. No match returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _result = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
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
  public TelepathFileRealFileDbModel findByTpModelName(final String modelPath) {
    // LIKE treats % and _ in the argument as wildcards and, for ASCII letters, ignores case by
    // default. A plain name therefore matches regardless of letter case.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel where tpModelName LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. LIKE NULL never matches, so the method then returns null.
    if (modelPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      final TelepathFileRealFileDbModel _result;
      // A pattern can match several rows, but only the first one returned is mapped.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _result = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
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
  public List<TelepathFileRealFileDbModel> searchByTpModelNamePaged(final String searchQuery,
      final int limit, final int pageNo) {
    // Combines the LIKE filter with the same 1-based paging. For example, pattern "lens%", limit
    // 10 and pageNo 2 give matches 11 to 20.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel where tpModelName LIKE  ? LIMIT ? OFFSET ?*(?-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // As in findByTpModelName, null binds NULL and yields an empty list.
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    _argIndex = 2;
    // Parameters 2 and 3 both take limit, and parameter 4 takes pageNo, matching the order of
    // placeholders in the SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageNo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      // No matching rows, or a page beyond the last match, give an empty list.
      final List<TelepathFileRealFileDbModel> _result = new ArrayList<TelepathFileRealFileDbModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TelepathFileRealFileDbModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _item = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TelepathFileRealFileDbModel findByRealFileName(final String realFileName) {
    // Matches realFileName by LIKE pattern, so % and _ in the argument act as wildcards. Only the
    // first matching row is returned.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel where realFileName LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null file name matches no row and leads to a null result.
    if (realFileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, realFileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      final TelepathFileRealFileDbModel _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _result = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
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
  public TelepathFileRealFileDbModel findByTpServerFileId(final long tpServerFileId) {
    // LIKE compares the text forms of the stored number and the bound long. A number holds no
    // wildcard characters, so this matches equal values.
    final String _sql = "SELECT * FROM TelepathFileRealFileDbModel where tpServerFileId LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tpServerFileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTpServerFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "tpServerFileId");
      final int _cursorIndexOfTpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "tpModelName");
      final int _cursorIndexOfRealFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "realFileName");
      final TelepathFileRealFileDbModel _result;
      // Returns the first row with that server file id, or null when none exists.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTpServerFileId;
        _tmpTpServerFileId = _cursor.getInt(_cursorIndexOfTpServerFileId);
        final String _tmpTpModelName;
        if (_cursor.isNull(_cursorIndexOfTpModelName)) {
          _tmpTpModelName = null;
        } else {
          _tmpTpModelName = _cursor.getString(_cursorIndexOfTpModelName);
        }
        final String _tmpRealFileName;
        if (_cursor.isNull(_cursorIndexOfRealFileName)) {
          _tmpRealFileName = null;
        } else {
          _tmpRealFileName = _cursor.getString(_cursorIndexOfRealFileName);
        }
        _result = new TelepathFileRealFileDbModel(_tmpId,_tmpTpModelName,_tmpRealFileName,_tmpTpServerFileId);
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
  public int countTelepathFileRealFileDbModels() {
    // COUNT(*) yields exactly one row, even for an empty table.
    final String _sql = "SELECT COUNT(*) from TelepathFileRealFileDbModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the single count column by position. The else branch returns 0 only if no row comes
      // back at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
