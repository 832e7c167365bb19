/*
 * Reacts to the system locale-changed broadcast by saving the language of the device's first
 * configured locale to the my_shared_pref file, together with a chosen_language_changed flag. Once
 * that flag is true, later broadcasts write nothing, so only the first locale change is recorded.
 * For example, a switch to fr-FR stores "fr", and a later switch to de-DE leaves "fr" in place.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocaleReceiver extends BroadcastReceiver {

    private static final String TAG = "LocaleReceiver";
    private static final String SHARED_PREF_NAME = "my_shared_pref";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other broadcast action, or a null intent or context, returns at once, so extra
        // actions in the receiver's filter change nothing.
        if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()) || context == null) {
            return;
        }

        Locale locale = null;
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            // getLocales().get(0) is the user's highest-priority locale, not the whole list.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }

        if (locale != null) {

            String languageCode = locale.getLanguage();

            if (languageCode == null || languageCode.isEmpty() || context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE) == null)
                return;

            // Check if language has already been changed
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            if (prefs != null && !prefs.getBoolean("chosen_language_changed", false)) {

                // The helper's result only decides whether to write; the value saved is
                // languageCode from the configuration, not deviceLanguage.
                String deviceLanguage = DeviceLanguageHelper.getDeviceLanguage(context);
                if (deviceLanguage != null && !deviceLanguage.isEmpty()) {
                    // Get the shared preferences object
                    SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,
                            Context.MODE_PRIVATE);
                    // Get the editor to modify the shared preferences
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("chosen_language", languageCode); // Save the locale's language code
                    editor.putBoolean("chosen_language_changed", true); // Set the flag to indicate language has been changed
                    editor.apply(); // Apply the changes
                }
            }
        }
    }
}
