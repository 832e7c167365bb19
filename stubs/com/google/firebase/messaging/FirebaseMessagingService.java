// Stand-in for Firebase Messaging's service (see FirebaseMessaging in this folder): the app's service
// declared for com.google.firebase.MESSAGING_EVENT extends it and overrides what it receives; FirebaseMessaging
// creates it and hands it each message on the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /** What the system does before it creates the service: its context. */
    void attach(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
