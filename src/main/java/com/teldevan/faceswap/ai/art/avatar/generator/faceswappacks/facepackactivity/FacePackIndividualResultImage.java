/*
 * Shows one generated face-pack image full screen, lets the user pan and zoom it, saves it as a
 * JPEG under the public Pictures/FacePack folder and then shares the saved file. onCreate reads
 * the image URL and list from the intent, loads the image with Glide and sets the watermark badge
 * from CommonMethods flags and the static watchAdArray. The save button's label doubles as its
 * state: after a save it reads share_pack_image, and the next click shares the file through a
 * FileProvider URI instead of saving again. Tapping the badge opens a dialog that plays the
 * rewarded ad held by Splash, and once the ad is dismissed after a reward, the badge is hidden and
 * the position is recorded. Back navigation either finishes at once or asks for confirmation,
 * depending on the same flags and on whether a save happened.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.myTouch.MultiTouchListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FacePackIndividualResultImage extends AppCompatActivity {

    private ImageView outputImage, backFpackPreview;
    private LinearLayout watermarkClosePack;
    private CardView savePackImage;
    FrameLayout ad_view_banner_face_single_res;
    /**
     * URL of the image on screen, from the "selectItemUrl" extra; both save paths reload it from
     * here.
     */
    private String selectedImageUrl;
    private List<String> imageList;
    private TextView generatePackTextView;
    /**
     * Absolute path of the last saved JPEG, written by both save methods and read by the share
     * branch of the save button.
     */
    private String saveImagePath;
    /**
     * Index of selectedImageUrl in imageList. It stays 0 when the list is null or empty, and
     * becomes -1 when the URL is not in the list, because that is what indexOf returns.
     */
    int position = 0;
    public FirebaseAnalytics mFirebaseAnaytics;

    /**
     * Static, so it outlives this activity and holds the positions for which a reward was earned
     * during the process. Only the index is stored, not the URL, so any later screen opened at the
     * same index finds it here.
     */
    static ArrayList<Integer> watchAdArray = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_pack_individual_result_image);
        setStatusBarBackground();
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);

        outputImage = findViewById(R.id.outputImage);
        backFpackPreview = findViewById(R.id.backFpackPreview);
        watermarkClosePack = findViewById(R.id.watermarkClosePack);
        savePackImage = findViewById(R.id.savePackImage);
        generatePackTextView= findViewById(R.id.generatePack);
        ad_view_banner_face_single_res = findViewById(R.id.ad_view_banner_face_single_res);
        Intent intent = getIntent();
        // Without the "selectItemUrl" extra, none of the image, watermark or save setup runs; only
        // the back arrow and the premium check at the end of onCreate are set up.
        if (intent != null && intent.hasExtra("selectItemUrl")) {
            imageList = intent.getStringArrayListExtra("imageList");
            selectedImageUrl = intent.getStringExtra("selectItemUrl");

            if (selectedImageUrl != null) {
                if (imageList != null && !imageList.isEmpty()) {
                    position = imageList.indexOf(selectedImageUrl);
                }
            }
            if (selectedImageUrl != null) {
                Glide.with(this)
                        .load(selectedImageUrl)
                        .into(outputImage);
            }
            MultiTouchListener2 multiTouchListener = new MultiTouchListener2(outputImage);
            outputImage.setOnTouchListener(multiTouchListener);

            // Passes the position field as it stands when tapped, which is the value computed from
            // the list above.
            watermarkClosePack.setOnClickListener(v -> {
                showRemoveWatermarkDialog(position);
            });
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().watermarkHidden) {
                watermarkClosePack.setVisibility(View.GONE);
            }
            // Sets the badge visible or gone either way, so it replaces the result of the check
            // above. Only the checks after it can still hide the badge.
            if (watchAdArray.contains(position)) {
                watermarkClosePack.setVisibility(View.GONE);
            } else {
                watermarkClosePack.setVisibility(View.VISIBLE);
            }
            // && binds tighter than ||, so this reads as (instance non-null and noWatermark) or
            // (instance non-null and skipExitPrompt).
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().noWatermark || CommonMethods.getInstance() != null && CommonMethods.getInstance().skipExitPrompt) {
                watermarkClosePack.setVisibility(View.GONE);
            }

            // The label decides the action: once a save has switched it to share_pack_image, a
            // click shares the stored file. Otherwise a save runs only when a face-pack category
            // name is set, and the file gets the watermark when the badge is still visible at
            // click time.
            savePackImage.setOnClickListener(v -> {
                if (generatePackTextView.getText().equals(getString(R.string.share_pack_image))) {
                    if (getSaveImagePath() != null) {
                        shareImage(getSaveImagePath());
                    }
                } else if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getFacePackSelectedCatName() != null) {
                    CommonMethods.getInstance().getFacePackSelectedCatName();
                    if (watermarkClosePack.getVisibility() == View.VISIBLE) {
                        saveImageWithWatermark(selectedImageUrl);
                    } else {
                        saveImage(selectedImageUrl);
                    }
                }
            });

            // Non-premium users get a banner through Splash's static instance, and nothing is
            // shown if that instance is null. Premium users get INVISIBLE rather than GONE, so the
            // container still takes its space in the layout.
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium) {

                Splash splashInstance = Splash.splashInstance;

                if (splashInstance != null) {
                    splashInstance.bannerAdShowNormal(ad_view_banner_face_single_res);
                }
            } else {
                ad_view_banner_face_single_res.setVisibility(View.INVISIBLE);
            }

            // A locked save gets a shaded overlay and stops taking clicks. Opting into the ad
            // clears the overlay, and the reward makes the button take clicks again.
            if (CommonMethods.getInstance()!=null && CommonMethods.getInstance().saveLocked) {
                savePackImage.setForeground(new ColorDrawable(ContextCompat.getColor(this, R.color.shade)));// To Off the button initially
                savePackImage.setClickable(false);
            }


        }
        // Goes through onBackPressed, so the back arrow follows the same rules as the system back
        // action: finish at once, or show the exit dialog.
        backFpackPreview.setOnClickListener(v -> {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        });

        // Runs whether or not the extras were present and can only hide the badge. Premium or an
        // earlier watermarkRemoved therefore wins over any VISIBLE set above.
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().isPremium) {
                watermarkClosePack.setVisibility(View.GONE);
            }else if (CommonMethods.getInstance().watermarkRemoved) {
                watermarkClosePack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the bitmap through Glide and writes it to disk in onResourceReady. If the load
     * fails, no handler here reacts, so the label stays in the save state and no path is recorded.
     */
    private void saveImage(String imageUrl) {

        //Save Preview Image
        Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                try {

                    File imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FacePack");
                    // The result of mkdirs is ignored. If the folder can't be made, the
                    // FileOutputStream below throws, the catch logs it, and the label stays
                    // unchanged.
                    if (!imageDirectory.exists()) {
                        imageDirectory.mkdirs();
                    }

                    // The name is a millisecond timestamp, e.g. IMG_1700000000123.jpg. Two saves
                    // in the same millisecond would get the same name.
                    String sourceImageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    File savedImageFile = new File(imageDirectory, sourceImageFileName);
                    try (FileOutputStream outputStream = new FileOutputStream(savedImageFile)) {
                        // JPEG at quality 80. The try-with-resources closes the stream even when
                        // compress or flush throws.
                        resource.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                    }
                    // Recorded only after the file is fully written, so the share branch never
                    // sees a path from a failed write here.
                    setSaveImagePath(savedImageFile.getAbsolutePath());
                    // Asks the media scanner to index the new file so gallery apps list it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(FacePackIndividualResultImage.this,
                            new String[]{savedImageFile.getAbsolutePath()},
                            null,
                            (path, uri) -> {
                            });
                    // Switches the button into its share state. The save click handler and
                    // onBackPressed both read this label.
                    generatePackTextView.setText(R.string.share_pack_image);
                    generatePackTextView.setBackground(ContextCompat.getDrawable(FacePackIndividualResultImage.this, R.drawable.play_store_bg));
                    Toast.makeText(FacePackIndividualResultImage.this, R.string.pack_photo_saved_successfully, Toast.LENGTH_SHORT).show();



                } catch (IOException e) {
                    // The failure is only logged: no toast is shown and the button keeps its save
                    // label.
                    e.getMessage();
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Draws a fixed-size watermark into the bottom-right corner of a copy of the loaded bitmap,
     * then saves that copy the same way as saveImage.
     */
    private void saveImageWithWatermark(String imagePath) {

        Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // Load the watermark from resources
                            Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
                            // Always scaled to 200×90 pixels, whatever the image size; filter
                            // false means nearest-neighbour scaling.
                            watermark = Bitmap.createScaledBitmap(watermark, 200, 90, false);

                            // Define margins for watermark
                            int marginEnd = (int) (getResources().getDisplayMetrics().density * 30); // Margin from the right
                            int marginBottom = (int) (getResources().getDisplayMetrics().density * 30);

                            // Create a new bitmap with the same dimensions as the source image
                            Bitmap imageWithWatermark = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), resource.getConfig());
                            Canvas canvas = new Canvas(imageWithWatermark);
                            Paint paint = new Paint();

                            // Draw the source image on the canvas
                            canvas.drawBitmap(resource, 0f, 0f, paint);

                            // Draw the watermark with margins
                            canvas.drawBitmap(
                                    watermark,
                                    resource.getWidth() - watermark.getWidth() - marginEnd,
                                    resource.getHeight() - watermark.getHeight() - marginBottom,
                                    paint
                            );

                            // Create a directory to save the image
                            File imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FacePack");
                            if (!imageDirectory.exists()) {
                                imageDirectory.mkdirs();
                            }

                            // Create a unique filename
                            String sourceImageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                            File savedImageFile = new File(imageDirectory, sourceImageFileName);
                            // The path is set before the write. If the write throws, the label
                            // stays in the save state, so the share branch is not reached with
                            // this path.
                            setSaveImagePath(savedImageFile.getAbsolutePath());

                            // Save the image file
                            try (FileOutputStream outputStream = new FileOutputStream(savedImageFile)) {
                                imageWithWatermark.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                                outputStream.flush();
                            }

                            // Notify the media scanner to make the image visible in the gallery
                            MediaScannerConnection.scanFile(FacePackIndividualResultImage.this,
                                    new String[]{savedImageFile.getAbsolutePath()},
                                    null,
                                    (path, uri) -> {
                                    });
                            generatePackTextView.setText(R.string.share_pack_image);
                            generatePackTextView.setBackground(ContextCompat.getDrawable(FacePackIndividualResultImage.this, R.drawable.play_store_bg));
                            Toast.makeText(FacePackIndividualResultImage.this, R.string.pack_photo_saved_successfully, Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public String getSaveImagePath() {
        return saveImagePath;
    }

    public void setSaveImagePath(String saveImagePath) {
        this.saveImagePath = saveImagePath;
    }


    /**
     * Checks that the path is non-empty and the file exists, then sends an ACTION_SEND with the
     * image and a Play Store install link built from the package name.
     */
    private void shareImage(String imagePath) {
        // Validate if imagePath is empty or null
        if (imagePath == null || imagePath.isEmpty()) {
            Toast.makeText(this, R.string.image_path_is_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // Create File object from image path
        File file = new File(imagePath);
        if (!file.exists()) {
            // Show an error message if the file doesn't exist
            Toast.makeText(this, "Image file not found", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Get app name and template link
            String appPackageName = getPackageName();
            String appName = getResources().getString(R.string.app_name);
            String appMessage = "I am using " + appName + ". Install from Play Store: ";
            String playStoreLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
            String shareMessage = appMessage + playStoreLink;

            // Generate URI for the image using FileProvider
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            // Create a share intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); // Set MIME type to any image
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri); // Add the URI of the image
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage); // Add the share message
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission

            // Start the share intent
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        } catch (Exception e) {
            e.getMessage();
            // Show a toast if sharing fails
            Toast.makeText(this, "Failed to share the image", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Same precedence as in onCreate. With the save locked or skipExitPrompt set, the screen
        // closes straight away; it also closes once the label shows the image was saved. In every
        // other case the exit confirmation is shown.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().saveLocked || CommonMethods.getInstance() != null && CommonMethods.getInstance().skipExitPrompt) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (generatePackTextView.getText().equals(getString(R.string.share_pack_image))) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            exitDialog();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The isFinishing guard keeps the dialog from being attached to an activity that is already
     * going away.
     */
    private void showRemoveWatermarkDialog(int position) {
        if (!isFinishing()) {

            // Show Dialog
            Dialog watchAd = new Dialog(FacePackIndividualResultImage.this);
            watchAd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchAd.setContentView(R.layout.ask_to_watch_ad_watermark);
            Window window = watchAd.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }
            watchAd.getWindow().setGravity(Gravity.CENTER);
            watchAd.setCancelable(true);
            watchAd.show();

            LinearLayout watchAdandremove = watchAd.findViewById(R.id.watchAdandremove);
            ImageView btnCancel = watchAd.findViewById(R.id.cancel_dialog);
            ImageView processing = watchAd.findViewById(R.id.processing);
            // Plays the animated GIF in the dialog's processing view through Glide's asGif.
            Glide.with(this).asGif().load(R.drawable.remove_watermark_gif).into(processing);


            btnCancel.setOnClickListener(view -> {
                if (watchAd != null && watchAd.isShowing()) {
                    watchAd.dismiss();
                }
            });

            // The shaded foreground is cleared at once, before the ad plays. Clickability of a
            // locked save button comes back only in the ad dismissal callback.
            watchAdandremove.setOnClickListener(view -> {
                savePackImage.setForeground(null);
                watchAdToRemoveWatermark(position);
                if (watchAd.isShowing()) {
                    watchAd.dismiss();
                }
            });
            watchAd.setOnCancelListener(dialog -> {
                if (watchAd != null && watchAd.isShowing()) {
                    watchAd.dismiss();
                }
            });
        }

    }

    /**
     * When Splash's instance or its stored rewarded ad is null, no ad is shown and none of the
     * unlock steps run.
     */
    private void watchAdToRemoveWatermark(int position) {
        Splash splashInstance = Splash.splashInstance;
        if (splashInstance != null)
            showRewardAdHere(splashInstance.rewardedAdloaded, this, position);

    }

    /**
     * The unlock steps live in the dismissal callback, which is attached only inside the reward
     * listener. A viewing that earns no reward attaches nothing here, so the badge and a locked
     * button stay as they were.
     */
    public void showRewardAdHere(RewardedAd rewardedAd, Activity activity, int position) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    FullScreenContentCallback callback = new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
                            if (homeActivity != null) {
                                homeActivity.rewardedAdloaded = null;
                                // and load the new REWARDED ad
                                homeActivity.loadAndStoreTheRewardAd();
                            }
                            // Puts the label back to save_image so the next click saves rather
                            // than shares. The badge is hidden just below, so that save goes
                            // through saveImage without a watermark.
                            generatePackTextView.setText(R.string.save_image);
                            generatePackTextView.setBackground(ContextCompat.getDrawable(FacePackIndividualResultImage.this, R.drawable.new_btn_gradient));
                            if (CommonMethods.getInstance() != null) {
                                CommonMethods.getInstance().setWatchedRewardAdInIndivusalActivity(true);
                            }
                            // Recording the position keeps the badge hidden when this screen is
                            // opened again for the same index, through the watchAdArray check in
                            // onCreate.
                            watchAdArray.add(position);
                            // Undoes the setClickable(false) applied in onCreate when saving is
                            // locked.
                            savePackImage.setEnabled(true);
                            savePackImage.setClickable(true);

                            watermarkClosePack.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError
                                                                              adError) {
                            // Called when ad fails to show.

                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.

                        }
                    };

                    rewardedAd.setFullScreenContentCallback(callback);
                }

            });
        }
    }



    // Method to show the exit confirmation dialog
    private void exitDialog() {
        // A bottom-anchored confirmation warning that unsaved images will be lost. Yes closes the
        // screen and No only dismisses the dialog.
        if (!isFinishing()) {
            Dialog finishDialog = new Dialog(this);
            finishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finishDialog.setContentView(R.layout.dialog_confirmation);
            Objects.requireNonNull(finishDialog.getWindow()).setLayout(MATCH_PARENT, WRAP_CONTENT);
            finishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            finishDialog.getWindow().setGravity(Gravity.BOTTOM);
            finishDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

            // Initialize views
            CardView yesButton = finishDialog.findViewById(R.id.yesBtn);
            CardView noButton = finishDialog.findViewById(R.id.noBtn);
            FrameLayout nativeAdContainer = finishDialog.findViewById(R.id.native_ad_confirmation);
            TextView descriptionText = finishDialog.findViewById(R.id.textOnExitDialog);
            descriptionText.setText(R.string.to_prevent_losing_your_images_save_them_before_exiting);

            // The native ad is shown only to non-premium users when the remote exit-native flag is
            // on. With no CommonMethods instance, the container is left as the layout defines it.
            if (CommonMethods.getInstance() != null) {
                // Show a native ad in the dialog if certain conditions are met
                if (!CommonMethods.getInstance().isPremium) {
                    if (RemoteValues.getRemoteValues() != null && CommonMethods.getInstance() != null && RemoteValues.getRemoteValues().isExitNative()) {
                        CommonMethods.showNativeAd(this, nativeAdContainer);
                    } else {
                        nativeAdContainer.setVisibility(View.GONE);
                    }
                } else {
                    nativeAdContainer.setVisibility(View.GONE);
                }
            }

            // Set up click listeners
            if (yesButton != null) {
                yesButton.setOnClickListener(v -> {
                    // Dismiss dialog and close this screen
                    if (finishDialog != null && finishDialog.isShowing()) finishDialog.dismiss();

                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // Apply exit animation
                });
            }
            if (noButton != null) {
                // Highlight 'No' button and dismiss dialog
                noButton.setOnClickListener(v -> {
                    // Marks the No button selected, for whatever selected state its drawable
                    // defines, before the dialog closes.
                    noButton.setSelected(true);
                    if (finishDialog != null && finishDialog.isShowing()) finishDialog.dismiss();
                });
            }

            // Show the dialog
            finishDialog.show();
        }
    }
    /**
     * Turns on edge-to-edge and paints the gradient on the decor view so it shows behind the
     * status bar. The insets listener then pads the content so views don't sit under the system
     * bars.
     */
    private void setStatusBarBackground() {
        // Enable edge-to-edge display for the activity
        EdgeToEdge.enable(this);

        // Set the status bar background using a gradient drawable
        Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (backgroundDrawable != null) {
            // Apply background drawable to the root view of the activity
            getWindow().getDecorView().setBackground(backgroundDrawable);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), FacePackIndividualResultImage::applyStatusBarPadding);
    }

    // Apply system bar padding to a view
    private static WindowInsetsCompat applyStatusBarPadding(View view, WindowInsetsCompat insets) {
        // Adjust the padding for the status bar and navigation bar
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Apply the top and bottom padding to handle status and navigation bars
        view.setPadding(0, systemBars.top, 0, systemBars.bottom); // Apply only top and bottom

        return insets;
    }
}
