/*
 * Shows employee and admin request notifications. Each row has an avatar (either the photo or a
 * coloured circle with initials), a bold sender name followed by the message, a time, and
 * accept/decline buttons. Accept or decline sends one of two server requests, chosen by whether
 * the row has a friend id. On success the request's "userId|companyId" key is added to
 * answeredRequests, and the buttons are hidden if the row still shows that request. Binding reads
 * answeredRequests, so rows rebound after scrolling keep answered requests hidden. Tapping the
 * row, its text or the name opens FriendProfileActivity, but only when a user is stored.
 */
package com.solroren.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.NotificationTest;
import com.solroren.model.SendRequest;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestBeEmployeeAdapter extends RecyclerView.Adapter<RequestBeEmployeeAdapter.ItemViewHolder> {

    private Context mContext;
    private List<NotificationTest.Employee> employeeList;
    /**
     * Holds the most recent request from either accept/decline method; each new click overwrites
     * it.
     */
    Call<SendRequest> call;
    /**
     * Keys of requests the server accepted an answer for. The set lives as long as the adapter and
     * is never cleared, so the buttons stay hidden whenever that request is bound again.
     */
    private final Set<String> answeredRequests = new HashSet<>();

    /**
     * Builds a key from both ids, so the same user can have separate requests for different
     * companies. For example, user "12" and company "7" give "12|7", and null ids give "null|null"
     * through string concatenation.
     */
    private static String requestKey(String userId, String companyId) {
        return userId + "|" + companyId;
    }

    public RequestBeEmployeeAdapter(Context mContext, List<NotificationTest.Employee> list) {
        this.mContext = mContext;
        this.employeeList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row_test, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {


        // All binding is done by the holder, which receives itself and the row's request.
        NotificationTest.Employee employee = employeeList.get(position);
        holder.bindEmployeeRequest(holder, employee);

    }




    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        LinearLayout llBtns;
        AppCompatButton btn_accept, btn_decline;



        SimpleDraweeView mUserProfilePicture;
        RelativeLayout mLinearLayout;
        ImageView mNotificationType;
        TextView mNotificationUserName;
        TextView mNotificationTime;
        TextView mNotificationText;
        TextView iconText;


        public ItemViewHolder(View itemView) {

            super(itemView);

            mUserProfilePicture = (SimpleDraweeView) itemView.findViewById(R.id.notified_user_profile_pic);
            mNotificationType = (ImageView) itemView.findViewById(R.id.notified_type_icon);
            mNotificationUserName = (TextView) itemView.findViewById(R.id.notified_user_name_text);
            mNotificationText = (TextView) itemView.findViewById(R.id.notification_text);
            iconText = (TextView) itemView.findViewById(R.id.notified_user_profile_pic_text);
            mNotificationTime = (TextView) itemView.findViewById(R.id.notification_time_stamp_text);
            mLinearLayout = (RelativeLayout) itemView.findViewById(R.id.user_status_layout);
           llBtns = (LinearLayout) itemView.findViewById(R.id.llBtns);
            btn_accept = (AppCompatButton) itemView.findViewById(R.id.btn_accept);
            btn_decline = (AppCompatButton) itemView.findViewById(R.id.btn_decline);

        }



        /**
         * Fills the avatar, initials, time, type icon and styled text, then sets the button
         * visibility from answeredRequests and attaches all click handlers.
         */
        public void bindEmployeeRequest(final ItemViewHolder itemViewHolder, final NotificationTest.Employee employee){
            if (employee != null) {

                String thumb_image = employee.getPhotos();
                // Three avatar cases: an empty photo gives a circle with a random colour; either
                // default placeholder URL gives a circle with the sender's colour when available;
                // anything else loads as an image. The first two cases show the initials text, and
                // the third hides it.
                if (!thumb_image.equalsIgnoreCase("")) {
                    if (thumb_image.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                            || thumb_image.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                        itemViewHolder.mUserProfilePicture.setImageResource(R.drawable.bg_circle);
                        // Color.parseColor needs a "#"-prefixed value, so any other colour code
                        // falls back to a random material colour with the "400" shade.
                        if (employee.getColorCode() != null && !employee.getColorCode().equalsIgnoreCase("") && employee.getColorCode().startsWith("#")) {
                            itemViewHolder.mUserProfilePicture.setColorFilter(Color.parseColor(employee.getColorCode()));
                        } else {
                            itemViewHolder.mUserProfilePicture.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        itemViewHolder.iconText.setVisibility(View.VISIBLE);

                    } else {
                        // The image is rounded, and the colour filter is cleared because a
                        // recycled holder may still carry a tint from a placeholder row.
                        Uri imageUri = Uri.parse(thumb_image);
                        final RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        itemViewHolder.mUserProfilePicture.setHierarchy(
                                new GenericDraweeHierarchyBuilder(mContext.getResources())
                                        .setRoundingParams(roundingParams)
                                        .build());
                        roundingParams.setRoundAsCircle(true);

                        itemViewHolder.mUserProfilePicture.setImageURI(imageUri);
                        itemViewHolder.mUserProfilePicture.setColorFilter(null);
                        itemViewHolder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    itemViewHolder.mUserProfilePicture.setImageResource(R.drawable.bg_circle);
                    itemViewHolder.mUserProfilePicture.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    itemViewHolder.iconText.setVisibility(View.VISIBLE);
                }

                String name = employee.getSenderName();
                if (!name.equalsIgnoreCase("")) {
                    // Initials come from the first two whitespace-separated words: "Ada Lovelace"
                    // gives "AL" and "ada" gives "A". A name made only of spaces splits to one
                    // empty word, and the initials text is then left as it was.
                    String[] splitStr = name.trim().split("\\s+");
                    if (splitStr.length > 1) {
                        String fNameInitial = splitStr[0].substring(0, 1);
                        String sNameInitial = splitStr[1].substring(0, 1);
                        name = fNameInitial + sNameInitial;
                        name = name.toUpperCase();
                        itemViewHolder.iconText.setText(name);

                    } else {
                        if (splitStr[0] != null && splitStr[0].trim().length() >= 1) {
                            String firstNameInitial = splitStr[0].substring(0, 1);
                            firstNameInitial = firstNameInitial.toUpperCase();
                            itemViewHolder.iconText.setText(firstNameInitial);
                        }

                    }
                }

                // Replaced further down by the styled name-plus-message text.
                itemViewHolder.mNotificationUserName.setText(employee.getSenderName());

                // A time that is empty, "true" or "false" clears the label instead of being shown,
                // so a recycled row never keeps an older time.
                if (employee.getTime() != null && !employee.getTime().equalsIgnoreCase("") &&
                        !employee.getTime().equalsIgnoreCase("true") &&
                        !employee.getTime().equalsIgnoreCase("false")) {
                    String time = employee.getTime();

                    itemViewHolder.mNotificationTime.setText(time);
                } else {
                    itemViewHolder.mNotificationTime.setText("");
                }

                if (employee.getMessage() != null) {

                    // The message text decides the type icon: likes, invitations, profile views,
                    // comments and accepted friend requests each get their own icon. Unknown
                    // messages hide the icon.
                    if (employee.getMessage().contains("likes") || employee.getMessage().equalsIgnoreCase("likes your post.")|| employee.getMessage().equalsIgnoreCase("likes your Comment.")|| employee.getMessage().equalsIgnoreCase("liked your company.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_like);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (employee.getMessage().contains("invited")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_event);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (employee.getMessage().equalsIgnoreCase("viewed your profile.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_viewed);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);

                    } else if (employee.getMessage().equalsIgnoreCase("commented on your post.")) {
                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_comment);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);

                    } else if (employee.getMessage().equalsIgnoreCase("accepted your friend request.")) {

                        itemViewHolder.mNotificationType.setBackgroundResource(R.drawable.ic_notification_accept);
                        itemViewHolder.mNotificationType.setVisibility(View.VISIBLE);
                    } else if (employee.getMessage().equalsIgnoreCase("Has request you")) {
                        itemViewHolder.llBtns.setVisibility(View.VISIBLE);

                    } else if (employee.getMessage().equalsIgnoreCase("Request has been Decline")) {
                        // type icon stays as it is
                    } else
                        itemViewHolder.mNotificationType.setVisibility(View.GONE);

                }


                StyleSpan boldSpannable = new StyleSpan(Typeface.BOLD);
                SpannableStringBuilder ss;
                // The two-argument Html.fromHtml is used from API 24; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">" + employee.getSenderName().trim() + " </font>" + employee.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#000000\">" + employee.getSenderName().trim() + " </font>" + employee.getMessage()));
                }

                // The bold span covers the first place the trimmed name appears in the rendered
                // text. For "Ana" plus "Has request you", the span is 0 to 3. If the rendered text
                // no longer contains the name, no bold is applied.
                int nameStart = ss.toString().indexOf(employee.getSenderName().trim());
                if (nameStart >= 0) {
                    ss.setSpan(boldSpannable, nameStart, nameStart + String.valueOf(employee.getSenderName().trim()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                itemViewHolder.mNotificationUserName.setText(ss);
                // Needed so that links inside the message HTML react to taps.
                itemViewHolder.mNotificationUserName.setMovementMethod(LinkMovementMethod.getInstance());
                itemViewHolder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fb_background));

            }

            // The buttons are made visible on every row not yet answered, whatever the message
            // branch above decided.
            String boundKey = employee != null ? requestKey(employee.getUserId(), employee.getCompanyId()) : null;
            // The tag records which request this holder currently shows; the server callbacks
            // compare it before hiding the buttons.
            itemViewHolder.llBtns.setTag(boundKey);
            // For example, after "12|7" is answered, any later bind of that request keeps its
            // buttons hidden, while a new request is shown with them.
            itemViewHolder.llBtns.setVisibility(answeredRequests.contains(boundKey) ? View.GONE : View.VISIBLE);
            itemViewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both ids must be non-empty, or the click does nothing.
                    if (employee.getUserId() != null && !employee.getUserId().isEmpty()
                            && employee.getCompanyId() != null && !employee.getCompanyId().isEmpty() ) {
                        // A non-null friend id sends the employee request, otherwise the admin
                        // request; "1" marks accept.
                        if (employee.getFriendId() != null){
                            acceptAndDeclineEmployee(employee.getUserId(),employee.getCompanyId(),"1",itemViewHolder.llBtns);
                        } else {
                            acceptAndDeclineAdmin(employee.getUserId(),employee.getCompanyId(),"1",itemViewHolder.llBtns);
                        }
                    }
                }
            });

            itemViewHolder.btn_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (employee.getUserId() != null && !employee.getUserId().isEmpty()
                            && employee.getCompanyId() != null && !employee.getCompanyId().isEmpty() ) {
                        if (employee.getFriendId() != null){
                            // Same routing as accept, with "0" marking decline.
                            acceptAndDeclineEmployee(employee.getUserId(),employee.getCompanyId(),"0",itemViewHolder.llBtns);
                        } else {
                            acceptAndDeclineAdmin(employee.getUserId(),employee.getCompanyId(),"0",itemViewHolder.llBtns);
                        }
                    }
                }
            });


            // The row, the message text and the name all open the sender's profile.
            itemViewHolder.itemView.setOnClickListener(view -> {
                goToUserProfile(employee.getUserId());
            });


            itemViewHolder.mNotificationText.setOnClickListener(view -> {
                goToUserProfile(employee.getUserId());
            });

            itemViewHolder.mNotificationUserName.setOnClickListener(view -> {
                goToUserProfile(employee.getUserId());
            });
        }

    }


    private void goToUserProfile(String userId) {
        // With no stored user the click is ignored.
        if(AppController.getInstance().getPrefManager().getUser() == null){
            return;
        }
        // The intent is built with the application context but started from mContext.
        Intent intent = new Intent(AppController.getInstance(), FriendProfileActivity.class);
        intent.putExtra("friendId",userId );
        mContext.startActivity(intent);
    }

    private void acceptAndDeclineEmployee(String userId, String companyId,String type,View view){
        // The dialog is shown before any check; each exit path cancels it, whether there is no
        // user, no network, a response or a failure.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        if(AppController.getInstance().getPrefManager().getUser() == null){
            progressDialog.cancel();
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

            UserUtils.getApiKey(mContext);

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/add_employee @@@@@@@@@@@@@");
            Log.i("webservice123", "android/add_employee userId $  "+userId);
            Log.i("webservice123", "android/add_employee companyId $  "+companyId);

            Log.i("webservice123", "android/add_employee type $  "+type);

            Log.i("webservice123", "==========================================$");



            // Unlike the admin request, this sends only the user id, company id and type.
            call = api.addEmployee(userId,companyId,type);
            call.enqueue(new Callback<SendRequest>() {
                @Override
                public void onResponse(Call<SendRequest> call, Response<SendRequest> response) {
                    progressDialog.cancel();
                    Log.d("acceptEmployee","onSuccess");
                    // A null body, or a body with isError() set, closes the dialog and changes
                    // nothing, so the buttons remain for another try.
                    if(response.body() != null) {
                        SendRequest sendRequest = response.body();

                        Gson gson = new Gson();
                        String jsonSuggest = gson.toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/add_employee Response $  " + jsonSuggest);

                        if(!sendRequest.isError()){
                            Toast.makeText(mContext,sendRequest.getStatus(), Toast.LENGTH_LONG).show();
                            answeredRequests.add(requestKey(userId, companyId));
                            // The holder may have been rebound to another request while this call
                            // was in flight. The key is recorded regardless, but the buttons are
                            // hidden only if the tag still matches this request.
                            if (requestKey(userId, companyId).equals(view.getTag())) {
                                view.setVisibility(View.GONE);
                            }

                        }
                    }

                }

                // A network failure only logs and closes the dialog; the request stays unanswered.
                @Override
                public void onFailure(Call<SendRequest> call,  Throwable t) {
                    Log.d("acceptEmployee","onFailure: "+t.getMessage());
                    progressDialog.cancel();

                }
            });
        }else{
            progressDialog.cancel();
        }
    }

    private void acceptAndDeclineAdmin(String userId, String companyId,String type,View view){
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        if(AppController.getInstance().getPrefManager().getUser() == null){
            progressDialog.cancel();
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

            String apiKey = UserUtils.getApiKey(mContext);

            // The signed-in user's id is sent as the friend id, together with the API key.
            String friendId = AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/add_admin @@@@@@@@@@@@@");
            Log.i("webservice123", "android/add_admin userId $  "+userId);
            Log.i("webservice123", "android/add_admin friendId $  "+friendId);
            Log.i("webservice123", "android/add_admin companyId $  "+companyId);
            Log.i("webservice123", "android/add_admin type $  "+type);
            Log.i("webservice123", "==========================================$");



            // A successful reply is handled the same way as in the employee request: show the
            // status toast, record the key and hide the buttons if the tag matches.
            call = api.addAdmin(userId,companyId,type,apiKey,friendId);
            call.enqueue(new Callback<SendRequest>() {
                @Override
                public void onResponse(Call<SendRequest> call, Response<SendRequest> response) {
                    progressDialog.cancel();
                    Log.d("acceptAdmin","onSuccess");
                    if(response.body() != null) {
                        SendRequest sendRequest = response.body();

                        Gson gson = new Gson();
                        String jsonSuggest = gson.toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/add_admin Response $  " + jsonSuggest);

                        if(!sendRequest.isError()){
                            Toast.makeText(mContext,sendRequest.getStatus(), Toast.LENGTH_LONG).show();
                            answeredRequests.add(requestKey(userId, companyId));
                            if (requestKey(userId, companyId).equals(view.getTag())) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<SendRequest> call,  Throwable t) {
                    Log.d("acceptAdmin","onFailure: "+t.getMessage());
                    progressDialog.cancel();

                }
            });
        }else{
            progressDialog.cancel();
        }
    }
}
