package se.kmdev.tvepg.epg;

import java.util.List;

import se.kmdev.tvepg.epg.e.a_2;
import se.kmdev.tvepg.epg.e.b_2;

/** Stand-in for the TV-guide grid's click listener: what EPG reports to the screen that holds it. */
public interface c_2 {

    /** A programme was clicked: its channel's row, the channel and the grid's events, one list a channel. */
    void a(int position, a_2 channel, List<List<b_2>> events);

    /** D-pad right past a row's last programme: the next category. */
    void b();

    /** D-pad left past a row's first programme: the previous category. */
    void c();

    /** Focus moved to this channel's row. */
    void d(a_2 channel);

    /** The "Now" corner was clicked. */
    void e();
}
