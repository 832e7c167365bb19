// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging needs a Firebase project,
// Google Play services and Google's servers, none of which can be had here). getToken() hands out a token
// made on the device, one per process, with no FirebaseApp needed. From then on, while the app runs, it
// takes the messages that a server keeps for that token at the address in the system property
// messaging.url (GET <messaging.url><token>: a JSON array of {"notification":{"title","body"},"data":{..}};
// the local backend serves it) and delivers each as a device does: with a screen of the app started, or
// for a data message, to the onMessageReceived of the app's com.google.firebase.MESSAGING_EVENT service on
// the main thread; otherwise as a notification whose tap opens the launcher with the data as extras.
package com.google.firebase.messaging;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String CHANNEL = "fcm_fallback_notification_channel";
    private final String token = UUID.randomUUID().toString();
    private Application app;
    private int startedScreens;
    private int notifications;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        // the process's Application, whose screens tell foreground from background; a host that runs
        // the app again in the same process (Robolectric, test after test) gives a new one
        Application current = currentApplication();
        if (current != null && current != app) {
            boolean polling = app != null;
            app = current;
            startedScreens = 0;
            current.registerActivityLifecycleCallbacks(new Screens(current));
            if (!polling) {
                Thread thread = new Thread(this::poll, "firebase-messaging");
                thread.setDaemon(true);
                thread.start();
            }
        }
        return Tasks.forResult(token);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void poll() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            String address = System.getProperty("messaging.url");
            if (address != null) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address + token).openConnection();
                    connection.setConnectTimeout(2000);
                    String text;
                    try (InputStream in = connection.getInputStream()) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    JSONArray messages = new JSONArray(text);
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject message = messages.getJSONObject(i);
                        main.post(() -> deliver(message));
                    }
                } catch (Exception e) {
                    // no server yet, or not now: the next turn asks again
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** On the main thread, as FCM hands a message to the app. */
    private synchronized void deliver(JSONObject message) {
        Bundle data = new Bundle();
        JSONObject fields = message.optJSONObject("data");
        for (Iterator<String> keys = fields != null ? fields.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            data.putString(key, fields.optString(key));
        }
        Bundle bundle = new Bundle(data);
        JSONObject notification = message.optJSONObject("notification");
        if (notification != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", notification.optString("title"));
            bundle.putString("gcm.n.body", notification.optString("body"));
        }
        if (startedScreens > 0 || notification == null) {
            List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
            if (services.isEmpty()) return;
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
                service.attach(app);
                service.onCreate();
                service.onMessageReceived(new RemoteMessage(bundle));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(app);
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName("Miscellaneous").build());
            Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            tap.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tap.putExtras(data);
            int id = ++notifications;
            PendingIntent open = PendingIntent.getActivity(app, id, tap, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify("FCM-Notification:" + id, 0, new NotificationCompat.Builder(app, CHANNEL)
                    .setSmallIcon(app.getApplicationInfo().icon)
                    .setContentTitle(notification.optString("title"))
                    .setContentText(notification.optString("body"))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }

    /** Counts the app's started screens: none started is the app in the background. */
    private class Screens implements Application.ActivityLifecycleCallbacks {
        private final Application owner;

        Screens(Application owner) {
            this.owner = owner;
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            count(1);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            count(-1);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle state) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        private void count(int change) {
            synchronized (FirebaseMessaging.this) {
                if (owner == app) startedScreens += change;
            }
        }
    }
}
