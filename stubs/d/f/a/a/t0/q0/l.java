package d.f.a.a.t0.q0;

import android.net.Uri;

import d.f.a.a.t0.c0;
import d.f.a.a.w0.m;

/** Stand-in for ExoPlayer 2.9's HlsMediaSource (not served here): an HLS playlist to read. */
public final class l {
    private l() {
    }

    /** Stand-in for HlsMediaSource.Factory. */
    public static final class b_2 {
        private final m.a_2 dataSourceFactory;
        private d.f.a.a.t0.q0.s.b_2 playlistParserFactory;

        public b_2(m.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public b_2 b(d.f.a.a.t0.q0.s.b_2 playlistParserFactory) {
            // Allowed after a(uri) here; ExoPlayer's factory then throws IllegalStateException.
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        public c0 a(Uri uri) {
            return new c0(uri, dataSourceFactory, false);
        }
    }
}
