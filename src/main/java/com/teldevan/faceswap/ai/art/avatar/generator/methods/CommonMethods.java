package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quaneria.sellside.autoads.AutoAds;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.NativeAdCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.TagItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of shared screen state, JSON parsing helpers, native ad loaders and the
 * loader of RemoteValues. Fields are public and mutable with no synchronization, so every screen
 * sees the last value any other screen wrote.
 */
public class CommonMethods {

    /**
     * The static helpers read and write only this instance. Objects made with the public
     * constructor are never consulted by them.
     */
    public static final CommonMethods instance = new CommonMethods();
    // the older screens name the same instance INSTANCE
    public static final CommonMethods INSTANCE = instance;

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
    // the list the purchase screens refresh; any RecyclerView adapter (the older InnerAdapter is out)
    public RecyclerView.Adapter innerAdapter;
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

    // the older screens keep the coin balance here (copied from Prefs); the field name is theirs
    public int womenJson;
    // set when the premium screen should go to the home screen before it closes
    public boolean boyJson;
    // the gender of the AI portrait category the user opened
    public String gender;
    public String categoriesJson;
    public String downloadedVideoPath;
    public Bitmap selectedBitmap;
    public String selectedPath;

    // tokens sent with every request (App Check and FCM); they are obtained at start
    public String appCheckToken;
    public String fcmToken;

    /*
     * The premium state, under each name the screens read it by. setPremiumUser sets them all,
     * so a purchase reaches every screen; isPremium and isPortraitMode are among them.
     */
    public boolean isPremiumUser;
    public boolean iapUser;
    public boolean isIapUser;
    public boolean adsRemoved;
    public boolean adsDisabled;
    public boolean isAdFree;
    public boolean isAdsRemovedNew;
    // the other side of that state: a user without the purchase
    public boolean isFreeUser;
    // a purchase was made in this session, so the home list is refreshed once
    public boolean iapPuchasedFromBillingClassLocal;

    // the picked template is a couple template (any of the lists or the home couple row)
    public boolean coupleSelected;
    public boolean coupleFlowActive;
    public boolean isCoupleFaceMode;
    public boolean isCoupleFlow;
    public boolean forceCommonScreen;

    // the in-app gallery was opened to pick a photo for a face pack
    public boolean isFacePackFlow;
    public boolean isFacePackMode;
    public boolean isPackPhotoMode;
    // the in-app gallery was opened to pick a parent photo (father or mother)
    public boolean isParentPhotoMode;
    public boolean isFatherImageSelection;
    public boolean isMotherImageSelection;
    public String storeFatherImage;
    public String storeMotherImage;

    // a photo was picked in the in-app gallery, so CommonScreen puts it in place on resume
    public boolean shouldRefreshImages;
    // the picked photo is one of the demo photos
    public boolean isDefaultDemoSelected;
    // the left couple slot (not the right one) receives the next photo
    public boolean isLeftCoupleSlot;
    // CommonScreen was opened from the search results
    public boolean isSearchMode;
    public boolean mainActivityOpened;

    // face pack results: purchase, reward and watermark state
    public boolean isPackPurchased;
    public boolean isRewardAdWatched;
    // a reward was watched for the image shown full size, so its watermark is off
    public boolean watermarkHidden;
    public boolean noWatermark;
    public boolean watermarkRemoved;
    // after a purchase the pack request carries the pack index instead of 1
    public boolean usePackIndex;
    // the pack results came by notification, so the delayed request shows nothing
    public boolean gmaShown;
    public boolean isProPurchased;
    public boolean allImagesUnlocked;
    public boolean isSaveAllEnabled;
    public boolean saveLocked;
    public boolean skipExitPrompt;
    public boolean isReturnToHome;
    public boolean autoAdsShownValue;

    // flags that nothing in the app sets; they keep their default
    public boolean backToHome;
    public boolean blockInterstitial;
    public boolean freeVideoTrialEnabled;
    public boolean isUserPhotoMode;
    public boolean isCouplePhotoMode;
    public boolean isRatingEnabled;
    public boolean ratingEnabled;
    public boolean isSecondLaunch;
    public boolean isThreeByFourRatio;
    public boolean launchAdPending;
    public boolean nativeAdAdded;
    public boolean useSingleOffset;
    public boolean openCommonScreenDirectly;
    public boolean returnAfterSelection;
    public boolean openHomeOnBack;
    public boolean selectCardOnClick;
    public boolean skipFaceSelectionAction;

    // the template lists (JSON) by gender, as the template API or Remote Config gave them
    public String allFrames;
    public String menFrames;
    public String womenFrames;
    public String boyFrames;
    public String girlsFrames;
    public String coupleJson;
    public String seprateCoupleJSON;
    // the category the user picked: its template list name and its name in the list
    public String selectedCatNameForImage;
    public String catFramePath;
    public String localizedCatNameFromHome;
    public String newTabSel;
    public String currentHomeTab;
    public String bottomSelectedMenu;
    public String dummyCatFilterName;
    public String searchFilter;
    public String userSelectedTabEnglishName;
    public String paginationCount;
    public int videoTabPosition;
    // -1 until a tab of the inner list is picked
    public int tabpositionInInnerAdapter = -1;
    public int commonInnerAdapterSelectedPostion;
    public ArrayList<DataModel> searchDataModels = new ArrayList<>();
    public ArrayList<DataModel> selectedCategoryItems;
    public List<String> englishTags;
    public List<String> entags;
    public List<TagItem> tagItemForHashtags;

    // the template and photos of the current swap
    public boolean videoSwap;
    public String whilePurchasingPassVIDOrIMGURLTonextAct;
    public String whilePurchasingPassTokenID;
    public String userSelectedImage;
    public String userSelectedImageName;
    public String userUploadedPath;
    public String coupleUserCustomFaceUploadedPhotoPath;
    public String userSelectedAllImageCommonFilePath;
    public String selectedUriPathForCoupleHome;
    public String path1;
    public String path2;
    public String path3;
    public String path4;
    public String path5;
    public int csUpdatePhotoCount;
    public boolean firstPhotoUploded;
    public boolean clickedOnGenerateButtonForCoupleCat;
    public boolean clickedToUpdateThePhotoCs;
    public boolean isFailedToLoadGIFImg;
    public boolean trialFinishedBlur;
    public boolean bypassBlurForCurrentResult;
    public boolean resultBottomItemClicked;
    public boolean defaultLanguageClicked;
    public boolean selectedPackFromHomeActivityAlist;
    public int faceswapServerCode;
    public Activity commonScreenActivity;
    public Dialog facesDialog;
    public String activityName;
    public String modelName;

    // the face pack the user picked and its results
    public String facePackSelectedCatName;
    public String selectedGender;
    public String subscriptionKey;
    public String dialogPurchaseImage;
    public String freePackCountUpto;
    public String freePackCountUptoAfterPro;
    public String totalPackItemCount;
    public String userSelectedPathForPack;
    public ArrayList<String> facePackResultArraylist;
    public ArrayList<String> finalArrylistForSavingImage;
    public boolean purchasedPackedSaveClick;
    public boolean facePackNotificationPurchasedUser;
    public boolean userClicksOnNormalFaceNotification;
    public boolean userClickedOnShowImageDialog;
    public boolean faceProcessesingActivityOpened;
    public boolean resultscreenOpen;
    public boolean inResultScreen;
    public boolean fcmNotCome;

    // the daily free-swap count and the time of the last swap, as the home screen stored them
    public int finalValueCount;
    public long lastClickcount;
    public boolean quotaFinished;
    public boolean appOpenedFromNotification;
    public boolean onlyOnce;

    public CommonMethods() {
    }

    /**
     * Puts the per-flow flags back to their starting values. isPortraitMode lives on this class,
     * not on RemoteValues. Setting it true turns off grid ad placeholders in
     * parseDataModelsWithAds and getPageUrls until something clears it.
     */
    public static void resetRemoteFlags() {
        RemoteValues remoteValues = RemoteValues.instance;
        remoteValues.isProcessing = false;
        remoteValues.isUploading = false;
        remoteValues.isSaving = false;
        remoteValues.isSharing = false;
        remoteValues.isAdLoading = false;
        remoteValues.isPromptApplied = false;
        remoteValues.isResultShown = false;
        instance.isPortraitMode = true;
        remoteValues.showWatchAd = true;
        remoteValues.resetPrompt = false;
        remoteValues.isPromptEdited = false;
        remoteValues.isPromptSelected = false;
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
                    // Each top-level value must be an object. A non-object throws JSONException,
                    // which stops the loop and returns the keys gathered so far. An empty object
                    // is skipped.
                    JSONObject categoryValue = jsonObject.getJSONObject(key);
                    if (categoryValue.length() == 0) continue;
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
                if (jsonObject.has(key) && jsonObject.getJSONObject(key).length() > 0) {
                    JSONObject keyObject = jsonObject.getJSONObject(key);
                    // Only the first inner key is read, and arrays under any later keys are
                    // ignored. An empty object gives no items.
                    String categoryKey = keyObject.keys().next();
                    JSONArray urls = keyObject.getJSONArray(categoryKey);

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
        // items are added only for FaceMagicFragment. With it off, every non-video item of the other screens is added.
        ArrayList<DataModel> tempList = new ArrayList<>();
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(key) && jsonObject.getJSONObject(key).length() > 0) {
                    JSONObject keyObject = jsonObject.getJSONObject(key);
                    String categoryKey = keyObject.keys().next();
                    JSONArray urls = keyObject.getJSONArray(categoryKey);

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
                                } else if (!RemoteValues.instance.showVideos) {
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
                            JSONObject languageTexts = categoryObject.getJSONObject(categoryKey);
                            Iterator<String> languageKeys = languageTexts.keys();
                            while (languageKeys.hasNext()) {
                                // get the key name
                                String nextKey = languageKeys.next();
                                Object nextValue = languageTexts.get(nextKey);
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
                    JSONObject keyObject = jsonObject.getJSONObject(key);
                    Iterator<String> keysChecker = keyObject.keys();
                    while (count < page && keysChecker.hasNext()) {
                        keysChecker.next();
                        count++;
                    }

                    if (keysChecker.hasNext()) {
                        String categoryName = keysChecker.next();
                        Object categoryValue = keyObject.get(categoryName);

                        // A non-object category value, or one without "urls", also yields an empty
                        // list.
                        if (categoryValue instanceof JSONObject) {
                            JSONObject categoryObject = keyObject.getJSONObject(categoryName);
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
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Objects.toString(loadAdError);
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
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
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
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    // the newer screens' name for populateNativeAd
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        populateNativeAd(nativeAd, adView);
    }

    /**
     * Loads a native ad of the unit adUnitId (null: the admob_native unit) into placeholder with
     * the given layout, as loadNativeAdHome does. callback, when given, hears of the load and of a
     * click on the ad.
     */
    private void loadNativeAd(Context context, FrameLayout placeholder, String adUnitId, int layout, NativeAdCallback callback) {
        if (context == null || placeholder == null) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId != null ? adUnitId : context.getString(R.string.admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layout, null);
                populateNativeAd(unifiedNativeAd, adView);
                placeholder.removeAllViews();
                placeholder.setBackground(null);
                placeholder.addView(adView);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    // the native ad of the dialogs, sheets and processing screens: the home look
    public static void loadNativeAd(Context context, FrameLayout placeholder) {
        instance.loadNativeAd(context, placeholder, null, R.layout.ad_unified_main_home, null);
    }

    public static void showNativeAd(Context context, FrameLayout placeholder) {
        loadNativeAd(context, placeholder);
    }

    public void loadExitNativeAd(Context context, FrameLayout placeholder) {
        loadNativeAd(context, placeholder);
    }

    // a row of the home list
    public void loadNativeAd(Context context, FrameLayout placeholder, NativeAdCallback callback) {
        loadNativeAd(context, placeholder, null, R.layout.ad_unified_home_adapter, callback);
    }

    // a given ad unit
    public void loadNativeAd(FrameLayout placeholder, Activity activity, String adUnitId) {
        loadNativeAd(activity, placeholder, adUnitId, R.layout.ad_unified_main_home, null);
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

// ##########################################    Shared state    ##########################################################

    /**
     * Sets the premium state under every name the screens read it by. Nothing here clears it
     * again on its own.
     */
    public void setPremiumUser(boolean premiumUser) {
        isPremiumUser = iapUser = isIapUser = adsRemoved = adsDisabled = isAdFree = isAdsRemovedNew = isPremium = isPortraitMode = premiumUser;
        isFreeUser = !premiumUser;
        // the auto-ads library skips premium users
        AutoAds.setPremiumUser(premiumUser);
    }

    /**
     * Copies isPremiumUser to the other premium names. ReviewLoginActivity sets isPremiumUser
     * directly and calls this again on its next update, so every screen then sees the purchase.
     */
    public static void refreshPremiumState() {
        instance.setPremiumUser(instance.isPremiumUser);
    }

    // PremiumScreenCat's name for refreshPremiumState
    public void prepareForPremium() {
        refreshPremiumState();
    }

    // the picked template is a couple template; set by the click of each template list
    public void setInBetweenItemsCoupleIsImageThere(boolean couple) {
        coupleSelected = coupleFlowActive = isCoupleFaceMode = isCoupleFlow = forceCommonScreen = couple;
    }

    public void setUserSelectedCoupleCatFromHome(boolean couple) {
        setInBetweenItemsCoupleIsImageThere(couple);
    }

    public void setUserClickedOnFacePackToPickGalleryImage(boolean facePack) {
        isFacePackFlow = isFacePackMode = isPackPhotoMode = facePack;
    }

    public void setWatchedRewardAdInIndivusalActivity(boolean watched) {
        watermarkHidden = noWatermark = watermarkRemoved = watched;
    }

    /**
     * Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next day
     * are different days.
     */
    public boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    // Relaunches the app from its launcher entry, where the remote values are loaded again.
    public void restartApp(Activity activity) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launchIntent == null) return;
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
        activity.finish();
    }

    /*
     * The callers name no effect of the next calls: each screen sets up its own window, dialog
     * and face selection, so these do nothing.
     */
    public void setupActivity(Activity activity) {
    }

    public void setupDialog(Dialog dialog) {
    }

    public void styleDialog(Dialog dialog) {
    }

    public void applyDialogStyle(Dialog dialog) {
    }

    public void configureDialog(Dialog dialog) {
    }

    public void setupBottomSheetDialog(Dialog dialog) {
    }

    public static void onFaceSelectionChanged(Activity activity) {
    }

    public static void prepareImageCache(Activity activity) {
    }

// ##########################################    Template lists    ##########################################################

    // the template list of a category name; any other name (or null) gives the list of all
    private String getFramesOf(String category) {
        if ("men".equals(category)) return menFrames;
        if ("women".equals(category)) return womenFrames;
        if ("boy".equals(category)) return boyFrames;
        if ("girl".equals(category)) return girlsFrames;
        if ("couple".equals(category)) return coupleJson;
        return allFrames;
    }

    private void setFramesOf(String category, String json) {
        if ("men".equals(category)) menFrames = json;
        else if ("women".equals(category)) womenFrames = json;
        else if ("boy".equals(category)) boyFrames = json;
        else if ("girl".equals(category)) girlsFrames = json;
        else if ("couple".equals(category)) coupleJson = json;
        else allFrames = json;
    }

    // the categories (top-level keys, in order) of a category name's template list
    private ArrayList<String> getCategoriesOf(String category) {
        ArrayList<String> categories = new ArrayList<>();
        try {
            for (Iterator<String> keys = new JSONObject(getFramesOf(category)).keys(); keys.hasNext(); ) {
                categories.add(keys.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    // the categories of the selected template list, as tabs or pages
    public ArrayList<String> getCatListToFragment(Activity activity) {
        return getCategoriesOf(selectedCatNameForImage);
    }

    // the position of the "Videos" category in a home tab's template list, -1 without one
    public int getVideoTabPosition(String homeTab) {
        return getCategoriesOf(homeTab).indexOf("Videos");
    }

    /**
     * The names of the categories of the selected template list in the chosen language (from
     * "my_shared_pref"/"chosen_language", "en" by default): every text under that language key in
     * the objects of each category. A category without it adds nothing.
     */
    public static ArrayList<String> getTabNameList(Context context) {
        ArrayList<String> names = new ArrayList<>();
        String language = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getString("chosen_language", "en");
        try {
            JSONObject frames = new JSONObject(instance.getFramesOf(instance.selectedCatNameForImage));
            for (Iterator<String> keys = frames.keys(); keys.hasNext(); ) {
                JSONObject category = frames.getJSONObject(keys.next());
                for (Iterator<String> innerKeys = category.keys(); innerKeys.hasNext(); ) {
                    JSONObject texts = category.optJSONObject(innerKeys.next());
                    if (texts != null && texts.has(language)) {
                        names.add(texts.getString(language));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * The templates of one category of a list such as {"Trending": {"Templates": [items], ...}}:
     * the items of the array under the category's first key. Each item needs the string fields tag,
     * user_type, content, watch_ad and url. Unlike parseDataModels, video items are kept. A
     * missing category or a parse error gives the items read so far.
     */
    public ArrayList<DataModel> getFrameDataModels(String json, String category) {
        ArrayList<DataModel> items = new ArrayList<>();
        try {
            JSONObject categoryObject = new JSONObject(json).getJSONObject(category);
            JSONArray array = categoryObject.getJSONArray(categoryObject.keys().next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new DataModel(item.getString("tag"), item.getString("user_type"), item.getString("content"), item.getString("watch_ad"), item.getString("url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    // The lists of the screens with native ads are the plain template lists: the adapters place
    // the ads themselves.
    public ArrayList<DataModel> getFrameDataModelsForNativeAd(String json, String category) {
        return getFrameDataModels(json, category);
    }

    public ArrayList<DataModel> getFrameDataModelsForViewPagerNativeAd(String json, String category) {
        return getFrameDataModels(json, category);
    }

    // a list of its own (the separate couple list): the templates of all its categories
    public ArrayList<DataModel> getFrameDataModelsForViewPagerNativeAd(String json) {
        return getAllCategoriesData(json);
    }

    public ArrayList<DataModel> getCachedFrameDataModels(String json, String category) {
        return getFrameDataModels(json, category);
    }

    public ArrayList<DataModel> getTheDataViaCategoryWise(String json, String category) {
        return getFrameDataModels(json, category);
    }

    // the templates of every category of a list, category by category
    public ArrayList<DataModel> getAllCategoriesData(String json) {
        ArrayList<DataModel> items = new ArrayList<>();
        try {
            for (Iterator<String> keys = new JSONObject(json).keys(); keys.hasNext(); ) {
                items.addAll(getFrameDataModels(json, keys.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    // the urls of a category's templates (the sticker lists use it)
    public ArrayList<String> getFrameUrlPaths(String json, String category) {
        ArrayList<String> urls = new ArrayList<>();
        for (DataModel item : getFrameDataModels(json, category)) {
            urls.add(item.getUrl());
        }
        return urls;
    }

    /**
     * Adds the templates of a page of the template API ({category: {"Templates": [items]}}) to the
     * same category of the selected template list, skipping urls it already holds as the grid
     * does, so CommonScreen finds the grid's items at the grid's positions.
     */
    public static void saveTemplatesJson(String pageJson, String category) {
        String selected = instance.selectedCatNameForImage;
        try {
            JSONObject frames = new JSONObject(instance.getFramesOf(selected));
            JSONArray templates = frames.getJSONObject(category).getJSONArray("Templates");
            HashSet<String> urls = new HashSet<>();
            for (int i = 0; i < templates.length(); i++) {
                urls.add(templates.getJSONObject(i).optString("url"));
            }
            JSONArray page = new JSONObject(pageJson).getJSONObject(category).getJSONArray("Templates");
            for (int i = 0; i < page.length(); i++) {
                if (urls.add(page.getJSONObject(i).optString("url"))) {
                    templates.put(page.getJSONObject(i));
                }
            }
            instance.setFramesOf(selected, frames.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ##########################################    Remote values    ##########################################################

    /**
     * Fills RemoteValues from Remote Config: every field that is neither static nor transient gets
     * the value of the key of the same name, read by the field's type. The defaults come from
     * xml/remote_config_defaults. The fill runs on the main thread once the fetch has ended,
     * whether it succeeded or not (then the defaults and the last fetched values stay); the
     * returned task ends after it, with the fetch's result.
     */
    public static Task<Boolean> loadRemoteValues(Context context) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        return remoteConfig.fetchAndActivate().continueWith(task -> {
            for (Field field : RemoteValues.class.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                String key = field.getName();
                Class<?> type = field.getType();
                if (type == boolean.class) field.setBoolean(RemoteValues.instance, remoteConfig.getBoolean(key));
                else if (type == int.class) field.setInt(RemoteValues.instance, (int) remoteConfig.getLong(key));
                else if (type == long.class) field.setLong(RemoteValues.instance, remoteConfig.getLong(key));
                else if (type == double.class) field.setDouble(RemoteValues.instance, remoteConfig.getDouble(key));
                else field.set(RemoteValues.instance, remoteConfig.getString(key));
            }
            return task.isSuccessful() && task.getResult();
        });
    }

    // the names other screens use for loadRemoteValues
    public static Task<Boolean> fetchRemoteValues(Context context) {
        return loadRemoteValues(context);
    }

    public static Task<Boolean> reloadRemoteValues(Context context) {
        return loadRemoteValues(context);
    }

// ##########################################    Accessors    ##########################################################

    public String getBottomSelectedMenu() {
        return bottomSelectedMenu;
    }

    // the older screens read the same choice as currentFragment, unless a tab (Save's bar) is recorded there
    public void setBottomSelectedMenu(String bottomSelectedMenu) {
        this.bottomSelectedMenu = bottomSelectedMenu;
        if (currentFragment == null) this.currentFragment = bottomSelectedMenu;
    }

    public String getCurrentHomeTab() {
        return currentHomeTab;
    }

    public void setCurrentHomeTab(String currentHomeTab) {
        this.currentHomeTab = currentHomeTab;
    }

    public int getCommonInnerAdapterSelectedPostion() {
        return commonInnerAdapterSelectedPostion;
    }

    public void setSetCommonInnerAdapterSelectedPostion(int position) {
        commonInnerAdapterSelectedPostion = position;
    }

    public int getTabpositionInInnerAdapter() {
        return tabpositionInInnerAdapter;
    }

    public void setTabpositionInInnerAdapter(int tabpositionInInnerAdapter) {
        this.tabpositionInInnerAdapter = commonInnerAdapterSelectedPostion = tabpositionInInnerAdapter;
    }

    public String getAllFrames() {
        return allFrames;
    }

    public void setAllFrames(String allFrames) {
        this.allFrames = allFrames;
    }

    public String getMenFrames() {
        return menFrames;
    }

    public void setMenFrames(String menFrames) {
        this.menFrames = menFrames;
    }

    public String getWomenFrames() {
        return womenFrames;
    }

    public void setWomenFrames(String womenFrames) {
        this.womenFrames = womenFrames;
    }

    public String getBoyFrames() {
        return boyFrames;
    }

    public void setBoyFrames(String boyFrames) {
        this.boyFrames = boyFrames;
    }

    public String getGirlsFrames() {
        return girlsFrames;
    }

    public void setGirlsFrames(String girlsFrames) {
        this.girlsFrames = girlsFrames;
    }

    public String getCoupleJson() {
        return coupleJson;
    }

    public void setCoupleJson(String coupleJson) {
        this.coupleJson = coupleJson;
    }

    public String getSeprateCoupleJSON() {
        return seprateCoupleJSON;
    }

    public String getSelectedCatNameForImage() {
        return selectedCatNameForImage;
    }

    public void setSelectedCatNameForImage(String selectedCatNameForImage) {
        this.selectedCatNameForImage = selectedCatNameForImage;
    }

    public String getSelectedFragmentNameAsCategory() {
        return catFramePath;
    }

    public void setSelectedFragmentNameAsCategory(String selectedFragmentNameAsCategory) {
        catFramePath = selectedFragmentNameAsCategory;
    }

    public void setLocalizedCatNameFromHome(String localizedCatNameFromHome) {
        this.localizedCatNameFromHome = localizedCatNameFromHome;
    }

    public void setCategoryNameInInnerAdapter(String categoryNameInInnerAdapter) {
        catFramePath = categoryNameInInnerAdapter;
    }

    public void setNewTabSel(String newTabSel) {
        this.newTabSel = newTabSel;
    }

    public String getDummyCatFilterName() {
        return dummyCatFilterName;
    }

    public void setDummyCatFilterName(String dummyCatFilterName) {
        this.dummyCatFilterName = dummyCatFilterName;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    public String getUserSelectedTabEnglishName() {
        return userSelectedTabEnglishName;
    }

    public String getPaginationCount() {
        return paginationCount;
    }

    public void setPaginationCount(String paginationCount) {
        this.paginationCount = paginationCount;
    }

    public int getVideoTabPosition() {
        return videoTabPosition;
    }

    public void setVideoTabPosition(int videoTabPosition) {
        this.videoTabPosition = videoTabPosition;
    }

    public ArrayList<DataModel> getSearchDataModels() {
        return searchDataModels;
    }

    public void setSearchDataModels(ArrayList<DataModel> searchDataModels) {
        this.searchDataModels = searchDataModels;
    }

    public void setSelectedCategory(ArrayList<DataModel> selectedCategory) {
        selectedCategoryItems = selectedCategory;
    }

    public List<String> getEnglishTags() {
        return englishTags;
    }

    public void setEnglishTags(List<String> englishTags) {
        this.englishTags = englishTags;
    }

    public List<String> getEntags() {
        return entags;
    }

    public void setEntags(List<String> entags) {
        this.entags = entags;
    }

    public List<TagItem> getTagItemForHashtags() {
        return tagItemForHashtags;
    }

    public void setTagItemForHashtags(List<TagItem> tagItemForHashtags) {
        this.tagItemForHashtags = tagItemForHashtags;
    }

    public String getAppCheckToken() {
        return appCheckToken;
    }

    public String getTokenGenerated() {
        return appCheckToken;
    }

    public void setAppCheckToken(String appCheckToken) {
        this.appCheckToken = appCheckToken;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setIapPuchasedFromBillingClassLocal(boolean iapPuchasedFromBillingClassLocal) {
        this.iapPuchasedFromBillingClassLocal = iapPuchasedFromBillingClassLocal;
    }

    public boolean isVideoSwap() {
        return videoSwap;
    }

    public void setVideoSwap(boolean videoSwap) {
        this.videoSwap = videoSwap;
    }

    public String getWhilePurchasingPassVIDOrIMGURLTonextAct() {
        return whilePurchasingPassVIDOrIMGURLTonextAct;
    }

    public void setWhilePurchasingPassVIDOrIMGURLTonextAct(String whilePurchasingPassVIDOrIMGURLTonextAct) {
        this.whilePurchasingPassVIDOrIMGURLTonextAct = whilePurchasingPassVIDOrIMGURLTonextAct;
    }

    public String getWhilePurchasingPassTokenID() {
        return whilePurchasingPassTokenID;
    }

    public void setUserSelectedImage(String userSelectedImage) {
        this.userSelectedImage = userSelectedImage;
    }

    public String getUserSelectedImageName() {
        return userSelectedImageName;
    }

    public void setUserSelectedImageName(String userSelectedImageName) {
        this.userSelectedImageName = userSelectedImageName;
    }

    public String getUserUploadedPath() {
        return userUploadedPath;
    }

    public void setUserUploadedPath(String userUploadedPath) {
        this.userUploadedPath = userUploadedPath;
    }

    public String getCoupleUserCustomFaceUploadedPhotoPath() {
        return coupleUserCustomFaceUploadedPhotoPath;
    }

    public void setCoupleUserCustomFaceUploadedPhotoPath(String coupleUserCustomFaceUploadedPhotoPath) {
        this.coupleUserCustomFaceUploadedPhotoPath = coupleUserCustomFaceUploadedPhotoPath;
    }

    public void setUserSelectedAllImageCommonFilePath(String userSelectedAllImageCommonFilePath) {
        this.userSelectedAllImageCommonFilePath = userSelectedAllImageCommonFilePath;
    }

    public void setSelectedUriPathForCoupleHome(String selectedUriPathForCoupleHome) {
        this.selectedUriPathForCoupleHome = selectedUriPathForCoupleHome;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public void setPath3(String path3) {
        this.path3 = path3;
    }

    public void setPath4(String path4) {
        this.path4 = path4;
    }

    public void setPath5(String path5) {
        this.path5 = path5;
    }

    public void setCsUpdatePhotoCount(int csUpdatePhotoCount) {
        this.csUpdatePhotoCount = csUpdatePhotoCount;
    }

    public void setFirstPhotoUploded(boolean firstPhotoUploded) {
        this.firstPhotoUploded = firstPhotoUploded;
    }

    public void setDemoImageClicked(boolean demoImageClicked) {
        isDefaultDemoSelected = demoImageClicked;
    }

    public void setClickedOnGenerateButtonForCoupleCat(boolean clickedOnGenerateButtonForCoupleCat) {
        this.clickedOnGenerateButtonForCoupleCat = clickedOnGenerateButtonForCoupleCat;
    }

    public void setClickedToUpdateThePhotoCs(boolean clickedToUpdateThePhotoCs) {
        this.clickedToUpdateThePhotoCs = clickedToUpdateThePhotoCs;
    }

    public void setIsFailedToLoadGIFImg(boolean isFailedToLoadGIFImg) {
        this.isFailedToLoadGIFImg = isFailedToLoadGIFImg;
    }

    public void setTrialFinishedBlur(boolean trialFinishedBlur) {
        this.trialFinishedBlur = trialFinishedBlur;
    }

    public void setBypassBlurForCurrentResult(boolean bypassBlurForCurrentResult) {
        this.bypassBlurForCurrentResult = bypassBlurForCurrentResult;
    }

    public void setResultBottomItemClicked(boolean resultBottomItemClicked) {
        this.resultBottomItemClicked = resultBottomItemClicked;
    }

    public void setDefaultLanguageClicked(boolean defaultLanguageClicked) {
        this.defaultLanguageClicked = defaultLanguageClicked;
    }

    public void setSelectedPackFromHomeActivityAlist(boolean selectedPackFromHomeActivityAlist) {
        this.selectedPackFromHomeActivityAlist = selectedPackFromHomeActivityAlist;
    }

    public void setSelectedLeftImageToUpload(boolean selectedLeftImageToUpload) {
        isLeftCoupleSlot = selectedLeftImageToUpload;
    }

    public void setOpenedInAllGalleryActivity(boolean openedInAllGalleryActivity) {
        shouldRefreshImages = openedInAllGalleryActivity;
    }

    public void setSearchItemClicked(boolean searchItemClicked) {
        isSearchMode = searchItemClicked;
    }

    public void setMainActivityOpend(boolean mainActivityOpend) {
        mainActivityOpened = mainActivityOpend;
    }

    public void setUserClickedOnBabyGenToPickGalleryImage(boolean userClickedOnBabyGenToPickGalleryImage) {
        isParentPhotoMode = userClickedOnBabyGenToPickGalleryImage;
    }

    public void setStoreFatherImage(String storeFatherImage) {
        this.storeFatherImage = storeFatherImage;
    }

    public void setStoreMotherImage(String storeMotherImage) {
        this.storeMotherImage = storeMotherImage;
    }

    public int getFaceswapServerCode() {
        return faceswapServerCode;
    }

    public Activity getCommonScreenActivity() {
        return commonScreenActivity;
    }

    public void setCommonScreenActivity(Activity commonScreenActivity) {
        this.commonScreenActivity = commonScreenActivity;
    }

    public void setCommonScreen(Activity commonScreen) {
        commonScreenActivity = commonScreen;
    }

    public void registerDialog(Dialog dialog) {
        facesDialog = dialog;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /** The last request is an AI avatar: Save's bar records the avatars tab and a style rode along. */
    public boolean isAvatarRequest() {
        return "AIAvatarsFragment".equals(currentFragment) && lastStyleName != null && !lastStyleName.isEmpty();
    }

    public String getFragmentName() {
        return currentFragment;
    }

    public void setCurrentFragment(String currentFragment) {
        this.currentFragment = currentFragment;
    }

    public String getAvatarsJson() {
        return avatarsJson;
    }

    public int getWomenJson() {
        return womenJson;
    }

    public boolean isPortraitMode() {
        return isPortraitMode;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public String getFacePackSelectedCatName() {
        return facePackSelectedCatName;
    }

    public void setFacePackSelectedCatName(String facePackSelectedCatName) {
        this.facePackSelectedCatName = facePackSelectedCatName;
    }

    public String getSelectedGender() {
        return selectedGender;
    }

    public void setSelectedGender(String selectedGender) {
        this.selectedGender = selectedGender;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public String getDialogPurchaseImage() {
        return dialogPurchaseImage;
    }

    public void setDialogPurchaseImage(String dialogPurchaseImage) {
        this.dialogPurchaseImage = dialogPurchaseImage;
    }

    public String getFreePackCountUpto() {
        return freePackCountUpto;
    }

    public void setFreePackCountUpto(String freePackCountUpto) {
        this.freePackCountUpto = freePackCountUpto;
    }

    public String getFreePackCountUptoAfterPro() {
        return freePackCountUptoAfterPro;
    }

    public void setFreePackCountUptoAfterPro(String freePackCountUptoAfterPro) {
        this.freePackCountUptoAfterPro = freePackCountUptoAfterPro;
    }

    public String getTotalPackItemCount() {
        return totalPackItemCount;
    }

    public void setTotalPackItemCount(String totalPackItemCount) {
        this.totalPackItemCount = totalPackItemCount;
    }

    public String getUserSelectedPathForPack() {
        return userSelectedPathForPack;
    }

    public void setUserSelectedPathForPack(String userSelectedPathForPack) {
        this.userSelectedPathForPack = userSelectedPathForPack;
    }

    public ArrayList<String> getFacePackResultArraylist() {
        return facePackResultArraylist;
    }

    public ArrayList<String> getFacePackResultArraylistBeforePurchase() {
        return facePackResultArraylist;
    }

    public void setFacePackResultArraylist(ArrayList<String> facePackResultArraylist) {
        this.facePackResultArraylist = facePackResultArraylist;
    }

    public ArrayList<String> getFinalArrylistForSavingImage() {
        return finalArrylistForSavingImage;
    }

    public void setFinalArrylistForSavingImage(ArrayList<String> finalArrylistForSavingImage) {
        this.finalArrylistForSavingImage = finalArrylistForSavingImage;
    }

    public void setPurchasedPack(boolean purchasedPack) {
        isPackPurchased = purchasedPack;
    }

    public boolean isRewordResultAd() {
        return isRewardAdWatched;
    }

    public void setWatchedRewardAd(boolean watchedRewardAd) {
        isRewardAdWatched = watchedRewardAd;
    }

    public void setAfterPurchaseMadeCall(boolean afterPurchaseMadeCall) {
        usePackIndex = afterPurchaseMadeCall;
    }

    public void setFCMcome(boolean fCMcome) {
        gmaShown = fCMcome;
    }

    public void setFCMnotCome(boolean fCMnotCome) {
        fcmNotCome = fCMnotCome;
    }

    public void setPurchasedPackedSaveClick(boolean purchasedPackedSaveClick) {
        this.purchasedPackedSaveClick = purchasedPackedSaveClick;
    }

    public void setFacePackNotificationPurchasedUser(boolean facePackNotificationPurchasedUser) {
        this.facePackNotificationPurchasedUser = facePackNotificationPurchasedUser;
    }

    public void setUserClicksOnNormalFaceNotification(boolean userClicksOnNormalFaceNotification) {
        this.userClicksOnNormalFaceNotification = userClicksOnNormalFaceNotification;
    }

    public void setUserClickedOnShowImageDialog(boolean userClickedOnShowImageDialog) {
        this.userClickedOnShowImageDialog = userClickedOnShowImageDialog;
    }

    public void setFaceProcessesingActivityOpened(boolean faceProcessesingActivityOpened) {
        this.faceProcessesingActivityOpened = faceProcessesingActivityOpened;
    }

    public void setResultscreenOpen(boolean resultscreenOpen) {
        this.resultscreenOpen = resultscreenOpen;
    }

    public void setInResultScreen(boolean inResultScreen) {
        this.inResultScreen = inResultScreen;
    }

    public int getFinalValueCount() {
        return finalValueCount;
    }

    public void setFinalValueCount(int finalValueCount) {
        this.finalValueCount = finalValueCount;
    }

    public long getLastClickcount() {
        return lastClickcount;
    }

    public void setLastClickcount(long lastClickcount) {
        this.lastClickcount = lastClickcount;
    }

    public void setQuotaFinished(boolean quotaFinished) {
        this.quotaFinished = quotaFinished;
    }

    public void setAppOpenedFromNotification(boolean appOpenedFromNotification) {
        this.appOpenedFromNotification = appOpenedFromNotification;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }
}
