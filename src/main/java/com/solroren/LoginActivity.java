/*
 * Skips the form on launch when a session is stored; otherwise login() runs the log-in request
 * through an RxJava Observable. It checks both fields and the network, disables the button and
 * shows the loader, then subscribes on a new thread and delivers the answer on the main thread. A
 * successful answer stores the session locally, writes the member card to Firebase and replaces
 * the task with HomeActivity; a refused one shows the server's status text in a dialog.
 * loginSubscription is the state shared with onDestroy, which cancels a request that is still
 * running.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.KotlinHelper.ExtensionMethodKt;
import com.solroren.activity.IntroActivity;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityLoginBinding;
import com.solroren.model.LoginCredential;
import com.solroren.model.LoginResponse;
import com.solroren.model.User;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher. A logged-in user goes straight to HomeActivity; everyone else gets the log-in
 * form: e-mail and password against the server, or "take a look" as a guest, with the links to
 * the forgotten-password screens (ForgotUserPassword) and to the sign-up (IntroActivity). After a
 * password reset the form comes pre-filled (extras pageName "password_reset", email, password).
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    ActivityLoginBinding binding;
    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the stored flag "1" and a stored User are needed to skip the form; the flag without
        // a User still shows it. The return skips setContentView, so binding is never set on this
        // path, and nothing after it runs.
        if (UserUtils.getLoginStatus(this).equals("1") && AppController.getInstance().getPrefManager().getUser() != null) {
            goToHome();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // Only the reset flow pre-fills the form; any other launch leaves both fields empty.
        if ("password_reset".equals(getIntent().getStringExtra("pageName"))) {
            binding.inputEmail.setText(getIntent().getStringExtra("email"));
            binding.inputPassword.setText(getIntent().getStringExtra("password"));
        }
        binding.btnLogin.setOnClickListener(v -> login());
        binding.takeALook.setOnClickListener(v -> {
            // Only the guest flag is stored here: no request is made and no User is saved.
            UserUtils.saveGuestLoginStatus(this, "1");
            goToHome();
        });
        binding.forgotPassword.setOnClickListener(v -> startActivity(new Intent(this, ForgotUserPassword.class)));
        binding.linkSignUp.setOnClickListener(v -> startActivity(new Intent(this, IntroActivity.class)));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops the pending answer, so its callbacks, which touch binding and
        // dialogs, do not run after destroy. Those callbacks are then the only code that would
        // have dismissed the loader, so it is dismissed here instead.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        super.onDestroy();
    }

    private void login() {
        // The e-mail is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String email = binding.inputEmail.getText().toString().trim();
        String password = binding.inputPassword.getText().toString();
        // Both checks run before the test, so a tap with both fields empty marks both fields at
        // once; writing the calls inside the if with || would stop at the first.
        boolean emailMissing = ExtensionMethodKt.setErrorCustom(binding.tilEmail, binding.inputEmail, getString(R.string.enter_email));
        boolean passwordMissing = ExtensionMethodKt.setErrorCustom(binding.tilPassword, binding.inputPassword, getString(R.string.enter_password));
        if (emailMissing || passwordMissing) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(binding.btnLogin);
            return;
        }
        // The button stays disabled until onNext or onError turns it back on, so repeated taps do
        // not start parallel requests.
        binding.btnLogin.setEnabled(false);
        ProgressBarDialog.showLoader(this, false);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // subscribeOn keeps the network call off the main thread; observeOn brings the callbacks
        // back to it, because they change views and show dialogs.
        loginSubscription = apiService.doLogin(email, password)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "doLogin " + e.getMessage());
                        ProgressBarDialog.dismissLoader();
                        binding.btnLogin.setEnabled(true);
                        SnackBarDialog.show(binding.btnLogin, getString(R.string.login_failed));
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        ProgressBarDialog.dismissLoader();
                        binding.btnLogin.setEnabled(true);
                        // Success needs both a cleared error flag and a credential; an error flag
                        // or a null credential both lead to the dialog with the status text.
                        if (!response.isErrorStatus() && response.getLoginCredential() != null) {
                            // The session is stored before goToHome, so HomeActivity and the next
                            // launch's check in onCreate find the user.
                            saveLogin(response.getLoginCredential());
                            saveChatInfo(response.getLoginCredential());
                            goToHome();
                        } else {
                            showPopUp(response.getStatus());
                        }
                    }
                });
    }

    /** Stores the session as the sign-up does (NewOTPMessage). */
    private void saveLogin(LoginCredential credential) {
        UserUtils.saveLoginStatus(this, "1");
        UserUtils.saveNotificationEnable(this, "1");
        UserUtils.saveGuestLoginStatus(this, "0");
        UserUtils.saveFirstName(this, credential.getFirstName());
        UserUtils.saveLastName(this, credential.getLastName());
        UserUtils.saveUserEmail(this, credential.getEmail());
        UserUtils.saveUserPassword(this, credential.getPassword());
        UserUtils.saveUserProfilePicture(this, credential.getProfilePic());
        UserUtils.saveLoggedUserId(this, credential.getUserId());
        UserUtils.saveUserJID(this, credential.getjId());
        UserUtils.saveUserCompany(this, credential.getCompany());
        UserUtils.saveloggedUserDesignation(this, credential.getDesignation());
        UserUtils.saveUserColor(this, credential.getColorCode());
        UserUtils.saveColorCode(this, credential.getColorCode());
        // The display name joins first and last name with one space, for example "Ann" and "Lee"
        // give "Ann Lee"; this stored User is what onCreate checks on the next launch.
        AppController.getInstance().getPrefManager().storeUser(new User(credential.getUserId(),
                credential.getFirstName() + " " + credential.getLastName(), credential.getEmail(), credential.getPassword(), ""));
    }

    /** The member's name and picture on the card that the chat lists and rooms read. */
    private void saveChatInfo(LoginCredential credential) {
        // For user id 42 the card lives at root/members/42/info; the two setValue writes run
        // asynchronously and are not awaited before going home.
        DatabaseReference chatInfo = FirebaseDatabase.getInstance().getReference("root/members/" + credential.getUserId() + "/info");
        chatInfo.child("full_name").setValue(credential.getFirstName() + " " + credential.getLastName());
        chatInfo.child("profile_image").setValue(credential.getProfilePic());
    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this screen and everything below it, so Back
        // from home leaves the app instead of returning to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showPopUp(String msg) {
        // msg is the response's status text; when it is null the dialog shows only the OK button.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.Ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
