/*
 * Shows five on/off notification preferences for the signed-in user. It loads them from the
 * backend when the screen is created and sends them back each time it pauses. onCreate sets up the
 * toolbar, starts getUserNotificationSettings and wires one click handler per row. A successful
 * response fills notificationDataSetting, which setNotificationSettings copies into the switches.
 * Each row click flips both its switch and the matching 0/1 field of that shared object, and
 * onPause posts the object's current values through setUserNotificationSettings. onDestroy cancels
 * a load that is still running so its callbacks no longer reach the finished screen.
 */
package com.solroren.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityNotificationsBinding;
import com.solroren.model.NotificationSetting;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsActivity extends AppCompatActivity {

    private static final String TAG = "NotificationsActivity";

    ActivityNotificationsBinding notificationsBinding;
    /**
     * Server copy of the five flags, null until the first load succeeds; every click handler
     * checks it for null, so taps made before the response arrive change nothing.
     */
    private NotificationSetting.NotificationDataSetting notificationDataSetting;
    /**
     * Holds only the load request, so onDestroy can cancel it; the save request started in onPause
     * is not kept.
     */
    private Subscription settingsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and exposes the toolbar, the five row containers and
        // their switches as fields used below.
        notificationsBinding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);

        setSupportActionBar(notificationsBinding.toolbar);
        // display back button on toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications");
        }

        // The chat switch is passed only as the anchor for the no-internet snackbar; it is
        // non-null here, so an offline user always sees that message on opening the screen.
        getUserNotificationSettings(notificationsBinding.chatSwitcher);

        // Each row toggles from the stored flag, not from the switch's own state: 0 becomes 1 and
        // checks the switch, any other value becomes 0 and unchecks it, so a server value of 2
        // shows as on and turns off on the first tap.
        notificationsBinding.llChatSwitcher.setOnClickListener(v -> {
            if (notificationDataSetting != null) {
                if (notificationDataSetting.getReceive_chat_email() == 0) {
                    notificationsBinding.chatSwitcher.setChecked(true);
                    notificationDataSetting.setReceive_chat_email(1);
                } else {
                    notificationsBinding.chatSwitcher.setChecked(false);
                    notificationDataSetting.setReceive_chat_email(0);
                }
            }
        });
        // Same toggle rule as the chat row, for the promo flag.
        notificationsBinding.llPromoSwitcher.setOnClickListener(v -> {
            if (notificationDataSetting != null) {
                if (notificationDataSetting.getReceive_promo_solroren() == 0) {
                    notificationsBinding.promoSwitcher.setChecked(true);
                    notificationDataSetting.setReceive_promo_solroren(1);
                } else {
                    notificationsBinding.promoSwitcher.setChecked(false);
                    notificationDataSetting.setReceive_promo_solroren(0);
                }
            }
        });
        // Same toggle rule, for business card requests.
        notificationsBinding.llBusinessCardSwitcher.setOnClickListener(v -> {
            if (notificationDataSetting != null) {
                if (notificationDataSetting.getReceive_businesscard_request() == 0) {
                    notificationsBinding.businessCardSwitcher.setChecked(true);
                    notificationDataSetting.setReceive_businesscard_request(1);
                } else {
                    notificationsBinding.businessCardSwitcher.setChecked(false);
                    notificationDataSetting.setReceive_businesscard_request(0);
                }
            }
        });
        // Same toggle rule, for mobile number requests.
        notificationsBinding.llMobileNumberSwitcher.setOnClickListener(v -> {
            if (notificationDataSetting != null) {
                if (notificationDataSetting.getReceive_mobilenumber_request() == 0) {
                    notificationsBinding.mobileNumberSwitcher.setChecked(true);
                    notificationDataSetting.setReceive_mobilenumber_request(1);
                } else {
                    notificationsBinding.mobileNumberSwitcher.setChecked(false);
                    notificationDataSetting.setReceive_mobilenumber_request(0);
                }
            }
        });
        // Same toggle rule, for company reviews.
        notificationsBinding.llCompanySwitcher.setOnClickListener(v -> {
            if (notificationDataSetting != null) {
                if (notificationDataSetting.getReceive_company_review() == 0) {
                    notificationsBinding.companySwitcher.setChecked(true);
                    notificationDataSetting.setReceive_company_review(1);
                } else {
                    notificationsBinding.companySwitcher.setChecked(false);
                    notificationDataSetting.setReceive_company_review(0);
                }
            }
        });
    }

    /**
     * getUserNotificationSettings (In this API we get user notification settings)
     *
     * @param view View
     */
    private void getUserNotificationSettings(View view) {
        // Without a stored user there is no id to send, so the method returns before showing a
        // loader or making a request.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // The loader is dismissed from onNext, onError and onCompleted, so it closes on both
            // success and failure.
            ProgressBarDialog.showLoader(this, false);

            ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(this);
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "user/getUserNotificationSettings @@@@@@@@@@@@@");
            Log.i("webservice123", "user/getUserNotificationSettings userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");
            // The request runs on a new thread and results arrive on the main thread, which lets
            // onNext update the switches and show a Toast directly.
            settingsSubscription = apiService.getUserNotificationSettings(userId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NotificationSetting>() {
                        @Override
                        public void onCompleted() {
                            Log.d("NotificationSettings", "onCompleted");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("webservice123", "user/getUserNotificationSettings Error $  " + e.getMessage());
                            Log.e("NotificationSettings", "onFailure");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onNext(NotificationSetting notificationSetting) {
                            // The response is turned back into JSON only so it can be written to
                            // the log.
                            String responseJson = new Gson().toJson(notificationSetting);
                            ProgressBarDialog.dismissLoader();
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "user/getUserNotificationSettings Response $  " + responseJson);
                            // Only a non-null response without the error flag replaces the local
                            // settings and refreshes the switches; otherwise the previous value,
                            // null on a first load, stays and the rows remain inert.
                            if (notificationSetting != null && !notificationSetting.isError()) {
                                notificationDataSetting = notificationSetting.getData();
                                setNotificationSettings();
                            } else {
                                Toast.makeText(NotificationsActivity.this, "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // Display error message here if view has kicked off response by the user
            if (view != null) {
                // Reached only when offline; the snackbar is attached to the given view.
                SnackBarDialog.showNoInternetError(view);
            }
        }
    }

    /**
     * setUserNotificationSettings (In this API we set user notification settings)
     */
    private void setUserNotificationSettings() {
        // Any exception thrown while building or starting the save, including one from reading
        // notificationDataSetting before it has loaded, is caught and only logged.
        try {
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            // When offline the current values are not sent, and no message is shown.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
                String userId = AppController.getInstance().getPrefManager().getUser().getId();
                String apiKey = UserUtils.getApiKey(this);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "user/setUserNotificationSettings @@@@@@@@@@@@@");
                Log.i("webservice123", "user/setUserNotificationSettings userId $  " + userId);
                Log.i("webservice123", "user/setUserNotificationSettings receive_chat_email $  " + notificationDataSetting.getReceive_chat_email());
                Log.i("webservice123", "user/setUserNotificationSettings receive_promo_solroren $  " + notificationDataSetting.getReceive_promo_solroren());
                Log.i("webservice123", "user/setUserNotificationSettings receive_businesscard_request $  " + notificationDataSetting.getReceive_businesscard_request());
                Log.i("webservice123", "user/setUserNotificationSettings receive_mobilenumber_request $  " + notificationDataSetting.getReceive_mobilenumber_request());
                Log.i("webservice123", "user/setUserNotificationSettings receive_company_review $  " + notificationDataSetting.getReceive_company_review());
                Log.i("webservice123", "==========================================$  ");
                // The five flags are sent as they stand in notificationDataSetting, in the order
                // chat, promo, business card, mobile number, company review.
                apiService.setUserNotificationSettings(userId, apiKey,
                        notificationDataSetting.getReceive_chat_email(), notificationDataSetting.getReceive_promo_solroren(),
                        notificationDataSetting.getReceive_businesscard_request(), notificationDataSetting.getReceive_mobilenumber_request(),
                        notificationDataSetting.getReceive_company_review())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<NotificationSetting>() {
                            @Override
                            public void onCompleted() {
                                Log.d("NotificationSettings", "onCompleted");
                                ProgressBarDialog.dismissLoader();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("webservice123", "user/setUserNotificationSettings Error $  " + e.getMessage());
                                Log.e("NotificationSettings", "onFailure");
                                ProgressBarDialog.dismissLoader();
                            }

                            @Override
                            public void onNext(NotificationSetting notificationSetting) {
                                String responseJson = new Gson().toJson(notificationSetting);
                                ProgressBarDialog.dismissLoader();
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "user/setUserNotificationSettings Response $  " + responseJson);
                                // The response matters only when it carries the error flag; the
                                // application context is used for the Toast because this runs
                                // after the activity has paused.
                                if (notificationSetting != null && notificationSetting.isError()) {
                                    Toast.makeText(getApplicationContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.d(TAG, "setUserNotificationSettings: " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Because saving happens on every pause, the settings are posted whenever the screen is
        // left or covered, even if nothing changed.
        setUserNotificationSettings();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the load from delivering to this destroyed activity, and the loader it
        // opened is closed here instead.
        if (settingsSubscription != null && !settingsSubscription.isUnsubscribed()) {
            settingsSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        super.onDestroy();
    }

    private void setNotificationSettings() {
        if (notificationDataSetting != null) {
            // Any non-zero flag shows as on, matching the click handlers, which treat every value
            // except 0 as on.
            notificationsBinding.chatSwitcher.setChecked(notificationDataSetting.getReceive_chat_email() != 0);
            notificationsBinding.promoSwitcher.setChecked(notificationDataSetting.getReceive_promo_solroren() != 0);
            notificationsBinding.businessCardSwitcher.setChecked(notificationDataSetting.getReceive_businesscard_request() != 0);
            notificationsBinding.mobileNumberSwitcher.setChecked(notificationDataSetting.getReceive_mobilenumber_request() != 0);
            notificationsBinding.companySwitcher.setChecked(notificationDataSetting.getReceive_company_review() != 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
