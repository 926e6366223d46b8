/*
 * Builds index-matched channel and event lists, pointing each event back at its channel.
 */
package se.kmdev.tvepg.epg.f;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.kmdev.tvepg.epg.e.a_2;
import se.kmdev.tvepg.epg.e.b_2;

/** Stand-in for the TV-guide grid's data holder: the channels in the map's order, each with its events. */
public class c_2 {

    private final List<a_2> channels = new ArrayList<>();
    private final List<List<b_2>> events = new ArrayList<>();

    public c_2(Map<a_2, List<b_2>> data) {
        for (Map.Entry<a_2, List<b_2>> entry : data.entrySet()) {
            channels.add(entry.getKey());
            events.add(entry.getValue());
            for (b_2 event : entry.getValue()) event.g(entry.getKey());
        }
    }

    public List<a_2> getChannels() {
        return channels;
    }

    public List<List<b_2>> getEvents() {
        return events;
    }
}
