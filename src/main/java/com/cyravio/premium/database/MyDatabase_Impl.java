package com.cyravio.premium.database;

import androidx.room.a_2;
import androidx.room.g_2;
import androidx.room.l;
import androidx.room.s.e_2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each of the 17 tables appears in four places that must stay in step: the name list in f, the
 * CREATE statements, the DROP statements and the expected-column checks in g. If a table or column
 * is changed in only one of them, the others describe a different schema.
 */
public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Volatile, so a thread that reads this outside the lock in getDao sees the instance another
     * thread assigned inside it.
     */
    private volatile AppDao dao;

    @Override
    protected g_2 f() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These seventeen names match, one for one, the tables created and dropped in the callback
        // below.
        return new g_2(this, _shadowTablesMap, _viewTables, "categories",
                "channels", "vods", "vod_categories", "events", "hidden_categories",
                "series_categories", "series", "hidden_vod_categories", "vod_favs",
                "hidden_series_categories", "series_favs", "series_recent", "vod_recent",
                "channel_favs", "episodes_watched", "channel_recent");
    }

    /**
     * Builds the helper from the given configuration, with an open callback that creates, drops
     * and checks the tables below.
     */
    @Override
    protected b.r.a.c_2 g(a_2 configuration) {
        // The first string passed after this callback is the same literal that the create step
        // writes into room_master_table. When the schema changes, update both strings together,
        // along with the version number 8.
        final l _openCallback =
                new l(configuration, new l.a_2(8) {
                    // Creates every table of schema version 8 and records the identity hash.
                    @Override
                    public void a(b.r.a.b_2 _db) {
                        // The key is AUTOINCREMENT, so SQLite never reuses the id of a deleted
                        // row; new ids only grow.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`category_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_name` TEXT)");
                        // channels.num is generated the same way. stream_id, added, category_id
                        // and tv_archive are NOT NULL with no default, so every insert must supply
                        // them.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, `epg_channel_id` TEXT, `channelStreamLink` TEXT)");
                        // In vods the key num has no AUTOINCREMENT and is declared in a separate
                        // PRIMARY KEY clause. The caller supplies it, and inserting a num that
                        // already exists fails unless the statement names a conflict action.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vods` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, PRIMARY KEY(`num`))");
                        // vod_categories and series_categories keep category_id exactly as
                        // supplied, unlike categories, which generates its own.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_categories` (`category_id` INTEGER NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
                        // start and stop are NOT NULL integers, while startTimeOriginal and
                        // stopTimeOriginal are nullable text. They are separate columns, and
                        // nothing in the schema keeps the two pairs consistent.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`startTimeOriginal` TEXT, `stopTimeOriginal` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `channel` TEXT, `title` TEXT, `description` TEXT)");
                        // category_id has no UNIQUE constraint, so the schema alone accepts the
                        // same category twice. The same holds for hidden_vod_categories,
                        // hidden_series_categories and the favourite, recent and watched tables.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_categories` (`category_id` INTEGER NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
                        // series repeats the vods columns and adds plot. Its num is again supplied
                        // by the caller and keyed without AUTOINCREMENT.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, `plot` TEXT, PRIMARY KEY(`num`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_vod_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_series_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL)");
                        // created_at is nullable TEXT, so a row may have no timestamp, and any
                        // ordering on it compares strings.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER NOT NULL, `created_at` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `episodes_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `episode_id` INTEGER NOT NULL)");
                        // channel_recent has its own generated id, plus a NOT NULL num and a
                        // nullable text channel_data.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_data` TEXT, `num` INTEGER NOT NULL, `created_at` TEXT)");
                        // room_master_table holds a single row keyed by the fixed id 42. INSERT OR
                        // REPLACE overwrites that row on a rerun instead of adding a second one.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '321c106f4fbb1758eaa09332c814cb58')");
                    }

                    // Drops every table and notifies the registered callbacks.
                    @Override
                    public void b(b.r.a.b_2 _db) {
                        // IF EXISTS lets this run on a database where some tables were never
                        // created. room_master_table is not in this list, so it and its row
                        // outlive the drop.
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
                        // The callback list may be null, and then nothing is notified. The size is
                        // read once before the loop, so callbacks added while it runs are not
                        // visited.
                        if (MyDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = MyDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                ((androidx.room.j.b_2) MyDatabase_Impl.this.g.get(_i)).b(_db);
                            }
                        }
                    }

                    // Notifies the registered callbacks that the database was created.
                    @Override
                    protected void c(b.r.a.b_2 _db) {
                        // Same null check and fixed loop size as in the drop step.
                        if (MyDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = MyDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                ((androidx.room.j.b_2) MyDatabase_Impl.this.g.get(_i)).a(_db);
                            }
                        }
                    }

                    // Stores the opened database, sets up invalidation tracking and notifies the callbacks.
                    @Override
                    public void d(b.r.a.b_2 _db) {
                        // The field is assigned before n runs and before any callback, so all of
                        // them run with this handle already stored.
                        MyDatabase_Impl.this.a = _db;
                        MyDatabase_Impl.this.n(_db);
                        if (MyDatabase_Impl.this.g != null) {
                            for (int _i = 0, _size = MyDatabase_Impl.this.g.size(); _i < _size; _i++) {
                                ((androidx.room.j.b_2) MyDatabase_Impl.this.g.get(_i)).c(_db);
                            }
                        }
                    }

                    @Override
                    public void f(b.r.a.b_2 _db) {
                        androidx.room.s.c_2.a(_db);
                    }

                    // Compares each table on disk with the expected schema.
                    @Override
                    protected l.b_2 g(b.r.a.b_2 _db) {
                        // Each map is sized to the table's column count, e.g. 2 here and 9 for
                        // channels. The third argument is true exactly where the CREATE statement
                        // says NOT NULL, and the fourth is 1 only on the primary key column. Keep
                        // both in line with the SQL above.
                        final HashMap<String, e_2.a_2> _columnsCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 1, null, 1));
                        _columnsCategories.put("category_name", new e_2.a_2("category_name", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoCategories = new e_2("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
                        final e_2 _existingCategories = e_2.a(_db, "categories");
                        // The first table that does not match ends the check. The returned message
                        // names only that table, as "table(entity class)" followed by the expected
                        // and the found descriptions, and later tables are not compared.
                        if (!_infoCategories.equals(_existingCategories)) {
                            return new l.b_2(false, "categories(com.cyravio.premium.database.Category).\n"
                                    + " Expected:\n" + _infoCategories + "\n"
                                    + " Found:\n" + _existingCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsChannels = new HashMap<String, e_2.a_2>(9);
                        _columnsChannels.put("num", new e_2.a_2("num", "INTEGER", true, 1, null, 1));
                        _columnsChannels.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                        _columnsChannels.put("stream_id", new e_2.a_2("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("stream_icon", new e_2.a_2("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsChannels.put("added", new e_2.a_2("added", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("tv_archive", new e_2.a_2("tv_archive", "INTEGER", true, 0, null, 1));
                        _columnsChannels.put("epg_channel_id", new e_2.a_2("epg_channel_id", "TEXT", false, 0, null, 1));
                        _columnsChannels.put("channelStreamLink", new e_2.a_2("channelStreamLink", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysChannels = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesChannels = new HashSet<e_2.d_2>(0);
                        final e_2 _infoChannels = new e_2("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
                        final e_2 _existingChannels = e_2.a(_db, "channels");
                        if (!_infoChannels.equals(_existingChannels)) {
                            return new l.b_2(false, "channels(com.cyravio.premium.database.Channel).\n"
                                    + " Expected:\n" + _infoChannels + "\n"
                                    + " Found:\n" + _existingChannels);
                        }
                        // This num entry has the same arguments as channels.num, although only
                        // channels declares AUTOINCREMENT. Nothing in these arguments tells the
                        // two apart.
                        final HashMap<String, e_2.a_2> _columnsVods = new HashMap<String, e_2.a_2>(8);
                        _columnsVods.put("num", new e_2.a_2("num", "INTEGER", true, 1, null, 1));
                        _columnsVods.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                        _columnsVods.put("stream_id", new e_2.a_2("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("stream_icon", new e_2.a_2("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsVods.put("rating", new e_2.a_2("rating", "TEXT", false, 0, null, 1));
                        _columnsVods.put("added", new e_2.a_2("added", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        _columnsVods.put("container_extension", new e_2.a_2("container_extension", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysVods = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesVods = new HashSet<e_2.d_2>(0);
                        final e_2 _infoVods = new e_2("vods", _columnsVods, _foreignKeysVods, _indicesVods);
                        final e_2 _existingVods = e_2.a(_db, "vods");
                        if (!_infoVods.equals(_existingVods)) {
                            return new l.b_2(false, "vods(com.cyravio.premium.database.Vod).\n"
                                    + " Expected:\n" + _infoVods + "\n"
                                    + " Found:\n" + _existingVods);
                        }
                        final HashMap<String, e_2.a_2> _columnsVodCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsVodCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 1, null, 1));
                        _columnsVodCategories.put("category_name", new e_2.a_2("category_name", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysVodCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesVodCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoVodCategories = new e_2("vod_categories", _columnsVodCategories, _foreignKeysVodCategories, _indicesVodCategories);
                        final e_2 _existingVodCategories = e_2.a(_db, "vod_categories");
                        if (!_infoVodCategories.equals(_existingVodCategories)) {
                            return new l.b_2(false, "vod_categories(com.cyravio.premium.database.VodCategory).\n"
                                    + " Expected:\n" + _infoVodCategories + "\n"
                                    + " Found:\n" + _existingVodCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsEvents = new HashMap<String, e_2.a_2>(8);
                        _columnsEvents.put("startTimeOriginal", new e_2.a_2("startTimeOriginal", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("stopTimeOriginal", new e_2.a_2("stopTimeOriginal", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsEvents.put("start", new e_2.a_2("start", "INTEGER", true, 0, null, 1));
                        _columnsEvents.put("stop", new e_2.a_2("stop", "INTEGER", true, 0, null, 1));
                        _columnsEvents.put("channel", new e_2.a_2("channel", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("title", new e_2.a_2("title", "TEXT", false, 0, null, 1));
                        _columnsEvents.put("description", new e_2.a_2("description", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysEvents = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesEvents = new HashSet<e_2.d_2>(0);
                        final e_2 _infoEvents = new e_2("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                        final e_2 _existingEvents = e_2.a(_db, "events");
                        if (!_infoEvents.equals(_existingEvents)) {
                            return new l.b_2(false, "events(com.cyravio.premium.database.Event).\n"
                                    + " Expected:\n" + _infoEvents + "\n"
                                    + " Found:\n" + _existingEvents);
                        }
                        final HashMap<String, e_2.a_2> _columnsHiddenCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsHiddenCategories.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysHiddenCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesHiddenCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoHiddenCategories = new e_2("hidden_categories", _columnsHiddenCategories, _foreignKeysHiddenCategories, _indicesHiddenCategories);
                        final e_2 _existingHiddenCategories = e_2.a(_db, "hidden_categories");
                        if (!_infoHiddenCategories.equals(_existingHiddenCategories)) {
                            return new l.b_2(false, "hidden_categories(com.cyravio.premium.database.HiddenCategories).\n"
                                    + " Expected:\n" + _infoHiddenCategories + "\n"
                                    + " Found:\n" + _existingHiddenCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsSeriesCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsSeriesCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesCategories.put("category_name", new e_2.a_2("category_name", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysSeriesCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesSeriesCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoSeriesCategories = new e_2("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories);
                        final e_2 _existingSeriesCategories = e_2.a(_db, "series_categories");
                        if (!_infoSeriesCategories.equals(_existingSeriesCategories)) {
                            return new l.b_2(false, "series_categories(com.cyravio.premium.database.SeriesCategory).\n"
                                    + " Expected:\n" + _infoSeriesCategories + "\n"
                                    + " Found:\n" + _existingSeriesCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsSeries = new HashMap<String, e_2.a_2>(9);
                        _columnsSeries.put("num", new e_2.a_2("num", "INTEGER", true, 1, null, 1));
                        _columnsSeries.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("stream_id", new e_2.a_2("stream_id", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("stream_icon", new e_2.a_2("stream_icon", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("rating", new e_2.a_2("rating", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("added", new e_2.a_2("added", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        _columnsSeries.put("container_extension", new e_2.a_2("container_extension", "TEXT", false, 0, null, 1));
                        _columnsSeries.put("plot", new e_2.a_2("plot", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysSeries = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesSeries = new HashSet<e_2.d_2>(0);
                        final e_2 _infoSeries = new e_2("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
                        final e_2 _existingSeries = e_2.a(_db, "series");
                        if (!_infoSeries.equals(_existingSeries)) {
                            return new l.b_2(false, "series(com.cyravio.premium.database.Series).\n"
                                    + " Expected:\n" + _infoSeries + "\n"
                                    + " Found:\n" + _existingSeries);
                        }
                        final HashMap<String, e_2.a_2> _columnsHiddenVodCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsHiddenVodCategories.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenVodCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysHiddenVodCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesHiddenVodCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoHiddenVodCategories = new e_2("hidden_vod_categories", _columnsHiddenVodCategories, _foreignKeysHiddenVodCategories, _indicesHiddenVodCategories);
                        final e_2 _existingHiddenVodCategories = e_2.a(_db, "hidden_vod_categories");
                        if (!_infoHiddenVodCategories.equals(_existingHiddenVodCategories)) {
                            return new l.b_2(false, "hidden_vod_categories(com.cyravio.premium.database.HiddenVodCategories).\n"
                                    + " Expected:\n" + _infoHiddenVodCategories + "\n"
                                    + " Found:\n" + _existingHiddenVodCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsVodFavs = new HashMap<String, e_2.a_2>(2);
                        _columnsVodFavs.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsVodFavs.put("vod_id", new e_2.a_2("vod_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysVodFavs = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesVodFavs = new HashSet<e_2.d_2>(0);
                        final e_2 _infoVodFavs = new e_2("vod_favs", _columnsVodFavs, _foreignKeysVodFavs, _indicesVodFavs);
                        final e_2 _existingVodFavs = e_2.a(_db, "vod_favs");
                        if (!_infoVodFavs.equals(_existingVodFavs)) {
                            return new l.b_2(false, "vod_favs(com.cyravio.premium.database.VodFav).\n"
                                    + " Expected:\n" + _infoVodFavs + "\n"
                                    + " Found:\n" + _existingVodFavs);
                        }
                        final HashMap<String, e_2.a_2> _columnsHiddenSeriesCategories = new HashMap<String, e_2.a_2>(2);
                        _columnsHiddenSeriesCategories.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsHiddenSeriesCategories.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysHiddenSeriesCategories = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesHiddenSeriesCategories = new HashSet<e_2.d_2>(0);
                        final e_2 _infoHiddenSeriesCategories = new e_2("hidden_series_categories", _columnsHiddenSeriesCategories, _foreignKeysHiddenSeriesCategories, _indicesHiddenSeriesCategories);
                        final e_2 _existingHiddenSeriesCategories = e_2.a(_db, "hidden_series_categories");
                        if (!_infoHiddenSeriesCategories.equals(_existingHiddenSeriesCategories)) {
                            return new l.b_2(false, "hidden_series_categories(com.cyravio.premium.database.HiddenSeriesCategories).\n"
                                    + " Expected:\n" + _infoHiddenSeriesCategories + "\n"
                                    + " Found:\n" + _existingHiddenSeriesCategories);
                        }
                        final HashMap<String, e_2.a_2> _columnsSeriesFavs = new HashMap<String, e_2.a_2>(2);
                        _columnsSeriesFavs.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesFavs.put("series_id", new e_2.a_2("series_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysSeriesFavs = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesSeriesFavs = new HashSet<e_2.d_2>(0);
                        final e_2 _infoSeriesFavs = new e_2("series_favs", _columnsSeriesFavs, _foreignKeysSeriesFavs, _indicesSeriesFavs);
                        final e_2 _existingSeriesFavs = e_2.a(_db, "series_favs");
                        if (!_infoSeriesFavs.equals(_existingSeriesFavs)) {
                            return new l.b_2(false, "series_favs(com.cyravio.premium.database.SeriesFav).\n"
                                    + " Expected:\n" + _infoSeriesFavs + "\n"
                                    + " Found:\n" + _existingSeriesFavs);
                        }
                        final HashMap<String, e_2.a_2> _columnsSeriesRecent = new HashMap<String, e_2.a_2>(3);
                        _columnsSeriesRecent.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsSeriesRecent.put("series_id", new e_2.a_2("series_id", "INTEGER", true, 0, null, 1));
                        _columnsSeriesRecent.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysSeriesRecent = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesSeriesRecent = new HashSet<e_2.d_2>(0);
                        final e_2 _infoSeriesRecent = new e_2("series_recent", _columnsSeriesRecent, _foreignKeysSeriesRecent, _indicesSeriesRecent);
                        final e_2 _existingSeriesRecent = e_2.a(_db, "series_recent");
                        if (!_infoSeriesRecent.equals(_existingSeriesRecent)) {
                            return new l.b_2(false, "series_recent(com.cyravio.premium.database.SeriesRecent).\n"
                                    + " Expected:\n" + _infoSeriesRecent + "\n"
                                    + " Found:\n" + _existingSeriesRecent);
                        }
                        final HashMap<String, e_2.a_2> _columnsVodRecent = new HashMap<String, e_2.a_2>(3);
                        _columnsVodRecent.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsVodRecent.put("vod_id", new e_2.a_2("vod_id", "INTEGER", true, 0, null, 1));
                        _columnsVodRecent.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysVodRecent = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesVodRecent = new HashSet<e_2.d_2>(0);
                        final e_2 _infoVodRecent = new e_2("vod_recent", _columnsVodRecent, _foreignKeysVodRecent, _indicesVodRecent);
                        final e_2 _existingVodRecent = e_2.a(_db, "vod_recent");
                        if (!_infoVodRecent.equals(_existingVodRecent)) {
                            return new l.b_2(false, "vod_recent(com.cyravio.premium.database.VodRecent).\n"
                                    + " Expected:\n" + _infoVodRecent + "\n"
                                    + " Found:\n" + _existingVodRecent);
                        }
                        final HashMap<String, e_2.a_2> _columnsChannelFavs = new HashMap<String, e_2.a_2>(3);
                        _columnsChannelFavs.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsChannelFavs.put("channel_id", new e_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
                        _columnsChannelFavs.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysChannelFavs = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesChannelFavs = new HashSet<e_2.d_2>(0);
                        final e_2 _infoChannelFavs = new e_2("channel_favs", _columnsChannelFavs, _foreignKeysChannelFavs, _indicesChannelFavs);
                        final e_2 _existingChannelFavs = e_2.a(_db, "channel_favs");
                        if (!_infoChannelFavs.equals(_existingChannelFavs)) {
                            return new l.b_2(false, "channel_favs(com.cyravio.premium.database.ChannelFav).\n"
                                    + " Expected:\n" + _infoChannelFavs + "\n"
                                    + " Found:\n" + _existingChannelFavs);
                        }
                        final HashMap<String, e_2.a_2> _columnsEpisodesWatched = new HashMap<String, e_2.a_2>(2);
                        _columnsEpisodesWatched.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsEpisodesWatched.put("episode_id", new e_2.a_2("episode_id", "INTEGER", true, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysEpisodesWatched = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesEpisodesWatched = new HashSet<e_2.d_2>(0);
                        final e_2 _infoEpisodesWatched = new e_2("episodes_watched", _columnsEpisodesWatched, _foreignKeysEpisodesWatched, _indicesEpisodesWatched);
                        final e_2 _existingEpisodesWatched = e_2.a(_db, "episodes_watched");
                        if (!_infoEpisodesWatched.equals(_existingEpisodesWatched)) {
                            return new l.b_2(false, "episodes_watched(com.cyravio.premium.database.EpisodeWatched).\n"
                                    + " Expected:\n" + _infoEpisodesWatched + "\n"
                                    + " Found:\n" + _existingEpisodesWatched);
                        }
                        final HashMap<String, e_2.a_2> _columnsChannelRecent = new HashMap<String, e_2.a_2>(4);
                        _columnsChannelRecent.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                        _columnsChannelRecent.put("channel_data", new e_2.a_2("channel_data", "TEXT", false, 0, null, 1));
                        _columnsChannelRecent.put("num", new e_2.a_2("num", "INTEGER", true, 0, null, 1));
                        _columnsChannelRecent.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0, null, 1));
                        final HashSet<e_2.b_2> _foreignKeysChannelRecent = new HashSet<e_2.b_2>(0);
                        final HashSet<e_2.d_2> _indicesChannelRecent = new HashSet<e_2.d_2>(0);
                        final e_2 _infoChannelRecent = new e_2("channel_recent", _columnsChannelRecent, _foreignKeysChannelRecent, _indicesChannelRecent);
                        final e_2 _existingChannelRecent = e_2.a(_db, "channel_recent");
                        if (!_infoChannelRecent.equals(_existingChannelRecent)) {
                            return new l.b_2(false, "channel_recent(com.cyravio.premium.database.ChannelRecent).\n"
                                    + " Expected:\n" + _infoChannelRecent + "\n"
                                    + " Found:\n" + _existingChannelRecent);
                        }
                        // Reached only when all 17 tables matched. A successful result carries no
                        // message.
                        return new l.b_2(true, null);
                    }

                    @Override
                    public void e(b.r.a.b_2 _db) {
                    }
                }, "321c106f4fbb1758eaa09332c814cb58", "c1414dd193894b5c4f5449c5dc0fc5e6");
        final b.r.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.r.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final b.r.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * The unlocked read skips the lock once the DAO exists. The second read, under the lock,
     * covers two threads that both saw null: only the first creates an IptvDaoImpl, and the second
     * returns that same instance.
     */
    @Override
    public AppDao getDao() {
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                if(dao == null) {
                    dao = new IptvDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
