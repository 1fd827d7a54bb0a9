/*
 * Settings screen with two toggles stored in the application's preferences: showing adult
 * categories and showing group images. Each checkbox click updates its Show/Hide label and writes
 * its boolean with commit. Users whose stored age is under 18 never see the adult toggle, and
 * opening this screen forces showAdult to false for them. The main screen reloads its categories
 * when this screen returns, so changes take effect then.
 */
package obnoro.groupfor.whatsapp;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;
    private KetanApplication app;
    private SharedPreferences prefs;
    private LinearLayout adultLayout;
    private TextView adultStatusText;
    private TextView groupImageStatusText;

    private CheckBox adultCheckBox;
    private CheckBox groupImageCheckBox;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        app = (KetanApplication) getApplicationContext();
        prefs = app.getPreferences();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Setting");

        adultLayout = (LinearLayout) findViewById(R.id.setting_ll_adult);
        adultStatusText = (TextView) findViewById(R.id.setting_tv_adult);
        groupImageStatusText = (TextView) findViewById(R.id.setting_tv_groupImage);
        adultCheckBox = (CheckBox) findViewById(R.id.setting_ch_adult);
        groupImageCheckBox = (CheckBox) findViewById(R.id.setting_ch_groupImage);


        // Parses the age string written at registration. Under 18 hides the row and resets
        // showAdult, so an earlier true value cannot remain.
        if (Integer.valueOf(prefs.getString("age", "")) < 18) {
            adultLayout.setVisibility(View.GONE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("showAdult", false);
            edit.commit();
        } else {
            adultLayout.setVisibility(View.VISIBLE);
            if (prefs.getBoolean("showAdult", false)) {
                adultStatusText.setText("Show");
                adultCheckBox.setChecked(true);
            } else {
                adultStatusText.setText("Hide");
                adultCheckBox.setChecked(false);
            }
        }

        // A missing key reads as false and shows Hide; registration writes true, so new users
        // start with Show.
        if (prefs.getBoolean("showGroupImage", false)) {
            groupImageStatusText.setText("Show");
            groupImageCheckBox.setChecked(true);
        } else {
            groupImageStatusText.setText("Hide");
            groupImageCheckBox.setChecked(false);
        }

        // onClick runs after the checkbox has toggled, so isChecked gives the new state to store.
        adultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = prefs.edit();
                if (adultCheckBox.isChecked()) {
                    adultStatusText.setText("Show");
                    edit.putBoolean("showAdult", true);
                } else {
                    adultStatusText.setText("Hide");
                    edit.putBoolean("showAdult", false);
                }
                edit.commit();
            }
        });

        groupImageCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = prefs.edit();
                if (groupImageCheckBox.isChecked()) {
                    groupImageStatusText.setText("Show");
                    edit.putBoolean("showGroupImage", true);
                } else {
                    groupImageStatusText.setText("Hide");
                    edit.putBoolean("showGroupImage", false);
                }
                edit.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to the main screen, whose onActivityResult reloads categories
                // for request code 100.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
