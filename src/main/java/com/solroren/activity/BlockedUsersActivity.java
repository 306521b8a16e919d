/*
 * Loads the signed-in user's blocked contacts from the backend and lists them. onCreate wires the
 * toolbar and views, then calls callBlockedUsersApi. Its RxJava request runs on a new thread and
 * delivers results to the main thread, and a successful BlockedUser response goes to
 * fetchBlockedUsers. That method either attaches a BlockedUsersAdapter or shows the empty text.
 * emptyList, from the adapter's listener interface, shows that text again.
 */
package com.solroren.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.BlockedUsersAdapter;
import com.solroren.application.AppController;
import com.solroren.model.BlockedUser;
import com.solroren.model.Contact;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockedUsersActivity extends AppCompatActivity implements BlockedUsersAdapter.onBlockListener {

    private RecyclerView rvBlockedUsers;
    private TextView tvBlockedUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        rvBlockedUsers = findViewById(R.id.rvBlockedUsers);
        tvBlockedUsers = findViewById(R.id.tvBlockedUsers);
        // Fetches the list once per creation; nothing in this class reloads it later.
        callBlockedUsersApi();
    }

    private void callBlockedUsersApi() {
        // With no network, only a snackbar anchored on the list is shown. With no stored user, the
        // method returns before the loader appears.
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiService = ApiClient.getClient("https://app-backend.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Report/blockUserList userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");

            // The request runs on a fresh thread and its results are observed on the main thread,
            // so onNext can touch views.
            apiService.blockedList(userId, apiKey)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BlockedUser>() {
                            // Dismisses the loader once the stream completes; onError dismisses it
                            // on failure instead.
                            @Override
                            public void onCompleted() {
                                Log.d("fetchBlockedUsers", "Success");
                                ProgressBarDialog.dismissLoader();
                            }

                            // On failure, the error is only logged; the list and empty text keep
                            // their current state.
                            @Override
                            public void onError(Throwable e) {
                                ProgressBarDialog.dismissLoader();
                                Log.d("fetchBlockedUsers", "Error " + e.getMessage());
                            }

                            @Override
                            public void onNext(BlockedUser blockedUser) {
                                Log.d("fetchBlockedUsers", "onNext");
                                // A null or error-status response is ignored, leaving the list
                                // without an adapter and the empty text in its layout state.
                                if (blockedUser != null && !blockedUser.isErrorStatus()) {
                                    String resposeData = new Gson().toJson(blockedUser);
                                    Log.i("webservice123", "==========================================$  ");
                                    Log.i("webservice123", "Report/blockUserList Response $  " + resposeData);
                                    fetchBlockedUsers(blockedUser.getAddContactsData()) ;
                                }
                            }
                        });
        } else {
            SnackBarDialog.showNoInternetError(rvBlockedUsers);
        }
    }

    /**
     * For a non-empty list, attaches a new adapter and hides the empty text; null or empty data
     * shows the empty text instead.
     */
    private void fetchBlockedUsers(List<Contact.ContactData> data) {
        if (data != null && data.size() != 0) {
            BlockedUsersAdapter usersAdapter = new BlockedUsersAdapter(this, data);
            rvBlockedUsers.setNestedScrollingEnabled(false);
            rvBlockedUsers.setHasFixedSize(true);
            usersAdapter.setOnBlockListener(this);
            rvBlockedUsers.setAdapter(usersAdapter);
            tvBlockedUsers.setVisibility(View.GONE);
        } else {
            tvBlockedUsers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home goes back, and every item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the empty-list text and leaves the list's adapter as it is.
     */
    @Override
    public void emptyList() {
        tvBlockedUsers.setVisibility(View.VISIBLE);
    }
}
