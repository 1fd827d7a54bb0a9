/*
 * Home screen that shows group categories in a grid and loads them in the background when the
 * network is up, and again each time the settings screen returns. onCreate stores the
 * signing-certificate hash in a static field, starts a banner and an interstitial ad, and runs the
 * startup helper. The add-group button shows the interstitial first when one is loaded, and opens
 * the add-group screen once the ad closes. CategoryLoadTask fetches the list and gives the full
 * list to the application object. The grid gets either every category or only those whose titles
 * lack "18", depending on the adult setting and stored age.
 */
package obnoro.groupfor.whatsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import obnoro.groupfor.whatsapp.ads.ExitActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryListRequest;
import unnamed.Logger;
import unnamed.StartupHelper;

public class MainActivity extends BaseActivity {

    private GridView gridView;

    private CategoryAdapter categoryAdapter;

    private Toolbar toolbar;

    private ImageView addGroupButton;

    private KetanApplication app;

    private SharedPreferences prefs;

    /**
     * Static and public, so it is shared across the process. It is empty until onCreate sets it,
     * and stays empty if getSignatureHash fails.
     */
    public static String signatureHash = "";

    private AdView adView;
    private InterstitialAd interstitialAd;
    private boolean adFlag = false;


    /**
     * Creates a new interstitial and starts loading it. The add-group click checks isLoaded, so
     * until loading finishes that click opens the screen directly.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        signatureHash = getSignatureHash();

        loadInterstitialAd();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        adView.loadAd(adRequests);


        app = (KetanApplication) getApplicationContext();
        prefs = app.getPreferences();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        gridView = (GridView) findViewById(R.id.gridView);
        addGroupButton = (ImageView) findViewById(R.id.main_btn_addGroup);

        categoryAdapter = new CategoryAdapter(this);
        gridView.setAdapter(categoryAdapter);

        StartupHelper.init(this);
        StartupHelper.run(this);


        // Offline, only a toast is shown. The grid stays empty until the settings screen returns
        // and a reload succeeds.
        if (AppUtils.isNetworkAvailable(this)) {
            new CategoryLoadTask(this).execute();
        } else {
            Toast.makeText(this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        }


        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the interstitial is ready, the add-group screen opens only after the ad is
                // closed; otherwise it opens at once. Request code 200 gets no handling in
                // onActivityResult, which reacts only to 100.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivityForResult(new Intent(MainActivity.this, AddNewGroupActivity.class), 200);
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivityForResult(new Intent(MainActivity.this, AddNewGroupActivity.class), 200);
                }
            }
        });

    }

    // Base64 of the MD5 digest of the app's signing certificate
    private String getSignatureHash() {
        String key = "";

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // With several signing certificates, each pass overwrites key, so only the last
            // certificate's hash is kept.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a newline; the trim below removes it.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            key = key.trim();
        } catch (Exception e) {
            // Any failure, such as an unknown package or no MD5 provider, is printed, and the hash
            // stays empty.
            e.printStackTrace();
        }
        return key;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_appSearch:
                Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                return true;
            case R.id.action_appShare:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Free Android App download to\n\nGroup Join Online \n\nApp: http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share via"));
                return true;


            // Tries the store app first through the market scheme. If no activity can handle it,
            // the same details page is opened over http instead.
            case R.id.action_appRating:
                String appPackageName = getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            case R.id.action_setting:
                // Request code 100 makes onActivityResult reload the categories, so a changed
                // adult setting shows up on return.
                startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), 100);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code, including a return by Back, so coming back from settings
        // refreshes the grid whenever the device is online.
        if (requestCode == 100) {  //for setting activity
            if (AppUtils.isNetworkAvailable(this)) {
                new CategoryLoadTask(MainActivity.this).execute();
            } else {
                Toast.makeText(this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen itself. It starts the exit screen with flags asking for
        // a new, cleared task that is kept out of the recents list.
        Intent intent = new Intent(this, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }


    /**
     * Inner, non-static class, so it reaches the enclosing activity's app, prefs and
     * categoryAdapter. It shows a progress dialog from before the fetch until the result arrives.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;

        private ProgressDialog progressDialog = null;

        private CategoryListRequest categoryLoader;

        public CategoryLoadTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate, cancelable with Back but not by touches outside; the dim behind it is
            // removed on the next line.
            progressDialog = ProgressDialog.show(activity, null, "Please Wait..", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the UI thread. fetchCategories returns an integer status, and
            // onCategoriesLoaded treats only 1 as success.
            return loadCategories(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onCategoriesLoaded(result);
        }

        protected Integer loadCategories(Void... params) {
            categoryLoader = new CategoryListRequest(activity);
            Log.w("category", "" + categoryLoader);
            return categoryLoader.fetchCategories();
        }

        protected void onCategoriesLoaded(Integer result) {
            super.onPostExecute(result);
            // A screen destroyed meanwhile, as on rotation, is left alone; the new one loads again.
            if (activity.isDestroyed()) {
                return;
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any other status is ignored: the dialog is already dismissed, and the grid keeps
            // whatever it showed before.
            if (result == 1) {

                // The application object always receives the unfiltered list; only the grid's copy
                // is filtered.
                app.setCategories(categoryLoader.getCategories());
                Logger.log("------------------", "" + categoryLoader.getCategories().size());
                // Both conditions must hold: showAdult is true and the stored age string parses to
                // 18 or more. For example, showAdult true with age "17" takes the filter branch.
                if (prefs.getBoolean("showAdult", false) && Integer.valueOf(prefs.getString("age", "")) >= 18) {
                    categoryAdapter.setCategories(categoryLoader.getCategories());
                } else {
                    ArrayList<Category> filteredCategories = new ArrayList<Category>();
                    for (int i = 0; i < categoryLoader.getCategories().size(); i++) {
                        // A substring test anywhere in the title, so a title such as "Club 2018"
                        // is dropped as well as "18+ Fun".
                        if (!categoryLoader.getCategories().get(i).getCategoryTitle().contains("18")) {
                            filteredCategories.add(categoryLoader.getCategories().get(i));
                        }
                    }
                    categoryAdapter.setCategories(filteredCategories);
                }
            }

        }
    }


}
