// Stand-in for the notification compat builder: the callers set its fields and call its setters,
// and b() builds a real android.app.Notification from them.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.ArrayList;

public class i7 {
    /** Holds the small icon, the time and the flags. */
    public final Notification s = new Notification();
    public final ArrayList<f7> b = new ArrayList<>();
    public PendingIntent g;
    public int i;
    public boolean j = true;
    public lf k;
    public String m;
    public int o;
    public int p;
    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private Bitmap largeIcon;
    private Uri sound;

    public i7(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public i7 f(CharSequence title) {
        this.title = title;
        return this;
    }

    public i7 e(CharSequence text) {
        this.text = text;
        return this;
    }

    public i7 h(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public void g(int flag, boolean set) {
        s.flags = set ? s.flags | flag : s.flags & ~flag;
    }

    public i7 a(int icon, CharSequence title, PendingIntent intent) {
        b.add(new f7(icon, title, intent));
        return this;
    }

    public i7 i(Uri sound) {
        this.sound = sound;
        return this;
    }

    public Notification b() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(s.icon)
                .setWhen(s.when)
                .setShowWhen(j)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setContentIntent(g)
                .setColor(o)
                .setCategory(m)
                .setVisibility(p)
                .setPriority(i)
                .setSound(sound);
        for (f7 action : b) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.icon), action.title, action.intent).build());
        }
        if (k != null) {
            builder.setStyle(k.style());
        }
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
