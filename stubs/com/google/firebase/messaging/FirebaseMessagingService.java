// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging AAR
// not served here): a Service whose onMessageReceived / onNewToken the app overrides. Firebase would call
// them when a message or a new token arrives; here a caller (a test) hands them in, e.g.
// service.onMessageReceived(new RemoteMessage.Builder("to").addData("ext", "...").build()).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
