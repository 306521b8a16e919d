/*
 * Binds a list of blocked contacts into RecyclerView rows and lets the user unblock one by tapping
 * its row. Each row shows either the remote profile photo or a tinted circle with initials, plus
 * the name and a designation/company line built from HTML. A tap opens a confirmation dialog;
 * confirming sends a request through the API client on a background thread. When a non-error
 * response arrives on the main thread, the row is removed from the shared list, and once the list
 * is empty the registered listener is notified.
 */
package com.solroren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact.ContactData;
import com.solroren.model.DoLike;
import com.solroren.utils.DeviceUtils;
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

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.BlockedViewHolder> {
    private Context context;
    /**
     * Receives the empty-list callback; it is only used after a successful unblock removes the
     * last row.
     */
    private onBlockListener onBlockListener;
    /**
     * Shared with the caller, not copied: successful unblocks remove entries from this same list,
     * so the caller's list shrinks too.
     */
    private List<ContactData> users;

    /**
     * Must be set before any unblock can empty the list, because the empty case calls the listener
     * without a null check.
     */
    public void setOnBlockListener(BlockedUsersAdapter.onBlockListener onBlockListener) {
        this.onBlockListener = onBlockListener;
    }

    public BlockedUsersAdapter(Context context, List<ContactData> users) {
        this.context = context;
        this.users = users;
    }

    public BlockedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.blocked_user_item, parent, false);
        return new BlockedViewHolder(view);
    }

    /**
     * Every branch that touches the image also resets the tint and the initials visibility,
     * because holders are recycled and would otherwise keep the previous row's state.
     */
    public void onBindViewHolder(BlockedViewHolder holder, int position) {
        ContactData data = this.users.get(position);
        if (data != null) {
            // A null picture is treated like an empty one and shows the coloured circle.
            if (data.getProfilePic() != null) {
                String imageUri = data.getProfilePic();
                // An empty URI falls through to the coloured-circle branch below, the same as a
                // null picture.
                if (!imageUri.equalsIgnoreCase("")) {
                    // Default placeholder pictures are replaced by a coloured circle showing the initials
                    if (imageUri.equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || imageUri.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // A colour code is used only if it is non-empty and starts with "#";
                        // anything else gets a random material colour, so the circle's colour can
                        // change between binds.
                        if (data.getColorCode() == null || data.getColorCode().equalsIgnoreCase("") || !data.getColorCode().startsWith("#")) {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(this.context, "400"));
                        } else {
                            holder.profileImage.setColorFilter(Color.parseColor(data.getColorCode()));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        Uri uri = Uri.parse(imageUri);
                        // setRoundAsCircle(true) makes the image a circle, so the corner radius
                        // set just before has no visible effect; the hierarchy is rebuilt on each
                        // bind.
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30.0f);
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setHierarchy(new GenericDraweeHierarchyBuilder(this.context.getResources()).setRoundingParams(roundingParams).build());
                        holder.profileImage.setImageURI(uri);
                        // Clears any tint left by an earlier initials-circle bind of this recycled
                        // view, so the photo shows its real colours.
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(this.context, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(this.context, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }
            // The name text is set from the raw value, while the initials come from the trimmed
            // value, split on runs of whitespace.
            if (data.getName() != null) {
                holder.name.setText(data.getName());
                String name = "";
                try {
                    name = data.getName().trim();
                    if (!(name.equalsIgnoreCase("") || name.equalsIgnoreCase(" ") || name.equalsIgnoreCase("null") || name.equalsIgnoreCase(null) || name.toString().length() <= 0)) {
                        String[] split = name.split("\\s+");
                        // Exactly two words give two initials, for example "ann lee" gives "AL";
                        // any other word count uses only the first word's letter, so "Mary Ann
                        // Lee" gives "M" and "bob" gives "B".
                        if (split == null || split.length != 2) {
                            String firstLetter = "";
                            if (split != null && split[0] != null && split[0].trim().length() >= 1) {
                                firstLetter = split[0].substring(0, 1);
                                holder.iconText.setText("" + firstLetter.toUpperCase().trim());
                            }
                        } else {
                            String initials = split[0].substring(0, 1) + split[1].substring(0, 1);
                            holder.iconText.setText("" + initials.toUpperCase().trim());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Designation falls back to "Trader" when it is missing or empty, and organisation
            // falls back to empty. A designation made only of spaces still trims to empty.
            String designation = "Trader";
            String organisation = "";
            if (!(data.getDesignation() == null || data.getDesignation().equalsIgnoreCase(""))) {
                designation = data.getDesignation().trim();
            }
            if (!(data.getUserCompany() == null || data.getUserCompany().equalsIgnoreCase(""))) {
                organisation = data.getUserCompany().trim();
            }
            // API 24 and up need the flagged Html.fromHtml overload; older releases use the
            // single-argument form. The older path's designation-only text has no trailing
            // non-breaking space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SpannableStringBuilder desgSpanBuilder;
                if (!designation.equalsIgnoreCase("") && !organisation.equalsIgnoreCase("")) {
                    // &#160 is a non-breaking space and &#8226 a bullet, giving text like "Buyer
                    // •  Company " with two spaces on each side of the bullet.
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + organisation + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!designation.equalsIgnoreCase("") && organisation.equalsIgnoreCase("")) {
                    // Designation only: a single trailing non-breaking space follows the text,
                    // with no bullet.
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designation.equalsIgnoreCase("") && !organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + organisation + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!designation.equalsIgnoreCase("")) {
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + organisation + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    // Neither value present: the line is set to empty text, which also clears any
                    // text a recycled view was showing.
                    desgSpanBuilder = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                }
                holder.designation.setText(desgSpanBuilder);
            } else {
                SpannableStringBuilder desgSpanBuilder2;
                if (!designation.equalsIgnoreCase("") && !organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + organisation + "&#160</font>"));
                } else if (!designation.equalsIgnoreCase("") && organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                } else if (designation.equalsIgnoreCase("") && !organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + organisation + "</font>"));
                } else if (!designation.equalsIgnoreCase("")) {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                } else if (!organisation.equalsIgnoreCase("")) {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + organisation + "</font>"));
                } else {
                    desgSpanBuilder2 = new SpannableStringBuilder(Html.fromHtml(""));
                }
                holder.designation.setText(desgSpanBuilder2);
            }
            // The lambda captures this bind's position. Rebinding after a removal (see
            // notifyItemRangeChanged below) refreshes it for the rows that shift up.
            holder.itemView.setOnClickListener(view -> unBlockUser(data, position, view));
        }
    }

    public int getItemCount() {
        return this.users.size();
    }

    /**
     * Shows a non-cancelable confirmation dialog, so back presses and outside taps do nothing and
     * only its two buttons close it. The confirm button closes the dialog and then starts the
     * request.
     */
    private void unBlockUser(ContactData userData, int position, View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.alert_confirm_unblock_user, null);
        ((TextView) dialogView.findViewById(R.id.txt_title)).setText("Are you sure you want to Unblock " + userData.getName() + "?");
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView btnUnblock = (TextView) dialogView.findViewById(R.id.btn_unblock);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        btnUnblock.setOnClickListener(v -> {
            // The dialog is dismissed before the request starts, so the progress loader shown by
            // the request is not hidden behind it.
            dialog.dismiss();
            doUnBlockUser(view, userData, position);
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Needs a network connection and a stored user. Without a connection it shows the no-internet
     * snackbar. With no stored user it returns silently, with no loader and no message.
     */
    private void doUnBlockUser(View view, ContactData userData, int position) {
        if (CheckNetworkConnection.isConnectionAvailable(this.context)) {
            if (AppController.getInstance().getPrefManager().getUser() != null) {
                // The loader is dismissed only in onCompleted or onError. A response handled in
                // onNext does not dismiss it by itself.
                ProgressBarDialog.showLoader(this.context, false);
                String myUserId = AppController.getInstance().getPrefManager().getUser().getId();
                ApiInterface mApiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
                String authKey = UserUtils.getApiKey(AppController.getInstance());
                String profileId = userData.getUserId();
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "Report/blockUser userId $  " + myUserId);
                Log.i("webservice123", "Report/blockUser friendId $  " + profileId);
                Log.i("webservice123", "==========================================$  ");
                // The network call runs on a new thread, and the results are delivered on the main
                // thread. Mutating the list and calling the notify methods therefore happen on the
                // UI thread, as RecyclerView requires.
                mApiInterface.doBlockProfile(myUserId, authKey, profileId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DoLike>() {
                    public void onCompleted() {
                        Log.d("doUnBlockUser", "Success");
                        ProgressBarDialog.dismissLoader();
                    }

                    // On failure, the loader is closed and the error is logged; the row stays and
                    // the user sees no message.
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.d("doUnBlockUser", "Error " + e.getMessage());
                    }

                    public void onNext(DoLike response) {
                        Log.d("doUnBlockUser", "onNext");
                        // Only a non-null response whose error flag is false removes the row and
                        // shows a snackbar. An error response leaves the list unchanged and is
                        // silent.
                        if (response != null && !response.isErrorStatus()) {
                            String data = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Report/blockUser Response $  " + data);
                            // The isEmpty guard stops remove from running on an empty list, but
                            // remove still relies on the position captured at bind time being in
                            // range.
                            if (!BlockedUsersAdapter.this.users.isEmpty()) {
                                BlockedUsersAdapter.this.users.remove(position);
                                BlockedUsersAdapter.this.notifyItemRemoved(position);
                                // Rebinds the rows from the removed position onward, so their
                                // click lambdas pick up their new, shifted positions. With 5 rows
                                // and row 1 removed, rows formerly 2–4 are rebound as 1–3.
                                BlockedUsersAdapter.this.notifyItemRangeChanged(position, BlockedUsersAdapter.this.getItemCount());
                                // Fires only when this removal leaves the list empty, letting the
                                // caller switch to an empty-state view.
                                if (BlockedUsersAdapter.this.users.size() == 0) {
                                    BlockedUsersAdapter.this.onBlockListener.emptyList();
                                }
                            }
                            // The snackbar text is the status string from the server response,
                            // anchored to the tapped row's view.
                            SnackBarDialog.show(view, response.getStatus());
                        }
                    }
                });
                return;
            }
            return;
        }
        SnackBarDialog.showNoInternetError(view);
    }

    /**
     * The callback interface for the moment the blocked list becomes empty after an unblock.
     */
    public interface onBlockListener {
        void emptyList();
    }

    /**
     * Caches the row's views once at creation so each bind only sets values. The image view must
     * be a SimpleDraweeView, because binding sets a Fresco hierarchy and URI on it.
     */
    public class BlockedViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView profileImage;
        private TextView name;
        private TextView designation;
        private TextView txtUnBlock;
        private TextView iconText;

        public BlockedViewHolder(View itemView) {
            super(itemView);
            this.profileImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.designation = (TextView) itemView.findViewById(R.id.designation);
            this.txtUnBlock = (TextView) itemView.findViewById(R.id.txtUnBlock);
            this.iconText = (TextView) itemView.findViewById(R.id.item_icon_text);
        }
    }
}
