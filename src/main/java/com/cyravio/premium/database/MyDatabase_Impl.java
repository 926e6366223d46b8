/*
 * Defines the SQLite schema behind MyDatabase and plugs it into Room's open and change-tracking
 * machinery. When Room opens the file, the open helper built in createOpenHelper does one of three
 * things: it creates all 17 tables at version 8, it rebuilds them after a destructive migration,
 * or it checks the tables on disk column by column against the expected shape and reports the
 * first mismatch. onOpen hands the open connection to the invalidation tracker, whose table list
 * comes from createInvalidationTracker, so that writes to those tables reach observers. getDao
 * builds one data-access object per database instance on first use. clearAllTables empties every
 * table, then checkpoints the log and compacts the file when no outer transaction remains.
 */
package com.cyravio.premium.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each of the 17 tables appears in four places that must stay in step: the name list in createInvalidationTracker, the
 * CREATE statements, the DROP statements and the expected-column checks in onValidateSchema. If a table or column
 * is changed in only one of them, the others describe a different schema.
 */
public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Holds the single data-access object that getDao builds on first use. It is volatile so that
     * a thread reading it outside the lock sees either null or a fully constructed object.
     */
    private volatile AppDao dao;

    /**
     * Tells Room which tables exist so that writes to them can be reported to observers. Both maps
     * are empty because none of these tables is an FTS table with shadow tables and
     * createAllTables creates no views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the names passed here are tracked. A table created in createAllTables but left out
        // of this list would change without any observer hearing of it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "categories",
                "channels", "vods", "vod_categories", "events", "hidden_categories",
                "series_categories", "series", "hidden_vod_categories", "vod_favs",
                "hidden_series_categories", "series_favs", "series_recent", "vod_recent",
                "channel_favs", "episodes_watched", "channel_recent");
    }

    /**
     * Builds the open helper in two layers. The inner RoomOpenHelper decides between create,
     * migrate and validate, and the configuration's factory wraps it in the helper that actually
     * opens the file.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 is the schema version. When the file on disk records a lower version, Room needs a
        // migration path up to 8, or a destructive fallback that runs dropAllTables and then
        // createAllTables.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
                    // Creates every table of schema version 8 and records the identity hash.
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // categories lets SQLite assign category_id through AUTOINCREMENT.
                        // vod_categories and series_categories below declare no AUTOINCREMENT, so
                        // there category_id comes from the row being inserted.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`category_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_name` TEXT)");
                        // The column channelStreamLink is camel case, unlike its neighbours.
                        // onValidateSchema compares names through a string-keyed map, so the
                        // spelling here and in that check must match exactly.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, `epg_channel_id` TEXT, `channelStreamLink` TEXT)");
                        // vods keys on num without AUTOINCREMENT, so num is taken from the
                        // inserted row and two rows with the same num cannot both be stored.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vods` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, PRIMARY KEY(`num`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_categories` (`category_id` INTEGER NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
                        // In events only the integer start and stop are NOT NULL.
                        // startTimeOriginal, stopTimeOriginal and the text fields may hold null,
                        // so readers must allow for it.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`startTimeOriginal` TEXT, `stopTimeOriginal` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `channel` TEXT, `title` TEXT, `description` TEXT)");
                        // hidden_categories has no unique constraint on category_id, so the same
                        // category can be recorded more than once, each time under its own id.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_categories` (`category_id` INTEGER NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
                        // series repeats the vods layout and adds plot. The two tables are
                        // separate, so changing one layout does not carry over to the other.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, `plot` TEXT, PRIMARY KEY(`num`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_vod_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        // The favourite, recent and hidden tables have no foreign keys or indices,
                        // so removing a vod does not remove the vod_favs rows that point at it.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_series_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL)");
                        // created_at is stored as TEXT here and in vod_recent, channel_favs and
                        // channel_recent, so any ordering by it compares strings, not numbers.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `episodes_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `episode_id` INTEGER NOT NULL)");
                        // In channel_recent, num is an ordinary required column rather than a key,
                        // so several rows may carry the same num.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_data` TEXT, `num` INTEGER NOT NULL, `created_at` TEXT)");
                        // room_master_table is not one of the 17 tables. dropAllTables does not
                        // drop it, clearAllTables does not empty it and onValidateSchema does not
                        // check it.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // There is one row, id 42, and INSERT OR REPLACE overwrites it on a
                        // rebuild instead of adding a second row. The stored hash must equal the
                        // first hash passed to RoomOpenHelper below, or Room rejects the database
                        // when it opens.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '321c106f4fbb1758eaa09332c814cb58')");
                    }

                    // Drops every table and notifies the registered callbacks.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        // Tables are dropped in the order they are created. No table declares a
                        // foreign key, so the order does not affect whether a drop succeeds.
                        _db.execSQL("DROP TABLE IF EXISTS `categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `channels`");
                        _db.execSQL("DROP TABLE IF EXISTS `vods`");
                        _db.execSQL("DROP TABLE IF EXISTS `vod_categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `events`");
                        _db.execSQL("DROP TABLE IF EXISTS `hidden_categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `series_categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `series`");
                        _db.execSQL("DROP TABLE IF EXISTS `hidden_vod_categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `vod_favs`");
                        _db.execSQL("DROP TABLE IF EXISTS `hidden_series_categories`");
                        _db.execSQL("DROP TABLE IF EXISTS `series_favs`");
                        _db.execSQL("DROP TABLE IF EXISTS `series_recent`");
                        _db.execSQL("DROP TABLE IF EXISTS `vod_recent`");
                        _db.execSQL("DROP TABLE IF EXISTS `channel_favs`");
                        _db.execSQL("DROP TABLE IF EXISTS `episodes_watched`");
                        _db.execSQL("DROP TABLE IF EXISTS `channel_recent`");
                        // mCallbacks is null when no callbacks were registered, hence the check.
                        // Callbacks run only after all 17 tables are gone, before createAllTables
                        // rebuilds them.
                        if (MyDatabase_Impl.this.mCallbacks != null) {
                            // The size is read once before the loop, so a callback added while the
                            // loop runs is not called in this pass.
                            for (int _i = 0, _size = MyDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                ((RoomDatabase.Callback) MyDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                            }
                        }
                    }

                    // Notifies the registered callbacks that the database was created.
                    @Override
                    protected void onCreate(SupportSQLiteDatabase _db) {
                        // Runs for a newly created file after createAllTables has built the
                        // tables, so a callback here can already write rows.
                        if (MyDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = MyDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                ((RoomDatabase.Callback) MyDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                            }
                        }
                    }

                    // Stores the opened database, sets up invalidation tracking and notifies the callbacks.
                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // The handle is stored before the tracker setup and the callbacks below,
                        // so any code they reach finds mDatabase already set.
                        MyDatabase_Impl.this.mDatabase = _db;
                        // The tracker is bound to this connection before the onOpen callbacks run,
                        // so it is ready by the time callback code touches the tables.
                        MyDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (MyDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = MyDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                ((RoomDatabase.Callback) MyDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                            }
                        }
                    }

                    // Runs before any migration step and removes the triggers Room keeps for FTS
                    // tables, so a migration can alter tables without them. None of the 17 tables
                    // here is created as an FTS table.
                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase _db) {
                        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
                    }

                    // Compares each table on disk with the expected schema.
                    @Override
                    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                        // Each table check has the same shape. It builds the expected TableInfo
                        // from a column map and empty foreign-key and index sets, reads the real
                        // table with TableInfo.read, and compares the two. The Column arguments
                        // are the name, declared type, NOT NULL flag, position within the primary
                        // key (1 for the key column, 0 otherwise), default value (none anywhere
                        // here) and a final source marker.
                        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(2);
                        // Example: category_id is INTEGER, NOT NULL and the first key column,
                        // matching its CREATE clause. AUTOINCREMENT is not one of the compared
                        // properties, so this check would also accept a key without it.
                        _columnsCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, 1));
                        // category_name has flag false and key position 0 because its CREATE
                        // clause says only TEXT, with no NOT NULL.
                        _columnsCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
                        // Both sets are compared too. An index or foreign key that exists on disk
                        // but is missing from these empty sets makes the table fail the check.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
                        // If the table does not exist, the info read back has no columns and
                        // therefore cannot equal the expected info.
                        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
                        // The method returns at the first table that differs, so later tables are
                        // not inspected and the message describes a single mismatch. Room treats a
                        // false result as a failed open.
                        if (!_infoCategories.equals(_existingCategories)) {
                            // The message names the table and the entity class expected to map
                            // onto it, then prints the expected and found descriptions for
                            // side-by-side comparison.
                            return new RoomOpenHelper.ValidationResult(false, "categories(com.cyravio.premium.database.Category).\n"
                                    + " Expected:\n" + _infoCategories + "\n"
                                    + " Found:\n" + _existingCategories);
                        }
                        // The capacity 9 matches the nine columns of channels. It is only a sizing
                        // hint, so a wrong number would not change the outcome.
                        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(9);
                        // num is the key here and is filled by AUTOINCREMENT in createAllTables.
                        // In vods and series the same key description fits a num without
                        // AUTOINCREMENT.
                        _columnsChannels.put("num", new TableInfo.Column("num", "INTEGER", true, 1, null, 1));
                        _columnsChannels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsChannels.put("stream_id", new TableInfo.Column("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsChannels.put("added", new TableInfo.Column("added", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("tv_archive", new TableInfo.Column("tv_archive", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, 1));
                        // The key must be spelled exactly as in the CREATE statement, because the
                        // map comparison is case-sensitive.
                        _columnsChannels.put("channelStreamLink", new TableInfo.Column("channelStreamLink", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesChannels = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
                        final TableInfo _existingChannels = TableInfo.read(_db, "channels");
                        if (!_infoChannels.equals(_existingChannels)) {
                            return new RoomOpenHelper.ValidationResult(false, "channels(com.cyravio.premium.database.Channel).\n"
                                    + " Expected:\n" + _infoChannels + "\n"
                                    + " Found:\n" + _existingChannels);
                        }
                        // The vods check has eight columns and is identical to the series check
                        // except that series also has plot.
                        final HashMap<String, TableInfo.Column> _columnsVods = new HashMap<String, TableInfo.Column>(8);
                        _columnsVods.put("num", new TableInfo.Column("num", "INTEGER", true, 1, null, 1));
                        _columnsVods.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsVods.put("stream_id", new TableInfo.Column("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsVods.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, 1));
                        _columnsVods.put("added", new TableInfo.Column("added", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("container_extension", new TableInfo.Column("container_extension", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysVods = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesVods = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoVods = new TableInfo("vods", _columnsVods, _foreignKeysVods, _indicesVods);
                        final TableInfo _existingVods = TableInfo.read(_db, "vods");
                        if (!_infoVods.equals(_existingVods)) {
                            return new RoomOpenHelper.ValidationResult(false, "vods(com.cyravio.premium.database.Vod).\n"
                                    + " Expected:\n" + _infoVods + "\n"
                                    + " Found:\n" + _existingVods);
                        }
                        // vod_categories has the same expected shape as categories even though its
                        // CREATE statement lacks AUTOINCREMENT, a difference this check does not
                        // see.
                        final HashMap<String, TableInfo.Column> _columnsVodCategories = new HashMap<String, TableInfo.Column>(2);
                        _columnsVodCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, 1));
                        _columnsVodCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysVodCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesVodCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoVodCategories = new TableInfo("vod_categories", _columnsVodCategories, _foreignKeysVodCategories, _indicesVodCategories);
                        final TableInfo _existingVodCategories = TableInfo.read(_db, "vod_categories");
                        if (!_infoVodCategories.equals(_existingVodCategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "vod_categories(com.cyravio.premium.database.VodCategory).\n"
                                    + " Expected:\n" + _infoVodCategories + "\n"
                                    + " Found:\n" + _existingVodCategories);
                        }
                        // The order of the puts does not matter, because the expected and found
                        // columns are compared as maps.
                        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(8);
                        _columnsEvents.put("startTimeOriginal", new TableInfo.Column("startTimeOriginal", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("stopTimeOriginal", new TableInfo.Column("stopTimeOriginal", "TEXT", false, 0, null, 1));
                        // id is the third column in the CREATE statement but still has key
                        // position 1, because that number counts places within the primary key,
                        // not column order.
                        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsEvents.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
                        _columnsEvents.put("stop", new TableInfo.Column("stop", "INTEGER", true, 0, null, 1));
                        _columnsEvents.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                        final TableInfo _existingEvents = TableInfo.read(_db, "events");
                        if (!_infoEvents.equals(_existingEvents)) {
                            return new RoomOpenHelper.ValidationResult(false, "events(com.cyravio.premium.database.Event).\n"
                                    + " Expected:\n" + _infoEvents + "\n"
                                    + " Found:\n" + _existingEvents);
                        }
                        // hidden_categories, hidden_vod_categories and hidden_series_categories
                        // all expect the same two columns: an id key and a required category_id.
                        final HashMap<String, TableInfo.Column> _columnsHiddenCategories = new HashMap<String, TableInfo.Column>(2);
                        _columnsHiddenCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHiddenCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHiddenCategories = new TableInfo("hidden_categories", _columnsHiddenCategories, _foreignKeysHiddenCategories, _indicesHiddenCategories);
                        final TableInfo _existingHiddenCategories = TableInfo.read(_db, "hidden_categories");
                        if (!_infoHiddenCategories.equals(_existingHiddenCategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "hidden_categories(com.cyravio.premium.database.HiddenCategories).\n"
                                    + " Expected:\n" + _infoHiddenCategories + "\n"
                                    + " Found:\n" + _existingHiddenCategories);
                        }
                        // series_categories expects the same two columns as vod_categories:
                        // category_id as the key and a nullable category_name.
                        final HashMap<String, TableInfo.Column> _columnsSeriesCategories = new HashMap<String, TableInfo.Column>(2);
                        _columnsSeriesCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeriesCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeriesCategories = new TableInfo("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories);
                        final TableInfo _existingSeriesCategories = TableInfo.read(_db, "series_categories");
                        if (!_infoSeriesCategories.equals(_existingSeriesCategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "series_categories(com.cyravio.premium.database.SeriesCategory).\n"
                                    + " Expected:\n" + _infoSeriesCategories + "\n"
                                    + " Found:\n" + _existingSeriesCategories);
                        }
                        // series expects nine columns, the eight of vods plus plot.
                        final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(9);
                        _columnsSeries.put("num", new TableInfo.Column("num", "INTEGER", true, 1, null, 1));
                        _columnsSeries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("stream_id", new TableInfo.Column("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("added", new TableInfo.Column("added", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("container_extension", new TableInfo.Column("container_extension", "TEXT", false, 0, null, 1));
                        // plot is nullable TEXT, so a series row without a plot still matches.
                        _columnsSeries.put("plot", new TableInfo.Column("plot", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeries = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeries = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
                        final TableInfo _existingSeries = TableInfo.read(_db, "series");
                        if (!_infoSeries.equals(_existingSeries)) {
                            return new RoomOpenHelper.ValidationResult(false, "series(com.cyravio.premium.database.Series).\n"
                                    + " Expected:\n" + _infoSeries + "\n"
                                    + " Found:\n" + _existingSeries);
                        }
                        // Same expected shape as hidden_categories, checked against its own table.
                        final HashMap<String, TableInfo.Column> _columnsHiddenVodCategories = new HashMap<String, TableInfo.Column>(2);
                        _columnsHiddenVodCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenVodCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenVodCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHiddenVodCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHiddenVodCategories = new TableInfo("hidden_vod_categories", _columnsHiddenVodCategories, _foreignKeysHiddenVodCategories, _indicesHiddenVodCategories);
                        final TableInfo _existingHiddenVodCategories = TableInfo.read(_db, "hidden_vod_categories");
                        if (!_infoHiddenVodCategories.equals(_existingHiddenVodCategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "hidden_vod_categories(com.cyravio.premium.database.HiddenVodCategories).\n"
                                    + " Expected:\n" + _infoHiddenVodCategories + "\n"
                                    + " Found:\n" + _existingHiddenVodCategories);
                        }
                        // vod_favs expects only the id key and the required vod_id.
                        final HashMap<String, TableInfo.Column> _columnsVodFavs = new HashMap<String, TableInfo.Column>(2);
                        _columnsVodFavs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsVodFavs.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysVodFavs = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesVodFavs = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoVodFavs = new TableInfo("vod_favs", _columnsVodFavs, _foreignKeysVodFavs, _indicesVodFavs);
                        final TableInfo _existingVodFavs = TableInfo.read(_db, "vod_favs");
                        if (!_infoVodFavs.equals(_existingVodFavs)) {
                            return new RoomOpenHelper.ValidationResult(false, "vod_favs(com.cyravio.premium.database.VodFav).\n"
                                    + " Expected:\n" + _infoVodFavs + "\n"
                                    + " Found:\n" + _existingVodFavs);
                        }
                        // Same expected shape as hidden_categories, checked against
                        // hidden_series_categories.
                        final HashMap<String, TableInfo.Column> _columnsHiddenSeriesCategories = new HashMap<String, TableInfo.Column>(2);
                        _columnsHiddenSeriesCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenSeriesCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenSeriesCategories = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHiddenSeriesCategories = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHiddenSeriesCategories = new TableInfo("hidden_series_categories", _columnsHiddenSeriesCategories, _foreignKeysHiddenSeriesCategories, _indicesHiddenSeriesCategories);
                        final TableInfo _existingHiddenSeriesCategories = TableInfo.read(_db, "hidden_series_categories");
                        if (!_infoHiddenSeriesCategories.equals(_existingHiddenSeriesCategories)) {
                            return new RoomOpenHelper.ValidationResult(false, "hidden_series_categories(com.cyravio.premium.database.HiddenSeriesCategories).\n"
                                    + " Expected:\n" + _infoHiddenSeriesCategories + "\n"
                                    + " Found:\n" + _existingHiddenSeriesCategories);
                        }
                        // series_favs expects two columns, like vod_favs, with series_id as the
                        // required reference.
                        final HashMap<String, TableInfo.Column> _columnsSeriesFavs = new HashMap<String, TableInfo.Column>(2);
                        _columnsSeriesFavs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesFavs.put("series_id", new TableInfo.Column("series_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesFavs = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeriesFavs = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeriesFavs = new TableInfo("series_favs", _columnsSeriesFavs, _foreignKeysSeriesFavs, _indicesSeriesFavs);
                        final TableInfo _existingSeriesFavs = TableInfo.read(_db, "series_favs");
                        if (!_infoSeriesFavs.equals(_existingSeriesFavs)) {
                            return new RoomOpenHelper.ValidationResult(false, "series_favs(com.cyravio.premium.database.SeriesFav).\n"
                                    + " Expected:\n" + _infoSeriesFavs + "\n"
                                    + " Found:\n" + _existingSeriesFavs);
                        }
                        // series_recent adds the nullable created_at to the id and series_id pair.
                        final HashMap<String, TableInfo.Column> _columnsSeriesRecent = new HashMap<String, TableInfo.Column>(3);
                        _columnsSeriesRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesRecent.put("series_id", new TableInfo.Column("series_id", "INTEGER", true, 0, null, 1));
                        _columnsSeriesRecent.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesRecent = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeriesRecent = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeriesRecent = new TableInfo("series_recent", _columnsSeriesRecent, _foreignKeysSeriesRecent, _indicesSeriesRecent);
                        final TableInfo _existingSeriesRecent = TableInfo.read(_db, "series_recent");
                        if (!_infoSeriesRecent.equals(_existingSeriesRecent)) {
                            return new RoomOpenHelper.ValidationResult(false, "series_recent(com.cyravio.premium.database.SeriesRecent).\n"
                                    + " Expected:\n" + _infoSeriesRecent + "\n"
                                    + " Found:\n" + _existingSeriesRecent);
                        }
                        // vod_recent mirrors series_recent with vod_id in place of series_id.
                        final HashMap<String, TableInfo.Column> _columnsVodRecent = new HashMap<String, TableInfo.Column>(3);
                        _columnsVodRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsVodRecent.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, 1));
                        _columnsVodRecent.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysVodRecent = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesVodRecent = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoVodRecent = new TableInfo("vod_recent", _columnsVodRecent, _foreignKeysVodRecent, _indicesVodRecent);
                        final TableInfo _existingVodRecent = TableInfo.read(_db, "vod_recent");
                        if (!_infoVodRecent.equals(_existingVodRecent)) {
                            return new RoomOpenHelper.ValidationResult(false, "vod_recent(com.cyravio.premium.database.VodRecent).\n"
                                    + " Expected:\n" + _infoVodRecent + "\n"
                                    + " Found:\n" + _existingVodRecent);
                        }
                        // channel_favs has created_at, unlike vod_favs and series_favs, so the
                        // three favourite tables are not interchangeable.
                        final HashMap<String, TableInfo.Column> _columnsChannelFavs = new HashMap<String, TableInfo.Column>(3);
                        _columnsChannelFavs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsChannelFavs.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, 1));
                        _columnsChannelFavs.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelFavs = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesChannelFavs = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoChannelFavs = new TableInfo("channel_favs", _columnsChannelFavs, _foreignKeysChannelFavs, _indicesChannelFavs);
                        final TableInfo _existingChannelFavs = TableInfo.read(_db, "channel_favs");
                        if (!_infoChannelFavs.equals(_existingChannelFavs)) {
                            return new RoomOpenHelper.ValidationResult(false, "channel_favs(com.cyravio.premium.database.ChannelFav).\n"
                                    + " Expected:\n" + _infoChannelFavs + "\n"
                                    + " Found:\n" + _existingChannelFavs);
                        }
                        // episodes_watched expects the id key and a required episode_id.
                        final HashMap<String, TableInfo.Column> _columnsEpisodesWatched = new HashMap<String, TableInfo.Column>(2);
                        _columnsEpisodesWatched.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsEpisodesWatched.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodesWatched = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesEpisodesWatched = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoEpisodesWatched = new TableInfo("episodes_watched", _columnsEpisodesWatched, _foreignKeysEpisodesWatched, _indicesEpisodesWatched);
                        final TableInfo _existingEpisodesWatched = TableInfo.read(_db, "episodes_watched");
                        if (!_infoEpisodesWatched.equals(_existingEpisodesWatched)) {
                            return new RoomOpenHelper.ValidationResult(false, "episodes_watched(com.cyravio.premium.database.EpisodeWatched).\n"
                                    + " Expected:\n" + _infoEpisodesWatched + "\n"
                                    + " Found:\n" + _existingEpisodesWatched);
                        }
                        // channel_recent expects four columns. num is required but has key
                        // position 0, so it is a plain column here.
                        final HashMap<String, TableInfo.Column> _columnsChannelRecent = new HashMap<String, TableInfo.Column>(4);
                        _columnsChannelRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsChannelRecent.put("channel_data", new TableInfo.Column("channel_data", "TEXT", false, 0, null, 1));
                        _columnsChannelRecent.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, 1));
                        _columnsChannelRecent.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelRecent = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesChannelRecent = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoChannelRecent = new TableInfo("channel_recent", _columnsChannelRecent, _foreignKeysChannelRecent, _indicesChannelRecent);
                        final TableInfo _existingChannelRecent = TableInfo.read(_db, "channel_recent");
                        if (!_infoChannelRecent.equals(_existingChannelRecent)) {
                            return new RoomOpenHelper.ValidationResult(false, "channel_recent(com.cyravio.premium.database.ChannelRecent).\n"
                                    + " Expected:\n" + _infoChannelRecent + "\n"
                                    + " Found:\n" + _existingChannelRecent);
                        }
                        // Reached only when all 17 tables matched. A true result with no message
                        // lets the open continue.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }

                    // Empty: no step runs after migrations have finished.
                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }
                }, "321c106f4fbb1758eaa09332c814cb58", "c1414dd193894b5c4f5449c5dc0fc5e6");
        // The factory configuration carries only the context, the name and the RoomOpenHelper
        // callback. Versioning and the schema checks all live in that callback.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // A null name asks for an in-memory database. Otherwise the name is the database file
        // name.
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The helper is only created here. The file is opened, and the create, migrate or validate
        // steps run, on the first request for a readable or writable database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Returns the same object on every call for this database instance, creating it with
     * double-checked locking.
     */
    @Override
    public AppDao getDao() {
        // Once the field is set, callers return without taking the lock.
        if (dao != null) {
            return dao;
        } else {
            // The lock is this database instance. The second null check stops two threads that
            // both saw null from each building an object.
            synchronized(this) {
                if(dao == null) {
                    // IptvDaoImpl receives this database, so the returned object runs its queries
                    // through this instance.
                    dao = new IptvDaoImpl(this);
                }
                return dao;
            }
        }
    }

    /**
     * Empties the 17 tables in one transaction, as Room's generated databases do. The names are
     * those of createInvalidationTracker and must stay in step with them.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        // The handle is obtained before the try block, so if opening fails no transaction is
        // started and endTransaction is not called.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun through RoomDatabase rather than on _db directly, so Room's
            // invalidation tracking takes part in it.
            super.beginTransaction();
            for (String _table : new String[] {"categories", "channels", "vods", "vod_categories",
                    "events", "hidden_categories", "series_categories", "series", "hidden_vod_categories",
                    "vod_favs", "hidden_series_categories", "series_favs", "series_recent", "vod_recent",
                    "channel_favs", "episodes_watched", "channel_recent"}) {
                // DELETE removes rows but keeps the tables and, for AUTOINCREMENT tables, their
                // stored counters. If channel_favs had reached id 40, the next row inserted after
                // clearing gets 41, not 1.
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            // Without this mark endTransaction rolls back every DELETE. An exception from any
            // statement skips it, so either all 17 tables are emptied or none is.
            super.setTransactionSuccessful();
        } finally {
            // Runs even after an exception, committing the deletes if they were marked successful
            // and rolling them back otherwise.
            super.endTransaction();
            // The FULL checkpoint writes the write-ahead log into the main database file. The
            // cursor is closed at once because only the side effect is wanted. This step also runs
            // after a rollback.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller wrapped clearAllTables in its
            // own transaction, that transaction is still open here and the compaction is skipped.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the database file so the pages freed by the deletes are given
                // back and the file shrinks.
                _db.execSQL("VACUUM");
            }
        }
    }
}
