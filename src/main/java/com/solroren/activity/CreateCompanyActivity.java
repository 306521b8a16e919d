/*
 * Runs a two-step form for registering a company. The first step takes a name, with suggestions
 * from a company list passed in the launching intent. The second step collects address, contact
 * details, size, industry, headquarters country, affiliation toggles, a logo and up to four
 * license images. Each image slot opens PictureSelector with its own request code, and
 * onActivityResult shows the pick and stores it as a Base64 JPEG string in that slot's field. On
 * submit, createCompany validates the fields in a fixed order, shortens size and affiliations, and
 * sends everything with Retrofit to a user-bound or an anonymous call. A successful reply opens a
 * verification dialog whose close button returns the company name and id to the caller and
 * finishes the activity.
 */
package com.solroren.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solroren.ChoiceDialogue.LovelyChoiceDialog;
import com.solroren.ChoiceDialogue.SingleChoiceDialogueAdapter;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.customphoto.cropoverlay.utils.Utils;
import com.solroren.model.CreateCompany;
import com.solroren.utils.InsGallery.GlideCacheEngine;
import com.solroren.utils.InsGallery.GlideEngine;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

public class CreateCompanyActivity extends AppCompatActivity {

    private static String TAG = CreateCompanyActivity.class.getSimpleName();
    private Button btnSubmit, btnNext;

    LinearLayout nameLayout, createCompanyLayout;
    private RelativeLayout add_photo;
    private TextView adminCompanyAffiliationisri, adminCompanyAffiliationbir,
            adminCompanyAffiliationcmra, adminCompanyAffiliationbmr,
            adminCompanyAffiliationMrai, adminCompanyAffiliationOthers;
    private ImageView ic_ad_profile, img_preview, img_cancel, igv_info;
    private EditText adminCompanySize, adminCompanyIndustry;
    private CountryCodePicker adminHeadQuarters;
    private SingleChoiceDialogueAdapter companyIndustryAdapter, companySizeAdapter;
    /**
     * Indices 0 to 5 of the affiliation chips currently toggled on, in click order. setListElement
     * adds or removes entries, and createCompany sorts and joins them into the comma list sent to
     * the server.
     */
    private List<Integer> localSelectedAffiliationArray = new ArrayList<>();
    private ContentResolver mContentResolver;

    private File mFileTemp;

    private Subscription createCompanySubscription;

    private boolean isFromSignUp;

    private CreateCompanyActivity mCreateCompanyContext;

    private CountryCodePicker phoneCodeText;

    TextInputEditText editTextName, editTextAddress, editTextEmail, editTextPhone;
    private AutoCompleteTextView autoCompleteTextViewName;
    ArrayList<String> companiesArrayList = new ArrayList<>();
    private SearchView searchViewCompanyName;
    AlertDialog dialogMissingInfo;

    TextInputLayout textInputLayoutName, textInputLayoutAddress, textInputLayoutEmail, textInputLayoutPhone;

    ImageView imageView1, imageView2, imageView3, imageView4,
            imageCross1, imageCross2, imageCross3, imageCross4;
    LovelyChoiceDialog lovelyChoiceDialog;

    int imageViewClicked = 1;

    /**
     * Base64 JPEG strings for the logo (request code 100) and license slots 1 to 4 (codes 101 to
     * 104). An empty string means nothing is picked or the pick was removed with its cross button.
     * A failed decode leaves the slot null.
     */
    String encodedLogo = "",encodedImageString1 = "", encodedImageString2 = "";
    String encodedImageString3 = "", encodedImageString4 = "";
    ListView listView;
    ArrayList<String> list;
    ArrayAdapter<String> adapter;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4;
    /**
     * Submit-time copies of the form values, filled by createCompany. cId is set only from a
     * successful server reply and is later returned to the caller. selectedCountry is set only by
     * the country picker listener.
     */
    String selectedCountry, cName, cAddress, cEmail, cPhone,cPhoneCode, cSize, cIndustry, cId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company_layout);

        // The toolbar's home icon is swapped for a close icon, and onOptionsItemSelected maps it
        // to back navigation.
        Toolbar toolbar = (Toolbar) findViewById(com.luck.picture.lib.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        mCreateCompanyContext = this;
        autoCompleteTextViewName = (AutoCompleteTextView) findViewById(R.id.autocomplete_company_name);
        btnNext = findViewById(R.id.btn_create_company_next);
        btnSubmit = findViewById(R.id.btn_create_company_submit);
        nameLayout = findViewById(R.id.company_name_layout);
        createCompanyLayout = findViewById(R.id.create_company_layout);
        editTextName = findViewById(R.id.edit_company_name);
        editTextAddress = findViewById(R.id.edit_address);
        editTextEmail = findViewById(R.id.edit_email);
        editTextPhone = findViewById(R.id.input_phone);
        textInputLayoutName = findViewById(R.id.text_input_layout_name);
        textInputLayoutAddress = findViewById(R.id.text_input_layout_address);
        textInputLayoutEmail = findViewById(R.id.text_input_layout_email);
        textInputLayoutPhone = findViewById(R.id.text_input_layout_phone);
        phoneCodeText = findViewById(R.id.input_country_code);
        adminCompanyAffiliationisri = findViewById(R.id.admin_affiliation_isri);
        adminCompanyAffiliationbir = findViewById(R.id.admin_affiliation_bir);
        adminCompanyAffiliationcmra = findViewById(R.id.admin_affiliation_cmra);
        adminCompanyAffiliationbmr = findViewById(R.id.admin_affiliation_bmr);
        adminCompanyAffiliationMrai = findViewById(R.id.admin_affiliation_mrai);
        adminCompanyAffiliationOthers = findViewById(R.id.admin_affiliation_others);
        // Each chip passes a fixed index from 0 to 5, and that index is what reaches the server,
        // so changing the order here changes the submitted affiliation codes.
        adminCompanyAffiliationisri.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 0, (TextView) view));
        adminCompanyAffiliationbir.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 1, (TextView) view));
        adminCompanyAffiliationcmra.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 2, (TextView) view));
        adminCompanyAffiliationbmr.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 3, (TextView) view));
        adminCompanyAffiliationMrai.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 4, (TextView) view));
        adminCompanyAffiliationOthers.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 5, (TextView) view));

        imageView1 = findViewById(R.id.license_image1);
        imageView2 = findViewById(R.id.license_image2);
        imageView3 = findViewById(R.id.license_image3);
        imageView4 = findViewById(R.id.license_image4);

        imageCross1 = findViewById(R.id.license_image1_cross);
        imageCross2 = findViewById(R.id.license_image2_cross);
        imageCross3 = findViewById(R.id.license_image3_cross);
        imageCross4 = findViewById(R.id.license_image4_cross);

        add_photo = findViewById(R.id.add_photo);
        // Code 100 marks the logo pick. onActivityResult uses the same code to route the image to
        // encodedLogo and the preview views.
        add_photo.setOnClickListener(view -> licenseUpload(100));
        ic_ad_profile = findViewById(R.id.ic_ad_profile);
        img_preview = findViewById(R.id.img_preview);
        img_cancel = findViewById(R.id.img_cancel);
        igv_info = findViewById(R.id.igv_info);
        igv_info.setOnClickListener(view -> showInfoDialog());
        mContentResolver = getContentResolver();
        Intent intent = getIntent();
        // The "from" extra is compared ignoring case, so "SignUp" and "signup" both set the flag.
        if (intent.hasExtra("from") && intent.getStringExtra("from").equalsIgnoreCase("signup")) {
            isFromSignUp = true;
        }
        Bundle args = intent.getBundleExtra("BUNDLE_COMPANIES");
        if (args != null) {
            // The bundle is expected to hold an ArrayList of company names under this key, cast
            // unchecked. These names become the autocomplete suggestions for the first step.
            companiesArrayList = (ArrayList<String>) args.getSerializable("ARRAYLIST_COMPANIES");
            String[] companiesArray = companiesArrayList.toArray(new String[companiesArrayList.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCompanyActivity.this, R.layout.custom_country_adapter_item, companiesArray);
            // A threshold of 1 makes suggestions appear after the first typed character instead of
            // the default two.
            autoCompleteTextViewName.setThreshold(1);
            autoCompleteTextViewName.setAdapter(adapter);
            autoCompleteTextViewName.setOnItemClickListener((parent, view1, position, id) -> {
                // The chosen row's text is trimmed and written back, and the cursor moves to the
                // end so further typing appends to the name.
                String selectedCompanyName = ((TextView) view1).getText().toString();
                selectedCompanyName = selectedCompanyName.trim();
                autoCompleteTextViewName.setText(selectedCompanyName);
                autoCompleteTextViewName.setSelection(autoCompleteTextViewName.length());

            });
        }
        // Codes 101 to 104 map license slots 1 to 4 to the matching branch in onActivityResult.
        imageView1.setOnClickListener(view -> licenseUpload(101));
        imageView2.setOnClickListener(view -> licenseUpload(102));
        imageView3.setOnClickListener(view -> licenseUpload(103));
        imageView4.setOnClickListener(view -> licenseUpload(104));

        // Moves from the name step to the details step. The typed name is copied untrimmed into
        // editTextName, where createCompany later trims and checks it again. An empty name keeps
        // the user on the first step with a toast.
        btnNext.setOnClickListener(view -> {
            String companyName = autoCompleteTextViewName.getText().toString();
            if (companyName == null) {
                Toast.makeText(mCreateCompanyContext, "Please enter Company Name", Toast.LENGTH_SHORT).show();
            } else if (companyName != null && companyName.equalsIgnoreCase("")) {
                Toast.makeText(mCreateCompanyContext, "Please enter Company Name", Toast.LENGTH_SHORT).show();
            } else {
                nameLayout.setVisibility(View.GONE);
                editTextName.setText(companyName);
                createCompanyLayout.setVisibility(View.VISIBLE);
            }
        });
        // Only the first space-separated word of the chosen label is sent. createCompany turns
        // "20-50 employees" into "20-50" and "+300 employees" into "+300".
        ArrayList<String> companysSize = new ArrayList<String>() {{
            add("5-10 employees");
            add("20-50 employees");
            add("50-100 employees");
            add("100-200 employees");
            add("+300 employees");
        }};
        ArrayList<String> industryList = new ArrayList<String>() {{
            add("Ferrous Scrap");
            add("Non Ferrous Scrap");
            add("Plastics Recycling");
            add("Paper Recycling");
            add("E-Waste");
            add("Waste Recycling");
            add("Tire Recycling");
            add("Associations");
            add("Others");
        }};
        companySizeAdapter = new SingleChoiceDialogueAdapter(this, companysSize);
        companyIndustryAdapter = new SingleChoiceDialogueAdapter(this, industryList);
        adminCompanySize = (EditText) findViewById(R.id.admin_company_size);
        // A new dialog is built on each tap, but it shares companySizeAdapter. updatePosition is
        // assumed to keep the last choice marked across openings.
        adminCompanySize.setOnClickListener(view -> new LovelyChoiceDialog(this)
                .setTopTitle("Company size")
                .setTopTitleColor(R.color.white)
                .setItems(companySizeAdapter, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        adminCompanySize.setText(item);
                        companySizeAdapter.updatePosition(position);
                    }
                })
                .show());
        adminCompanyIndustry = (EditText) findViewById(R.id.admin_company_industry);
        adminCompanyIndustry.setOnClickListener(view -> {
            // The dialog is kept in a field so the "Others" branch can dismiss it from inside its
            // own listener before opening the free-text dialog.
            lovelyChoiceDialog = new LovelyChoiceDialog(this)
                    .setTopTitle("Industry")
                    .setTopTitleColor(R.color.white)
                    .setItems(companyIndustryAdapter, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            // For "Others" the adapter position is not updated. The industry text
                            // comes from showOtherIndustryDialog, which writes whatever the user
                            // types straight into the field.
                            if (item.equalsIgnoreCase("Others")) {
                                lovelyChoiceDialog.dismiss();
                                showOtherIndustryDialog();
                            } else {
                                adminCompanyIndustry.setText(item);
                                companyIndustryAdapter.updatePosition(position);
                            }
                        }
                    });
            lovelyChoiceDialog.show();
        });
        this.adminHeadQuarters = (CountryCodePicker) findViewById(R.id.admin_company_headquarters);
        adminHeadQuarters.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // selectedCountry stays null until the user changes the picker, and createCompany
                // then falls back to "United Arab Emirates". Any name containing "UAE" is replaced
                // with that full form, so both paths send the same string.
                selectedCountry = adminHeadQuarters.getSelectedCountryName().trim();
                if (selectedCountry.contains("UAE")) {
                    selectedCountry = "United Arab Emirates";
                }
                Log.d(TAG, "onCountrySelected: " + selectedCountry);
            }
        });
        btnSubmit.setOnClickListener(view -> createCompany());
    }

    /**
     * Toggles one chip: its index is removed if already present, otherwise added, and the view
     * style is switched to match. For example, tapping index 3 twice leaves the list as it was.
     */
    private void setListElement(List<Integer> targetList, int element, TextView view) {
        if (targetList.contains(element)) {
            // The cast to Integer makes this remove the value rather than the position. With list
            // [3, 1] and element 1, remove(1) without the cast would drop the 1 at position 1 by
            // luck, but with [1, 3] it would drop the 3.
            targetList.remove((Integer) element);
            setRemoveSelectedView(view);
        } else {
            targetList.add(element);
            setSelectedView(view);
        }
        Log.d(TAG, "setListElement: " + targetList);
    }

    /**
     * Selected chips get the filled background with white text. setRemoveSelectedView restores the
     * outline background and primary-colour text.
     */
    private void setSelectedView(TextView selectedView) {
        selectedView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.interest_selected));
        selectedView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    private void setRemoveSelectedView(TextView selectedView) {
        selectedView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_bg_drawable));
        selectedView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * Opens the gallery picker with no preselected media and a limit of one image. The request
     * code comes back in onActivityResult and decides which slot receives the image.
     */
    private void licenseUpload(int code) {
        UserUtils.openPickImagesFromGallery(CreateCompanyActivity.this, GlideEngine.createGlideEngine(),
                GlideCacheEngine.createCacheEngine(), new ArrayList<LocalMedia>(), 1, code);
    }

    /**
     * Reuses the edit-profile alert layout as a plain info box: the message is replaced, the close
     * icon is hidden, and the button is relabelled. The dialog is not cancelable, so that button
     * is the only way to close it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_edit_profile_layout, null);
        TextView txt_msg = view.findViewById(R.id.txt_req);
        txt_msg.setText("Add a document intended to accredit the existence and legal representation of the company (provided by the Chamber of Commerce) and a Business License (provided by the Department of Economic Development or other official establishment/organism)");
        Button btnGoToEditProfile = view.findViewById(R.id.btnGoToEditProfile);
        btnGoToEditProfile.setText("Close");
        ImageView closeAlert = view.findViewById(R.id.closeAlert);
        closeAlert.setVisibility(View.GONE);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        btnGoToEditProfile.setOnClickListener(v -> {
            dialog.cancel();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined. Any return with a non-null intent is processed, and a picker
        // closed without a selection gives an empty list and no path.
        super.onActivityResult(requestCode, resultCode, data);
        String encodedImageString = null;

        if (data != null) {
            List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            Bitmap bitmap = null;
            String dataPath = null;
            if (selectList.size() > 0) {
                // The picker is limited to one image, so the loop ends with that image's path. If
                // several were returned, the last one would win.
                for (LocalMedia media : selectList) {
                    // prefer the cropped image when there is one
                    if (media.getCutPath() != null) {
                        dataPath = media.getCutPath();
                    } else {
                        dataPath = media.getPath();
                    }
                }
            }
            Uri uri = null;
            if (dataPath != null) {
                // The path is turned into a Uri and decoded at full size through MediaStore. The
                // bitmap is then re-encoded by getEncoded64ImageStringFromBitmap as a quality-70
                // JPEG.
                uri = Utils.getImageUri(dataPath);
                Log.d(TAG, "onActivityResult: " + uri);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    encodedImageString = getEncoded64ImageStringFromBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If the decode fails, the preview shows the anonymous-user placeholder, but
            // encodedImageString is still null and is stored that way in the slot below. For the
            // logo, createCompany treats null the same as empty and asks for an upload.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_anonymous_user);
            }
            // Each branch stores the string, shows the bitmap and arms a cross button. The cross
            // listener is set again on every pick, and it resets the slot to "" and restores the
            // empty look.
            if (requestCode == 100) {
                encodedLogo = encodedImageString;
                img_preview.setImageBitmap(bitmap);
                ic_ad_profile.setVisibility(View.GONE);
                img_preview.setVisibility(View.VISIBLE);
                img_cancel.setVisibility(View.VISIBLE);
                img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        encodedLogo = "";
                        img_cancel.setVisibility(View.GONE);
                        img_preview.setVisibility(View.GONE);
                        ic_ad_profile.setVisibility(View.VISIBLE);
                    }
                });
                Log.d(TAG, "onActivityResult:encodedImageString1 " + encodedLogo);
            } else if (requestCode == 101) {
                encodedImageString1 = encodedImageString;
                imageView1.setImageBitmap(bitmap);
                imageCross1.setVisibility(View.VISIBLE);
                imageCross1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing a slot puts the add_image drawable back and sets the string to
                        // "", so the server receives an empty value for this license image.
                        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                        encodedImageString1 = "";
                        imageCross1.setVisibility(View.GONE);
                    }
                });
                Log.d(TAG, "onActivityResult:encodedImageString1 " + encodedImageString1);
            } else if (requestCode == 102) {
                encodedImageString2 = encodedImageString;
                imageView2.setImageBitmap(bitmap);
                imageCross2.setVisibility(View.VISIBLE);
                imageCross2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                        encodedImageString2 = "";
                        imageCross2.setVisibility(View.GONE);
                    }
                });
                Log.d(TAG, "onActivityResult:encodedImageString2 " + encodedImageString2);
            } else if (requestCode == 103) {
                encodedImageString3 = encodedImageString;
                imageView3.setImageBitmap(bitmap);
                imageCross3.setVisibility(View.VISIBLE);
                imageCross3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                        encodedImageString3 = "";
                        imageCross3.setVisibility(View.GONE);
                    }
                });
                Log.d(TAG, "onActivityResult:encodedImageString3 " + encodedImageString3);
            } else if (requestCode == 104) {
                encodedImageString4 = encodedImageString;
                imageView4.setImageBitmap(bitmap);
                imageCross4.setVisibility(View.VISIBLE);
                imageCross4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                        encodedImageString4 = "";
                        imageCross4.setVisibility(View.GONE);
                    }
                });
                Log.d(TAG, "onActivityResult:encodedImageString4 " + encodedImageString4);
            }
        }
    }

    /**
     * Reads and trims every field first, then checks them. The logo is checked before any field
     * error is shown, so with no logo only the toast appears. The size is shortened and a missing
     * country defaulted before the text fields are validated.
     */
    private void createCompany() {
        cName = editTextName.getText().toString().trim();
        cAddress = editTextAddress.getText().toString().trim();
        cEmail = editTextEmail.getText().toString().trim();
        cPhone = editTextPhone.getText().toString().trim();
        cPhoneCode = phoneCodeText.getSelectedCountryCodeWithPlus();
        cSize = adminCompanySize.getText().toString().trim();
        cIndustry = adminCompanyIndustry.getText().toString().trim();
        if(encodedLogo == null || encodedLogo.isEmpty()){
            Toast.makeText(mCreateCompanyContext,"Please upload Company logo!",Toast.LENGTH_SHORT).show();
            return;
        }
        // The size is cut to its first word, as described where the size list is built. An
        // unchosen size stays "".
        if (cSize.isEmpty()) {
            cSize = "";
        } else {
            String[] strings = cSize.split(" ");
            if (strings[0] != null) {
                cSize = strings[0];
            }
        }
        if (selectedCountry == null || selectedCountry.isEmpty()) {
            selectedCountry = "United Arab Emirates";
        }
        // The fields are checked in order: name, address, email, phone. The first failure shows an
        // error on its own layout and returns, so later fields keep whatever error state they had.
        // Fields that passed have their errors cleared.
        if (cName == null) {
            textInputLayoutName.setErrorEnabled(true);
            textInputLayoutName.setError("Name is required ");
            return;
        } else {
            textInputLayoutName.setErrorEnabled(false);
        }
        if (cName != null && cName.equalsIgnoreCase("")) {
            textInputLayoutName.setErrorEnabled(true);
            textInputLayoutName.setError("Name is required ");
            return;
        } else {
            textInputLayoutName.setErrorEnabled(false);
        }
        if (cAddress == null) {
            textInputLayoutAddress.setErrorEnabled(true);
            textInputLayoutAddress.setError("Address is required ");
            return;
        } else {
            textInputLayoutAddress.setErrorEnabled(false);
        }
        if (cAddress != null && cAddress.equalsIgnoreCase("")) {
            textInputLayoutAddress.setErrorEnabled(true);
            textInputLayoutAddress.setError("Address is required ");
            return;
        } else {
            textInputLayoutAddress.setErrorEnabled(false);
        }
        if (cEmail != null && cEmail.equalsIgnoreCase("")) {
            textInputLayoutEmail.setErrorEnabled(true);
            textInputLayoutEmail.setError("Email is required");
            return;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }
        if (cEmail != null && !Patterns.EMAIL_ADDRESS.matcher(cEmail).matches()) {
            textInputLayoutEmail.setErrorEnabled(true);
            textInputLayoutEmail.setError("Enter a valid Email address");
            return;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }
        if (cPhone != null && cPhone.equalsIgnoreCase("")) {
            textInputLayoutPhone.setErrorEnabled(true);
            textInputLayoutPhone.setError("Phone number is required");
            return;
        } else {
            textInputLayoutPhone.setErrorEnabled(false);
        }
        // See isValidMobile. For example, "501234567" (9 digits) passes and "50123456" (8 digits)
        // fails.
        if (cPhone != null && !isValidMobile(cPhone)) {
            textInputLayoutPhone.setErrorEnabled(true);
            textInputLayoutPhone.setError("Enter a valid Phone number");
            return;
        } else {
            textInputLayoutPhone.setErrorEnabled(false);
        }

        Log.d(TAG, "createCompany: 1 " + encodedImageString1);
        Log.d(TAG, "createCompany: 2 " + encodedImageString2);
        Log.d(TAG, "createCompany: 3 " + encodedImageString3);
        Log.d(TAG, "createCompany: 4 " + encodedImageString4);
        // Sorting ascending makes the list the same whatever order the chips were tapped in. For
        // example, taps on 5, 0, 3 give "0,3,5". With no chips selected the string is empty.
        Collections.sort(localSelectedAffiliationArray, (e1, e2) -> e1 - e2);
        StringBuilder selectedAffiliation = new StringBuilder();
        for (Iterator<Integer> iterator = localSelectedAffiliationArray.iterator(); iterator.hasNext(); ) {
            int element = iterator.next();
            selectedAffiliation.append(element);
            if (iterator.hasNext()) {
                selectedAffiliation.append(",");
            }
        }
        // The request is built only when a connection is available. Otherwise the method ends here
        // with no request and no message.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ProgressBarDialog.showLoader(mCreateCompanyContext, false);
            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mCreateCompanyContext);
            Call<CreateCompany> addUserCompanyRequest = null;

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "user/addUserCompanyApp logo  " + encodedLogo);
            Log.i("webservice123", "user/addUserCompanyApp cEmail  " + cEmail);
            Log.i("webservice123", "user/addUserCompanyApp cName  " + cName);
            Log.i("webservice123", "user/addUserCompanyApp companySize  " + cSize);
            Log.i("webservice123", "user/addUserCompanyApp industry  " + cIndustry);
            Log.i("webservice123", "user/addUserCompanyApp headQuater  " + selectedCountry);
            Log.i("webservice123", "user/addUserCompanyApp cPhoneCode  " + cPhoneCode);
            Log.i("webservice123", "user/addUserCompanyApp cPhone  " + cPhone);
            Log.i("webservice123", "user/addUserCompanyApp selectedAffiliation  " + selectedAffiliation);


            // If a stored user exists, its id goes to addUserCompany. Otherwise
            // createCompanyByAnonymous gets the same fields without an id. In both calls the four
            // license strings come before industry and size, and the logo comes near the end.
            if (AppController.getInstance().getPrefManager().getUser() != null) {
                String userId = AppController.getInstance().getPrefManager().getUser().getId();
                Log.i("webservice123", "user/addUserCompanyApp userId  " + userId);
                addUserCompanyRequest = apiService.addUserCompany(userId, apiKey, cName,
                        cAddress, cEmail, cPhoneCode, cPhone, encodedImageString1, encodedImageString2,
                        encodedImageString3, encodedImageString4, cIndustry, cSize, selectedCountry, encodedLogo, selectedAffiliation.toString());
            } else {
                addUserCompanyRequest = apiService.createCompanyByAnonymous(apiKey, cName,
                        cAddress, cEmail, cPhoneCode, cPhone, encodedImageString1, encodedImageString2,
                        encodedImageString3, encodedImageString4, cIndustry, cSize, selectedCountry, encodedLogo,
                        selectedAffiliation.toString());
            }

            // The submit button is disabled and greyed while the call is in flight to block a
            // second submission. Both onResponse and onFailure restore it.
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.dark_gray));
            addUserCompanyRequest.enqueue(new Callback<CreateCompany>() {
                @Override
                public void onResponse(Call<CreateCompany> call, Response<CreateCompany> response) {
                    Log.d("create Company", "onSuccess");
                    // Gson serialises the whole Retrofit Response object, not just the body, for
                    // the log line.
                    String jsonInString = new Gson().toJson(response);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "user/addUserCompanyApp Response $  " + jsonInString);
                    ProgressBarDialog.dismissLoader();
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(CreateCompanyActivity.this, R.color.colorPrimary));
                    // The body must be non-null and the HTTP status successful. The body's own
                    // error flag then decides the outcome: on success the company id is kept and
                    // the server's status text opens the verification dialog, and on error that
                    // status text is shown as a toast.
                    if (response.body() != null && response.isSuccessful()) {
                        if (!response.body().isErrorStatus()) {
                            if (response.body().getCompanyData() != null) {
                                // cId stays unchanged when the reply has no company data. It is
                                // then returned to the caller as whatever it held before, null on
                                // a first submit.
                                cId = response.body().getCompanyData().getId();
                            }
                            Log.d(TAG, "onResponse: " + cId);
                            showVerificationAlert(response.body().getStatus());
                        } else {
                            Toast.makeText(CreateCompanyActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // HTTP errors and empty bodies both show the response's status message.
                        Toast.makeText(CreateCompanyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CreateCompany> call, Throwable t) {
                    // Network or conversion failures dismiss the loader and show the throwable's
                    // message. The "" prefix keeps a null message from being passed to the toast
                    // as a null string.
                    ProgressBarDialog.dismissLoader();
                    Log.d(TAG, "onFailure: addUserCompany " + t.getMessage());
                    Toast.makeText(CreateCompanyActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(CreateCompanyActivity.this, R.color.colorPrimary));
                }
            });
        }
    }

    /**
     * Shows the server's status text, or a default message followed by the entered email when that
     * text is null or empty. The dialog cannot be cancelled by touching outside it. Its close icon
     * is the exit path: it returns RESULT_OK with the name under "MESSAGE" and the id under
     * "MESSAGEID" to the calling activity, then finishes.
     */
    private void showVerificationAlert(String alert) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mCreateCompanyContext);
        View view = getLayoutInflater().inflate(R.layout.alert_add_company_verification_layout, null);
        TextView textView = view.findViewById(R.id.text_alert);


        if (alert != null && !alert.isEmpty()) {
            textView.setText(alert);
        } else {
            textView.setText(getResources().getString(R.string.alert_company_verfication) + " " + cEmail);
        }
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        dialogMissingInfo = alertDialog.create();
        dialogMissingInfo.show();
        ImageView closeAlert = view.findViewById(R.id.closeAlert);
        closeAlert.setOnClickListener(v -> {
            dialogMissingInfo.cancel();
            Intent i = new Intent();
            i.putExtra("MESSAGE", cName);
            i.putExtra("MESSAGEID", cId);
            setResult(RESULT_OK, i);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown as a close icon, behaves like the system back action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Only strings made entirely of letters are rejected outright, since Pattern.matches needs the
     * whole input to match. Any other string passes when it is at least 9 characters long, so
     * "abcdefghi" fails and "+97150123" passes.
     */
    private boolean isValidMobile(String phone2)
    {
        if(!Pattern.matches("[a-zA-Z]+", phone2)) {
            return phone2.length() >= 9;
        }
        return false;
    }

    private Bitmap getBitmap(Uri uri) {
        InputStream in;
        try {
            final int IMAGE_MAX_SIZE = 1024; // max final size in pixels
            in = mContentResolver.openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            if (in != null) {
                in.close();
            }
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }
            //Decode with Inbuilt scaling factor
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            if (in != null) {
                in.close();
            }

            return fixOrientationBugOfProcessedBitmap(b);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap fixOrientationBugOfProcessedBitmap(Bitmap bm) {
        try {
            if (getCameraPhotoOrientation(this, Uri.parse(mFileTemp.getPath())) != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(getCameraPhotoOrientation(this, Uri.parse(mFileTemp.getPath())));
                // recreate the new Bitmap and set it back
                return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            } else {
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Turns the EXIF orientation tag into clockwise degrees: 90, 180 or 270. Normal, undefined,
     * flipped or transposed values give 0, as does any exception while reading, for example when
     * the Uri path is not a readable file. ExifInterface is opened from imageUri.getPath(), so the
     * Uri must hold a plain file path.
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            ExifInterface exif = new ExifInterface(imageUri.getPath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * Compresses to JPEG at quality 70 and Base64-encodes with NO_WRAP, so the result is one line
     * with no newline breaks. This string is what every image slot stores and sends.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }
    /**
     * Asks for a free-text industry after "Others" is picked. Done accepts any non-empty text,
     * untrimmed, so spaces alone count, and writes it into the industry field. Cancel closes the
     * dialog and leaves the previous industry value as it was. Both buttons hide the keyboard
     * first.
     */
    private void showOtherIndustryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.other_industry_dialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);

        EditText edOtherIndustry = view.findViewById(R.id.edReporDetail);
        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(v -> {
            UserUtils.hideKeyBoard(CreateCompanyActivity.this, edOtherIndustry);
            dialog.dismiss();
        });
        TextView txt_done = view.findViewById(R.id.txt_done);
        txt_done.setOnClickListener(v -> {
            UserUtils.hideKeyBoard(CreateCompanyActivity.this, edOtherIndustry);
            String otherIndustry = edOtherIndustry.getText().toString();
            if (otherIndustry != null && !otherIndustry.isEmpty()) {
                dialog.dismiss();
                adminCompanyIndustry.setText(otherIndustry);
            } else {
                // An empty entry keeps the dialog open and shows a toast, so the industry field is
                // never set to empty text from here.
                Toast.makeText(this, "Fill out industry field please!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }
}
