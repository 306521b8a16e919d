/*
 * Asks for a phone number with a country code and checks it against the backend before handing it
 * to NewOTPMessage, which sends the code. The button calls DoValidatePhoneAPI, and its response
 * either runs CallOTPActivity or shows the server's status text in showPopUp. CallOTPActivity
 * validates the number and starts the next screen with the number in several forms. The class also
 * holds a Firebase phone-verification path. In that path, sendVerificationCode starts verification
 * with mCallbacks, which store the sent verification id and resend token or sign in directly with
 * an automatic credential. validate holds the shared rule that the number typed has at least seven
 * characters.
 */
package com.solroren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.solroren.R;
import com.solroren.model.EmailVerify;
import com.solroren.model.NewUserRegister;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneTimePassword extends AppCompatActivity {
    private static final String TAG = "OneTimePassword123";
    @BindView(R.id.otp_mobile_number)
    EditText _otpMobileNumber;
    @BindView(R.id.bck_btn)
    ImageView _btnBack;
    @BindView(R.id.btn_get_otp)
    Button _getOTPBtn;
    @BindView(R.id.otp_instruct_message)
    TextView _instruct_message_OTP;
    @BindView(R.id.progressBar_cyclic)
    ProgressBar _showProgressbar;
    @BindView(R.id.input_country_code_otp)
    CountryCodePicker _country_code_otp;

    private Context mContext;
    FirebaseAuth mAuth;
    /**
     * Verification id reported by onCodeSent; stays null until Firebase says a code was sent.
     */
    String codeSent;
    private NewUserRegister userRegister;
    private Subscription validateSubscription;
    /**
     * Token from onCodeSent that Firebase uses to resend a code to the same number.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_otp_password);

        mContext = this;
        ButterKnife.bind(this);
        // The instruction is built from HTML so its two parts can carry different text colours.
        _instruct_message_OTP.setText(Html.fromHtml("<font color='#999999'> Enter valid phone number, will send you </font> <font color='#000000'> code</font>"));

        if (getIntent().getExtras() != null) {
            // Registration data from the previous screen; it is passed on unchanged to
            // NewOTPMessage and stays null when the intent had no extras.
            userRegister = (NewUserRegister) getIntent().getSerializableExtra("userRegister");
        }
        // The spinner is shown for the first three seconds after creation, independent of any
        // request.
        _showProgressbar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _showProgressbar.setVisibility(View.GONE);
            }
        }, 3000);
        _btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        _getOTPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The code is taken with its leading plus, for example +44, and the number
                    // exactly as typed; any exception is only printed.
                    DoValidatePhoneAPI(_otpMobileNumber.getText().toString(), _country_code_otp.getSelectedCountryCodeWithPlus().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void DoValidatePhoneAPI(String mobile, String phoneCode) {
        try {
            // When offline the snackbar is shown and the button is left enabled, so the user can
            // try again.
            if (!CheckNetworkConnection.isConnectionAvailable(OneTimePassword.this)) {
                SnackBarDialog.showNoInternetError(_getOTPBtn);
                return;
            } else {
                _showProgressbar.setVisibility(View.VISIBLE);
                // The button stays disabled until onNext, onError or the catch below enables it
                // again, which blocks double submits.
                _getOTPBtn.setEnabled(false);
            }
            ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "signup api/v1/msEmailPhoneValidation @@@@@@@@s@@@@@");
            Log.i("webservice123", "signup api/v1/msEmailPhoneValidation reg_email $  " + "");
            Log.i("webservice123", "signup api/v1/msEmailPhoneValidation countryCode $  " + phoneCode);
            Log.i("webservice123", "==========================================$  ");

            // The email argument is empty, so only the phone number and its country code are
            // checked.
            validateSubscription = apiService.EmailPhoneAvailablityVerification("", mobile, phoneCode).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<EmailVerify>() {
                        @Override
                        public void onCompleted() {
                            Log.d("SignUp", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "signup api/v1/msEmailPhoneValidation  Response Error $  " + e.getMessage());

                            // onLoginFailed enables the button again and shows a short error
                            // snackbar.
                            ProgressBarDialog.dismissLoader();
                            _showProgressbar.setVisibility(View.GONE);
                            onLoginFailed();
                            Log.e("SignUp", "onFailure");
                        }

                        @Override
                        public void onNext(EmailVerify mLoginEmailResponse) {
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "signup api/v1/msEmailPhoneValidation  Response received");
                            ProgressBarDialog.dismissLoader();
                            _showProgressbar.setVisibility(View.GONE);
                            _getOTPBtn.setEnabled(true);
                            if (mLoginEmailResponse != null) {
                                // The number goes forward when the response has no error and its
                                // status is not "Phone number exist". For example, an error with
                                // status "No account found with this number." still proceeds,
                                // while an error with "Phone number exist" shows that text in a
                                // dialog.
                                if (!mLoginEmailResponse.getError() && !mLoginEmailResponse.getStatus().equalsIgnoreCase("Phone number exist")) {
                                    CallOTPActivity();
                                } else {
                                    // The status is trimmed first, so surrounding spaces do not
                                    // block the match; the contains check also accepts longer
                                    // wording that begins the same way.
                                    if (mLoginEmailResponse.getStatus().trim().equalsIgnoreCase("No account found with this number.") || mLoginEmailResponse.getStatus().trim().contains("No account found")) {
                                        CallOTPActivity();

                                    } else {
                                        showPopUp(mLoginEmailResponse.getStatus());
                                    }
                                }
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            _getOTPBtn.setEnabled(true);

        }
    }


    private void CallOTPActivity() {
        try {
            // If the local number is too short, validate puts an error on the field and no screen
            // starts; the button was already enabled in onNext.
            if (validate()) {
                // For code +1 and input 5551234, mobileNo is +15551234 and mobileNoUI is
                // +1-5551234; the raw digits, country name and code are also sent separately.
                String mobileNo = _country_code_otp.getSelectedCountryCodeWithPlus().toString() + _otpMobileNumber.getText().toString();
                String mobileNoUI = _country_code_otp.getSelectedCountryCodeWithPlus().toString() + "-" + _otpMobileNumber.getText().toString();

                Intent intent = new Intent(OneTimePassword.this, NewOTPMessage.class);
                intent.putExtra("numberOnly", _otpMobileNumber.getText().toString());
                intent.putExtra("mobilenumber", mobileNo);
                intent.putExtra("mobilenumberUI", mobileNoUI);
                intent.putExtra("userRegister", userRegister);
                intent.putExtra("country", _country_code_otp.getSelectedCountryName());
                intent.putExtra("countryCode", _country_code_otp.getSelectedCountryCodeWithPlus());
                startActivity(intent);
                // The slide animation is applied only on versions before Lollipop.
                if (CheckOsVersion.isPreLollipop())
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopUp(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OneTimePassword.this);
        builder.setMessage(msg);
        // The dialog cannot be cancelled by tapping outside; it closes only through Ok.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", ((di, i) -> {
            if (di != null) {
                di.dismiss();
            }
        }));
        builder.create().show();
    }

    /*
    *   Called when the phone validation request fails, shows the error
    */
    private void onLoginFailed() {
        // Enables the button so the user can submit again after a failed check.
        _getOTPBtn.setEnabled(true);
        if (_getOTPBtn != null) {
            SnackBarDialog.show(_getOTPBtn, "code error");
        }
    }

    private void getOTPMessage() {

        // Hides the keyboard so the progress dialog and any error are not covered.
        hideKeyboardFrom(mContext);
        if (!validate()) {
            ongetOTPFailed();
            return;
        }

        // The button stays disabled until getSuccessOTPMessage enables it again or the check above
        // fails.
        _getOTPBtn.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(OneTimePassword.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.registering));
        progressDialog.show();

        // After a fixed three-second wait, Firebase verification is started and the progress
        // dialog is closed.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        getSuccessOTPMessage();
                        progressDialog.dismiss();
                    }
                }, 3000);
    }


    @Override
    public void onBackPressed() {
        // Matches the slide animation used when this screen was opened on older versions.
        super.onBackPressed();
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Stops the phone check from delivering results to a destroyed activity.
        if (validateSubscription != null) {
            validateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getSuccessOTPMessage() {
        try {
            // The full number including the plus and country code is verified, for example
            // +15551234.
            sendVerificationCode(_country_code_otp.getSelectedCountryCodeWithPlus().toString() +_otpMobileNumber.getText().toString());

            _getOTPBtn.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVerificationCode(String MobileNo) {

        String phoneNumber = MobileNo;

        // Because the country code is prefixed, this string is rarely empty. The length check also
        // counts the code, so "+1" with "12345" gives 7 characters and passes here, while validate
        // would reject the five digits.
        if (phoneNumber.isEmpty()) {
            _otpMobileNumber.setError(getResources().getString(R.string.mobile_verify_empty));
            _otpMobileNumber.requestFocus();
            return;
        }

        if (phoneNumber.length() < 7) {
            _otpMobileNumber.setError(getResources().getString(R.string.mobile_verify));
            _otpMobileNumber.requestFocus();
            return;
        }

        // Firebase waits up to 60 seconds for automatic retrieval, and the callbacks are tied to
        // this activity's lifecycle.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)                 // Activity (for callback binding)
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();

        PhoneAuthProvider.verifyPhoneNumber(options);
    }


    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d(TAG, "onVerificationCompleted is provider ===>" + credential.getProvider());
            Log.d(TAG, "onVerificationCompleted is smscode ===>" + credential.getSmsCode());
            // Instant verification or automatic SMS retrieval yields a credential, so sign-in
            // happens without the user typing a code.
            signInWithPhoneAuthCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Failures are only logged; the user gets no message from this path.
            Log.d(TAG, "onVerificationFailed is ===>" + e.getMessage());

        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            Log.d(TAG, "onCodeSent code is ===>" + s);
            // The id and token are kept so a typed code can be checked, or the code resent, later.
            codeSent = s;
            mResendToken = forceResendingToken;
        }
    };


    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Only a failure caused by an invalid credential shows a Toast; success and other failures
        // have no handler here.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Sign in failed with an invalid code, display a message
                        if (!task.isSuccessful()) {
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }


    /*
    *   Checks that the mobile number is not empty and has at least 7 characters
    */
    private boolean validate() {
        boolean valid = true;
        String mob = _otpMobileNumber.getText().toString();
        // Only the digits typed are checked, without the country code; 7 or more characters passes
        // and clears any earlier error on the field.
        if (mob.isEmpty() || mob.length() < 7) {
            _otpMobileNumber.setError(getResources().getString(R.string.mobile_verify));
            valid = false;
        } else {
            _otpMobileNumber.setError(null);
        }
        return valid;
    }

    /*
  When otp failed
*/
    private void ongetOTPFailed() {
        // Shows a generic error and enables the button again after validation fails.
        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_LONG).show();
        _getOTPBtn.setEnabled(true);
    }

    private void hideKeyboardFrom(Context mContext) {
        // A focused view is needed for its window token, so nothing is hidden when no view has
        // focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
