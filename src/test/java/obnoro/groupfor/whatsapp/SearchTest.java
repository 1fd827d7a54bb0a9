/*
 * Checks search: a query goes in through the search field's editor action, and names lists the
 * group names in the result list's rows. The tests cover the matches and a tap on one, the blank
 * and no-match messages, adult filtering by the stored age and flag, and a rotation during the
 * search.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends ScreenTest {

    private SearchActivity search;

    private List<String> search(String query) {
        EditText field = search.findViewById(R.id.searchView);
        field.setText(query);
        // Fires the editor action that the keyboard's search key would, which starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return names();
    }

    private List<String> names() {
        RecyclerView rows = search.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Before any search the list has no adapter, so the result is empty.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            names.add(text(row(rows, i).findViewById(R.id.group_row_tv_groupName)));
        }
        return names;
    }

    @Test
    public void aSearchListsWhatTheServerFoundAndATapOpensThatGroup() {
        register("25", false);
        search = start(SearchActivity.class, null);
        // An upper-case query matches both "Club" groups, so matching ignores case.
        assertEquals(List.of("Laugh Club", "Tennis Club"), search("CLUB"));

        row((RecyclerView) search.findViewById(R.id.recycler_view), 1).performClick();
        Intent join = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupJoinActivity.class.getName(), join.getComponent().getClassName());
        // The second row's tap passes that group's key and category.
        assertEquals("SptTenni03", join.getStringExtra("groupkey"));
        assertEquals("Sports", join.getStringExtra("categoriesName"));
    }

    @Test
    public void aBlankQueryOrNoMatchGetsItsMessage() {
        register("25", false);
        search = start(SearchActivity.class, null);
        // A query of only spaces counts as blank.
        search("  ");
        assertEquals("Enter Search group name.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), search("nothing like this"));
        assertEquals("No group found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adultGroupsAreFoundOnlyForAnAdultWhoShowsThem() {
        register("25", true);
        search = start(SearchActivity.class, null);
        assertEquals(List.of("Joke Corner", "Late Night Jokes", "Couple Jokes"), search("joke"));
        // Saved between searches, the new age and flag apply to the next search on the same
        // screen.
        register("17", true);
        assertEquals(List.of("Joke Corner"), search("joke"));
        register("25", false);
        assertEquals(List.of("Joke Corner"), search("joke"));
    }

    @Test
    public void aSearchBeforeAnAgeIsStoredFindsNoAdultGroups() {
        search = start(SearchActivity.class, null);
        // With no age stored, adult groups are left out.
        assertEquals(List.of("Joke Corner"), search("joke"));
    }

    @Test
    public void resultsOfASearchRotatedAwayAreNotShownOnTheOldScreen() {
        register("25", false);
        search = start(SearchActivity.class, null);
        holdTasks();
        search("club");
        search.recreate();
        runHeldTasks();
        assertEquals(List.of(), names());
    }
}
