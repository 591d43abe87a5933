// Stand-in for the push-messaging client's service. Push delivery comes from a server that is not
// rebuilt: a start with the MESSAGING_EVENT action hands its extras to onMessageReceived as a
// message; g(String) is told of a new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.j11;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(j11 message) {
    }

    public void g(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new j11(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
