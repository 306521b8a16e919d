/*
 * Shows the viewers of a live stream as a list, with one row per viewer built from a
 * CountLive.ViewData entry. Each bind fills the name, a grey "designation • country" line, an
 * avatar (a loaded picture, or initials on a coloured circle for the two placeholder picture URLs)
 * and a "Live Now" marker. Tapping a row puts the host activity into picture-in-picture, dismisses
 * the bottom sheet, and one second later opens FriendProfileActivity for that viewer. When built
 * for the streamer, each row also shows a remove control whose confirmation dialog hands the
 * viewer to the listener installed through the setter.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.CountLive;
import com.solroren.utils.DeviceUtils;

import java.util.List;

public class ViewersLiveAdapter extends RecyclerView.Adapter<ViewersLiveAdapter.ViewHolder> {

    private static final String TAG = ViewersLiveAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Backing rows in list order; the list is stored as passed, so callers that change it must
     * notify the adapter themselves.
     */
    private List<CountLive.ViewData> viewDataList;
    /**
     * May be null; when present it is dismissed just before entering picture-in-picture.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Stays null until setViewersLiveAdapterClickListener is called; only the Yes button of the
     * remove dialog uses it.
     */
    private onViewersLiveAdapterClickListener viewersLiveAdapterClickListener;
    /**
     * True when the current user hosts the stream; it decides whether rows show the remove
     * control.
     */
    private boolean isStreamer;

    /**
     * Receives the viewer the streamer confirmed for removal from the stream.
     */
    public interface onViewersLiveAdapterClickListener {
        void onRemoveStreamer(CountLive.ViewData viewData);
    }

    public ViewersLiveAdapter(Context context, List<CountLive.ViewData> viewDataList, BottomSheetDialog bottomSheetDialog, boolean isStreamer) {
        this.mContext = context;
        this.viewDataList = viewDataList;
        this.bottomSheetDialog = bottomSheetDialog;
        this.isStreamer = isStreamer;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_viewer_live_stream, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Every view below is reset on each bind, because a recycled holder keeps the state of the
        // row it showed before.
        CountLive.ViewData viewData = viewDataList.get(position);

        holder.profileName.setText(viewData.getName());

        String designation = "";
        String country = "";

        // A missing or blank designation falls back to "Trader", so designation is never empty
        // after this step.
        if (viewData.getDesignation() != null && !viewData.getDesignation().equalsIgnoreCase(""))
            designation = viewData.getDesignation().trim();
        else
            designation = "Trader";

        // The viewer's country, trimmed. It stays empty when the country is null or blank.
        if (viewData.getCountry() != null && !viewData.getCountry().equalsIgnoreCase(""))
            country = viewData.getCountry().trim();

        // Html.fromHtml(String, int) needs API 24 (N). Older devices use the single-argument form
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Spannable outputText;
            String inputText;
            int flag = Html.FROM_HTML_MODE_LEGACY;

            if (!designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                // Designation and country are joined by non-breaking spaces around a bullet, in
                // grey #403f3f. For example "Analyst" and "Lahore" show as "Analyst  •  Lahore".
                inputText = "<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + country + "&#160</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText, flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!designation.equalsIgnoreCase("") && country.equalsIgnoreCase("")) {
                // The API 24+ path adds a trailing non-breaking space after a lone designation;
                // the older path does not.
                inputText = "<font color=\"#403f3f\">" + designation + "&#160" + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText, flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + country + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText, flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!designation.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + designation + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText, flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + country + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText, flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else {
                outputText = new SpannableStringBuilder(Html.fromHtml("", flag));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            }

        } else {
            Spannable outputText;
            String inputText;

            if (!designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + country + "&#160</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!designation.equalsIgnoreCase("") && country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + designation + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (designation.equalsIgnoreCase("") && !country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + country + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!designation.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + designation + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else if (!country.equalsIgnoreCase("")) {
                inputText = "<font color=\"#403f3f\">" + country + "</font>";
                outputText = new SpannableStringBuilder(Html.fromHtml(inputText));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            } else {
                outputText = new SpannableStringBuilder(Html.fromHtml(""));

                holder.designation.setText(outputText);
                holder.designation.setVisibility(View.VISIBLE);
            }

        }

        // Splits the trimmed name on runs of whitespace to get initials for the placeholder
        // avatar. For example "  sara  ali " gives ["sara", "ali"].
        String[] nameParts = viewData.getName().trim().split("\\s+");

        String profilePic = viewData.getLikeProfilePic();
        if (profilePic != null && !profilePic.equalsIgnoreCase("")) {
            // These two placeholder URLs count as "no picture": a circle tinted with a random
            // material 400 shade, picked again on each bind, is drawn with the viewer's initials
            // over it.
            if (profilePic.equalsIgnoreCase("https://site.example/style/images/icons/profile.png") || profilePic.equalsIgnoreCase("https://site.example/style/images/icons/no-profile-pic-female.png")) {
                holder.profile.setImageResource(R.drawable.bg_circle);
                holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));

                holder.iconText.setVisibility(View.VISIBLE);

                if (viewData.getName() != null && !viewData.getName().equalsIgnoreCase("")) {
                    // Two or more name parts give the first letters of the first two parts, so
                    // "sara ali" shows "SA". A single part such as "sara" shows "S".
                    if (nameParts.length > 1) {
                        String name;
                        name = nameParts[0].substring(0, 1) + nameParts[1].substring(0, 1);
                        holder.iconText.setText(name.toUpperCase());
                    } else {
                        if (nameParts[0] != null && nameParts[0].trim().length() >= 1) {
                            String name = nameParts[0].substring(0, 1);
                            holder.iconText.setText(name.toUpperCase());
                        }
                    }
                }
            } else {
                // A real picture URL is loaded through Fresco. The tint and initials are cleared,
                // because a recycled holder may still carry them from a placeholder row.
                Uri uri = Uri.parse(profilePic);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                holder.profile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build());
                roundingParams.setRoundAsCircle(true);

                holder.profile.setImageURI(uri);

                holder.profile.setColorFilter(null);
                holder.iconText.setVisibility(View.GONE);
            }

        } else {
            // With no picture URL at all, the image, tint and initials are all cleared, leaving an
            // empty avatar.
            holder.profile.setImageURI((Uri) null);
            holder.profile.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        }

        // The row, name, designation line, container and avatar all lead to the same profile
        // navigation.
        holder.itemView.setOnClickListener(v -> {
            goToUserFriendProfile(viewData.getUserId());
        });

        holder.profileName.setOnClickListener(v -> {
            goToUserFriendProfile(viewData.getUserId());
        });

        holder.designation.setOnClickListener(v -> {
            goToUserFriendProfile(viewData.getUserId());
        });

        holder.container.setOnClickListener(v -> {
            goToUserFriendProfile(viewData.getUserId());
        });

        holder.profile.setOnClickListener(v -> {
            goToUserFriendProfile(viewData.getUserId());
        });

        // Only the streamer sees the remove controls. Both the container and the button open the
        // same confirmation.
        if (isStreamer) {
            holder.rl_remove.setVisibility(View.VISIBLE);

            holder.rl_remove.setOnClickListener(v -> {
                showConfirmRemoveDialog(viewData);
            });

            holder.btnRemove.setOnClickListener(v -> {
                showConfirmRemoveDialog(viewData);
            });
        } else {
            holder.rl_remove.setVisibility(View.GONE);
        }

        // A viewer who is live gets the R.string.dot text followed by " Live Now". Otherwise the
        // text is emptied so a recycled row does not keep the marker.
        if (viewData.isLive()) {
            Log.d(TAG, "onBindViewHolder: 2nd person is Live " + viewData.getName());
            String dot = mContext.getResources().getString(R.string.dot);
            holder.isLive.setText(dot + " Live Now");
        } else {
            holder.isLive.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return viewDataList.size();
    }

    /**
     * Does nothing when the tapped id matches the signed-in user's id, compared ignoring case. A
     * null id skips that check and still navigates.
     */
    private void goToUserFriendProfile(String postedUserId) {
        if (postedUserId != null && postedUserId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId()))
            return;

        // Picture-in-picture is entered first. The profile screen is started one second later from
        // the static HomeActivity instance, so the stream keeps playing in the small window.
        PIP();

        // The Handler binds to the looper of the calling thread, here the main thread that
        // delivered the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(mContext, FriendProfileActivity.class);
                i.putExtra("friendId", postedUserId);

                // When no HomeActivity instance is held, nothing is started after
                // picture-in-picture is entered.
                if (HomeActivity.mHomeActivity != null) {
                    HomeActivity.mHomeActivity.startActivity(i);
                }
            }
        }, 1000);
    }

    /**
     * Runs only on API 26+. mContext must be an Activity, because it is cast to reach the window
     * manager and to enter picture-in-picture. The aspect ratio is the full display size; a
     * 1080×2160 screen gives 1080/2160, shown as 1:2. Below API 26 nothing happens here, but
     * navigation still follows.
     */
    private void PIP() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Rational ratio = new Rational(width, height);

            // The bottom sheet is closed so it does not stay open over the shrunken
            // picture-in-picture window.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            PictureInPictureParams.Builder pip_Builder = new PictureInPictureParams.Builder();
            pip_Builder.setAspectRatio(ratio).build();
            ((Activity) mContext).enterPictureInPictureMode(pip_Builder.build());
        }
    }

    public ViewersLiveAdapter.onViewersLiveAdapterClickListener getViewersLiveAdapterClickListener() {
        return viewersLiveAdapterClickListener;
    }

    public void setViewersLiveAdapterClickListener(ViewersLiveAdapter.onViewersLiveAdapterClickListener viewersLiveAdapterClickListener) {
        this.viewersLiveAdapterClickListener = viewersLiveAdapterClickListener;
    }

    /**
     * Looks up the row's child views once per inflated row so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profile;
        private TextView profileName;
        private TextView designation;
        private TextView company;
        private LinearLayout container;
        private TextView iconText;
        private TextView isLive;
        private RelativeLayout rl_remove;
        private TextView btnRemove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            profile = itemView.findViewById(R.id.profile_photo);
            iconText = itemView.findViewById(R.id.icon_text);
            profileName = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            company = itemView.findViewById(R.id.company);
            container = itemView.findViewById(R.id.container);
            isLive = itemView.findViewById(R.id.isLive);
            btnRemove = itemView.findViewById(R.id.btnRemove);
            rl_remove = itemView.findViewById(R.id.rl_remove);
        }
    }

    /**
     * Asks the streamer to confirm removing the viewer. The message names "Dual live" when the
     * viewer is live and "live stream" otherwise.
     */
    private void showConfirmRemoveDialog(CountLive.ViewData viewData) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (viewData.isLive()) {
            alertDialog.setMessage("Are you sure you want to remove " + viewData.getName() + " from Dual live?");
        } else {
            alertDialog.setMessage("Are you sure you want to remove " + viewData.getName() + " from live stream?");
        }
        // Not cancelable, so the dialog closes only through Yes or No.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Forwards only a non-empty user id that differs from the signed-in user's id,
                // compared ignoring case, so the streamer cannot remove themselves.
                if (viewData.getUserId() != null && !viewData.getUserId().isEmpty() && !viewData.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    viewersLiveAdapterClickListener.onRemoveStreamer(viewData);
                }

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
