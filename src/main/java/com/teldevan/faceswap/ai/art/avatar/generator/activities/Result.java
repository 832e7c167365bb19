/*
 * Shows the finished face swap, avatar or portrait image (or downloads and plays a swapped video)
 * and lets the user save, share, remove the watermark or get an HD copy. Results come in through
 * the shared CommonMethods.instance and RemoteValues.instance singletons, which onCreate reads to
 * set prices, aspect ratio and which views show. Watching a rewarded ad, or having none loaded,
 * sets rewardAdDisplayed and hdImages; together with userClickedOnWatermark these decide which
 * bitmap savePhoto writes. Saving runs through saveAndGoimag: the card view is captured on the UI
 * thread, written to a public folder in the background, and then the Save or MainActivity screen
 * opens. The coin balance is changed through a GET request in UpdateData and is only written to
 * Prefs when the reply holds a "message" key.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.DownloadTask;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.myTouch.MultiTouchListener2;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

public class Result extends AppCompatActivity {


    /**
     * Set by savePhoto to the path it just returned, which is "" when the write threw before the
     * path was built.
     */
    public static String LASTSAVEIMAGE;
    private final boolean savedImage = false;
    private final boolean savedHd = false;
    private final int shade = R.color.shade;
    /**
     * One bundle is reused for the save, HD and watermark click events: "Activity" is put once in
     * onCreate and each click overwrites "content_type" before logging.
     */
    private final Bundle resultAnlyticsBundle = new Bundle();
    public FirebaseAnalytics mFirebaseAnaytics;
    /**
     * Stays null until a save or share writes a file; shareImageAnyWhere uses null to mean nothing
     * has been saved yet, and saveAndGoimag.onPostExecute reads it after doInBackground fills it.
     */
    public String savePath;
    /**
     * Copied from commonMethods.isPortraitMode in onCreate; when true the watermark and HD actions
     * apply directly, with no ad dialog.
     */
    public boolean iapUser;
    /**
     * Set to 1 when the watch-ad button of either dialog is tapped; shareImageAnyWhere branches on
     * it.
     */
    public int fileValue;
    /**
     * Points to the instance most recently created; onCreate sets it.
     */
    public static Result result;
    public TextView total_coins;
    public Dialog updateCoins;
    /**
     * Once true, the save button goes straight to saveAndGoimag, and turning the watermark switch
     * off no longer opens the ad dialog.
     */
    public boolean rewardAdDisplayed;
    /**
     * When true and userClickedOnWatermark is false, savePhoto writes hdUserImage instead of the
     * captured card view.
     */
    public boolean hdImages;
    private Prefs prefs;
    private Uri imgUri = null;
    /**
     * -1 means the music volume was never changed here; the video branch of onCreate saves the old
     * level, and onDestroy restores it.
     */
    private int savedMusicVolume = -1;
    /**
     * Copy of the card view's drawing cache. It is taken on the UI thread in
     * saveAndGoimag.onPreExecute or shareImageAnyWhere, then read by savePhoto, which may run on a
     * background thread.
     */
    private Bitmap cardViewBitmap;

    private String premiumVideoCatName, premiumImageCatName;

    public TextView congratulations_earn_coins;

    private MultiTouchListener2 multiTouchListener2view;
    private ImageView outputImage, watermark_close, back, dummy_outputImage, mute, unmute;
    /**
     * Taken from commonMethods.previewBitmap and left null when that is null; used by savePhoto on
     * the HD path.
     */
    private Bitmap hdUserImage;
    private TextView saveText, watermarkText, replaceText, shareText, hdText;
    private LinearLayout replaceImage, saveNormal, share, watermarkClose, watermarkLayNew;

    private VideoView videoOutputImage;
    private ConstraintLayout resultImage;
    private CardView save, saveHd, cardView;

    private Switch watermarkSwitch;
    private boolean saveInterstitial;
    /**
     * The three prices start at 50, 20 and 30 in onCreate and take the remote value unless coins
     * are disabled or the remote value is -1; UpdateCoinss deducts one of them.
     */
    private int aiAvatarProCoins;
    private int imageProCoins;
    private int videoProCoins;

    /**
     * Coins added per swap in the offline branch of UpdateCoinss; defaults to 10 unless a remote
     * value other than -1 replaces it.
     */
    private int freeFaceSwapRewardCount;
    /**
     * New balance worked out by UpdateCoinss; it reaches Prefs only after the server replies with
     * a "message" key.
     */
    private int finalCoins;
    private Dialog saving_image, congratulationDialog, watchRewaradDialog, dialog, watchHDadDialog;
    /**
     * Built as coinsUpdateUrl + balance + "/" + android_id, e.g. a balance of 25 gives base +
     * "25/" + id; UpdateData requests it.
     */
    private String API_URL_UPDATE;

    private InterstitialAd resultInterstitialAd;
    public RelativeLayout total_coins_linear;
    private String android_id;
    private String imagePath;
    /**
     * True when the ad was asked for from the watermark dialog, false from the HD dialog; when
     * true, savePhoto keeps using the card view capture even if hdImages is set.
     */
    private boolean userClickedOnWatermark;
    private String premiumCatName;
    /**
     * Loaded in onCreate and reapplied to the switch whenever a reward is granted or the switch is
     * toggled.
     */
    private Drawable switchThumbChecked, switchTrackChecked, switchTrackDefault;

    /**
     * Inserts a MediaStore row that points at an already written file path; savePhoto calls it
     * only below API Q, where the DATA column is still honoured.
     */
    private void addImageGallery(String filepath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filepath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * HD flow: does nothing while finishing. Choosing to watch sets userClickedOnWatermark to
     * false, so a granted reward makes savePhoto write hdUserImage.
     */
    private void showWatchAdForHdDialog() {
        if (!isFinishing()) {
            watchHDadDialog = new Dialog(this);
            watchHDadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchHDadDialog.setContentView(R.layout.dialog_watch_ad_to_download_hd);
            watchHDadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, watchHDadDialog.getWindow());
            watchHDadDialog.getWindow().setGravity(Gravity.CENTER);
            watchHDadDialog.setCancelable(true);
            watchHDadDialog.show();

            ImageView cancelButton = watchHDadDialog.findViewById(R.id.cancel_dialog);
            LinearLayout layout = watchHDadDialog.findViewById(R.id.watchAdandremove);
            // Cancelling only closes the dialog; no flags change, so the HD button stays
            // available.
            cancelButton.setOnClickListener(view -> {
                cancelButton.setSelected(true);
                if (watchHDadDialog != null && watchHDadDialog.isShowing()) {
                    watchHDadDialog.dismiss();
                }
            });

            // The flags are set before watchAdToRemoveWatermark because that call may grant the
            // reward at once when no ad is loaded.
            layout.setOnClickListener(view -> {
                userClickedOnWatermark = false;
                layout.setSelected(true);
                fileValue = 1;
                watchAdToRemoveWatermark();
                if (watchHDadDialog != null && watchHDadDialog.isShowing()) {
                    watchHDadDialog.dismiss();
                }
            });
        }
    }


    /**
     * Watermark flow, opened when the switch is turned off or the close badge is tapped without a
     * reward. Backing out re-checks the switch, so the watermark stays on.
     */
    private void showWatchAdToRemoveWatermarkDialog() {
        if (!isFinishing()) {
            watchRewaradDialog = new Dialog(this);
            watchRewaradDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchRewaradDialog.setContentView(R.layout.ask_to_watch_ad_watermark);
            Window dialogWindow = watchRewaradDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setWindowAnimations(R.style.RatingDialogAnimation);
            }
            watchRewaradDialog.getWindow().setGravity(Gravity.CENTER);
            watchRewaradDialog.setCancelable(true);
            watchRewaradDialog.show();


            LinearLayout layout = watchRewaradDialog.findViewById(R.id.watchAdandremove);
            ImageView cancelButton = watchRewaradDialog.findViewById(R.id.cancel_dialog);
            ImageView ad_loading = watchRewaradDialog.findViewById(R.id.processing);
            Glide.with(this).asGif().load(R.drawable.remove_watermark_gif).into(ad_loading);


            cancelButton.setOnClickListener(view -> {

                // Re-checking runs the switch listener with true (unless iapUser), which shows
                // watermarkClose again.
                watermarkSwitch.setChecked(true);
                if (watchRewaradDialog != null && watchRewaradDialog.isShowing())
                    watchRewaradDialog.dismiss();

            });

            layout.setOnClickListener(view -> {
                // Marks the request as watermark-only, so savePhoto keeps writing the captured
                // card view rather than the HD bitmap.
                userClickedOnWatermark = true;
                fileValue = 1;
                watchAdToRemoveWatermark();
                if (watchRewaradDialog != null && watchRewaradDialog.isShowing())
                    watchRewaradDialog.dismiss();

            });

            // Back or tap-outside is handled like the cancel button, so the switch never stays off
            // without a reward.
            watchRewaradDialog.setOnCancelListener(dialog -> {
                watermarkSwitch.setChecked(true);
                if (watchRewaradDialog != null && watchRewaradDialog.isShowing())
                    watchRewaradDialog.dismiss();

            });

        }
    }

    /**
     * Downloads the swapped video into the app-specific "MyVideos" folder. If either singleton or
     * its needed field is null, it returns without any message; the toast shows only when that
     * folder is unavailable.
     */
    private void downloadVideo() {
        File downloadedVideoFile = getExternalFilesDir("MyVideos");
        if (downloadedVideoFile != null) {
            CommonMethods commonMethods = CommonMethods.instance;
            if (commonMethods != null && commonMethods.selectedStyle != null) {
                RemoteValues remoteValues = RemoteValues.instance;
                if (remoteValues != null && remoteValues.videoBaseUrl != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logCartoonEditLogEvents("video_faceswap_successfull");
                            // The URL is the remote videoBaseUrl followed directly by the selected
                            // style. DownloadTask is given the video view and the save button
                            // along with the folder path.
                            new DownloadTask(Result.this,
                                    videoOutputImage,
                                    downloadedVideoFile.getAbsolutePath(),
                                    save)
                                    .execute(RemoteValues.instance.videoBaseUrl + CommonMethods.instance.selectedStyle,
                                            downloadedVideoFile.getAbsolutePath());
                        }
                    });
                }
            }
        } else {
            Toast.makeText(this, "Failed to access storage", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Confirmation sheet shown on back. A native ad loads only when not in portrait mode and the
     * remote showHomeNativeAd flag is on; if CommonMethods.instance is null, the ad slot is left
     * as laid out.
     */
    private void homeDialog() {
        if (isFinishing()) {
            return;
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, dialog.getWindow());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

        CardView yesButton = dialog.findViewById(R.id.yesBtn);
        CardView noButton = dialog.findViewById(R.id.noBtn);
        FrameLayout nativeAdLayout = dialog.findViewById(R.id.native_ad_confirmation);

        ImageView nativeAdGif = dialog.findViewById(R.id.nativeAdGif);
        Glide.with(this).asGif().load(R.drawable.loading_ad).into(nativeAdGif);
        CommonMethods commonMethods = CommonMethods.instance;
        if (commonMethods != null) {
            if (!commonMethods.isPortraitMode) {
                RemoteValues remoteValues = RemoteValues.instance;
                if (remoteValues != null && remoteValues.showHomeNativeAd) {
                    commonMethods.loadNativeAdHome(this, nativeAdLayout);

                } else {
                    nativeAdLayout.setVisibility(View.GONE);
                }
            } else {
                nativeAdLayout.setVisibility(View.GONE);
            }
        }


        if (yesButton != null) {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (yesButton != null) {
                        yesButton.setSelected(true);
                    }
                    // When the screen was reached from "Splash", there is no home screen
                    // underneath, so one is started before finishing; otherwise finishing returns
                    // to the caller.
                    String type = getIntent().getStringExtra("resultFrom");
                    if (type != null && type.equals("Splash")) {
                        Intent intent = new Intent(Result.this, HomeNewActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    } else {
                        finish();
                    }
                }
            });
        }

        if (noButton != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noButton != null) {
                        noButton.setSelected(true);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

        dialog.show();

    }


    /**
     * Portrait-mode HD: sets hdImages without an ad and hides the watermark and HD controls, so
     * the next save writes hdUserImage.
     */
    private void iapUserHdImage() {
        hdImages = true;
        watermarkClose.setVisibility(View.GONE);
        saveHd.setVisibility(View.GONE);
        watermarkLayNew.setVisibility(View.GONE);
    }

    /**
     * Only has an effect once rewardAdDisplayed is true, because saveWithoutWatermark checks that
     * flag.
     */
    private void iapUserWatermark() {
        saveWithoutWatermark();
    }


    /**
     * Logs an event with an empty bundle and does nothing while mFirebaseAnaytics is still null.
     */
    private void logCartoonEditLogEvents(String eventName) {
        if (mFirebaseAnaytics != null) {
            Bundle bundle = new Bundle();
            mFirebaseAnaytics.logEvent(eventName, bundle);
        }
    }

    /**
     * On API R and above, the target is the public Pictures directory plus "/AiAvatars"; below
     * that, it is the external storage root plus "/AiAvatars". The directory is not created here;
     * savePhoto does that.
     */
    public static String pathToSaveAiAvatrsImage() {

        String imagePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File storageDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES);

            imagePath = storageDir.getAbsolutePath();
        } else {
            imagePath = android.os.Environment.getExternalStorageDirectory().toString();
        }

        File file = new File(UiHelper.concatTwoStrings(imagePath, "/AiAvatars"));
        return file.getPath();
    }

    /**
     * Same rule as pathToSaveAiAvatrsImage with "/Faceswap", used for every save that is not an
     * avatar request.
     */
    public static String pathtoSave() {

        String imagePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File storageDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES);

            imagePath = storageDir.getAbsolutePath();
        } else {
            imagePath = android.os.Environment.getExternalStorageDirectory().toString();
        }

        File file = new File(UiHelper.concatTwoStrings(imagePath, "/Faceswap"));
        return file.getPath();
    }

    /**
     * Only asks the media scanner to index the file; nothing is copied.
     */
    public static void saveImageToGallery(Context context, File file) {
        scanMediaFile(context, file);
    }

    /**
     * Same choice as the two image paths, but based on the public Movies directory with
     * "/FaceswapMagic".
     */
    public static String savePath() {

        String imagePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File storageDir = android.os.Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES);

            imagePath = storageDir.getAbsolutePath();
        } else {
            imagePath = android.os.Environment.getExternalStorageDirectory().toString();
        }

        File file = new File(UiHelper.concatTwoStrings(imagePath, "/FaceswapMagic"));
        return file.getPath();
    }

    /**
     * Hides the watermark badge only once a reward has been granted; before that, calling it has
     * no effect.
     */
    private void saveWithoutWatermark() {
        if (rewardAdDisplayed) {
            watermarkClose.setVisibility(View.GONE);
        }
    }

    /**
     * The scan result is ignored; the completion callback is empty.
     */
    private static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
        });
    }

    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);

        // draw a transparent status bar over the window background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The flag above is what lets setStatusBarColor take effect; with a transparent bar, the
        // gradient set as window background shows behind it.
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

        // set background drawable
        window.setBackgroundDrawable(backgroundDrawable);
    }


    /**
     * Video-coins sheet. It returns early when premiumVideoCatName is null, which happens whenever
     * remote config gives no name, since there is no default. Unlock acts only when coins equals
     * videoProCoins; it then saves with tag "AIAvatar", which routes to the Save screen.
     */
    @SuppressLint("SetTextI18n")
    private void showCongratulationsCoinsDialog(int coins) {
        if (isFinishing()) {
            return;
        }
        if (premiumVideoCatName == null) {
            return;
        }
        congratulationDialog = new Dialog(this);
        congratulationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        congratulationDialog.setContentView(R.layout.dialog_congratulations_dialog);
        CardView unlockButton = congratulationDialog.findViewById(R.id.unlock);
        CardView cancelButton = congratulationDialog.findViewById(R.id.cancel);
        TextView congratMsg = congratulationDialog.findViewById(R.id.subTextResult);
        TextView totalCoins = congratulationDialog.findViewById(R.id.total_coins);
        totalCoins.setText(coins + getString(R.string.coins1));
        if (coins==videoProCoins) {
            congratMsg.setText(R.string.you_can_now_use_these_coins_to_access_premium_video_content);
        }
        unlockButton.setOnClickListener(v -> {
            if (congratulationDialog != null && congratulationDialog.isShowing()) {
                congratulationDialog.dismiss();
            }

            if (coins==videoProCoins) {
                watermark_close.setVisibility(View.GONE);
                savingImage();
                saveAndGoimag goimag = new saveAndGoimag("AIAvatar", "AIAvatar");
                goimag.execute();
            }

        });

        cancelButton.setOnClickListener(v -> {
            if (congratulationDialog != null && congratulationDialog.isShowing()) {
                congratulationDialog.dismiss();
            }
        });

        // show() is guarded because a BadTokenException is thrown if the activity window is
        // already gone; size, background and gravity are applied to the window afterwards.
        if (congratulationDialog != null && !congratulationDialog.isShowing()) {
            try {
                congratulationDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        congratulationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, congratulationDialog.getWindow());
        congratulationDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Image-coins sheet, gated on premiumImageCatName, which onCreate defaults to "Videos". Unlock
     * saves with tag "imageProbottomSheetDialog", so after saving the app opens MainActivity on
     * that category's tab.
     */
    @SuppressLint("SetTextI18n")
    private void showCongratulationsCoinsDialogImage(int coins) {
        if (isFinishing()) {
            return;
        }
        if (premiumImageCatName == null) {
            return;
        }
        congratulationDialog = new Dialog(this);
        congratulationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        congratulationDialog.setContentView(R.layout.dialog_congratulations_dialog);
        CardView unlockButton = congratulationDialog.findViewById(R.id.unlock);
        CardView cancelButton = congratulationDialog.findViewById(R.id.cancel);
        TextView totalCoins = congratulationDialog.findViewById(R.id.total_coins);
        TextView subTextView = congratulationDialog.findViewById(R.id.subTextResult);
        totalCoins.setText(coins + getString(R.string.coins2));
        subTextView.setText(R.string.you_can_now_use_these_coins_to_access_premium_image_content);
        unlockButton.setOnClickListener(v -> {
            if (congratulationDialog != null && congratulationDialog.isShowing()) {
                congratulationDialog.dismiss();
            }
            watermark_close.setVisibility(View.GONE);
            savingImage();
            saveAndGoimag goimag = new saveAndGoimag("imageProbottomSheetDialog", premiumImageCatName);
            goimag.execute();

        });

        cancelButton.setOnClickListener(v -> {
            if (congratulationDialog != null && congratulationDialog.isShowing()) {
                congratulationDialog.dismiss();
            }
        });

        if (congratulationDialog != null && !congratulationDialog.isShowing()) {
            try {
                congratulationDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        congratulationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, congratulationDialog.getWindow());
        congratulationDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Toast with a custom TextView view, so it can use the rounded toast_corner background; the
     * earned-coins text is set only when the reward count is not -1.
     */
    @SuppressLint("SetTextI18n")
    private void showCustomToast() {

        // Create a new toast.
        Toast toast = new Toast(getApplicationContext());

        // Create a text view to display the message.
        TextView text = new TextView(getApplicationContext());
        if (freeFaceSwapRewardCount!=-1) {
            text.setText(getString(R.string.earned) + freeFaceSwapRewardCount + getString(R.string.coins_congrats));
        }
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.toast_corner);
        text.setPadding(26, 26, 26, 26);

        // Set the text view as the toast's view.
        toast.setView(text);

        // Set the toast's duration to be short.
        toast.setDuration(Toast.LENGTH_SHORT);

        // Set the toast's gravity to be bottom center.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -100, 350);
        // Show the toast.
        toast.show();
    }

    /**
     * Uses the rewarded ad preloaded by Splash. When none is loaded, the reward is granted at once
     * with the same state changes as the ad-failed callback: HD and watermark controls are hidden,
     * and the switch is set to off.
     */
    private void watchAdToRemoveWatermark() {

        if (Splash.splashInstance != null && Splash.splashInstance.rewardedAdloaded != null) {
            showRewardAdHere(Splash.splashInstance.rewardedAdloaded, Result.this);
        } else {
            rewardAdDisplayed = true;
            hdImages = true;
            saveHd.setVisibility(View.GONE);
            watermarkLayNew.setVisibility(View.GONE);
            saveWithoutWatermark();
            if (rewardAdDisplayed) {
                // Setting the switch to false runs its listener; since rewardAdDisplayed is
                // already true, no dialog opens, and the badge is hidden.
                watermarkSwitch.setThumbDrawable(switchThumbChecked);
                watermarkSwitch.setTrackDrawable(switchTrackDefault);
                watermarkSwitch.setChecked(false);
            } else {
                watermarkSwitch.setThumbDrawable(switchThumbChecked);
                watermarkSwitch.setTrackDrawable(switchTrackChecked);
                watermarkSwitch.setChecked(true);
            }
        }


    }


    /**
     * Starts a coin balance change. Nothing happens if coins are disabled, a singleton is missing,
     * the update URL is null or empty, android_id is null or prefs is null. The progress dialog is
     * only built here; UpdateData.onPreExecute shows it.
     */
    public void UpdateCoinss() {
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues == null) return;
        if (remoteValues.coinsDisabled) return;

        CommonMethods commonMethods = CommonMethods.instance;
        if (commonMethods == null) return;
        commonMethods.isDarkMode = false;


        updateCoins = new Dialog(this);
        updateCoins.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateCoins.setContentView(R.layout.updating_coins);
        updateCoins.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, updateCoins.getWindow());
        // With the network flag set, the price of this result type is deducted: video when
        // isAdShown, avatar when isAvatarRequest, otherwise image. E.g. balance 45 for an image
        // priced 20 gives 25. If the balance is below the price, no request is sent.
        if (commonMethods.isNetworkAvailable) {
            RemoteValues remoteValues1 = RemoteValues.instance;
            if (remoteValues1 != null && remoteValues1.coinsUpdateUrl != null) {
                if (remoteValues1.coinsUpdateUrl.equals("")) return;
            } else {
                return;
            }

            if (android_id == null) return;

            if (prefs != null) {
                finalCoins = prefs.getCoins();
            } else {
                return;
            }

            if (commonMethods.isAdShown) {
                if (finalCoins >= videoProCoins) {
                    // finalCoins and commonMethods.womenJson both take the reduced balance before
                    // the server confirms it.
                    commonMethods.womenJson = finalCoins = finalCoins - videoProCoins;
                    API_URL_UPDATE = RemoteValues.instance.coinsUpdateUrl + finalCoins + "/" + android_id;


                    UpdateData updateData = new UpdateData();
                    updateData.execute();
                }
            } else if (commonMethods.isAvatarRequest()) {
                if (finalCoins >= aiAvatarProCoins) {
                    commonMethods.womenJson = finalCoins = finalCoins - aiAvatarProCoins;
                    API_URL_UPDATE = RemoteValues.instance.coinsUpdateUrl + finalCoins + "/" + android_id;


                    UpdateData updateData = new UpdateData();
                    updateData.execute();
                }
            } else {
                if (finalCoins >= imageProCoins) {
                    commonMethods.womenJson = finalCoins = finalCoins - imageProCoins;
                    API_URL_UPDATE = RemoteValues.instance.coinsUpdateUrl + finalCoins + "/" + android_id;


                    UpdateData updateData = new UpdateData();
                    updateData.execute();
                }
            }

        } else {
            RemoteValues remoteValues1 = RemoteValues.instance;
            if (remoteValues1 != null && remoteValues1.coinsUpdateUrl != null) {
                if (remoteValues1.coinsUpdateUrl.equals("")) return;
            } else {
                return;
            }

            if (android_id == null) return;

            if (prefs != null) {
                finalCoins = prefs.getCoins() + freeFaceSwapRewardCount;
            } else {
                return;
            }
            API_URL_UPDATE = RemoteValues.instance.coinsUpdateUrl + finalCoins + "/" + android_id;
            commonMethods.womenJson = finalCoins;


            UpdateData updateData = new UpdateData();
            updateData.execute();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateLocale(base));

    }

    /**
     * Sends the prepared GET request off the UI thread and passes the raw body to onPostExecute;
     * the result is null when no URL was set or any IOException occurred.
     */
    public class UpdateData extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String val = null;
            if (API_URL_UPDATE != null) {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(API_URL_UPDATE);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Accept", "application/json");

                    StringBuilder response = new StringBuilder();
                    // getInputStream throws for HTTP error statuses, so a rejected update reaches
                    // onPostExecute as null and changes nothing.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    val = response.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return val;
        }

            /**
             * Runs on the UI thread. A reply counts as success only if it parses as JSON with a
             * "message" key; only then is finalCoins stored under "coins" and the label refreshed.
             * Unparseable text is logged and ignored.
             */
            @Override
            protected void onPostExecute(String response) {
                if (!isFinishing()) {
                    if (updateCoins != null && updateCoins.isShowing()) {
                        updateCoins.dismiss();
                    }
                }
                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("message")) {
                            if (prefs == null || finalCoins == -1) return;

                            prefs.editor.putInt("coins", finalCoins);
                            prefs.editor.apply();
                            int coinsCount = prefs.getCoins();
                            total_coins.setText(withSuffix(prefs.getCoins()));
                            CommonMethods commonMethods = CommonMethods.instance;
                            if (commonMethods != null) {
                                commonMethods.womenJson = finalCoins;
                            }
                            // Celebration dialogs follow only the reward branch, where the network
                            // flag was false. After a deduction, the else branch clears the flag,
                            // so the next UpdateCoinss call takes the reward branch.
                            if (!commonMethods.isNetworkAvailable) {
                                // Example with video priced 30: a balance of exactly 30 shows the
                                // video sheet the first time, if the remote flag allows it;
                                // otherwise the one-time congratulation dialog; once both have
                                // been used, the toast.
                                if (coinsCount == videoProCoins) {
                                    // Each once-only check records itself as soon as it first
                                    // returns true, even when the remote flag then blocks the
                                    // sheet.
                                    if (isShowVideoBottomAtOnce()) {
                                        if (RemoteValues.instance != null && RemoteValues.instance.showVideoCoinsDialog) {
                                            showCongratulationsCoinsDialog(coinsCount);
                                            return;
                                        }
                                    }
                                    if (isFirstTimeCongoDialog()) {
                                        showCongoDialogAtOnce(Result.this);
                                        return;
                                    }
                                } else if (coinsCount == imageProCoins) {
                                    if (isShowImageBottomAtOnce()) {
                                        if (RemoteValues.instance.showImageCoinsDialog) {
                                            showCongratulationsCoinsDialogImage(coinsCount);
                                            return;
                                        }
                                    }
                                    if (isFirstTimeCongoDialog()) {
                                        showCongoDialogAtOnce(Result.this);
                                        return;
                                    }
                                } else {
                                    if (isFirstTimeCongoDialog()) {
                                        showCongoDialogAtOnce(Result.this);
                                        return;
                                    }
                                }
                                showCustomToast();
                            }
                            else {
                                commonMethods.isNetworkAvailable=false;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            /**
             * Shows the progress dialog before the request starts; a BadTokenException from a
             * closing window is logged rather than thrown.
             */
            @Override
            protected void onPreExecute() {
                if (!isFinishing()) {
                    if (updateCoins != null && !updateCoins.isShowing()) {
                        try {
                            updateCoins.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Returns true the first time it is checked and stores the flag in this activity's private
         * preferences, so later calls return false.
         */
        public boolean isFirstTimeCongoDialog() {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            boolean ranBefore = preferences.getBoolean("showCongoDialogAtOnce", false);
            if (!ranBefore) {
                // first time
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("showCongoDialogAtOnce", true);
                editor.apply();
                return true;
            }
            return false;

        }

        /**
         * Same once-only rule as isFirstTimeCongoDialog, with its own key for the image-coins
         * sheet.
         */
        public boolean isShowImageBottomAtOnce() {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            boolean ranBefore = preferences.getBoolean("ShowImageBottomAtOnce", false);
            if (!ranBefore) {
                // first time
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("ShowImageBottomAtOnce", true);
                editor.apply();
                return true;
            }
            return false;

        }

        /**
         * Same once-only rule, with its own key for the video-coins sheet.
         */
        public boolean isShowVideoBottomAtOnce() {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            boolean ranBefore = preferences.getBoolean("showVideoBottomOnce", false);
            if (!ranBefore) {
                // first time
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("showVideoBottomOnce", true);
                editor.apply();
                return true;
            }
            return false;

        }



        /**
         * Logs a standard screen_view event with the given name and the activity's simple class
         * name; it needs mFirebaseAnaytics, which onCreate assigns before onResume calls this.
         */
        public void logScreenView(Activity activity, String screenName) {
            Bundle bundle=UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME,screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,activity.getClass().getSimpleName());
            mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,bundle);
        }

    /**
     * Back always opens the confirmation sheet instead of closing the screen right away.
     */
    @Override
    public void onBackPressed() {
        homeDialog();
    }

    @Override
        public void onConfigurationChanged (Configuration newConfig){
            super.onConfigurationChanged(newConfig);
        }

    /**
     * Order matters: coin prices, category names, prefs and android_id are set before UpdateCoinss
     * runs at the end, and the views are bound before any listener or visibility change uses them.
     */
    @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_result);
            congratulations_earn_coins = findViewById(R.id.congratulations_earn_coins);
            result = this;


            setStatusBarBackground();

            String type = getIntent().getStringExtra("is");
            // An "is" extra of "aiAvatar" makes the result card square.
            if (type != null && type.equals("aiAvatar")) {

                CardView cardView = findViewById(R.id.cardView);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                params.dimensionRatio = "1:1";
                logCartoonEditLogEvents("aiavatar_successfull");
                cardView.setLayoutParams(params);
            }
            // Each value starts from a default and is replaced by the remote value unless coins
            // are disabled or the remote value is -1, the "not set" marker.
            freeFaceSwapRewardCount = 10;
            RemoteValues config = RemoteValues.instance;
            if (config != null && !config.coinsDisabled) {
                int rewardCount = config.faceSwapRewardCoins;
                if (rewardCount != -1) {
                    freeFaceSwapRewardCount = rewardCount;
                }

            }

            imageProCoins = 20;
            if (config != null && !config.coinsDisabled)  {
                int proCoins = config.imageProCoins;
                if (proCoins != -1) {
                    imageProCoins = proCoins;
                }

            }

            videoProCoins = 30;
            if (config != null && !config.coinsDisabled) {
                int proCoins = config.videoProCoins;
                if (proCoins != -1) {
                    videoProCoins = proCoins;
                }

            }

            aiAvatarProCoins = 50;
            if (config != null && !config.coinsDisabled) {
                int proCoins = config.aiAvatarProCoins;
                if (proCoins != -1) {
                    aiAvatarProCoins = proCoins;
                }

            }
            premiumCatName = "Videos";
            if (config != null && !config.coinsDisabled) {
                if (config.premiumCatName != null && !config.premiumCatName.equals("")) {
                    premiumCatName = RemoteValues.instance.premiumCatName;
                }
            }

        CommonMethods commonMethods = CommonMethods.instance;
        if (commonMethods != null) {
            if (commonMethods.currentFragment != null) {
                // When a fragment is recorded, the ratio is set again: square for avatar requests,
                // 9:16 otherwise.
                if (commonMethods.isAvatarRequest()) {
                            CardView cardView = findViewById(R.id.cardView);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                            params.dimensionRatio = "1:1";
                            logCartoonEditLogEvents("aiavatar_successfull");
                            cardView.setLayoutParams(params);

                        } else {
                            CardView cardView = findViewById(R.id.cardView);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                            params.dimensionRatio = "9:16";
                            cardView.setLayoutParams(params);
                        }
                    }
                }
            if (config != null && !config.coinsDisabled) {
                if (config.premiumVideoCatName != null && !config.premiumVideoCatName.equals("")) {
                    premiumVideoCatName = RemoteValues.instance.premiumVideoCatName;
                }
            }
            premiumImageCatName = "Videos";
            if (config != null && !config.coinsDisabled) {
                if (config.premiumImageCatName != null && !config.premiumImageCatName.equals("")) {
                    premiumImageCatName = RemoteValues.instance.premiumImageCatName;
                }
            }

            // android_id is read only when coins are enabled; when it is null, UpdateCoinss
            // returns early.
            prefs = new Prefs(Result.this);
            if (config != null && !config.coinsDisabled) {
                android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            total_coins_linear = findViewById(R.id.total_coins_linear);
            total_coins = findViewById(R.id.total_coins);
            total_coins_linear.setOnClickListener(view -> {
                Intent intent = new Intent(Result.this, CoinsAddActivity.class);
                startActivity(intent);

            });
            if (config != null && config.coinsDisabled) {
                total_coins_linear.setVisibility(View.GONE);
            }
            mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
            resultAnlyticsBundle.putString("Activity", "Result");
            outputImage = findViewById(R.id.outputImage);
            dummy_outputImage = findViewById(R.id.dummy_outputImage);
            back = findViewById(R.id.backresult);
            save = findViewById(R.id.saveImage);
            watermarkClose = findViewById(R.id.watermarkClose);
            watermark_close = findViewById(R.id.watermark_close);
            resultImage = findViewById(R.id.resultImage);
            hdText = findViewById(R.id.downloadHdText);
            watermarkLayNew = findViewById(R.id.watermarkLayNew);
            cardView = findViewById(R.id.cardView);
            watermarkSwitch = findViewById(R.id.watermarkSwitch);
            saveHd = findViewById(R.id.hdImage);
            saveNormal = findViewById(R.id.saveNormal);
            share = findViewById(R.id.share);
            watermarkText = findViewById(R.id.watermarkText);
            replaceText = findViewById(R.id.replaceText);
            saveText = findViewById(R.id.saveText);
            shareText = findViewById(R.id.shareText);
            videoOutputImage = findViewById(R.id.videoOutputImage);
            replaceImage = findViewById(R.id.replaceImage);
            mute = findViewById(R.id.muteButton);
            unmute = findViewById(R.id.unmuteButton);
            switchThumbChecked = ContextCompat.getDrawable(Result.this, R.drawable.switch_thumb_checked);
            switchTrackChecked = ContextCompat.getDrawable(Result.this, R.drawable.switch_track_checked);
            switchTrackDefault = ContextCompat.getDrawable(Result.this, R.drawable.switch_track_default);
            if (commonMethods != null) {
                commonMethods.isPremium = false;
            }
            watermarkText.setSelected(true);
            replaceText.setSelected(true);
            saveText.setSelected(true);
            shareText.setSelected(true);
            if (commonMethods != null) {
                commonMethods.isDarkMode = false;
                iapUser = commonMethods.isPortraitMode;
            }
            // The watermark badge is hidden in portrait mode and for video results.
            if (iapUser || (commonMethods != null && commonMethods.isAdShown)) {
                watermarkClose.setVisibility(View.GONE);
            }

            // Acts only when a "resultFrom" extra exists. From "Splash" it starts the home screen;
            // otherwise it calls the base onBackPressed directly, skipping the confirmation sheet.
            replaceImage.setOnClickListener(v -> {
                String resultFrom = getIntent().getStringExtra("resultFrom");
                if (resultFrom != null) {
                    if (resultFrom.equals("Splash")) {
                        Intent intent = new Intent(Result.this, HomeNewActivity.class);
                        startActivity(intent);

                    } else {
                        Result.super.onBackPressed();
                    }
                    finish();
                }
            });

            // Hidden until the branch below decides between the image and video views.
            outputImage.setVisibility(View.INVISIBLE);
            // Checked means the watermark is on. setChecked fires this listener only when the
            // state actually changes, so the calls inside it stop after one re-entry. In portrait
            // mode the switch is forced off.
            watermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (iapUser) {
                        iapUserWatermark();
                        watermarkSwitch.setThumbDrawable(switchThumbChecked);
                        watermarkSwitch.setTrackDrawable(switchTrackDefault);
                        watermarkSwitch.setChecked(false);
                    } else {

                        if (isChecked) {

                            switchThumbChecked = ContextCompat.getDrawable(Result.this, R.drawable.switch_thumb_checked);
                            switchTrackChecked = ContextCompat.getDrawable(Result.this, R.drawable.switch_track_checked);
                            watermarkSwitch.setChecked(true);
                            watermarkClose.setVisibility(View.VISIBLE);

                        } else {
                            // Turning the watermark off without a reward opens the ad dialog; its
                            // cancel turns the switch back on.
                            if (!rewardAdDisplayed) {
                                showWatchAdToRemoveWatermarkDialog();
                            }
                            switchThumbChecked = ContextCompat.getDrawable(Result.this, R.drawable.switch_thumb_checked);
                            switchTrackDefault = ContextCompat.getDrawable(Result.this, R.drawable.switch_track_default);

                            watermarkSwitch.setChecked(false);

                            watermarkClose.setVisibility(View.GONE);
                        }
                    }
                }
            });
            hdText.setSelected(true);
            if (commonMethods != null) {
                if (commonMethods.resultBitmap != null) {
                    if (iapUser) {

                        outputImage.setImageBitmap(commonMethods.resultBitmap);
                        dummy_outputImage.setImageBitmap(commonMethods.resultBitmap);
                        if (commonMethods.previewBitmap != null) {
                            hdUserImage = commonMethods.previewBitmap;
                        }

                    } else {

                        // For non-portrait results, each swap increments
                        // HomeNewActivity.clickCount, copies it into adapterSize and runs the home
                        // screen's daily-limit check.
                        if (HomeNewActivity.homeActivity != null) {
                            commonMethods.adapterSize = ++HomeNewActivity.clickCount;
                            System.currentTimeMillis();

                            HomeNewActivity.homeActivity.checkDailyLimit();
                        }
                        logCartoonEditLogEvents("faceswap_successfull");
                        if (commonMethods != null && commonMethods.currentFragment != null && commonMethods.currentFragment.equals("AIPortraitFragment")) {
                            logCartoonEditLogEvents("aiportrait_successfull");
                        }
                        outputImage.setImageBitmap(commonMethods.resultBitmap);
                        dummy_outputImage.setImageBitmap(commonMethods.resultBitmap);
                        if (commonMethods.previewBitmap != null) {
                            hdUserImage = commonMethods.previewBitmap;
                        }

                    }
                }

            }
            unmute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mute.setVisibility(View.VISIBLE);
                    unmute.setVisibility(View.GONE);
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    // Muting sets the music stream to 0; the mute button below sets it to level 5.
                    // Both change the device-wide stream.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            });
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unmute.setVisibility(View.VISIBLE);
                    mute.setVisibility(View.GONE);
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 5);
                }
            });
            if (commonMethods != null) {
                // Video result: the current volume is saved for onDestroy, the stream is muted,
                // the image views are hidden, and the download starts.
                if (commonMethods.isAdShown) {
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    savedMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    outputImage.setVisibility(View.GONE);
                    dummy_outputImage.setVisibility(View.GONE);
                    videoOutputImage.setVisibility(View.GONE);
                    mute.setVisibility(View.VISIBLE);
                    watermarkClose.setVisibility(View.GONE);
                    downloadVideo();
                } else {
                    outputImage.setVisibility(View.VISIBLE);
                    dummy_outputImage.setVisibility(View.VISIBLE);
                    videoOutputImage.setVisibility(View.GONE);

                    unmute.setVisibility(View.GONE);
                    unmute.setVisibility(View.GONE);
                }
            }
            back.setOnClickListener(view -> {
                back.setSelected(true);
                homeDialog();
            });

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled until saveAndGoimag.onPostExecute re-enables it, so repeated taps
                    // can't start parallel saves.
                    save.setEnabled(false);
                    resultAnlyticsBundle.putString("content_type", "Save");

                    if (mFirebaseAnaytics != null) {
                        mFirebaseAnaytics.logEvent("save_clicked", resultAnlyticsBundle);
                    }

                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null) {
                        if (commonMethods.isAdShown) {
                            // For video, the screen waits 3000 ms and then opens Save with
                            // selectedCategory as the path; no file is written here.
                            savingImage();

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent saveIntent = new Intent(Result.this, Save.class);
                                    String path = CommonMethods.instance.selectedCategory;
                                    if (path != null) {
                                        saveIntent.putExtra("savedVideoPath", path);
                                    }
                                    saveIntent.putExtra("from", "Result");
                                    saveIntent.putExtra("resultFrom", "Splash");
                                    // NEW_TASK with CLEAR_TASK makes Save the only activity in its
                                    // task, so back from Save does not return to this screen.
                                    saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(saveIntent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    if (saving_image != null && saving_image.isShowing()) {
                                        saving_image.dismiss();
                                    }

                                    finish();
                                }
                            }, 3000);
                        } else if (rewardAdDisplayed) {
                            savingImage();
                            saveAndGoimag goimag = new saveAndGoimag();
                            goimag.execute();
                        } else {
                            // Without a reward, the overlay and movable copy are hidden and the
                            // plain output is shown before the card view is captured.
                            watermark_close.setVisibility(View.GONE);
                            dummy_outputImage.setVisibility(View.GONE);
                            outputImage.setVisibility(View.VISIBLE);

                            savingImage();
                            Result.saveAndGoimag goimag = new Result.saveAndGoimag();

                            goimag.execute();
                        }
                    }
                }
            });

            saveHd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    saveHd.setSelected(true);

                    // In portrait mode HD is granted directly; otherwise the HD ad dialog opens.
                    if (iapUser) {
                        iapUserHdImage();
                    } else {
                        resultAnlyticsBundle.putString("content_type", "HdImage");
                        if (mFirebaseAnaytics != null) {
                            mFirebaseAnaytics.logEvent("hdImage_clicked", resultAnlyticsBundle);
                        }
                        showWatchAdForHdDialog();
                    }
                }
            });


            watermarkClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    watermarkClose.setSelected(true);


                    // In portrait mode the badge is hidden only if a reward has already been
                    // granted; otherwise the watermark ad dialog opens.
                    if (iapUser) {
                        iapUserWatermark();
                    } else {
                        resultAnlyticsBundle.putString("content_type", "RemoveWatermark");
                        if (mFirebaseAnaytics != null) {
                            mFirebaseAnaytics.logEvent("removeWatermark_clicked", resultAnlyticsBundle);
                        }
                        showWatchAdToRemoveWatermarkDialog();
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share.setSelected(true);
                    shareImageAnyWhere();
                }
            });

            // Drag and pinch gestures go only to dummy_outputImage, the movable copy laid over the
            // output.
            multiTouchListener2view = new MultiTouchListener2(dummy_outputImage);

            dummy_outputImage.setOnTouchListener(multiTouchListener2view);

            if (config != null) {
                // In portrait mode the coin update runs now; otherwise the launch interstitial is
                // shown if remote config asks for it, with isDarkMode set first.
                if (commonMethods == null || commonMethods.isPortraitMode) {
                    commonMethods.isDarkMode = false;
                    UpdateCoinss();
                } else {
                    if (config.showResultInterstitial) {
                        commonMethods.isDarkMode = true;
                        CommonMethods.showLaunchInterstitial(this);
                    }
                }
            }
        }


        @Override
        public void onDestroy () {
            // The confirmation dialog is dismissed so its window is not left attached to a
            // destroyed activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Restores the volume only if the video branch changed it.
            if (savedMusicVolume != -1) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
            }
            super.onDestroy();
        }

        @Override
        public void onResume () {
            super.onResume();
            // Refreshes the coin label each time the screen comes back, e.g. after returning from
            // CoinsAddActivity, and copies the balance into CommonMethods.
            if (RemoteValues.instance != null && !RemoteValues.instance.coinsDisabled) {
                if (prefs != null) {
                    String s = withSuffix(prefs.getCoins());
                    total_coins.setText(s);
                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null) {
                        commonMethods.womenJson = prefs.getCoins();
                    }
                }
            }
            logScreenView(this,"Result");
            RemoteValues remoteValues = RemoteValues.instance;
            if (remoteValues != null) {
                // If the remote config or the RemoteValues singleton is missing, the app's
                // launcher activity is restarted and this screen finishes; if no launch intent
                // exists, the screen stays.
                if (remoteValues.remoteConfig == null) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (intent == null) return;
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent == null) return;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }


        @Override
        public void onStart () {
            super.onStart();
            CommonMethods commonMethods = CommonMethods.instance;
            // Playback is restarted on each start for video results.
            if (commonMethods != null && commonMethods.isAdShown) {
                if (videoOutputImage != null) {
                    videoOutputImage.start();

                }
            }
        }

        /**
         * The tag picks the destination after saving: "imageProbottomSheetDialog" opens
         * MainActivity on catName's tab; any other tag, including the default "ImageSave", opens
         * the Save screen.
         */
        public class saveAndGoimag extends AsyncTask<Void, String, String> {

            public String tag = "ImageSave";


            public String catName;

            public saveAndGoimag(String tag, String cat) {
                this.tag = tag;
                this.catName = cat;
            }

            public saveAndGoimag() {
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The card view must be read on the UI thread, so it is captured here, before
                // doInBackground runs.
                cardViewBitmap = captureCardView();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The result is passed back through the savePath field, not the return value;
                // onPostExecute reads the field.
                savePath = savePhoto();
                System.out.println(savePath);
                return "";
            }

            @SuppressLint("WrongConstant")
            @Override
            protected void onPostExecute(String s) {
                save.setEnabled(true);

                // An empty path means savePhoto threw before setting it; the user stays on this
                // screen.
                if (savePath.equals("")) {
                    Toast.makeText(Result.this, "Couldn't save Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (tag.equals("imageProbottomSheetDialog")) {
                        if (saving_image != null && saving_image.isShowing()) {
                            try {
                                saving_image.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        if (catName != null) {
                            // pos is -1 when the home activity is gone or the category is not in
                            // its list.
                            int pos = HomeNewActivity.homeActivity != null ? HomeNewActivity.homeActivity.getCatList().indexOf(catName) : -1;
                            Intent intent = new Intent(Result.this, MainActivity.class);
                            intent.putExtra("tabposition", pos);
                            CommonMethods commonMethods = CommonMethods.instance;
                            if (commonMethods != null) {
                                commonMethods.selectedPrompt = catName;
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            finish();
                        }

                    } else {
                        if (saving_image != null && saving_image.isShowing()) {
                            try {
                                saving_image.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent saveIntent = new Intent(Result.this, Save.class);
                        saveIntent.putExtra("savedVideoPath", savePath);
                        saveIntent.putExtra("from", "Result");
                        saveIntent.putExtra("resultFrom", "Splash");
                        saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(saveIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                }
            }
        }

        /**
         * Writes a PNG named "FS" + current milliseconds. It uses hdUserImage when an HD reward
         * applies, otherwise the captured card view, in the avatar or Faceswap folder. It returns
         * the absolute path, or "" if an exception escapes.
         */
        public String savePhoto () {
            String imagePath = "";

            if (hdImages && !userClickedOnWatermark) {
                try {
                    Bitmap outPutImage = hdUserImage;
                    String photoName = "FS" + System.currentTimeMillis() + ".png";

                    File mediaStorageDir;
                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null && commonMethods.isAvatarRequest()) {
                        mediaStorageDir = new File(pathToSaveAiAvatrsImage());
                    } else {
                        mediaStorageDir = new File(pathtoSave());
                    }
                    // The outer imagePath field is set before the write, so it holds the intended
                    // path even if writing then fails.
                    setImagePath(mediaStorageDir + "/" + photoName);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();

                    }


                    File photoPath = new File(mediaStorageDir, photoName);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(photoPath)) {
                        // PNG is lossless, so the quality value 100 is ignored by compress.
                        outPutImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        String filePath = mediaStorageDir.getAbsolutePath() + File.separator + photoName;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            addImageGallery(filePath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The media scan runs on every API level; the MediaStore insert above runs
                    // only below Q.
                    saveImageToGallery(this, photoPath);


                    resultImage.setDrawingCacheEnabled(false);

                    imagePath = mediaStorageDir.getAbsolutePath() + File.separator + photoName;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {

                    // The card view capture includes whatever overlays were visible at capture
                    // time, so the watermark state on screen decides what is saved.
                    Bitmap outPutImage = cardViewBitmap;

                    String photoName = "FS" + System.currentTimeMillis() + ".png";
                    File mediaStorageDir;
                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null && commonMethods.isAvatarRequest()) {
                        mediaStorageDir = new File(pathToSaveAiAvatrsImage());
                    } else {
                        mediaStorageDir = new File(pathtoSave());
                    }
                    setImagePath(mediaStorageDir + "/" + photoName);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }


                    File photoPath = new File(mediaStorageDir, photoName);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(photoPath)) {
                        outPutImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        String filePath = mediaStorageDir.getAbsolutePath() + File.separator + photoName;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            addImageGallery(filePath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    saveImageToGallery(this, photoPath);


                    imagePath = mediaStorageDir.getAbsolutePath() + File.separator + photoName;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LASTSAVEIMAGE = imagePath;
            return imagePath;
        }


        /**
         * Non-cancelable progress dialog; it is closed by saveAndGoimag.onPostExecute or by the
         * video save's delayed runnable.
         */
        public void savingImage () {
            if (!isFinishing()) {
                saving_image = new Dialog(this);
                saving_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                saving_image.setContentView(R.layout.save_image_dialog);
                saving_image.setCancelable(false);
                Window window = saving_image.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setWindowAnimations(R.style.RatingDialogAnimation);
                }
                saving_image.getWindow().setGravity(Gravity.CENTER);
                ImageView saveGif = saving_image.findViewById(R.id.save_saving_gif);
                if (!isFinishing()) {
                    Glide.with(this).asGif().load(R.drawable.saving_gif).into(saveGif);
                }
                saving_image.show();
            }
        }


        public void setImagePath (String imagePath){
            this.imagePath = imagePath;
        }

        /**
         * The bitmap is copied before the cache is turned off, because turning it off discards the
         * cached bitmap. It returns null when the view produced no cache.
         */
        private Bitmap captureCardView() {
            cardView.setDrawingCacheEnabled(true);
            cardView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap cache = cardView.getDrawingCache();
            Bitmap copy = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
            cardView.setDrawingCacheEnabled(false);
            return copy;
        }


        public void shareImageAnyWhere () {

            // Saving closes this screen, so a share here comes before any save: the picture is
            // saved first, once, to have a file to share.
            if (savePath == null) {
                cardViewBitmap = captureCardView();
                String saved = savePhoto();
                savePath = saved.isEmpty() ? null : saved;
            }

            // When the save fails, savePath stays null and imgUri keeps its earlier value, which
            // may also be null.
            if (fileValue == 0) {

                if (savePath != null) {
                    // The authority is the package name plus ".fileprovider"; FileProvider accepts
                    // only an authority declared for it, and the file must be inside a path it is
                    // set up to share.
                    imgUri = FileProvider.getUriForFile(Result.this, getApplicationContext().getPackageName() + ".fileprovider", new File(savePath));
                }

            } else {
                if (savePath != null) {
                    imgUri = FileProvider.getUriForFile(Result.this, getApplicationContext().getPackageName() + ".fileprovider", new File(savePath));
                }
            }

            System.out.println(imgUri);


            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, UiHelper.buildTwoStrings("I'm using " + getResources().getString(R.string.app_name) + " Install from playstore :- ", " : https://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).toString());
            share.putExtra(Intent.EXTRA_STREAM, imgUri);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(Intent.createChooser(share, "Share Image"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Not Supported", Toast.LENGTH_SHORT).show();
            }

        }


        public void showCongoDialogAtOnce(Context context) {
            // The coin text is built from the count before the remote value below may update it,
            // so the subtext shows the earlier count.
            String coin = UiHelper.newBuilderOf(" ").append(freeFaceSwapRewardCount).toString();
            if (!((Activity) context).isFinishing()) {
                Dialog congoDialog = new Dialog(context);
                congoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                congoDialog.setContentView(R.layout.dialog_show_congratulation_coin);
                congoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                congoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                congoDialog.getWindow().setGravity(Gravity.CENTER);
                congoDialog.setCancelable(false);
                congoDialog.show();
                TextView tipTextView = congoDialog.findViewById(R.id.tipTextView);
                RemoteValues remoteValues = RemoteValues.instance;
                // The tip line is filled only when coins are enabled and the remote reward is not
                // -1; otherwise the layout's own text stays.
                if (remoteValues != null && !remoteValues.coinsDisabled) {
                    int rewardValue = remoteValues.faceSwapRewardCoins;
                    if (rewardValue != -1) {
                        freeFaceSwapRewardCount = rewardValue;
                        tipTextView.setText(getString(R.string.each_swap_provides) + freeFaceSwapRewardCount + getString(R.string.coins_reward_for_you));
                    }
                }
                tipTextView.setSelected(true);
                CardView congoCoinClose = congoDialog.findViewById(R.id.congoCoinClose);
                TextView coinSubtext = congoDialog.findViewById(R.id.coinSubtext);
                coinSubtext.setText(coin);
                congoCoinClose.setOnClickListener(v -> {
                    if (congoDialog != null && congoDialog.isShowing()) {
                        congoDialog.dismiss();
                    }
                });


            }
        }

        /**
         * Shows the rewarded ad preloaded by Splash. The one-element array lets the callbacks
         * change the earned flag. The reward is applied when the ad is dismissed, and only if
         * onUserEarnedReward fired first.
         */
        public void showRewardAdHere(RewardedAd rewardedAd, Activity activity) {
            if (rewardedAd != null) {
                final boolean[] rewardEarned = {false};
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A rewarded ad can be shown only once, so Splash's copy is
                                // cleared and a new one is requested, even when no reward was
                                // earned.
                                Splash splashInstance = Splash.splashInstance;
                                if (splashInstance != null) {
                                    splashInstance.rewardedAdloaded = null;
                                    splashInstance.loadAndStoreTheRewardAd();
                                }
                                if (!rewardEarned[0]) {
                                    return;
                                }
                                rewardAdDisplayed = true;
                                hdImages = true;
                                saveHd.setVisibility(View.GONE);
                                watermarkLayNew.setVisibility(View.GONE);
                                saveWithoutWatermark();
                                if (rewardAdDisplayed) {
                                    watermarkSwitch.setThumbDrawable(switchThumbChecked);
                                    watermarkSwitch.setTrackDrawable(switchTrackDefault);
                                    watermarkSwitch.setChecked(false);
                                } else {
                                    watermarkSwitch.setThumbDrawable(switchThumbChecked);
                                    watermarkSwitch.setTrackDrawable(switchTrackChecked);
                                    watermarkSwitch.setChecked(true);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // When the ad fails to show, the same reward is granted, so the
                                // user is not left without HD or watermark removal.
                                rewardAdDisplayed = true;
                                hdImages = true;
                                saveHd.setVisibility(View.GONE);
                                watermarkLayNew.setVisibility(View.GONE);
                                saveWithoutWatermark();
                                if (rewardAdDisplayed) {
                                    watermarkSwitch.setThumbDrawable(switchThumbChecked);
                                    watermarkSwitch.setTrackDrawable(switchTrackDefault);
                                    watermarkSwitch.setChecked(false);
                                } else {
                                    watermarkSwitch.setThumbDrawable(switchThumbChecked);
                                    watermarkSwitch.setTrackDrawable(switchTrackChecked);
                                    watermarkSwitch.setChecked(true);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        rewardEarned[0] = true;
                    }
                });
            }
        }

        /**
         * Shortens the coin count for the label. Below 1000 it returns the plain number, e.g. 999
         * gives "999". Otherwise exp = floor(log(count)/log(1000)): 1500 gives exp 1 and "1.5 k",
         * and 2500000 gives exp 2 and "2.5 M". The decimal separator follows the default locale.
         */
        public String withSuffix ( long count){
            if (count < 1000) {
                return UiHelper.concatStringLong("", count);
            }
            int exp = (int) (Math.log(count) / Math.log(1000));

            return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
        }

    }
