/*
 * Drives the one-time-code step of a flow started with intent extras: it shows either a phone
 * panel or an email panel, checks the entered code, then opens the new-password screen or updates
 * the profile phone number. For phone, Firebase PhoneAuthProvider sends an SMS, and mCallbacks
 * stores the verification id and resend token that manual entry and resend rely on; a successful
 * sign-in leads to ChangeNewPassword. For email, the expected code arrives as the emailOTP extra
 * or from a resend, and it is compared on the device with what was typed. The fields set in
 * onCreate (email, number, country) feed every later step.
 */
package com.solroren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.solroren.activity.PinEntryEditText;
import com.solroren.activity.VerificationActivity;
import com.solroren.application.AppController;
import com.solroren.model.EditProfileResponse;
import com.solroren.model.EmailVerify;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles the clicks for both Continue buttons and both resend links through one onClick switch on
 * the view id.
 */
public class ForgotOTPPassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used for the phone-verification log lines.
     */
    private static final String TAG = "ForgotOTPPassword123";
    /**
     * These views are filled by ButterKnife.bind in onCreate through the generated binding class,
     * so they are null before that call.
     */
    @BindView(R.id.forgot_otp_phone_layout)
    LinearLayout forgotPhoneOTP_FullLayout;
    @BindView(R.id.forgot_otp_email_layout)
    LinearLayout forgotEmailOTP_FullLayout;
    @BindView(R.id.forgot_phone_1)
    TextView userPhoneNo;
    @BindView(R.id.forgot_email_1)
    TextView userEmailAddress;
    @BindView(R.id.forgot_otp_pin_phone)
    PinEntryEditText userPhonePinEntry;
    @BindView(R.id.forgot_otp_pin_email)
    PinEntryEditText userEmailPinEntry;
    @BindView(R.id.forgot_otp_phone_resend)
    TextView userPhonePinResend;
    @BindView(R.id.forgot_otp_email_resend)
    TextView userEmailPinResend;
    @BindView(R.id.btn_reset_phone_otp)
    Button btn_userPhone_continue;
    /**
     * Same view id as resetProgressLayout, so hiding it in onCreate also hides this reference's
     * view.
     */
    @BindView(R.id.reset_otp_progressBar_cyclic)
    ProgressBar _btnProgressbarOTP;
    @BindView(R.id.btn_reset_email_otp)
    Button btn_userEmail_continue;
    /**
     * Firebase Auth instance used for phone sign-in. It is set in onCreate before any code can be
     * sent.
     */
    FirebaseAuth mAuth;
    String email;
    /**
     * emailOTP is the expected email code: it first comes from the intent and is replaced after a
     * successful resend. Country and phone are joined with no separator when dialling; for example
     * "+1" and "5550100" give "+15550100".
     */
    String emailOTP, mobilePhone, mobileCountry;
    private Context forgot_otp_context;
    private ProgressBar resetProgressLayout;
    /**
     * phoneVerificationId stays null until onCodeSent, and until then the phone Continue button
     * does nothing.
     */
    String verifyType, phoneVerificationId;
    /**
     * Filled by onCodeSent and passed back to Firebase on resend. Before any code is sent it is
     * still null.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken = null;
    private Tracker mTracker;

    private ForgotOTPPassword ForgotOTPPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_forgot_password);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar_otp_forgot_password);

        resetProgressLayout = findViewById(R.id.reset_otp_progressBar_cyclic);
        // The progress spinner starts hidden and is shown only while a verification or request is
        // running.
        resetProgressLayout.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // A "for" extra equal to "email" marks the flow that confirms a phone-number change by
        // email code. It changes the title here and the action taken after a correct email code.
        if (getIntent().hasExtra("for")) {
            if (getIntent().getStringExtra("for").equalsIgnoreCase("email")) {
                toolbar.setTitle("Email Verification");
                // Set on the action bar as well, because once setSupportActionBar has run the
                // toolbar title is driven by the action bar.
                getSupportActionBar().setTitle("Email Verification");
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        forgot_otp_context = ForgotOTPPassword.this;
        // Keeps the keyboard closed when the screen opens so the code panel is fully visible.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        mAuth = FirebaseAuth.getInstance();
        email = getIntent().getStringExtra("email");
        verifyType = getIntent().getStringExtra("showlayout");
        emailOTP = getIntent().getStringExtra("emailOTP");
        mobilePhone = getIntent().getStringExtra("mobileNo");
        mobileCountry = getIntent().getStringExtra("country");

        // Only a "showlayout" of "phone" (any case) shows the phone panel. A null, empty or any
        // other value shows the email panel.
        if (verifyType != null && !verifyType.equalsIgnoreCase("")) {
            if (verifyType.equalsIgnoreCase("phone")) {
                forgotPhoneOTP_FullLayout.setVisibility(View.VISIBLE);
                forgotEmailOTP_FullLayout.setVisibility(View.GONE);
            } else {
                forgotEmailOTP_FullLayout.setVisibility(View.VISIBLE);
                forgotPhoneOTP_FullLayout.setVisibility(View.GONE);
            }
        } else {
            forgotEmailOTP_FullLayout.setVisibility(View.VISIBLE);
            forgotPhoneOTP_FullLayout.setVisibility(View.GONE);

        }

        // The phone path starts sending the SMS at once. It uses trimmed parts, while the label
        // shows them joined by a dash.
        if (verifyType != null && !verifyType.equalsIgnoreCase("") && verifyType.equalsIgnoreCase("phone")) {
            String phoneNoExtra = mobileCountry + "-" + mobilePhone;
            userPhoneNo.setText(phoneNoExtra);
            userPhonePinResend.setText(Html.fromHtml(
                    "<font color='#999999'> Didn't receive code? </font>" +
                            " <font color='#228B22'>RESEND CODE</font>"));
            SendPhoneOTPCode(mobileCountry.trim() + mobilePhone.trim());
        } else {
            userEmailAddress.setText(email);
            userEmailPinResend.setText(Html.fromHtml(
                    "<font color='#999999'> Didn't receive code? </font>" +
                            " <font color='#228B22'>RESEND CODE</font>"));
            // No email is sent from here; the code is expected to arrive already as the emailOTP
            // extra.
            Toast.makeText(this, "verification code has been sent to your email address", Toast.LENGTH_SHORT).show();

        }
        // All four controls share this activity's onClick.
        btn_userPhone_continue.setOnClickListener(this);
        btn_userEmail_continue.setOnClickListener(this);
        userPhonePinResend.setOnClickListener(this);
        userEmailPinResend.setOnClickListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Treats the toolbar Up arrow as Back. On pre-Lollipop devices it also plays a slide
        // transition.
        if (id == android.R.id.home) {
            onBackPressed();
            if (CheckOsVersion.isPreLollipop())
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        }
        return false;
    }

    /**
     * Returns silently, with no message, for an empty number or one shorter than 7 characters. For
     * example "+1" + "555" = "+1555" has length 5 and is skipped.
     */
    private void SendPhoneOTPCode(String MobileNo) {
        Log.d(TAG, "onVerification mobile no===>" + MobileNo);
        hideKeyboardFrom(forgot_otp_context);
        if (MobileNo.isEmpty()) {
            return;
        }

        if (MobileNo.length() < 7) {
            return;
        }
        // Waits up to 60 seconds for automatic retrieval. Results come back through mCallbacks,
        // which are tied to this activity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                MobileNo,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * Firebase reports the phone-verification states to these callbacks, which store their results
     * in the activity's fields.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // Called on automatic retrieval or instant verification: it fills the PIN box when an SMS
        // code is present and signs in without the user pressing Continue.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            Log.d(TAG, "onVerificationCompleted is provider ===>" + phoneAuthCredential.getProvider());

            if (phoneAuthCredential.getSmsCode() != null) {
                userPhonePinEntry.setText(phoneAuthCredential.getSmsCode());
            }

            signInWithPhoneAuthCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Every failure is shown as an invalid number, whatever its cause, and resend is
            // offered again.
            Log.d(TAG, "onVerificationFailed is ===>" + e.getMessage());
            showPopUp("Not a valid phone number");
            enablePhoneResend();
        }

        @Override
        public void onCodeSent(String verificationId,
                               PhoneAuthProvider.ForceResendingToken token) {
            // Saves the verification id that a typed code needs, and the token that a forced
            // resend needs.
            super.onCodeSent(verificationId, token);
            Log.d(TAG, "onCodeSent code is ===>" + verificationId);
            Toast.makeText(ForgotOTPPassword.this, "verification code has been sent to your phone number", Toast.LENGTH_SHORT).show();
            phoneVerificationId = verificationId;
            mResendToken = token;
            enablePhoneResend();
        }
    };

    /**
     * Restores the active resend text and makes the phone resend link clickable again.
     */
    private void enablePhoneResend() {
        userPhonePinResend.setText(Html.fromHtml(
                "<font color='#999999'> Didn't receive code? </font>" +
                        " <font color='#228B22'>RESEND CODE</font>"));
        userPhonePinResend.setEnabled(true);
    }

    /**
     * Puts the email controls back after a failed profile update: it hides the spinner and
     * re-enables the button and the resend link.
     */
    private void enableEmailRetry() {
        _btnProgressbarOTP.setVisibility(View.GONE);
        btn_userEmail_continue.setEnabled(true);
        btn_userEmail_continue.setBackgroundResource(R.drawable.login_button_style);
        userEmailPinResend.setText(Html.fromHtml(
                "<font color='#999999'> Didn't receive code? </font>" +
                        " <font color='#228B22'>RESEND CODE</font>"));
        userEmailPinResend.setEnabled(true);
    }

    /**
     * Completes phone verification by signing in with the credential. The listener is bound to the
     * activity, so it is not called after the activity stops.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                                // On success the phone controls are locked before navigating, so a
                                // repeated tap cannot start a second sign-in.
                                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                                btn_userPhone_continue.setBackgroundResource(R.drawable.login_button_style_disabled);
                                btn_userPhone_continue.setEnabled(false);

                                userPhonePinResend.setText(Html.fromHtml(
                                        "<font color='#999999'> Didn't receive code? </font>" +
                                                " <font color='#999999'>RESEND CODE</font>"));
                                userPhonePinResend.setEnabled(false);
                                ChangeNewPassword(email);

                        } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                            // A wrong or expired SMS code is told apart from other sign-in errors
                            // so it gets its own message.
                            showPopUp(getResources().getString(R.string.verification_failed));
                        } else {
                            showPopUp("Unable to verify code. Please try again.");
                        }
                    }
                });
    }

    /**
     * Shows a modal message that only the Ok button can close, because the dialog is not
     * cancelable.
     */
    private void showPopUp(String status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotOTPPassword.this);
        builder.setMessage(status);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }).create().show();

    }

    private void hideKeyboardFrom(Context context) {
        // Uses the view that currently has focus for its window token. With no focused view it
        // does nothing.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_phone_otp:

                // An empty entry only shows a toast. A filled entry also needs a verification id
                // from onCodeSent, otherwise the tap is ignored.
                if (userPhonePinEntry.getText().toString() != null && !userPhonePinEntry.getText().toString().equalsIgnoreCase("")) {
                    if (phoneVerificationId != null && !phoneVerificationId.equalsIgnoreCase("")) {
                        // Builds a credential from the stored id and the typed code, then uses the
                        // same sign-in path as automatic verification.
                        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(phoneVerificationId, userPhonePinEntry.getText().toString()));
                    }

                } else {
                    Toast.makeText(this, "Enter code", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_reset_email_otp:

                if (userEmailPinEntry.getText().toString() != null && !userEmailPinEntry.getText().toString().equalsIgnoreCase("")) {

                    // If no expected email code is known, the user gets the same "Enter code"
                    // toast even though something was typed.
                    if (emailOTP != null && !emailOTP.equalsIgnoreCase("")) {
                        // The comparison ignores case and happens on the device. The button and
                        // resend link are disabled only on a match.
                        if (userEmailPinEntry.getText().toString().equalsIgnoreCase(emailOTP)) {
                            _btnProgressbarOTP.setVisibility(View.VISIBLE);
                            btn_userEmail_continue.setBackgroundResource(R.drawable.login_button_style_disabled);
                            btn_userEmail_continue.setEnabled(false);

                            userEmailPinResend.setText(Html.fromHtml(
                                    "<font color='#999999'> Didn't receive code? </font>" +
                                            " <font color='#999999'>RESEND CODE</font>"));
                            userEmailPinResend.setEnabled(false);
                            // In the email-confirmation flow the profile phone number is updated
                            // only when both VerificationActivity statics are set; otherwise
                            // nothing more happens after the match.
                            if (getIntent().hasExtra("for") && getIntent().getStringExtra("for").equalsIgnoreCase("email")) {
                                if (VerificationActivity.NumberwithoutCountryCode != null && VerificationActivity.countryCode != null) {

                                    editPhoneNumber();
                                }
                            } else {
                                ChangeNewPassword(email);
                            }

                        } else {
                            // On a mismatch the controls become active again and an error dialog
                            // is shown.
                            btn_userEmail_continue.setEnabled(true);
                            btn_userEmail_continue.setBackgroundResource(R.drawable.login_button_style);
                            userEmailPinResend.setText(Html.fromHtml(
                                    "<font color='#999999'> Didn't receive code? </font>" +
                                            " <font color='#228B22'>RESEND CODE</font>"));
                            userEmailPinResend.setEnabled(true);
                            showPopUp(getResources().getString(R.string.verification_failed));
                        }
                    } else {
                        Toast.makeText(this, "Enter code", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "Enter code", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.forgot_otp_phone_resend:
                // Shows a loader that resendVerificationCode dismisses again straight away.
                ProgressBarDialog.showLoader(ForgotOTPPassword.this, false);

                userPhonePinResend.setText(Html.fromHtml(
                        "<font color='#999999'> Didn't receive code? </font>" +
                                " <font color='#999999'>RESEND CODE</font>"));
                userPhonePinResend.setEnabled(false);
                userPhonePinEntry.setText("");
                // Unlike the first send, these parts are not trimmed before they are joined.
                resendVerificationCode(mobileCountry + mobilePhone, mResendToken);
                break;
            case R.id.forgot_otp_email_resend:
                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                userEmailPinResend.setText(Html.fromHtml(
                        "<font color='#999999'> Didn't receive code? </font>" +
                                " <font color='#999999'>RESEND CODE</font>"));
                userEmailPinResend.setEnabled(false);
                // re-enable the resend link after 5 seconds
                new CountDownTimer(5000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Logs the whole seconds left on each 1000 ms tick: 4, 3, 2, 1.
                        Log.i("signup123", "seconds remaining: " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        userEmailPinResend.setText(Html.fromHtml(
                                "<font color='#999999'> Didn't receive code? </font>" +
                                        " <font color='#228B22'>RESEND CODE</font>"));
                        userEmailPinResend.setEnabled(true);

                    }
                }.start();
                // Clears the old entry so a stale code is not compared with the new one.
                userEmailPinEntry.setText("");
                resendVerificationCodeEmail(email);
                break;
        }
    }


    /**
     * Sends the staged phone number to the profile API after an email code matches. It returns at
     * once when no user is stored.
     */
    private void editPhoneNumber()  {
        try {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // When offline it dismisses any loader and shows a toast, and sends no request.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ProgressBarDialog.showLoader(ForgotOTPPassword.this, false);

            ApiInterface ai = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            // The country name is optional and is sent as an empty string when the extra is
            // absent.
            String strCountry = "";
            if (getIntent().hasExtra("countryName")) {
                strCountry = getIntent().getStringExtra("countryName");
            }

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(ForgotOTPPassword.this);
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msEditProfile @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msEditProfile userId $  " + userId);
            Log.i("webservice123", "android/msEditProfile phoneNo $  " + VerificationActivity.NumberwithoutCountryCode);
            Log.i("webservice123", "android/msEditProfile code $  " + VerificationActivity.countryCode);
            Log.i("webservice123", "android/msEditProfile country $  " + strCountry);
            Log.i("webservice123", "==========================================$  ");
            // The staged number and code come from static fields of VerificationActivity, so they
            // must be set before this screen runs.
            ai.editProfile(userId, apiKey, VerificationActivity.countryCode, VerificationActivity.NumberwithoutCountryCode, strCountry).
                    enqueue(new Callback<EditProfileResponse>() {
                        @Override
                        public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("editProfile", "onSuccess");
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/msEditProfile Response upload $  " + json);
                            // The request succeeds only with a non-null body and no error flag.
                            // The number is then stored locally; for example countryCode "91" is
                            // stored as "+91".
                            if (response.body() != null && response.isSuccessful()) {

                                EditProfileResponse uploadResponse = response.body();
                                if (uploadResponse != null && !uploadResponse.getError()) {
                                    AppController.getInstance().getPrefManager().storeVerificationPhoneCode("+" + VerificationActivity.countryCode);
                                    AppController.getInstance().getPrefManager().storeVerificationPhone(VerificationActivity.NumberwithoutCountryCode);

                                    // Finishes this screen before opening the profile screen so
                                    // Back does not return here.
                                    finish();
                                    startActivity(new Intent(ForgotOTPPassword.this, UserProfileActivity.class));
                                } else {
                                    // The server's error status is shown and the email controls
                                    // become usable again.
                                    Toast.makeText(ForgotOTPPassword.this, uploadResponse.getStatus(), Toast.LENGTH_SHORT).show();
                                    enableEmailRetry();
                                }
                            } else {
                                Toast.makeText(ForgotOTPPassword.this, "Unable to update phone number. Please try again.", Toast.LENGTH_SHORT).show();
                                enableEmailRetry();
                            }

                        }

                        @Override
                        public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                            // A network or parsing failure gets the same recovery as a server-side
                            // error.
                            ProgressBarDialog.dismissLoader();
                            Log.d("editProfile", "onFailure");
                            Toast.makeText(ForgotOTPPassword.this, "Unable to update phone number. Please try again.", Toast.LENGTH_SHORT).show();
                            enableEmailRetry();
                        }
                    });

        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Please check your Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        } catch (Exception e) {
            // Any exception while building or sending the request dismisses the loader and is
            // thrown again as a NullPointerException.
            ProgressBarDialog.dismissLoader();
            e.printStackTrace();
            throw new NullPointerException("cannot be null");
        }
     }

    /**
     * Passes the email and the joined phone number to the new-password screen. It finishes this
     * screen so it is not left in the back stack.
     */
    private void ChangeNewPassword(String emailId) {
        Intent nextNewPassword = new Intent(ForgotOTPPassword.this, ResetNewPassword.class);
        nextNewPassword.putExtra("email", emailId);
        nextNewPassword.putExtra("mobileNo", mobileCountry + mobilePhone);
        forgot_otp_context.startActivity(nextNewPassword);
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ForgotOTPPassword.this.finish();
    }

    /**
     * Sends the email code again by delegating to doSendEmailOTPMessage, which reads the email
     * field.
     */
    private void resendVerificationCodeEmail(
            String emailId

    ) {
        doSendEmailOTPMessage();

    }

    /**
     * Calls the email/phone validation endpoint with the email and empty phone values. The call
     * runs on a new thread and its result is delivered on the main thread.
     */
    private void doSendEmailOTPMessage() {
        ApiInterface ai = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

        String mobileNo = "";
        String country = "";


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/v1/msEmailPhoneValidation @@@@@@@@s@@@@@");
        Log.i("webservice123", "api/v1/msEmailPhoneValidation reg_mobile $  " + mobileNo);
        Log.i("webservice123", "api/v1/msEmailPhoneValidation countryCode $  " + country);
        Log.i("webservice123", "==========================================$  ");

        // Observable call to the validation endpoint for the email. Nothing happens until
        // subscribe.
        Observable<EmailVerify> observable = ai.EmailPhoneAvailablityVerification(email, mobileNo, country);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmailVerify>() {
                    @Override
                    public void onCompleted() {
                        Log.d("SignUp", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/v1/msEmailPhoneValidation  Response Error $  " + e.getMessage());
                        ProgressBarDialog.dismissLoader();
                        _btnProgressbarOTP.setVisibility(View.GONE);
                        onLoginFailed();
                        Log.e("SignUp", "onFailure");
                    }

                    @Override
                    public void onNext(EmailVerify mLoginEmailResponse) {

                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/v1/msEmailPhoneValidation  Response received");
                        ProgressBarDialog.dismissLoader();

                        _btnProgressbarOTP.setVisibility(View.GONE);
                        // A good response replaces the expected code with the server's code as a
                        // string, for example 4821 becomes "4821". An error flag shows the server
                        // status instead.
                        if (mLoginEmailResponse != null) {
                            if (!mLoginEmailResponse.getError()) {
                                emailOTP = String.valueOf(mLoginEmailResponse.getCode());
                            } else {
                                showPopUp(mLoginEmailResponse.getStatus());
                            }
                        }
                    }
                });
    }

    /**
     * Enables the email Continue button and shows a short snackbar anchored to it.
     */
    private void onLoginFailed() {
        btn_userEmail_continue.setEnabled(true);
        if (btn_userEmail_continue != null) {
            SnackBarDialog.show(btn_userEmail_continue, "code error");
        }
    }

    /**
     * Asks Firebase to send the SMS again. The token from onCodeSent forces a new message, and the
     * result comes through the same mCallbacks.
     */
    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        ProgressBarDialog.dismissLoader();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

}
