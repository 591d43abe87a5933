// Stand-in for the media player engine's media source over one URI, read through an HTTP data
// source factory. The other arguments shape decoding, which the stand-in does not do.
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class tq extends vq {
    private final Uri uri;
    private final rt dataSourceFactory;

    public tq(Uri uri, rt dataSourceFactory, sl extractorsFactory, st loadErrorHandlingPolicy, String customCacheKey,
              int continueLoadingCheckIntervalBytes, Object tag, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public InputStream open() throws IOException {
        return dataSourceFactory.open(uri).getInputStream();
    }
}
