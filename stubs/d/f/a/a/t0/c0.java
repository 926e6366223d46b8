package d.f.a.a.t0;

import android.net.Uri;

import d.f.a.a.w0.m;

import java.util.List;

/**
 * Stand-in for ExoPlayer 2.9's MediaSource (not served here): one item to play, the Uri opened
 * through the data source factory given to the source's factory. endsWithStream is set for a
 * progressive stream, whose end is the item's end; a DASH, HLS or SmoothStreaming manifest only
 * describes the media, so the stand-in player stays ready once it has read it.
 */
public class c0 {
    public final Uri uri;
    public final m.a_2 dataSourceFactory;
    public final boolean endsWithStream;

    public c0(Uri uri, m.a_2 dataSourceFactory, boolean endsWithStream) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.endsWithStream = endsWithStream;
    }

    /** Adds the items this source plays, in order. */
    public void addItems(List<c0> items) {
        items.add(this);
    }
}
