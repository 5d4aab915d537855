package com.lantavan.usooprj2_4.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.savedname.HanjaDao;
import app.savedname.HanjaDaoImpl;

import n0.n_2;
import n0.v_2;

import r0.j_2;
import r0.k_2;

/**
 * Concrete database for court_hanja, manse_year and manse_month. The CREATE statements, the shape
 * check in the callback's g, and the table names given to n_2 must all agree.
 */
public final class BasicAssetDatabase_Impl extends BasicAssetDatabase {
  /**
   * volatile so every thread sees the lazily created DAO fully built.
   */
  private volatile HanjaDao _hanjaDao;

  @Override
  protected k_2 h(n0.f_2 config) {
    // The string passed right after this callback is the same hash written into room_master_table
    // in a. Both must change together.
    final v_2 _openCallback = new v_2(config, new v_2.b_2(1) {
      @Override
      public void a(j_2 _db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables.
        _db.r("CREATE TABLE IF NOT EXISTS `court_hanja` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hangul` TEXT NOT NULL, `hanja` TEXT NOT NULL, `mean` TEXT NOT NULL, `stroke` INTEGER NOT NULL, `pro_five` TEXT NOT NULL, `rad_five` TEXT NOT NULL, `position` INTEGER NOT NULL, `chosung` INTEGER NOT NULL)");
        _db.r("CREATE TABLE IF NOT EXISTS `manse_year` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manse_hangul` TEXT NOT NULL, `manse_hanja` TEXT NOT NULL, `threshold` TEXT NOT NULL)");
        _db.r("CREATE TABLE IF NOT EXISTS `manse_month` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manse_hangul` TEXT NOT NULL, `manse_hanja` TEXT NOT NULL, `threshold` TEXT NOT NULL)");
        _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e62398189e6b40c89406bb90a55a764')");
      }

      @Override
      public void b(j_2 _db) {
        // Drops every table this class owns, then lets each callback in h react. A new table needs
        // a matching DROP here.
        _db.r("DROP TABLE IF EXISTS `court_hanja`");
        _db.r("DROP TABLE IF EXISTS `manse_year`");
        _db.r("DROP TABLE IF EXISTS `manse_month`");
        if (BasicAssetDatabase_Impl.this.h != null) {
          final int size = BasicAssetDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.h.get(i).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (BasicAssetDatabase_Impl.this.h != null) {
          final int size = BasicAssetDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.h.get(i).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // The opened handle is stored before u and the h callbacks run, so they see the database
        // as open.
        BasicAssetDatabase_Impl.this.a = _db;
        BasicAssetDatabase_Impl.this.u(_db);
        if (BasicAssetDatabase_Impl.this.h != null) {
          final int size = BasicAssetDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            BasicAssetDatabase_Impl.this.h.get(i).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        p0.b_2.a(_db);
      }

      @Override
      public v_2.c_2 g(j_2 _db) {
        // The initial capacity of 9 equals the column count. In each column entry the boolean
        // mirrors NOT NULL, and the fourth value is 1 only for the PRIMARY KEY column, _id.
        final HashMap<String, p0.d_2.a_2> _columnsCourtHanja = new HashMap<String, p0.d_2.a_2>(9);
        _columnsCourtHanja.put("_id", new p0.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsCourtHanja.put("hangul", new p0.d_2.a_2("hangul", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("hanja", new p0.d_2.a_2("hanja", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("mean", new p0.d_2.a_2("mean", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("stroke", new p0.d_2.a_2("stroke", "INTEGER", true, 0, null, 1));
        _columnsCourtHanja.put("pro_five", new p0.d_2.a_2("pro_five", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("rad_five", new p0.d_2.a_2("rad_five", "TEXT", true, 0, null, 1));
        _columnsCourtHanja.put("position", new p0.d_2.a_2("position", "INTEGER", true, 0, null, 1));
        _columnsCourtHanja.put("chosung", new p0.d_2.a_2("chosung", "INTEGER", true, 0, null, 1));
        final HashSet<p0.d_2.c_2> _foreignKeysCourtHanja = new HashSet<p0.d_2.c_2>(0);
        final HashSet<p0.d_2.e_2> _indicesCourtHanja = new HashSet<p0.d_2.e_2>(0);
        final p0.d_2 _infoCourtHanja = new p0.d_2("court_hanja", _columnsCourtHanja, _foreignKeysCourtHanja, _indicesCourtHanja);
        final p0.d_2 _existingCourtHanja = p0.d_2.a(_db, "court_hanja");
        // The first table whose actual shape differs ends the check. The message lists the
        // expected and found shapes so the mismatch can be read from it.
        if (!_infoCourtHanja.equals(_existingCourtHanja)) {
          return new v_2.c_2(false, "court_hanja(com.lantavan.usooprj2_4.model.CourtHanja).\n"
                  + " Expected:\n" + _infoCourtHanja + "\n"
                  + " Found:\n" + _existingCourtHanja);
        }
        final HashMap<String, p0.d_2.a_2> _columnsManseYear = new HashMap<String, p0.d_2.a_2>(4);
        _columnsManseYear.put("_id", new p0.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsManseYear.put("manse_hangul", new p0.d_2.a_2("manse_hangul", "TEXT", true, 0, null, 1));
        _columnsManseYear.put("manse_hanja", new p0.d_2.a_2("manse_hanja", "TEXT", true, 0, null, 1));
        _columnsManseYear.put("threshold", new p0.d_2.a_2("threshold", "TEXT", true, 0, null, 1));
        final HashSet<p0.d_2.c_2> _foreignKeysManseYear = new HashSet<p0.d_2.c_2>(0);
        final HashSet<p0.d_2.e_2> _indicesManseYear = new HashSet<p0.d_2.e_2>(0);
        final p0.d_2 _infoManseYear = new p0.d_2("manse_year", _columnsManseYear, _foreignKeysManseYear, _indicesManseYear);
        final p0.d_2 _existingManseYear = p0.d_2.a(_db, "manse_year");
        if (!_infoManseYear.equals(_existingManseYear)) {
          return new v_2.c_2(false, "manse_year(com.lantavan.usooprj2_4.model.ManseYear).\n"
                  + " Expected:\n" + _infoManseYear + "\n"
                  + " Found:\n" + _existingManseYear);
        }
        final HashMap<String, p0.d_2.a_2> _columnsManseMonth = new HashMap<String, p0.d_2.a_2>(4);
        _columnsManseMonth.put("_id", new p0.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsManseMonth.put("manse_hangul", new p0.d_2.a_2("manse_hangul", "TEXT", true, 0, null, 1));
        _columnsManseMonth.put("manse_hanja", new p0.d_2.a_2("manse_hanja", "TEXT", true, 0, null, 1));
        _columnsManseMonth.put("threshold", new p0.d_2.a_2("threshold", "TEXT", true, 0, null, 1));
        final HashSet<p0.d_2.c_2> _foreignKeysManseMonth = new HashSet<p0.d_2.c_2>(0);
        final HashSet<p0.d_2.e_2> _indicesManseMonth = new HashSet<p0.d_2.e_2>(0);
        final p0.d_2 _infoManseMonth = new p0.d_2("manse_month", _columnsManseMonth, _foreignKeysManseMonth, _indicesManseMonth);
        final p0.d_2 _existingManseMonth = p0.d_2.a(_db, "manse_month");
        if (!_infoManseMonth.equals(_existingManseMonth)) {
          return new v_2.c_2(false, "manse_month(com.lantavan.usooprj2_4.model.ManseMonth).\n"
                  + " Expected:\n" + _infoManseMonth + "\n"
                  + " Found:\n" + _existingManseMonth);
        }
        // Reached only when all three tables match.
        return new v_2.c_2(true, null);
      }
    }, "9e62398189e6b40c89406bb90a55a764", "b975315fe0afab9b3655d75e2265c420");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must list every table created in the callback's a.
    return new n_2(this, _shadowTablesMap, _viewTables, "court_hanja","manse_year","manse_month");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation needs.
    _typeConvertersMap.put(HanjaDao.class, HanjaDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> o() {
    return new HashSet<Class<Object>>();
  }

  @Override
  public List<o0.a_2> j(Map<Class<Object>, Object> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public HanjaDao hanjaDao() {
    // Lock-free once the DAO exists. The synchronized block creates it at most once.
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
