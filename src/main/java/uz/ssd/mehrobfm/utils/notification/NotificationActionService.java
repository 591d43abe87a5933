/*
 * Relays every intent it receives without filtering. The incoming action string becomes the
 * action.name extra of a new TRACK_TRACK broadcast, so unknown or null actions pass through
 * unchanged.
 */
package uz.ssd.mehrobfm.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's Play / Pause and Exit intents and hands their action to the screen
 * as a "TRACK_TRACK" broadcast.
 */
public class NotificationActionService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("TRACK_TRACK").putExtra("action.name", intent.getAction()));
    }
}
