/*
 * Holds one channel: the identity fields are fixed by the constructor, while the programme titles
 * and times start empty and "0" and change only through the one-letter setters; p builds a stream
 * URL by calling the app's LiveStream class by reflection and wraps any reflective failure in
 * IllegalStateException.
 */
package se.kmdev.tvepg.epg.e;

import android.content.Context;

/**
 * Stand-in for the TV-guide grid's channel: name, logo, stream id and link, and the current, next and
 * after-next programmes (title, and start and end as millisecond strings) shown beside the grid.
 */
public class a_2 {

    private final String icon;
    private final String name;
    private final String epgChannelId;
    private final int streamId;
    private final String link;
    private String previousProgramme = "";
    private String currentProgramme = "";
    private String currentProgrammeStart = "0";
    private String currentProgrammeEnd = "0";
    private String nextProgramme = "";
    private String nextProgrammeStart = "0";
    private String nextProgrammeEnd = "0";
    private String nextNextProgramme = "";
    private String nextNextProgrammeStart = "0";
    private String nextNextProgrammeEnd = "0";

    public a_2(String icon, String name, String epgChannelId, int streamId, String link) {
        this.icon = icon;
        this.name = name;
        this.epgChannelId = epgChannelId;
        this.streamId = streamId;
        this.link = link;
    }

    /** The category id is not kept: the grid never reads it. */
    public a_2(String icon, String name, int categoryId, int streamId, String link) {
        this(icon, name, (String) null, streamId, link);
    }

    public a_2(int streamId, String name, int categoryId, String icon, String link) {
        this(icon, name, (String) null, streamId, link);
    }

    public String g() {
        return name;
    }

    public String f() {
        return icon;
    }

    public String b() {
        return epgChannelId;
    }

    public int getStreamId() {
        return streamId;
    }

    public String o() {
        return link;
    }

    /** The panel's live-stream URL for this channel, built by the app's own LiveStream.getStreamUrlFor. */
    public String p(Context context) {
        try {
            Class<?> liveStream = Class.forName("com.cyravio.premium.database.LiveStream");
            return (String) liveStream.getMethod("getStreamUrlFor", Context.class, int.class)
                    .invoke(liveStream.getConstructor().newInstance(), context, streamId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void B(String title) {
        previousProgramme = title;
    }

    public void s(String title) {
        currentProgramme = title;
    }

    public void u(String start) {
        currentProgrammeStart = start;
    }

    public void t(String end) {
        currentProgrammeEnd = end;
    }

    public void y(String title) {
        nextProgramme = title;
    }

    public void A(String start) {
        nextProgrammeStart = start;
    }

    public void z(String end) {
        nextProgrammeEnd = end;
    }

    public void v(String title) {
        nextNextProgramme = title;
    }

    public void x(String start) {
        nextNextProgrammeStart = start;
    }

    public void w(String end) {
        nextNextProgrammeEnd = end;
    }

    public String getCurrentProgramme() {
        return currentProgramme;
    }

    public String getCurrentProgrammeStart() {
        return currentProgrammeStart;
    }

    public String getCurrentProgrammeEnd() {
        return currentProgrammeEnd;
    }

    public String getNextProgramme() {
        return nextProgramme;
    }

    public String getNextProgrammeStart() {
        return nextProgrammeStart;
    }

    public String getNextProgrammeEnd() {
        return nextProgrammeEnd;
    }

    public String getNextNextProgramme() {
        return nextNextProgramme;
    }

    public String getNextNextProgrammeStart() {
        return nextNextProgrammeStart;
    }

    public String getNextNextProgrammeEnd() {
        return nextNextProgrammeEnd;
    }
}
