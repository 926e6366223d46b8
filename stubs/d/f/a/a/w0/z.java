package d.f.a.a.w0;

import java.io.FileInputStream;

/** Stand-in for ExoPlayer 2.9's FileDataSourceFactory (not served here): its data sources read the file at a Uri's path. */
public final class z implements m.a_2 {
    @Override
    public m createDataSource() {
        return uri -> new FileInputStream(uri.getPath());
    }
}
