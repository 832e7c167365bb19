package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.adapters.InnerAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of shared screen state, JSON parsing helpers and native ad loaders. Fields
 * are public and mutable with no synchronization, so every screen sees the last value any other
 * screen wrote.
 */
public class CommonMethods {

    /**
     * The static helpers read and write only this instance. Objects made with the public
     * constructor are never consulted by them.
     */
    public static final CommonMethods instance = new CommonMethods();

    public Uri imageUri;
    public boolean isLoggedIn;
    public boolean isAdsEnabled;
    public boolean isPremium;
    public String selectedLanguage;
    public boolean isNetworkAvailable;
    public boolean isAdShown;
    public String selectedCategory;
    public String selectedStyle;
    public int selectedPosition;
    public String lastTag;
    public InnerAdapter innerAdapter;
    public String lastUrl;
    public boolean isFirstLaunch;
    public boolean isLoading;
    public boolean isDarkMode;
    // cached JSON data
    public String avatarsJson;
    public String imgAdapterJson;
    public String currentFragment;
    public String lastContent;
    public String lastStyleName;
    public int adapterSize;
    public boolean isTrending;
    public String previewUrl;
    public String cachedKey;
    public boolean isSaved;
    public boolean isPortraitMode;
    public String promptText;
    public String selectedPrompt;
    public String styleName;
    public Bitmap previewBitmap;
    public boolean isReady = true;
    public String lastAdFlag;
    public int pageIndex;
    public ArrayList<DataModel> dataModels = new ArrayList<>();
    public String pathPrefix;
    public String tagName;
    public String cardTitle;
    public String cardSubtitle;
    public String lastUserType;
    public String lastWatchAd;
    // url strings
    public String girlUrls;
    // selected gender: "men", "women", "girl", "boy" or "all"
    public String genderKey;
    public String menUrls;
    public String womenUrls;
    public String boyUrls;
    public String allUrls;
    public int itemCount;
    public Bitmap resultBitmap;

    public CommonMethods() {
    }

    /**
     * Puts the per-flow flags back to their starting values. isPortraitMode lives on this class,
     * not on RemoteValues. Setting it true turns off grid ad placeholders in
     * parseDataModelsWithAds and getPageUrls until something clears it.
     */
    public static void resetRemoteFlags() {
        RemoteValues instance2 = RemoteValues.instance;
        instance2.isProcessing = false;
        instance2.isUploading = false;
        instance2.isSaving = false;
        instance2.isSharing = false;
        instance2.isAdLoading = false;
        instance2.isPromptApplied = false;
        instance2.isResultShown = false;
        instance.isPortraitMode = true;
        instance2.showWatchAd = true;
        instance2.resetPrompt = false;
        instance2.isPromptEdited = false;
        instance2.isPromptSelected = false;
    }

    // returns the top-level category keys of the selected json
    public static ArrayList getCategoryKeys(String category) {
        // A non-null category selects imgAdapterJson only when it is "toImgAdapter", and any other
        // value leaves the JSON empty. A null category selects by genderKey: unrecognised values
        // fall back to allUrls, and a null genderKey leaves it empty.
        ArrayList<String> categoryKeys = new ArrayList<>();
        String json = "";
        if (category != null) {
            if (category.equals("toImgAdapter")) {
                json = instance.imgAdapterJson;
            }
        } else if (instance.genderKey != null) {
            switch (instance.genderKey) {
                case "men":
                    json = instance.menUrls;
                    break;
                case "women":
                    json = instance.womenUrls;
                    break;
                case "girl":
                    json = instance.girlUrls;
                    break;
                case "boy":
                    json = instance.boyUrls;
                    break;
                case "all":
                    json = instance.allUrls;
                    break;
                default:
                    json = instance.allUrls;
                    break;
            }
        }
        // if fragment is AIAvatarsFragment then set json to avatarsJson
        if ("AIAvatarsFragment".equals(instance.currentFragment)) {
            json = instance.avatarsJson;
        }
        // A null or empty source gives an empty list rather than an error.
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                // Keys come back in JSONObject iteration order, which on Android follows the order
                // in the text, so the list order matches the source.
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each top-level value must be an object with at least one key. A non-object
                    // throws JSONException, which stops the loop and returns the keys gathered so
                    // far. An empty object throws NoSuchElementException, which this catch does
                    // not cover.
                    JSONObject categoryValue = jsonObject.getJSONObject(key);
                    String categoryKey = categoryValue.keys().next();
                    categoryKeys.add(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryKeys;
    }

    /**
     * Builds DataModel items from the array stored under the first inner key of the object at key.
     * Each item needs string fields tag, user_type, content, watch_ad and url. A missing field
     * throws, and the items parsed before it are returned. Video items are dropped unless
     * showVideos is set, and nothing is added while RemoteValues.instance is null.
     */
    public static ArrayList parseDataModels(String json, String key) {
        ArrayList<DataModel> tempList = new ArrayList<>();
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(key)) {
                    JSONObject menObject = jsonObject.getJSONObject(key);
                    // Only the first inner key is read, and arrays under any later keys are
                    // ignored. An empty object here throws NoSuchElementException.
                    String categoryKey = menObject.keys().next();
                    JSONArray urls = menObject.getJSONArray(categoryKey);

                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject urlObject = urls.getJSONObject(i);
                        String tag = urlObject.getString("tag");
                        String user_type = urlObject.getString("user_type");
                        String content = urlObject.getString("content");
                        String watch_ad = urlObject.getString("watch_ad");
                        String url = urlObject.getString("url");

                        // add data to list
                        if (RemoteValues.instance != null) {
                            if (!RemoteValues.instance.showVideos) {
                                if (!content.equals("video")) {
                                    tempList.add(new DataModel(tag, user_type, content, watch_ad, url));
                                }
                            } else {
                                tempList.add(new DataModel(tag, user_type, content, watch_ad, url));
                            }
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }


    // same as above but also inserts native ad placeholders at the configured ad frequency
    public static ArrayList parseDataModelsWithAds(String json, String key) {
        // What gets added depends on currentFragment. With a null fragment nothing is added, not
        // even ad placeholders. AIAvatarsFragment items also need prompt, style_name, the two
        // strength ratios, num_steps and seed, or parsing stops there. With showVideos on, plain
        // items are added only for FaceMagicFragment. With it off, every non-video item is added.
        ArrayList<DataModel> tempList = new ArrayList<>();
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(key)) {
                    JSONObject menObject = jsonObject.getJSONObject(key);
                    String categoryKey = menObject.keys().next();
                    JSONArray urls = menObject.getJSONArray(categoryKey);

                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject urlObject = urls.getJSONObject(i);
                        String tag = urlObject.getString("tag");
                        String user_type = urlObject.getString("user_type");
                        String content = urlObject.getString("content");
                        String watch_ad = urlObject.getString("watch_ad");
                        String url = urlObject.getString("url");

                        // add data to list
                        if (CommonMethods.getInstance() != null && RemoteValues.instance != null) {

                            if (CommonMethods.getInstance().currentFragment != null) {
                                if (CommonMethods.getInstance().currentFragment.equals("AIAvatarsFragment")) {
                                    // getDouble and getInt accept numbers or numeric strings and
                                    // throw on anything else, ending the whole parse.
                                    String prompt = urlObject.getString("prompt");
                                    String style_name = urlObject.getString("style_name");
                                    double identitynet_strength_ratio = urlObject.getDouble("identitynet_strength_ratio");
                                    double adapter_strength_ratio = urlObject.getDouble("adapter_strength_ratio");
                                    int num_steps = urlObject.getInt("num_steps");
                                    int seed = urlObject.getInt("seed");

                                    // Print the values to verify
                                    System.out.println("Prompt: " + prompt);
                                    System.out.println("Style Name: " + style_name);
                                    System.out.println("IdentityNet Strength Ratio: " + identitynet_strength_ratio);
                                    System.out.println("Adapter Strength Ratio: " + adapter_strength_ratio);
                                    System.out.println("Number of Steps: " + num_steps);
                                    System.out.println("Seed: " + seed);
                                    tempList.add(new DataModel(tag, user_type, content, watch_ad, url, prompt, style_name, identitynet_strength_ratio, adapter_strength_ratio, num_steps, seed));
                                }

                                if (!RemoteValues.instance.showVideos) {
                                    if (!content.equals("video")) {
                                        tempList.add(new DataModel(tag, user_type, content, watch_ad, url));
                                    }
                                } else {
                                    if (CommonMethods.getInstance().currentFragment != null && !CommonMethods.getInstance().currentFragment.equals("AIPortraitFragment")
                                            && !CommonMethods.getInstance().currentFragment.equals("AIAvatarsFragment")) {
                                        if (CommonMethods.getInstance().currentFragment.equals("FaceMagicFragment")) {
                                            tempList.add(new DataModel(tag, user_type, content, watch_ad, url));
                                        }
                                    }
                                }
                            }
                            // Placeholders follow source positions, not list positions, because
                            // this check runs even when the item itself was filtered out above.
                            // With adFrequency 3 and 9 items, i+1 hits 3, 6 and 9. Since i = 8 is
                            // the last index, placeholders land after the third and sixth items
                            // only.
                            if (!CommonMethods.getInstance().isPortraitMode) {
                                if (CommonMethods.getInstance().currentFragment != null) {
                                    if (RemoteValues.instance.gridAdsEnabled) {
                                        int adFrequency = RemoteValues.instance.adFrequency; // Ad display frequency
                                        // Zero or negative frequencies disable placeholders, which
                                        // also keeps the modulo below from dividing by zero.
                                        if (adFrequency != -1 && adFrequency > 0) {
                                            if ((i + 1) % adFrequency == 0) {
                                                if (i != 0 && i != urls.length() - 1) { // To avoid adding an ad at the beginning or the end
                                                    // placeholder item that marks where a native ad goes
                                                    tempList.add(new DataModel("frame_layout", null, null, null, null));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }

    /**
     * Always returns the static final instance, so it is never null and the null checks against it
     * in this class always pass.
     */
    public static CommonMethods getInstance() {
        return instance;
    }


    // collects, for every category of the selected json, the values stored under the chosen language
    public static ArrayList getLanguageUrls(FragmentActivity activity, String key) {
        ArrayList<String> tempList = new ArrayList<>();
        // The language comes from the private "my_shared_pref" file under "chosen_language",
        // defaulting to "en" when nothing was saved.
        SharedPreferences pref = activity.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);

        String language = pref.getString("chosen_language", "en");
        String json = "";
        // Same source selection as getCategoryKeys, including the avatars override below.
        if (key != null) {
            if (key.equals("toImgAdapter")) {
                json = instance.imgAdapterJson;
            }
        } else if (instance.genderKey != null) {
            switch (instance.genderKey) {
                case "men":
                    json = instance.menUrls;
                    break;
                case "women":
                    json = instance.womenUrls;
                    break;
                case "girl":
                    json = instance.girlUrls;
                    break;
                case "boy":
                    json = instance.boyUrls;
                    break;
                case "all":
                    json = instance.allUrls;
                    break;
                default:
                    json = instance.allUrls;
                    break;
            }
        }
        // if fragment is AIAvatarsFragment then set json to avatarsJson
        if ("AIAvatarsFragment".equals(instance.currentFragment)) {
            json = instance.avatarsJson;
        }
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonChecker = new JSONObject(json);
                // loop on each key in the json
                Iterator<String> keysChecker = jsonChecker.keys();
                while (keysChecker.hasNext()) {
                    // get the key name
                    String categoryName = keysChecker.next();
                    JSONObject categoryObject = jsonChecker.getJSONObject(categoryName);
                    Iterator<String> categoryKeys = categoryObject.keys();
                    // Walks three levels: category, then its inner keys, then the string entries
                    // keyed by language for inner values that are objects. For example,
                    // {"A":{"name":{"en":"Hats","fr":"Chapeaux"}}} with language "fr" gives
                    // ["Chapeaux"]. Non-object inner values and non-string entries are skipped. A
                    // category with no entry for the language adds nothing, so the result can be
                    // shorter than the category count.
                    while (categoryKeys.hasNext()) {
                        // get the key name for other items
                        String categoryKey = categoryKeys.next();
                        Object categoryValue = categoryObject.get(categoryKey);
                        if (categoryValue instanceof JSONObject) {
                            JSONObject categoryValueObsubject = categoryObject.getJSONObject(categoryKey);
                            Iterator<String> categoryValueObsubjectKeys = categoryValueObsubject.keys();
                            while (categoryValueObsubjectKeys.hasNext()) {
                                // get the key name
                                String nextKey = categoryValueObsubjectKeys.next();
                                Object nextValue = categoryValueObsubject.get(nextKey);
                                if (!(nextValue instanceof String)) {
                                    continue;
                                }
                                String value = (String) nextValue;
                                if (nextKey.equals(language)) {
                                    tempList.add(value);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, not only JSONException, ends the walk and returns what was
                // collected. A top-level value that is not an object triggers this.
                e.printStackTrace();
            }
        }
        return tempList;
    }


    // returns the "urls" items of the category at position "page" under the given key
    public static ArrayList getPageUrls(int page, String jsondata, String key) {
        ArrayList<DataModel> tempList = new ArrayList<>();
        // page is a zero-based position among the inner keys of the object at key, in source
        // order. A page past the last key gives an empty list, and a negative page selects the
        // first.
        int count = 0;
        if (jsondata != null && !jsondata.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsondata);
                if (jsonObject.has(key)) {
                    JSONObject menObject = jsonObject.getJSONObject(key);
                    Iterator<String> keysChecker = menObject.keys();
                    while (count < page && keysChecker.hasNext()) {
                        keysChecker.next();
                        count++;
                    }

                    if (keysChecker.hasNext()) {
                        String categoryName = keysChecker.next();
                        Object categoryValue = menObject.get(categoryName);

                        // A non-object category value, or one without "urls", also yields an empty
                        // list.
                        if (categoryValue instanceof JSONObject) {
                            JSONObject categoryObject = menObject.getJSONObject(categoryName);
                            // categoryObject contains "urls" key which contains a array of objects
                            if (categoryObject.has("urls")) {
                                JSONArray urls = categoryObject.getJSONArray("urls");
                                for (int i = 0; i < urls.length(); i++) {
                                    JSONObject urlObject = urls.getJSONObject(i);

                                    // data params are tag, user_type, content, watch_ad, url
                                    String tag = urlObject.getString("tag");
                                    String user_type = urlObject.getString("user_type");
                                    String content = urlObject.getString("content");
                                    String watch_ad = urlObject.getString("watch_ad");
                                    String url = urlObject.getString("url");

                                    // Unlike parseDataModels, video items are kept regardless of
                                    // showVideos, and each item is added before its possible
                                    // placeholder. The placeholder rule matches
                                    // parseDataModelsWithAds: with adFrequency 4 and 10 items,
                                    // placeholders follow the fourth and eighth items.
                                    tempList.add(new DataModel(tag, user_type, content, watch_ad, url));
                                    // Without RemoteValues.instance, items still load but no
                                    // placeholders are inserted.
                                    if (RemoteValues.instance != null) {
                                        if (CommonMethods.getInstance() != null) {
                                            if (!CommonMethods.getInstance().isPortraitMode) {
                                                if (RemoteValues.instance.gridAdsEnabled) {
                                                    int adFrequency = RemoteValues.instance.adFrequency; // Ad display frequency
                                                    if (adFrequency != -1 && adFrequency > 0) {
                                                        if ((i + 1) % adFrequency == 0) {
                                                            if (i != 0 && i != urls.length() - 1) { // To avoid adding an ad at the beginning or the end
                                                                // placeholder item that marks where a native ad goes
                                                                tempList.add(new DataModel("frame_layout", null, null, null, null));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }

// ##########################################    Ads region    ##########################################################

    public static void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The ad layout must hold every id registered here. Headline, body, price, store and
        // advertiser must be TextView, call-to-action a Button, icon an ImageView and stars a
        // RatingBar. The casts below throw ClassCastException otherwise, and a missing id fails
        // with NullPointerException.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // show/hide and set the ad assets

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Call-to-action, stars and advertiser hide with INVISIBLE, so they keep their space and
        // the layout does not shift. Body, icon, price and store collapse with GONE.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    // shows the interstitial loaded by the splash screen, or asks the splash screen to load one
    public static void showLaunchInterstitial(Activity activity) {
        // Does nothing when no Splash instance exists. When no interstitial is ready it only
        // starts a load, and this call does not show the ad that load produces.
        if (Splash.splashInstance != null) {
            if (Splash.onLaunchInterstitialLoad != null) {
                Splash.onLaunchInterstitialLoad.show(activity);
            } else {
                // if ad is not loaded already then load it again
                Splash.splashInstance.loadInterstitial();
            }
        }
    }


    // this function loads the native ad which will be shown on the home page
    public final void loadNativeAdHome(Context context, FrameLayout placeholder) {
        // A null context or placeholder returns without sending any request.
        if (context == null) {
            return;
        }
        if (placeholder == null) {
            return;
        }
        // All three loaders request the same ad unit from the admob_native string resource and
        // differ only in the layout they inflate.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                // Inflated without a parent and then attached with addView. The root layout_width
                // and layout_height of the ad layout are therefore ignored, and FrameLayout
                // defaults apply.
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final NativeAdView adView;
                adView = (NativeAdView) inflater.inflate(R.layout.ad_unified_main_home, null);
                populateNativeAd(unifiedNativeAd, adView);
                // Clears whatever placeholder held, and its background, so only the ad shows.
                // Every call sends a fresh request. On failure the placeholder keeps its old
                // content, because the failure listener changes nothing.
                placeholder.removeAllViews();
                placeholder.setBackground(null);
                placeholder.addView(adView);
            }
        });
        // Video ads start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        @SuppressLint("SetTextI18n") AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
                                        Objects.toString(errorCode);
                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    // this function loads the native ad which will be shown on the simple adapter
    public final void loadNativeAdSimple(Context context, FrameLayout placeholder) {
        if (context == null) {
            return;
        }
        if (placeholder == null) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final NativeAdView adView;
                // Same flow as loadNativeAdHome, with the ad_unified_simple layout.
                adView = (NativeAdView) inflater.inflate(R.layout.ad_unified_simple, null);
                populateNativeAd(unifiedNativeAd, adView);
                placeholder.removeAllViews();
                placeholder.setBackground(null);
                placeholder.addView(adView);
            }
        });
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        @SuppressLint("SetTextI18n") AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    // this function loads the native ad which will be shown on the home adapter
    public final void loadNativeAdAdapter(Context context, FrameLayout placeholder) {
        if (context == null) {
            return;
        }
        if (placeholder == null) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final NativeAdView adView;
                // Same flow as loadNativeAdHome, with the ad_unified_home_adapter layout.
                adView = (NativeAdView) inflater.inflate(R.layout.ad_unified_home_adapter, null);
                populateNativeAd(unifiedNativeAd, adView);
                placeholder.removeAllViews();
                placeholder.setBackground(null);
                placeholder.addView(adView);
            }
        });
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        @SuppressLint("SetTextI18n") AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError errorCode) {
                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
// ##########################################    Ads region    ##########################################################

    public boolean isAdShown() {
        return isAdShown;
    }

    public String getPromptText() {
        return promptText;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }
}
