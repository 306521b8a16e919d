/*
 * Lets the user choose a new password after account confirmation and sends it to the server. The
 * email or mobile number arrives through the launching Intent. Tapping continue checks
 * connectivity, validates the text with isValidPassword and, if it passes, posts it through
 * ServerCall. The reply returns through onRequestComplete. When the status is "1" and a username
 * and password both come back, it opens LoginActivity with them and finishes this screen.
 * Validation failures are shown as one snackbar per collected error message.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solroren.application.AppController;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;
import com.solroren.webservice.ServerCall;
import com.solroren.webservice.URLRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetNewPassword extends AppCompatActivity implements URLRequestListener {
    private ResetNewPassword mResetPasswordActivity;
    private Button continueButton;
    private String email;
    private TextView title, subTitle, hint;
    private boolean isSendOTP = false;
    private boolean isResendCode = false;
    private boolean isChangeResetPasswordLayout = false;
    private EditText editTextNewPassword;
    private Tracker mTracker;
    /**
     * Set just before the request goes out and cleared when its reply is handled, so
     * onRequestComplete only acts on replies while this request is pending.
     */
    private boolean isNewPassword=false;
    private String UsermobileNo;
    /**
     * Filled by isValidPassword on each tap. It is cleared at the start of each check, so errors
     * from an earlier attempt are not shown again.
     */
    List<String> errorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_new_password);
        mResetPasswordActivity = ResetNewPassword.this;

        // Either extra may be absent. getNewPasswordPasswordParam falls back to the mobile number
        // when the email is null or empty.
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            UsermobileNo=intent.getStringExtra("mobileNo");

        }
        // Obtain the shared Tracker instance.
        AppController application = AppController.getInstance();
        mTracker = application.getDefaultTracker();

        // set the title bar
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Confirm Your Account");
        }

        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.sub_title);
        hint = findViewById(R.id.password_hint);
        editTextNewPassword = findViewById(R.id.password_new_text);
        editTextNewPassword.setVisibility(View.VISIBLE);
        continueButton = (Button) findViewById(R.id.continue_button);
        continueButton.setEnabled(true);
        // Sets the final title, heading and rule hint once, replacing the toolbar title set just
        // above.
        changeResetPasswordLayout();
        // Connectivity is checked before validation, so an offline user sees only the connection
        // message and not the password errors.
        continueButton.setOnClickListener(v -> {
            if (CheckNetworkConnection.isConnectionAvailable(mResetPasswordActivity)) {

                if (isValidPassword(editTextNewPassword.getText().toString(),errorList)) {
                    sendNewPassword(editTextNewPassword.getText().toString());
                } else {
                    UserUtils.hideKeyBoard(ResetNewPassword.this, continueButton);
                    if (continueButton != null)
                        for(String error:errorList)
                            SnackBarDialog.show(continueButton, error);
                }
            }
            else {
                if (continueButton != null)
                    SnackBarDialog.show(continueButton, "No internet connection available.");
            }

        });
    }

    /**
     * Runs every rule and collects all failures rather than stopping at the first. For example,
     * "abc" yields four messages (length, special, uppercase, digit) and returns false. "Abcde1!"
     * passes all four checks and returns true.
     */
    public static boolean isValidPassword(final String passwordhere, List<String> errorList) {

        // Matches any character that is not a letter, digit or space, so symbols and non-ASCII
        // letters both count as special.
        Pattern specailCharPatten = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Pattern UpperCasePatten = Pattern.compile("[A-Z]");
        Pattern lowerCasePatten = Pattern.compile("[a-z ]");
        Pattern digitCasePatten = Pattern.compile("[0-9]");
        errorList.clear();
        boolean flag =true;
        if(passwordhere.length() < 6)
        {
            errorList.add("Password length must have atleast 6 character !!");
            flag = false;
        }
        if(!specailCharPatten.matcher(passwordhere).find())
        {
            errorList.add("Password must have atleast one special character !!");
            flag = false;
        }
        if(!UpperCasePatten.matcher(passwordhere).find())
        {
            errorList.add("Password must have atleast one uppercase character !!");
            flag = false;
        }
        // The digit rule is only applied to passwords of two or more characters. A one-character
        // password skips it but is still rejected by the length rule. An empty password adds the
        // empty-password message in the else branch.
        if(!(passwordhere.length() < 1)){
            if(passwordhere.length() > 1){
                if(!digitCasePatten.matcher(passwordhere).find())
                {
                    errorList.add("Password must have atleast one digit character !!");
                    flag = false;
                }
            }
        }else{
            errorList.add("New password cannot be empty");
        }

        return flag;
    }

    /**
     * Checks connectivity again before showing the loader. isNewPassword must be set before the
     * call so that the reply is recognised in onRequestComplete.
     */
    private void sendNewPassword(String Newpassword) {
        if (CheckNetworkConnection.isConnectionAvailable(mResetPasswordActivity)) {
            ProgressBarDialog.showLoader(mResetPasswordActivity, false);
            isNewPassword = true;
            ServerCall sCall = new ServerCall(this);
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/change_password password @@@@@@@@@@@@@");
            Log.i("webservice123", "android/change_password password email $  "+email);
            Log.i("webservice123", "==========================================$  ");
            sCall.makePostStringURLRequest("https://app.example/android/change_password", getNewPasswordPasswordParam(Newpassword), "forgot_req");
        }
    }
    /**
     * The identifier always goes under the "email" key, so a mobile number is sent under that same
     * key.
     */
    private Map<String, String> getNewPasswordPasswordParam(String newpassword) {
        Map<String, String> params = new HashMap<>();
        params.put("newpassword",newpassword);
        if(email!=null&&!email.equalsIgnoreCase("")) {
            params.put("email", email);
        } else {
            params.put("email", UsermobileNo);
        }
        return params;
    }

    /**
     * Hides the sub-title and shows a hint listing the password rules that isValidPassword
     * enforces.
     */
    private void changeResetPasswordLayout() {
        isChangeResetPasswordLayout = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Secure Your Account");
        }
        title.setText("Enter your new password");
        subTitle.setText("You,ll use this password to access your account.");
        subTitle.setVisibility(View.GONE);
        editTextNewPassword.setVisibility(View.VISIBLE);
        hint.setText("Password must be at least 6 characters and must contain the following: an upper case character, a number and a special character ( !@#$%^&* )");
        hint.setVisibility(View.VISIBLE);
    }

    /**
     * Up navigation acts like Back. The slide animation is only applied on pre-Lollipop devices.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                if (CheckOsVersion.isPreLollipop())
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
        }
        return false;
    }

    /**
     * Reports a screen view each time the activity comes to the foreground, provided the shared
     * tracker was obtained.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set screen name
        if (mTracker != null) {
            mTracker.setScreenName("Reset Password Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onRequestComplete(String response) {
        // Dismisses the loader first, so every outcome, including malformed JSON, leaves the
        // screen usable.
        ProgressBarDialog.dismissLoader();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msForgotPassword onRequestComplete $  ");
        String status = null, msg = null,password=null,username=null;
        if (response != null && !response.equalsIgnoreCase("")) {
            try {
                // optString returns an empty string for a missing key, so after a successful parse
                // username and password are never null.
                JSONObject jsonResult = new JSONObject(response);
                status = jsonResult.optString("status");
                msg = jsonResult.optString("msg");
                username = jsonResult.optString("username");
                password = jsonResult.optString("password");

            } catch (JSONException e) {
                e.printStackTrace();
                msg = "Something went wrong. Please try again.";
            }

            if  (isNewPassword) {
                isNewPassword = false;
                if (status != null && status.equalsIgnoreCase("1")) {
                        // Both values must be non-empty and not the literal text "null" before the
                        // login screen is opened with them. Otherwise the user stays here and only
                        // sees the message.
                        if(!username.equalsIgnoreCase("") && !username.equalsIgnoreCase("null")&&!password.equalsIgnoreCase("") && !password.equalsIgnoreCase("null"))
                        {
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "NewPassword Changed @@@@@@@@@@@@@");
                            Log.i("webservice123", "NewPassword Changed @@@@@@@@@@@@@ email > "+username);
                            Log.i("webservice123", "NewPassword Changed @@@@@@@@@@@@@");
                            Log.i("webservice123", "==========================================$  ");
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("pageName", "password_reset");
                            intent.putExtra("email", username);
                            intent.putExtra("password", password);
                            startActivity(intent);
                            finish();
                            if (CheckOsVersion.isPreLollipop() && mResetPasswordActivity != null)
                                mResetPasswordActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        }
                    // The server message is toasted for status "1" whether or not the login screen
                    // was opened.
                    Toast.makeText(mResetPasswordActivity, msg, Toast.LENGTH_SHORT).show();

                } else if (status != null && status.equalsIgnoreCase("2")) {
                    Toast.makeText(mResetPasswordActivity, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mResetPasswordActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(mResetPasswordActivity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestFailure(String exception) {
        // Network failures are shown as the raw exception text passed to this listener.
        ProgressBarDialog.dismissLoader();
        Toast.makeText(mResetPasswordActivity, exception, Toast.LENGTH_SHORT).show();
    }
}
