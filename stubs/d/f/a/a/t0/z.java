package d.f.a.a.t0;

import android.net.Uri;

import d.f.a.a.w0.m;

/** Stand-in for ExoPlayer 2.9's ExtractorMediaSource (not served here): a progressive stream. */
public final class z {
    private z() {
    }

    /** Stand-in for ExtractorMediaSource.Factory. */
    public static final class b_2 {
        private final m.a_2 dataSourceFactory;

        public b_2(m.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public c0 a(Uri uri) {
            return new c0(uri, dataSourceFactory, true);
        }
    }
}
