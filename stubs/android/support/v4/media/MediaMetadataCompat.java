// Stand-in for the support library's MediaMetadataCompat: string metadata in a Bundle, built
// with MediaMetadataCompat.b.
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;

public class MediaMetadataCompat {
    private final Bundle bundle;

    public MediaMetadataCompat(Bundle bundle) {
        this.bundle = bundle;
    }

    public MediaMetadata toMediaMetadata() {
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        for (String key : bundle.keySet()) {
            builder.putString(key, bundle.getString(key));
        }
        return builder.build();
    }

    public static class b {
        public final Bundle a = new Bundle();

        public b a(String key, String value) {
            a.putString(key, value);
            return this;
        }
    }
}
