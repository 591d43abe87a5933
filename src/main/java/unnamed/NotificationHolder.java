/*
 * Two static fields shared across the process. A reader sees whatever was stored last, and both
 * are null until first set.
 */
package unnamed;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * The service's latest notification and the builder that made it.
 */
public class NotificationHolder {
    public static NotificationCompat.Builder builder;
    public static Notification notification;
}
