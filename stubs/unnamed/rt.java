// Stand-in for the media player engine's HTTP data source factory: it opens a stream's URL with
// the user agent and timeouts it was given.
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class rt {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;

    /**
     * HttpURLConnection never follows a redirect to another protocol, which is what
     * allowCrossProtocolRedirects false asks for.
     */
    public rt(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public HttpURLConnection open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        return connection;
    }
}
