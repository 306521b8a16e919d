/*
 * Verifies a phone number by a one-time SMS code through Firebase phone auth, then saves that
 * number to the signed-in user's profile on the server. onCreate reads the number parts from the
 * intent extras and asks for a code after a 3-second delay. The shared callback stores the
 * verification id and resend token, or signs in directly when Firebase completes verification on
 * its own. The proceed button pairs the stored id with the typed code. A successful sign-in locks
 * the form and calls the edit-profile endpoint; an error-free reply stores the number in
 * preferences and opens the profile screen.
 */
package com.solroren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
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
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.solroren.ForgotUserPassword;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.EditProfileResponse;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationActivity extends AppCompatActivity {
    private Context mContext;
    /**
     * UserMobileNumber holds the full number without a leading "+", which the send and resend
     * methods add. UserMobile_UI is only displayed. codeSent is set by onCodeSent, and the proceed
     * button needs it before it can build a credential.
     */
    String UserMobileNumber, UserMobile_UI, country, codeSent , codeSentEmail  ;
   /**
    * These are static, so the values written in onCreate outlive this instance; editPhoneNumber
    * sends them to the server and stores them after success.
    */
   public static String  countryCode, NumberwithoutCountryCode;
    /**
     * All view fields below are assigned by ButterKnife.bind(this) in onCreate, so they are null
     * until that call.
     */
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText _txtPinEntry;
    @BindView(R.id.txt_pin_entry_email)
    PinEntryEditText _txtPinEntryEmail;
    @BindView(R.id.target_phone_no)
    TextView _userMobile_UI;
    @BindView(R.id.resend_txt)
    TextView _codeResend;
    @BindView(R.id.resend_txt_email)
    TextView _ResendEmailCode;
    @BindView(R.id.progressBar_cyclic_otp)
    ProgressBar _btnProgressbarOTP;
    @BindView(R.id.btn_proceed_otp)
    Button _btnProceedOTP;
    @BindView(R.id.btn_proceed_otp_email)
    Button _btnProceedOTPEmail;
    @BindView(R.id.bck_verific)
    ImageView _btnbackOTP;
    @BindView(R.id.bck_verific_email)
    ImageView _btnbackOTPEmail;
    @BindView(R.id.resend_email_instead)
    TextView _codesendEmail;
    @BindView(R.id.target_phone_no_email)
    TextView _userEmail_UI;
    @BindView(R.id.emailLayout)
    LinearLayout _codeEmailLayout;
    @BindView(R.id.phoneLayout)
    LinearLayout _codePhoneLayout;

    private static final String TAG = "VerificationActivity";

    FirebaseAuth mAuth;

    /**
     * Set by each onCodeSent; it stays null until the first code is sent, so a resend before then
     * passes null.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken = null;

    boolean isPhoneVerifyDone = false;

    /**
     * One callback object serves both the first send and every resend, so each request overwrites
     * codeSent and mResendToken.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            Log.d(TAG, "onVerificationCompleted is provider ===>" + phoneAuthCredential.getProvider());

            // When the credential carries no SMS code, the pin field is filled with a random
            // six-digit string instead; sign-in uses the credential itself either way.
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
            // Any failure to send or verify shows a dialog that only its Ok button can close.
            showPopUp(getResources().getString(R.string.verification_failed));

        }

        @Override
        public void onCodeSent(String code, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(code, token);
            Log.d(TAG, "onCodeSent code is ===>" + code);

            // The value held here is the verification id, not the code the user types; the proceed
            // button pairs the two.
            codeSent = code;
            mResendToken = token;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        mContext = this;
        ButterKnife.bind(this);
        mAuth = FirebaseAuth.getInstance();

        // With no extras the number fields stay null; sendVerificationCode then throws on the null
        // number, and getSuccessOTPMessage catches and logs that.
        if (getIntent().getExtras() != null) {
            NumberwithoutCountryCode = getIntent().getStringExtra("numberOnly");
            UserMobileNumber = getIntent().getStringExtra("mobilenumber");
            UserMobile_UI = getIntent().getStringExtra("mobilenumberUI");
            countryCode = getIntent().getStringExtra("countryCode");
            country = getIntent().getStringExtra("country");
            Log.d(TAG, "onCreate: country = " + country);
        }
        _userMobile_UI.setText(UserMobile_UI);
        _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
        _ResendEmailCode.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#228B22'>RESEND CODE</font>"));
        // Enabled
        _ResendEmailCode.setEnabled(true);
        _codeResend.setEnabled(true);
        // The alternative-option link stays hidden until a resend timer finishes.
        _codesendEmail.setEnabled(false);
        _codesendEmail.setVisibility(View.GONE);
        _btnProgressbarOTP.setVisibility(View.GONE);
         // First Time OTP sending
         checkOTP_Validation();

        _btnProceedOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_txtPinEntry.getText().toString() == null || _txtPinEntry.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(VerificationActivity.this, "Enter code", Toast.LENGTH_SHORT).show();
                } else {
                    // If no onCodeSent has arrived yet, codeSent is null and tapping proceed does
                    // nothing.
                    if (codeSent != null && !codeSent.equalsIgnoreCase("")) {
                        isPhoneVerifyDone = true;
                        PhoneAuthCredential credential =
                                PhoneAuthProvider.getCredential(codeSent, _txtPinEntry.getText().toString());
                        signInWithPhoneAuthCredential(credential);
                    }
                }
            }
        });

        _btnbackOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        _codeResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader shown here is dismissed again inside resendVerificationCode before
                // the request starts.
                ProgressBarDialog.showLoader(VerificationActivity.this, false);
                _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                _codeResend.setEnabled(false);
                _txtPinEntry.setText("");
                resendVerificationCode(UserMobileNumber, mResendToken);

                // Runs 10000 ms with 1000 ms ticks; ticks only log the seconds left (10, 9, ...
                // 1), and onFinish reveals the link to the other verification screen.
                new CountDownTimer(10000, 1000) { // adjust the milli seconds here
                    public void onTick(long millisUntilFinished) {
                        Log.i("signup123", "seconds remaining: " + millisUntilFinished / 1000);

                    }
                    public void onFinish() {
                        _codesendEmail.setVisibility(View.VISIBLE);
                        _codesendEmail.setText(Html.fromHtml("<font color='#228B22'>Use a different verification option</font>"));
                        _codesendEmail.setEnabled(true);
                        _codesendEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                screenMoveToForgotPassword();
                            }
                        });
                    }
                }.start();


            }
        });


    }

    /**
     * Passes "for" = "email" and the country name to ForgotUserPassword and finishes this screen;
     * the slide animation is applied only when CheckOsVersion reports a pre-Lollipop device.
     */
    private void screenMoveToForgotPassword() {
        Intent forgotIntent = new Intent(VerificationActivity.this, ForgotUserPassword.class);
        forgotIntent.putExtra("for", "email");
        forgotIntent.putExtra("countryName",country);
        startActivity(forgotIntent);
        finish();
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

    }

    private void resendVerificationCode(String number, PhoneAuthProvider.ForceResendingToken token) {
        // Same "+" prefix and 60-second timeout as sendVerificationCode; passing the token makes
        // Firebase send a new SMS for the same number.
        String mobile = "+" + number;
        ProgressBarDialog.dismissLoader();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks,
                token);
    }

    // Sends the verification code after a short delay
    public void checkOTP_Validation() {

            // Hides the keyboard and shows the spinner for the 3000 ms wait; new Handler() posts
            // to the looper of the calling thread, the main thread when called from onCreate.
            hideKeyboardFrom(mContext);
            _btnProgressbarOTP.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSuccessOTPMessage();
                    _btnProgressbarOTP.setVisibility(View.GONE);
                }
            }, 3000);
        }

    private void getSuccessOTPMessage() {
        try {
            Log.d(TAG, "getSuccessOTPMessage: " + UserMobileNumber);
            // Any exception from sending, including a null number, is printed and swallowed, so
            // the screen stays open with codeSent still null.
            sendVerificationCode(UserMobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVerificationCode(String mobile) {

        // Numbers that are empty or shorter than 7 characters return silently; for example "12345"
        // (5 characters) sends nothing.
        if (mobile.isEmpty()) {
            return;
        }
        if (mobile.length() < 7) {
            return;
        }

        String mobileWithCode = "+" + mobile;
        Log.d(TAG, "sendVerificationCode: " + mobileWithCode);
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobileWithCode,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks);
    }


    /*
     *  After successful OTP validation, update the phone number on the server;
     *  on invalid credentials show a pop up
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential phoneAuthCredential) {

        // The listener is registered against this activity, so the Task drops it when the activity
        // stops.
        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // Disabling proceed and resend here keeps a second code from being submitted while
                // the number is saved.
                _btnProgressbarOTP.setVisibility(View.VISIBLE);
                _btnProceedOTP.setBackgroundResource(R.drawable.login_button_style_disabled);
                _btnProceedOTP.setEnabled(false);
                _codeResend.setText(Html.fromHtml("<font color='#999999'> Didn't receive code? </font> <font color='#999999'>RESEND CODE</font>"));
                _codeResend.setEnabled(false);
                editPhoneNumberFromServer();
            } else {
                // Failures of any other exception type show nothing.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    showPopUp(getResources().getString(R.string.verification_failed));
                }
            }
        });
    }

    private void editPhoneNumberFromServer() {
        Log.d(TAG, "Sign Up start");
        // The proceed button stays disabled while the number is saved; a failed call enables it
        // again.
        _btnProceedOTP.setEnabled(false);
        _btnProgressbarOTP.setVisibility(View.GONE);

        // Without a connection, a snackbar is anchored to the proceed button, which stays
        // disabled.
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            editPhoneNumber();
        } else {
            if (_btnProceedOTP != null) {
                SnackBarDialog.showNoInternetError(_btnProceedOTP);
            }
        }
    }


    /*
       call server api of editProfile and replace the mobile number in profile
     */

    private void editPhoneNumber() {

        try {

            // Stop if there is no logged-in user
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            // Connectivity is checked again, this time with the application context, before the
            // loader is shown and the request is built.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                ProgressBarDialog.showLoader(VerificationActivity.this,false);
                ApiInterface apiService =
                        ApiClient.getClient("https://service.example/").create(ApiInterface.class);
                String userId, apiKey;
                userId = AppController.getInstance().getPrefManager().getUser().getId();
                apiKey = UserUtils.getApiKey(VerificationActivity.this);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/msEditProfile @@@@@@@@@@@@@");
                Log.i("webservice123", "android/msEditProfile userId $  " + userId);
                Log.i("webservice123", "android/msEditProfile phoneNo $  " + NumberwithoutCountryCode);
                Log.i("webservice123", "android/msEditProfile code $  " + countryCode);
                Log.i("webservice123", "android/msEditProfile country $  " + country);
                Log.i("webservice123", "==========================================$  ");

                // The request carries the user id, the API key, the country code, the number
                // without its code, and the country name from the intent.
                apiService.editProfile(userId, apiKey,countryCode, NumberwithoutCountryCode, country).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                        ProgressBarDialog.dismissLoader();
                        String functionName = "editProfile";
                        Log.d(functionName, "onSuccess");
                        String userdetails = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/msEditProfile Response upload $  " + userdetails);
                        // The prefs are written only when the body is present, the HTTP status is
                        // successful and getError() is false.
                        if (response.body() != null && response.isSuccessful()) {
                            EditProfileResponse resp = response.body();
                            if (resp != null && !resp.getError()) {
                                // The country code is stored with a "+" prefix, so "44" is saved
                                // as "+44", while the number is stored without it.
                                AppController.getInstance().getPrefManager().storeVerificationPhoneCode("+"+countryCode);
                                AppController.getInstance().getPrefManager().storeVerificationPhone(NumberwithoutCountryCode);
                                finish();
                                startActivity(new Intent(VerificationActivity.this, UserProfileActivity.class));
                                } else {
                               showError(resp.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        ProgressBarDialog.dismissLoader();
                        String functionName = "editProfile";
                        Log.d(functionName, "onFailure");
                        showError("Please check your Internet Connection!");
                        // Re-enabling proceed lets the user submit the same code again after a
                        // network failure.
                        _btnProceedOTP.setEnabled(true);
                            }
                        });
            } else {
                ProgressBarDialog.dismissLoader();
                Toast.makeText(VerificationActivity.this, "Please check your Internet Connection!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ProgressBarDialog.dismissLoader();
            e.printStackTrace();
            throw new NullPointerException("cannot be null");
        }

    }

    private void showError(String message) {
        Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /*
       Show pop up
       param1 = msg is message
    */

    public void showPopUp(String msg) {
        // setCancelable(false) blocks back-press and outside taps, so only Ok closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                (dialog, id) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public String getRandomNumberString() {
        Random rnd = new Random();
        // nextInt(999999) returns 0 to 999998, and "%06d" pads it to six digits, so 42 becomes
        // "000042".
        int number = rnd.nextInt(999999);
        return String.format("%06d", number);
    }

    private void hideKeyboardFrom(Context context) {
        View view = getCurrentFocus();
        // If no view has focus there is no window token to use, and the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
