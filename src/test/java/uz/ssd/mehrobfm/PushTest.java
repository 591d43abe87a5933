/*
 * Hands push messages to the messaging library's receiver the way the system delivers them, then
 * checks what the notification manager holds. A data-only push posts nothing. A push with a
 * notification part posts one on the default channel with its title and body, and a tap on it
 * opens MehrobActivity.
 */
package uz.ssd.mehrobfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application and its NotificationManager are shared by every step of the test, so
     * notifications from an earlier push are still present for later checks.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Hands a push to the messaging library's receiver, as the system does when one arrives. */
    void push(Intent message) {
        // The RECEIVE action with the app's package routes the broadcast to the receiver declared
        // for this app. The idle delivers it on the main looper.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageWithANotificationPartIsShownAndOneWithoutIsNot() throws Exception {
        // The library hands each push to the bound service, on a thread of its own.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Binding is registered before any push, so when the library binds to hand a message over
        // it reaches this created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyFirebaseMessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));

        // A data-only message, with a sender and one data key and no notification fields.
        push(new Intent().putExtra("from", "sender").putExtra("score", "3:1"));
        // The hand-off runs on another thread, so a fixed sleep gives it time to act before the
        // empty check. waitFor could not prove that nothing was posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // gcm.n.e set to 1, together with gcm.n.title and gcm.n.body, marks a notification part
        // with that title and body.
        push(new Intent().putExtra("from", "sender").putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "News").putExtra("gcm.n.body", "Concert tonight"));
        // A notification is posted this time, so waiting for it can end early.
        Host.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Concert tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        // shadowOf exposes the intent saved inside the content PendingIntent, which targets
        // MehrobActivity.
        assertEquals(MehrobActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
