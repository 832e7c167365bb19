/*
 * Keeps one process-wide record of the path a user takes through the app, as a string of short
 * codes, and reports that path to Firebase each time it grows. Callers name an action with one of
 * the fixed strings in codeMap. track() looks up its code, appends it to flowBuilder and passes
 * the whole string so far to FirebaseLogEvents.logEvent. getInstance() builds the shared instance
 * from the first valid context and hands it back on later calls, so the flow accumulates across
 * screens. Unknown names and uninitialized state are caught inside track() and leave the flow
 * unchanged.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fbevents;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogEvents;

import java.util.HashMap;
import java.util.Objects;

public class UserFlowTracker {
    /**
     * Set once, by the first getInstance() call that has a usable context. Later calls return it
     * whatever context they pass.
     */
    public static UserFlowTracker instance;
    /**
     * Holds the application context rather than the caller's, so the static instance does not keep
     * an activity alive. It is null in a tracker built by the no-argument constructor.
     */
    public Context appContext;
    /**
     * Concatenated codes of every successfully tracked action, in call order. Nothing shown here
     * clears it, so it keeps growing while the instance lives.
     */
    public StringBuilder flowBuilder;
    /**
     * Maps each action name to its code. It is null in a tracker built without a context, which
     * turns every track() on that tracker into a no-op.
     */
    public HashMap<String, String> codeMap;

    public UserFlowTracker(Context context) {
        // If the context or its application context is null, all three fields stay null and
        // track() on this object logs nothing.
        if (context != null && context.getApplicationContext() != null) {
            this.appContext = context.getApplicationContext();
            this.flowBuilder = new StringBuilder();
            this.codeMap = new HashMap<>();

            // Names must match the strings callers pass to track() exactly, including case and
            // spelling, and any other string is rejected in track(). Codes are one or two
            // characters long and are joined with no separator, so "sA" appended after "x" yields
            // "xsA".
            codeMap.put("SplashScreenShownToUser_LanguageScreenReached", "A");
            codeMap.put("LanguageSelectionShownToUser_TutorialReached", "B");
            codeMap.put("TutorialShownToUser_PremiumScreenReached", "C");
            codeMap.put("PremiumScreenShownToUser_HomeActivityReached", "D");
            codeMap.put("SplashScreenShownToUser_TutorialScreenReached", "E");
            codeMap.put("Home_shown_fromHomeSettingClicked_SettingReached", "F");
            codeMap.put("SplashScreenShownToUser_PremiumScreenReached", "G");
            codeMap.put("SplashScreenShownToUser_HomeActivityReached", "H");
            codeMap.put("TutorialShownToUser_HomeActivityReached", "I");
            codeMap.put("HomeActivityShownToUser_PremiumScreenReached", "J");
            codeMap.put("SettingScreenShown_startedToHomeActivityHomeActivityShown", "K");
            codeMap.put("HomeScreenSeeAllClicked_MainScreenActivityReachedAndShowmTouser", "L");
            codeMap.put("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser", "M");
            codeMap.put("HomeScreenInnerItemClicked_PremiumScreenReachecdAndShowmTouser", "N");
            codeMap.put("CommonScreenAlreadyShown_StartedOnBackForHomeScreen", "O");
            codeMap.put("CommonScreenShown_ClickedOnAddPhotoToUploadPhoto_InAppGallery_shown", "P");
            codeMap.put("InAppGalleryShown_DemoImageSelected_StartedCommon_CommonScreenShown", "Q");
            codeMap.put("interstitialShownBackCharActivity", "R");
            codeMap.put("CommonScreenClickedGenerateAvatar_StartedProcessingScreenShownToUser_ProcessingScreen_Requested_Face_Swap_API", "S");
            codeMap.put("CommonScreenClickedGenerateAvatar_StartedProcessingScreenShownToUser_ProcessingScreen_Requested_Video_Swap_API", "T");
            codeMap.put("CommonScreenClickedGenerateAvatar_StartedProcessingScreenShownToUser_ProcessingScreen_Requested_Couple_Swap_API", "U");
            codeMap.put("ResultShown_ClickedOn_Edit_Option_Started_EditImage_Shown_ImageEditImageScreenToUser", "e");
            codeMap.put("ResultShown_ClickedOn_Save_Option_Started_SaveActivity_Shown_SaveActivityToUser", "V");
            codeMap.put("ResultScreenShown_ClickedToRemoveWaterMark_RemoveWatermark_Dialog_shown", "W");
            codeMap.put("ResultScreenShown_ClickedToRemoveWaterMark_RemoveWatermark_Dialog_shown_Clicked_to_watchRewardAD_RemoveWatermark_Button", "01");
            codeMap.put("EditScreenShownClickedOnRemoved_APIBackground_BackgroundRemoved_Diff_Diff_BackgroundsDialog_shown", "X");
            codeMap.put("EditScreenShownClickedOnRemoved_Add_Diff_Diff_BackgroundsDialog_Clicked_Shown", "Y");
            codeMap.put("EditScreenShownClicked_AddText_Dialog_shown", "Z");
            codeMap.put("HomeScreenCategoryDialogShownAndClosed", "a");
            codeMap.put("HomeScreenCategoryDialogShownAndClickedTryNow", "⤬");
            codeMap.put("HomeScreenExitNOClicked", "b");
            codeMap.put("HomeScreenExitYesClicked", "c");
            codeMap.put("SaveActivityOnBackPressed_StartedHomeActivity_ShownHomeActivityToUser", "d");
            codeMap.put("CategoryFilterDialogShown", "f");
            codeMap.put("InAppGalleryPermissionRequested_InAppGalleryPermissionGranted_all_gallery_image_loaded", "g");
            codeMap.put("InAppGalleryPermissionRequested_PermissionDenied_ClickedToGiveManuallyPermission_Went_AppSettingToGivePermission", "h");
            codeMap.put("Granted_InAppGalleryPermission_Given_Manually_UserComeBackFrom_Setting_Loaded_All_Images", "i");
            codeMap.put("InAppGalleryPermissionRequested_Permission_Denied_Shown_GiveManually_Permission_Layout", "j");
            codeMap.put("InAppGalleryUserGivenPermission_LoadRecentImage_ClickedRecentImage_Started_CommonScreenShown", "k");
            codeMap.put("InAppGalleryUserGivenPermission_LoadedGalleryImages_ClickedGalleryImage_ShownSelectImageFaceDialog_ImageSelected_Started_CommonScreenShown", "l");
            codeMap.put("InAppGalleryUserGivenPermission_LoadedGalleryImage_ClickedGalleryImage_DetectedSingleImage_Started_CommonScreenShown", "m");
            codeMap.put("ProcessingScreenShown_APIRequested_TimeOutResult_Shown_NotifyDialog", "n");
            codeMap.put("EditScreen_Remove_watermark_dialog_shown", "o");
            codeMap.put("EditScreen_UserClickedOnSave_started_SaveActivity_shown_saveActivity_to_user", "p");
            codeMap.put("EditScreen_ObBack_pressed_onEditExit_BottomSheetDialog_Shown", "q");
            codeMap.put("EditScreen_ObBack_pressed_onEditExit_BottomSheetDialog_Shown_YES_Clicked_Started_ResultActivity_Shown_Result_ActivityTOUser", "r");
            codeMap.put("EditScreen_ObBack_pressed_onEditExit_BottomSheetDialog_Shown_NO_Clicked_DialogDismissed_UserInSameActivityEdit", "v");
            codeMap.put("ProcessingScreenShown_CoupleSwapAPIFailed", "s");
            codeMap.put("ProcessingScreenShown_VideoSwapAPIFailed", "t");
            codeMap.put("ProcessingScreenShown_FaceSwapAPIFailed", "u");
            codeMap.put("ProcessingScreenShown_2nd_GET_request_called", "w");
            codeMap.put("ProcessioningScreen_Common(ALL-FVC)_API_got_success_response_IN_FCM_Class_shown_PremiumScreen_Started_ResultScreen_ResultScreenShownToUser", "x");
            codeMap.put("ResultScreenAlreadyShown_OnBackPressedInResultScreen_Started_CommonScreenShown_CommonScreenShownToUser", "y");
            codeMap.put("CommonScreenOnBackPressed_StartedTo_mainActivity_shownMainActivity_toUser", "z");
            codeMap.put("ProcessioningScreen_FaceSwap_API_got_success_response_started_ResultScreen_ResultScreenShownToUser", "sA");
            codeMap.put("ProcessioningScreen_VideoSwap_API_got_success_response_started_ResultScreen_ResultScreenShownToUser", "sB");
            codeMap.put("ProcessioningScreen_CoupleFaceSwap_API_got_success_response_started_ResultScreen_ResultScreenShownToUser", "sC");
            codeMap.put("ProcessioningScreen_BabySwap_API_got_success_response_started_ResultScreen_ResultScreenShownToUser", "sD");
            codeMap.put("ProcessioningScreen_Common(ALL-FVC)_API_got_success_response_IN_FCM_Class_started_PremiumScreen_PremiumScreenScreenShownToUser", "sE");
            codeMap.put("home_screen_women_filter_applied", "fA");
            codeMap.put("home_screen_men_filter_applied", "fB");
            codeMap.put("home_screen_boy_filter_applied", "fC");
            codeMap.put("home_screen_girl_filter_applied", "fD");
            codeMap.put("home_screen_couple_filter_applied", "fE");
            codeMap.put("home_screen_all_filter_applied", "fF");
            codeMap.put("OnBackPressed", "_");
            codeMap.put("SaveScreenRatingDialogShown", "Aa");
            codeMap.put("EditScreenShownClicked_AddStickers_Dialog_shown", "Bb");
            codeMap.put("HomeScreenRatingDialogShownHomeActivity", "Cc");
            codeMap.put("ProcessingScreenAlreadyShown_NoServerDialogShown_ClickedOkInNoServerDialog_Started_CommonScreenShown", "Dd");
            codeMap.put("ProcessingScreenAlreadyShown_NoFaceDialogShown_ClickedOkInNoFaceDialog_Started_CommonScreenShown", "Ee");
            codeMap.put("WeeklyPlanChosen", "Ff");
            codeMap.put("YearlyPlanChosen", "Gg");
            codeMap.put("ResultActivityShown_PressOnBack_StartedHomeActivity_homeActivityShownToUser", "Hh");
            codeMap.put("byFirebasePushNotification", "Ea");
            codeMap.put("byFaceSwapNotification", "Eb");
            codeMap.put("byCoupleFaceSwapNotification", "Ec");
            codeMap.put("byVideoFaceSwapNotification", "Ed");
            codeMap.put("byRemoveBGNotification", "Ee");
            codeMap.put("InAppGallery_HelpClicked_InAppGalleryHelpClicked", "Ii");
            codeMap.put("MainScreenAlreadyShown_startedCommonScreenShownReacheduserToCommonScreen", "Jj");
            codeMap.put("MainScreenAlreadyShown_startedPremiumShownReacheduserToPremium", "Kk");
            codeMap.put("SettingAlredyShown_startedCreationScreen_shown_creation_screen", "Ll");
            codeMap.put("CreationsAlredyShown_onBackPressed_StartedSettingScreenSettingShownTouser", "Mm");
            codeMap.put("ClickedOnHomeCoupleCard_startedCommonScreenShownReacheduserToCommonScreen", "Ll");
            codeMap.put("ClickedOnHomeAIbabyCard_startedBabyActToBabyActReached", "Nn");
            codeMap.put("UserPressBackInBabyActAndRechedHomeScreen", "Oo");
            codeMap.put("ClickedOnHomeFacePackCard_startedPacksHomeActReacheduserToPacksHomeAct", "Pp");
            codeMap.put("BackPressedInPacksHomeActAndUserReachedHomeScreen", "Qq");
            codeMap.put("ClickedOnHomeTattoCard_startedCommonScreenShownReacheduserToCommonScreen", "Rr");
            codeMap.put("packDescActivityShown_packDescActivity_clickToUploadPhotofromInAppGallery_SartedAndShownInAppGallerytoUserAndAfterAddingPhotoGenderActivitySartred_GenderActivitySHownToUser", "Ss");
            codeMap.put("packDescActivityShown_OnBackClicked_startedPackHomeActivity_shownHomeActivitytoUser", "Tt");
            codeMap.put("packGenderAlredyShownToUser_clickedToGenerateFacePackGenrateButton_started_ProcessesingScrren_andShownProcessesingScreenToUser", "Uu");
            codeMap.put("facePackResultActivityShownToUserWithResultOfPackImages", "Vv");
            codeMap.put("individualPacksScreenShownToUser", "Vv");
            codeMap.put("userSavedThePackImageAndClickedOnShare", "Ww");
            codeMap.put("IndividualPacksOnBackPressed_ExitConfirmationDialogShown_YesClickAndSartedForPacksResultActivity", "Xx");
            codeMap.put("FacePackResultActivityShownAndClickedOnBackToSelectAnaphorPack_FacePackHomeActivitySartredAndShownToUser", "Yy");
            codeMap.put("aiBabyShownUploadedBothFatherMotherPhotoAndClickedToGenerateBabyButton_startedProcessioningScreen_shownProcessioningScreenToUser", "Zz");
        }
    }

    /**
     * Synchronized so that two threads reaching the null check together cannot each create an
     * instance.
     */
    public static synchronized UserFlowTracker getInstance(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            if (instance == null) {
                instance = new UserFlowTracker(context);
            }

            return instance;
        } else {
            // Without a usable context this returns a fresh tracker that is not stored in
            // instance. It has no map or context, so its track() calls log nothing and its flow
            // stays empty.
            return new UserFlowTracker();
        }
    }

    /**
     * Sets up only flowBuilder, so getUserFlow() works on this object but track() stops at its
     * null checks.
     */
    public UserFlowTracker() {
        this.flowBuilder = new StringBuilder();
    }

    /**
     * Has the same effect as calling track() directly.
     */
    public final void trackActivity(String activityName) {
        track(activityName);
    }

    // Appends the action's code to the flow and logs the whole flow so far
    public final void track(String activityName) {
        // Fields are read into locals once, so the null checks below and the append act on the
        // same objects.
        Context context = this.appContext;
        StringBuilder flow = this.flowBuilder;

        try {
            // A null name throws here and is caught by the outer handlers before the map is
            // consulted.
            Objects.requireNonNull(activityName, "Activity name or action cannot be null");
            HashMap<String, String> codeMap = this.codeMap;

            try {
                // The map is checked first, then the flow, then the context. The first null aborts
                // the call with nothing appended.
                Objects.requireNonNull(codeMap, "Activity code map is not initialized");
                Objects.requireNonNull(flow, "User flow is not initialized");
                Objects.requireNonNull(context, "Application context is not initialized");
                String activityCode = codeMap.get(activityName);
                // A name absent from the map, including one that differs only in case, falls to
                // the throw below and is then caught. An unknown action therefore neither changes
                // the flow nor logs an event.
                if (activityCode != null) {
                    // Tracking the splash-to-language action and then the language-to-tutorial
                    // action leaves "AB". The first call passes "A" to FirebaseLogEvents and the
                    // second passes "AB".
                    flow.append(activityCode);
                    // FirebaseLogEvents may add a launch prefix to this string and silently drops
                    // the event if logging fails. The append above has already happened either
                    // way.
                    FirebaseLogEvents.logEvent(context, flow.toString());
                } else {
                    // The message names the rejected action, but the catch below only reads it and
                    // drops it.
                    throw new IllegalArgumentException("Invalid activity name or action: " + activityName);
                }
            } catch (NullPointerException e) {
                e.getMessage();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Returns a snapshot of the codes so far. A tracker with no successful track() calls returns
     * an empty string.
     */
    public String getUserFlow() {
        return this.flowBuilder.toString();
    }
}
