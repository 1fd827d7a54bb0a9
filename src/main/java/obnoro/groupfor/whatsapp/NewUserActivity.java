/*
 * Registration form for a new user: name, email, mobile, a birth date chosen in a dialog, and a
 * terms checkbox. Choosing a date puts the formatted date in the field's text and the computed age
 * in its tag. Submit validates the fields in a fixed order, then writes them with the age and
 * default display flags to the application's preferences. It then opens the main screen and
 * finishes. The stored age and showAdult flag written here are what the main and settings screens
 * read later.
 */
package obnoro.groupfor.whatsapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AppUtils;
import unnamed.BaseActivity;

public class NewUserActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private EditText nameField;
    private EditText emailField;
    private EditText mobileField;
    private EditText dateField;
    private TextView termsLink;
    private TextView submitButton;
    private CheckBox termsCheckBox;
    private KetanApplication app;
    private SharedPreferences prefs;

    /**
     * Captured once when the activity is created. It sets the picker's initial date and is the
     * cut-off the chosen date must fall before.
     */
    private Calendar calendar = Calendar.getInstance();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);

        app = (KetanApplication) getApplicationContext();
        prefs = app.getPreferences();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Registration");

        termsLink = (TextView) findViewById(R.id.registration_tv_termsCondition);
        submitButton = (TextView) findViewById(R.id.registration_tv_submit);
        nameField = (EditText) findViewById(R.id.registration_ed_your_name);
        emailField = (EditText) findViewById(R.id.registration_ed_email);
        mobileField = (EditText) findViewById(R.id.registration_ed_mobile);
        dateField = (EditText) findViewById(R.id.registration_ed_date);
        termsCheckBox = (CheckBox) findViewById(R.id.registration_ch_termsCondition);

        termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dateField.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        termsLink.setOnClickListener(this);

    }

    /**
     * Whole years lived: the difference in years, minus one if today's day of the year is still
     * before the birthday's. For example, if today's year is 24 past the birth year, today is day
     * 60 and the birthday is day 160, the result is 23.
     */
    private String calculateAge(int birthYear, int birthMonth, int birthDay) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Month is zero-based, the same value the date picker passes in.
        dob.set(birthYear, birthMonth, birthDay);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Integer.toString(age);
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            // Only dates strictly before the creation-time calendar are kept. Any other date
            // clears both text and tag, so validation then reports a missing birth date.
            if (c.before(calendar)) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy");
                dateField.setText(sdf.format(c.getTime()));
                // The tag carries the age as a string, and submit parses it, so the tag is set
                // whenever the text is.
                dateField.setTag(calculateAge(year, monthOfYear, dayOfMonth));
            } else {
                dateField.setText("");
                dateField.setTag("");
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (validateForm()) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("name", nameField.getText().toString().trim());
                // Age is taken from the tag set by the date listener, not parsed from the
                // displayed date.
                edit.putString("age", dateField.getTag().toString().trim());
                edit.putString("email", emailField.getText().toString().trim());
                edit.putString("mobile", mobileField.getText().toString().trim());
                edit.putString("barthdate", dateField.getText().toString().trim());
                edit.putBoolean("showGroupImage", true);
                // Ages under 18 store showAdult false; 18 and over store true, so adult categories
                // start enabled for them.
                if (Integer.valueOf(dateField.getTag().toString().trim()) < 18) {
                    edit.putBoolean("showAdult", false);
                } else {
                    edit.putBoolean("showAdult", true);
                }
                // commit writes synchronously, so the main screen started next reads the new
                // values.
                edit.commit();

                Intent home = new Intent(NewUserActivity.this, MainActivity.class);
                startActivity(home);
                // Finishing removes the form from the back stack, so it is not returned to from
                // the main screen.
                finish();
            }
        } else if (termsLink == v) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policies.example/2017/06/privacy-policy.html"));
            startActivity(browserIntent);
        } else if (dateField == v) {
            // The picker opens on the date held in calendar, the moment this activity was created.
            DatePickerDialog datePickerDialog = new DatePickerDialog(NewUserActivity.this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // latest selectable date is yesterday
            Calendar maxDate = Calendar.getInstance();
            // Lenient Calendar rolls over: on the 1st, DATE becomes 0, which is the last day of
            // the previous month.
            maxDate.set(Calendar.DATE, maxDate.get(Calendar.DATE) - 1);
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            datePickerDialog.show();
        }


    }

    /**
     * Runs the checks in order and shows only the first failing message; it returns true only when
     * every check passes. The first branch fires only when all four fields are blank. For example,
     * the name "Ann" (3 characters) fails the minimum of 4, and the mobile number needs at least
     * 10 characters after trimming.
     */
    private boolean validateForm() {
        if (!AppUtils.isNotBlank(nameField.getText().toString()) && !AppUtils.isNotBlank(dateField.getText().toString()) && !AppUtils.isNotBlank(mobileField.getText().toString()) && !AppUtils.isNotBlank(emailField.getText().toString())) {
            AppUtils.showDialog("Enter valid information ", this);
        } else if (!AppUtils.isNotBlank(nameField.getText().toString()) || nameField.getText().toString().trim().length() < 4) {
            AppUtils.showDialog("Enter valid user name", this);
        } else if (!AppUtils.isNotBlank(mobileField.getText().toString()) || mobileField.getText().toString().trim().length() < 10) {
            AppUtils.showDialog("Enter valid mobile no.", this);
        } else if (!AppUtils.isValidEmail(emailField.getText().toString())){
            AppUtils.showDialog("Email is not in valid format", this);
        } else if (!AppUtils.isNotBlank(dateField.getText().toString())) {
            AppUtils.showDialog("Select Birthdate.", this);
        } else if (!termsCheckBox.isChecked()) {
            AppUtils.showDialog("Accept terms and conditions.", this);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showDialog("Internet not available.", this);
        } else {
            return true;
        }
        return false;
    }
}
