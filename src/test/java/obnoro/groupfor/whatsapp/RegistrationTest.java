/*
 * Checks the registration form: a first start with no stored age that ends on the home screen, the
 * order of the field checks, and the terms link. Fields are filled through fill and pickBirthDate,
 * and submit returns the message of the newest dialog.
 */
package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import java.util.Calendar;

public class RegistrationTest extends ScreenTest {

    private NewUserActivity form;

    private void fill(String name, String mobile, String email) {
        ((EditText) form.findViewById(R.id.registration_ed_your_name)).setText(name);
        ((EditText) form.findViewById(R.id.registration_ed_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.registration_ed_email)).setText(email);
    }

    private void pickBirthDate(int year, int month, int day) {
        form.findViewById(R.id.registration_ed_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Months are zero-based, as in Calendar.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String submit() {
        form.findViewById(R.id.registration_tv_submit).performClick();
        return dialogMessage();
    }

    @Test
    public void firstStartGoesToRegistrationAndAValidFormReachesHome() {
        MainActivity home = start(MainActivity.class, null);
        // With no "age" stored, home closes and starts the form.
        assertTrue(home.isFinishing());
        form = follow(home, NewUserActivity.class);

        fill("Asha Rao", "9876543210", "asha@example.com");
        pickBirthDate(2000, Calendar.JANUARY, 1);
        // Age is the current year minus the birth year, day and month aside; a birth year 30 years
        // back gives "30".
        String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - 2000);
        assertEquals("01 Jan,2000", text(form.findViewById(R.id.registration_ed_date)));
        // The age is kept as the date field's tag, and the same value is what submit stores.
        assertEquals(age, form.findViewById(R.id.registration_ed_date).getTag());
        ((CheckBox) form.findViewById(R.id.registration_ch_termsCondition)).setChecked(true);
        form.findViewById(R.id.registration_tv_submit).performClick();

        assertEquals("Asha Rao", prefs().getString("name", null));
        assertEquals(age, prefs().getString("age", null));
        assertEquals("asha@example.com", prefs().getString("email", null));
        assertEquals("9876543210", prefs().getString("mobile", null));
        assertEquals("01 Jan,2000", prefs().getString("barthdate", null));
        // Registration turns on both group images and adult content.
        assertTrue(prefs().getBoolean("showGroupImage", false));
        assertTrue(prefs().getBoolean("showAdult", false));
        assertTrue(form.isFinishing());
        // Now that an age is stored, home stays open.
        assertFalse(follow(form, MainActivity.class).isFinishing());
    }

    @Test
    public void checksRunInOrderAndOnlyTheFirstFailureIsShown() {
        form = start(NewUserActivity.class, null);
        // An all-empty form gets the general message first.
        assertEquals("Enter valid information ", submit());
        fill("Asa", "", "");
        // A three-letter name is rejected.
        assertEquals("Enter valid user name", submit());
        fill("Asha Rao", "98765", "asha@");
        // A five-digit mobile number is rejected.
        assertEquals("Enter valid mobile no.", submit());
        fill("Asha Rao", "9876543210", "asha@");
        // An email with nothing after the @ is rejected.
        assertEquals("Email is not in valid format", submit());
        fill("Asha Rao", "9876543210", "asha@example.com");
        assertEquals("Select Birthdate.", submit());
        pickBirthDate(1990, Calendar.MAY, 20);
        assertEquals("Accept terms and conditions.", submit());
        ((CheckBox) form.findViewById(R.id.registration_ch_termsCondition)).setChecked(true);
        noNetwork();
        // The network check comes last, after every field passes.
        assertEquals("Internet not available.", submit());
        // A failed submit stores no age.
        assertFalse(prefs().contains("age"));
    }

    @Test
    public void termsLinkOpensThePolicyPage() {
        form = start(NewUserActivity.class, null);
        form.findViewById(R.id.registration_tv_termsCondition).performClick();
        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://policies.example/2017/06/privacy-policy.html", page.getDataString());
    }
}
