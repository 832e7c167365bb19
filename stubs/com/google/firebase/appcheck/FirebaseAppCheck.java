// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck is not served here): the app
// sends an App Check token with every request to its backend. Attestation by Play Integrity cannot be
// had off a device, so this hands out a token made on the device, one per process; the local backend
// accepts any. Called members only.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private final AppCheckTokenResult token = new AppCheckTokenResult(UUID.randomUUID().toString());

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public Task<AppCheckTokenResult> getAppCheckToken(boolean forceRefresh) {
        return Tasks.forResult(token);
    }
}
