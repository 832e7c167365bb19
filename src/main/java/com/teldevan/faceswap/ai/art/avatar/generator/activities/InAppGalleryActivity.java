/*
 * Shows an in-app image picker with three sources: a four-column grid of device photos headed by
 * camera and gallery entries, a horizontal strip of photos the app saved earlier, and four bundled
 * demo images. On create it resets the shared selection in SharedImageSelection, picks between a
 * native ad carousel, a single native ad or no ad, and asks for media permission before either
 * photo list is loaded. Demo taps, adapter taps and the shared listener all read and write
 * SharedImageSelection, so tick marks and grid highlights follow one selection. The select button
 * either sends a device photo through bitmap loading into the gallery adapter's analyzeBitmap, or,
 * for a demo, saves the demo view's bitmap and routes on CommonMethods flags. onDestroy clears the
 * listener and shuts down both executors, after which queued image work is skipped.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaneria.sellside.autoads.AutoAds;
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adaters.GalleryImageAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.adaters.GalleryRecentAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.AdDataManager;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.NativeAdManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ImageSaverFromImageView;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PhotoUploadHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.UploadPhotoWarningDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.data.PhotoData;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackSelectGenderActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.isCouplePhotoUploaded;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CategoryMatcher;

/**
 * Implements isCouplePhotoUploaded, but both of its callbacks are left empty here.
 */
public class InAppGalleryActivity extends AppCompatActivity implements isCouplePhotoUploaded {

    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView goToCrop;
    ConstraintLayout demoLAu;
    private LinearLayout recentlyUsedLin, demoViews;
    private RecyclerView galleryRecyclerview, recentlyUsedRecyclerviewRec;
    /**
     * Holds a no-argument adapter until fetchLatestImages replaces it with one built from the
     * loaded paths. loadBitmapFromUri, runFaceDetectionOnBitmap, the permission callbacks and
     * onDestroy all act on whichever instance is current at the time they run.
     */
    private GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter();
    private GalleryRecentAdapter galleryRecentAdapter;
    private ImageView help, nativeAdInAppGal;
    private FrameLayout small_native_ad_container;
    private ImageView backiag;
    private ImageView demo1Rel, demo2Rel, demo3Rel, demo4Rel;
    /**
     * Filled on executorService by copyDemoImages and null until that task has run.
     * updateDemoTicks compares the selected Uri against these paths, and the demo taps pass them
     * to SharedImageSelection.
     */
    private Uri demo1Uri, demo2Uri, demo3Uri, demo4Uri;
    private ImageView demo1Tick, demo2Tick, demo3Tick, demo4Tick;
    private ViewPager2 viewPager;
    private final List<String> recentlyAddedImages = new ArrayList<>();
    /**
     * Requested only below TIRAMISU; on newer builds READ_MEDIA_IMAGES is requested instead.
     */
    private final String[] appPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code used by both API branches of checkAndRequestPermission and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 2;
    /**
     * Request code for the system app-details screen; onActivityResult rechecks the permission
     * when the user comes back from it.
     */
    private static final int SETTINGS_REQUEST_CODE = 123;
    private PhotoData photoData;
    private final ImageSaverFromImageView imageSaverFromImageView = new ImageSaverFromImageView();
    /**
     * Single-thread executor, so tasks run one at a time in submission order. copyDemoImages is
     * queued first in onCreate, so any later demo tap, image load or recent-image query waits
     * until the demo Uris are set.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Number of the demo tapped last, from 1 to 4, and 0 until one is tapped. onSelectClicked uses
     * it to choose which demo view's bitmap to save.
     */
    int demoNum = 0;

    @Override
    public void uploadedCoupleLeftPhoto(boolean coupleLeft) {

    }

    @Override
    public void uploadedCoupleRightPhoto(boolean coupleRight) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset SharedImageSelection state when entering Gallery screen
        SharedImageSelection.selectedImageUri = null;
        SharedImageSelection.isSelected = false;
        SharedImageSelection.isRecentImageSelected = false;
        SharedImageSelection.isGalleryImageSelected = false;
        SharedImageSelection.from = null;
        // Clear the listener on the main thread
        if (SharedImageSelection.listener != null) {
            // Posted to the main looper, so the listener is cleared after this onCreate pass
            // returns rather than immediately.
            new Handler(Looper.getMainLooper()).post(() -> SharedImageSelection.setListener(null));
        }
        
        setContentView(R.layout.activity_in_app_gallery);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_scr_view", null);

        galleryRecyclerview = findViewById(R.id.galleryRecyclerview);
        recentlyUsedLin = findViewById(R.id.recentlyUsedLin);
        recentlyUsedRecyclerviewRec = findViewById(R.id.recentlyUsedRecyclerviewRec);
        backiag = findViewById(R.id.backiag);
        demoLAu = findViewById(R.id.demoLAu);

        demo1Rel = findViewById(R.id.demo1Rel);
        demo2Rel = findViewById(R.id.demo2Rel);
        demo3Rel = findViewById(R.id.demo3Rel);
        demo4Rel = findViewById(R.id.demo4Rel);
        demoViews = findViewById(R.id.demoViews);

        goToCrop = findViewById(R.id.goToCrop);

        demo1Tick = findViewById(R.id.demo1Tick);
        demo2Tick = findViewById(R.id.demo2Tick);
        demo3Tick = findViewById(R.id.demo3Tick);
        demo4Tick = findViewById(R.id.demo4Tick);
        small_native_ad_container = findViewById(R.id.small_native_ad_container);
        // Copies the four bundled demo drawables to Uris off the main thread. See executorService
        // for why later demo taps see them set.
        executorService.execute(this::copyDemoImages);
        // Asks AutoAds to skip its interstitial opportunity on this screen; onResume applies the
        // same setting again.
        if (AutoAds.Companion.isInitialized()) {
            AutoAds.getInstance().setSkipInterstitialOpportunity(true);
        }
        FrameLayout nativeAdContainer = findViewById(R.id.nativeadInApp);
        ConstraintLayout nativeAdSmall = findViewById(R.id.smallNativeAD);
        viewPager = findViewById(R.id.nativeAdViewPager);

        // The ad layout is chosen here. If ads are not removed and the gallery native ad is
        // enabled remotely, the carousel flag picks either the ViewPager2 carousel filled by
        // AdDataManager or one native ad loaded by NativeAdManager into nativeAdContainer. Every
        // other case hides all three ad views.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().adsRemoved) {
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnablenNativeAdInInAppGallery()) {

                if (RemoteValues.getRemoteValues().isEnableNativeCarouselInGallery()) {
                    if (viewPager != null) {
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    if (nativeAdContainer != null) {
                        nativeAdContainer.setVisibility(View.GONE);
                        nativeAdSmall.setVisibility(View.GONE);
                    }
                    
                   
                    // The carousel is filled with this layout under the "gallery" tag. Its
                    // auto-scroll is started in onResume and stopped in onPause and onDestroy.
                    AdDataManager.getInstance().setupViewPager(this, viewPager, R.layout.ad_unified_main_home    ,"gallery");
                } else {
                    if (viewPager != null) {
                        viewPager.setVisibility(View.GONE);
                    }

                    if (nativeAdContainer != null) {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        nativeAdSmall.setVisibility(View.VISIBLE);
                    }
                
                    NativeAdManager.getInstance().loadNativeAd(nativeAdContainer,InAppGalleryActivity.this, "inappgallery");
                }
            } else {
                nativeAdSmall.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        } else {
            nativeAdSmall.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }


        // The select button gets its listener in a posted task, so the listener is bound only
        // after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(this::bindGoToCropClick);

        help = findViewById(R.id.help);

        backiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Each demo tap clears the couple-home path and the father and mother selection flags,
        // then records the demo Uri with source "demo" so onSelectClicked takes its demo branch.
        // The work passes through executorService and back to the UI thread, so it runs only after
        // copyDemoImages has set the demo Uris.
        demo1Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_demo_select", null);
                executorService.execute(() -> runOnUiThread(() -> {
                    setupSharedImageListener();
                    updateDemoTicks(demo1Uri);


                    CommonMethods.getInstance().setSelectedUriPathForCoupleHome(null);

                    CommonMethods.getInstance().isFatherImageSelection = false;
                    CommonMethods.getInstance().isMotherImageSelection = false;

                    SharedImageSelection.setSelectedImageUri(demo1Uri, false, "demo");
                    SharedImageSelection.setIsGalleryImageSelected(true);

                    demoNum = 1;
                }));
            }
        });

        // Same steps as the first demo, with the second demo's Uri and demoNum 2. Setting demoNum
        // earlier here changes nothing, since the whole block runs as one UI task.
        demo2Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_demo_select", null);
                executorService.execute(() -> runOnUiThread(() -> {
                    setupSharedImageListener();
                    updateDemoTicks(demo2Uri);

                    demoNum = 2;

                    CommonMethods.getInstance().setSelectedUriPathForCoupleHome(null);

                    CommonMethods.getInstance().isFatherImageSelection = false;
                    CommonMethods.getInstance().isMotherImageSelection = false;

                    SharedImageSelection.setSelectedImageUri(demo2Uri, false, "demo");
                    SharedImageSelection.setIsGalleryImageSelected(true);

                }));
            }
        });

        // Same steps as the first demo, with the third demo's Uri and demoNum 3.
        demo3Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_demo_select", null);
                executorService.execute(() -> runOnUiThread(() -> {
                    setupSharedImageListener();
                    updateDemoTicks(demo3Uri);
                    demoNum = 3;

                    CommonMethods.getInstance().setSelectedUriPathForCoupleHome(null);

                    CommonMethods.getInstance().isFatherImageSelection = false;
                    CommonMethods.getInstance().isMotherImageSelection = false;

                    SharedImageSelection.setSelectedImageUri(demo3Uri, false, "demo");
                    SharedImageSelection.setIsGalleryImageSelected(true);

                }));
            }
        });

        // Same steps as the first demo, with the fourth demo's Uri and demoNum 4.
        demo4Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_demo_select", null);
                executorService.execute(() -> runOnUiThread(() -> {
                    setupSharedImageListener();
                    updateDemoTicks(demo4Uri);
                    demoNum = 4;

                    CommonMethods.getInstance().setSelectedUriPathForCoupleHome(null);

                    CommonMethods.getInstance().isFatherImageSelection = false;
                    CommonMethods.getInstance().isMotherImageSelection = false;

                    SharedImageSelection.setSelectedImageUri(demo4Uri, false, "demo");
                    SharedImageSelection.setIsGalleryImageSelected(true);

                }));
            }
        });


        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable the button to prevent further clicks
                v.setEnabled(false);

                // Log event
                FirebaseLogger.logEvent(InAppGalleryActivity.this, "in_app_gallery_help_clicked", null);

                // Show help dialog
                UploadPhotoWarningDialog dialog = new UploadPhotoWarningDialog(InAppGalleryActivity.this);
                dialog.show();

                // Re-enable the button after 1 second
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
            }
        });

        // Opens the system settings page for this app, so a user who denied access can grant it by
        // hand.
        findViewById(R.id.fileGoToSetting).setOnClickListener(this::openAppSettings);
        photoData = new PhotoData(this);

        // If permission is already granted, both lists load now. If not, they load later, from
        // onRequestPermissionsResult or after the return from settings. The status bar setup and
        // slide-in animations run in either case.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (checkAndRequestPermission()) {
                fetchLatestImages();
                setRecentlyUsed(); // Recently used as per gallery view
            }
            setStatusBarBackground();
            setSlideInAnimation(galleryRecyclerview);
            setSlideInAnimation(demoViews);
        });
    }

    /**
     * Runs on executorService. Each call copies one drawable under the given name and returns its
     * Uri, which is kept in the matching demo field. It uses a local ImageSaverFromImageView, not
     * the field of the same name.
     */
    private void copyDemoImages() {
        ImageSaverFromImageView imageSaverFromImageView = new ImageSaverFromImageView();
        demo1Uri = imageSaverFromImageView.copyRawResourceToUri(this, R.drawable.demo_1, "demo1");
        demo2Uri = imageSaverFromImageView.copyRawResourceToUri(this, R.drawable.demo_2, "demo2");
        demo3Uri = imageSaverFromImageView.copyRawResourceToUri(this, R.drawable.demo_3, "demo3");
        demo4Uri = imageSaverFromImageView.copyRawResourceToUri(this, R.drawable.demo_4, "demo4");
    }

    /**
     * Moves the view only along x, from 60% of its own width to the left back to its laid-out
     * place over 600 ms. For example, a 400 px wide view starts 240 px to the left.
     */
    private void setSlideInAnimation(View view) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.6f,  // Start off-screen to the left
                Animation.RELATIVE_TO_SELF, 0.0f,  // End at the original position
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(600); // Duration of the animation in milliseconds
        view.startAnimation(animation);
    }

    /**
     * Turns on edge-to-edge drawing and paints the gradient on the decor view so it shows behind
     * the system bars. The content view is then padded top and bottom by the system bar insets, so
     * content doesn't sit under them; left and right padding is set to 0.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (drawable != null) {
            getWindow().getDecorView().setBackground(drawable);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Returns true only if every needed read permission is already granted. Otherwise it starts
     * the request and returns false, and loading waits for onRequestPermissionsResult. From API 33
     * only READ_MEDIA_IMAGES is checked. Below that, each entry of appPermissions not yet granted
     * is requested; for example, on API 30 with read access denied, only READ_EXTERNAL_STORAGE is
     * asked for.
     */
    public boolean checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                FirebaseLogger.logEvent(InAppGalleryActivity.this, "pop_up_grant_per_gallery_view", null);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                return false;
            }
            return true;
        } else {
            List<String> permissionsToRequest = new ArrayList<>();
            for (String permission : appPermissions) {
                // The manifest declares WRITE_EXTERNAL_STORAGE only up to API 29 (Q).
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) continue;
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }

            if (!permissionsToRequest.isEmpty()) {

                FirebaseLogger.logEvent(InAppGalleryActivity.this, "pop_up_grant_per_gallery_view", null);
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), REQUEST_STORAGE_PERMISSION);

                return false;

            }
            return true;
        }
    }

    /**
     * Opens this app's details page in system settings. It is started for a result, so the return
     * arrives in onActivityResult with SETTINGS_REQUEST_CODE.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    /**
     * Starts cls from context with a slide-in animation, then finishes context, which is cast to
     * Activity. A null context returns without doing anything. Any exception, including from that
     * cast after the start, is caught and dropped.
     */
    public void navigateToCommonScreen(Context context, Class<?> cls) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
            ((Activity) context).finish();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Handles the return from settings, from the media picker (101) and from request 1002, which
     * reads its image back from PhotoData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, whatever the request code.
        MyAppOpen.isExternalIntentOpen=false;
        // Both API branches work the same way and differ only in which permission they check. If
        // it is granted, the grid and recent strip are shown and reloaded; if not, they are hidden
        // behind the manual-permission layout.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.ManuallyGalleryPermission_Layout).setVisibility(View.GONE);
                    findViewById(R.id.inAppGalRecView).setVisibility(View.VISIBLE);
                    findViewById(R.id.recentlyUsedLin).setVisibility(View.VISIBLE);
                    fetchLatestImages();
                    setRecentlyUsed();
                } else {
                    findViewById(R.id.inAppGalRecView).setVisibility(View.GONE);
                    findViewById(R.id.recentlyUsedLin).setVisibility(View.GONE);

                    findViewById(R.id.ManuallyGalleryPermission_Layout).setVisibility(View.VISIBLE);
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.ManuallyGalleryPermission_Layout).setVisibility(View.GONE);
                    findViewById(R.id.inAppGalRecView).setVisibility(View.VISIBLE);
                    findViewById(R.id.recentlyUsedLin).setVisibility(View.VISIBLE);
                    fetchLatestImages();
                    setRecentlyUsed();
                } else {
                    findViewById(R.id.inAppGalRecView).setVisibility(View.GONE);
                    findViewById(R.id.recentlyUsedLin).setVisibility(View.GONE);

                    findViewById(R.id.ManuallyGalleryPermission_Layout).setVisibility(View.VISIBLE);
                }
            }
        }

        //result from available  media picker --- from library
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // The picked image goes straight to analysis without being recorded in
            // SharedImageSelection.
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                FirebaseLogger.logEvent(this, "gallery_took_photo_view", null);

                runFaceDetection(selectedImageUri);
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // The intent carries no Uri for this request; the image is read back from PhotoData's
            // file provider Uri, recorded as a "main" selection, then analysed.
            Uri fileProviderUri = new PhotoData(this).getFileProviderUri();
            if (fileProviderUri != null) {
                FirebaseLogger.logEvent(this, "camera_took_photo_view", null);
                SharedImageSelection.setSelectedImageUri(fileProviderUri, false, "main");
                SharedImageSelection.setIsGalleryImageSelected(true);
                runFaceDetection(fileProviderUri);
            } else {
                Toast.makeText(this, "Camera image not found", Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * Logs the event, finishes, clears the baby-generator pick flag and plays the reverse slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FirebaseLogger.logEvent(this, "in_app_gallery_back_clicked", null);
        finish();
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setUserClickedOnBabyGenToPickGalleryImage(false);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchLatestImages() {
        // The query runs in doInBackground and the grid is built in onPostExecute on the main
        // thread. The list always starts with the "camera_iag" and "gallery_iag" entries, followed
        // by device paths with the newest DATE_TAKEN first.
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add("camera_iag");
                imagePaths.add("gallery_iag");


                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                // Keeps JPEG and PNG types and leaves out files under the fsmUserPhoto and
                // facePacksPhoto folders; loadRecentImages matches those same folder names for the
                // recent strip. The five placeholders take the five arguments below in order.
                String selection = MediaStore.Images.Media.MIME_TYPE + " IN (?, ?, ?)" + " AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?" + " AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?";

                String[] selectionArgs = {
                        "image/jpeg",
                        "image/png",
                        "image/jpg",
                        "%/fsmUserPhoto/%",
                        "%/facePacksPhoto/%"
                };

                String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // DATA is the file path column; paths are passed on as plain strings, not
                        // content Uris.
                        @SuppressLint("Range") String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        imagePaths.add(imagePath);
                    }
                    cursor.close();
                }

                return imagePaths;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                // The result always holds at least the two leading entries, so the grid is built
                // whenever the view exists, even with no device photos.
                if (galleryRecyclerview != null && result != null && !result.isEmpty()) {
                    GridLayoutManager layoutManager = new GridLayoutManager(InAppGalleryActivity.this, 4);
                    galleryRecyclerview.setLayoutManager(layoutManager);

                    // Replaces the adapter instance. From here on, runFaceDetectionOnBitmap, the
                    // permission callbacks and onDestroy use this adapter and its executor.
                    galleryImageAdapter = new GalleryImageAdapter(InAppGalleryActivity.this, InAppGalleryActivity.this, result);
                    galleryRecyclerview.setAdapter(galleryImageAdapter);

                    if (galleryImageAdapter != null) {
                        galleryImageAdapter.notifyDataSetChanged();
                    }
                    // Registered after the new adapter is in place, so shared selection changes
                    // refresh this adapter.
                    setupSharedImageListener();
                }
            }
        }.execute();
    }

    /**
     * Branches on SharedImageSelection.getFrom(). "main" and "recent" analyse the selected Uri, or
     * show a toast when there is none. "demo" saves the tapped demo's bitmap and then navigates
     * according to CommonMethods flags. A null or empty source shows a toast, and any other value
     * does nothing.
     */
    private void onSelectClicked(View view) {
        FirebaseLogger.logEvent(this, "in_app_gallery_select_clicked", null);
        String selectedFrom = SharedImageSelection.getFrom();


        if (selectedFrom != null && !selectedFrom.equals("")) {
            if (selectedFrom.equals("main")) {
                FirebaseLogger.logEvent(this, "in_app_gallery_select_image_uploaded_started", null);
                Uri imageURi = SharedImageSelection.getSelectedImageUri();
                if (imageURi != null)
                    runFaceDetection(imageURi);
                else
                    Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
            } else if (selectedFrom.equals("recent")) {
                FirebaseLogger.logEvent(this, "in_app_gallery_select_recent_image_uploaded_started", null);
                Uri imageURi = SharedImageSelection.getSelectedImageUri();
                if (imageURi != null)
                    runFaceDetection(imageURi);
                else
                    Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
            } else if (selectedFrom.equals("demo")) {
                FirebaseLogger.logEvent(this, "in_app_gallery_select_demo_image_uploaded_started", null);

                // Use null-safe handling for CommonMethods
                CommonMethods commonMethods = CommonMethods.getInstance();
                if (commonMethods != null) {
                    commonMethods.setDemoImageClicked(true);

                    commonMethods.setOpenedInAllGalleryActivity(true);

                    // Save the bitmap of the chosen demo view
                    CommonMethods.prepareImageCache(this);

                    // With demoNum still 0, no bitmap is saved.
                    if (demoNum == 1) {
                        imageSaverFromImageView.saveViewBitmap(this, demo1Rel);
                    } else if (demoNum == 2) {
                        imageSaverFromImageView.saveViewBitmap(this, demo2Rel);
                    } else if (demoNum == 3) {
                        imageSaverFromImageView.saveViewBitmap(this, demo3Rel);
                    } else if (demoNum == 4) {
                        imageSaverFromImageView.saveViewBitmap(this, demo4Rel);
                    }

                    // In the face pack flow this goes straight to gender selection. In the couple
                    // case it closes only if a couple face path is already stored, and shows a
                    // toast otherwise. Everything else goes through facePackIntentWithRestricted.
                    if (CommonMethods.getInstance().isFacePackFlow) {
                        facePackIntentWithRestricted();
                    } else {
                        if (commonMethods.getSelectedCatNameForImage() != null && CategoryMatcher.matches("couple") || commonMethods != null && commonMethods.isCoupleFlow) {
                            if (commonMethods != null && commonMethods.getCoupleUserCustomFaceUploadedPhotoPath() != null) {
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            facePackIntentWithRestricted();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loading is queued on executorService, so it waits behind any pending demo copy or
     * recent-image query. The bitmap then goes to loadBitmapFromUri and runFaceDetectionOnBitmap.
     */
    private void runFaceDetection(Uri imageUri) {

        executorService.execute(() -> {
            // Load the image on a background thread
            loadBitmapFromUri(imageUri);
        });

    }

    /**
     * Runs on executorService and decodes through the static
     * GalleryImageAdapter.loadOrientedBitmap; the result or an error toast is posted back to the
     * UI thread.
     */
    private void loadBitmapFromUri(Uri imageUri) {
        try {
            // With no adapter, nothing is loaded and the call is silently dropped. Load failures
            // show a short message.
            if (galleryImageAdapter != null) {
                Bitmap bitmap = GalleryImageAdapter.loadOrientedBitmap(this, imageUri);
                if (bitmap != null) {
                    runOnUiThread(() -> runFaceDetectionOnBitmap(bitmap));
                } else {
                    runOnUiThread(() -> Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show());
                }
            }
        } catch (Exception ignored) {
            runOnUiThread(() -> Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Runs on the UI thread and hands the bitmap to the current adapter's own executor for
     * analyzeBitmap. Reading the adapter into a local first means a later replacement by
     * fetchLatestImages doesn't change which adapter analyses this bitmap. The work is skipped
     * once the activity is finishing or destroyed or the executor is shut down.
     */
    private void runFaceDetectionOnBitmap(Bitmap bitmap) {
        GalleryImageAdapter adapter = galleryImageAdapter;
        ExecutorService executor = adapter.executor;
        if (bitmap != null && !isFinishing() && !isDestroyed() && executor != null && !executor.isShutdown()) {
            try {
                executor.execute(() ->
                        adapter.analyzeBitmap(bitmap, InAppGalleryActivity.this)
                );
            } catch (Exception e) {
                // Executor has been shut down, ignore
                e.getMessage();
            }
        }

    }

    private String convertFilePath(String filePath) {

        return filePath.replace("file://", "");
    }

    private void setRecentlyUsed() {

        // Once onDestroy has shut the executor down, this silently does nothing.
        if (executorService != null && !executorService.isShutdown()) {
            // The list is replaced on the main thread once the reload finishes, so results
            // from two calls don't pile up.
            executorService.execute(this::loadRecentImages);
        }
    }

    private void loadRecentImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.DATA + " LIKE ? OR " + MediaStore.Images.Media.DATA + " LIKE ?";
        String[] selectionArgs = {"%fsmUserPhoto%", "%facePacksPhoto%"};
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        List<String> loaded = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Uri imageUri = Uri.parse("file://" + imagePath);
                    loaded.add(0, imageUri.toString());
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The shared list is replaced and the UI refreshed on the main thread, the only thread
        // that touches it.
        runOnUiThread(() -> {
            recentlyAddedImages.clear();
            recentlyAddedImages.addAll(loaded);
            updateUI();
        });
    }

    /**
     * Hides the recent strip when the list is empty. Otherwise it builds a new horizontal adapter
     * whose items field is the recentlyAddedImages object itself, so a later clear and refill in
     * loadRecentImages changes what this adapter holds.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateUI() {
        if (recentlyAddedImages.isEmpty()) {
            recentlyUsedLin.setVisibility(View.GONE);
        } else {
            recentlyUsedLin.setVisibility(View.VISIBLE);
        }

        if (recentlyUsedRecyclerviewRec != null && !recentlyAddedImages.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recentlyUsedRecyclerviewRec.setLayoutManager(layoutManager);
            GalleryRecentAdapter adapter = new GalleryRecentAdapter(0);
            adapter.items = recentlyAddedImages;
            new PhotoData(this);
            galleryRecentAdapter = adapter;
            recentlyUsedRecyclerviewRec.setAdapter(adapter);
            galleryRecentAdapter.notifyDataSetChanged();



            // The listener is registered again only when a gallery adapter exists, so the new
            // recent adapter gets refreshed on selection changes.
            if (galleryImageAdapter != null) setupSharedImageListener();
        }
    }

    /**
     * SharedImageSelection holds a single static listener, so each call replaces the previous one;
     * onDestroy sets it back to null.
     */
    private void setupSharedImageListener() {
        SharedImageSelection.setListener(this::sharedImageListenerUpdate);
    }

    /**
     * Redraws both adapters so their highlights follow the shared selection. It then ticks the
     * demo matching the selected Uri, or passes null while nothing is selected.
     */
    private void sharedImageListenerUpdate() {
        if (galleryImageAdapter != null) {
            galleryImageAdapter.notifyDataSetChanged();
        }
        if (galleryRecentAdapter != null) {
            galleryRecentAdapter.notifyDataSetChanged();
        }

        Uri sharedItem = SharedImageSelection.getSelectedImageUri();
        if (SharedImageSelection.isSelected) {
            updateDemoTicks(sharedItem);
        } else {
            updateDemoTicks(null);
        }
    }

    /**
     * Compares only the Uri's path with the given string, and returns false when either one is
     * null.
     */
    private boolean uriEqualsByPath(Uri uri, String path) {
        return uri != null && path != null && uri.getPath().equals(path);
    }

    /**
     * Shows each demo's tick only when that demo's copied Uri has the same path as the given Uri.
     * A demo whose Uri is still null never shows its tick.
     */
    private void updateDemoTicks(Uri selectedDemoUri) {
        String selectedPath = selectedDemoUri != null
                ? selectedDemoUri.getPath()
                : "";

        demo1Tick.setVisibility(
                uriEqualsByPath(demo1Uri, selectedPath)
                        ? View.VISIBLE
                        : View.GONE
        );
        demo2Tick.setVisibility(
                uriEqualsByPath(demo2Uri, selectedPath)
                        ? View.VISIBLE
                        : View.GONE
        );
        demo3Tick.setVisibility(
                uriEqualsByPath(demo3Uri, selectedPath)
                        ? View.VISIBLE
                        : View.GONE
        );
        demo4Tick.setVisibility(
                uriEqualsByPath(demo4Uri, selectedPath)
                        ? View.VISIBLE
                        : View.GONE
        );


    }

    /**
     * Bound from the posted task in onCreate; every tap goes through onSelectClicked.
     */
    private void bindGoToCropClick() {
        goToCrop.setOnClickListener(view -> {

            // Proceed with the navigation
            onSelectClicked(view);
        });
    }


    /**
     * Applies the interstitial skip again each time the screen comes back and resumes the
     * carousel's auto-scroll, which onPause stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AutoAds.Companion.isInitialized()) {
            AutoAds.getInstance().setSkipInterstitialOpportunity(true);
        }
        AdDataManager.getInstance().startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdDataManager.getInstance().stopAutoScroll();
    }


    /**
     * Clears the static listener so SharedImageSelection no longer calls into this activity. It
     * then drops AdDataManager's ViewPager2 reference and shuts down the adapter's executor and
     * executorService. Once both are shut down, runFaceDetectionOnBitmap and setRecentlyUsed skip
     * their work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedImageSelection.setListener(null);

        // Clean up resources
        if (AdDataManager.getInstance() != null) {
            AdDataManager.getInstance().stopAutoScroll();
            AdDataManager.getInstance().viewPager = null;
        }

        if (galleryImageAdapter != null) {
            ExecutorService executor = galleryImageAdapter.executor;
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        }

        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }

        // Clears both pick flags however the screen was closed, including paths that never went
        // through onBackPressed.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setUserClickedOnFacePackToPickGalleryImage(false);
            CommonMethods.getInstance().setUserClickedOnBabyGenToPickGalleryImage(false);
        }
    }


    /**
     * Only the first grant result is checked. If storage is granted, both lists are loaded and the
     * current adapter's pickFromGallery is called. If it is denied, the manual-permission layout
     * is shown. Request 1001 is answered by launching the camera through the adapter, after CAMERA
     * is checked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLatestImages();
                setRecentlyUsed();//recently used as per gallery view
                galleryImageAdapter.pickFromGallery();
            } else {
                findViewById(R.id.inAppGalRecView).setVisibility(View.GONE);
                findViewById(R.id.recentlyUsedLin).setVisibility(View.GONE);
                findViewById(R.id.ManuallyGalleryPermission_Layout).setVisibility(View.VISIBLE);


                FirebaseLogger.logEvent(this, "pop_up_perm_denied", null);
                Toast.makeText(this, R.string.camera_permission_denied_1, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Check again explicitly for CAMERA permission before using it
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    galleryImageAdapter.launchCamera(this);
                } else {
                    Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the path for the pack. In the face pack flow it opens gender selection with a forward
     * slide; otherwise it just closes with the reverse slide.
     */
    private void facePackIntentAction(String transformedUri) {
        CommonMethods.getInstance().setUserSelectedPathForPack(transformedUri);
        if (CommonMethods.getInstance().isFacePackFlow) {
            Intent myIntent = new Intent(this, FacePackSelectGenderActivity.class);
            startActivity(myIntent);
            // Apply transition animation
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Stores the path as the father or mother image, whichever flag is set; with neither set
     * nothing is stored. The screen finishes in every case.
     */
    private void babyFacePackIntentAction(String transformedUri) {
        if (CommonMethods.getInstance().isFatherImageSelection) {
            CommonMethods.getInstance().setStoreFatherImage(transformedUri);
        } else if (CommonMethods.getInstance().isMotherImageSelection) {
            CommonMethods.getInstance().setStoreMotherImage(transformedUri);
        }
        finish();
    }

    /**
     * The three steps are checked in order and the first that applies wins. CommonScreen opens
     * only if a photo has already been uploaded or openCommonScreenDirectly is set. Otherwise the
     * screen just closes.
     */
    public void facePackIntentWithRestricted() {
        // 1. Face pack flow: continue to gender selection
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isFacePackFlow) {
            Intent myIntent = new Intent(this, FacePackSelectGenderActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
            return;
        }

        // 2. Return to the previous screen
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().returnAfterSelection) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return;
        }

        // 3. Default case
        if (CommonMethods.getInstance() != null) {

            // Nothing uploaded yet and CommonScreen not requested: go back
            if (!PhotoUploadHandler.getInstance(this).isPhotoUploaded() && !CommonMethods.getInstance().openCommonScreenDirectly) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }

            // Otherwise open CommonScreen
            navigateToCommonScreen(this, CommonScreen.class);

            if (Result.result != null) {
                Result.result.finish();
            }

            if (CommonMethods.getInstance().getCommonScreenActivity() != null) {
                CommonMethods.getInstance().getCommonScreenActivity().finish();
            }
        }
    }
}
