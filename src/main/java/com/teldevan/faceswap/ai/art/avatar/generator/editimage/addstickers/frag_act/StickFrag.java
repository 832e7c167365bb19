/*
 * Bottom sheet that turns the sticker JSON from RemoteValues into one tab and one pager page per
 * category. onCreateView parses the string three times into index-aligned lists: the root keys
 * become categories, values of nested objects in the chosen language become titles, and plain
 * values after each category's first entry become icon URLs. setupViewPager creates a
 * StickerFragment per category, setupWithViewPager creates the tabs, and each tab then gets a
 * custom view with an icon and a title. TabSelectionListener, together with the initial call at
 * the end, keeps the highlight background on the selected tab through updateTabHighlight.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogShowListener;

public class StickFrag extends BottomSheetDialogFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Copied from RemoteValues in onCreateView. It keeps its earlier value when RemoteValues or
     * its sticker JSON is null.
     */
    public String stickerJson;
    public final ArrayList tabTitles = new ArrayList<>();
    public final ArrayList categories = new ArrayList<>();
    public final ArrayList stickerTitles = new ArrayList<>();
    public final ArrayList tabIcons = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstance);

        // Unlike RemoveBGFragment, this sheet sets no key listener and no outside-touch rule, so
        // back presses and outside taps close it in the default way.
        bottomSheetDialog.setOnShowListener(new DialogShowListener(this, 4));

        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.fragment_stick, container, false);

        viewPager = view.findViewById(R.id.viewPager_stickers);
        tabLayout = view.findViewById(R.id.tabLayout_stickers);

        // These lists are fields that outlive the view, so they are cleared before refilling;
        // otherwise a recreated view would append a second set of tabs.
        tabTitles.clear();

        categories.clear();


        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getStickerJson() != null) {
                stickerJson = RemoteValues.getRemoteValues().getStickerJson();
            }
        }


        view.findViewById(R.id.cancel_dialog).setOnClickListener(new StickCancelClickListener(this));


        // With no JSON, no list is filled and no adapter is set, so tabTitles stays empty and the
        // tab loop below runs zero times.
        if (stickerJson != null && stickerJson.length() > 0 && !stickerJson.isEmpty()){
            // Tab i pairs categories[i], tabTitles[i] and tabIcons[i]. All three come from parsing
            // the same string, so the keys come in the same order. tabIcons can be shorter; a
            // missing icon shifts the later icons.
            categories.addAll(getCatList(stickerJson));

            // Tab titles in the chosen language
            Context context = requireActivity();
            ArrayList<String> titleList = new ArrayList<>();
            ArrayList<String> selectedTitleList = new ArrayList<>();
            // Language code from SharedPreferences, "en" when none is stored.
            String chosenLanguage = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE)
                    .getString("chosen_language", "en");

            if (stickerJson != null && stickerJson.length() > 0 && !stickerJson.isEmpty()) {
                try {
                    // Every value whose key equals the chosen language becomes a tab title. A
                    // category with no title in that language gets its key as title. Titles line
                    // up with categories only when no category has more than one such object.
                    JSONObject json = new JSONObject(stickerJson);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String categoryKey = keys.next();
                        JSONObject categoryData = json.getJSONObject(categoryKey);
                        // The size before this category is scanned; if it has not grown
                        // afterwards, the category key is used as the title. Example: for
                        // {"animals":{"t":{"en":"Animals","fr":"Animaux"}}}, "fr" adds "Animaux"
                        // and "de" adds "animals".
                        int titleCount = selectedTitleList.size();
                        Iterator<String> titles = categoryData.keys();
                        while (titles.hasNext()) {
                            String title = titles.next();
                            // Only nested objects are read as language maps; string values such as
                            // icon URLs are skipped here.
                            if (categoryData.get(title) instanceof JSONObject) {
                                JSONObject titleObj = categoryData.getJSONObject(title);
                                Iterator<String> languageKeys = titleObj.keys();
                                while (languageKeys.hasNext()) {
                                    String languageKey = languageKeys.next();
                                    String value = titleObj.getString(languageKey);
                                    titleList.add(value);
                                    System.out.println(value);
                                    System.out.println(titleList);
                                    if (categoryData.has(title)) {
                                        JSONObject titleObj2 = categoryData.getJSONObject(title);
                                        if (languageKey.equals(chosenLanguage)) {
                                            String selectedValue = titleObj2.getString(chosenLanguage);
                                            selectedTitleList.add(selectedValue);
                                            System.out.println(selectedValue);
                                            System.out.println(selectedValue);
                                        }
                                    }
                                }
                            }
                        }
                        if (selectedTitleList.size() == titleCount) {
                            selectedTitleList.add(categoryKey);
                        }
                    }
                    System.out.println("Acme Labs " + selectedTitleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tabTitles.addAll(selectedTitleList);

            stickerTitles.clear();
            tabIcons.clear();

            // Tab icons: every plain value of a category except its first entry
            ArrayList<String> categoryNames = new ArrayList<>();
            ArrayList<String> iconUrls = new ArrayList<>();
            if (stickerJson != null && stickerJson.length() > 0 && !stickerJson.isEmpty()) {
                try {
                    JSONObject rootObject = new JSONObject(stickerJson);
                    Iterator<String> keys = rootObject.keys();
                    while (keys.hasNext()) {
                        String category = keys.next();
                        JSONObject categoryData = rootObject.getJSONObject(category);
                        // The first key of each category never supplies an icon, even when its
                        // value is a plain string.
                        String firstKey = categoryData.keys().hasNext() ? categoryData.keys().next() : null;
                        categoryNames.add(category);
                        Iterator<String> entryKeys = categoryData.keys();
                        while (entryKeys.hasNext()) {
                            String entryKey = entryKeys.next();
                            // Example: {"a":"u1","b":"u2","t":{...}} adds only "u2". A category
                            // with two plain values after its first entry adds two icons, which
                            // moves every later tab's icon down by one.
                            if (!entryKey.equals(firstKey) && !(categoryData.get(entryKey) instanceof JSONObject)) {
                                iconUrls.add(categoryData.getString(entryKey));
                                System.out.println(entryKey + ": " + categoryData.getString(entryKey));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            tabIcons.addAll(iconUrls);

            // Pages are created in category order, so page i matches category i.
            setupViewPager(viewPager, categories);
            // setupWithViewPager creates one tab per adapter page, so the tab count equals the
            // category count, not the title count.
            tabLayout.setupWithViewPager(viewPager);
        }

        // The loop runs over tabTitles and reads tabIcons at the same index; a tab without a
        // matching icon entry gets no icon.
        if (tabIcons != null) {
            for (int i = 0; i < tabTitles.size(); i++) {
                // A fresh custom view is inflated for each tab with no parent, which is why its
                // layout params are set explicitly below.
                View tabView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);
                ImageView tabIcon = tabView.findViewById(R.id.tabIcon);
                TextView tabText = tabView.findViewById(R.id.tabText);

                tabView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                // 24 dp converted to pixels and rounded to the nearest pixel: at density 2.0,
                // 24*2+0.5 = 48.5 gives 48; at density 1.5, 36.5 gives 36.
                int width = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
                int height = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
                int textSize = 14;
                // The one-argument setTextSize uses sp units, so 14 scales with the user's font
                // size setting.
                tabText.setTextSize(textSize);

                ViewGroup.LayoutParams layoutParams = tabIcon.getLayoutParams();
                // When the icon's params support margins they are resized in place and keep those
                // margins; otherwise plain params of the same size replace them.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.width = width;
                    marginLayoutParams.height = height;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                }

                tabIcon.setLayoutParams(layoutParams);

                Glide.with(requireActivity())
                        .load(i < tabIcons.size() ? (String) tabIcons.get(i) : null)
                        .into(tabIcon);

                tabText.setText((String) tabTitles.get(i));

                // Titles past the tab count find no tab and are dropped. Tabs past the title count
                // keep their default view, which has no text because getPageTitle returns null.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            }


        }

// Set OnTabSelectedListener to change the tab background on selection
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

        // Highlight the first tab by default
        TabLayout.Tab initialTab = tabLayout.getTabAt(0);
        // The first tab was selected during setupWithViewPager, before this listener was added, so
        // no callback came for it and it is highlighted here by hand.
        if (initialTab != null) {
            updateTabHighlight(initialTab, true);
        }


        return view;
    }


    /**
     * Builds the adapter only for a non-empty list; an empty list leaves the pager without an
     * adapter.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList<String> categoryList) {

        if (categoryList != null && categoryList.size() > 0) {
            // The pages live inside this sheet, so they are managed by its child fragment manager.
            final StickFrag.ViewPagerAdapterSticker adapter = new StickFrag.ViewPagerAdapterSticker(getChildFragmentManager());

            for (int i = 0; i < categoryList.size(); i++) {
                // Each page gets this sheet so that its sticker adapter can dismiss it once a
                // sticker has been added.
                StickerFragment stickerFragment = new StickerFragment(this, categoryList.get(i));
                String title = categoryList.get(i);
                adapter.mFragmentList.add(stickerFragment);
            }
            viewPager.setAdapter(adapter);
        }
    }



    /**
     * Pager adapter over page fragments that setupViewPager creates before the adapter is set on
     * the pager; getItem returns them by position.
     */
    public static class ViewPagerAdapterSticker extends FragmentPagerAdapter {
        /**
         * Must hold only Fragment instances, because getItem casts each entry.
         */
        public final ArrayList mFragmentList = new ArrayList<>();


        public ViewPagerAdapterSticker(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles here; tab text comes from the custom views set in onCreateView.
            return null;
        }

    }


    /**
     * Returns the root keys in iteration order, and returns an empty list for null or empty input.
     * Every value must be an object; otherwise getJSONObject throws and the keys collected so far
     * are returned. Example: {"a":{},"b":"x","c":{}} gives ["a"].
     */
    public ArrayList<String> getCatList(String jsonString) {

        ArrayList<String> categoryList = new ArrayList<>();
        if (jsonString != null && jsonString.length() > 0) {

            try {
                JSONObject rootObject = new JSONObject(jsonString);
                Iterator<String> keys = rootObject.keys();

                while (keys.hasNext()) {
                    String category = keys.next();
                    JSONObject categoryData = rootObject.getJSONObject(category);
                    categoryList.add(category);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryList;
    }



    /**
     * Only tabs with a custom view are restyled, and tabs without one are left unchanged.
     * Selection sets the highlight drawable as the background and deselection clears the
     * background to null.
     */
    public final void updateTabHighlight(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            if (isSelected) {
                tabView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.tab_highlight_color));
            } else {
                tabView.setBackground(null);
            }
        }
    }


}
