package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.Context;
import android.content.res.Resources;

/**
 * The language of the device itself (the system's first locale), whatever the app shows.
 */
public class DeviceLanguageHelper {

    public static String getDeviceLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
