/*
 * Static helpers shared by feed and moderator screens. Most build an Intent with extras, start
 * another screen and add a slide animation on pre-Lollipop devices, where the Context is cast to
 * Activity. Several first read the logged-in user from AppController's preference manager and
 * return without action when none is stored. acceptAndDeclineAdmin is the one network path: it
 * posts an addAdmin call through Retrofit and reports success back through ReportsEvent.
 * startSearchActivity keeps the only shared state, a static timestamp that debounces repeated
 * taps.
 */
package com.solroren.Home.Moderator.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.model.ChatUser;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.Home.News.NewsDetailsActivity;
import com.solroren.LikeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.activity.VideoViewerActivity;
import com.solroren.application.AppController;
import com.solroren.model.Reported;
import com.solroren.model.SendRequest;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class util {
    /**
     * Elapsed-realtime milliseconds of the last accepted search launch. It is static so the
     * debounce applies across every caller in the process.
     */
    private static long mLastClickTime = 0;

    /**
     * Private constructor, because the class only holds static methods.
     */
    private util() {

    }


    /**
     * Sends the addAdmin request with the given status. On a reply whose body reports no error,
     * asks reportsEvent to drop the row at position and toasts the server status.
     * confirmDialog must be non-null because it is cancelled on every reply or failure.
     */
    public static void acceptAndDeclineAdmin(Context mContext, ReportsEvent reportsEvent, final String userId, final String company_id, final String status, Reported.FeedsDatum employeeReq, final int position, AlertDialog confirmDialog) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();

        // The progress dialog is already showing, so it must be cancelled here before returning
        // when no user is stored.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            dialog.cancel();
            return;
        }
        // When offline, the else branch below runs and no request is made.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            String url = "https://tradehub.example/";
            ApiInterface webService = ApiClient.getClient(url).create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mContext);
            // friend_id is the logged-in user's id, sent alongside the target userId.
            String friend_id = AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/add_admin @@@@@@@@@@@@@");
            Log.i("webservice123", "android/add_admin userId $  " + userId);
            Log.i("webservice123", "android/add_admin friendId $  " + friend_id);
            Log.i("webservice123", "android/add_admin companyId $  " + company_id);
            Log.i("webservice123", "android/add_admin type $  " + status);
            Log.i("webservice123", "==========================================$");

            // Arguments go in the order userId, company_id, status, apiKey, friend_id. The
            // callback runs later, so mContext, reportsEvent, position and confirmDialog are
            // captured by the anonymous class.
            webService.addAdmin(userId, company_id, status, apiKey, friend_id).enqueue(new Callback<SendRequest>() {
                @Override
                public void onResponse(Call<SendRequest> call, Response<SendRequest> response) {
                    // Both dialogs close on any HTTP reply, including error codes whose body is
                    // null, before the body is inspected.
                    confirmDialog.cancel();
                    dialog.cancel();
                    Log.d("acceptAdmin", "onSuccess");
                    if (response.body() != null) {
                        SendRequest result = response.body();
                        // Serializes the whole Retrofit Response with Gson for the log, not just
                        // the body.
                        String res = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/add_admin Response $  " + res);
                        // Only a reply flagged as not an error removes the row and shows a toast.
                        // An error reply closes the dialogs and nothing else.
                        if (!result.isError()) {
                            reportsEvent.onItemRemove(position);
                            Toast.makeText(mContext, result.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendRequest> call, Throwable t) {
                    Log.d("acceptAdmin", "onFailure: " + t.getMessage());
                    dialog.cancel();
                    confirmDialog.cancel();
                }
            });
        } else {
            // When offline, only the progress dialog is closed and confirmDialog stays on
            // screen.
            dialog.cancel();
        }
    }

    /**
     * The userId extra is always the logged-in
     * user's id.
     */
    public static void screenMoveToLikeActivity(Context context, String postId, String postedUserId, int likesCount) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        Intent intent = new Intent(context, LikeActivity.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("postedUserId", postedUserId);
        intent.putExtra("postId", postId);
        intent.putExtra("count", likesCount);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));
        context.startActivity(intent);
        // The cast requires an Activity context. On newer versions no transition override is
        // applied.
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Returns isEmailVerified unchanged and, when it is false, also shows
     * VerifyEmailDialogFragment. Callers can therefore gate an action with if
     * (checkVerifyEmail(ctx, flag)). context must be an AppCompatActivity for the cast.
     */
    public static boolean checkVerifyEmail(Context context, boolean isEmailVerified) {
        if (!isEmailVerified) {
            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            VerifyEmailDialogFragment verifyFragment = VerifyEmailDialogFragment.newInstance();
            verifyFragment.show(ft, "slideshow");
        }
        return isEmailVerified;
    }

    public static void screenMoveToViewerActivity(Context context, String postId, String postedUserId, int viewsCount) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // Only moderators open the viewer list; for other users the call does nothing after the
        // user check.
        if (UserUtils.IS_LOGGED_IN_USER_MOD) {
            Intent intent = new Intent(context, VideoViewerActivity.class);
            intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
            intent.putExtra("postedUserId", postedUserId);
            intent.putExtra("postId", postId);
            intent.putExtra("count", viewsCount);
            intent.putExtra("apiKey", UserUtils.getApiKey(context));
            context.startActivity(intent);
            if (CheckOsVersion.isPreLollipop()) {
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Does nothing for a null or empty videoUrl. videoId and postId are added only when non-null,
     * so the player sees them as absent rather than null.
     */
    public static void previewVideo(Context context, String videoUrl, String videoId, String postId) {
        if (videoUrl != null && !videoUrl.isEmpty()) {
            Intent playerIntent = new Intent(context, VideoPlayerActivity.class);
            playerIntent.putExtra("video_uri", videoUrl);
            if (videoId != null) {
                playerIntent.putExtra("videoId", videoId);
            }
            if (postId != null) {
                playerIntent.putExtra("postId", postId);
            }
            context.startActivity(playerIntent);
        }
    }

    public static void startSearchActivity(Context context, String searchText) {
        if (context == null) {
            return;
        }
        // A call within 1000 ms of the last accepted one is dropped. For example, if a launch was
        // accepted at 5000 ms, a tap at 5600 gives 600 and is ignored. A tap at 6100 gives 1100
        // and opens search. Ignored taps do not move the timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent search = new Intent(context, SearchMainActivity.class);
        search.putExtra("type", "Feed");
        search.putExtra("searchText", searchText);
        context.startActivity(search);
    }

    public static void goToAuthorProfile(Context context, String authorId) {
        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("friendId", authorId);
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens the chat room with a prefilled promo message. It returns without navigating when
     * userid or context is null.
     */
    public static void goToXMPPChat(Context context, String userid, String logged_user_id, String name, String chat_room_profile_pic, String chat_room_name, String couponCode) {
        String defaultMessageMode = "lme";
        if (userid == null || context == null) {
            return;
        }
        ChatUser chatUser = new ChatUser(name, "", "", chat_room_profile_pic, "null", false, false);
        // The chat id is derived from UserUtils' stored logged-in id paired with the
        // logged_user_id argument.
        String chatId = ExtensionsKt.getChatId(UserUtils.getLoggedUserId(context), logged_user_id);
        Bundle chatBundle = new Bundle();
        // couponCode is concatenated as it is, so a null code appears as the text null in the
        // message.
        String defaultMessage = "Hello," + "\n\n" + "Your LME Promo code is: " + couponCode + "\n\n\n" + "Regards,\nTradeHub Support Team";
        chatBundle.putString("chatId", chatId);
        // navigatedFrom carries the fixed mode string set at the top of the method.
        chatBundle.putString("navigatedFrom", defaultMessageMode);
        chatBundle.putSerializable("userInfo", chatUser);
        chatBundle.putString("msg", defaultMessage);
        Intent chatRoomIntent = new Intent(context, ChatRoomActivity.class);
        chatRoomIntent.putExtra("bundle", chatBundle);
        context.startActivity(chatRoomIntent);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * Unlike the other navigation helpers, this one has no user check and no transition override.
     */
    public static void goToNewsDetailPage(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("newsId", id);
        context.startActivity(intent);
    }
}
