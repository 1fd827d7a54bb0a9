/*
 * Checks the home screen: the category grid and how it filters adult categories, the options menu,
 * the no-network case, a rotation during the load, and the exit path. titles rebuilds each grid
 * cell through the adapter and reads its grid_text, so it sees the adapter's list rather than
 * whatever is drawn.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.GridView;

import obnoro.groupfor.whatsapp.ads.ExitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Category;

public class HomeTest extends ScreenTest {

    private static List<String> titles(MainActivity home) {
        Adapter grid = ((GridView) home.findViewById(R.id.gridView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // A null view and parent make the adapter build a fresh cell each time.
            titles.add(text(grid.getView(i, null, null).findViewById(R.id.grid_text)));
        }
        return titles;
    }

    private static Intent menu(MainActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        // Returns the intent the menu item started, or null if it started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheServersCategoriesAndATapOpensItsGroupList() {
        register("25", false);
        MainActivity home = start(MainActivity.class, null);
        // The server's list has four categories, but with adult content off the grid leaves out
        // the adult one at index 2.
        assertEquals(List.of("Funny", "Sports", "Education"), titles(home));
        List<Category> all = ((KetanApplication) home.getApplication()).getCategories();
        assertEquals("18+ Jokes", all.get(2).getCategoryTitle());

        GridView grid = home.findViewById(R.id.gridView);
        // The cell's own click listener, set by the adapter, starts the list for its category.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Sports", list.getStringExtra("categoriesName"));
        assertEquals("2", list.getStringExtra("categoriesId"));
    }

    @Test
    public void adultCategoriesShowOnReturnFromSettingsOnlyWhenAnAdultTurnedThemOn() {
        register("25", false);
        MainActivity home = start(MainActivity.class, null);
        shadowOf(home).clickMenuItem(R.id.action_setting);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        // Settings is started for a result with request code 100.
        assertEquals(100, settings.requestCode);
        SettingActivity screen = start(SettingActivity.class, settings.intent);
        screen.findViewById(R.id.setting_ch_adult).performClick();
        // The result is CANCELED each time, yet the grid reloads, so the reload does not depend on
        // the result code.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        // With adult content on, the adult category comes back at index 2, where the server lists
        // it.
        assertEquals(List.of("Funny", "Sports", "18+ Jokes", "Education"), titles(home));

        // A second tap turns adult content off again.
        screen.findViewById(R.id.setting_ch_adult).performClick();
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("Funny", "Sports", "Education"), titles(home));

        // An age of 17 keeps adult categories hidden even with the flag on.
        register("17", true);
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("Funny", "Sports", "Education"), titles(home));
    }

    @Test
    public void menuOpensSearchShareAndRating() {
        register("25", false);
        MainActivity home = start(MainActivity.class, null);
        assertEquals(SearchActivity.class.getName(),
                menu(home, R.id.action_appSearch).getComponent().getClassName());

        Intent chooser = menu(home, R.id.action_appShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("App: http://play.google.com/store/apps/details?id=obnoro.groupfor.whatsapp"));

        Intent rate = menu(home, R.id.action_appRating);
        assertEquals("market://details?id=obnoro.groupfor.whatsapp", rate.getDataString());
    }

    @Test
    public void withoutANetworkTheHomeScreenSaysSoAndStaysEmpty() {
        register("25", false);
        // Null info for both mobile and wifi leaves no connection.
        noNetwork();
        MainActivity home = start(MainActivity.class, null);
        assertEquals("Internet not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(home).isEmpty());
    }

    @Test
    public void categoriesLoadedAfterARotationShowOnTheNewScreenOnly() {
        register("25", false);
        List<MainActivity> screens = rotatedWhileLoading(MainActivity.class, null);
        assertTrue(titles(screens.get(0)).isEmpty());
        assertEquals(List.of("Funny", "Sports", "Education"), titles(screens.get(1)));
    }

    @Test
    public void backStartsExitActivityWhichEndsTheTask() {
        register("25", false);
        MainActivity home = start(MainActivity.class, null);
        home.onBackPressed();
        // Back does not close home itself; it starts ExitActivity.
        assertFalse(home.isFinishing());
        // Peeked, not taken, so follow can still take it below.
        Intent exit = shadowOf(home).peekNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // Masks to those three bits, so other flags may also be set.
        assertEquals(flags, exit.getFlags() & flags);
        assertTrue(follow(home, ExitActivity.class).isFinishing());
    }
}
