/*
 * Drives the add-group screen from the home screen's button through the category pick, the link
 * check and the confirm dialog. Each link goes through one button tap and a looper run, and
 * messageFor reads the latest dialog's message, so the order of the checks shows in which message
 * comes first.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;

import obnoro.groupfor.whatsapp.comman.BetterSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class AddGroupTest extends ScreenTest {

    private AddNewGroupActivity add;
    private BetterSpinner category;

    /** The add screen as the home screen's add button opens it, after the categories loaded. */
    private void openAddScreen() {
        // Registered as an adult with adult content off, so home stays open instead of sending the
        // user to registration.
        register("25", false);
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_btn_addGroup).performClick();
        add = follow(home, AddNewGroupActivity.class);
        category = add.findViewById(R.id.add_group_spi_category);
    }

    private void pick(int position) {
        category.performClick();
        // The tap on the field opens its drop-down, and the item is clicked in the newest popup.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    private void addLink(String link) {
        ((EditText) add.findViewById(R.id.add_group_edt_groupLink)).setText(link);
        add.findViewById(R.id.add_group_btn_add).performClick();
        // Runs the main-thread work the tap posted, so the dialog it leads to is shown before it
        // is read.
        idle();
    }

    private String messageFor(String link) {
        addLink(link);
        return dialogMessage();
    }

    @Test
    public void theCategoryFieldListsTheCategories() {
        openAddScreen();
        ListAdapter entries = category.getAdapter();
        // The field lists all four categories, including the adult one at index 2, even with adult
        // content off, while the home grid shows three.
        assertEquals(4, entries.getCount());
        assertEquals("18+ Jokes", entries.getItem(2));
        pick(1);
        assertEquals("Sports", category.getText().toString());
    }

    @Test
    public void aKnownLinkConfirmedIsSavedAndListedInItsCategory() {
        openAddScreen();
        pick(1);
        addLink("https://chat.whatsapp.com/NewChess01");
        Dialog confirm = latestDialog();
        assertEquals("Chess Friends", text(confirm.findViewById(R.id.group_confirm_tv_groupName)));
        assertEquals("Sports", text(confirm.findViewById(R.id.group_confirm_tv_categoryName)));
        confirm.findViewById(R.id.group_confirm_tv_add).performClick();
        idle();
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        GroupListActivity list = start(GroupListActivity.class,
                new Intent().putExtra("categoriesName", "Sports").putExtra("categoriesId", "2"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The new group is the fourth row of the Sports list.
        assertEquals("Chess Friends", text(row(rows, 3).findViewById(R.id.group_row_tv_groupName)));
    }

    @Test
    public void aLinkLookedUpAfterARotationConfirmsNothingOnTheOldScreen() {
        openAddScreen();
        pick(1);
        // Held so the lookup finishes only after the rotation, when its screen is gone.
        holdTasks();
        addLink("https://chat.whatsapp.com/NewChess01");
        add.recreate();
        runHeldTasks();
        // The newest dialog has no confirm view, so no confirm dialog was opened for the old
        // screen.
        assertNull(latestDialog().findViewById(R.id.group_confirm_tv_groupName));
    }

    @Test
    public void aLinkThatIsEmptyInvalidOrUnknownGetsItsMessage() {
        openAddScreen();
        assertEquals("Please Enter Group link", messageFor(""));
        // A well-formed link with no category picked yet fails on the category, so that check runs
        // before the link's form is checked.
        assertEquals("Please select categories", messageFor("https://chat.whatsapp.com/NewCooks02"));
        pick(0);
        assertEquals("Please enter valid group link", messageFor("https://example.com/NewCooks02"));
        // A well-formed link whose key the server does not know gets the last message.
        assertEquals("No Groups Found please check link", messageFor("https://chat.whatsapp.com/NoSuchKey99"));
    }
}
