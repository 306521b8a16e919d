/*
 * Shows the notifications the user has sent, loaded from the server one page at a time. The
 * activity owns notificationList and gives that same list object to SentDoneNotificationsAdapter,
 * so rows appear when this class adds to the list and then notifies the adapter. onCreate makes
 * the first request with isPageLoad false, which replaces the list and shows a blocking loader.
 * Reaching the bottom of the list sets pageLoad to the current row count and calls
 * getSentNotificationApi(true), which appends the returned rows. isLoading and hasMoreData decide
 * whether a scroll may start another request.
 */
package com.solroren.activity.SendNotification;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.activity.SendNotification.adapter.SentDoneNotificationsAdapter;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivitySentNotificationBinding;
import com.solroren.model.SendNotification;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentNotificationActivity extends AppCompatActivity {

    private static final String TAG = "SentNotificationActivit";

    ActivitySentNotificationBinding binding;

    private SentDoneNotificationsAdapter notificationsAdapter;
    /**
     * The adapter holds this same list object and reads it directly, so every change here must be
     * followed by a notify call on the adapter.
     */
    private List<SendNotification.ScheduledNotification> notificationList = new ArrayList<>();

    /**
     * Offset sent to the server as a string. It starts at "0" for the first page and is later set
     * to the number of rows already held; for example, with 20 rows loaded the next request sends
     * "20".
     */
    private String pageLoad = "0";
    /**
     * Set to false once an appended page comes back empty, and back to true when one has rows;
     * while it is false, scrolling to the bottom sends no request.
     */
    private boolean hasMoreData = true;
    /**
     * True while a request is in flight, so scrolling does not send the same offset again.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar comes from the binding, so the content view has to be inflated here before
        // setSupportActionBar can use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sent_notification);
        setSupportActionBar(binding.toolbar);

        // getSupportActionBar can return null, depending on the theme.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        notificationsAdapter = new SentDoneNotificationsAdapter(this, notificationList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);

        binding.rvNotifications.addItemDecoration(dividerItemDecoration);
        // This tells the RecyclerView that its own size does not depend on how many rows the
        // adapter holds.
        binding.rvNotifications.setHasFixedSize(true);
        binding.rvNotifications.setAdapter(notificationsAdapter);

        binding.rvNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false when the list cannot move further down. That
                // happens at the last row, and also when all rows fit on screen.
                if (!recyclerView.canScrollVertically(1)) { //check for scroll down
                    if (hasMoreData && !isLoading) {
                        int totalItemCount = notificationList.size();
                        // The next page starts after the rows already shown; with 15 rows the
                        // offset becomes "15".
                        pageLoad = String.valueOf(totalItemCount);
                        getSentNotificationApi(true);
                    }
                }
            }
        });

        // First load: the blocking loader is shown and the list is replaced, not appended to.
        getSentNotificationApi(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When isPageLoad is false the full-screen loader is shown and the response replaces the list.
     * When it is true the bottom status layout is shown and the response is appended. Both
     * callbacks clear isLoading and hide both indicators.
     */
    private void getSentNotificationApi(final boolean isPageLoad) {
        // These early returns happen before isLoading is set, so a missing connection or user does
        // not block later scroll-triggered requests.
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
            return;
        }

        // getUser() is called again below to read the id, and this check makes sure that call does
        // not return null.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // Set before the request is queued so that scroll events during the request are ignored;
        // both callbacks reset it.
        isLoading = true;
        if (!isPageLoad) {
            ProgressBarDialog.showLoader(this, false);
        } else {
            binding.rootStatusLayout.setVisibility(View.VISIBLE);
        }

        /* Create handle for the RetrofitInstance interface*/
        ApiInterface request = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "notification/getSchedules @@@@@@@@@@@@@");
        Log.i("webservice123", "notification/getSchedules userId $  " + userId);
        Log.i("webservice123", "notification/getSchedules pageLoad $  " + pageLoad);
        Log.i("webservice123", "==========================================$");

        // The request sends the user id, the API key and the current offset.
        Call<SendNotification> sentNotificationsCall = request.getSchedulesNotification(userId, apiKey, pageLoad);
        // Retrofit runs the call in the background and delivers the callbacks on Android's main
        // thread, which is why they can touch views and the adapter directly.
        sentNotificationsCall.enqueue(new Callback<SendNotification>() {
            @Override
            public void onResponse(Call<SendNotification> call, Response<SendNotification> response) {
                // Both indicators are hidden whichever one was shown, because the callback does
                // not know which mode started the request.
                isLoading = false;
                ProgressBarDialog.dismissLoader();
                binding.rootStatusLayout.setVisibility(View.GONE);
                // Retrofit leaves body() null for responses that are not successful; in that case
                // nothing is shown to the user.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Log.d("webservice123", "notification/getSchedules: response " + new Gson().toJson(response));
                        SendNotification schedulesList = response.body();
                        // An error flag set by the server, or a null body, shows a generic
                        // snackbar and leaves the list unchanged.
                        if (schedulesList != null && !schedulesList.isError()) {
                            if (!isPageLoad) {
                                // The first load replaces everything. If the server sends a null
                                // list, the screen ends up empty.
                                notificationList.clear();
                                if (schedulesList.getSentNotificationList() != null) {
                                    notificationList.addAll(schedulesList.getSentNotificationList());
                                }
                                notificationsAdapter.notifyDataSetChanged();
                            } else {
                                if (schedulesList.getSentNotificationList() != null
                                        && schedulesList.getSentNotificationList().size() > 0) {
                                    hasMoreData = true;
                                    // The old size is read before addAll so that the inserted
                                    // range starts at the first new row. For example, 20 existing
                                    // rows plus 10 new ones are reported as inserted at positions
                                    // 20 through 29.
                                    int start = notificationList.size();
                                    notificationList.addAll(schedulesList.getSentNotificationList());
                                    try {
                                        // The new rows are announced as inserted; if that
                                        // throws, the whole list is redrawn.
                                        notificationsAdapter.notifyItemRangeInserted(start,
                                                schedulesList.getSentNotificationList().size());
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        notificationsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty or missing page marks the end of the data, so
                                    // further scrolls at the bottom do nothing.
                                    hasMoreData = false;
                                }
                            }
                        } else {
                            SnackBarDialog.show(binding.toolbar, "Something went wrong, try again later..");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SendNotification> call, Throwable t) {
                // A transport failure only clears the loading state and logs the message; no error
                // is shown to the user.
                isLoading = false;
                ProgressBarDialog.dismissLoader();
                binding.rootStatusLayout.setVisibility(View.GONE);
                Log.d("webservice123", "notification/getSchedules onFailure " + t.getMessage());
            }
        });
    }

}
