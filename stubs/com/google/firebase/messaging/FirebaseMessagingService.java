// Stand-in for Firebase Messaging's service (see FirebaseMessaging in this folder): the app's service
// declared for com.google.firebase.MESSAGING_EVENT extends it and overrides what it receives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
