/*
 * Shows a list of followed users with an invite button for each, and sends invites to the server
 * for the session in liveId. Each row shows the name, a designation-and-country line, and either a
 * remote photo or initials on a tinted circle. The button's look comes from the item's invited
 * flag. A tap on the button calls sendInvite, which posts through Retrofit and RxJava and, on
 * success, restyles that button and updates the flag in the shared list, so later binds match. A
 * tap anywhere else on the row closes the bottom sheet, puts the activity into picture-in-picture
 * and, after a one-second delay, opens that user's profile through HomeActivity.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Rational;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.FollowingViewList;
import com.solroren.model.InviteFollowing;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFollowingAdapter extends RecyclerView.Adapter<InviteFollowingAdapter.FollowingViewHolder> {

    /**
     * Used for inflating, resources, colours, toasts and the loader, and cast to Activity in PIP,
     * so on API 26 and above it must be an Activity.
     */
    private Context mContext;
    /**
     * Shared list whose items sendInvite changes through setInvited, so a row rebound after a
     * successful invite shows the new state; it must not be null because getItemCount reads its
     * size.
     */
    private List<FollowingViewList.FollowingData> followingDataList;
    /**
     * Sent with every invite request as the second argument to ApiInterface.sendInvite.
     */
    private String liveId;
    /**
     * May be null; PIP dismisses it, when present, before entering picture-in-picture.
     */
    private BottomSheetDialog bottomSheetDialog;

    public InviteFollowingAdapter(Context context, List<FollowingViewList.FollowingData> followingDataList, BottomSheetDialog bottomSheetDialog, String liveId) {
        mContext = context;
        this.followingDataList = followingDataList;
        this.bottomSheetDialog = bottomSheetDialog;
        this.liveId = liveId;
    }

    /**
     * Holds the views of one item_viewer_live_stream row; onBindViewHolder rebinds every
     * state-dependent view on each bind, because RecyclerView reuses holders across positions.
     */
    public class FollowingViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profile;
        private TextView profileName, company, designation, isLive, iconText, btnRemove;
        private LinearLayout container;
        private RelativeLayout rl_remove;

        public FollowingViewHolder(View view) {
            super(view);
            profile = view.findViewById(R.id.profile_photo);
            iconText = view.findViewById(R.id.icon_text);
            profileName = view.findViewById(R.id.name);
            designation = view.findViewById(R.id.designation);
            company = view.findViewById(R.id.company);
            container = view.findViewById(R.id.container);
            isLive = view.findViewById(R.id.isLive);
            btnRemove = view.findViewById(R.id.btnRemove);
            rl_remove = view.findViewById(R.id.rl_remove);
        }
    }

    @Override
    public FollowingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for layout parameters.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_viewer_live_stream, parent, false);
        return new FollowingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowingViewHolder holder, final int position) {
        // The item is final so the click lambdas below can capture it; each lambda acts on the
        // item bound at this moment, not on a later position.
        final FollowingViewList.FollowingData followingData = followingDataList.get(position);

        holder.profileName.setText(followingData.getName());

        // A null or empty designation falls back to "TRADER". A non-empty one is trimmed, so a
        // value of only spaces ends up as an empty string.
        String designation = "";
        if (followingData.getDesignation() != null && !followingData.getDesignation().equalsIgnoreCase("")) {
            designation = followingData.getDesignation().trim();
        } else {
            designation = "TRADER";
        }

        // Country stays empty when null or empty, so the branches below decide whether the bullet
        // separator appears.
        String country = "";
        if (followingData.getCountry() != null && !followingData.getCountry().equalsIgnoreCase("")) {
            country = followingData.getCountry().trim();
        }


        // Html.fromHtml with a flags argument exists only from API 24. Older devices take the
        // one-argument form below with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SpannableStringBuilder styledString;
            String branchLoc;
            if (!designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                // &#160 is a non-breaking space and &#8226 a bullet: "Manager" and "India" render
                // as "Manager  •  India " in #403f3f.
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "&#160&#160&#8226&#160&#160" + country + "&#160</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            } else if (!designation.equalsIgnoreCase("") && country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "&#160</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            } else if (designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + country + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            } else if (!designation.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            } else if (!country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + country + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            } else {
                branchLoc = "";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc, Html.FROM_HTML_MODE_LEGACY));
            }
            // The line is made visible on every bind, even when the styled text is empty.
            holder.designation.setText(styledString);
            holder.designation.setVisibility(View.VISIBLE);
        } else {
            SpannableStringBuilder styledString;
            String branchLoc;
            if (!designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "&#160&#160&#8226&#160&#160" + country + "&#160</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc));
            } else if (!designation.equalsIgnoreCase("") && country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc));
            } else if (designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + country + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc));
            } else if (!designation.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + designation + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc));
            } else if (!country.equalsIgnoreCase("")) {
                branchLoc = "<font color=\"" + "#403f3f" + "\">" + country + "</font>";
                styledString = new SpannableStringBuilder(Html.fromHtml(branchLoc));
            } else {
                styledString = new SpannableStringBuilder(Html.fromHtml(""));
            }
            holder.designation.setText(styledString);
            holder.designation.setVisibility(View.VISIBLE);
        }

        // Splits the trimmed name on runs of whitespace for the initials. For example, "Jane  Doe"
        // gives ["Jane", "Doe"], and a null name gives an empty array.
        String[] email = followingData.getName() != null ? followingData.getName().trim().split("\\s+") : new String[0];


        if (followingData.getProfilePic() != null && !followingData.getProfilePic().equalsIgnoreCase("")) {
            String profile = followingData.getProfilePic();

            // Default placeholder pictures are replaced by the user's initials on a coloured circle
            if (profile.equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || profile.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                // Tints the circle drawable with the colour DeviceUtils.getRandomMaterialColor
                // returns for "400", so the initials sit on a coloured disc.
                holder.profile.setImageResource(R.drawable.bg_circle);
                holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));

                holder.iconText.setVisibility(View.VISIBLE);

                if (followingData.getName() != null && !followingData.getName().equalsIgnoreCase("")) {
                    // With two or more words the initials are the first letters of the first two,
                    // so "jane doe" shows "JD". A single word shows one letter. A name made only
                    // of spaces splits to [""] and sets no text.
                    if (email.length > 1) {
                        String firstCharFirstName = email[0].substring(0, 1);
                        String firstCharLastName = email[1].substring(0, 1);
                        String init = firstCharFirstName + "" + firstCharLastName;
                        holder.iconText.setText(init.toUpperCase());
                    } else if (email[0] != null && email[0].trim().length() >= 1) {
                        String firstCharFirstName = email[0].substring(0, 1);
                        holder.iconText.setText(firstCharFirstName.toUpperCase());
                    }
                }

            } else {
                // A real photo URL: the hierarchy is rebuilt with rounded corners before the URI
                // is set.
                Uri image = Uri.parse(profile);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

                holder.profile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                holder.profile.setImageURI(image);

                // The tint and the initials are cleared because this holder may have shown a
                // placeholder row before.
                holder.profile.setColorFilter(null);
                holder.iconText.setVisibility(View.GONE);
            }
        } else {
            // With no picture, the image, tint and initials are all cleared, so nothing from a
            // previously bound row remains.
            holder.profile.setImageURI((Uri) null);
            holder.profile.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        }

        holder.rl_remove.setVisibility(View.VISIBLE);
        // A true invited flag shows the white "Invite" button that sends an invite. sendInvite
        // sets the flag to false after a successful send, so the row then shows "Invited".
        if (followingData.isInvited()) {
            holder.btnRemove.setText("Invite");
            holder.btnRemove.setBackgroundResource(R.drawable.text_bg);
            holder.btnRemove.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            // Both the surrounding layout and the button itself send the invite, so a tap on
            // either area works.
            holder.rl_remove.setOnClickListener(v -> {
                sendInvite(followingData, holder.btnRemove);
            });

            holder.btnRemove.setOnClickListener(v -> {
                sendInvite(followingData, holder.btnRemove);
            });
        } else {
            // The "Invited" state uses the bordered drawable with primary-coloured text.
            holder.btnRemove.setText("Invited");
            holder.btnRemove.setBackgroundResource(R.drawable.text_bg_drawable);
            holder.btnRemove.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

            // Empty listeners replace any sendInvite listener left from an earlier bind of this
            // reused holder, so taps do nothing in this state.
            holder.rl_remove.setOnClickListener(v -> {

            });

            holder.btnRemove.setOnClickListener(v -> {

            });

        }

        // The row, name, designation line, container and photo all open the same profile, each
        // through goToUserFriendProfile with this item's user id.
        holder.itemView.setOnClickListener(v -> {
            goToUserFriendProfile(followingData.getUserid());
        });

        holder.profileName.setOnClickListener(v -> {
            goToUserFriendProfile(followingData.getUserid());
        });

        holder.designation.setOnClickListener(v -> {
            goToUserFriendProfile(followingData.getUserid());
        });

        holder.container.setOnClickListener(v -> {
            goToUserFriendProfile(followingData.getUserid());
        });

        holder.profile.setOnClickListener(v -> {
            goToUserFriendProfile(followingData.getUserid());
        });

    }

    @Override
    public int getItemCount() {
        return followingDataList.size();
    }

    /**
     * Called from a row's click listener with that row's item and button. The server call is
     * asynchronous, so the button and flag change only later, in onNext.
     */
    public void sendInvite(FollowingViewList.FollowingData followingData, TextView btnRemove) {
        // The loader is shown before the checks. Each early return below dismisses it, and
        // otherwise onCompleted or onError does.
        ProgressBarDialog.showLoader(mContext, false);
        // With no logged-in user there is no sender id, so nothing is sent.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }

        // Without a network connection nothing is sent and no message is shown.
        if (!CheckNetworkConnection.isConnectionAvailable(mContext)) {
            ProgressBarDialog.dismissLoader();
            return;
        }

        // 1. Create handle to retrofit interface
        ApiInterface iApiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        // Safe to dereference here because the null-user case already returned above.
        String user_id = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/sendLiveInvite @@@@@@@@@@@@@");
        Log.i("webservice123", "android/sendLiveInvite userId $  " + user_id);
        Log.i("webservice123", "android/sendLiveInvite liveId $  " + liveId);
        Log.i("webservice123", "android/sendLiveInvite friendId $  " + followingData.getUserid());
        Log.i("webservice123", "==========================================$  ");


        // 2. Execute the call asynchronously. Get a positive or negative callback.
        iApiService.sendInvite(user_id, liveId, followingData.getUserid(), "").
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<InviteFollowing>() {
                    // Reached after onNext on success and only dismisses the loader. Once the call
                    // is made, RxJava calls exactly one of onCompleted or onError, so the loader
                    // is dismissed on both outcomes.
                    @Override
                    public void onCompleted() {
                        ProgressBarDialog.dismissLoader();
                        Log.d("android/sendLiveInvite", "Success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the button and flag unchanged; the error is only
                        // logged.
                        ProgressBarDialog.dismissLoader();
                        Log.d("android/sendLiveInvite", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(final InviteFollowing inviteFollowing) {
                        Log.d("android/sendLiveInvite", "onNext");
                        Log.i("webservice123", "android/sendLiveInvite Response $  " + new Gson().toJson(inviteFollowing));

                        if (inviteFollowing != null) {
                            // The toast, button and flag below change only when the response has
                            // no error status.
                            if (!inviteFollowing.isErrorStatus()) {
                                // The toast shows the server's message; the empty-string prefix
                                // makes a null message appear as "null" instead of failing.
                                Toast.makeText(mContext, "" + inviteFollowing.getMessage(), Toast.LENGTH_SHORT).show();

                                btnRemove.setText("Invited");
                                btnRemove.setBackgroundResource(R.drawable.text_bg_drawable);
                                btnRemove.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

                                // Updates the shared list item so a later rebind of this position
                                // draws the "Invited" state.
                                followingData.setInvited(false);
                            }
                        }
                    }
                });
    }

    /**
     * Returns at once when the id is the logged-in user's own id. A null id skips that check and
     * still navigates.
     */
    private void goToUserFriendProfile(final String postedUserId) {

        if (postedUserId != null && postedUserId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            return;
        }

        // PIP runs first so the bottom sheet is closed and the activity is in picture-in-picture
        // before the profile opens.
        PIP();

        // The Handler is created on the main thread, where click listeners run, so the delayed
        // start also runs there. It fires 1000 ms after PIP.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, FriendProfileActivity.class);
                // FriendProfileActivity receives the user id under the "friendId" extra.
                intent.putExtra("friendId", postedUserId);
                // The activity is started from the static HomeActivity reference; when that
                // reference is null, the profile does not open.
                if (HomeActivity.mHomeActivity != null) {
                    HomeActivity.mHomeActivity.startActivity(intent);
                }
            }
        }, 1000);

    }

    /**
     * Below API 26 this does nothing, and the bottom sheet stays open while navigation still goes
     * ahead.
     */
    private void PIP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Casts the context to Activity. The aspect ratio comes from the display size in
            // pixels, so a 1080x1920 portrait screen gives 1080/1920.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            Rational ratio = new Rational(width, height);

            // The sheet is dismissed before picture-in-picture is requested, so it does not stay
            // over the shrunken window.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }

            PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
            pipBuilder.setAspectRatio(ratio).build();
            ((Activity) mContext).enterPictureInPictureMode(pipBuilder.build());
        }
    }
}
