package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class GroupListTest extends ScreenTest {

    @Test
    public void aTapOnAGroupOpensTheJoinScreenWithThatGroup() {
        Intent intent = new Intent().putExtra("categoriesName", "Funny").putExtra("categoriesId", "1");
        GroupListActivity list = start(GroupListActivity.class, intent);
        assertEquals("Funny (7)", list.getSupportActionBar().getTitle());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(8, rows.getAdapter().getItemCount());

        row(rows, 6).performClick();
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
}
