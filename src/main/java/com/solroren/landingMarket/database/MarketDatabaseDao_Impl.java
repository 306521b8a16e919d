/*
 * Writes and reads snapshots of the market landing response through Room. insert and update each
 * run one adapter inside their own transaction. Both adapters bind their columns through
 * bindMarket, so the placeholder order of the two SQL strings must stay in step with it. getMarket
 * returns LiveData that reruns its query when the market table changes and yields the row with the
 * highest id, or null. The shared converters object turns product lists into text in bindList and
 * back in readList.
 */
package com.solroren.landingMarket.database;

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
import com.solroren.landingMarket.model.MarketProduct;
import com.solroren.model.Product;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the market table: each insert adds a row (the id is given by SQLite), and the
 * product lists are stored as JSON text columns through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MarketDatabaseDao_Impl implements MarketDatabaseDao {
  private final RoomDatabase __db;

  // Built once and reused for every insert; its eight placeholders are filled by bindMarket.
  private final EntityInsertionAdapter<MarketProduct> __insertionAdapterOfMarketProduct;

  private final EntityDeletionOrUpdateAdapter<MarketProduct> __updateAdapterOfMarketProduct;

  private final Converters __converters = new Converters();

  public MarketDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketProduct = new EntityInsertionAdapter<MarketProduct>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0): an id of 0 (not yet stored) lets SQLite pick the next id.
        return "INSERT OR ABORT INTO `market` (`id`,`error`,`admin`,`companyId`,`featureProduct`,`newProduct`,`topCategory`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketProduct value) {
        bindMarket(stmt, value);
      }
    };
    // The update adapter fills the eight SET values through bindMarket, then binds the id again as
    // the ninth value for the WHERE clause. A market with id 7 runs SET id = 7 ... WHERE id = 7,
    // and a row with no matching id changes nothing.
    this.__updateAdapterOfMarketProduct = new EntityDeletionOrUpdateAdapter<MarketProduct>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `market` SET `id` = ?,`error` = ?,`admin` = ?,`companyId` = ?,`featureProduct` = ?,`newProduct` = ?,`topCategory` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketProduct value) {
        bindMarket(stmt, value);
        stmt.bindLong(9, value.getId());
      }
    };
  }

  // Binds placeholders 1 to 8 in column order: the id, error and admin as 1 or 0, companyId as
  // text or NULL, then the four product lists as converted text.
  private void bindMarket(SupportSQLiteStatement stmt, MarketProduct value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.isError() ? 1 : 0);
    stmt.bindLong(3, value.isAdmin() ? 1 : 0);
    if (value.getCompanyId() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getCompanyId());
    }
    bindList(stmt, 5, value.getFeatureProduct());
    bindList(stmt, 6, value.getNewProduct());
    bindList(stmt, 7, value.getTopCategory());
    bindList(stmt, 8, value.getData());
  }

  // A list that the converter turns into null is stored as SQL NULL, and readList hands that NULL
  // back to the converter when reading.
  private void bindList(SupportSQLiteStatement stmt, int index, List<Product> list) {
    final String _tmp = __converters.marketListToString(list);
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, _tmp);
    }
  }

  @Override
  public void insert(final MarketProduct market) {
    // setTransactionSuccessful is reached only when the insert returns. If the insert throws, for
    // example on a conflict under INSERT OR ABORT, endTransaction in the finally block rolls the
    // row back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarketProduct.insert(market);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MarketProduct market) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMarketProduct.handle(market);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MarketProduct> getMarket() {
    // Each insert adds a row, so with ids 3 and 7 stored this picks row 7.
    final String _sql = "SELECT * FROM market ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time Room reports a write to the market table; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"market"}, false, new Callable<MarketProduct>() {
      @Override
      public MarketProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfFeatureProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "featureProduct");
          final int _cursorIndexOfNewProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "newProduct");
          final int _cursorIndexOfTopCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "topCategory");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final MarketProduct _result;
          // An empty table leaves the cursor without a first row, so the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new MarketProduct();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setError(_cursor.getInt(_cursorIndexOfError) != 0);
            _result.setAdmin(_cursor.getInt(_cursorIndexOfAdmin) != 0);
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _result.setCompanyId(null);
            } else {
              _result.setCompanyId(_cursor.getString(_cursorIndexOfCompanyId));
            }
            _result.setFeatureProduct(readList(_cursor, _cursorIndexOfFeatureProduct));
            _result.setNewProduct(readList(_cursor, _cursorIndexOfNewProduct));
            _result.setTopCategory(readList(_cursor, _cursorIndexOfTopCategory));
            _result.setData(readList(_cursor, _cursorIndexOfData));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same pooled statement serves every rerun of the query, so it is released only when the
      // callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<Product> readList(Cursor cursor, int index) {
    final String _tmp = cursor.isNull(index) ? null : cursor.getString(index);
    return __converters.stringToMarketList(_tmp);
  }

  // Converters is created inline as a field, so no converter has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
