package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.Context;
import android.content.res.Configuration;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.LanguageSelection;

import java.util.Locale;

/**
 * The newer screens' locale wrapper: like services.LocaleHelper.updateLocale, but the language is
 * the one LanguageSelection stores (my_shared_pref / chosen_language, "en" until one is chosen).
 */
public class LocaleHelper {

    public static Context applyLocale(Context context) {
        Locale locale = new Locale(LanguageSelection.getLanguage(context));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context wrapContext(Context context) {
        return applyLocale(context);
    }
}
