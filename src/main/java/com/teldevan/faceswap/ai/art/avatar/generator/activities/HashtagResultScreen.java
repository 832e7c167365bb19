/*
 * Shows templates matching a hashtag passed in the "selected_tag" extra, taken either from a
 * remote template API or from frame JSON held by CommonMethods. onCreate picks the path: when
 * remote values enable the API, fetchImagesByTag submits fetchTemplatesFromApi to a single-thread
 * executor, which posts its outcome back to the main looper for parseSuccessResponse and
 * updateData; otherwise updateWithoutAPI reads a category's JSON locally. Empty results from
 * either path, HTTP failures and unparseable responses end in showNoResultsLayout, which hides the
 * grid, words its messages by the active search filter and fills a recommendations grid. The
 * search filter and selected tab name live in the shared CommonMethods instance, so the "Search in
 * All" button changes the filter there before repeating the fetch.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.language.Localize;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.LoadingDataDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.SearchAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HashtagResultScreen extends AppCompatActivity {

    private RecyclerView recycler_view;
    /**
     * Set only from the remote template API value; while it stays null, fetchImagesByTag returns
     * before showing the loading dialog or submitting any request.
     */
    private String BASE_URL;
    /**
     * A single worker thread, so repeated fetches (for example a first load followed by a "Search
     * in All" tap) run one at a time in submission order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private TextView headCsm;
    private NestedScrollView layoutNoResults;
    private TextView tvNoResultsTitle;
    private TextView tvNoResultsSubtitle;
    private View btnSearchInAll;
    private TextView tvRecommendationsTitle;
    private RecyclerView recyclerViewRecommendations;

    /**
     * Read from the "non_exsting_cat" extra; only the exact value "yes" stops fetchImagesByTag
     * from showing the loading dialog.
     */
    String non_exsting_cat = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_result_screen);

        // Both null checks are needed because either the remote values object or its template API
        // value may be absent, leaving BASE_URL null.
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getTemplateAPI() != null)
                this.BASE_URL = RemoteValues.getRemoteValues().getTemplateAPI();
        }

        recycler_view = findViewById(R.id.recycler_view);
        headCsm = findViewById(R.id.headCsm);
        layoutNoResults = findViewById(R.id.layout_no_results);
        tvNoResultsTitle = findViewById(R.id.tv_no_results_title);
        tvNoResultsSubtitle = findViewById(R.id.tv_no_results_subtitle);
        btnSearchInAll = findViewById(R.id.btn_search_in_all);
        tvRecommendationsTitle = findViewById(R.id.tv_recommendations_title);
        recyclerViewRecommendations = findViewById(R.id.recycler_view_recommendations);

        if (btnSearchInAll != null) {
            // Switching the shared filter to "all" before refetching is what widens the search; in
            // the API path fetchTemplatesFromApi turns "all" into "All" for the request body.
            btnSearchInAll.setOnClickListener(v -> {
                // Set global search filter to All
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setSearchFilter("all");
                }
                
                // Show results view, hide no results view
                if (layoutNoResults != null) layoutNoResults.setVisibility(View.GONE);
                // Views are toggled back before the refetch so a new result is visible; if that
                // refetch also comes back empty, showNoResultsLayout hides the grid again.
                recycler_view.setVisibility(View.VISIBLE);
                
                // Refresh search with "All" filter
                Intent currentIntent = getIntent();
                String currentTag = (currentIntent != null && currentIntent.hasExtra("selected_tag")) ? 
                    currentIntent.getStringExtra("selected_tag") : null;
                    
                // Mirrors the branching in onCreate, except that a null remote values object here
                // skips both paths instead of falling back to local data.
                if (currentTag != null && !currentTag.trim().isEmpty()) {
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
                        fetchImagesByTag(currentTag);
                    } else if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getUserSelectedTabEnglishName() != null) {
                        updateWithoutAPI(CommonMethods.getInstance().getUserSelectedTabEnglishName());
                    }
                }
            });
        }

        findViewById(R.id.backSearch).setOnClickListener(view -> {
            finish();
            // Applies a fade animation to the finish instead of the default activity transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        Intent intent = getIntent();
        String selectedTag = null;

        if (intent != null && intent.hasExtra("selected_tag")) {
            selectedTag = intent.getStringExtra("selected_tag");
        }
        if (intent != null && intent.hasExtra("non_exsting_cat")) {
            non_exsting_cat = intent.getStringExtra("non_exsting_cat");
        }

        // A missing, null or whitespace-only tag cannot drive either search, so the screen shows a
        // toast and closes.
        if (selectedTag != null && !selectedTag.trim().isEmpty()) {
            if (RemoteValues.getRemoteValues() != null) {
                if (RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
                    fetchImagesByTag(selectedTag);
                } else {
                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getUserSelectedTabEnglishName() != null) {
                        updateWithoutAPI(CommonMethods.getInstance().getUserSelectedTabEnglishName());
                    }
                }

            } else {
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getUserSelectedTabEnglishName() != null) {
                    updateWithoutAPI(CommonMethods.getInstance().getUserSelectedTabEnglishName());
                }

            }

            // The header always shows a leading hash, so a tag of "beach" reads "#beach".
            headCsm.setText("#" + selectedTag);

        } else {
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
        }

        setStatusBarBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new submissions but lets an already submitted request finish; its posted
        // results are then dropped by the isFinishing/isDestroyed checks on the main thread.
        executorService.shutdown();
    }

    /**
     * Fills the recommendations grid in three tiers: the named category within its own JSON, then
     * every top-level key of that same JSON, then the couple JSON as a last resort.
     */
    private void loadRecommendations(String category) {
        CommonMethods cm = CommonMethods.getInstance();
        if (cm == null) return;

        String jsonContent = "";
        // The switch matches case-insensitively, so "Women" selects the women frames, but the
        // lookup below still uses the category name as passed in.
        String cat = category.toLowerCase();

        switch (cat) {
            case "women":
                if (cm.getWomenFrames() != null) jsonContent = cm.getWomenFrames();
                break;
            case "girl":
                if (cm.getGirlsFrames() != null) jsonContent = cm.getGirlsFrames();
                break;
            case "men":
                if (cm.getMenFrames() != null) jsonContent = cm.getMenFrames();
                break;
            case "boy":
                if (cm.getBoyFrames() != null) jsonContent = cm.getBoyFrames();
                break;
            case "couple":
                if (cm.getCoupleJson() != null) jsonContent = cm.getCoupleJson();
                break;
            case "all":
            default:
                // Unknown names and "all" both fall through to the full frame set.
                if (cm.getAllFrames() != null) jsonContent = cm.getAllFrames();
                break;
        }

        java.util.ArrayList<DataModel> recommendations = new java.util.ArrayList<>();
        
        // Try fetching by exact category name
        if (jsonContent != null && !jsonContent.isEmpty()) {
            recommendations.addAll(cm.getTheDataViaCategoryWise(jsonContent, category));
        }

        // If no recommendations found, try all categories within the same JSON
        if (recommendations.isEmpty() && jsonContent != null && !jsonContent.isEmpty()) {
            try {
                // Each key of the top-level object is treated as a category name and looked up in
                // turn.
                org.json.JSONObject obj = new org.json.JSONObject(jsonContent);
                java.util.Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    java.util.List<DataModel> items = cm.getTheDataViaCategoryWise(jsonContent, key);
                    if (items != null) {
                        recommendations.addAll(items);
                    }
                    // The cap is checked only after a key's items are added, so the list can pass
                    // 50; with 48 items and a next key holding 10, it stops at 58.
                    if (recommendations.size() > 50) break; // Don't fetch too many
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final fallback to couple if still empty
        if (recommendations.isEmpty() && cm.getCoupleJson() != null) {
            // Reached when both earlier tiers produced nothing, including when the JSON was empty
            // or failed to parse.
            recommendations.addAll(cm.getTheDataViaCategoryWise(cm.getCoupleJson(), "couple"));
        }

        // De-duplicate recommendations by URL and then shuffle
        java.util.ArrayList<DataModel> finalRecommendations = new java.util.ArrayList<>();
        java.util.Set<String> seenUrls = new java.util.HashSet<>();
        
        // Keeps the first model seen for each URL; models with a null or empty URL are all kept
        // because they cannot be compared.
        for (DataModel model : recommendations) {
            String url = model.getUrl();
            if (url == null || url.isEmpty()) {
                finalRecommendations.add(model);
                continue;
            }
            if (!seenUrls.contains(url)) {
                seenUrls.add(url);
                finalRecommendations.add(model);
            }
        }
        
        // Shuffling before the cap means each visit shows a different selection; for example 45
        // items with 5 repeated URLs become 40, are shuffled, and the first 30 are kept.
        java.util.Collections.shuffle(finalRecommendations);
        recommendations = finalRecommendations;

        if (!recommendations.isEmpty()) {
            int count = recommendations.size();
            if (count > 30) {
                // Copies the sublist into a new list so the adapter gets a list independent of the
                // larger one.
                recommendations = new java.util.ArrayList<>(recommendations.subList(0, 30));
            }
            
            // Two-column grid
            androidx.recyclerview.widget.GridLayoutManager layoutManager = new androidx.recyclerview.widget.GridLayoutManager(this, 2);
            
            if (recyclerViewRecommendations != null) {
                recyclerViewRecommendations.setLayoutManager(layoutManager);
                // Disables the grid's own nested scrolling, unlike the main results grid, which
                // enables it.
                recyclerViewRecommendations.setNestedScrollingEnabled(false);
                
                SearchAdapter searchAdapter = new SearchAdapter(HashtagResultScreen.this, recommendations);
                recyclerViewRecommendations.setAdapter(searchAdapter);
            }
        }
    }

    /**
     * Draws the activity edge to edge, paints a gradient behind it on the decor view, and keeps
     * content clear of the system bars by padding.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);
        
        // Apply the status bar gradient drawable as the window background
        android.graphics.drawable.Drawable gradient = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (gradient != null) {
            getWindow().getDecorView().setBackground(gradient);
        }

        // Pad the content by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), HashtagResultScreen::applyStatusBarInsets);
    }

    private void fetchImagesByTag(String tag) {
        if (BASE_URL == null) {
            return;
        }

        // The loading dialog might be hidden in showNoResultsLayout if response is success:false
        if (non_exsting_cat == null || non_exsting_cat.isEmpty() || !non_exsting_cat.equals("yes")) {
            LoadingDataDialog.getInstance().showDialog(this, HashtagResultScreen.this);
        }

        // A null language is sent as an empty string, while an empty one is replaced with "en".
        String language = Localize.getLanguage(this);
        if (language != null) {
            if (language.equals("")) {
                language = "en";
            }
        } else {
            language = "";
        }
        if (RemoteValues.getRemoteValues() != null) {
            String country = RemoteValues.getRemoteValues().getUserCountry() != null
                    ? RemoteValues.getRemoteValues().getUserCountry() : "";
            String skintone = RemoteValues.getRemoteValues().getSkintone() != null
                    ? RemoteValues.getRemoteValues().getSkintone() : "";
            String requestLanguage = language;

            // Values are captured into effectively final locals so the lambda can run the request
            // off the main thread.
            executorService.submit(() -> fetchTemplatesFromApi(country, skintone, tag, requestLanguage));
        }
    }

    /**
     * Runs on the executor thread: builds the JSON body, posts it with the app id and App Check
     * token headers, and hands every outcome back to the main looper, since views may only be
     * touched there.
     */
    private void fetchTemplatesFromApi(String country, String skintone, String tag, String language) {

        String category = "All";
        
        // Check global search filter
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().getSearchFilter().equals("")) {
            category = CommonMethods.getInstance().getSearchFilter();
        }

        // Send "All" instead of "all"
        if (category.equals("all")) category = "All";

        OkHttpClient client = new OkHttpClient();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("app_id", RemoteValues.getRemoteValues().getTempAPIAppId());
            requestBody.put("category", category);
            requestBody.put("tag", "");
            requestBody.put("country", country);
            // Skin tone is sent only when the country is "default"; for any other country the
            // field is empty.
            if (country.equals("default")) {
                requestBody.put("skintone", skintone);
            } else {
                requestBody.put("skintone", "");
            }
            requestBody.put("pagesizestart", 0);
            // A fixed range of 0 to 2000 asks for the whole result set in one request instead of
            // paging.
            requestBody.put("pagesizeend", 2000);
            
            // Use the English tab name if available, otherwise the tag
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getUserSelectedTabEnglishName() != null) {
                // Hash signs are stripped from the search term, so "#beach" is sent as "beach";
                // the English tab name takes priority over the tag when present.
                requestBody.put("searchItem", CommonMethods.getInstance().getUserSelectedTabEnglishName().replace("#", ""));
            } else {
                requestBody.put("searchItem", tag.replace("#", ""));
            }
            
            requestBody.put("language", language);
           
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The event name carries the sent category, for example "search_filter_All".
        FirebaseLogger.logEvent(this, "search_filter_" + category, null);

        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.Companion.create(requestBody.toString(), JSON);

        // With either shared instance missing, the headers below cannot be built, so only the
        // loading dialog is dismissed, on the main thread.
        if (CommonMethods.getInstance() == null || RemoteValues.getRemoteValues() == null) {
            new Handler(Looper.getMainLooper()).post(HashtagResultScreen::hideLoadingDialogOnError);
            return;
        }

        // A missing app id or App Check token would leave a header without a value, so the request
        // is abandoned and the dialog dismissed.
        if (RemoteValues.getRemoteValues().getTempAPIAppId() == null || CommonMethods.getInstance().getTokenGenerated() == null) {
            new Handler(Looper.getMainLooper()).post(HashtagResultScreen::hideLoadingDialog);
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(BASE_URL);
        builder.method("POST", body);
        builder.addHeader("app_id", RemoteValues.getRemoteValues().getTempAPIAppId());
        builder.addHeader("x-firebase-appcheck", CommonMethods.getInstance().getTokenGenerated());
        builder.addHeader("Content-Type", "application/json");

        Request request = builder.build();

        // Reads the request's headers and body; the results are not used
        RequestBody sentBody = request.body();
        try {
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                headers.name(i);
                headers.value(i);
            }
            if (sentBody != null) {
                Buffer buffer = new Buffer();
                sentBody.writeTo(buffer);
                buffer.readUtf8();
            }
            CommonMethods.getInstance().getUserSelectedTabEnglishName();
        } catch (IOException e) {
        }
        request.toString();

        try {
            // execute blocks this worker thread until the server answers or the call fails.
            Response response = client.newCall(request).execute();
            try {
                // The body string is read here on the worker thread; parsing and view updates are
                // posted to the main thread by handleSuccess.
                if (response.isSuccessful() && response.body() != null) {
                    handleSuccess(this, response.body().string());
                } else {
                    new Handler(Looper.getMainLooper()).post(this::showNoResults);
                }
            } catch (Throwable handlingError) {
                // If handling throws, the response is still closed, any close failure is attached
                // to the original error, and that error is rethrown.
                try {
                    response.close();
                } catch (Throwable closeError) {
                    handlingError.addSuppressed(closeError);
                }
                throw handlingError;
            }
            response.close();
        } catch (IOException e) {
            // Network or read failures show the no-results layout, which also dismisses the
            // loading dialog.
            new Handler(Looper.getMainLooper()).post(this::showNoResultsOnError);
        }
    }

    private void handleSuccess(Context context, String responseBody) {
        new Handler(Looper.getMainLooper()).post(() -> parseSuccessResponse(responseBody));
    }

    /**
     * Runs on the main thread and returns without touching views once the activity is finishing or
     * destroyed.
     */
    private void parseSuccessResponse(String responseBody) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {

            JSONObject responseJson = new JSONObject(responseBody);
            if (responseJson.has("success")) {
                // getString coerces a JSON boolean to text, so both true and "true" count as
                // success; when the "success" key is missing, neither branch runs.
                if (responseJson.getString("success").equals("true")) {
                    // Only the first object of the "result" array is used; an empty or missing
                    // array throws JSONException and leads to the no-results layout.
                    updateData(responseJson.getJSONArray("result").getJSONObject(0));
                } else {
                    showNoResultsLayout();
                    
                }
            }
        } catch (JSONException e) {
            showNoResultsLayout();
            
        }
    }

    private void showNoResultsOnError() {
        showNoResultsLayout();
    }

    private void showNoResults() {
        showNoResultsLayout();
    }

    private static void hideLoadingDialog() {
        LoadingDataDialog.getInstance().dismissDialog();
    }

    private static void hideLoadingDialogOnError() {
        LoadingDataDialog.getInstance().dismissDialog();
    }

    /**
     * Pads top and bottom by the system bar sizes, for example 24 and 48 pixels give padding (0,
     * 24, 0, 48), and returns the insets unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyStatusBarInsets(View view, WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, statusBars.top, 0, statusBars.bottom);
        return insets;
    }

    private void showNoResultsLayout() {
        // Posted calls can arrive after the activity closes, so nothing is changed then.
        if (isFinishing() || isDestroyed()) return;
        
        LoadingDataDialog.getInstance().dismissDialog();
        recycler_view.setVisibility(View.GONE);
        if (layoutNoResults != null) {
            layoutNoResults.setVisibility(View.VISIBLE);
        }
        
        // Determine active category for updated messaging
        String activeCategory = "all";
        // Guarding against null and empty here keeps activeCategory non-empty, which the substring
        // call below depends on.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSearchFilter() != null
                && !CommonMethods.getInstance().getSearchFilter().isEmpty()) {
            activeCategory = CommonMethods.getInstance().getSearchFilter();
        }
        
        // Capitalize for UI
        String displayCategory = activeCategory.substring(0, 1).toUpperCase() + activeCategory.substring(1);
        
        // Get the actual search tag
        String tag = "";
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("selected_tag")) {
            tag = intent.getStringExtra("selected_tag");
        }

        if (tvNoResultsTitle != null) {
            tvNoResultsTitle.setText("No " + activeCategory + " results found for \"" + tag + "\"");
        }
        if (tvNoResultsSubtitle != null) {
            tvNoResultsSubtitle.setText("Try these popular " + activeCategory + " templates instead.");
        }
        if (tvRecommendationsTitle != null) {
            tvRecommendationsTitle.setText("Recommended " + displayCategory + " Templates");
        }

        if (btnSearchInAll != null) {
            // Hide "Search in All" button if current filter is already "All"
            if (activeCategory.equalsIgnoreCase("all")) {
                btnSearchInAll.setVisibility(View.GONE);
            } else {
                btnSearchInAll.setVisibility(View.VISIBLE);
            }
        }

        // LOAD RECOMMENDATIONS
        loadRecommendations(activeCategory);
    }

    /**
     * Shows the categories data parsed from the first result object; the loading dialog is
     * dismissed only after the adapter is set, and each empty case goes through
     * showNoResultsLayout instead.
     */
    private void updateData(JSONObject result) {
        if (result == null) {
            showNoResultsLayout();
            
            return;
        }

        if (CommonMethods.getInstance() == null) {
            showNoResultsLayout();
            
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(layoutManager);
        ArrayList<DataModel> s_datamodelArrayList = new ArrayList<>();
        String jsonString = result.toString();
        // The parse runs once to test for emptiness and again to fill the list.
        if (CommonMethods.getInstance().getAllCategoriesData(jsonString).isEmpty()) {
            showNoResultsLayout();
            
            return;
        }
        s_datamodelArrayList.addAll(CommonMethods.getInstance().getAllCategoriesData(jsonString));

        if (s_datamodelArrayList.isEmpty()) {
            showNoResultsLayout();
            
            return;
        }

        recycler_view.setNestedScrollingEnabled(true);
        SearchAdapter searchAdapter = new SearchAdapter(HashtagResultScreen.this, s_datamodelArrayList);
        recycler_view.setAdapter(searchAdapter);
        LoadingDataDialog.getInstance().dismissDialog();
    
    }

    /**
     * Looks up the given tab name inside the frame JSON of the category chosen in CommonMethods;
     * if no category name is set, the JSON stays empty and the lookup runs on an empty string.
     */
    private void updateWithoutAPI(String selectedTag) {
        if (selectedTag == null) {
            showNoResultsLayout();
            
            return;
        }

        if (CommonMethods.getInstance() == null) {
            showNoResultsLayout();
            
            return;
        }

        String jsonString = "";
        if (CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
            switch (CommonMethods.getInstance().getSelectedCatNameForImage()) {
                case "women":
                    if (CommonMethods.getInstance().getWomenFrames() != null) {
                        jsonString = CommonMethods.getInstance().getWomenFrames();
                    }
                    break;
                case "girl":
                    if (CommonMethods.getInstance().getGirlsFrames() != null) {
                        jsonString = CommonMethods.getInstance().getGirlsFrames();
                    }
                    break;
                case "men":
                    if (CommonMethods.getInstance().getMenFrames() != null) {
                        jsonString = CommonMethods.getInstance().getMenFrames();
                    }
                    break;
                case "boy":
                    if (CommonMethods.getInstance().getBoyFrames() != null) {
                        jsonString = CommonMethods.getInstance().getBoyFrames();
                    }
                    break;
                case "couple":
                    if (CommonMethods.getInstance().getCoupleJson() != null) {
                        jsonString = CommonMethods.getInstance().getCoupleJson();
                    }
                    break;
                case "all":

                default:
                    if (CommonMethods.getInstance().getAllFrames() != null) {
                        jsonString = CommonMethods.getInstance().getAllFrames();
                    }
                    break;
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(layoutManager);

        // A null lookup result goes to the no-results layout before the list copy, which would
        // fail on null.
        if (jsonString == null || CommonMethods.getInstance().getTheDataViaCategoryWise(jsonString, selectedTag) == null) {
            showNoResultsLayout();
            
            return;
        }
        ArrayList<DataModel> s_datamodelArrayList = new ArrayList<>(CommonMethods.getInstance().getTheDataViaCategoryWise(jsonString, selectedTag));


        if (s_datamodelArrayList.isEmpty()) {
            showNoResultsLayout();
            
            return;
        }

        recycler_view.setNestedScrollingEnabled(true);
        // Stores the results in the shared instance in this local path only, not in the API path.
        CommonMethods.getInstance().setSearchDataModels(s_datamodelArrayList);
        SearchAdapter searchAdapter = new SearchAdapter(HashtagResultScreen.this, s_datamodelArrayList);
        recycler_view.setAdapter(searchAdapter);
        LoadingDataDialog.getInstance().dismissDialog();
    }

}
