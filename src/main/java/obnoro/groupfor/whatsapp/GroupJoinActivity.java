/*
 * Shows one group, passed in as intent extras by GroupListActivity, and lets the user open its
 * invite link or share it. The link is built from a fixed prefix plus the group key and stored as
 * the join button's tag; both join and the share menu read that tag. Each action shows a loaded
 * interstitial first and runs in onAdClosed, or runs at once when no ad is ready. The group icon
 * is fetched only when the "showGroupImage" preference is true.
 */
package obnoro.groupfor.whatsapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.BaseActivity;

public class GroupJoinActivity extends BaseActivity {

    private TextView groupNameView;
    private TextView categoryNameView;
    private ImageView groupIconView;
    private ImageView joinButton;
    private Toolbar toolbar;

    private KetanApplication app;
    /**
     * Taken from the application object and read only for the "showGroupImage" flag.
     */
    private SharedPreferences preferences;

    //ads
    private InterstitialAd interstitialAd;
    private NativeExpressAdView nativeAdView;
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Back finishes this screen and then brings back the group list under it, after the
     * interstitial is closed if one was ready.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing GroupListActivity in the task
        // rather than creating another one, and it clears any activities above it.
        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(GroupJoinActivity.this,GroupListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(this,GroupListActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        loadInterstitialAd();
        //region native ad _ start

        AdRequest request;
        LinearLayout nativeAdLayout= (LinearLayout)findViewById(R.id.adView);

        nativeAdLayout.setOrientation(LinearLayout.VERTICAL);

        nativeAdView = new NativeExpressAdView(this);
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

        //region application related _start


        app = (KetanApplication) getApplicationContext();
        // The shared preferences are opened once by KetanApplication, and this screen reuses them.
        preferences = app.getPreferences();

        //endregion application related _end

        //region for toolbar _start

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Join Group");

        toolbar.setTitleTextColor(Color.WHITE);

        //endregion for toolbar _end

        //region for views _start


        groupNameView = (TextView) findViewById(R.id.group_join_tv_groupName);
        categoryNameView = (TextView) findViewById(R.id.group_join_tv_categoryName);
        joinButton = (ImageView) findViewById(R.id.group_join_btn_join);
        groupIconView = (ImageView) findViewById(R.id.group_join_iv_groupIcon);

        // These extra keys must match the ones GroupListActivity puts into its intent.
        categoryNameView.setText(getIntent().getStringExtra("categoriesName"));
        groupNameView.setText( getIntent().getStringExtra("groupName"));

        String groupKey =   getIntent().getStringExtra("groupkey");

        // Storing the full link in the tag gives joining and sharing one shared value.
        joinButton.setTag("https://chat.whatsapp.com/" + groupKey);

        // The flag defaults to false when it was never written, so the placeholder is shown by
        // default.
        if (preferences.getBoolean("showGroupImage",false)){

            Glide.with(this)
                    .load("https://chat.whatsapp.com/invite/icon/" + groupKey)
                    .into(groupIconView);
        } else {
            // Placeholder and error are both bg_image, so the view shows that drawable however the
            // empty load ends.
            Glide.with(this)
                    .load("")
                    .placeholder(R.drawable.bg_image)
                    .error(R.drawable.bg_image)
                    .into(groupIconView);
        }

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // ACTION_VIEW on the https link lets whichever installed app handles
                            // it open the invite. Request code 100 comes back to onActivityResult.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString().trim())), 100);
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString().trim())), 100);
                }
            }
        });

        //endregion for views _end
    }
    /**
     * Left empty, so whatever comes back from the link viewer is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_sharing supplies the action_share item handled below.
        getMenuInflater().inflate(R.menu.menu_sharing, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                result = true;
            }
            break;
            case R.id.action_share:{

                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The shared text is the invite link followed by two fixed promotional
                            // lines, offered through a system chooser.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, joinButton.getTag().toString().trim() +
                                    "\n\nFrom: www.chatlinks.example" + "\n\nFree Android App:\nhttps://links.example/app");
                            startActivity(Intent.createChooser(shareIntent, "Share using"));
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, joinButton.getTag().toString().trim() +
                            "\n\nFrom: www.chatlinks.example" + "\n\nFree Android App:\nhttps://links.example/app");
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }

            }
            break;
            default:
                // Other items, such as those added by BaseActivity, fall through to the default
                // handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
