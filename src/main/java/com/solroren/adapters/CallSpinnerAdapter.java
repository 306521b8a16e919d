/*
 * Adapts a list of rows for a spinner on a friend's profile, showing an office number, a mobile
 * number, or a request button in place of the mobile number when the profile hides its phone. The
 * list passed in only sets the row count and the getItem value. The text shown comes from the
 * phoneNumber and officePhone strings and the flags on userData. Tapping the request button runs
 * SendRequest, which posts to the web service through Retrofit and, on success, marks userData as
 * requested so later getView calls draw the button as already sent. Each getView call overwrites
 * the shared relativeCardHide and btnSendRequest fields with the newest row's views.
 */
package com.solroren.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.SendRequest;
import com.solroren.model.UserFriendProfile;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallSpinnerAdapter extends BaseAdapter {
    /**
     * Set to the latest request started by SendRequest.
     */
    Call<SendRequest> call;
    LayoutInflater inflator;
    /**
     * Only its size and its elements through getItem are used. With two or more entries, row 0 is
     * the office row and every later row is the mobile row.
     */
    ArrayList<String> mCounting = new ArrayList<String>();
    Context mContext;
    UserFriendProfile.UserFriendProfileData userData;
    /**
     * Both point to the views of the row inflated last, since each getView call reassigns them,
     * and SendRequest's success callback relabels whichever button this holds.
     */
    AppCompatButton btnSendRequest;
    RelativeLayout relativeCardHide;
    private String phoneNumber;
    /**
     * The count list is stored as passed, not copied, so later changes the caller makes to it
     * change getCount.
     */
    public CallSpinnerAdapter(Context con, String phoneNumber,String officePhone, ArrayList<String> count, UserFriendProfile.UserFriendProfileData userData) {
        inflator = LayoutInflater.from(con);
        mCounting = count;
        mContext = con;
        this.userData = userData;
        this.phoneNumber = phoneNumber;
        this.officePhone = officePhone;
    }

    public int getCount() {
        return mCounting.size();
    }

    public Object getItem(int pos) {
        return mCounting.get(pos);
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    public long getItemId(int i) {
        return 0;
    }
    private String officePhone;


    public View getView(int i, View v, ViewGroup viewGroup) {

        // A new row view is inflated on each call rather than reusing v, so each row starts from
        // the layout's defaults before the branches below set text and visibility.
        v = inflator.inflate(R.layout.spinner_item_call, null);
        TextView names = v.findViewById(R.id.tvCust);
        TextView title = v.findViewById(R.id.tvCust_title);
        relativeCardHide = v.findViewById(R.id.relative_card_hide);
        btnSendRequest = v.findViewById(R.id.btnSendRequest);

        Log.d("TAG", "getView: officePhone1"+officePhone);
        Log.d("TAG", "getView: phoneNumber"+phoneNumber);
        Log.d("TAG", "getView: "+userData.getUserid());
        Log.d("TAG", "getView: "+userData.getShowPhone());
        Log.d("TAG", "getView: "+mCounting.size());

        // showPhone "0": numbers are shown directly; otherwise the mobile number stays hidden
        // behind a request button. phonereq "" means no request sent yet.
        if (userData!=null&&userData.getShowPhone()!=null && !userData.getShowPhone().isEmpty() && userData.getShowPhone().equalsIgnoreCase("0")) {
            Log.d("TAG", "getView: officePhone1"+officePhone);
            relativeCardHide.setVisibility(View.GONE);
            // With two or more rows, position 0 shows the office number and every other position
            // shows the mobile number; for example, count 2 gives Office at 0 and Mobile at 1. A
            // row whose number is null or empty keeps the layout's default text.
            if (mCounting.size()>1){
                if (i>0){
                    if(phoneNumber!=null&&!phoneNumber.isEmpty()) {
                        title.setText("Mobile:");
                        names.setText(phoneNumber);
                    }
                }else {
                    if(officePhone!=null&&!officePhone.isEmpty()) {
                        title.setText("Office:");
                        names.setText(officePhone);
                    }
                }
            }else {
                Log.d("TAG", "getView: officePhone1"+officePhone);
                // With a single row, the mobile number wins, and the office number is used only
                // when the mobile number is null or empty.
                if(phoneNumber!=null&&!phoneNumber.isEmpty()) {
                    Log.d("TAG", "getView: officePhone2"+officePhone);
                    title.setText("Mobile:");
                    names.setText(phoneNumber);
                }else if(officePhone!=null&&!officePhone.isEmpty()) {
                    Log.d("TAG", "getView: officePhone3"+officePhone);
                    title.setText("Office:");
                    names.setText(officePhone);
                }
            }

        } else {
            Log.d("TAG", "getView: hideee "+officePhone);
            // Rows are laid out as in the shown-phone branch, but the mobile row shows the hidden
            // card with an empty number instead of the number itself, while the office row hides
            // the card and shows the office number.
            if (mCounting.size()>1){
                if (i>0){
                    if(!phoneNumber.isEmpty()) {
                        names.setText("");
                        relativeCardHide.setVisibility(View.VISIBLE);
                        title.setText("Mobile:");
                    }
                }else {
                    relativeCardHide.setVisibility(View.GONE);

                    if(officePhone!=null&&!officePhone.isEmpty()) {
                        Log.d("TAG", "getView: hideee2 "+officePhone);
                        title.setText("Office:");
                        names.setText(officePhone);
                    }

                }
            }else {
                Log.d("TAG", "getView: officePhone1"+officePhone);
                // For a single row, a non-empty mobile number is hidden behind the card; otherwise
                // the office number is shown openly.
                if(!phoneNumber.isEmpty()) {
                    names.setText("");
                    relativeCardHide.setVisibility(View.VISIBLE);
                    title.setText("Mobile:");
                }else {
                    relativeCardHide.setVisibility(View.GONE);

                    if(officePhone!=null&&!officePhone.isEmpty()) {
                        title.setText("Office:");
                        names.setText(officePhone);
                    }
                }
            }


            // A non-null, empty phonereq arms the button to send a request. Any other value,
            // including null, labels it Requested and only shows a toast. After a successful
            // request phonereq becomes "requested", so rows drawn later fall into the second case.
            if (userData.getPhonereq() != null && userData.getPhonereq().isEmpty()) {
                btnSendRequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SendRequest(userData.getUserid());
                    }
                });
            } else {
                btnSendRequest.setText("Requested");
                btnSendRequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "Already sent request!", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }

        return v;

    }



    /**
     * Shows a progress dialog, then sends the request only when a user is stored in the preference
     * manager and a network connection is available. Each exit path, including both callbacks,
     * cancels the dialog.
     */
    private void SendRequest(String friendId) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait.....");
        dialog.show();


        if (AppController.getInstance().getPrefManager().getUser() != null) {
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

                ApiInterface service =
                        ApiClient.getClient("https://trade-portal.example/").create(ApiInterface.class);
                String userId = AppController.getInstance().getPrefManager().getUser().getId();

                String apiKey = UserUtils.getApiKey(mContext);

                // The request carries the signed-in user's id, the stored API key, the profile's
                // user id and the fixed value "1".
                Call<SendRequest> call = service.sendRequest(userId, apiKey, friendId, "1");
                Log.i("webservice123", "==========================================$");
                Log.i("webservice123", "android/sendRequest @@@@@@@@@@@@@");
                Log.i("webservice123", "android/sendRequest userId $  " + userId);
                Log.i("webservice123", "android/sendRequest friendId $  " + friendId);
                Log.i("webservice123", "==========================================$");

                this.call = call;

                // The call runs asynchronously, so the callbacks run after SendRequest has
                // returned.
                call.enqueue(new Callback<SendRequest>() {
                    @Override
                    public void onResponse(Call<SendRequest> call, retrofit2.Response<SendRequest> response) {
                        dialog.cancel();
                        Log.d("loadNotifications", "onSuccess");
                        // A response with no body, as Retrofit gives for a non-success HTTP
                        // status, only closes the dialog.
                        if (response.body() != null) {
                            SendRequest resp = response.body();
                            String json = new Gson().toJson(response.body());
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/sendRequest Response $  " + json);
                            // Only a body whose error flag is false updates the UI and userData;
                            // setting phonereq here makes later getView calls show the Requested
                            // state.
                            if (!resp.isError()) {
                                Toast.makeText(mContext, resp.getStatus(), Toast.LENGTH_LONG).show();
                                btnSendRequest.setText("Requested");
                                userData.setPhonereq("requested");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendRequest> call, Throwable t) {
                        dialog.cancel();

                    }
                });


            } else {
                dialog.cancel();
            }
        } else {
            dialog.cancel();
        }
    }
}
