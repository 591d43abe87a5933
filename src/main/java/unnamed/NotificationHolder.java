package unnamed;

import android.app.Notification;

/**
 * The service's latest notification and the builder that made it.
 */
public class NotificationHolder {
    public static i7 builder;
    public static Notification notification;
}
