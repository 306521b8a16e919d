/*
 * Room implementation of ExploreDatabaseDao over the explore table, whose columns are id, error
 * and data. Writes go through two statement adapters built in the constructor. Each binds the
 * entity's fields and turns the video list into text with Converters, and reads turn the text back
 * with the same Converters instance. insert and update each run in their own transaction.
 * getExplore returns a LiveData that runs its query again whenever the explore table changes.
 */
package com.solroren.Home.Explore.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solroren.Home.Converters;
import com.solroren.Home.Explore.model.ExploreVideo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the explore table, where each row holds one ExploreVideo and its video list is
 * stored as a single JSON text column through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExploreDatabaseDao_Impl implements ExploreDatabaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExploreVideo> __insertionAdapterOfExploreVideo;

  private final EntityDeletionOrUpdateAdapter<ExploreVideo> __updateAdapterOfExploreVideo;

  // One converter instance is shared by both write adapters and the read query, so a list is
  // written and read back through the same pair of Converters methods.
  private final Converters __converters = new Converters();

  public ExploreDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExploreVideo = new EntityInsertionAdapter<ExploreVideo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row with the same id is replaced instead of failing the
        // insert. Saving a response with an id already stored overwrites that cached row.
        return "INSERT OR REPLACE INTO `explore` (`id`,`error`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExploreVideo value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isError() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        _tmp_1 = __converters.fromExploreListToString(value.getData());
        // A null text from the converter is bound as SQL NULL, because bindString does not accept
        // null.
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfExploreVideo = new EntityDeletionOrUpdateAdapter<ExploreVideo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict. The row is matched by id,
        // so the id is bound twice: once as the new value and once in the WHERE clause.
        return "UPDATE OR ABORT `explore` SET `id` = ?,`error` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExploreVideo value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isError() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        _tmp_1 = __converters.fromExploreListToString(value.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Fills the WHERE id placeholder with the same id, so the updated row keeps its key.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(final ExploreVideo explore) {
    // From here to endTransaction the write commits only if the adapter returns normally. An
    // exception skips setTransactionSuccessful, and the finally block then rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExploreVideo.insert(explore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ExploreVideo explore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this entity. When no row has its id, nothing changes and no row
      // is added; only insert creates rows.
      __updateAdapterOfExploreVideo.handle(explore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ExploreVideo> getExplore() {
    // Reads only the row with the highest id. With an empty table the callable returns null, and
    // observers receive null.
    final String _sql = "SELECT * FROM explore ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the explore table. Every insert or update through this DAO invalidates it and runs
    // call() again off the main thread. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"explore"}, false, new Callable<ExploreVideo>() {
      @Override
      public ExploreVideo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final ExploreVideo _result;
          if(_cursor.moveToFirst()) {
            _result = new ExploreVideo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpError;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfError);
            // Any stored value other than 0 reads back as true.
            _tmpError = _tmp != 0;
            _result.setError(_tmpError);
            final String _tmp_1;
            // A NULL data column hands null to the converter, so getString is never called on a
            // NULL cell.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            final List<ExploreVideo.ExVideo> _tmpData = __converters.stringToExploreList(_tmp_1);
            _result.setData(_tmpData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws, for example when the table
          // lacks one of the three columns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every run of call() reuses the same query statement, so it is released only when the
        // callable itself is collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
