/*
 * Sends a "heart" for the current live session to the web service and builds two bottom sheets for
 * sharing a typed message with the user's contacts. The first is a per-user send sheet; its group
 * button opens a second group sheet, passing along the first dialog and the trimmed message. Both
 * sheets read the static UserUtils.followingAndFollowersList, which is also the backing list of
 * their adapters. Each sheet clears its own per-contact flag on that list when dismissed: sent for
 * the first sheet, checked for the group sheet. sendHeartPost works independently of the sheets,
 * but it needs a signed-in user, a network connection and a non-empty liveId.
 */
package com.solroren.Live;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.SendGroupMessageAdapter;
import com.solroren.adapters.SendMessageUsersAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.InviteFollowing;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Among the shown members, the heart call and the share sheets are the only ones that do work; the
 * listener interfaces it implements are served by methods outside this view.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener , OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    private ImageView img_end;

    /**
     * Identifier of the live session that hearts are sent for; while it is null or empty,
     * sendHeartPost returns without a request.
     */
    private String liveId;

    /**
     * Single circular rounding instance shared by every avatar hierarchy built here, so changes
     * made to it carry over to later builds.
     */
    RoundingParams roundingParams = RoundingParams.asCircle();


    /**
     * Guards run in order: no stored user, no connection, then no liveId; each returns silently,
     * so callers get no feedback when nothing is sent.
     */
    public void sendHeartPost(String friendId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        if (liveId != null && !liveId.isEmpty()) {

            // A fresh Retrofit client and API proxy are created on every heart, nothing is cached
            // between calls.
            ApiInterface api = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

            // The user id and API key go with every request as the caller's credentials, alongside
            // the friend and live ids.
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String user_apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/send_heart @@@@@@@@@@@@@");
            Log.i("webservice123", "android/send_heart userId $  " + userId);
            Log.i("webservice123", "android/send_heart liveId $  " + liveId);
            Log.i("webservice123", "android/send_heart friendId $  " + friendId);

            Log.i("webservice123", "==========================================$  ");

            // The request runs on a new background thread and its callbacks are delivered on the
            // main thread; every outcome, success or error, is only logged.
            api.sendHeart(userId, user_apiKey, friendId, liveId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InviteFollowing>() {
                        @Override
                        public void onCompleted() {
                            Log.d("send_heart", "Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("send_heart", "Error " + e.getMessage());

                        }

                        @Override
                        public void onNext(InviteFollowing response) {
                            Log.d("send_heart", "onNext");
                            // The response is turned into JSON with Gson purely for the log line;
                            // nothing in the UI changes from it.
                            if (response != null) {
                                String responseData = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/send_heart Response $  " + responseData);
                                response.isErrorStatus();
                            }
                        }
                    });
        }
    }


    /**
     * Builds a non-cancelable sheet, so it closes only through img_end, btn_done or code holding
     * the dialog, such as the adapter it is given. Any exception while building it is logged and
     * no sheet appears.
     */
    private void sendMessagesBottomSheet() {
        try {

            final  BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_messages_bottom_sheet, null, false);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setCancelable(false);

            ImageView img_end = sheetView.findViewById(R.id.img_end);
            img_end.setOnClickListener(v -> bottomSheetDialog.dismiss());
            SimpleDraweeView userProfile = sheetView.findViewById(R.id.userProfile);
            // Avatar URI comes from the stored profile picture path, and the shared
            // round-as-circle parameters are applied through a new hierarchy.
            Uri imageUri = Uri.parse(UserUtils.getUserProfilePicture(getContext()));
            userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams).build());
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(imageUri);
            userProfile.setColorFilter(null);

            EditText editText_message = sheetView.findViewById(R.id.editText_message);
            EditText editText_search = sheetView.findViewById(R.id.editText_search);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_group = sheetView.findViewById(R.id.btn_group);
            RecyclerView recyclerUsers = sheetView.findViewById(R.id.recycler_users);

            // The contact list and search only work with at least one contact; a null or empty
            // list shows tv_empty instead and attaches no adapter or search listeners.
            if(UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size()>0){
                Log.d("FriendLiveFragment", "sendMessagesBottomSheet: 1111");
                tv_empty.setVisibility(View.GONE);
                recyclerUsers.setVisibility(View.VISIBLE);
               // The adapter receives the dialog and the message field, so each row can read the
               // typed text and close the sheet itself.
               SendMessageUsersAdapter sendMessageUsersAdapter = new SendMessageUsersAdapter(getActivity(), UserUtils.followingAndFollowersList, bottomSheetDialog, editText_message);
                recyclerUsers.setAdapter(sendMessageUsersAdapter);

                // Both gaining and losing focus call filter with an empty string, which every name
                // contains, so the full list comes back.
                editText_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("",sendMessageUsersAdapter);
                    }
                });
                editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("",sendMessageUsersAdapter);
                    }
                });


                // Each edit re-filters the list against the whole current search text, not just
                // the changed characters.
                editText_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("FriendLiveFragment", "afterTextChanged: ");
                        filter(s.toString(),sendMessageUsersAdapter);
                    }
                });
            }else {
                Log.d("FriendLiveFragment", "sendMessagesBottomSheet: 2222");
                tv_empty.setVisibility(View.VISIBLE);
                recyclerUsers.setVisibility(View.GONE);
            }
            AppCompatButton btn_done = sheetView.findViewById(R.id.btn_done);
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });

            // The message is trimmed first, so "   " counts as empty and only shows a toast;
            // otherwise the group sheet opens with this dialog still on screen.
            btn_group.setOnClickListener(view -> {
                String msg = editText_message.getText().toString().trim();
                if(msg.isEmpty()){
                    Toast.makeText(getActivity(), "Type a message before send it to group!", Toast.LENGTH_SHORT).show();
                }else {
                    sendGroupMessagesBottomSheet(bottomSheetDialog, msg);
                }
            });

            // Because the contact list is static, sent flags would carry over to the next opening;
            // clearing them on dismiss makes every contact start unsent.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (UserUtils.followingAndFollowersList != null) {
                        for (Contact.ContactData data:UserUtils.followingAndFollowersList){
                            data.setSent(false);
                        }
                    }
                    // The Handler is tied to the looper of the thread running onDismiss, so
                    // scrollingRecyclerview runs there 800 ms after the sheet closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    },800);
                }
            });
            bottomSheetDialog.show();


        } catch (Exception e) {
            Log.d("FriendLiveFragment", "sendMessagesBottomSheet: Exception "+e.getMessage());
        }
    }

    /**
     * Case-insensitive substring match on each contact name, keeping the original order; for
     * example "an" matches "Dana" and "ANNA". An empty text keeps everyone. A null list or name
     * throws, which is logged, and the adapter keeps its previous rows.
     */
    private void filter(String text, SendMessageUsersAdapter sendMessageUsersAdapter){
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();
            for (Contact.ContactData data: UserUtils.followingAndFollowersList){
                if(data.getName().toLowerCase().contains(text.toLowerCase())){
                    filteredList.add(data);
                }
            }
            // The adapter gets a new list each time, so the shared static list itself is never
            // shortened by filtering.
            sendMessageUsersAdapter.filterList(filteredList);

        }catch (Exception e){
            Log.d("FriendLiveFragment", "filter: "+e.getMessage());
        }
    }


    /**
     * Same matching as filter, but it feeds the group adapter used by the group sheet.
     */
    private void filterGroup(String text, SendGroupMessageAdapter sendGroupMessageAdapter){
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();
            for (Contact.ContactData data: UserUtils.followingAndFollowersList){
                if(data.getName().toLowerCase().contains(text.toLowerCase())){
                    filteredList.add(data);
                }
            }
            sendGroupMessageAdapter.filterList(filteredList);

        }catch (Exception e){
            Log.d("FriendLiveFragment", "filterGroup: "+e.getMessage());
        }
    }

    /**
     * Group sheet for the message typed in the first sheet; prevBottomSheet is handed to the
     * adapter so it can close the first sheet too. It is also non-cancelable, and build errors are
     * logged with no sheet shown.
     */
    private void sendGroupMessagesBottomSheet(BottomSheetDialog prevBottomSheet, String msg) {
        try {

            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_group_messages_bottom_sheet, null, false);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setCancelable(false);

            ImageView img_end = sheetView.findViewById(R.id.img_end);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_send = sheetView.findViewById(R.id.btn_send);
            EditText editText_search = sheetView.findViewById(R.id.editText_search);
            // The search field is forced visible here, whatever its state in the layout.
            editText_search.setVisibility(View.VISIBLE);
            RecyclerView recyclerUsers = sheetView.findViewById(R.id.recycler_users);
            LinearLayout ll_checked_users = sheetView.findViewById(R.id.ll_add_views);
            LinearLayout btn_check = sheetView.findViewById(R.id.ll_add_user);

            // As in the first sheet, an empty or null contact list shows tv_empty and skips the
            // adapter and search wiring.
            if(UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size()>0){
                Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: 11111");
                tv_empty.setVisibility(View.GONE);
                recyclerUsers.setVisibility(View.VISIBLE);
                // The adapter owns the selection UI: the search field, the row of checked users,
                // the add button, the send button and both dialogs, plus the message to send.
                SendGroupMessageAdapter sendGroupMessageAdapter = new SendGroupMessageAdapter(getActivity(), UserUtils.followingAndFollowersList, editText_search, ll_checked_users, btn_check, bottomSheetDialog,prevBottomSheet, btn_send, msg);
                recyclerUsers.setAdapter(sendGroupMessageAdapter);

                editText_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("FriendLiveFragment", "afterTextChanged: ");
                        // Each edit re-runs filterGroup with the full text in the search field.
                        filterGroup(s.toString(), sendGroupMessageAdapter);
                    }
                });
            }else {
                Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: 2222222");
                tv_empty.setVisibility(View.VISIBLE);
                recyclerUsers.setVisibility(View.GONE);
            }


            // Closing only this sheet leaves the first sheet and its typed message open
            // underneath.
            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            // Clears every contact's checked flag so a reopened group sheet starts with no one
            // selected; sent flags are left for the first sheet's dismiss handler.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (UserUtils.followingAndFollowersList != null) {
                        for (Contact.ContactData data:UserUtils.followingAndFollowersList){
                            data.setChecked(false);
                        }
                    }
                }
            });
            bottomSheetDialog.show();

        } catch (Exception e) {
            Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: Exception "+e.getMessage());
        }
    }



}
