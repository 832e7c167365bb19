/*
 * Turns the body text of incoming push notifications into shared app state and screen changes.
 * onMessageReceived passes the body to handleNotification, which takes the text after the last
 * colon as a name and branches on keywords in the body. Image and avatar results are downloaded by
 * DownloadImageTask, stored on CommonMethods.INSTANCE and then routed to Result, PremiumScreen or
 * NotifyDialogActivity. Video results open Result after a short main-thread delay, and any other
 * body is handed to the statically registered listeners. The branches share the isLoggedIn and
 * isPremium flags on CommonMethods.INSTANCE, Splash.successIds, and visit counters kept by the
 * count managers.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.notificationService;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.NotifyDialogActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarLeftCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarSucessCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManagerForBottomReward;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ShowPremiumScreenCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.BgRemoveImageNotificationListener;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.PackCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.DelayedVideoTask;
import unnamed.DispatchRunnable;
import unnamed.UiHelper;

/**
 * Runs in the app process, so it can start activities with FLAG_ACTIVITY_NEW_TASK and finish the
 * live Processing instance directly.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Keyword checks run in a fixed order, so a body that contains both "Aborted" and an output
     * keyword is handled as aborted. For "Output_Image_Name: abc.png", the split gives
     * ["Output_Image_Name", " abc.png"] and the name is "abc.png". A body with no colon yields the
     * whole trimmed body as the name.
     */
    private void handleNotification(String messageBody) {
        // Split the messageBody by colon and get the last part
        String[] parts = messageBody.split(":");
        String imageName = parts[parts.length - 1].trim(); // Get the last part and trim any extra spaces
        if (CommonMethods.INSTANCE != null) {
            // The parsed name is stored before branching, so even aborted or unmatched messages
            // overwrite selectedStyle.
            CommonMethods.INSTANCE.selectedStyle = imageName;
        }

        // contains is case-sensitive, so the keywords must match exactly.
        if (messageBody.contains("Aborted")) {
            handleAbortedNotification(imageName);
        } else if (messageBody.contains("Output_Image_Name")) {
            // Counters are bumped before the flag check and the download, so runImageDelayed later
            // sees a premium-screen count that already includes this result.
            passTheCommonDataWithIntent();
            // When not every image is allowed, isNetworkAvailable becomes true only if the
            // received name is in the list saved in Prefs. A missing list leaves the flag as it
            // was.
            if (RemoteValues.instance!=null&&!RemoteValues.instance.allowAllImages) {
                Prefs sharedPreferences = new Prefs(getApplicationContext());
                ArrayList<String> savedArrayList = sharedPreferences.getArrayList();
                if (savedArrayList != null) {
                    // Check if the label exists in the saved array list
                    boolean labelExists = savedArrayList.contains(imageName);
                    CommonMethods.INSTANCE.isNetworkAvailable = labelExists;
                }
            }
            handleImageNotification(imageName);
        } else if (messageBody.contains("Output_Video_Name")) {
            passTheCommonDataWithIntent();
            if (RemoteValues.instance!=null&&!RemoteValues.instance.allowAllImages) {
                Prefs sharedPreferences = new Prefs(getApplicationContext());
                ArrayList<String> savedArrayList = sharedPreferences.getArrayList();
                if (savedArrayList != null) {
                    // Check if the label exists in the saved array list
                    boolean labelExists = savedArrayList.contains(imageName);
                    CommonMethods.INSTANCE.isNetworkAvailable = labelExists;
                }
            }
            // Unlike the image and avatar branches, this branch needs no name and downloads
            // nothing.
            handleVideoNotification();
        } else if (messageBody.contains("Output_Avatar_Name")) {
            passTheCommonDataWithIntent();
            if (RemoteValues.instance!=null&&!RemoteValues.instance.allowAllImages) {
                Prefs sharedPreferences = new Prefs(getApplicationContext());
                ArrayList<String> savedArrayList = sharedPreferences.getArrayList();
                if (savedArrayList != null) {
                    // Check if the label exists in the saved array list
                    boolean labelExists = savedArrayList.contains(imageName);
                    CommonMethods.INSTANCE.isNetworkAvailable = labelExists;
                }
            }
            handleAvatarNotification(imageName);
        } else {
            // Any other message is the result of a background removal (its token) or of a face
            // pack, for the screen that waits on it.
            if (bgRemoveListener != null) {
                // Results are posted to the main looper so listeners can touch views, because
                // onMessageReceived is called off the main thread.
                new Handler(Looper.getMainLooper()).post(() -> bgRemoveListener.onBgRemoveResult(imageName));
            }
            if (packCallback != null) {
                // If both callbacks are registered, both receive the same name.
                new Handler(Looper.getMainLooper()).post(() -> packCallback.onPackDownloaded(imageName));
            }
        }
    }

    /**
     * Static fields, so the registration holds across service instances. Each setter call replaces
     * the previous listener of that type.
     */
    private static BgRemoveImageNotificationListener bgRemoveListener;
    private static PackCallback packCallback;

    /**
     * The two setters share one name and are chosen by argument type. Passing null to either
     * setter stops delivery for that type.
     */
    public static void setImageUrlListener(BgRemoveImageNotificationListener listener) {
        bgRemoveListener = listener;
    }

    public static void setImageUrlListener(PackCallback callback) {
        packCallback = callback;
    }

    private void handleAbortedNotification(String imageName) {
        // Receivers registered for the "aborted_notifications" action get the parsed name under
        // the "image_name" extra.
        Intent intent = new Intent("aborted_notifications");
        intent.putExtra("image_name", imageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (CommonMethods.INSTANCE != null) {
            // Clearing both flags means a later image result for the same job takes the
            // non-logged-in branch of handleImageNotificationResult.
            CommonMethods.INSTANCE.isLoggedIn = false;
            CommonMethods.INSTANCE.isPremium = false;
        }
    }

    private void handleImageNotification(String imageName) {
        if (RemoteValues.instance != null && RemoteValues.instance.imageUrlPrefix != null) {
            // The download URL is the configured prefix followed directly by the name, for example
            // a prefix ending in "/" plus "abc.png". Without a prefix, nothing is downloaded.
            String imageUrl = UiHelper.appendTwoStrings(new StringBuilder(), RemoteValues.instance.imageUrlPrefix, imageName);
            new DownloadImageTask(this, imageName).execute(imageUrl);
        }
    }

    private void handleVideoNotification() {
        Handler handler = new Handler(Looper.getMainLooper());
        int delayMillis = 100;
        // The 100 ms post moves the screen change onto the main thread.
        handler.postDelayed(new DelayedVideoTask(this, 7), delayMillis);
    }

    /**
     * Static entry point that runs the delayed video step on the given service instance.
     */
    public static void onVideoDelayElapsed(MyFirebaseMessagingService instance) {
        instance.runVideoDelayed();
    }

    /**
     * Nothing happens if the shared CommonMethods instance is gone by the time the delay ends.
     */
    private void runVideoDelayed() {
        if (CommonMethods.INSTANCE != null) {
            passNextActivity();
        }
    }

    /**
     * Same flow as handleImageNotification, but built from the avatar URL prefix.
     */
    private void handleAvatarNotification(String imageName) {
        if (RemoteValues.instance != null && RemoteValues.instance.avatarUrlPrefix != null) {
            String imageUrl = UiHelper.appendTwoStrings(new StringBuilder(), RemoteValues.instance.avatarUrlPrefix, imageName);
            new DownloadImageTask(this, imageName).execute(imageUrl);
        }
    }

    /**
     * Static entry point that runs runImageDelayed on the instance with the given remote settings.
     */
    public static void onImageDelayElapsed(MyFirebaseMessagingService instance, RemoteValues remoteValues) {
        instance.runImageDelayed(remoteValues);
    }

    /**
     * Downloads one bitmap off the main thread and hands it back to the service on the main
     * thread.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Held weakly so a pending download does not keep the service object alive. A collected
         * service makes onPostExecute do nothing.
         */
        public final WeakReference<MyFirebaseMessagingService> serviceRef;
        public final String imageName;
        /**
         * Checked both before decoding and after the download, so cancelling mid-download drops
         * the result.
         */
        public boolean cancelled = false;

        @Override
        public final void onCancelled() {
            super.onCancelled();
            this.cancelled = true;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            MyFirebaseMessagingService service = this.serviceRef.get();
            if (service != null && bitmap != null) {
                if (!this.cancelled) {
                    if (CommonMethods.INSTANCE != null) {
                        CommonMethods.INSTANCE.isAdsEnabled = true;
                    }

                    if (CommonMethods.INSTANCE != null) {
                        // The same full-size bitmap is stored as both preview and result, which
                        // imageLoaded2 later reads back.
                        CommonMethods.INSTANCE.previewBitmap = bitmap;
                        int desiredWidth = 360; // Change this to your desired width
                        int desiredHeight = 640; // Change this to your desired height
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
                        CommonMethods.INSTANCE.resultBitmap = bitmap;
                        // Called only when the shared instance exists, so
                        // handleImageNotificationResult can rely on it when reached from here.
                        service.handleImageNotificationResult(imageName, bitmap);
                    }
                }
            }

        }

        public DownloadImageTask(MyFirebaseMessagingService service, String imageName) {
            this.serviceRef = new WeakReference(service);
            this.imageName = imageName;
        }

        @Override
        public final Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Connecting and each read are bounded, at 10,000 ms.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK && !this.cancelled) {
                    // BitmapFactory returns null when the stream is not a decodable image, and
                    // that null flows on as a failed download.
                    bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                }
            } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection on success, on a non-200 status
                // and on an IOException.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return bitmap;
        }
    }


    /**
     * The two branches depend on flags that handleAbortedNotification clears.
     */
    private void handleImageNotificationResult(String imageName, Bitmap downloadedBitmap) {
        if (downloadedBitmap != null) {
            Splash splashInstance = Splash.splashInstance;

            // Both flags are cleared at once so a second result for the same job cannot take this
            // branch again.
            if (CommonMethods.INSTANCE != null && (CommonMethods.INSTANCE.isLoggedIn || CommonMethods.INSTANCE.isPremium)) {
                CommonMethods.INSTANCE.isLoggedIn = false;
                CommonMethods.INSTANCE.isPremium = false;

                if (splashInstance != null) {
                    List<String> successIds = splashInstance.successIds;
                    if (successIds != null) {
                        // Recording the name here makes the else branch skip the dialog if the
                        // same name arrives again later.
                        successIds.add(imageName);
                    }
                }

                // resultBitmap was just set to this same bitmap in onPostExecute.
                imageLoaded2(CommonMethods.INSTANCE.resultBitmap);
            } else if (CommonMethods.INSTANCE != null) {
                // The user is not logged in or is not premium, proceed with other logic
                if (splashInstance != null) {
                    List<String> successIds = splashInstance.successIds;
                    // The dialog opens only for a name not yet in successIds. If Splash or its
                    // list is null, nothing is shown.
                    if (successIds != null && !successIds.contains(imageName)) {
                        if (RemoteValues.instance != null && !RemoteValues.instance.allowAllImages) {
                            Prefs sharedPreferences = new Prefs(getApplicationContext());
                            ArrayList<String> savedArrayList = sharedPreferences.getArrayList();
                            if (savedArrayList != null) {
                                boolean labelExists = savedArrayList.contains(imageName);
                                CommonMethods.INSTANCE.isNetworkAvailable = labelExists;
                            }
                        }
                        Intent withoutProductsIntent = new Intent(getApplicationContext(), NotifyDialogActivity.class);
                        // A service has no activity task of its own, so starting an activity from
                        // it requires FLAG_ACTIVITY_NEW_TASK.
                        withoutProductsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(withoutProductsIntent);
                    }
                }
            }
        }
    }

    /**
     * Opens Result for video output with a slide animation, then finishes Processing so Back does
     * not return to it.
     */
    private void passNextActivity() {
        if (CommonMethods.INSTANCE != null) {
            CommonMethods.INSTANCE.isAdsEnabled = true;
        }

        Intent resultIntent = new Intent(MyFirebaseMessagingService.this, Result.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resultIntent, ActivityOptions.makeCustomAnimation(
                MyFirebaseMessagingService.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
        if (Processing.processingInstace != null) {
            Processing.processingInstace.finish();
        }
    }

    /**
     * Returns true only when an entry whose process name equals the package name reports
     * IMPORTANCE_FOREGROUND. A null manager or process list counts as background.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.processName.equals(getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean appInForeground = isAppInForeground();
        if (!appInForeground) {
            // Stopping here is the only place the foreground check is used.
            stopSelf(); // Stop the service if the app is not in the foreground
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle incoming message
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            String notificationBody = remoteMessage.getNotification().getBody();
            handleNotification(notificationBody);
        }
        remoteMessage.getData();
    }

    /**
     * Example with premiumInterval 3: a count of 6 gives 6 % 3 == 0 and opens PremiumScreen, while
     * 7 opens Result. An interval of zero or less starts no screen at all.
     */
    private void runImageDelayed(RemoteValues remoteValues) {
        int showPremiumScreenCount = ShowPremiumScreenCountManeger.getPremiumScreenCount(getApplicationContext());
        int premiumInterval = remoteValues.premiumInterval;

        if (premiumInterval != -1 && premiumInterval > 0) {
            // A count of 0 never opens PremiumScreen, even though 0 % n is 0.
            if (showPremiumScreenCount > 0 && showPremiumScreenCount % premiumInterval == 0) {
                Intent activity2 = new Intent(getApplicationContext(), PremiumScreen.class);
                activity2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity2.putExtra("from", "Myfirebase");
                activity2.putExtra("enablePremiumFlowAndChooseAction", "afterGettingResultPremium");
                startActivity(activity2, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                // Finish Processing activity
                if (Processing.processingInstace != null) {
                    Processing.processingInstace.finish();
                }
            } else {
                // Start the Result activity
                Intent result2 = new Intent(getApplicationContext(), Result.class);
                result2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(result2, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                // Finish Processing activity
                if (Processing.processingInstace != null) {
                    Processing.processingInstace.finish();
                }

                // Send a local broadcast to finish the Processing activity
                Intent finishProcessing = new Intent("com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishProcessing);
            }
        }
    }

    /**
     * In portrait mode Result opens at once. Otherwise the next step is posted after the remote
     * delay. A null bitmap, missing RemoteValues or a delay of zero or less leaves the flow here.
     */
    public void imageLoaded2(Bitmap downloadedBitmap) {
        if (downloadedBitmap != null) {
            if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.isPortraitMode) {
                Intent resultIntent = new Intent(MyFirebaseMessagingService.this, Result.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(resultIntent, ActivityOptions.makeCustomAnimation(
                        MyFirebaseMessagingService.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                if (Processing.processingInstace != null) {
                    Processing.processingInstace.finish();
                }

                // Send a broadcast to the Processing screen
                Intent closeIntent = new Intent("com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing");
                LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(closeIntent);

            } else {
                // Handle remote values and delay if needed
                RemoteValues remoteValues = RemoteValues.instance;
                if (remoteValues != null) {
                    int delaySeconds = remoteValues.imageDelaySeconds;
                    // Seconds are converted to milliseconds, so a delay of 5 posts the runnable
                    // after 5000 ms.
                    if (delaySeconds != -1 && delaySeconds > 0) {
                        // Delay by the configured delay in seconds
                        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(13, this, remoteValues), delaySeconds * 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Run once per image, video or avatar result, before its handler, so every counter reflects
     * the current result.
     */
    private void passTheCommonDataWithIntent() {
        CommonScreenAdCountManager.setVisitCount(this, CommonScreenAdCountManager.getVisitCount(this) + 1);

        // The avatar counters change only while the current fragment is "AIAvatarsFragment". For
        // example, a left count of 5 becomes 4 and the success count goes up by one.
        if (CommonMethods.INSTANCE.currentFragment != null && CommonMethods.INSTANCE.currentFragment.equals("AIAvatarsFragment")) {
            AIAvatarSucessCountManeger.setSuccessCount(this, AIAvatarSucessCountManeger.getSuccessCount(this) + 1);
            AIAvatarLeftCountManeger.setLeftCount(this, AIAvatarLeftCountManeger.getLeftCount(this) - 1); //for Ai Avatars Left Count
        }

        // This is the count that runImageDelayed tests against premiumInterval.
        ShowPremiumScreenCountManeger.setPremiumScreenCount(this, ShowPremiumScreenCountManeger.getPremiumScreenCount(this) + 1); //for PremiumScreen FullScreenVisitCount
        CommonScreenAdCountManagerForBottomReward.setRewardVisitCount(this, CommonScreenAdCountManagerForBottomReward.getRewardVisitCount(this) + 1);
    }

}
