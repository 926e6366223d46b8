/*
 * Start, end and title come from the constructor; f moves the end, and the channel is null until
 * g.
 */
package se.kmdev.tvepg.epg.e;

/** Stand-in for the TV-guide grid's programme: start and end (ms), title, and the channel it is shown on. */
public class b_2 {

    private final long start;
    private long end;
    private final String title;
    private a_2 channel;

    /** channelKey and description are not shown by the grid. */
    public b_2(long start, long end, String title, String channelKey, String description) {
        this.start = start;
        this.end = end;
        this.title = title;
    }

    public b_2(long start, long end, String title, String channelKey, int channelNumber) {
        this(start, end, title, channelKey, String.valueOf(channelNumber));
    }

    public long c() {
        return start;
    }

    public long b() {
        return end;
    }

    public void f(long end) {
        this.end = end;
    }

    public String d() {
        return title;
    }

    public a_2 a() {
        return channel;
    }

    /** Set by the data holder to the channel whose list holds this programme. */
    public void g(a_2 channel) {
        this.channel = channel;
    }
}
