package com.lantavan.usooprj2_4.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n0.n_2;
import n0.v_2;

import app.savedname.EntryDao;
import app.savedname.SavedNameDaoImpl;

import r0.j_2;
import r0.k_2;

/**
 * Database holding one table, saved_name_list. Its CREATE statement, the check in the callback's
 * g, and the table name given to n_2 must stay in step.
 */
public final class SavedNameDatabase_Impl extends SavedNameDatabase {
  private volatile EntryDao _savedNameDao;

  @Override
  protected k_2 h(n0.f_2 config) {
    final v_2 _openCallback = new v_2(config, new v_2.b_2(1) {
      @Override
      public void a(j_2 _db) {
        // name_id, is_Rec and is_favorite are the only NOT NULL columns; every other field may be
        // null.
        _db.r("CREATE TABLE IF NOT EXISTS `saved_name_list` (`name_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_Rec` INTEGER NOT NULL, `surname_hangul` TEXT, `first_hangul` TEXT, `second_hangul` TEXT, `surname_hanja` TEXT, `first_hanja` TEXT, `second_hanja` TEXT, `sex` TEXT, `year` TEXT, `month` TEXT, `day` TEXT, `hour` TEXT, `minute` TEXT, `province` TEXT, `is_favorite` INTEGER NOT NULL)");
        _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash equals the string passed to v_2 after the callback, so change both together.
        _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84897b5208cc51d999de389137dcb8b8')");
      }

      @Override
      public void b(j_2 _db) {
        // Drops the only table, then lets every callback in h react.
        _db.r("DROP TABLE IF EXISTS `saved_name_list`");
        if (SavedNameDatabase_Impl.this.h != null) {
          final int size = SavedNameDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.h.get(i).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (SavedNameDatabase_Impl.this.h != null) {
          final int size = SavedNameDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.h.get(i).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // The handle is stored before u and the h callbacks run.
        SavedNameDatabase_Impl.this.a = _db;
        SavedNameDatabase_Impl.this.u(_db);
        if (SavedNameDatabase_Impl.this.h != null) {
          final int size = SavedNameDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            SavedNameDatabase_Impl.this.h.get(i).c(_db);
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
        // Capacity 16 equals the column count. The boolean is true only for the three NOT NULL
        // columns, and only name_id has primary-key value 1, matching the CREATE statement.
        final HashMap<String, p0.d_2.a_2> _columnsSavedNameList = new HashMap<String, p0.d_2.a_2>(16);
        _columnsSavedNameList.put("name_id", new p0.d_2.a_2("name_id", "INTEGER", true, 1, null, 1));
        _columnsSavedNameList.put("is_Rec", new p0.d_2.a_2("is_Rec", "INTEGER", true, 0, null, 1));
        _columnsSavedNameList.put("surname_hangul", new p0.d_2.a_2("surname_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("first_hangul", new p0.d_2.a_2("first_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("second_hangul", new p0.d_2.a_2("second_hangul", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("surname_hanja", new p0.d_2.a_2("surname_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("first_hanja", new p0.d_2.a_2("first_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("second_hanja", new p0.d_2.a_2("second_hanja", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("sex", new p0.d_2.a_2("sex", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("year", new p0.d_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("month", new p0.d_2.a_2("month", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("day", new p0.d_2.a_2("day", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("hour", new p0.d_2.a_2("hour", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("minute", new p0.d_2.a_2("minute", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("province", new p0.d_2.a_2("province", "TEXT", false, 0, null, 1));
        _columnsSavedNameList.put("is_favorite", new p0.d_2.a_2("is_favorite", "INTEGER", true, 0, null, 1));
        final HashSet<p0.d_2.c_2> _foreignKeysSavedNameList = new HashSet<p0.d_2.c_2>(0);
        final HashSet<p0.d_2.e_2> _indicesSavedNameList = new HashSet<p0.d_2.e_2>(0);
        final p0.d_2 _infoSavedNameList = new p0.d_2("saved_name_list", _columnsSavedNameList, _foreignKeysSavedNameList, _indicesSavedNameList);
        final p0.d_2 _existingSavedNameList = p0.d_2.a(_db, "saved_name_list");
        // Any difference, such as a nullable column turned NOT NULL, fails the check. The message
        // shows the expected and found shapes.
        if (!_infoSavedNameList.equals(_existingSavedNameList)) {
          return new v_2.c_2(false, "saved_name_list(com.lantavan.usooprj2_4.model.SavedName).\n"
                  + " Expected:\n" + _infoSavedNameList + "\n"
                  + " Found:\n" + _existingSavedNameList);
        }
        return new v_2.c_2(true, null);
      }
    }, "84897b5208cc51d999de389137dcb8b8", "3c2af891bb33107997e6bdddc43ed719");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, _shadowTablesMap, _viewTables, "saved_name_list");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EntryDao.class, SavedNameDaoImpl.getRequiredConverters());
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
  public EntryDao savedNameDao() {
    // Lock-free once set. The synchronized block creates the DAO at most once.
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
