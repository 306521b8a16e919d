/*
 * Runs a password-recovery screen where the user enters a phone number or an email address. A send
 * button checks that the field is not blank and then calls an email/phone availability check
 * through an RxJava observable. On a success reply, the screen forwards the entered values and any
 * returned code to ForgotOTPPassword and finishes itself. An incoming "for" extra equal to "email"
 * opens the screen in email-verification mode and is passed along. Two toggle layouts swap the
 * phone and email panels with slide animations. A separate email path (resetPassword, validate,
 * doResetPassword) uses a Retrofit callback and opens ResetNewPassword when the server reports no
 * error.
 */
package com.solroren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.solroren.application.AppController;
import com.solroren.model.EmailVerify;
import com.solroren.model.ForgotPassword;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotUserPassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the resetPassword path only; the web-service logs use their own literal tags.
     */
    private static final String TAG = "ForgotPasswordActivity";
    /**
     * Shared analytics tracker taken from AppController in onCreate; onResume checks it for null
     * before sending screen hits.
     */
    private Tracker mTracker;
    /**
     * Holds the same instance as this, so anonymous callbacks can start activities and show toasts
     * without qualifying ForgotUserPassword.this.
     */
    private ForgotUserPassword mForgotPasswordActivity;
    private EditText emailText;
    private TextView txt_reset;
    private Button resetPasswordButton, mResetPhoneSend, mResetEmailSend;
    private ProgressBar resetProgressLayout;
    private Context forgot_context;

    private RelativeLayout mResetEmailLayout, mResetPhoneLayout;
    private LinearLayout mResetPhoneFullLayout, mResetEmailFullLayout;
    private CountryCodePicker inputCountryCodeReset;
    private TextInputEditText inputPhoneNumberReset;
    private TextInputEditText inputEmailReset;

    /**
     * Set to true in onNext only when the server status reads "Phone number exist"; nothing resets
     * it back to false.
     */
    private boolean isUserPhoneValid;
    /**
     * Holds the code from the availability reply when the status is anything other than "Phone
     * number exist". getOneTimePassword forwards it as "emailOTP", so after a phone-only success
     * it is still null or a value from an earlier reply.
     */
    private String codeSentEmail;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_forgot_password);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_forgot_password);
        resetProgressLayout = (ProgressBar) findViewById(R.id.reset_progressBar_cyclic);
        // The inline spinner stays hidden until a send button is pressed.
        resetProgressLayout.setVisibility(View.GONE);

        forgot_context = ForgotUserPassword.this;

        mResetPhoneFullLayout = (LinearLayout) findViewById(R.id.forgot_phone_layout);
        mResetEmailFullLayout = (LinearLayout) findViewById(R.id.forgot_email_layout);

        inputCountryCodeReset = (CountryCodePicker) findViewById(R.id.input_reset_country);
        inputPhoneNumberReset = (TextInputEditText) findViewById(R.id.input_reset_phone);
        inputEmailReset = (TextInputEditText) findViewById(R.id.input_reset_email);

        mResetPhoneSend = (Button) findViewById(R.id.btn_reset_phone_send);
        mResetEmailSend = (Button) findViewById(R.id.btn_reset_email_send);

        mResetEmailLayout = (RelativeLayout) findViewById(R.id.reset_email_layout);
        mResetPhoneLayout = (RelativeLayout) findViewById(R.id.reset_phone_layout);
        txt_reset = (TextView) findViewById(R.id.txt_reset);


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mForgotPasswordActivity = ForgotUserPassword.this;

        // Keeps the soft keyboard closed when the screen opens, even if a text field takes focus
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Obtain the shared Tracker instance.
        AppController application = AppController.getInstance();
        mTracker = application.getDefaultTracker();

        // All four views go to the single onClick switch below, which dispatches on the view id.
        mResetPhoneSend.setOnClickListener(this);
        mResetEmailSend.setOnClickListener(this);
        mResetEmailLayout.setOnClickListener(this);
        mResetPhoneLayout.setOnClickListener(this);

        mResetPhoneLayout.setOnClickListener(this);
        // At this point in onCreate there is usually no focused view, in which case
        // hideKeyboardFrom does nothing.
        hideKeyboardFrom(forgot_context);
        // The comparison ignores case, so "EMAIL" or "Email" also selects email mode. Email mode
        // retitles the bar, hides the reset text and shows only the email panel; any other value
        // or a missing extra shows the phone panel.
        if (getIntent().hasExtra("for") && getIntent().getStringExtra("for").equalsIgnoreCase("email")) {
            toolbar.setTitle("Email Verification");
            // The title is set on the action bar as well, because setSupportActionBar has already
            // handed the toolbar to it.
            getSupportActionBar().setTitle("Email Verification");
            txt_reset.setVisibility(View.GONE);
            mResetPhoneFullLayout.setVisibility(View.GONE);
            mResetEmailFullLayout.setVisibility(View.VISIBLE);
        } else {
            mResetPhoneFullLayout.setVisibility(View.VISIBLE);
            mResetEmailFullLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard using the window token of the currently focused view; when nothing has
     * focus there is no token, so the call is skipped.
     */
    private void hideKeyboardFrom(Context context) {
        // Check if no view has focus:
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stops at validate when the email is empty or malformed. Otherwise it shows the shared loader
     * with false as its second argument and disables the button before the request, so a second
     * tap cannot send a duplicate.
     */
    private void resetPassword() {
        Log.d(TAG, "Reset Password start");
        if (!validate()) {
            return;
        }
        //Sent reset password here
        ProgressBarDialog.showLoader(forgot_context, false);
        this.resetPasswordButton.setEnabled(false);
        final String email = emailText.getText().toString();
        doResetPassword(email);
    }

    /**
     * Shows the snackbar only when the reset button exists, since the snackbar is anchored to that
     * view.
     */
    private void onValidateFailed() {
        if (this.resetPasswordButton != null) {
            SnackBarDialog.show(resetPasswordButton, "This email address is invalid");
        }
    }

    //Call API for forgot Password
    private void doResetPassword(final String email) {
        ApiInterface apiService = ApiClient.getClient("https://app-portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(this);

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msForgotPassword password @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msForgotPassword password reg_email $  " + email);
        Log.i("webservice123", "==========================================$  ");

        // enqueue runs the request in the background; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the UI changes inside them are allowed.
        apiService.forgotPassword(email, apiKey).enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                Log.d("doResetPassword", "onSuccess");
                // Serialises the whole Retrofit Response with Gson purely for the log line below.
                String toJson = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/msForgotPassword FeedResponse $  " + toJson);


                // Treats an unsuccessful HTTP status and a reply whose error flag is set the same
                // way. The button is re-enabled so the user can retry, and the server's status
                // text is shown as a toast.
                if (!response.isSuccessful() || response.body().isErrorStatus() == true) {
                    resetPasswordButton.setEnabled(true);
                    Toast.makeText(mForgotPasswordActivity, response.body().getStatus(), Toast.LENGTH_SHORT).show();

                } else {
                    ForgotPassword forgotPassword = response.body();
                    if (forgotPassword != null) {
                        // When there is no error, the entered email goes to ResetNewPassword, and
                        // this screen is finished so Back does not return to it.
                        if (!forgotPassword.isErrorStatus()) {

                                Intent intent = new Intent(ForgotUserPassword.this, ResetNewPassword.class);
                                intent.putExtra("email", email);

                            mForgotPasswordActivity.startActivity(intent);
                            finish();
                            // Applies the slide animation only on versions before Lollipop, as
                            // checked by CheckOsVersion.
                            if (CheckOsVersion.isPreLollipop()) {
                                mForgotPasswordActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            }

                            if (resetPasswordButton != null) {
                                SnackBarDialog.show(resetPasswordButton, forgotPassword.getStatus());
                            }
                        }
                    }
                }
                // Runs after both branches of onResponse, so the loader closes whatever the reply
                // was.
                ProgressBarDialog.dismissLoader();
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                Log.d("doResetPassword", "onFailure");
                ProgressBarDialog.dismissLoader();
            }
        });
    }

    public boolean validate() {
        boolean valid = true;
        String mEMail = emailText.getText().toString();
        if (mEMail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(mEMail).matches()) {
            emailText.setError("Enter your email address");
            valid = false;
        } else {
            emailText.setError(null);
        }
        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen-view hit on every resume, so coming back from another screen counts as a
        // new view.
        if (mTracker != null) {
            mTracker.setScreenName("Forgot Password Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like Back and the event is consumed; any other menu item
        // returns false so it can be handled elsewhere.
        if (id == android.R.id.home) {
            onBackPressed();
            if (CheckOsVersion.isPreLollipop()) {
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            return true;
        }


        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_phone_send:
                // The spinner is shown before the check and hidden again on blank input. Trimming
                // means a field holding only spaces counts as blank.
                resetProgressLayout.setVisibility(View.VISIBLE);
                if (inputPhoneNumberReset != null && !inputPhoneNumberReset.getText().toString().trim().equalsIgnoreCase("")) {
                    // The string "phone" or "email" passes through doVerifyEmailPhoneAPI to
                    // getOneTimePassword, which sends it as the "showlayout" extra.
                    doVerifyEmailPhoneAPI("phone");

                } else {
                    resetProgressLayout.setVisibility(View.GONE);
                    inputPhoneNumberReset.setError("Phone number is required");
                }
                break;
            case R.id.btn_reset_email_send:
                resetProgressLayout.setVisibility(View.VISIBLE);
                if (inputEmailReset != null && !inputEmailReset.getText().toString().trim().equalsIgnoreCase("")) {
                    doVerifyEmailPhoneAPI("email");

                } else {
                    resetProgressLayout.setVisibility(View.GONE);
                    inputEmailReset.setError("Email address required");
                }
                break;
            // Tapping the phone toggle layout brings in the email panel from the right; the email
            // toggle below does the reverse, sliding the phone panel in from the left.
            case R.id.reset_phone_layout:
                mResetPhoneFullLayout.setVisibility(View.GONE);
                mResetEmailFullLayout.setVisibility(View.VISIBLE);
                Animation mSlideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_right);
                mResetEmailFullLayout.startAnimation(mSlideInRight);

                break;
            case R.id.reset_email_layout:
                mResetPhoneFullLayout.setVisibility(View.VISIBLE);
                mResetEmailFullLayout.setVisibility(View.GONE);
                Animation mSlideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_left);
                mResetPhoneFullLayout.startAnimation(mSlideInLeft);
                break;

        }
    }

    private void doVerifyEmailPhoneAPI(String VerifyType) {
        try {
            // Reads email, phone and country code (with a leading plus, such as "+44") from all
            // three inputs whichever button was pressed, and sends all three in one request.
            ApiInterface apiService = ApiClient.getClient("https://app-portal.example/").create(ApiInterface.class);
            String strResgisterEmail = inputEmailReset.getText().toString().trim();
            String strSelectedCountryCode = inputCountryCodeReset.getSelectedCountryCodeWithPlus().toString();
            String strResgisterPhone = inputPhoneNumberReset.getText().toString().trim();

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "api/v1/msEmailPhoneValidation @@@@@@@@s@@@@@");
            Log.i("webservice123", "api/v1/msEmailPhoneValidation countryCode $  " + strSelectedCountryCode);
            Log.i("webservice123", "==========================================$  ");

            // The work runs on a new thread and results are observed on the main thread, so the
            // callbacks can touch views directly.
            apiService.EmailPhoneAvailablityVerification(strResgisterEmail,strResgisterPhone,strSelectedCountryCode).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<EmailVerify>() {
                        @Override
                        public void onCompleted() {
                            Log.d("SignUp", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "api/v1/msEmailPhoneValidation Response Error $  " + e.getMessage());
                            resetProgressLayout.setVisibility(View.GONE);
                            ProgressBarDialog.dismissLoader();
                            onVerficationFailed();
                            SnackBarDialog.show(inputEmailReset, "code error");
                            Log.e("SignUp", "onFailure");
                        }

                        @Override
                        public void onNext(EmailVerify mVerifyEmailPhoneResponse) {
                            resetProgressLayout.setVisibility(View.GONE);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "api/v1/msEmailPhoneValidation Response received");
                            ProgressBarDialog.dismissLoader();

                            if (mVerifyEmailPhoneResponse != null) {
                                if (!mVerifyEmailPhoneResponse.getError()) {

                                    // The exact status text decides which state is stored,
                                    // compared without regard to case.
                                    if (mVerifyEmailPhoneResponse.getStatus().equalsIgnoreCase("Phone number exist")) {
                                        isUserPhoneValid = true;
                                    } else {
                                        codeSentEmail = String.valueOf(mVerifyEmailPhoneResponse.getCode());
                                    }
                                    getOneTimePassword(VerifyType);

                                } else {
                                    showPopUp(mVerifyEmailPhoneResponse.getStatus());
                                }

                            }

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building the request, for example while reading the
            // inputs; failures during the request itself arrive in onError instead.
            resetProgressLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void onVerficationFailed() {
    }


    /**
     * Shows the server status in a dialog that Back or an outside touch cannot close, so only the
     * Ok button dismisses it.
     */
    private void showPopUp(String status) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(status);
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "Ok",
                (dialog, id) -> {
                    if (dialog != null)
                        dialog.dismiss();
                });
        builder1.create().show();
    }

    private void getOneTimePassword(String strVerifytype) {
        // Passes the verify type, the stored code, the trimmed email and phone, and the selected
        // country code to the OTP screen.
        Intent intent = new Intent(this, ForgotOTPPassword.class);
        intent.putExtra("showlayout", strVerifytype);
        intent.putExtra("emailOTP", codeSentEmail);
        // In email mode the "for" flag and the caller's "countryName" extra are copied through, so
        // the next screen stays in the same mode.
        if (getIntent().hasExtra("for") && getIntent().getStringExtra("for").equalsIgnoreCase("email")) {
            intent.putExtra("for", "email");
            intent.putExtra("countryName", getIntent().getStringExtra("countryName"));
        }
        intent.putExtra("email", inputEmailReset.getText().toString().trim());
        intent.putExtra("mobileNo", inputPhoneNumberReset.getText().toString().trim());
        intent.putExtra("country", inputCountryCodeReset.getSelectedCountryCodeWithPlus().toString());

        mForgotPasswordActivity.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // Finishes after starting the OTP screen, so Back from there skips this screen.
        finish();
    }
}
