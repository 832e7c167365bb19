/*
 * Shows a searchable list of hashtag categories under a row of audience filter tabs, and opens a
 * result screen when a tag is picked. onCreate chooses the tag source: when the remote config
 * enables templates from the API, tags come from CommonMethods through SearchTagAdapter; otherwise
 * localized and English category names from HomeNewActivity feed SearchTagOfflineAdapter. Each
 * change to the search text is forwarded to the adapter for the current mode. The chosen tab is
 * stored as the search filter in CommonMethods, which onResume reads back to restore the highlight
 * and which the request email quotes. onResume and the text callbacks rely on views and adapters
 * that onCreate assigns.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.NativeAdManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.SearchTagAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.SearchTagOfflineAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTags extends AppCompatActivity implements SearchTagAdapter.OnTagClickListener, SearchTagOfflineAdapter.OnTagClickListener {


    /**
     * Static handle assigned in onCreate, so it refers to the most recently created instance of
     * this screen.
     */
    public static SearchTags searchTags;
    AppCompatEditText searchBar;
    /**
     * entags holds display labels and englishTags the matching names, index for index. Both start
     * as the same eight defaults, may be replaced in onCreate, and are passed together to the
     * offline adapter.
     */
    List<String> entags = Arrays.asList("#Car", "#Wall", "#Nature", "#Animals", "#Art", "#Abstract", "#Cities", "#Technology");
    List<String> englishTags = Arrays.asList("#Car", "#Wall", "#Nature", "#Animals", "#Art", "#Abstract", "#Cities", "#Technology");
    RecyclerView hastagRecyclerview;
    LinearLayout searchLay;
    ImageView backSearch;
    public RelativeLayout categoryNotFoundLayout;
    TextView tvCategoryNotFound;
    SearchTagOfflineAdapter searchTagOfflineAdapter;
    SearchTagAdapter serachTagAdapter = null;
    /**
     * Last search text typed in API mode, read by the request button; while it is empty the button
     * does nothing.
     */
    String nonExstingTag = "";
    HorizontalScrollView searchFilters;
    TextView all, men, women, couple, boy, girl;
    /**
     * Filled in onCreate in the order all, men, women, couple, boy, girl; selectTab walks this
     * list.
     */
    List<View> tabs; // list of tab views

    /**
     * on tab select
     * Ensures only one tab is selected at a time and updates background accordingly.
     *
     * @param selected Currently selected tab.
     */
    private void selectTab(View selected) {
        // Compares by reference, so exactly one tab ends selected when the given view is in the
        // list, and none if it is not.
        for (View tab : tabs) {
            tab.setSelected(tab == selected); // tab_bg_selector follows the selected state
            if (tab == selected) {
                tab.setBackgroundResource(R.drawable.tab_bg_selector); // set selected state
            } else {
                tab.setBackgroundResource(R.drawable.tab_unselected); // set default state
            }
        }
    }

    /**
     * set statuasbar color
     */
    private void setStatusBarBackground() {
        // Transparent system bars for edge-to-edge
        EdgeToEdge.enable(this);

        Drawable statusBarDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (statusBarDrawable != null) {
            getWindow().getDecorView().setBackground(statusBarDrawable);
        }

        // Adjust padding as status bar / navigation bar change
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (view, insets) -> {
            // systemBars covers both the status and navigation bars; their top and bottom sizes
            // become padding so content is not drawn under the transparent bars that EdgeToEdge
            // enables, while left and right padding stay zero.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });
    }

    /**
     * tabs
     *
     * @param tabview  tabview.
     * @param filterType filterType.
     */
    private void setTabClick(View tabview, String filterType) {
        // A click both highlights the tab and stores its filter string in CommonMethods, the
        // shared value that onResume and the request email read back.
        tabview.setOnClickListener(v -> {
            selectTab(tabview); // select clicked tab
            CommonMethods.getInstance().setSearchFilter(filterType);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tags);
        // Set first so the static handle is available as soon as onCreate starts.
        searchTags = this;
        searchBar = findViewById(R.id.search_bar);
        categoryNotFoundLayout = findViewById(R.id.categoryNotFoundLayout);
        tvCategoryNotFound = findViewById(R.id.tvCategoryNotFound);

        // Tabs
        all = findViewById(R.id.all);
        men = findViewById(R.id.men);
        women = findViewById(R.id.women);
        couple = findViewById(R.id.couple);
        boy = findViewById(R.id.boy);
        girl = findViewById(R.id.girl);
        searchFilters = findViewById(R.id.searchFilters);

        // list of tabs for easy management
        tabs = Arrays.asList(all, men, women, couple, boy, girl);

        // set click listeners
        setTabClick(all, "all");
        setTabClick(men, "men");
        setTabClick(women, "women");
        setTabClick(couple, "couple");
        setTabClick(boy, "boy");
        setTabClick(girl, "girl");

        // default select "All"
        selectTab(all);
        // Every onCreate resets the shared filter to "all", so a tab chosen in an earlier instance
        // is not kept when the screen is created again.
        CommonMethods.getInstance().setSearchFilter("all");

        hastagRecyclerview = findViewById(R.id.hastagRecyclerview);
        searchLay = findViewById(R.id.searchLay);
        backSearch = findViewById(R.id.backSearch);

        // With no remote values the filter row is hidden, though the tabs stay wired and the
        // filter stays "all".
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableSearchFilters()) {
            searchFilters.setVisibility(View.VISIBLE);
        } else {
            searchFilters.setVisibility(View.GONE);
        }

        // Preloads a native ad under the "inappgallery" key only when ads are not removed and the
        // gallery carousel flag is on.
        if (CommonMethods.getInstance()!=null && !CommonMethods.getInstance().adsRemoved && RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableNativeCarouselInGallery()) {
            NativeAdManager.getInstance().loadNativeAd(SearchTags.this, "inappgallery", getString(R.string.native_processing));
        }

        if (CommonMethods.getInstance() != null) {
            // API mode: each list replaces its default only when CommonMethods returns a non-null
            // list, and the two are checked independently.
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
                if (CommonMethods.getInstance().getEnglishTags() != null) {
                    englishTags = CommonMethods.getInstance().getEnglishTags();
                }
                if (CommonMethods.getInstance().getEntags() != null) {
                    entags = CommonMethods.getInstance().getEntags();

                }
            } else {
                // Offline mode takes names from the home screen only while that activity instance
                // exists; otherwise both lists fall back to the fixed defaults.
                if (HomeNewActivity.homeActivity != null) {
                    if (HomeNewActivity.homeActivity.getCatList() != null && !HomeNewActivity.homeActivity.getCatList().isEmpty() && !HomeNewActivity.loadLocalisedCatNameString(this).isEmpty()) {


                        if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.getCatList() != null && !HomeNewActivity.homeActivity.getCatList().isEmpty() && HomeNewActivity.loadLocalisedCatNameString(this) != null && !HomeNewActivity.loadLocalisedCatNameString(this).isEmpty()) {
                            List<String> localiseList = HomeNewActivity.loadLocalisedCatNameString(this);
                            if (localiseList != null && localiseList.size() > 2) {
                                // The first two entries are skipped. For example, 10 localized
                                // names give 8 tags taken from indices 2 to 9. The offline adapter
                                // pairs entags.get(i) with englishTags.get(i), so the two source
                                // lists must line up by index.
                                List<String> localisedTags = localiseList.subList(2, localiseList.size());
                                entags = new ArrayList<>(localisedTags);
                                englishTags = new ArrayList<>(localisedTags);

                                // If the home category list has two or fewer entries, englishTags
                                // stays a copy of the localized names, so both lists carry the
                                // same strings.
                                List<String> list = HomeNewActivity.homeActivity.getCatList();
                                if (list != null && list.size() > 2) {
                                    List<String> englishCatTags = list.subList(2, list.size());
                                    englishTags = new ArrayList<>(englishCatTags);
                                    entags = new ArrayList<>(localisedTags);
                                }
                            }
                        }
                    }
                } else {
                    // Both fields are pointed at one shared fixed list object.
                    englishTags = entags = Arrays.asList("#Car", "#Wall", "#Nature", "#Animals", "#Art", "#Abstract", "#Cities", "#Technology");
                }
            }
        }
        // The back icon closes the screen with the same slide animation as onBackPressed.
        backSearch.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        // If the layout has no RecyclerView, onCreate stops here, leaving the adapters, the search
        // listener, the request button and the status bar setup unset.
        if (hastagRecyclerview == null) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        hastagRecyclerview.setLayoutManager(layoutManager);
        // Keeps up to 10 off-screen rows bound so they can return without being rebound.
        hastagRecyclerview.setItemViewCacheSize(10);
        hastagRecyclerview.setNestedScrollingEnabled(false);


        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {

            if (CommonMethods.getInstance() != null) {

                // API mode builds its rows from the tag items held by CommonMethods, not from
                // entags or englishTags.
                serachTagAdapter = new SearchTagAdapter(this, CommonMethods.getInstance().getTagItemForHashtags(), this);
                hastagRecyclerview.setAdapter(serachTagAdapter);
            }
        } else {
            if (CommonMethods.getInstance() != null) {

                // Null lists are replaced with empty ones so the adapter always receives two
                // lists.
                searchTagOfflineAdapter = new SearchTagOfflineAdapter(this,
                        entags == null ? new ArrayList<>() : entags,
                        englishTags == null ? new ArrayList<>() : englishTags, this);
                hastagRecyclerview.setAdapter(searchTagOfflineAdapter);
            }
        }


        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is read again on every change, so the adapter that receives the text
                // depends on the remote value at typing time.
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {

                    serachTagAdapter.filterTags(s.toString());
                    // Only API mode stores the text and updates the not-found message; in offline
                    // mode nonExstingTag keeps its earlier value, empty by default.
                    nonExstingTag = s.toString();
                    tvCategoryNotFound.setText(s.toString() + " Category Not Found");
                } else {
                    searchTagOfflineAdapter.filterTags(s.toString());


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        View btnYesRequest = findViewById(R.id.btnYesRequest);
        btnYesRequest.setOnClickListener(v -> {
            // Null or empty search text means no email is prepared.
            if (nonExstingTag != null && !nonExstingTag.isEmpty()) {
                try {
                    // Prefer opening Gmail app directly
                    Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"requests@feedback.example"});
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Request Category/Tag");
                    String selectedCategory = "all";
                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSearchFilter() != null) {
                        selectedCategory = CommonMethods.getInstance().getSearchFilter();
                    }
                    String emailBody = "Hello,\n\n" +
                            "I searched for \"" + nonExstingTag + "\" in \"" + selectedCategory + "\" category but it was not found. " +
                            "Please add this category/tag to the app.\n\nThank you!";
                    gmailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                    gmailIntent.setType("message/rfc822");
                    gmailIntent.setPackage("com.google.android.gm"); // Gmail package
                    startActivity(gmailIntent);

                } catch (Exception e) {
                    // If Gmail not found
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a mailto: URI limits handlers to email apps, and the
                        // chooser lets the user pick one of them.
                        intent.setData(Uri.parse("mailto:")); // only email apps should handle
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"requests@feedback.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Request Category/Tag");
                        String selectedCategory = "all";
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSearchFilter() != null) {
                            selectedCategory = CommonMethods.getInstance().getSearchFilter();
                        }

                        String emailBody = "Hello,\n\n" +
                                "I searched for \"" + nonExstingTag + "\" in \"" + selectedCategory + "\" category but it was not found. " +
                                "Please add this category/tag to the app.\n\nThank you!";
                        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                        startActivity(Intent.createChooser(intent, "Send email..."));

                    } catch (Exception ex) {
                        // Reached only when both the targeted intent and the chooser fail to
                        // start.
                        Toast.makeText(this, getString(R.string.gmail_app_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Runs after setContentView, so the content view that receives the insets listener already
        // exists.
        setStatusBarBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchBar != null) {
            // Clearing the text fires onTextChanged, which sends an empty query to the adapter on
            // each return to this screen.
            searchBar.setText("");
        }
        if (CommonMethods.getInstance() != null) {
            // Restores the highlight from the shared filter, which may have been changed while
            // this screen was in the background; a null or unknown value leaves the current
            // highlight as it is.
            String lastSelectedTab = CommonMethods.getInstance().getSearchFilter();
            if (lastSelectedTab != null) {
                if (lastSelectedTab.equals("all") && all != null) {
                    selectTab(all);
                }
                if (lastSelectedTab.equals("men") && men != null) {
                    selectTab(men);
                }
                if (lastSelectedTab.equals("women") && women != null) {
                    selectTab(women);
                }
                if (lastSelectedTab.equals("couple") && couple != null) {
                    selectTab(couple);
                }
                if (lastSelectedTab.equals("boy") && boy != null) {
                    selectTab(boy);
                }
                if (lastSelectedTab.equals("girl") && girl != null) {
                    selectTab(girl);
                }
            }
        }
    }

    // Opens the result screen for the selected tag.
    @Override
    public void onTagClick(String tag) {
        // The picked tag travels under the "selected_tag" extra key, with a fade transition.
        Intent intent = new Intent(this, HashtagResultScreen.class);
        intent.putExtra("selected_tag", tag);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
