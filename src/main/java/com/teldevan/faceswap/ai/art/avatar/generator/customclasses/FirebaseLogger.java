/*
 * Sends Firebase Analytics events for named app events and for ad revenue; every method returns
 * early while the static enabled flag is false or the context is null. Revenue is kept in
 * "ad_revenue_prefs" as raw double bits, since SharedPreferences has no double type.
 * logContinuousRevenue batches small amounts until they reach 0.01, and logAdRevenueMilestones
 * keeps a daily total and fires each tier event at most once a day. The revenue methods cache a
 * FirebaseAnalytics instance in the static analytics field on first use.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseLogger {

    /**
     * Off by default; volatile so that a change made on one thread is seen by the others.
     */
    public static volatile boolean enabled = false;


    public static FirebaseAnalytics analytics;

    public static void logEvent(Context context, String eventName, Bundle params) {
        if (!enabled || context == null || eventName == null || eventName.trim().isEmpty()) {
            return;
        }
        if (params == null) params = new Bundle();
        SessionManager.getSession(context);
        // Keeps only letters, digits and underscores, then cuts to 40 characters, so "face
        // swap-done!" becomes "faceswapdone"; a name made only of stripped characters, such as
        // "--", is sent as an empty string.
        String cleanEventName = eventName.replaceAll("[^A-Za-z0-9_]", "");
        if (cleanEventName.length() > 40) {
            cleanEventName = cleanEventName.substring(0, 40);
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(cleanEventName, params);
        }
    }

    public static void logContinuousRevenue(Context context, double adRevenue) {
        if (context == null || !enabled) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }

        SharedPreferences prefs = context.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE);
        // Adds to the carried-over remainder: 0.004 stored plus 0.003 gives 0.007, which is saved
        // and not sent; a later 0.005 makes 0.012, which is sent and resets the stored value to 0.
        double combinedRevenue = Double.longBitsToDouble(prefs.getLong("continuous_revenue", Double.doubleToRawLongBits(0.0))) + adRevenue;

        if (combinedRevenue >= 0.01) {
            Bundle eventParams = new Bundle();
            eventParams.putDouble("value", combinedRevenue);
            eventParams.putString("currency", "USD");
            analytics.logEvent("Total_Ads_Revenue_001", eventParams);
            combinedRevenue = 0.0;
        }

        prefs.edit().putLong("continuous_revenue", Double.doubleToRawLongBits(combinedRevenue)).apply();
    }

    public static void logAdImpressionRevenue(Context context, String adFormat, double value) {
        if (context == null || !enabled) return;

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        bundle.putString("ad_format", adFormat);
        analytics.logEvent("Ad_Impression_Revenue", bundle);
    }

    public static void logAdRevenueMilestones(Context context, double revenue) {
        if (context == null || !enabled) return;

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }

        SharedPreferences prefs = context.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE);
        // The US locale keeps the yyyyMMdd key in ASCII digits, so a change of day is found by
        // plain string comparison.
        String todayStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        double dailyTotal;

        // On a new date the total and all three fired flags reset; apply updates the in-memory
        // prefs at once, so the flag reads below already see false.
        if (todayStr.equals(prefs.getString("daily_date", ""))) {
            dailyTotal = Double.longBitsToDouble(prefs.getLong("daily_revenue", Double.doubleToRawLongBits(0.0)));
        } else {
            dailyTotal = 0.0;
            prefs.edit()
                    .putLong("daily_revenue", Double.doubleToRawLongBits(0.0))
                    .putString("daily_date", todayStr)
                    .putBoolean("fired_top30", false)
                    .putBoolean("fired_top20", false)
                    .putBoolean("fired_top10", false)
                    .apply();
        }

        double oldTotal = dailyTotal;
        dailyTotal += revenue;
        prefs.edit().putLong("daily_revenue", Double.doubleToRawLongBits(dailyTotal)).apply();

        double top30Threshold = RemoteValues.getRemoteValues().getTop30Threshold();
        double top20Threshold = RemoteValues.getRemoteValues().getTop20Threshold();
        double top10Threshold = RemoteValues.getRemoteValues().getTop10Threshold();

        boolean firedTop30 = prefs.getBoolean("fired_top30", false);
        boolean firedTop20 = prefs.getBoolean("fired_top20", false);
        boolean firedTop10 = prefs.getBoolean("fired_top10", false);

        // Each tier fires only if this call crosses its threshold and the tier has not fired
        // today. With a 0.5 threshold, 0.45 plus 0.1 fires, but a later 0.55 plus 0.1 does not.
        // Tiers are checked separately, so one large amount can fire several.
        if (!firedTop30 && oldTotal < top30Threshold && dailyTotal >= top30Threshold) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", dailyTotal);
            bundle.putString("currency", "USD");
            analytics.logEvent("AdLTV_OneDay_Top30Percent", bundle);
            prefs.edit().putBoolean("fired_top30", true).apply();
        }

        if (!firedTop20 && oldTotal < top20Threshold && dailyTotal >= top20Threshold) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", dailyTotal);
            bundle.putString("currency", "USD");
            analytics.logEvent("AdLTV_OneDay_Top20Percent", bundle);
            prefs.edit().putBoolean("fired_top20", true).apply();
        }

        if (!firedTop10 && oldTotal < top10Threshold && dailyTotal >= top10Threshold) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", dailyTotal);
            bundle.putString("currency", "USD");
            analytics.logEvent("AdLTV_OneDay_Top10Percent", bundle);
            prefs.edit().putBoolean("fired_top10", true).apply();
        }
    }

}
