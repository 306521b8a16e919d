/*
 * Lets the signed-in user change the password in three steps that must run in order: local checks
 * in save, a login call with the old password, then a POST of the new one. save validates the
 * fields and calls doLogin on a new thread, with the result delivered on the main thread. Only a
 * login without an error status leads to sendNewPassword. The POST's answer comes back through the
 * URLRequestListener callbacks, which either store the new password and close the screen or go
 * through failed, while the loader and the disabled Save button stay up from the login call until
 * one of these ends.
 */
package com.solroren;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solroren.application.AppController;
import com.solroren.model.LoginResponse;
import com.solroren.model.User;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.solroren.webservice.ServerCall;
import com.solroren.webservice.URLRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Changes the logged user's password (started from MyProfileActivity). The current password is
 * checked by logging in with it; the new one must follow the rule of ResetNewPassword and is then
 * set with the same request as the password reset (android/change_password).
 */
public class ChangePasswordActivity extends AppCompatActivity implements URLRequestListener {
    private static final String TAG = "ChangePasswordActivity";

    private TextInputLayout tilOld, tilNew, tilConfirm;
    private TextInputEditText inputOld, inputNew, inputConfirm;
    private Button btnSave;
    /**
     * Set by sendNewPassword and read in onRequestComplete, which receives only the response body,
     * so the accepted password can be saved locally there.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        tilOld = findViewById(R.id.til_old_password);
        tilNew = findViewById(R.id.til_new_password);
        tilConfirm = findViewById(R.id.til_confirm_password);
        inputOld = findViewById(R.id.input_old_password);
        inputNew = findViewById(R.id.input_new_password);
        inputConfirm = findViewById(R.id.input_confirm_password);
        btnSave = findViewById(R.id.btn_change_password);
        btnSave.setOnClickListener(v -> save());
    }

    /**
     * Clears all three errors, then runs the checks cheapest first and stops at the first one that
     * fails, so at most one field shows an error at a time.
     */
    private void save() {
        User user = AppController.getInstance().getPrefManager().getUser();
        // With no stored user there is no email to log in with, so the tap does nothing.
        if (user == null) {
            return;
        }
        tilOld.setError(null);
        tilNew.setError(null);
        tilConfirm.setError(null);
        String oldPassword = inputOld.getText().toString();
        String password = inputNew.getText().toString();
        if (oldPassword.isEmpty()) {
            tilOld.setError(getString(R.string.sign_up_required));
            return;
        }
        List<String> errors = new ArrayList<>();
        if (!ResetNewPassword.isValidPassword(password, errors)) {
            // Only the first message that isValidPassword added is shown; if it failed without
            // adding any, the generic required text is used.
            tilNew.setError(errors.isEmpty() ? getString(R.string.sign_up_required) : errors.get(0));
            return;
        }
        if (!password.equals(inputConfirm.getText().toString())) {
            tilConfirm.setError(getString(R.string.change_password_mismatch));
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(btnSave);
            return;
        }
        // Disabling Save before the calls keeps a second tap from starting a parallel login; each
        // failure path turns it back on.
        btnSave.setEnabled(false);
        ProgressBarDialog.showLoader(this, false);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // The old password is checked by a real login with the stored email.
        apiService.doLogin(user.getEmail(), oldPassword)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "doLogin " + e.getMessage());
                        failed(getString(R.string.login_failed));
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        // An error status means the old password was not accepted, so the message
                        // goes on that field instead of a snackbar and no change request is sent.
                        if (response.isErrorStatus()) {
                            ProgressBarDialog.dismissLoader();
                            btnSave.setEnabled(true);
                            tilOld.setError(getString(R.string.change_password_wrong_old));
                        } else {
                            sendNewPassword(user.getEmail(), password);
                        }
                    }
                });
    }

    private void sendNewPassword(String email, String password) {
        newPassword = password;
        Map<String, String> params = new HashMap<>();
        params.put("newpassword", password);
        params.put("email", email);
        new ServerCall(this).makePostStringURLRequest("https://app.example/android/change_password", params, "change_password");
    }

    @Override
    public void onRequestComplete(String response) {
        // A body that is not JSON leaves status null, which falls to the failure branch; only a
        // status of "1" counts as success.
        String status = null;
        String msg = null;
        try {
            JSONObject json = new JSONObject(response);
            status = json.optString("status");
            msg = json.optString("msg");
        } catch (JSONException e) {
            Log.e(TAG, "change_password " + e.getMessage());
        }
        // For a body like {"status":"0","msg":"Try later"} the snackbar shows "Try later"; a
        // missing msg gives the empty string from optString, so login_failed is shown instead.
        if ("1".equals(status)) {
            ProgressBarDialog.dismissLoader();
            // The locally saved password is updated only after the server confirms, since a failed
            // request never reaches saveUserPassword.
            UserUtils.saveUserPassword(this, newPassword);
            Toast.makeText(this, R.string.change_password_done, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            failed(msg == null || msg.isEmpty() ? getString(R.string.login_failed) : msg);
        }
    }

    @Override
    public void onRequestFailure(String exception) {
        failed(exception);
    }

    /**
     * Common end of the network failures: hides the loader, re-enables Save and shows message in a
     * snackbar anchored on the button.
     */
    private void failed(String message) {
        ProgressBarDialog.dismissLoader();
        btnSave.setEnabled(true);
        SnackBarDialog.show(btnSave, message);
    }
}
