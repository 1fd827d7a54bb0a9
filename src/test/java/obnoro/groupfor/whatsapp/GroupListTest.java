/*
 * Checks the group list opened for the Funny category: the count in its title, its rows, a tap
 * that opens the join screen, and a rotation during the load.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.List;

public class GroupListTest extends ScreenTest {

    private final Intent funny = new Intent().putExtra("categoriesName", "Funny").putExtra("categoriesId", "1");

    @Test
    public void aTapOnAGroupOpensTheJoinScreenWithThatGroup() {
        GroupListActivity list = start(GroupListActivity.class, funny);
        // The title counts 7 groups while the adapter holds 8 items; the extra one is the row at
        // position 6.
        assertEquals("Funny (7)", list.getSupportActionBar().getTitle());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(8, rows.getAdapter().getItemCount());

        row(rows, 6).performClick();
        // Row 6 starts nothing, because a banner row has no tap listener.
        assertNull(shadowOf(list).getNextStartedActivity());

        View last = row(rows, 7);
        assertEquals("Giggle Gang", text(last.findViewById(R.id.group_row_tv_groupName)));
        last.performClick();
        Intent join = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("Giggle Gang", join.getStringExtra("groupName"));
        assertEquals("FunGiggl07", join.getStringExtra("groupkey"));
        assertEquals("Funny", join.getStringExtra("categoriesName"));
    }

    @Test
    public void groupsLoadedAfterARotationShowOnTheNewScreenOnly() {
        List<GroupListActivity> screens = rotatedWhileLoading(GroupListActivity.class, funny);
        // The old screen keeps its bare title; only the new screen gets the count.
        assertEquals("Funny", screens.get(0).getSupportActionBar().getTitle());
        assertEquals("Funny (7)", screens.get(1).getSupportActionBar().getTitle());
    }
}
