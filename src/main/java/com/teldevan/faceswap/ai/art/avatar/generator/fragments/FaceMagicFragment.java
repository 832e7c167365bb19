/*
 * Shows a scrolling list of categories and a bottom-sheet dialog for choosing one of five style
 * filters: all, men, women, boy and girl. Category keys and localised names come from HomeActivity
 * into two static lists. setUpCategoryAdapter wraps those lists in a static HomeAdapter once both
 * are filled and equal in size. Tapping a filter saves it at once through UserSelectedStyle and
 * records it in CommonMethods.menJson; the apply text turns menJson into selectedCategory, refills
 * the lists and runs ApplyingStyle. Closing or cancelling the dialog writes back the style last
 * applied, and updateFilterSelection repaints the highlight from the saved style.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Settings;
import com.teldevan.faceswap.ai.art.avatar.generator.adapters.HomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApplyingStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle;

import java.util.ArrayList;

import unnamed.DelayedVideoTask;
import unnamed.UiHelper;

/**
 * The two category lists and the adapter are static, so every instance of this fragment and the
 * static setUpCategoryAdapter share them. A later onCreateView clears and refills the same list
 * objects that a live adapter is reading.
 */
public class FaceMagicFragment extends Fragment
{
    /**
     * Category keys from HomeActivity.getCatList(). Entry i pairs with entry i of
     * localisedCatNames, which is why setUpCategoryAdapter requires both lists to have the same
     * size.
     */
    public static ArrayList<String> catList = new ArrayList<>();
    /**
     * Display names loaded together with catList in onCreateView and in the apply step, so the two
     * lists are cleared and filled in the same places.
     */
    public static ArrayList<String> localisedCatNames = new ArrayList<>();
    /**
     * Assigned only inside setUpCategoryAdapter. It stays null until that runs, so onResume checks
     * it and the apply step passes it on as it stands.
     */
    public static HomeAdapter homeAdapter;
    public RecyclerView imagesRecycler;
    public View rootView;
    public RelativeLayout totalCoinsLayout, sortingLayout;

    /**
     * Set in onActivityCreated. Each filter tap checks it for null before logging an event.
     */
    public FirebaseAnalytics analytics;
    /**
     * Built once in each onCreateView and reused for every opening of the sorting sheet. The
     * filter views below are looked up inside it.
     */
    public Dialog filterDialog;
    /**
     * These views belong to the dialog's content, not to rootView, and are bound in onCreateView.
     * updateFilterSelection and the tap handlers use them, so those must run after binding.
     */
    public LinearLayout girlFrames, allFrames, menFrames, womenFrames, boyFrames;
    public ImageView closeFilterButton, allIcon, menIcon, womenIcon, boyIcon, girlIcon, filterGifView;
    public TextView changeStyleText, allText, menText, womenText, boyText, girlText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Fetched here, when the host activity exists, so requireActivity() cannot fail at this
        // point.
        analytics = FirebaseAnalytics.getInstance(requireActivity());

        // post() queues the task on the main thread. It runs after this callback and any messages
        // already waiting have finished, not inline. The task receives this fragment and the value
        // 6.
        new Handler(Looper.getMainLooper()).post(new DelayedVideoTask(this, 6));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows from the shared lists each time the fragment returns to the
        // foreground. The check covers the case where no adapter has been built yet.
        if(homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
        // Brings the dialog's highlight in line with whatever style is stored when the fragment
        // resumes.
        updateFilterSelection();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super.onDestroyView so its window does not stay on screen
        // once the fragment's view is gone. The isShowing check makes repeated calls harmless.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Reads the stored style and repaints all five options. It first dims every option and then
     * turns the match white. If the stored value is null or empty, it returns early and leaves the
     * current colours as they are. It relies on the dialog fields being bound, so it is called
     * only at the end of onCreateView, in onResume, and when the sorting button is tapped.
     */
    public final void updateFilterSelection() {
        String filterSelection = UserSelectedStyle.getStyle(requireActivity());
        // With no stored style, nothing is reset, so the dialog keeps whatever highlight it last
        // showed.
        if(filterSelection != null && !filterSelection.isEmpty()) {
            // Resets all five frames to the unselected drawable first. The switch below then has
            // to set only the one selected option.
            UiHelper.setFragmentBackground(this,R.drawable.filter_unselect,girlFrames);
            UiHelper.setFragmentBackground(this,R.drawable.filter_unselect,allFrames);
            UiHelper.setFragmentBackground(this,R.drawable.filter_unselect,menFrames);
            UiHelper.setFragmentBackground(this,R.drawable.filter_unselect,womenFrames);
            UiHelper.setFragmentBackground(this, R.drawable.filter_unselect, boyFrames);

            // The icons and labels of unselected options share this one tint value. The same value
            // appears again in each tap handler, so changing it means editing every copy.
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

            // The case labels match the strings saved by the five tap handlers. For a stored value
            // such as "kids" that matches none, all five options stay dimmed.
            switch (filterSelection) {
                case "all":
                    UiHelper.setFragmentBackground(this,R.drawable.filter_select,allFrames);
                    allIcon.setColorFilter(Color.WHITE);
                    allText.setTextColor(Color.WHITE);
                    break;
                case "men":
                    UiHelper.setFragmentBackground(this,R.drawable.filter_select,menFrames);
                    menIcon.setColorFilter(Color.WHITE);
                    menText.setTextColor(Color.WHITE);
                    break;
                case "women":
                    UiHelper.setFragmentBackground(this,R.drawable.filter_select,womenFrames);
                    womenIcon.setColorFilter(Color.WHITE);
                    womenText.setTextColor(Color.WHITE);
                    break;
                case "boy":
                    UiHelper.setFragmentBackground(this,R.drawable.filter_select,boyFrames);
                    boyIcon.setColorFilter(Color.WHITE);
                    boyText.setTextColor(Color.WHITE);
                    break;
                case "girl":
                    UiHelper.setFragmentBackground(this,R.drawable.filter_select,girlFrames);
                    girlIcon.setColorFilter(Color.WHITE);
                    girlText.setTextColor(Color.WHITE);
                    break;
            }
        }
    }

    // Sets up the category list once both name lists are loaded and have the same size.
    public static void setUpCategoryAdapter(final FaceMagicFragment fragment) {
        // The nested checks mean a null list, an empty list or a size mismatch leaves the existing
        // adapter untouched. For example, 12 keys with 11 names builds nothing.
        if (catList != null && catList.size() > 0) {
            if (localisedCatNames != null && localisedCatNames.size() > 0) {
                if (localisedCatNames.size() == catList.size()) {
                    // getActivity() returns null once the fragment is detached. In that case the
                    // call does nothing.
                    final FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // Posting through runOnUiThread lets callers run this from any thread,
                        // because the RecyclerView may only be changed on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Requires imagesRecycler, which onCreateView binds. The
                                // fragment's view must therefore exist before this runs.
                                fragment.imagesRecycler.setLayoutManager(new LinearLayoutManager(activity));
                                // Each call replaces the static adapter with a new one built over
                                // the same two list objects. Later clear()/addAll() calls on those
                                // lists show up in this adapter after a notifyDataSetChanged.
                                homeAdapter = new HomeAdapter(fragment.requireActivity(), catList, localisedCatNames);
                                // Tells the RecyclerView that changes to its items do not change
                                // its own size, so it can skip a full layout pass on updates.
                                fragment.imagesRecycler.setHasFixedSize(true);
                                fragment.imagesRecycler.setAdapter(homeAdapter);
                            }
                        });
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_face_magic, container, false);
        CommonMethods methods = CommonMethods.commonMethods;

        if (methods != null) {
            // Records the name of the current screen in the shared CommonMethods instance, if one
            // exists.
            methods.currentFragment = "FaceMagicFragment";
        }
        RemoteValues remoteValues = RemoteValues.remoteValues;
        if (remoteValues != null) {
            // A stored count of -1 is skipped. For example, a stored count of 4 becomes the
            // session count, while -1 leaves sessionCount unchanged.
            if (remoteValues.storedSessionCount != -1)
                remoteValues.sessionCount = remoteValues.storedSessionCount;
        }

        // The heading is set only when both the HomeActivity instance and its heading view exist.
        if (HomeActivity.homeActivity != null) {
            if (HomeActivity.headText != null) {
                HomeActivity.headText.setText(R.string.face_magic);
                HomeActivity.headText.setSelected(true);
            }
        }

        imagesRecycler = rootView.findViewById(R.id.images_home_fr);
        sortingLayout = rootView.findViewById(R.id.sorting_rel_layoutfr);
        // Nested scrolling stays on so the list can take part in scrolling with a nested-scrolling
        // parent.
        imagesRecycler.setNestedScrollingEnabled(true);
        RemoteValues remoteValue = RemoteValues.remoteValues;
        if (remoteValue != null) {
            // If the remote values are null, the sorting bar keeps whatever visibility the layout
            // gives it.
            if (remoteValue.showingSorting) {
                sortingLayout.setVisibility(View.VISIBLE);
            } else {
                sortingLayout.setVisibility(View.GONE);
            }
        }

        // Clearing before the refill stops a recreated view from doubling the entries. The lists
        // are cleared even when HomeActivity is null below, which leaves them empty, and then
        // setUpCategoryAdapter builds nothing.
        catList.clear();
        localisedCatNames.clear();
        totalCoinsLayout = rootView.findViewById(R.id.total_coins_linear);
        final TextView totalCoinsInFragment = rootView.findViewById(R.id.total_coins);

        // Opens the coin screen. The coin text view found above has no value set in this method.
        totalCoinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), CoinsAddActivity.class));

            }
        });

        if (HomeActivity.homeActivity != null) {
            // Names and keys are loaded back to back from the same source, which keeps their sizes
            // paired for setUpCategoryAdapter.
            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
            catList.addAll(HomeActivity.getCatList());
        }

        final ImageView mycreations = rootView.findViewById(R.id.mycreationsHome);
        mycreations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingsIntent = new Intent(requireActivity(), Settings.class);
                // Opens the settings screen with a slide-in-left / slide-out-right transition
                // instead of the default animation.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(requireActivity(),
                        R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(settingsIntent, options.toBundle());
            }
        });

        // The dialog is created here but is shown only from the sorting button's handler.
        filterDialog = new Dialog(requireActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.dialog_bottomsheet_filter_selection);
        // The window fills the screen and is pinned to the bottom, so the sheet content sits at
        // the bottom with the rest of the window transparent.
        filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        // A touch outside cancels the dialog, which triggers the cancel listener set on each
        // opening and reverts any style that was not applied.
        filterDialog.setCanceledOnTouchOutside(true);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT,filterDialog.getWindow());
        // The enter and exit animations come from the DialogAnimations style set on the window
        // attributes.
        filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

        girlFrames = filterDialog.findViewById(R.id.girlFrames);
        closeFilterButton = filterDialog.findViewById(R.id.closeFilterDialog);
        allFrames = filterDialog.findViewById(R.id.allFrames);
        menFrames = filterDialog.findViewById(R.id.menFrames);
        womenFrames = filterDialog.findViewById(R.id.womenFrames);
        boyFrames = filterDialog.findViewById(R.id.boyFrames);
        changeStyleText = filterDialog.findViewById(R.id.changeStyle);
        allIcon = filterDialog.findViewById(R.id.allIcon);
        menIcon  = filterDialog.findViewById(R.id.menIcon);
        womenIcon  = filterDialog.findViewById(R.id.womenIcon);
        boyIcon  = filterDialog.findViewById(R.id.boyIcon);
        girlIcon  = filterDialog.findViewById(R.id.girlIcon);
        filterGifView = filterDialog.findViewById(R.id.filterSelectionGif);
        // Glide ties the GIF load to the activity's lifecycle and loads it once per dialog, not
        // once per opening.
        Glide.with(requireActivity()).asGif().load(R.drawable.loading_ad).into(filterGifView);
        allText = filterDialog.findViewById(R.id.alltxt);
        menText = filterDialog.findViewById(R.id.mentxt);
        womenText = filterDialog.findViewById(R.id.womentxt);
        boyText = filterDialog.findViewById(R.id.boytxt);
        girlText = filterDialog.findViewById(R.id.girltxt);

        // Marks each option label as selected.
        allText.setSelected(true);
        menText.setSelected(true);
        womenText.setSelected(true);
        boyText.setSelected(true);
        girlText.setSelected(true);

        // Every tap rebuilds the dialog's listeners and then shows it. The dialog and its views
        // are the ones created above.
        final ImageView sorting = rootView.findViewById(R.id.sorting_clicked);
        sorting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Syncs the highlight to the stored style before anything else, so the dialog
                // opens showing what is currently saved.
                updateFilterSelection();
                // The style saved before any tap in the dialog is captured here, because each
                // filter tap below saves its own style at once. Closing or cancelling the dialog
                // writes back the last applied style, so taps that are not applied are undone.
                String filterSelection = UserSelectedStyle.getStyle(requireActivity());
                // A one-element array lets the anonymous listeners both read and update this
                // value. A plain local captured by them would have to be effectively final.
                final String[] lastApplied = {filterSelection};
                // When the activity is finishing, no listeners are set and the dialog is not
                // shown.
                if (!requireActivity().isFinishing()) {
                    // The ad container inside the dialog may be missing from the layout, hence the
                    // null checks below.
                    FrameLayout paidTemplatesAdLayout = filterDialog.findViewById(R.id.native_ad_filter_sheet);
                    CommonMethods methods = CommonMethods.commonMethods;

                    if (methods != null) {
                        // In portrait mode the ad container is hidden. Otherwise an ad loads only
                        // when the remote flag is on. If CommonMethods is null, the container is
                        // left as it was.
                        if (methods.isPortraitMode) {
                            if(paidTemplatesAdLayout!=null){
                                paidTemplatesAdLayout.setVisibility(View.GONE);
                            }
                        } else {
                            RemoteValues remoteValues = RemoteValues.remoteValues;
                            if (remoteValues != null && remoteValues.showingNativeAdFilter) {
                                methods.loadNativeAdHome(requireActivity(),paidTemplatesAdLayout);
                            }else {
                                if (paidTemplatesAdLayout != null) {
                                    paidTemplatesAdLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // setOnClickListener replaces the handler from any earlier opening. Only the
                    // newest lastApplied array is consulted, and older ones are dropped.
                    closeFilterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dialog.dismiss() does not call the cancel listener, so the close
                            // button writes the revert itself before dismissing.
                            UserSelectedStyle.saveStyle(requireActivity(),lastApplied[0]);
                            if (filterDialog != null && filterDialog.isShowing()) {
                                filterDialog.dismiss();
                            }
                        }
                    });

                    // Runs on back press or on a touch outside. Either one restores the style in
                    // effect when the sheet opened or when apply was last tapped.
                    filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UserSelectedStyle.saveStyle(requireActivity(),lastApplied[0]);
                        }
                    });

                    changeStyleText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            CommonMethods methods = CommonMethods.commonMethods;
                            if (methods != null) {
                                // The stored style already reflects the most recent tap, because
                                // each filter tap saves right away.
                                String recFilterSelection = UserSelectedStyle.getStyle(requireActivity());
                                // Example: after "men" is applied, selectedCategory is "men".
                                // Tapping men again stores "men", so the two match, a red snackbar
                                // appears, and nothing is applied or dismissed.
                                if (methods.selectedCategory!=null &&
                                        methods.selectedCategory.equals(recFilterSelection)) {
                                    Snackbar snackbar = Snackbar.make(view, methods.selectedCategory + " is already selected. Select another category", Snackbar.LENGTH_SHORT);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(Color.parseColor("#FF0000")); // Red background color
                                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.WHITE); // Text color
                                    snackbar.show();
                                    return;
                                }

                                // Only the five known values are copied into selectedCategory. Any
                                // other value, or a null menJson, leaves the previous
                                // selectedCategory in place.
                                if (methods.menJson != null) {
                                    String style = methods.menJson;
                                    switch (style) {
                                        case "men":
                                            methods.selectedCategory = "men";
                                            break;
                                        case "girl":
                                            methods.selectedCategory = "girl";
                                            break;
                                        case "all":
                                            methods.selectedCategory = "all";
                                            break;
                                        case "women":
                                            methods.selectedCategory = "women";
                                            break;
                                        case "boy":
                                            methods.selectedCategory = "boy";
                                            break;
                                    }
                                }

                                // Every case, including default, runs the same steps: both lists
                                // are refilled from HomeActivity and the list is rebound. A null
                                // selectedCategory skips the refill, but the style is still
                                // applied below.
                                if (methods.selectedCategory != null) {
                                    switch (methods.selectedCategory) {
                                        case "men":
                                            catList.clear();
                                            catList.addAll(HomeActivity.getCatList());
                                            localisedCatNames.clear();
                                            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
                                            // Notifies the existing adapter, which reads these
                                            // same list objects. setAdapter then receives the
                                            // static adapter as it stands, null included if
                                            // setUpCategoryAdapter never built one.
                                            if(homeAdapter!=null){
                                                homeAdapter.notifyDataSetChanged();
                                            }
                                            // A new layout manager is installed on each apply
                                            // before the adapter is set again.
                                            imagesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                            imagesRecycler.setAdapter(homeAdapter);
                                            break;
                                        case "girl":
                                            catList.clear();
                                            catList.addAll(HomeActivity.getCatList());
                                            localisedCatNames.clear();
                                            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
                                            if(homeAdapter!=null){
                                                homeAdapter.notifyDataSetChanged();
                                            }
                                            imagesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                            imagesRecycler.setAdapter(homeAdapter);
                                            break;
                                        case "all":
                                            catList.clear();
                                            catList.addAll(HomeActivity.getCatList());
                                            localisedCatNames.clear();
                                            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
                                            if(homeAdapter!=null){
                                                homeAdapter.notifyDataSetChanged();
                                            }
                                            imagesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                            imagesRecycler.setAdapter(homeAdapter);
                                            break;
                                        case "women":
                                            catList.clear();
                                            catList.addAll(HomeActivity.getCatList());
                                            localisedCatNames.clear();
                                            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
                                            if(homeAdapter!=null){
                                                homeAdapter.notifyDataSetChanged();
                                            }
                                            imagesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                            imagesRecycler.setAdapter(homeAdapter);
                                            break;
                                        case "boy":
                                        default:
                                            catList.clear();
                                            catList.addAll(HomeActivity.getCatList());
                                            localisedCatNames.clear();
                                            localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(requireActivity()));
                                            if(homeAdapter!=null){
                                                homeAdapter.notifyDataSetChanged();
                                            }
                                            imagesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                            imagesRecycler.setAdapter(homeAdapter);
                                            break;
                                    }
                                }
                            }

                            // Runs even when CommonMethods is null, in which case the list refill
                            // above is skipped.
                            new ApplyingStyle(requireActivity(), requireActivity()).execute();
                            // The style saved now becomes the new revert point, so a later close
                            // or cancel keeps it instead of undoing it.
                            lastApplied[0] = UserSelectedStyle.getStyle(requireActivity());

                            if (methods != null) {
                                // In portrait mode the sheet closes at once. Otherwise it closes
                                // after 3000 ms, with a check in case the user already closed it.
                                if (methods.isPortraitMode) {
                                    if (filterDialog != null && filterDialog.isShowing()) {
                                        filterDialog.dismiss();
                                    }
                                } else {
                                    // The delayed runnable reads the filterDialog field when it
                                    // fires and checks isShowing. If the sheet was already closed
                                    // in the meantime, nothing happens.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (filterDialog != null && filterDialog.isShowing()) {
                                                filterDialog.dismiss();
                                            }
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    });
                    // Each of the five tap handlers saves its style, repaints all five options,
                    // and stores the same string in menJson for the apply step. With CommonMethods
                    // null, a tap does nothing.
                    girlFrames.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            CommonMethods methods = CommonMethods.commonMethods;
                            if(methods!=null)
                            {
                                // Unlike the other four handlers, this one logs its event only
                                // when CommonMethods exists.
                                if (analytics != null) {
                                    analytics.logEvent("girl_filter_selected", null);
                                }
                                // The style is saved as soon as the filter is tapped, and menJson
                                // records it for the apply step. Only "apply" reloads the list;
                                // only closing the dialog reverts the saved style.
                                UserSelectedStyle.saveStyle(requireActivity(), "girl");
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_select,girlFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,allFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,menFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,womenFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,boyFrames);
                                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                girlIcon.setColorFilter(Color.WHITE);
                                allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                girlText.setTextColor(Color.WHITE);
                                methods.menJson = "girl";
                            }
                        }
                    });

                    // Logs before the CommonMethods check, so the event is recorded even when the
                    // tap then does nothing else.
                    allFrames.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (analytics != null) {
                                analytics.logEvent("all_filter_selected", null);
                            }
                            CommonMethods methods = CommonMethods.commonMethods;
                            if(methods!=null)
                            {
                                UserSelectedStyle.saveStyle(requireActivity(), "all");
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,girlFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_select,allFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,menFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,womenFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,boyFrames);
                                allIcon.setColorFilter(Color.WHITE);
                                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                allText.setTextColor(Color.WHITE);
                                menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                methods.menJson = "all";

                            }
                        }
                    });

                    // The same steps as the other taps, for "boy". menJson is set last, after the
                    // repaint.
                    boyFrames.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (analytics != null) {
                                analytics.logEvent("boy_filter_selected", null);
                            }
                            CommonMethods methods = CommonMethods.commonMethods;
                            if(methods!=null) {
                                UserSelectedStyle.saveStyle(requireActivity(), "boy");
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,girlFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,allFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,menFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,womenFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_select,boyFrames);
                                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                boyIcon.setColorFilter(Color.WHITE);
                                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                boyText.setTextColor(Color.WHITE);
                                girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                methods.menJson = "boy";
                            }
                        }
                    });

                    // The same steps as the other taps, for "women".
                    womenFrames.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            if (analytics != null) {
                                analytics.logEvent("women_filter_selected", null);
                            }
                            CommonMethods methods = CommonMethods.commonMethods;
                            if(methods!=null)
                            {
                                UserSelectedStyle.saveStyle(requireActivity(), "women");
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,girlFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,allFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,menFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_select,womenFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,boyFrames);
                                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                womenIcon.setColorFilter(Color.WHITE);
                                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                womenText.setTextColor(Color.WHITE);
                                boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                methods.menJson = "women";
                            }
                        }
                    });

                    // The same steps as the other taps, for "men".
                    menFrames.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (analytics != null) {
                                analytics.logEvent("men_filter_selected", null);
                            }
                            CommonMethods methods = CommonMethods.commonMethods;
                            if(methods!=null)
                            {
                                UserSelectedStyle.saveStyle(requireActivity(), "men");
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,girlFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,allFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_select,menFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,womenFrames);
                                UiHelper.setFragmentBackground(FaceMagicFragment.this,R.drawable.filter_unselect,boyFrames);
                                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                menIcon.setColorFilter(Color.WHITE);
                                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                                allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                menText.setTextColor(Color.WHITE);
                                womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
                                methods.menJson = "men";
                            }
                        }
                    });
                    // Shows the dialog only if it is not already visible, so a second tap while it
                    // is open does not show it again.
                    if (filterDialog != null && !filterDialog.isShowing())
                        filterDialog.show();
                }
            }
        });
        // The first highlight sync runs here, after every dialog view has been bound above.
        updateFilterSelection();
        return rootView;
    }


}
