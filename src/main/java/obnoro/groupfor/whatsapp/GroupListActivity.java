/*
 * Lists the groups of one category, whose name and id arrive as intent extras. onCreate starts
 * LoadGroupsTask when the network is up; otherwise it shows a toast and the list stays empty. The
 * task calls GroupsByCategoryRequest on a worker thread. On success it stores the groups, binds a
 * GroupAdapter, registers this activity as the row-click listener and shows the total in the
 * title. A row click, made after an interstitial if one is ready, opens GroupJoinActivity with
 * that row's fields as extras.
 */
package obnoro.groupfor.whatsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Group;
import unnamed.GroupAdapter;
import unnamed.GroupsByCategoryRequest;

public class GroupListActivity extends BaseActivity implements GroupAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private String categoryName;
    private String categoryId;
    private GroupAdapter adapter;
    private Toolbar toolbar;
    private AdView adView;


    //setUp ads
    private InterstitialAd interstitialAd;
    private void loadInterstitialAd(){
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        loadInterstitialAd();


        adView=(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);

        categoryName = getIntent().getStringExtra("categoriesName");
        categoryId = getIntent().getStringExtra("categoriesId");
        getSupportActionBar().setTitle(categoryName);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        if (AppUtils.isNetworkAvailable(this)) {

            new LoadGroupsTask(this).execute();
        } else {

            Toast.makeText(this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only when loading succeeds. The click listener is registered at the same moment, so
     * onItemClick never runs before this list exists.
     */
    private ArrayList<Group> groups;

    @Override
    public void onItemClick( View view, final int position) {
        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // Extra keys match the ones GroupJoinActivity reads, such as "groupName" and
                    // "groupkey".
                    Intent intent = new Intent(GroupListActivity.this, GroupJoinActivity.class);
                    intent.putExtra("categoriesName", groups.get(position).getCategoryName());
                    intent.putExtra("groupIcon", groups.get(position).getImageUrl());
                    intent.putExtra("groupLink", groups.get(position).getGroupUrl());
                    intent.putExtra("groupName", groups.get(position).getGroupName());
                    intent.putExtra("groupkey", groups.get(position).getGroupKey());
                    startActivityForResult(intent, 100);
                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(GroupListActivity.this, GroupJoinActivity.class);
            intent.putExtra("categoriesName", groups.get(position).getCategoryName());
            intent.putExtra("groupIcon", groups.get(position).getImageUrl());
            intent.putExtra("groupLink", groups.get(position).getGroupUrl());
            intent.putExtra("groupName", groups.get(position).getGroupName());
            intent.putExtra("groupkey", groups.get(position).getGroupKey());
            startActivityForResult(intent, 100);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs fetchGroups for the activity's categoryId off the UI thread; a status of 1 means
     * success. The loader is kept in a field so that showGroups can read its groups, total and
     * message.
     */
    public class LoadGroupsTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;
        private GroupsByCategoryRequest groupsLoader;
        private ProgressDialog progressDialog = null;

        public LoadGroupsTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable with back, but not by an outside touch, and without dimming the screen.
            progressDialog = ProgressDialog.show(activity, null, "Please Wait..", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        protected Integer loadGroups(Void... params) {
            groupsLoader = new GroupsByCategoryRequest(activity);
            return groupsLoader.fetchGroups(categoryId);
        }

        @Override
        protected void onPostExecute(Integer result) {

            showGroups(result);

        }

        protected void showGroups(Integer status) {
            super.onPostExecute(status);
            // A screen destroyed meanwhile, as on rotation, is left alone; the new one loads again.
            if (activity.isDestroyed())
                return;
            // progressDialog is set in onPreExecute, which always runs before this method.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (status == 1) {
                groups = groupsLoader.getGroups();
                adapter = new GroupAdapter(activity, groupsLoader.getGroups());
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(GroupListActivity.this);
                // For example, a category "Funny" with 42 total records is titled "Funny (42)".
                getSupportActionBar().setTitle(categoryName + " ("+groupsLoader.getTotalRecords()+")");
            } else {
                // On failure, the message shown comes from the loader.
                Toast.makeText(activity, groupsLoader.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return loadGroups();
        }
    }

}
