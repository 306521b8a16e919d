/*
 * Shows one reported news item in a moderator's report list and lets the moderator either undo the
 * report or delete the news. bindView fills the title, date, description, image and a styled
 * "reported by" line, then wires the clicks. The title and image open the news detail screen, the
 * reporter line goes to the ReportsEvent profile callback, and the menu button opens a popup. A
 * confirmed popup choice calls doDeleteOrUnReportNews, which sends one of two API requests off the
 * main thread. If the server reports success, it asks ReportsEvent to remove the row at the
 * position captured when the item was bound.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.Home.News.NewsDetailsActivity;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.application.AppController;
import com.solroren.model.DeletePost;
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

public class NewsReportViewHolder extends BaseViewHolder {
    /**
     * Used for colours, the popup, the dialogs, the loader and starting the detail activity.
     */
    Context context;
    ProgressBar singleImageProgress;
    /**
     * Holds the item from the latest bindView call; click and dialog handlers read it when they
     * run, so they act on whatever is bound at that moment.
     */
    Reported.FeedsDatum  feedItem;
    /**
     * Receives profile clicks and the request to remove a row once the server confirms an action.
     */
    ReportsEvent reportsEvent;
    private TextView newsTitle, txtDescription, txtreportedBy, reportAdminBtn, date;
    private ImageView newsImage;

    /**
     * Looks up every child view once, so bindView only has to set content and listeners.
     */
    public NewsReportViewHolder(@NonNull View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context=context;
        newsTitle = (TextView) itemView.findViewById(R.id.txt_newsTitle);
        date =itemView.findViewById(R.id.date);
        txtDescription = (TextView) itemView.findViewById(R.id.txt_description);
        reportAdminBtn =(TextView) itemView.findViewById(R.id.report_admin);
        newsImage =itemView.findViewById(R.id.img_news);
        txtreportedBy =itemView.findViewById(R.id.txtReportedBy);
        singleImageProgress=itemView.findViewById(R.id.single_image_progress);
    }

    /**
     * pos is captured by the menu listener and later passed to onItemRemove, so it is the adapter
     * position at bind time, not at click time.
     */
    public void bindView(
                         final Reported.FeedsDatum feedsDatum,
                         final int pos) {

        // Assigned before the check, so on the clearing branch feedItem may be null; the dialog
        // handlers check for null before using it.
        feedItem= feedsDatum;
        // Binds only when the item exists and the reporter name is longer than two characters.
        // Otherwise the views and click handlers are cleared, so a recycled row shows nothing stale.
        if(feedsDatum!=null && feedsDatum.getReportedByUserName().length() > 2){
            String prefix = "News reported by " + AppController.getInstance().getString(R.string.dot);
            // Escaping the user name keeps characters such as < or & as literal text through
            // fromHtml; for example "A&B" becomes "A&amp;B" and decodes back to "A&B" instead of
            // being read as markup.
            String reportedText = prefix + " " + Html.escapeHtml(String.valueOf(feedItem.getReportedByUserName()));
            SpannableStringBuilder stringBuilder;
            // The flag overload of fromHtml exists only from API 24; older devices use the
            // one-argument form, and both branches style the result the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stringBuilder = new SpannableStringBuilder(Html.fromHtml(reportedText, Html.FROM_HTML_MODE_LEGACY));
                // The offsets are measured on the raw prefix but applied to the decoded text, so
                // they line up only while fromHtml leaves the prefix characters unchanged.
                int gapPos = prefix.trim().length();
                int length = stringBuilder.length();

                StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.BLACK);

                // The first gapPos characters, the trimmed prefix, get black normal style; if the
                // prefix trims to 18 characters, that covers indices 0 to 17.
                stringBuilder.setSpan(colorSpan1, 0, gapPos, 0);
                stringBuilder.setSpan(normalSpan, 0, gapPos, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // gapPos + 1 skips the single space added between the prefix and the name, so in
                // the 18-character example the bold primary colour runs from index 19 to the end,
                // covering only the name.
                stringBuilder.setSpan(colorSpan, gapPos + 1, length, 0);
                stringBuilder.setSpan(boldSpan, gapPos + 1, length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            } else {
                // Same span layout as above, for devices below API 24.
                stringBuilder = new SpannableStringBuilder(Html.fromHtml(reportedText));
                int gapPos = prefix.trim().length();
                int length = stringBuilder.length();

                StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
                stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, gapPos, 0);
                stringBuilder.setSpan(normalSpan, 0, gapPos, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                stringBuilder.setSpan(colorSpan, gapPos + 1, length, 0);
                stringBuilder.setSpan(boldSpan, gapPos + 1, length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            }
            txtreportedBy.setText(stringBuilder);

            if (feedItem.getTime() != null) {
                // Shows a relative time computed from the numeric time, but only when a time is
                // present.
                date.setText(UserUtils.getTimeAgo(feedItem.getTime().intValue()));
            }
            newsTitle.setText(feedItem.getNewsTitle());
            // Runs after the relative-time text, so getDate is what the date view ends up showing.
            date.setText(feedItem.getDate());
            txtDescription.setText(feedItem.getContent());

            // Loads the image at its source size as ARGB_8888, with no transformation, so Glide
            // neither scales nor crops the bitmap beyond fitCenter in the request options.
            Glide.with(newsImage).asBitmap().load(Uri.parse(feedItem.getNewsImageLink())).
                    apply(
                            new RequestOptions().fitCenter().
                                    format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).
                    dontTransform().
                    listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The progress bar is hidden on failure as well as on success, so it
                            // never stays visible after the request ends.
                            singleImageProgress.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its normal handling, which
                            // puts the bitmap into the view or applies its failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            singleImageProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(newsImage);


            newsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads feedItem at click time, which is the item bound to this row now.
                    showNewsDetail(feedItem.getNewsId());
                }
            });
            newsImage.setOnClickListener(v -> {
                showNewsDetail(feedItem.getNewsId());
            });

            txtreportedBy.setOnClickListener(v -> {
                // Passes the reporter's id, not the name, to the host, which handles the profile
                // navigation.
                reportsEvent.onUserProfileClick(feedItem.getReportedBy());
            });

            reportAdminBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnReportPopupNews(v, pos);
                }
            });
        } else {
            // Clearing cancels any pending load, so a late result from an earlier item cannot land
            // in this recycled row.
            Glide.with(newsImage).clear(newsImage);
            newsImage.setImageDrawable(null);
            newsTitle.setText("");
            date.setText("");
            txtDescription.setText("");
            txtreportedBy.setText("");
            newsTitle.setOnClickListener(null);
            newsImage.setOnClickListener(null);
            txtreportedBy.setOnClickListener(null);
            reportAdminBtn.setOnClickListener(null);
        }
    }
    /**
     * Opens the detail screen and passes the news id under the "newsId" extra key.
     */
    private void showNewsDetail(String newsId) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }
    /**
     * Builds the undo and delete popup for the row; each choice needs a second confirmation in a
     * dialog before any request is sent.
     */
    private void showUnReportPopupNews(final View v, final int itemPosition) {
        if (context == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.reported_news_item_menu, popup.getMenu());

        // The titles are set by menu index, so the menu resource needs at least two items with
        // undo first; the click handling below still dispatches by item id.
        popup.getMenu().getItem(0).setTitle("Undo Report");
        popup.getMenu().getItem(1).setTitle("Delete News");

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.undo_report) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to un report this News?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends isDelete false, which makes doDeleteOrUnReportNews call
                                // the undo endpoint.
                                if (feedItem != null) {
                                    doDeleteOrUnReportNews(false, feedItem.getNewsId(), v, itemPosition);
                                }
                            }
                        });
                builder.setNegativeButton(
                        "NO", (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } else if (item.getItemId() == R.id.delete_news) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this News?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "YES", (dialog, which) -> {
                            if(feedItem !=null){
                                // Sends isDelete true, which selects the delete endpoint.
                                doDeleteOrUnReportNews(true, feedItem.getNewsId(), v, itemPosition);
                            }
                        });
                builder.setNegativeButton(
                        "NO", (dialog, which) ->
                        {
                            dialog.dismiss();
                        });
                builder.create().show();

            }
            // Every menu click counts as handled, including ids that match neither branch.
            return true;
        });
        popup.show();
    }
    /**
     * Returns without a message when no user is stored, and shows a no-internet message when
     * offline; otherwise it runs one request. The request runs on a new thread and its callbacks
     * come back on the main thread, so they can update views. RxJava calls either onCompleted or
     * onError to end the request, so the loader shown here is dismissed once.
     */
    private void doDeleteOrUnReportNews(boolean isDelete, String newsId, View view, int position) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if(CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.showLoader(context,  false);
            // A client for the fixed base URL is obtained on every call rather than kept in a
            // field.
            ApiInterface apiService = ApiClient.getClient("https://service.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String userId = UserUtils.getLoggedUserId(AppController.getInstance());
            if (!isDelete) {
                apiService.undoReportedNews(apiKey, userId, newsId).subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeletePost>() {
                    @Override
                    public void onCompleted() {
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        SnackBarDialog.show(view, "Could not undo the report. Please try again.");
                    }

                    @Override
                    public void onNext(DeletePost deletePost) {
                        if (deletePost != null) {
                            // The server's status text is shown whatever the outcome.
                            SnackBarDialog.show(view, deletePost.getStatus());
                            if(!deletePost.isErrorStatus()){
                                // The row is removed only when the response carries no error flag;
                                // a response with the flag set leaves the list unchanged.
                                reportsEvent.onItemRemove(position);
                            }
                        }
                    }
                });
            } else {
                apiService.deleteReportedNews(apiKey, userId, newsId) .subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeletePost>() {
                    @Override
                    public void onCompleted() {
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        // Transport or parsing failures land here instead of onNext, so the row
                        // stays in the list.
                        SnackBarDialog.show(view, "Could not delete the news. Please try again.");
                    }

                    @Override
                    public void onNext(DeletePost deletePost) {
                        if (deletePost != null) {
                            SnackBarDialog.show(view, deletePost.getStatus());
                            if(!deletePost.isErrorStatus()){
                                // Same rule as the undo path: removal only on a success status.
                                reportsEvent.onItemRemove(position);
                            }
                        }
                    }
                });
            }

        } else {
            // No loader is shown in this case, so there is nothing to dismiss.
            SnackBarDialog.showNoInternetError(view);
        }
    }

    /**
     * Left empty; this holder's content is set through bindView instead.
     */
    @Override
    public void bind(int adapterPosition, List<VideoUrl> videoUrl, Feed.FeedItem feedItem) {

    }

    /**
     * Also left empty; report rows are filled by bindView, not through this overload.
     */
    @Override
    public void bind(int adapterPosition, List<VideoUrl> videoUrl, Reported.FeedsDatum feedItem) {

    }

}
