package d.f.a.a.t0.r0;

import android.net.Uri;

import d.f.a.a.t0.c0;
import d.f.a.a.w0.m;

/** Stand-in for ExoPlayer 2.9's SsMediaSource (not served here): a SmoothStreaming manifest to read. */
public final class e_2 {
    private e_2() {
    }

    /** Stand-in for SsMediaSource.Factory. */
    public static final class b_2 {
        private final m.a_2 dataSourceFactory;
        private d.f.a.a.s0.m<?> manifestParser;

        public b_2(m.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public b_2 b(d.f.a.a.s0.m<?> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        /**
         * The parser from b goes unused; ExoPlayer's factory parses manifests with it.
         */
        public c0 a(Uri uri) {
            return new c0(uri, dataSourceFactory, false);
        }
    }
}
