/*
 * Binds each sent notification to a row showing title, body, status, target platform and date, and
 * gives each row a "Delete" context-menu entry. Deleting calls the server and, on success, removes
 * the entry from the list passed in by SentNotificationActivity. Because that list object is
 * shared, a removal here also lowers the offset that the activity computes from its size for the
 * next page.
 */
package com.solroren.activity.SendNotification.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.SendNotification;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentDoneNotificationsAdapter extends RecyclerView.Adapter<SentDoneNotificationsAdapter.ViewHolder> {

    private Context context;
    /**
     * The same list object the activity fills and appends to; this adapter only removes from it.
     */
    private List<SendNotification.ScheduledNotification> sentNotificationList;

    public SentDoneNotificationsAdapter(Context context, List<SendNotification.ScheduledNotification> sentNotificationList) {
        this.context = context;
        this.sentNotificationList = sentNotificationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached; RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sent_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SendNotification.ScheduledNotification notification = sentNotificationList.get(position);
        holder.tv_title.setText(notification.getTitle() != null ? notification.getTitle() : "");
        holder.tv_body.setText(notification.getDescription() != null ? notification.getDescription() : "");
        holder.tv_status.setText(notification.getStatus() != null ? notification.getStatus() : "");
        // Device code mapping: "0" gives Android, "1" gives IOS, and any other non-null value
        // gives both. A null device leaves the text null, which setText shows as empty.
        String devicePlatform = null;
        if (notification.getDevice() != null) {
            if (notification.getDevice().equalsIgnoreCase("0")) {
                devicePlatform = "Android";
            } else if (notification.getDevice().equalsIgnoreCase("1")) {
                devicePlatform = "IOS";
            } else {
                devicePlatform = "Android & IOS";
            }
        }
        holder.tv_platform.setText(devicePlatform);
        holder.tv_date.setText(notification.getDateSent() != null ? notification.getDateSent() : "");

        // The listener is replaced on every bind because holders are recycled. The menu is built
        // each time the row's context menu opens, for example on a long press.
        holder.itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> menu
                .add("Delete")
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The row view is passed so that snackbars can anchor to it, together with
                        // the id and the position captured at bind time.
                        deleteNotification(holder.itemView, notification.getId(), position);
                        return true;
                    }
                }));
    }

    @Override
    public int getItemCount() {
        return sentNotificationList.size();
    }

    /**
     * Shows the blocking loader and asks the server to delete the notification. On success it
     * removes the entry at position from the shared list and animates the row away. Any failure
     * shows a generic snackbar.
     */
    private void deleteNotification(final View view, final String notificationId, final int position) {
        if (!CheckNetworkConnection.isConnectionAvailable(context)) {
            SnackBarDialog.showNoInternetError(view);
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ProgressBarDialog.showLoader(context, false);

        /* Create handle for the RetrofitInstance interface*/
        ApiInterface request = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "notification/deleteSchedule @@@@@@@@@@@@@");
        Log.i("webservice123", "notification/deleteSchedule notificationId $  " + notificationId);
        Log.i("webservice123", "==========================================$");

        // Only the API key and the notification id are sent; no user id goes with this request.
        Call<DoLike> deleteCall = request.doDeleteNotification(apiKey, notificationId);
        deleteCall.enqueue(new Callback<DoLike>() {
            @Override
            public void onResponse(Call<DoLike> call, Response<DoLike> response) {
                ProgressBarDialog.dismissLoader();
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Log.d("webservice123", "notification/deleteSchedule: response " + new Gson().toJson(response));
                        DoLike doLike = response.body();
                        if (doLike != null && !doLike.isErrorStatus()) {
                            // The removal happens only after the server confirms it, so the list
                            // and the server stay in step.
                            sentNotificationList.remove(position);
                            notifyItemRemoved(position);
                            // Rows after the removed one are rebound so that their click handlers
                            // capture their new, shifted positions.
                            notifyItemRangeChanged(position, getItemCount());
                            // The toast shows the status text returned by the server.
                            Toast.makeText(context, doLike.getStatus(), Toast.LENGTH_SHORT).show();
                        } else {
                            SnackBarDialog.show(view, "Something went wrong, try again later..");
                        }
                    }
                } else {
                    // A null body, which Retrofit gives for responses that are not successful, is
                    // reported the same way as a server error.
                    SnackBarDialog.show(view, "Something went wrong, try again later..");
                }
            }

            @Override
            public void onFailure(Call<DoLike> call, Throwable t) {
                ProgressBarDialog.dismissLoader();
                Log.d("webservice123", "notification/getSchedules onFailure " + t.getMessage());
                SnackBarDialog.show(view, "Something went wrong, try again later..");
            }
        });
    }

    /**
     * Looks up the row's text views once, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_body, tv_status, tv_platform, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_body = itemView.findViewById(R.id.tv_body);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_platform = itemView.findViewById(R.id.tv_platform);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
