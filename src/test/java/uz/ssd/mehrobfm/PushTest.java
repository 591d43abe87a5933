package uz.ssd.mehrobfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aMessageWithANotificationPartIsShownAndOneWithoutIsNot() {
        ServiceController<MyFirebaseMessagingService> push = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        push.withIntent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Concert tonight")).startCommand(0, 1);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Concert tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MehrobActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancelAll();
        push.withIntent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("score", "3:1")).startCommand(0, 2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
