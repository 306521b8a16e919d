/*
 * Binds one reported user profile in the moderator's reports list and carries out the undo-report
 * and delete actions on it. bindView fills the row from a Reported.FeedsDatum: a styled header
 * naming the reporter, the reported user's picture, name, designation with company, country and
 * the report description. It also sets listeners that open the reporter's profile, the reported
 * user's profile or their company page. The report button, after a network check, opens a popup
 * whose confirm dialogs both call doDeleteOrUnReportUser, with status "0" or "1". That RxJava
 * request shows the shared loader and, on a non-error answer, shows the server's status text and
 * asks ReportsEvent to remove the row.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CellUserProfileViewHolder extends BaseViewHolder {

    private TextView news;
    private TextView date;
    private TextView name, designation, country;
    private TextView reportAdminBtn;
    private SimpleDraweeView iconProfile;
    Context context;
    /**
     * The item last passed to bindView. The header, row and designation listeners read it at click
     * time, so they follow rebinds.
     */
    Reported.FeedsDatum feedItem;

    private TextView txtDescription;
    ReportsEvent reportsEvent;
    private RelativeLayout rlReportedUser;

    public CellUserProfileViewHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;
        news = (TextView) itemView.findViewById(R.id.news);
        date = (TextView) itemView.findViewById(R.id.date);
        name = (TextView) itemView.findViewById(R.id.name);
        designation = (TextView) itemView.findViewById(R.id.designation);
        country = (TextView) itemView.findViewById(R.id.country);
        reportAdminBtn = (TextView) itemView.findViewById(R.id.report_admin);
        txtDescription = (TextView) itemView.findViewById(R.id.txt_description);
        iconProfile = (SimpleDraweeView) itemView.findViewById(R.id.icon_profile);
        rlReportedUser = (RelativeLayout) itemView.findViewById(R.id.rl_reported_user);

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
     * pos is captured by the report listener and later passed to onItemRemove, so it is the
     * position as of this bind.
     */
    public void bindView(Reported.FeedsDatum feedsDatum, final int pos) {


        this.feedItem = feedsDatum;
        // feedItem is replaced before this check, so a null item returns with the views still
        // showing the previous content.
        if (feedsDatum == null) return;

        String str = "Profile reported by " + AppController.getInstance().getString(R.string.dot);
        // The escaped reporter name follows the prefix, the dot string and a space; a null name
        // becomes the text "null".
        String text = str + " " + Html.escapeHtml(String.valueOf(feedsDatum.getReportedByUserName()));

        SpannableStringBuilder ssb;
        ForegroundColorSpan nameTextColor;
        StyleSpan boldSpan;
        StyleSpan normalSpan;

        // API 24 and up passes the mode flag; older versions use the one-argument fromHtml. Both
        // branches set the same spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ssb = new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));

            // The prefix ends at the trimmed length of str and the name starts one past the space.
            // The end is read from ssb because decoded entities are shorter: a name <b> is escaped
            // to &lt;b&gt;, nine characters in text, but is three characters in ssb.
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

        // intValue narrows the value to int before formatting. A null time clears the view's
        // text.
        if (feedItem.getTime() != null) {
            date.setText(UserUtils.getTimeAgo(feedItem.getTime().intValue()));
        } else {
            date.setText("");
        }

        // Tapping the header opens the reporter's profile, not the reported user's.
        news.setOnClickListener(v -> {
            reportsEvent.onUserProfileClick(feedItem.getReportedBy());
        });


        // The radius is in pixels. When the URL is null or empty, the image is cleared.
        if (feedsDatum.getProfilePic() != null && !feedsDatum.getProfilePic().isEmpty()) {

            Uri my_uri = Uri.parse(feedItem.getProfilePic());
            float radius = 30;

            // setRoundAsCircle takes precedence over this corner radius, so the picture is clipped
            // to a circle.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);

            roundingParams.setRoundAsCircle(true);

            iconProfile.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(roundingParams).build());

            iconProfile.setImageURI(my_uri);

        } else {
            iconProfile.setImageURI((Uri) null);
        }

        if (feedsDatum.getFriendName() != null) {

            name.setText(feedItem.getFriendName());
        } else {
            name.setText("");
        }


        // A null or empty designation is replaced with TRADER on the model itself, so later binds
        // of the same item read TRADER from it.
        if (feedItem.getDesignation() == null || feedItem.getDesignation().isEmpty())
            feedItem.setDesignation("TRADER");


        // The suffix is added when getFriendCompany is non-empty, and its text comes from
        // getFriendCompany.
        if (feedItem.getFriendCompany() != null && !feedItem.getFriendCompany().isEmpty()) {


            designation.setText(feedItem.getDesignation() + " " +
                    AppController.getInstance().getString(R.string.dot) + " " + feedItem.getFriendCompany());


        } else
            designation.setText(feedItem.getDesignation());

        // Tapping the reported user's block opens their profile by friend id.
        rlReportedUser.setOnClickListener(v -> {
            reportsEvent.onUserProfileClick(feedItem.getFriendId());
        });

        // Opens the company page only when a company id is set. The intent is built with the
        // holder's context but started from the item view's context.
        designation.setOnClickListener(v -> {
            if (feedItem.getFriendCompanyId() != null) {

                Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", feedItem.getFriendCompanyId());
                itemView.getContext().startActivity(intent);
            }
        });


        if (feedsDatum.getCountry() != null) {
            country.setText(feedItem.getCountry());
        } else {
            country.setText("");
        }

        if (feedsDatum.getDescription() != null) {
            txtDescription.setText(feedsDatum.getDescription());
        } else {
            txtDescription.setText("");
        }

        // The bound feedsDatum is passed into the popup, so the dialogs act on the item bound when
        // this listener was set.
        reportAdminBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetworkConnection.isConnectionAvailable(context))
                    showUnReportPopupProfile(v, pos, feedsDatum);
                else
                    SnackBarDialog.showNoInternetError(v);
            }
        });

    }

    /***
     * Showing popup menu to undo the report or delete the user
     */
    private void showUnReportPopupProfile(final View v, final int itemPosition, Reported.FeedsDatum feedsDatum) {

        // The popup and both dialogs need the context, so nothing is shown without one.
        if (context == null) return;

        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());



        // Titles are set by index, so the report_moderator menu must list the undo action first
        // and the delete action second to match the ids checked below.
        popup.getMenu().getItem(0).setTitle("Undo Report User");
        popup.getMenu().getItem(1).setTitle("Delete User");

        // Each branch opens a confirm dialog, and every item, matched or not, returns true.
        popup.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.action_un_report) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to un report this user?");
                builder.setCancelable(true);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The guard and the ids both use the captured feedsDatum, the item shown
                        // when the popup opened. Status "0" is sent for undo and
                        // "1" for delete.
                        if (feedsDatum != null)
                            doDeleteOrUnReportUser(feedsDatum.getReportedBy() ,feedsDatum.getFriendId(),"0", v, itemPosition);
                    }
                });
                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());
                builder.create().show();
                return true;
            } else if (item.getItemId() == R.id.action_delete) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this user?");
                builder.setCancelable(true);
                // The same call as undo, with status "1".
                builder.setPositiveButton("YES", (dialog, id) -> {
                    if (feedsDatum != null)
                        doDeleteOrUnReportUser(feedsDatum.getReportedBy() ,feedsDatum.getFriendId(),"1", v, itemPosition);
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
     * userId receives the reporter's id and profileId the reported user's friend id, both from the
     * popup. The logged-in user is only checked for presence. Offline, only the no-internet
     * snackbar shows.
     */
    private void doDeleteOrUnReportUser(String userId, String profileId, String status, View view, int itemPosition){

        if (AppController.getInstance().getPrefManager().getUser() == null) return;

        if(CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // Shown before subscribing; whichever of onCompleted or onError ends the stream
            // dismisses it.
            ProgressBarDialog.showLoader(context, false);

            ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);

            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Report/report_profile @@@@@@@@@@@@@");
            Log.i("webservice123", "Report/report_profile userId $  " + userId);
            Log.i("webservice123", "Report/report_profile friendId $  " + profileId);
            Log.i("webservice123", "Report/report_profile type $  " + status);

            Log.i("webservice123", "==========================================$");

            // The request runs on a new thread and its results arrive on the main thread, so the
            // snackbar and the row removal in onNext run on the UI thread.
            apiService.actionProfileMod(userId, apiKey, profileId, status).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                            Log.d("comment_like", "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the stream without onCompleted, so the loader is
                            // dismissed here too.
                            ProgressBarDialog.dismissLoader();
                            Log.e("comment_like", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike response) {
                            Log.d("webservice123", "Report/report_profile: response " + new Gson().toJson(response));
                            // A null or error-status response shows nothing and keeps the row.
                            if (response == null) return;
                            if (!response.isErrorStatus()) {
                                // The snackbar shows the response's status text, where the comment
                                // holder shows its data text.
                                SnackBarDialog.show(view, response.getStatus());
                                reportsEvent.onItemRemove(itemPosition);

                            }
                        }
                    });
        } else {
            SnackBarDialog.showNoInternetError(view);
        }
    }
}
