// Stand-in for the media notification style: the actions shown in the compact view (b) and the
// media session's token (c).
package unnamed;

import android.app.Notification;
import android.media.session.MediaSession;

public class lf {
    public int[] b;
    public MediaSession.Token c;

    /** Sets this style on the builder. */
    public void i(i7 builder) {
        builder.k = this;
    }

    Notification.MediaStyle style() {
        return new Notification.MediaStyle().setShowActionsInCompactView(b).setMediaSession(c);
    }
}
