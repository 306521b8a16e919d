package com.solroren.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;
import com.solroren.adapters.UserFollowersAdapter;
import com.solroren.application.AppController;
import com.solroren.model.UserFollow;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The followers of a company (extras "companyId" and "number", the count the company page
 * shows), in the form of the members' FollowersActivity: "N Followers" in the toolbar, the list
 * with pull to refresh, or "No Followers" when the count is 0.
 */
public class CompanyFollowersActivity extends AppCompatActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private final List<UserFollow.Followers> followers = new ArrayList<>();
    private UserFollowersAdapter followersAdapter;
    private String companyId;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_followers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        companyId = getIntent().getStringExtra("companyId");
        count = getIntent().getIntExtra("number", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(count + (count == 1 ? " Follower" : " Followers"));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_company_followers);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        LinearLayout emptyFollowers = findViewById(R.id.empty_followers);
        if (count > 0) {
            emptyFollowers.setVisibility(View.GONE);
            followersAdapter = new UserFollowersAdapter(this, followers);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(followersAdapter);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
            mSwipeRefreshLayout.setOnRefreshListener(this::loadCompanyFollowers);
            mSwipeRefreshLayout.post(this::loadCompanyFollowers);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyFollowers.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_no_followers)).setText("No Followers");
        }
    }

    private void loadCompanyFollowers() {
        if (AppController.getInstance().getPrefManager().getUser() == null
                || !CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            SnackBarDialog.showNoInternetError(mSwipeRefreshLayout);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getClient("https://company.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        apiInterface.companyFollowers(userId, UserUtils.getApiKey(this), companyId).enqueue(new Callback<UserFollow>() {
            @Override
            public void onResponse(Call<UserFollow> call, Response<UserFollow> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.body() != null && !response.body().isErrorStatus() && response.body().getFollowers() != null) {
                    followers.clear();
                    followers.addAll(response.body().getFollowers());
                    followersAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    SnackBarDialog.show(mSwipeRefreshLayout, response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<UserFollow> call, Throwable t) {
                Log.d("CompanyFollowers", "onFailure " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
