/*
 * Binds one reported-comment row in the moderator list and carries out the moderator's actions on
 * it. bindView fills the views from a Reported.FeedsDatum and builds a coloured "reported by"
 * header. It also sets click handlers: the header opens the reporter's profile through
 * ReportsEvent, the row opens a post screen chosen by comment type, and the report button opens a
 * popup with undo and delete. After a confirm dialog, either choice stores the row position and
 * calls doDeleteOrUnReportComment. That method posts the action and, on a non-error response, asks
 * ReportsEvent to remove the row. Because holders are reused, bindView resets each field's view on
 * every bind.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.DetailedPostActivity;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.R;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.activity.VideoDetailedPostActivity;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CellCommentViewHolder extends BaseViewHolder {
    Context context;
    private RelativeLayout rlContainer;
    private TextView news;
    private TextView date;
    private SimpleDraweeView iconProfile;
    private TextView iconText;
    private ImageView overFlow;

    private TextView profileName;
    private TextView timeStamp;
    private TextView comment;
    private ImageView btnLike;
    private ImageView btnDisLike;
    private TextView txt_like_count;
    private TextView txt_dislike_count;
    private ImageView ig_verified;
    private ImageView igv_option;
    private TextView txtDescription;
    private TextView reportAdminBtn;

    /**
     * Replaced on each bind. The click lambdas read this field when they are clicked, so they act
     * on whichever item the holder holds at that moment.
     */
    Reported.FeedsDatum feedItem;
    ReportsEvent reportsEvent;
    /**
     * Stays -1 until a confirm dialog's YES sets it to the bound position.
     * doDeleteOrUnReportComment then copies it before sending the request.
     */
    private int pendingRemovePosition = -1;

    /**
     * The context builds the dialogs and the popup and starts the detail screens. Views are looked
     * up once here and reused for every bind.
     */
    public CellCommentViewHolder(View view, Context context, ReportsEvent reportsEvent) {
        super(view);
        this.context = context;
        this.reportsEvent = reportsEvent;

        news = view.findViewById(R.id.news);
        date = view.findViewById(R.id.date);
        iconProfile = view.findViewById(R.id.cv_iconProfile);
        iconText = view.findViewById(R.id.iconText);
        overFlow = view.findViewById(R.id.iconButtonMenu);

        profileName = (TextView) view.findViewById(R.id.name);
        timeStamp = (TextView) view.findViewById(R.id.timeStamp);
        comment = (TextView) view.findViewById(R.id.comment);

        btnLike = (ImageView) view.findViewById(R.id.btnLike);
        btnDisLike = (ImageView) view.findViewById(R.id.btnDisLike);

        txt_like_count = (TextView) view.findViewById(R.id.txt_like_count);
        txt_dislike_count = (TextView) view.findViewById(R.id.txt_dislike_count);

        ig_verified = (ImageView) view.findViewById(R.id.iniatials_container_verified);
        igv_option = (ImageView) view.findViewById(R.id.igv_option);



        txtDescription = itemView.findViewById(R.id.txt_description);

        reportAdminBtn = itemView.findViewById(R.id.report_admin);
        rlContainer = itemView.findViewById(R.id.rl_container);
    }

    /**
     * pos is the adapter position captured when the row is bound, and it is later passed to
     * onItemRemove. If feedsDatum is null, views and listeners keep whatever the previous bind
     * left.
     */
    public void bindView(Reported.FeedsDatum feedsDatum, int pos) {

        feedItem = feedsDatum;
        if (feedItem != null) {

            String preName = "Comment reported by " + AppController.getInstance().getString(R.string.dot);
            // The reporter name is escaped so any HTML characters in it appear literally after
            // fromHtml. A null name becomes the text "null".
            String subjectName = preName + " " + Html.escapeHtml(String.valueOf(feedItem.getReportedByUserName()));

            SpannableStringBuilder builder;
            // The fromHtml overload with a mode flag exists from API 24 (N); older devices use the
            // single-argument form. Both branches apply the same spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder = new SpannableStringBuilder(Html.fromHtml(subjectName, Html.FROM_HTML_MODE_LEGACY));

                // The header is styled black and normal from 0 to preLen. The name is styled bold
                // in the primary colour from preLen + 1 to the end, which skips the space added
                // before the name. For example, with a 22-character header and a 5-character name,
                // the text is 28 characters long: black covers 0 to 22, and bold covers 23 to 28.
                int preLen = preName.trim().length();
                int textLen = builder.length();

                builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, preLen, 0);
                builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, preLen,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), preLen + 1, textLen, 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), preLen + 1, textLen,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                builder = new SpannableStringBuilder(Html.fromHtml(subjectName));

                int preLen = preName.trim().length();
                int textLen = builder.length();

                builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, preLen, 0);
                builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, preLen,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), preLen + 1, textLen, 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), preLen + 1, textLen,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            news.setText(builder);

            String timeAgo;

            // When a field is null, its view is cleared so no text from an earlier binding
            // remains.
            if (feedItem.getTime() != null) {
                // The stored time is narrowed to an int before being formatted as a relative time.
                timeAgo = UserUtils.getTimeAgo(feedItem.getTime().intValue());
                date.setText(timeAgo);
            } else {
                date.setText("");
            }

            // Passes the reporter's id, not the comment author's, to the profile handler.
            news.setOnClickListener(view -> reportsEvent.onUserProfileClick(feedItem.getReportedBy()));

            // Rounding and the image are only set when a non-empty picture URL is present.
            // Otherwise the image is cleared.
            if (feedItem.getProfilePic() != null && !feedItem.getProfilePic().isEmpty()) {

                Uri myUri = Uri.parse(feedItem.getProfilePic());
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setRoundingParams(roundingParams)
                        .build();
                iconProfile.setHierarchy(hierarchy);
                roundingParams.setRoundAsCircle(true);
                iconProfile.setImageURI(myUri);

            } else {
                iconProfile.setImageURI((Uri) null);
            }

            if (feedItem.getFriendName() != null) {
                profileName.setText(feedItem.getFriendName());
            } else {
                profileName.setText("");
            }
            if (feedItem.getComment() != null) {
                comment.setText(feedItem.getComment());
            } else {
                comment.setText("");
            }
            if (feedItem.getTimeStamp() != null) {
                timeAgo = UserUtils.getTimeAgo(feedItem.getTimeStamp().intValue());
                timeStamp.setText(timeAgo);
            } else {
                timeStamp.setText("");
            }

            // Comparisons ignore case. "wall" opens the post detail page, or the video page when
            // feedType is "videoFeed". "pow", "storyFeed" and "educationFeed" open the
            // company/person page with the id as powId, storyId or eduId. A null or any other type
            // does nothing.
            rlContainer.setOnClickListener(view -> {


                if (feedItem.getCommentType() != null) {

                    if (feedItem.getCommentType().equalsIgnoreCase("wall")) {

                        // Putting the constant first means a null feedType falls through to the
                        // regular detail page instead of throwing.
                        if ("videoFeed".equalsIgnoreCase(feedItem.getFeedType()))
                            goToVideoDetailPage(feedItem.getPostId());
                        else
                            goToDetailPage(feedItem.getPostId());


                    } else if (feedItem.getCommentType().equalsIgnoreCase("pow")) {
                        goToCompanyPersonDetailPage(feedItem.getPostId(), null, null);
                    } else if (feedItem.getCommentType().equalsIgnoreCase("storyFeed")) {
                        goToCompanyPersonDetailPage(null, null, feedItem.getPostId());
                    } else if (feedItem.getCommentType().equalsIgnoreCase("educationFeed")) {
                        goToCompanyPersonDetailPage(null, feedItem.getPostId(), null);
                    }
                }

            });

            if (feedItem.getDescription() != null)
                txtDescription.setText(feedItem.getDescription());
            else
                txtDescription.setText("");

            // The network is checked here before the popup opens, and checked again when the
            // action is sent.
            reportAdminBtn.setOnClickListener(view -> {
                if (CheckNetworkConnection.isConnectionAvailable(context)) {
                    showUnReportPopupComment(view, pos);
                } else {
                    SnackBarDialog.showNoInternetError(view);
                }
            });
        }
    }

    /**
     * The report_moderator menu must have at least two items, because items 0 and 1 are retitled
     * here. Routing depends on the item ids action_un_report and action_delete, not on item order.
     */
    private void showUnReportPopupComment(final View v, int itemPosition) {
        if (context == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());
        popup.getMenu().getItem(0).setTitle("Undo Report Comment");
        popup.getMenu().getItem(1).setTitle("Delete Comment");

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_un_report) {


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to un report this comment?");
                builder.setCancelable(true);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (feedItem != null) {
                            // Action "1" undoes the report. The row is removed from the list once
                            // the server confirms the action.
                            pendingRemovePosition = itemPosition;
                            doDeleteOrUnReportComment(feedItem.getFriendId(), "1", feedItem.getCommentId(), feedItem.getPostId(), feedItem.getCommentType(), v);
                        }
                    }
                });

                builder.setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss());

                builder.create().show();


            } else if (item.getItemId() == R.id.action_delete) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this comment?");
                builder.setCancelable(true);

                builder.setPositiveButton("YES", (dialogInterface, i) -> {
                    if (feedItem != null) {
                        // Action "0" deletes the comment. As with undo, the row is removed once
                        // the server confirms.
                        pendingRemovePosition = itemPosition;
                        doDeleteOrUnReportComment(feedItem.getFriendId(), "0", feedItem.getCommentId(), feedItem.getPostId(), feedItem.getCommentType(), v);
                    }
                });

                builder.setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss());

                builder.create().show();
            }
            // Returns true for every item, marking the click as handled even when its id matches
            // neither action.
            return true;
        });
        popup.show();
    }

    private void goToDetailPage(String postId) {
        Intent intent = new Intent(context, DetailedPostActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    private void goToVideoDetailPage(String postId) {
        Intent intent = new Intent(context, VideoDetailedPostActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    /**
     * Only the first non-null id is added as an extra, checked in the order powId, eduId, storyId.
     * If all three are null, the screen opens with no id.
     */
    private void goToCompanyPersonDetailPage(String postId, String eduId, String storyId) {
        Intent intent = new Intent(context, CompanyPersonDetailedPostActivity.class);
        if (postId != null)
            intent.putExtra("powId", postId);
        else if (eduId != null)
            intent.putExtra("eduId", eduId);
        else if (storyId != null)
            intent.putExtra("storyId", storyId);
        context.startActivity(intent);
    }

    /**
     * userId here is the comment author's friend id from the item, not the signed-in user. The
     * method does nothing if no user is signed in, and shows a snackbar if there is no network.
     * The loader stays up until onCompleted or onError.
     */
    private void doDeleteOrUnReportComment(String userId, String commentAction, String commentId,
                                           String postId, String commentType, final View v) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.showLoader(context, false);

            ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            // Copied into a final local that the response handler reads, so a later confirm that
            // changes the field does not alter this request's target row.
            final int removePosition = pendingRemovePosition;

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Report/actionCommentMod @@@@@@@@@@@@@");
            Log.i("webservice123", "Report/actionCommentMod friendId $  " + userId);
            Log.i("webservice123", "Report/actionCommentMod action $  " + commentAction);
            Log.i("webservice123", "Report/actionCommentMod commentId $  " + commentId);
            Log.i("webservice123", "Report/actionCommentMod postId $  " + postId);
            Log.i("webservice123", "Report/actionCommentMod type $  " + commentType);

            Log.i("webservice123", "==========================================$");

            apiService.actionCommentMod(userId, apiKey, commentAction, commentId, postId, commentType).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                            Log.d("comment_like", "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {

                            ProgressBarDialog.dismissLoader();
                            Log.e("comment_like", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike doLikeResponse) {
                            Log.d("webservice123", "Report/actionCommentMod: response " + new Gson().toJson(doLikeResponse));
                            // The server's status text is shown, and the row removed, only for a
                            // non-error response. Error responses show nothing.
                            if (doLikeResponse != null && !doLikeResponse.isErrorStatus()) {
                                SnackBarDialog.show(v, doLikeResponse.getStatus());
                                // Removes the position captured at bind time: a row bound at
                                // position 3 asks the listener to remove position 3.
                                reportsEvent.onItemRemove(removePosition);
                            }
                        }
                    });
        } else {
            SnackBarDialog.showNoInternetError(v);
        }
    }

    /* Required by BaseViewHolder; not used by this holder. */

    @Override
    public void bind(int position, List<VideoUrl> videoUrlList, Feed.FeedItem videoFeedItem) {

    }

    @Override
    public void bind(int position, List<VideoUrl> videoUrlList, Reported.FeedsDatum videoFeedItem) {

    }
}
