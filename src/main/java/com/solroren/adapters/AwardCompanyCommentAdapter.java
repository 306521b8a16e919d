/*
 * Fills a RecyclerView list of comments, one row per Comment.CommentData, and handles each row's
 * actions: like, dislike, report, un-report and opening the author's profile. onBindViewHolder
 * draws the name, initials, a shortened text, a time label and the avatar, then wires the click
 * listeners. Likes and dislikes change the model and the row at once, then send one request; its
 * endpoint comes from the first non-empty id among powId, companyId, storyId and eduId. Reporting
 * runs through a bottom sheet, a confirm dialog and doReportComment. On success that call writes
 * the report flag into the model and blurs the text through showReport. The signed-in user from
 * AppController's preference manager is read throughout, and most actions stop when there is none.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.solroren.model.Comment;
import com.solroren.model.DoLike;
import com.solroren.model.LikeComment;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter with a single view type, so every row is a CommentViewHolder. The like, dislike and
 * report handlers edit the models in mCommentList in place, so a later rebind of the same position
 * shows the edited values.
 */
public class AwardCompanyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AwardCompanyCommentAdap";
    /**
     * Used for inflating rows and dialogs, reading resources and starting activities;
     * goToUserProfile and goToUserFriendProfile cast it to Activity on the pre-Lollipop path.
     */
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy: onBindViewHolder and getItemCount read it
     * directly, so the caller must notify the adapter after changing it.
     */
    private List<Comment.CommentData> mCommentList;
    /**
     * May be null, in which case taps on the overflow icon do nothing.
     */
    private AwardCompanyCommentAdapterClickListener mCommentAdapterClickListener;
    /**
     * These four context ids pick the like and dislike endpoint, checked in the order powId,
     * companyId, storyId, eduId, and eduId and powId also feed the report type. Null and empty are
     * treated alike as absent.
     */
    private String powId;
    private String companyId;
    private String storyId;
    private String eduId;

    /**
     * Any id argument may be null or empty; for likes and dislikes only the first non-empty one in
     * the field order is used, so passing several changes nothing beyond that first one.
     */
    public AwardCompanyCommentAdapter(Context mContext, List<Comment.CommentData> commentList, AwardCompanyCommentAdapterClickListener commentAdapterClickListener, String powId, String companyId,
                                      String storyId, String eduId) {
        this.mContext = mContext;
        this.mCommentList = commentList;
        this.mCommentAdapterClickListener = commentAdapterClickListener;
        this.powId = powId;
        this.companyId = companyId;
        this.storyId = storyId;
        this.eduId = eduId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since every row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_award_comp, parent, false);
        return new CommentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // The model is read once here and captured by every listener created below, so each
        // listener edits the object that sat at this position when the row was bound.
        final Comment.CommentData data = mCommentList.get(position);
        if (holder instanceof CommentViewHolder) {

            final CommentViewHolder commentHolderView = (CommentViewHolder) holder;

            // A null entry binds nothing, so none of the texts, icons or listeners below are set
            // for it.
            if (data != null) {
                commentHolderView.profileName.setText(data.getName());
                // Initials for the text avatar come from the name. Two or more words give the
                // first letters of the first two, e.g. "ada king lovelace" gives "AK". One word
                // gives its first letter, e.g. "ada" gives "A". An empty name leaves iconText
                // untouched.
                String full_name = data.getName();
                if (!full_name.equalsIgnoreCase("")) {
                    // Trimming first and splitting on runs of whitespace means leading, trailing
                    // or doubled spaces don't produce empty pieces whose substring(0, 1) would
                    // fail.
                    String[] arr_full_name_pieces = full_name.trim().split("\\s+");
                    if (arr_full_name_pieces.length > 1) {
                        full_name = arr_full_name_pieces[0].substring(0, 1) + arr_full_name_pieces[1].substring(0, 1);
                        commentHolderView.iconText.setText(full_name.toUpperCase());
                    } else if (arr_full_name_pieces[0] != null && arr_full_name_pieces[0].trim().length() >= 1) {
                        full_name = arr_full_name_pieces[0].substring(0, 1);
                        commentHolderView.iconText.setText(full_name.toUpperCase());
                    }
                }

                // Null and empty text both set an empty string, so a recycled row shows no text
                // left over from an earlier comment.
                if (data.getCommentText() != null && !data.getCommentText().equalsIgnoreCase("")) {
                    // Comments over 150 characters are cut with a tappable label; anything up to
                    // and including 150 is shown whole with no spans.
                    if (data.getCommentText().length() > 150) {

                        final String statusString = data.getCommentText();
                        // Example: a 200-character comment keeps characters 0 to 149. The builder
                        // then holds 150 kept characters, 1 space and the 19-character label, for
                        // a length of 170.
                        String finalString = data.getCommentText().substring(0, 150);

                        // Overriding updateDrawState without calling the parent skips the default
                        // link color and underline; the paint is set to black instead. A tap swaps
                        // the row's text for statusString, the full comment.
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // The getColor overload that takes a theme exists from API 23 (M);
                                // older versions fall back to the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ds.setColor(mContext.getResources().getColor(R.color.black, mContext.getTheme()));
                                } else {
                                    ds.setColor(mContext.getResources().getColor(R.color.black));
                                }
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                // Setting a plain String drops all spans, so the expanded text has
                                // no label. The expanded state lives only in the view, and
                                // rebinding this row shows the short version again.
                                commentHolderView.comment.setText(statusString);
                            }
                        };

                        //Span to set text color to black
                        ForegroundColorSpan spanText = new ForegroundColorSpan(Color.BLACK);
                        //Span to set text color to some other color (lets say gray)
                        ForegroundColorSpan spanReadMore = new ForegroundColorSpan(Color.GRAY);


                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(finalString);
                        spanBuilder.append(" ");
                        spanBuilder.append("...Continue Reading");


                        // The black span covers the kept text plus the appended space, e.g. 0 to
                        // 151 in the 200-character example.
                        spanBuilder.setSpan(spanText, 0, finalString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The clickable range is counted back from the end of the builder, so it
                        // covers exactly the label.
                        spanBuilder.setSpan(clickSpan, spanBuilder.length() - "...Continue Reading".length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The gray span covers the same label range as the clickable span, 151 to
                        // 170 in the 200-character example.
                        spanBuilder.setSpan(spanReadMore, spanBuilder.length() - "...Continue Reading".length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        commentHolderView.comment.setText(spanBuilder);
                        // LinkMovementMethod is what lets the ClickableSpan receive taps. It stays
                        // set on this TextView when the row is later rebound with a short comment.
                        commentHolderView.comment.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        commentHolderView.comment.setText(data.getCommentText());
                    }
                } else {
                    commentHolderView.comment.setText("");
                }

                if (data.getTimeStamp() != null && !data.getTimeStamp().isEmpty()) {
                    // UserUtils.parsingLong's result goes through Long.parseLong, which throws
                    // NumberFormatException on a non-numeric string. Values below 10^12 are read
                    // as seconds, e.g. 1700000000 becomes 1700000000000 before formatting.
                    long timerstampMilli = Long.parseLong(UserUtils.parsingLong(data.getTimeStamp()));
                    if (timerstampMilli < 1000000000000L) {
                        // if timestamp given in seconds, convert to millis
                        timerstampMilli *= 1000;
                    }
                    // getChatRoomTime runs the same seconds check again, but any seconds value of
                    // at least 10^9 has already been scaled past 10^12 here, so it is not
                    // multiplied twice.
                    commentHolderView.timeStamp.setText(getChatRoomTime(timerstampMilli));
                    commentHolderView.timeStamp.setVisibility(View.VISIBLE);
                } else {
                    // With no timestamp the label is hidden rather than set to an empty string.
                    commentHolderView.timeStamp.setVisibility(View.GONE);
                }

                // A null picture address leaves the avatar, its color filter and iconText exactly
                // as the previous bind set them.
                if (data.getProfilePic() != null) {
                    String profileImageURL = data.getProfilePic();

                    if (!profileImageURL.equalsIgnoreCase("")) {

                        // For either of these two addresses no image is loaded; a colored circle
                        // with the initials from iconText is drawn instead.
                        if (profileImageURL.equalsIgnoreCase("https://app.example/style/images/icons/profile.png") ||
                                profileImageURL.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                            commentHolderView.profile.setImageResource(R.drawable.bg_circle);
                            // Color.parseColor needs a leading '#', e.g. "#3F51B5". Any other
                            // stored code falls back to DeviceUtils.getRandomMaterialColor with
                            // shade "400".
                            if (data.getColorCode() != null && !data.getColorCode().equalsIgnoreCase("") && data.getColorCode().startsWith("#")) {
                                commentHolderView.profile.setColorFilter(Color.parseColor(data.getColorCode()));
                            } else {
                                commentHolderView.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                            }
                            commentHolderView.iconText.setVisibility(View.VISIBLE);

                        } else {

                            // A real photo is loaded from the address into the drawee view, and a
                            // new hierarchy with corner rounding is built and set on every bind.
                            Uri uri = Uri.parse(profileImageURL);

                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30.0f);

                            // Create the GenericDraweeHierarchy with rounding params
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                    .setRoundingParams(roundingParams)
                                    .build();
                            // set hierarchy
                            commentHolderView.profile.setHierarchy(hierarchy);
                            roundingParams.setRoundAsCircle(true);
                            commentHolderView.profile.setImageURI(uri);
                            // The tint from an earlier placeholder bind on this recycled view is
                            // cleared so the photo isn't colored, and the initials are hidden
                            // because the photo replaces them.
                            commentHolderView.profile.setColorFilter(null);
                            commentHolderView.iconText.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty address takes the placeholder path but always uses
                        // DeviceUtils.getRandomMaterialColor, without looking at getColorCode.
                        commentHolderView.profile.setImageResource(R.drawable.bg_circle);
                        commentHolderView.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        commentHolderView.iconText.setVisibility(View.VISIBLE);
                    }
                }

                // Everything below needs the signed-in user's id. Without a user the bind ends
                // here, after only the name, text, time and avatar have been set.
                if (AppController.getInstance().getPrefManager().getUser() == null) {
                    return;
                }
                // The overflow icon is shown only on the signed-in user's own comments; the ids
                // are compared ignoring case.
                if (data.getUserId() != null && data.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    commentHolderView.overFlow.setVisibility(View.VISIBLE);
                } else {
                    commentHolderView.overFlow.setVisibility(View.GONE);
                }

                Log.d(TAG, "onBindViewHolder:1 " + data.getUserLike());
                Log.d(TAG, "onBindViewHolder:2 " + data.getUserDisliked());
                Log.d(TAG, "onBindViewHolder:3 " + data.getIsLike());
                Log.d(TAG, "onBindViewHolder:4 " + data.getIsDislike());
                Log.d(TAG, "-------------------------------------------------- ");
                // Counts and both toggle icons come from the model. The like and dislike listeners
                // edit the model before their request is sent, so a rebind shows that local state
                // whatever the request's outcome.
                commentHolderView.txt_like_count.setText("" + data.getUserLike());
                commentHolderView.txt_dislike_count.setText("" + data.getUserDisliked());
                commentHolderView.btnLike.setImageResource(data.getIsLike() == 1 ? R.drawable.like_green : R.drawable.ic_like_new);
                commentHolderView.btnDisLike.setImageResource(data.getIsDislike() == 1 ? R.drawable.dislike_green : R.drawable.ic_dislike_new);

                // Like is a toggle applied to the model and row first. Traced: liked with 5 likes
                // gives 4 likes and isLike 0. Not liked, with 5 likes and disliked with 3, gives 2
                // dislikes, 6 likes, isLike 1 and isDislike 0. Liking therefore clears an existing
                // dislike first.
                commentHolderView.btnLike.setOnClickListener(view -> {
                    if (AppController.getInstance().getPrefManager().getUser() == null) {
                        return;
                    }
                    // Offline, the model and icons are left as they were; doLikeComment still runs
                    // and shows the no-internet snackbar.
                    if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                        if (data.getIsLike() == 1) {
                            commentHolderView.btnLike.setImageResource(R.drawable.ic_like_new);
                            int newLikeValue = data.getUserLike() - 1;
                            data.setUserLike(newLikeValue);
                            data.setIsLike(0);
                            commentHolderView.txt_like_count.setText("" + newLikeValue);
                        } else {
                            if (data.getIsDislike() == 1) {
                                commentHolderView.btnDisLike.setImageResource(R.drawable.ic_dislike_new);
                                int newDisLikeValue = data.getUserDisliked() - 1;
                                data.setUserDisliked(newDisLikeValue);
                                data.setIsDislike(0);
                                commentHolderView.txt_dislike_count.setText("" + newDisLikeValue);
                            }
                            commentHolderView.btnLike.setImageResource(R.drawable.like_green);
                            int newLikeValue = data.getUserLike() + 1;
                            data.setUserLike(newLikeValue);
                            data.setIsLike(1);
                            commentHolderView.txt_like_count.setText("" + newLikeValue);
                        }
                    }
                    // Liking and unliking go through the same endpoint with one request per tap.
                    // Its response is only logged and never changes the model or the row.
                    doLikeComment(commentHolderView, data);
                });
                // Mirror image of the like listener. Traced: liked, with 5 likes and 3 dislikes,
                // gives 4 likes, 4 dislikes, isLike 0 and isDislike 1.
                commentHolderView.btnDisLike.setOnClickListener(view -> {
                    if (AppController.getInstance().getPrefManager().getUser() == null) {
                        return;
                    }
                    if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                        if (data.getIsDislike() == 1) {
                            commentHolderView.btnDisLike.setImageResource(R.drawable.ic_dislike_new);
                            int newDisLikeValue = data.getUserDisliked() - 1;
                            data.setUserDisliked(newDisLikeValue);
                            data.setIsDislike(0);
                            commentHolderView.txt_dislike_count.setText("" + newDisLikeValue);
                        } else {
                            if (data.getIsLike() == 1) {
                                commentHolderView.btnLike.setImageResource(R.drawable.ic_like_new);
                                int newLikeValue = data.getUserLike() - 1;
                                data.setUserLike(newLikeValue);
                                data.setIsLike(0);
                                commentHolderView.txt_like_count.setText("" + newLikeValue);
                            }
                            commentHolderView.btnDisLike.setImageResource(R.drawable.dislike_green);
                            int newDisLikeValue = data.getUserDisliked() + 1;
                            data.setUserDisliked(newDisLikeValue);
                            data.setIsDislike(1);
                            commentHolderView.txt_dislike_count.setText("" + newDisLikeValue);
                        }
                    }
                    doDisLikeComment(commentHolderView, data);
                });

                commentHolderView.ig_verified.setVisibility((data.isCompanyVerified() ? View.VISIBLE : View.GONE));//verified badge for the commenting user
                // The position is read at click time with getAdapterPosition rather than captured
                // at bind, so it follows the row if items above it move. It is
                // RecyclerView.NO_POSITION (-1) once the row has been removed.
                commentHolderView.overFlow.setOnClickListener(v -> {
                    if (mCommentAdapterClickListener != null) {
                        mCommentAdapterClickListener.onOverFlowClickListener(v, holder.getAdapterPosition());
                    }
                });

                // isYou is fixed at bind time and shared by the three listeners below. A tap on
                // the avatar, the name or the row body opens the user's own profile for their own
                // comment and the author's profile otherwise.
                boolean isYou = data.getUserId() != null && data.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId());

                commentHolderView.profile.setOnClickListener(view -> {
                    if (isYou) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(data.getUserId());
                    }
                });
                commentHolderView.profileName.setOnClickListener(view -> {
                    if (isYou) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(data.getUserId());
                    }
                });
                holder.itemView.setOnClickListener(view -> {
                    if (isYou) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(data.getUserId());
                    }
                });

                // The report option is offered only on other people's comments with a known
                // author. Own comments and comments with a null userId hide it.
                if (data.getUserId() != null) {
                    if (isYou) {
                        commentHolderView.igv_option.setVisibility(View.GONE);
                    } else {
                        commentHolderView.igv_option.setVisibility(View.VISIBLE);
                    }
                } else {
                    commentHolderView.igv_option.setVisibility(View.GONE);
                }


                // Opens the report bottom sheet; no request is sent until the confirm dialog that
                // follows is accepted with a reason.
                commentHolderView.igv_option.setOnClickListener(view -> {

                    reportUserBottomSheet(commentHolderView, data);

                });

                // Report state is applied from the model on every bind, so a recycled row shows
                // the overlay and blur only when this comment is flagged.
                if (data.isCommentReport()) {
                    showReport(commentHolderView, data);
                } else {
                    commentHolderView.overall_active_layout.setVisibility(View.GONE);
                    removeBlurTextChanges(commentHolderView.comment);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; onBindViewHolder binds nothing for them.
        return mCommentList.size();
    }

    /**
     * First step of reporting: a bottom sheet with the author's name and one report entry. Tapping
     * the entry dismisses the sheet before opening the confirm dialog, so only one of the two is
     * on screen at a time.
     */
    private void reportUserBottomSheet(CommentViewHolder commentHolderView, Comment.CommentData mCommentData) {

        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);

        View views = LayoutInflater.from(mContext).inflate(R.layout.report_bottom_sheet, null);
        dialog.setContentView(views);

        TextView userName = views.findViewById(R.id.user_name);
        TextView reportHead = views.findViewById(R.id.tv_report);
        reportHead.setText("Report Comment");
        LinearLayout report = views.findViewById(R.id.ll_report_profile);

        userName.setText(mCommentData.getName());

        // The same row holder and model are handed on, so a successful report updates this exact
        // row.
        report.setOnClickListener(v -> {

            dialog.dismiss();
            confirmReportComment(commentHolderView, mCommentData);

        });

        dialog.show();

    }

    /**
     * Second step of reporting: asks for a reason in a dialog that can't be dismissed by back or
     * an outside tap. Yes with an empty reason only shows a toast and keeps the dialog open. With
     * a reason it calls doReportComment, which closes the dialog when the request finishes or
     * fails. No cancels without any request.
     */
    private void confirmReportComment(final CommentViewHolder commentHolderView, Comment.CommentData mCommentData) {

        // Shared by both buttons as brief tap feedback: the tapped view fades from full opacity to
        // 80%.
        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_company_alert_dialog, null);
        TextInputEditText edReportDetail = view.findViewById(R.id.edReporDetail);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText("Are you sure you want to report this comment?");

        TextView btnYes = view.findViewById(R.id.txtYes);
        TextView btnNo = view.findViewById(R.id.txtNo);

        builder.setView(view);
        // With cancel turned off, the only ways out are the No button and the end of the report
        // request.
        builder.setCancelable(false);

        final AlertDialog dialogMissingInfo = builder.create();

        dialogMissingInfo.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);

                // The reason isn't trimmed, so only a completely empty field is refused; spaces
                // alone count as a reason.
                String reportDetail = edReportDetail.getText().toString();
                if (reportDetail.isEmpty()) {
                    Toast.makeText(mContext, "Please describe the reason!", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before the request so a second tap cannot send a duplicate report;
                    // the dialog is dismissed in doReportComment when the request ends.
                    v.setEnabled(false);
                    doReportComment(true, reportDetail, commentHolderView, mCommentData, dialogMissingInfo);

                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);

                // Cancelling sends nothing and leaves the row unchanged.
                dialogMissingInfo.cancel();
            }
        });

    }

    /**
     * Looks up the row's child views once, when the row is created, so binding doesn't search the
     * view tree again.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profile;
        private TextView profileName, timeStamp, comment;
        private ImageView overFlow, btnLike, btnDisLike, ig_verified, igv_option, ic_report_bottom;
        private TextView iconText, txt_like_count, txt_dislike_count;
        /**
         * Overlay laid over a reported comment; showReport makes it visible and makes it swallow
         * touches.
         */
        private RelativeLayout overall_active_layout;

        public CommentViewHolder(View view) {
            super(view);
            profile = view.findViewById(R.id.friend_profile_pic);
            iconText = view.findViewById(R.id.iconText);
            overFlow = view.findViewById(R.id.overflow);
            profileName = view.findViewById(R.id.name);
            timeStamp = view.findViewById(R.id.timeStamp);
            comment = view.findViewById(R.id.comment);
            btnLike = view.findViewById(R.id.btnLike);
            btnDisLike = view.findViewById(R.id.btnDisLike);
            txt_like_count = view.findViewById(R.id.txt_like_count);
            txt_dislike_count = view.findViewById(R.id.txt_dislike_count);
            ig_verified = view.findViewById(R.id.ig_verified);
            igv_option = view.findViewById(R.id.igv_option);
            overall_active_layout = view.findViewById(R.id.overall_active_layout);
            // Flag icon on a reported comment; showReport makes it visible and tappable only for
            // the user who reported it.
            ic_report_bottom = view.findViewById(R.id.ic_report_bottom);

        }
    }

    /**
     * Opens the signed-in user's own profile screen. When CheckOsVersion.isPreLollipop() is true a
     * slide animation is also set, which casts mContext to Activity, so the adapter must then be
     * built with an Activity context.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        mContext.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (mContext != null) {
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Opens another user's profile, passing the author id under the extra key "friendId". The id
     * can be null, because a comment with a null userId also takes this path.
     */
    private void goToUserFriendProfile(String postedUserId) {
        Intent intent = new Intent(mContext, FriendProfileActivity.class);
        intent.putExtra("friendId", postedUserId);
        mContext.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (mContext != null) {
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Implemented by the host to act on the overflow icon, which is shown only on the signed-in
     * user's own comments. The position may be -1, as described at the overflow listener.
     */
    public interface AwardCompanyCommentAdapterClickListener {
        void onOverFlowClickListener(View view, int holderAdapterPosition);
    }

    /**
     * Builds the row's time label from an epoch value. It formats the value as a "yyyy-MM-dd
     * HH:mm:ss" string in the device zone and passes that string to getChatTimeStamp, which parses
     * it back with the same pattern and zone, so the round trip keeps the same instant.
     */
    private static String getChatRoomTime(long timestampMilli) {

        if (timestampMilli < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timestampMilli *= 1000;
        }

        // Seconds are dropped by neither step, but the final label shows at most minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(Calendar.getInstance().getTimeZone());
        String timestamp = formatter.format(timestampMilli);
        return getChatTimeStamp(timestamp);
    }

    /**
     * Picks the label for a formatted date string: time of day for a date on today's day, month
     * and year, otherwise day and month name. Month names follow the device locale. A string that
     * can't be parsed returns the empty initial value, leaving the time view visible but blank.
     */
    private static String getChatTimeStamp(String chatDate) {
        String chatTimeStamp = "";
        String outputFormat;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Today's day of month is zero-padded to match the "dd" pattern, e.g. day 7 becomes "07",
        // so the string comparison below works.
        String currentDate = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        if (currentDate.length() < 2) {
            currentDate = "0" + currentDate;
        }
        try {

            // The same day number in another month passes the day test but fails the "yyyy-MM"
            // test, so it shows day and month. A time late yesterday also shows day and month,
            // because the day differs.
            Date date = format.parse(chatDate);
            SimpleDateFormat todayFormat = new SimpleDateFormat("dd", Locale.getDefault());
            String dateToday = todayFormat.format(date);
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // Day, month and year are compared: a match shows the time, e.g. 14:05; otherwise the
            // day and month, e.g. 03 Mar.
            if (dateToday.equals(currentDate) && monthFormat.format(date).equals(monthFormat.format(new Date()))) {
                outputFormat = "HH:mm";
            } else {
                outputFormat = "dd MMM";
            }

            SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.getDefault());
            chatTimeStamp = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return chatTimeStamp;
    }

    /**
     * Sends the like toggle for one comment. Only the first non-empty context id is used, checked
     * as powId, companyId, storyId, eduId, and if all are empty no request is made. Each request
     * runs on a new thread and reports back on the main thread. Every callback only logs, so the
     * change made in the click listener is never confirmed or undone here.
     */
    private void doLikeComment(CommentViewHolder commentHolderView, final Comment.CommentData data) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // A new ApiInterface is created from ApiClient on every tap, before the network check.
        ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        Log.i("webservice123", "ApiClient.getClient userId $  " + userId);

        // Offline, the no-internet snackbar is anchored to this row's like button.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            if (powId != null && !powId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/comment_like @@@@@@@@@@@@@");
                Log.i("webservice123", "android/comment_like cmdId $  " + data.getCommentId());
                Log.i("webservice123", "android/comment_like powId $  " + powId);
                Log.i("webservice123", "==========================================$  ");

                // Argument order differs between endpoints. The POW and company calls take userId
                // first; the story and education calls take their context id first and also the
                // comment's post id.
                apiInterface.doLikeForCommentPOW(userId, apiKey, data.getCommentId(), powId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_like", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_like", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.i("webservice123", "android/comment_like response $ " + new Gson().toJson(likeComment));
                                // A non-error response changes nothing; the logged isLike is the
                                // value the click listener already set.
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_like", "onNext: like: " + data.getIsLike());
                                }
                            }
                        });
            } else if (companyId != null && !companyId.isEmpty()) {

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "company/likeCompanyOfMonthComment @@@@@@@@@@@@@");
                Log.i("webservice123", "company/likeCompanyOfMonthComment commentId $  " + data.getCommentId());
                Log.i("webservice123", "company/likeCompanyOfMonthComment comId $  " + companyId);
                Log.i("webservice123", "==========================================$  ");

                apiInterface.doLikeForCompanyOfMonthComment(userId, apiKey, data.getCommentId(), companyId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_like_company", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_like_company", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.i("webservice123", "company/likeCompanyOfMonthComment response $ " + new Gson().toJson(likeComment));
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_like_company", "onNext: like: " + data.getIsLike());
                                }
                            }
                        });
            } else if (storyId != null && !storyId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "InsideStory/pow_comment_like @@@@@@@@@@@@@");
                Log.i("webservice123", "InsideStory/pow_comment_like cmdId $  " + data.getCommentId());
                Log.i("webservice123", "InsideStory/pow_comment_like storyId $  " + storyId);
                Log.i("webservice123", "InsideStory/pow_comment_like postId $  " + data.getPostId());
                Log.i("webservice123", "==========================================$  ");

                // The story endpoint also needs the comment's post id, which may be null when the
                // model doesn't carry one.
                apiInterface.doLikeForStoryComment(storyId, userId, apiKey, data.getCommentId(), data.getPostId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_like_company", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_like_company", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.i("webservice123", "company/likeCompanyOfMonthComment response $ " + new Gson().toJson(likeComment));
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_like_company", "onNext: like: " + data.getIsLike());
                                }
                            }
                        });
            } else if (eduId != null && !eduId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "Educational/comment_like @@@@@@@@@@@@@");
                Log.i("webservice123", "Educational/comment_like cmdId $  " + data.getCommentId());
                Log.i("webservice123", "Educational/comment_like eduId $  " + eduId);
                Log.i("webservice123", "Educational/comment_like postId $  " + data.getPostId());
                Log.i("webservice123", "==========================================$  ");

                // The education endpoint takes the same argument layout as the story one, with
                // eduId in front.
                apiInterface.doLikeForEduComment(eduId, userId, apiKey, data.getCommentId(), data.getPostId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_like", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_like", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.i("webservice123", "Educational/comment_like response $ " + new Gson().toJson(likeComment));
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_like", "onNext: like: " + data.getIsLike());
                                }
                            }
                        });
            }
        } else {
            // The null check keeps the snackbar call from running without an anchor view.
            if (commentHolderView.btnLike != null) {
                SnackBarDialog.showNoInternetError(commentHolderView.btnLike);
            }
        }
    }

    /**
     * Same flow as doLikeComment for the dislike endpoints, with the same order of context ids and
     * the same log-only callbacks. Here the network check runs before the client is built.
     */
    private void doDisLikeComment(CommentViewHolder commentHolderView, final Comment.CommentData data) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "ApiClient.getClient userId $  " + userId);

            if (powId != null && !powId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/comment_dislike @@@@@@@@@@@@@");
                Log.i("webservice123", "android/comment_dislike cmdId $  " + data.getCommentId());
                Log.i("webservice123", "android/comment_dislike powId $  " + powId);
                Log.i("webservice123", "==========================================$  ");

                // As with likes, the POW and company calls take userId first, while the story and
                // education calls take their context id first plus the post id.
                apiInterface.doDisLikeForCommentPOW(userId, apiKey, data.getCommentId(), powId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_dislike", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_dislike", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.i("webservice123", "android/comment_dislike respnse $ " + new Gson().toJson(likeComment));
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_dislike", "onNext: dislike: " + data.getIsDislike());
                                }
                            }
                        });
            } else if (companyId != null && !companyId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "company/dislikeCompanyOfMonthComment @@@@@@@@@@@@@");
                Log.i("webservice123", "company/dislikeCompanyOfMonthComment commentId $  " + data.getCommentId());
                Log.i("webservice123", "company/dislikeCompanyOfMonthComment comId $  " + companyId);
                Log.i("webservice123", "==========================================$  ");

                apiInterface.doDisLikeForCompanyOfMonthComment(userId, apiKey, data.getCommentId(), companyId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_dislike_company", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_dislike_company", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                String json = new Gson().toJson(likeComment);
                                Log.d("comment_dislike_company", "onNext: " + json);
                                Log.i("webservice123", "company/dislikeCompanyOfMonthComment respnse $ " + json);
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_dislike_company", "onNext: dislike: " + data.getIsDislike());
                                }
                            }
                        });
            } else if (storyId != null && !storyId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "InsideStory/pow_comment_dislike @@@@@@@@@@@@@");
                Log.i("webservice123", "InsideStory/pow_comment_dislike cmdId $  " + data.getCommentId());
                Log.i("webservice123", "InsideStory/pow_comment_dislike storyId $  " + storyId);
                Log.i("webservice123", "InsideStory/pow_comment_dislike postId $  " + data.getPostId());
                Log.i("webservice123", "==========================================$  ");

                apiInterface.doDisLikeForStoryComment(storyId, userId, apiKey, data.getCommentId(), data.getPostId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("comment_dislike_company", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("comment_dislike_company", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                String json = new Gson().toJson(likeComment);
                                Log.d("comment_dislike_company", "onNext: " + json);
                                Log.i("webservice123", "company/dislikeCompanyOfMonthComment respnse $ " + json);
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("comment_dislike_company", "onNext: dislike: " + data.getIsDislike());
                                }
                            }
                        });
            } else if (eduId != null && !eduId.isEmpty()) {
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "Educational/edu_comment_dislike @@@@@@@@@@@@@");
                Log.i("webservice123", "Educational/edu_comment_dislike cmdId $  " + data.getCommentId());
                Log.i("webservice123", "Educational/edu_comment_dislike eduId $  " + eduId);
                Log.i("webservice123", "Educational/edu_comment_dislike postId $  " + data.getPostId());
                Log.i("webservice123", "==========================================$  ");

                apiInterface.doDisLikeForEduComment(eduId, userId, apiKey, data.getCommentId(), data.getPostId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("edu_comment_dislike", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("edu_comment_dislike", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                String json = new Gson().toJson(likeComment);
                                Log.d("edu_comment_dislike", "onNext: " + json);
                                Log.i("webservice123", "Educational/edu_comment_dislike respnse $ " + json);
                                if (likeComment != null && !likeComment.isError()) {
                                    Log.d("edu_comment_dislike", "onNext: dislike: " + data.getIsDislike());
                                }
                            }
                        });
            }
        } else {
            // Offline, the snackbar is anchored to this row's dislike button.
            if (commentHolderView.btnDisLike != null) {
                SnackBarDialog.showNoInternetError(commentHolderView.btnDisLike);
            }
        }
    }

    /**
     * Reports a comment (isReport true, txt holding the reason) or withdraws a report (isReport
     * false, empty txt). A loader is shown until onCompleted or onError. dialogMissingInfo is the
     * confirm dialog to close at the end and is null on the un-report path. Only a non-error
     * response edits the model and the row.
     */
    private void doReportComment(boolean isReport, String txt, CommentViewHolder commentHolderView, Comment.CommentData mCommentData, @Nullable AlertDialog dialogMissingInfo) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.showLoader(mContext, false);
            ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String postId = mCommentData.getPostId();
            String commendId = mCommentData.getCommentId();

            String type;
            // The type sent with the report follows a fixed priority. A non-empty post id on the
            // comment gives "wall", then eduId gives "educationFeed", then powId gives "pow".
            // Everything else, including screens built with only companyId or storyId, gives
            // "storyFeed".
            if (postId != null && !postId.isEmpty()) {
                type = "wall";
            } else if (eduId != null && !eduId.isEmpty()) {
                type = "educationFeed";
            } else if (powId != null && !powId.isEmpty()) {
                type = "pow";
            } else {
                type = "storyFeed";
            }

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Report/report_comment @@@@@@@@@@@@@");
            Log.i("webservice123", "Report/report_comment userId $  " + userId);
            Log.i("webservice123", "Report/report_comment commendId $  " + commendId);
            Log.i("webservice123", "Report/report_comment postId $  " + postId);
            Log.i("webservice123", "Report/report_comment type $  " + type);
            Log.i("webservice123", "Report/report_comment txt $  " + txt);
            Log.i("webservice123", "==========================================$");

            // Runs on a new thread and calls back on the main thread, so the row and dialogs are
            // touched only from the main thread.
            apiInterface.doReportComment(userId, apiKey, commendId, postId, txt, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            // In RxJava 1, onCompleted follows onNext when a request succeeds, so
                            // the loader and dialog close after the row has already been updated.
                            ProgressBarDialog.dismissLoader();
                            Log.d("comment_like", "onCompleted: ");

                            if(dialogMissingInfo != null) {
                                dialogMissingInfo.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError runs instead of onCompleted, so the loader and dialog are
                            // closed here too before the toast; the model is left unchanged.
                            ProgressBarDialog.dismissLoader();
                            Log.e("comment_like", "onError: " + e.getMessage());
                            if (dialogMissingInfo != null) {
                                dialogMissingInfo.dismiss();
                            }
                            Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DoLike response) {
                            Log.d("webservice123", "Report/report_comment: response " + new Gson().toJson(response));
                            // A null response or one with an error status leaves the row as it was
                            // and only shows a toast.
                            if (response != null && !response.isErrorStatus()) {
                                // The row is rebound from the model, so it keeps the outcome.
                                mCommentData.setCommentReport(isReport);
                                // Recording the current user as reporter lets showReport show the
                                // flag icon to that user on this bind and on later ones.
                                if (isReport) {
                                    mCommentData.setReportedId(AppController.getInstance().getPrefManager().getUser().getId());
                                    showReport(commentHolderView, mCommentData);
                                    commentHolderView.ic_report_bottom.setVisibility(View.VISIBLE);
                                } else {
                                    // Withdrawing the report removes the overlay and the blur, the
                                    // same state a bind of an unreported comment produces.
                                    commentHolderView.overall_active_layout.setVisibility(View.GONE);
                                    removeBlurTextChanges(commentHolderView.comment);
                                }
                                // The message shown is the response's getData() text, anchored to
                                // the like button.
                                SnackBarDialog.show(commentHolderView.btnLike, response.getData());
                            } else {
                                Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // Offline, no loader is shown and the dialog passed in is left open.
            SnackBarDialog.showNoInternetError(commentHolderView.btnLike);
        }
    }

    /**
     * Puts a row into the reported state: overlay shown, comment text blurred, and a flag icon
     * that opens an un-report menu. Choosing un-report asks for confirmation and then calls
     * doReportComment with isReport false, an empty reason and no dialog.
     */
    private void showReport(CommentViewHolder commentHolderView, Comment.CommentData mCommentData) {
        commentHolderView.overall_active_layout.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the overlay, so taps don't reach the views
        // beneath it.
        commentHolderView.overall_active_layout.setOnTouchListener((v, event) -> true);
        // The signed-in user must be non-null here; a null getReportedId() counts as another
        // user's. The flag icon stays tappable only for the user who reported; INVISIBLE keeps
        // its space so the layout does not shift.
        if (AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(mCommentData.getReportedId())) {
            commentHolderView.ic_report_bottom.setVisibility(View.VISIBLE);
        } else {
            commentHolderView.ic_report_bottom.setVisibility(View.INVISIBLE);
        }
        doBlurTextChanges(commentHolderView.comment);
        // The listener is set even when the icon is invisible; an invisible view takes no taps, so
        // only the reporter can reach the menu.
        commentHolderView.ic_report_bottom.setOnClickListener(view -> {

            PopupMenu popupMenu = new PopupMenu(mContext, view);
            MenuInflater inflater = popupMenu.getMenuInflater();
            // The menu comes from R.menu.un_report; only the action_un_report item does anything,
            // and every item click returns true to mark it handled.
            inflater.inflate(R.menu.un_report, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {

                int id = item.getItemId();
                if (id == R.id.action_un_report) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Are you sure you want to un report this comment?");
                    builder.setCancelable(true);

                    // The request is posted to a Handler bound to the current thread's looper,
                    // here the main thread, so doReportComment runs after the dialog's button
                    // callback has returned.
                    builder.setPositiveButton("YES", (dialog, which) -> new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doReportComment(false, "", commentHolderView, mCommentData, null);
                        }
                    }));
                    // NO only closes the alert; the row stays reported.
                    builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                return true;
            });
            popupMenu.show();
        });
    }

    /**
     * Blurs the text by putting a BlurMaskFilter on the view's paint. The view is switched to a
     * software layer first because mask filters are not drawn under hardware acceleration.
     */
    private void doBlurTextChanges(TextView txtView) {
        if (txtView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            txtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The blur radius scales with the text size, e.g. 42px text gives a 14px blur, so larger
        // fonts stay just as unreadable.
        float radius = txtView.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        txtView.getPaint().setMaskFilter(filter);
    }

    /**
     * Undoes doBlurTextChanges by clearing the mask filter on the paint. The view stays on a
     * software layer afterwards.
     */
    private void removeBlurTextChanges(TextView txtView) {
        if (txtView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            txtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            txtView.getPaint().setMaskFilter(null);
        }
    }
}
