package d.f.a.a.t0.q0.s;

import d.f.a.a.s0.r;

import java.util.List;

/** Stand-in for ExoPlayer 2.9's DefaultHlsPlaylistParserFactory (not served here): the stream keys to keep; no playlist is parsed. */
public final class b_2 {
    final List<r> streamKeys;

    public b_2(List<r> streamKeys) {
        this.streamKeys = streamKeys;
    }
}
