package d.f.a.a.w0;

import android.content.Context;

import java.io.FileInputStream;

/**
 * Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (not served here): http and https go to
 * the HTTP data source, a path or file Uri to the file, anything else to the content resolver.
 */
public final class t implements m.a_2 {
    private final Context context;
    private final b0.b_2 baseDataSourceFactory;

    public t(Context context, b0.b_2 baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public m createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return baseDataSourceFactory.createDataSource().open(uri);
            } else if (scheme == null || "file".equals(scheme)) {
                return new FileInputStream(uri.getPath());
            }
            // ExoPlayer reads asset Uris from assets, unknown schemes over HTTP; here both reach
            // the content resolver.
            return context.getContentResolver().openInputStream(uri);
        };
    }
}
