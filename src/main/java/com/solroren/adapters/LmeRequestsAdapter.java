/*
 * Shows promo-code requests in a RecyclerView, one row per Reported.LmeReq, with the requester's
 * picture, name, designation and company, and coupon code. Each bind wires row taps to open the
 * requester's profile or company page. It also wires the send and reject buttons to
 * acceptAndDeclineLmeRequest with status "1" or "2". That method posts the status through
 * ApiInterface on a new thread and handles the reply on the main thread. On success it finds the
 * row again by id, opens a prefilled chat when sending, and removes the row. The list passed to
 * the constructor is the one displayed and changed, so swap and removals alter that same list
 * object.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.model.ChatUser;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.Reported;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LmeRequestsAdapter extends RecyclerView.Adapter<LmeRequestsAdapter.LmeRequestHolder> {
    private Context mContext;
    /**
     * Shared with every bound row's callbacks; swap and successful requests change it in place
     * rather than replacing it.
     */
    private List<Reported.LmeReq> lmeReqList;
    private static final String TAG = "LmeRequestsAdapter";

    public LmeRequestsAdapter(Context context, List<Reported.LmeReq> list) {
        this.mContext = context;
        this.lmeReqList = list;
    }

    /**
     * Clears and refills the existing list object, so callbacks that captured it see the new
     * items. A null or empty list is ignored and the old rows stay on screen.
     */
    public void swap(List<Reported.LmeReq> list) {
        if (list != null && list.size() > 0) {
            lmeReqList.clear();
            lmeReqList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public LmeRequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lme_request_item, parent, false);
        LmeRequestHolder holder = new LmeRequestHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LmeRequestHolder holder, int position) {
        holder.bindLmeRequest(lmeReqList, position);
    }

    @Override
    public int getItemCount() {
        return lmeReqList.size();
    }

    public class LmeRequestHolder extends RecyclerView.ViewHolder {
        private TextView tvPromoCode, name, designation, btnReject, news, btnSend;
        private SimpleDraweeView iconProfile;

        public LmeRequestHolder(@NonNull View itemView) {
            super(itemView);
            news = itemView.findViewById(R.id.news);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            tvPromoCode = itemView.findViewById(R.id.tv_promo_code);
            btnSend = itemView.findViewById(R.id.btn_send);
            btnReject = itemView.findViewById(R.id.btn_reject);
            iconProfile = itemView.findViewById(R.id.icon_profile);

        }

        /**
         * Runs on every bind, so each time a recycled holder shows a new row, all listeners are
         * set again. They capture this row's item and the position it had at bind time.
         */
        private void bindLmeRequest(List<Reported.LmeReq> lmeReqList, final int position) {
            Reported.LmeReq reported = lmeReqList.get(position);
            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToUserFriendProfile(reported.getId());
                }
            });

            Uri uri = Uri.parse(reported.getProfilePic());
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            iconProfile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build());

            roundingParams.setRoundAsCircle(true);
            iconProfile.setImageURI(uri);
            name.setText(reported.getFullName().trim());
            iconProfile.setOnClickListener(v -> goToUserFriendProfile(reported.getId()));
            name.setOnClickListener(v -> goToUserFriendProfile(reported.getId()));
            // The company page opens only when a company id exists; otherwise a tap on the
            // designation does nothing.
            designation.setOnClickListener(v -> {
                if (reported.getCompanyId() != null) {
                    Intent intent = new Intent(mContext, CompanyAllDetailsActivity.class);
                    intent.putExtra("companyId", reported.getCompanyId());
                    itemView.getContext().startActivity(intent);
                }
            });
            // The default is written back into the model, so later binds of the same item already
            // see "TRADER".
            if (reported.getDesignation() == null || reported.getDesignation().isEmpty())
                reported.setDesignation("TRADER");
            // With designation "Buyer" and company "North", the text is "Buyer", a space, the dot
            // string, a space, then "North". A null or empty company shows the designation alone.
            if (reported.getCompany() != null && !reported.getCompany().isEmpty())
                designation.setText(reported.getDesignation() + " " + AppController.getInstance().getString(R.string.dot) + " " + reported.getCompany());
            else designation.setText(reported.getDesignation());


            tvPromoCode.setText(reported.getCoupon_code());


            // Sending needs no confirmation and passes true, so a successful reply also opens the
            // chat.
            btnSend.setOnClickListener(view -> {
                acceptAndDeclineLmeRequest(reported.getEmail(), reported.getId(), "1", lmeReqList, position, true);
            });

            btnReject.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure you want to reject the request?");
                builder.setCancelable(true);
                // A Handler created here posts to this thread's looper, so the request starts
                // after the dialog's click callback has returned.
                builder.setPositiveButton("YES", (dialog, which) -> {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            acceptAndDeclineLmeRequest(reported.getEmail(), reported.getId(), "2", lmeReqList, position, false);
                        }
                    });
                });
                builder.setNegativeButton("NO", (dialog, which) -> {
                    dialog.dismiss();
                });
                AlertDialog alert = builder.create();
                alert.show();
            });
        }

        /**
         * The cast in the pre-Lollipop branch requires mContext to be an Activity.
         */
        private void goToUserFriendProfile(String postedFriendUserId) {
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("friendId", postedFriendUserId);
            mContext.startActivity(intent);

            if (CheckOsVersion.isPreLollipop())
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * The position and list are those captured at bind time. On success, the item with this id is
     * looked up (trying the captured position first), read and then removed.
     */
    private void acceptAndDeclineLmeRequest(String email, final String id, String status, final List<Reported.LmeReq> lmeReqList, final int position,
                                            final boolean isRedirectToChat) {

        // Without a connection the request is dropped and the row stays.
        if (!CheckNetworkConnection.isConnectionAvailable(mContext)) return;
        ApiInterface mApiService = ApiClient.getClient("https://app-server.example/").create(ApiInterface.class);
        final String apiKey = UserUtils.getApiKey(mContext);

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/promoCodeMailerv2 @@@@@@@@@@@@@");
        Log.i("webservice123", "android/promoCodeMailerv2 userId $  " + id);
        Log.i("webservice123", "android/promoCodeMailerv2 status $  " + status);
        Log.i("webservice123", "android/promoCodeMailerv2 email $  " + email);

        Log.i("webservice123", "==========================================$  ");
        // The call runs on a new thread while the callbacks run on the main thread, which onNext
        // needs because it changes the adapter's list and notifies the RecyclerView.
        mApiService.lmeRequestSendOrReject(email, id, status, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteFollowing>() {
                    @Override
                    public void onCompleted() {
                        Log.d("android/promoCodeMailer", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.d("android/promoCodeMailer", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(InviteFollowing response) {
                        Log.d("android/promoCodeMailer", "onNext");
                        ProgressBarDialog.dismissLoader();
                        if (response != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/promoCodeMailer Response $  " + json);

                            // Only a non-null reply whose error flag is false changes the list;
                            // error replies and failed calls leave the row in place.
                            if (!response.isErrorStatus()) {
                                // The row is looked up again because earlier removals may have
                                // shifted positions since bind; if it is already gone, nothing
                                // happens.
                                int index = indexOfRequest(lmeReqList, position, id);
                                if (index < 0) return;
                                Reported.LmeReq data = lmeReqList.get(index);
                                if (isRedirectToChat)
                                    goToXMPPChat(data.getUserJid(), data.getId(), data.getFullName(), data.getProfilePic(), data.getColorCode(), data.getCoupon_code());
                                if (lmeReqList.size() > 0) {
                                    // notifyItemRemoved animates the removal, and
                                    // notifyItemRangeChanged rebinds the rows from index to the
                                    // end so their listeners capture their new positions.
                                    lmeReqList.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeChanged(index, lmeReqList.size());
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Returns position when it is in range and still holds this id, else the first index whose id
     * matches, else -1. Example: a row bound at 3 whose earlier neighbour was removed now sits at
     * 2; index 3 fails the check or is out of range, and the loop returns 2. TextUtils.equals
     * treats two nulls as equal.
     */
    private int indexOfRequest(List<Reported.LmeReq> list, int position, String id) {
        if (position >= 0 && position < list.size() && android.text.TextUtils.equals(id, list.get(position).getId()))
            return position;
        for (int i = 0; i < list.size(); i++) {
            if (android.text.TextUtils.equals(id, list.get(i).getId())) return i;
        }
        return -1;
    }

    /**
     * Does nothing when userJid or mContext is null. Otherwise the chat screen receives one Bundle
     * under the extra "bundle". It holds the chat id, the source tag "lme", the requester as a
     * ChatUser and a message containing the coupon code.
     */
    private void goToXMPPChat(String userJid, String id, String fullName, String profilePic, String colorCode, String coupon_code) {
        Log.d(TAG, "goToXMPPChat: 111");
        if (userJid != null && mContext != null) {
            String msg = "Hello,\n\nYour LME Promo code is: " + coupon_code + "\n\n\nRegards,\nExampleApp Support Team";
            final ChatUser reportedTo = new ChatUser(fullName, "", "", profilePic, "null", false, false);
            // The chat id is derived from the requester's id together with the logged-in user's
            // id.
            String chatId = ExtensionsKt.getChatId(id, UserUtils.getLoggedUserId(mContext));
            final Bundle bundle = new Bundle();
            bundle.putString("chatId", chatId);
            bundle.putString("navigatedFrom", "lme");
            bundle.putSerializable("userInfo", reportedTo);
            bundle.putString("msg", msg);
            final Intent intent = new Intent(mContext, ChatRoomActivity.class);
            intent.putExtra("bundle", bundle);

            mContext.startActivity(intent);
            if (CheckOsVersion.isPreLollipop()) {
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }


    }
}
