/*
 * Binds a list of contacts into rows of a message-sending bottom sheet. Each row shows a name, a
 * grey line with designation and country, and either a profile photo or coloured initials. All
 * rows share one message box: a row's Send button reads that box and writes the text as a chat
 * message to Firebase Realtime Database for that row's contact. It then marks both the row and its
 * ContactData as sent, so a later rebind keeps the "Sent" look. Tapping anywhere else on a row
 * closes the sheet and opens the contact's profile, and filterList swaps the backing list and
 * redraws every row.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.util.List;

public class SendMessageUsersAdapter extends RecyclerView.Adapter<SendMessageUsersAdapter.UsersHolder> {
    private Context mContext;
    /**
     * Dismissed before a profile is opened, so the sheet does not stay over the new screen; may be
     * null, in which case nothing is dismissed.
     */
    private BottomSheetDialog sendMessagesBottomSheet;
    /**
     * One message box shared by every row: whichever row's Send is tapped, its contact receives
     * this box's current text. If it is null, the Send buttons do nothing.
     */
    private EditText editText_message;
    /**
     * Read on every bind and count; filterList replaces this reference rather than copying items
     * into it.
     */
    private List<Contact.ContactData> usersList;
    private final static String TAG = "SendMessageUsersAdapter";
    public SendMessageUsersAdapter(Context context, List<Contact.ContactData> usersList, BottomSheetDialog sendMessagesBottomSheet, EditText editText_message) {
        this.mContext = context;
        this.usersList = usersList;
        this.sendMessagesBottomSheet = sendMessagesBottomSheet;
        this.editText_message = editText_message;
    }
    /**
     * Keeps the given list itself, not a copy, and redraws all rows. The sent state lives on each
     * ContactData item, so it carries over into any filtered list that holds the same objects.
     */
    public void filterList(List<Contact.ContactData> filteredList){
        usersList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Returns the RecyclerView default, so the adapter has no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the RecyclerView default, so there is a single row type and one layout is used for
     * every row.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public UsersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.send_messages_item, parent, false);
        return new UsersHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(UsersHolder holder, int position) {
        // Rows are recycled, so each branch below sets every view state it touches, such as
        // visibility, colour filter and button style. Otherwise values from a previously bound
        // contact would show through.
        final Contact.ContactData userData = usersList.get(position);

        holder.profileName.setText(userData.getName());


        // An empty or null designation falls back to "Trader"; the country falls back to an empty
        // string and is never null.
        String occupationOrBussiness;
        if (userData.getDesignation() != null && !userData.getDesignation().equalsIgnoreCase("")) {
            occupationOrBussiness = userData.getDesignation().trim();
        }else{
            occupationOrBussiness = "Trader";
        }
        String cityOrCountry;
        if (userData.getCountry() != null && !userData.getCountry().equalsIgnoreCase("")) {
            cityOrCountry = userData.getCountry().trim();
        }else{
            cityOrCountry = "";
        }

        SpannableStringBuilder spannedCommentText;
        // The flags overload of Html.fromHtml exists only from API 24 (N). Older devices use the
        // single-argument form, which gives the same legacy parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(!occupationOrBussiness.equalsIgnoreCase("") && !cityOrCountry.equalsIgnoreCase("")) {
                // &#160 is a non-breaking space and &#8226 a bullet. For example, "Buyer" and
                // "India" render as "Buyer  •  India " in grey.
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness + "&#160&#160" + "&#8226" + "&#160&#160" + cityOrCountry + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }else if(!occupationOrBussiness.equalsIgnoreCase("") && cityOrCountry.equalsIgnoreCase("")){
                // Designation alone keeps one trailing non-breaking space, matching the spacing
                // after the country in the two-part form.
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness +"&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }else if(occupationOrBussiness.equalsIgnoreCase("") && !cityOrCountry.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + cityOrCountry + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }else if(!occupationOrBussiness.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }else if(!cityOrCountry.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + cityOrCountry + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }else{
                // Nothing to show yields an empty span, but the view is still made visible below.
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
            }
            holder.designation.setText(spannedCommentText);
            holder.designation.setVisibility(View.VISIBLE);
        } else {
            if(!occupationOrBussiness.equalsIgnoreCase("") && !cityOrCountry.equalsIgnoreCase("")) {
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness + "&#160&#160" + "&#8226" + "&#160&#160" + cityOrCountry + "&#160" + "</font>"));
            }else if(!occupationOrBussiness.equalsIgnoreCase("") && cityOrCountry.equalsIgnoreCase("")){
                // Unlike the API 24+ branch, no trailing non-breaking space is added here.
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness + "</font>"));
            }else if(occupationOrBussiness.equalsIgnoreCase("") && !cityOrCountry.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + cityOrCountry + "</font>"));
            }else if(!occupationOrBussiness.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + occupationOrBussiness + "</font>"));
            }else if(!cityOrCountry.equalsIgnoreCase("")){
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + cityOrCountry + "</font>"));
            }else{
                spannedCommentText = new SpannableStringBuilder(Html.fromHtml(""));
            }
            holder.designation.setText(spannedCommentText);
            holder.designation.setVisibility(View.VISIBLE);
        }



        // Trimming before splitting on runs of whitespace means no token is empty, so substring(0,
        // 1) below is safe. A null name gives an empty array, which the name check at 143 keeps
        // from being indexed.
        String[] res = userData.getName() != null ? userData.getName().trim().split("\\s+") : new String[0];
        // A missing picture, or either of the two listed default-icon URLs, is drawn as a tinted
        // circle with initials instead of a remote image.
        if (userData.getProfilePic() == null || userData.getProfilePic().equalsIgnoreCase("")
                || userData.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || userData.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                holder.profile.setImageResource(R.drawable.bg_circle);
                // A new random colour is chosen on every bind, so a row's circle colour can change
                // when it scrolls back into view.
                holder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
                // Cleared first so a recycled row does not keep the previous contact's initials
                // when this name yields none.
                holder.iconText.setText("");
                if (userData.getName() != null && !userData.getName().equalsIgnoreCase("")) {
                    // Two or more words give two initials, e.g. "john ronald smith" splits into
                    // three tokens and shows "JR". A single word gives one letter, e.g. "maria"
                    // shows "M".
                    if (res.length > 1) {
                        String first = res[0].substring(0, 1);
                        String second = res[1].substring(0, 1);
                        holder.iconText.setText((first + second).toUpperCase());
                    } else if (res[0] != null && res[0].trim().length() >= 1) {
                        String first = res[0].substring(0, 1);
                        holder.iconText.setText(first.toUpperCase());
                    }
                }
            } else {

                // Loads the remote picture through a new rounded drawee hierarchy.
                Uri uri = Uri.parse(userData.getProfilePic());

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                holder.profile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                holder.profile.setImageURI(uri);
                // Clears any tint left by the initials branch on a recycled row, which would
                // otherwise colour the photo.
                holder.profile.setColorFilter(null);
                // Hidden so the initials text does not sit over the photo.
                holder.iconText.setVisibility(View.GONE);
            }


        // Each tappable part opens the same profile, so a tap anywhere on the row except Send
        // behaves the same way.
        holder.itemView.setOnClickListener(view -> goToUserFriendProfile(userData.getUserId()));

        holder.profileName.setOnClickListener(view -> goToUserFriendProfile(userData.getUserId()));
        holder.designation.setOnClickListener(view -> goToUserFriendProfile(userData.getUserId()));
        holder.container.setOnClickListener(view -> goToUserFriendProfile(userData.getUserId()));
        holder.profile.setOnClickListener(view -> goToUserFriendProfile(userData.getUserId()));

        // Reads the shared message box at tap time, not at bind time, so the text typed just
        // before tapping is the one that gets sent.
        holder.btnSend.setOnClickListener(view -> {
            // An empty or whitespace-only message is refused with a toast and nothing is written.
            if(editText_message != null){
                String msg = editText_message.getText().toString().trim();
                if (msg.isEmpty()) {
                    Toast.makeText(mContext, "Please fill out message field!", Toast.LENGTH_SHORT).show();
                }else{
                    sendMessage(holder.btnSend, userData,userData.getjId(),userData.getUserId(),userData.getName(),userData.getProfilePic(),userData.getColorCode(),msg);
                }
            }
        });

        // Restores the sent or unsent look from the data, so scrolling or filtering does not lose
        // a row's sent state.
        if(userData.isSent()){
            Log.d(TAG, "btnSend.getTag: "+position);
            holder.btnSend.setText("Sent");
            holder.btnSend.setBackgroundResource(R.drawable.text_bg_drawable);
            holder.btnSend.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            // Padding is set again after the background, because setting a drawable background can
            // replace the view's padding with the drawable's own.
            holder.btnSend.setPadding(UserUtils.dpToPx(18), UserUtils.dpToPx(4), UserUtils.dpToPx(18), UserUtils.dpToPx(4));
        }else{
            holder.btnSend.setText("Send");
            holder.btnSend.setBackgroundResource(R.drawable.text_bg);
            holder.btnSend.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.btnSend.setPadding(UserUtils.dpToPx(18), UserUtils.dpToPx(4), UserUtils.dpToPx(18), UserUtils.dpToPx(4));
        }
    }
    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not have to look them
     * up again.
     */
    public class UsersHolder extends RecyclerView.ViewHolder {
        private TextView profileName, company, designation , btnSend,iconText;
        private SimpleDraweeView profile;
        private LinearLayout container;
        private RelativeLayout rl_send;

        public UsersHolder(View itemView) {
            super(itemView);
            profile = (SimpleDraweeView) itemView.findViewById(R.id.profile_photo);
            iconText = (TextView) itemView.findViewById(R.id.tvIconText);
            profileName = (TextView) itemView.findViewById(R.id.name);
            designation = (TextView) itemView.findViewById(R.id.designation);
            company = (TextView) itemView.findViewById(R.id.company);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            btnSend = (TextView) itemView.findViewById(R.id.btnSend);
            rl_send = (RelativeLayout) itemView.findViewById(R.id.rl_send);
        }
    }


    /**
     * A null id passes the check below, so the profile screen is opened with a null friendId
     * extra.
     */
    private void goToUserFriendProfile(String postedUserId) {
        // Tapping on the logged-in user's own entry does nothing
        if (postedUserId == null || !postedUserId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            if(sendMessagesBottomSheet!= null){
                sendMessagesBottomSheet.dismiss();
            }
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("friendId", postedUserId);
            if(mContext != null){
                mContext.startActivity(intent);
            }
            // On pre-Lollipop devices the context must be an Activity, or this cast throws.
            if (CheckOsVersion.isPreLollipop()) {
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }


    /**
     * Builds a sent one-to-one chat record for the given contact, or returns null when msg is null
     * or empty. The final bean is whatever UserUtils.doComposeChatBean returns, not necessarily
     * the object filled in here.
     */
    private XmppChatDetailsBean insertChatROW(String jid, String id, String from, String chatRoomProfilePic, String color, String msg) {

        XmppChatDetailsBean chatBean = null;


        if (msg != null && !msg.equalsIgnoreCase("")) {


            String myUserId = UserUtils.getLoggedUserId(AppController.getInstance());
            chatBean = new XmppChatDetailsBean();

            String conversationId = UserUtils.getOneToOneChatConvId(myUserId, id);

            chatBean.setXmconversationId(conversationId);
            chatBean.setXmbody(msg);

            chatBean.setXmmessageType("sent");


            // The offline and sync flags are both "1" when no network is available when the record
            // is built, and both "0" otherwise.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                chatBean.setXmofflineFlag("0");
                chatBean.setXmsyncFlag("0");
            } else {
                chatBean.setXmofflineFlag("1");
                chatBean.setXmsyncFlag("1");
            }

            chatBean.setXmchatStanza(chatBean.getXmchatStanza());
            chatBean.setXmfromUserName(UserUtils.getFirstName(AppController.getInstance()) + " " +
                    UserUtils.getLastName(AppController.getInstance()));
            chatBean.setXmtoUserName(from);
            chatBean.setXmtoUserId(id);
            chatBean.setXmfromJID(UserUtils.getUserJid(AppController.getInstance()));
            chatBean.setXmtoJID(jid);
            chatBean.setXmfromUserId(myUserId);
            chatBean.setXmsignalId(UserUtils.getSessionID());
            chatBean.setXmfromImageUrl(UserUtils.getUserProfilePicture(AppController.getInstance()));
            chatBean.setXmtoImageUrl(chatRoomProfilePic);
            chatBean.setXmtoColorCode(color);
            chatBean.setXmDeliveryReceiptId("");
            chatBean.setXmDeliveredFlag("0");
            chatBean.setXmStanzaType("");
            // The timestamp is taken when the record is built.
            chatBean.setXmSentReceiveTimeStamp(UserUtils.getcurrentTimeUTCMilliSeconds());
            chatBean = UserUtils.doComposeChatBean(chatBean);
        }


        return chatBean;
    }

    /**
     * Sends only when the contact has a jid and a context exists; otherwise the tap does nothing
     * and no toast is shown. The jid itself is not used by the send.
     */
    private void sendMessage(TextView btnSend, Contact.ContactData userData, String jid, String id, String from, String chatRoomProfilePic, String color, String msg){
        Log.d(TAG, "sendMessage: 111");
        if(jid!= null && mContext != null){
            try {
                // The logged-in user is always the sender (user_one_id) and the row's contact the
                // receiver.
                sendMessage(msg, UserUtils.getLoggedUserId(mContext), id);
            } catch (RuntimeException e) {
                Toast.makeText(mContext, "Failed to send message", Toast.LENGTH_SHORT).show();
                // Returning here leaves the button and the item unsent, so the user can try again.
                return;
            }
            btnSend.setText("Sent");
            btnSend.setBackgroundResource(R.drawable.text_bg_drawable);
            btnSend.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            btnSend.setPadding(UserUtils.dpToPx(18), UserUtils.dpToPx(4), UserUtils.dpToPx(18), UserUtils.dpToPx(4));
            // Marks the data item as well as the view, so the next bind of this contact shows
            // "Sent".
            userData.setSent(true);
            // Shown as soon as the write calls return; their completion is not awaited here.
            Toast.makeText(mContext, "Sent successfully", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes one text message straight to Firebase under root/chat and records it for both users.
     * Any exception, including a non-numeric id that fails parseInt, is logged and rethrown as an
     * unchecked exception, so the caller can report that nothing was written.
     */
    private void sendMessage(String msg, String user_one_id, String user_two_id) {
        try {
            String chat_one_to_one_id = user_one_id+"_"+user_two_id;
            Log.d("testttting live", chat_one_to_one_id);
            // The chat id always puts the smaller user id first
            if (Integer.parseInt(user_one_id) > Integer.parseInt(user_two_id)) {
                chat_one_to_one_id = user_two_id + "_" + user_one_id;
            }
            // One value serves as the message key, its time field and both members' last
            // messageId, so all three writes point to the same message.
            String currentTime = String.valueOf(ExtensionsKt.timeNowUTC());
            Message message = new Message();
            message.setFrom(user_one_id);
            message.setTo(user_two_id);
            message.setMessage(msg);
            message.setDeliveryStatus(false);
            message.setStatus("sent");
            message.setType("text");
            message.setTime(currentTime);

            DatabaseReference fb = FirebaseDatabase.getInstance().getReference().child("root");
            // The message is stored under root/chat/<chat id>/messages/<time>; two sends with the
            // same timestamp would share one key.
            fb.child("chat")
                    .child(chat_one_to_one_id)
                    .child("messages")
                    .child(currentTime)
                    .setValue(message);
            // Both members' chatIds entries are updated, so the chat is listed for each user with
            // this message as its latest.
            fb.child("members")
                    .child(user_one_id)
                    .child("chatIds")
                    .child(chat_one_to_one_id)
                    .child("messageId")
                    .setValue(currentTime);
            fb.child("members")
                    .child(user_two_id)
                    .child("chatIds")
                    .child(chat_one_to_one_id)
                    .child("messageId")
                    .setValue(currentTime);
        } catch (Exception e) {
            Log.e(TAG, "sendMessage failed", e);
            throw new IllegalStateException(e);
        }
    }
}
