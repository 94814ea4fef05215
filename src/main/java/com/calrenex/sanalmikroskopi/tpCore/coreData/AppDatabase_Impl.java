/*
 * Defines a Room database's SQLite schema of four tables and connects it to Room's steps for
 * opening, validating and clearing the database. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops, opens and validates the tables, then hands that delegate to the configured
 * helper factory. createInvalidationTracker names the same four tables so that Room can notify
 * observers when they are written. Each table name must match exactly across createAllTables,
 * dropAllTables, onValidateSchema, the tracker and clearAllTables. Each DAO getter builds one DAO
 * instance bound to this database on first use and then reuses it.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calrenex.sanalmikroskopi.consultation.model.ConsuldationSlientModeDbModelDAO;
import com.calrenex.sanalmikroskopi.consultation.model.ConsuldationSlientModeDbModelDAO_Impl;
import com.calrenex.sanalmikroskopi.liveCase.data.ConsumedMobileDataDAO;
import com.calrenex.sanalmikroskopi.liveCase.data.ConsumedMobileDataDAO_Impl;
import com.calrenex.sanalmikroskopi.media.data.AnnotatedVideoDbModelDAO;
import com.calrenex.sanalmikroskopi.media.data.AnnotatedVideoDbModelDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances stay null until first requested; they are volatile so that a thread which
  // sees a non-null value in a getter's unlocked check also sees the fully built object.
  private volatile TelepathFileRealFileDbModelDAO _telepathFileRealFileDbModelDAO;

  private volatile AnnotatedVideoDbModelDAO _annotatedVideoDbModelDAO;

  private volatile ConsumedMobileDataDAO _consumedMobileDataDAO;

  private volatile ConsuldationSlientModeDbModelDAO _consuldationSlientModeDbModelDAO;

  // Room calls this when it builds the database; the returned helper opens the file through the
  // delegate below, which receives schema version 2 and the two strings passed after it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 2 with the version stored in the file to decide whether to
    // create, migrate or only open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a new database and after dropAllTables during a destructive migration; IF NOT
      // EXISTS makes each statement do nothing when its table or index already exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TelepathFileRealFileDbModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tpServerFileId` INTEGER NOT NULL, `tpModelName` TEXT NOT NULL, `realFileName` TEXT NOT NULL)");
        // onValidateSchema expects each index by this exact name, so renaming one here without
        // renaming it there makes validation fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TelepathFileRealFileDbModel_id` ON `TelepathFileRealFileDbModel` (`id`)");
        // Deleting a TelepathFileRealFileDbModel row deletes every AnnotedVideoDbModel row whose
        // telepathFileRealFileDbModelId points at it. SQLite only enforces this on connections
        // where onOpen has turned foreign keys on, and the index created next lets the cascade
        // find child rows without scanning the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnnotedVideoDbModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consId` INTEGER NOT NULL, `fileRemoteDbId` INTEGER NOT NULL, `jsonName` TEXT, `videoName` TEXT, `annotationConfigJson` TEXT, `telepathFileRealFileDbModelId` INTEGER NOT NULL, FOREIGN KEY(`telepathFileRealFileDbModelId`) REFERENCES `TelepathFileRealFileDbModel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_AnnotedVideoDbModel_telepathFileRealFileDbModelId` ON `AnnotedVideoDbModel` (`telepathFileRealFileDbModelId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConsumedMobileData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `rBytes` INTEGER NOT NULL, `tBytes` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ConsumedMobileData_id` ON `ConsumedMobileData` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConsuldationSlientModeDbModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ConsuldationSlientModeDbModel_id` ON `ConsuldationSlientModeDbModel` (`id`)");
        // Room's master table holds one row, id 42, with the schema identity string; on later
        // opens RoomOpenHelper compares it with the first string passed to the constructor and
        // refuses to open on a mismatch, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2a4e8f5eb145605757a31d8a4b378be')");
      }

      // Used by destructive migration: it drops all four tables, then lets each registered
      // callback react before the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TelepathFileRealFileDbModel`");
        _db.execSQL("DROP TABLE IF EXISTS `AnnotedVideoDbModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ConsumedMobileData`");
        _db.execSQL("DROP TABLE IF EXISTS `ConsuldationSlientModeDbModel`");
        // The null check covers a database built without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, whose other methods work on it.
        mDatabase = _db;
        // SQLite keeps foreign keys off per connection, so this must run on every open for the ON
        // DELETE CASCADE on AnnotedVideoDbModel to take effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after a migration to check its result: for each table it builds the expected columns,
      // foreign keys and indexes and compares them with TableInfo.read from the live file. The
      // first table that differs stops the check and returns false with both descriptions, which
      // Room reports as a failed migration, so later tables are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTelepathFileRealFileDbModel = new HashMap<String, TableInfo.Column>(4);
        // Arguments are name, SQL type, not-null flag, primary-key position, default and origin;
        // position 1 marks id as the key's only column, and 0 marks a column outside the key.
        _columnsTelepathFileRealFileDbModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelepathFileRealFileDbModel.put("tpServerFileId", new TableInfo.Column("tpServerFileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelepathFileRealFileDbModel.put("tpModelName", new TableInfo.Column("tpModelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelepathFileRealFileDbModel.put("realFileName", new TableInfo.Column("realFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelepathFileRealFileDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelepathFileRealFileDbModel = new HashSet<TableInfo.Index>(1);
        _indicesTelepathFileRealFileDbModel.add(new TableInfo.Index("index_TelepathFileRealFileDbModel_id", false, Arrays.asList("id")));
        final TableInfo _infoTelepathFileRealFileDbModel = new TableInfo("TelepathFileRealFileDbModel", _columnsTelepathFileRealFileDbModel, _foreignKeysTelepathFileRealFileDbModel, _indicesTelepathFileRealFileDbModel);
        final TableInfo _existingTelepathFileRealFileDbModel = TableInfo.read(_db, "TelepathFileRealFileDbModel");
        if (!_infoTelepathFileRealFileDbModel.equals(_existingTelepathFileRealFileDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TelepathFileRealFileDbModel(com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel).\n"
                  + " Expected:\n" + _infoTelepathFileRealFileDbModel + "\n"
                  + " Found:\n" + _existingTelepathFileRealFileDbModel);
        }
        final HashMap<String, TableInfo.Column> _columnsAnnotedVideoDbModel = new HashMap<String, TableInfo.Column>(7);
        _columnsAnnotedVideoDbModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotedVideoDbModel.put("consId", new TableInfo.Column("consId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotedVideoDbModel.put("fileRemoteDbId", new TableInfo.Column("fileRemoteDbId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for these three TEXT columns because their CREATE TABLE definitions
        // lack NOT NULL; the two must agree or validation fails.
        _columnsAnnotedVideoDbModel.put("jsonName", new TableInfo.Column("jsonName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotedVideoDbModel.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotedVideoDbModel.put("annotationConfigJson", new TableInfo.Column("annotationConfigJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotedVideoDbModel.put("telepathFileRealFileDbModelId", new TableInfo.Column("telepathFileRealFileDbModelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotedVideoDbModel = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns, matching the FOREIGN KEY clause in
        // createAllTables.
        _foreignKeysAnnotedVideoDbModel.add(new TableInfo.ForeignKey("TelepathFileRealFileDbModel", "CASCADE", "NO ACTION", Arrays.asList("telepathFileRealFileDbModelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnnotedVideoDbModel = new HashSet<TableInfo.Index>(1);
        _indicesAnnotedVideoDbModel.add(new TableInfo.Index("index_AnnotedVideoDbModel_telepathFileRealFileDbModelId", false, Arrays.asList("telepathFileRealFileDbModelId")));
        final TableInfo _infoAnnotedVideoDbModel = new TableInfo("AnnotedVideoDbModel", _columnsAnnotedVideoDbModel, _foreignKeysAnnotedVideoDbModel, _indicesAnnotedVideoDbModel);
        final TableInfo _existingAnnotedVideoDbModel = TableInfo.read(_db, "AnnotedVideoDbModel");
        if (!_infoAnnotedVideoDbModel.equals(_existingAnnotedVideoDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "AnnotedVideoDbModel(com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel).\n"
                  + " Expected:\n" + _infoAnnotedVideoDbModel + "\n"
                  + " Found:\n" + _existingAnnotedVideoDbModel);
        }
        final HashMap<String, TableInfo.Column> _columnsConsumedMobileData = new HashMap<String, TableInfo.Column>(4);
        _columnsConsumedMobileData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumedMobileData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumedMobileData.put("rBytes", new TableInfo.Column("rBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumedMobileData.put("tBytes", new TableInfo.Column("tBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumedMobileData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsumedMobileData = new HashSet<TableInfo.Index>(1);
        _indicesConsumedMobileData.add(new TableInfo.Index("index_ConsumedMobileData_id", false, Arrays.asList("id")));
        final TableInfo _infoConsumedMobileData = new TableInfo("ConsumedMobileData", _columnsConsumedMobileData, _foreignKeysConsumedMobileData, _indicesConsumedMobileData);
        final TableInfo _existingConsumedMobileData = TableInfo.read(_db, "ConsumedMobileData");
        if (!_infoConsumedMobileData.equals(_existingConsumedMobileData)) {
          return new RoomOpenHelper.ValidationResult(false, "ConsumedMobileData(com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData).\n"
                  + " Expected:\n" + _infoConsumedMobileData + "\n"
                  + " Found:\n" + _existingConsumedMobileData);
        }
        final HashMap<String, TableInfo.Column> _columnsConsuldationSlientModeDbModel = new HashMap<String, TableInfo.Column>(2);
        _columnsConsuldationSlientModeDbModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsuldationSlientModeDbModel.put("consId", new TableInfo.Column("consId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsuldationSlientModeDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsuldationSlientModeDbModel = new HashSet<TableInfo.Index>(1);
        _indicesConsuldationSlientModeDbModel.add(new TableInfo.Index("index_ConsuldationSlientModeDbModel_id", false, Arrays.asList("id")));
        final TableInfo _infoConsuldationSlientModeDbModel = new TableInfo("ConsuldationSlientModeDbModel", _columnsConsuldationSlientModeDbModel, _foreignKeysConsuldationSlientModeDbModel, _indicesConsuldationSlientModeDbModel);
        final TableInfo _existingConsuldationSlientModeDbModel = TableInfo.read(_db, "ConsuldationSlientModeDbModel");
        if (!_infoConsuldationSlientModeDbModel.equals(_existingConsuldationSlientModeDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ConsuldationSlientModeDbModel(com.calrenex.sanalmikroskopi.consultation.model.ConsuldationSlientModeDbModel).\n"
                  + " Expected:\n" + _infoConsuldationSlientModeDbModel + "\n"
                  + " Found:\n" + _existingConsuldationSlientModeDbModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d2a4e8f5eb145605757a31d8a4b378be", "7db66570c6453e388bd8ed65344de2cc");
    // Binds the database name and the callback above into the configuration; the factory from
    // Room's configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because no FTS shadow tables or views are declared; writes to the four
  // named tables notify observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TelepathFileRealFileDbModel","AnnotedVideoDbModel","ConsumedMobileData","ConsuldationSlientModeDbModel");
  }

  // Deletes every row from the four tables in one transaction and then shrinks the file; the
  // tables themselves remain.
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the deletes and VACUUM below do blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Moves foreign key checks to commit, so deleting the parent table before its child cannot
        // fail partway. With cascade on, deleting TelepathFileRealFileDbModel rows already removes
        // their AnnotedVideoDbModel rows.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `TelepathFileRealFileDbModel`");
      _db.execSQL("DELETE FROM `AnnotedVideoDbModel`");
      _db.execSQL("DELETE FROM `ConsumedMobileData`");
      _db.execSQL("DELETE FROM `ConsuldationSlientModeDbModel`");
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached; otherwise it rolls back all four deletes.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Copies the write-ahead log into the main file; the cursor is closed at once because only
      // the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while the caller still holds an outer
      // transaction around clearAllTables.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the DAO is built, the unlocked read returns it without taking the
  // lock. The second null check inside the lock stops two threads that both saw null from each
  // creating an instance. The other three getters follow the same pattern.
  @Override
  public TelepathFileRealFileDbModelDAO telepathFileRealFileDbModelDAO() {
    if (_telepathFileRealFileDbModelDAO != null) {
      return _telepathFileRealFileDbModelDAO;
    } else {
      synchronized(this) {
        if(_telepathFileRealFileDbModelDAO == null) {
          _telepathFileRealFileDbModelDAO = new TelepathFileRealFileDbModelDAO_Impl(this);
        }
        return _telepathFileRealFileDbModelDAO;
      }
    }
  }

  @Override
  public AnnotatedVideoDbModelDAO annotedVideoDbModelDAO() {
    if (_annotatedVideoDbModelDAO != null) {
      return _annotatedVideoDbModelDAO;
    } else {
      synchronized(this) {
        if(_annotatedVideoDbModelDAO == null) {
          _annotatedVideoDbModelDAO = new AnnotatedVideoDbModelDAO_Impl(this);
        }
        return _annotatedVideoDbModelDAO;
      }
    }
  }

  @Override
  public ConsuldationSlientModeDbModelDAO consuldationSlientModeDbModelDAO() {
    if (_consuldationSlientModeDbModelDAO != null) {
      return _consuldationSlientModeDbModelDAO;
    } else {
      synchronized(this) {
        if(_consuldationSlientModeDbModelDAO == null) {
          _consuldationSlientModeDbModelDAO = new ConsuldationSlientModeDbModelDAO_Impl(this);
        }
        return _consuldationSlientModeDbModelDAO;
      }
    }
  }

  @Override
  public ConsumedMobileDataDAO consumedMobileDataDAO() {
    if (_consumedMobileDataDAO != null) {
      return _consumedMobileDataDAO;
    } else {
      synchronized(this) {
        if(_consumedMobileDataDAO == null) {
          _consumedMobileDataDAO = new ConsumedMobileDataDAO_Impl(this);
        }
        return _consumedMobileDataDAO;
      }
    }
  }
}
