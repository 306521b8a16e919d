/*
 * Lists contacts so the user can tick several of them and send one fixed text to each. Each bound
 * row shows the name, a designation-and-country line, and either a remote photo or coloured
 * initials. Tapping most of the row opens that contact's profile, while tapping the send area
 * toggles a checkbox. Toggling flips the contact's checked flag and adds or removes a name chip in
 * a caller-supplied layout, keeping addedUsersList in step with the chips. The send button, wired
 * when a holder is created, writes the message for each ticked contact that has a jid to Firebase
 * Realtime Database and closes both bottom sheets after each successful send.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.model.Message;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.XmppChatDetailsBean;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

public class SendGroupMessageAdapter extends RecyclerView.Adapter<SendGroupMessageAdapter.SendGroupHolder> {

    /**
     * Rows currently shown. filterList replaces this list wholesale, so adapter positions index
     * this list, not any unfiltered list the caller keeps.
     */
    private List<Contact.ContactData> usersList;
    private Context mContext;
    private int counter = 0;

    private EditText editText_search;
    private LinearLayout ll_add_views, ll_add_user;
    /**
     * ll_add_user receives the name chips, dialog1 and dialog2 are dismissed before a profile
     * opens and after a successful send, and msg is the single text sent to every ticked contact.
     */
    private String msg;
    private ImageView btn_send;
    private BottomSheetDialog dialog1, dialog2;

    private static final String TAG = "SendGroupMessageAdapter";

    /**
     * Contacts ticked for sending, in tick order. The send button iterates this list, and
     * removeUser drops entries by ContactData.equals.
     */
    private List<Contact.ContactData> addedUsersList = new ArrayList<>();

    public SendGroupMessageAdapter(Context mContext, List<Contact.ContactData> usersList, EditText editText_search, LinearLayout ll_add_views, LinearLayout ll_add_user, BottomSheetDialog dialog1, BottomSheetDialog dialog2, ImageView btn_send, String msg) {
        this.mContext = mContext;
        this.usersList = usersList;
        this.editText_search = editText_search;
        this.ll_add_views = ll_add_views;
        this.ll_add_user = ll_add_user;
        this.dialog1 = dialog1;
        this.dialog2 = dialog2;
        this.btn_send = btn_send;
        this.msg = msg;
        addedUsersList.clear();
    }

    /**
     * Only the backing list changes and every row is rebound. addedUsersList and the chips are
     * left untouched, so picks made before a search filter remain selected.
     */
    public void filterList(List<Contact.ContactData> filteredList) {
        this.usersList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The send button's listener is assigned again each time a holder is inflated. Each assignment
     * replaces the last one, and all of them read the same addedUsersList and msg.
     */
    @Override
    public SendGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_messages_item, parent, false);

        if (btn_send!=null)
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With nothing ticked, only a toast is shown and nothing is written.
                    if (addedUsersList.size()==0){
                        Toast.makeText(mContext, "Select users to send", Toast.LENGTH_SHORT).show();
                    }else{
                        Log.d(TAG, "SendGroupHolder: "+ addedUsersList.size());
                        // Contacts are sent one at a time. A failure for one shows a toast inside
                        // sendMessage and returns normally, so the loop still moves on to the next
                        // contact.
                        for (int i = 0; i < addedUsersList.size(); i++) {
                            Log.d(TAG, "SendGroupHolder: "+ addedUsersList.get(i).getName());
                            sendMessage(addedUsersList.get(i), msg);
                        }

                    }
                }
            });
        return new SendGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(SendGroupHolder holder, final int position) {
        final Contact.ContactData viewersData = usersList.get(position);

        holder.profileName.setText(viewersData.getName());

        // Falls back to "Trader" only when the designation is null or exactly empty. A
        // whitespace-only value such as "  " passes the check, then trims to "", which leaves the
        // designation empty.
        String designation = "Trader";
        String countryName = "";
        if (!(viewersData.getDesignation() == null || viewersData.getDesignation().equalsIgnoreCase(""))) {

            designation = viewersData.getDesignation().trim();
        }

        if (!(viewersData.getCountry() == null || viewersData.getCountry().equalsIgnoreCase(""))) {
            countryName = viewersData.getCountry().trim();
        }

        Spanned spanned = null;
        // From API 24 the flag-taking fromHtml is used, and below that the single-argument form.
        // One difference: when there is a designation but no country, only the newer branch
        // appends a trailing non-breaking space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!designation.equalsIgnoreCase("") && !countryName.equalsIgnoreCase("")) {
                // Example: designation "Engineer" and country "Kenya" give grey text with the two
                // parts separated by non-breaking spaces around a bullet character reference.
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + countryName + "&#160</font>", Html.FROM_HTML_MODE_LEGACY);
            } else if (!designation.equalsIgnoreCase("") && countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160</font>", Html.FROM_HTML_MODE_LEGACY);
            } else if (designation.equalsIgnoreCase("") && !countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + countryName + "</font>", Html.FROM_HTML_MODE_LEGACY);
            } else if (!designation.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>", Html.FROM_HTML_MODE_LEGACY);
            } else if (!countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + countryName + "</font>", Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY);
            }
            // The span is copied into a SpannableStringBuilder before being set. The line is made
            // visible on every bind, even when the text is empty.
            SpannableStringBuilder designationSpan = new SpannableStringBuilder(spanned);
            holder.designation.setText(designationSpan);
            holder.designation.setVisibility(View.VISIBLE);
        } else {
            if (!designation.equalsIgnoreCase("") && !countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + countryName + "&#160</font>");
            } else if (!designation.equalsIgnoreCase("") && countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>");
            } else if (designation.equalsIgnoreCase("") && !countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + countryName + "</font>");
            } else if (!designation.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>");
            } else if (!countryName.equalsIgnoreCase("")) {
                spanned = Html.fromHtml("<font color=\"#403f3f\">" + countryName + "</font>");
            } else {
                spanned = Html.fromHtml("");
            }
            SpannableStringBuilder designationSpan = new SpannableStringBuilder(spanned);
            holder.designation.setText(designationSpan);
            holder.designation.setVisibility(View.VISIBLE);
        }

        // Splits the trimmed name on runs of whitespace. A null name yields an empty array, but
        // the initials code below checks the name for null or empty again before indexing it.
        String[] splitStr = viewersData.getName() != null ? viewersData.getName().trim().split("\\s+") : new String[0];

        String photoUrl = viewersData.getProfilePic();
        if (!(photoUrl == null || photoUrl.equalsIgnoreCase(""))) {
            if (photoUrl.equalsIgnoreCase("https://images.example/style/images/icons/profile.png") || photoUrl.equalsIgnoreCase("https://images.example/style/images/icons/no-profile-pic-female.png")) {
                // Default placeholder picture: show the user's initials on a colored circle instead
                holder.profile.setImageResource(R.drawable.bg_circle);
                holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
                if (!(viewersData.getName() == null || viewersData.getName().equalsIgnoreCase(""))) {
                    // Only the first two words count. For example, "mary ann smith" shows "MA",
                    // and a one-word name "mary" shows "M".
                    if (splitStr.length > 1) {
                        char first = splitStr[0].substring(0, 1).charAt(0);
                        char second = splitStr[1].substring(0, 1).charAt(0);
                        String result = first + "" + second;
                        holder.iconText.setText(result.toUpperCase());
                    } else {
                        if (splitStr[0] != null && splitStr[0].trim().length() >= 1) {
                            char first = splitStr[0].substring(0, 1).charAt(0);
                            String first1 = first + "";
                            holder.iconText.setText(first1.toUpperCase());
                        }
                    }
                }
            } else {
                Uri uri = Uri.parse(photoUrl);
                // setRoundAsCircle overrides the 30f corner radius, so the photo is cropped to a
                // circle. A new hierarchy is built on every bind.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                roundingParams.setRoundAsCircle(true);
                holder.profile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                holder.profile.setImageURI(uri);
                // Clears the tint and hides the initials that a recycled placeholder row may have
                // left on this holder.
                holder.profile.setColorFilter(null);
                holder.iconText.setVisibility(View.GONE);
            }
        } else {
            // With no URL the image is cleared, and the tint and initials are reset the same way.
            holder.profile.setImageURI((Uri) null);
            holder.profile.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        }

        // Five views open the profile. rl_send is not one of them; it toggles the selection
        // instead.
        holder.itemView.setOnClickListener(view -> {
            goToUserFriendProfile(viewersData.getUserId());
        });

        holder.profileName.setOnClickListener(view -> {
            goToUserFriendProfile(viewersData.getUserId());
        });

        holder.designation.setOnClickListener(v -> {
            goToUserFriendProfile(viewersData.getUserId());
        });

        holder.container.setOnClickListener(v -> {
            goToUserFriendProfile(viewersData.getUserId());
        });

        holder.profile.setOnClickListener(v -> {
            goToUserFriendProfile(viewersData.getUserId());
        });

        CheckBox checkboxSend = holder.checkboxSend;
        // The box is set from the contact's own checked flag. A recycled row therefore shows the
        // state of the contact it is now bound to, not the one it showed before.
        if (viewersData.isChecked()) {
            Log.d(TAG, "onBindViewHolder: pos "+position);
            checkboxSend.setChecked(true);
        } else {
            checkboxSend.setChecked(false);
        }

        // The handler reads the box's current state first, then sets the flag and the box together
        // before adding or removing the chip. This keeps the flag, the box, the chip and
        // addedUsersList moving as one.
        holder.rl_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onCheckedChanged: " + position);
                if (checkboxSend.isChecked()) {
                    viewersData.setChecked(false);
                    checkboxSend.setChecked(false);
                    removeUser(ll_add_user, position, viewersData);
                } else {
                    viewersData.setChecked(true);
                    checkboxSend.setChecked(true);
                    addNewUser(ll_add_user, viewersData, position);
                }
                Log.d(TAG, "addedUsersList: " + addedUsersList.size());
            }
        });

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Returns at once when the id equals the logged-in user's id, so tapping yourself in the list
     * opens nothing. Otherwise both sheets are closed before FriendProfileActivity starts with the
     * id in the "friendId" extra.
     */
    private void goToUserFriendProfile(String postedUserId) {
        if (postedUserId != null && postedUserId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            return;
        }

        if (dialog1 != null) {
            dialog1.dismiss();
        }
        if (dialog2 != null) {
            dialog2.dismiss();
        }

        Intent intent = new Intent(mContext, FriendProfileActivity.class);
        intent.putExtra("friendId", postedUserId);
        if (mContext != null) {
            mContext.startActivity(intent);
        }

        // Below Lollipop a slide transition is applied, and the cast requires mContext to be an
        // Activity there.
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Looks up the row's child views by id once per inflated row, so binding reuses them instead
     * of searching the view tree each time.
     */
    public class SendGroupHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView profile;
        private TextView profileName, designation, company, iconText;
        private TextView btnSend;
        private LinearLayout container;
        private RelativeLayout rl_send;
        private CheckBox checkboxSend;

        public SendGroupHolder(View itemView) {
            super(itemView);

            profile = itemView.findViewById(R.id.profile_photo);
            iconText = itemView.findViewById(R.id.icon_text);
            profileName = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            company = itemView.findViewById(R.id.company);
            container = itemView.findViewById(R.id.container);
            btnSend = itemView.findViewById(R.id.btnSend);
            rl_send = itemView.findViewById(R.id.rl_send);
            checkboxSend = itemView.findViewById(R.id.checkbox_send);

        }
    }

    /**
     * Builds a bold white chip with the contact's name, 18dp horizontal and 4dp vertical padding
     * and an 8dp end margin. It appends the chip to ll_add_user and records the contact in
     * addedUsersList. It is called only right after the box goes from unticked to ticked.
     */
    private void addNewUser(LinearLayout ll_add_user, Contact.ContactData viewersData, int pos) {
        counter++;
        TextView tv;
        tv = new TextView(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMarginEnd(UserUtils.dpToPx(8));
        tv.setLayoutParams(params1);
        tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_girdant_live));
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv.setPadding(UserUtils.dpToPx(18), UserUtils.dpToPx(4), UserUtils.dpToPx(18), UserUtils.dpToPx(4));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setText(viewersData.getName());
        // The chip is tagged with its contact, so removeUser can find it again
        tv.setId(pos);
        tv.setTag(viewersData);
        addedUsersList.add(viewersData);
        ll_add_user.addView(tv);
    }

    /**
     * The contact is removed from addedUsersList by equals, and the chip is matched by the tag
     * set in addNewUser.
     */
    private void removeUser(LinearLayout ll_add_user, int position, Contact.ContactData contactData) {
        if (addedUsersList.size() > 0) {
            addedUsersList.remove(contactData);
        }
        counter--;
        if (ll_add_user != null && ll_add_user.getChildCount() > 0) {
            for (int i = 0; i < ll_add_user.getChildCount(); i++) {
                if (contactData.equals(ll_add_user.getChildAt(i).getTag())) {
                    ll_add_user.removeViewAt(i);
                }
            }
        }
    }

    private XmppChatDetailsBean insertChatROW(String jid, String id, String from, String chatRoomProfilePic, String color, String msg) {
        XmppChatDetailsBean xmChatDetailsBean = null;
        if (!(msg == null || msg.equalsIgnoreCase(""))) {
            String fromUserId = UserUtils.getLoggedUserId(AppController.getInstance());
            XmppChatDetailsBean xmppChatDetailsBean = new XmppChatDetailsBean();
            xmppChatDetailsBean.setXmconversationId(UserUtils.getOneToOneChatConvId(fromUserId, id));
            xmppChatDetailsBean.setXmbody(msg);
            xmppChatDetailsBean.setXmmessageType("sent");
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                xmppChatDetailsBean.setXmofflineFlag("0");
                xmppChatDetailsBean.setXmsyncFlag("0");
            } else {
                xmppChatDetailsBean.setXmofflineFlag("1");
                xmppChatDetailsBean.setXmsyncFlag("1");
            }
            xmppChatDetailsBean.setXmchatStanza(xmppChatDetailsBean.getXmchatStanza());
            xmppChatDetailsBean.setXmfromUserName(UserUtils.getFirstName(AppController.getInstance()) + " " + UserUtils.getLastName(AppController.getInstance()));
            xmppChatDetailsBean.setXmtoUserName(from);
            xmppChatDetailsBean.setXmtoUserId(id);
            xmppChatDetailsBean.setXmfromJID(UserUtils.getUserJid(AppController.getInstance()));
            xmppChatDetailsBean.setXmtoJID(jid);
            xmppChatDetailsBean.setXmfromUserId(fromUserId);
            xmppChatDetailsBean.setXmsignalId(UserUtils.getSessionID());
            xmppChatDetailsBean.setXmfromImageUrl(UserUtils.getUserProfilePicture(AppController.getInstance()));
            xmppChatDetailsBean.setXmtoImageUrl(chatRoomProfilePic);
            xmppChatDetailsBean.setXmtoColorCode(color);
            xmppChatDetailsBean.setXmDeliveryReceiptId("");
            xmppChatDetailsBean.setXmDeliveredFlag("0");
            xmppChatDetailsBean.setXmStanzaType("");
            xmppChatDetailsBean.setXmSentReceiveTimeStamp(UserUtils.getcurrentTimeUTCMilliSeconds());
            xmChatDetailsBean = UserUtils.doComposeChatBean(xmppChatDetailsBean);
        }
        return xmChatDetailsBean;
    }

    /**
     * Contacts with a null jid are skipped without any message. When a RuntimeException is caught,
     * a toast is shown and the method returns before the sheets are dismissed, so they stay open.
     * Otherwise both sheets are dismissed.
     */
    private void sendMessage(Contact.ContactData contactData, String msg) {
        Log.d(TAG, "sendMessage: 111");
        if (contactData.getjId() != null) {
            if (mContext != null) {
                try {
                    // The sender is the logged-in user and the receiver is the contact's userId.
                    // The jid is only checked for null and is not part of the write.
                    sendMessage(msg, UserUtils.getLoggedUserId(mContext), contactData.getUserId());
                } catch (RuntimeException e) {
                    Toast.makeText(mContext, "Failed to send message", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog1.dismiss();
                dialog2.dismiss();
            }
        }
    }

    private void sendMessage(String msg, String userId1, String userId2) {
        // Any exception here, including a NumberFormatException from non-numeric ids, is logged
        // and rethrown unchecked, so the caller can report that nothing was written.
        try {

            // The chat node is keyed by both user ids, smaller id first, so both sides share it
            String node = userId1 + "_" + userId2;
            Log.d("testttting live", node);
            // The comparison is numeric, so "9" orders before "10", unlike a string comparison.
            // Example: sending from 42 to 7 builds "42_7", which is swapped to "7_42" because 42 >
            // 7. Sending from 7 to 42 builds "7_42" directly.
            if (Integer.parseInt(userId1) > Integer.parseInt(userId2)) {
                node = userId2 + "_" + userId1;
            }

            // One timestamp string serves as the message's key and as the messageId stored for
            // both members, so the chat entry and the member pointers always name the same
            // message.
            String timestamp = String.valueOf(ExtensionsKt.timeNowUTC());

            Message message = new Message();
            message.setFrom(userId1);
            message.setTo(userId2);
            message.setMessage(msg);
            message.setDeliveryStatus(false);
            message.setStatus("sent");
            message.setType("text");
            message.setTime(timestamp);

            // Three writes are made: the message under root/chat/<node>/messages/<timestamp>, then
            // the latest messageId under each member's chatIds. setValue is asynchronous, so the
            // catch below only sees exceptions raised while the writes are being issued, not a
            // later rejection by the server.
            final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("root");
            rootRef.child("chat").child(node).child("messages").child(timestamp).setValue(message);
            rootRef.child("members").child(userId1).child("chatIds").child(node).child("messageId").setValue(timestamp);
            rootRef.child("members").child(userId2).child("chatIds").child(node).child("messageId").setValue(timestamp);
        } catch (Exception e) {
            Log.e(TAG, "sendMessage failed", e);
            // Wrapping in IllegalStateException turns even checked exceptions into a
            // RuntimeException. That is the type the other sendMessage catches to show its failure
            // toast.
            throw new IllegalStateException(e);
        }
    }
}
