package d.f.a.a.o0;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.9's HttpMediaDrmCallback (not served here): the licence server's URL,
 * the HTTP data source factory to reach it and the key request properties.
 */
public class t {
    final String licenseUrl;
    final d.f.a.a.w0.b0.b_2 dataSourceFactory;
    final Map<String, String> keyRequestProperties = new HashMap<>();

    public t(String licenseUrl, d.f.a.a.w0.b0.b_2 dataSourceFactory) {
        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void e(String name, String value) {
        // Null names or values are stored here; ExoPlayer's callback rejects them.
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }
}
