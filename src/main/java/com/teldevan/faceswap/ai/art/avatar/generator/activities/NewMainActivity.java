/*
 * Shows a two-column grid of face-swap templates for one category, chosen by the "tabposition"
 * intent extra, with a search entry and, when CommonMethods' isIapUser flag is false, an inline
 * native ad. onCreate builds the first page from frame JSON held by CommonMethods, attaches
 * ImageAdapter and adds a scroll listener that asks TempApiRequestTask for more templates near the
 * end of the list. Responses are parsed on a worker thread, filtered by URL against imageList and
 * appended on the UI thread. A one-element boolean array shared by the listener and the request
 * callbacks serves as the loading flag, so only one page request runs at a time. onResume hides
 * paid-only views, may reload the category list, may show a rating dialog and fetches remote
 * values again when they are missing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.NativeAdManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FailedRequestCache;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.TempApiRequestTask;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.ImageAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.HomeScreenRatingCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RestictRatingShowManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NativeAdViewRunnable;

public class NewMainActivity extends AppCompatActivity {


    /**
     * Category names copied from CommonMethods in onCreate; the tab position indexes into this
     * list, and reloadData replaces its contents with HomeNewActivity's list.
     */
    private final ArrayList<String> categoryArrylist = new ArrayList<>();
    RecyclerView recyclerViewMain;
    /**
     * Backing list handed to ImageAdapter; pagination appends to it on the UI thread, and its size
     * is the offset sent with each page request.
     */
    public ArrayList<DataModel> imageList;
    /**
     * Created only by loadBannerAd and destroyed in onDestroy.
     */
    private AdView adViewBanner;
    /**
     * Reference to this activity, used by the click listeners for logging and for building
     * intents.
     */
    NewMainActivity newMainActivity;
    ImageView backCs;
    private ImageAdapter adapter;
    /**
     * categoryName is the entry picked by tab position; jsonData is the frame JSON string picked
     * by the selected image category.
     */
    private String categoryName, jsonData;
    List<String> catListToFragment;
    /**
     * Shared FailedRequestCache instance; loadMoreItems skips a request whose key is already
     * listed in failedRequests.
     */
    FailedRequestCache cache;
    /**
     * How many items before the end a downward scroll triggers a load. With 4 visible items
     * starting at position 2 and 10 items in total, 4 + 2 + 4 = 10 is not less than 10, so a load
     * starts.
     */
    int visibleThreshold = 4;
    /**
     * Holds the inline native ad; it is hidden when no ad is ready, when the remote flag is off or
     * when isIapUser is true.
     */
    FrameLayout ad_view_banner_new_list;
    /**
     * Copy of CommonMethods' isIapUser flag, taken in onCreate.
     */
    private boolean isIapUser;

    @Override
    public void attachBaseContext(Context base) {
        base = LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Shows the shimmer placeholder first, then posts the load so the container has been laid out
     * and getAdSize can read its real width.
     */
    public void bannerAdShowCollapsible(FrameLayout ad_view_banner) {
        ShimmerFrameLayout shimmerFrameLayout = ad_view_banner.findViewById(R.id.shimmer_container_banner);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        ad_view_banner.post(() -> loadBannerAd(ad_view_banner, shimmerFrameLayout));
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, a 1080
     * px container at density 2.75 gives 392 dp once the cast truncates it.
     */
    public AdSize getAdSize(Context context, View adContainer) {
        // Determine the screen width to use for the ad width.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Ends the activity directly, without calling super, and plays the slide-out animation; the
     * lint suppression covers the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        FirebaseLogger.logEvent(this, "main_screen_view", null);
        // Edge-to-edge drawing lets the gradient set on the decor view show behind the system
        // bars; the insets listener below then pads the content back inside them.
        EdgeToEdge.enable(this);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (background != null) {
            getWindow().getDecorView().setBackground(background);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), NewMainActivity::applySystemBarInsets);
        cache = FailedRequestCache.getInstance(this);
        recyclerViewMain = findViewById(R.id.recyclerViewMain);

        // A missing extra falls back to the first category.
        int tabPosition = getIntent().getIntExtra("tabposition", 0);
        imageList = new ArrayList<>();

        CommonMethods commonMethods = CommonMethods.getInstance();
        // Either step can leave the category list empty; an out-of-range tab then leaves
        // categoryName null and the grid empty.
        if (commonMethods != null) {
            catListToFragment = commonMethods.getCatListToFragment(this);
        }
        if (catListToFragment != null) {
            categoryArrylist.addAll(catListToFragment);
        }

        newMainActivity = this;
        ad_view_banner_new_list = findViewById(R.id.ad_view_banner_new_list);

        // The inline ad is used only when CommonMethods exists, isIapUser is false and the remote
        // banner flag is on; otherwise the container is hidden.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isIapUser) {


            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isShowCategoryBanner()) {



                NativeAdManager nativeAdManager=NativeAdManager.getInstance();
                FrameLayout container = ad_view_banner_new_list;
                String screenKey="inline";
                // remove takes the preloaded "inline" ad out of the map, so only one screen can
                // use this ad object.
                NativeAd ad = nativeAdManager.loadedAds.remove(screenKey);
                if (ad == null){
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }  else {

                    LayoutInflater inflater = LayoutInflater.from(this);
                    // Inflated without a parent because the container receives it through addView
                    // below.
                    NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.inline_native, null);

                    // The tag records which ad is bound to this view; binding happens only when
                    // the tag differs, and it is posted so it runs after the view has been
                    // attached.
                    if (adView.getTag() != ad) {
                        try{
                            adView.setNativeAd(null);
                        }catch (Exception e){

                        }
                        adView.setTag(ad);
                        adView.post(new NativeAdViewRunnable(adView, ad, 3));
                    }
                    container.removeAllViews();
                    container.setBackground(null);

                    container.addView(adView);

                    // The ad was just taken out of loadedAds, so the manager is asked to load
                    // again with the unit id recorded under the same key.
                    String prevId = nativeAdManager.adUnitIds.get(screenKey);
                    if (prevId != null) {
                        nativeAdManager.reloadAd(this, prevId);
                    }
                }
            } else {
                ad_view_banner_new_list.setVisibility(View.GONE);
            }
        } else {
            ad_view_banner_new_list.setVisibility(View.GONE);
        }

        // Preloads a native ad under the "inappgallery" key when the gallery carousel flag is off
        // and isIapUser is false.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isIapUser && RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isEnableNativeCarouselInGallery()) {
            NativeAdManager.getInstance().loadNativeAd(this, "inappgallery", getString(R.string.native_processing));
        }
        // The bounds check keeps a stale or negative tab index from throwing; categoryName then
        // stays null.
        if (tabPosition >= 0 && tabPosition < categoryArrylist.size()) {
            categoryName = categoryArrylist.get(tabPosition);
        }

        // In both branches the search row follows isEnableSearchInHomeScreen, and a null
        // RemoteValues hides it.
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {

            if (RemoteValues.getRemoteValues().isEnableSearchInHomeScreen()) {
                findViewById(R.id.searchLinLay).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.searchLinLay).setVisibility(View.GONE);
            }

        } else {
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableSearchInHomeScreen()) {
                findViewById(R.id.searchLinLay).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.searchLinLay).setVisibility(View.GONE);
            }
        }

        if (CommonMethods.getInstance() != null) {
            isIapUser = CommonMethods.getInstance().isIapUser;
            CommonMethods.getInstance().setMainActivityOpend(true);
        }

        ImageView back = findViewById(R.id.backCs);
        backCs = back;
        // Back clicks are logged, then routed through onBackPressed so they get the same finish
        // and animation.
        back.setOnClickListener(v -> {
            FirebaseLogger.logEvent(newMainActivity, "main_screen_back_clicked", null);
            onBackPressed();
        });
        findViewById(R.id.searchLinLay).setOnClickListener(view -> {
            FirebaseLogger.logEvent(newMainActivity, "main_screen_search_clicked", null);
            startActivity(new Intent(newMainActivity, SearchTags.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
        // Reused: it first holds the String hash, then a frame index from 0 to 5, or -1.
        int hashCode = 0;

        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null) {

            String selectedCatNameForImage = CommonMethods.getInstance().getSelectedCatNameForImage();

            hashCode = selectedCatNameForImage.hashCode();
            // Each case label is compared with String.hashCode and then confirmed with equals, so
            // another name that shares a hash maps to -1 and falls to the default frames.
            switch (hashCode) {
                case -1354573888:
                    if (selectedCatNameForImage.equals("couple")) {
                        hashCode = 5;
                    } else {
                        hashCode = -1;
                    }
                    break;
                case 96673:
                    if (selectedCatNameForImage.equals("all")) {
                        hashCode = 0;
                    } else {
                        hashCode = -1;
                    }
                    break;
                case 97740:
                    if (selectedCatNameForImage.equals("boy")) {
                        hashCode = 1;
                    } else {
                        hashCode = -1;
                    }
                    break;
                case 107990:
                    if (selectedCatNameForImage.equals("men")) {
                        hashCode = 2;
                    } else {
                        hashCode = -1;
                    }
                    break;
                case 3173020:
                    if (selectedCatNameForImage.equals("girl")) {
                        hashCode = 3;
                    } else {
                        hashCode = -1;
                    }
                    break;
                case 113313790:
                    if (selectedCatNameForImage.equals("women")) {
                        hashCode = 4;
                    } else {
                        hashCode = -1;
                    }
                    break;
                default:
                    hashCode = -1;
                    break;
            }

            // Chooses the frame source by index; for example, "girl" gives 3, which reads
            // getGirlsFrames. A null getter leaves jsonData null, and the grid stays empty.
            switch (hashCode) {
                case 1:
                    if (CommonMethods.getInstance().getBoyFrames() != null) {
                        jsonData = CommonMethods.getInstance().getBoyFrames();
                    }
                    break;
                case 2:

                    if (CommonMethods.getInstance().getMenFrames() != null) {
                        jsonData = CommonMethods.getInstance().getMenFrames();
                    }

                    break;
                case 3:

                    if (CommonMethods.getInstance().getGirlsFrames() != null) {
                        jsonData = CommonMethods.getInstance().getGirlsFrames();
                    }

                    break;
                case 4:

                    if (CommonMethods.getInstance().getWomenFrames() != null) {
                        jsonData = CommonMethods.getInstance().getWomenFrames();
                    }

                    break;
                case 5:

                    if (CommonMethods.getInstance().getCoupleJson() != null) {
                        jsonData = CommonMethods.getInstance().getCoupleJson();
                    }

                    break;
                default:
                    // "all" and any unknown category use all frames
                    if (CommonMethods.getInstance().getAllFrames() != null) {
                        jsonData = CommonMethods.getInstance().getAllFrames();
                    }
                    break;
            }
        }


        // Items are added only when the frame JSON, the category and a non-empty list of URL paths
        // are all present for that category.
        if (jsonData != null && !jsonData.isEmpty() && categoryName != null && CommonMethods.getInstance().getFrameUrlPaths(jsonData, categoryName) != null && CommonMethods.getInstance().getFrameDataModelsForNativeAd(jsonData, categoryName) != null && !CommonMethods.getInstance().getFrameUrlPaths(jsonData, categoryName).isEmpty()) {
            imageList.addAll(CommonMethods.getInstance().getFrameDataModelsForNativeAd(jsonData, categoryName));
        }

        // Without items no adapter is attached, so the pagination listener is never added and
        // loadMoreItems would return early.
        if (imageList != null && !imageList.isEmpty()) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerViewMain.setLayoutManager(layoutManager);
            recyclerViewMain.setHasFixedSize(true);
            // Turning off state saving, together with scrollToPosition(0), makes the grid start at
            // the top instead of a restored scroll offset.
            recyclerViewMain.setSaveEnabled(false);
            recyclerViewMain.setItemAnimator(null);
            recyclerViewMain.setNestedScrollingEnabled(false);
            layoutManager.scrollToPosition(0);
            adapter = new ImageAdapter(this, imageList);
            recyclerViewMain.setAdapter(adapter);
            recyclerViewMain.setItemAnimator(null);

            // An array so the anonymous listener and the request callbacks can share and change
            // one flag; it stays true until a response path clears it.
            boolean[] mIsLoading = {false};

            recyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can start a load.
                    if (dy <= 0) return;

                    GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = 0, totalItemCount = 0, pastVisibleItems = 0;

                    if (lm != null) {
                        visibleItemCount = lm.getChildCount();
                        totalItemCount = lm.getItemCount();
                        pastVisibleItems = lm.findFirstVisibleItemPosition();
                    }

                    // Skips while a request is in flight or during a layout pass, where changing
                    // the adapter is not allowed.
                    if (mIsLoading[0] || recyclerView.isComputingLayout()) return;

                    if ((visibleItemCount + pastVisibleItems + visibleThreshold) < totalItemCount) return;

                    // findFirstVisibleItemPosition returns -1 when nothing is visible, which would
                    // make the threshold sum meaningless.
                    if (pastVisibleItems < 0) return;

                    // Paging runs only when templates come from the API; otherwise the flag is
                    // never set and no request is made.
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {

                        if (categoryName == null) return;

                        mIsLoading[0] = true;
                        // The current item count is stored as the pagination count before the
                        // request goes out.
                        CommonMethods.getInstance().setPaginationCount(String.valueOf(totalItemCount));

                        loadMoreItems(mIsLoading);
                    }
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View viewProLay = findViewById(R.id.proView);
        // Paid-only views are hidden again on every resume, which also covers a purchase made on
        // another screen.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isIapUser && viewProLay != null) {
            viewProLay.setVisibility(View.GONE);
        }

        // Posting defers refreshData until after onResume returns, on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> refreshData());


        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isIapUser && ad_view_banner_new_list != null) {
            ad_view_banner_new_list.setVisibility(View.GONE);
        }
    }

    /**
     * Pads only the top and bottom with the system bar sizes and returns the insets unconsumed, so
     * child views still receive them.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(0, systemBars.top, 0, systemBars.bottom);
        return insets;
    }

    private void refreshData() {

        if (RemoteValues.getRemoteValues() != null) {
            int currentVisitCount = FreeVideoTrialCountManager.getVisitCount(this);
            int freeVideoTrialCount = RemoteValues.getRemoteValues().getFreeVideoTrialCount();
            // A trial count of 0 turns this check off; for example, with a count of 3 and 3
            // recorded visits, the list reloads.
            if (freeVideoTrialCount > 0 && currentVisitCount >= freeVideoTrialCount) {
                reloadData();
            }
            if (RemoteValues.getRemoteValues().isSortingChanged()) {
                // reloadData sets sortingChanged to true when an adapter exists, so the flag is
                // cleared only after that call to keep it false.
                reloadData();
                RemoteValues.getRemoteValues().setSortingChanged(false);
            }
        }

        if (RemoteValues.getRemoteValues() != null) {
            // Visit counts are read on a worker thread; checkRating goes back to the UI thread
            // before showing anything.
            new Thread(() -> checkRating()).start();
        }

        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getMainUrl() != null) {
        } else {
            // Remote values are fetched again only when they are absent or have no main URL.
            CommonMethods.getInstance();
            CommonMethods.fetchRemoteValues(this);
        }
    }

    private void checkRating() {
        int visitCount = HomeScreenRatingCountManager.getVisitCount(NewMainActivity.this);
        int showRatingHomeAndMainScreen = RemoteValues.getRemoteValues().getShowRatingHomeAndMainScreen();

        NewMainActivity activity = NewMainActivity.this;
        // The dialog must be created on the UI thread, so the values read here are handed to
        // runOnUiThread.
        activity.runOnUiThread(() -> activity.showRatingPrompt(showRatingHomeAndMainScreen, visitCount));
    }

    private void showRatingPrompt(int showRatingCount, int visitCount) {
        // A count of 0 turns the prompt off and avoids a division by zero; with a count of 5,
        // visits 5, 10, 15 and so on qualify.
        if (showRatingCount != 0 && visitCount % showRatingCount == 0 && CommonMethods.getInstance().ratingEnabled) {
            boolean isRestricted = true;
            RestictRatingShowManager manager = RestictRatingShowManager.getInstance(NewMainActivity.this);
            SharedPreferences preferences = manager.preferences;

            if (preferences != null) {
                // The dialog is shown unless the stored boolean is true; a missing preferences
                // object leaves isRestricted true and the dialog shows.
                isRestricted = !preferences.getBoolean("RestictRatingvisitCount", false);
            }

            if (isRestricted) {
                Settings settings = new Settings();
                settings.ratingDialog(NewMainActivity.this);
                // Resetting the visit count restarts the modulo cycle for the next prompt.
                HomeScreenRatingCountManager.setVisitCount(this, 0);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void reloadData() {
        // Takes the category list from HomeNewActivity's static reference when it is non-empty;
        // only the adapter is told to redraw, and imageList is not rebuilt here.
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.getCatList() != null && !HomeNewActivity.homeActivity.getCatList().isEmpty()) {
            categoryArrylist.clear();
            categoryArrylist.addAll(HomeNewActivity.homeActivity.getCatList());
            if (adapter != null) {
                if (RemoteValues.getRemoteValues() != null) {
                    RemoteValues.getRemoteValues().setSortingChanged(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadBannerAd(FrameLayout ad_view_banner, ShimmerFrameLayout shimmerFrameLayout) {
        // A new AdView on each call; onDestroy only destroys the one stored last.
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(getString(R.string.category_banner));
        // Each paid impression reports its value through logBannerRevenue.
        adViewBanner.setOnPaidEventListener(this::logBannerRevenue);
        AdSize adSize = getAdSize(this, ad_view_banner);
        adViewBanner.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        ad_view_banner.addView(adViewBanner, layoutParams);
        // Both outcomes stop and hide the shimmer; only a successful load makes the banner
        // visible.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public final void onAdLoaded() {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                adViewBanner.setVisibility(View.VISIBLE);
            }
        });

        adViewBanner.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    private void logBannerRevenue(AdValue adValue) {
        // Converts micros to currency units; for example, 2500000 micros becomes 2.5.
        double revenue = adValue.getValueMicros() / 1000000.0;
        String currencyCode = adValue.getCurrencyCode();
        FirebaseLogger.logAdImpressionRevenue(getApplicationContext(), "BANNER_AD", revenue);
        FirebaseLogger.logAdRevenueMilestones(getApplicationContext(), revenue);
        FirebaseLogger.logContinuousRevenue(getApplicationContext(), revenue);
    }

    private void insertItemsRange(int positionStart, ArrayList insertedItems, boolean[] mIsLoading) {
        // Tells the adapter about the new range, then clears the flag so the next scroll can
        // request again.
        adapter.notifyItemRangeInserted(positionStart, insertedItems.size());
        mIsLoading[0] = false;
    }

    private void postInsertItems(int posStart, ArrayList temp, boolean[] mIsLoading) {
        // Adding to imageList and notifying the adapter happen together in one posted block on the
        // RecyclerView's thread, so the adapter never sees a list larger than it was told about.
        recyclerViewMain.post(() -> {
            imageList.addAll(temp);
            insertItemsRange(posStart, temp, mIsLoading);
        });
    }

    private void emptyResponse(boolean[] mIsLoading) {
        // Clears the loading flag through the same path as an empty page.
        newData("empty", mIsLoading);
    }

    /**
     * Runs on the thread started by handleSuccess; it expects a top-level object keyed by the
     * selected category key, holding a "Templates" array.
     */
    private void parseResponse(String response, boolean[] mIsLoading) {
        try {
            JSONObject responseJson = new JSONObject(response);
            String categoryKey = CommonMethods.getInstance().getSelectedFragmentNameAsCategory();
            if (categoryKey == null) {
                newData("empty", mIsLoading);
                return;
            }

            JSONObject categoryObj = responseJson.getJSONObject(categoryKey);
            JSONArray templatesArray = categoryObj.getJSONArray("Templates");

            if (templatesArray.length() > 0) {
                // The raw response is saved only when it holds at least one template.
                CommonMethods.saveTemplatesJson(response,categoryKey);

                ArrayList<DataModel> newDataList = CommonMethods.getInstance().getFrameDataModelsForNativeAd(response, categoryKey);
                if (newDataList == null || newDataList.isEmpty()) {
                    newData("empty", mIsLoading);
                    return;
                }

                // The insert position is the current list size, since new items are appended at
                // the end.
                int posStart = imageList.size();
                ArrayList<DataModel> temp = new ArrayList<>();

                // Keeps only models whose URL is not already in imageList; for example, existing a
                // and b with new b and c leaves just c.
                for (DataModel newModel : newDataList) {
                    boolean exists = false;
                    for (DataModel existingModel : imageList) {
                        if (existingModel.getUrl() != null && existingModel.getUrl().equals(newModel.getUrl())) {
                            exists = true;
                            newModel.getUrl();
                            break;
                        }
                    }
                    if (!exists) {
                        temp.add(newModel);
                    }
                }

                if (!temp.isEmpty()) {
                    runOnUiThread(() -> postInsertItems(posStart, temp, mIsLoading));
                } else {
                    newData("empty", mIsLoading);
                }

            } else {
                newData("empty", mIsLoading);
            }
        } catch (JSONException e) {
            // A malformed or unexpected response clears the loading flag on the UI thread.
            runOnUiThread(() -> emptyResponse(mIsLoading));
        }
    }

    private void updateAdapter(List updatedList) {
        // The adapter receives a new list built from updatedList, so later changes to updatedList
        // do not reach it.
        adapter.updateItems(new ArrayList(updatedList));
    }

    private void applyFrames() {

        // Rebuilds models from the current jsonData and replaces the adapter items on the UI
        // thread, then stores imageList's size as the pagination count.
        if (jsonData != null && !jsonData.isEmpty() && categoryName != null) {
            List newDataModels=CommonMethods.getInstance().getFrameDataModelsForNativeAd(jsonData,categoryName);
            if(newDataModels!=null && !newDataModels.isEmpty()){
                runOnUiThread(() -> updateAdapter(newDataModels));
            }
        }


        CommonMethods.getInstance().setPaginationCount(String.valueOf(imageList.size()));
    }

    private void handleSuccess(String response, boolean[] mIsLoading) {

        // A null body clears the flag; any other body is parsed off the UI thread.
        if (response == null) {
            newData("empty", mIsLoading);
            return;
        }
        Thread parseThread = new Thread(() -> parseResponse(response, mIsLoading));
        parseThread.start();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void newData(String status, boolean[] mIsLoading) {
        if (status != null) {
            if (status.equals("success")) {

                mIsLoading[0] = false;
                if (categoryName != null) {
                    switch (categoryName.toLowerCase()) {
                        case "men":
                            jsonData = CommonMethods.getInstance().getMenFrames();
                            break;
                        case "women":
                            jsonData = CommonMethods.getInstance().getWomenFrames();
                            break;
                        case "boy":
                            jsonData = CommonMethods.getInstance().getBoyFrames();
                            break;
                        case "girl":
                            jsonData = CommonMethods.getInstance().getGirlsFrames();
                            break;
                        case "couple":
                            jsonData = CommonMethods.getInstance().getCoupleJson();
                            break;
                        default:
                            jsonData = CommonMethods.getInstance().getAllFrames();
                            break;
                    }
                }

                Thread thread = new Thread(() -> applyFrames());

                return;
            }
            mIsLoading[0] = false;
        }
    }

    private void loadMoreItems(boolean[] mIsLoading) {
        // This local categoryName is the selected image category from CommonMethods and hides the
        // field of the same name.
        if (adapter == null) return;

        if (RemoteValues.getRemoteValues() == null || !RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
            return;
        }

        TempApiRequestTask requestTask = new TempApiRequestTask();

        String categoryName = CommonMethods.getInstance().getSelectedCatNameForImage();
        String categoryKey = CommonMethods.getInstance().getSelectedFragmentNameAsCategory();

        // Each early return clears the flag; otherwise a later scroll could never load again.
        if (categoryName == null || categoryKey == null) {
            mIsLoading[0] = false;
            return;
        }

        if (cache != null) {
            // The shared cache is locked while its current key is set and the failed-request key
            // is checked; for a category "boy" and key "X", the key checked is "boy_X".
            synchronized (cache) {
                cache.setCurrentKey(categoryName);

                String cacheKey = categoryName + "_" + categoryKey;
                if (cache.failedRequests.contains(cacheKey)) {

                    mIsLoading[0] = false;
                    return;
                }
            }
        }

        String token = CommonMethods.getInstance().getTokenGenerated();
        String tempApiId = RemoteValues.getRemoteValues().getTempAPIAppId();
        String countryCode = RemoteValues.getRemoteValues().getUserCountry();

        // A token, the API id, the country code and at least one existing item are all required;
        // the list size is used as the offset.
        if (token == null || tempApiId == null || countryCode == null || imageList.isEmpty()) {
            mIsLoading[0] = false;
            return;
        }

        // Every success variant goes to handleSuccess, and every error variant clears the flag
        // through newData("error").
        TempApiRequestTask.Callback callback = new TempApiRequestTask.Callback() {
            @Override
            public void onAllError(String requestUrl) {
                newData("error", mIsLoading);
            }

            @Override
            public void onWomenError(String requestUrl) {
                newData("error", mIsLoading);
            }

            @Override
            public void coupleSuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onmGirlSuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onmBoySuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onAllSuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onBoyError(String requestUrl) {
                newData("error", mIsLoading);
            }

            @Override
            public void onMenSuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onCoupleError(String requestUrl) {
                newData("error", mIsLoading);
            }

            @Override
            public void onGirlError(String requestUrl) {
                newData("error", mIsLoading);
            }

            @Override
            public void onmWomenSuccess(String data) {
                handleSuccess(data, mIsLoading);
            }

            @Override
            public void onMenError(String requestUrl) {
                newData("error", mIsLoading);
            }
        };

        // Requests the next page for this category and key, starting at the current item count.
        requestTask.requestTemplates(
                NewMainActivity.this,
                tempApiId,
                token,
                categoryName,
                countryCode,
                callback,
                categoryKey,
                imageList.size()
        );
    }
}
