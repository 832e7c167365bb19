/*
 * Shows video face-swap templates in a two-column staggered grid and lets the user pick a category
 * in a bottom filter dialog. Template JSON is held in the CommonMethods singleton. loadVideoItems
 * parses the men, women or all JSON chosen by the selected category into dataModels, and the
 * adapter displays that list. Choosing a category in the dialog clears the list. It then either
 * asks TempApiRequestTask for fresh templates, whose callbacks store the JSON and call
 * refreshVideoList, or rebuilds from the stored JSON straight away. The fragment also shares flags
 * with RemoteValues, and a main-thread handler repeats the sort-button shake until the view is
 * destroyed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.videoswap.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogEvents;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.TempApiRequestTask;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApplyingStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.videoswap.adapter.VideoContentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewStyleHelper;

/**
 * Passed as the callback to TempApiRequestTask by the change-style handler. Each success and error
 * method below stores frame JSON in CommonMethods, and all of them except onCoupleError then
 * rebuild the list.
 */
public class VideoSwapFragment extends Fragment implements TempApiRequestTask.Callback{

    /**
     * Holds the parsed templates. loadVideoItems only appends, so any code that wants a fresh list
     * clears it first, as the change-style handler does.
     */
    public ArrayList<DataModel> dataModels;
    public RecyclerView recyclerView;
    /**
     * Replaced by setupRecyclerView, and by refreshVideoList when it has items. onResume and the
     * change-style handler notify whichever adapter is stored here.
     */
    public VideoContentAdapter adapter;

    public static final int DEFAULT_INDEX = 0;
    public LinearLayout girlFrames, allFrames, menFrames, womenFrames, boyFrames, boyAndGirlFrame;
    public ImageView allIcon,menIcon,womenIcon,boyIcon,girlIcon,sortingButton, closeFilterButton,filterSelectionGif;
    public View rootView;
    /**
     * Built once per view in onCreateView and reused every time the filter sheet opens.
     * showFilterDialog binds its listeners again on each open.
     */
    public Dialog filterDialog;
    public TextView allText,menText,womenText,boyText,girlText,changeStyleText;
    /**
     * Runs the repeating sort-button shake. onDestroyView clears every callback on it, which ends
     * the loop.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_video_swap, container, false);

        // Each time the view is created, this tab is marked as the selected bottom menu and the
        // left-image upload flag is cleared.
        if (CommonMethods.getInstance()!=null) {
            CommonMethods.getInstance().setBottomSelectedMenu("VideoSwapFragment");
            CommonMethods.getInstance().setSelectedLeftImageToUpload(false);
        }

        // The filter sheet is a full-size dialog with no title and a transparent window
        // background, anchored to the bottom, which a tap outside closes.
        filterDialog = new Dialog(requireActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.dialog_bottomsheet_filter_selection);
        // requireNonNull throws here if the dialog has no window, before the window calls that
        // follow use it.
        Objects.requireNonNull(filterDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

        girlFrames = filterDialog.findViewById(R.id.girlFrames);
        closeFilterButton = filterDialog.findViewById(R.id.closeFilterDialog);
        allFrames = filterDialog.findViewById(R.id.allFrames);
        menFrames = filterDialog.findViewById(R.id.menFrames);
        womenFrames = filterDialog.findViewById(R.id.womenFrames);
        boyFrames = filterDialog.findViewById(R.id.boyFrames);
        boyAndGirlFrame = filterDialog.findViewById(R.id.boyandgirlFrame);
        changeStyleText=filterDialog.findViewById(R.id.changeStyle);

        allIcon = filterDialog.findViewById(R.id.allIcon);
        menIcon = filterDialog.findViewById(R.id.menIcon);
        womenIcon = filterDialog.findViewById(R.id.womenIcon);
        boyIcon = filterDialog.findViewById(R.id.boyIcon);
        girlIcon = filterDialog.findViewById(R.id.girlIcon);
        filterSelectionGif = filterDialog.findViewById(R.id.filterSelectionGif);
        // The animated image in the sheet is loaded once per view, not on each open.
        Glide.with(requireActivity()).asGif().load(R.drawable.loading_ad).into(filterSelectionGif);

        allText = filterDialog.findViewById(R.id.alltxt);
        menText = filterDialog.findViewById(R.id.mentxt);
        womenText = filterDialog.findViewById(R.id.womentxt);
        boyText = filterDialog.findViewById(R.id.boytxt);
        girlText = filterDialog.findViewById(R.id.girltxt);

        // The selected state is set on all five labels once; the category logic below changes only
        // their colours.
        allText.setSelected(true);
        menText.setSelected(true);
        womenText.setSelected(true);
        boyText.setSelected(true);
        girlText.setSelected(true);

        // The combined boy-and-girl option is always hidden in this sheet.
        boyAndGirlFrame.setVisibility(View.GONE);

        sortingButton = rootView.findViewById(R.id.sorting_clicked);
        RelativeLayout sortingRelLayoutfr = rootView.findViewById(R.id.sorting_rel_layoutfr);
        // Each tap opens the same dialog again through the static showFilterDialog, which repaints
        // its highlight and rebinds its listeners.
        sortingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog(VideoSwapFragment.this);
            }
        });

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());

        // Initialize RecyclerView
        recyclerView = rootView.findViewById(R.id.videoSwapRecyclerView);

        // A fresh list for each view. The parse below fills it before setupRecyclerView hands it
        // to a new adapter.
        dataModels=new ArrayList<>();

        // A parse failure is swallowed, so the grid starts with whatever items were added before
        // the failure, or with none.
        try {
            loadVideoItems(); // Load items here
        } catch (JSONException ignored) {
        }
        setupRecyclerView();
        // Starts the self-rescheduling shake loop. It keeps posting to handler until onDestroyView
        // removes the callbacks.
        animateSortingIcon();

        return rootView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the host is HomeNewActivity or Save, and only once setupRecyclerView has
        // created an adapter.
        if (requireActivity() instanceof HomeNewActivity || requireActivity() instanceof Save) {
            if (adapter != null) {
                // Redraws the grid once the recorded free video trial count reaches the remote
                // limit. A limit of -1 or 0 skips this. For example, with a limit of 3, a count of
                // 3 notifies and a count of 2 does not.
                int videoTrialCount = FreeVideoTrialCountManager.getVisitCount(requireActivity());
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().freeVideoTrialEnabled) {
                    if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1 && RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {
                        if (videoTrialCount >= RemoteValues.getRemoteValues().getFreeVideoTrialCount()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // The change-style handler sets sortingChanged when the host is Save. Here the
                // flag is consumed once: the grid is rebuilt and the flag is reset, so later
                // resumes do not rebuild again.
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().sortingChanged)
                {
                    setupRecyclerView();
                    adapter.notifyDataSetChanged();
                    RemoteValues.getRemoteValues().setSortingChanged(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the pending shake callback so animateSortingIcon stops rescheduling against a
        // destroyed view. An open sheet is dismissed so it does not outlive the view.
        handler.removeCallbacksAndMessages(null);
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Each call creates a new adapter over dataModels and a vertical staggered grid with two
     * spans. The previous adapter stays only as far as other code still holds it.
     */
    public void setupRecyclerView() {
        // Setup adapter and layout manager
        adapter = new VideoContentAdapter(requireActivity(), dataModels);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends video templates from the stored JSON to dataModels and never clears the list.
     * Expected shape: an object of categories, each an object of arrays of item objects.
     * Non-object categories and non-array values are skipped. An array element that is not an
     * object makes getJSONObject throw, which keeps the items added so far and drops the rest.
     */
    public void loadVideoItems() throws JSONException {
        String json = null;

        // With no CommonMethods instance or no selected category, json stays null and nothing is
        // added.
        if (CommonMethods.getInstance()!=null && CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
            // Only men and women have their own frame lists; every other category uses all frames
            switch (CommonMethods.getInstance().getSelectedCatNameForImage()) {
                case "men":
                    // A null stored list also leaves json null. There is no fallback to the all
                    // list here.
                    if (CommonMethods.getInstance().getMenFrames() != null) {
                        json = CommonMethods.getInstance().getMenFrames();
                    }
                    break;
                case "women":
                    if (CommonMethods.getInstance().getWomenFrames() != null) {
                        json = CommonMethods.getInstance().getWomenFrames();
                    }
                    break;
                default:
                    if (CommonMethods.getInstance().getAllFrames() != null) {
                        json = CommonMethods.getInstance().getAllFrames();
                    }
                    break;
            }
        }

        if (json != null) {
            JSONObject jsonObject = new JSONObject(json);
            // Iterate through the dynamic keys
            Iterator<String> categories = jsonObject.keys();
            while (categories.hasNext()) {
                String category = categories.next();
                Object categoryObject = jsonObject.get(category);

                // If the category is a JSONObject
                if (categoryObject instanceof JSONObject) {
                    JSONObject categoryObj = (JSONObject) categoryObject;

                    // Iterate through the arrays inside the category
                    Iterator<String> arrayKeys = categoryObj.keys();
                    while (arrayKeys.hasNext()) {
                        String arrayKey = arrayKeys.next();
                        Object arrayObject = categoryObj.get(arrayKey);

                        if (arrayObject instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) arrayObject;

                            // Loop through the array's objects
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);

                                // If the content is "video", create a DataModel object
                                if ("video".equals(itemObj.optString("content"))) {
                                    DataModel dataModel = new DataModel(
                                            itemObj.optString("tag"),
                                            itemObj.optString("user_type"),
                                            itemObj.optString("content"),
                                            itemObj.optString("watch_ad"),
                                            itemObj.optString("url")
                                    );
                                    dataModels.add(dataModel);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            new JSONException("JSON is null");
        }

        int size= dataModels.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onmBoySuccess(String json) {
        if (CommonMethods.getInstance()!=null && json!=null){
            CommonMethods.getInstance().setBoyFrames(json);
            refreshVideoList();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onmGirlSuccess(String json) {
        if (CommonMethods.getInstance()!=null && json!=null){
            CommonMethods.getInstance().setGirlsFrames(json);
            refreshVideoList();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onmWomenSuccess(String json) {
        // The women JSON is stored before the reload, so loadVideoItems uses it when the selected
        // category is women.
        if (CommonMethods.getInstance()!=null && json!=null){
            CommonMethods.getInstance().setWomenFrames(json);
            refreshVideoList();
        }
    }

    @Override
    public void onAllSuccess(String json) {
        // The all-frames JSON backs every category other than men and women, so this store feeds
        // most reloads.
        if (CommonMethods.getInstance()!=null && json!=null){
            CommonMethods.getInstance().setAllFrames(json);
            refreshVideoList();
        }
    }

    @Override
    public void onAllError(String errorMsg) {
        // The Remote Config fallback JSON is stored like an answer; plain error text (the fallback
        // fetch failed too) is not, so the frame JSON already held is kept.
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            // Example: an error text of "timeout" fails isFrameJson, so the held JSON stays, and
            // the list is still reloaded from it.
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setAllFrames(errorMsg);
            refreshVideoList();
        }
    }

    @Override
    public void onWomenError(String errorMsg) {
        // Follows the same rule as onAllError, but for the women list.
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setWomenFrames(errorMsg);
            refreshVideoList();
        }
    }

    @Override
    public void onBoyError(String errorMsg) {
        // Follows the same rule as onAllError; the reload still parses only the selected
        // category's list.
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setBoyFrames(errorMsg);
            refreshVideoList();
        }
    }

    @Override
    public void onMenSuccess(String json) {
        // The men JSON is stored before the reload, so loadVideoItems uses it when the selected
        // category is men.
        if (CommonMethods.getInstance()!=null && json!=null){
            CommonMethods.getInstance().setMenFrames(json);
            refreshVideoList();
        }
    }

    @Override
    public void onMenError(String errorMsg) {
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            // Follows the same rule as onAllError, but for the men list.
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setMenFrames(errorMsg);
            refreshVideoList();
        }
    }

    @Override
    public void onGirlError(String errorMsg) {
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            // Follows the same rule as onAllError; the girl list is not read by loadVideoItems.
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setGirlsFrames(errorMsg);
            refreshVideoList();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void coupleSuccess(String json) {
        if (CommonMethods.getInstance()!=null && json!=null){
            // The couple JSON is stored, but loadVideoItems does not read it, so the reload parses
            // the selected category's list.
            CommonMethods.getInstance().setCoupleJson(json);
            refreshVideoList();
        }
    }

    @Override
    public void onCoupleError(String errorMsg) {
        if (CommonMethods.getInstance()!=null && errorMsg!=null){
            // Only stores fallback JSON; no reload follows on this path.
            if (isFrameJson(errorMsg)) CommonMethods.getInstance().setCoupleJson(errorMsg);
        }

    }

    /** Remote Config's fallback JSON, unlike the plain error text of a failed fetch. */
    private static boolean isFrameJson(String text) {
        // Leading whitespace is trimmed first, so "  {\"a\":1}" counts as JSON and "Network error"
        // does not. Only the first character is checked.
        return text.trim().startsWith("{");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshVideoList() {
        // Callbacks can arrive after the fragment is detached. requireActivity would throw at that
        // point, so the reload is skipped.
        if (!isAdded()) return; // Check if the fragment is still attached to the activity
        // The UI work is posted to the main thread; runOnUiThread runs it at once when the caller
        // is already on that thread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reload appends to dataModels. Parse errors are ignored, and the items
                    // gathered so far are kept.
                    loadVideoItems(); // method to reload videos
                } catch (JSONException e) {
                    e.getMessage();
                }

                // An empty result leaves the previous adapter in place. The new adapter replaces
                // the adapter field, so onResume notifies the one shown.
                if (dataModels != null && !dataModels.isEmpty()){
                    adapter = new VideoContentAdapter(requireActivity(), dataModels);
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    // A fresh two-span layout manager goes with the new adapter, matching
                    // setupRecyclerView.
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
                // Both the filter sheet and the ApplyingStyle dialog close once the reload has
                // run, even when it found no items.
                if (filterDialog != null && filterDialog.isShowing()) filterDialog.dismiss(); // Dismiss the dialog if it's showing

                if (ApplyingStyle.getInstance().dialog!=null && ApplyingStyle.getInstance().dialog.isShowing()){
                    ApplyingStyle.getInstance().dialog.dismiss();
                }

            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void showFilterDialog(VideoSwapFragment fragment) {
        fragment.setHilightBottomFilterDefaultSelectedCat();
        // The category saved when the sheet opens. Closing without applying writes it back, which
        // undoes any taps. Example: the saved value is "men", the user taps women (saved becomes
        // "women"), then closes: "men" is restored.
        String catName = UserSelectedStyle.getSharePreference(fragment.requireActivity());

        // A finishing activity gets no dialog, but the highlight above has already been painted on
        // the sheet's views.
        if (fragment.requireActivity().isFinishing()) {
            return;
        }

        FrameLayout nativeAdSheetFilterLayout = fragment.filterDialog.findViewById(R.id.native_ad_filter_sheet);

        // The native ad shows only when ads are not removed and the remote filterSheetNativeAd
        // flag is on; otherwise the slot is hidden. With no CommonMethods instance, the slot is
        // left as it is.
        if (CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().adsRemoved) { // Ads are not removed
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().filterSheetNativeAd) {
                    CommonMethods.getInstance().showNativeAd(fragment.requireActivity(), nativeAdSheetFilterLayout);
                } else {
                    if (nativeAdSheetFilterLayout != null)
                        nativeAdSheetFilterLayout.setVisibility(View.GONE);
                }
            } else {
                if (nativeAdSheetFilterLayout != null)
                    nativeAdSheetFilterLayout.setVisibility(View.GONE);
            }
        }

        fragment.closeFilterButton.setOnClickListener(dialogView -> {
            UserSelectedStyle.setSharePreference(fragment.requireActivity(), catName);
            if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                fragment.filterDialog.dismiss();
            }
        });

        // Applies the category picked in the sheet. It rejects an already selected category with a
        // red snackbar, maps the pending dummy filter name to a category, logs it, and clears the
        // list. It then fetches templates remotely or rebuilds locally, runs ApplyingStyle, and
        // closes the sheet.
        fragment.changeStyleText.setOnClickListener(view -> {
            if (CommonMethods.getInstance() != null) {
                String savedCat = UserSelectedStyle.getSharePreference(fragment.requireActivity());
                String currentCat = CommonMethods.getInstance().getSelectedCatNameForImage();
                // Returning here leaves the lambda, so neither the ApplyingStyle run nor the
                // dismissal below follows.
                if (currentCat != null && ViewStyleHelper.isAlreadySelected(savedCat)) {
                    Snackbar snackbar = Snackbar.make(view, CommonMethods.getInstance().getSelectedCatNameForImage() + " is already selected. Select another category", Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                String selectedCat = null;
                int intCat = -1;

                // The dummy name is written only by the category taps below. If none was tapped it
                // is null, and the selected category is left unchanged.
                if (CommonMethods.getInstance().getDummyCatFilterName() != null) {
                    selectedCat = CommonMethods.getInstance().getDummyCatFilterName();
                    switch (selectedCat) {
                        case "men":
                            intCat = 0;
                            break;
                        case "women":
                            intCat = 1;
                            break;
                        case "all":
                            intCat = 2;
                            break;
                        case "girl":
                            intCat = 3;
                            break;
                        case "boy":
                            intCat = 4;
                            break;
                        case "couple":
                            intCat = 5;
                            break;
                        default:
                            intCat = -1;
                            break;
                    }
                }

                if (selectedCat != null) {
                    // Only men and women are applied as such; any other filter falls back to all
                    if (intCat == 0) {
                        CommonMethods.getInstance().setSelectedCatNameForImage("men");
                    } else if (intCat == 1) {
                        CommonMethods.getInstance().setSelectedCatNameForImage("women");
                    } else {
                        // Example: the dummy name "girl" maps to 3, so the category ends up as
                        // "all".
                        CommonMethods.getInstance().setSelectedCatNameForImage("all");
                    }
                }

                if (CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
                    // The event name is built from the lowercased category; for example, "all"
                    // gives video_fragment_all_filter_applied.
                    FirebaseLogEvents.logEvent(fragment.getActivity(), "video_fragment_" + CommonMethods.getInstance().getSelectedCatNameForImage().toLowerCase() + "_filter_applied");

                    switch (CommonMethods.getInstance().getSelectedCatNameForImage()) {
                        case "men":
                            break;
                        case "women":
                            break;
                        case "all":
                            break;
                        case "girl":
                            break;
                        case "boy":
                            break;
                        case "couple":
                            break;
                        default:
                            break;
                    }

                    // Under Save, the grid is also rebuilt on the next onResume through the
                    // sortingChanged flag.
                    if (fragment.requireActivity() instanceof Save) {
                        if (RemoteValues.getRemoteValues() != null) {
                            RemoteValues.getRemoteValues().setSortingChanged(true);
                        }
                    }

                    // Clearing first keeps the append in loadVideoItems from mixing old and new
                    // items, and the notify blanks the grid while data loads.
                    fragment.dataModels.clear();
                    if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();

                    // With the temp API on, templates come back through this fragment's callbacks,
                    // which store the JSON and call refreshVideoList. If any of the token,
                    // category, app id or country is null, nothing is requested and the cleared
                    // grid stays empty. With the API off, the list is rebuilt from stored JSON
                    // now.
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().tempApiEnabled) {
                        TempApiRequestTask tempApiRequestTask = new TempApiRequestTask();
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getTokenGenerated() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && RemoteValues.getRemoteValues().getTempAPIAppId() != null && RemoteValues.getRemoteValues().getUserCountry() != null) {

                            tempApiRequestTask.requestTemplates(fragment.getActivity(), RemoteValues.getRemoteValues().getTempAPIAppId(), CommonMethods.getInstance().getTokenGenerated(), CommonMethods.getInstance().getSelectedCatNameForImage(), RemoteValues.getRemoteValues().getUserCountry(), fragment, "", 0);
                        }
                    } else {
                        fragment.refreshVideoList();
                    }
                }
            }

            // ApplyingStyle runs after every apply that passes the already-selected check,
            // including when CommonMethods is absent; refreshVideoList later dismisses its dialog.
            ApplyingStyle apply=new ApplyingStyle(fragment.requireActivity(),fragment.requireActivity());
            apply.execute();

            // Without removed ads, the sheet stays open for up to 3000 ms unless refreshVideoList
            // dismisses it earlier. With no CommonMethods instance, it is not closed here.
            if (CommonMethods.getInstance()!=null){
                if (CommonMethods.getInstance().adsRemoved){
                    if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                        fragment.filterDialog.dismiss();
                    }
                }else{
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                                fragment.filterDialog.dismiss();
                            }
                        }
                    }, 3000);
                }
            }
        });

        // Each category tap saves the choice to preferences, highlights only its own frame, icon
        // and label, and sets the dummy filter name that change style reads. Nothing is applied to
        // the grid until change style is tapped.
        fragment.allFrames.setOnClickListener(v -> {
            if (CommonMethods.getInstance() != null) {
                UserSelectedStyle.setSharePreference(fragment.requireActivity(), "all");
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.girlFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_select, fragment.allFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.menFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.womenFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.boyFrames);

                fragment.allIcon.setColorFilter(Color.WHITE);
                // The dimmed colour for unselected entries;
                // setHilightBottomFilterDefaultSelectedCat uses the same value.
                fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

                fragment.allText.setTextColor(Color.WHITE);
                fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));


                CommonMethods.getInstance().setDummyCatFilterName("all");
            }
        });

        fragment.womenFrames.setOnClickListener(v -> {
            if (CommonMethods.getInstance() != null) {
                // Same steps as the all tap, for the women entry.
                UserSelectedStyle.setSharePreference(fragment.requireActivity(), "women");
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.girlFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.allFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.menFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_select, fragment.womenFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.boyFrames);


                fragment.allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.womenIcon.setColorFilter(Color.WHITE);
                fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));


                fragment.allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.womenText.setTextColor(Color.WHITE);
                fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));

                CommonMethods.getInstance().setDummyCatFilterName("women");

            }
        });

        fragment.menFrames.setOnClickListener(v -> {
            if (CommonMethods.getInstance() != null) {
                // Same steps as the all tap, for the men entry.
                UserSelectedStyle.setSharePreference(fragment.requireActivity(), "men");
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.girlFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.allFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_select, fragment.menFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.womenFrames);
                ViewStyleHelper.applyBackground(fragment, R.drawable.filter_unselect, fragment.boyFrames);



                fragment.allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.menIcon.setColorFilter(Color.WHITE);
                fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

                fragment.allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.menText.setTextColor(Color.WHITE);
                fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));

                CommonMethods.getInstance().setDummyCatFilterName("men");
            }
        });

        // The isShowing check avoids calling show on a dialog that is already open.
        if (fragment.filterDialog != null && !fragment.filterDialog.isShowing()){
            fragment.filterDialog.show();
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setHilightBottomFilterDefaultSelectedCat() {

        String catName=UserSelectedStyle.getSharePreference(requireActivity());
        if (catName != null && !catName.isEmpty()) {
            // Reset every category to the unselected look first
            ViewStyleHelper.applyBackground(this, R.drawable.filter_unselect, girlFrames);
            ViewStyleHelper.applyBackground(this, R.drawable.filter_unselect, allFrames);
            ViewStyleHelper.applyBackground(this, R.drawable.filter_unselect, menFrames);
            ViewStyleHelper.applyBackground(this, R.drawable.filter_unselect, womenFrames);
            ViewStyleHelper.applyBackground(this, R.drawable.filter_unselect, boyFrames);

            allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

            allText.setTextColor(Color.parseColor("#5ED1D1D1"));
            menText.setTextColor(Color.parseColor("#5ED1D1D1"));
            womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
            boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
            girlText.setTextColor(Color.parseColor("#5ED1D1D1"));

            if (catName.equals("all")) {
                ViewStyleHelper.applyBackground(this, R.drawable.filter_select, allFrames);
                allIcon.setColorFilter(Color.WHITE);
                allText.setTextColor(Color.WHITE);

            } else if (catName.equals("men")) {
                ViewStyleHelper.applyBackground(this, R.drawable.filter_select, menFrames);
                menIcon.setColorFilter(Color.WHITE);
                menText.setTextColor(Color.WHITE);

            } else if (catName.equals("women")) {
                ViewStyleHelper.applyBackground(this, R.drawable.filter_select, womenFrames);
                womenIcon.setColorFilter(Color.WHITE);
                womenText.setTextColor(Color.WHITE);
            }
        }

    }

    /**
     * Shakes the sort button by rotating it between -5 and 5 degrees around its centre, then posts
     * itself again. Each run plays 6 passes of 100 ms (a repeat count of 5), about 600 ms. The
     * next call is posted 100 × 5 + 1000 = 1500 ms after this one starts.
     */
    public void animateSortingIcon() {
        // Define the rotation animation for a horizontal shaking effect
        Animation rotationAnimation = new RotateAnimation(-5f, 5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotationAnimation.setDuration(100); // Duration of each shake
        rotationAnimation.setRepeatCount(5); // Number of times to shake
        rotationAnimation.setRepeatMode(Animation.REVERSE); // Reverse to create shaking effect

        // Starting a new animation replaces the one still set on the button, so repeated calls do
        // not stack.
        sortingButton.startAnimation(rotationAnimation);

        // Schedule the next animation after the current one finishes
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSortingIcon();
            }
        }, rotationAnimation.getDuration() * rotationAnimation.getRepeatCount() + 1000); // 1000ms delay between shakes
    }
}
