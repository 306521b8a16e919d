/*
 * Stores NewsData objects in the SQLite table news_table through Room, one row per object with
 * columns id, error (as 0/1) and news (the news list turned into a string by Converters). The
 * constructor builds the insert, delete and update adapters and the clear statement once, and
 * every call reuses them. Each write runs inside its own transaction. getNews returns LiveData
 * whose query runs again after writes to news_table, while isNewsExist and get query once and
 * return at once.
 */
package com.solroren.Home.News.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solroren.Home.Converters;
import com.solroren.model.NewsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDatabaseDao_Impl implements NewsDatabaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsData> __insertionAdapterOfNewsData;

  private final EntityDeletionOrUpdateAdapter<NewsData> __deletionAdapterOfNewsData;

  private final EntityDeletionOrUpdateAdapter<NewsData> __updateAdapterOfNewsData;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance serves both the write binders and the read loops, so a news list is
  // stored and read back through the same string form.
  private final Converters __converters = new Converters();

  public NewsDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsData = new EntityInsertionAdapter<NewsData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an existing id overwrite that row instead of failing:
        // inserting id 1 twice leaves a single row holding the second object.
        return "INSERT OR REPLACE INTO `news_table` (`id`,`error`,`news`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsData value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // The boolean is stored as 1 or 0, and the read paths turn any nonzero value back into
        // true.
        _tmp = value.isError() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        _tmp_1 = __converters.listToJsonString(value.getNews());
        // A null string from the converter is bound as SQL NULL explicitly rather than being
        // handed to bindString.
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfNewsData = new EntityDeletionOrUpdateAdapter<NewsData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `news_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNewsData = new EntityDeletionOrUpdateAdapter<NewsData>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id at index 4 is bound to the same id as the SET id at index 1, so a row keeps
        // its key; an id with no row changes nothing.
        return "UPDATE OR ABORT `news_table` SET `id` = ?,`error` = ?,`news` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsData value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isError() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        _tmp_1 = __converters.listToJsonString(value.getNews());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getId());
      }
    };
    // The DELETE without WHERE is compiled once, and clear acquires and releases it on each call,
    // so callers share one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NewsData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsData.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, so an exception while
      // binding or inserting rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NewsData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the item's id, so a row is removed by key whatever its other fields
      // hold; a missing id deletes nothing.
      __deletionAdapterOfNewsData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NewsData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewsData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, in the finally block, so it goes
      // back to the shared pool even when the delete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewsData>> getNews() {
    final String _sql = "SELECT * FROM news_table ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tables array names news_table as the dependency, so the Callable runs again each time a
    // write invalidates that table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_table"}, false, new Callable<List<NewsData>>() {
      @Override
      public List<NewsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfNews = CursorUtil.getColumnIndexOrThrow(_cursor, "news");
          // An empty table gives an empty list, never null.
          final List<NewsData> _result = new ArrayList<NewsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsData _item;
            _item = new NewsData();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpError;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfError);
            _tmpError = _tmp != 0;
            _item.setError(_tmpError);
            final String _tmpNews;
            if (_cursor.isNull(_cursorIndexOfNews)) {
              _tmpNews = null;
            } else {
              _tmpNews = _cursor.getString(_cursorIndexOfNews);
            }
            // A NULL news column reaches the converter as null, and the entity gets whatever the
            // converter returns for it.
            final List<NewsData.News> _tmpList = __converters.jsonStringToList(_tmpNews);
            _item.setNews(_tmpList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused on every re-run of the Callable, so it can only be released
      // once the Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean isNewsExist(final long id) {
    // EXISTS always yields exactly one row holding 0 or 1, so the column index is read as 0
    // instead of being looked up by name.
    final String _sql = "SELECT EXISTS(SELECT * FROM news_table WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewsData get(final long key) {
    final String _sql = "SELECT * from news_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfNews = CursorUtil.getColumnIndexOrThrow(_cursor, "news");
      final NewsData _result;
      // No row with the key gives null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new NewsData();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpError;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfError);
        _tmpError = _tmp != 0;
        _result.setError(_tmpError);
        final String _tmpNews;
        if (_cursor.isNull(_cursorIndexOfNews)) {
          _tmpNews = null;
        } else {
          _tmpNews = _cursor.getString(_cursorIndexOfNews);
        }
        final List<NewsData.News> _tmpList = __converters.jsonStringToList(_tmpNews);
        _result.setNews(_tmpList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The Converters instance is created directly in this class, so no converters have to be
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
