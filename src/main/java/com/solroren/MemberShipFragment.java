/*
 * Shows the user's membership status, fetched from the server each time the fragment resumes, and
 * offers ways to apply or renew. onCreateView binds the views and click handlers first, so the
 * fields exist before onResume starts the request. The subscriber, running on the main thread,
 * switches between the apply layout and the renew layout. The renew layout is filled with dates, a
 * tinted progress bar, the paid amount and a renew button that is enabled only at full progress.
 * onPause cancels any pending request and hides the loader, so the views are updated only while
 * the fragment is resumed.
 */
package com.solroren;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solroren.Home.HomeActivity;
import com.solroren.application.AppController;
import com.solroren.model.MemberShip;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MEMBER SHIP FRAGMENT
 * SHOWS THE MEMBER SHIP STATUS
 * AND OPTIONS TO APPLY FOR OR RENEW THE MEMBER SHIP
 */

public class MemberShipFragment extends Fragment{

    /**
     * Used only by the debug log in openWhatsApp.
     */
    private static final String TAG = "MemberShipFragment";
    /**
     * Bound once in onCreateView and later written by the membership response handler on the main
     * thread.
     */
    private TextView tvAppliedDate, tvRemainingDays, btnApplyNow, tvSendMessage, tvExpiry, btnRenew,priceAmount;
    private ProgressBar progressBar;
    private LinearLayout llTime, llApply;
    private RelativeLayout rlRenewMembership;
    /**
     * Kept so onPause can cancel the request; it is not cleared when the request finishes, so
     * onPause also checks isUnsubscribed.
     */
    private Subscription membershipSubscription;

    public MemberShipFragment() {
        // Required empty public constructor
    }

    /**
     * Every findViewById must run before sendMessageSpanned and before onResume, because both use
     * these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_member_ship, container, false);

        llTime = (LinearLayout) v.findViewById(R.id.ll_time);
        tvAppliedDate = (TextView) v.findViewById(R.id.tv_applied_date);
        tvRemainingDays = (TextView) v.findViewById(R.id.tv_remaining_days);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        llApply = (LinearLayout) v.findViewById(R.id.ll_apply);
        tvSendMessage = (TextView) v.findViewById(R.id.tv_send_message);
        btnApplyNow = (TextView) v.findViewById(R.id.btn_apply_now);
        rlRenewMembership = (RelativeLayout) v.findViewById(R.id.rl_renew_membership);
        tvExpiry = (TextView) v.findViewById(R.id.tv_expiry);
        btnRenew = (TextView) v.findViewById(R.id.btn_renew);
        priceAmount = (TextView)v.findViewById(R.id.price_amount);

        // Needs tvSendMessage, so it stays after the bindings above.
        sendMessageSpanned();

        btnApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtils.launchCustomTabURL(getActivity(),"https://company.example/ms/contact");
            }
        });
        // Renew reuses the apply action; the button is disabled below 100 percent, so this only
        // runs at full progress.
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnApplyNow.callOnClick();
            }
        });

        return v;
    }

    /**
     * Builds a black prompt followed by a blue call to action and makes the whole text view open
     * the messaging app.
     */
    private void sendMessageSpanned() {
        Spanned html;
        // From Android N on, the flags overload is used because the one-argument fromHtml is
        // deprecated; both branches give the same spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml("<font color=\"#000000\"> To get best discount, Apply a Promo Code. </font>" +
                    "<font color=\"#4099FF\">Send Message.</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml("<font color=\"#000000\"> To get best discount, Apply a Promo Code. </font>" +
                    "<font color=\"#4099FF\">Send Message.</font>");
        }
        tvSendMessage.setText(new SpannableStringBuilder(html));
        tvSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });
    }

    /**
     * Opens a chat with a fixed number and a prefilled message; any exception, including a missing
     * handler for the fallback intent, is logged and swallowed.
     */
    private void openWhatsApp() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            String message = "Hello there!\nI would like to apply for the membership. It would be great if you could help me.\nThank you";

            // URLEncoder uses form encoding, so "Hello there!" becomes "Hello+there%21" and each
            // newline becomes %0A.
            String url = "https://api.whatsapp.com/send?phone=" + "+15550100000" + "&text=" + URLEncoder.encode(message, "UTF-8");
            // Restricting the intent to that package means resolveActivity returns null when the
            // app is not installed.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null){
                startActivity(i);
            }else{
                Log.d(TAG, "openWhatsApp: Whatsapp app not installed in user phone");
                // The fallback link carries only the phone number, so the prefilled text is lost
                // and any handler for the link, such as a browser, may open it.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+"+15550100000");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }


        } catch (Exception e) {
            Log.e("ERROR WHATSAPP ", e.toString());

        }
        
    }

    /**
     * Returns without any request or message when no user is stored; the view argument is used
     * only to anchor the no-internet snackbar.
     */
    private void getVerifiedAdminMemberShip(final View v) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }else if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // The loader is dismissed in onCompleted, onError and onNext, and also in onPause when
            // the request is cancelled there.
            ProgressBarDialog.showLoader(getActivity(),false);
            ApiInterface apiInterface = ApiClient.getClient("https://company.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123","==========================================$  ");
            Log.i("webservice123","getVerifiedAdminMemberShip @@@@@@@@@@@@@");
            Log.i("webservice123","getVerifiedAdminMemberShip userId $  "+userId);
            Log.i("webservice123","==========================================$  ");
            // The call runs on a new thread and delivers on the main thread, so the handlers below
            // may change views directly.
            membershipSubscription = apiInterface.getVerifiedAdminMemberShip(userId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MemberShip>() {
                        @Override
                        public void onCompleted() {
                            Log.d("MemberShip","onCompleted");
                            ProgressBarDialog.dismissLoader();

                        }
                        // Failures only log and hide the loader, so the layout keeps whatever
                        // state it had before.
                        @Override
                        public void onError(Throwable e) {
                            Log.i("webservice123","getVerifiedAdminMemberShip Error $  "+e.getMessage());
                            Log.e("MemberShip","onFailure");
                            ProgressBarDialog.dismissLoader();

                        }

                        @Override
                        public void onNext(MemberShip response) {
                            // The JSON copy is made only for the log line below.
                            String stringResponse = new Gson().toJson(response);
                            ProgressBarDialog.dismissLoader();
                            Log.i("webservice123","==========================================$  ");
                            Log.i("webservice123","getVerifiedAdminMemberShip Response $  "+stringResponse);

                            // A null or error response leaves the layout unchanged.
                            if (response != null) {
                                if (!response.isError()) {
                                    // Status 0 shows the apply layout; any other status shows the
                                    // renew layout.
                                    if (response.getStatus() == 0) {
                                        //APPLY NOW
                                        llTime.setVisibility(View.GONE);
                                        llApply.setVisibility(View.VISIBLE);
                                        rlRenewMembership.setVisibility(View.GONE);
                                    } else {
                                        //RENEW MEMBERSHIP
                                        llTime.setVisibility(View.VISIBLE);
                                        llApply.setVisibility(View.GONE);
                                        rlRenewMembership.setVisibility(View.VISIBLE);

                                        // start_date must be a numeric string of seconds, which
                                        // getDate turns into a readable date.
                                        if (response.getMembership().getStart_date() != null && !response.getMembership().getStart_date().isEmpty()) {
                                            tvAppliedDate.setText("Applied on " + getDate(Long.parseLong(response.getMembership().getStart_date())));
                                        }
                                        if (response.getMembership().getExpiry() != null) {
                                            tvRemainingDays.setText(response.getMembership().getExpiry().trim() + " left in membership");
                                        }
                                        // Progress 90 or more gets the progress_point color on a
                                        // dark gray track; for example 89 stays yellow while 90
                                        // switches.
                                        int progress = response.getMembership().getProgress();
                                        if (progress >= 90) {
                                            progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progress_point), PorterDuff.Mode.SRC_IN);
                                            progressBar.setProgressBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.row_darker_gray));
                                        }else{
                                            progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progress_yellow), PorterDuff.Mode.SRC_IN);
                                            progressBar.setProgressBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.progress_yellow_tint));
                                        }
                                        progressBar.setProgress(progress);

                                        if (response.getMembership().getEnd_date() != null && !response.getMembership().getEnd_date().isEmpty()) {
                                            tvExpiry.setText("Expiring on " + getDate(Long.parseLong(response.getMembership().getEnd_date())));
                                        }
                                        // Appending an empty string turns the paid amount into
                                        // text whatever its type.
                                        priceAmount.setText(response.getMembership().getPaid_amount()+"");
                                        //AT 100% PERCENT SHOW AND ENABLE RENEW OPTION
                                        if (progress == 100) {
                                            btnRenew.setEnabled(true);
                                            btnRenew.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lme_button_style));
                                            tvRemainingDays.setText("Renew membership!");
                                        }else{
                                            btnRenew.setEnabled(false);
                                            btnRenew.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_gray_style));
                                        }
                                    }
                                }
                            }

                        }

                    });
        } else {
            // onResume passes llTime, so this is null only if the view was not created.
            if (v != null) {
                SnackBarDialog.showNoInternetError(v);
            }
        }
    }

    /**
     * Takes seconds since the epoch; for example 86400 becomes 86,400,000 ms, one day after the
     * epoch in the device time zone, and prints as day, short month and four-digit year.
     */
    private String getDate(long timestamp){
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timestamp * 1000);
        return DateFormat.format("dd MMM yyyy", cal).toString();
    }

    /**
     * Refetches on every resume so the status is current after returning from the contact page;
     * the home screen's bottom bar is hidden while this screen shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        getVerifiedAdminMemberShip(llTime);
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }

    }

    /**
     * After unsubscribe none of the callbacks run, so the loader must be dismissed here or it
     * would stay on screen; clearing the field lets the next resume start a new request.
     */
    @Override
    public void onPause() {
        // The request is started again in onResume.
        if (membershipSubscription != null && !membershipSubscription.isUnsubscribed()) {
            membershipSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        membershipSubscription = null;
        super.onPause();
    }
}
