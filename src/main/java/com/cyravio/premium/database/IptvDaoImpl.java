/*
 * Implements the DAO by hand on a RoomDatabase. Each write compiles a statement, binds its
 * arguments through SimpleSQLiteQuery.bind and runs executeUpdateDelete. Each read runs a query
 * and turns every cursor row into a model through a static reader method. List inserts go through
 * writeAll, so a whole batch commits or rolls back together. Readers find columns by name, so
 * renaming a column makes getColumnIndexOrThrow throw IllegalArgumentException at read time.
 */
package com.cyravio.premium.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The AppDao that MyDatabase_Impl creates. Each method runs its SQL on the tables created there,
 * with every value bound as a parameter. Where an entity's fields are named apart from its
 * table's columns, the mapping is given at the table's insert.
 */
final class IptvDaoImpl extends AppDao {

    /**
     * The parameter order matches channelArgs one to one. nullif(?, 0) binds NULL in place of a
     * num of 0, so an unset num is not stored as 0. OR REPLACE overwrites a row whose key collides
     * with an existing one instead of failing.
     */
    private static final String INSERT_CHANNEL = "INSERT OR REPLACE INTO channels (num, name, stream_id, stream_icon, added, category_id, tv_archive, epg_channel_id, channelStreamLink) VALUES (nullif(?, 0), ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Every statement and query in this class runs on this database, which the caller supplies.
     */
    private final RoomDatabase db;

    IptvDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /** The values one item binds, in the order of the statement's parameters. */
    private interface Binder<T> {
        Object[] args(T item);
    }

    /** Builds an item from the cursor's current row. */
    private interface Reader<T> {
        T read(Cursor c);
    }

    /**
     * The statement is compiled again on every call. The result is the number of rows changed: 1
     * for each insert, and 0 for a DELETE that matches nothing.
     */
    private int write(String sql, Object... args) {
        SupportSQLiteStatement statement = db.compileStatement(sql);
        SimpleSQLiteQuery.bind(statement, args);
        return statement.executeUpdateDelete();
    }

    /** Writes every item in one transaction; returns the number of rows written. */
    private <T> int writeAll(String sql, List<T> items, Binder<T> binder) {
        // Sums the per-row change counts. For example, 50 channels inserted give 50.
        int count = 0;
        // If any row throws, endTransaction runs without setTransactionSuccessful and the whole
        // batch rolls back. The exception then reaches the caller and no count is returned.
        db.beginTransaction();
        try {
            for (T item : items) {
                count += write(sql, binder.args(item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * db.query binds the args to the placeholders in order. An empty result gives an empty list,
     * never null. The finally block closes the cursor even when a reader throws.
     */
    private <T> List<T> list(Reader<T> reader, String sql, Object... args) {
        List<T> items = new ArrayList<>();
        Cursor c = db.query(sql, args);
        try {
            while (c.moveToNext()) {
                items.add(reader.read(c));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** The first row, or null when none matches. */
    private <T> T first(Reader<T> reader, String sql, Object... args) {
        // LIMIT 1 is appended to the caller's SQL text, so that text must not already end in LIMIT
        // or a semicolon.
        List<T> items = list(reader, sql + " LIMIT 1", args);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * A NULL column reads as 0, so a NULL num read back here looks the same as a num of 0.
     */
    private static int integer(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    /**
     * Returns null for a NULL column. A missing column throws IllegalArgumentException.
     */
    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * The order must stay in step with INSERT_CHANNEL's column list. Swapping two entries would
     * store values in the wrong columns without any error.
     */
    private static Object[] channelArgs(LiveStream s) {
        return new Object[] {s.getNum(), s.getName(), s.getStreamId(), s.getStreamIcon(), s.getAdded(),
                s.getCategoryId(), s.getTvArchive(), s.getEpgChannelId(), s.getChannelStreamLink()};
    }

    /**
     * Reads back exactly the columns that channelArgs writes.
     */
    private static LiveStream channel(Cursor c) {
        LiveStream s = new LiveStream();
        s.setNum(integer(c, "num"));
        s.setName(text(c, "name"));
        s.setStreamId(integer(c, "stream_id"));
        s.setStreamIcon(text(c, "stream_icon"));
        s.setAdded(integer(c, "added"));
        s.setCategoryId(integer(c, "category_id"));
        s.setTvArchive(integer(c, "tv_archive"));
        s.setEpgChannelId(text(c, "epg_channel_id"));
        s.setChannelStreamLink(text(c, "channelStreamLink"));
        return s;
    }

    private static Category category(Cursor c) {
        Category category = new Category();
        category.setId(integer(c, "category_id"));
        category.setName(text(c, "category_name"));
        return category;
    }

    private static VodItem vod(Cursor c) {
        VodItem v = new VodItem();
        v.setNum(integer(c, "num"));
        v.setName(text(c, "name"));
        v.setStreamId(integer(c, "stream_id"));
        v.setStreamIcon(text(c, "stream_icon"));
        v.setRating(text(c, "rating"));
        v.setAdded(integer(c, "added"));
        v.setCategoryId(integer(c, "category_id"));
        v.setContainerExtension(text(c, "container_extension"));
        return v;
    }

    /** series: stream_id is seriesId, stream_icon cover and added seasonCount. */
    private static Series series(Cursor c) {
        Series s = new Series();
        s.setNum(integer(c, "num"));
        s.setName(text(c, "name"));
        s.setSeriesId(integer(c, "stream_id"));
        s.setCover(text(c, "stream_icon"));
        s.setRating(text(c, "rating"));
        s.setSeasonCount(integer(c, "added"));
        s.setCategoryId(integer(c, "category_id"));
        s.setContainerExtension(text(c, "container_extension"));
        s.setPlot(text(c, "plot"));
        return s;
    }

    /**
     * events, as PlaylistLoader.parseProgramme fills an EpgEvent: id is the channel, channelId the
     * start text and title the stop text, description the title and category the description;
     * channelNum is the row id.
     */
    private static EpgEvent event(Cursor c) {
        EpgEvent e = new EpgEvent();
        e.setChannelId(text(c, "startTimeOriginal"));
        e.setTitle(text(c, "stopTimeOriginal"));
        e.setChannelNum(integer(c, "id"));
        e.setStartTime(c.getLong(c.getColumnIndexOrThrow("start")));
        e.setEndTime(c.getLong(c.getColumnIndexOrThrow("stop")));
        e.setId(text(c, "channel"));
        e.setDescription(text(c, "title"));
        e.setCategory(text(c, "description"));
        return e;
    }

    /** channel_favs: channel_id is itemId, created_at name and id type. */
    private static FavouriteEntity favourite(Cursor c) {
        FavouriteEntity f = new FavouriteEntity();
        f.setType(integer(c, "id"));
        f.setItemId(integer(c, "channel_id"));
        f.setName(text(c, "created_at"));
        return f;
    }

    /** channel_recent: channel_data is name (the channel as JSON), num sortOrder, created_at url. */
    private static PlaylistItem recent(Cursor c) {
        PlaylistItem item = new PlaylistItem(text(c, "channel_data"), text(c, "created_at"), integer(c, "num"));
        item.setId(integer(c, "id"));
        return item;
    }

    /**
     * Returns a boxed Integer so the method fits Reader<Integer> for the two id-list queries.
     */
    private static Integer categoryId(Cursor c) {
        return integer(c, "category_id");
    }

    @Override
    public void deleteAllChannels() {
        // Unlike the writeAll batches, single writes run without an explicit transaction.
        write("DELETE FROM channels");
    }

    @Override
    public int insertChannelsCount(List<LiveStream> channels) {
        // Returns how many rows the batch inserted or replaced. An empty list gives 0 and commits
        // an empty transaction.
        return writeAll(INSERT_CHANNEL, channels, IptvDaoImpl::channelArgs);
    }

    @Override
    public void insertPlaylist(PlaylistItem item) {
        // This is a plain INSERT, so each call adds a new history row. channel_data takes the
        // item's name and num takes its sortOrder.
        write("INSERT INTO channel_recent (channel_data, num, created_at) VALUES (?, ?, ?)",
                item.getName(), item.getSortOrder(), item.getUrl());
    }

    @Override
    public void insertChannels(List<LiveStream> channels) {
        // Runs the same batch as insertChannelsCount but drops the count.
        writeAll(INSERT_CHANNEL, channels, IptvDaoImpl::channelArgs);
    }

    @Override
    public void insertCategories(List<Category> categories) {
        writeAll("INSERT OR REPLACE INTO categories (category_id, category_name) VALUES (?, ?)", categories,
                c -> new Object[] {c.getId(), c.getName()});
    }

    @Override
    public void insertChannelVisit(SeriesVisit visit) {
        insertSeriesVisit(visit);
    }

    @Override
    public void insertHiddenCategory(Pagination category) {
        // Only the pagination's category id is stored.
        write("INSERT INTO hidden_categories (category_id) VALUES (?)", category.getCategoryId());
    }

    @Override
    public void deleteHiddenCategory(int categoryId) {
        write("DELETE FROM hidden_categories WHERE category_id = ?", categoryId);
    }

    @Override
    public void deleteChannelVisits(int streamId) {
        // Matches on num, the column that insertPlaylist fills from sortOrder. Every history row
        // with that value is removed.
        write("DELETE FROM channel_recent WHERE num = ?", streamId);
    }

    @Override
    public void deleteChannelFavourite(int streamId) {
        // Removes every channel_favs row for the stream, whatever its id or created_at.
        write("DELETE FROM channel_favs WHERE channel_id = ?", streamId);
    }

    @Override
    public void insertFavourite(FavouriteEntity f) {
        // The type goes into the id column, with nullif turning a type of 0 into NULL. favourite()
        // reads id back as the type and created_at back as the name.
        write("INSERT INTO channel_favs (id, channel_id, created_at) VALUES (nullif(?, 0), ?, ?)",
                f.getType(), f.getItemId(), f.getName());
    }

    @Override
    public void insertFavouriteSeries(FavouriteSeries f) {
        // Only the series id is stored, so a duplicate is either a second row or a constraint
        // failure, depending on the table.
        write("INSERT INTO series_favs (series_id) VALUES (?)", f.getItemId());
    }

    @Override
    public void insertSeriesVisit(SeriesVisit visit) {
        write("INSERT INTO series_recent (series_id, created_at) VALUES (?, ?)", visit.getSeriesId(), visit.getDate());
    }

    @Override
    public void deleteSeriesVisits(int seriesId) {
        write("DELETE FROM series_recent WHERE series_id = ?", seriesId);
    }

    @Override
    public void deleteAllCategories() {
        write("DELETE FROM categories");
    }

    @Override
    public void deleteAllEvents() {
        write("DELETE FROM events");
    }

    @Override
    public void deleteAllVodCategories() {
        write("DELETE FROM vod_categories");
    }

    @Override
    public void deleteAllSeriesCategories() {
        write("DELETE FROM series_categories");
    }

    @Override
    public void deleteAllSeries() {
        write("DELETE FROM series");
    }

    @Override
    public void deleteVodVisits(int streamId) {
        write("DELETE FROM vod_recent WHERE vod_id = ?", streamId);
    }

    @Override
    public void deleteSeriesFavourite(int streamId) {
        write("DELETE FROM series_favs WHERE series_id = ?", streamId);
    }

    @Override
    public void deleteVodFavourite(int streamId) {
        write("DELETE FROM vod_favs WHERE vod_id = ?", streamId);
    }

    @Override
    public void deleteAllVod() {
        write("DELETE FROM vods");
    }

    @Override
    public void insertEvents(List<EpgEvent> events) {
        // The columns are bound in the order that event() reads them back, so changing one side
        // means changing the other. A channelNum of 0 is stored as NULL in id.
        writeAll("INSERT INTO events (startTimeOriginal, stopTimeOriginal, id, start, stop, channel, title, description) VALUES (?, ?, nullif(?, 0), ?, ?, ?, ?, ?)",
                events, e -> new Object[] {e.getChannelId(), e.getTitle(), e.getChannelNum(), e.getStartTime(),
                        e.getEndTime(), e.getId(), e.getDescription(), e.getCategory()});
    }

    @Override
    public List<LiveStream> getAllChannels() {
        return list(IptvDaoImpl::channel, "SELECT * FROM channels");
    }

    @Override
    public List<LiveStream> getChannelsOrdered() {
        // In ascending order SQLite puts NULL before numbers, so channels stored without a num
        // come first.
        return list(IptvDaoImpl::channel, "SELECT * FROM channels ORDER BY num");
    }

    @Override
    public List<EpgEvent> getEventsByChannel(String channelId) {
        // Matches the channel column, which insertEvents fills from the EpgEvent's id field.
        return list(IptvDaoImpl::event, "SELECT * FROM events WHERE channel = ?", channelId);
    }

    @Override
    public List<Category> getAllCategories() {
        return list(IptvDaoImpl::category, "SELECT * FROM categories");
    }

    @Override
    public List<Series> getAllSeries() {
        return list(IptvDaoImpl::series, "SELECT * FROM series");
    }

    @Override
    public List<EpgEvent> getAllEvents() {
        return list(IptvDaoImpl::event, "SELECT * FROM events");
    }

    @Override
    public List<Integer> getSeriesCatIds() {
        return list(IptvDaoImpl::categoryId, "SELECT category_id FROM hidden_series_categories");
    }

    @Override
    public Series getSeries(int seriesId) {
        // Returns null when no series row has that stream_id.
        return first(IptvDaoImpl::series, "SELECT * FROM series WHERE stream_id = ?", seriesId);
    }

    @Override
    public List<FavouriteEntity> getAllFavourites() {
        return list(IptvDaoImpl::favourite, "SELECT * FROM channel_favs");
    }

    /** A raw query: true when its first row's first column is non-zero. */
    @Override
    public boolean hasResult(SupportSQLiteQuery query) {
        // Any bound args of the query itself apply. An empty result, a 0 or a NULL in the first
        // column gives false. For example, SELECT COUNT(*) that returns 3 gives true.
        Cursor c = db.query(query);
        try {
            return c.moveToFirst() && c.getInt(0) != 0;
        } finally {
            c.close();
        }
    }

    @Override
    public FavouriteSeries getFavouriteSeries(int seriesId) {
        // Only series_id is read. The result is null when the series is not a favourite, so
        // callers can test for null.
        return first(c -> {
            FavouriteSeries f = new FavouriteSeries();
            f.setSeriesId(integer(c, "series_id"));
            return f;
        }, "SELECT * FROM series_favs WHERE series_id = ?", seriesId);
    }

    @Override
    public FavouriteVod getFavouriteVod(int streamId) {
        // Only vod_id is read. The result is null when the movie is not a favourite.
        return first(c -> {
            FavouriteVod f = new FavouriteVod();
            f.setStreamId(integer(c, "vod_id"));
            return f;
        }, "SELECT * FROM vod_favs WHERE vod_id = ?", streamId);
    }

    @Override
    public List<FavouriteSeries> getAllSeriesFavourites() {
        return list(c -> {
            FavouriteSeries f = new FavouriteSeries();
            f.setSeriesId(integer(c, "series_id"));
            return f;
        }, "SELECT * FROM series_favs");
    }

    @Override
    public List<FavouriteVod> getAllVodFavourites() {
        return list(c -> {
            FavouriteVod f = new FavouriteVod();
            f.setStreamId(integer(c, "vod_id"));
            return f;
        }, "SELECT * FROM vod_favs");
    }

    @Override
    public FavouriteEntity getFavourite(int streamId) {
        return first(IptvDaoImpl::favourite, "SELECT * FROM channel_favs WHERE channel_id = ?", streamId);
    }

    /** Clears the watch history (channel_recent). */
    @Override
    public void clearRecentChannels() {
        write("DELETE FROM channel_recent");
    }

    @Override
    public PlaybackProgress getProgress(int streamId) {
        // Only episode_id is read. A non-null result therefore only tells that the episode has a
        // row in episodes_watched.
        return first(c -> {
            PlaybackProgress p = new PlaybackProgress();
            p.setEpisodeId(integer(c, "episode_id"));
            return p;
        }, "SELECT * FROM episodes_watched WHERE episode_id = ?", streamId);
    }

    /** The most recent first. */
    @Override
    public List<PlaylistItem> getAllPlaylists() {
        return list(IptvDaoImpl::recent, "SELECT * FROM channel_recent ORDER BY id DESC");
    }

    @Override
    public List<PlaylistItem> getPlaylistsByGroup(int groupId) {
        // Matches num, which insertPlaylist fills from sortOrder.
        return list(IptvDaoImpl::recent, "SELECT * FROM channel_recent WHERE num = ?", groupId);
    }

    @Override
    public List<VodItem> getAllVod() {
        return list(IptvDaoImpl::vod, "SELECT * FROM vods");
    }

    @Override
    public VodItem getVod(int streamId) {
        // Returns null when no vod row has that stream_id.
        return first(IptvDaoImpl::vod, "SELECT * FROM vods WHERE stream_id = ?", streamId);
    }

    @Override
    public List<VodItem> getVodByCategory(int cat_id) {
        return list(IptvDaoImpl::vod, "SELECT * FROM vods WHERE category_id = ?", cat_id);
    }

    @Override
    public void insertVod(List<VodItem> vod) {
        // The column order matches vod(). OR REPLACE overwrites a movie whose key is already
        // stored.
        writeAll("INSERT OR REPLACE INTO vods (num, name, stream_id, stream_icon, rating, added, category_id, container_extension) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                vod, v -> new Object[] {v.getNum(), v.getName(), v.getStreamId(), v.getStreamIcon(), v.getRating(),
                        v.getAdded(), v.getCategoryId(), v.getContainerExtension()});
    }

    @Override
    public void insertVodFavourite(FavouriteVod favourite) {
        // Stores only the vod id, taken from getItemId.
        write("INSERT INTO vod_favs (vod_id) VALUES (?)", favourite.getItemId());
    }

    @Override
    public void insertVodCategories(List<VodCategory> categories) {
        writeAll("INSERT OR REPLACE INTO vod_categories (category_id, category_name) VALUES (?, ?)", categories,
                c -> new Object[] {c.getId(), c.getName()});
    }

    @Override
    public void insertVodVisit(VodVisit visit) {
        // Each visit adds a row. deleteVodVisits removes all rows for the id at once.
        write("INSERT INTO vod_recent (vod_id, created_at) VALUES (?, ?)", visit.getStreamId(), visit.getDate());
    }

    @Override
    public void insertProgress(PlaybackProgress progress) {
        write("INSERT INTO episodes_watched (episode_id) VALUES (?)", progress.getEpisodeId());
    }

    @Override
    public void insertSeries(List<Series> series) {
        // The values are bound in the order that series() reads them back, so both must change
        // together.
        writeAll("INSERT OR REPLACE INTO series (num, name, stream_id, stream_icon, rating, added, category_id, container_extension, plot) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                series, s -> new Object[] {s.getNum(), s.getName(), s.getSeriesId(), s.getCover(), s.getRating(),
                        s.getSeasonCount(), s.getCategoryId(), s.getContainerExtension(), s.getPlot()});
    }

    @Override
    public void insertSeriesCategories(List<SeriesCategory> categories) {
        writeAll("INSERT OR REPLACE INTO series_categories (category_id, category_name) VALUES (?, ?)", categories,
                c -> new Object[] {c.getId(), c.getName()});
    }

    @Override
    public List<Integer> getHiddenCategoryIds() {
        return list(IptvDaoImpl::categoryId, "SELECT category_id FROM hidden_categories");
    }

    @Override
    public List<LiveStream> getFavouriteStreams() {
        // The subquery keeps only channels that have a channel_favs row. A favourite whose stream
        // is no longer in channels gives no result. No ORDER BY is given, so the order is whatever
        // SQLite returns.
        return list(IptvDaoImpl::channel, "SELECT * FROM channels WHERE stream_id IN (SELECT channel_id FROM channel_favs)");
    }

    @Override
    public void deleteProgress(int episodeId) {
        write("DELETE FROM episodes_watched WHERE episode_id = ?", episodeId);
    }
}
