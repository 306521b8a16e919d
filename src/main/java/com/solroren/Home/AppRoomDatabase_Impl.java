/*
 * Opens the app's SQLite store through Room at schema version 1, with five tables. On a new file,
 * createAllTables builds the tables and records the identity hash. After creation or migration,
 * onValidateSchema compares each table on disk with the expected columns. onOpen then keeps the
 * connection and starts invalidation tracking. Each DAO is built lazily on first request and then
 * shared. clearAllTables empties all five tables in one transaction and compacts the file.
 */
package com.solroren.Home;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solroren.Home.Company.database.CompanyDatabaseDao;
import com.solroren.Home.Company.database.CompanyDatabaseDao_Impl;
import com.solroren.Home.Explore.database.ExploreDatabaseDao;
import com.solroren.Home.Explore.database.ExploreDatabaseDao_Impl;
import com.solroren.Home.Members.database.MemberDatabaseDao;
import com.solroren.Home.Members.database.MemberDatabaseDao_Impl;
import com.solroren.Home.News.database.NewsDatabaseDao;
import com.solroren.Home.News.database.NewsDatabaseDao_Impl;
import com.solroren.landingMarket.database.MarketDatabaseDao;
import com.solroren.landingMarket.database.MarketDatabaseDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppRoomDatabase: the five tables news_table, explore, market, members
 * and markers, each one row per stored response with the lists as JSON text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  // Each DAO field starts null and is set once by its getter. volatile lets the unlocked null
  // check see an instance that another thread published under the lock.
  private volatile NewsDatabaseDao _newsDatabaseDao;

  private volatile ExploreDatabaseDao _exploreDatabaseDao;

  private volatile MarketDatabaseDao _marketDatabaseDao;

  private volatile MemberDatabaseDao _memberDatabaseDao;

  private volatile CompanyDatabaseDao _companyDatabaseDao;

  // This value is written into room_master_table on creation. It is also passed to RoomOpenHelper
  // as both the current and the legacy identity.
  private static final String IDENTITY_HASH = "5b1f3c0e2a9d4e7f8c6b0a1d2e3f4a5b";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that decides whether the helper creates, upgrades or simply
    // opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so re-running it on a file that already has some
        // tables does not fail. news_table, explore, members and markers take their id from the
        // caller, while market lets SQLite assign its id through AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_table` (`id` INTEGER NOT NULL, `error` INTEGER NOT NULL, `news` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `explore` (`id` INTEGER NOT NULL, `error` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `market` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `error` INTEGER NOT NULL, `admin` INTEGER NOT NULL, `companyId` TEXT, `featureProduct` TEXT, `newProduct` TEXT, `topCategory` TEXT, `data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `members` (`id` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, `status` TEXT, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `markers` (`id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 holding the hash, so running this again
        // overwrites that row instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `news_table`");
        _db.execSQL("DROP TABLE IF EXISTS `explore`");
        _db.execSQL("DROP TABLE IF EXISTS `market`");
        _db.execSQL("DROP TABLE IF EXISTS `members`");
        _db.execSQL("DROP TABLE IF EXISTS `markers`");
        // Callbacks hear of the destructive migration only after all five drops. The null check
        // covers the case where no callback list exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before
        // callbacks run, so both use this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map's capacity matches its column count: 3, 3, 8, 4 and 2. In every Column, the
        // third argument is NOT NULL (true for id and the integer flags) and the fourth is the
        // primary-key position (1 for id, 0 elsewhere).
        final HashMap<String, TableInfo.Column> _columnsNewsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsNewsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsTable.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsTable.put("news", new TableInfo.Column("news", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Tables are checked in a fixed order, and the first mismatch is returned at once, so its
        // message names only that table. markers comes last and returns its own result, valid or
        // not.
        final RoomOpenHelper.ValidationResult _newsTable = check(_db, "news_table", "com.solroren.model.NewsData", _columnsNewsTable);
        if (!_newsTable.isValid) {
          return _newsTable;
        }
        final HashMap<String, TableInfo.Column> _columnsExplore = new HashMap<String, TableInfo.Column>(3);
        _columnsExplore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplore.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplore.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _explore = check(_db, "explore", "com.solroren.Home.Explore.model.ExploreVideo", _columnsExplore);
        if (!_explore.isValid) {
          return _explore;
        }
        final HashMap<String, TableInfo.Column> _columnsMarket = new HashMap<String, TableInfo.Column>(8);
        _columnsMarket.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("admin", new TableInfo.Column("admin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("featureProduct", new TableInfo.Column("featureProduct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("newProduct", new TableInfo.Column("newProduct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("topCategory", new TableInfo.Column("topCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _market = check(_db, "market", "com.solroren.landingMarket.model.MarketProduct", _columnsMarket);
        if (!_market.isValid) {
          return _market;
        }
        final HashMap<String, TableInfo.Column> _columnsMembers = new HashMap<String, TableInfo.Column>(4);
        _columnsMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembers.put("errorStatus", new TableInfo.Column("errorStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembers.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _members = check(_db, "members", "com.solroren.model.Contact", _columnsMembers);
        if (!_members.isValid) {
          return _members;
        }
        final HashMap<String, TableInfo.Column> _columnsMarkers = new HashMap<String, TableInfo.Column>(2);
        _columnsMarkers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkers.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return check(_db, "markers", "com.solroren.model.Markers", _columnsMarkers);
      }

      // Builds the expected TableInfo with no foreign keys or indices and compares it with what
      // TableInfo.read finds in the file. On a mismatch, the message begins with the table and
      // entity, for example "members(com.solroren.model.Contact).", followed by the Expected and
      // Found descriptions.
      private RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase _db, String table, String entity,
          HashMap<String, TableInfo.Column> columns) {
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation; this method only
    // supplies the file name and the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The empty maps declare no shadow tables and no views. Writes to the five listed tables are
    // what notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_table", "explore", "market", "members", "markers");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because deleting every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. If one throws, endTransaction in finally rolls
      // back without setTransactionSuccessful, and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news_table`");
      _db.execSQL("DELETE FROM `explore`");
      _db.execSQL("DELETE FROM `market`");
      _db.execSQL("DELETE FROM `members`");
      _db.execSQL("DELETE FROM `markers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the write-ahead log into the main file. VACUUM then runs only when no
      // outer transaction is still open, since SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that those converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NewsDatabaseDao.class, NewsDatabaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExploreDatabaseDao.class, ExploreDatabaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MarketDatabaseDao.class, MarketDatabaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MemberDatabaseDao.class, MemberDatabaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyDatabaseDao.class, CompanyDatabaseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This schema declares no auto-migration specs, and getAutoMigrations returns an empty list,
    // so no automatic migration ever runs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public NewsDatabaseDao getNewsDatabaseDao() {
    // Double-checked lazy creation: the unlocked read returns an existing DAO without locking. The
    // second check inside the lock stops two threads that both saw null from creating two
    // instances.
    if (_newsDatabaseDao != null) {
      return _newsDatabaseDao;
    } else {
      synchronized(this) {
        if(_newsDatabaseDao == null) {
          _newsDatabaseDao = new NewsDatabaseDao_Impl(this);
        }
        return _newsDatabaseDao;
      }
    }
  }

  @Override
  public ExploreDatabaseDao getExploreDatabaseDao() {
    // Same double-checked creation as getNewsDatabaseDao, for the explore table's DAO.
    if (_exploreDatabaseDao != null) {
      return _exploreDatabaseDao;
    } else {
      synchronized(this) {
        if(_exploreDatabaseDao == null) {
          _exploreDatabaseDao = new ExploreDatabaseDao_Impl(this);
        }
        return _exploreDatabaseDao;
      }
    }
  }

  @Override
  public MarketDatabaseDao getMarketDatabaseDao() {
    // Same double-checked creation, for the market DAO; all five getters lock on this database
    // object.
    if (_marketDatabaseDao != null) {
      return _marketDatabaseDao;
    } else {
      synchronized(this) {
        if(_marketDatabaseDao == null) {
          _marketDatabaseDao = new MarketDatabaseDao_Impl(this);
        }
        return _marketDatabaseDao;
      }
    }
  }

  @Override
  public MemberDatabaseDao getMemberDatabaseDao() {
    // Same double-checked creation, for the members DAO.
    if (_memberDatabaseDao != null) {
      return _memberDatabaseDao;
    } else {
      synchronized(this) {
        if(_memberDatabaseDao == null) {
          _memberDatabaseDao = new MemberDatabaseDao_Impl(this);
        }
        return _memberDatabaseDao;
      }
    }
  }

  @Override
  public CompanyDatabaseDao getCompanyDatabaseDao() {
    // Same double-checked creation, for the company DAO, whose implementation's converters are
    // listed in getRequiredTypeConverters.
    if (_companyDatabaseDao != null) {
      return _companyDatabaseDao;
    } else {
      synchronized(this) {
        if(_companyDatabaseDao == null) {
          _companyDatabaseDao = new CompanyDatabaseDao_Impl(this);
        }
        return _companyDatabaseDao;
      }
    }
  }
}
