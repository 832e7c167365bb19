/*
 * Posts a reminder notification that shows a randomly picked localized text with its matching
 * image, and opens Splash when tapped. A boolean in a private preferences file gates it. When the
 * flag is true, the notification is built and shown. When it is false, nothing is posted and the
 * flag is set back to true, so the next broadcast posts again. The pick is an index into two
 * parallel arrays, and it also sets the static NOTIFICATION_NAME. Custom collapsed and expanded
 * layouts carry the text; the expanded layout and the large icon show the image.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.notificationService;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AboutAppReminderBroadcast extends BroadcastReceiver {
    public static int NOTIFICATION_ID = 0;
    public static String NOTIFICATION_NAME = "";
    /**
     * Both are seeded from the clock at class load, truncated to int. num is the notification id,
     * so within one process each post replaces the previous one.
     */
    public static int number = ((int) System.currentTimeMillis());
    public static int num = ((int) System.currentTimeMillis());
    public static String FROMNOTIFICATION = "NOTIFICATON";
    private Context mContex;
    private int loopIndex;
    private String shuffle;
    private Context localizedContext;
    private SharedPreferences sharedPreferences;
    public int randomImages;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("Nature_Notifications_Cal_check", Context.MODE_PRIVATE);// 0 - for private mode
        // The default of true means the notification is shown when no value has been stored yet.
        boolean check = pref.getBoolean("STARTSERVICE" /*key*/, true);
        if (check == true) {

            // Localized context for the notification texts
            Context localizedContext = LocaleHelper.updateLocale(context);
            // Positions pair with notificationImages: text i shows image i. The switch below handles
            // indices 0 to 7, so both arrays hold eight entries.
            String[] notificationTexts = {localizedContext.getString(R.string.notification_1), localizedContext.getString(R.string.notification_2),
                    localizedContext.getString(R.string.notification_3),
                    localizedContext.getString(R.string.notification_4),
                    localizedContext.getString(R.string.notification_5),
                    "Video", "Avatar", "Portrait"};
            Integer[] notificationImages = {
                    R.drawable.notification_image_1, R.drawable.notification_image_2,
                    R.drawable.notification_image_3, R.drawable.notification_image_4,
                    R.drawable.notification_image_5, R.drawable.notification_image_6,
                    R.drawable.notification_image_7, R.drawable.notification_image_8,

            };


            System.out.println(Arrays.toString(notificationTexts));
            List<Object> textList = Arrays.asList(notificationTexts);
            List<Object> imageList = Arrays.asList(notificationImages);
            int listAnimalsNamesSize = textList.size();
            int listAnimalsImagesSize = imageList.size();
            System.out.println("Shuffled array...");
            // Each pass draws a new index and overwrites shuffle, randomImages and
            // NOTIFICATION_NAME, so only the last of the eight passes decides what is posted.
            for (loopIndex = 0; loopIndex < 8; loopIndex++) {
                String aryCodeShuffle;
                Integer aryImagesShuffle;

                int arrayShuffleInt = 0;
                int arrayShuffleIntImages = 0;


                // nextInt(8) yields 0 to 7, one value per case below.
                arrayShuffleInt = new Random().nextInt(listAnimalsNamesSize);
                arrayShuffleIntImages = new Random().nextInt(listAnimalsImagesSize);


                // Indices 5, 6 and 7 all map to the same name.
                switch (arrayShuffleInt) {
                    case 0:
                        NOTIFICATION_NAME = "NOTIFY_ILLUST";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        break;
                    case 1:
                        NOTIFICATION_NAME = "NOTIFY_3DCART";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        break;
                    case 2:
                        NOTIFICATION_NAME = "NOTIFY_COMIC";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        break;
                    case 3:
                        NOTIFICATION_NAME = "NOTIFY_ARCANE";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        break;
                    case 4:
                        NOTIFICATION_NAME = "NOTIFY_PIXER";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        break;
                    case 5:
                        NOTIFICATION_NAME = "NOTIFY_CARICATURE";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        System.out.println("rd");
                        break;
                    case 6:
                        NOTIFICATION_NAME = "NOTIFY_CARICATURE";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        System.out.println("dr");
                        break;
                    case 7:
                        NOTIFICATION_NAME = "NOTIFY_CARICATURE";
                        System.out.println(imageList);
                        System.out.println(NOTIFICATION_NAME);
                        System.out.println("rr");
                        break;

                }
                // The image follows the chosen text
                arrayShuffleIntImages = arrayShuffleInt;

                // The casts match the element types of the two source arrays.
                aryCodeShuffle = (String) textList.get(arrayShuffleInt);
                System.out.println(aryCodeShuffle);

                aryImagesShuffle = (Integer) imageList.get(arrayShuffleIntImages);

                shuffle = aryCodeShuffle;
                randomImages = aryImagesShuffle;
            }

            Intent splashIntent = new Intent(context, Splash.class);
            splashIntent.putExtra("Notification", "NotificationDetails");
            // Request code 0 with FLAG_UPDATE_CURRENT means every post shares one PendingIntent
            // whose extras are replaced; FLAG_IMMUTABLE stops other apps from filling in the
            // intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, splashIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_collapse);
            // The chosen text goes into both layouts under the same view id.
            collapsedView.setTextViewText(R.id.disscription, shuffle);
            collapsedView.setTextViewText(R.id.click_to_open, localizedContext.getString(R.string.click_to_open));

            RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                    R.layout.full_notification);
            expandedView.setTextViewText(R.id.disscription, shuffle);


            expandedView.setTextViewText(R.id.click_to_open, localizedContext.getString(R.string.click_to_open));
            expandedView.setImageViewResource(R.id.notify_image, randomImages);

            // Build notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "My Notification");

            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCustomContentView(collapsedView);
            builder.setCustomBigContentView(expandedView);
            builder.setCustomBigContentView(expandedView);
            builder.setCustomContentView(collapsedView);
            builder.setSmallIcon(R.drawable.notif_icon);
            // The large icon decodes the same drawable that the expanded layout shows.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), randomImages));
            builder.setAutoCancel(true);
            builder.setContentIntent(resultPendingIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(num, builder.build());
            try {
                // Blocks the receiving thread for one second after posting; an interrupt is only
                // logged.
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        } else {
            // Setting the flag back to true means a false value suppresses just one broadcast.
            pref = context.getSharedPreferences("Nature_Notifications_Cal_check", Context.MODE_PRIVATE); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("STARTSERVICE", true); // Storing boolean - true/false
            editor.apply(); // commit changes
        }
    }
}
