package d.f.a.a.t0.p0;

import android.net.Uri;

import d.f.a.a.t0.c0;
import d.f.a.a.w0.m;

/** Stand-in for ExoPlayer 2.9's DashMediaSource (not served here): a DASH manifest to read. */
public final class f_2 {
    private f_2() {
    }

    /** Stand-in for DashMediaSource.Factory. */
    public static final class d_2 {
        private final m.a_2 dataSourceFactory;
        private d.f.a.a.s0.m<?> manifestParser;

        public d_2(m.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public d_2 b(d.f.a.a.s0.m<?> manifestParser) {
            // Allowed after a(uri) here; ExoPlayer's factory then throws IllegalStateException.
            this.manifestParser = manifestParser;
            return this;
        }

        public c0 a(Uri uri) {
            return new c0(uri, dataSourceFactory, false);
        }
    }
}
