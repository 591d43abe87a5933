// Stand-in for the notification compat action: an icon, a title and the intent it sends.
package unnamed;

import android.app.PendingIntent;

public class f7 {
    final int icon;
    final CharSequence title;
    final PendingIntent intent;

    public f7(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
