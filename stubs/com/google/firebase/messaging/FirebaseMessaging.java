// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging needs a Firebase project,
// Google Play services and Google's servers, none of which can be had here): getToken() hands out a token
// made on the device, one per process, with no FirebaseApp needed. Called members only.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
