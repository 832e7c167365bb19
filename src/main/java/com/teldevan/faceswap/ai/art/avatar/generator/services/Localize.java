package com.teldevan.faceswap.ai.art.avatar.generator.services;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Sets the app language on a running screen and stores it under the key that
 * LocaleHelper.updateLocale reads back for the next screens.
 */
public class Localize {

    public static void setLocale(Activity activity, String language) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Locale.Helper.Selected.Language", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
