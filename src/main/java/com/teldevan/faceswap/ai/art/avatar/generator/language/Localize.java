package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.LanguageSelection;

import java.util.Locale;

/**
 * Sets the app language on a running screen. The language is also stored where LocaleHelper reads
 * it, so a recreated or later screen keeps it.
 */
public class Localize {

    public static void setLocale(Activity activity, String language) {
        LanguageSelection.saveLanguage(activity, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getLanguage(Context context) {
        return LanguageSelection.getLanguage(context);
    }
}
