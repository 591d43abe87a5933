/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * notification that opens MehrobActivity. Messages without that payload are ignored. Token
 * refreshes are routed to sendRegistrationToServer.
 */
package uz.ssd.mehrobfm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		if (remoteMessage.getNotification() != null) {
			RemoteMessage.Notification notification = remoteMessage.getNotification();
			Intent intent = new Intent(this, MehrobActivity.class);
			// CLEAR_TOP brings an existing MehrobActivity to the front and closes any activities
			// above it, instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
			// FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes its
			// extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0 /* Request code */, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			String channelId = getString(R.string.default_notification_channel_id);
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
			notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
			notificationBuilder.setColor(getResources().getColor(R.color.gray));
			notificationBuilder.setContentTitle(notification.getTitle());
			notificationBuilder.setContentText(notification.getBody());
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setSound(defaultSoundUri);
			notificationBuilder.setContentIntent(pendingIntent);

			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Since android Oreo notification channel is needed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose ID already exists does not change its importance, so
				// repeating this for every message is harmless.
				NotificationChannel channel = new NotificationChannel(channelId,
						getString(R.string.default_notification_channel_name),
						NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(channel);
			}

			// The fixed ID 0 makes each new message replace the previous notification rather than
			// add another.
			notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
		}
	}

	@Override
	public void onNewToken(String token) {
		sendRegistrationToServer();
	}

	public final void sendRegistrationToServer() {
	}
}
