/*
 * Holds one process-wide set of failed request strings tied to a current key; switching to a
 * different key empties the set.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;

import java.util.HashSet;

public class FailedRequestCache {
    public static FailedRequestCache instance;
    public final HashSet<String> failedRequests = new HashSet<>();
    public String currentKey = null;

    public static synchronized FailedRequestCache getInstance(Context context) {
        if (instance == null) {
            context.getApplicationContext();
            instance = new FailedRequestCache();
        }
        return instance;
    }

    /**
     * The same key changes nothing; a different key, or a null current key as on the first call,
     * clears the failures first.
     */
    public final synchronized void setCurrentKey(String key) {
        if (currentKey == null || !currentKey.equals(key)) {
            failedRequests.clear();
            currentKey = key;
        }
    }

}
