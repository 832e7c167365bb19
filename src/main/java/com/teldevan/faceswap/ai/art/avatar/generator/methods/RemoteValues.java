/*
 * Holds one shared, mutable set of app settings in public fields: addresses, JSON payloads,
 * counts, coin amounts, thresholds and on/off switches, plus a few runtime flags. The static
 * instance is created when the class loads, and getInstance and getRemoteValues both return it, so
 * callers of either share the same object. Fields start at Java defaults (false, 0, 0.0, null)
 * until something assigns them. Each getter and setter reads or writes exactly one field, with no
 * checks or conversion.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

/**
 * No field is volatile and no method is synchronized, so a value written on one thread has no
 * visibility guarantee on another.
 */
public class RemoteValues {

    /**
     * ApplyingStyle shows its launch interstitial only when this is true, so while it holds the
     * default false, that path shows no interstitial.
     */
    public boolean adEnabled;
    /**
     * ApplyingStyle treats only values above 0 as an interval. With 4, home visit counts 4, 8 and
     * 12 reach the ad check, while 0 or -1 disables it.
     */
    public int adInterval;
    /**
     * Written through setSessionCount; this class has no getter for it.
     */
    public int sessionCount;
    public int maxCount;
    /**
     * The remoteNumber, remoteFlag and remoteText fields run from 1 to 21, 1 to 24 and 1 to 16.
     * They are declared interleaved rather than in numeric order, and no method here reads them.
     */
    public int remoteNumber1;
    public boolean remoteFlag1;
    public String remoteText1;
    public boolean remoteFlag2;
    public boolean remoteFlag3;
    public boolean remoteFlag4;
    public boolean remoteFlag5;
    public boolean remoteFlag6;
    public boolean remoteFlag7;
    public boolean remoteFlag8;
    public boolean remoteFlag9;
    public boolean remoteFlag10;
    public boolean remoteFlag11;
    public boolean remoteFlag12;
    public boolean remoteFlag13;
    public String remoteText2;
    public String remoteText3;
    public String remoteText4;
    public String remoteText5;
    public boolean remoteFlag14;
    public String remoteText6;
    public String remoteText7;
    public  int remoteNumber2;
    public  int remoteNumber3;
    public  int remoteNumber4;
    public  int remoteNumber5;
    public  int remoteNumber6;
    public String remoteText8;
    public String remoteText9;
    public  int remoteNumber7;
    public boolean remoteFlag15;
    public boolean remoteFlag16;
    public boolean remoteFlag17;
    public boolean remoteFlag18;
    public  int remoteNumber8;
    public  int remoteNumber9;
    public  int remoteNumber10;
    public String remoteText10;
    public boolean remoteFlag19;
    public String remoteText11;
    public String remoteText12;
    public  int remoteNumber11;
    public boolean remoteFlag20;
    public  int remoteNumber12;
    public  int remoteNumber13;
    public String remoteText13;
    public  int remoteNumber14;
    public boolean remoteFlag21;
    public  int remoteNumber15;
    public boolean remoteFlag22;
    public String remoteText14;
    public String remoteText15;
    public  int remoteNumber16;
    public  int remoteNumber17;
    public  int remoteNumber18;
    public  int remoteNumber19;
    public boolean remoteFlag23;
    public String remoteText16;
    public  int remoteNumber20;
    public  int remoteNumber21;
    public boolean remoteFlag24;

    /*
     * The remote values by name. CommonMethods.loadRemoteValues fills each field from the Remote
     * Config key of the same name.
     */
    // Addresses of the app's services. The app has no address of its own: all come from here.
    public String defaultBaseUrl;
    /**
     * Of these addresses, only facePackApiUrl, faceSwapMainUrl, faceSwapTokenUrl, promotionAppUrl,
     * promotionBannerUrl, removeBGTokenUrl and templateAPI have getters. The rest are plain public
     * fields, null until assigned.
     */
    public String alternateBaseUrl;
    public String instantIdBaseUrl;
    public String resultBaseUrl;
    public String avatarResultBaseUrl;
    public String imageUrlPrefix;
    public String avatarUrlPrefix;
    public String videoBaseUrl;
    public String faceSwapMainUrl;
    public String faceSwapTokenUrl;
    public String removeBGAPIUrl;
    public String removeBGTokenUrl;
    public String templateAPI;
    public String log_api;
    public String coinsUpdateUrl;
    public String updateUrl;
    public String urlPrefix;
    public String promotionBannerUrl;
    public String promotionAppUrl;
    public String privacyPolicyUrl;
    public String termsUrl;
    public String facePackApiUrl;

    // Screens that find these null restart the app from the launcher, where the values are loaded.
    public String mainUrl;
    public String remoteUrl;
    public String restartBlocker;
    public String config;
    public String remoteConfig;
    public String remoteData;
    public String remoteKey;
    public String launchOverride;

    // Texts: ids, keys and names used by the requests and screens.
    public String secretKey;
    /**
     * tempAPIAppId, skintone, userCountry, updateText and dialogTime are returned unchanged by
     * their getters. dialogTime is a String, so any numeric use needs parsing by the caller.
     */
    public String tempAPIAppId;
    public String userCountry;
    public String skintone;
    public String updateText;
    public String dialogTime;
    public String resultConfig;
    public String mediaType;
    public String premiumCategory;
    public String premiumCatName;
    public String premiumVideoCatName;
    public String premiumImageCatName;

    /**
     * JSON content: the template lists by gender (fallback of the template API), packs, backgrounds,
     * stickers, the home filter dialog and the onboarding pages.
     */
    public String allvideojson;
    /**
     * allvideojson through couplejson and onboarding_pages_config have no getters. facePackJson,
     * backgroundJson, stickerJson and homeScreenFilterDialogJson do, each returning the raw JSON
     * text unparsed, so parsing and null handling fall to callers.
     */
    public String menjson;
    public String womenjson;
    public String boyjson;
    public String girljson;
    public String couplejson;
    public String facePackJson;
    public String backgroundJson;
    public String stickerJson;
    public String homeScreenFilterDialogJson;
    public String onboarding_pages_config;

    // Counts, limits and delays; -1 (and for most also 0) turns the rule off.
    public int appVersion;
    /**
     * savedSessionCount is separate from sessionCount, and setSessionCount writes only the latter.
     */
    public int savedSessionCount;
    public int maxLimit;
    /**
     * timeToWait is the only delay here with both a getter and a setter. The other two timeToWait
     * fields have getters only, and imageDelaySeconds has neither.
     */
    public int timeToWait;
    public int timeToWaitForFacepack2ndReq;
    public int timeToWaitForAIFaceSwap;
    public int imageDelaySeconds;
    public int timeForIAP;
    public int onLaunchAPITemplateCount;
    public int premiumInterval;
    public int premiumLaunchInterval;
    public int apiLimit;
    public int freeTriesCount;
    public int freeVideoTrialCount;
    /**
     * Both common-screen counts are returned unchanged by their getters and read 0 before
     * assignment.
     */
    public int commonScreenCountOfInterstitial;
    public int commonScreenCountToShowRewardDialog;
    public int nativeAdCountInViewPager;
    public int mainscreenSrollerCount;
    /**
     * videoSwapCount has both getVideoSwapCount and setVideoSwapCount, so it can be changed at
     * runtime after loading.
     */
    public int videoSwapCount;
    public int totalAListOfElements;
    public int totalAiFaceList;
    public int newSessionCountForAiProfile;
    /**
     * Typed int, not boolean, and returned as that number by getShowRatingHomeAndMainScreen.
     */
    public int showRatingHomeAndMainScreen;
    public int ratingCount;
    public int adFrequency;
    public int interleaveInterval;
    /**
     * The four face paddings default to 0, and each has its own getter returning the int exactly
     * as stored.
     */
    public int leftFacePadding;
    public int topFacePadding;
    public int rightFacePadding;
    public int bottomFacePadding;

    // Coin amounts and prices.
    public int rewardCoins;
    /**
     * None of the coin fields has an accessor here, and all of them read 0 until assigned.
     */
    public int maxCoins;
    public int imageCoins;
    public int rewardCount;
    public int faceSwapRewardCoins;
    public int imageUnlockCoins;
    public int videoUnlockCoins;
    public int imageCoinsCost;
    public int videoCoinsCost;
    public int imageProCoins;
    public int videoProCoins;
    public int aiAvatarProCoins;

    // Revenue milestones for analytics.
    public double top30Threshold;
    /**
     * The three thresholds are doubles defaulting to 0.0, exposed by getTop10Threshold,
     * getTop20Threshold and getTop30Threshold.
     */
    public double top20Threshold;
    public double top10Threshold;

    // Feature, ad and paywall switches.
    public boolean aiAvatarsEnabled;
    /**
     * Every switch reads false until assigned. Some are exposed through is… or enable… methods,
     * and the rest only as fields.
     */
    public boolean allowAllImages;
    public boolean coinsDisabled;
    public boolean hidden;
    public boolean hideCoins;
    public boolean isDisabled;
    public boolean useDefaults;
    public boolean showImageCoinsDialog;
    public boolean showVideoCoinsDialog;
    public boolean filterSheetNativeAd;
    public boolean freeTriesEnabled;
    public boolean freeVideoTrialEnabled;
    /**
     * This is a separate field from freeVideoTrialEnabled. isEnableFreeVideoSwapFlow returns the
     * latter, so setting only this one does not change that getter's result.
     */
    public boolean isFreeVideoTrialEnabled;
    public boolean gridAdsEnabled;
    public boolean historyDisabled;
    public boolean interleaveEnabled;
    public boolean interstitialEnabled;
    public boolean isCommonFlowEnabled;
    public boolean isNativeAdEnabled;
    public boolean nativeAdEnabled;
    public boolean showNativeAd;
    public boolean showHomeNativeAd;
    public boolean showResultInterstitial;
    public boolean showAiAvatars;
    public boolean showVideos;
    /**
     * Backs isEnableTempleteFromAPI, a getter whose name differs from this field's.
     */
    public boolean tempApiEnabled;
    public boolean premiumEnabled;
    public boolean ratingEnabled;
    public boolean monthlyDefault;
    public boolean weeklyDefault;
    public boolean isEnableFullNative;
    public boolean isEnableHand;
    public boolean isEnableOnBoardingInterstitial;
    /**
     * These five fields, from enableAppPromotionalBannerInHome to enableSortinglayoutInHome, have
     * accessor methods with exactly the field's name. Java keeps fields and methods in separate
     * namespaces, so both compile.
     */
    public boolean enableAppPromotionalBannerInHome;
    public boolean enableHomeScreenFilerDialog;
    public boolean enableNativeAdInViewPagerCommonScreen;
    public boolean enablePremiumAfterTutorial;
    public boolean enableSortinglayoutInHome;
    /**
     * Read through getFaceSwapServerFlow, a boolean getter with a get prefix rather than is.
     */
    public boolean faceSwapServerFlow;
    public boolean aiAvatarWatermarkActive;
    public boolean allTemplateVideoActive;
    public boolean commonScreenInterstitial;
    public boolean discountPremium;
    public boolean enableAppOpenAdInHomeScreen;
    public boolean enableAutoAds;
    public boolean enableBannerAdInFaceDesc;
    public boolean enableBannerInCommonScreen;
    public boolean enableBannerInRemainingLimitOver;
    public boolean enableCollapsingBannerInFacePackHomeScreen;
    public boolean enableCoupleCategory;
    public boolean enableHomeScreenTopCards;
    public boolean enableInAppGalleryFlow;
    public boolean enableIntAfterAdding1stPhotoInCS;
    public boolean enableLanguageMar;
    public boolean enableLanguageScreen;
    public boolean enableLanguageScreenInterstitialFromSplash;
    public boolean enableMothlySubscription;
    public boolean enableNativeADinSaveScreenBetweenItem;
    public boolean enableNativeAdInFacePackSelectGender;
    public boolean enableNativeCarouselInGallery;
    public boolean enableNativeCarouselInHome;
    public boolean enableNativeCarouselInProcess;
    public boolean enableNewNativeOnBoarding;
    public boolean enableNoThanksInUpdateDialog;
    public boolean enableOnBoardingAfterSplashMar;
    public boolean enablePremiumAfterOnBoardingNew;
    public boolean enableRemoveBackgrounInEditActivity;
    public boolean enableRewardAdWhileEditSaving;
    public boolean enableSearchFilters;
    public boolean enableSearchInHomeScreen;
    public boolean enableTutorialScreen;
    public boolean enablenNativeAdInInAppGallery;
    public boolean exitNative;
    public boolean imageDialogNative;
    public boolean nativeAdOnFilterDialog;
    public boolean nativeOnTabs;
    public boolean onLaunchInterstitial;
    public boolean processingNative;
    public boolean saveInterstitial;
    public boolean showCategoryBanner;
    public boolean showDownloadDialog;
    public boolean showIntAfterSelectingPhotoForFacePackInGenderScreen;
    public boolean weeklyHighlight;
    public boolean yearDiscount;
    /**
     * The spelling is repeated in isImageFromLoacl, so renaming one means renaming the other.
     */
    public boolean imageFromLoacl;

    /**
     * Runtime state kept here, not remote config: transient, so CommonMethods.loadRemoteValues
     * leaves it as it is.
     */
    public transient boolean isPremium;
    /**
     * Among the transient fields, only sortingChanged and instantIdQueueCount have accessors here.
     * The other flags are plain public fields that start false.
     */
    public transient boolean sortingChanged;
    public transient boolean isProcessing;
    public transient boolean isUploading;
    public transient boolean isSaving;
    public transient boolean isSharing;
    public transient boolean isAdLoading;
    public transient boolean isPromptApplied;
    public transient boolean isResultShown;
    public transient boolean showWatchAd;
    public transient boolean resetPrompt;
    public transient boolean isPromptEdited;
    public transient boolean isPromptSelected;
    // waiting requests ahead of the user's AI-avatar request, as the server last reported
    public transient String instantIdQueueCount;


    /**
     * Created eagerly at class load, so getInstance returns a non-null object unless code assigns
     * null to this public field. The null checks in ApplyingStyle guard only that case.
     */
    public static RemoteValues instance = new RemoteValues();

    // the newer screens name the same instance remoteValues / getRemoteValues()
    public static RemoteValues remoteValues = instance;

    public static RemoteValues getInstance() {
        return instance;
    }

    /**
     * Returns the instance field, not remoteValues, so it follows any reassignment of instance.
     */
    public static RemoteValues getRemoteValues() {
        return instance;
    }

    /**
     * Declared final, like setSessionCount, so a subclass cannot change how maxCount is read.
     */
    public final int getMaxCount() {
        return maxCount;
    }

    public final void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setTimeToWait(int timeToWait) {
        this.timeToWait = timeToWait;
    }

    public void setVideoSwapCount(int videoSwapCount) {
        this.videoSwapCount = videoSwapCount;
    }

    /**
     * The only setter for a configuration switch in this class. The matching reader is the method
     * enableAppPromotionalBannerInHome().
     */
    public void setEnableAppPromotionalBannerInHome(boolean enableAppPromotionalBannerInHome) {
        this.enableAppPromotionalBannerInHome = enableAppPromotionalBannerInHome;
    }

    public boolean isSortingChanged() {
        return sortingChanged;
    }

    public void setSortingChanged(boolean sortingChanged) {
        this.sortingChanged = sortingChanged;
    }

    /**
     * Stores the count as text, so a caller holding an int must convert it first, for example 3 to
     * "3".
     */
    public void setInstantIdQueueCount(String instantIdQueueCount) {
        this.instantIdQueueCount = instantIdQueueCount;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getBackgroundJson() {
        return backgroundJson;
    }

    public int getLeftFacePadding() {
        return leftFacePadding;
    }

    public int getTopFacePadding() {
        return topFacePadding;
    }

    public int getRightFacePadding() {
        return rightFacePadding;
    }

    public int getBottomFacePadding() {
        return bottomFacePadding;
    }

    public int getCommonScreenCountOfInterstitial() {
        return commonScreenCountOfInterstitial;
    }

    public int getCommonScreenCountToShowRewardDialog() {
        return commonScreenCountToShowRewardDialog;
    }

    public String getDialogTime() {
        return dialogTime;
    }

    public String getFacePackApiUrl() {
        return facePackApiUrl;
    }

    public String getFacePackJson() {
        return facePackJson;
    }

    public String getFaceSwapMainUrl() {
        return faceSwapMainUrl;
    }

    public boolean getFaceSwapServerFlow() {
        return faceSwapServerFlow;
    }

    public String getFaceSwapTokenUrl() {
        return faceSwapTokenUrl;
    }

    public int getFreeVideoTrialCount() {
        return freeVideoTrialCount;
    }

    public String getHomeScreenFilterDialogJson() {
        return homeScreenFilterDialogJson;
    }

    /**
     * Returns mainUrl unchanged, null included, so callers must check for null themselves.
     */
    public String getMainUrl() {
        return mainUrl;
    }

    public int getMainscreenSrollerCount() {
        return mainscreenSrollerCount;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public int getNativeAdCountInViewPager() {
        return nativeAdCountInViewPager;
    }

    public int getNewSessionCountForAiProfile() {
        return newSessionCountForAiProfile;
    }

    public int getOnLaunchAPITemplateCount() {
        return onLaunchAPITemplateCount;
    }

    public String getPromotionAppUrl() {
        return promotionAppUrl;
    }

    public String getPromotionBannerUrl() {
        return promotionBannerUrl;
    }

    public String getRemoveBGTokenUrl() {
        return removeBGTokenUrl;
    }

    /**
     * Returns the stored key as is, or null before it is assigned.
     */
    public String getSecretKey() {
        return secretKey;
    }

    public int getShowRatingHomeAndMainScreen() {
        return showRatingHomeAndMainScreen;
    }

    public String getSkintone() {
        return skintone;
    }

    public String getStickerJson() {
        return stickerJson;
    }

    public String getTempAPIAppId() {
        return tempAPIAppId;
    }

    public String getTemplateAPI() {
        return templateAPI;
    }

    public int getTimeForIAP() {
        return timeForIAP;
    }

    public int getTimeToWait() {
        return timeToWait;
    }

    public int getTimeToWaitForAIFaceSwap() {
        return timeToWaitForAIFaceSwap;
    }

    public int getTimeToWaitForFacepack2ndReq() {
        return timeToWaitForFacepack2ndReq;
    }

    public double getTop10Threshold() {
        return top10Threshold;
    }

    public double getTop20Threshold() {
        return top20Threshold;
    }

    public double getTop30Threshold() {
        return top30Threshold;
    }

    public int getTotalAListOfElements() {
        return totalAListOfElements;
    }

    public int getTotalAiFaceList() {
        return totalAiFaceList;
    }

    public String getUpdateText() {
        return updateText;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public int getVideoSwapCount() {
        return videoSwapCount;
    }

    public boolean enableAppPromotionalBannerInHome() {
        return enableAppPromotionalBannerInHome;
    }

    public boolean enableHomeScreenFilerDialog() {
        return enableHomeScreenFilerDialog;
    }

    public boolean enableNativeAdInViewPagerCommonScreen() {
        return enableNativeAdInViewPagerCommonScreen;
    }

    public boolean enablePremiumAfterTutorial() {
        return enablePremiumAfterTutorial;
    }

    public boolean enableSortinglayoutInHome() {
        return enableSortinglayoutInHome;
    }

    public boolean isAiAvatarWatermarkActive() {
        return aiAvatarWatermarkActive;
    }

    public boolean isAllTemplateVideoActive() {
        return allTemplateVideoActive;
    }

    public boolean isCommonScreenInterstitial() {
        return commonScreenInterstitial;
    }

    public boolean isDiscountPremium() {
        return discountPremium;
    }

    public boolean isEnableAppOpenAdInHomeScreen() {
        return enableAppOpenAdInHomeScreen;
    }

    public boolean isEnableAutoAds() {
        return enableAutoAds;
    }

    public boolean isEnableBannerAdInFaceDesc() {
        return enableBannerAdInFaceDesc;
    }

    public boolean isEnableBannerInCommonScreen() {
        return enableBannerInCommonScreen;
    }

    public boolean isEnableBannerInRemainingLimitOver() {
        return enableBannerInRemainingLimitOver;
    }

    public boolean isEnableCollapsingBannerInFacePackHomeScreen() {
        return enableCollapsingBannerInFacePackHomeScreen;
    }

    public boolean isEnableCoupleCategory() {
        return enableCoupleCategory;
    }

    /**
     * Reads freeVideoTrialEnabled, not isFreeVideoTrialEnabled.
     */
    public boolean isEnableFreeVideoSwapFlow() {
        return freeVideoTrialEnabled;
    }

    public boolean isEnableHomeScreenTopCards() {
        return enableHomeScreenTopCards;
    }

    public boolean isEnableInAppGalleryFlow() {
        return enableInAppGalleryFlow;
    }

    public boolean isEnableIntAfterAdding1stPhotoInCS() {
        return enableIntAfterAdding1stPhotoInCS;
    }

    public boolean isEnableLanguageMar() {
        return enableLanguageMar;
    }

    public boolean isEnableLanguageScreen() {
        return enableLanguageScreen;
    }

    public boolean isEnableLanguageScreenInterstitialFromSplash() {
        return enableLanguageScreenInterstitialFromSplash;
    }

    public boolean isEnableMothlySubscription() {
        return enableMothlySubscription;
    }

    public boolean isEnableNativeADinSaveScreenBetweenItem() {
        return enableNativeADinSaveScreenBetweenItem;
    }

    public boolean isEnableNativeAdInFacePackSelectGender() {
        return enableNativeAdInFacePackSelectGender;
    }

    public boolean isEnableNativeCarouselInGallery() {
        return enableNativeCarouselInGallery;
    }

    public boolean isEnableNativeCarouselInHome() {
        return enableNativeCarouselInHome;
    }

    public boolean isEnableNativeCarouselInProcess() {
        return enableNativeCarouselInProcess;
    }

    public boolean isEnableNewNativeOnBoarding() {
        return enableNewNativeOnBoarding;
    }

    public boolean isEnableNoThanksInUpdateDialog() {
        return enableNoThanksInUpdateDialog;
    }

    public boolean isEnableOnBoardingAfterSplashMar() {
        return enableOnBoardingAfterSplashMar;
    }

    public boolean isEnablePremiumAfterOnBoardingNew() {
        return enablePremiumAfterOnBoardingNew;
    }

    public boolean isEnableRemoveBackgrounInEditActivity() {
        return enableRemoveBackgrounInEditActivity;
    }

    public boolean isEnableRewardAdWhileEditSaving() {
        return enableRewardAdWhileEditSaving;
    }

    public boolean isEnableSearchFilters() {
        return enableSearchFilters;
    }

    public boolean isEnableSearchInHomeScreen() {
        return enableSearchInHomeScreen;
    }

    public boolean isEnableTempleteFromAPI() {
        return tempApiEnabled;
    }

    public boolean isEnableTutorialScreen() {
        return enableTutorialScreen;
    }

    public boolean isEnablenNativeAdInInAppGallery() {
        return enablenNativeAdInInAppGallery;
    }

    public boolean isExitNative() {
        return exitNative;
    }

    public boolean isImageDialogNative() {
        return imageDialogNative;
    }

    public boolean isImageFromLoacl() {
        return imageFromLoacl;
    }

    public boolean isNativeAdOnFilterDialog() {
        return nativeAdOnFilterDialog;
    }

    public boolean isNativeOnTabs() {
        return nativeOnTabs;
    }

    public boolean isOnLaunchInterstitial() {
        return onLaunchInterstitial;
    }

    public boolean isProcessingNative() {
        return processingNative;
    }

    public boolean isSaveInterstitial() {
        return saveInterstitial;
    }

    public boolean isShowCategoryBanner() {
        return showCategoryBanner;
    }

    public boolean isShowDownloadDialog() {
        return showDownloadDialog;
    }

    public boolean isShowIntAfterSelectingPhotoForFacePackInGenderScreen() {
        return showIntAfterSelectingPhotoForFacePackInGenderScreen;
    }

    public boolean isWeeklyHighlight() {
        return weeklyHighlight;
    }

    public boolean isYearDiscount() {
        return yearDiscount;
    }
}
