/*
 * Room DAO that writes and reads Markers rows, turning the company list to and from JSON text with
 * Converters on both paths. Writes run inside a transaction that commits only if the statement
 * finishes. Reads come back as LiveData tied to the markers table, so any write through this DAO
 * makes observers receive the row again.
 */
package com.solroren.Home.Company.database;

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
import com.solroren.model.Markers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the markers table, where each row holds one Markers and its company list is
 * stored as a single JSON text column through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDatabaseDao_Impl implements CompanyDatabaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Markers> __insertionAdapterOfMarkers;

  private final EntityDeletionOrUpdateAdapter<Markers> __updateAdapterOfMarkers;

  private final Converters __converters = new Converters();

  public CompanyDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarkers = new EntityInsertionAdapter<Markers>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a row with the same id is overwritten, which is how the single cached row
        // is refreshed.
        return "INSERT OR REPLACE INTO `markers` (`id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Markers value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // A null converted list is stored as SQL NULL.
        _tmp = __converters.companyListToString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfMarkers = new EntityDeletionOrUpdateAdapter<Markers>(__db) {
      @Override
      public String createQuery() {
        // Matches on the old id; if no row has it, nothing changes.
        return "UPDATE OR ABORT `markers` SET `id` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Markers value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __converters.companyListToString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The third parameter is the WHERE id, the same value as the new id.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(final Markers company) {
    // Fails fast if called inside a suspending transaction on this thread; these blocking calls
    // must not run there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarkers.insert(company);
      // Only marks success; endTransaction in finally commits, or rolls back if insert threw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Markers company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMarkers.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Markers> getCompanies() {
    // Reads only row 1; with no such row the LiveData delivers null.
    final String _sql = "SELECT * FROM markers where id=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is re-run whenever the markers table is invalidated; false means it doesn't run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"markers"}, false, new Callable<Markers>() {
      @Override
      public Markers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final Markers _result;
          // Only the first row is read; the id filter gives at most one.
          if(_cursor.moveToFirst()) {
            _result = new Markers();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            // A NULL column is passed to the converter as null.
            final List<Markers.MarkerData> _tmpData = __converters.stringToCompanyList(_tmp);
            _result.setData(_tmpData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the pooled query statement back once the LiveData's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converters are supplied from outside; Converters is built in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
