/*
 * Bottom sheet for picking an editing background, with one tab and one CommonBackgrounds page per
 * top-level key of a remote JSON string. onCreateView reads that JSON from RemoteValues and
 * derives the category keys, localized tab titles and tab icon URLs from it. It then builds the
 * pages through setupViewPager, links the TabLayout to the pager and swaps in a custom
 * icon-and-text view for each tab. The three lists come from separate passes over the same JSON,
 * so tab i's title and icon match page i only when every category yields one title and one icon
 * value. A selection listener adds or removes a highlight background on the custom tab views.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class BackgroundFragEdit extends BottomSheetDialogFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String backgroundJson;
    /**
     * These lists are final and are cleared before each refill in onCreateView, so a recreated
     * view starts empty instead of appending a second copy.
     */
    public final ArrayList tabTitles = new ArrayList();
    public final ArrayList categories = new ArrayList();
    public final ArrayList tabIconUrls = new ArrayList();
    public final ArrayList iconUrls = new ArrayList();

    /**
     * Builds one CommonBackgrounds page per category, giving each this sheet as parent and its
     * category key. A null or empty list leaves the pager without an adapter, so
     * setupWithViewPager later creates no tabs.
     */
    private void setupViewPager(ViewPager pager, ArrayList<String> categories) {
        if ((categories != null) && (categories.size() > 0)) {
            ViewPagerAdapterBackgrounds adapter = new ViewPagerAdapterBackgrounds(getChildFragmentManager());
            for (int i = 0; i < categories.size(); i++) {
                CommonBackgrounds fragment = new CommonBackgrounds(this, categories.get(i));
                String title = categories.get(i);
                adapter.fragments1.add(fragment);
            }
            pager.setAdapter(adapter);
        }
    }
    /**
     * Only tabs that carry a custom view change their look; a tab past the title count has none
     * and is never highlighted.
     */
    public final void highlightTab(TabLayout.Tab tab, boolean highlight) {
        View customView = tab.getCustomView();
        if (customView != null) {
            if (highlight) {
                customView.setBackground(ContextCompat.getDrawable(requireContext(),  R.drawable.tab_highlight_color));
            } else {
                customView.setBackground(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog, for the
        // transparent theme to take effect.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The show listener is attached here so it is in place before the dialog is first shown.
        dialog.setOnShowListener(new DialogShowListener(this, 0));
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView=inflater.inflate(R.layout.fragment_background_frag_edit, container, false);

        // When RemoteValues or its JSON is null, backgroundJson keeps its previous value, which is
        // null on first creation and leads to a sheet with no tabs.
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        if (remoteValues != null) {
            if(remoteValues.getBackgroundJson() != null) {
                backgroundJson = remoteValues.getBackgroundJson();
            }
        }

        View cancel=rootView.findViewById(R.id.cancel_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager = rootView.findViewById(R.id.viewPager_backgrounds);
        tabLayout = rootView.findViewById(R.id.tabLayout_background);

        tabTitles.clear();
        categories.clear();
        tabTitles.clear();
        categories.clear();

        // Null or empty JSON skips all parsing and leaves the lists empty.
        if (backgroundJson != null) {
            if (!backgroundJson.isEmpty()) {
                // Categories, titles and icon URLs each reparse the same string; iterating the
                // same JSON gives its keys in the same order each time, and that keeps index i
                // aligned across the lists.
                categories.addAll(getCatList(backgroundJson));

                tabTitles.addAll(getLocalizationTitles(backgroundJson, requireActivity()));

                tabIconUrls.clear();
                iconUrls.clear();
                iconUrls.addAll(getRemainingValueList(backgroundJson));
            }
        }

        // The pager needs its adapter before setupWithViewPager, which creates one tab per page
        // from the adapter's count; the custom-view loop below depends on those tabs existing.
        setupViewPager(viewPager, categories);

        tabLayout.setupWithViewPager(viewPager);

        // A custom view is built for each title, using the icon at the same index. Titles with no
        // icon at that index load no image. Tabs beyond the title count keep
        // the default look.
        if ((iconUrls != null)) {
            for (int i = 0; i < tabTitles.size(); i++) {
                LayoutInflater tabInflater = LayoutInflater.from(getContext());
                RelativeLayout customTabLayout = (RelativeLayout) tabInflater.inflate(R.layout.custom_tab_layout, null);
                ImageView tabIcon = customTabLayout.findViewById(R.id.tabIcon);
                TextView tabText = customTabLayout.findViewById(R.id.tabText);

                customTabLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                int targetSizeInDp = 28;
                // Converts dp to pixels, rounded to the nearest value: at density 2.75, 28 × 2.75
                // + 0.5 = 77.5, which the cast turns into 77 px.
                int targetSizeInPx = (int) (targetSizeInDp * getResources().getDisplayMetrics().density + 0.5f);

                final int textSizeInsp = 14;
                // setTextSize with a bare number uses scaled pixels, so this is 14sp.
                tabText.setTextSize(textSizeInsp);
                ViewGroup.LayoutParams layoutParams = tabIcon.getLayoutParams();

                // Existing margin params are resized in place so the icon keeps its layout
                // margins; otherwise plain params of the target size replace them.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginParams.width = targetSizeInPx;
                    marginParams.height = targetSizeInPx;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(targetSizeInPx, targetSizeInPx);
                }
                tabIcon.setLayoutParams(layoutParams);

                Glide.with(requireActivity()).load(i < iconUrls.size() ? (String) iconUrls.get(i) : null).into(tabIcon);
                tabText.setText((CharSequence) tabTitles.get(i));
                // getTabAt returns null when there are more titles than pages, and in that case
                // the title's custom view is not used.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(customTabLayout);
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightTab(tab, true); // Highlight the selected tab
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                highlightTab(tab, false); // Remove highlight when unselected
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tab reselected, if needed.
            }
        });
        // setupWithViewPager selected tab 0 before the listener above was registered, so
        // onTabSelected never fired for it and it is highlighted by hand here.
        TabLayout.Tab initialSelectedTab = tabLayout.getTabAt(0); // Assuming the first tab (index 0) is initially selected
        if (initialSelectedTab != null) {
            highlightTab(initialSelectedTab, true); // Highlight the initially selected tab
        }
        return rootView;
    }
    /**
     * Returns the top-level keys in iteration order; for example, {"Nature":{…},"City":{…}} gives
     * [Nature, City]. Unparseable JSON is logged and yields an empty list, because the constructor
     * throws before any key is added.
     */
    public ArrayList<String> getCatList(String textLoadJson) {
        ArrayList<String> catsList = new ArrayList<>();
        if ((textLoadJson != null) && (textLoadJson.length() > 0)) {
            try {
                JSONObject rootObjectRelative = new JSONObject(textLoadJson);
                Iterator<String> keys = rootObjectRelative.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    catsList.add(key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return catsList;
    }

    // Collects, for every category, the title stored under the chosen language key
    private ArrayList<String> getLocalizationTitles(String json, Context context) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The language code comes from shared preferences and defaults to "en" when none has been
        // chosen.
        String language = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getString("chosen_language", "en");
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject rootObject = new JSONObject(json);
                Iterator<String> categoryKeys = rootObject.keys();
                while (categoryKeys.hasNext()) {
                    JSONObject categoryObject = rootObject.getJSONObject(categoryKeys.next());
                    // Recording the size before this category is scanned lets the check after the
                    // scan tell whether the category added any title.
                    int titleCount = titles.size();
                    String fallbackTitle = "";
                    Iterator<String> keys = categoryObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (categoryObject.get(key) instanceof JSONObject) {
                            JSONObject localizedObject = categoryObject.getJSONObject(key);
                            Iterator<String> languageKeys = localizedObject.keys();
                            while (languageKeys.hasNext()) {
                                String languageKey = languageKeys.next();
                                String value = localizedObject.getString(languageKey);
                                values.add(value);
                                if (languageKey.equals("en")) {
                                    fallbackTitle = value;
                                }
                                System.out.println(value);
                                System.out.println(values);
                                if (categoryObject.has(key)) {
                                    JSONObject namesObject = categoryObject.getJSONObject(key);
                                    // A title is added only on an exact match of the language key.
                                    // A category lacking that language gets its "en" name or an
                                    // empty title, and one with two nested objects holding it
                                    // adds two. Any exception stops
                                    // parsing and returns the titles gathered so far.
                                    if (languageKey.equals(language)) {
                                        String title = namesObject.getString(language);
                                        titles.add(title);
                                        System.out.println(title);
                                        System.out.println(title);
                                    }
                                }
                            }
                        }
                    }
                    // Keeps titles aligned with categories. With language "fr" and names
                    // {"en":"Sky","fr":"Ciel"}, "Ciel" was added and the size changed, so nothing
                    // more is added. With {"en":"Sky"} only, the size is unchanged and "Sky" is
                    // appended.
                    if (titles.size() == titleCount) {
                        titles.add(fallbackTitle);
                    }
                }
                System.out.println("Example Studio " + titles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return titles;
    }

    // Collects, for every category, the plain string values except the first entry
    private ArrayList<String> getRemainingValueList(String json) {
        ArrayList<String> categoryKeys = new ArrayList<>();
        new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject rootObject = new JSONObject(json);
                Iterator<String> keys = rootObject.keys();
                while (keys.hasNext()) {
                    String categoryKey = keys.next();
                    // getJSONObject throws when a top-level value is not an object, which ends the
                    // scan and returns the values gathered so far.
                    JSONObject categoryObject = rootObject.getJSONObject(categoryKey);
                    // keys() returns a fresh iterator on each call, so the second call starts
                    // again at the first key; a category with no keys gets null.
                    String firstKey = categoryObject.keys().hasNext() ? categoryObject.keys().next() : null;
                    categoryKeys.add(categoryKey);
                    Iterator<String> innerKeys = categoryObject.keys();
                    while (innerKeys.hasNext()) {
                        String innerKey = innerKeys.next();
                        // For {"name":{…},"icon":"u1"}, the first key "name" is skipped and "u1"
                        // is added. For {"id":"x","icon":"u1"}, "id" is skipped even though its
                        // value is a string. getString turns numbers and booleans into text, so
                        // those are added too. Two plain values after the first add two entries,
                        // which moves every later category's icon one tab along.
                        if (!innerKey.equals(firstKey) && !(categoryObject.get(innerKey) instanceof JSONObject)) {
                            values.add(categoryObject.getString(innerKey));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Pager adapter over pages built in advance; fragments1 must be filled before setAdapter,
     * because getCount reads it. getPageTitle returns null, so tab text comes only from the custom
     * tab views.
     */
    public static class ViewPagerAdapterBackgrounds extends FragmentPagerAdapter {
        public final ArrayList fragments1 = new ArrayList();

        public ViewPagerAdapterBackgrounds(FragmentManager fm) {
            super(fm);
            new ArrayList<>();
        }

        /**
         * The position indexes fragments1 directly; FragmentPagerAdapter asks for a page here only
         * when the fragment manager does not already hold one for that position.
         */
        public Fragment getItem(int position) {
            return (Fragment) fragments1.get(position);
        }

        public int getCount() {
            return fragments1.size();
        }

        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

}
