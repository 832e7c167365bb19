/*
 * Builds a Context whose resources resolve in a language read from the default shared preferences.
 * The stored language falls back to the language of the current default locale. The chosen
 * language also becomes the JVM default locale.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper
{
    /**
     * Reads the saved language code, or the current default language when none is saved, and
     * writes it back. It returns a new Context that carries that locale and leaves the passed
     * context unchanged.
     */
    public static Context updateLocale(Context context)
    {
        Locale locale = Locale.getDefault();
        String defaultLanguage = locale.getLanguage();

        SharedPreferences preferences;

            String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("Locale.Helper.Selected.Language", defaultLanguage);
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = preferences.edit();
            // Writing the value back stores the fallback on the first run, so later calls read the
            // same code even after the default locale changes; apply() saves it asynchronously.
            edit.putString("Locale.Helper.Selected.Language", selectedLanguage);
            edit.apply();
            // Only the language is kept, so a device default of en_US ends up as plain "en" with
            // no country.
            Locale newLocale = new Locale(selectedLanguage);
            Locale.setDefault(newLocale);
            // Works on a copy so the configuration of the context's own resources is not modified.
            Configuration configuration =
                                new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(newLocale);
            return context.createConfigurationContext(configuration);
        }
}
