package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.CommonFrag;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelayedTabSetupTask;

public class FaceSwap extends Fragment {
    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public final Bundle analyticsParams = new Bundle();
    public final ArrayList<String> tabNames = new ArrayList<>();
    public final ArrayList<String> categoryNames = new ArrayList<>();
    public int initialTabPosition;
    public boolean pendingTabSetup = true;

    // Handler for posting delayed tasks
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Tracks the current page position
    public int currentPosition = 0;

    // Zooms, fades and slightly rotates pages while swiping
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        /**
         * Private, so only FaceSwap can create the transformer.
         */
        private ZoomOutPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            if (view == null) {
                return;
            }

            // Page width and height for calculations
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // position is the page's offset from center in page widths: 0 is centered and -1 or 1
            // is one full page to a side. Pages beyond that are only made transparent and keep
            // their last scale and rotation.
            if (position < -1) { // [-Infinity,-1)
                // Page is off-screen to the left
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Use interpolator for smoother animation
                float absPos = Math.abs(position);
                // DecelerateInterpolator maps 0..1 onto 0..1, so the scale runs from 1 at center
                // to 0.86 one page away and alpha runs from 1 to 0.5.
                float interpolatedPosition = interpolator.getInterpolation(absPos);

                // Shrink the page as it moves away, never below 0.85f
                float scaleFactor = Math.max(0.85f, 1 - (0.14f * interpolatedPosition));

                // Margins left by the scaled page
                float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
                float verticalMargin = pageHeight * (1 - scaleFactor) / 2;

                // Pivot point should be at the center
                view.setPivotY(pageHeight / 2f);
                view.setPivotX(pageWidth / 2f);

                // Apply different translations depending on the side of the page
                if (position < 0) { // Page left of center
                    // Pulls the page toward center by the horizontal margin, less half the
                    // vertical margin. Example: a 1000x2000 page at scale 0.86 has margins 70 and
                    // 140, giving a shift of 0; a 1000x1000 page gives 70 - 35 = 35.
                    view.setTranslationX(horizontalMargin - verticalMargin / 2);
                } else { // Page right of center
                    view.setTranslationX(-horizontalMargin + verticalMargin / 2);
                }

                // Apply scale
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade out as the page moves away
                view.setAlpha(Math.max(0.5f, 1 - (interpolatedPosition * 0.5f)));

                // Subtle rotation around the Y axis
                view.setRotationY(position * -8);
            } else {
                // Page is off-screen to the right
                view.setAlpha(0);
            }
        }

        // Use DecelerateInterpolator for smoother motion
        public final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);
    }

    public FaceSwap() {
    }

    /**
     * Refills tabNames and categoryNames in place, rebuilds the pager and marks tab setup done
     * once tabs exist. Does nothing once the fragment is detached from its activity, and swallows
     * every exception.
     */
    public static void loadData(final FaceSwap fragment) {
        try {
            // Check if fragment is still added
            if (!fragment.isAdded() || fragment.getActivity() == null) {
                return;
            }
            final ArrayList<String> tabName = fragment.tabNames;
            final ArrayList<String> categoryName = fragment.categoryNames;
            // Check if fragment is still added before updating UI
            if (!fragment.isAdded() || fragment.getActivity() == null || fragment.isDetached()) {
                return;
            }
            // Cleared before refilling so repeated calls do not append duplicates. If
            // CommonMethods is null both lists stay empty and setupViewPager returns without
            // setting an adapter.
            categoryName.clear();
            tabName.clear();
            //get the accordingly list for the fragements.
            CommonMethods commonMethods = CommonMethods.getInstance();

            if (commonMethods != null) {
                ArrayList<String> categoryList = commonMethods.getCatListToFragment(fragment.requireActivity());
                if (categoryList != null) {
                    categoryName.addAll(categoryList);
                }
                tabName.addAll(CommonMethods.getTabNameList(fragment.requireActivity()));
            }

            final ViewPager viewPager = fragment.viewPager;
            if (viewPager != null) {
                fragment.setupViewPager(viewPager, categoryName);
            }

            // Only set up tabs once
            if (fragment.pendingTabSetup) {
                //setup tabs
                TabLayout layout = fragment.tabLayout;
                // pendingTabSetup stays true while the TabLayout has no tabs, so a later call
                // tries again.
                if (layout != null && layout.getTabCount() > 0) {
                    TabLayout.Tab tab1 = layout.getTabAt(0);
                    if (tab1 != null) {
                        tab1.getCustomView();
                    }

                    fragment.pendingTabSetup = false;
                }
            }

        } catch (Exception ignored) {
        }
    }

    public static void setupTabsIfAdded(final FaceSwap fragment) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        fragment.setupTabLayout();
    }

    /**
     * Gives each tab the custom_tab_layout_tabs view. Tabs past the end of tabNames keep the
     * layout's own text. The initial tab starts full size and opaque and the rest at 0.9 scale and
     * 0.8 alpha.
     */
    private void setupCustomTabs() {
        ArrayList<String> tabNames = this.tabNames;

        if (tabLayout == null) {
            return;
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                try {
                    // Create custom tab view
                    var customTabView = LayoutInflater.from(requireActivity()).inflate(R.layout.custom_tab_layout_tabs, null);
                    ImageView tabIcon = customTabView.findViewById(R.id.tabIcon);
                    TextView tabText = customTabView.findViewById(R.id.tabText);

                    // Set tab text from provided names
                    if (i < tabNames.size()) {
                        tabText.setText(tabNames.get(i));
                    }

                    // Set the custom view for the tab
                    tab.setCustomView(customTabView);

                    // Apply scaling directly
                    if (i == initialTabPosition) {
                        customTabView.setScaleX(1.0f);
                        customTabView.setScaleY(1.0f);
                        customTabView.setAlpha(1.0f);
                    } else {
                        customTabView.setScaleX(0.9f);
                        customTabView.setScaleY(0.9f);
                        customTabView.setAlpha(0.8f);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void initViews() {
        if (rootView != null) {
            viewPager = rootView.findViewById(R.id.viewPagerFs);
            tabLayout = rootView.findViewById(R.id.tabLayoutFs);

            if (viewPager != null) {
                // Apply custom page transformer
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

                // Keep two pages on each side in memory
                viewPager.setOffscreenPageLimit(2);
            }
        }
    }

    private void setupTabLayout() {
        // Check if fragment is still added before updating UI
        if (!isAdded() || getActivity() == null || isDetached()) {
            return;
        }

        if (tabLayout == null || viewPager == null) {
            return;
        }

        try {
            // Connect ViewPager and TabLayout
            tabLayout.setupWithViewPager(viewPager);
            setupCustomTabs();

            // Select initial tab
            if (tabLayout != null &&
                    initialTabPosition >= 0 &&
                    initialTabPosition < tabLayout.getTabCount()) {
                // Selecting the tab and setting the pager item together keeps both in step without
                // a page animation. Out-of-range positions leave the default selection.
                TabLayout.Tab tab = tabLayout.getTabAt(initialTabPosition);
                if (tab != null) {
                    tab.select();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(initialTabPosition, false);
                    }
                }
            }

            // Set up viewpager listeners for smooth animation
            setupViewPagerListeners();

            // Listen for tab selection
            setupTabSelectionAnalytics();
        } catch (Exception ignored) {
        }
    }

    public ScaleAnimation pulseAnimation;

    /**
     * Scales between 0.95 and 1.05 around the view's center, 800 ms each way, reversing forever.
     * It is only built here, not started.
     */
    private void setupTabPulseAnimation() {
        // Create single animation once
        pulseAnimation = new ScaleAnimation(
                0.95f, 1.05f, 0.95f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseAnimation.setDuration(800);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void setupTabSelectionAnalytics() {
        if (tabLayout == null) return;

        // Records the position and stores the category only when HomeNewActivity's catList also has
        // an entry at that index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                var customView = tab.getCustomView();
                int tabPosition = tab.getPosition();
                currentPosition = tabPosition;

                if (HomeNewActivity.homeActivity == null || HomeNewActivity.homeActivity.getCatList() == null || HomeNewActivity.homeActivity.getCatList().isEmpty()) {
                    return;
                }
                List<String> catList = HomeNewActivity.homeActivity.getCatList();

                if (catList == null || tabPosition < 0 || tabPosition >= catList.size()) {
                    return;
                }

                if (categoryNames != null && categoryNames.size() > tabPosition) {
                    // Get common methods instance
                    CommonMethods commonMethods = CommonMethods.getInstance();

                    // Remember the newly selected category
                    if (commonMethods != null) {
                        commonMethods.setNewTabSel(categoryNames.get(tabPosition));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                var customView = tab.getCustomView();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Handle tab reselect
                var customView = tab.getCustomView();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<String> categoryNames) {
        ArrayList<String> tabNames = this.tabNames;

        if (viewPager == null || categoryNames == null || categoryNames.isEmpty()) {
            return;
        }

        try {
            // Create adapter and fill it with fragments and titles
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            // Add fragments with their corresponding titles from the passed list
            for (int i = 0; i < categoryNames.size(); i++) {
                // A page is added only where both lists have an entry, so the page count is the
                // smaller of the two sizes. Example: 5 categories and 4 tab names give 4 pages.
                if (i < tabNames.size()) {
                    CommonFrag pageFragment = new CommonFrag(categoryNames.get(i));
                    String tabName = tabNames.get(i);
                    adapter.fragmentList.add(pageFragment);
                    adapter.titleList.add(tabName);
                }
            }

            // Set adapter to ViewPager
            viewPager.setAdapter(adapter);

            // Set initial tab
            if (initialTabPosition >= 0 && initialTabPosition < categoryNames.size()) {
                viewPager.setCurrentItem(initialTabPosition, false); // false = without animation
            }
        } catch (Exception ignored) {
        }
    }

    private void setupViewPagerListeners() {
        if (viewPager == null || tabLayout == null) {
            return;
        }

        // Add listener for page change events for smoother transitions
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scale the tabs while scrolling
                if (positionOffset > 0) {
                    // positionOffset grows from 0 to 1 as the pager moves toward position + 1. The
                    // current tab shrinks from 1 to 0.9 while the next grows from 0.9 to 1,
                    // matching the sizes given in setupCustomTabs. At offset 0.5 both are 0.95.
                    // Alpha is not touched here.
                    if (tabLayout != null) {
                        // Calculate animation factor based on the position offset
                        TabLayout.Tab currentTab = tabLayout.getTabAt(position);
                        TabLayout.Tab nextTab = tabLayout.getTabAt(position + 1);

                        if (currentTab != null && currentTab.getCustomView() != null) {
                            // Update current tab appearance - shrink it
                            float currentScale = 1f - (positionOffset * 0.1f);
                            currentTab.getCustomView().setScaleX(currentScale);
                            currentTab.getCustomView().setScaleY(currentScale);
                        }

                        if (nextTab != null && nextTab.getCustomView() != null) {
                            // Update next tab appearance - grow it
                            float nextScale = 0.9f + (positionOffset * 0.1f);
                            nextTab.getCustomView().setScaleX(nextScale);
                            nextTab.getCustomView().setScaleY(nextScale);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null) {
                    currentPosition = position; // Update our tracking variable

                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tabItem = tabLayout.getTabAt(i);
                    }

                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        var customView = tab.getCustomView();
                    }

                    // Update pagination count for the newly selected fragment
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        // The cast holds because the only adapter set on this pager comes from
                        // setupViewPager. The count comes from the stored fragment instance at
                        // this position.
                        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                        Fragment currentFragment = adapter.getItem(position);

                        if (currentFragment instanceof CommonFrag) {
                            CommonFrag fragment = (CommonFrag) currentFragment;
                            if (fragment.items != null) {
                                int imageCount = fragment.items.size();
                                CommonMethods commonMethodsInstance = CommonMethods.getInstance();
                                if (commonMethodsInstance != null) {
                                    commonMethodsInstance.setPaginationCount(String.valueOf(imageCount));
                                }
                            }
                        }
                    }

                    // Remember the new tab selection
                    if (categoryNames != null && categoryNames.size() > position) {
                        // Get common methods instance
                        CommonMethods commonMethods = CommonMethods.getInstance();

                        if (commonMethods != null) {
                            commonMethods.setNewTabSel(categoryNames.get(position));
                        }
                    }

                    // Set the selected fragment name from the catList
                    if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.getCatList() != null
                            && !HomeNewActivity.homeActivity.getCatList().isEmpty()) {
                        List<String> catList = HomeNewActivity.homeActivity.getCatList();
                        if (catList != null && position >= 0 && position < catList.size()) {
                            // Shift the index past leading ad entries
                            RemoteValues remoteValues = RemoteValues.getRemoteValues();
                            CommonMethods commonMethods = CommonMethods.getInstance();

                            // Maps the ViewPager index onto catList, whose leading entries are not
                            // tabs. When native ads on tabs or the home promotional banner are
                            // enabled and no native ad has been added yet, the index moves forward
                            // by two. The useSingleOffset path never takes this shift.
                            if (remoteValues != null && commonMethods != null && !commonMethods.useSingleOffset) {
                                boolean hasHomeAd = false;

                                boolean nativeAdAdded = commonMethods.nativeAdAdded;

                                if ((remoteValues.isNativeOnTabs() || remoteValues.enableAppPromotionalBannerInHome()) && !nativeAdAdded) {
                                    hasHomeAd = true;
                                }

                                if (hasHomeAd) {
                                    // Offset by 2 for the leading ad entries
                                    position = position + 2;
                                }
                            }

                            // Validate position bounds against our offset position
                            if (position >= 0 && position < catList.size()) {
                                // The lookup offset depends on the flags. useSingleOffset reads
                                // one past the index, and the rest read the (possibly shifted)
                                // index as is. Example: page 0 with native tabs on and no ad
                                // added reads catList[2], and page 0 with neither flag reads
                                // catList[0], the page's own category.
                                String fragmentNameSelected;
                                if (commonMethods != null && commonMethods.useSingleOffset) {
                                    // Offset by 1
                                    fragmentNameSelected = catList.get(position + 1);
                                } else if (remoteValues != null && remoteValues.isNativeOnTabs()) {
                                    // Position is already adjusted above
                                    fragmentNameSelected = catList.get(position);
                                } else {
                                    // catList holds one entry per tab, in the pager's order
                                    fragmentNameSelected = catList.get(position);
                                }

                                // Set the selected fragment name to ensure it's properly tracked
                                if (commonMethods != null) {
                                    commonMethods.setSelectedFragmentNameAsCategory(fragmentNameSelected);

                                    // Also update the inner adapter category name
                                    commonMethods.setCategoryNameInInnerAdapter(fragmentNameSelected);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling has settled
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Re-apply the current item if it differs from the tracked position
                    if (tabLayout != null && viewPager != null) {
                        // Once scrolling settles, re-applies the current item without animation
                        // when it differs from the tracked position.
                        int currentItem = viewPager.getCurrentItem();
                        if (currentItem != currentPosition) {
                            viewPager.setCurrentItem(currentItem, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                analyticsParams.putString("Fragment", "Faceswap");
            }
            Intent intent = requireActivity().getIntent();
            // A missing "tabposition" extra gives 0. currentPosition starts at the same value so
            // the tracker matches the first page shown.
            this.initialTabPosition = intent.getIntExtra("tabposition", 0);
            currentPosition = this.initialTabPosition;
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Any inflation error is swallowed and null is returned, leaving the fragment without
            // a view.
            rootView = inflater.inflate(R.layout.fragment_face_swap, container, false);
            initViews();
            setupTabPulseAnimation();
            return rootView;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Remove pending callbacks from handler
        if (handler != null) {
            // Removes the delayed setup tasks posted in onViewCreated so none runs once the view
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }

        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Show loadingLayout and hide frameLayout
            if (MainActivity.loadingLayout != null) {
                MainActivity.loadingLayout.setVisibility(View.VISIBLE);
            }

            if (MainActivity.frameLayout != null) {
                MainActivity.frameLayout.setVisibility(View.INVISIBLE);
            }
            // All three tasks share the 100 ms delay on the main looper, so they run in posting
            // order after this method returns. onDestroyView drops any that have not run yet.
            handler.postDelayed(new DelayedTabSetupTask(this, 0), 100);
            handler.postDelayed(new DelayedTabSetupTask(this, 1), 100);
            handler.postDelayed(new DelayedTabSetupTask(this, 2), 100);
        } catch (Exception ignored) {
        }
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragmentList = new ArrayList<>();
        public final ArrayList<String> titleList = new ArrayList<>();

        /**
         * Only the visible page's fragment reaches RESUMED; the others are held at STARTED.
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Returns the same stored instance on every call. position must be below getCount or
            // the list throws.
            return fragmentList.get(position);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Titles line up with pages because setupViewPager fills titleList and fragmentList
            // together.
            return titleList.get(position);
        }
    }
}
