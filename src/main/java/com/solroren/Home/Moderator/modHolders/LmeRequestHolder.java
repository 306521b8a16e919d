/*
 * Shows one pending request row from a shared List<Reported.FeedsDatum> (picture, name, time ago,
 * designation with company, coupon code) and lets a moderator send or reject it. bindLmeRequest
 * fills the views and wires every listener. Profile clicks go to ReportsEvent.onUserProfileClick,
 * and a designation click opens the company screen. Send passes status "1" straight to
 * acceptAndDeclineLmeRequest, while reject first asks in a dialog and then passes "2". That method
 * posts the status off the main thread and, on a non-error reply, asks ReportsEvent.onItemRemove
 * to drop the row at the item's index in the list as it is then, so the list must be the one the
 * adapter shows.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.Reported;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LmeRequestHolder  extends RecyclerView.ViewHolder {

    /**
     * Used for the image hierarchy, intents, dialogs, toasts and the network check.
     */
    Context context;
    /**
     * Receives profile clicks and the index of a row to remove after a successful request.
     */
    ReportsEvent reportsEvent;

    private TextView news;
    private TextView date;
    private TextView name;
    private TextView designation;
    private TextView tvPromoCode;
    private TextView btnSend;
    private TextView btnReject;
    private SimpleDraweeView iconProfile;

    /**
     * Looks up the row views once; itemView must contain every id below, or the later setText and
     * setOnClickListener calls fail on null.
     */
    public LmeRequestHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;

        news = itemView.findViewById(R.id.news);
        date = itemView.findViewById(R.id.date);
        name = itemView.findViewById(R.id.name);
        designation = itemView.findViewById(R.id.designation);
        tvPromoCode = itemView.findViewById(R.id.tv_promo_code);
        btnSend = itemView.findViewById(R.id.btn_send);
        btnReject = itemView.findViewById(R.id.btn_reject);
        iconProfile = itemView.findViewById(R.id.iv_profile_icon);

    }

    /**
     * Binds the item at position. The listeners capture the item and the list, and look up the
     * item's current index when clicked. When the id is null the row is cleared and its listeners
     * are removed.
     */
    public void bindLmeRequest(final List<Reported.FeedsDatum> lmeReqList, final int position) {

        // position must be inside the list, or get throws IndexOutOfBoundsException.
        final Reported.FeedsDatum lmeReq = lmeReqList.get(position);

        if (null != lmeReq.getId()){

            news.setOnClickListener(view -> reportsEvent.onUserProfileClick(lmeReq.getId()));

            // With no picture URL the image is cleared.
            if (lmeReq.getProfilePic() != null && !lmeReq.getProfilePic().isEmpty()) {
                Uri uri = Uri.parse(lmeReq.getProfilePic());
                // setRoundAsCircle below takes the place of this corner radius, so the picture is
                // drawn as a circle.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());

                roundingParams.setRoundAsCircle(true);
                // A fresh hierarchy is built on every bind, so each picture gets the circular
                // rounding.
                iconProfile.setHierarchy(hierarchyBuilder.setRoundingParams(roundingParams).build());
                iconProfile.setImageURI(uri);
            } else {
                // Holders are recycled, so without this the row would keep the previous item's
                // picture.
                iconProfile.setImageURI((Uri) null);
            }

            // getFullName must not be null here, since trim is called on it directly.
            name.setText(lmeReq.getFullName().trim());

            if (lmeReq.getTime() != null) {
                // The time is narrowed with intValue before UserUtils formats it as a relative
                // string.
                String timeAgo = UserUtils.getTimeAgo(lmeReq.getTime().intValue());
                date.setText(timeAgo);
            } else {
                // Cleared so a recycled row does not show another item's time.
                date.setText("");
            }

            iconProfile.setOnClickListener(view -> reportsEvent.onUserProfileClick(lmeReq.getId()));
            name.setOnClickListener(view -> reportsEvent.onUserProfileClick(lmeReq.getId()));

            designation.setOnClickListener(view -> {

                // With no company id the click does nothing.
                if (lmeReq.getCompanyId() != null) {
                    Intent i;
                    i = new Intent(context, CompanyAllDetailsActivity.class);
                    i.putExtra("companyId", lmeReq.getCompanyId());
                    // The intent is built with the stored context but started from the row view's
                    // own context.
                    itemView.getContext().startActivity(i);
                }

            });

            if (lmeReq.getDesignation() == null || lmeReq.getDesignation().isEmpty()) {
                // The default is written back into the model item, so later binds and other
                // readers of the list see "TRADER" too.
                lmeReq.setDesignation("TRADER");
            }

            if (null != lmeReq.getCompany() && !lmeReq.getCompany().isEmpty()) {
                // For example, designation "TRADER" and company "X" give "TRADER", a space, the
                // dot string resource, a space, then "X".
                designation.setText(lmeReq.getDesignation() + " " + AppController.getInstance().getString(R.string.dot) + " " + lmeReq.getCompany());
            } else {
                designation.setText(lmeReq.getDesignation());
            }

            tvPromoCode.setText(lmeReq.getCouponCode());
            // indexOf runs at click time, so the index reflects removals made since bind; if the
            // item has gone it is -1 and the request is skipped.
            btnSend.setOnClickListener(view -> acceptAndDeclineLmeRequest(lmeReq.getEmail(), lmeReq.getId(), "1", lmeReqList, lmeReqList.indexOf(lmeReq), true));
            btnReject.setOnClickListener(view -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to reject the request?");
                builder.setCancelable(true)
                        .setPositiveButton("YES", (dialog, id) -> new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                acceptAndDeclineLmeRequest(lmeReq.getEmail(), lmeReq.getId(), "2", lmeReqList, lmeReqList.indexOf(lmeReq), false);
                            }
                        }));

                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());
                AlertDialog alert = builder.create();
                alert.show();
            });

        } else {
            // Without clearing these, a recycled row would keep calling back with the previous
            // item's id.
            news.setOnClickListener(null);
            iconProfile.setOnClickListener(null);
            name.setOnClickListener(null);
            designation.setOnClickListener(null);
            btnSend.setOnClickListener(null);
            btnReject.setOnClickListener(null);
            name.setText("");
            designation.setText("");
            tvPromoCode.setText("");
            date.setText("");
            iconProfile.setImageURI((Uri) null);
        }

    }

    /**
     * Sends the status for userId. On a reply with no error status it removes the row of the item
     * that was at adapterPosition. When offline it returns without any message to the user.
     */
    private void acceptAndDeclineLmeRequest(String email, String userId, String status, List<Reported.FeedsDatum> lmeReqList, int adapterPosition, boolean isRedirectToChat) {


        if (!CheckNetworkConnection.isConnectionAvailable(context)) {
            return;
        }
        // indexOf gives -1 when the item is no longer in the list, so nothing is sent.
        if (adapterPosition < 0) {
            return;
        }
        // The item is read back from the list here, so the reply handler can find its row later
        // even if other rows move.
        final Reported.FeedsDatum clicked = lmeReqList.get(adapterPosition);

        // A client is created on each call, and the API key from UserUtils is sent with the
        // request.
        ApiInterface apiInterface = ApiClient.getClient("https://api.backend.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(context);


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/promoCodeMailerv2 @@@@@@@@@@@@@");
        Log.i("webservice123", "android/promoCodeMailerv2 userId $  " + userId);
        Log.i("webservice123", "android/promoCodeMailerv2 status $  " + status);
        Log.i("webservice123", "android/promoCodeMailerv2 email $  " + email);
        Log.i("webservice123", "==========================================$  ");


        // The call runs on a new thread and its callbacks return to the main thread, where views,
        // toasts and the chat screen can be touched.
        apiInterface.lmeRequestSendOrReject(email, userId, status, api_key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteFollowing>() {
                    @Override
                    public void onCompleted() {
                        Log.d("android/promoCodeMailer", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the shared loader is dismissed and the row stays; the user
                        // gets no message.
                        ProgressBarDialog.dismissLoader();
                        Log.d("android/promoCodeMailer", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(InviteFollowing response) {
                        Log.d("android/promoCodeMailer", "onNext");

                        ProgressBarDialog.dismissLoader();

                        if (response != null) {
                            // The response is serialized with Gson only to log it.
                            String stringResponse = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/promoCodeMailer Response $  " + stringResponse);
                            if (!response.isErrorStatus()) {

                                // The item is taken at the click, and its index is looked up
                                // again after the network reply.
                                Reported.FeedsDatum data = clicked;
                                int index = lmeReqList.indexOf(data);
                                // Only the send button passes true, so only a sent request opens a
                                // chat, using the clicked item's chat id, name, picture, colour
                                // and coupon.
                                if (isRedirectToChat) {
                                    util.goToXMPPChat(context,
                                            data.getUserJid(),
                                            data.getId(),
                                            data.getFullName(),
                                            data.getProfilePic(),
                                            data.getColorCode(),
                                            data.getCouponCode());
                                }

                                // If the item left the list during the call, index is -1: the chat
                                // may still open, but no row is removed and no toast shows.
                                if (index >= 0) {
                                    reportsEvent.onItemRemove(index);
                                    // The empty string forces String concatenation, so a null
                                    // message is shown as "null".
                                    Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });
    }
}
