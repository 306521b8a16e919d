/*
 * Shows a company screen where the user asks to become the company's admin and picks email,
 * contact or both as the way to get confirmation. onCreate reads the company id, name and email
 * from the launching intent, puts the name in the toolbar and the email in a text view, and loads
 * a fixed image into a rounded drawee. Submitting turns the two checkboxes into a type code and
 * passes it to requestMakeAdmin. That method sends the request with the stored user id and API key
 * on a new thread and handles the reply on the main thread. On success it returns RESULT_OK to the
 * caller and finishes; otherwise the screen stays open.
 */
package com.solroren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.RequestAdmin;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OwnCompanyActivity extends AppCompatActivity {

    private TextView btnSubmit;
    private AppCompatCheckBox emailCheckBox, contactCheckBox;
    private String companyName, companyEmail;
    private TextView txtEmail;
    private SimpleDraweeView simpleDraweeView;
    private Toolbar toolbar;
    private String companyId;

    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_company);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        emailCheckBox = (AppCompatCheckBox) findViewById(R.id.email_check);
        contactCheckBox = (AppCompatCheckBox) findViewById(R.id.contact_check);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        txtEmail = (TextView) findViewById(R.id.txt_email);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.sdvProfileImage);

        // Without extras all three fields stay null, so the title and email keep their layout
        // values and the request is sent with a null companyId.
        if (getIntent().getExtras() != null) {
            companyId = getIntent().getStringExtra("companyId");
            companyName = getIntent().getStringExtra("companyName");
            companyEmail = getIntent().getStringExtra("companyEmail");
        }

        if (companyName != null && !companyName.isEmpty()) {
            getSupportActionBar().setTitle(companyName);
        }

        if (companyEmail != null && !companyEmail.isEmpty()) {
            txtEmail.setText(companyEmail);
        }

        Uri uri = Uri.parse("https://app.example/style/images/user_profile/8557sz160x1601557730785.jpg");

        // The 30-pixel corner radius takes effect through the hierarchy built from these params.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(roundingParams).build();
        simpleDraweeView.setHierarchy(hierarchy);

        roundingParams.setRoundAsCircle(true);
        simpleDraweeView.setImageURI(uri);
        simpleDraweeView.setColorFilter(null);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // confirmation type: "0" = email, "1" = contact, "2" = both
                String type = emailCheckBox.isChecked() && contactCheckBox.isChecked() ?
                        "2" : emailCheckBox.isChecked() ? "0" : contactCheckBox.isChecked() ? "1" : "";

                // When neither box is checked, the type expression above yields an empty string,
                // but this check returns first, so an empty type never reaches the server. For
                // example, checking only contact gives "1", and checking both gives "2".
                if (!emailCheckBox.isChecked() && !contactCheckBox.isChecked()) {
                    Toast.makeText(OwnCompanyActivity.this, "Please select how to get confirmation!", Toast.LENGTH_SHORT).show();
                    return;
                }

                requestMakeAdmin(companyId, type);
            }
        });
    }

    private void requestMakeAdmin(String companyId, String type) {
        // The loader is shown before the user check, so each early exit below has to dismiss it
        // itself.
        ProgressBarDialog.showLoader(this, true);

        // With no stored user there is no id to send, so the method stops quietly without a
        // message.
        if(AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // A service is built on every call from the client for this base URL.
            ApiInterface apiService =
                    ApiClient.getClient("https://app.example/").create(ApiInterface.class);

            String apiKey = UserUtils.getApiKey(OwnCompanyActivity.this);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123","==========================================$");
            Log.i("webservice123","android/makeAdminOfCompany @@@@@@@@@@@@@");
            Log.i("webservice123","android/makeAdminOfCompany userId  " + userId );
            Log.i("webservice123","android/makeAdminOfCompany companyId $ " + companyId );
            Log.i("webservice123","android/makeAdminOfCompany type $ " + type );
            Log.i("webservice123","==========================================$");
            //observable
            Observable<RequestAdmin> requestAdminObservable = apiService
                    .requestMakeAdmin(userId, apiKey, companyId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            //observer
            requestAdminObservable.subscribe(new Subscriber<RequestAdmin>() {
                // onCompleted follows onNext on success, so the loader is dismissed twice in that
                // path.
                @Override
                public void onCompleted() {
                    ProgressBarDialog.dismissLoader();
                }

                @Override
                public void onError(Throwable e) {
                    ProgressBarDialog.dismissLoader();
                    Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                    Toast.makeText(OwnCompanyActivity.this, "Request failed, please try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNext(RequestAdmin response) {
                    ProgressBarDialog.dismissLoader();
                    Log.d("requestMakeAdmin", "onSuccess");
                    // An error flag in the response body only logs the status; the user sees no
                    // toast and the screen stays open.
                    if (response.isError()) {
                        Log.d("requestMakeAdmin", "onNext: " + response.getStatus());
                    } else {
                        // The result intent carries no extras, so the caller learns only that the
                        // request succeeded through RESULT_OK.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the friend's profile in a new task when a connection is available and does nothing
     * when offline.
     */
    private void goToProfile(String friendId) {

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent intent = new Intent(this, FriendProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("friendId", friendId);
            startActivity(intent);
        }
    }
}
