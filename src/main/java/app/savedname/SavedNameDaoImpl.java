/*
 * Stores and loads NameEntry objects in the saved_name_list SQLite table through Room. The
 * constructor sets up an insertion adapter and shared update and delete statements, all tied to
 * one RoomDatabase, and the methods below reuse them. Each write runs inside a begin,
 * mark-successful, end transaction, so a statement that throws is rolled back. Each read binds a
 * RoomSQLiteQuery, opens a cursor, and copies every row into a fresh NameEntry. It resolves the
 * columns by name before it reads any row. The cursor is closed and the query released in a
 * finally block, so an error during mapping still frees them.
 */
package app.savedname;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements EntryDao against one database; every field is final and set in the constructor, so
 * the object carries no row data between calls.
 */
public final class SavedNameDaoImpl implements EntryDao {
  /**
   * The database that every statement, query and transaction here runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes one NameEntry per insert call; its SQL and binding order are defined together in the
   * constructor.
   */
  private final EntityInsertionAdapter<NameEntry> __insertionAdapterOfNameEntry;

  /**
   * Updates is_favorite for a single name_id; used only by setFavorite.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes the row with a given name_id; used only by deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only the SQL text and binding logic are supplied here; each statement object prepares its SQL
   * against __db when it is acquired, so building the DAO runs no query.
   */
  public SavedNameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNameEntry = new EntityInsertionAdapter<NameEntry>(__db) {
      @Override
      public String createQuery() {
        // Lists sixteen columns with sixteen placeholders, and bind fills them strictly by
        // position. nullif turns a nameId of 0 into NULL, so zero is never written as an id.
        // INSERT OR REPLACE removes any existing row that conflicts on a unique key before it
        // inserts. A new column must be added in the same position here, in bind, and in every
        // read below.
        return "INSERT OR REPLACE INTO `saved_name_list` (`name_id`,`is_Rec`,`surname_hangul`,`first_hangul`,`second_hangul`,`surname_hanja`,`first_hanja`,`second_hanja`,`sex`,`year`,`month`,`day`,`hour`,`minute`,`province`,`is_favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NameEntry value) {
        // Bound as given; a value of 0 reaches the table as NULL through nullif in the SQL, and
        // any other value is stored as the key.
        stmt.bindLong(1, value.nameId);
        // The int fields cannot be null, so they are bound directly with no null check.
        stmt.bindLong(2, value.isRec);
        // Each String field is checked first so that a null is stored as SQL NULL rather than
        // passed to bindString. The same pattern repeats for positions 3 through 15.
        if (value.surnameHangul == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.surnameHangul);
        }
        if (value.firstHangul == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.firstHangul);
        }
        if (value.secondHangul == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.secondHangul);
        }
        if (value.surnameHanja == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.surnameHanja);
        }
        if (value.firstHanja == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.firstHanja);
        }
        if (value.secondHanja == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.secondHanja);
        }
        if (value.sex == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sex);
        }
        // Date and time parts are held as strings in the entry and are bound as text exactly as
        // given; no parsing or range check happens here.
        if (value.year == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.year);
        }
        if (value.month == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.month);
        }
        if (value.day == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.day);
        }
        if (value.hour == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.hour);
        }
        if (value.minute == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.minute);
        }
        if (value.province == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.province);
        }
        // Last placeholder; setFavorite later rewrites this same column for a single row.
        stmt.bindLong(16, value.isFavorite);
      }
    };
    this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new flag value and the second is the row id; setFavorite
        // binds them in that order.
        final String _query = "UPDATE saved_name_list SET is_favorite = ? WHERE name_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saved_name_list";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes one placeholder, the name_id to remove.
        final String _query = "DELETE FROM saved_name_list WHERE name_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: every column maps straight to an int or a String, so no type converter
   * is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteById(final int id) {
    // Fails at once when the call is made from inside a suspending transaction, where this
    // blocking path must not run.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement in the finally block so that it can be acquired again even
      // after a failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<NameEntry> getById(final int nameId) {
    final String _sql = "SELECT * FROM saved_name_list WHERE name_id = ?";
    // Takes a pooled query object sized for one bind argument; it is handed back by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nameId);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor without copying it into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order that SELECT * returns does not matter.
      // A column missing from the table makes this throw before any row is read.
      final int _cursorIndexOfNameId = CursorUtil.getColumnIndexOrThrow(_cursor, "name_id");
      final int _cursorIndexOfIsRec = CursorUtil.getColumnIndexOrThrow(_cursor, "is_Rec");
      final int _cursorIndexOfSurnameHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hangul");
      final int _cursorIndexOfFirstHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hangul");
      final int _cursorIndexOfSecondHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hangul");
      final int _cursorIndexOfSurnameHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hanja");
      final int _cursorIndexOfFirstHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hanja");
      final int _cursorIndexOfSecondHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hanja");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      // The list is sized to the cursor's row count up front, so filling it does not regrow the
      // backing array.
      final List<NameEntry> _result = new ArrayList<NameEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NameEntry _item;
        _item = new NameEntry();
        _item.nameId = _cursor.getInt(_cursorIndexOfNameId);
        _item.isRec = _cursor.getInt(_cursorIndexOfIsRec);
        // The cursor is checked for NULL before getString, so an empty column becomes a Java null
        // on the entry and is never turned into text.
        if (_cursor.isNull(_cursorIndexOfSurnameHangul)) {
          _item.surnameHangul = null;
        } else {
          _item.surnameHangul = _cursor.getString(_cursorIndexOfSurnameHangul);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHangul)) {
          _item.firstHangul = null;
        } else {
          _item.firstHangul = _cursor.getString(_cursorIndexOfFirstHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHangul)) {
          _item.secondHangul = null;
        } else {
          _item.secondHangul = _cursor.getString(_cursorIndexOfSecondHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSurnameHanja)) {
          _item.surnameHanja = null;
        } else {
          _item.surnameHanja = _cursor.getString(_cursorIndexOfSurnameHanja);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHanja)) {
          _item.firstHanja = null;
        } else {
          _item.firstHanja = _cursor.getString(_cursorIndexOfFirstHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHanja)) {
          _item.secondHanja = null;
        } else {
          _item.secondHanja = _cursor.getString(_cursorIndexOfSecondHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _item.sex = null;
        } else {
          _item.sex = _cursor.getString(_cursorIndexOfSex);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _item.month = null;
        } else {
          _item.month = _cursor.getString(_cursorIndexOfMonth);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _item.minute = null;
        } else {
          _item.minute = _cursor.getString(_cursorIndexOfMinute);
        }
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _item.province = null;
        } else {
          _item.province = _cursor.getString(_cursorIndexOfProvince);
        }
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NameEntry> getAllFavoritesFirst() {
    // Sorts by is_favorite from high to low. For flags of 1 and 0, every row with 1 comes before
    // every row with 0. Rows that share a flag value come back in no set order.
    final String _sql = "SELECT * FROM saved_name_list ORDER BY is_favorite DESC";
    // Uses zero bind arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNameId = CursorUtil.getColumnIndexOrThrow(_cursor, "name_id");
      final int _cursorIndexOfIsRec = CursorUtil.getColumnIndexOrThrow(_cursor, "is_Rec");
      final int _cursorIndexOfSurnameHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hangul");
      final int _cursorIndexOfFirstHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hangul");
      final int _cursorIndexOfSecondHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hangul");
      final int _cursorIndexOfSurnameHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hanja");
      final int _cursorIndexOfFirstHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hanja");
      final int _cursorIndexOfSecondHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hanja");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final List<NameEntry> _result = new ArrayList<NameEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NameEntry _item;
        _item = new NameEntry();
        _item.nameId = _cursor.getInt(_cursorIndexOfNameId);
        _item.isRec = _cursor.getInt(_cursorIndexOfIsRec);
        if (_cursor.isNull(_cursorIndexOfSurnameHangul)) {
          _item.surnameHangul = null;
        } else {
          _item.surnameHangul = _cursor.getString(_cursorIndexOfSurnameHangul);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHangul)) {
          _item.firstHangul = null;
        } else {
          _item.firstHangul = _cursor.getString(_cursorIndexOfFirstHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHangul)) {
          _item.secondHangul = null;
        } else {
          _item.secondHangul = _cursor.getString(_cursorIndexOfSecondHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSurnameHanja)) {
          _item.surnameHanja = null;
        } else {
          _item.surnameHanja = _cursor.getString(_cursorIndexOfSurnameHanja);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHanja)) {
          _item.firstHanja = null;
        } else {
          _item.firstHanja = _cursor.getString(_cursorIndexOfFirstHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHanja)) {
          _item.secondHanja = null;
        } else {
          _item.secondHanja = _cursor.getString(_cursorIndexOfSecondHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _item.sex = null;
        } else {
          _item.sex = _cursor.getString(_cursorIndexOfSex);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _item.month = null;
        } else {
          _item.month = _cursor.getString(_cursorIndexOfMonth);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _item.minute = null;
        } else {
          _item.minute = _cursor.getString(_cursorIndexOfMinute);
        }
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _item.province = null;
        } else {
          _item.province = _cursor.getString(_cursorIndexOfProvince);
        }
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final NameEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, the transaction is never marked successful and endTransaction rolls the
      // insert back.
      __insertionAdapterOfNameEntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setFavorite(final int isFavorite, final int nameId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL: the flag goes to position 1 and the id to position 2, the
    // reverse of how a reader might expect by name.
    _stmt.bindLong(_argIndex, isFavorite);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, nameId);
    // Runs the update in its own transaction, so a failure leaves the flag unchanged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFavorite.release(_stmt);
    }
  }

  @Override
  public List<NameEntry> getAll() {
    final String _sql = "SELECT * FROM saved_name_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same read pattern as getAllFavoritesFirst, without ordering: columns resolved once by name,
    // then one NameEntry per row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNameId = CursorUtil.getColumnIndexOrThrow(_cursor, "name_id");
      final int _cursorIndexOfIsRec = CursorUtil.getColumnIndexOrThrow(_cursor, "is_Rec");
      final int _cursorIndexOfSurnameHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hangul");
      final int _cursorIndexOfFirstHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hangul");
      final int _cursorIndexOfSecondHangul = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hangul");
      final int _cursorIndexOfSurnameHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "surname_hanja");
      final int _cursorIndexOfFirstHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "first_hanja");
      final int _cursorIndexOfSecondHanja = CursorUtil.getColumnIndexOrThrow(_cursor, "second_hanja");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final List<NameEntry> _result = new ArrayList<NameEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NameEntry _item;
        _item = new NameEntry();
        _item.nameId = _cursor.getInt(_cursorIndexOfNameId);
        _item.isRec = _cursor.getInt(_cursorIndexOfIsRec);
        if (_cursor.isNull(_cursorIndexOfSurnameHangul)) {
          _item.surnameHangul = null;
        } else {
          _item.surnameHangul = _cursor.getString(_cursorIndexOfSurnameHangul);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHangul)) {
          _item.firstHangul = null;
        } else {
          _item.firstHangul = _cursor.getString(_cursorIndexOfFirstHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHangul)) {
          _item.secondHangul = null;
        } else {
          _item.secondHangul = _cursor.getString(_cursorIndexOfSecondHangul);
        }
        if (_cursor.isNull(_cursorIndexOfSurnameHanja)) {
          _item.surnameHanja = null;
        } else {
          _item.surnameHanja = _cursor.getString(_cursorIndexOfSurnameHanja);
        }
        if (_cursor.isNull(_cursorIndexOfFirstHanja)) {
          _item.firstHanja = null;
        } else {
          _item.firstHanja = _cursor.getString(_cursorIndexOfFirstHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSecondHanja)) {
          _item.secondHanja = null;
        } else {
          _item.secondHanja = _cursor.getString(_cursorIndexOfSecondHanja);
        }
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _item.sex = null;
        } else {
          _item.sex = _cursor.getString(_cursorIndexOfSex);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _item.month = null;
        } else {
          _item.month = _cursor.getString(_cursorIndexOfMonth);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _item.minute = null;
        } else {
          _item.minute = _cursor.getString(_cursorIndexOfMinute);
        }
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _item.province = null;
        } else {
          _item.province = _cursor.getString(_cursorIndexOfProvince);
        }
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.add(_item);
      }
      // The list holds one new NameEntry per row that moveToNext visited, in the order the cursor
      // returned them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
