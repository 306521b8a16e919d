package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solroren.KotlinHelper.ExtensionMethodKt;
import com.solroren.activity.CreateCompanyActivity;
import com.solroren.activity.UploadPictureActivity;
import com.solroren.model.EmailVerify;
import com.solroren.model.NewUserRegister;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * First step of registration (after IntroActivity): name, e-mail, password, company, role, why
 * here and commodities. The company can be registered on the spot (CreateCompanyActivity with
 * from=signup, which returns its name and id). Next checks that the e-mail is not taken and hands
 * a NewUserRegister (extra "userRegister") to UploadPictureActivity.
 */
public class SignUpActivity extends AppCompatActivity {
    private static final String TAG = "SignUpActivity";
    private static final int REQUEST_CREATE_COMPANY = 300;

    private TextInputLayout tilFirstName, tilLastName, tilEmail, tilPassword, tilCompany;
    private TextInputEditText inputFirstName, inputLastName, inputEmail, inputPassword, inputCompany, inputCommodity;
    private Spinner spinnerRole, spinnerWhyHere;
    private Button btnNext;
    private ProgressBar progress;
    /** Set when the company was registered from here; cleared when its name is edited. */
    private String companyId = "";
    private String registeredCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        tilFirstName = findViewById(R.id.til_first_name);
        tilLastName = findViewById(R.id.til_last_name);
        tilEmail = findViewById(R.id.til_sign_up_email);
        tilPassword = findViewById(R.id.til_sign_up_password);
        tilCompany = findViewById(R.id.til_company);
        inputFirstName = findViewById(R.id.input_first_name);
        inputLastName = findViewById(R.id.input_last_name);
        inputEmail = findViewById(R.id.input_sign_up_email);
        inputPassword = findViewById(R.id.input_sign_up_password);
        inputCompany = findViewById(R.id.input_company);
        inputCommodity = findViewById(R.id.input_commodity);
        spinnerRole = findViewById(R.id.spinner_role);
        spinnerWhyHere = findViewById(R.id.spinner_why_here);
        btnNext = findViewById(R.id.btn_sign_up_next);
        progress = findViewById(R.id.sign_up_progress);

        spinnerRole.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, UserUtils.roleList));

        findViewById(R.id.txt_add_company).setOnClickListener(v -> {
            Intent intent = new Intent(this, CreateCompanyActivity.class);
            intent.putExtra("from", "signup");
            startActivityForResult(intent, REQUEST_CREATE_COMPANY);
        });
        findViewById(R.id.link_log_in).setOnClickListener(v -> finish());
        btnNext.setOnClickListener(v -> {
            if (validate()) {
                checkEmailAndGoOn();
            }
        });
    }

    private boolean validate() {
        boolean missing = ExtensionMethodKt.setErrorCustom(tilFirstName, inputFirstName, getString(R.string.sign_up_required));
        missing |= ExtensionMethodKt.setErrorCustom(tilLastName, inputLastName, getString(R.string.sign_up_required));
        missing |= ExtensionMethodKt.setErrorCustom(tilEmail, inputEmail, getString(R.string.sign_up_required));
        missing |= ExtensionMethodKt.setErrorCustom(tilPassword, inputPassword, getString(R.string.sign_up_required));
        missing |= ExtensionMethodKt.setErrorCustom(tilCompany, inputCompany, getString(R.string.sign_up_required));
        if (missing) {
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text(inputEmail)).matches()) {
            tilEmail.setErrorEnabled(true);
            tilEmail.setError(getString(R.string.sign_up_invalid_email));
            return false;
        }
        // The rule of the password reset (ResetNewPassword) holds here too.
        List<String> errors = new ArrayList<>();
        if (!ResetNewPassword.isValidPassword(inputPassword.getText().toString(), errors)) {
            tilPassword.setErrorEnabled(true);
            tilPassword.setError(errors.get(0));
            return false;
        }
        return true;
    }

    /** Asks the server whether the e-mail is free; only "No account found" lets the user on. */
    private void checkEmailAndGoOn() {
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(btnNext);
            return;
        }
        btnNext.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        apiService.EmailPhoneAvailablityVerification(text(inputEmail), "", "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmailVerify>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "EmailPhoneAvailablityVerification " + e.getMessage());
                        btnNext.setEnabled(true);
                        progress.setVisibility(View.GONE);
                        SnackBarDialog.show(btnNext, "code error");
                    }

                    @Override
                    public void onNext(EmailVerify response) {
                        btnNext.setEnabled(true);
                        progress.setVisibility(View.GONE);
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() != null && response.getStatus().contains("No account found")) {
                            goToUploadPicture();
                        } else {
                            showPopUp(response.getStatus());
                        }
                    }
                });
    }

    private void goToUploadPicture() {
        String company = text(inputCompany);
        if (!company.equals(registeredCompanyName)) {
            companyId = "";
        }
        NewUserRegister userRegister = new NewUserRegister(text(inputFirstName), text(inputLastName),
                text(inputEmail), inputPassword.getText().toString(), "", company, companyId,
                spinnerWhyHere.getSelectedItem().toString(), text(inputCommodity), "", "",
                spinnerRole.getSelectedItem().toString());
        Intent intent = new Intent(this, UploadPictureActivity.class);
        intent.putExtra("userRegister", userRegister);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_COMPANY && resultCode == RESULT_OK && data != null
                && data.getStringExtra("MESSAGE") != null) {
            registeredCompanyName = data.getStringExtra("MESSAGE").trim();
            companyId = data.getStringExtra("MESSAGEID") == null ? "" : data.getStringExtra("MESSAGEID");
            inputCompany.setText(registeredCompanyName);
        }
    }

    private void showPopUp(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }
}
