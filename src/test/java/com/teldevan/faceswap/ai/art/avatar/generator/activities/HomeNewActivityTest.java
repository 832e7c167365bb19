/*
 * Runs HomeNewActivity under Robolectric against a LocalBackend that RemoteValuesLoader.start
 * points the app at; the base url it returns is the prefix of every expected template url. The
 * tests check the six tab titles, the sections and templates of a category, which tab is
 * highlighted, the intent behind each bottom item, the daily swap limit kept in the "limit"
 * preferences, the update dialog and the exit on back. The home's rows are filled from another
 * thread, so shownTab and the other helpers idle the main looper and sleep in rounds until the
 * rows are there. shownTab and rowTitles are package-visible and static, and HomeRowSwapTest
 * reuses shownTab.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.InnerAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.CategoryFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.security.Permission;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import localbackend.LocalBackend;

/** The home: its six category tabs with the templates the server lists and the rows' section names, and the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {
    /**
     * A new backend for each test, so served config such as maxLimit or appVersion does not carry
     * over to the next test.
     */
    private LocalBackend backend;
    private String base;

    @Before
    public void startServer() throws Exception {
        backend = new LocalBackend();
        base = RemoteValuesLoader.start(backend);
    }

    @After
    public void stopServer() {
        backend.stop();
    }

    /** Runs the main looper until the tab of the category lists its rows (the templates come from another thread). */
    static CategoryFragment shownTab(HomeNewActivity home, String category) throws InterruptedException {
        // Up to 300 rounds of idling plus a 20 ms sleep, about six seconds of sleeping, before the
        // tab counts as empty.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // A fragment only counts once homeAdapter is set: a tab's fragment can already be
                // attached while its rows are still loading.
                if (fragment instanceof CategoryFragment && category.equals(((CategoryFragment) fragment).category)
                        && ((CategoryFragment) fragment).homeAdapter != null) {
                    return (CategoryFragment) fragment;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the " + category + " tab listed nothing");
    }

    /** The template urls of the rows on screen, row by row. */
    private static List<String> templatesShown(CategoryFragment tab) {
        RecyclerView rows = tab.categoryRecycler;
        // The exact 1080 by 4000 size makes the RecyclerView create a child for every row that
        // fits; only those children are read, so rows lower than 4000 pixels would be missed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Idling runs the work the nested template lists post while they are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView templates = rows.getChildAt(i).findViewById(R.id.innerRec);
            // The urls come from each row adapter's data rather than its views, so templates
            // scrolled off the side of a row still count.
            for (DataModel template : ((InnerAdapter) templates.getAdapter()).getData()) {
                urls.add(template.getUrl());
            }
        }
        return urls;
    }

    @Test
    public void homeShowsTheSixTabsAndTheTemplatesOfTheChosenCategory() throws Exception {
        // Built straight from a bare intent, without the splash that normally opens it.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText().toString());
        }
        assertEquals(Arrays.asList("All", "Men", "Women", "Couple", "Boy", "Girl"), titles);

        // Tab 1 is "Men", whose fragment's category key is the lowercase "men".
        tabs.getTabAt(1).select();
        CategoryFragment men = shownTab(home, "men");
        // The adapter's items are the section names, one per row; "Men" has no "Couple" section.
        assertEquals(Arrays.asList("Trending", "Style", "Videos"), men.homeAdapter.items);
        List<String> shown = templatesShown(men);
        // Expected urls are the backend base plus the template path; a beach template belongs to
        // another category and must not appear.
        assertTrue(shown.toString(), shown.contains(base + "/templates/bike/bike_1.png"));
        assertTrue(shown.toString(), shown.contains(base + "/templates/suit/suit_1.png"));
        assertTrue(shown.toString(), !shown.contains(base + "/templates/beach/beach_1.png"));

        // after three tabs visited, only the selected one is highlighted
        tabs.getTabAt(2).select();
        // Tab 2 is selected on the way, so the check also covers a tab that was chosen earlier and
        // then left.
        tabs.getTabAt(3).select();
        // The colour behind tab 3's title is the highlight; tabs 0 to 2 must each show a different
        // one.
        int highlight = tabColour(tabs, 3);
        for (int i = 0; i < 3; i++) {
            assertNotEquals("tab " + i, highlight, tabColour(tabs, i));
        }
    }

    /** The colour behind a tab's title (0 for none). */
    private static int tabColour(TabLayout tabs, int position) {
        Drawable background = tabs.getTabAt(position).getCustomView().findViewById(R.id.tabText).getBackground();
        // getCurrent picks the drawable for the view's present state, which is then read as a
        // GradientDrawable's colour; a tab with no background gives 0.
        return background == null ? 0 : ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void fromTheLauncherTheHomeRowsCarryTheirSectionNames() throws Exception {
        // followRoute returns the activities opened from the launcher, in order; the last one is
        // the home.
        List<Activity> route = AppStart.followRoute(null);
        // The "All" tab has four sections, one more than "Men": Trending, Style, Couple, Videos.
        assertEquals(Arrays.asList("Trending", "Style", "Couple", "Videos"), rowTitles((HomeNewActivity) route.get(route.size() - 1)));
    }

    /** The titles of the rows of the home's "All" tab. */
    static List<String> rowTitles(HomeNewActivity home) throws InterruptedException {
        return rowTitles(shownTab(home, "all").categoryRecycler);
    }

    /** The titles of a grid's rows, laid out on a phone's width (items without a title left out). */
    static List<String> rowTitles(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.categoryNameTextView);
            // Children without a categoryNameTextView are skipped.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void eachBottomItemOpensItsScreen() throws Exception {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // The swap item depends on the tab on screen, so the "All" rows must be listed before the
        // bottom bar is used.
        shownTab(home, "all");
        BottomNavigationView nav = home.findViewById(R.id.bottomNav);

        // swap opens the template screen on the "Videos" list of the tab on screen: the 4th of "All"
        nav.setSelectedItemId(R.id.nav_swap);
        Intent swap = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), swap.getComponent().getClassName());
        // tabposition is the index of "Videos" among the rows of "All": Trending 0, Style 1,
        // Couple 2, Videos 3.
        assertEquals(3, swap.getIntExtra("tabposition", -1));

        nav.setSelectedItemId(R.id.nav_search);
        assertEquals(SearchTags.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        nav.setSelectedItemId(R.id.nav_creations);
        Intent creations = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreations.class.getName(), creations.getComponent().getClassName());
        assertEquals("bottomMenu", creations.getStringExtra("fromOption"));

        nav.setSelectedItemId(R.id.nav_settings);
        // Settings here is the app's screen of that name in this package, not the Android settings
        // provider.
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // explore is the home itself
        nav.setSelectedItemId(R.id.nav_explore);
        // Choosing explore starts no activity, since the home is already on screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Starts the app from the launcher and opens the home with the intent the splash starts it with. */
    private static HomeNewActivity homeFromSplash() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Splash splash = Robolectric.buildActivity(Splash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Up to 200 rounds of idling and a 25 ms sleep; the first intent the splash starts must
        // open the home.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
                // The home is built from the splash's own intent, so it gets the same extras as on
                // a real start.
                return Robolectric.buildActivity(HomeNewActivity.class, next).setup().get();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void theRemoteDailyMaximumHoldsAllDayAndANewDayResetsTheCount() throws Exception {
        backend.putConfig("maxLimit", "2");
        // Loading again makes the app read the new maxLimit of 2 from the backend.
        RemoteValuesLoader.load(RuntimeEnvironment.getApplication());
        SharedPreferences limit = RuntimeEnvironment.getApplication().getSharedPreferences("limit", Context.MODE_PRIVATE);

        // a free user who used both swaps of the day: the gate of the templates stays closed
        limit.edit().putInt("clickCount", 2).putLong("lastClickTimestamp", System.currentTimeMillis()).commit();
        // Opening the home reads the stored count and the remote maximum into HomeNewActivity's
        // static fields.
        homeFromSplash();
        assertEquals(2, HomeNewActivity.maxCountValue);
        // A count of 2 against a maximum of 2 keeps the templates locked, and the stored count
        // stays at 2.
        assertTrue(HomeNewActivity.clickCount >= HomeNewActivity.maxCountValue);
        assertEquals(2, limit.getInt("clickCount", -1));

        // the same user the next day: the count starts again from 0, stamped today
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Only the timestamp moves back a day; the stored count is still 2 until the home sees the
        // new day.
        limit.edit().putLong("lastClickTimestamp", yesterday.getTimeInMillis()).commit();
        homeFromSplash();
        assertEquals(0, HomeNewActivity.clickCount);
        assertEquals(0, limit.getInt("clickCount", -1));
        // The reset also stamps the current time, which isSameDay must place on the same day as
        // now.
        assertTrue(CommonMethods.getInstance().isSameDay(limit.getLong("lastClickTimestamp", 0L), System.currentTimeMillis()));
    }

    @Test
    public void aServedNewerVersionAsksForTheUpdateOnlyOnce() throws Exception {
        // The backend serves 150 as the app version, and the test expects it to count as newer
        // than the installed one.
        backend.putConfig("appVersion", "150");
        RemoteValuesLoader.load(RuntimeEnvironment.getApplication());
        homeFromSplash();
        // The home is opened twice, but among all the dialogs shown only one may hold the update
        // view.
        homeFromSplash();
        int asked = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.update) != null) asked++;
        }
        assertEquals(1, asked);
    }

    @Test
    public void backAsksBeforeExitAndConfirmingClosesTheHomeAndTheSplash() throws Exception {
        // The splash keeps itself in a static field, read here so the test can check that it
        // finishes too.
        HomeNewActivity home = homeFromSplash();
        Splash splash = Splash.splashInstance;

        home.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancel closes the dialog and leaves the home running.
        ask.findViewById(R.id.cancelBtn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // the confirmation ends the process with System.exit(0): stopped here so the test run goes on
        SecurityManager previous = System.getSecurityManager();
        // This temporary security manager allows every permission but turns System.exit into a
        // SecurityException carrying the exit status, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            confirm.findViewById(R.id.exitBtn).performClick();
            // Reached only if the exit button returned without calling System.exit.
            fail("the exit did not end the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Put back in finally so later tests run with the usual security manager even if an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        // Both screens are already finishing, so they are finished before the exit call.
        assertTrue(splash.isFinishing());
        assertTrue(home.isFinishing());
    }
}
