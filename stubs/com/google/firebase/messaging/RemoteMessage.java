// Stand-in for Firebase Messaging's RemoteMessage (see FirebaseMessaging in this folder): a message as FCM
// hands it over, in a Bundle; the notification part under "gcm.n." or "gcm.notification." keys, the data
// under the other keys. Called members only.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    /** The notification part, or null for a data message. */
    public Notification getNotification() {
        return "1".equals(value("e")) ? new Notification(value("body")) : null;
    }

    private String value(String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
