/*
 * Resolves a string resource in a requested language. It copies the current configuration, sets
 * the new locale on the copy and reads the string from a context built on it. It returns "" when
 * the context or code is null or empty, or when the lookup throws.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    public static String getLocalizedString(Context context, String languageCode, int resId) {

        if (context == null || languageCode == null || languageCode.isEmpty()) {
            return "";
        }

        Configuration config = context.getResources().getConfiguration();

        if (config == null) {
            return "";
        }
        Locale locale = new Locale(languageCode);
        // Also replaces the JVM-wide default locale, so later locale-sensitive formatting anywhere
        // in the process uses it, not just this lookup.
        Locale.setDefault(locale);

        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);

        Context newContext = context.createConfigurationContext(newConfig);

        // An unknown resId throws Resources.NotFoundException, and the catch turns it into ""
        // instead of a crash.
        try {
            return newContext.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
