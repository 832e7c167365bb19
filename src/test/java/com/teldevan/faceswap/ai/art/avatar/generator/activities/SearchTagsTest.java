/*
 * Follows the tag search from the home to the hashtag results: the home loads the templates and
 * their tags from the LocalBackend, its search bar opens SearchTags, and a tag tapped there opens
 * HashtagResultScreen. Each test starts from openSearch(), then uses tapTag() and urls() to
 * compare the templates the results list against URLs built from the backend's base address. The
 * setup clears the stored template and tag lists on the CommonMethods singleton, so the home
 * fetches them again, and waitFor() then polls for that data while the main looper runs.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.SearchAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/**
 * The tag search: the home opens SearchTags with the server's tags, a tag (typed into the search
 * field or tapped) opens HashtagResultScreen, which lists the server's templates for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTagsTest {
    private final LocalBackend backend = new LocalBackend();
    /**
     * The backend's base address, which the tests use to build the template URLs they expect.
     */
    private String base;

    @Before
    public void loadRemoteValues() throws Exception {
        // RemoteValuesLoader.start starts the backend and returns its base address.
        base = RemoteValuesLoader.start(backend);
        CommonMethods commonMethods = CommonMethods.getInstance();
        // The App Check token that the Splash obtains from the App Check stand-in: this test starts past it.
        commonMethods.setAppCheckToken("test-app-check-token");
        // A first launch: no templates or tags stored yet (statics outlive a test in Robolectric's
        // sandbox), so the home asks the template API, whose answer carries the tags.
        commonMethods.setAllFrames(null);
        commonMethods.setMenFrames(null);
        commonMethods.setWomenFrames(null);
        commonMethods.setBoyFrames(null);
        commonMethods.setGirlsFrames(null);
        commonMethods.setCoupleJson(null);
        // With the tag list null, the waitFor() in openSearch() can only succeed once this test's
        // own fetch has stored the tags.
        commonMethods.setTagItemForHashtags(null);
    }

    @After
    public void stop() {
        // Only the backend is stopped, because the setup clears the CommonMethods lists again
        // before each test.
        backend.stop();
    }

    @Test
    public void aTypedTagListsItsTemplatesAndOneOpensThePhotoUpload() throws Exception {
        SearchTags search = openSearch();
        ((EditText) search.findViewById(R.id.search_bar)).setText("danc");
        RecyclerView tags = shown(search, R.id.hastagRecyclerview);
        assertEquals(1, tags.getAdapter().getItemCount());

        // The single remaining tag is at position 0, so it is tapped directly without
        // tagPosition().
        HashtagResultScreen results = tapTag(search, 0);
        assertEquals(List.of(base + "/templates/videos/dance_1.mp4"), urls(results, R.id.recycler_view));

        RecyclerView grid = shown(results, R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // Outside the couple category the upload goes through the in-app gallery, where the photo is picked.
        assertEquals(InAppGalleryActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedTagListsItsTemplatesAndAProOneOpensThePaywall() throws Exception {
        SearchTags search = openSearch();
        // The tag is found by its text, because its position in the full list is not fixed by this
        // test.
        HashtagResultScreen results = tapTag(search, tagPosition(search, "#suit"));
        assertEquals(List.of(base + "/templates/suit/suit_1.png"), urls(results, R.id.recycler_view));

        RecyclerView grid = shown(results, R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // The suit template opens PremiumScreenCat, so the upload is not reached for it.
        assertEquals(PremiumScreenCat.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySearchFieldListsEveryTagAndRequestsNothing() throws Exception {
        SearchTags search = openSearch();
        EditText field = search.findViewById(R.id.search_bar);
        field.setText("zebra");
        idle();
        // A term that matches no tag empties the list and shows the not-found layout.
        assertEquals(0, shown(search, R.id.hastagRecyclerview).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.categoryNotFoundLayout).getVisibility());

        field.setText("");
        idle();
        // Clearing the field brings back all nine tags the backend serves and hides the not-found
        // layout.
        assertEquals(9, shown(search, R.id.hastagRecyclerview).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.categoryNotFoundLayout).getVisibility());
        search.findViewById(R.id.btnYesRequest).performClick();
        // The request button, pressed while the field is empty, must start no activity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aTagWithNoMatchInTheCategoryShowsTheNoResultLayout() throws Exception {
        SearchTags search = openSearch();
        // Choosing the couple category first narrows the search to couples, so #bike finds nothing
        // there.
        search.findViewById(R.id.couple).performClick();
        HashtagResultScreen results = tapTag(search, tagPosition(search, "#bike"));
        waitFor(() -> results.findViewById(R.id.layout_no_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.recycler_view).getVisibility());
        assertEquals("No couple results found for \"#bike\"",
                ((TextView) results.findViewById(R.id.tv_no_results_title)).getText().toString());

        // "Search in All" asks again in every category.
        results.findViewById(R.id.btn_search_in_all).performClick();
        // After "Search in All", the same grid fills with the bike template once the backend
        // answers.
        assertEquals(List.of(base + "/templates/bike/bike_1.png"), urls(results, R.id.recycler_view));
    }

    /** The home, as the user reaches it, and its search bar. */
    private SearchTags openSearch() throws Exception {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // The search needs the tags from the template API, so the home is given time to store them
        // before the search bar is tapped.
        waitFor(() -> CommonMethods.getInstance().getTagItemForHashtags() != null);
        home.findViewById(R.id.serarchInHome).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchTags.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchTags.class, intent).setup().get();
    }

    private static int tagPosition(SearchTags search, String tag) {
        RecyclerView tags = shown(search, R.id.hastagRecyclerview);
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows outside the 1080 by 1920
            // layout, so the tag must lie in a row that the layout creates.
            TextView text = tags.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tag_text);
            if (text.getText().toString().equals(tag)) return i;
        }
        throw new AssertionError(tag + " is not listed");
    }

    private static HashtagResultScreen tapTag(SearchTags search, int position) {
        // The tap makes SearchTags start HashtagResultScreen, and the Intent it started is used to
        // build that screen.
        shown(search, R.id.hastagRecyclerview).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(HashtagResultScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HashtagResultScreen.class, intent).setup().get();
    }

    /** The template urls the grid shows once the server has answered. */
    private static List<String> urls(HashtagResultScreen results, int grid) throws InterruptedException {
        RecyclerView recycler = results.findViewById(grid);
        // Waits until the grid has an adapter and is visible, which the screen sets once the
        // server has answered.
        waitFor(() -> recycler.getAdapter() != null && recycler.getVisibility() == View.VISIBLE);
        List<String> urls = new ArrayList<>();
        // Reads the adapter's dataModels list directly and casts each item to DataModel to get its
        // URL.
        for (Object item : ((SearchAdapter) recycler.getAdapter()).dataModels) urls.add(((DataModel) item).getUrl());
        return urls;
    }

    /** The recycler after a layout pass, so its rows have views. */
    private static RecyclerView shown(Activity activity, int id) {
        idle();
        RecyclerView recycler = activity.findViewById(id);
        // An exact 1080 by 1920 measure and layout lets the recycler create holders for the rows
        // that fit.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        assertNotNull(recycler.getAdapter());
        return recycler;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms real sleep, about five seconds; the sleep lets the
        // backend's threads answer and idle() runs the main-thread work they post.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more, so a timeout fails the test here instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }
}
