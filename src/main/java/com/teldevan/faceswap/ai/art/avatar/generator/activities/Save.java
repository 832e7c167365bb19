/*
 * Shows a saved result, either a still image loaded with Glide or a looping .mp4 video, whose path
 * arrives in the "savedVideoPath" intent extra, and lets the user preview it full screen or share
 * it through the system chooser or one specific app. onCreate binds the views, sets up the bottom
 * bar and coin counter, may open a rating prompt, wires the buttons and ends by calling init,
 * which chooses image or video display from the path's extension. The share methods and the
 * full-screen preview switch to the video path whenever CommonMethods.instance.isAdShown is true
 * and otherwise treat savePath as an image. State shared with other screens lives in the
 * CommonMethods and RemoteValues singletons and in the "StyleUsed_Pref" preferences, where a visit
 * counter decides when the rating dialog appears. onResume refreshes the coin count, logs a screen
 * view to Firebase Analytics and relaunches the app when remote data is missing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ExploreFragmentCallBack;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import java.io.File;

import unnamed.UiHelper;

/**
 * Hosts a NavHostFragment under its own result UI, but every tab tap leaves for HomeNewActivity;
 * its only ExploreFragmentCallBack method, setFragmentSelection, returns false.
 */
public class Save extends AppCompatActivity implements ExploreFragmentCallBack {
    /**
     * One bundle is shared by every click handler: "Activity" is put once in onCreate, and each
     * tap overwrites "content_type" before logging, so each event carries the control that was
     * just tapped.
     */
    private Bundle saveAnlyticsBundle=new Bundle();
    /**
     * Created in onCreate; logScreenView in onResume calls it with no null check, which works
     * because onCreate always runs before onResume.
     */
    public FirebaseAnalytics mFirebaseAnaytics;
    private boolean iapUser;
    /**
     * Copied from the "resultFrom" extra; onBackPressed opens HomeNewActivity instead of simply
     * finishing when it equals "Splash".
     */
    public String resultFrom;
    private Uri imgUri = null;
    /**
     * Static handle to the "StyleUsed_Pref" preferences, reassigned on every onCreate.
     */
    public static SharedPreferences sharedPreferencesStyleUsed;
    private SharedPreferences.Editor stylesusedEditor;
    /**
     * useCount mirrors the persisted "count" value, which defaults to 1, and remoteratingCount is
     * the remote threshold it is compared with; remoteratingCount stays 0 when
     * RemoteValues.instance is null.
     */
    private int styleUsedCount, useCount, remoteratingCount;
    private BottomNavigationView bottomNavigationView;
    private ReviewManager reviewManager;
    private ImageView imageSaved, back, facebook, share, instagram, whatsapp, preview;
    private RelativeLayout header;
    private TextView shareText;
    private LinearLayout shareLayout;
    /**
     * savePath and videoPath are both read from the same "savedVideoPath" extra: savePath in init
     * and showFullScreenImage, videoPath in every isAdShown branch. shareIntentText is built once
     * in onCreate.
     */
    private String savePath,shareIntentText,videoPath;
    /**
     * Only compared with 0 in the image share branches; nothing in this class assigns it, so it
     * keeps its default 0.
     */
    private int fileValue;
    /**
     * The full-screen overlay shown by showFullScreenImage and hidden by its close button or by
     * onBackPressed, which reads its visibility to tell whether the preview is open.
     */
    public RelativeLayout fullScreenLayout;
    public ImageView closeButton;
    private Prefs prefs;
    public TextView total_coins;
    public RelativeLayout total_coins_linear;
    private TextView saveHead;
    private ReviewInfo reviewInfo;
    private VideoView videoOutputImage;
    /**
     * Looked up in setupNavigation; when it is null the bottom bar gets neither NavigationUI
     * wiring nor the tap listener.
     */
    public NavHostFragment navHostFragment;



    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resource is read, so the strings
        // loaded in onCreate come from the locale it returns.
        super.attachBaseContext(LocaleHelper.updateLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Runs after setContentView because setupNavigation below looks up the bottom bar and the
        // nav host in this layout.
        setStatusBarBackground();
        setupNavigation();
        // Source of the coin balance that onResume formats into total_coins.
        prefs=new Prefs(this);
        total_coins_linear=findViewById(R.id.total_coins_linear);
        total_coins=findViewById(R.id.total_coins);
        closeButton = findViewById(R.id.closeButtonFullScreen);
        // Tapping the coin counter opens CoinsAddActivity on top of this screen without finishing
        // it.
        total_coins_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Save.this, CoinsAddActivity.class);
                startActivity(intent);
            }
        });
        fullScreenLayout = findViewById(R.id.fullScreenLayout);
        String packageName = getApplicationContext().getPackageName();
        // Share caption built once from four string resources and a store link ending in this
        // app's package name; the image shares and the WhatsApp video share attach it as
        // EXTRA_TEXT.
        shareIntentText = getString(R.string.hey_there) + getString(R.string.i_just_tried_faceswap_magic_and_it_s_amazing_you_can_swap_faces_create_fun_videos_and_much_more_check_it_out_and_have_some_fun) + getString(R.string.download) + getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + packageName;
        // The coin counter is hidden only when the remote flag says so; with no RemoteValues
        // instance it stays visible.
        if (RemoteValues.instance != null && RemoteValues.instance.hideCoins) {
            total_coins_linear.setVisibility(View.GONE);
        }

            mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
            saveAnlyticsBundle.putString("Activity","Save");
            resultFrom = getIntent().getStringExtra("resultFrom");
            imageSaved = findViewById(R.id.imageSaved);
            back = findViewById(R.id.backSave);
            facebook = findViewById(R.id.facebook);
            share = findViewById(R.id.shareSave);
            instagram = findViewById(R.id.instagram);
            whatsapp = findViewById(R.id.whatsapp);
            preview = findViewById(R.id.preview);
            header = findViewById(R.id.header);
            shareText = findViewById(R.id.shareText);
            shareLayout = findViewById(R.id.shareLayout);
            saveHead = findViewById(R.id.saveHeadText);
            videoOutputImage = findViewById(R.id.videoOutputImage);

        // Header text starts from the isAdShown flag; init later overwrites it from the file
        // extension whenever a path is present.
        if (CommonMethods.instance!=null&&CommonMethods.instance.isAdShown) {
                saveHead.setText(R.string.saved_video);

            } else {
                saveHead.setText(R.string.savedImage);

            }
            saveHead.setSelected(true);
            shareText.setSelected(true);
    if (CommonMethods.instance != null){
        iapUser = CommonMethods.instance.isPortraitMode;
    }
            // Editor and reader point at the same preferences file; apply writes in the
            // background, so the reads that follow in this method see the values from before any
            // pending write.
            stylesusedEditor = getSharedPreferences("StyleUsed_Pref", MODE_PRIVATE).edit();
            sharedPreferencesStyleUsed = getSharedPreferences("StyleUsed_Pref", MODE_PRIVATE);
            styleUsedCount = sharedPreferencesStyleUsed.getInt("styleUsedCountKey", 0);
            // Default 1, so a first visit starts counting from 1 rather than 0.
            useCount = sharedPreferencesStyleUsed.getInt("count", 1);
            if (RemoteValues.instance != null) {
                remoteratingCount = RemoteValues.instance.ratingCount;

            }
        // The counter only moves on arrivals whose "from" extra is "Result". Trace with
        // ratingCount 3 and a stored count of 1: the first arrival stores 2, the next stores 3,
        // and the one after reads 3, matches and opens ratingDialog instead of incrementing.
        String from = getIntent().getStringExtra("from");
        if (from != null && "Result".equals(from)) {
            // A missing RemoteValues instance counts as rating enabled; the threshold is then 0.
            if (RemoteValues.instance == null || RemoteValues.instance.ratingEnabled) {
                if (useCount == remoteratingCount) {
                    ratingDialog();
                } else {
                    useCount = useCount + 1;
                    stylesusedEditor.putInt("count", useCount);
                    stylesusedEditor.apply();
                }
            }
        }
        // In isAdShown mode the inline video plays the extra's path; a null path or intent only
        // produces a toast.
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    // Set the video for VideoView
                    videoOutputImage.setVisibility(View.VISIBLE);
                    videoOutputImage.setVideoPath(videoPath);
                    videoOutputImage.start();

                    // Restarting from position 0 on completion makes the inline video loop for as
                    // long as the screen shows it.
                    videoOutputImage.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoOutputImage.seekTo(0); // Seek to the beginning
                            videoOutputImage.start();
                        }
                    });

                } else {
                    Toast.makeText(Save.this, "Video path is null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Save.this, "Intent is null", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Hidden outside isAdShown mode; init shows it again when the path ends in ".mp4".
            videoOutputImage.setVisibility(View.GONE);

        }
            // Each of these buttons marks itself selected, logs its own event through the shared
            // bundle, then acts; the events are skipped only when analytics was not created.
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","Preview");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("preview_clicked", saveAnlyticsBundle);
                    }
                    showFullScreenImage();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","SaveBack");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("saveBack_clicked", saveAnlyticsBundle);
                    }
                    // Goes through onBackPressed, so the back button gets the same three outcomes
                    // as the system back key.
                    onBackPressed();
                }
            });
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebook.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","Facebook");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("facebook_clicked", saveAnlyticsBundle);
                    }
                    shareImageOnfacebook();
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","Share");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("share_clicked", saveAnlyticsBundle);
                    }
                    shareImageAnyWhere();
                }
            });
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instagram.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","Instagram");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("instagram_clicked", saveAnlyticsBundle);
                    }
                    shareImageOnInstagram();
                }
            });
            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whatsapp.setSelected(true);
                    saveAnlyticsBundle.putString("content_type","WhatsApp");
                    if(mFirebaseAnaytics!=null) {
                        mFirebaseAnaytics.logEvent("whatsapp_clicked", saveAnlyticsBundle);
                    }
                    shareImageOnWhatsapp();
                }
            });
            // Runs last, after every view is bound, so its choice of image or video overrides the
            // header text and video visibility set above.
            init();
    }


    public void init() {

        // The same extra name carries image paths too; which kind it is depends only on the ".mp4"
        // ending.
        savePath = getIntent().getStringExtra("savedVideoPath");

        if (savePath != null) {
            // Example: "out.mp4" plays in the looping video view and hides imageSaved; "out.jpg"
            // goes to the image branch; a null path leaves the views as onCreate set them.
            if (savePath.endsWith(".mp4")) {
                saveHead.setText(R.string.saved_video);
                videoOutputImage.setVisibility(View.VISIBLE);
                imageSaved.setVisibility(View.GONE);
                videoOutputImage.setVideoPath(savePath);
                videoOutputImage.start();

                videoOutputImage.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoOutputImage.seekTo(0);
                        videoOutputImage.start();
                    }
                });


                // Tapping the inline video opens the overlay directly, without the analytics event
                // that the image tap and preview button log.
                videoOutputImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoOutputImage.setSelected(true);
                        showFullScreenImage();

                    }
                });

            } else {
                saveHead.setText(R.string.savedImage);
                imageSaved.setVisibility(View.VISIBLE);
                videoOutputImage.setVisibility(View.GONE);
                // Glide loads the file asynchronously into imageSaved; the video view is hidden so
                // only the image shows.
                Glide.with(this).load(savePath).into(imageSaved);
                videoOutputImage.setVisibility(View.GONE);

                // Image taps log the same "preview_clicked" event as the preview button before
                // opening the overlay.
                imageSaved.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setSelected(true);
                        saveAnlyticsBundle.putString("content_type","Preview");
                        if(mFirebaseAnaytics!=null) {
                            mFirebaseAnaytics.logEvent("preview_clicked", saveAnlyticsBundle);
                        }
                        showFullScreenImage();

                    }
                });
            }


        }
    }




    /**
     * Fills the overlay from the "savedVideoPath" extra and animates it in: ".mp4" paths play in
     * fullScreenVideo, other paths load into fullScreenImage. It hides the header, image and share
     * row, and installs a close handler that reverses those steps and restarts the inline video.
     */
    private void showFullScreenImage() {
        ImageView fullScreenImage = findViewById(R.id.fullScreenImage);
        VideoView fullScreenVideo = findViewById(R.id.fullScreenVideo);
        // Stops the inline player so only the overlay's video plays; the close handler sets the
        // path again and restarts it.
        videoOutputImage.stopPlayback();
        String savedPath = getIntent().getStringExtra("savedVideoPath");
        // Refreshes savePath so the close handler and onBackPressed reload the same file.
        savePath = savedPath;
        if (savedPath != null) {
            if (savedPath.endsWith(".mp4")) {
                saveHead.setText(R.string.saved_video);
                fullScreenVideo.setVisibility(View.VISIBLE);
                imageSaved.setVisibility(View.GONE);
                fullScreenVideo.setVideoPath(savedPath);
                fullScreenVideo.start();

                // Same restart-at-0 loop as the inline video, applied to the overlay player.
                fullScreenVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        fullScreenVideo.seekTo(0); // Seek to the beginning
                        fullScreenVideo.start();
                    }
                });

            } else {
                saveHead.setText(R.string.savedImage);
                imageSaved.setVisibility(View.VISIBLE);
                fullScreenVideo.setVisibility(View.GONE);
                Glide.with(this).load(savePath).into(fullScreenImage);
            }
        }
        // In isAdShown mode the overlay video is given the extra's path again and started, even
        // when the ".mp4" branch already did so; this block adds no completion listener of its
        // own.
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    // Set the video for VideoView
                    fullScreenVideo.setVisibility(View.VISIBLE);
                    fullScreenVideo.setVideoPath(videoPath);
                    fullScreenVideo.start();
                } else {
                    Toast.makeText(Save.this, "Video path is null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Save.this, "Intent is null", Toast.LENGTH_SHORT).show();
            }
        } else if (!CommonMethods.instance.isAdShown) {
                // Outside isAdShown mode the overlay video is hidden only for image paths, so an
                // ".mp4" path keeps the player that the branch above showed.
                if (savePath != null && !savePath.endsWith(".mp4")) {
                    fullScreenVideo.setVisibility(View.GONE);
                }
        }

        // Animates bounds and image-matrix changes together over 500 ms; the close handler reuses
        // this same set.
        TransitionSet transitionSet = new TransitionSet();
        ChangeBounds changeBounds = new ChangeBounds();
        ChangeImageTransform changeImageTransform = new ChangeImageTransform();
        transitionSet.addTransition(changeBounds);
        transitionSet.addTransition(changeImageTransform);
        transitionSet.setDuration(500);


        // Set on the window for shared-element activity transitions; the overlay itself animates
        // through beginDelayedTransition on the next line.
        getWindow().setSharedElementEnterTransition(transitionSet);
        getWindow().setSharedElementReturnTransition(transitionSet);
        // Must run before the visibility changes below: it records the current layout and animates
        // to the state those changes produce on the next frame. Called after them, the overlay
        // would appear with no animation.
        TransitionManager.beginDelayedTransition(fullScreenLayout, transitionSet);

        fullScreenLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        imageSaved.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);

        // setOnClickListener replaces the handler from an earlier preview, so repeated opens never
        // stack close handlers.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setSelected(true);
                TransitionManager.beginDelayedTransition(fullScreenLayout, transitionSet);
                fullScreenLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                imageSaved.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                // The path is set again only for ".mp4" files because stopPlayback at the start of
                // this method stopped the inline player; for images the start call follows with no
                // path set here.
                if (savePath != null && savePath.endsWith(".mp4")) {
                    videoOutputImage.setVideoPath(savePath);
                }
                videoOutputImage.start();


            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restarts the inline video whenever the screen becomes visible again in isAdShown mode;
        // the null check covers the field not being bound.
        if (CommonMethods.instance.isAdShown) {
                if (videoOutputImage != null) {
                    videoOutputImage.start();
                }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        // The flag lets the window draw the status bar background, so the transparent status bar
        // color shows the gradient set as the window background beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    /**
     * Sets up the bottom bar. Tapping a tab does not switch fragments here: it sends the user to
     * HomeNewActivity and closes this screen.
     */
    private void setupNavigation() {
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // The AI avatars tab is removed only when the remote flag turns it off; with no
        // RemoteValues instance it stays.
        if (RemoteValues.instance!=null&&!RemoteValues.instance.showAiAvatars) {
            bottomNavigationView.getMenu().removeItem(R.id.aiAvtarsFragment);
        }
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();

            NavigationUI.setupWithNavController(bottomNavigationView, navController);

            // Restores the tab named in CommonMethods.instance.currentFragment; any other string
            // leaves the graph's start destination.
            if (CommonMethods.instance!=null&& CommonMethods.instance.currentFragment != null) {
                switch (CommonMethods.instance.currentFragment) {
                    case "AIAvatarsFragment":
                        bottomNavigationView.setSelectedItemId(R.id.aiAvtarsFragment);
                        navController.navigate(R.id.aiAvtarsFragment);
                        break;
                    case "AIPortraitFragment":
                        bottomNavigationView.setSelectedItemId(R.id.aiPortraitFragments);
                        navController.navigate(R.id.aiPortraitFragments);
                        break;
                    case "FaceMagicFragment":
                        bottomNavigationView.setSelectedItemId(R.id.faceSwapMagicFragment);
                        navController.navigate(R.id.faceSwapMagicFragment);
                        break;
                    case "ExploreFragment":
                        bottomNavigationView.setSelectedItemId(R.id.exploreFragment);
                        navController.navigate(R.id.exploreFragment);
                        break;
                }
            }
            // Installed after the restoring setSelectedItemId calls. Those calls therefore go
            // through NavigationUI's listener and do not start HomeNewActivity.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Intent intent = new Intent(Save.this, HomeNewActivity.class);

                    // Each known tab records its name in currentFragment and clears isFirstLaunch
                    // before leaving; an unknown id returns false and stays on this screen.
                    switch (item.getItemId()) {
                        case R.id.aiAvtarsFragment:
                            if (CommonMethods.instance != null) {
                                // Records the chosen tab, so HomeNewActivity and this screen's
                                // setupNavigation can restore it.
                                CommonMethods.instance.currentFragment = "AIAvatarsFragment";
                                CommonMethods.instance.isFirstLaunch = false;
                            }
                            intent = new Intent(Save.this, HomeNewActivity.class);
                            break;

                        case R.id.aiPortraitFragments:
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.currentFragment = "AIPortraitFragment";
                                CommonMethods.instance.isFirstLaunch = false;
                            }
                            intent = new Intent(Save.this, HomeNewActivity.class);
                            break;

                        case R.id.faceSwapMagicFragment:
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.currentFragment = "FaceMagicFragment";
                                CommonMethods.instance.isFirstLaunch = false;
                            }
                            intent = new Intent(Save.this, HomeNewActivity.class);
                            break;
                        case R.id.exploreFragment:
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.currentFragment = "ExploreFragment";
                                CommonMethods.instance.isFirstLaunch = false;
                            }
                            intent = new Intent(Save.this, HomeNewActivity.class);
                            break;
                        default:
                            return false;
                    }

                    // Lets HomeNewActivity know it was opened from this screen.
                    intent.putExtra("fromSave", "toHome");
                    startActivity(intent);
                    finish();
                    // Returning false tells BottomNavigationView not to mark the tapped item as
                    // selected; the screen is finishing at this point anyway.
                    return false;
                }
            });
        }
    }

    /**
     * Back has three outcomes. It goes to HomeNewActivity when the screen came from "Splash", closes
     * the full-screen overlay if it is open, or finishes otherwise.
     */
    @Override

    public void onBackPressed() {

        // Screens reached with resultFrom "Splash" return to HomeNewActivity rather than to
        // whatever lies beneath them in the task.
        if (resultFrom != null && resultFrom.equals("Splash")) {
            Intent homeIntent = new Intent(Save.this, HomeNewActivity.class);
            startActivity(homeIntent);
            finish();
            if (CommonMethods.instance!= null) {
                CommonMethods.instance.isFirstLaunch = false;
            }
        } else if (fullScreenLayout.getVisibility() == View.VISIBLE) {
            closeButton.setSelected(true);
            fullScreenLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            imageSaved.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            if (savePath != null && savePath.endsWith(".mp4")) {
                videoOutputImage.setVideoPath(savePath);
            }
            videoOutputImage.start();
            if (CommonMethods.instance!= null) {
                CommonMethods.instance.isFirstLaunch = false;
            }
            // Returns early, skipping the slide animation below, since this screen stays open.
            return;
        } else {
            finish();
            if (CommonMethods.instance!= null) {
                CommonMethods.instance.isFirstLaunch = false;
            }
        }
        // Applies to both finishing branches: the slide plays over the HomeNewActivity start or
        // the plain finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void ratingDialog() {
        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the prompt is skipped then.
        if (isFinishing()) {
            return;
        }
        // Resets the stored count to 1 as soon as the prompt opens. The useCount field still holds
        // the matched value, and a star tap stores useCount + 1 over this reset; example: match at
        // 3, reset to 1, a tap on four stars stores 4. Close stores 1.
        stylesusedEditor.putInt("count", 1);
        stylesusedEditor.apply();
        Dialog rateDialog = new Dialog(this);
        rateDialog.setContentView(R.layout.rating_dialog);

        Window window = rateDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Full-width dialog whose height wraps its content, on a transparent background so the
            // layout's own shape shows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.RatingDialogAnimation);
        }

        // Outside taps do not dismiss it; the user leaves through a star, the close link or the
        // rate button.
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView oneStar = rateDialog.findViewById(R.id.one_star);
        ImageView twoStar = rateDialog.findViewById(R.id.two_star);
        ImageView threeStar = rateDialog.findViewById(R.id.three_star);
        ImageView fourStar = rateDialog.findViewById(R.id.four_star);
        ImageView fiveStar = rateDialog.findViewById(R.id.five_star);
        CardView rateUs = rateDialog.findViewById(R.id.rate_us);
        TextView closeView = rateDialog.findViewById(R.id.close);

        rateDialog.show();
        // Every star listener follows the same steps: dismiss, bump and store the counter, fill
        // the stars up to itself, set selectedStars, then route 1 to 3 stars to the feedback mail
        // and 4 or 5 to the store page.
        oneStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
   oneStar.setImageDrawable(getDrawable(R.drawable.full_star));
    twoStar.setImageDrawable(getDrawable(R.drawable.empty_star));
    threeStar.setImageDrawable(getDrawable(R.drawable.empty_star));
    fourStar.setImageDrawable(getDrawable(R.drawable.empty_star));
    fiveStar.setImageDrawable(getDrawable(R.drawable.empty_star));
    selectedStars = 1;
                if (selectedStars == 1 || selectedStars == 2 || selectedStars == 3) {
                    messagetoMail();
                    rateDialog.dismiss();
                }

            }
        });
        twoStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
                oneStar.setImageDrawable(getDrawable(R.drawable.full_star));
                twoStar.setImageDrawable(getDrawable(R.drawable.full_star));
                threeStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                fourStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                fiveStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                selectedStars=2;
  if (selectedStars == 1 || selectedStars == 2|| selectedStars == 3) {
                messagetoMail();
                rateDialog.dismiss();
            }
            }
        });
        threeStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
                oneStar.setImageDrawable(getDrawable(R.drawable.full_star));
                twoStar.setImageDrawable(getDrawable(R.drawable.full_star));
                threeStar.setImageDrawable(getDrawable(R.drawable.full_star));
                fourStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                fiveStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                selectedStars = 3;
                if (selectedStars == 1 || selectedStars == 2 || selectedStars == 3) {
                    messagetoMail();
                    rateDialog.dismiss();
                }

            }
        });
        fourStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
                oneStar.setImageDrawable(getDrawable(R.drawable.full_star));
                twoStar.setImageDrawable(getDrawable(R.drawable.full_star));
                threeStar.setImageDrawable(getDrawable(R.drawable.full_star));
                fourStar.setImageDrawable(getDrawable(R.drawable.full_star));
                fiveStar.setImageDrawable(getDrawable(R.drawable.empty_star));
                selectedStars = 4;
                if (selectedStars == 4 || selectedStars == 5) {
                    ratingPlaystore();
                    rateDialog.dismiss();
                }

            }
        });
        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
                oneStar.setImageDrawable(getDrawable(R.drawable.full_star));
                twoStar.setImageDrawable(getDrawable(R.drawable.full_star));
                threeStar.setImageDrawable(getDrawable(R.drawable.full_star));
                fourStar.setImageDrawable(getDrawable(R.drawable.full_star));
                fiveStar.setImageDrawable(getDrawable(R.drawable.full_star));
                selectedStars=5;
                if (selectedStars == 4 || selectedStars == 5) {
                    ratingPlaystore();
                    rateDialog.dismiss();
                }

            }
        });
        // Closing without rating resets the counter to 1 and opens nothing.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCount = 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

            }
        });
        // Routes by selectedStars, where 0 means no star tapped; selectedStars is a field and is
        // not reset when a new dialog opens.
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStars == 0) {
                    Toast.makeText(Save.this, "Please Rate One of the Stars", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedStars == 1 || selectedStars == 2 || selectedStars == 3) {
                        messagetoMail();
                    } else {
                        ratingPlaystore();
                    }
                    rateDialog.dismiss();
                }
            }
        });


    }

    private void ratingPlaystore() {
        // Opens the store page for this app's own package through ACTION_VIEW; the system picks
        // the app that handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    private void messagetoMail() {
        openMail();
    }

    /**
     * Builds a feedback mail whose subject contains the app name, limited by setPackage to one
     * mail app; any exception while starting it, including a missing app, ends in a toast instead
     * of a crash.
     */
    private void openMail() {

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback ");
            i.putExtra(Intent.EXTRA_TEXT, "Please give us your feedback we will improve");
            i.setType("message/rfc822");
            i.setPackage("com.google.android.gm");
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(Save.this, "Gmail app not found..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stars chosen in the rating dialog; 0 until a star is tapped.
     */
    private int selectedStars = 0;

    /**
     * Shares through the system chooser: in isAdShown mode the video from the extra with a fixed
     * install message, otherwise the image at savePath with shareIntentText.
     */
    public void shareImageAnyWhere() {
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    // A missing video file ends the method with no message.
                    if (videoFile.exists()) {
                        // The authority must match the FileProvider declared in the manifest;
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the provider's configured paths.
                        Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", videoFile);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        String packageName = getApplicationContext().getPackageName();
                        String shareMessage = "I am using " + getResources().getString(R.string.app_name) + ". Install from Play Store: " + "https://play.google.com/store/apps/details?id=" + packageName;
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        // Grants the receiving app read access to the content URI, which it could
                        // not open otherwise.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // resolveActivity checks that some app accepts a video share before the
                        // chooser is shown.
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {

                            startActivity(Intent.createChooser(sendIntent, "Share video using"));
                        } else {

                            Toast.makeText(this, "No app can handle this action", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        } else {
            // A local variable that shadows the imgUri field, so this method never reuses a URI
            // from an earlier share.
            Uri imgUri = null;
            if (fileValue == 0 && savePath != null) {
                File file = new File(savePath);
                imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            }

            if (imgUri != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareIntentText);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // A chooser with no matching app throws ActivityNotFoundException, which
                    // becomes a red snackbar.
                    startActivity(Intent.createChooser(sendIntent, "Share image via"));
                } catch (ActivityNotFoundException exception) {
                    Snackbar snackbar = Snackbar.make(imageSaved, "Select app not found to share image", Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                    snackbar.show();
                }
            } else {
                // Reached when savePath is null and no URI could be built.
                Snackbar snackbar = Snackbar.make(imageSaved, "Please try after some time.", Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                snackbar.show();
            }
        }
    }

    /**
     * Sends straight to the package set by setPackage instead of a chooser; video in isAdShown
     * mode, otherwise the image at savePath with shareIntentText.
     */
    private void shareImageOnInstagram() {
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", videoFile);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setPackage limits delivery to one app, and resolveActivity returns null
                        // when that app is not installed, giving the toast.
                        sendIntent.setPackage("com.instagram.android");
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);
                        } else {
                            Toast.makeText(this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Writes the imgUri field, not a local variable, so the field keeps its last value
            // when savePath is null.
            if (fileValue == 0) {
                if (savePath != null) {
                    File file = new File(savePath);
                    imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
                }
            } else {
                File file = new File(savePath);
                imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            }

            if (imgUri != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareIntentText);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setPackage("com.instagram.android");

                try {
                    // With a package set, a missing app throws ActivityNotFoundException, caught
                    // here as a toast.
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException exception) {
                    Toast.makeText(this, "Instagram is not installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Error: Image URI is null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Like the Instagram share but aimed at the WhatsApp package, and the video branch also
     * attaches shareIntentText.
     */
    private void shareImageOnWhatsapp() {
        String packageName = getApplicationContext().getPackageName();
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", videoFile);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareIntentText); // Optional text message
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);
                        } else {
                            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Handle image sharing for non-video content
            if (savePath == null) {
                // A null savePath stops the image branch before any URI or intent is built.
                Toast.makeText(this, "Image file not found", Toast.LENGTH_SHORT).show();
                return;
            }

            // The authority comes from UiHelper.concatTwoStrings, unlike the other share methods,
            // which append ".fileprovider" inline.
            Uri imgUri = FileProvider.getUriForFile(this, UiHelper.concatTwoStrings(packageName, ".fileprovider"), new File(savePath));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, shareIntentText);
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same two branches as the Instagram share, aimed at the Facebook package; the image branch
     * sends whatever the imgUri field holds.
     */
    private void shareImageOnfacebook() {
        if (CommonMethods.instance.isAdShown) {
            Intent intent = getIntent();
            if (intent != null) {
                videoPath = intent.getStringExtra("savedVideoPath");
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", videoFile);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setPackage("com.facebook.katana");
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);
                        } else {
                            Toast.makeText(this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        } else {
            if (fileValue == 0) {
                if (savePath != null) {
                    File file = new File(savePath);
                    imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
                }
            } else {
                File file = new File(savePath);
                imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareIntentText);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setPackage("com.facebook.katana");

            try {
                startActivity(sendIntent);
            } catch (android.content.ActivityNotFoundException exception) {
                // The same catch-and-toast pattern handles a missing Facebook app in the image
                // branch.
                Toast.makeText(this, "Facebook have not been installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The coin balance is refreshed on every resume, so a purchase in CoinsAddActivity shows
        // when the user comes back.
        if (RemoteValues.instance != null && !RemoteValues.instance.hideCoins) {
            if (prefs != null) {
                long coins = prefs.getCoins();
                String value = withSuffix(coins);
                total_coins.setText(value);
                if (CommonMethods.instance != null) {
                    // Also copies the balance, cast from long to int, into
                    // CommonMethods.instance.womenJson.
                    CommonMethods.instance.womenJson = (int) coins;
                }
            }
        }
        // Logs the screen view on every resume, not only on first creation.
        logScreenView(this, "Save");

        // Relaunch the app when the remote data is not available
        if (RemoteValues.instance != null) {
            if (RemoteValues.instance.remoteData == null) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launchIntent != null) {
                    // NEW_TASK with CLEAR_TOP starts the launcher activity fresh, and finish
                    // removes this screen so back does not return to it.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                    finish();
                }
            }
        } else {
            // A missing RemoteValues singleton is handled exactly like missing remote data.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
                finish();
            }
        }
    }

    // Formats large counts with a k/M/G/T/P/E suffix
    public String withSuffix(long count) {
        // Counts under 1000 print as plain digits, so 999 gives "999" and any negative count also
        // takes this path.
        if (count < 1000) return "" + count;
        // exp is the whole power of 1000 below count: 1500 gives log ratio 1.06, so exp is 1;
        // 2,500,000 gives 2.
        int exp = (int) (Math.log(count) / Math.log(1000));
        // Divides by 1000^exp and picks the suffix at exp - 1: 1500 gives "1.5 k", 2,500,000 gives
        // "2.5 M". String.format uses the default locale, so the decimal mark may be a comma.
        return String.format("%.1f %c",
                count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }



    public void logScreenView(Activity activity, String screen_name) {
        // The screen name is the argument and the screen class is the activity's simple class
        // name, so the call in onResume reports "Save" twice.
        Bundle bundle = UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME, screen_name);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public boolean setFragmentSelection(boolean fromBottomView) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
