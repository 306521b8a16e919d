/*
 * Binds a list of news comments into rows showing the author, an HTML-rendered body, the elapsed
 * time, and either a profile photo or a coloured circle with initials. It also handles reporting
 * and un-reporting comments. Each bind compares the comment's user id with the signed-in user from
 * the app's preference manager. For the user's own comments, overflow taps go to the registered
 * listener; for other comments, they open a report sheet, then a reason dialog, then the report
 * request. A reported comment is covered by a touch-consuming overlay and its text is blurred. A
 * successful report or un-report updates the shared comment object, so later rebinds keep the
 * outcome, and it refreshes the row if that row still shows the same comment.
 */
package com.solroren.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.NewsData;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.NewsCommentHolder> {


    private final static String TAG = "NewsCommentAdapter";
    /**
     * Used for inflation, dialogs, toasts and starting activities; the profile navigation casts it
     * to Activity on pre-Lollipop devices, so there it must be an Activity.
     */
    private Context context;
    /**
     * Stored by reference, not copied; getItemCount and the position lookup after a report both
     * read this same list.
     */
    private List<NewsData.NewsComment> comments;
    /**
     * Optional; while it is null, tapping the overflow icon on one's own comment does nothing.
     */
    private CommentAdapterClickListener mCommentAdapterClickListener;

    public void setCommentAdapterClickListener(CommentAdapterClickListener commentAdapterClickListener) {
        mCommentAdapterClickListener = commentAdapterClickListener;
    }

    public NewsCommentAdapter(Context context, List<NewsData.NewsComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public NewsCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_comment, parent, false);
        return new NewsCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsCommentHolder holder, int position) {
        final NewsData.NewsComment comment = comments.get(position);

        if (comment != null) {

            // Every ownership-dependent branch below reads this flag; it requires a stored user
            // whose id string parses as an int.
            boolean isMyComment = comment.getUserId() == Integer.parseInt(AppController.getInstance().getPrefManager().getUser().getId());

            if (comment.getAuthor() != null)
                holder.profileName.setText(comment.getAuthor());

            if (comment.getContent() != null) {
                // The flags overload of Html.fromHtml exists from API 24 (N); older releases use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.comment.setText(Html.fromHtml(comment.getContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.comment.setText(Html.fromHtml(comment.getContent()));
                }
            }

            // Always set, even to an empty string, so a recycled row never keeps the previous
            // comment's time.
            holder.timeStamp.setText(comment.getElapsed() != null ? comment.getElapsed() : "");

            String textName = comment.getAuthor();
            if (textName != null && !textName.isEmpty()) {
                // split the string to make individual array list elements using " " (blank space)
                String[] split = textName.trim().split("\\s+");
                // Two or more words give the first letters of the first two, e.g. "red fox hunt"
                // gives "RF"; a single word gives its first letter, e.g. "fox" gives "F".
                if (split.length > 1) {
                    textName = "";
                    String firstLetter = split[0].substring(0, 1);
                    String secondLetter = split[1].substring(0, 1);
                    textName = firstLetter + secondLetter;
                    holder.iconText.setText(textName.toUpperCase());

                } else {
                    // An author made only of spaces trims to "", which splits into one empty
                    // element, so this check skips it and the initials text is left untouched.
                    if (!(split[0] == null || split[0].trim().length() < 1)) {
                        textName = "";
                        textName = split[0].substring(0, 1);
                        holder.iconText.setText(textName.toUpperCase());
                    }
                }
            }

            // A null picture leaves the avatar view as it was last bound; an empty string and the
            // two addresses below both fall back to a coloured circle with initials.
            if (comment.getProfilePic() != null) {
                String profilePic = comment.getProfilePic();

                if (!profilePic.equalsIgnoreCase("")) {
                    // These two addresses get the initials circle instead of an image load, tinted
                    // with the comment's colour code when it starts with "#", e.g. "#3F51B5",
                    // otherwise with a material colour chosen with "400".
                    if (profilePic.equalsIgnoreCase("https://host.example/style/images/icons/profile.png") || profilePic.equalsIgnoreCase("https://host.example/style/images/icons/no-profile-pic-female.png")) {
                        holder.profile.setImageResource(R.drawable.bg_circle);

                        if (comment.getColorCode() != null && !comment.getColorCode().equalsIgnoreCase("") && comment.getColorCode().startsWith("#")) {
                            holder.profile.setColorFilter(Color.parseColor(comment.getColorCode()));

                        } else {
                            holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);

                    } else {
                        // A real photo is shown through a hierarchy rounded as a circle; the tint
                        // left by a previous initials bind is cleared and the initials are hidden.
                        Uri uri = Uri.parse(profilePic);
                        RoundingParams pram = RoundingParams.fromCornersRadius(30f);
                        pram.setRoundAsCircle(true);
                        GenericDraweeHierarchy hi = new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(pram).build();
                        holder.profile.setHierarchy(hi);
                        holder.profile.setImageURI(uri);
                        holder.profile.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }

                } else {
                    holder.profile.setImageResource(R.drawable.bg_circle);
                    holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            }

            // Both branches are needed because holders are recycled: a row that last showed a
            // reported comment must lose its overlay and blur when it next shows an unreported
            // one.
            if (comment.isReported()) {
                showReport(holder, comment);
            } else {
                holder.overall_active_layout.setVisibility(View.GONE);
                removeBlurTextChanges(holder.comment);
            }


            holder.overFlow.setVisibility(View.VISIBLE);
            holder.igv_option.setVisibility(View.GONE);

            // The listener gets getAdapterPosition at tap time, not the bind position, so the
            // index stays current after inserts or removals above this row.
            if (isMyComment)
                holder.overFlow.setOnClickListener(v -> {
                    if (mCommentAdapterClickListener != null)
                        mCommentAdapterClickListener.onOverFlowClickListener(v, holder.getAdapterPosition());
                });
            else
                holder.overFlow.setOnClickListener(v -> {
                    reportUserBottomSheet(holder, comment);
                });

            holder.itemView.setOnClickListener(v -> {
                Log.d(TAG, "onBindViewHolder: ");

                // A row tap opens the user's own profile, or the author's friend profile with the
                // numeric id turned into a string, e.g. 57 becomes "57".
                if (isMyComment)
                    goToUserProfile();
                else goToUserFriendProfile(comment.getUserId() + "");
            });
        }
    }

    /**
     * Shows the author's name with one report row; tapping that row closes the sheet before the
     * reason dialog opens, so only one of them is on screen at a time.
     */
    private void reportUserBottomSheet(final NewsCommentHolder commentHolderView, final NewsData.NewsComment mCommentData) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.report_bottom_sheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView user_name = (TextView) sheetView.findViewById(R.id.user_name);
        TextView tv_report = (TextView) sheetView.findViewById(R.id.tv_report);
        tv_report.setText("Report Comment");
        LinearLayout llReport = (LinearLayout) sheetView.findViewById(R.id.ll_report_profile);
        user_name.setText(mCommentData.getAuthor());
        llReport.setOnClickListener(view -> {
            mBottomSheetDialog.dismiss();
            confirmReportComment(commentHolderView, mCommentData);
        });
        mBottomSheetDialog.show();
    }


    private void confirmReportComment(final NewsCommentHolder commentHolderView, final NewsData.NewsComment mCommentData) {

        // Dims a tapped button from full to 0.8 alpha as feedback for the tap.
        AlphaAnimation animation1 = new AlphaAnimation(1f, 0.8f);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.report_company_alert_dialog, null);
        TextInputEditText edReporDetail = view.findViewById(R.id.edReporDetail);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText("Are you sure you want to report this comment?");
        TextView mTvYes = view.findViewById(R.id.txtYes);
        TextView mTvNo = view.findViewById(R.id.txtNo);
        builder1.setView(view);
        // Back and outside taps are ignored, so the dialog closes only through No or through the
        // request's completion or error callback.
        builder1.setCancelable(false);
        final AlertDialog dialogMissingInfo = builder1.create();
        dialogMissingInfo.show();

        mTvYes.setOnClickListener(view1 -> {
            view1.startAnimation(animation1);
            String missingInfo = edReporDetail.getText().toString();
            // An empty reason keeps the dialog open with Yes still enabled; any non-empty text,
            // even spaces, is accepted.
            if (missingInfo.isEmpty()) {
                Toast.makeText(context, "Please describe the reason!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled before the request so repeated taps cannot send the same report twice.
            view1.setEnabled(false);

            doReportComment(true, missingInfo, commentHolderView, mCommentData, dialogMissingInfo);

        });
        mTvNo.setOnClickListener(view1 -> {
            view1.startAnimation(animation1);
            dialogMissingInfo.cancel();

        });
    }


    private void goToUserProfile() {
        Intent in = new Intent(context, UserProfileActivity.class);
        context.startActivity(in);

        // On pre-Lollipop releases the context is cast to Activity to apply a slide transition, so
        // a non-Activity context would throw ClassCastException there.
        if (CheckOsVersion.isPreLollipop()) {
            if (context != null)
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void goToUserFriendProfile(String postedUserId) {
        Intent in = new Intent(context, FriendProfileActivity.class);
        // The friend's id travels as the "friendId" string extra.
        in.putExtra("friendId", postedUserId);
        context.startActivity(in);

        if (CheckOsVersion.isPreLollipop()) {
            if (context != null)
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void showReport(NewsCommentHolder commentHolderView, final NewsData.NewsComment newsComment) {
        commentHolderView.overall_active_layout.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the overlay, so taps on the covered area are not
        // passed to the row beneath it.
        commentHolderView.overall_active_layout.setOnTouchListener((v, event) -> true);

        // Only the user recorded as the reporter sees the un-report icon; INVISIBLE rather than
        // GONE keeps its space in the layout.
        if (newsComment.getReportedUser() != null && newsComment.getReportedUser() == Integer.parseInt(AppController.getInstance().getPrefManager().getUser().getId())) {
            commentHolderView.ic_report_bottom.setVisibility(View.VISIBLE);
        } else {
            commentHolderView.ic_report_bottom.setVisibility(View.INVISIBLE);
        }

        doBlurTextChanges(commentHolderView.comment);

        commentHolderView.ic_report_bottom.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.un_report, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_un_report) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to un report this comment?");
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            "YES",
                            (dialog, id) -> {
                                // Posting defers the request to a later pass of the main thread's
                                // message loop, after the dialog's click callback has returned.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Un-reporting reuses the report request with an empty
                                        // reason and no dialog to dismiss.
                                        doReportComment(false, "", commentHolderView, newsComment, null);
                                    }
                                });
                            });

                    builder.setNegativeButton(
                            "NO",
                            (dialog, id) -> dialog.dismiss());

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return true;
            });

            popup.show();
        });
    }

    /**
     * Sends the same request for report and un-report, carrying the user id, API key, comment id
     * and reason; isReport only decides how the local model and row change on success. It returns
     * silently when no user is stored, and without a connection it shows only the no-internet
     * snackbar and sends nothing.
     */
    private void doReportComment(boolean isReport, String missingInfo, final NewsCommentHolder commentHolderView, final NewsData.NewsComment newsComment, AlertDialog dialogMissingInfo) {
        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            // The loader is dismissed in onCompleted or onError, whichever ends the stream.
            ProgressBarDialog.showLoader(context, false);

            ApiInterface mApiService = ApiClient.getClient("https://host.example/").create(ApiInterface.class);

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String commendId = newsComment.getId() + "";


            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/reportComment" + " @@@@@@@@@@@@@");
            Log.i("webservice123", "news/reportComment" + " userId $  " + userId);
            Log.i("webservice123", "news/reportComment" + " commendId $  " + commendId);
            Log.i("webservice123", "news/reportComment" + " reason $  " + missingInfo);
            Log.i("webservice123", "==========================================$");

            Observable<DoLike> reportObservable = mApiService.doReportNewsComment(userId, apiKey, commendId, missingInfo);
            // The network call runs on a new thread and every callback runs on the main thread, so
            // the callbacks may touch views and the dialog.
            reportObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                            Log.d("comment_like", "onCompleted: ");
                            // The reason dialog closes on completion, and also in onError.
                            if (dialogMissingInfo != null)
                                dialogMissingInfo.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.e("comment_like", "onError: " + e.getMessage());
                            if (dialogMissingInfo != null)
                                dialogMissingInfo.dismiss();
                            SnackBarDialog.show(commentHolderView.profile, "Something went wrong. Please try again.");
                        }

                        @Override
                        public void onNext(DoLike response) {


                            Log.d("webservice123", "news/reportComment" + ": response " + new Gson().toJson(response));

                            // A null response ends without any message; an error status shows the
                            // generic failure snackbar and leaves the model unchanged.
                            if (response != null) {
                                if (!response.isErrorStatus()) {
                                    // The row is rebound from the model, so it keeps the outcome.
                                    newsComment.setReported(isReport);
                                    // Un-reporting clears only the reported flag; reportedUser
                                    // keeps whatever value it held.
                                    if (isReport)
                                        newsComment.setReportedUser(Integer.parseInt(userId));
                                    // A holder recycled meanwhile shows another comment, so it is
                                    // left as bound.
                                    if (comments.indexOf(newsComment) == commentHolderView.getAdapterPosition()) {
                                        if (isReport) {
                                            showReport(commentHolderView, newsComment);
                                            // After this user reports, the icon is always visible,
                                            // whatever getReportedUser() held before.
                                            commentHolderView.ic_report_bottom.setVisibility(View.VISIBLE);
                                        } else {
                                            commentHolderView.overall_active_layout.setVisibility(View.GONE);
                                            removeBlurTextChanges(commentHolderView.comment);
                                        }
                                    }


                                    // On success, the server-supplied data text is shown as the
                                    // message.
                                    SnackBarDialog.show(commentHolderView.profile, response.getData());
                                } else {
                                    SnackBarDialog.show(commentHolderView.profile, "Something went wrong. Please try again.");
                                }
                            }
                        }
                    });
        } else {
            SnackBarDialog.showNoInternetError(commentHolderView.profile);
        }
    }


    /**
     * Mask filters are drawn by software rendering, so the view's layer is switched to software
     * first. The blur radius is one third of the text size in pixels, e.g. 42 px text gives a 14
     * px blur.
     */
    private void doBlurTextChanges(TextView textView) {

        if (textView == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        float radius = textView.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        textView.getPaint().setMaskFilter(filter);
    }

    /**
     * Clears the filter but leaves the software layer set by the blur; below Honeycomb nothing is
     * changed at all.
     */
    private void removeBlurTextChanges(TextView textView) {

        if (textView == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setMaskFilter(null);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * Implemented by the host to handle overflow taps on the signed-in user's own comments.
     */
    public interface CommentAdapterClickListener {
        void onOverFlowClickListener(View view, int position);
    }


    /**
     * Looks up the row's views once per inflation; igv_option is hidden on every bind.
     */
    public class NewsCommentHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profile;
        private TextView comment;
        private TextView timeStamp;
        private TextView iconText;
        private ImageView ig_verified;
        private ImageView igv_option;
        private TextView profileName;
        private ImageView overFlow;
        private RelativeLayout overall_active_layout;
        private ImageView ic_report_bottom;

        public NewsCommentHolder(View itemView) {
            super(itemView);

            profile = itemView.findViewById(R.id.profile);
            iconText = itemView.findViewById(R.id.icon_text);
            overFlow = itemView.findViewById(R.id.overFlow);
            profileName = itemView.findViewById(R.id.name);
            timeStamp = itemView.findViewById(R.id.timeStamp);
            comment = itemView.findViewById(R.id.comment);
            ig_verified = itemView.findViewById(R.id.ig_verified);
            igv_option = itemView.findViewById(R.id.igv_option);
            overall_active_layout = itemView.findViewById(R.id.overall_active_layout);
            ic_report_bottom = itemView.findViewById(R.id.ic_report_bottom);
        }
    }
}
