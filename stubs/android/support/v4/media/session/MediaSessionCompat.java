// Stand-in for the support library's MediaSessionCompat over the framework's MediaSession: a_3
// sets the metadata (c) and gives the session token (d); release ends the session.
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.support.v4.media.MediaMetadataCompat;

public class MediaSessionCompat {
    public final a a_3;

    public MediaSessionCompat(Context context, String tag) {
        a_3 = new a(new MediaSession(context, tag));
    }

    public void release() {
        a_3.session.release();
    }

    public static class a {
        private final MediaSession session;

        a(MediaSession session) {
            this.session = session;
        }

        public void c(MediaMetadataCompat metadata) {
            session.setMetadata(metadata.toMediaMetadata());
        }

        public MediaSession.Token d() {
            return session.getSessionToken();
        }
    }
}
