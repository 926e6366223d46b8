package d.f.a.a.w0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for ExoPlayer 2.9's DataSource (not served here): opens a Uri's data for reading. */
public interface m {
    InputStream open(Uri uri) throws IOException;

    /** Stand-in for DataSource.Factory. */
    interface a_2 {
        m createDataSource();
    }
}
