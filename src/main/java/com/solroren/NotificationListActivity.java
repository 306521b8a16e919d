/*
 * Sets up two vertical lists and fills both from a single notificationTest call made in onCreate
 * with the stored user's id, "0" and the API key. Retrofit's enqueue delivers the answer on the
 * main thread. There each list gets a new adapter, and the shared empty text is shown when the
 * call fails, returns no body, is flagged as an error, or both lists come back empty.
 */
package com.solroren;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.adapters.RequestBeEmployeeAdapter;
import com.solroren.application.AppController;
import com.solroren.model.NotificationTest;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The requests for the user to answer, opened from the hub's toolbar: others' card and number
 * requests (NotificationAdapterCard, whose holder is visible in this package only) and the
 * employee and admin requests of the user's companies (RequestBeEmployeeAdapter), both lists of
 * the notificationTest answer.
 */
public class NotificationListActivity extends AppCompatActivity {

    private static final String TAG = "NotificationList";

    private RecyclerView rvCardRequests, rvEmployeeRequests;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.notifications);
        }
        rvCardRequests = findViewById(R.id.rv_card_requests);
        rvEmployeeRequests = findViewById(R.id.rv_employee_requests);
        txtEmpty = findViewById(R.id.txt_empty);
        rvCardRequests.setLayoutManager(new LinearLayoutManager(this));
        rvEmployeeRequests.setLayoutManager(new LinearLayoutManager(this));
        loadNotifications();
    }

    private void loadNotifications() {
        // With no stored user nothing is requested: the lists get no adapter and the empty text
        // keeps its layout visibility.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        api.notificationTest(userId, "0", UserUtils.getApiKey(this)).enqueue(new Callback<NotificationTest>() {
            @Override
            public void onResponse(Call<NotificationTest> call, Response<NotificationTest> response) {
                // body() is null for a non-success HTTP answer, which is handled like an error
                // flag.
                NotificationTest notifications = response.body();
                if (notifications == null || notifications.isErrorStatus()) {
                    txtEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                rvCardRequests.setAdapter(new NotificationAdapterCard(NotificationListActivity.this,
                        notifications.getCardRequestNotifications()));
                rvEmployeeRequests.setAdapter(new RequestBeEmployeeAdapter(NotificationListActivity.this,
                        notifications.getEmployeeRequests()));
                // The empty text shows only when both lists are empty; one non-empty list is
                // enough to hide it.
                txtEmpty.setVisibility(notifications.getCardRequestNotifications().isEmpty()
                        && notifications.getEmployeeRequests().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<NotificationTest> call, Throwable t) {
                Log.d(TAG, "loadNotifications onFailure: " + t.getMessage());
                txtEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
