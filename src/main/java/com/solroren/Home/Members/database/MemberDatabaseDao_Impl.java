/*
 * Implements MemberDatabaseDao over Room's members table. Each Contact is one row with id,
 * errorStatus, status and data columns. Insert and update share bindContact for the four values,
 * and each runs in its own transaction. getMembers returns LiveData that Room recomputes whenever
 * the members table changes, mapping the row with the highest id back to a Contact.
 */
package com.solroren.Home.Members.database;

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
import com.solroren.model.Contact;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the members table, where each row holds one Contact and its member list is
 * stored as a single JSON text column through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberDatabaseDao_Impl implements MemberDatabaseDao {
  private final RoomDatabase __db;

  // The insert replaces any row with the same id, so ContactsFragment's fixed id 1 keeps a single
  // stored page.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // The update aborts on a constraint conflict and matches the row by the id bound in the fifth
  // placeholder.
  private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  private final Converters __converters = new Converters();

  public MemberDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `members` (`id`,`errorStatus`,`status`,`data`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindContact(stmt, value);
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `members` SET `id` = ?,`errorStatus` = ?,`status` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindContact(stmt, value);
        // The WHERE id gets the same value as the new id, so the row keeps its key.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  private void bindContact(SupportSQLiteStatement stmt, Contact value) {
    stmt.bindLong(1, value.getId());
    // The boolean is stored as 0 or 1; getMembers reads any non-zero value as true.
    stmt.bindLong(2, value.isErrorStatus() ? 1 : 0);
    if (value.getStatus() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getStatus());
    }
    // The member list is stored as text through Converters. A null result from the converter is
    // stored as SQL NULL.
    final String _tmp = __converters.membersListToString(value.getData());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
  }

  @Override
  public void insert(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contact);
      // The transaction commits only when this line is reached. If the insert throws, the finally
      // block ends the transaction without it and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Contact> getMembers() {
    // Reads only the row with the highest id. With no rows, the LiveData delivers null, which
    // ContactsFragment checks for.
    final String _sql = "SELECT * FROM members ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query does not run in a transaction. It reruns whenever a write
    // touches the members table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"members"}, false, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so their order in the table does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final Contact _result;
          if(_cursor.moveToFirst()) {
            _result = new Contact();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setErrorStatus(_cursor.getInt(_cursorIndexOfErrorStatus) != 0);
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.setStatus(null);
            } else {
              _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            final List<Contact.ContactData> _tmpData = __converters.stringToMembersList(_tmp);
            _result.setData(_tmpData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to RoomSQLiteQuery's pool only when the callable is
        // garbage collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
