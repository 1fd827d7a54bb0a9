/*
 * Search screen for groups by name. The keyboard's search action calls performSearch, which starts
 * SearchTask when the device is online and the query is not blank, and shows a toast otherwise.
 * The task fetches matching groups in the background. It then installs a new adapter holding the
 * results, or an empty list plus the loader's message. It also registers this activity as the item
 * click listener. A click passes the chosen group's fields to the join screen, using
 * searchResults, which holds the list the adapter shows.
 */
package obnoro.groupfor.whatsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Group;
import unnamed.GroupAdapter;
import unnamed.GroupSearchRequest;

public class SearchActivity extends BaseActivity implements GroupAdapter.OnItemClickListener {

    private EditText searchField;
    private Toolbar toolbar;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private GroupAdapter resultAdapter;
    /**
     * Null until the first successful search; click positions index into this list.
     */
    private ArrayList<Group> searchResults;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        searchField = (EditText) findViewById(R.id.searchView);
        clearButton = (ImageView) findViewById(R.id.iv_cleare);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action runs a search. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchField.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Forces the soft keyboard open when the field gains focus and hides it when focus
                // leaves.
                if (view == searchField) {
                    if (hasFocus) {
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
            }
        });

    }

    private void performSearch(String query) {
        AppUtils.hideKeyboard(this);
        // Online with a non-blank query starts a search; a non-blank query offline shows the
        // no-internet toast; a blank query shows a prompt whatever the network state.
        if (AppUtils.isNetworkAvailable(this) && AppUtils.isNotBlank(query)) {
            new SearchTask(SearchActivity.this, query).execute();
        } else if (AppUtils.isNotBlank(query)) {
            Toast.makeText(this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Enter Search group name.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(SearchActivity.this,GroupJoinActivity.class);
        // These five extras carry the clicked group's data to the join screen under these keys.
        intent.putExtra("categoriesName", searchResults.get(position).getCategoryName());
        intent.putExtra("groupIcon", searchResults.get(position).getImageUrl());
        intent.putExtra("groupLink", searchResults.get(position).getGroupUrl());
        intent.putExtra("groupName", searchResults.get(position).getGroupName());
        intent.putExtra("groupkey", searchResults.get(position).getGroupKey());
        startActivityForResult(intent, 100);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen goes away, so it is not left open over the previous
        // screen.
        AppUtils.hideKeyboard(this);
    }

    /**
     * Inner class so it can reach recyclerView, searchResults and the listener of the enclosing
     * activity. The query is fixed at construction.
     */
    public class SearchTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;
        private String query;

        private ProgressDialog progressDialog = null;

        private GroupSearchRequest searchLoader;

        public SearchTask(Activity activity, String query) {
            this.activity = activity;
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity, null, "Please Wait..", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return runSearch(params);
        }

        protected Integer runSearch(Void... params) {
            searchLoader = new GroupSearchRequest(activity);
            return searchLoader.search(query);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onSearchComplete(result);
        }

        protected void onSearchComplete(Integer result) {
            super.onPostExecute(result);
            // A screen destroyed meanwhile, as on rotation, is left alone; its search is dropped.
            if (activity.isDestroyed()) {
                return;
            }
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 1 means success. Any other value shows an empty list and the loader's message as a
            // toast.
            if (result == 1) {
                searchResults = searchLoader.getGroups();
                // Each search builds a new adapter and layout manager instead of updating the old
                // ones.
                resultAdapter = new GroupAdapter(activity, searchLoader.getGroups());
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            } else {
                resultAdapter = new GroupAdapter(activity, new ArrayList<Group>());
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                Toast.makeText(activity, searchLoader.getMessage(), Toast.LENGTH_SHORT).show();
            }
            recyclerView.setAdapter(resultAdapter);
            // The listener is set again on every new adapter, because each search replaces the
            // adapter.
            resultAdapter.setOnItemClickListener(SearchActivity.this);
        }
    }
}
