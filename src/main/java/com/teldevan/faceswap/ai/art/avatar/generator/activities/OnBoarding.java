/*
 * Runs a three-page onboarding tutorial in a ViewPager2, where each page shows an image, a title,
 * a subtitle and a native ad. The page list is built once in onCreate and shared by the adapter,
 * the dot indicator and the navigation logic, so its size sets the page count, the dot count and
 * the last page index. Dots are redrawn after the first layout and on every page change. Clicks go
 * through OnBoardingClickListener instances built with codes 0 and 1, and the "next" path launches
 * HomeNewActivity from the last page and finishes this screen.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.language.Localize;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.SliderItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnBoardingClickListener;

public class OnBoarding extends AppCompatActivity {

    private ViewPager2 viewPager;
    private LinearLayout dotsLayout;
    private List<SliderItem> sliderItems;
    private SliderAdapter sliderAdapter;
    private ImageView next;
    public FirebaseAnalytics mFirebaseAnaytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);

        dotsLayout = findViewById(R.id.dotsLayout);
        viewPager = findViewById(R.id.viewPagerTut);
        next = findViewById(R.id.next_from_tut);
        Intent intent = getIntent();
        // The language extra is applied before any slide strings are read with getString below.
        if (intent.hasExtra("lang")) {
            chooseLang(intent.getStringExtra("lang"));
        }


        getWindow().setStatusBarColor(Color.TRANSPARENT);

        sliderItems = new ArrayList<>();
        sliderItems.add(new SliderItem(R.drawable.img_on_board_a,
                getString(R.string.tutHead1),
                getString(R.string.tutSub1)));
        sliderItems.add(new SliderItem(R.drawable.img_on_board_b,
                getString(R.string.tutHead2),
                getString(R.string.tutSub2)));
        sliderItems.add(new SliderItem(R.drawable.img_on_board_c,
                getString(R.string.tutHead3),
                getString(R.string.tutSub3)));

        // The adapter's fields must be set before setAdapter, because getItemCount and
        // onBindViewHolder read them straight away.
        sliderAdapter = new SliderAdapter();
        sliderAdapter.items = sliderItems;
        sliderAdapter.activity = this;
        viewPager.setAdapter(sliderAdapter);

        // Removes itself on the first layout pass, so the initial dots are drawn exactly once;
        // later redraws come from the page callback.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addDotsIndicator(viewPager.getCurrentItem());
            }
        });

        // Fires for swipes and for programmatic setCurrentItem calls alike, so the dots follow
        // every page change.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                addDotsIndicator(position);
            }
        });
        viewPager.setOnClickListener(new OnBoardingClickListener(OnBoarding.this, 0));

        next.setOnClickListener(new OnBoardingClickListener(OnBoarding.this, 1));
    }

    /**
     * Static wrapper that lets code outside the activity trigger the private navigation methods on
     * a given instance.
     */
    public static void handleNextClick(OnBoarding boarding, View view) {
        boarding.finishOrAdvance(view);
    }

    public static void handleViewPagerClick(OnBoarding boarding, View view) {
        boarding.advanceSlide(view);
    }

    /**
     * Moves forward with animation, but does nothing on the last page, so it never goes past the
     * end.
     */
    private void advanceSlide(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < sliderItems.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * With three slides, positions 0 and 1 move to the next page, while position 2 starts
     * HomeNewActivity with a slide animation. Calling finish afterwards takes the tutorial off the
     * back stack.
     */
    private void finishOrAdvance(View view) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < sliderItems.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        } else if (currentItem == sliderItems.size() - 1) {

            Intent intent = new Intent(OnBoarding.this, HomeNewActivity.class);
            ActivityOptions animation = ActivityOptions.makeCustomAnimation(this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left);

            intent.putExtra("from","Splash");
            startActivity(intent, animation.toBundle());
            finish();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void addDotsIndicator(int position) {
        // Rebuilds every dot on each call instead of updating them one by one, so the count always
        // matches sliderItems.
        dotsLayout.removeAllViews();
        ImageView[] dots = new ImageView[sliderItems.size()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            // Only the dot whose index equals position gets the selected drawable. For example,
            // position 1 out of 3 gives unselected, selected, unselected.
            dots[i].setImageDrawable(getResources().getDrawable(i == position ? R.drawable.dot_selected : R.drawable.dot_unselected));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // These margins are raw pixels, not dp, so the spacing changes with screen density.
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void chooseLang(String lang) {
        Localize.setLocale(this, lang);
    }

    /**
     * Inner adapter that takes its data and activity through public fields, not a constructor.
     */
    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

        public List<SliderItem> items;
        public OnBoarding activity;

        @Override
        public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_board_a, parent, false);
            SliderViewHolder holder = new SliderViewHolder(view);
            holder.imageView = view.findViewById(R.id.image_main);
            holder.titleView = view.findViewById(R.id.slider_title1);
            holder.subtitleView = view.findViewById(R.id.slider_title2);
            // The ad container and its loading image are looked up once per holder and reused when
            // the holder is bound again.
            holder.nativeAdContainer = view.findViewById(R.id.nativeAdTut);
            holder.adImageView = view.findViewById(R.id.loadingAdTut);
            return holder;
        }

        @Override
        public void onBindViewHolder(SliderViewHolder holder, int position) {
            SliderItem item = items.get(position);
            holder.imageView.setImageResource(item.getImageResourceId());
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubtitle());


            // Shows the loading GIF in the ad slot before the native ad request is made.
            Glide.with(activity)
                    .asGif()
                    .load(R.drawable.loading_ad)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.adImageView);

            // Positions 0 to 2 each map to their own tutorial ad unit, and any other position
            // keeps this default.
            String nativeAdId = activity.getString(R.string.admob_native); // fallback
            switch (position) {
                case 0:
                    nativeAdId = activity.getString(R.string.admob_native_tut1);
                    break;
                case 1:
                    nativeAdId = activity.getString(R.string.admob_native_tut2);
                    break;
                case 2:
                    nativeAdId = activity.getString(R.string.admob_native_tut3);
                    break;
            }
            // The loading image is passed along with the container so showNativeAd can handle both
            // views.
            CommonMethods.getInstance().showNativeAd(activity, holder.nativeAdContainer, nativeAdId, holder.adImageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SliderViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView titleView;
            public TextView subtitleView;
            public FrameLayout nativeAdContainer;
            public ImageView adImageView;

            public SliderViewHolder(android.view.View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Static accessors that expose the pager and the dot redraw to code holding an OnBoarding
     * instance.
     */
    public static ViewPager2 getViewPager(OnBoarding boarding) {
        return boarding.viewPager;
    }

    public static void updateDots(OnBoarding boarding, int position) {
        boarding.addDotsIndicator(position);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so the chosen locale applies to the
        // whole activity.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
