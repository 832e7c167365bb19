/*
 * Runs a three-page swipeable tutorial over a looping background video, with a dot indicator, a
 * next button and a skip button. onCreate builds the video URI and starts playback, then fills one
 * list of slides that the pager adapter, the dot indicator and both page-advance handlers all
 * read. Page selection redraws the dots, and the next button either advances or, on the last page,
 * routes to the premium screen or the home screen from remote settings and the launch count.
 * onResume logs a screen view and may relaunch the app's launch activity.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.SliderItem;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserLaunchCountToShowPremiumManager;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.services.Localize;

import java.util.ArrayList;
import java.util.List;

import unnamed.TutorialClickListener;
import unnamed.UiHelper;

/**
 * Activity hosting the tutorial pager; the slide list, pager and dots layout are set in onCreate
 * and must exist before any page callback or click runs.
 */
public class Tutorial extends AppCompatActivity {

    /**
     * Resource URI of the background video, set in onCreate before playVideo reads it; when null,
     * no video is loaded.
     */
    public String videoPath;
    public VideoView videoView;
    public FirebaseAnalytics mFirebaseAnaytics;
    private ViewPager2 viewPager;
    private LinearLayout dotsLayout;
    private SliderAdapter sliderAdapter;
    /**
     * The same list instance the adapter holds, so the page count used for dots and for the
     * last-page checks matches the pager.
     */
    private List<SliderItem> sliderItems;
    private TextView next;
    private LinearLayout skipTuto;

    @SuppressLint("UseCompatLoadingForDrawables")
    private void addDotsIndicator(final int position) {
        // Runs on every page change, so old dots are cleared first; without this each selection
        // would append another full row, giving six dots after two changes with three slides.
        dotsLayout.removeAllViews();
        int itemCount = sliderItems.size();
        ImageView[] dots = new ImageView[itemCount];
        for (int i = 0; i < itemCount; i++) {
            dots[i] = new ImageView(this);
            int drawableId;
            // Only the dot at the current position gets the selected image; for position 1 of 3
            // the row reads unselected, selected, unselected.
            drawableId = (i == position) ? R.drawable.dot_selected
                    : R.drawable.dot_unselected;
            Drawable drawable = getResources().getDrawable(drawableId);
            dots[i].setImageDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 8 is in raw pixels, not dp, so dot spacing varies with screen density.
            layoutParams.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], layoutParams);
        }
    }

    private void chooseLang(String language) {
        Localize.setLocale(this, language);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The context returned by LocaleHelper.updateLocale becomes the activity's base, so
        // resources read later go through it.
        super.attachBaseContext(LocaleHelper.updateLocale(base));
    }

    /**
     * Depends on mFirebaseAnaytics, which onCreate sets before onResume calls this; the screen
     * name is the caller's string and the class is the activity's simple name, such as Tutorial.
     */
    public void logScreenView(Activity activity,String screen) {
        Bundle bundle= UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME,screen);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,activity.getClass().getSimpleName());
        this.mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Static entry points that forward to the private handlers, for callers that hold the activity
     * but sit outside this class.
     */
    public static void onNextClick(Tutorial tutorial, View view) {
        tutorial.handleNextClick(view);
    }

    public static void onPagerClick(Tutorial tutorial, View view) {
        tutorial.goToNextPage(view);
    }

    /**
     * Advances one page with animation unless already on the last; with three slides, pages 0 and
     * 1 move forward and page 2 stays.
     */
    private void goToNextPage(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < sliderItems.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Before the last page this advances like goToNextPage; on the last page it picks the next
     * screen, and finish at the end runs only after an activity has been started, so the tutorial
     * leaves the back stack.
     */
    private void handleNextClick(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < sliderItems.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        } else if (currentItem == sliderItems.size() - 1) {
            Intent intent;
            // A missing fromSetting extra means a normal first-run path, where the destination
            // depends on remote settings.
            if (getIntent() == null || getIntent().getStringExtra("fromSetting") == null) {
                RemoteValues remoteValues = RemoteValues.instance;
                // Without remote values, or with premium turned off, the user goes straight to the
                // home screen.
                if (remoteValues != null && remoteValues.premiumEnabled) {
                    int interval = remoteValues.premiumLaunchInterval;
                    if (interval == -1 || interval <= 0) {
                        return;
                    }
                    int visitCount = UserLaunchCountToShowPremiumManager.getVisitCount(this);
                    // Premium opens only on launch counts that are positive multiples of the
                    // interval. With interval 3, counts 3, 6 and 9 open PremiumScreen, while
                    // counts 0, 4 and 5 go to HomeNewActivity.
                    if (visitCount > 0 && visitCount % RemoteValues.instance.premiumLaunchInterval == 0) {
                        intent = new Intent(this, PremiumScreen.class);
                        intent.putExtra("fromTutorialTo", "PremiumClass");
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, HomeNewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, HomeNewActivity.class);
                    startActivity(intent);
                }
            } else if (getIntent().getStringExtra("fromSetting").equals("toTutorial")) {
                Intent homeIntent = new Intent(this, HomeNewActivity.class);
                startActivity(homeIntent);
            } else {
                return;
            }
            finish();
        }
    }

    /**
     * Called when playback completes; seeking to the start and playing again keeps the video
     * looping.
     */
    private void resetVideo() {
        videoView.seekTo(0);
        videoView.start();
    }

    public class SliderAdapter extends RecyclerView.Adapter {
        public List<SliderItem> items;

        public SliderAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns SliderViewHolder.
            SliderViewHolder sliderViewHolder = (SliderViewHolder) holder;
            SliderItem item = items.get(position);

            // Every bound page sets its own image and texts, so a recycled view never shows an
            // earlier page's content.
            sliderViewHolder.image.setImageResource(item.getImageResourceId());
            sliderViewHolder.title1.setText(item.getTitle());
            sliderViewHolder.title2.setText(item.getSubtitle());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false leaves attaching the page view to the RecyclerView inside the pager.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider1, parent, false);
            return new SliderViewHolder(view);
        }

        public class SliderViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title1;
            public TextView title2;

            public SliderViewHolder(@NonNull View itemView) {
                super(itemView);

                // Views are looked up once per holder and reused each time the holder is bound to
                // another slide.
                image = itemView.findViewById(R.id.image_main);
                title1 = itemView.findViewById(R.id.slider_title1);
                title2 = itemView.findViewById(R.id.slider_title2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Контент рисуется под системными барами
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // A transparent status bar lets the content laid out beneath it show through.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_tutorial);
        videoView = findViewById(R.id.videoView);

        videoPath = UiHelper.newBuilderOf("android.resource://")
                .append(getPackageName())
                .append("/")
                .append(R.raw.tuto_vid)
                .toString();

        // playVideo needs both videoView and videoPath, so it must stay after the two lines that
        // set them.
        playVideo();
        this.mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        this.dotsLayout = findViewById(R.id.dotsLayout);
        this.viewPager = findViewById(R.id.viewPagerTut);
        this.next = findViewById(R.id.next_from_tut);

        String fromHome = getIntent().getStringExtra("fromHome");
        this.skipTuto = findViewById(R.id.skipTuto);
        // When opened from home with the value toTuto, the skip button is hidden, so the tutorial
        // can only be left through the next button.
        if (fromHome != null && fromHome.equals("toTuto")) {
            this.skipTuto.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // The language extra is applied before the slide titles are read with getString below.
        if (intent.hasExtra("lang")) {
            chooseLang(intent.getStringExtra("lang"));
        }

        this.skipTuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tutorial activity = Tutorial.this;
                // Logging is skipped if analytics was never set; navigation to home happens either
                // way.
                FirebaseAnalytics firebaseAnalytics = activity.mFirebaseAnaytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("skip_clicked", null);
                }
                Intent intent = new Intent(activity, HomeNewActivity.class);
                startActivity(intent);
                // Finishing removes the tutorial so back from home does not return here.
                finish();
            }
        });

        // Инициализация слайдера
        this.sliderItems = new ArrayList<>();
        sliderItems.add(new SliderItem(R.drawable.fsm_1, getString(R.string.tutHead1), getString(R.string.tutSub1)));
        sliderItems.add(new SliderItem(R.drawable.fsm_2, getString(R.string.tutHead2), getString(R.string.tutSub2)));
        sliderItems.add(new SliderItem(R.drawable.fsm_3, getString(R.string.tutHead3), getString(R.string.tutSub3)));

        // The adapter keeps this same list instance, so the pages and the dots are always counted
        // from one list.
        this.sliderAdapter = new SliderAdapter((ArrayList) this.sliderItems);
        this.viewPager.setAdapter(this.sliderAdapter);

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself on its first call, so the initial dots are drawn
                // once, after the pager's first layout.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addDotsIndicator(Tutorial.this.viewPager.getCurrentItem());
            }
        });

        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change, by swipe or by button, redraws the dots for the new position.
                addDotsIndicator(position);
            }
        });

        this.viewPager.setOnClickListener(new TutorialClickListener(this, 0));
        this.next.setOnClickListener(new TutorialClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground logs a screen view named Processing.
        logScreenView(this,"Processing");
        RemoteValues remoteValues = RemoteValues.instance;
        Intent intent;
        // Unless RemoteValues exists with a non-null remoteUrl, the activity fetches the app's
        // launch intent and, if there is one, starts it and finishes.
        if (remoteValues != null) {
            if (remoteValues.remoteUrl != null) {
                return;
            }
            intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            if (intent == null) {
                return;
            }
        } else {
            intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            if (intent == null) {
                return;
            }
        }
        // NEW_TASK with CLEAR_TOP clears any activities above an existing instance of the launch
        // activity in its task instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    public void playVideo() {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(null);
        if (videoPath != null) {
            // doInBackground does no work, so loading the video effectively waits for one
            // background hop; onPostExecute then runs on the main thread, where VideoView must be
            // used.
            new AsyncTask() {
                @Override
                public final Object doInBackground(Object[] params) {
                    return null;
                }

                @Override
                public final void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Playback starts only once the player reports it is prepared, never directly
                    // from here. The listener is set before the video, on the main thread, so it
                    // is in place when preparing ends.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public final void onPrepared(MediaPlayer mp) {
                            videoView.start();
                        }
                    });
                    videoView.setVideoURI(Uri.parse(videoPath));
                }
            }.execute(new Void[0]);
        }

        // On completion the video restarts from the beginning through resetVideo.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                resetVideo();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener, and a failed video is not restarted.
                return true;
            }
        });
    }
}
