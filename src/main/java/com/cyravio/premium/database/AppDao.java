/*
 * Defines the data access contract for live channels, categories, EpgEvent rows, VOD, series,
 * favourites, visits, playlists and playback progress; all members except the replace helpers are
 * abstract. Each replace helper calls its delete-all method and then the matching insert, so
 * afterwards only the given rows remain. MyDatabase.getDao returns an AppDao, and the entity
 * classes call it directly for favourites, visits and progress.
 */
package com.cyravio.premium.database;

import java.util.List;

public abstract class AppDao {

    /**
     * Delete runs before insert so the new rows are not themselves removed; an empty list leaves
     * no channels at all.
     */
    public void replaceChannels(List<LiveStream> channels) {
        deleteAllChannels();
        insertChannels(channels);
    }

    // Deletes all categories, then inserts the new ones
    public void replaceCategories(List<Category> episodes) {
        deleteAllCategories();
        insertCategories(episodes);
    }

    public void replaceEvents(List<EpgEvent> events) {
        deleteAllEvents();
        insertEvents(events);
    }

    public void replaceVodCategories(List<VodCategory> categories) {
        deleteAllVodCategories();
        insertVodCategories(categories);
    }

    public void replaceSeriesCategories(List<SeriesCategory> categories) {
        deleteAllSeriesCategories();
        insertSeriesCategories(categories);
    }

    public void replaceSeries(List<Series> series) {
        deleteAllSeries();
        insertSeries(series);
    }

    public void replaceVod(List<VodItem> vod) {
        deleteAllVod();
        insertVod(vod);
    }

    public abstract void deleteAllChannels();

    public abstract int insertChannelsCount(List<LiveStream> channels);

    public abstract void insertPlaylist(PlaylistItem channels);

    public abstract void insertChannels(List<LiveStream> channels);

    public abstract void insertCategories(List<Category> channels);

    /**
     * Takes a SeriesVisit, the same type insertSeriesVisit takes.
     */
    public abstract void insertChannelVisit(SeriesVisit visit);

    /**
     * Takes a Pagination, whose categoryId is the only field it can set; deleteHiddenCategory and
     * getHiddenCategoryIds work by category id.
     */
    public abstract void insertHiddenCategory(Pagination category);

    public abstract void deleteHiddenCategory(int categoryId);

    public abstract void deleteChannelVisits(int streamId);

    public abstract void deleteChannelFavourite(int streamId);


    public abstract void insertFavourite(FavouriteEntity channels);

    public abstract void insertFavouriteSeries(FavouriteSeries channels);

    public abstract void insertSeriesVisit(SeriesVisit visit);

    /**
     * Series.recordVisit calls this before insertSeriesVisit, so each series keeps a single visit
     * row from that path.
     */
    public abstract void deleteSeriesVisits(int seriesId);


    public abstract void deleteAllCategories();

    public abstract void deleteAllEvents();

    public abstract void deleteAllVodCategories();

    public abstract void deleteAllSeriesCategories();

    public abstract void deleteAllSeries();

    /**
     * VodItem.recordVisit calls this before insertVodVisit, in the same delete-then-insert order.
     */
    public abstract void deleteVodVisits(int streamId);

    public abstract void deleteSeriesFavourite(int streamId);

    public abstract void deleteVodFavourite(int streamId);

    public abstract void deleteAllVod();

    public abstract void insertEvents(List<EpgEvent> channels);


    public abstract List<LiveStream> getAllChannels();


    public abstract List<LiveStream> getChannelsOrdered();


    public abstract List<EpgEvent> getEventsByChannel(String channelId);


    public abstract List<Category> getAllCategories();


    public abstract List<Series> getAllSeries();

    public abstract List<EpgEvent> getAllEvents();

    public abstract List<Integer> getSeriesCatIds();


    public abstract Series getSeries(int seriesId);


    public abstract List<FavouriteEntity> getAllFavourites();


    /**
     * Runs a query the caller builds as a SupportSQLiteQuery and returns a boolean rather than
     * rows.
     */
    public abstract boolean hasResult(androidx.sqlite.db.SupportSQLiteQuery query);


    public abstract FavouriteSeries getFavouriteSeries(int seriesId);

    public abstract FavouriteVod getFavouriteVod(int streamId);

    public abstract List<FavouriteSeries> getAllSeriesFavourites();

    public abstract List<FavouriteVod> getAllVodFavourites();


    /**
     * LiveStream.isFavourite treats a non-null result as a favourite; the row is the one
     * LiveStream.addToFavourites inserts with its stream id as item id.
     */
    public abstract FavouriteEntity getFavourite(int streamId);


    public abstract void clearRecentChannels();

    /**
     * Series.hasProgress passes a series id here and treats a null result as no progress.
     */
    public abstract PlaybackProgress getProgress(int streamId);


    public abstract List<PlaylistItem> getAllPlaylists();

    public abstract List<PlaylistItem> getPlaylistsByGroup(int groupId);

    public abstract List<VodItem> getAllVod();

    public abstract VodItem getVod(int streamId);

    public abstract List<VodItem> getVodByCategory(int cat_id);

    public abstract void insertVod(List<VodItem> vod);

    public abstract void insertVodFavourite(FavouriteVod progress);

    public abstract void insertVodCategories(List<VodCategory> categories);

    public abstract void insertVodVisit(VodVisit visit);

    public abstract void insertProgress(PlaybackProgress progress);


    public abstract void insertSeries(List<Series> series);

    public abstract void insertSeriesCategories(List<SeriesCategory> categories);

    public abstract List<Integer> getHiddenCategoryIds();

    public abstract List<LiveStream> getFavouriteStreams();

    public abstract void deleteProgress(int episodeId);

}
