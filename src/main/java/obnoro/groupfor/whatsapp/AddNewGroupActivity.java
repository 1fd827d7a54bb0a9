/*
 * Lets the user submit a chat-group invite link under a chosen category. Tapping add shows a
 * loaded interstitial first, then validates the inputs and starts FetchGroupInfoTask, which
 * downloads the link's page with Jsoup and reads its og:title and og:image meta tags. If a group
 * is found, a confirm dialog shows its name, category and icon. Confirming starts SaveGroupTask,
 * which maps the category title back to an id, sends it through AddGroupRequest, toasts the reply
 * and closes the screen. Both tasks are inner classes, so they reach this activity's views and the
 * category list held by KetanApplication.
 */
package obnoro.groupfor.whatsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import obnoro.groupfor.whatsapp.comman.BetterSpinner;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AddGroupRequest;
import unnamed.AppUtils;
import unnamed.BaseActivity;

public class AddNewGroupActivity extends BaseActivity {

    /**
     * Source of the category list, read both to fill the spinner and, in SaveGroupTask, to turn
     * the chosen title back into an id.
     */
    private KetanApplication app;
    private BetterSpinner categorySpinner;
    private EditText groupLinkEdit;
    private ImageView addButton;
    private ArrayAdapter<String> categoryAdapter;
    private Toolbar toolbar;

    //ads
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate and then driven by onResume, onPause and onDestroy, which call it
     * without a null check.
     */
    private NativeExpressAdView nativeAdView;
    /**
     * Builds a fresh interstitial and starts loading it. isLoaded stays false until loading
     * finishes, so a tap before then takes the no-ad path. Nothing here reloads it after it is
     * shown.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        // Loading starts here so that the ad may be ready by the time the user taps add.
        loadInterstitialAd();

        //region native ad _ start

        AdRequest request;
        // The layout only provides this container; the native ad view is created in code and added
        // to it below.
        LinearLayout nativeAdLayout= (LinearLayout)findViewById(R.id.adView);

        nativeAdLayout.setOrientation(LinearLayout.VERTICAL);

        nativeAdView = new NativeExpressAdView(this);
        // Full screen width and 160 dp high.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 160);

        nativeAdView.setAdSize(adSize);
        nativeAdView.setAdUnitId(getString(R.string.native_placement));

        AdRequest.Builder builder = new AdRequest.Builder();



        //use this to request test ad in device
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        nativeAdLayout.addView(nativeAdView);

        request = builder.build();

        nativeAdView.loadAd(request);

        //endregion native ad _ end
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add New Group");

        toolbar.setTitleTextColor(Color.WHITE);

        // The cast assumes the process's application object is a KetanApplication; any other class
        // would throw ClassCastException here.
        app = (KetanApplication) getApplicationContext();

        categorySpinner = (BetterSpinner) findViewById(R.id.add_group_spi_category);
        groupLinkEdit = (EditText) findViewById(R.id.add_group_edt_groupLink);
        addButton = (ImageView) findViewById(R.id.add_group_btn_add);

        // Spinner entries are the category titles in the same order as app.getCategories().
        // SaveGroupTask later maps the chosen title back to an id by matching on this text.
        String[] categoryTitles = new String[app.getCategories().size()];
        // With three categories, the array holds their three titles at indexes 0 to 2, in list
        // order.
        for (int i = 0; i < app.getCategories().size(); i++) {
            categoryTitles[i] = app.getCategories().get(i).getCategoryTitle();
        }

        categoryAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_row_set, categoryTitles);
        categorySpinner.setAdapter(categoryAdapter);

        // Both branches end in the same validate-then-fetch step. The only difference is whether
        // it runs right away or after the user closes the interstitial.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    // The listener is set only when an ad is about to be shown, so validation
                    // waits until the user dismisses the ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (validateInputs())
                                new FetchGroupInfoTask(AddNewGroupActivity.this,
                                        groupLinkEdit.getText().toString().trim()).execute();
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (validateInputs())
                        new FetchGroupInfoTask(AddNewGroupActivity.this,
                                groupLinkEdit.getText().toString().trim()).execute();
                }
            }
        });

    }

    /**
     * Checks run in a fixed order, and only the first failing check shows its message. For
     * example, an empty link with no network shows only the no-internet message. The link is
     * trimmed before each check, so surrounding spaces do not fail the prefix test.
     */
    private boolean validateInputs() {
        boolean status = false;
        if (!AppUtils.isNetworkAvailable(this)) {
            showMessageDialog(getString(R.string.msg_no_internet));
        } else if (groupLinkEdit.getText().toString().trim().length() == 0) {
            showMessageDialog("Please Enter Group link");
        } else if (categorySpinner.getText().toString().trim().length() == 0) {
            showMessageDialog("Please select categories");
        } else if (!groupLinkEdit.getText().toString().trim().startsWith("https://chat.whatsapp.com/")) {
            showMessageDialog("Please enter valid group link");
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Because the dialog is not cancelable, only its ok button closes it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Fills the inflated confirm layout with the fetched name, the chosen category and the icon,
     * which Glide loads from the og:image URL. Cancel only closes the dialog. Add starts the save
     * only when the network is up; otherwise the dialog stays open so the user can try again.
     */
    private void showConfirmDialog(final String groupName, final String categoryName,
                                   final String imageUrl, final String groupUrl,
                                   final String publishDate, final String groupkey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.group_confierm, null);
        builder.setView(view);
        final TextView groupnameTextView = (TextView) view.findViewById(R.id.group_confirm_tv_groupName);
        final TextView categoryNameTextView = (TextView) view.findViewById(R.id.group_confirm_tv_categoryName);
        TextView buttonCancel = (TextView) view.findViewById(R.id.group_confirm_tv_cancel);
        TextView buttonAddGroup = (TextView) view.findViewById(R.id.group_confirm_tv_add);
        final ImageView groupImageView = (ImageView) view.findViewById(R.id.group_confirm_iv_groupIcon);
        groupnameTextView.setText(groupName);
        categoryNameTextView.setText(categoryName);
        Glide.with(this)
                .load(imageUrl)
                .into(groupImageView);
        final AlertDialog dialog = builder.create();


        dialog.show();
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        buttonAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network is checked again because time may have passed since validateInputs ran.
                if (AppUtils.isNetworkAvailable(AddNewGroupActivity.this)) {
                    new SaveGroupTask(AddNewGroupActivity.this, groupName,
                            groupUrl, categoryName).execute();
                    dialog.dismiss();
                } else {
                    Toast.makeText(AddNewGroupActivity.this,
                            getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar's up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * doInBackground calls fetchGroupInfo on a worker thread, which returns 1 when a group is
     * found and 0 otherwise. On a find it also fills groupName and groupIconUrl, which showResult
     * then reads on the UI thread.
     */
    public class FetchGroupInfoTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;
        private String groupLink;
        private String groupName;
        private String groupIconUrl;
        ProgressDialog progressDialog;

        public FetchGroupInfoTask(Activity activity, String groupLink) {
            this.activity = activity;
            this.groupLink = groupLink;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable with back, but, per the next lines, not dimming the
            // screen and not closing on an outside touch.
            progressDialog = ProgressDialog.show(activity, null, "Please Wait...", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // Call after onPreExecute method
        protected Integer fetchGroupInfo(Void... params) {
            int status = 0;
            try {
                // Connect to the web site
                Document document = Jsoup.connect(groupLink)
                        .get();
                Element groupIcon = document.selectFirst("meta[property=og:image]");
                Element groupTitle = document.selectFirst("meta[property=og:title]");

                // A link counts as not found only when both hold: the icon is the fixed default
                // image and the title is empty. A non-empty title with the default image, or a
                // custom image with an empty title, still counts as found.
                if (groupIcon.attr("content")
                        .equalsIgnoreCase("https://www.whatsapp.com/img/fb-post.jpg")
                        && groupTitle.attr("content").isEmpty()) {
                    status = 0;
                } else {
                    groupName = groupTitle.attr("content");
                    groupIconUrl = groupIcon.attr("content");
                    status = 1;
                }
            } catch (IOException e) {
                status = 0;
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {

            showResult(result);

        }

        /**
         * Runs on the UI thread, after the background fetch has finished.
         */
        protected void showResult(Integer status) {
            super.onPostExecute(status);
            // A screen destroyed meanwhile, as on rotation, is left alone; add looks the link up again.
            if (activity.isDestroyed())
                return;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (status == 1) {
                // The key is the text after the last slash; for a link ending in "/AbC123" it is
                // "AbC123".
                String groupkey = groupLink.substring(groupLink.lastIndexOf('/') + 1);
                // The current time is formatted in the default locale's date-time style but in the
                // GMT time zone.
                DateFormat dateFormatGmt = DateFormat.getDateTimeInstance();
                dateFormatGmt.setTimeZone(TimeZone.getTimeZone("gmt"));
                // The category is read from the spinner now, not when add was tapped.
                showConfirmDialog(groupName,
                        categorySpinner.getText().toString(), groupIconUrl,
                        groupLink, dateFormatGmt.format(new Date()), groupkey);
            } else {
                showMessageDialog("No Groups Found please check link");
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return fetchGroupInfo();
        }
    }

    /**
     * Resolves the category id in its constructor on the UI thread, by exact title match against
     * the application's list. If two categories share a title, the last one wins. If none matches,
     * categoryId stays null.
     */
    public class SaveGroupTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;
        private AddGroupRequest groupSaver;
        private String groupName;
        private String categoryId;
        private String groupLink;
        private ProgressDialog progressDialog = null;

        public SaveGroupTask(Activity activity, String groupName, String groupLink,
                             String categoryName) {
            this.activity = activity;
            this.groupName = groupName;
            this.groupLink = groupLink;
            for (int i = 0; i< app.getCategories().size(); i++){
                if(app.getCategories().get(i).getCategoryTitle().equals(categoryName)) {
                    this.categoryId = app.getCategories().get(i).getCategoryId();
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity, null, "Please Wait..", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        protected Integer saveGroup(Void... params) {
            // Kept in a field so that showSaveResult can later read the request's reply message.
            groupSaver = new AddGroupRequest(activity);
            return groupSaver.addGroup(groupName, groupLink, categoryId);
        }

        @Override
        protected void onPostExecute(Integer result) {

            showSaveResult(result);

        }

        /**
         * The inputs are cleared and the screen finished whatever the status; both outcomes show
         * the request's message.
         */
        protected void showSaveResult(Integer status) {
            super.onPostExecute(status);
            // onPreExecute always runs first and sets progressDialog, so it is non-null here. The
            // dialog of a screen destroyed meanwhile, as on rotation, went with it.
            if (!activity.isDestroyed() && progressDialog.isShowing())
                progressDialog.dismiss();

            AddNewGroupActivity.this.categorySpinner.setText("");
            AddNewGroupActivity.this.groupLinkEdit.setText("");

            if (status == 1) {
                Toast.makeText(AddNewGroupActivity.this,
                        groupSaver.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddNewGroupActivity.this,
                        groupSaver.getMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return saveGroup();
        }
    }


    //region native ad section _start

    @Override
    public void onResume() {
        super.onResume();
        // The native ad view is resumed, paused and destroyed together with the activity.
        nativeAdView.resume();
    }

    @Override
    public void onPause() {
        nativeAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        nativeAdView.destroy();
        super.onDestroy();
    }

    //endregion native ad section_end

}
