/*
 * Shows the home grid of style categories and a bottom-sheet filter dialog for picking one of six
 * categories: all, men, women, boy, girl or couple. Category keys and localised names are copied
 * from HomeNewActivity.homeActivity into categoryList and categoryNames, which feed a HomeAdapter
 * laid out by a two-column GridLayoutManager. The dialog and its views are built in
 * onActivityCreated and opened by tapping the wiggling sorting icon. Tile taps write the style
 * preference and stage a name in CommonMethods. The change-style button then either asks
 * TempApiRequestTask for templates, whose callbacks store the JSON in CommonMethods and call
 * refreshHomeContent, or refreshes the grid directly.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.TempApiRequestTask;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.HomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePacksHomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApplyingStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle;

import unnamed.StyleChecks;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Registered as the TempApiRequestTask callback, so each per-category success or error result
 * lands in one of the on... methods below.
 */
public class FaceMagicFragment extends Fragment implements TempApiRequestTask.Callback {
    /**
     * Drives the repeating sorting-icon wiggle; onDestroyView removes every callback queued on it,
     * which ends that loop.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until both category lists are non-empty, and is replaced by a fresh instance on
     * each successful refreshHomeContent.
     */
    public HomeAdapter homeAdapter;
    public RecyclerView homeRecyclerView;
    /**
     * Created in onActivityCreated, and only when the activity is not finishing; the tile, icon
     * and text fields below are looked up inside its content view.
     */
    public Dialog filterDialog;
    public View rootView;
    /**
     * The six tiles of the filter dialog; each is highlighted with app_button_gradient_stroke when
     * selected and filter_unselect otherwise.
     */
    public LinearLayout allFramesLayout, menFramesLayout, womenFramesLayout, boyFramesLayout, girlFramesLayout, coupleFramesLayout;
    public RelativeLayout sortingLayout;
    /**
     * All of these come from the dialog layout except sortingClickedIcon, which is found in
     * rootView.
     */
    public ImageView closeFilterButton, allIcon, menIcon, womenIcon, boyIcon, girlIcon, sortingClickedIcon, coupleIcon;
    public TextView allText, menText, womenText, boyText, girlText, changeStyleText, coupleText;

    public CardView coupleCardLayout;

    /**
     * Category keys copied from HomeNewActivity and handed to HomeAdapter with categoryNames; both
     * lists are cleared and refilled on each refresh.
     */
    public final ArrayList<String> categoryList = new ArrayList<>();

    /**
     * Localised category names; the index of the entry equal to "Videos" is saved as the video tab
     * position.
     */
    public final ArrayList<String> categoryNames = new ArrayList<>();


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restore.
     */
    public FaceMagicFragment() {
    }

    /**
     * Static entry point used by the sorting icon: it highlights the saved category, shows or
     * hides the native ad, attaches fresh listeners to every dialog control and shows the dialog.
     * setOnClickListener replaces the previous listener, so each open rebinds the controls to this
     * call's lastApplied array.
     */
    public static void openFilterDialog(FaceMagicFragment fragment) {
        fragment.setHilightBottomFilterDefaultSelectedCat();
        // The style saved when the dialog opens; tile taps overwrite the preference at once, so
        // closing or cancelling the dialog writes the last applied style back to undo them.
        final String activityUserLastFilter = UserSelectedStyle.getSharePreference(fragment.requireActivity());
        // A one-element array, because lambdas and anonymous classes may only capture effectively
        // final locals; the change-style handler updates slot 0 after a style is applied.
        final String[] lastApplied = {activityUserLastFilter};
        // Guards against touching the dialog or starting ad loads while the host activity is
        // shutting down.
        if (!fragment.requireActivity().isFinishing()) {
            // The ad container may be absent from the layout, hence the null checks before hiding
            // it.
            FrameLayout nativeAdLayout = fragment.filterDialog.findViewById(R.id.native_ad_filter_sheet);
            // When CommonMethods has no instance, the ad container is left exactly as the layout
            // declares it.
            if (CommonMethods.getInstance() != null) {
                if (!CommonMethods.getInstance().isPremiumUser) {
                    // A native ad loads only for non-premium users with the remote flag on; every
                    // other case hides the container.
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isNativeAdOnFilterDialog()) {
                        CommonMethods.loadNativeAd(fragment.requireActivity(), nativeAdLayout);
                    } else {
                        if (nativeAdLayout != null) {
                            nativeAdLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (nativeAdLayout != null) {
                        nativeAdLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Writing lastApplied back undoes any tile taps made since the last applied style. For
            // example, with "men" applied, tapping "girl" and then close stores "men" again.
            fragment.closeFilterButton.setOnClickListener(v -> {
                UserSelectedStyle.setSharePreference(fragment.requireActivity(), lastApplied[0]);
                if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                    fragment.filterDialog.dismiss();
                }
            });
            // Cancel fires on back press or an outside touch (setCanceledOnTouchOutside is true),
            // and restores the preference the same way as the close button.
            fragment.filterDialog.setOnCancelListener(dialog -> UserSelectedStyle.setSharePreference(fragment.requireActivity(), lastApplied[0]));

            //changeStyle Button
            fragment.changeStyleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When CommonMethods has no instance, the whole selection block is skipped,
                    // but ApplyingStyle below still runs.
                    if (CommonMethods.getInstance() != null) {
                        // Reads the preference just written by the most recent tile tap.
                        final String selectedCategoryNameSharedPref = UserSelectedStyle.getSharePreference(fragment.requireActivity());

                        // If StyleChecks reports the tapped style as already selected, a red
                        // snackbar is shown and the handler returns before ApplyingStyle.
                        // lastApplied is left unchanged and the dialog stays open.
                        if (CommonMethods.getInstance().getSelectedCatNameForImage() != null && StyleChecks.isAlreadySelected(selectedCategoryNameSharedPref)) {
                            final Snackbar snackbar = Snackbar.make(view, CommonMethods.getInstance().getSelectedCatNameForImage() + " is already selected. Select another category", Snackbar.LENGTH_SHORT);
                            final View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(Color.RED);
                            final TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackbar.show();
                            return;
                        } else {
                            // Copies the staged tile name into the selected image category; a
                            // staged value outside the six known names leaves the earlier
                            // selection in place.
                            if (CommonMethods.getInstance().getDummyCatFilterName() != null) {
                                switch (CommonMethods.getInstance().getDummyCatFilterName()) {
                                    case "girl":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("girl");
                                        break;
                                    case "all":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("all");
                                        break;
                                    case "men":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("men");
                                        break;
                                    case "women":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("women");
                                        break;
                                    case "boy":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("boy");
                                        break;
                                    case "couple":
                                        CommonMethods.getInstance().setSelectedCatNameForImage("couple");
                                        break;
                                }
                            }
                            if (CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
                                final Context context = fragment.requireActivity();
                                final String lastFilter = CommonMethods.getInstance().getSelectedCatNameForImage();
                                // Persists the chosen category under the key
                                // "SelectedUserLastFilterAPI"; apply() writes to disk
                                // asynchronously, so the value is visible in memory at once.
                                if (context != null && context.getSharedPreferences("SelectedUserLastFilter", Context.MODE_PRIVATE) != null) {
                                    SharedPreferences.Editor editor = context.getSharedPreferences("SelectedUserLastFilter", Context.MODE_PRIVATE).edit();
                                    if (editor != null) {
                                        editor.putString("SelectedUserLastFilterAPI", lastFilter);
                                        editor.apply();
                                    }
                                }
                                // Known categories need no extra handling here
                                switch (CommonMethods.getInstance().getSelectedCatNameForImage()) {
                                    case "couple":
                                    case "all":
                                    case "boy":
                                    case "men":
                                    case "girl":
                                    case "women":
                                    default:
                                        break;
                                }
                                // When hosted by Save, the sorting-changed flag is raised;
                                // onResume of a HomeNewActivity-hosted instance reacts to that
                                // flag by refreshing its grid.
                                if (fragment.requireActivity() instanceof Save) {
                                    if (RemoteValues.getRemoteValues() != null) {
                                        RemoteValues.getRemoteValues().setSortingChanged(true);
                                    }
                                }
                                // Emptied before the request or refresh; refreshHomeContent clears
                                // and refills it again on the UI thread.
                                fragment.categoryList.clear();
                                // The remote flag chooses between fetching templates from the API
                                // and rebuilding the grid from the lists already held by
                                // HomeNewActivity.
                                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
                                    /// DO API request Here
                                    final TempApiRequestTask tempApiTaskObj = new TempApiRequestTask();
                                    // The request is sent only when the token, the selected
                                    // category, the app id and the user country are all non-null;
                                    // otherwise nothing is requested here.
                                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getTokenGenerated() != null &&
                                            CommonMethods.getInstance().getSelectedCatNameForImage() != null && RemoteValues.getRemoteValues().getTempAPIAppId() != null &&
                                            RemoteValues.getRemoteValues().getUserCountry() != null) {


                                        // Resets the page counter to "0" when one already exists,
                                        // so this request starts from the first page.
                                        if (CommonMethods.getInstance().getPaginationCount() != null) {
                                            CommonMethods.getInstance().setPaginationCount(String.valueOf(0));
                                        }

                                        // This fragment is passed as the callback, so the outcome
                                        // arrives later through the on...Success or on...Error
                                        // methods, which store the response and refresh the grid.
                                        tempApiTaskObj.requestTemplates(fragment.getActivity(), RemoteValues.getRemoteValues().getTempAPIAppId(),
                                                CommonMethods.getInstance().getTokenGenerated(),
                                                CommonMethods.getInstance().getSelectedCatNameForImage(),
                                                RemoteValues.getRemoteValues().getUserCountry(),
                                                fragment,
                                                "",
                                                RemoteValues.getRemoteValues().getOnLaunchAPITemplateCount());
                                    }
                                } else {
                                    // Inside this anonymous listener, this refers to the listener
                                    // object, so the lock is held on it and not on the fragment.
                                    synchronized (this) {
                                        fragment.refreshHomeContent();
                                    }
                                }

                            }

                        }
                    }
                    // Reached on every path except the "already selected" return above, including
                    // when CommonMethods has no instance.
                    new ApplyingStyle(fragment.requireActivity(), fragment.requireActivity()).execute();
                    // Records the now-applied preference, so a later close or cancel keeps this
                    // style instead of reverting.
                    lastApplied[0] = UserSelectedStyle.getSharePreference(fragment.requireActivity());
                    if (CommonMethods.getInstance() != null) {
                        // Premium users get the dialog dismissed at once; others see it close
                        // after 3000 ms, unless refreshHomeContent has already dismissed it.
                        if (CommonMethods.getInstance().isPremiumUser) {
                            if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                                fragment.filterDialog.dismiss();
                            }
                        } else {
                            // A separate Handler is used here, not mainHandler, so onDestroyView
                            // does not cancel this delayed dismiss; the isShowing check covers a
                            // dialog that is already closed.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                if (fragment.filterDialog != null && fragment.filterDialog.isShowing()) {
                                    fragment.filterDialog.dismiss();
                                }
                            }, 3000);
                        }
                    }
                }
            });

            //GirlsFramesButton
            fragment.girlFramesLayout.setOnClickListener(v -> {

                // A tile tap writes the preference at once and stages the name through
                // setDummyCatFilterName. The grid changes only after change-style is pressed, and
                // close or cancel restores lastApplied.
                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "girl");
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));


                    // The selected icon and label are tinted white and the rest use the
                    // "#5ED1D1D1" tint; the same pairing appears in every tile handler and in
                    // setHilightBottomFilterDefaultSelectedCat.
                    fragment.allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.girlIcon.setColorFilter(Color.WHITE);

                    fragment.allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.girlText.setTextColor(Color.WHITE);


                    // The couple tile is reset separately because its card can be hidden by a
                    // remote flag, yet its views are still updated.
                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    CommonMethods.getInstance().setDummyCatFilterName("girl");
                }

            });

            //CouplesFramesButton
            fragment.coupleFramesLayout.setOnClickListener(v -> {
                // Same pattern as the girl tile, with couple highlighted and the other five
                // dimmed.
                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "couple");
                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));


                    fragment.allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleIcon.setColorFilter(Color.WHITE);

                    fragment.allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.WHITE);
                    CommonMethods.getInstance().setDummyCatFilterName("couple");
                }
            });

            // Same pattern for the "all" tile.
            fragment.allFramesLayout.setOnClickListener(v -> {

                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "all");
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));

                    fragment.allIcon.setColorFilter(Color.WHITE);
                    fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

                    fragment.allText.setTextColor(Color.WHITE);
                    fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    CommonMethods.getInstance().setDummyCatFilterName("all");
                }

            });

            // Same pattern for the "boy" tile.
            fragment.boyFramesLayout.setOnClickListener(v -> {
                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "boy");
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));


                    fragment.allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.boyIcon.setColorFilter(Color.WHITE);
                    fragment.girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

                    fragment.allText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.menText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    fragment.boyText.setTextColor(Color.WHITE);
                    fragment.girlText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    CommonMethods.getInstance().setDummyCatFilterName("boy");
                }

            });

            // Same pattern for the "women" tile.
            fragment.womenFramesLayout.setOnClickListener(v -> {

                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "women");
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));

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

                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));

                    CommonMethods.getInstance().setDummyCatFilterName("women");
                }
            });

            // Same pattern for the "men" tile.
            fragment.menFramesLayout.setOnClickListener(v -> {

                if (CommonMethods.getInstance() != null) {
                    UserSelectedStyle.setSharePreference(fragment.requireActivity(), "men");
                    fragment.girlFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.allFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.menFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    fragment.womenFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.boyFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));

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

                    fragment.coupleFramesLayout.setBackground(fragment.getResources().getDrawable(R.drawable.filter_unselect));
                    fragment.coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                    fragment.coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));
                    CommonMethods.getInstance().setDummyCatFilterName("men");
                }
            });

            // Shows the dialog only if it is not already visible, so a second tap on the sorting
            // icon while it is open only rebinds the listeners.
            if (fragment.filterDialog != null && !fragment.filterDialog.isShowing()) {
                fragment.filterDialog.show();
            }

        }
    }


    /**
     * Static wrapper used by refreshHomeContent to apply the grid layout manager.
     */
    public static void applyHomeScreenLayout(FaceMagicFragment fragment) {
        fragment.setNewViewOfHomeScreen();
    }

    /**
     * Static wrapper used by refreshHomeContent to replay the fall-down entry animation.
     */
    public static void startRecyclerViewAnimation(FaceMagicFragment fragment) {
        fragment.setRecyclerViewAnimation();
    }

    /**
     * Makes the tiles match the stored style. It first dims all six, then highlights the matching
     * one. A null or empty preference leaves the tiles untouched, and a value outside the six
     * names leaves every tile dimmed. It needs the dialog views bound in onActivityCreated. The
     * lint suppression covers getDrawable(int).
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setHilightBottomFilterDefaultSelectedCat() {
        final String categoryForUser = UserSelectedStyle.getSharePreference(requireActivity());
        if (categoryForUser != null && !categoryForUser.isEmpty()) {
            //First Reset all bacground
            girlFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));
            allFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));
            menFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));
            womenFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));
            boyFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));
            coupleFramesLayout.setBackground(getResources().getDrawable(R.drawable.filter_unselect));

            allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            coupleIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

            allText.setTextColor(Color.parseColor("#5ED1D1D1"));
            menText.setTextColor(Color.parseColor("#5ED1D1D1"));
            womenText.setTextColor(Color.parseColor("#5ED1D1D1"));
            boyText.setTextColor(Color.parseColor("#5ED1D1D1"));
            girlText.setTextColor(Color.parseColor("#5ED1D1D1"));
            coupleText.setTextColor(Color.parseColor("#5ED1D1D1"));
            // Then Hilight current selected Cat
            switch (categoryForUser) {
                case "couple":
                    coupleFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    coupleIcon.setColorFilter(Color.WHITE);
                    coupleText.setTextColor(Color.WHITE);
                    break;
                case "all":
                    allFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    allIcon.setColorFilter(Color.WHITE);
                    allText.setTextColor(Color.WHITE);
                    break;
                case "men":
                    menFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    menIcon.setColorFilter(Color.WHITE);
                    menText.setTextColor(Color.WHITE);
                    break;
                case "women":
                    womenFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    womenIcon.setColorFilter(Color.WHITE);
                    womenText.setTextColor(Color.WHITE);
                    break;
                case "boy":
                    boyFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    boyIcon.setColorFilter(Color.WHITE);
                    boyText.setTextColor(Color.WHITE);
                    break;
                case "girl":
                    girlFramesLayout.setBackground(getResources().getDrawable(R.drawable.app_button_gradient_stroke));
                    girlIcon.setColorFilter(Color.WHITE);
                    girlText.setTextColor(Color.WHITE);
                    break;
            }
        }
    }

    /**
     * Sets a two-column grid whose first one or two positions take a full row. Premium users, or
     * non-premium users with native ads on tabs turned off, get one full-width item. Every other
     * case gets two, including when CommonMethods or RemoteValues has no instance. Example:
     * non-premium with native-on-tabs on, positions 0 and 1 span 2 columns and positions 2 and 3
     * share the next row.
     */
    private void setNewViewOfHomeScreen() {

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup is evaluated on every layout pass, so a change in premium status or
                // remote values takes effect on the next layout.
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) {
                    if (position < 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else if (CommonMethods.getInstance() != null && RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isNativeOnTabs() && !CommonMethods.getInstance().isPremiumUser) {

                    if (position < 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    if (position < 2) {
                        return 2; // First two items span the full width
                    } else {
                        return 1;
                    }
                }

            }
        });

        // Installs the manager only when the view has no GridLayoutManager yet; on later refreshes
        // the new manager and its span lookup are discarded and the first one stays.
        if (!(this.homeRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            this.homeRecyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Wires the two top cards of the home screen; the card container is hidden when the remote
     * top-cards flag is off.
     */
    private void setOnClicks(@NonNull View view) {

        // When RemoteValues has no instance, the cards stay visible.
        if (RemoteValues.getRemoteValues() != null && !RemoteValues.getRemoteValues().isEnableHomeScreenTopCards()) {
            view.findViewById(R.id.homeScreenParentCardLay).setVisibility(View.GONE);
        }

        // Opens MainActivity on the video tab. A stored position above 0 is used, minus 2 when an
        // ad or promo banner is shown. Otherwise it falls back to tab 1.
        view.findViewById(R.id.babyGenCard).setOnClickListener(v -> {

            if (CommonMethods.getInstance() != null){
                CommonMethods.getInstance().setCategoryNameInInnerAdapter("Videos");
            }

            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().getVideoTabPosition() > 0) {

                    int videoTabPosition = CommonMethods.getInstance().getVideoTabPosition();
                    if (videoTabPosition > 0) {
                        // && binds tighter than ||, so either native ads on tabs or the promo
                        // banner, each for a non-premium user, triggers the shift. For example,
                        // "Videos" at index 5 becomes tab 3.
                        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isNativeOnTabs() && CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser || RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome() && CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser) {
                            videoTabPosition = videoTabPosition - 2;
                        }
                    } else {
                        videoTabPosition = 0;
                    }

                    startActivity(new Intent(requireActivity(), MainActivity.class).putExtra("tabposition", videoTabPosition));
                } else {
                    startActivity(new Intent(requireActivity(), MainActivity.class).putExtra("tabposition", 1));
                }
            } else {
                startActivity(new Intent(requireActivity(), MainActivity.class).putExtra("tabposition", 1));
            }
            // The video-swap flag is cleared after the launch has been requested, on every path
            // through this handler.
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setVideoSwap(false);
            }

        });

        // Logs the pack click only while attached to an activity, then opens the packs screen with
        // a slide-in transition.
        view.findViewById(R.id.facePacksCard).setOnClickListener(v -> {
            if (getActivity() != null)
                FirebaseLogger.logEvent(getActivity(), "home_pack_click", null);
            final Intent intent = new Intent(requireActivity(), FacePacksHomeActivity.class);
            startActivity(intent, ActivityOptions.makeCustomAnimation(requireActivity(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setVideoSwap(false);
            }
        });
    }

    /**
     * scheduleLayoutAnimation defers the fall-down animation to the next layout pass, so it plays
     * on the items the new adapter lays out.
     */
    private void setRecyclerViewAnimation() {
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.layout_animation_fall_down);
        homeRecyclerView.setLayoutAnimation(controller);
        homeRecyclerView.scheduleLayoutAnimation();
    }


    /**
     * Stores the couple templates JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void coupleSuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setCoupleJson(response);
            refreshHomeContent();
        }
    }

    // Wiggles the sorting icon and schedules itself to run again
    public void startSortingIconAnimation() {
        // Rotates between -5 and 5 degrees about the icon's centre, reversing on each repeat.
        final Animation sortingAnimation = new RotateAnimation(-5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sortingAnimation.setDuration(100); // Set the duration for the animation
        sortingAnimation.setRepeatCount(5); // Set the number of times the animation should repeat
        sortingAnimation.setRepeatMode(Animation.REVERSE); // Set the repeat mode
        sortingClickedIcon.startAnimation(sortingAnimation); // Start the animation

        final Runnable nextWiggle = () -> startSortingIconAnimation();
        // The next wiggle is queued after the repeats plus a pause, e.g. 100 ms * 5 + 1000 = 1500
        // ms; each run posts the next one on mainHandler, so the loop keeps going until the view
        // is destroyed.
        final long delay = sortingAnimation.getDuration() * sortingAnimation.getRepeatCount() + 1000;
        mainHandler.postDelayed(nextWiggle, delay);
    }

    // It refresh the home shown categories
    public void refreshHomeContent() {
        // requireActivity throws when the fragment is not attached, so callbacks that arrive after
        // detach exit here.
        if (!isAdded()) {
            return;
        }
        // runOnUiThread runs the block immediately when already on the main thread and posts it
        // otherwise, so views are touched only on the UI thread.
        requireActivity().runOnUiThread(() -> {
            categoryList.clear();
            categoryNames.clear();
            // Tells the current adapter its data changed right after the clear, before the lists
            // are refilled.
            if (this.homeAdapter != null) {
                this.homeAdapter.notifyDataSetChanged();
            }
            // Keys are copied only when the activity instance exists and its list is non-empty;
            // otherwise categoryList stays empty and no new adapter is built below.
            if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.getCatList() != null && !HomeNewActivity.homeActivity.getCatList().isEmpty()) {
                categoryList.addAll(HomeNewActivity.homeActivity.getCatList());
            }
            // Localised names are loaded again on each check and on the copy; an empty result
            // leaves categoryNames empty.
            if (HomeNewActivity.homeActivity != null && HomeNewActivity.loadLocalisedCatNameString(requireActivity()) != null && !HomeNewActivity.loadLocalisedCatNameString(requireActivity()).isEmpty()) {
                categoryNames.addAll(HomeNewActivity.loadLocalisedCatNameString(requireActivity()));
            }
            /// Here Set Video Postion
            // The last "Videos" entry wins; with no match the earlier stored position is kept.
            for (int i = 0; i < categoryNames.size(); i++) {
                if (Objects.equals(categoryNames.get(i), "Videos")) {
                    CommonMethods.getInstance().setVideoTabPosition(i);
                }
            }
            // A new adapter is built whenever the grid view exists; without it, the lists are
            // cleared again and the grid stays empty.
            if (this.homeRecyclerView != null) {
                if (categoryNames != null && !categoryNames.isEmpty() && categoryList != null && !categoryList.isEmpty()) {
                    this.homeAdapter = new HomeAdapter(requireActivity(), categoryList, categoryNames, "");
                    // The layout manager is applied before the adapter is set, and the animation
                    // is scheduled after, so the first layout uses the span lookup and plays the
                    // animation.
                    applyHomeScreenLayout(this);
                    this.homeRecyclerView.setNestedScrollingEnabled(false);
                    this.homeRecyclerView.setAdapter(homeAdapter);
                    startRecyclerViewAnimation(this);
                    if (this.homeAdapter.getItemCount() > 0) {
                        this.homeAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                categoryList.clear();
                categoryNames.clear();
            }
            // Closing the dialog here means a successful refresh ends the filter session without
            // waiting for the 3000 ms delayed dismiss.
            if (filterDialog != null && filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
        });
    }

    /**
     * Runs after onCreateView and onViewCreated, so rootView and homeRecyclerView already exist.
     * It builds and binds the filter dialog, hooks up the sorting icon, highlights the saved
     * category and starts the wiggle loop.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A remote value of -1 leaves the wait time untouched; any other value is copied into the
        // active wait time.
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getTimeToWaitForAIFaceSwap() != -1) {
            RemoteValues.getRemoteValues().setTimeToWait(RemoteValues.getRemoteValues().getTimeToWaitForAIFaceSwap());
        }
        FirebaseAnalytics.getInstance(requireActivity());
        if (!requireActivity().isFinishing()) {
            filterDialog = new Dialog(requireActivity());
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.setContentView(R.layout.dialog_bottomsheet_filter_selection);
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().styleDialog(filterDialog);
            }
            // The window fills the screen, sits at the bottom with a transparent background, and
            // slides using the DialogAnimations style.
            Objects.requireNonNull(filterDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterDialog.setCanceledOnTouchOutside(true);
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().styleDialog(filterDialog);
            }
            filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

            // Every later listener and highlight refers to these dialog views; when the activity
            // is finishing they are not looked up and stay null.
            girlFramesLayout = filterDialog.findViewById(R.id.girlFrames);
            closeFilterButton = filterDialog.findViewById(R.id.closeFilterDialog);
            allFramesLayout = filterDialog.findViewById(R.id.allFrames);
            menFramesLayout = filterDialog.findViewById(R.id.menFrames);
            womenFramesLayout = filterDialog.findViewById(R.id.womenFrames);
            boyFramesLayout = filterDialog.findViewById(R.id.boyFrames);
            coupleFramesLayout = filterDialog.findViewById(R.id.coupleLayaout);
            changeStyleText = filterDialog.findViewById(R.id.changeStyle);
            allIcon = filterDialog.findViewById(R.id.allIcon);
            menIcon = filterDialog.findViewById(R.id.menIcon);
            womenIcon = filterDialog.findViewById(R.id.womenIcon);
            boyIcon = filterDialog.findViewById(R.id.boyIcon);
            girlIcon = filterDialog.findViewById(R.id.girlIcon);
            coupleIcon = filterDialog.findViewById(R.id.coupleIcon);
            allText = filterDialog.findViewById(R.id.alltxt);
            menText = filterDialog.findViewById(R.id.mentxt);
            womenText = filterDialog.findViewById(R.id.womentxt);
            boyText = filterDialog.findViewById(R.id.boytxt);
            girlText = filterDialog.findViewById(R.id.girltxt);
            coupleText = filterDialog.findViewById(R.id.coupleTxt);
            coupleCardLayout = filterDialog.findViewById(R.id.coupleCardLayaout);

            // The couple card shows only when the remote flag is on; with no RemoteValues instance
            // it is hidden.
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableCoupleCategory()) {
                coupleCardLayout.setVisibility(View.VISIBLE);
            } else {
                coupleCardLayout.setVisibility(View.GONE);
            }
            allText.setSelected(true);
            menText.setSelected(true);
            womenText.setSelected(true);
            boyText.setSelected(true);
            girlText.setSelected(true);
            coupleText.setSelected(true);
        }
        // The icon lives in the fragment's own layout; each tap calls openFilterDialog, which
        // rebinds and shows the same dialog instance.
        sortingClickedIcon = rootView.findViewById(R.id.sorting_clicked);
        sortingClickedIcon.setOnClickListener(view -> {
            openFilterDialog(this);
        });
        // Here Call It to check user curret selected category ....
        setHilightBottomFilterDefaultSelectedCat();
        // Starts the self-repeating wiggle, which keeps running until onDestroyView clears
        // mainHandler.
        startSortingIconAnimation();
    }

    /**
     * The error payload is stored as the all-frames data just like a success, and the grid is
     * rebuilt from it.
     */
    @Override
    public void onAllError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setAllFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Stores the all-frames JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void onAllSuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setAllFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Error payload saved as boy frames, then the grid is refreshed.
     */
    @Override
    public void onBoyError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setBoyFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Unlike the other error handlers, the couple error stores the payload without refreshing the
     * grid.
     */
    @Override
    public void onCoupleError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setCoupleJson(response);
        }
    }

    /**
     * rootView is kept because onActivityCreated looks up the sorting icon in it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_face_magic, container, false);
        return rootView;
    }

    /**
     * A null token removes every pending callback and message on mainHandler, which stops the
     * wiggle loop. The dialog is dismissed so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null);
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Error payload saved as girls frames, then the grid is refreshed.
     */
    @Override
    public void onGirlError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setGirlsFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Error payload saved as men frames, then the grid is refreshed.
     */
    @Override
    public void onMenError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setMenFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Stores the men frames JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void onMenSuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setMenFrames(response);
            refreshHomeContent();
        }
    }


    /**
     * Re-syncs the tile highlight with the stored style, then runs three independent checks that
     * may redraw or rebuild the grid.
     */
    @Override
    public void onResume() {
        super.onResume();
        setHilightBottomFilterDefaultSelectedCat();

        if (requireActivity() instanceof HomeNewActivity) {
            // After a local in-app purchase the adapter is redrawn and the flag cleared. The flag
            // is cleared only when the adapter has items, so an empty grid leaves it set for the
            // next resume.
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().iapPuchasedFromBillingClassLocal) {
                if (this.homeAdapter != null && this.homeAdapter.getItemCount() > 0) {
                    this.homeAdapter.notifyDataSetChanged();
                    CommonMethods.getInstance().setIapPuchasedFromBillingClassLocal(false);
                }
            }
        }


        if (requireActivity() instanceof HomeNewActivity) {
            if (this.homeAdapter != null) {
                // A sorting change made elsewhere, for example from the Save screen, triggers a
                // full rebuild; this method does not reset the flag.
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isSortingChanged()) {
                    if (this.homeAdapter != null && this.homeAdapter.getItemCount() > 0) {
                        this.homeAdapter.notifyDataSetChanged();
                        refreshHomeContent();
                    }
                }
            }
        }

        // For non-premium users whose free video trial is used, the activity's private preferences
        // record completion once. The first resume that sees the trial used sets
        // "checkUserTrialIsCompletedOrNot" to true and redraws the grid; later resumes skip it.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser) {
            if (FreeVideoTrialBooleanManager.isTrialUsed(getActivity()) && getActivity() != null) {
                SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                if (preferences != null) {
                    if (!preferences.getBoolean("checkUserTrialIsCompletedOrNot", false)) {
                        SharedPreferences.Editor myEdit = preferences.edit();
                        if (myEdit != null) {
                            myEdit.putBoolean("checkUserTrialIsCompletedOrNot", true);
                            myEdit.apply();

                            // Here call notify for adapter
                            if (this.homeAdapter != null && this.homeAdapter.getItemCount() > 0) {
                                this.homeAdapter.notifyDataSetChanged();
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the grid and sorting views, starts both shimmer placeholders, applies the
     * sorting-layout flag and builds the first adapter from the activity's lists when they are
     * available.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this fragment as the selected bottom-menu entry in the shared CommonMethods
        // state.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setBottomSelectedMenu("FaceMagicFragment");
        }

        sortingLayout = view.findViewById(R.id.sorting_rel_layoutfr);
        homeRecyclerView = view.findViewById(R.id.images_home_fr);

        final ShimmerFrameLayout shimmerfw = view.findViewById(R.id.shimmerLay);
        final ShimmerFrameLayout shimmerCOntinuework = view.findViewById(R.id.shimmerLayPacks);

        // Both shimmers are started here; no code in this class stops them.
        shimmerfw.startShimmer();
        shimmerCOntinuework.startShimmer();

        // With no RemoteValues instance, the sorting layout keeps the visibility set in the XML.
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().enableSortinglayoutInHome()) {
                sortingLayout.setVisibility(View.VISIBLE);
            } else {
                sortingLayout.setVisibility(View.GONE);
            }
        }

        categoryList.clear();
        categoryNames.clear();
        // Unlike refreshHomeContent, names are loaded only when the key list is non-empty, and the
        // names list is added without its own null or empty check.
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.getCatList() != null && !HomeNewActivity.homeActivity.getCatList().isEmpty()) {
            categoryNames.addAll(HomeNewActivity.loadLocalisedCatNameString(requireActivity()));
            categoryList.addAll(HomeNewActivity.homeActivity.getCatList());

            /// Here Set Video Postion
            for (int i = 0; i < categoryNames.size(); i++) {
                if (Objects.equals(categoryNames.get(i), "Videos")) {
                    CommonMethods.getInstance().setVideoTabPosition(i);
                }
            }
            // The adapter is created only when both lists are non-empty; otherwise homeAdapter
            // stays null until refreshHomeContent creates it.
            if (!categoryNames.isEmpty() && !categoryList.isEmpty()) {
                setNewViewOfHomeScreen();
                homeRecyclerView.setNestedScrollingEnabled(false);
                homeAdapter = new HomeAdapter(requireActivity(), categoryList, categoryNames, "");
                homeRecyclerView.setAdapter(homeAdapter);
            }

        }
        // Card listeners are attached whether or not the grid was built above.
        setOnClicks(view);
    }

    /**
     * Error payload saved as women frames, then the grid is refreshed.
     */
    @Override
    public void onWomenError(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setWomenFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Stores the boy frames JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void onmBoySuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setBoyFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Stores the girls frames JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void onmGirlSuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setGirlsFrames(response);
            refreshHomeContent();
        }
    }

    /**
     * Stores the women frames JSON and rebuilds the grid; a null response is ignored.
     */
    @Override
    public void onmWomenSuccess(String response) {
        if (CommonMethods.getInstance() != null && response != null) {
            CommonMethods.getInstance().setWomenFrames(response);
            refreshHomeContent();
        }
    }
}
