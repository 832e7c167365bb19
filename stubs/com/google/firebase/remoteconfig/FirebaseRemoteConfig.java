/*
 * Replacement for FirebaseRemoteConfig of com.google.firebase:firebase-config, which no registry serves
 * here. A small working stand-in written from the app's callers (customclasses/TempApiRequestTask,
 * com.quaneria.sellside.autoads.FirebaseRemoteAdConfigProvider and the loader of RemoteValues); it is not
 * Firebase's code and only has the members the app calls.
 *
 * Contract:
 * - Fetch: fetchAndActivate() makes an HTTP GET of the URL in the Java system property
 *   "remoteconfig.url" on a background thread. The answer is one JSON object whose members are the
 *   values by name, as strings (numbers and booleans as text; any other JSON value is taken as its text).
 *   The fetched values are activated at once and replace all active values; the task's result is true
 *   when they differ from the values active before. No property, an HTTP status other than 2xx or a body
 *   that is not a JSON object fail the task, and the active values and defaults stay as they were.
 *   Every call fetches: the minimum fetch interval of the settings is kept but not applied.
 * - Defaults: setDefaultsAsync(Map) and setDefaultsAsync(int xml resource id) replace all defaults; both
 *   complete before they return. The XML is Firebase's defaults format:
 *   <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
 *   It is read with getResources().getXml(id) of the application Context of the default FirebaseApp when
 *   one is initialised, else of the running Application (android.app.ActivityThread.currentApplication(),
 *   read by reflection; the real library takes it from FirebaseApp). With neither, the task fails with
 *   IllegalStateException.
 * - Getters: the active (fetched) value, else the default, else ""/false/0/0.0 as Firebase's static
 *   defaults. A value that does not parse as the type asked for is passed over like a missing one.
 *   Booleans: 1/true/t/yes/y/on are true, 0/false/f/no/n/off are false (any case).
 * - One instance per process (getInstance()); its values live as long as the class.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    /** Name of the Java system property that holds the address the values are fetched from. */
    public static final String URL_PROPERTY = "remoteconfig.url";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final List<String> TRUE_WORDS = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static final List<String> FALSE_WORDS = Arrays.asList("0", "false", "f", "no", "n", "off");
    private static final Executor FETCH_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remoteconfig-fetch");
        thread.setDaemon(true);
        return thread;
    });


    private volatile Map<String, String> activeValues = Collections.emptyMap();
    private volatile Map<String, String> defaultValues = Collections.emptyMap();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaultValues = values;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = context();
        if (context == null) {
            return Tasks.forException(new IllegalStateException(
                    "no Context: FirebaseApp is not initialised and no Application is running"));
        }
        try {
            defaultValues = readDefaults(context, resourceId);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(FETCH_EXECUTOR, () -> {
            Map<String, String> fetched = fetchValues();
            boolean changed = !fetched.equals(activeValues);
            activeValues = fetched;
            return changed;
        });
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        if (value != null) return value;
        value = defaultValues.get(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        for (String value : new String[]{activeValues.get(key), defaultValues.get(key)}) {
            if (value == null) continue;
            String word = value.toLowerCase();
            if (TRUE_WORDS.contains(word)) return true;
            if (FALSE_WORDS.contains(word)) return false;
        }
        return false;
    }

    public long getLong(String key) {
        for (String value : new String[]{activeValues.get(key), defaultValues.get(key)}) {
            if (value == null) continue;
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
                // not a number: the next source is asked
            }
        }
        return 0L;
    }

    public double getDouble(String key) {
        for (String value : new String[]{activeValues.get(key), defaultValues.get(key)}) {
            if (value == null) continue;
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
                // not a number: the next source is asked
            }
        }
        return 0.0;
    }

    private static Context context() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noDefaultApp) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }

    private static Map<String, String> readDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> values = new HashMap<>();
        XmlResourceParser xml = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = xml.getText();
                    else if ("value".equals(tag)) value = xml.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) {
                        values.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } finally {
            xml.close();
        }
        return values;
    }

    private static Map<String, String> fetchValues() throws Exception {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null) throw new IOException("system property " + URL_PROPERTY + " is not set");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new IOException("HTTP " + status + " from " + address);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
