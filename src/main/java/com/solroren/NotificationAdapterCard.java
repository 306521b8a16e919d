/*
 * Shows card, number and follow request notifications in a RecyclerView list and lets the user
 * accept or decline each one from its row. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder passes the item at that position to ItemViewHolder.bindRequest. bindRequest
 * fills in the avatar, initials, time, type icon and message text, then sets up the click
 * listeners. The accept and decline buttons route by type: card and Number go to AcceptAction or
 * DeclineAction, and every other type goes to AcceptFollowing or DeclineFollowing. Each of those
 * four methods shows a progress dialog, sends one Retrofit request asynchronously, and closes the
 * dialog on every outcome.
 */
package com.solroren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.NotificationTest;
import com.solroren.model.SendRequest;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter only reads its list with get and size and never adds or removes items, so the rows
 * always mirror whatever the caller's list holds when RecyclerView binds them.
 */
public class NotificationAdapterCard extends RecyclerView.Adapter<NotificationAdapterCard.ItemViewHolder> {

    /**
     * Tag for the single-word initials debug line in bindRequest; the network methods log under
     * their own literal tags instead.
     */
    private static final String TAG = "NotificationAdapterCard";
    /**
     * Kept by reference, so getItemCount and onBindViewHolder read the caller's current list;
     * changes show up once RecyclerView is told to rebind.
     */
    private List<NotificationTest.CardRequestNotification> cardRequestNotificationList;
    /**
     * Used for resources, colours, toasts and the progress dialogs; a ProgressDialog needs a
     * context that can show a window, which an application context does not provide.
     */
    private Context mContext;
    /**
     * Most recent accept or decline call for card and Number requests; reassigning it does not
     * cancel an earlier call that is still running.
     */
    Call<SendRequest> call;
    /**
     * Most recent follow accept or reject call, shared the same way by AcceptFollowing and
     * DeclineFollowing.
     */
    Call<DoLike> callFollow;

    public NotificationAdapterCard(Context mContext, List<NotificationTest.CardRequestNotification> cardRequestNotificationList) {
        this.mContext = mContext;
        this.cardRequestNotificationList = cardRequestNotificationList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_row_test, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The holder is passed to its own bindRequest, so inside that method itemViewHolder and
        // the holder's own fields refer to the same row.
        holder.bindRequest(holder, cardRequestNotificationList.get(position));
    }

    @Override
    public int getItemCount() {
        return cardRequestNotificationList.size();
    }

    /**
     * Non-static inner class so that bindRequest and its listeners can reach mContext and the
     * adapter's four private request methods.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * iconText shows the sender's initials over the tinted circle and is hidden when a real
         * photo is loaded.
         */
        public TextView mNotificationUserName, mNotificationText, mNotificationTime, iconText;
        public SimpleDraweeView mUserProfilePicture;
        public ImageView mNotificationType;
        AppCompatButton btn_accept, btn_decline;
        /**
         * Button bar that bindRequest makes visible and the accept and decline listeners hide
         * after a click.
         */
        LinearLayout llBtns;
        /**
         * Its background colour marks whether the item's status is pending.
         */
        RelativeLayout mLinearLayout;

        /**
         * Each child view is looked up once per row here, so rebinding a recycled row does no view
         * lookups.
         */
        public ItemViewHolder(View notificationRootLayout) {
            super(notificationRootLayout);
            mUserProfilePicture = (SimpleDraweeView) notificationRootLayout.findViewById(R.id.notified_user_profile_picture);
            mNotificationType = (ImageView) notificationRootLayout.findViewById(R.id.notified_type_icon);
            mNotificationUserName = (TextView) notificationRootLayout.findViewById(R.id.notified_user_name_text);
            mNotificationText = (TextView) notificationRootLayout.findViewById(R.id.notification_text);
            iconText = (TextView) notificationRootLayout.findViewById(R.id.icon_text);
            mNotificationTime = (TextView) notificationRootLayout.findViewById(R.id.notification_time_stamp_text);
            mLinearLayout = (RelativeLayout) notificationRootLayout.findViewById(R.id.user_status_layout);

            llBtns = (LinearLayout) notificationRootLayout.findViewById(R.id.llBtns);
            btn_accept = notificationRootLayout.findViewById(R.id.btn_accept);
            btn_decline = notificationRootLayout.findViewById(R.id.btn_decline);
        }

        /**
         * Sets the avatar, initials, time, message and background for the item, then replaces all
         * three click listeners with ones that capture this item. A null item leaves the row as it
         * was, including any listeners from an earlier item.
         */
        public void bindRequest(final ItemViewHolder itemViewHolder, final NotificationTest.CardRequestNotification notificationItem) {
            if (notificationItem != null) {

                String userImage = notificationItem.getPhotos();
                // A non-empty photo is either one of the two default placeholder addresses or a
                // real image URL to load.
                if (!userImage.isEmpty()) {

                    // Default placeholder pictures are replaced by a coloured circle with initials
                    if (userImage.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                            || userImage.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {

                        // Placeholder case: the circle drawable is tinted and the initials text is
                        // shown on top of it.
                        itemViewHolder.mUserProfilePicture.setImageResource(R.drawable.bg_circle);
                        // Only codes beginning with '#', such as '#3F51B5', are passed to
                        // Color.parseColor. A null code, an empty code or one without the prefix,
                        // such as '3F51B5', takes the fallback tint from DeviceUtils.
                        if (notificationItem.getColorCode() != null && !notificationItem.getColorCode().equalsIgnoreCase("") && notificationItem.getColorCode().startsWith("#")) {
                            itemViewHolder.mUserProfilePicture.setColorFilter(Color.parseColor(notificationItem.getColorCode()));
                        } else {
                            itemViewHolder.mUserProfilePicture.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        itemViewHolder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        // Real image case: a new hierarchy with circular rounding is built and set
                        // on every bind before the URI is loaded.
                        Uri uri = Uri.parse(userImage);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        roundingParams.setRoundAsCircle(true);
                        GenericDraweeHierarchy newHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build();
                        itemViewHolder.mUserProfilePicture.setHierarchy(newHierarchy);
                        itemViewHolder.mUserProfilePicture.setImageURI(uri);
                        // Clears the tint and initials that a placeholder bind may have left on
                        // this recycled row; otherwise the photo would be tinted and covered.
                        itemViewHolder.mUserProfilePicture.setColorFilter(null);
                        itemViewHolder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    // An empty photo string gets the same initials circle but always uses the
                    // DeviceUtils tint, without consulting the item's colour code.
                    itemViewHolder.mUserProfilePicture.setImageResource(R.drawable.bg_circle);
                    itemViewHolder.mUserProfilePicture.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    itemViewHolder.iconText.setVisibility(View.VISIBLE);
                }

                // Trimming first matters because splitting on leading whitespace would give an
                // empty first token, and substring(0, 1) on that token would throw.
                String nameText = notificationItem.getSenderName().trim();
                if (nameText != null && !nameText.isEmpty()) {
                    // Initials are the first letters of the first two words: 'alpha beta gamma'
                    // gives 'AB', and a single word such as 'delta' gives 'D'. An empty name
                    // leaves iconText with whatever text it had before.
                    String[] nameArray = nameText.split("\\s+");
                    if (nameArray.length > 1) {
                        String nm1 = nameArray[0].substring(0, 1);
                        String nm2 = nameArray[1].substring(0, 1);
                        String initialText = (nm1 + nm2).toUpperCase();
                        itemViewHolder.iconText.setText(initialText);
                    } else {
                        Log.d(TAG, "bindRequest: " + nameArray.length);
                        if (nameArray[0] != null && nameArray[0].trim().length() >= 1) {
                            String nm1 = nameArray[0].substring(0, 1);
                            String initialText = nm1.toUpperCase();
                            itemViewHolder.iconText.setText(initialText);
                        }
                    }
                }

                // This plain name is replaced below in both status branches by the combined
                // name-and-message text.
                itemViewHolder.mNotificationUserName.setText(notificationItem.getSenderName());
                // Empty text and the literal values "true" and "false" are not shown as a time. In
                // those cases the time view is cleared.
                if (notificationItem.getTime() != null
                        && !notificationItem.getTime().equalsIgnoreCase("")
                        && !notificationItem.getTime().equalsIgnoreCase("true")
                        && !notificationItem.getTime().equalsIgnoreCase("false")) {
                    itemViewHolder.mNotificationTime.setText(notificationItem.getTime());
                } else {
                    itemViewHolder.mNotificationTime.setText("");
                }

                // Icon checks run in order and the first match wins, and a null message skips them
                // all, so the icon keeps its earlier state. The case-sensitive contains("likes")
                // already covers most likes, so the exact matches only add cases like 'Likes your
                // post.' and 'liked your company.'.
                if (notificationItem.getMessage() != null) {
                    if (notificationItem.getMessage().contains("likes")
                            || notificationItem.getMessage().equalsIgnoreCase("likes your post.")
                            || notificationItem.getMessage().equalsIgnoreCase("likes your Comment.")
                            || notificationItem.getMessage().equalsIgnoreCase("liked your company.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_like);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().contains("invited")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_event);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().equalsIgnoreCase("viewed your profile.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_viewed);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().equalsIgnoreCase("commented on your post.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_comment);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().equalsIgnoreCase("accepted your friend request.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_accept);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().equalsIgnoreCase("Has request you")) {
                        // An incoming request message only shows the button bar; the type icon's
                        // visibility is left unchanged.
                        llBtns.setVisibility(View.VISIBLE);
                    } else if (notificationItem.getMessage().equalsIgnoreCase("Request has been Decline")) {
                        // declined requests keep the icon as it is
                    } else {
                        // Unrecognised messages hide the type icon.
                        itemViewHolder.mNotificationType.setVisibility(View.GONE);
                    }
                }

                // A new span is made for each bind, but it is attached only in the pending branch.
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

                // Pending items get a bold name and the fb_background colour; any other status,
                // including null, gets plain text on white.
                if (notificationItem.getStatus() != null && notificationItem.getStatus().equalsIgnoreCase("pending")) {

                    SpannableStringBuilder sBuilder;

                    // Html.fromHtml with a flags argument exists from API 24 (N); older devices
                    // use the one-argument form, which parses in legacy mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The sender name is HTML-escaped, so characters such as '<' or '&' show
                        // literally. The message is appended unescaped, so any markup in it, such
                        // as a link, is rendered. The font tag colours the name black.
                        sBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">"
                                + TextUtils.htmlEncode(notificationItem.getSenderName().trim()) + " </font>" + notificationItem.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        sBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">"
                                + TextUtils.htmlEncode(notificationItem.getSenderName().trim()) + " </font>" + notificationItem.getMessage()));
                    }
                    // When present, the bold span covers the first occurrence of the trimmed sender name in the
                    // rendered text. The name was HTML-escaped before parsing and decodes back to
                    // itself, so for "Alpha Beta" the span runs from 0 to 10, ahead of the
                    // trailing space and the message.
                    int nameStart = sBuilder.toString().indexOf(notificationItem.getSenderName().trim());
                    // setSpan rejects a negative start, so a name that indexOf cannot find (result
                    // -1) gets no bold span.
                    if (nameStart >= 0) {
                        // SPAN_INCLUSIVE_INCLUSIVE would also extend the bold to text inserted at
                        // either end of the name later; nothing is inserted after this point.
                        sBuilder.setSpan(boldSpan, nameStart,
                                nameStart + String.valueOf(notificationItem.getSenderName().trim()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    itemViewHolder.mNotificationUserName.setText(sBuilder);
                    // LinkMovementMethod makes links inside the parsed message respond to taps.
                    itemViewHolder.mNotificationUserName.setMovementMethod(LinkMovementMethod.getInstance());
                    // Both status branches set the background, so a recycled row never keeps the
                    // other branch's colour.
                    itemViewHolder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fb_background));
                } else {
                    SpannableStringBuilder sBuilder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">"
                                + TextUtils.htmlEncode(notificationItem.getSenderName().trim()) + " </font>" + notificationItem.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        sBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">"
                                + TextUtils.htmlEncode(notificationItem.getSenderName().trim()) + " </font>" + notificationItem.getMessage()));
                    }
                    // Same text as the pending branch, but without the bold span. Because the
                    // builder is new, no span from an earlier bind carries over.
                    itemViewHolder.mNotificationUserName.setText(sBuilder);
                    itemViewHolder.mNotificationUserName.setMovementMethod(LinkMovementMethod.getInstance());
                    itemViewHolder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }

                // The bar is made visible on every bind of a non-null item, whatever the message,
                // so a bar hidden by an earlier click reappears when the row is rebound.
                itemViewHolder.llBtns.setVisibility(View.VISIBLE);
                // Each bind replaces this listener, so a click always acts on the item currently
                // shown. Types are compared ignoring case.
                itemViewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("card"))
                                || (notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("Number"))) {
                            // The bar is hidden as soon as the request starts, without waiting for
                            // the server's answer.
                            AcceptAction(notificationItem.getFriendId(), notificationItem.getType());
                            itemViewHolder.llBtns.setVisibility(View.GONE);
                        } else {
                            // Every other type, including a null type, is treated as a follow
                            // request.
                            AcceptFollowing(notificationItem.getFriendId());
                            itemViewHolder.llBtns.setVisibility(View.GONE);
                        }
                    }
                });

                itemViewHolder.btn_decline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("card"))
                                || (notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("Number"))) {
                            // Mirrors the accept listener, with the same type routing and the same
                            // immediate hiding of the bar.
                            DeclineAction(notificationItem.getFriendId(), notificationItem.getType());
                            itemViewHolder.llBtns.setVisibility(View.GONE);
                        } else {
                            // Non-card, non-Number types, including null, are declined as follow
                            // requests.
                            DeclineFollowing(notificationItem.getFriendId());
                            itemViewHolder.llBtns.setVisibility(View.GONE);
                        }
                    }
                });

                // Without a logged-in user, row clicks do nothing. Card and Number rows open the
                // profile only when the trimmed message contains 'request' (case-sensitive).
                // Follow rows open it regardless of the message, and other types do nothing.
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppController.getInstance().getPrefManager().getUser() == null) {
                            return;
                        }

                        if (notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("card")) {
                            if (notificationItem.getMessage().trim().contains("request")) {
                                // The application context only supplies the package for the target
                                // component; the launch itself goes through the row's view
                                // context.
                                Intent i = new Intent(AppController.getInstance(), FriendProfileActivity.class);
                                i.putExtra("friendId", notificationItem.getFriendId());
                                itemView.getContext().startActivity(i);
                            }
                        } else if (notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("Number")) {
                            if (notificationItem.getMessage().trim().contains("request")) {
                                Intent i = new Intent(AppController.getInstance(), FriendProfileActivity.class);
                                i.putExtra("friendId", notificationItem.getFriendId());
                                itemView.getContext().startActivity(i);
                            }
                        } else if (notificationItem.getType() != null && notificationItem.getType().equalsIgnoreCase("follow")) {
                            Intent i = new Intent(AppController.getInstance(), FriendProfileActivity.class);
                            i.putExtra("friendId", notificationItem.getFriendId());
                            itemView.getContext().startActivity(i);
                        }
                    }
                });

            }
        }
    }

    /**
     * Sends an accept for a card or Number request. The dialog is shown before any check, so every
     * exit cancels it: no logged-in user, no connection, a response or a failure. type is non-null
     * here because both callers check it first.
     */
    private void AcceptAction(String friendId, String type) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            dialog.cancel();
            return;
        }

        // When no connection is found, nothing is built or sent.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // A service instance is created from ApiClient for each request rather than kept in a
            // field.
            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            final String userId = AppController.getInstance().getPrefManager().getUser().getId();
            final String apiKey = UserUtils.getApiKey(mContext);

            // sendType encodes the kind of request, ignoring case: 'card' becomes '0' and 'Number'
            // becomes '1'. The empty default is never sent, because the callers pass only those
            // two types.
            String sendType = "";
            if (type.equalsIgnoreCase("card")) {
                sendType = "0";
            } else if (type.equalsIgnoreCase("Number")) {
                sendType = "1";
            }
            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/sendRequest @@@@@@@@@@@@@");
            Log.i("webservice123", "android/sendRequest userId $  " + userId);
            Log.i("webservice123", "android/sendRequest friendId $  " + friendId);
            Log.i("webservice123", "android/sendRequest sendType $  " + sendType);
            Log.i("webservice123", "==========================================$");

            // Stored in the shared call field, replacing any earlier accept or decline call. On
            // Android, Retrofit delivers callbacks on the main thread, which is what allows them
            // to cancel the dialog and show toasts directly.
            call = api.acceptRequest(userId, apiKey, friendId, sendType);
            call.enqueue(new Callback<SendRequest>() {
                @Override
                public void onResponse(Call<SendRequest> call, final Response<SendRequest> response) {
                    // The dialog is cancelled first, so it closes whatever the body turns out to
                    // hold.
                    dialog.cancel();
                    Log.d("loadNotifications", "onSuccess");
                    // Retrofit returns a null body for non-2xx responses, so those close the
                    // dialog without a message. A body flagged as an error also shows nothing;
                    // otherwise the server's status text is shown as a toast.
                    if (response.body() != null) {
                        SendRequest replayReq = response.body();
                        // The body is serialised back to JSON only so that it can be logged.
                        String data = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/sendRequest Response $  " + data);
                        if (!replayReq.isError()) {
                            Toast.makeText(mContext, replayReq.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendRequest> call, Throwable t) {
                    // Network or conversion failures only close the dialog; no message is shown
                    // and the button bar stays hidden until the row is rebound.
                    dialog.cancel();
                }
            });
        } else {
            // No connection: the dialog closes and no request is made.
            dialog.cancel();
        }
    }

    /**
     * Same flow as AcceptAction, with the same sendType mapping and the same dialog handling, but
     * it calls declineRequest.
     */
    private void DeclineAction(String friendId, String type) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            dialog.cancel();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            final String userId = AppController.getInstance().getPrefManager().getUser().getId();
            final String apiKey = UserUtils.getApiKey(mContext);

            String sendType = "";
            if (type.equalsIgnoreCase("card")) {
                sendType = "0";
            } else if (type.equalsIgnoreCase("Number")) {
                sendType = "1";
            }
            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/sendRequest @@@@@@@@@@@@@");
            Log.i("webservice123", "android/sendRequest userId $  " + userId);
            Log.i("webservice123", "android/sendRequest friendId $  " + friendId);
            Log.i("webservice123", "android/sendRequest sendType $  " + sendType);
            Log.i("webservice123", "==========================================$");

            // Shares the call field with AcceptAction, so only the most recent accept or decline
            // call is referenced.
            call = api.declineRequest(userId, apiKey, friendId, sendType);
            call.enqueue(new Callback<SendRequest>() {
                @Override
                public void onResponse(Call<SendRequest> call, final Response<SendRequest> response) {
                    dialog.cancel();
                    Log.d("loadNotifications", "onSuccess");
                    if (response.body() != null) {
                        SendRequest replayReq = response.body();
                        String data = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$");
                        Log.i("webservice123", "android/sendRequest Response $  " + data);
                        if (!replayReq.isError()) {
                            Toast.makeText(mContext, replayReq.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendRequest> call, Throwable t) {
                    dialog.cancel();
                }
            });
        } else {
            dialog.cancel();
        }
    }

    //Accept following action
    private void AcceptFollowing(String friendId) {
        // Follow requests carry no type code: only the user id, API key and friend id are sent,
        // and the reply is read as DoLike.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            dialog.cancel();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            final String userId = AppController.getInstance().getPrefManager().getUser().getId();
            final String apiKey = UserUtils.getApiKey(mContext);

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/acceptfollowrequest @@@@@@@@@@@@@");
            Log.i("webservice123", "android/acceptfollowrequest userId $  " + userId);
            Log.i("webservice123", "android/acceptfollowrequest friendId $  " + friendId);
            Log.i("webservice123", "==========================================$");

            // Stored in callFollow, which DeclineFollowing also overwrites.
            callFollow = api.acceptFollow(userId, apiKey, friendId);
            callFollow.enqueue(new Callback<DoLike>() {
                @Override
                public void onResponse(Call<DoLike> call, final Response<DoLike> response) {
                    dialog.cancel();
                    Log.d("loadNotifications", "onSuccess");
                    if (response.body() != null) {
                        DoLike replayReq = response.body();
                        String data = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/acceptfollowrequest Response $  " + data);
                        // DoLike reports errors through isErrorStatus; a true value suppresses the
                        // toast, and otherwise the server's status string is shown.
                        if (!replayReq.isErrorStatus()) {
                            Toast.makeText(mContext, replayReq.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DoLike> call, Throwable t) {
                    dialog.cancel();
                }
            });
        } else {
            dialog.cancel();
        }
    }

    //Decline following action
    private void DeclineFollowing(String friendId) {
        // Mirror of AcceptFollowing that calls rejectFollow, with the same dialog handling on
        // every exit.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            dialog.cancel();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            final String userId = AppController.getInstance().getPrefManager().getUser().getId();
            final String apiKey = UserUtils.getApiKey(mContext);
            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/rejectfollowrequest @@@@@@@@@@@@@");
            Log.i("webservice123", "android/rejectfollowrequest userId $  " + userId);
            Log.i("webservice123", "android/rejectfollowrequest friendId $  " + friendId);
            Log.i("webservice123", "==========================================$");

            // Replaces any earlier follow call held in callFollow.
            callFollow = api.rejectFollow(userId, apiKey, friendId);
            callFollow.enqueue(new Callback<DoLike>() {
                @Override
                public void onResponse(Call<DoLike> call, final Response<DoLike> response) {
                    dialog.cancel();
                    Log.d("loadNotifications", "onSuccess");
                    if (response.body() != null) {
                        DoLike replayReq = response.body();
                        String data = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$");
                        Log.i("webservice123", "android/rejectfollowrequest Response $  " + data);
                        // As in AcceptFollowing, the status is shown as a toast only when
                        // isErrorStatus is false; a null body shows nothing.
                        if (!replayReq.isErrorStatus()) {
                            Toast.makeText(mContext, replayReq.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DoLike> call, Throwable t) {
                    dialog.cancel();
                }
            });
        } else {
            dialog.cancel();
        }
    }

}
