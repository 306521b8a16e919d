/*
 * Keeps one shared SQLite connection for a local store of chat messages (xmpphistory), news JSON
 * keyed by type (newsData) and feed strings keyed by feedkey (feeddata). Callers get the instance
 * through getDB, which builds the helper once and opens a writable connection into the static db
 * field that every other method then uses. Each write method runs a select on its key column
 * (signalId, type or feedkey) through isRecordExists, then updates when a row exists and inserts
 * when none does. Each read method runs a full SQL string supplied by the caller with rawQuery and
 * copies named columns into XmppChatDetailsBean objects, a list of ids, an int or one string. The
 * query and write methods catch Exception themselves, log or print it, and fall back to a default
 * (empty list, empty string, fresh bean, 0 or false) instead of throwing.
 */
package com.solroren.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solroren.model.XmppChatDetailsBean;
import com.solroren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass used as a process-wide singleton: the static dbHelper and db fields
 * are shared by all callers, so the schema callbacks and the data methods below all act on one
 * connection.
 */
public class ScrapSqliteDatabase  extends SQLiteOpenHelper {

    private static final String TAG = "db123";
    /**
     * Singleton set on the first getDB call; nothing in this class sets it back to null, so later
     * getDB calls always return the same helper.
     */
    private static ScrapSqliteDatabase dbHelper;
    /**
     * Shared connection read by every data method. It is null until openDatabase,
     * openReadableDatabase or a read method assigns it, and close() sets it back to null. Write
     * methods call db.isOpen() directly, so with a null field they throw a NullPointerException
     * that their own catch logs, and nothing is written.
     */
    public static SQLiteDatabase db;
    private static final String DATABASE_NAME = "SOLROREN_DATABASE.db";
    /**
     * Version passed to SQLiteOpenHelper. Because onUpgrade is empty, raising this number makes an
     * existing file report the new version without any schema change; onCreate runs only when the
     * file is first created.
     */
    private static final int DATABASE_VERSION = 3;
    private static Context context;

    /**
     * Synchronized so two threads making the first call cannot build two helpers. The context
     * argument is used only on that first call; later calls ignore it and return the existing
     * helper.
     */
    public static synchronized ScrapSqliteDatabase getDB(Context cntxt) {
        if (dbHelper == null) {
            context = cntxt;
            // The helper is built on the application context, so its lifetime is not tied to
            // whatever component passed cntxt in.
            dbHelper = new ScrapSqliteDatabase(cntxt.getApplicationContext());
            // Opens the connection at once, so the write methods, which call db.isOpen() without a
            // null check, have a connection on the first use after getDB.
            dbHelper.openDatabase();
        }

        return dbHelper;
    }

    /**
     * Passes the file name, no cursor factory and version 3. SQLiteOpenHelper does not open the
     * file here; it opens on the first get*Database call, and on the very first open it calls
     * onCreate to build the tables.
     */
    public ScrapSqliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Assigns the writable connection to the shared field only when the field is empty. It goes
     * through the static dbHelper rather than this, so it depends on getDB having assigned the
     * singleton first. If getWritableDatabase throws (for example on a disk or permission error),
     * the exception is logged and db stays null.
     */
    public void openDatabase() {
        try {
            if (db == null) {
                db = dbHelper.getWritableDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "openDatabase Exception " + ex.getMessage());
        }
    }

    /**
     * Same as openDatabase but uses getReadableDatabase on this helper. SQLiteOpenHelper normally
     * returns the same writable connection from that call and falls back to a read-only one only
     * when a writable open fails.
     */
    public void openReadableDatabase() {
        try {
            if (db == null) {
                db = getReadableDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "openReadableDatabase Exception " + ex.getMessage());
        }
    }

    /**
     * Bulk upsert of chat rows in one transaction. Unlike insertorUpdateChat, it derives
     * conversationId from the two user ids and stores msgDeliveredFlag as "1" for every row. When
     * isDeleteDataBase is true, it first empties xmpphistory.
     */
    public void insertFirstLogIn(List<XmppChatDetailsBean> xmppChatDetailsBeansList,boolean isDeleteDataBase) {
        try {

            Log.d("Data123","============================= Call insertFirstLogIn =======================/n");

            // With no connection, the method returns without writing or logging an error, so
            // nothing is saved for that batch.
            if (db == null) {
                return;
            }

            // The delete runs before beginTransaction and commits by itself. If the loop below
            // then fails and rolls back, the table stays empty rather than returning to its
            // earlier rows.
            if (isDeleteDataBase) {
                deleteTable("xmpphistory");
            }
            if (!db.isOpen()) {
                openDatabase();
            }
            // All rows in the list commit together. If any insert, update or lookup throws,
            // setTransactionSuccessful is never reached and endTransaction rolls back every row
            // written in this call.
            db.beginTransaction();
            try {
            // One ContentValues object is reused for every bean. Every key is put again on each
            // pass, so a value left from the previous bean is always overwritten, even when a
            // getter returns null, because put stores the null.
            ContentValues contentValues = new ContentValues();

            Log.d("Data123","insertFirstLogIn: size =  "+xmppChatDetailsBeansList.size());

            for (XmppChatDetailsBean xmppChatDetailsBean : xmppChatDetailsBeansList) {

                // The stored conversation id comes from UserUtils.getOneToOneChatConvId applied to
                // the from and to user ids; the bean's own conversation id is ignored on this
                // path.
                contentValues.put("conversationId", UserUtils.getOneToOneChatConvId(xmppChatDetailsBean.getXmfromUserId(),xmppChatDetailsBean.getXmtoUserId()));
                contentValues.put("fromJID", xmppChatDetailsBean.getXmfromJID());
                contentValues.put("toJID", xmppChatDetailsBean.getXmtoJID());
                contentValues.put("body", xmppChatDetailsBean.getXmbody());

                Log.d("Data123","====================================================");
                Log.d("Data123","insertFirstLogIn fromJid "+xmppChatDetailsBean.getXmfromJID());
                Log.d("Data123","insertFirstLogIn conversationId "+UserUtils.getOneToOneChatConvId(xmppChatDetailsBean.getXmfromUserId(),xmppChatDetailsBean.getXmtoUserId()));
                Log.d("Data123","insertFirstLogIn toJid "+xmppChatDetailsBean.getXmtoJID());
                Log.d("Data123","insertFirstLogIn Body "+xmppChatDetailsBean.getXmbody());
                Log.d("Data123","insertFirstLogIn getXmsignalId "+xmppChatDetailsBean.getXmsignalId());

                contentValues.put("timeStamp", xmppChatDetailsBean.getXmtimeStamp());
                contentValues.put("timeStampMM", xmppChatDetailsBean.getMessageTimeMM());
                contentValues.put("offlineFlag", xmppChatDetailsBean.getXmofflineFlag());
                contentValues.put("syncFlag", xmppChatDetailsBean.getXmsyncFlag());
                contentValues.put("stanza", xmppChatDetailsBean.getXmchatStanza());
                contentValues.put("signalId", xmppChatDetailsBean.getXmsignalId());
                contentValues.put("toUserId", xmppChatDetailsBean.getXmtoUserId());
                contentValues.put("fromUserId", xmppChatDetailsBean.getXmfromUserId());
                contentValues.put("fromUserName", xmppChatDetailsBean.getXmfromUserName());
                contentValues.put("messageType", xmppChatDetailsBean.getXmmessageType());
                contentValues.put("toUserName", xmppChatDetailsBean.getXmtoUserName());
                contentValues.put("fromImageUrl", xmppChatDetailsBean.getXmfromImageUrl());
                contentValues.put("toImageUrl", xmppChatDetailsBean.getXmtoImageUrl());
                contentValues.put("fromColorCode", xmppChatDetailsBean.getXmfromColorCode());
                contentValues.put("toColorCode", xmppChatDetailsBean.getXmtoColorCode());
                // The readstatus column is filled from the bean's unread total count.
                contentValues.put("readstatus", xmppChatDetailsBean.getUnReadTotalCount());
                contentValues.put("deliveryReceiptId", xmppChatDetailsBean.getXmDeliveryReceiptId());
                // Every row written by this method is marked delivered with "1", whatever the bean
                // holds.
                contentValues.put("msgDeliveredFlag", "1");
                contentValues.put("marketAdvImage", xmppChatDetailsBean.getXmMarketAdvImage());
                contentValues.put("sentReceiveTimeStamp", xmppChatDetailsBean.getXmSentReceiveTimeStamp());
                contentValues.put("stanzaType", xmppChatDetailsBean.getXmStanzaType());

                Log.d(TAG, "getXmtoImageUrl: " + xmppChatDetailsBean.getXmtoImageUrl());
                Log.d(TAG, "getXmmessageType: " + xmppChatDetailsBean.getXmmessageType());
                Log.d(TAG, "getXmtoUserName: " + xmppChatDetailsBean.getXmtoUserName());
                Log.d(TAG, "bean.getXmfromImageUrl : " + xmppChatDetailsBean.getXmfromImageUrl());
                // Holds the number of rows updated or the new key_id from insert (-1 when insert
                // fails). Both are only logged, so a failed insert does not stop the loop or undo
                // the transaction.
                int row_id = -1;
                // quoted and escaped signal id, safe to embed in SQL
                String signalIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(xmppChatDetailsBean.getXmsignalId()));
                // String.valueOf turns a null signal id into the text "null". Such a bean then
                // matches only rows that store that exact text, and is inserted otherwise.
                String chatChecking = "select * from xmpphistory where signalId=" + signalIdLiteral;
                // The lookup runs on the same connection inside the open transaction, so it sees
                // rows inserted earlier in this loop. For example, if two beans in the list both
                // have signal id "s1" and the table is empty, the first is inserted and the second
                // updates that row, leaving one row that holds the second bean's values.
                if (isRecordExists(chatChecking)) {
                    Log.d("Data123","<<<<<<<<<<<<<update>>>>>>>>>>>");
                    // The update uses the same escaped literal as the lookup. If several rows
                    // already share the signal id, all of them are overwritten with this bean's
                    // values.
                    row_id = db.update("xmpphistory", contentValues, "signalId=" + signalIdLiteral, null);
                } else {
                    Log.d("Data123","<<<<<<<<<<<<<insert>>>>>>>>>>>");
                    row_id = (int) db.insert("xmpphistory", null, contentValues);

                }

                Log.d("Data123","insertFirstLogIn row_id "+row_id);

            }

            // Marks the batch for commit; it is reached only when every bean was processed without
            // an exception.
            db.setTransactionSuccessful();
            } finally {
                // Runs in finally so the transaction is always closed, committing or rolling back,
                // before any exception reaches the outer catch and is logged.
                db.endTransaction();
            }
            Log.d("Data123","============================= END insertFirstLogIn =======================/n");

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Data123", "insertFirstLogIn Exception " + ex.getMessage());
        }
    }

//-----CHAT_TABLE------------

    public static final String CREATE_TABLE_CHAT_HISTORY = "create table if not exists xmpphistory(key_id integer primary key autoincrement,conversationId varchar(100),fromJID varchar(100),toJID varchar(100),body varchar(100),timeStamp varchar(100),timeStampMM varchar(100), toUserId varchar(100),toUserName varchar(100),fromUserId varchar(100),fromUserName varchar(100),fromImageUrl varchar(100),toImageUrl varchar(100),fromColorCode varchar(100),toColorCode varchar(100),stanza varchar(100),signalId varchar(100),messageType varchar(100),readstatus INTEGER DEFAULT 0 , offlineFlag INTEGER DEFAULT 0,syncFlag INTEGER DEFAULT 0,deliveryReceiptId varchar(100),marketAdvImage varchar(100),sentReceiveTimeStamp varchar(100),stanzaType varchar(100),msgDeliveredFlag INTEGER DEFAULT 1)";

    /**
     * Nothing in the schema makes type unique; insertOrUpdateNews keeps one row per type by
     * checking before it inserts. In SQLite the varchar(100) length is not enforced, so longer
     * JSON strings are stored whole.
     */
    private static final String CREATE_NEWS_TABLE = "create table if not exists newsData (key_id integer primary key autoincrement, type varchar(100),newsString varchar(100))";

    /**
     * Like newsData, feedkey carries no unique constraint; insertorUpdateFeed keeps one row per
     * key with its check-then-write step.
     */
    private static final String CREATE_FEED_TABLE = "create table if not exists feeddata(key_id integer primary key autoincrement, feedkey varchar(100),feedstring varchar(100))";


    /**
     * Runs only when SQLiteOpenHelper creates the file. It builds all three tables, and "if not
     * exists" makes a repeated run harmless. Column defaults such as readstatus 0 or
     * msgDeliveredFlag 1 apply only when an insert leaves the column out; the chat methods always
     * put those keys, so a null bean value is stored as NULL rather than the default.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(""+CREATE_TABLE_CHAT_HISTORY);
        db.execSQL(""+CREATE_FEED_TABLE);
        db.execSQL(""+CREATE_NEWS_TABLE);
    }

    /**
     * Closes the helper's connection and the shared one, then clears the field so openDatabase can
     * assign a new connection. dbHelper stays set, so a later getDB call returns this helper
     * without reopening; openDatabase has to be called again before the next write.
     */
    @Override
    public synchronized void close()
    {
        super.close();
        db.close();
        db = null;
    }

    /**
     * Empty: an existing file at an older version is moved to version 3 with its tables left as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * Upserts one chat row keyed by signalId, with no transaction. Unlike insertFirstLogIn, it
     * stores the bean's own conversation id and delivered flag. The resulting row count or row id
     * is only logged.
     */
    public void insertorUpdateChat(XmppChatDetailsBean xmppChatDetailsBean) {
        try {
            // Requires a non-null db. A null field throws here, the catch logs it, and the message
            // is not saved.
            if (!db.isOpen()) {
                openDatabase();
            }
            ContentValues contentValues = new ContentValues();

            contentValues.put("conversationId", xmppChatDetailsBean.getXmconversationId());
            contentValues.put("fromJID", xmppChatDetailsBean.getXmfromJID());
            contentValues.put("toJID", xmppChatDetailsBean.getXmtoJID());
            contentValues.put("body", xmppChatDetailsBean.getXmbody());

            Log.d("Data123","====================================================");
            Log.d("Data123","insertorUpdateChat fromJid "+xmppChatDetailsBean.getXmfromJID());
            Log.d("Data123","insertorUpdateChat conversationId "+xmppChatDetailsBean.getXmconversationId());
            Log.d("Data123","insertorUpdateChat toJid "+xmppChatDetailsBean.getXmtoJID());
            Log.d("Data123","insertorUpdateChat Body "+xmppChatDetailsBean.getXmbody());
            Log.d("Data123","insertorUpdateChat getXmsignalId "+xmppChatDetailsBean.getXmsignalId());

            contentValues.put("timeStamp", xmppChatDetailsBean.getXmtimeStamp());
            contentValues.put("timeStampMM", xmppChatDetailsBean.getMessageTimeMM());
            contentValues.put("offlineFlag", xmppChatDetailsBean.getXmofflineFlag());
            contentValues.put("syncFlag", xmppChatDetailsBean.getXmsyncFlag());
            contentValues.put("stanza", xmppChatDetailsBean.getXmchatStanza());
            contentValues.put("signalId", xmppChatDetailsBean.getXmsignalId());
            contentValues.put("toUserId", xmppChatDetailsBean.getXmtoUserId());
            contentValues.put("fromUserId", xmppChatDetailsBean.getXmfromUserId());
            contentValues.put("fromUserName", xmppChatDetailsBean.getXmfromUserName());
            contentValues.put("messageType", xmppChatDetailsBean.getXmmessageType());
            contentValues.put("toUserName", xmppChatDetailsBean.getXmtoUserName());
            contentValues.put("fromImageUrl", xmppChatDetailsBean.getXmfromImageUrl());
            contentValues.put("toImageUrl", xmppChatDetailsBean.getXmtoImageUrl());
            contentValues.put("fromColorCode", xmppChatDetailsBean.getXmfromColorCode());
            contentValues.put("toColorCode", xmppChatDetailsBean.getXmtoColorCode());
            contentValues.put("readstatus", xmppChatDetailsBean.getUnReadTotalCount());
            contentValues.put("deliveryReceiptId", xmppChatDetailsBean.getXmDeliveryReceiptId());
            // The delivered flag comes from the bean. A null value is stored as NULL, not the
            // column default of 1.
            contentValues.put("msgDeliveredFlag", xmppChatDetailsBean.getXmDeliveredFlag());
            contentValues.put("marketAdvImage", xmppChatDetailsBean.getXmMarketAdvImage());
            contentValues.put("sentReceiveTimeStamp", xmppChatDetailsBean.getXmSentReceiveTimeStamp());
            contentValues.put("stanzaType", xmppChatDetailsBean.getXmStanzaType());

            Log.d(TAG, "getXmtoImageUrl: " + xmppChatDetailsBean.getXmtoImageUrl());
            Log.d(TAG, "getXmmessageType: " + xmppChatDetailsBean.getXmmessageType());
            Log.d(TAG, "getXmtoUserName: " + xmppChatDetailsBean.getXmtoUserName());
            Log.d(TAG, "bean.getXmfromImageUrl : " + xmppChatDetailsBean.getXmfromImageUrl());
            int row_id = -1;
            // quoted and escaped signal id, safe to embed in SQL
            String signalIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(xmppChatDetailsBean.getXmsignalId()));
            String chatChecking = "select * from xmpphistory where signalId=" + signalIdLiteral;
            // For example, if a row with signal id "abc" exists, update returns 1 (or more if
            // several rows share it); if none exists, insert returns the new key_id, or -1 on
            // failure.
            if (isRecordExists(chatChecking)) {
                Log.d("Data123","<<<<<<<<<<<<<update>>>>>>>>>>>");
                row_id = db.update("xmpphistory", contentValues, "signalId=" + signalIdLiteral, null);
            } else {
                Log.d("Data123","<<<<<<<<<<<<<insert>>>>>>>>>>>");
                row_id = (int) db.insert("xmpphistory", null, contentValues);
            }
            Log.d("Data123","insertorUpdateChat row_id "+row_id);
            Log.d("Data123","====================================================/n");

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Data123", "insertorUpdateChat Exception " + ex.getMessage());
        }
    }



    /**
     * Runs the caller's complete SQL and builds one bean per result row. The query must return
     * every column read below by name. A missing column makes getColumnIndex return -1 and
     * getString throw, and the outer catch then returns whatever beans were built before that row.
     */
    public ArrayList<XmppChatDetailsBean> getChatMessages(String chatQry) {
        ArrayList<XmppChatDetailsBean> xmppChatList = new ArrayList<>();
        try {
            // Opens through getReadableDatabase and stores the result in the shared field, so
            // later write methods use this same connection.
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(chatQry, null);
                    // On an empty result, moveToFirst leaves the cursor after the last row, the
                    // loop body never runs, and an empty list is returned.
                    cur.moveToFirst();
                    while (cur.isAfterLast() == false) {
                        XmppChatDetailsBean xmppChatDetails = new XmppChatDetailsBean();

                        // Each column is copied only when it is not NULL, so a NULL column leaves
                        // the bean's own default in place. INTEGER columns such as readstatus or
                        // offlineFlag come back from getString as text, for example "0".
                        if (cur.getString(cur.getColumnIndex("conversationId")) != null) {
                            xmppChatDetails.setXmconversationId(cur.getString(cur.getColumnIndex("conversationId")));
                        }

                        if (cur.getString(cur.getColumnIndex("fromJID")) != null) {
                            xmppChatDetails.setXmfromJID(cur.getString(cur.getColumnIndex("fromJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("toJID")) != null) {
                            xmppChatDetails.setXmtoJID(cur.getString(cur.getColumnIndex("toJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("body")) != null) {
                            xmppChatDetails.setXmbody(cur.getString(cur.getColumnIndex("body")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStamp")) != null) {
                            xmppChatDetails.setXmtimeStamp(cur.getString(cur.getColumnIndex("timeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStampMM")) != null) {
                            xmppChatDetails.setMessageTimeMM(cur.getString(cur.getColumnIndex("timeStampMM")));
                        }

                        if (cur.getString(cur.getColumnIndex("toUserId")) != null) {
                            xmppChatDetails.setXmtoUserId(cur.getString(cur.getColumnIndex("toUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("toUserName")) != null) {
                            xmppChatDetails.setXmtoUserName(cur.getString(cur.getColumnIndex("toUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserId")) != null) {
                            xmppChatDetails.setXmfromUserId(cur.getString(cur.getColumnIndex("fromUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserName")) != null) {
                            xmppChatDetails.setXmfromUserName(cur.getString(cur.getColumnIndex("fromUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromImageUrl")) != null) {
                            xmppChatDetails.setXmfromImageUrl(cur.getString(cur.getColumnIndex("fromImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("toImageUrl")) != null) {
                            xmppChatDetails.setXmtoImageUrl(cur.getString(cur.getColumnIndex("toImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromColorCode")) != null) {
                            xmppChatDetails.setXmfromColorCode(cur.getString(cur.getColumnIndex("fromColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("toColorCode")) != null) {
                            xmppChatDetails.setXmtoColorCode(cur.getString(cur.getColumnIndex("toColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanza")) != null) {
                            xmppChatDetails.setXmchatStanza(cur.getString(cur.getColumnIndex("stanza")));
                        }
                        if (cur.getString(cur.getColumnIndex("signalId")) != null) {
                            xmppChatDetails.setXmsignalId(cur.getString(cur.getColumnIndex("signalId")));
                        }
                        if (cur.getString(cur.getColumnIndex("messageType")) != null) {
                            xmppChatDetails.setXmmessageType(cur.getString(cur.getColumnIndex("messageType")));
                        }
                        if (cur.getString(cur.getColumnIndex("offlineFlag")) != null) {
                            xmppChatDetails.setXmofflineFlag(cur.getString(cur.getColumnIndex("offlineFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("syncFlag")) != null) {
                            xmppChatDetails.setXmsyncFlag(cur.getString(cur.getColumnIndex("syncFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("readstatus")) != null) {
                            xmppChatDetails.setUnReadTotalCount(cur.getString(cur.getColumnIndex("readstatus")));
                        }
                        if (cur.getString(cur.getColumnIndex("deliveryReceiptId")) != null) {
                            xmppChatDetails.setXmDeliveryReceiptId(cur.getString(cur.getColumnIndex("deliveryReceiptId")));
                        }
                        if (cur.getString(cur.getColumnIndex("marketAdvImage")) != null) {
                            xmppChatDetails.setXmMarketAdvImage(cur.getString(cur.getColumnIndex("marketAdvImage")));
                        }
                        if (cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")) != null) {
                            xmppChatDetails.setXmSentReceiveTimeStamp(cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanzaType")) != null) {
                            xmppChatDetails.setXmStanzaType(cur.getString(cur.getColumnIndex("stanzaType")));
                        }
                        if(cur.getString(cur.getColumnIndex("msgDeliveredFlag"))!=null){
                            xmppChatDetails.setXmDeliveredFlag(cur.getString(cur.getColumnIndex("msgDeliveredFlag")));
                        }

                        // Beans are added in cursor order, so the list follows whatever ORDER BY
                        // the caller's query has.
                        xmppChatList.add(xmppChatDetails);
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception " + ex.getMessage());
        } finally {
            // Logs the list size even after an exception, so a size of 0 in the log does not by
            // itself mean the query matched nothing.
            Log.i("file", "size" + xmppChatList.size());
        }
        return xmppChatList;
    }

    /**
     * Returns the conversationId of each row, in cursor order. Repeats are kept unless the
     * caller's query uses DISTINCT, and a NULL conversationId is added as a null entry. The query
     * must return a column named conversationId.
     */
    public ArrayList<String> getDistinctChatID(String chatQry) {
        ArrayList<String> chatList = new ArrayList<>();

        try {
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(chatQry, null);
                    cur.moveToFirst();
                    while (cur.isAfterLast() == false) {
                        // getColumnIndex is looked up by name, so the id column may sit anywhere
                        // in the caller's select list.
                        chatList.add(cur.getString(cur.getColumnIndex("conversationId")));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception " + ex.getMessage());
        } finally {
            Log.i("file", "size" + chatList.size());
        }
        return chatList;
    }

    /**
     * Fills one bean from the query result and never returns null; with no rows it returns a new
     * empty bean. With several rows, each field ends up with the last non-NULL value seen for it.
     * For example, if row 1 has body "hi" and row 2 has a NULL body, body stays "hi" while the
     * other fields come from row 2.
     */
    public XmppChatDetailsBean getRoasterChat(String roasterQry) {
        XmppChatDetailsBean xmppChatDetails = new XmppChatDetailsBean();

        try {
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(roasterQry, null);
                    cur.moveToFirst();
                    // The same bean is reused for every row, so later rows overwrite earlier ones
                    // field by field, which is why a one-row query gives a clean result.
                    while (cur.isAfterLast() == false) {
                        if (cur.getString(cur.getColumnIndex("conversationId")) != null) {
                            xmppChatDetails.setXmconversationId(cur.getString(cur.getColumnIndex("conversationId")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromJID")) != null) {
                            xmppChatDetails.setXmfromJID(cur.getString(cur.getColumnIndex("fromJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("toJID")) != null) {
                            xmppChatDetails.setXmtoJID(cur.getString(cur.getColumnIndex("toJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("body")) != null) {
                            xmppChatDetails.setXmbody(cur.getString(cur.getColumnIndex("body")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStamp")) != null) {
                            xmppChatDetails.setXmtimeStamp(cur.getString(cur.getColumnIndex("timeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStampMM")) != null) {
                            xmppChatDetails.setMessageTimeMM(cur.getString(cur.getColumnIndex("timeStampMM")));
                        }
                        if (cur.getString(cur.getColumnIndex("toUserId")) != null) {
                            xmppChatDetails.setXmtoUserId(cur.getString(cur.getColumnIndex("toUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("toUserName")) != null) {
                            xmppChatDetails.setXmtoUserName(cur.getString(cur.getColumnIndex("toUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserId")) != null) {
                            xmppChatDetails.setXmfromUserId(cur.getString(cur.getColumnIndex("fromUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserName")) != null) {
                            xmppChatDetails.setXmfromUserName(cur.getString(cur.getColumnIndex("fromUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromImageUrl")) != null) {
                            xmppChatDetails.setXmfromImageUrl(cur.getString(cur.getColumnIndex("fromImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("toImageUrl")) != null) {
                            xmppChatDetails.setXmtoImageUrl(cur.getString(cur.getColumnIndex("toImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromColorCode")) != null) {
                            xmppChatDetails.setXmfromColorCode(cur.getString(cur.getColumnIndex("fromColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("toColorCode")) != null) {
                            xmppChatDetails.setXmtoColorCode(cur.getString(cur.getColumnIndex("toColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanza")) != null) {
                            xmppChatDetails.setXmchatStanza(cur.getString(cur.getColumnIndex("stanza")));
                        }
                        if (cur.getString(cur.getColumnIndex("signalId")) != null) {
                            xmppChatDetails.setXmsignalId(cur.getString(cur.getColumnIndex("signalId")));
                        }
                        if (cur.getString(cur.getColumnIndex("messageType")) != null) {
                            xmppChatDetails.setXmmessageType(cur.getString(cur.getColumnIndex("messageType")));
                        }
                        if (cur.getString(cur.getColumnIndex("offlineFlag")) != null) {
                            xmppChatDetails.setXmofflineFlag(cur.getString(cur.getColumnIndex("offlineFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("syncFlag")) != null) {
                            xmppChatDetails.setXmsyncFlag(cur.getString(cur.getColumnIndex("syncFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("readstatus")) != null) {
                            xmppChatDetails.setUnReadTotalCount(cur.getString(cur.getColumnIndex("readstatus")));
                        }
                        // Same column-to-setter mapping as getChatMessages, only listed in a
                        // different order; the order has no effect on the result.
                        if (cur.getString(cur.getColumnIndex("marketAdvImage")) != null) {
                            xmppChatDetails.setXmMarketAdvImage(cur.getString(cur.getColumnIndex("marketAdvImage")));
                        }
                        if (cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")) != null) {
                            xmppChatDetails.setXmSentReceiveTimeStamp(cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanzaType")) != null) {
                            xmppChatDetails.setXmStanzaType(cur.getString(cur.getColumnIndex("stanzaType")));
                        }
                        if (cur.getString(cur.getColumnIndex("deliveryReceiptId")) != null) {
                            xmppChatDetails.setXmDeliveryReceiptId(cur.getString(cur.getColumnIndex("deliveryReceiptId")));
                        }
                        if(cur.getString(cur.getColumnIndex("msgDeliveredFlag"))!=null){
                            xmppChatDetails.setXmDeliveredFlag(cur.getString(cur.getColumnIndex("msgDeliveredFlag")));
                        }

                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception " + ex.getMessage());
        }
        return xmppChatDetails;
    }

    /**
     * Same row-to-bean mapping as getChatMessages; which rows come back is decided entirely by the
     * caller's query. It differs only in its log messages and in not logging the list size in a
     * finally block.
     */
    public ArrayList<XmppChatDetailsBean> getOfflineChatROW(String roasterQry) {
        ArrayList<XmppChatDetailsBean> xmppChatList = new ArrayList<>();
        try {
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(roasterQry, null);
                    cur.moveToFirst();
                    while (cur.isAfterLast() == false) {
                        XmppChatDetailsBean xmppChatDetails = new XmppChatDetailsBean();

                        if (cur.getString(cur.getColumnIndex("conversationId")) != null) {
                            xmppChatDetails.setXmconversationId(cur.getString(cur.getColumnIndex("conversationId")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromJID")) != null) {
                            xmppChatDetails.setXmfromJID(cur.getString(cur.getColumnIndex("fromJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("toJID")) != null) {
                            xmppChatDetails.setXmtoJID(cur.getString(cur.getColumnIndex("toJID")));
                        }
                        if (cur.getString(cur.getColumnIndex("body")) != null) {
                            xmppChatDetails.setXmbody(cur.getString(cur.getColumnIndex("body")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStamp")) != null) {
                            xmppChatDetails.setXmtimeStamp(cur.getString(cur.getColumnIndex("timeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("timeStampMM")) != null) {
                            xmppChatDetails.setMessageTimeMM(cur.getString(cur.getColumnIndex("timeStampMM")));
                        }
                        if (cur.getString(cur.getColumnIndex("toUserId")) != null) {
                            xmppChatDetails.setXmtoUserId(cur.getString(cur.getColumnIndex("toUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("toUserName")) != null) {
                            xmppChatDetails.setXmtoUserName(cur.getString(cur.getColumnIndex("toUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserId")) != null) {
                            xmppChatDetails.setXmfromUserId(cur.getString(cur.getColumnIndex("fromUserId")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromUserName")) != null) {
                            xmppChatDetails.setXmfromUserName(cur.getString(cur.getColumnIndex("fromUserName")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromImageUrl")) != null) {
                            xmppChatDetails.setXmfromImageUrl(cur.getString(cur.getColumnIndex("fromImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("toImageUrl")) != null) {
                            xmppChatDetails.setXmtoImageUrl(cur.getString(cur.getColumnIndex("toImageUrl")));
                        }
                        if (cur.getString(cur.getColumnIndex("fromColorCode")) != null) {
                            xmppChatDetails.setXmfromColorCode(cur.getString(cur.getColumnIndex("fromColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("toColorCode")) != null) {
                            xmppChatDetails.setXmtoColorCode(cur.getString(cur.getColumnIndex("toColorCode")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanza")) != null) {
                            xmppChatDetails.setXmchatStanza(cur.getString(cur.getColumnIndex("stanza")));
                        }
                        if (cur.getString(cur.getColumnIndex("signalId")) != null) {
                            xmppChatDetails.setXmsignalId(cur.getString(cur.getColumnIndex("signalId")));
                        }
                        if (cur.getString(cur.getColumnIndex("messageType")) != null) {
                            xmppChatDetails.setXmmessageType(cur.getString(cur.getColumnIndex("messageType")));
                        }
                        if (cur.getString(cur.getColumnIndex("offlineFlag")) != null) {
                            xmppChatDetails.setXmofflineFlag(cur.getString(cur.getColumnIndex("offlineFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("syncFlag")) != null) {
                            xmppChatDetails.setXmsyncFlag(cur.getString(cur.getColumnIndex("syncFlag")));
                        }
                        if (cur.getString(cur.getColumnIndex("readstatus")) != null) {
                            xmppChatDetails.setUnReadTotalCount(cur.getString(cur.getColumnIndex("readstatus")));
                        }
                        if (cur.getString(cur.getColumnIndex("marketAdvImage")) != null) {
                            xmppChatDetails.setXmMarketAdvImage(cur.getString(cur.getColumnIndex("marketAdvImage")));
                        }
                        if (cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")) != null) {
                            xmppChatDetails.setXmSentReceiveTimeStamp(cur.getString(cur.getColumnIndex("sentReceiveTimeStamp")));
                        }
                        if (cur.getString(cur.getColumnIndex("stanzaType")) != null) {
                            xmppChatDetails.setXmStanzaType(cur.getString(cur.getColumnIndex("stanzaType")));
                        }
                        if (cur.getString(cur.getColumnIndex("deliveryReceiptId")) != null) {
                            xmppChatDetails.setXmDeliveryReceiptId(cur.getString(cur.getColumnIndex("deliveryReceiptId")));
                        }
                        if(cur.getString(cur.getColumnIndex("msgDeliveredFlag"))!=null){
                            xmppChatDetails.setXmDeliveredFlag(cur.getString(cur.getColumnIndex("msgDeliveredFlag")));
                        }


                        xmppChatList.add(xmppChatDetails);
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "getOfflineChatROW Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "getOfflineChatROW Exception " + ex.getMessage());
        }
        return xmppChatList;
    }

    /**
     * Sets offlineFlag for every row whose signal id equals signalId, passed as a bound argument.
     * Column names in SQLite are case-insensitive, so "signalid" matches the signalId column. Zero
     * matching rows is silent, and the method uses db without checking that it is open.
     */
    public void getUpdatestatusChatROW(String signalId,String updateStatus) {

        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("offlineFlag",updateStatus);
            // No rows change when signalId matches nothing; the update count is discarded, so the
            // caller cannot tell whether any row was changed.
            db.update("xmpphistory", contentValues, "signalid= ?", new String[]{(signalId)});

        } catch (Exception ex) {
            ex.printStackTrace();
           Log.d(TAG,"getUpdatestatusChatROW Exception "+ex.getMessage());
        }
    }

  //--------------------------CHAT ENDS---------------------------------------------------

    public boolean isRecordExists(String recordQry) {
        // Returns true when the caller's query yields at least one row. Any exception, including a
        // null db, returns false, which makes the upsert callers choose insert.
        int recordCount = 0;
        Cursor mCur = null;
        try {
            if (!db.isOpen()) {
                openDatabase();
            }
            // The query string is run as given, so each caller builds it with an escaped literal
            // before calling.
            mCur = db.rawQuery(recordQry, null);
            mCur.moveToFirst();
            // getCount runs the query to completion and counts all matching rows; only whether the
            // count is above zero is used.
            recordCount = mCur.getCount();
            if (recordCount > 0) {
                return true;
            } else {
                return false;
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after both return statements as well, so the cursor is closed on every path
            // once rawQuery has returned it.
            if (mCur != null)
                mCur.close();
        }
        return false;
    }



    /**
     * Deletes every row of the named table (null where clause) but keeps the table and its schema.
     * It returns the value from db.delete, or 0 when an exception is caught.
     */
    public int deleteTable(String tableName) {
        int deleteResult = 0;
        Log.i(TAG, "delete TableName======>" + tableName);
        try {
            // Like the write methods, this needs a non-null db; a null field throws, the catch
            // logs it, and 0 is returned.
            if (!db.isOpen()) {
                openDatabase();
            }
            deleteResult = db.delete(tableName, null, null);
            Log.d(TAG, "deleteTable: "+deleteResult);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("deleteproject123", "deleteProject Exception======>" + ex.getMessage());
            Log.d(TAG, "deleteTable Exception " + ex.getMessage());
        }
        return deleteResult;
    }

    /**
     * Executes whatever single statement the caller passes, with no result. execSQL is for
     * statements that return no rows, so a SELECT string is not suited here. Errors are only
     * printed, and the caller gets no signal of failure.
     */
    public void updateReadMessages(String updateQuery) {
        try {
            if (!db.isOpen()) {
                openDatabase();
            }
            db.execSQL(updateQuery);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the first column of the first result row as an int, for example the count from a
     * "select count(*) ..." query. A NULL value reads as 0.
     */
    public int getRoasterUnReadStatus(String uReadQry) {
        int total = 0;
        try {
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(uReadQry, null);
                    cur.moveToFirst();
                    // With an empty result, moveToFirst leaves the cursor after the last row and
                    // getInt throws. The inner catch swallows it and total stays 0. For example,
                    // "select sum(readstatus) ..." over no rows yields one row holding NULL and
                    // returns 0.
                    total = cur.getInt(0);

                    cur.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return total;

    }

    //-------------NEWS DATA-----------------------------------------------

    public void insertOrUpdateNews(String newsJSon,String userType) {
        // Stores one JSON string per userType, replacing the existing row for that type or
        // inserting a new one. The update count or new row id is only logged.
        try {
            if (!db.isOpen()) {
                openDatabase();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", userType);
            contentValues.put("newsString", newsJSon);
            // Holds the update count or the key_id from insert (-1 on failure), used only for the
            // log line below.
            int row_id = -1;
            // quoted and escaped type, safe to embed in SQL
            String typeLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(userType));
            String newsChecking = "select * from newsData where type=" + typeLiteral;
            // If several rows already share the type, the update rewrites all of them with the new
            // JSON.
            if (isRecordExists(newsChecking)) {
                row_id = db.update("newsData",contentValues,"type=" + typeLiteral, null);
            } else {
                row_id = (int) db.insert("newsData", null, contentValues);

            }
            Log.d(TAG, "insertOrUpdateNews: result == "+row_id);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "insertOrUpdateNews Exception " + ex.getMessage());
        }
    }

    /**
     * Runs the caller's query and returns the newsString column of the last row. It returns ""
     * when there are no rows or when an exception is caught, and null when the last row's
     * newsString is NULL.
     */
    public String getNewsData(String newsQuery) {
        String newsString = "";
        try {
            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(newsQuery, null);
                    cur.moveToFirst();
                    // Each row overwrites newsString, so with rows "A" then "B" the result is "B";
                    // a one-row query keyed by type gives that type's JSON.
                    while (cur.isAfterLast() == false) {
                        newsString = cur.getString(cur.getColumnIndex("newsString"));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception " + ex.getMessage());
        } finally {
            // Logs the string itself, not a size, in spite of the label.
            Log.i("file", "size" + newsString);
        }
        return newsString;
    }

    //-----------------------------FEED DATA---------------------------------------------
    public void insertorUpdateFeed(String allFeedsString, String feedKey)
    {
        // Stores one feed string per feedKey, replacing the existing row or inserting a new one.
        // The results of update and insert are discarded, so a failed insert (-1) goes unnoticed
        // by the caller.
        try {
            if (!db.isOpen()) {
                openDatabase();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("feedkey", feedKey);
            contentValues.put("feedstring", allFeedsString);
            // quoted and escaped feed key, safe to embed in SQL
            String feedKeyLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(feedKey));
            String feedChecking = "select * from feeddata where feedkey=" + feedKeyLiteral;
            if (isRecordExists(feedChecking)) {
                db.update("feeddata", contentValues, "feedkey=" + feedKeyLiteral, null);
            } else {
                db.insert("feeddata", null, contentValues);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "insertorUpdateFeed Exception " + ex.getMessage());
        }
    }
    /**
     * Works like getNewsData but reads the feedstring column: the last row's value wins, "" comes
     * back on no rows or after an exception, and a NULL feedstring comes back as null.
     */
    public String getFeedsData(String feedQuery)
    {
        String feedString = "";
        try {

            if (db == null) {
                db = getReadableDatabase();
            }
            try {
                if (db != null) {
                    if (!db.isOpen()) {
                        openDatabase();
                    }
                    Cursor cur = db.rawQuery(feedQuery, null);
                    cur.moveToFirst();
                    while (cur.isAfterLast() == false) {
                        // The query must return a column named feedstring; otherwise
                        // getColumnIndex gives -1, getString throws, and the outer catch returns
                        // whatever feedString held, which is "" on the first row.
                        feedString = cur.getString(cur.getColumnIndex("feedstring"));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exception " + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception " + ex.getMessage());
        } finally {
            // Runs even after an exception, logging the value that is about to be returned.
            Log.i("file", "size" + feedString);
        }
        return feedString;

    }

}
