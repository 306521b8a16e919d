/*
 * Lets the signed-in user edit their profile. onCreate binds the form and calls loadProfile, which
 * fetches the profile on a new thread and fills the fields on the main thread. save posts the
 * trimmed fields and any cropped picture through Retrofit, then updates the shared
 * UserUtils.editProfileData and the Firebase full_name. It then calls loadProfile(true), so the
 * refreshed profile reaches afterSave, which stores the new picture address and closes the screen.
 * The cropped picture arrives through EditProfilePicActivity's static fields, read in onResume,
 * and a phone change is handed to VerificationActivity.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.hbb20.CountryCodePicker;
import com.solroren.Home.HomeActivity;
import com.solroren.activity.EditProfilePicActivity;
import com.solroren.activity.VerificationActivity;
import com.solroren.application.AppController;
import com.solroren.model.EditProfileResponse;
import com.solroren.model.User;
import com.solroren.model.UserProfile;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the logged user's profile (started from MyProfileActivity's "edit profile" and from the
 * market's "complete your profile", extra "fromActivity"): loads the profile (userProfile), keeps
 * it in UserUtils.editProfileData, and saves the name, designation, bio, website and a new photo
 * (updateUserProfile). A first name is required. A new phone number is verified by SMS code in
 * VerificationActivity, which stores it (editProfile). The photo is cropped in EditProfilePicActivity,
 * as in the sign-up; after a save the profile is loaded again for the photo's new address.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate and read by save and changePhone; they hold whatever the user last
     * typed, not the server copy.
     */
    private EditText firstName, lastName, designation, bio, website, phone;
    private CountryCodePicker countryCode;
    private ImageView photo;
    /**
     * Set only in onResume from EditProfilePicActivity.SELECTED_IMAGE. It stays null until a crop
     * comes back, and save sends it as it stands, so a save without a new photo passes null.
     */
    private String picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());
        firstName = findViewById(R.id.edit_first_name);
        lastName = findViewById(R.id.edit_last_name);
        designation = findViewById(R.id.edit_designation);
        bio = findViewById(R.id.edit_bio);
        website = findViewById(R.id.edit_website);
        Button save = findViewById(R.id.btn_save_profile);
        save.setOnClickListener(v -> save());
        phone = findViewById(R.id.edit_phone);
        countryCode = findViewById(R.id.edit_country_code);
        findViewById(R.id.btn_change_phone).setOnClickListener(v -> changePhone());
        photo = findViewById(R.id.edit_profile_photo);
        // The picker gets its own static SELECTED_IMAGE_Path back as the "image" extra.
        photo.setOnClickListener(v -> startActivity(new Intent(this, EditProfilePicActivity.class)
                .putExtra("image", EditProfilePicActivity.SELECTED_IMAGE_Path)));
        // false means this first load only fills the form; passing true would run afterSave and
        // finish the screen at once.
        loadProfile(false);
    }

    /** EditProfilePicActivity hands the cropped photo back through its statics. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first start. Clearing the URI after use means a later resume
        // without a new crop leaves both the shown photo and picture unchanged.
        if (EditProfilePicActivity.SELECTED_IMAGE_URI != null) {
            Glide.with(getApplicationContext()).load(EditProfilePicActivity.SELECTED_IMAGE_URI).into(photo);
            picture = EditProfilePicActivity.SELECTED_IMAGE;
            EditProfilePicActivity.SELECTED_IMAGE_URI = null;
        }
    }

    /**
     * saved is true only for the reload that save starts after a successful update; only then does
     * onNext call afterSave. With no stored user or no connection it returns with no message, and
     * the form stays as it was.
     */
    private void loadProfile(boolean saved) {
        User user = AppController.getInstance().getPrefManager().getUser();
        if (user == null || !CheckNetworkConnection.isConnectionAvailable(this)) {
            return;
        }
        ApiInterface api = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        // subscribeOn runs the request on a fresh thread and observeOn delivers onNext and onError
        // on the main thread, where show and Toast touch views.
        api.userProfile(user.getId(), "0", UserUtils.getApiKey(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EditProfileActivity.this, "Could not load the profile", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserProfile profile) {
                        // An error flag or a null or empty profile list ends here with no message;
                        // otherwise only the first entry is shown.
                        if (profile.isErrorStatus() || profile.getUserProfileData() == null
                                || profile.getUserProfileData().isEmpty()) {
                            return;
                        }
                        show(profile.getUserProfileData().get(0));
                        // Stored globally so save can update its fields and afterSave can read the
                        // picture address from it.
                        UserUtils.editProfileData = profile.getEditProfileData();
                        // user here is the one read at the start of this loadProfile call and
                        // captured by the subscriber.
                        if (saved) {
                            afterSave(user.getId());
                        }
                    }
                });
    }

    /** Fills the form. The name is split at its first space. */
    private void show(UserProfile.UserFriendProfileData data) {
        // Example: "Ana Maria Cruz" gives first "Ana" and last "Maria Cruz". A single word leaves
        // the last name empty, and a null name gives two empty fields.
        String name = data.getName() != null ? data.getName().trim() : "";
        int space = name.indexOf(' ');
        firstName.setText(space < 0 ? name : name.substring(0, space));
        lastName.setText(space < 0 ? "" : name.substring(space + 1).trim());
        designation.setText(data.getPostedUserDesignation());
        bio.setText(data.getUserBio());
        website.setText(data.getWebsite());
        phone.setText(data.getPhoneNo());
        Glide.with(getApplicationContext()).load(data.getProfilePic()).error(R.drawable.profile_anonymous_user).into(photo);
    }

    /** The photo's address where the app keeps it and on the chat card; the market's way back. */
    private void afterSave(String userId) {
        // Reads the address that loadProfile's onNext has just stored, which is why afterSave is
        // called only from there.
        String address = UserUtils.editProfileData.getProfilePic();
        UserUtils.saveUserProfilePicture(this, address);
        FirebaseDatabase.getInstance().getReference("root/members/" + userId + "/info/profile_image").setValue(address);
        // Only a start whose "fromActivity" extra is "MarkeetFragment" goes on to HomeActivity
        // with action "marketSell" and listing "0". Every other caller just returns to the
        // previous screen through finish.
        if ("MarkeetFragment".equals(getIntent().getStringExtra("fromActivity"))) {
            startActivity(new Intent(this, HomeActivity.class).putExtra("action", "marketSell").putExtra("listingid", "0"));
        }
        finish();
    }

    private void save() {
        User user = AppController.getInstance().getPrefManager().getUser();
        if (user == null) {
            return;
        }
        // Only the first name is required; the other fields may be empty and are sent trimmed.
        String first = firstName.getText().toString().trim();
        if (first.isEmpty()) {
            firstName.setError("First name is required");
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader is dismissed in both onResponse and onFailure, so every path after this call
        // reaches one of them.
        ProgressBarDialog.showLoader(this, false);
        ApiInterface api = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        api.updateUserProfile(user.getId(), UserUtils.getApiKey(this), first, lastName.getText().toString().trim(),
                designation.getText().toString().trim(), bio.getText().toString().trim(),
                website.getText().toString().trim(), picture).enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                ProgressBarDialog.dismissLoader();
                EditProfileResponse body = response.body();
                // A null body gives the generic message, and a body with its error flag set shows
                // the server's status text; either way the form stays open for another try.
                if (body == null || body.getError()) {
                    Toast.makeText(EditProfileActivity.this, body != null ? body.getStatus() : "Something went wrong, try again!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // editProfileData is null if no profile load has succeeded yet. In that case the
                // cached copy is not updated, but the server update and the Firebase name still go
                // ahead.
                if (UserUtils.editProfileData != null) {
                    UserUtils.editProfileData.setFirstName(first);
                    UserUtils.editProfileData.setLastName(lastName.getText().toString().trim());
                    UserUtils.editProfileData.setDesignation(designation.getText().toString().trim());
                    UserUtils.editProfileData.setUserBio(bio.getText().toString().trim());
                    UserUtils.editProfileData.setWebsite(website.getText().toString().trim());
                }
                // the new name on the member's chat card
                FirebaseDatabase.getInstance().getReference("root/members/" + user.getId() + "/info/full_name")
                        .setValue(first + " " + lastName.getText().toString().trim());
                Toast.makeText(EditProfileActivity.this, body.getStatus(), Toast.LENGTH_SHORT).show();
                // The reload brings back the server's new picture address for afterSave. The
                // screen closes only if this reload succeeds; otherwise it stays open after the
                // success toast.
                loadProfile(true);
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                ProgressBarDialog.dismissLoader();
                Toast.makeText(EditProfileActivity.this, "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** VerificationActivity takes the country code without "+", as it adds the "+" itself. */
    private void changePhone() {
        String number = phone.getText().toString().trim();
        // Fewer than 7 characters is the only check made here. Example: country code 91 and number
        // 1234567 give mobilenumber "911234567" and mobilenumberUI "+91-1234567".
        if (number.length() < 7) {
            phone.setError("Enter a valid phone number");
            return;
        }
        startActivity(new Intent(this, VerificationActivity.class)
                .putExtra("numberOnly", number)
                .putExtra("mobilenumber", countryCode.getSelectedCountryCode() + number)
                .putExtra("mobilenumberUI", countryCode.getSelectedCountryCodeWithPlus() + "-" + number)
                .putExtra("countryCode", countryCode.getSelectedCountryCode())
                .putExtra("country", countryCode.getSelectedCountryName()));
    }
}
