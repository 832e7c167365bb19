/*
 * Keeps one process-wide holder of a private preferences file and writes a single runtime
 * pack-purchase boolean into it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

public class PackRuntimePurchaseHandler {
    public SharedPreferences prefs;
    public static PackRuntimePurchaseHandler instance;
    public Context appContext;

    /**
     * Built lazily from the application context, so no activity is kept alive. A null context
     * before first creation returns null, and later calls ignore the context.
     */
    public static synchronized PackRuntimePurchaseHandler getInstance(Context context) {
        if (instance == null && context != null) {
            Context appContext = context.getApplicationContext();
            instance = new PackRuntimePurchaseHandler();
            instance.appContext = appContext;
            instance.prefs = appContext.getSharedPreferences("pack_purchase_runtime_manegement", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * apply saves asynchronously, and any exception is only logged.
     */
    public void setPackRuntimePurchased(Context context, boolean isPurchased) {
        try {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("is_pack_purchase_runtime_manegement", isPurchased);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
