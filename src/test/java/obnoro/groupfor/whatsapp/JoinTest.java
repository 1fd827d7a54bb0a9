/*
 * Checks the join screen opened for one Funny group: its labels, the join and share actions, the
 * group image setting and the back path. Each test builds the screen from the same extras and
 * writes the image setting first.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

public class JoinTest extends ScreenTest {

    private GroupJoinActivity join;

    private void startJoin(boolean groupImages) {
        // commit writes at once, so the screen started next reads the new value.
        prefs().edit().putBoolean("showGroupImage", groupImages).commit();
        join = start(GroupJoinActivity.class, new Intent().putExtra("categoriesName", "Funny")
                .putExtra("groupName", "Laugh Club").putExtra("groupkey", "FunLaugh01"));
    }

    @Test
    public void showsTheGroupAndJoinOpensItsInviteLink() {
        startJoin(false);
        assertEquals("Laugh Club", text(join.findViewById(R.id.group_join_tv_groupName)));
        assertEquals("Funny", text(join.findViewById(R.id.group_join_tv_categoryName)));
        join.findViewById(R.id.group_join_btn_join).performClick();
        Intent link = shadowOf(join).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The invite link is the groupkey extra after a fixed prefix, opened with ACTION_VIEW.
        assertEquals("https://chat.whatsapp.com/FunLaugh01", link.getDataString());
    }

    @Test
    public void shareSendsTheInviteLinkThroughAChooser() {
        startJoin(false);
        shadowOf(join).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(join).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text starts with the invite link and a line break; whatever follows is not
        // checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://chat.whatsapp.com/FunLaugh01\n"));
    }

    @Test
    public void theIconIsFetchedOnlyWhenGroupImagesAreOn() throws InterruptedException {
        startJoin(false);
        ImageView icon = join.findViewById(R.id.group_join_iv_groupIcon);
        // With images off, the icon is the bg_image placeholder.
        assertEquals(R.drawable.bg_image, shadowOf(icon.getDrawable()).getCreatedFromResId());

        startJoin(true);
        icon = join.findViewById(R.id.group_join_iv_groupIcon);
        // Waits up to 100 times, 100 ms apart, about 10 seconds, running the looper each time
        // until the fetched icon is set.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotEquals(R.drawable.bg_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backOpensTheGroupList() {
        startJoin(false);
        join.onBackPressed();
        assertTrue(join.isFinishing());
        Intent list = shadowOf(join).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), list.getComponent().getClassName());
        int underneath = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // CLEAR_TOP with SINGLE_TOP brings back a list already in the task instead of stacking a
        // new one.
        assertEquals(underneath, list.getFlags() & underneath);
    }
}
