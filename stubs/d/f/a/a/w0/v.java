package d.f.a.a.w0;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (not served here): its data sources
 * open a Uri with HttpURLConnection, sending the user agent, and fail on a response other than
 * 2xx. HttpURLConnection follows redirects within a protocol; between http and https they are
 * followed only when allowed.
 */
public final class v implements b0.b_2 {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public v(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public b0 createDataSource() {
        return uri -> {
            URL url = new URL(uri.toString());
            for (int redirects = 0; ; redirects++) {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // Any 3xx with a Location is followed; ExoPlayer follows only 300 to 303, 307 and
                // 308, and fails with NoRouteToHostException past 20 redirects.
                if (code >= 300 && code < 400 && location != null && allowCrossProtocolRedirects
                        && redirects < 20) {
                    connection.disconnect();
                    url = new URL(url, location);
                } else if (code < 200 || code > 299) {
                    connection.disconnect();
                    // A plain IOException; ExoPlayer throws InvalidResponseCodeException, which
                    // also carries the response headers.
                    throw new IOException("Response code " + code + " for " + uri);
                } else {
                    return new FilterInputStream(connection.getInputStream()) {
                        @Override
                        public void close() {
                            connection.disconnect();
                        }
                    };
                }
            }
        };
    }
}
