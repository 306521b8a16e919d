/*
 * Shows a live-stream chat in a RecyclerView and turns some chat bodies into control actions for a
 * two-person ("dual") live session. New comments are appended through add. getItemViewType picks
 * one of three row layouts from the comment body, its message type and the logged-in user.
 * onBindViewHolder draws each row and also consumes control bodies such as "AcceptLive%id",
 * "Dual%id" and "RemoveUser%id": it removes them from the list and reports them through the
 * LiveInterface listener. Bottom sheets let a viewer ask to join, let the streamer accept, and let
 * the viewer confirm; each sheet scrolls the chat to its end when dismissed. Follow and request
 * state live in adapter fields shared by all rows.
 */
package com.solroren.XMPPQASIM;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Live.FriendLiveFragment;
import com.solroren.Live.GoLiveFragment;
import com.solroren.Live.chat.Message;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.LiveComment;
import com.solroren.model.Liver;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.okhttp.internal.Internal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapter keeps the caller's list itself rather than a copy. The add methods and the removals
 * inside onBindViewHolder therefore change that same list, and getItemCount reads it directly.
 */
public class LiveChatRoomThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static String TAG = "LiveChatRoomThreadAdapter123";
    /**
     * Backing list of chat rows. The constructor empties it, and it is changed in place from then
     * on.
     */
    private ArrayList<LiveComment> messageModelArrayList;
    private Context mContext;
    /**
     * Host callback set through setOnLiveInterface. It is null until then, so control rows bound
     * earlier throw inside their inner try blocks, where the error is logged.
     */
    private LiveInterface onLiveInterface;

    /**
     * View-type codes. The three values only need to differ. SELF is also the fallback that
     * getItemViewType returns for any row it cannot classify.
     */
    private int SELF = 100;
    private int FOLLOWING = 200;
    private int VIEW = 300;

    /**
     * Points at the most recently bound Follow row. It is static, so code holding no adapter
     * instance can reach it, and every new adapter overwrites it on its first Follow bind.
     */
    public static FollowingViewHolder FOLLOWING_VIEW_HOLDER;

    /**
     * Becomes true after a successful follow request. After that, Follow rows are no longer given
     * the add icon and click handler when they are bound again.
     */
    boolean isFollowing = false;
    /**
     * Becomes true when the viewer confirms a join request in the bottom sheet. The viewer's own
     * "joined" row then always rebinds as a disabled "Requested" button.
     */
    boolean isRequested = false;

    /**
     * Static handles to the sheet currently built; each new sheet replaces the stored reference.
     */
    public static BottomSheetDialog followingBottomSheet, acceptBottomSheet;
    Liver liver;

    private RecyclerView chatRecycler;

    /**
     * Everything the caller's list held before is cleared here. The constructor also fills the
     * static today field with the day of month as text, for example "5" on the fifth.
     */
    public LiveChatRoomThreadAdapter(Context context, ArrayList<LiveComment> messageModelArrayList, Liver liver, RecyclerView chatRecycler) {
        this.mContext = context;
        this.messageModelArrayList = messageModelArrayList;
        this.messageModelArrayList.clear();
        this.liver = liver;
        this.chatRecycler = chatRecycler;
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Unwraps the LiveComment from a chat Message. notifyDataSetChanged rebinds every row, and
     * that rebind is what makes onBindViewHolder process any control body the new comment carries.
     */
    public void add(Message message) {
        messageModelArrayList.add(message.getLiveComment());
        Log.d(TAG, "add: "+messageModelArrayList.size());
        notifyDataSetChanged();
    }

    /**
     * Same as the Message overload but takes the comment directly; a rebind of all rows follows
     * each add.
     */
    public void add(LiveComment chat) {
        messageModelArrayList.add(chat);
        Log.d(TAG, "add: "+messageModelArrayList.size());
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Fades the view from transparent to opaque over 300 ms. Normal rows call this on every bind,
     * so rows fade in again each time the whole list is rebound.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300L);
        view.startAnimation(anim);
    }

    /**
     * SELF rows use the new_item_message_other layout. getItemViewType only returns SELF,
     * FOLLOWING or VIEW, so one of the three branches always matches its codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// create a new view
        Log.i(TAG, "getItemViewType onCreateViewHolder ==> " + viewType);

        if (viewType == SELF) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_message_other, parent, false);
            return new ViewHolder(itemView);
        }else if (viewType == FOLLOWING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_message_following, parent, false);
            return new FollowingViewHolder(itemView);
        }
        else if (viewType == VIEW) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_message_view_request, parent, false);
            return new ViewViewHolder(itemView);
        }

        return null;
    }


    @Override
    public int getItemViewType(final int position) {
        // The checks run in order, and the first match wins. "SendRequest" becomes a VIEW row only
        // on the streamer's device, meaning the logged-in id equals the liver id, compared
        // case-insensitively. Example: on a viewer's device the same "SendRequest" comment is not
        // "sent" or "following", so it falls through to SELF, and onBindViewHolder then deletes
        // it.
        try {
            LiveComment chatModel = messageModelArrayList.get(position);
            Log.d(TAG, "getItemViewType: from>> " + chatModel.getXmfromUserId());
            // If liver is null, this throws before any branch is chosen; the catch below then
            // yields SELF.
            Log.d(TAG, "getItemViewType: liver>> " + liver.getId());
            Log.d(TAG, "getItemViewType: message>> " + chatModel.getXmbody());

            if (chatModel != null && chatModel.getXmbody() != null  && chatModel.getXmbody().equalsIgnoreCase("SendRequest")
                    && AppController.getInstance().getPrefManager().getUser().getId()
                        .equalsIgnoreCase(liver.getId())) {
                Log.i("chat1234", "getItemViewType ################==> " + position + "===> SendRequest");
                return VIEW;
            }
            else if (chatModel != null && chatModel.getXmmessageType() != null && chatModel.getXmmessageType().equalsIgnoreCase("sent")) {
                Log.i("chat1234", "getItemViewType ################==> " + position + "===> SELF");
                return SELF;
            }
            else if (chatModel != null && chatModel.getXmmessageType() != null && chatModel.getXmmessageType().equalsIgnoreCase("following") && chatModel.getXmfromUserId() != null && chatModel.getXmfromUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                Log.i("chat1234", "getItemViewType ################==> " + position + "===> following");
                return FOLLOWING;
            }

        } catch (Exception e) {
            // Any failure, such as no stored user or a position past the list end, is logged, and
            // the row is drawn as SELF.
            e.printStackTrace();
        }

        return SELF;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The ViewHolder branch covers every SELF row. That includes the hidden control bodies,
        // which it consumes before any drawing happens.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindChat(messageModelArrayList.get(position));

            try {


                // Read inside the try block, so a comment with a null body throws on the first
                // equalsIgnoreCase. The outer catch then logs the error and leaves the row as it
                // was.
                final LiveComment messageModel = messageModelArrayList.get(position);

                // The removal is posted to the main looper rather than done during the bind.
                // Removing by object still finds the comment even if other rows have shifted
                // positions by the time the post runs.
                if (messageModel.getXmbody().equalsIgnoreCase("SendRequest")) {
                    new Handler().post(() -> {
                        messageModelArrayList.remove(messageModel);
                        notifyDataSetChanged();
                    });
                }
                else if (messageModel.getXmbody().contains("AcceptLive%")) {

                    try {

                        Log.d(TAG, "AcceptLiveTest: " + messageModel.getXmbody());
                        String[] temp = messageModel.getXmbody().split("%");
                        Log.d(TAG, "AcceptLiveTest: " + temp[0]);
                        String liverId = temp[1];
                        Log.d(TAG, "AcceptLiveTest: " + liverId);

                        if (liverId != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(liverId)) {
                            Log.d(TAG, "AcceptLiveTest: //////" + " " + liverId);
                            acceptBottomSheet(liverId, messageModel);
                        }
                        // The rest of this method still draws the removed comment into this
                        // holder. notifyDataSetChanged then rebinds all rows from the shortened
                        // list, which replaces that drawing.
                        messageModelArrayList.remove(position);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Internal.logger.log(Level.SEVERE, "an exception was thrown", e);
                    }
                }
                else if (messageModel.getXmbody().contains("Dual%")) {
                    try {

                        Log.d(TAG, "DualLiveTest: " + messageModel.getXmbody());
                        String[] temp = messageModel.getXmbody().split("%");
                        Log.d(TAG, "DualLiveTest: " + temp[0]);
                        String liverId = temp[1];
                        Log.d(TAG, "DualLiveTest: " + liverId);

                        if (liverId != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(liverId)) {
                            Log.d(TAG, "DualLiveTest: //////" + " " + liverId);
                            onLiveInterface.onStartDualLive(liverId, messageModel);
                        }

                        messageModelArrayList.remove(position);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Internal.logger.log(Level.SEVERE, "an exception was thrown", e);
                    }
                }
                else if (messageModel.getXmbody().contains("RemoveUser%")) {
                    try {

                        Log.d(TAG, "DualLiveTest: " + messageModel.getXmbody());
                        String[] temp = messageModel.getXmbody().split("%");
                        Log.d(TAG, "DualLiveTest: " + temp[0]);
                        String liverId = temp[1];
                        Log.d(TAG, "DualLiveTest: " + liverId);

                        if (liverId != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(liverId)) {
                            Log.d(TAG, "DualLiveTest: //////" + " " + liverId);
                            onLiveInterface.onRemovedUser(liverId);
                        }

                        messageModelArrayList.remove(position);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Internal.logger.log(Level.SEVERE, "an exception was thrown", e);
                    }
                }
                else if (messageModel.getXmbody().contains("Following%")) {
                    try {

                        Log.d(TAG, "Following%: " + messageModel.getXmbody());
                        String[] temp = messageModel.getXmbody().split("%");
                        Log.d(TAG, "Following%: " + temp[0]);
                        String liverId = temp[1];
                        Log.d(TAG, "Following%: " + liverId);

                        if (this.liver.getId() != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(this.liver.getId())) {
                            Log.d(TAG, "Following%: //////" + " " + this.liver.getId());

                        } else {
                            messageModelArrayList.remove(position);
                            notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        Internal.logger.log(Level.SEVERE, "an exception was thrown", e);
                    }
                }

                // The four assignments after the logging reset the default look. A recycled holder
                // may still carry the full-width, borderless title style.
                setFadeAnimation(holder.itemView);
                Log.i(TAG, "ChatXMPPAdapter messages ==> " + messageModel.getXmbody());
                Log.i(TAG, "ChatXMPPAdapter fromUserId ==> " + messageModel.getXmfromUserId());
                Log.i(TAG, "ChatXMPPAdapter userId ==> " + AppController.getInstance().getPrefManager().getUser().getId());
                Log.i(TAG, "ChatXMPPAdapter getXmfromUserName ==> " + messageModel.getXmfromUserName());
                Log.i(TAG, "ChatXMPPAdapter loginuser Colorcode ==> " + UserUtils.getColorCode(mContext));

                ((ViewHolder) holder).rank.setVisibility(View.GONE);
                ((ViewHolder) holder).icon_profile.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).chatBoxBorder.setBackgroundResource(R.drawable.custom_live_shadow_drawable);
                ((ViewHolder) holder).message.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;


                // Rows with a sender name. Rows without one get the "Anonymous" or plain-body
                // handling further down.
                if (messageModel.getXmfromUserName() != null && !messageModel.getXmfromUserName().isEmpty()) {
                    SpannableStringBuilder start;

                    Log.d(TAG, "osama test 1: ");

                    // The title style applies only to the first row, and only when its stanza is
                    // "title". It uses grey body text at full width, with no avatar, background or
                    // request panel.
                    if (position == 0 && messageModel.getXmchatStanza() != null && messageModel.getXmchatStanza().equalsIgnoreCase("title")) {

                        Log.d(TAG, "osama test 111: ");

                        ((ViewHolder) holder).icon_profile.setVisibility(View.GONE);
                        ((ViewHolder) holder).chat_request_layout.setVisibility(View.GONE);
                        ((ViewHolder) holder).chatBoxBorder.setBackgroundResource(0);
                        ((ViewHolder) holder).rank.setVisibility(View.GONE);
                        ((ViewHolder) holder).message.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                        start = new SpannableStringBuilder(Html.fromHtml("<font color=\"#A9A9A9\">" + messageModel.getXmbody() + "</font>"));

                    } else {

                        Log.d(TAG, "osama test 2: ");

                        ((ViewHolder) holder).icon_profile.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onBindViewHolder: " + messageModel.getXmbody());


                        // Ordinary messages render as "Name: body" in white, and the join-request
                        // panel is hidden.
                        if (!messageModel.getXmbody().equalsIgnoreCase("joined")) {

                            ((ViewHolder) holder).chat_request_layout.setVisibility(View.GONE);

                            start = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">" + messageModel.getXmfromUserName() + ": </font> <font color=\"#FFFFFF\">" + messageModel.getXmbody() + "</font>"));

                            // Only the streamer's device reaches this with a "Following%" body,
                            // because every other device removed those rows above. The raw body is
                            // replaced by a green "started following you" line.
                            if (messageModel.getXmbody().contains("Following%")) {
                                start = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">" + messageModel.getXmfromUserName() + " </font> <font color=\"#41b129\">started following you</font>"));
                            }

                        } else {

                            // "joined" rows are drawn with the join text in yellow. The current
                            // user's own join row also gets the request-to-join panel.
                            Log.d(TAG, "onBindViewHolder: Joined .... "+messageModel.getXmbody());

                            ((ViewHolder) holder).chatBoxBorder.setBackgroundResource(R.drawable.custom_live_shadow_drawable);
                            ((ViewHolder) holder).message.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                            // The request panel shows only on the row announcing the current
                            // user's own join. On other users' join rows it stays hidden.
                            if (messageModel.getXmfromUserId() != null  && !messageModel.getXmfromUserId().isEmpty() &&  messageModel.getXmfromUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {

                                Log.d(TAG, "osama test 1111111: "+messageModel.getXmfromUserId());

                                // isRequested applies to the whole adapter. Once set, every rebind
                                // of this row shows "Requested" and disables the button.
                                if (isRequested){
                                    ((ViewHolder) holder).btn_request.setText("Requested");
                                    ((ViewHolder) holder).btn_request.setEnabled(false);
                                }
                                ((ViewHolder) holder).chat_request_layout.setVisibility(View.VISIBLE);

                                // The "Requested" tag is set by the sheet's confirm button. A
                                // recycled holder carries the tag with the view, so the enabled
                                // state follows the TextView rather than the comment.
                                if (((ViewHolder) holder).btn_request.getTag() != null) {

                                    Log.d(TAG, "Tag:=== " + ((ViewHolder) holder).btn_request.getTag().toString());

                                    if (((ViewHolder) holder).btn_request.getTag().toString().equalsIgnoreCase("Requested")) {
                                        ((ViewHolder) holder).btn_request.setEnabled(false);
                                    } else {
                                        ((ViewHolder) holder).btn_request.setEnabled(true);
                                    }
                                }

                                ((ViewHolder) holder).btn_request.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        // A viewer cannot open the request sheet while
                                        // FriendLiveFragment reports a dual live already running.
                                        if (FriendLiveFragment.IS_DUAL_LIVE_NOW) {
                                            Toast.makeText(mContext, "Live already dual!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Viewer mode. myId is the current user and friendId
                                            // is the streamer. myPhoto is the image on this join
                                            // row and friendPhoto is the streamer's picture. false
                                            // selects the send-request version of the sheet.
                                            followingBottomSheet(
                                                    AppController.getInstance().getPrefManager().getUser().getId(),
                                                    LiveChatRoomThreadAdapter.this.liver.getId(),
                                                    messageModel.getXmfromImageUrl(),
                                                    LiveChatRoomThreadAdapter.this.liver.getProfilePic(), false, messageModel, ((ViewHolder) holder).btn_request);
                                        }
                                    }
                                });

                            }
                            else {
                                Log.d(TAG, "osama test 222222: "+messageModel.getXmfromUserId());
                                ((ViewHolder) holder).chat_request_layout.setVisibility(View.GONE);

                            }

                            // With no streamer name, the title keeps whatever text the layout or
                            // an earlier bind left there.
                            if (this.liver.getName() != null && !this.liver.getName().isEmpty()) {
                                ((ViewHolder) holder).request_title.setText("Send a request to be in " + this.liver.getName() + "'s live video.");
                            }

                            // The sender name comes first, followed by the body in yellow.
                            start = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">" + messageModel.getXmfromUserName() + " </font> <font color=\"#FFF862\">" + messageModel.getXmbody() + "</font>"));

                        }
                    }
                    ((ViewHolder) holder).message.setText(start);

                } else if (position != 0) {
                    // A nameless row that is not first gets a grey "Anonymous:" prefix. A nameless
                    // first row shows its raw body.
                    Log.d(TAG, "osama test 3: ");
                    SpannableStringBuilder start = new SpannableStringBuilder(Html.fromHtml("<font color=\"#959396\"> Anonymous: </font> <font color=\"#FFFEFF\">" + messageModel.getXmbody() + "</font>"));
                    ((ViewHolder) holder).message.setText(start);
                } else {
                    Log.d(TAG, "osama test 4: ");
                    ((ViewHolder) holder).message.setText(messageModel.getXmbody());
                }


                // The avatar loads only when a URL is present. Otherwise a recycled holder keeps
                // the previous row's image.
                if (messageModel.getXmfromImageUrl() != null && !messageModel.getXmfromImageUrl().isEmpty()) {

                    Uri uri = Uri.parse(messageModel.getXmfromImageUrl());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    ((ViewHolder) holder).icon_profile.setHierarchy(new GenericDraweeHierarchyBuilder(((ViewHolder) holder).icon_profile.getContext().getResources())
                            .setRoundingParams(roundingParams)
                            .build());
                    roundingParams.setRoundAsCircle(true);
                    ((ViewHolder) holder).icon_profile.setImageURI(uri);
                }

                ((ViewHolder) holder).bindChat(messageModel);

            } catch (Exception e2) {
                // Any exception in the SELF branch is logged, and the holder stays partly bound.
                e2.printStackTrace();
                Log.i(TAG, "ChatLiveXMPPAdapter Exception ==> " + e2.getMessage());
            }
        }
        else if (holder instanceof FollowingViewHolder) {
            // Follow rows offer the current viewer a button to follow the streamer.
            final FollowingViewHolder viewHolder = (FollowingViewHolder) holder;
            final LiveComment chat = messageModelArrayList.get(position);
            // The button is wired only while the body is "Follow" and no follow has succeeded yet.
            // This holder then becomes FOLLOWING_VIEW_HOLDER.
            if (chat.getXmbody().equalsIgnoreCase("Follow") && !isFollowing){
                viewHolder.img_mark.setImageResource(R.drawable.ic_add);
                viewHolder.img_mark.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.img_mark.setScaleY(0.7f);
                viewHolder.img_mark.setScaleX(0.7f);
                viewHolder.txt_following.setText("Follow");
                FOLLOWING_VIEW_HOLDER = viewHolder;
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The follow target is always the streamer, not the comment's sender.
                        doFollowUser(LiveChatRoomThreadAdapter.this.liver.getId(), viewHolder, chat);
                    }
                });
            }

            // The streamer's picture is preferred. The photo FriendLiveFragment took from a
            // notification is the fallback.
            if (this.liver != null && this.liver.getProfilePic() != null && !this.liver.getProfilePic().isEmpty()) {

                Uri uri = Uri.parse(this.liver.getProfilePic());
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                viewHolder.icon_profile.setHierarchy(new GenericDraweeHierarchyBuilder(viewHolder.icon_profile.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                viewHolder.icon_profile.setImageURI(uri);
            }
            else if (FriendLiveFragment.streamerPhotoFromNotification != null && !FriendLiveFragment.streamerPhotoFromNotification.isEmpty()) {

                Uri uri = Uri.parse(FriendLiveFragment.streamerPhotoFromNotification);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                viewHolder.icon_profile.setHierarchy(new GenericDraweeHierarchyBuilder(viewHolder.icon_profile.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                viewHolder.icon_profile.setImageURI(uri);
            }
        }
        else if (holder instanceof ViewViewHolder) {
            // VIEW rows appear only on the streamer's device and show a viewer's request to join.
            final ViewViewHolder viewHolder = (ViewViewHolder) holder;
            final LiveComment chat = messageModelArrayList.get(position);
            viewHolder.request_title.setText(chat.getXmfromUserName() + " sent a request to be in your live video.");

            Log.d(TAG, "onBindViewHolder: "+chat.getXmfromUserName());
            Log.d(TAG, "onBindViewHolder: "+chat.getXmfromUserId());

            // The accept sheet writes "Viewed" into the comment's stanza. Unlike the viewer-side
            // tag, this state lives in the model, so it survives recycling.
            if (chat.getXmchatStanza() != null && chat.getXmchatStanza().equalsIgnoreCase("Viewed")){
                Log.d(TAG, "tag === Viewed");
                viewHolder.btn_request.setText("Viewed");
                viewHolder.btn_request.setEnabled(false);
            }
            else {
                viewHolder.btn_request.setText("View");
                viewHolder.btn_request.setEnabled(true);
            }

            viewHolder.btn_request.setOnClickListener(view -> {

                // The streamer cannot open the accept sheet while GoLiveFragment reports a dual
                // live already running.
                if (GoLiveFragment.isStreamerDualNow){
                    Toast.makeText(mContext, "Live already dual!", Toast.LENGTH_SHORT).show();

                }else {
                    // Streamer mode. myId is the liver and friendId is the requesting viewer. The
                    // photos are passed as liver first, then requester, and true selects the
                    // accept version of the sheet.
                    followingBottomSheet(LiveChatRoomThreadAdapter.this.liver.getId(), chat.getXmfromUserId(), LiveChatRoomThreadAdapter.this.liver.getProfilePic(), chat.getXmfromImageUrl(),true,chat,viewHolder.btn_request);
                }
            });

            if (chat.getXmfromImageUrl() != null && !chat.getXmfromImageUrl().isEmpty()) {

                Uri uri = Uri.parse(chat.getXmfromImageUrl());
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                viewHolder.icon_profile.setHierarchy(new GenericDraweeHierarchyBuilder(viewHolder.icon_profile.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                viewHolder.icon_profile.setImageURI(uri);
            }
        }
    }

    /**
     * Shows the loader, then needs both a stored user and a network connection before calling
     * doFollow(currentUserId, apiKey, targetId). Every exit path dismisses the loader.
     */
    private void doFollowUser(String userId, final FollowingViewHolder viewHolder, LiveComment chat) {
        ProgressBarDialog.showLoader(mContext, true);

        // With no logged-in user the loader is closed at once, and no request is made.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }

        final String fromUserId = AppController.getInstance().getPrefManager().getUser().getId();
        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            // Each follow builds a new client and service proxy.
            ApiInterface apiService = ApiClient.getClient("https://chat-service.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mContext);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds @@@@@@@@@@@@@");
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds userId  " + fromUserId);
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds friendId $ " + userId);
            Log.i("webservice123", "==========================================$  ");

            // The request runs on a new thread, and its callbacks come back on the main thread, so
            // they can update the views.
            apiService.doFollow(fromUserId, apiKey, userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike doLike) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onSuccess");

                            // When the server reports an error status, it is only logged. The row
                            // keeps its Follow look and click handler.
                            if (doLike.isErrorStatus()) {
                                Log.d("doLike", "onNext: " + doLike.getStatus());
                            }
                            else{
                                // On success the host is told first, with the follower id and the
                                // comment. The shared flag is set, and this row switches to a
                                // full-size check mark, reads "Following" and stops accepting
                                // clicks.
                                onLiveInterface.onFollowing(fromUserId,chat);
                                isFollowing = true;

                                viewHolder.img_mark.setImageResource(R.drawable.ic_action_check);
                                viewHolder.img_mark.setScaleY(1f);
                                viewHolder.img_mark.setScaleX(1f);
                                viewHolder.txt_following.setText("Following");
                                viewHolder.itemView.setEnabled(false);
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(mContext, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // The size of the shared list, which add and the control-row removals change.
        return messageModelArrayList.size();
    }

    /**
     * Holds the views of the plain chat layout, used for title, message and join rows alike.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView message;
        TextView rank;
        TextView request_title;
        SimpleDraweeView icon_profile;
        RelativeLayout liveLayout,chatBoxBorder;
        RelativeLayout chat_request_layout;
        TextView btn_request;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message_live);
            rank = (TextView) itemView.findViewById(R.id.live_msg_rank);
            request_title = (TextView) itemView.findViewById(R.id.request_title);
            icon_profile = (SimpleDraweeView) itemView.findViewById(R.id.drawee_view);
            liveLayout = (RelativeLayout) itemView.findViewById(R.id.chat_live_layout);
            chatBoxBorder = (RelativeLayout) itemView.findViewById(R.id.chat_box_border_layout);
            chat_request_layout = (RelativeLayout) itemView.findViewById(R.id.chat_request_layout);
            btn_request = (TextView) itemView.findViewById(R.id.btn_request);
        }

        public void bindChat(LiveComment chatModel) {


        }
    }

    /**
     * Day of month as text, set by each constructor and padded by getTimeStamp. It is static, so
     * the most recent adapter's value is used, and it stays null if no adapter was ever built.
     */
    private static String today;

    /**
     * Pads today to two digits in place, so "5" becomes "05". It then formats the millisecond
     * time, strips periods and upper-cases the result. Example: 3 March, 14:05 gives "Mar 3rd,
     * 02:05 PM", returned as "MAR 3RD, 02:05 PM". A null argument throws when it is unboxed.
     */
    public static String getTimeStamp(Long dateStr) {

        new SimpleDateFormat("EEEE  yyyy-MM-dd HH:mm:ss");

        today = today.length() < 2 ? "0" + today : today;
        Date dates = new Date(dateStr);
        return getFormattedDate(dates).replace(".", "").toUpperCase();
    }

    /**
     * Builds "Mon Nth, hh:mm a" in the default locale and time zone, choosing the English ordinal
     * suffix from the day of month.
     */
    public static String getFormattedDate(Date smsTime) {
        Calendar smsTimeCal = Calendar.getInstance();
        smsTimeCal.setTime(smsTime);

        int smsTimeCalday = smsTimeCal.get(Calendar.DAY_OF_MONTH);

        // 11th to 18th always take the "th" suffix
        if (smsTimeCalday > 10 && smsTimeCalday < 19) {
            return new SimpleDateFormat("MMM d'th,' hh:mm a").format(smsTime);
        }
        // Outside 11 to 18 the last digit decides: 1 gives "st", 2 gives "nd", 3 gives "rd", and
        // anything else gives "th". For example, 21 gives "21st", 23 gives "23rd" and 30 gives
        // "30th".
        switch (smsTimeCalday % 10) {
            case 1:
                return new SimpleDateFormat("MMM d'st,' hh:mm a").format(smsTime);
            case 2:
                return new SimpleDateFormat("MMM d'nd,' hh:mm a").format(smsTime);
            case 3:
                return new SimpleDateFormat("MMM d'rd,' hh:mm a").format(smsTime);
            default:
                return new SimpleDateFormat("MMM d'th,' hh:mm a").format(smsTime);
        }
    }

    /**
     * Field initializers run after super(itemView), so itemView is already assigned when these
     * lookups happen.
     */
    public class FollowingViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_user_detail = (RelativeLayout) itemView.findViewById(R.id.rl_user_detail);
        private RelativeLayout icon_front = (RelativeLayout) itemView.findViewById(R.id.icon_front);
        private SimpleDraweeView icon_profile = (SimpleDraweeView) itemView.findViewById(R.id.drawee_view);
        public ImageView img_mark;
        public TextView txt_following;

        public FollowingViewHolder(View itemView) {
            super(itemView);

            img_mark = (ImageView) itemView.findViewById(R.id.img_mark);
            txt_following = (TextView) itemView.findViewById(R.id.txt_following);
        }
    }

    /**
     * Holds the views of the streamer-side join-request row.
     */
    public class ViewViewHolder extends RecyclerView.ViewHolder {

        TextView request_title;
        SimpleDraweeView icon_profile;
        RelativeLayout chat_request_layout;
        TextView btn_request;

        public ViewViewHolder(View itemView) {
            super(itemView);
            request_title = (TextView) itemView.findViewById(R.id.request_title);
            icon_profile = (SimpleDraweeView) itemView.findViewById(R.id.drawee_view);
            chat_request_layout = (RelativeLayout) itemView.findViewById(R.id.chat_request_layout);
            btn_request = (TextView) itemView.findViewById(R.id.btn_request);
        }
    }

    /**
     * Two modes share one layout. With isGoDuel true the streamer reviews a viewer's request; with
     * it false a viewer sends a request. btnRequest is the row button to update on confirm, and
     * the dialog is kept in the static field.
     */
    private void followingBottomSheet(String myId, String friendId, String myPhoto , String friendPhoto, boolean isGoDuel, LiveComment chat, TextView btnRequest) {
        followingBottomSheet = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        //Inflating the custom view by its id
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_request_bottom_sheet, null, false);
        // Setting the view of the bottom sheet
        followingBottomSheet.setContentView(view);

        // Every way of closing the sheet, whether confirm, cancel or a tap outside, triggers the
        // delayed scroll to the newest message.
        followingBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                scrollingRecyclerview();
            }
        });

        SimpleDraweeView userProfile = view.findViewById(R.id.userProfile);
        SimpleDraweeView viewerProfile = view.findViewById(R.id.viewerProfile);
        TextView sub_title = view.findViewById(R.id.sub_title);
        TextView request_title = view.findViewById(R.id.request_title);
        TextView btn_send_request = view.findViewById(R.id.btn_send_request);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        // One RoundingParams object is shared by both avatars in the sheet.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

        // friendPhoto is preferred, and the notification photo is the fallback. If neither is set,
        // the view keeps its layout default.
        if (friendPhoto != null && !friendPhoto.isEmpty()) {
            Uri uri = Uri.parse(friendPhoto);
            userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build());
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(uri);
            userProfile.setColorFilter(null);
        }else if (FriendLiveFragment.streamerPhotoFromNotification != null && !FriendLiveFragment.streamerPhotoFromNotification.isEmpty()) {
            Uri uri = Uri.parse(FriendLiveFragment.streamerPhotoFromNotification);
            userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build());
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(uri);
            userProfile.setColorFilter(null);
        }

        // Only null is checked here, so an empty string is still parsed and set as the image URI.
        if (myPhoto != null) {
            Uri uri = Uri.parse(myPhoto);
            viewerProfile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build());
            roundingParams.setRoundAsCircle(true);
            viewerProfile.setImageURI(uri);
            viewerProfile.setColorFilter(null);
        }

        // In accept mode every label names the requesting viewer. Confirming sends the accept to
        // that viewer's id and marks the comment "Viewed", so the VIEW row stays disabled on
        // rebind.
        if (isGoDuel) {
            sub_title.setVisibility(View.VISIBLE);
            sub_title.setText("People who can see " + chat.getXmfromUserName() + "'s live videos will be able to watch.");
            sub_title.setTextSize(14);
            request_title.setText(chat.getXmfromUserName() + " wants to be in this live video.");
            request_title.setTextSize(14);
            btn_send_request.setText("Go Live with " + chat.getXmfromUserName());
            btn_send_request.setOnClickListener(view1 -> {
                onLiveInterface.onSendAcceptRequest(chat.getXmfromUserId());
                if (btnRequest != null){
                    btnRequest.setText("Viewed");
                    chat.setXmchatStanza("Viewed");
                    btnRequest.setEnabled(false);
                }
                followingBottomSheet.dismiss();
            });
        }
        else{
            // In request mode only the streamer's name is shown, and the subtitle is hidden.
            sub_title.setVisibility(View.GONE);
            request_title.setText("Request to be in " + liver.getName() + "'s live video.");
            btn_send_request.setOnClickListener(view1 -> {
                // The adapter flag, button text, tag and disabled state are all set before the
                // host sends the request. The joined row therefore shows "Requested" even if it is
                // rebound right away.
                isRequested = true;
                if (btnRequest != null){
                    btnRequest.setText("Requested");
                    btnRequest.setTag("Requested");
                    btnRequest.setEnabled(false);
                }
                onLiveInterface.onSendRequest();
                followingBottomSheet.dismiss();
                request_title.setEnabled(false);
            });
        }

        // Cancel only closes the sheet. The dismiss listener still scrolls the chat.
        btn_cancel.setOnClickListener(view12 -> {
            followingBottomSheet.dismiss();
        });

        followingBottomSheet.show();
    }

    /**
     * Shown to the viewer named in an "AcceptLive%" body. It cannot be canceled, so back presses
     * and outside taps leave it open; only its two buttons close it.
     */
    private void acceptBottomSheet(String userId, LiveComment chat) {

        Log.d(TAG, "acceptBottomSheet: called ...");
        acceptBottomSheet = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        //Inflating the custom view by its id
        View view = LayoutInflater.from(mContext).inflate(R.layout.accept_live_bottom_sheet, null, false);
        // Setting the view of the bottom sheet
        acceptBottomSheet.setContentView(view);
        acceptBottomSheet.setCancelable(false);

        acceptBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                scrollingRecyclerview();
            }
        });

        SimpleDraweeView userProfile = view.findViewById(R.id.userProfile);
        ImageView btn_cancel = view.findViewById(R.id.btn_cancel);
        ImageView btn_accept = view.findViewById(R.id.btn_accept);
        TextView request_title = view.findViewById(R.id.request_title);

        // The image comes from the sender of the accept comment. Only null is checked.
        if (chat.getXmfromImageUrl() != null) {
            Uri uri = Uri.parse(chat.getXmfromImageUrl());
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build());
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(uri);
            userProfile.setColorFilter(null);
        }

            // The text names the streamer as the one who accepted the request.
            request_title.setText(liver.getName() + " accepted your request to join their live video.");

        btn_cancel.setOnClickListener(view1 -> {
            acceptBottomSheet.dismiss();
        });

        // Order matters. The host first learns the request was accepted, with the streamer's id.
        // The sheet then closes, and the dual session starts for this viewer's id with the accept
        // comment.
        btn_accept.setOnClickListener(view1 -> {
            onLiveInterface.onUserAcceptedRequest(liver.getId());
            acceptBottomSheet.dismiss();

            onLiveInterface.onStartDualLive(userId, chat);
        });

        acceptBottomSheet.show();
    }

    /**
     * Must be called before rows with control bodies are bound, or before any sheet button is
     * pressed.
     */
    public void setOnLiveInterface(LiveInterface onLiveInterface) {
        this.onLiveInterface = onLiveInterface;
    }

    /**
     * Callbacks through which the adapter passes follow, request, accept, start and removal events
     * to the screen hosting the stream; user ids are passed as strings.
     */
    public interface LiveInterface {
        void onStartDualLive(String userId, LiveComment messageModel);
        void onSendRequest();
        void onFollowing(String userId, LiveComment messageModel);
        void onUserAcceptedRequest(String userId);
        void onSendAcceptRequest(String userId);
        void onRemovedUser(String userId);
        void onCameraChanged(String userId, String cameraState);
    }

    /**
     * Waits 800 ms, then scrolls whichever static chat list is present, checking
     * FriendLiveFragment's first and GoLiveFragment's second. The scroll happens only when the
     * list holds more than one row.
     */
    private void scrollingRecyclerview() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FriendLiveFragment.chatRecycler != null) {
                    if (getItemCount() > 1) {
                        // Posting runs the scroll after any pending layout. getItemCount is read
                        // again at that point, so rows added during the delay are included.
                        FriendLiveFragment.chatRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                Objects.requireNonNull(FriendLiveFragment.chatRecycler.getLayoutManager())
                                        .smoothScrollToPosition(FriendLiveFragment.chatRecycler, null, getItemCount() - 1);
                            }
                        });
                    }
                }
                else if (GoLiveFragment.chatRecycler !=  null){
                    if (getItemCount() > 1) {
                        GoLiveFragment.chatRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                Objects.requireNonNull(GoLiveFragment.chatRecycler.getLayoutManager())
                                        .smoothScrollToPosition(GoLiveFragment.chatRecycler, null, getItemCount() - 1);
                            }
                        });
                    }
                }
            }
        }, 800);
    }
}
