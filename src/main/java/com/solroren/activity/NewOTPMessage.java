/*
 * Verifies a new user's phone number through Firebase phone auth, or their email through a code
 * issued by the backend, then registers the account and stores the returned login data before
 * opening the home screen. onCreate reads the registration form and phone numbers from the
 * launching Intent, and after a three-second delay it starts phone verification; the callbacks in
 * mCallbacks fill codeSent and mResendToken for the proceed and resend buttons. When the Intent
 * carries an "action" extra, the email layout is shown instead, and a matching code only marks the
 * existing profile as verified and closes the screen. A successful registration flows through
 * parseData into preferences, the stored User and a Realtime Database member record, then to the
 * home screen. The isPhoneVerifyDone flag, set by whichever path ran last, tells the server which
 * channel was verified.
 */
package com.solroren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.solroren.Chat.model.ChatUser;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.EmailVerify;
import com.solroren.model.LoginCredential;
import com.solroren.model.LoginResponse;
import com.solroren.model.NewUserRegister;
import com.solroren.model.User;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewOTPMessage extends AppCompatActivity {

    /**
     * Obtained once in onCreate and used only by signInWithPhoneAuthCredential; phone code
     * requests build their options from FirebaseAuth.getInstance() directly.
     */
    FirebaseAuth mAuth;
    private static final String TAG = "NewOTPMessage123";


    /**
     * The registration values are copied out of the NewUserRegister extra in onCreate and later
     * passed to doSignUpRegistration. codeSent holds the verification id from onCodeSent and
     * codeSentEmail holds the code returned by the email code request; each stays null until its
     * request succeeds, and the proceed handlers check for that.
     */
    String action, email, profilePic, firstName, lastName, password, countryCode, country, company, companyId, whyHere, commodity, latitude, logitude, codeSent, codeSentEmail;
    /**
     * Filled by onCodeSent and handed to resendVerificationCode as it is; before the first
     * onCodeSent it is still null.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken = null;

    @BindView(R.id.bck_verific)
    ImageView _btnbackOTP;
    @BindView(R.id.btn_proceed_otp)
    Button _btnProceedOTP;
    @BindView(R.id.progressBar_cyclic_otp)
    ProgressBar _btnProgressbarOTP;
    @BindView(R.id.target_phone_no)
    TextView _userMobile_UI;
    @BindView(R.id.resend_txt)
    TextView _codeResend;
    /**
     * Holds the typed SMS code; the phone proceed button reads it, and auto-verification in
     * mCallbacks writes into it.
     */
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText _txtPinEntry;

    /**
     * Only one of the email and phone layouts is shown at a time; onCreate in action mode and the
     * "different option" link switch from phone to email.
     */
    @BindView(R.id.emailLayout)
    LinearLayout _codeEmailLayout;
    @BindView(R.id.phoneLayout)
    LinearLayout _codePhoneLayout;

    @BindView(R.id.bck_verific_email)
    ImageView _btnbackOTPEmail;
    @BindView(R.id.btn_proceed_otp_email)
    Button _btnProceedOTPEmail;
    @BindView(R.id.txt_pin_entry_email)
    PinEntryEditText _txtPinEntryEmail;
    @BindView(R.id.target_phone_no_email)
    TextView _userEmail_UI;
    @BindView(R.id.resend_email_instead)
    TextView _codesendEmail;
    @BindView(R.id.resend_txt_email)
    TextView _ResendEmailCode;


    private NewUserRegister userRegister;
    private Context mContext;
    private String rolePosition;

    /**
     * UserMobileNumber is the full number given to Firebase, UserMobile_UI is only displayed, and
     * NumberwithoutCountryCode is sent to the backend as the mobile field.
     */
    String UserMobileNumber, UserMobile_UI, NumberwithoutCountryCode;
    /**
     * Set true when the phone code is submitted or auto-verified and false when an email code
     * matches; doSignUpRegistration sends it as the mobile flag and its negation as the email
     * flag, so exactly one of the two is true in each request.
     */
    boolean isPhoneVerifyDone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_new_otp);
        mContext = NewOTPMessage.this;
        ButterKnife.bind(this);
        mAuth = FirebaseAuth.getInstance();

        NumberwithoutCountryCode = getIntent().getStringExtra("numberOnly");
        UserMobileNumber = getIntent().getStringExtra("mobilenumber");
        UserMobile_UI = getIntent().getStringExtra("mobilenumberUI");


        // With no extras, userRegister stays null and every registration field below stays null,
        // including countryCode and country.
        if (getIntent().getExtras() != null) {
            userRegister = (NewUserRegister) getIntent().getSerializableExtra("userRegister");
        }
        if (userRegister != null) {

            profilePic = userRegister.getProfilePic();
            firstName = userRegister.getFirstName();
            lastName = userRegister.getLastName();
            email = userRegister.getEmail();
            password = userRegister.getPassword();
            company = userRegister.getCompany();
            companyId = userRegister.getCompanyId();
            whyHere = userRegister.getWhyHere();
            commodity = userRegister.getCommodity();
            latitude = userRegister.getLatitude();
            logitude = userRegister.getLongitude();
            rolePosition = userRegister.getRole();
            countryCode = getIntent().getStringExtra("countryCode");
            country = getIntent().getStringExtra("country");
        }

        // Only the presence of the "action" key matters, not its value; it marks email
        // verification for an already stored user, and doSendEmailOTPMessage sends nothing when no
        // user is stored.
        if (getIntent().hasExtra("action")) {
            _btnProgressbarOTP.setVisibility(View.VISIBLE);
            _codePhoneLayout.setVisibility(View.GONE);
            _codeEmailLayout.setVisibility(View.VISIBLE);
            email = getIntent().getStringExtra("email");
            _userEmail_UI.setText(email);
            doSendEmailOTPMessage();
        }

        _userMobile_UI.setText(UserMobile_UI);

        _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
        _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));

        // The email-option link starts hidden and disabled; the phone resend handler reveals it
        // ten seconds after a resend.
        _ResendEmailCode.setEnabled(true);
        _codeResend.setEnabled(true);
        _codesendEmail.setEnabled(false);
        _codesendEmail.setVisibility(View.GONE);
        // Hides the bar shown by the action branch above; checkOTP_Validation shows it again for
        // its own delay.
        _btnProgressbarOTP.setVisibility(View.GONE);
        // Runs in both modes; the checks inside sendVerificationCode decide whether a phone
        // request is actually made.
        checkOTP_Validation();

        // All three callbacks are empty, so typing into the pin field triggers nothing by itself.
        _txtPinEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        _btnProceedOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty pin shows a toast; a pin typed before onCodeSent has set codeSent does
                // nothing at all.
                if (_txtPinEntry.getText().toString() != null && !_txtPinEntry.getText().toString().equalsIgnoreCase("")) {
                    if (codeSent != null && !codeSent.equalsIgnoreCase("")) {
                        // Set before sign-in so the later registration reports the phone, not the
                        // email, as verified.
                        isPhoneVerifyDone = true;

                        // getCredential pairs the verification id from onCodeSent with the typed
                        // code; Firebase checks whether they match inside signInWithCredential.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(codeSent, _txtPinEntry.getText().toString());
                        signInWithPhoneAuthCredential(credential);

                    }
                } else {
                    Toast.makeText(NewOTPMessage.this, "Enter code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks run in order: a code must have been received, the pin must be non-empty, and it
        // must equal codeSentEmail ignoring case; each failure gives its own message.
        _btnProceedOTPEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (codeSentEmail != null && !codeSentEmail.isEmpty()) {

                    if (_txtPinEntryEmail.getText().toString() != null && !_txtPinEntryEmail.getText().toString().equalsIgnoreCase("")) {

                        // The comparison is made on the device against the code the server
                        // returned; only the action path sends codeSentEmail back to the server
                        // through doVerifyEmail.
                        if (_txtPinEntryEmail.getText().toString().equalsIgnoreCase(codeSentEmail)) {
                            isPhoneVerifyDone = false;
                            _btnProgressbarOTP.setVisibility(View.VISIBLE);

                            // The button stays disabled while the request runs;
                            // onEmailVerifiedFailed re-enables it and restores its normal style.
                            _btnProceedOTPEmail.setBackgroundResource(R.drawable.login_button_style_disabled);
                            _btnProceedOTPEmail.setEnabled(false);
                            _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                            _ResendEmailCode.setEnabled(false);


                            // The same "action" check as in onCreate chooses between marking an
                            // existing account verified and registering a new one.
                            if (getIntent().hasExtra("action")) {
                                doVerifyEmail();

                            } else {
                                signupAPICall();
                            }

                        } else {
                            // On a mismatch the button and resend link are enabled again and the
                            // typed pin is left in place for correction.
                            onEmailVerifiedFailed();
                            _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
                            _ResendEmailCode.setEnabled(true);
                            showPopUp(getResources().getString(R.string.verification_failed));
                        }
                    } else {
                        Toast.makeText(NewOTPMessage.this, "Enter code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Code didn't send, try again..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        _codeResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // resendVerificationCode dismisses this loader again right away, before Firebase
                // is called, so it only flashes.
                ProgressBarDialog.showLoader(NewOTPMessage.this, false);
                _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                _codeResend.setEnabled(false);
                _txtPinEntry.setText("");

                // Sends to the full number with the stored resending token; the new onCodeSent
                // replaces codeSent, so a code typed from the previous SMS is checked against the
                // new id.
                resendVerificationCode(UserMobileNumber, mResendToken);

                // The email alternative is offered only when an email is known and a user is
                // stored, since doSendEmailOTPMessage returns early without a stored user; the
                // timer runs 10000 ms with a log line each 1000 ms.
                if (email != null && AppController.getInstance().getPrefManager().getUser() != null) {
                    new CountDownTimer(10000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            Log.i("signup123", "seconds remaining: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            _codesendEmail.setText(Html.fromHtml("<font color='#228B22'>Use a different verification option</font>"));
                            _codesendEmail.setEnabled(true);
                            _codesendEmail.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }
            }
        });


        // Switches to the email layout and requests a code; without the action extra, a matching
        // code then leads to signupAPICall with isPhoneVerifyDone false.
        _codesendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                _codePhoneLayout.setVisibility(View.GONE);
                _codeEmailLayout.setVisibility(View.VISIBLE);
                _userEmail_UI.setText(email);

                doSendEmailOTPMessage();


            }


        });


        // The link is locked for five seconds by the timer whatever the request's outcome; the pin
        // is cleared and a new code requested, which replaces codeSentEmail if the server accepts.
        _ResendEmailCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                _ResendEmailCode.setEnabled(false);

                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Log.i("signup123", "seconds remaining: " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
                        _ResendEmailCode.setEnabled(true);
                    }
                }.start();


                _txtPinEntryEmail.setText("");
                resendVerificationCodeEmail(email);
            }
        });


        // Both back arrows go through onBackPressed so the pre-Lollipop slide transition is
        // applied.
        _btnbackOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        _btnbackOTPEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Asks the backend to email a code to the current email for the stored user id, with action
     * "1" in email-verification mode and "0" otherwise. The request runs on a new thread and its
     * results arrive on the main thread, where the popup and codeSentEmail are set.
     */
    private void doSendEmailOTPMessage() {

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String action = "0";

        // No stored user means no id to send, so nothing is requested and codeSentEmail keeps its
        // previous value.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (getIntent().hasExtra("action")) {
            action = "1";
        }

        String id = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/v1/msEmailCodeVerification @@@@@@@@@@@@@");
        Log.i("webservice123", "api/v1/msEmailCodeVerification reg_email $  " + email);
        Log.i("webservice123", "api/v1/msEmailCodeVerification userId $  " + id);
        Log.i("webservice123", "api/v1/msEmailCodeVerification action $  " + action);
        Log.i("webservice123", "==========================================$  ");

        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can touch views.
        apiService.EmailCodeVerification(email, id, action).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmailVerify>() {
            @Override
            public void onCompleted() {
                Log.d("SignUp", "onCompleted");

            }

            @Override
            public void onError(Throwable e) {

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/v1/msEmailCodeVerification Response Error $  " + e.getMessage());

                ProgressBarDialog.dismissLoader();
                // onLoginFailed re-enables the phone proceed button and shows a snackbar on it,
                // even when the email layout is the visible one.
                onLoginFailed();
                Log.e("SignUp", "onFailure");

            }

            @Override
            public void onNext(EmailVerify mLoginEmailResponse) {
                String jsonString = new Gson().toJson(mLoginEmailResponse);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/v1/msEmailCodeVerification Response $  " + jsonString);

                ProgressBarDialog.dismissLoader();
                _btnProgressbarOTP.setVisibility(View.GONE);
                if (mLoginEmailResponse != null) {

                    if (!mLoginEmailResponse.getError()) {
                        showPopUp("Verification code has been sent to " + email);
                        // String.valueOf turns whatever getCode returns into text, so a code of
                        // 4821 is stored as "4821" for the ignore-case comparison in the proceed
                        // handler.
                        codeSentEmail = String.valueOf(mLoginEmailResponse.getCode());
                    } else {
                        // With the error flag set only the server's message is shown;
                        // codeSentEmail keeps its earlier value, possibly null.
                        showPopUp(mLoginEmailResponse.getMessage());
                    }

                }
            }
        });
    }


    /**
     * Tells the backend that an existing account's email is verified, sending the stored user id,
     * API key, email and codeSentEmail. Success records it on UserUtils.editProfileData and closes
     * the screen; a failure or error re-enables the email proceed button.
     */
    private void doVerifyEmail() {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String id = AppController.getInstance().getPrefManager().getUser().getId();

        String apiKey = UserUtils.getApiKey(this);


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/accountVerified @@@@@@@@@@@@@");
        Log.i("webservice123", "android/accountVerified email $  " + email);
        Log.i("webservice123", "android/accountVerified userId $  " + id);
        Log.i("webservice123", "==========================================$  ");

        apiService.accountVerified(id, apiKey, email, codeSentEmail).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmailVerify>() {


            @Override
            public void onCompleted() {
                Log.d("doVerifyEmail", "onCompleted");

            }

            @Override
            public void onError(Throwable e) {

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/accountVerified Response Error $  " + e.getMessage());

                ProgressBarDialog.dismissLoader();
                onEmailVerifiedFailed();
                Log.e("doVerifyEmail", "onFailure");


            }

            @Override
            public void onNext(EmailVerify mLoginEmailResponse) {
                String jsonString = new Gson().toJson(mLoginEmailResponse);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/accountVerified Response $  " + jsonString);

                ProgressBarDialog.dismissLoader();
                if (mLoginEmailResponse != null) {

                    if (!mLoginEmailResponse.getError()) {
                        UserUtils.editProfileData.setEmailVerified(true);
                        finish();
                    } else {
                        ProgressBarDialog.dismissLoader();
                        showPopUp(mLoginEmailResponse.getMessage());
                        onEmailVerifiedFailed();
                    }

                }
            }
        });
    }


    /**
     * The parameter is not read; doSendEmailOTPMessage uses the email field, which holds the same
     * value when called from the resend link.
     */
    private void resendVerificationCodeEmail(String email) {
        doSendEmailOTPMessage();

    }

    /**
     * The listener is registered with this activity, so Firebase removes it when the activity
     * stops. On success both buttons are locked and registration starts; on failure the same
     * message is shown for every exception type and the button remains enabled for another try.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                //proceed to sign up
                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                _btnProceedOTP.setBackgroundResource(R.drawable.login_button_style_disabled);
                _btnProceedOTP.setEnabled(false);

                _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                _codeResend.setEnabled(false);

                signupAPICall();

            } else {
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    showPopUp(getResources().getString(R.string.verification_failed));
                } else {
                    showPopUp(getResources().getString(R.string.verification_failed));
                }
            }
        });
    }


    /**
     * Shared by the first send and every resend, so each callback updates the same fields
     * whichever request produced it.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            Log.d(TAG, "onVerificationCompleted is provider ===>" + phoneAuthCredential.getProvider());
            isPhoneVerifyDone = true;
            // An instantly verified credential may carry no SMS code; the pin field is then filled
            // with six random digits, while sign-in below uses the credential itself and not the
            // field text.
            if (phoneAuthCredential.getSmsCode() != null) {
                _txtPinEntry.setText(phoneAuthCredential.getSmsCode());
            } else {
                _txtPinEntry.setText(getRandomNumberString());
            }
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.d(TAG, "onVerificationFailed is ===>" + e.getMessage());
            // Only a popup is shown; no new request is started, so the user must tap resend.
            showPopUp(getResources().getString(R.string.verification_failed));
        }

        @Override
        public void onCodeSent(String code, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(code, forceResendingToken);
            Log.d(TAG, "onCodeSent code is ===>" + code);
            // Each send or resend overwrites both the verification id and the resending token.
            codeSent = code;
            mResendToken = forceResendingToken;
        }
    };


    /**
     * Hides the inline bar and, when a connection is available, shows the loader dialog and starts
     * registration; with no connection a snackbar is shown on the phone proceed button instead.
     */
    private void signupAPICall() {
        Log.d(TAG, "Sign Up start");
        _btnProceedOTP.setEnabled(false);
        _btnProgressbarOTP.setVisibility(View.GONE);
        if (CheckNetworkConnection.isConnectionAvailable(NewOTPMessage.this)) {
            ProgressBarDialog.showLoader(NewOTPMessage.this, false);
            doSignUpRegistration(email, password, firstName, lastName, profilePic, country, countryCode, NumberwithoutCountryCode);
        } else {
            if (_btnProceedOTP != null) {
                SnackBarDialog.showNoInternetError(_btnProceedOTP);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * Sends the registration with the form values held in the fields plus the given arguments;
     * country is normalized first and written back to the field so parseData builds the chat
     * record with the same value.
     */
    private void doSignUpRegistration(final String email, final String password, final String firstName, final String lastName,
                                      final String profilePic, String country, final String countrycode, final String mobile) {

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String ipAddress = CheckNetworkConnection.getIPAddress(this);
        Log.i("signup123", "Latitude===>" + latitude);
        Log.i("signup123", "Longitude===>" + logitude);
        String apiKey = UserUtils.getApiKey(mContext);
        // These two strings are used only in the log lines; the request itself receives the
        // boolean and its negation directly.
        String mobileVerify =  "" +isPhoneVerifyDone ;
        String emailVerify = "" + !isPhoneVerifyDone;

        // Any country containing "UAE", such as "Dubai, UAE", becomes "United Arab Emirates", and
        // null becomes an empty string.
        if(country != null){
            if (country.contains("UAE")) {
                country = "United Arab Emirates";
            }
        }else {
            country = "";
        }
        NewOTPMessage.this.country = country;

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "Register/registrationV1 @@@@@@@@@@@@@");
        Log.i("webservice123", "Register/registrationV1 profilePic $  " + profilePic);
        Log.i("webservice123", "Register/registrationV1 firstName $  " + firstName);
        Log.i("webservice123", "Register/registrationV1 lastName $  " + lastName);
        Log.i("webservice123", "Register/registrationV1 email $  " + email);
        Log.i("webservice123", "Register/registrationV1 company $  " + company);
        Log.i("webservice123", "Register/registrationV1 companyId $  " + companyId);
        Log.i("webservice123", "Register/registrationV1 userHereForNew $  " + whyHere);
        Log.i("webservice123", "Register/registrationV1 userInterest $  " + commodity);
        Log.i("webservice123", "Register/registrationV1 latitude $  " + latitude);
        Log.i("webservice123", "Register/registrationV1 logitude $  " + logitude);
        Log.i("webservice123", "Register/registrationV1 designation $  " + rolePosition);
        Log.i("webservice123", "Register/registrationV1 countryCode $  " + countrycode);
        Log.i("webservice123", "Register/registrationV1 country $  " + country);
        Log.i("webservice123", "Register/registrationV1 ipAddress $  " + ipAddress);
        Log.i("webservice123", "Register/registrationV1 mobile $  " + mobile);
        Log.i("webservice123", "Register/registrationV1 device $  " + "android");
        Log.i("webservice123", "Register/registrationV1 mobileVerify $  " + mobileVerify);
        Log.i("webservice123", "Register/registrationV1 emailVerify $  " + emailVerify);
        Log.i("webservice123", "==========================================$  ");

        // The arguments must stay in the order ApiInterface.doSignUpRegister declares; the two
        // booleans near the end are the mobile and email verified flags.
        apiService.doSignUpRegister(email, password, firstName, lastName,
                profilePic, latitude, logitude, company, companyId, whyHere, commodity, apiKey, "android", ipAddress,
                countrycode, country, mobile,isPhoneVerifyDone,!isPhoneVerifyDone,rolePosition)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("SignUp", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "Register/registrationV1 signUpResponse Error $  " + e.getMessage());

                        ProgressBarDialog.dismissLoader();
                        // On a transport error only the phone proceed button is re-enabled; the
                        // email proceed button stays as it was.
                        onLoginFailed();
                        Log.e("SignUp", "onFailure");

                    }

                    @Override
                    public void onNext(LoginResponse mLoginResponse) {
                        String jsonString = new Gson().toJson(mLoginResponse);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "Register/registrationV1 signUpResponse $  " + jsonString);

                        ProgressBarDialog.dismissLoader();
                        if (mLoginResponse != null) {

                            // A success without a login credential dismisses the loader and leaves
                            // the user on this screen with nothing further happening.
                            if (!mLoginResponse.isErrorStatus()) {
                                LoginCredential loginCredential = mLoginResponse.getLoginCredential();

                                String jsonStringSuccess = new Gson().toJson(mLoginResponse);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "Register/registrationV1 signUpResponse $  " + jsonStringSuccess);

                                if (loginCredential != null) {
                                    parseData(loginCredential);
                                }


                            } else {
                                // On a server error both paths are reset: the phone proceed button
                                // is usable but phone resend stays disabled, the email pin is
                                // cleared, and email proceed and resend are enabled before the
                                // status is shown.
                                _btnProceedOTP.setEnabled(true);
                                _btnProceedOTP.setBackgroundResource(R.drawable.login_button_style);
                                _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                                _codeResend.setEnabled(false);

                                _txtPinEntryEmail.setText("");
                                onEmailVerifiedFailed();
                                _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
                                _ResendEmailCode.setEnabled(true);

                                showPopUp(mLoginResponse.getStatus());
                            }
                            Log.d("SignUp", "success");
                        }
                    }
                });

    }

    /**
     * The Handler is created on the thread running onNext, which observeOn puts on the main
     * thread, so the body runs there after onNext returns. It saves login state and profile
     * values, stores the User, writes the chat member record and then navigates.
     */
    private void parseData(LoginCredential mLoginCredential) {

        Handler mHandler = new Handler();
        mHandler.post(() -> {

            // Marks the user as logged in, registered, notifications on and not a guest, using the
            // "1" and "0" values the UserUtils setters take.
            UserUtils.saveLoginStatus(NewOTPMessage.this, "1");
            UserUtils.saveRegisterStatus(NewOTPMessage.this, "1");
            UserUtils.saveNotificationEnable(NewOTPMessage.this, "1");
            UserUtils.saveGuestLoginStatus(this, "0");

            String mFirstName = mLoginCredential.getFirstName();
            // Each profile value is saved only when it is non-empty, so any earlier saved value
            // stays in place for a missing one.
            if (mFirstName != null && !mFirstName.equalsIgnoreCase("")) {
                UserUtils.saveFirstName(NewOTPMessage.this, mFirstName);
            }

            String mLastName = mLoginCredential.getLastName();
            if (mLastName != null && !mLastName.equalsIgnoreCase("")) {
                UserUtils.saveLastName(NewOTPMessage.this, mLastName);
            }

            String mEmail = mLoginCredential.getEmail();
            if (mEmail != null && !mEmail.equalsIgnoreCase("")) {
                UserUtils.saveUserEmail(NewOTPMessage.this, mEmail);
            }

            String mPassword = mLoginCredential.getPassword();
            if (mPassword != null && !mPassword.equalsIgnoreCase("")) {
                UserUtils.saveUserPassword(NewOTPMessage.this, mPassword);
            }
            String mProfilePicture = mLoginCredential.getProfilePic();
            if (mProfilePicture != null && !mProfilePicture.equalsIgnoreCase("")) {
                UserUtils.saveUserProfilePicture(NewOTPMessage.this, mProfilePicture);
            }
            String mUserId = mLoginCredential.getUserId();
            if (mUserId != null && !mUserId.equalsIgnoreCase("")) {
                UserUtils.saveLoggedUserId(NewOTPMessage.this, mUserId);
                // A User holding only the id is stored first; the block below replaces it with a
                // full User when name, email and password are all present.
                AppController.getInstance().getPrefManager().storeUser(new User(mUserId, "", "", "", ""));
            }

            // Built by plain concatenation, so "Ann" and "Lee" give "Ann Lee"; the same text is
            // used for the chat record below.
            String mName = mFirstName + " " + mLastName;
            if (mUserId != null && !mUserId.equalsIgnoreCase("") && mName != null && !mName.equalsIgnoreCase("") && mEmail != null && !mEmail.equalsIgnoreCase("")
                    && mPassword != null && !mPassword.equalsIgnoreCase("")) {
                AppController.getInstance().getPrefManager().storeUser(new User(mUserId, mName, mEmail, mPassword, ""));
            }

            String userJID = mLoginCredential.getjId();
            if (userJID != null && !userJID.equalsIgnoreCase("")) {
                UserUtils.saveUserJID(NewOTPMessage.this, userJID);
            }
            // These four values are saved without emptiness checks, so null or empty results are
            // passed to the setters as they are.
            UserUtils.saveUserCompany(NewOTPMessage.this, mLoginCredential.getCompany());
            UserUtils.saveloggedUserDesignation(NewOTPMessage.this, mLoginCredential.getDesignation());
            UserUtils.saveUserColor(NewOTPMessage.this, mLoginCredential.getColorCode());
            UserUtils.saveColorCode(NewOTPMessage.this, mLoginCredential.getColorCode());

            String userNameChat = mFirstName + " " + mLastName;
            // The current time in milliseconds as a decimal string, such as "1700000000000", goes
            // into the chat record.
            long millis = System.currentTimeMillis();
            String userTimeStamp = String.valueOf(millis);
            // Built from the display name, the normalized country, that timestamp and the picture;
            // the remaining arguments are fixed values.
            ChatUser user = new ChatUser(userNameChat, country, userTimeStamp, mProfilePicture, "null", false, false);
            // the member's card, where the chat lists and rooms read it
            FirebaseDatabase.getInstance().getReference("root/members/" + mUserId + "/info").setValue(user);

            // Navigation starts right after setValue is issued, without waiting for the database
            // write to finish.
            onLoginSuccess(user);
        });

    }

    public void onLoginSuccess(ChatUser user) {
        _btnProceedOTP.setEnabled(true);
        screenMoveToHome(user);


    }

    private void screenMoveToHome(ChatUser user) {
        Intent in = new Intent(NewOTPMessage.this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and all earlier ones from the
        // task, so back from home does not return to verification.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        // finish is still called so this activity is closed even where the flags alone would leave
        // it.
        finish();

        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Not cancelable, so only the Ok button closes it; each call stacks a new dialog over any
     * already shown.
     */
    public void showPopUp(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialogInterface, i) -> {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    public void onLoginFailed() {
        // The null check guards against the view binding being absent when this runs from a late
        // network callback.
        if (_btnProceedOTP != null) {
            _btnProceedOTP.setEnabled(true);
            SnackBarDialog.show(_btnProceedOTP, "Verification process is failed");
        }
    }

    /**
     * Undoes the disabled state and style set when an email code was submitted.
     */
    public void onEmailVerifiedFailed() {
        _btnProceedOTPEmail.setEnabled(true);
        _btnProceedOTPEmail.setBackgroundResource(R.drawable.login_button_style);
    }


    /**
     * Uses the same number, 60-second timeout and callbacks as sendVerificationCode, adding the
     * resending token; results arrive through mCallbacks.
     */
    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {

        ProgressBarDialog.dismissLoader();
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)
                        .setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setCallbacks(mCallbacks)
                        .setForceResendingToken(token)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);

    }

    /**
     * Hides the keyboard and shows the bar for 3000 ms, then makes the first phone code request on
     * the main thread.
     */
    public void checkOTP_Validation() {
        hideKeyboardFrom(mContext);
        _btnProgressbarOTP.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getSuccessOTPMessage();
                _btnProgressbarOTP.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private void getSuccessOTPMessage() {

        // Any exception from the request is only printed; a null number, for example, makes
        // isEmpty throw, and no code is sent nor message shown.
        try {
            sendVerificationCode(UserMobileNumber);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void sendVerificationCode(String MobileNo) {


        // Numbers shorter than seven characters are skipped silently, so "+123456" sends nothing
        // while "+1234567" is passed to Firebase.
        if (MobileNo.isEmpty()) {
            return;
        }
        if (MobileNo.length() < 7) {
            return;
        }

        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)
                        .setPhoneNumber(MobileNo)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setCallbacks(mCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
        // The log label reuses the auto-verification text although it runs right after the request
        // is started.
        Log.d(TAG, "onVerificationCompleted is provider ===>" + MobileNo);


    }


    /**
     * Zero-padding keeps the length at six, so a draw of 42 gives "000042"; the largest value
     * returned is "999998".
     */
    public static String getRandomNumberString() {
        // It will generate a random number from 0 to 999998.
        Random rnd = new Random();
        int number = rnd.nextInt(999999);

        // this will convert any number sequence into 6 character.
        return String.format("%06d", number);
    }

    private void hideKeyboardFrom(Context context) {

        // With no focused view there is no window token to use, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }
}
