/*
 * Implements BasicAssetDatabase for Room. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, opens and checks the three tables, and createInvalidationTracker names the same
 * tables for change notices. hanjaDao hands out one HanjaDaoImpl bound to this database. The file
 * name and SQLite factory come from the DatabaseConfiguration set up by the builder in
 * BasicAssetDatabase.getInstance. clearAllTables empties all three tables in one transaction.
 */
package com.lantavan.usooprj2_4.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.savedname.HanjaDao;
import app.savedname.HanjaDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database for court_hanja, manse_year and manse_month. The CREATE statements, the shape
 * check in the callback's onValidateSchema, and the table names given to InvalidationTracker must all agree.
 */
public final class BasicAssetDatabase_Impl extends BasicAssetDatabase {
  /**
   * Created on the first hanjaDao call; volatile, so a thread reading it outside the lock sees a
   * fully built object.
   */
  private volatile HanjaDao _hanjaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The string passed right after this callback is the same hash written into room_master_table
    // in createAllTables. Both must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is an autoincrement primary key and every other column is NOT NULL, which matches
        // the notNull flags of true in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `court_hanja` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hangul` TEXT NOT NULL, `hanja` TEXT NOT NULL, `mean` TEXT NOT NULL, `stroke` INTEGER NOT NULL, `pro_five` TEXT NOT NULL, `rad_five` TEXT NOT NULL, `position` INTEGER NOT NULL, `chosung` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `manse_year` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manse_hangul` TEXT NOT NULL, `manse_hanja` TEXT NOT NULL, `threshold` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `manse_month` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manse_hangul` TEXT NOT NULL, `manse_hanja` TEXT NOT NULL, `threshold` TEXT NOT NULL)");
        // Room's bookkeeping table holds a single row, id 42, whose identity hash Room reads when
        // the file opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e62398189e6b40c89406bb90a55a764')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table this class owns, then lets each callback in mCallbacks react. A new table needs
        // a matching DROP here.
        _db.execSQL("DROP TABLE IF EXISTS `court_hanja`");
        _db.execSQL("DROP TABLE IF EXISTS `manse_year`");
        _db.execSQL("DROP TABLE IF EXISTS `manse_month`");
        // mCallbacks holds the builder's callbacks and may be null; each callback gets
        // onDestructiveMigration after the tables are gone.
        if (BasicAssetDatabase_Impl.this.mCallbacks != null) {
          final int size = BasicAssetDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables are first created and only forwards the event to the registered
        // callbacks.
        if (BasicAssetDatabase_Impl.this.mCallbacks != null) {
          final int size = BasicAssetDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened handle is stored before internalInitInvalidationTracker and the mCallbacks run, so they see the database
        // as open.
        BasicAssetDatabase_Impl.this.mDatabase = _db;
        // Starts change tracking on this handle, so observers hear of writes to the three tables.
        BasicAssetDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BasicAssetDatabase_Impl.this.mCallbacks != null) {
          final int size = BasicAssetDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content sync triggers from the file before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of court_hanja; the size hint 9 matches its nine columns. Each Column
        // gives the name, SQL type, not-null flag and primary-key position, which is 1 only for
        // _id.
        final HashMap<String, TableInfo.Column> _columnsCourtHanja = new HashMap<String, TableInfo.Column>(9);
        _columnsCourtHanja.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCourtHanja.put("hangul", new TableInfo.Column("hangul", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("hanja", new TableInfo.Column("hanja", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("mean", new TableInfo.Column("mean", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("stroke", new TableInfo.Column("stroke", "INTEGER", true, 0, null, 1));
        _columnsCourtHanja.put("pro_five", new TableInfo.Column("pro_five", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("rad_five", new TableInfo.Column("rad_five", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsCourtHanja.put("chosung", new TableInfo.Column("chosung", "INTEGER", true, 0, null, 1));
        // Empty sets mean the table must carry no foreign keys or indices to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourtHanja = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourtHanja = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourtHanja = new TableInfo("court_hanja", _columnsCourtHanja, _foreignKeysCourtHanja, _indicesCourtHanja);
        // TableInfo.read describes the table as it exists in the file, for comparison with the
        // expected description.
        final TableInfo _existingCourtHanja = TableInfo.read(_db, "court_hanja");
        // The first table that does not match stops the check. The message prints both shapes, so
        // the column that differs can be seen.
        if (!_infoCourtHanja.equals(_existingCourtHanja)) {
          return new RoomOpenHelper.ValidationResult(false, "court_hanja(com.lantavan.usooprj2_4.model.CourtHanja).\n"
                  + " Expected:\n" + _infoCourtHanja + "\n"
                  + " Found:\n" + _existingCourtHanja);
        }
        // manse_year and manse_month have the same four columns, but each is checked separately
        // against its own table.
        final HashMap<String, TableInfo.Column> _columnsManseYear = new HashMap<String, TableInfo.Column>(4);
        _columnsManseYear.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsManseYear.put("manse_hangul", new TableInfo.Column("manse_hangul", "TEXT", true, 0, null, 1));
        _columnsManseYear.put("manse_hanja", new TableInfo.Column("manse_hanja", "TEXT", true, 0, null, 1));
        _columnsManseYear.put("threshold", new TableInfo.Column("threshold", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManseYear = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManseYear = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManseYear = new TableInfo("manse_year", _columnsManseYear, _foreignKeysManseYear, _indicesManseYear);
        final TableInfo _existingManseYear = TableInfo.read(_db, "manse_year");
        if (!_infoManseYear.equals(_existingManseYear)) {
          return new RoomOpenHelper.ValidationResult(false, "manse_year(com.lantavan.usooprj2_4.model.ManseYear).\n"
                  + " Expected:\n" + _infoManseYear + "\n"
                  + " Found:\n" + _existingManseYear);
        }
        final HashMap<String, TableInfo.Column> _columnsManseMonth = new HashMap<String, TableInfo.Column>(4);
        _columnsManseMonth.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsManseMonth.put("manse_hangul", new TableInfo.Column("manse_hangul", "TEXT", true, 0, null, 1));
        _columnsManseMonth.put("manse_hanja", new TableInfo.Column("manse_hanja", "TEXT", true, 0, null, 1));
        _columnsManseMonth.put("threshold", new TableInfo.Column("threshold", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManseMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManseMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManseMonth = new TableInfo("manse_month", _columnsManseMonth, _foreignKeysManseMonth, _indicesManseMonth);
        final TableInfo _existingManseMonth = TableInfo.read(_db, "manse_month");
        if (!_infoManseMonth.equals(_existingManseMonth)) {
          return new RoomOpenHelper.ValidationResult(false, "manse_month(com.lantavan.usooprj2_4.model.ManseMonth).\n"
                  + " Expected:\n" + _infoManseMonth + "\n"
                  + " Found:\n" + _existingManseMonth);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9e62398189e6b40c89406bb90a55a764", "b975315fe0afab9b3655d75e2265c420");
    // The SQLite helper gets the configured file name and this callback, so opening the file runs
    // the delegate methods above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper is created by the SQLite factory carried in the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must list every table created in the callback's createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "court_hanja","manse_year","manse_month");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Opens the file for writing if it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped, endTransaction rolls back, and no table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `court_hanja`");
      _db.execSQL("DELETE FROM `manse_year`");
      _db.execSQL("DELETE FROM `manse_month`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so VACUUM is skipped while an outer
      // transaction is still open; otherwise it rebuilds the file to reclaim the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys the DAO class to the converter classes it declares, for Room to check against those
    // supplied to the builder.
    _typeConvertersMap.put(HanjaDao.class, HanjaDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared; version changes fall to the destructive fallback set
    // in getInstance.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, matching the empty spec set above.
    return Arrays.asList();
  }

  @Override
  public HanjaDao hanjaDao() {
    // Fast path without locking once the DAO exists. The locked block repeats the null check, so
    // two first callers still end up with one instance.
    if (_hanjaDao != null) {
      return _hanjaDao;
    } else {
      synchronized(this) {
        if(_hanjaDao == null) {
          _hanjaDao = new HanjaDaoImpl(this);
        }
        return _hanjaDao;
      }
    }
  }
}
