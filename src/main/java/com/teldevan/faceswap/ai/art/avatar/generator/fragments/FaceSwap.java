/*
 * Shows a tab bar over a ViewPager with one CommonFrag page per category, with icons and titles
 * taken from CommonMethods. onCreateView only inflates the layout and finds the pager and tab
 * layout. onActivityCreated does the rest in order: it reads the intent extras, loads the category
 * keys and titles, picks a JSON string and parses the icon URLs from it, builds the adapter,
 * attaches the tab layout, fills in custom tab views, registers a selection listener and selects
 * the starting tab. The intent extra "fromAIPortraits" switches modes. When it is present,
 * selecting a page or tab writes the title to CommonMethods.gender. When it is absent, the entry
 * at that position in HomeActivity.getCatList() goes to CommonMethods.previewUrl.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewPagerPageSelector;

public class FaceSwap extends Fragment {
    public View rootView;
    /**
     * Starting tab index, read from the "tabposition" extra with 0 as the default; it is only used
     * if it falls within the relevant list.
     */
    public int tabPosition;
    public ViewPager viewPager;
    public static final int defaultTab = 0;
    public TabLayout tabLayout;
    /**
     * Filled with a single "Fragment" to "Faceswap" pair in onActivityCreated.
     */
    public Bundle analyticsParams=new Bundle();
    /**
     * Titles from CommonMethods.getLanguageUrls; their count drives the custom-tab loop, and in
     * portraits mode they supply the gender value.
     */
    public ArrayList<String> tabTitles=new ArrayList<>();
    /**
     * Raw "fromAIPortraits" extra, null when absent; the value "toImgAdapter" selects imageJson as
     * the icon source.
     */
    public String fromAiPortraits;
    /**
     * Icon URLs parsed from the JSON, matched to tabs by index.
     */
    public ArrayList<String> tabIcons=new ArrayList<>();
    /**
     * Category keys from CommonMethods.getCategoryKeys; each entry becomes one pager page.
     */
    public ArrayList<String> categories=new ArrayList<>();
    /**
     * Category named by the "catSel" extra; in portraits mode it is matched against the categories
     * to choose the first page shown.
     */
    public String catSelection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_face_swap, container, false);
        viewPager = rootView.findViewById(R.id.viewPagerFs);
        tabLayout = rootView.findViewById(R.id.tabLayoutFs);
        return rootView;
    }

    /**
     * A selected tab gets the highlight drawable and grows to 110% over 200 ms; an unselected tab
     * loses its background and shrinks back to 100%. A tab whose field e is null is left
     * untouched.
     */
    public void highlightTab(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.e;
        if (customView != null) {
            if (isSelected) {
                customView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.tab_highlight_color));
                customView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
            } else {
                customView.setBackground(null);
                customView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Prefs(requireActivity());

        RemoteValues remoteValues=RemoteValues.instance;

        if (remoteValues!=null) {
            if(!remoteValues.remoteEnabled){
                if (remoteValues.backUpUrl!=null && !remoteValues.backUpUrl.equals("")){
                }
            }
        }

        if (remoteValues!=null) {
            if(!remoteValues.remoteEnabled){
                if (remoteValues.secondaryUrl!=null && !remoteValues.secondaryUrl.equals("")){
                }
            }
        }

        if (remoteValues!=null) {
            boolean remoteEnabled = remoteValues.remoteEnabled;
        }

        if (remoteValues!=null) {
            boolean remoteEnabled = remoteValues.remoteEnabled;
        }
        FirebaseAnalytics.getInstance(rootView.getContext());
        analyticsParams.putString("Fragment","Faceswap");
        // These lists are fields that keep their contents between calls, so clearing them prevents
        // duplicate entries if this method runs again on the same instance.
        tabTitles.clear();
        // Objects.requireNonNull throws NullPointerException here if the fragment has no activity.
        tabPosition = Objects.requireNonNull(getActivity()).getIntent().getIntExtra("tabposition", defaultTab);
        categories.clear();
        fromAiPortraits=requireActivity().getIntent().getStringExtra("fromAIPortraits");
        // Category tab to open, if one was passed
        if(requireActivity().getIntent().hasExtra("catSel")) {
            catSelection = requireActivity().getIntent().getStringExtra("catSel");
        }

        CommonMethods commonMethods=CommonMethods.INSTANCE;
        if(commonMethods!=null) {
            commonMethods.getCategoryKeys(fromAiPortraits);
            // The keys depend on the mode string, which may be null.
            categories.addAll(commonMethods.getCategoryKeys(fromAiPortraits));
        }
        // Runs whenever CommonMethods.INSTANCE is set, whatever fromAiPortraits holds; the
        // returned strings become the tab titles.
        if(commonMethods!=null && requireActivity()!=null && fromAiPortraits!=null
        || commonMethods!=null) {
            commonMethods.getLanguageUrls(requireActivity(), fromAiPortraits);
            tabTitles.addAll(commonMethods.getLanguageUrls(requireActivity(), fromAiPortraits));
        }

        // Keeps CommonMethods in step when the user swipes between pages. The bounds checks mean a
        // position past the end of the list leaves the stored value unchanged instead of throwing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Remember the selected page's title in CommonMethods
                if(requireActivity().getIntent().hasExtra("fromAIPortraits")) {
                    if(position>=0){
                        if(position<tabTitles.size()) {
                            CommonMethods commonMethods = CommonMethods.INSTANCE;
                            if(commonMethods!=null) {
                                if (commonMethods != null) {
                                    commonMethods.gender = tabTitles.get(position);
                                }
                            }
                        }
                    }
                }else{
                    List<String> itemList = HomeActivity.getCatList();

                    if (itemList != null) {
                        if(position<itemList.size()) {
                            String selectedItem = itemList.get(position);
                            CommonMethods commonMethods = CommonMethods.INSTANCE;
                            if(commonMethods!=null) {
                                commonMethods.previewUrl = selectedItem;
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        String jsonValue = null;
        // With a mode string other than "toImgAdapter", or with a null genderKey, jsonValue stays
        // null and no icons are loaded. An unknown genderKey falls to allJson; for example "boy"
        // selects boyJson and "teen" selects allJson.
        if (fromAiPortraits != null) {
            if (fromAiPortraits.equals("toImgAdapter")) {
                if(commonMethods!=null) {
                     jsonValue = commonMethods.imageJson;
                }
            }
        } else {
            if(commonMethods!=null) {
                String selectedGenderKey = commonMethods.genderKey;
                if (selectedGenderKey != null) {
                    switch (selectedGenderKey) {
                        case "men":
                            jsonValue = commonMethods.menJson;
                            break;
                        case "women":
                            jsonValue = commonMethods.womenJson;
                            break;
                        case "girl":
                            jsonValue = commonMethods.girlJson;
                            break;
                        case "boy":
                            jsonValue = commonMethods.boyJson;
                            break;
                        case "all":
                        default:
                            jsonValue = commonMethods.allJson;
                            break;
                    }
                }
            }
        }

        if (jsonValue != null && jsonValue.length() > 0 && !jsonValue.isEmpty()) {
            try {
                // The expected shape is an object of objects. For each inner object, the value
                // under its first key (in iterator order) and any nested objects are skipped, and
                // every other value is collected as a string. For example,
                // {"A":{"t":"x","icon":"u1"}} yields keys ["A"] and values ["u1"]. A root value
                // that is not an object makes getJSONObject throw; the catch then ends parsing and
                // keeps the lists gathered so far.
                JSONObject jsonObject = new JSONObject(jsonValue);
                Iterator<String> keysIterator = jsonObject.keys();
                // Traverse the JSON structure
                while (keysIterator.hasNext()) {
                    String rootKey = keysIterator.next();
                    JSONObject rootObject = jsonObject.getJSONObject(rootKey);
                    // An empty inner object has no icons and is skipped, since next() would throw
                    // NoSuchElementException, which the catch below does not handle.
                    if (rootObject.length() == 0) continue;
                    String rootKey2 = rootObject.keys().next();
                    keys.add(rootKey);
                    Iterator<String> keysIterator2 = rootObject.keys();
                    while (keysIterator2.hasNext()) {
                        String currentKey = keysIterator2.next();
                        if (!currentKey.equals(rootKey2) && !(rootObject.get(currentKey) instanceof JSONObject)) {
                            values.add(rootObject.getString(currentKey));
                            // Each collected pair is also written to standard output.
                            System.out.println(currentKey + ": " + rootObject.getString(currentKey));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Icons are paired with titles by index, so tab i uses tabIcons.get(i). Tabs past the end
        // of the icon list get no icon.
        tabIcons.clear();
        // The icons come only from the parsed JSON, so a missing or unparsable string leaves every
        // tab without an icon.
        tabIcons.addAll(values);

        ViewPager viewPager = this.viewPager;
        ArrayList<String> catImagesForFragments = categories;

        // With no categories, no adapter is set and the tab layout is attached to an empty pager.
        if ((catImagesForFragments != null) && (catImagesForFragments.size() > 0)) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            int index = 0;
            for (int i = 0; i < catImagesForFragments.size(); i++) {
                CommonFrag fragment = new CommonFrag(catImagesForFragments.get(i));
                String tabTitle = catImagesForFragments.get(i);
                adapter.fragments.add(fragment);
                adapter.titles.add(tabTitle);
                // Find the index of the fragments to be opened
                if(requireActivity().getIntent().hasExtra("fromAIPortraits")) {
                    if (catSelection != null && catSelection.equals(catImagesForFragments.get(i))) {
                        index = i;
                    }
                }

            }

            viewPager.setAdapter(adapter);
            if(requireActivity().getIntent().hasExtra("fromAIPortraits")) {
                // The page change is queued with post, so it runs after this method returns and
                // the adapter is already attached.
                viewPager.post(new ViewPagerPageSelector(index, 2, viewPager));
            }
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom-tab loop below has
        // to run after it.
        tabLayout.setupWithViewPager(viewPager);
        if (tabIcons!=null && tabTitles!=null) {
            // The loop runs over the titles, not the pages, so the null check on the tab skips
            // positions that have no tab.
            for (int i = 0; i < tabTitles.size(); i++) {
                RelativeLayout customTab = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);

                ImageView imageIcon = customTab.findViewById(R.id.tabIcon);

                TextView textIcon = customTab.findViewById(R.id.tabText);

                // Set the layout parameters for the custom tab layout
                customTab.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Converts 40 dp to pixels with rounding; at a density of 3.0 this gives
                // 40*3.0+0.5 = 120.5, which truncates to 120 px.
                int imageSize = (int) (40 * getResources().getDisplayMetrics().density + 0.5f); // 40dp converted to pixels

                // Set layout params for the image icon
                ViewGroup.LayoutParams imageLayoutParams = imageIcon.getLayoutParams();
                // Existing margin params are resized in place to keep their margins; any other
                // kind is replaced with plain params of the same size.
                if (imageLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) imageLayoutParams).width = imageSize;
                    ((ViewGroup.MarginLayoutParams) imageLayoutParams).height = imageSize;
                } else {
                    // Create new ViewGroup layout params if the current one is not MarginLayoutParams
                    imageLayoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
                }
                imageIcon.setLayoutParams(imageLayoutParams);

                // Set the tab icon and text
                if (i < tabIcons.size() && tabIcons.get(i) != null) {
                    // Glide loads the URL asynchronously, so the icon can appear after the tab is
                    // shown.
                    Glide.with(rootView.getContext()).load(tabIcons.get(i)).into(imageIcon);
                }

                textIcon.setText(tabTitles.get(i));
                CommonMethods tabMethods=CommonMethods.INSTANCE;
                if(tabMethods!=null) {
                    // Overwritten on each pass, so after the loop it holds the last title.
                    tabMethods.selectedLanguage = tabTitles.get(i);
                }

                // Set the custom tab layout to the tab
                TabLayout.Tab tab = tabLayout.g(i);
                if (tab != null) {
                    // highlightTab later reads this same field e, so the highlight is applied to
                    // this custom layout.
                    tab.e = customTab;
                    if (tab.h != null) {
                        tab.h.e();
                    }
                }
            }
        }
        // Highlight tabs as they are selected
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void b(@NonNull TabLayout.Tab tab) {
                int tabPosition = tab.d;
                if(requireActivity().getIntent().hasExtra("fromAIPortraits")) {
                    if (tabPosition >= 0 && tabPosition < tabTitles.size()) {
                        highlightTab(tab, true);
                        CommonMethods commonMethods = CommonMethods.INSTANCE;
                        if (commonMethods != null) {
                            if (commonMethods != null) {
                                commonMethods.gender = tabTitles.get(tabPosition);
                            }
                        }
                    }
                }else{
                    List<String> itemList = HomeActivity.getCatList();
                    // Check if itemList is not null and tabPosition is within the valid range
                    if (itemList != null && !itemList.isEmpty() && tabPosition >= 0 && tabPosition < itemList.size()) {
                        highlightTab(tab, true);
                        String tabTitle = itemList.get(tabPosition);
                        CommonMethods commonMethods = CommonMethods.INSTANCE;
                        if (commonMethods != null) {
                            commonMethods.previewUrl = tabTitle;
                        }
                    }
                }
            }
            @Override
            public void c(@NonNull TabLayout.Tab tab) {
                highlightTab(tab, false);
            }

            @Override
            public void a() {

            }
        };
        if (!tabLayout.S.contains(tabSelectedListener)) {
            tabLayout.S.add(tabSelectedListener);
        }

        // Chooses the starting tab, falling back to no selection when tabPosition is out of range.
        // In portraits mode the title is written to previewUrl here, whereas the listener writes
        // it to gender. Otherwise the catList entry at that index is used.
        if (requireActivity().getIntent().hasExtra("fromAIPortraits")) {
            if (tabTitles != null && !tabTitles.isEmpty()) {
                if (tabPosition >= 0 && tabPosition < tabTitles.size()) {
                    TabLayout.Tab tabs = tabLayout.g(tabPosition);

                    if (tabs != null) {
                        String selectedTabTitle = tabTitles.get(tabPosition);
                        CommonMethods selectionMethods = CommonMethods.INSTANCE;
                        if (selectionMethods != null) {
                            if (selectedTabTitle != null) {
                                selectionMethods.previewUrl = selectedTabTitle;
                            }
                        }

                        // Trigger the onTabSelected callback for the selected tab
                        tabs.a();

                        // Highlight the tab
                        highlightTab(tabs, true);
                    }
                }
            }
        } else {
            List<String> itemList = HomeActivity.getCatList();

            if (itemList != null && !itemList.isEmpty()) {
                if (tabPosition >= 0 && tabPosition < itemList.size()) {
                    TabLayout.Tab tabs = tabLayout.g(tabPosition);

                    if (tabs != null) {
                        String selectedTabTitle = itemList.get(tabPosition);

                        // If fromAIPortraits is false, set the value to commonMethods.previewUrl
                        CommonMethods selectionMethods = CommonMethods.INSTANCE;
                        if (selectionMethods != null) {
                            if (selectedTabTitle != null) {
                                selectionMethods.previewUrl = selectedTabTitle;
                            }
                        }

                        // Trigger the onTabSelected callback for the selected tab
                        tabs.a();

                        // Highlight the tab
                        highlightTab(tabs, true);
                    }
                }
            }
        }

    }



    /**
     * Pages and titles are appended by the caller before setAdapter. getPageTitle returns null, so
     * setupWithViewPager creates tabs without text, and the custom tab views supply the labels.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, which onActivityCreated fills before the
            // adapter is attached.
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
