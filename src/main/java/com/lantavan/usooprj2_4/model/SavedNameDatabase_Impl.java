/*
 * Implements SavedNameDatabase for Room with a single table. createOpenHelper supplies a
 * RoomOpenHelper delegate that creates, drops, opens and validates saved_name_list, and
 * createInvalidationTracker watches that table. savedNameDao returns one SavedNameDaoImpl tied to
 * this database. The file name and SQLite factory come from the configuration built in
 * SavedNameDatabase.getInstance. clearAllTables deletes every row in a transaction, then
 * checkpoints and compacts the file.
 */
package com.lantavan.usooprj2_4.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.savedname.EntryDao;
import app.savedname.SavedNameDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Database holding one table, saved_name_list. Its CREATE statement, the check in the callback's
 * onValidateSchema, and the table name given to InvalidationTracker must stay in step.
 */
public final class SavedNameDatabase_Impl extends SavedNameDatabase {
  /**
   * Built on the first savedNameDao call; volatile, so the unlocked read sees a fully built
   * object.
   */
  private volatile EntryDao _savedNameDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1, which Room compares with the version stored in the file to choose between
    // creating, opening and migrating it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only name_id, is_Rec and is_favorite are NOT NULL. The thirteen TEXT columns accept
        // null, and onValidateSchema must mark them the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_name_list` (`name_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_Rec` INTEGER NOT NULL, `surname_hangul` TEXT, `first_hangul` TEXT, `second_hangul` TEXT, `surname_hanja` TEXT, `first_hanja` TEXT, `second_hanja` TEXT, `sex` TEXT, `year` TEXT, `month` TEXT, `day` TEXT, `hour` TEXT, `minute` TEXT, `province` TEXT, `is_favorite` INTEGER NOT NULL)");
        // Room's bookkeeping table; its single row, with id 42, holds the identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash equals the string passed to RoomOpenHelper after the callback, so change both together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84897b5208cc51d999de389137dcb8b8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the only table, then lets every callback in mCallbacks react.
        _db.execSQL("DROP TABLE IF EXISTS `saved_name_list`");
        // mCallbacks may be null; when it is set, each callback is told of the destructive
        // migration after the table is gone.
        if (SavedNameDatabase_Impl.this.mCallbacks != null) {
          final int size = SavedNameDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called after the table is first created; it only forwards the event to the registered
        // callbacks.
        if (SavedNameDatabase_Impl.this.mCallbacks != null) {
          final int size = SavedNameDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker and the mCallbacks run.
        SavedNameDatabase_Impl.this.mDatabase = _db;
        // Starts change tracking on this handle, so observers of saved_name_list hear of writes to
        // it.
        SavedNameDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (SavedNameDatabase_Impl.this.mCallbacks != null) {
          final int size = SavedNameDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The size hint 16 matches the sixteen columns. name_id alone has primary-key position 1,
        // and the not-null flag is true only for the three columns declared NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSavedNameList = new HashMap<String, TableInfo.Column>(16);
        _columnsSavedNameList.put("name_id", new TableInfo.Column("name_id", "INTEGER", true, 1, null, 1));
        _columnsSavedNameList.put("is_Rec", new TableInfo.Column("is_Rec", "INTEGER", true, 0, null, 1));
        _columnsSavedNameList.put("surname_hangul", new TableInfo.Column("surname_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("first_hangul", new TableInfo.Column("first_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("second_hangul", new TableInfo.Column("second_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("surname_hanja", new TableInfo.Column("surname_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("first_hanja", new TableInfo.Column("first_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("second_hanja", new TableInfo.Column("second_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("hour", new TableInfo.Column("hour", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("minute", new TableInfo.Column("minute", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
        // Empty sets mean the table in the file must have no foreign keys or indices to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedNameList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedNameList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedNameList = new TableInfo("saved_name_list", _columnsSavedNameList, _foreignKeysSavedNameList, _indicesSavedNameList);
        // Reads the table as it is in the file; any difference from the expected shape returns an
        // invalid result that prints both shapes.
        final TableInfo _existingSavedNameList = TableInfo.read(_db, "saved_name_list");
        if (!_infoSavedNameList.equals(_existingSavedNameList)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_name_list(com.lantavan.usooprj2_4.model.SavedName).\n"
                  + " Expected:\n" + _infoSavedNameList + "\n"
                  + " Found:\n" + _existingSavedNameList);
        }
        // Reached only when the table matches.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "84897b5208cc51d999de389137dcb8b8", "3c2af891bb33107997e6bdddc43ed719");
    // Passes the configured file name and this callback to the SQLite helper, so opening the file
    // runs the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views to track.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_name_list");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Opens the file for writing if it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction; if it throws, setTransactionSuccessful is skipped
      // and endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `saved_name_list`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint writes the WAL content into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped while an outer one is
      // open; otherwise it shrinks the file after the deletion.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes that SavedNameDaoImpl reports.
    _typeConvertersMap.put(EntryDao.class, SavedNameDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations are declared.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public EntryDao savedNameDao() {
    // Unlocked fast path. The synchronized block repeats the null check, so concurrent first
    // callers share one SavedNameDaoImpl.
    if (_savedNameDao != null) {
      return _savedNameDao;
    } else {
      synchronized(this) {
        if(_savedNameDao == null) {
          _savedNameDao = new SavedNameDaoImpl(this);
        }
        return _savedNameDao;
      }
    }
  }
}
