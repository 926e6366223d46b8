/*
 * Checks that AppDao returns what was written to the app database under Robolectric. Each test
 * writes rows through the DAO, or through model helpers that reach it, and reads them back through
 * its queries. open() fetches the database and its DAO before every test, and close() shuts that
 * database afterwards. The first test covers channels, VOD and favourites; the second covers
 * entities whose writers fill fields under other names than their columns.
 */
package com.cyravio.premium.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDaoTest {

    private Context context;
    private MyDatabase db;
    private AppDao dao;

    @Before
    public void open() {
        // RuntimeEnvironment gives the application that Robolectric built for this test, and
        // DatabaseProvider gets the database from it.
        context = RuntimeEnvironment.getApplication();
        db = DatabaseProvider.getDatabase(context);
        dao = db.getDao();
    }

    @After
    public void close() {
        // Closes the database that the matching open() got, after every test.
        db.close();
    }

    @Test
    public void channelsVodAndFavouritesReadBackAsWritten() {
        List<LiveStream> channels = new LiveStream().parseStreams("["
                + "{\"num\":1,\"name\":\"One\",\"stream_id\":11,\"stream_icon\":\"i1\",\"added\":5,\"category_id\":3,\"tv_archive\":0,\"epg_channel_id\":\"one.tv\"},"
                + "{\"num\":2,\"name\":\"Two\",\"stream_id\":12,\"stream_icon\":\"\",\"added\":6,\"category_id\":4,\"tv_archive\":1,\"epg_channel_id\":\"two.tv\"}]");
        dao.replaceChannels(channels);
        // Writing the same two channels twice still leaves two rows, so replaceChannels replaces
        // rather than appends.
        dao.replaceChannels(channels);
        List<LiveStream> read = dao.getAllChannels();
        assertEquals(2, read.size());
        // getAllChannels must return Two second, because the checks at index 1 rely on that order.
        assertEquals("two.tv", read.get(1).getEpgChannelId());
        assertEquals(4, read.get(1).getCategoryId());
        assertEquals(1, read.get(1).getTvArchive());

        // category_id arrives as the string "8", yet getVodByCategory(8) finds the film, so
        // parseVod turns it into the numeric category.
        List<VodItem> vod = new VodItem().parseVod("["
                + "{\"num\":1,\"name\":\"Film\",\"stream_id\":21,\"rating\":\"7\",\"added\":9,\"stream_icon\":\"p\",\"category_id\":\"8\",\"container_extension\":\"mkv\"}]");
        dao.insertVod(vod);
        VodItem film = dao.getVod(21);
        assertEquals("Film", film.getName());
        assertEquals("mkv", film.getContainerExtension());
        assertEquals(1, dao.getVodByCategory(8).size());

        // The model's own favourite helpers take a Context, and adding then removing must flip
        // isFavourite both ways.
        film.addToFavourites(context);
        assertTrue(film.isFavourite(context));
        film.removeFromFavourites(context);
        assertFalse(film.isFavourite(context));

        // A favourite row with item id 12 joins to the channel whose stream_id is 12, so
        // getFavouriteStreams returns Two, not One.
        FavouriteEntity favourite = new FavouriteEntity();
        favourite.setItemId(12);
        dao.insertFavourite(favourite);
        assertEquals(12, dao.getFavourite(12).getItemId());
        assertEquals("Two", dao.getFavouriteStreams().get(0).getName());
    }

    /** Rows whose writer and reader use other names than the table's columns. */
    @Test
    public void mappedRowsReadBackAsTheirWritersFilledThem() {
        // As PlaylistLoader.parseProgramme fills an event.
        EpgEvent event = new EpgEvent();
        // The loader puts time strings into channelId and title; the read-back below checks that
        // each getter returns exactly what its setter stored.
        event.setId("one.tv");
        event.setStartTime(20240101100000L);
        event.setEndTime(20240101110000L);
        event.setDescription("News");
        event.setChannelId("20240101100000 +0100");
        event.setTitle("20240101110000 +0100");
        event.setCategory("Headlines");
        dao.replaceEvents(Collections.singletonList(event));
        EpgEvent read = dao.getEventsByChannel("one.tv").get(0);
        assertEquals(Arrays.asList("one.tv", "20240101100000 +0100", "20240101110000 +0100", "News", "Headlines"),
                Arrays.asList(read.getId(), read.getChannelId(), read.getTitle(), read.getDescription(), read.getCategory()));
        assertEquals(20240101110000L, read.getEndTime());

        // As SaveHistoryTask and PlayerActivity record a played channel, newest first.
        dao.insertPlaylist(new PlaylistItem("{\"name\":\"One\"}", "100", 1));
        // The item built with 2 heads getAllPlaylists although it was inserted last, so that query
        // lists the newest first, while getPlaylistsByGroup(1) still finds One.
        dao.insertPlaylist(new PlaylistItem("{\"name\":\"Two\"}", "200", 2));
        assertEquals("{\"name\":\"One\"}", dao.getPlaylistsByGroup(1).get(0).getName());
        assertEquals(2, dao.getAllPlaylists().get(0).getSortOrder());
        dao.clearRecentChannels();
        assertTrue(dao.getAllPlaylists().isEmpty());

        // As SettingsFragment hides and shows a category.
        Pagination hidden = new Pagination();
        hidden.setCategoryId(7);
        dao.insertHiddenCategory(hidden);
        assertEquals(Collections.singletonList(7), dao.getHiddenCategoryIds());
        dao.deleteHiddenCategory(7);
        assertTrue(dao.getHiddenCategoryIds().isEmpty());

        // As PlayerActivity marks an episode watched.
        PlaybackProgress progress = new PlaybackProgress();
        progress.setEpisodeId(5);
        dao.insertProgress(progress);
        assertEquals(5, dao.getProgress(5).getEpisodeId());
        dao.deleteProgress(5);
        // After deleteProgress, getProgress returns null rather than an empty row.
        assertNull(dao.getProgress(5));
    }
}
