/*
 * Runs the screen where the user picks a template from a carousel and supplies a face photo, or
 * two photos for couple templates, and then decides how generation proceeds. Most state is shared
 * through the CommonMethods singleton. onCreate reads the chosen category, frame path and
 * previewed template URL from it to fill imageList. onResume reloads whatever photo path the
 * gallery screen left there while the user was away. The generate button routes on couple mode,
 * connectivity, tokens, purchase state and each item's user_type, content and watch_ad values to
 * processToNext, the reward-ad sheet, the premium screen or the Play Store, and every reward-ad
 * ending also reaches processToNext. Visit counters kept in SharedPreferences decide when
 * interstitials and the reward sheet apply.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.mlkit.vision.face.Face;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreenCat;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.InterstitialAdManagerNew;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.NativeAdManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.DownloadAndPlayVideoTask;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceBitmapSaver;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceDetectionHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SelectedUserLastImage;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.UserImagePreferences;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.UserImageSavePreferences;
import com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.fragment.AIAvatarsFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.data.PhotoData;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.CommonScreenArrayListPosition;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.isCouplePhotoUploaded;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManagerForBottomReward;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoLeftTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.StreamAndPlayTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.BundleFactory;
import unnamed.CategoryHelper;
import unnamed.VideoStartRunnable;
import unnamed.WindowInsetsHelper;
import unnamed.WindowInsetsListener;

/**
 * Implements both callback interfaces itself. getCommonScreenArrayListPosition just echoes its
 * argument, and the couple-upload callbacks are reached through the isCouplePhotoUploaded field,
 * which onCreate points back at this instance.
 */
public class CommonScreen extends AppCompatActivity implements CommonScreenArrayListPosition, isCouplePhotoUploaded {

    /**
     * Copied from CommonMethods' inner-adapter tab position only when that value is not -1;
     * otherwise it keeps the default 0.
     */
    private int position;
    /**
     * Frame category path copied from CommonMethods in onCreate. Besides real paths, it is
     * compared against "Tattoos", "fromAiAvatar" and "Couple" when imageList is filled, and
     * putAvatarStyle checks it again before adding avatar extras.
     */
    private String catFramePath;
    /**
     * Items behind the carousel. The generate handler, goPremium and putAvatarStyle index it with
     * CommonMethods' getCommonInnerAdapterSelectedPostion, and each checks the index against its
     * size first. The field is final, so it is refilled with clear and addAll rather than
     * replaced.
     */
    private final ArrayList<DataModel> imageList = new ArrayList<>();
    private final Bundle commonScreenAnlyticsBundle = new Bundle();
    public PhotoData photoData;
    private CardView generateImage;
    private TextView headCs;
    private RelativeLayout viewPagerWithCustomCountRel;
    private String userSelectedImage;
    /**
     * MyAppImage folder under the app's external Pictures directory; onCreate creates it and hands
     * it to imagePathsofFour.
     */
    private File imagesDirectory;
    FrameLayout ad_view_frames_list;
    private InterstitialAd csInterstitialAd;
    private ImageView backCs;
    private Dialog rewardAd;
    private LinearLayout generatedImage_color_btn;
    private TextView rewardAdCs;
    private TextView videoFreeTrialTextV;
    private TextView trythisText;
    private ImageView rewardIconCs;
    private Dialog serverHigh;

    private LinearLayout uploadInaAppLinL;
    private ImageView uploadDemoOrUserImageLay;
    private ImageView addCamGalleryImageView;
    /**
     * Set to 1 by imagePathsofFour when the folder holds exactly one file; no other value is
     * written to it in this class.
     */
    private int addedImageRuntimeCount;

    /**
     * Mirrors the isDemoChanged flag in the ISDEMOCLICKED preferences. It is reread in onCreate
     * and twice in onResume, and it gates handleImageChange and the first-photo interstitial.
     */
    boolean isfirstImageUploaded = false;
    private ImageView demoImageDummyImg;
    private ImageView aiGenerate;

    public FirebaseAnalytics mFirebaseAnaytics;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView temp1_face;
    private ImageView temp2_face;

    private ImageView coupleImageView1;
    private ImageView coupleImageView2;
    private ImageView swapPostionCouple;
    private LinearLayout coupleLayout;
    /**
     * False while coupleImageView1 shows the left path and coupleImageView2 the right. Each tap on
     * swapPostionCouple flips it.
     */
    private boolean isSwappedPosition = false;

    /**
     * Couple photo paths as uploaded, filled in onResume from CommonMethods' custom-face path
     * depending on isLeftCoupleSlot. Swapping the views never exchanges these two fields.
     */
    private String coupleFaceSwapLeftPath;
    private String coupleFaceSwapRightPath;
    /**
     * Become true once a couple slot is filled and are never reset in this class. When both are
     * true, onResume removes the card shading and shows the swap button.
     */
    private boolean isLeftCoupleImageUpload = false;
    private boolean isRightCoupleImageUpload = false;
    /**
     * Copied from CommonMethods in onCreate only when that flag is true, so it stays false for
     * non-purchasers. onCreate uses it to hide the reward icon and text.
     */
    private boolean iapUser;
    /**
     * Preference file and key for handleImageChange's counter, which stops growing at
     * MAX_CHANGE_COUNT.
     */
    private static final String PREFS_NAME = "demoImagePrefs";
    private static final String DEMO_IMAGE_CHANGE_COUNT_KEY = "demoImageChangeCount";
    private static final int MAX_CHANGE_COUNT = 2;

    /**
     * Points at this activity, so onResume's uploadedCoupleLeftPhoto and uploadedCoupleRightPhoto
     * calls land in this class's own implementations.
     */
    private isCouplePhotoUploaded isCouplePhotoUploaded;

    /**
     * Returns true only when the package manager reports an installer package that appears in the
     * list below; a null installer name gives false. The result only decides whether the generate
     * click logs installed_from_unknown_source; it never blocks generation.
     */
    private boolean checkIsItInstallFromValidSource() {
        ArrayList<String> validInstallerPackageNameList = new ArrayList<>(Arrays.asList(
                "com.android.vending", // PlayStore
                "com.google.android.feedback"
        ));
        String installerPackageName;
        installerPackageName = getPackageManager()
                .getInstallerPackageName(getPackageName());

        return installerPackageName != null && validInstallerPackageNameList.contains(installerPackageName);
    }

    private void defaultSelectionForImages() {
        // Restores the last photo path saved through SelectedUserLastImage into CommonMethods and
        // shows it. With no saved path, the bundled demo_1 drawable is shown and CommonMethods'
        // uploaded path is left as it was.
        String lastImagePath = SelectedUserLastImage.getSharePreferenceFile(CommonScreen.this);
        if (lastImagePath != null) {
            CommonMethods.getInstance().setUserUploadedPath(lastImagePath);
            Glide.with(this).load(lastImagePath).into(uploadDemoOrUserImageLay);
        } else {

            uploadDemoOrUserImageLay.setImageDrawable(getDrawable(R.drawable.demo_1));
        }
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(this, "cs_scr_view", null);
        // Must be set before onResume, whose couple branch calls through this field.
        isCouplePhotoUploaded = this;
        setStatusBarBackground();
        aiGenerate = findViewById(R.id.aiGenerate);

        // Pulls per-screen state from the CommonMethods singleton and registers this activity with
        // it under both setCommonScreenActivity and setCommonScreen. The frame path and tab
        // position read here decide which list is built further down.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setCommonScreenActivity(this);
            if (CommonMethods.getInstance().catFramePath != null) {
                catFramePath = CommonMethods.getInstance().catFramePath;
            }
            // -1 means no tab position was recorded, so the field keeps its default.
            if (CommonMethods.getInstance().getTabpositionInInnerAdapter() != -1) {
                position = CommonMethods.getInstance().getTabpositionInInnerAdapter();
            }

            CommonMethods.getInstance().setDefaultLanguageClicked(false);
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setCommonScreen(CommonScreen.this);
            }

            if (CommonMethods.getInstance().iapUser) {
                iapUser = CommonMethods.getInstance().iapUser;
            }
        }

        demoImageDummyImg = findViewById(R.id.demoImageDummyImg);
        uploadInaAppLinL = findViewById(R.id.uploadInaAppLinL);
        uploadDemoOrUserImageLay = findViewById(R.id.uploadDemoOrUserImageLay);
        addCamGalleryImageView = findViewById(R.id.addCamGalleryImage);
        // Preloads the native ad for the processing screen, only for non-purchasers and only when
        // the remote native-carousel setting is off.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {
            if (RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isEnableNativeCarouselInProcess()) {
                NativeAdManager.getInstance().loadNativeAd(CommonScreen.this, "processing", getString(R.string.native_processing));
            }

        }
        // isDemoChanged set means the user already replaced the demo photo. The picker ring is
        // then drawn as selected, and the add-from-gallery button is hidden.
        SharedPreferences pref = CommonScreen.this.getSharedPreferences("ISDEMOCLICKED", MODE_PRIVATE);
        isfirstImageUploaded = pref.getBoolean("isDemoChanged", false);

        if (isfirstImageUploaded) {
            demoImageDummyImg.setImageDrawable(getDrawable(R.drawable.selected_circle));
            uploadDemoOrUserImageLay.setClickable(true);
            findViewById(R.id.addCamGalleryImage).setVisibility(View.GONE);
        }


        temp1_face = findViewById(R.id.temp1_face);
        temp2_face = findViewById(R.id.temp2_face);
        coupleImageView1 = findViewById(R.id.coupleImageView1);
        coupleImageView2 = findViewById(R.id.coupleImageView2);


        swapPostionCouple = findViewById(R.id.swapPostionCouple);
        CardView cardPhoto1 = findViewById(R.id.cardPhoto1);
        LinearLayout addPhoto1 = findViewById(R.id.addPhoto1);
        // Wires the first photo card and its add button; setCardViewForegroundImage decides
        // whether a tap selects the stored photo or opens the gallery to replace it.
        setCardViewForegroundImage(cardPhoto1, addPhoto1);

        // Each couple slot tells CommonMethods which side was tapped before the gallery opens. The
        // gallery opens only when the remote in-app gallery flow is enabled; otherwise the tap
        // just records the side.
        coupleImageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setSelectedLeftImageToUpload(true);
                }
                if (RemoteValues.getRemoteValues().isEnableInAppGalleryFlow()) {
                    SharedImageSelection.setIsRecentImageSelected(false);
                    startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        coupleImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setSelectedLeftImageToUpload(false);
                }

                if (RemoteValues.getRemoteValues().isEnableInAppGalleryFlow()) {
                    SharedImageSelection.setIsRecentImageSelected(false);
                    startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


        // Swaps what the two couple views display without touching the stored paths. Unswapped, a
        // tap puts the left path in view 2 and the right path in view 1; the next tap restores
        // them. The flag flips even when a path is missing, in which case no image is reloaded.
        swapPostionCouple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSwappedPosition) {
                    if (coupleFaceSwapLeftPath != null && coupleFaceSwapRightPath != null) {
                        Glide.with(CommonScreen.this).load(coupleFaceSwapLeftPath).into(coupleImageView1);
                        Glide.with(CommonScreen.this).load(coupleFaceSwapRightPath).into(coupleImageView2);
                    }
                } else {

                    if (coupleFaceSwapLeftPath != null && coupleFaceSwapRightPath != null) {
                        Glide.with(CommonScreen.this).load(coupleFaceSwapLeftPath).into(coupleImageView2);
                        Glide.with(CommonScreen.this).load(coupleFaceSwapRightPath).into(coupleImageView1);
                    }
                }
                isSwappedPosition = !isSwappedPosition;
            }
        });

        defaultSelectionForImages();
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(CommonScreen.this);
        commonScreenAnlyticsBundle.putString("Activity", "CommonScreen");
        coupleLayout = findViewById(R.id.coupleLayout);


        // Both ad-count checks run before the views below are bound, and neither touches those
        // views.
        incrementVisitCountAndShowAD();
        showBottomDialogDepedsUponCount();

        headCs = findViewById(R.id.headCs);
        videoFreeTrialTextV =findViewById(R.id.videoFreeTrialTextV);
        trythisText = findViewById(R.id.trythisTextCs);
        viewPagerWithCustomCountRel = findViewById(R.id.viewPagerWithCustomCountRel);
        viewPagerWithCustomCountRel.setVisibility(View.VISIBLE);
        generateImage = findViewById(R.id.generateImage);

        ImageView userSelectedImage = findViewById(R.id.userSelectedImage);

        // Previews the template chosen on the previous screen. URLs ending in .gif play through
        // Glide's GIF decoder. Anything else loads with a cross-fade and caches the source data on
        // disk, and the listener records in CommonMethods whether that load failed. Returning
        // false from both callbacks lets Glide still place the image or error state itself.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct() != null) {
            String userSelectedGIFImagePath = CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct();
            if (isGif(userSelectedGIFImagePath)) {
                Glide.with(this).asGif().load(CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct()).into(userSelectedImage);
            } else {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(this)
                        .load(userSelectedGIFImagePath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (CommonMethods.getInstance() != null) {
                                    CommonMethods.getInstance().setIsFailedToLoadGIFImg(true);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (CommonMethods.getInstance() != null) {
                                    CommonMethods.getInstance().setIsFailedToLoadGIFImg(false);
                                }
                                return false;
                            }
                        })
                        .into(userSelectedImage);
            }
        }

        if (RemoteValues.getRemoteValues() != null) {
            // Java binds && tighter than ||, so this is couple mode when a category name is
            // selected and CategoryHelper.isCategory("couple") holds, or when
            // CommonMethods.coupleSelected is set; the same test recurs throughout the class.
            // Couple mode clears any earlier custom face path, shades the generate card and swaps
            // the single-photo picker for the two-slot layout.
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected) {
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setCoupleUserCustomFaceUploadedPhotoPath(null);
                }
                generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                uploadInaAppLinL.setVisibility(View.GONE);
                coupleLayout.setVisibility(View.VISIBLE);
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct() != null) {
                    // Runs face detection on the previewed template image; results go to
                    // FaceDetectionResultCallback.
                    detectFacFromUserImage(CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct());
                }

            }
        }
        // Header text: FaceMagicFragment gets the face_magic title, and every other menu name gets
        // modelText. With no menu recorded, the header keeps its layout text.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getBottomSelectedMenu() != null) {

            String catSelected = CommonMethods.getInstance().getBottomSelectedMenu();
            switch (catSelected) {
                case "FaceMagicFragment":

                    headCs.setText(getResources().getString(R.string.face_magic));
                    break;
                default:
                    headCs.setText(getResources().getString(R.string.modelText));
                    break;
            }
        }


        // The add button and the photo view both open the in-app gallery directly, with no
        // remote-flag check, unlike the couple slots.
        addCamGalleryImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        uploadDemoOrUserImageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        backCs = findViewById(R.id.backCs);
        generatedImage_color_btn = findViewById(R.id.generatedImage_color_btn);
        rewardAdCs = findViewById(R.id.rewardAdCs);
        // PhotoData is created with this activity as its context; nothing else in this class reads
        // it, but the field is public.
        photoData = new PhotoData(CommonScreen.this);

        rewardIconCs = findViewById(R.id.rewardIconCs);
        // Selecting these TextViews is what lets a marquee ellipsize in their layouts start
        // scrolling.
        headCs.setSelected(true);
        rewardAdCs.setSelected(true);
        trythisText.setSelected(true);

        // The result of mkdirs is not checked. If creation fails, imagePathsofFour finds no folder
        // and changes nothing.
        imagesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImage");
        if (!imagesDirectory.exists()) {
            imagesDirectory.mkdirs();
        }

        imagePathsofFour(imagesDirectory);

        backCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the recent-image flag before leaving, as onDestroy also does.
                SharedImageSelection.setIsRecentImageSelected(false);
                onBackPressed();
            }
        });

        generateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only logs when the installer check fails; generation continues either way.
                if (!checkIsItInstallFromValidSource()) {
                    logCartoonEditLogEvents("installed_from_unknown_source");
                }
                boolean isConnected = checkInternetConnection();
                if (isConnected) {

                    // Couple generation needs both views to hold a drawable; otherwise a red
                    // Snackbar asks for both photos. CommonMethods is dereferenced inside without
                    // a further check, so the couple test above must have passed through a
                    // non-null instance.
                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected) {

                        if (coupleImageView1.getDrawable() != null && coupleImageView2.getDrawable() != null) {
                            CommonMethods.getInstance().setClickedOnGenerateButtonForCoupleCat(true);
                            CommonMethods.getInstance().isAdShown = false; // a couple template is an image

                            Drawable drawable1 = coupleImageView1.getDrawable();
                            Drawable drawable2 = coupleImageView2.getDrawable();

                            // Check if drawable1 is not null and is an instance of BitmapDrawable
                            Bitmap bitmap1 = null;
                            if (drawable1 != null && drawable1 instanceof BitmapDrawable) {
                                bitmap1 = ((BitmapDrawable) drawable1).getBitmap();
                            }

                            // Check if drawable2 is not null and is an instance of BitmapDrawable
                            Bitmap bitmap2 = null;
                            if (drawable2 != null && drawable2 instanceof BitmapDrawable) {
                                bitmap2 = ((BitmapDrawable) drawable2).getBitmap();
                            }

                            // Merge images side by side
                            Bitmap mergedBitmap = null;
                            // Merges the two photos side by side. For 400x500 and 300x600 bitmaps
                            // the result is 700 wide and 600 tall, with the first drawn at x=0,
                            // the second at x=400, and the area below the shorter one left
                            // transparent. If only one drawable is a BitmapDrawable, that bitmap
                            // is used alone; if neither is, null is handed to saveBitmapAsync.
                            if (bitmap1 != null || bitmap2 != null) {
                                if (bitmap1 == null) {
                                    mergedBitmap = bitmap2;
                                } else if (bitmap2 == null) {
                                    mergedBitmap = bitmap1;
                                } else {
                                    // Both bitmaps are non-null
                                    int width = bitmap1.getWidth() + bitmap2.getWidth();
                                    int height = Math.max(bitmap1.getHeight(), bitmap2.getHeight());
                                    mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                                    Canvas canvas = new Canvas(mergedBitmap);
                                    canvas.drawBitmap(bitmap1, 0, 0, null);
                                    canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
                                }

                            }
                            // Saving runs in the background while the flow continues. Purchasers
                            // and free users go straight to processToNext; everyone else sees the
                            // reward-ad sheet first. All three paths mark the job as an image
                            // swap.
                            FaceBitmapSaver.saveBitmapAsync(mergedBitmap, CommonScreen.this, null);

                            if (CommonMethods.getInstance().iapUser) {

                                CommonMethods.getInstance().setVideoSwap(false);
                                generateImage.setClickable(true);
                                processToNext();
                            } else {
                                if (CommonMethods.getInstance().isFreeUser) {
                                    generateImage.setClickable(true);
                                    CommonMethods.getInstance().setVideoSwap(false);
                                    processToNext();
                                } else {
                                    CommonMethods.getInstance().setVideoSwap(false);
                                    generateImage.setClickable(true);
                                    rewardAdDialog();
                                }
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(v, "Please upload both photo", Snackbar.LENGTH_SHORT);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(CommonScreen.this, R.color.red)); // Set background color to red
                            snackbar.show(); // Show the Snackbar
                        }

                    } else {
                        // Outside couple mode, the item at the adapter's selected position drives
                        // the flow. A position of -1, or one at or past the list size, makes the
                        // tap do nothing.
                        int selectedPosition = -1; // Default invalid position
                        if (CommonMethods.getInstance() != null) {
                            selectedPosition = CommonMethods.getInstance().getCommonInnerAdapterSelectedPostion();
                        }

                        if (selectedPosition >= 0 && selectedPosition >= 0 && selectedPosition < imageList.size()) {
                            // Values read once per tap. content "video" marks a video template and
                            // user_type "pro" a premium one. watch_ad is compared with "rewardAd",
                            // and for app_promotion items it is parsed as the store link to open.
                            // tag is read but not used below.
                            String useType = imageList.get(selectedPosition).getUser_type();
                            String tag = imageList.get(selectedPosition).getTag();
                            String watchAD = imageList.get(selectedPosition).getWatch_ad();
                            String conetnt = imageList.get(selectedPosition).getContent();

                            // The analytics event is chosen by content alone, before any gating,
                            // so it is logged even when the tap ends at the server-busy dialog.
                            if (conetnt != null && conetnt.equals("video")) {
                                FirebaseLogger.logEvent(CommonScreen.this, "video_in_cs", null);
                            } else {
                                FirebaseLogger.logEvent(CommonScreen.this, "faceswap_in_cs", null);
                            }

                            if (CommonMethods.getInstance() != null) {
                                if (conetnt != null && conetnt.equals("video")) {
                                    CommonMethods.getInstance().setVideoSwap(true);
                                } else {
                                    CommonMethods.getInstance().setVideoSwap(false);
                                }
                                // the older screens (ApiHandler, Result, Save) read "the template is a video" as isAdShown
                                CommonMethods.getInstance().isAdShown = CommonMethods.getInstance().isVideoSwap();
                                // Continuing needs both the generated token and the FCM token;
                                // without either, the server-busy dialog is shown instead.
                                if (CommonMethods.getInstance().getTokenGenerated() != null && CommonMethods.getInstance().getFcmToken() != null) {
                                    if (CommonMethods.getInstance().iapUser) {

                                        processToNext();
                                    } else {
                                        // Free users, with the remote free-video flow on and the
                                        // trial unused: any video item, pro or free, goes straight
                                        // to processing as a video swap. A pro image opens the
                                        // premium screen with its URL, a rewardAd image shows the
                                        // reward sheet, and other items process directly.
                                        if (CommonMethods.getInstance().isFreeUser) {
                                            if (RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {
                                                if (!FreeVideoTrialBooleanManager.isTrialUsed(CommonScreen.this)) {
                                                    CommonMethods.getInstance().setTrialFinishedBlur(false);

                                                    // Groups as (pro and video) or (free and video), so
                                                    // a video item whose user_type is neither falls to
                                                    // the else branch and is treated by its user_type
                                                    // and watch_ad.
                                                    if (useType != null && useType.equals("pro") && conetnt != null && conetnt.equals("video") || useType != null && useType.equals("free") && conetnt != null && conetnt.equals("video")) {
                                                        CommonMethods.getInstance().setVideoSwap(true);
                                                        processToNext();
                                                    } else {
                                                        if (useType != null && useType.equals("pro")) {
                                                            CommonMethods.getInstance().setVideoSwap(false);
                                                            startActivity(new Intent(CommonScreen.this, PremiumScreenCat.class)
                                                                    .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                    .putExtra("selectedImageUrl", imageList.get(selectedPosition).getUrl()));
                                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                            // Stored after the premium screen is launched, so
                                                            // the same URL is available to processToNext and to
                                                            // the preview the next time this screen is created.
                                                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageList.get(selectedPosition).getUrl());

                                                        } else {
                                                            if (watchAD != null && watchAD.equals("rewardAd")) {
                                                                CommonMethods.getInstance().setVideoSwap(true);
                                                                rewardAdDialog();
                                                            } else {
                                                                CommonMethods.getInstance().setVideoSwap(false);
                                                                processToNext();
                                                            }
                                                        }
                                                    }

                                                } else {
                                                    // Once the free trial is used, a video item still
                                                    // proceeds, but with the trial-finished blur flag
                                                    // set. app_promotion items open watch_ad in the Play
                                                    // Store app. rewardAd items show the reward sheet
                                                    // with the video-swap flag copied from
                                                    // freeVideoTrialEnabled, and anything else processes
                                                    // as an image swap.
                                                    if (conetnt != null && conetnt.equals("video")) {
                                                        CommonMethods.getInstance().setVideoSwap(true);
                                                        CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                        processToNext();
                                                    } else if (conetnt != null && conetnt.equals("video") && watchAD != null && watchAD.equals("rewardAd")) {
                                                        CommonMethods.getInstance().setVideoSwap(true);
                                                        CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                        rewardAdDialog();
                                                    } else if (conetnt != null && conetnt.equals("video")) {
                                                        CommonMethods.getInstance().setVideoSwap(true);
                                                        CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                        processToNext();
                                                    } else if (conetnt != null && conetnt.equals("app_promotion")) {
                                                        if (watchAD != null) {
                                                            CommonMethods.getInstance().setVideoSwap(false);
                                                            Intent openPlayStoreIntent = new Intent(Intent.ACTION_VIEW);
                                                            openPlayStoreIntent.setData(Uri.parse(watchAD));
                                                            // Restricting the intent to the store's package
                                                            // means a device without it throws
                                                            // ActivityNotFoundException rather than opening the
                                                            // link elsewhere.
                                                            openPlayStoreIntent.setPackage("com.android.vending");
                                                            try {
                                                                startActivity(openPlayStoreIntent);
                                                            } catch (ActivityNotFoundException e) {
                                                                // No store app to open the link, so the tap does nothing.
                                                            }
                                                        }
                                                    } else if (watchAD != null && watchAD.equals("rewardAd")) {
                                                        CommonMethods.getInstance().setVideoSwap(CommonMethods.getInstance().freeVideoTrialEnabled);
                                                        rewardAdDialog();
                                                    } else {
                                                        CommonMethods.getInstance().setVideoSwap(false);
                                                        processToNext();

                                                    }
                                                }
                                            } else {

                                                // Free user with the remote free-video flow off:
                                                // video items proceed with the blur flag, and
                                                // rewardAd items show the reward sheet as an image
                                                // swap. app_promotion opens the store link, and the
                                                // rest process directly.
                                                if (conetnt != null && conetnt.equals("video")) {
                                                    CommonMethods.getInstance().setVideoSwap(true);
                                                    CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                    processToNext();


                                                } else if (conetnt != null && conetnt.equals("video") && watchAD != null && watchAD.equals("rewardAd")) {
                                                    CommonMethods.getInstance().setVideoSwap(true);
                                                    CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                    rewardAdDialog();

                                                } else if (watchAD != null && watchAD.equals("rewardAd")) {
                                                    CommonMethods.getInstance().setVideoSwap(false);
                                                    rewardAdDialog();
                                                } else if (conetnt != null && conetnt.equals("video")) {
                                                    CommonMethods.getInstance().setVideoSwap(true);
                                                    CommonMethods.getInstance().setTrialFinishedBlur(true);
                                                    processToNext();

                                                } else if (conetnt != null && conetnt.equals("app_promotion")) {
                                                    if (watchAD != null) {
                                                        CommonMethods.getInstance().setVideoSwap(false);
                                                        Intent openPlayStoreIntent = new Intent(Intent.ACTION_VIEW);
                                                        openPlayStoreIntent.setData(Uri.parse(watchAD));
                                                        openPlayStoreIntent.setPackage("com.android.vending");
                                                        try {
                                                            startActivity(openPlayStoreIntent);
                                                        } catch (ActivityNotFoundException e) {
                                                            // No store app to open the link, so the tap does nothing.
                                                        }
                                                    }
                                                } else {
                                                    CommonMethods.getInstance().setVideoSwap(false);
                                                    processToNext();
                                                }

                                            }
                                        } else {
                                            // Users who are neither purchasers nor free users
                                            // always get the reward sheet; content only sets the
                                            // video-swap flag.
                                            if (conetnt != null && conetnt.equals("video")) {
                                                CommonMethods.getInstance().setVideoSwap(true);
                                                rewardAdDialog();
                                            } else {
                                                CommonMethods.getInstance().setVideoSwap(false);
                                                rewardAdDialog();
                                            }

                                        }
                                    }
                                } else {
                                    serverHigh();
                                }

                            }
                        }
                    }

                } else {
                    // Offline: an indefinite red Snackbar with white text is shown, and a
                    // VideoStartRunnable built with it is posted to run 2000 ms later.
                    Snackbar snackbar = Snackbar.make(generateImage, getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                    snackbarText.setTextColor(Color.WHITE);
                    snackbar.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new VideoStartRunnable(snackbar, 18), 2000);
                }

            }
        });
        // Builds imageList. Outside search mode with a frame path, the category name picks the
        // source frames, which getFrameDataModelsForViewPagerNativeAd filters by catFramePath.
        // With no frame path, or in search mode, the search results are used instead.
        if (!CommonMethods.getInstance().isSearchMode) {
            if (catFramePath != null) {
                if (this.imageList != null) {
                    this.imageList.clear();

                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && catFramePath != null) {
                        switch (CommonMethods.getInstance().getSelectedCatNameForImage()) {
                            // The empty "all" label falls through to default, so "all" and any
                            // unlisted category name both read getAllFrames.
                            case "all":

                            default:
                                if (CommonMethods.getInstance().getAllFrames() != null) {
                                    this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getAllFrames(), catFramePath));
                                }
                                break;

                            case "men":
                                if (CommonMethods.getInstance().getMenFrames() != null) {
                                    this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getMenFrames(), catFramePath));
                                }
                                break;
                            case "women":
                                if (CommonMethods.getInstance().getWomenFrames() != null) {
                                    this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getWomenFrames(), catFramePath));
                                }
                                break;
                            case "boy":
                                // For boy, girl and couple, a Tattoos path reads from all frames
                                // rather than the category's own list.
                                if (catFramePath.equals("Tattoos")) {
                                    if (CommonMethods.getInstance().getAllFrames() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getAllFrames(), "Tattoos"));
                                    }
                                } else {
                                    if (CommonMethods.getInstance().getBoyFrames() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getBoyFrames(), catFramePath));
                                    }
                                }

                                break;
                            case "girl":
                                if (catFramePath.equals("Tattoos")) {
                                    if (CommonMethods.getInstance().getAllFrames() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getAllFrames(), "Tattoos"));
                                    }
                                } else {
                                    if (CommonMethods.getInstance().getGirlsFrames() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getGirlsFrames(), catFramePath));
                                    }
                                }
                                break;

                            case "couple":
                                if (catFramePath.equals("Tattoos")) {
                                    if (CommonMethods.getInstance().getAllFrames() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getAllFrames(), "Tattoos"));
                                    }
                                } else {
                                    if (CommonMethods.getInstance().getCoupleJson() != null) {
                                        this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getCoupleJson(), catFramePath));
                                    }
                                }
                                break;
                        }
                    }
                }
            } else {
                // With no frame path the search models are used even outside search mode.
                this.imageList.addAll(CommonMethods.getInstance().getSearchDataModels());
            }
        } else {
            this.imageList.addAll(CommonMethods.getInstance().getSearchDataModels());
        }

        // The AI avatar grid opens this screen on its own list, the avatars.
        if ("fromAiAvatar".equals(catFramePath)) {
            // This replaces whatever the category or search step loaded.
            this.imageList.clear();
            this.imageList.addAll(AIAvatarsFragment.parseAvatars(CommonMethods.getInstance().getAvatarsJson()));
        }
        // A catFramePath of exactly "Couple" likewise replaces the list, this time from the
        // separate couple JSON through the one-argument overload, which takes no path filter. The
        // comparison is case-sensitive, unlike the lowercase "couple" category name.
        if (this.catFramePath != null && this.catFramePath.equals("Couple")) {
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSeprateCoupleJSON() != null) {
                if (this.imageList != null) {
                    this.imageList.clear();
                    this.imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForViewPagerNativeAd(CommonMethods.getInstance().getSeprateCoupleJSON()));
                }
            }
        }

        if (iapUser) {
            rewardIconCs.setVisibility(View.GONE);
            rewardAdCs.setVisibility(View.GONE);
        }
        // Runs after defaultSelectionForImages and persists whatever bitmap the photo view holds
        // at this moment as the demo file; see saveDefaultDemoImage.
        saveDefaultDemoImage(uploadDemoOrUserImageLay);
        ad_view_frames_list = findViewById(R.id.ad_view_frames_list);
        ShimmerFrameLayout layoutShimmer = findViewById(R.id.layoutShimmer);
        // Posted to the main looper so the banner decision runs after onCreate returns.
        // Purchasers, or the remote setting turned off, hide the banner container. When
        // Splash.splashInstance is null, the container is left as laid out.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {
                if (Splash.splashInstance != null) {
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableBannerInCommonScreen()) {
                        Splash.splashInstance.bannerAdShowAdUnit(ad_view_frames_list, getString(R.string.common_banner), layoutShimmer);
                    } else {
                        ad_view_frames_list.setVisibility(View.GONE);
                    }
                }
            } else {
                ad_view_frames_list.setVisibility(View.GONE);
            }
        });

        // Purchasers never see the free-trial counter.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().iapUser) {
            videoFreeTrialTextV.setVisibility(View.GONE);

        }
    }


    @Override
    public void onDestroy() {
        // Clears the recent-selection flag and dismisses an open reward sheet, so its window is
        // not left attached to a destroyed activity.
        SharedImageSelection.setIsRecentImageSelected(false);
        if (rewardAd != null && rewardAd.isShowing()) {
            rewardAd.dismiss();
        }
        super.onDestroy();
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so a purchase made on another screen hides the pro badge,
        // reward cues, trial text and banner, and restyles the button, as soon as the user
        // returns.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().iapUser) {

            if (this.findViewById(R.id.proView) != null) {
                this.findViewById(R.id.proView).setVisibility(View.GONE);
            }
            if (rewardIconCs != null) rewardIconCs.setVisibility(View.GONE);
            if (rewardAdCs != null) rewardAdCs.setVisibility(View.GONE);
            if (aiGenerate != null) aiGenerate.setVisibility(View.GONE);
            if (videoFreeTrialTextV != null) videoFreeTrialTextV.setVisibility(View.GONE);
            if (trythisText != null) trythisText.setText(getString(R.string.generate));
            if (generatedImage_color_btn != null)
                generatedImage_color_btn.setBackground(ContextCompat.getDrawable(this, R.drawable.new_btn_gradient));

            if (ad_view_frames_list != null) {
                ad_view_frames_list.setVisibility(View.GONE);
            }
        }
        videoSwapFreeTrailFLow();
        showBottomDialogDepedsUponCount();

        if (CommonMethods.getInstance() != null && RemoteValues.getRemoteValues() != null) {
            // Generate-card shading: in couple mode it is cleared once either slot holds a
            // drawable and shaded otherwise; outside couple mode it is always cleared.
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected) {
                if (coupleImageView1.getDrawable() != null || coupleImageView2.getDrawable() != null) {
                    generateImage.setForeground(null);
                } else {
                    generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                }
            } else {
                generateImage.setForeground(null);
            }
            // When shouldRefreshImages is false, the couple slots are only reloaded from the saved
            // paths. When it is true, the newest upload in CommonMethods goes into the slot named
            // by isLeftCoupleSlot, or into the single-photo view outside couple mode, and demo_1
            // is shown when no upload path exists.
            if (!CommonMethods.getInstance().shouldRefreshImages) {

                if ((CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected)) {
                    if (CommonMethods.getInstance().getUserUploadedPath() != null || CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                        if (coupleFaceSwapLeftPath != null) {
                            Glide.with(this).load(coupleFaceSwapLeftPath).into(coupleImageView1);
                        }
                        if (coupleFaceSwapRightPath != null) {
                            Glide.with(this).load(coupleFaceSwapRightPath).into(coupleImageView2);
                        }
                    }
                }
            } else {

                // The isDefaultDemoSelected branch and its else branch do the same work; the else
                // branch adds a null check before the single-photo load.
                if (CommonMethods.getInstance().isDefaultDemoSelected) {

                    if (CommonMethods.getInstance().getUserUploadedPath() != null || CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected) {
                            // The slot's flag is raised whenever either upload path was set, even
                            // if the custom face path itself is null and no image was loaded.
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isLeftCoupleSlot) {
                                if (CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                                    coupleFaceSwapLeftPath = CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath();
                                    Glide.with(this).load(coupleFaceSwapLeftPath).into(coupleImageView1);
                                }
                                isLeftCoupleImageUpload = true;
                                isCouplePhotoUploaded.uploadedCoupleLeftPhoto(isLeftCoupleImageUpload);
                            } else {
                                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                                    coupleFaceSwapRightPath = CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath();
                                    Glide.with(this).load(coupleFaceSwapRightPath).into(coupleImageView2);
                                }
                                isRightCoupleImageUpload = true;
                                isCouplePhotoUploaded.uploadedCoupleRightPhoto(isRightCoupleImageUpload);

                            }
                        } else {
                            Glide.with(this).load(CommonMethods.getInstance().getUserUploadedPath()).into(uploadDemoOrUserImageLay);
                        }
                    } else {
                        uploadDemoOrUserImageLay.setImageDrawable(getDrawable(R.drawable.demo_1));
                    }
                } else {

                    if (CommonMethods.getInstance().getUserUploadedPath() != null || CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected) {
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isLeftCoupleSlot) {
                                if (CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                                    coupleFaceSwapLeftPath = CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath();
                                    Glide.with(this).load(coupleFaceSwapLeftPath).into(coupleImageView1);
                                }
                                isLeftCoupleImageUpload = true;
                                isCouplePhotoUploaded.uploadedCoupleLeftPhoto(isLeftCoupleImageUpload);
                            } else {
                                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                                    coupleFaceSwapRightPath = CommonMethods.getInstance().getCoupleUserCustomFaceUploadedPhotoPath();
                                    Glide.with(this).load(coupleFaceSwapRightPath).into(coupleImageView2);
                                }
                                isRightCoupleImageUpload = true;
                                isCouplePhotoUploaded.uploadedCoupleRightPhoto(isRightCoupleImageUpload);

                            }
                        } else {
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getUserUploadedPath() != null) {
                                Glide.with(this).load(CommonMethods.getInstance().getUserUploadedPath()).into(uploadDemoOrUserImageLay);
                            }

                        }


                    } else {

                        uploadDemoOrUserImageLay.setImageDrawable(getDrawable(R.drawable.demo_1));
                    }

                }
                // Cleared only on the refresh branch; the plain reload above leaves it unchanged.
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setOpenedInAllGalleryActivity(false);
                }
            }

            if ((CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryHelper.isCategory("couple") || CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleSelected)) {
                // With both couple slots filled, the upload card and generate button lose their
                // shading and the swap button appears.
                if (isLeftCoupleImageUpload && isRightCoupleImageUpload) {
                    findViewById(R.id.uploadCoupleOrFaceSwapLayCardView).setForeground(null);
                    if (findViewById(R.id.generateImage) != null) {
                        findViewById(R.id.generateImage).setForeground(null);
                    }

                    findViewById(R.id.swapPostionCouple).setVisibility(View.VISIBLE);
                }
            } else {
                // Single-photo mode: the demo flag is reread, because the gallery screen may have
                // changed it while this screen was paused.
                SharedPreferences pref = CommonScreen.this.getSharedPreferences("ISDEMOCLICKED", MODE_PRIVATE);
                isfirstImageUploaded = pref.getBoolean("isDemoChanged", false);
                if (isfirstImageUploaded) {
                    uploadDemoOrUserImageLay.setClickable(true);
                    // handleImageChange runs 100 ms later on this thread's looper, after the
                    // current resume pass has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            handleImageChange();
                        }
                    }, 100);
                    demoImageDummyImg.setImageResource(R.drawable.selected_img);

                }

                // A stored visit count of 0 marks the first card as current: its add button is
                // shown and the card is highlighted, with no other cards passed to clear.
                if (UserImageSavePreferences.getUserVisitCount(CommonScreen.this) == 0) {
                    findViewById(R.id.addPhoto1).setVisibility(View.VISIBLE);
                    highlightCard(findViewById(R.id.cardPhoto1));
                }
            }

            // Runs after the block above, so when no first image path is stored it hides addPhoto1
            // again. In every case it also hides the demo image and the single-photo view.
            updateUserImages();

            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableIntAfterAdding1stPhotoInCS()) {
                SharedPreferences pref = CommonScreen.this.getSharedPreferences("ISDEMOCLICKED", MODE_PRIVATE);
                isfirstImageUploaded = pref.getBoolean("isDemoChanged", false);
                if (isfirstImageUploaded) {
                    // isFirstUploadedPhotoTime returns true only on its first call until app data
                    // is cleared. This interstitial therefore appears at most once, after the demo
                    // has been changed, and only for non-purchasers without auto ads.
                    if (isFirstUploadedPhotoTime()) {
                        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {
                            if (RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isEnableAutoAds()) {
                                InterstitialAdManagerNew.getInstance().showAdOrRun(CommonScreen.this, () -> {
                                });
                            }
                        }
                    }
                }

            }

        }
        // Free-trial users whose trial is used get the reward icon and the go-pro button style
        // back, the trial text is hidden, and generation reverts to image swap.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser && CommonMethods.getInstance().freeVideoTrialEnabled && FreeVideoTrialBooleanManager.isTrialUsed(CommonScreen.this)) {
            rewardIconCs.setVisibility(View.VISIBLE);
            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.go_pro_home_btn_gradient));
            generateImage.setClickable(true);
            CommonMethods.getInstance().setVideoSwap(false);
            videoFreeTrialTextV.setVisibility(View.GONE);
            trythisText.setText(getString(R.string.generate));
        }

        // Also called from onCreate, so a first open checks twice. If the first check shows an ad,
        // the count is reset to 0, and the visitCount > 0 test stops the second check from firing
        // again.
        incrementVisitCountAndShowAD();
    }


    /**
     * Shows the remaining free video trials for non-purchasers when both the local flag and the
     * remote flow are on. A count of 2 shows "2" followed by free_trial_1, while 0 or any negative
     * count shows "0". Purchasers hide the text; with the local flag off, its visibility is left
     * as it is.
     */
    private void videoSwapFreeTrailFLow() {
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().freeVideoTrialEnabled) {
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {
                    videoFreeTrialTextV.setVisibility(View.VISIBLE);
                    int leftTrialCount = FreeVideoLeftTrialCountManager.getVisitCount(CommonScreen.this);
                    if (leftTrialCount <= 0) {
                        videoFreeTrialTextV.setText("0" + getString(R.string.free_trial_1));
                    } else {
                        videoFreeTrialTextV.setText(leftTrialCount + getString(R.string.free_trial_1));
                    }
                } else {
                    videoFreeTrialTextV.setVisibility(View.GONE);
                }
            }
        } else {
            videoFreeTrialTextV.setVisibility(View.GONE);
        }
    }


    /**
     * Only the first of the four slots is ever filled, from UserImagePreferences. Slots 2 to 4
     * stay null, so their add buttons are always hidden, and slot 1's add button is hidden when no
     * path is stored. The demo image and the single-photo view are hidden in every case.
     */
    private void updateUserImages() {
        String[] userImages = new String[4];
        int[] imageViews = {R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4};
        int[] addImageViews = {R.id.addPhoto1, R.id.addPhoto2, R.id.addPhoto3, R.id.addPhoto4};
        if (UserImagePreferences.getFirstImagePath(CommonScreen.this) != null) {
            userImages[0] = UserImagePreferences.getFirstImagePath(CommonScreen.this);
        }
        for (int i = 0; i < 4; i++) {
            if (userImages[i] != null && !userImages[i].isEmpty()) {
                Glide.with(this).load(userImages[i]).into((ImageView) findViewById(imageViews[i]));
            } else {
                findViewById(addImageViews[i]).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.demoImageToUpload).setVisibility(View.GONE);
        uploadDemoOrUserImageLay.setVisibility(View.GONE);
    }


    /**
     * Clears the foreground on each card in otherCards, which may be empty, then draws the
     * selected_img overlay on the chosen card.
     */
    public void highlightCard(CardView selectedCard, CardView... otherCards) {
        for (CardView card : otherCards) {
            card.setForeground(null);
        }
        selectedCard.setForeground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.selected_img));
    }

    /**
     * Check-and-set on this activity's own preferences file: the first call stores the flag and
     * returns true, and every later call returns false. apply writes asynchronously, but the
     * in-memory value is updated at once, so an immediate second call already sees true.
     */
    public boolean isFirstUploadedPhotoTime() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        if (!preferences.getBoolean("userUploadedFistTimePhoto", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("userUploadedFistTimePhoto", true);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Collects the regular files in the folder and acts only when there is exactly one. That path
     * becomes path1 in CommonMethods and paths 2 to 5 are cleared. Zero or several files, a
     * missing folder or a null listFiles result leave CommonMethods unchanged.
     */
    private void imagePathsofFour(File baseDirectory) {

        if (baseDirectory != null && baseDirectory.exists()) {
            File[] files = baseDirectory.listFiles();
            if (files != null) {
                List<String> imagePaths = new ArrayList<>();
                for (File file : files) {
                    if (file.isFile()) {
                        imagePaths.add(file.getAbsolutePath());
                    }
                }
                int fileCount = imagePaths.size();

                if (CommonMethods.getInstance() != null) {

                    if (imagePaths != null) {
                        if (!imagePaths.isEmpty()) {
                            if (imagePaths != null && imagePaths.size() > 0) {

                                if (fileCount == 1) {
                                    addedImageRuntimeCount = 1;
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setPath1(imagePaths.get(0));
                                    }
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setPath2(null);
                                    }
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setPath3(null);
                                    }
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setPath4(null);
                                    }
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setPath5(null);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns its argument unchanged; the position field plays no part.
     */
    @Override
    public int getCommonScreenArrayListPosition(int position) {
        return position;
    }

    /**
     * Shows the daily-limit dialog on the UI thread of the activity that owns element, so that
     * view's context must be an Activity. Nothing happens unless HomeNewActivity.homeActivity is
     * set, or when that activity is finishing. The server-busy views appear only with the remote
     * face-swap server flow on and a server code of 101. A banner is requested for the ad
     * container when its remote flag allows.
     */
    public void handleDailyLimitDialog(View element) {
        if (HomeNewActivity.homeActivity != null) {
            Context context = element.getContext();
            if (context != null) {
                ((Activity) context).runOnUiThread(() -> {
                    Dialog dailyLimitDialog = new Dialog(context);
                    dailyLimitDialog.setContentView(R.layout.daily_limit_dialog);
                    FrameLayout adContainer = dailyLimitDialog.findViewById(R.id.adview_daily_limit_dialog);
                    View serverHigh = dailyLimitDialog.findViewById(R.id.shadow_dailyLimit);

                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.getInstance().applyDialogStyle(dailyLimitDialog);
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                    ImageView serverHighiV = dailyLimitDialog.findViewById(R.id.serverHighiV);
                    // A dialog shown for a finishing activity would fail to attach its window, so
                    // the show is skipped then.
                    if (!((Activity) context).isFinishing()) {
                        if (!dailyLimitDialog.isShowing()) {
                            dailyLimitDialog.show();

                            if (serverHigh != null && serverHighiV != null) {
                                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getFaceSwapServerFlow()) {

                                    if (CommonMethods.getInstance().getFaceswapServerCode() == 101) {
                                        serverHigh.setVisibility(View.VISIBLE);
                                        serverHighiV.setVisibility(View.VISIBLE);
                                    } else {

                                        serverHigh.setVisibility(View.GONE);
                                        serverHighiV.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableBannerInRemainingLimitOver()) {
                                if (adContainer != null) {
                                    if (Splash.splashInstance != null) {
                                        Splash.splashInstance.bannerAdShowAdUnit(adContainer,
                                                context.getString(R.string.banner_home_2),
                                                (ShimmerFrameLayout) dailyLimitDialog.getCurrentFocus());
                                    }
                                }
                            }


                        }
                    }
                });
            }
        }


    }

    /**
     * Builds a bottom-anchored, full-width, cancelable sheet offering a rewarded ad or premium.
     * Nothing is built once the activity is finishing. Each call creates a new dialog in the
     * rewardAd field, which onDestroy dismisses if it is showing.
     */
    public void rewardAdDialog() {
        if (!this.isFinishing()) {
            rewardAd = new Dialog(this);
            rewardAd.setContentView(R.layout.bottom_reward_ad_dialog);
            rewardAd.setCancelable(true);
            Objects.requireNonNull(rewardAd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rewardAd.getWindow().setGravity(Gravity.BOTTOM);  // Set gravity to BOTTOM
            rewardAd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  // Set layout width to MATCH_PARENT and height to WRAP_CONTENT

            RelativeLayout watchAd = rewardAd.findViewById(R.id.watch_reward_ad);
            LinearLayout goPremium = rewardAd.findViewById(R.id.go_premium);

            if (!this.isFinishing()) {
                rewardAd.show();
            }

            // Window background, size and the slide animation are applied again after show.
            Window window = rewardAd.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.DialogAnimations);
            }

            watchAd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With a rewarded ad preloaded by HomeNewActivity, the sheet closes and the ad
                    // plays. With none available, the sheet closes and processing starts right
                    // away, so a missing ad does not stop the user.
                    if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.rewardedAdloaded != null) {
                        if (rewardAd != null && rewardAd.isShowing()) {
                            rewardAd.dismiss();
                        }
                        showRewardAdHere(HomeNewActivity.homeActivity.rewardedAdloaded, CommonScreen.this);
                    } else {
                        if (rewardAd != null && rewardAd.isShowing()) {
                            rewardAd.dismiss();
                        }
                        processToNext();
                    }

                }
            });

            goPremium.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Premium path: the selected item's URL goes to PremiumScreenCat both as an
                    // intent extra and through CommonMethods. An empty list or an out-of-range
                    // position shows a toast instead.
                    if (rewardAd.isShowing() && rewardAd != null) {
                        rewardAd.dismiss();
                    }


                    int position = -1; // Default invalid position
                    if (CommonMethods.getInstance() != null) {
                        position = CommonMethods.getInstance().getCommonInnerAdapterSelectedPostion();
                    }


                    if (imageList != null && !imageList.isEmpty()) {
                        if (position >= 0 && position < imageList.size()) {
                            String selectedImageUrl = imageList.get(position).getUrl();

                            Intent intent = new Intent(CommonScreen.this, PremiumScreenCat.class)
                                    .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                    .putExtra("selectedImageUrl", selectedImageUrl);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(selectedImageUrl);
                        } else {
                            Toast.makeText(CommonScreen.this, "Please select an image first", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CommonScreen.this, "No images available", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }
    }


    /**
     * Case-insensitive suffix test: "A.GIF" counts, "a.gif?x=1" does not, and null gives false.
     */
    private boolean isGif(String url) {
        return url != null && url.toLowerCase().endsWith(".gif");
    }


    /**
     * super.onBackPressed runs first. The branches below then finish explicitly, either opening
     * HomeNewActivity when backToHome is set or clearing the main-activity-opened flag, each with
     * the reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FirebaseLogger.logEvent(this, "cs_back_clicked", null);
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().backToHome) {
                Intent intent = new Intent(CommonScreen.this, HomeNewActivity.class);
                startActivity(intent);
                CommonScreen.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                finish();
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().mainActivityOpened) {
                    CommonMethods.getInstance().setMainActivityOpend(false);
                }
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }


    /**
     * Plays a rewarded ad and sends each way it can end into processToNext, whether it is closed
     * after viewing or fails to show.
     */
    public void showRewardAdHere(RewardedAd rewardedAd, Activity activity) {
        if (rewardedAd != null) {
                    // This callback is attached before the ad is shown. Processing
                    // starts when the ad closes or fails to show.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Both inner branches call processToNext, so dismissal continues to
                            // processing whenever CommonMethods exists. HomeNewActivity is then
                            // asked to load the next rewarded ad.
                            if (CommonMethods.getInstance() != null) {
                                if (CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct() != null) {
                                    processToNext();
                                } else {
                                    processToNext();
                                }
                            }
                            if (HomeNewActivity.homeActivity != null) {
                                HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (CommonMethods.getInstance() != null) {
                                if (CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct() != null) {
                                    processToNext();
                                } else {
                                    processToNext();
                                }
                            }
                            if (HomeNewActivity.homeActivity != null) {
                                HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                            }

                        }

                        @Override
                        public void onAdImpression() {

                            HomeNewActivity.isNativeAdShownInVP = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the shared reference once the ad is on screen stops
                            // rewardAdDialog from offering the same single-use ad again.
                            HomeNewActivity.homeActivity.rewardedAdloaded = null;
                            HomeNewActivity.isNativeAdShownInVP = false;
                        }
                    });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    // Set only when the reward is earned, so an ad closed early still reaches
                    // processing, but without this bypass flag.
                    CommonMethods.getInstance().setBypassBlurForCurrentResult(true);

                }

            });

        } else {
            // No ad passed in: when HomeNewActivity also holds none, a reload is requested, and
            // the held interstitial is shown if there is one; otherwise processing starts. In any
            // other case nothing happens here.
            if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.rewardedAdloaded == null) {
                HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                if (csInterstitialAd != null) {
                    csInterstitialAd.show(this);
                } else {

                    processToNext();

                }

            }
        }
    }


    /**
     * Shows message in a non-focusable popup aligned with anchorView's left edge and 10 px below
     * its bottom. A tap outside or the 4000 ms timer dismisses it.
     */
    private void showCustomTooltip(View anchorView, String message) {
// Inflate the custom tooltip layout
        View tooltipView = LayoutInflater.from(this).inflate(R.layout.custom_tooltip, null);
        TextView tooltipText = tooltipView.findViewById(R.id.tooltip_text);
        tooltipText.setText(message);
// Create a PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                tooltipView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
// Calculate position below anchorView
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int xOffset = location[0];
        int yOffset = location[1] + anchorView.getHeight() + 10; // Adjust for slight offset below anchorView
// Show the tooltip
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
// Auto-dismiss after 4 seconds
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissTooltip(popupWindow), 4000);
    }

    /**
     * Checks both null and showing, so the delayed call does nothing when a tap outside has
     * already closed the popup.
     */
    private static void dismissTooltip(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The prompt and style of the avatar chosen in the avatar grid (its position kept in
     * CommonMethods), for Processing; the avatar list is left with the request.
     */
    private void putAvatarStyle(Intent intent) {
        int avatar = CommonMethods.getInstance().getCommonInnerAdapterSelectedPostion();
        // Adds nothing unless the list came from the avatar grid and the index fits, so other
        // items reach Processing without prompt or style_name extras.
        if ("fromAiAvatar".equals(catFramePath) && avatar >= 0 && avatar < imageList.size()) {
            intent.putExtra("prompt", imageList.get(avatar).prompt).putExtra("style_name", imageList.get(avatar).style_name);
            CommonMethods.getInstance().setSelectedFragmentNameAsCategory(null);
        }
    }

    /**
     * Starts Processing with the chosen image name recorded in CommonMethods. With a carried-over
     * URL, the name is its last two path segments: a URL ending in /men/pic_3.png gives
     * men/pic_3.png, so the URL must contain at least one slash. Without a URL, the fixed name
     * bike/bike_1.png is used. Nothing starts when CommonMethods is null.
     */
    private void processToNext() {
        // Clears DownloadAndPlayVideoTask's static last-played file before each processing run
        // starts.
        DownloadAndPlayVideoTask.lastPlayedFile = null;
        int streamState = StreamAndPlayTask.STATE_IDLE;
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct() != null) {
                String imgURl = CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct();
                if (imgURl != null) {
                    if (CommonMethods.getInstance() != null) {
                        FirebaseLogger.logEvent(CommonScreen.this, "cs_gen_click", null);
                        CommonMethods.getInstance().setUserSelectedImage(imgURl);
                        String[] lastFourSegments = imgURl.split("/");
                        String lastFour = lastFourSegments[lastFourSegments.length - 2] + "/" + lastFourSegments[lastFourSegments.length - 1];
                        CommonMethods.getInstance().setUserSelectedImageName(lastFour);
                        Intent intent = new Intent(CommonScreen.this, Processing.class);
                        putAvatarStyle(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left);
                        startActivity(intent, options.toBundle());
                    }
                }
            } else {
                if (CommonMethods.getInstance() != null) {
                    FirebaseLogger.logEvent(CommonScreen.this, "cs_gen_click", null);
                    CommonMethods.getInstance().setUserSelectedImageName("bike/bike_1.png");
                    Intent intent = new Intent(CommonScreen.this, Processing.class);
                    putAvatarStyle(intent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left);
                    startActivity(intent, options.toBundle());
                }

            }
        }
    }


    /**
     * Wires the first photo card and its add button through lookup maps keyed by view, where both
     * map to position 0. The maps are captured by the listeners, so they live as long as the views
     * hold them.
     */
    public void setCardViewForegroundImage(CardView cardPhoto1, LinearLayout addPhoto1) {
        cardPhoto1.setForeground(null);

        Map<CardView, Long> clickTimeTrackers = new HashMap<>();
        clickTimeTrackers.put(cardPhoto1, 0L);

// Map to track position (0 for cardPhoto1)
        Map<CardView, Integer> cardPositions = new HashMap<>();
        cardPositions.put(cardPhoto1, 0);

// Map to track position (0 for addPhoto1)
        Map<LinearLayout, Integer> layoutPositions = new HashMap<>();
        layoutPositions.put(addPhoto1, 0);

        // Add button: logs cs_add_photo, stores the slot position as the visit count in both
        // preference stores, and opens the gallery with the update-photo flag set in
        // CommonMethods.
        View.OnClickListener addPhotoClickListener = v -> {
            if (v instanceof LinearLayout) {
                Integer layoutPosition = layoutPositions.get(v);
                if (layoutPosition != null && CommonMethods.getInstance() != null) {
                    FirebaseLogger.logEvent(CommonScreen.this, "cs_add_photo", null);
                    SharedImageSelection.setIsRecentImageSelected(false);
                    UserImagePreferences.setUserVisitCount(CommonScreen.this, layoutPosition);
                    UserImageSavePreferences.setUserVisitCount(CommonScreen.this, layoutPosition);
                    startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                    CommonMethods.getInstance().setClickedToUpdateThePhotoCs(true);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        };

        // Tapping the card makes the stored first photo current in CommonMethods and
        // SelectedUserLastImage. Then, at position 0, it either marks the card selected when
        // selectCardOnClick is set or opens the gallery to replace the photo. Both choices store
        // the position in both preference stores.
        cardPhoto1.setOnClickListener(v -> {
            if (!(v instanceof CardView)) {
                return;
            }
            CardView clickedCard = (CardView) v;
            long clickTime = System.currentTimeMillis();

            // Image path shown on each card
            Map<CardView, String> cardImagePaths = new HashMap<>();
            if (UserImagePreferences.getFirstImagePath(CommonScreen.this) != null) {
                cardImagePaths.put(cardPhoto1, UserImagePreferences.getFirstImagePath(CommonScreen.this));
            }
            String imagePath = cardImagePaths.get(clickedCard);
            if (imagePath != null) {
                CommonMethods.getInstance().setUserUploadedPath(imagePath);
                CommonMethods.getInstance().setUserSelectedAllImageCommonFilePath(imagePath);
                SelectedUserLastImage.setSharePreferenceFile(CommonScreen.this, imagePath);
            }
            Integer cardPosition = cardPositions.get(clickedCard);
            cardPhoto1.setForeground(null);
            if (cardPosition != null && CommonMethods.getInstance() != null) {
                if (cardPosition == 0) {
                    if (CommonMethods.getInstance().selectCardOnClick) {
                        UserImagePreferences.setUserVisitCount(CommonScreen.this, cardPosition);
                        UserImageSavePreferences.setUserVisitCount(CommonScreen.this, cardPosition);
                        clickedCard.setForeground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.selected_img));
                    } else {
                        SharedImageSelection.setIsRecentImageSelected(false);
                        UserImagePreferences.setUserVisitCount(CommonScreen.this, cardPosition);
                        UserImageSavePreferences.setUserVisitCount(CommonScreen.this, cardPosition);
                        startActivity(new Intent(CommonScreen.this, InAppGalleryActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
                // Records which card was tapped even when no photo is stored for it.
                CommonMethods.getInstance().setCsUpdatePhotoCount(cardPosition);
            }
            clickTimeTrackers.put(clickedCard, clickTime);
        });

        addPhoto1.setOnClickListener(addPhotoClickListener);

    }

    /**
     * Reports only whether the active network claims to be connected. A missing connectivity
     * service or no active network gives false, and no server is contacted.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }


    /**
     * Sends a screen_view event carrying screen_name and the activity's simple class name as
     * screen_class.
     */
    public void logScreenView(Activity activity, String screenName) {

        Bundle params = BundleFactory.withString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());

        FirebaseLogger.logEvent(CommonScreen.this, "screen_view", params);

    }


    /**
     * Only a true argument is stored, so this callback can never clear the flag.
     */
    @Override
    public void uploadedCoupleLeftPhoto(boolean uploaded) {
        if (uploaded) {
            isLeftCoupleImageUpload = uploaded;
        }
    }

    /**
     * Same rule as the left slot: false is ignored.
     */
    @Override
    public void uploadedCoupleRightPhoto(boolean uploaded) {
        if (uploaded) {
            isRightCoupleImageUpload = uploaded;
        }
    }

    /**
     * Replaces any previous server-busy dialog with a new one that cannot be cancelled. Its only
     * exit is the try-again button, which closes it and leaves the screen through onBackPressed.
     * The dialog is shown only when that button is found in the layout, and setup errors are
     * printed and swallowed.
     */
    private void serverHigh() {
        if (!this.isFinishing()) {
            if (serverHigh != null) {
                serverHigh.dismiss();
                serverHigh = null;
            }
            try {
                serverHigh = new Dialog(this);
                serverHigh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                serverHigh.setContentView(R.layout.dialog_server_high);
                Window window = serverHigh.getWindow();
                Objects.requireNonNull(window).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                serverHigh.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                serverHigh.getWindow().setGravity(Gravity.CENTER);
                serverHigh.setCancelable(false);

                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().applyDialogStyle(serverHigh);
                }

                TextView tryAgain;
                tryAgain = serverHigh.findViewById(R.id.ok_server_high);
                if (tryAgain != null) {
                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tryAgain.setSelected(true);
                            if (serverHigh != null && serverHigh.isShowing()) {
                                serverHigh.dismiss();
                                onBackPressed();
                            }
                        }
                    });


                    // Show the dialog only if it's not already showing
                    if (!serverHigh.isShowing()) {
                        serverHigh.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Logs eventName with an empty bundle.
     */
    private void logCartoonEditLogEvents(String eventName) {
        Bundle bundle = new Bundle();

        FirebaseLogger.logEvent(CommonScreen.this, eventName, bundle);
    }

    /**
     * Writes the image view's bitmap once as FaceSwapAppDemoImage/primary_demo_image.png; later
     * calls reuse the existing file without rewriting it. Either way, that file path becomes both
     * the last selected image and CommonMethods' uploaded path. Non-bitmap drawables are skipped,
     * and a write failure is printed and leaves both paths unchanged.
     */
    private void saveDefaultDemoImage(ImageView imageView) {
        if (imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();

                if (bitmap != null) {
                    File demoImageFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FaceSwapAppDemoImage");
                    if (!demoImageFolder.exists()) {
                        demoImageFolder.mkdirs();
                    }
                    File imageFile = new File(demoImageFolder, "primary_demo_image.png");

                    if (imageFile.exists()) {
                        if (CommonMethods.getInstance() != null) {
                            SelectedUserLastImage.setSharePreferenceFile(CommonScreen.this, imageFile.getAbsolutePath());
                            CommonMethods.getInstance().setUserUploadedPath(imageFile.getAbsolutePath());
                        }
                    } else {
                        try {
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            if (CommonMethods.getInstance() != null) {
                                SelectedUserLastImage.setSharePreferenceFile(CommonScreen.this, imageFile.getAbsolutePath());
                                CommonMethods.getInstance().setUserUploadedPath(imageFile.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the status bar transparent and paints status_bar_gradient on the decor view, so the
     * gradient shows behind the bar. On Android 11 and later the insets controller is also passed
     * to WindowInsetsHelper.applyLightStatusBars.
     */
    private void setStatusBarBackground() {

        Drawable gradientDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

// Android 11+ insets controller
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                WindowInsetsHelper.applyLightStatusBars(controller);
            }
        }

// Set the drawable background to the decor view
        if (gradientDrawable != null) {
            window.getDecorView().setBackground(gradientDrawable);
        }
    }


    /**
     * Sets CommonMethods' onlyOnce flag from the reward-sheet visit count. With a remote limit of
     * 5, counts 0 to 4 set it true and 5 or more set it false. A limit of 0 or below leaves the
     * flag as it was, and purchasers always get false.
     */
    private void showBottomDialogDepedsUponCount() {
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {
            int visitCount = CommonScreenAdCountManagerForBottomReward.getRewardVisitCount(CommonScreen.this);
            if (RemoteValues.getRemoteValues() != null) {

                int setLimitForBottomReward = RemoteValues.getRemoteValues().getCommonScreenCountToShowRewardDialog();
                if (setLimitForBottomReward != -1 && setLimitForBottomReward > 0) {
                    if (visitCount < RemoteValues.getRemoteValues().getCommonScreenCountToShowRewardDialog()) {
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setOnlyOnce(true);
                        }
                    } else {
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setOnlyOnce(false);
                        }
                    }
                }
            }

        } else {
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setOnlyOnce(false);
            }
        }
    }

    /**
     * Reads the visit count without changing it and shows an interstitial when the count is a
     * positive multiple of the remote interval. With an interval of 3, counts 3, 6 and 9 qualify,
     * and the count is then reset to 0. Purchasers, the remote switch, blockInterstitial and auto
     * ads each prevent the ad; under auto ads the count is still reset.
     */
    private void incrementVisitCountAndShowAD() {

        int visitCount = CommonScreenAdCountManager.getVisitCount(CommonScreen.this);

        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getCommonScreenCountOfInterstitial() != -1 && RemoteValues.getRemoteValues().getCommonScreenCountOfInterstitial() > 0) {
                if (visitCount > 0 && visitCount % RemoteValues.getRemoteValues().getCommonScreenCountOfInterstitial() == 0) {

                    if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().iapUser) {

                        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isCommonScreenInterstitial()) {

                            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().blockInterstitial) {
                                if (RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isEnableAutoAds()) {
                                    InterstitialAdManagerNew.getInstance().showAdOrRun(CommonScreen.this, () -> {
                                    });
                                }
                                CommonScreenAdCountManager.setVisitCount(CommonScreen.this, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts, up to MAX_CHANGE_COUNT, how many resumes found the demo already changed: the stored
     * count goes 0, 1, 2 and then stays at 2. The add-from-gallery button is hidden in both
     * branches.
     */
    private void handleImageChange() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int changeCount = preferences.getInt(DEMO_IMAGE_CHANGE_COUNT_KEY, 0);


        if (isfirstImageUploaded) {
            if (changeCount < MAX_CHANGE_COUNT) {
                // Increment the count
                findViewById(R.id.addCamGalleryImage).setVisibility(View.GONE);
                changeCount++;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(DEMO_IMAGE_CHANGE_COUNT_KEY, changeCount);
                editor.apply();
            } else {
                findViewById(R.id.addCamGalleryImage).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Decodes the image to a Bitmap with Glide and passes it to FaceDetectionHelper along with a
     * WindowInsetsListener built with 23 and a FaceDetectionResultCallback holding this target and
     * the bitmap.
     */
    private void detectFacFromUserImage(String selectedPhotoImagePath) {
        Glide.with(this)
                .asBitmap()
                .load(selectedPhotoImagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        if (resource != null) {
                            WindowInsetsListener singleFace = new WindowInsetsListener(23);
                            FaceDetectionResultCallback detectionCallback = new FaceDetectionResultCallback(this, resource);

// Perform face detection using FaceDetectionHelper
                            FaceDetectionHelper.detectFaces(CommonScreen.this, resource, singleFace, detectionCallback);
                        }
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                });
    }

    /**
     * Crops the face at faceIndex with 30 px of padding left and right, 50 px above and 40 px
     * below, clamped to the bitmap. A box of left 100, top 80, right 300, bottom 320 in a 350x400
     * bitmap gives x 70, y 30, width 260, height 330. A null bitmap, no faces or an index past the
     * list returns null, and faceIndex must not be negative.
     */
    public Bitmap getFaceAndAddPadding(List<Face> faces, Bitmap bitmap, int faceIndex) {
        Bitmap resultBitmap = null;

        // Return bitmap if it is null
        if (bitmap == null) {
            return bitmap;
        }

        if (faces != null && !faces.isEmpty() && faceIndex < faces.size()) {
            Face face = faces.get(faceIndex);
            if (face == null) {
                return resultBitmap;
            }

            Rect boundingBox = face.getBoundingBox();
            int padding = 30;
            int paddingParTop = 50;
            int paddingParBottom = 40;
            // Ensure the bounding box is within bounds
            int left = Math.max(boundingBox.left - padding, 0);
            int top = Math.max(boundingBox.top - paddingParTop, 0);
            int right = Math.min(boundingBox.right + padding, bitmap.getWidth());
            int bottom = Math.min(boundingBox.bottom + paddingParBottom, bitmap.getHeight());

            int width = right - left;
            int height = bottom - top;

            // A box that is empty or inverted after clamping, such as one lying outside the
            // bitmap, yields null rather than reaching createBitmap.
            if (width > 0 && height > 0) {
                resultBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            }
        }
        return resultBitmap;
    }

}
