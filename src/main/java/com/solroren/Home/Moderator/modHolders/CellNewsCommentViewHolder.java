/*
 * Binds one reported news comment in the moderator's reports list and carries out the two
 * moderator actions on it. bindView fills the row from a Reported.FeedsDatum, keeps that item in
 * feedItem for the click listeners, and wires the report button to a popup. After a network check
 * and a confirm dialog, the popup either undoes the report through an RxJava call or deletes the
 * comment through a Retrofit callback. Both actions show the shared progress loader while the
 * request runs. When the server answers without an error status, they ask ReportsEvent to remove
 * the row at the position captured at bind time.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.Feed;
import com.solroren.model.Reported;
import com.solroren.model.VideoUrl;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CellNewsCommentViewHolder extends BaseViewHolder {

    private TextView news, date, profileName, timeStamp, comment;
    private SimpleDraweeView iconProfile;
    private ImageView overFlow;
    private TextView iconText;
    /**
     * Used for colors, the popup, the dialogs and the loader; the popup returns early when it is
     * null.
     */
    Context context;
    /**
     * The item last passed to bindView. Every click listener reads it at click time, so after a
     * rebind they act on the new item.
     */
    Reported.FeedsDatum feedItem;
    private ImageView btnLike, btnDisLike;
    private TextView txt_like_count, txt_dislike_count;
    ReportsEvent reportsEvent;
    private ImageView ig_verified;
    private ImageView igv_option;

    private TextView txtDescription,reportAdminBtn;
    private RelativeLayout rlContainer;

    public CellNewsCommentViewHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;
        news = (TextView) itemView.findViewById(R.id.news);
        date = (TextView) itemView.findViewById(R.id.date);
        iconProfile = (SimpleDraweeView) itemView.findViewById(R.id.icon_profile);
        iconText = (TextView) itemView.findViewById(R.id.icon_text);
        overFlow = (ImageView) itemView.findViewById(R.id.igv_overflow);
        profileName = (TextView) itemView.findViewById(R.id.name);
        timeStamp = (TextView) itemView.findViewById(R.id.timeStamp);
        comment = (TextView) itemView.findViewById(R.id.comment);
        btnLike = (ImageView) itemView.findViewById(R.id.btnLike);
        btnDisLike = (ImageView) itemView.findViewById(R.id.btnDisLike);
        txt_like_count = (TextView) itemView.findViewById(R.id.txt_like_count);
        txt_dislike_count = (TextView) itemView.findViewById(R.id.txt_dislike_count);
        ig_verified = (ImageView) itemView.findViewById(R.id.ig_verified);
        igv_option = (ImageView) itemView.findViewById(R.id.igv_option);

        txtDescription = (TextView) itemView.findViewById(R.id.txt_description);
        reportAdminBtn = (TextView) itemView.findViewById(R.id.report_admin);
        rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);

    }

    /**
     * Both BaseViewHolder bind overloads do nothing here; this holder's views are filled by
     * bindView.
     */
    @Override
    public void bind(int position, List<VideoUrl> arrayList, Feed.FeedItem item) {

    }

    @Override
    public void bind(int position, List<VideoUrl> arrayList, Reported.FeedsDatum item) {

    }


    /**
     * pos is captured by the report button listener and later passed to ReportsEvent.onItemRemove,
     * so it is the position as of this bind, not at click time.
     */
    public void bindView(Reported.FeedsDatum feedsDatum, final int pos) {

        // Stored before the null check, so a null item still replaces the previous one while the
        // method returns with the views unchanged.
        this.feedItem = feedsDatum;
        if (feedsDatum == null) return;

        // The header is the prefix plus the dot string, then a space and the reporter's name. The
        // name is HTML-escaped so that characters such as < or & come out as text once fromHtml
        // parses it. String.valueOf turns a null name into the text "null".
        String str = "Comment reported by " + AppController.getInstance().getString(R.string.dot);
        String text = str + " " + Html.escapeHtml(String.valueOf(feedsDatum.getReportedByUserName()));

        SpannableStringBuilder ssb;
        ForegroundColorSpan nameTextColor;
        StyleSpan boldSpan;
        StyleSpan normalSpan;

        // API 24 and up passes the mode flag; older versions use the one-argument fromHtml. The
        // span steps in both branches are the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ssb = new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));

            // The prefix runs from 0 to the trimmed length of str, that index is the space, and
            // the name runs from one past it to the end. The end is read from ssb, not text,
            // because decoding shortens entities: a name A&B is escaped to A&amp;B, seven
            // characters in text, but is three characters in ssb.
            int startIndexOfLink1 = str.trim().length();
            int endIndexOfLink1 = ssb.length();

            nameTextColor = new ForegroundColorSpan(Color.BLACK);
            // The prefix is drawn black at normal weight; the name after the space is drawn in
            // colorPrimary and bold.
            ssb.setSpan(nameTextColor, 0, startIndexOfLink1, 0);

            normalSpan = new StyleSpan(Typeface.NORMAL);
            ssb.setSpan(normalSpan, 0, startIndexOfLink1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            nameTextColor = new ForegroundColorSpan(color);
            ssb.setSpan(nameTextColor, startIndexOfLink1 + 1, endIndexOfLink1, 0);

            boldSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(boldSpan, startIndexOfLink1 + 1, endIndexOfLink1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            ssb = new SpannableStringBuilder(Html.fromHtml(text));

            int startIndexOfLink1 = str.trim().length();
            int endIndexOfLink1 = ssb.length();

            nameTextColor = new ForegroundColorSpan(Color.BLACK);
            ssb.setSpan(nameTextColor, 0, startIndexOfLink1, 0);

            normalSpan = new StyleSpan(Typeface.NORMAL);
            ssb.setSpan(normalSpan, 0, startIndexOfLink1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            nameTextColor = new ForegroundColorSpan(color);
            ssb.setSpan(nameTextColor, startIndexOfLink1 + 1, endIndexOfLink1, 0);

            boldSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(boldSpan, startIndexOfLink1 + 1, endIndexOfLink1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        }

        news.setText(ssb);
        // Tapping the header opens the reporter's profile through ReportsEvent.
        news.setOnClickListener(v -> {
            reportsEvent.onUserProfileClick(feedItem.getReportedBy());
        });


        // A null or empty URL clears the image, and each null text below clears its view, so a
        // recycled view shows nothing of its previous item.
        if (feedsDatum.getProfilePic() != null && !feedsDatum.getProfilePic().isEmpty()) {

            // feedItem is the same object as feedsDatum here. setRoundAsCircle takes precedence
            // over the 30 corner radius, so the picture is clipped to a circle, and a new
            // hierarchy is set on each bind.
            Uri my_uri = Uri.parse(feedItem.getProfilePic());
            float radius = 30;

            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
            roundingParams.setRoundAsCircle(true);

            iconProfile.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(roundingParams).build());

            iconProfile.setImageURI(my_uri);

        } else {
            iconProfile.setImageURI((Uri) null);
        }
        if (feedsDatum.getPostedUserName() != null) {

            profileName.setText(feedItem.getPostedUserName());
        } else {
            profileName.setText("");
        }
        if (feedsDatum.getComment() != null) {
            comment.setText(feedItem.getComment());
        } else {
            comment.setText("");
        }
        if (feedsDatum.getDate() != null) {
            date.setText(feedItem.getDate());
        } else {
            date.setText("");
        }
        if (feedsDatum.getCommentDate() != null) {
            timeStamp.setText(feedItem.getCommentDate());
        } else {
            timeStamp.setText("");
        }

        // Tapping the row opens the detail page of the news the comment belongs to; nothing
        // happens when the news id is null.
        rlContainer.setOnClickListener(v -> {
            if (feedItem.getNewsId() != null) {
                util.goToNewsDetailPage(context, feedItem.getNewsId());
            }
        });


        // The description view shows the report's reason, or is cleared when there is none.
        if (feedsDatum.getReason() != null) {
            txtDescription.setText(feedsDatum.getReason());
        } else {
            txtDescription.setText("");
        }

        // The connection is checked at click time; offline, only the no-internet snackbar shows
        // and no popup opens.
        reportAdminBtn.setOnClickListener(v -> {
            if (CheckNetworkConnection.isConnectionAvailable(context))
                showUnReportPopupComment(v, pos);
            else
                SnackBarDialog.showNoInternetError(v);

        });

    }

    /***
     * Showing popup menu to undo the report or delete the comment
     */
    private void showUnReportPopupComment(final View v, final int itemPosition) {

        // The popup and both dialogs need the context, so nothing is shown without one.
        if (context == null) return;

        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());
        // The shared report_moderator menu is retitled by index. Its first item must therefore be
        // the undo action and its second the delete action for these titles to match the ids
        // checked below.
        popup.getMenu().getItem(0).setTitle("Undo Report Comment");
        popup.getMenu().getItem(1).setTitle("Delete Comment");



        // Each branch opens a confirm dialog where YES starts the request and NO only dismisses.
        // Every item, matched or not, returns true and counts as handled.
        popup.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.action_un_report) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to un report this comment?");
                builder.setCancelable(true);
                builder.setPositiveButton("YES", (dialog, id) -> {
                    // The row is removed once the server confirms the action.
                    doReportComment(v, feedItem.getCommentId(), itemPosition);

                });
                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());
                builder.create().show();
                return true;
            } else if (item.getItemId() == R.id.action_delete) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this comment?");
                builder.setCancelable(true);
                builder.setPositiveButton("YES", (dialog, id) -> {
                    // As with undo, the row is removed once the server confirms the delete.
                    deletingComment(feedItem.getCommentId(), itemPosition);

                });
                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());
                builder.create().show();
                return true;

            }
            return true;
        });

        popup.show();

    }


    /**
     * As with undo, the loader stays up until the answer, so no other row is acted on before a
     * confirmed delete removes this one. No message to the user: the outcome only reaches the log.
     * Returns without sending anything when no user is logged in.
     */
    private void deletingComment(String commentId, int itemPosition) {
        // The logged-in user is read again below, so this check is what keeps getId from being
        // called on null.
        if (AppController.getInstance().getPrefManager().getUser() == null) return;

        ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);

        String apiKey =  UserUtils.getApiKey(AppController.getInstance());
        String userId =  AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/deleteComment @@@@@@@@@@@@@");
        Log.i("webservice123", "news/deleteComment userId $  " + userId);
        Log.i("webservice123", "news/deleteComment commendId $  " + commentId);
        Log.i("webservice123", "==========================================$");

        // The logged-in user's id and api key go with the request; the comment id picks the
        // comment to delete.
        Call<DoLike> call = apiService.doDeleteNewsComment(userId,apiKey,commentId);

        // Shown before enqueue, so the loader is already up when any callback dismisses it.
        ProgressBarDialog.showLoader(context, false);
        // Retrofit on Android delivers these callbacks on the main thread, so the loader and
        // ReportsEvent are touched directly.
        call.enqueue(new Callback<DoLike>() {

            @Override
            public void onResponse(@NonNull Call<DoLike> call, @NonNull Response<DoLike> response) {

                // Only a 2xx response with a parsed body is logged, and removes the row when it
                // reports no error. Anything else is dropped without a trace.
                if (response.body() != null)
                    if (response.isSuccessful()) {
                        Log.d("webservice123", "news/deleteComment: response " + new Gson().toJson(response));
                        if (!response.body().isErrorStatus()) {
                            reportsEvent.onItemRemove(itemPosition);
                        }
                    }
                // Dismissed on every response, whatever its status or body.
                ProgressBarDialog.dismissLoader();
            }

            @Override
            public void onFailure(@NonNull Call<DoLike> call,@NonNull Throwable t) {
                ProgressBarDialog.dismissLoader();
                Log.d("deletingComment", "onFailure " + t.getMessage());
            }

        });

    }


    /**
     * Undoes the report on a comment. It returns with nothing shown when no user is logged in. The
     * connection is checked again because time passes between opening the popup and confirming;
     * offline, only the no-internet snackbar is shown.
     */
    private void doReportComment(View view, String commentId, int itemPosition) {
        if (AppController.getInstance().getPrefManager().getUser() == null) return;

        if(CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            // Shown before subscribing; whichever of onCompleted or onError ends the stream
            // dismisses it.
            ProgressBarDialog.showLoader(context, false);

            ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);

            String userId =  AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey =  UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/reportComment @@@@@@@@@@@@@");
            Log.i("webservice123", "news/reportComment userId $  " + userId);
            Log.i("webservice123", "news/reportComment commendId $  " + commentId);

            Log.i("webservice123", "==========================================$");

            // The request runs on a new thread and its results arrive on the main thread, where
            // the snackbar and the row removal happen. The fourth argument is sent as an empty
            // string.
            apiService.doReportNewsComment(userId, apiKey, commentId,"").subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            // On success this follows onNext, so the row may already be removed
                            // when the loader goes.
                            ProgressBarDialog.dismissLoader();
                            Log.d("comment_like", "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the stream without onCompleted, so the loader must be
                            // dismissed here as well.
                            ProgressBarDialog.dismissLoader();
                            Log.e("comment_like", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike response) {
                            Log.d("webservice123", "news/reportComment: response " + new Gson().toJson(response));
                            // A null or error-status response shows nothing. Otherwise the
                            // server's data text is shown and the row removed.
                            if (response == null) return;
                            if (!response.isErrorStatus()) {
                                SnackBarDialog.show(view, response.getData());
                                reportsEvent.onItemRemove(itemPosition);

                            }
                        }
                    });
        }else{
            SnackBarDialog.showNoInternetError(view);
        }

    }




}
