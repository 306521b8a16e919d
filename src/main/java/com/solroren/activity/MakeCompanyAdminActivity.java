/*
 * Lets a company admin view and edit a company profile and send it back to the server. onCreate
 * wires every widget, puts the signed-in user in the employee list and starts a Volley POST.
 * fillCompanyUIDetails copies that reply into the form and into shared state: three chip index
 * lists, the photo and commodity image lists, the employee list and the headquarters name. Taps
 * toggle chips, pick days and times, or open image and member pickers, whose results come back
 * through onActivityResult by request code. saveAdminCompanyData checks the form, turns the state
 * into multipart parts and posts them with Retrofit, finishing with RESULT_OK on success.
 */
package com.solroren.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solroren.ChoiceDialogue.LovelyChoiceDialog;
import com.solroren.ChoiceDialogue.SingleChoiceDialogueAdapter;
import com.solroren.Home.Company.adapter.CompanyAdminEmployeeAdapter;
import com.solroren.Home.Company.model.CompanyAdminAllData;
import com.solroren.KotlinHelper.ExtensionMethodKt;
import com.solroren.R;
import com.solroren.adapters.RecyclerViewMakeCommodityAdapter;
import com.solroren.adapters.RecyclerViewMakeProfileAdapter;
import com.solroren.application.AppController;
import com.solroren.utils.InsGallery.GlideCacheEngine;
import com.solroren.utils.InsGallery.GlideEngine;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;

/**
 * The activity is the listener for the employee adapter and both image-strip adapters, so row
 * removal and add-more taps inside those lists call back into the methods below.
 */
public class MakeCompanyAdminActivity extends AppCompatActivity implements CompanyAdminEmployeeAdapter.makeCompanyAdminAdapterListener, RecyclerViewMakeProfileAdapter.makeCompanyPhotoAdminAdapterListener, RecyclerViewMakeCommodityAdapter.makeCompanyPhotoAdminAdapterListener {
    private static final String TAG = "MakeCompanyAdmin123";
    ListView list;
    Dialog listDialog;
    private TextView mSaveUpdateAdminCompanyData;
    /**
     * Names list handed to both image-strip adapters; only the two sample helpers near the end add
     * to it, together with mImageUrls.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Hold three-letter day codes taken from valWeekDaysList; saving sends them as the opening and
     * closing days.
     */
    private EditText weekSpinStart, weekSpinEnd;
    /**
     * Hold 12-hour time text such as "9:30 AM", built by the time pickers and sent exactly as
     * shown.
     */
    private EditText daySpinStart, daySpinEnd;
    private TextInputLayout companyNameInputLayout;
    private EditText adminCompanyListShow, adminCompanyEmailShow, adminCompanyAddressShow, adminCompanyWebsiteShow, adminCompanyAboutShow, adminCompanySize, adminCompanyIndustry;
    private TextView adminCompanyAffiliationisri, adminCompanyAffiliationbir, adminCompanyAffiliationcmra, adminCompanyAffiliationbmr, aadminCompanyAffiliationMrai, adminCompanyAffiliationOthers;
    private TextView adminCompanyCommodityNonFerrous, adminCompanyCommodityFerrous, adminCompanyCommodityGlass, adminCompanyCommodityPaper, adminCompanyCommodityPlastic, adminCompanyCommodityElectronics, adminCompanyCommodityRubber, adminCompanyCommodityTextile, adminCompanyCommodityOthers;
    private TextView adminCompanyBusinessProcessor, adminCompanyBusinessBroker, adminCompanyBusinessConsume, adminCompanyBusinessTrader, adminCompanyBusinessInstitution, adminCompanyBusinessEquipment, adminCompanyBusinessMedia, adminCompanyBusinessOthers;
    private EditText adminCompanyPhoneCode;
    private CountryCodePicker adminHeadQuarters, adminCompanyCountryCode;
    private Context cContext;
    private RecyclerView recyclerEmpList;
    LinearLayout endPhotoAddMore, endCommodityAddMore;
    private ImageView mPickImagesPhoto, mPickImagesCommodity;
    RelativeLayout addPhotoOne, addPhotoTwo, addPhotoThree, addCommodityThree, addCommodityOne, addCommodityTwo;
    CompanyAdminEmployeeAdapter mCompanyEmployeeAdapter;
    private SingleChoiceDialogueAdapter companySizeAdapter;
    private SingleChoiceDialogueAdapter companyIndustryAdapter;
    String[] days={"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    LinearLayout adminAddEmplLayout;
    /**
     * Set only from a requestCode 111 result; because it is static, its value is shared by every
     * instance of this activity rather than tied to one.
     */
    private static String adminSelectedCompanyId;
    /**
     * Read from the launching intent in onCreate and sent as companyId both when loading and when
     * saving; public static, so one value is shared across instances and readable from other
     * classes.
     */
    public static String companyId;
    public static String companyName;
    /**
     * Employees shown in the list, whose user ids are joined and sent on save; the first entry is
     * the signed-in admin until the server's list replaces the whole object.
     */
    List<CompanyAdminAllData.AdminEmployee> employees = new ArrayList<>();
    /**
     * Day codes offered by both day pickers, Monday first; fillCompanyUIDetails cuts server day
     * names to three characters so they match, e.g. "Tuesday" becomes "Tue".
     */
    String[] valWeekDaysList = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Current time captured each time a time picker opens and used as that picker's starting
     * value.
     */
    private int mHour, mMinute;
    /**
     * AM/PM suffix shared by both time pickers; each onTimeSet assigns it before formatting, so a
     * stale value is never shown.
     */
    String format;
    RecyclerView recyclerviewMakeProfile, recyclerviewMakeCommodity;
    private RecyclerViewMakeProfileAdapter adapter;
    /**
     * Indices of selected commodity chips, 0 to 8 in layout order; saving sorts and joins them
     * with commas, e.g. taps on 5 then 0 are sent as "0,5".
     */
    private List<Integer> localSelectedCommodityArray = new ArrayList<>();
    /**
     * Indices of selected affiliation chips, 0 to 5, handled exactly like the commodity list.
     */
    private List<Integer> localSelectedAffiliationArray = new ArrayList<>();
    /**
     * Indices of selected business-type chips, 0 to 7, handled exactly like the commodity list.
     */
    private List<Integer> localSelectedBusinessTypeArray = new ArrayList<>();
    /**
     * Photo strip entries: server URLs from the loaded profile plus local paths from the picker.
     * onCreate sets it to null, and saveAdminCompanyData swaps null for an empty list.
     */
    public ArrayList<String> localImageListPhoto = new ArrayList<>();
    /**
     * Points to the same list object as localImageListPhoto when a first batch of picked photos
     * fills an empty strip.
     */
    private ArrayList<String> localImageListPhotoAPI = new ArrayList<>();
    private ArrayList<String> localImageListCommodityAPI = new ArrayList<>();
    /**
     * Commodity strip entries, with the same mix of URLs and local paths and the same null
     * handling as the photo list.
     */
    private ArrayList<String> localImageListCommodity = new ArrayList<>();
    private Subscription postingAdminCompanySubscription;
    /**
     * Headquarters country name sent on save; the country picker or the loaded data sets it, and
     * the loader falls back to "United Arab Emirates" when none is stored.
     */
    private String selectedHeadQuarter="";
    /**
     * Address exactly as loaded from the server; saving compares the field with it to decide
     * whether the address is sent.
     */
    String addressAPI ="";
    /**
     * Written on the AsyncTask worker thread in doInBackground and read on the main thread in
     * onDestroy; volatile makes the write visible to the main thread.
     */
    private volatile RequestQueue detailsRequestQueue;


    /**
     * Builds the whole form: reads the company extras, starts loading the stored profile, finds
     * every view, seeds the employee list and attaches all click handlers. The load starts before
     * the views are found. This works because Volley delivers the reply on the main thread, and
     * that thread can only run it after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_admin);
        cContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Null means no images yet. onActivityResult and fillCompanyUIDetails treat null like an
        // empty list, and saving replaces any remaining null with an empty list.
        localImageListPhoto = null;
        localImageListCommodity = null;

        // companyId from the intent is the id sent with both the profile load and the save
        // request.
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");

        getCompanyAllDetailsAPI();
        weekSpinStart = findViewById(R.id.weekStart_spin);
        weekSpinEnd = findViewById(R.id.weekEnd_spin);

        daySpinStart = findViewById(R.id.day_start_pick);
        daySpinEnd = findViewById(R.id.day_end_pick);

        companyNameInputLayout = findViewById(R.id.companyNameInputLayout);
        adminCompanyListShow = findViewById(R.id.admin_selected_company);
        adminCompanyEmailShow = findViewById(R.id.admin_company_email);
        adminCompanyAddressShow = findViewById(R.id.admin_company_address);
        adminCompanyWebsiteShow = findViewById(R.id.admin_company_website);
        adminCompanyAboutShow = findViewById(R.id.admin_about_reply);

        // Size labels follow the pattern "<range> employees", and saving sends only the text
        // before the first space, so "20-50 employees" goes out as "20-50".
        ArrayList<String> companySizes = new ArrayList<String>() {{
            add("5-10 employees");
            add("20-50 employees");
            add("50-100 employees");
            add("100-200 employees");
            add("+300 employees");
        }};

        ArrayList<String> companyIndustry = new ArrayList<String>() {{
            add("Waste and Recycling");
            add("Transportation");
            add("Construction");
            add("Agriculture");
            add("Education");
            add("Communications");
            add("Creative Industry");
            add("Computer Industry");
            add("Electronics Industry");
            add("Manufacturing Industry");
            add("Mining Industry");
            add("Internet");
            add("Renewables & Environment");
            add("Retail");
            add("Robotics");
            add("Marketing and Advertising");
            add("International Trade and Development");
            add("Entertainment Industry");
            add("Farming");
            add("Finance");
            add("Fashion");
            add("Green Industry");
            add("Heavy Industry");
            add("Light Industry");
            add("Hospitality Industry");
            add("Information Technology");
            add("Infrastructure");
            add("Materials");
            add("Media");
            add("Music Industry");
            add("Service Industry");
            add("Tertiary Sector");
            add("Telecom");
        }};

        // Sort the array before showing
        Collections.sort(companyIndustry, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });

        // Each adapter is built once and reused every time its dialog opens, so the position
        // passed to updatePosition carries over from one opening to the next.
        companySizeAdapter = new SingleChoiceDialogueAdapter(this, companySizes);
        companyIndustryAdapter = new SingleChoiceDialogueAdapter(this, companyIndustry);

        adminCompanySize = findViewById(R.id.admin_company_size);
        // The size field opens a single-choice dialog instead of taking typed text; the chosen
        // label is copied into the field unchanged.
        adminCompanySize.setOnClickListener(view -> {
            new LovelyChoiceDialog(this)
                    .setTopTitle("Company size")
                    .setTopTitleColor(R.color.white)
                    .setItems(companySizeAdapter, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            adminCompanySize.setText(item);
                            companySizeAdapter.updatePosition(position);
                        }
                    }).show();
        });
        adminCompanyIndustry = findViewById(R.id.admin_company_industry);
        // Same dialog flow for industry, using the list sorted case-insensitively above.
        adminCompanyIndustry.setOnClickListener(view -> {
            new LovelyChoiceDialog(this)
                    .setTopTitle("Industry")
                    .setTopTitleColor(R.color.white)
                    .setItems(companyIndustryAdapter, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            adminCompanyIndustry.setText(item);
                            companyIndustryAdapter.updatePosition(position);
                        }
                    }).show();
        });

        adminHeadQuarters = findViewById(R.id.admin_company_headquarters);
        adminHeadQuarters.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // A name containing "UAE" is replaced by the full name, the same value the loader
                // uses as the default when the server stores no headquarters.
                selectedHeadQuarter = adminHeadQuarters.getSelectedCountryName().trim();
                if (selectedHeadQuarter.contains("UAE")){
                    selectedHeadQuarter = "United Arab Emirates";
                }
                Log.d(TAG, "onCountrySelected: " + selectedHeadQuarter);
            }
        });
        adminCompanyAffiliationisri = findViewById(R.id.admin_affiliation_isri);
        adminCompanyAffiliationbir = findViewById(R.id.admin_affiliation_bir);
        adminCompanyAffiliationcmra = findViewById(R.id.admin_affiliation_cmra);
        adminCompanyAffiliationbmr = findViewById(R.id.admin_affiliation_bmr);
        aadminCompanyAffiliationMrai = findViewById(R.id.admin_affiliation_mrai);
        adminCompanyAffiliationOthers = findViewById(R.id.admin_affiliation_others);

        adminCompanyCommodityNonFerrous = findViewById(R.id.admin_commodity_non_ferrous);
        adminCompanyCommodityFerrous = findViewById(R.id.admin_commodity_ferrous);
        adminCompanyCommodityGlass = findViewById(R.id.admin_commodity_glass);
        adminCompanyCommodityPaper = findViewById(R.id.admin_commodity_paper);
        adminCompanyCommodityPlastic = findViewById(R.id.admin_commodity_plastic);
        adminCompanyCommodityElectronics = findViewById(R.id.admin_commodity_electronics);
        adminCompanyCommodityRubber = findViewById(R.id.admin_commodity_rubber);
        adminCompanyCommodityTextile = findViewById(R.id.admin_commodity_textile);
        adminCompanyCommodityOthers = findViewById(R.id.admin_commodity_others);

        adminCompanyBusinessProcessor = findViewById(R.id.admin_business_processor);
        adminCompanyBusinessBroker = findViewById(R.id.admin_business_broker);
        adminCompanyBusinessConsume = findViewById(R.id.admin_business_consumer);
        adminCompanyBusinessTrader = findViewById(R.id.admin_business_trader);
        adminCompanyBusinessInstitution = findViewById(R.id.admin_business_instituition);
        adminCompanyBusinessEquipment = findViewById(R.id.admin_business_equipment);
        adminCompanyBusinessMedia = findViewById(R.id.admin_business_media);
        adminCompanyBusinessOthers = findViewById(R.id.admin_business_others);

        adminCompanyPhoneCode = findViewById(R.id.admin_phone_code);
        adminCompanyCountryCode = findViewById(R.id.admin_input_country_code);

        recyclerEmpList = findViewById(R.id.amin_company_emp_list);
        mPickImagesPhoto = findViewById(R.id.comany_photo_addmore);
        mPickImagesCommodity = findViewById(R.id.comany_commodity_addmore);
        mSaveUpdateAdminCompanyData = toolbar.findViewById(R.id.save_update_admin_company_data);

        addPhotoOne = findViewById(R.id.add_photo_one);
        addPhotoTwo = findViewById(R.id.add_photo_two);
        addPhotoThree = findViewById(R.id.add_photo_three);
        addCommodityThree = findViewById(R.id.add_commodity_three);
        addCommodityOne = findViewById(R.id.add_commodity_one);
        addCommodityTwo = findViewById(R.id.add_commodity_two);

        endPhotoAddMore = findViewById(R.id.end_photo_add_more);
        endCommodityAddMore = findViewById(R.id.end_commodity_add_more);

        adminAddEmplLayout = findViewById(R.id.admin_add_empl_layout);
        recyclerviewMakeProfile = findViewById(R.id.recyclerview_make_profile);
        recyclerviewMakeCommodity = findViewById(R.id.recyclerview_make_commodity);

        // The signed-in user goes in first, marked as admin, so the list is not empty before the
        // server reply; fillCompanyUIDetails later replaces the whole list.
        CompanyAdminAllData.AdminEmployee employee = new CompanyAdminAllData.AdminEmployee();

        String profileImge = UserUtils.getUserProfilePicture(cContext);
        String firstName = UserUtils.getFirstName(cContext);
        String lastName = UserUtils.getLastName(cContext);
        String userName = firstName + " " + lastName;
        String adminCompany = UserUtils.getUserCompany(cContext);
        String loggedInUserDesignation = UserUtils.getloggedUserDesignation(cContext);

        employee.setUserId(AppController.getInstance().getPrefManager().getUser().getId());
        employee.setProfilePic(profileImge);
        employee.setName(userName);
        employee.setDesignation(loggedInUserDesignation);
        employee.setCompanyName(adminCompany);
        employee.setAdmin(true);

        employees.add(employee);
        // Shows the seeded list at once; the adapter is built again when the load reply arrives.
        FillEmpListViewDataUI();

        // The dialog is not cancelable, so back and outside taps are ignored. The user either
        // picks a code or presses CANCEL, which leaves the field unchanged.
        weekSpinStart.setOnClickListener(view -> {
            // Uses the fixed day codes of the field of the same name, Monday first, and the chosen
            // code is what gets saved as the day.
            final String[] valWeekDaysList = MakeCompanyAdminActivity.this.valWeekDaysList;
            // the alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
            // set the dialog title
            builder.setTitle("Select: ");
            // set the list of choices to be displayed
            builder.setItems(valWeekDaysList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    weekSpinStart.setText(valWeekDaysList[item]);
                }
            });
            builder.setCancelable(false)
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            // create the dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        });
        // The end-day field uses the same non-cancelable list and CANCEL button, so the closing
        // day follows the same rules as the opening day.
        weekSpinEnd.setOnClickListener(view -> {
            // Same fixed list as the start-day picker, but this dialog sets no title.
            final String[] valWeekDaysList = MakeCompanyAdminActivity.this.valWeekDaysList;
            // the alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
            // set the list of choices to be displayed
            builder.setItems(valWeekDaysList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    weekSpinEnd.setText(valWeekDaysList[item]);
                }
            });
            builder.setCancelable(false)
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            // create the dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        });
        // The company name cannot be changed here: a tap only puts an error on both the field and
        // its input layout, yet the text is still sent on save.
        adminCompanyListShow.setOnClickListener(view -> {
            adminCompanyListShow.setError("Kindly Contact Moderator for updating company name!");
            companyNameInputLayout.setError("Kindly Contact Moderator for updating company name!");
        });
        mSaveUpdateAdminCompanyData.setOnClickListener(view -> {
            saveAdminCompanyData();
        });
        // Request code 222 routes the picked files into the photo strip in onActivityResult; the
        // three placeholders and the adapter's add-more callback use the same code.
        mPickImagesPhoto.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 222));

        addPhotoOne.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 222));
        addPhotoTwo.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 222));
        addPhotoThree.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 222));

        // Request code 333 routes the picked files into the commodity strip; its placeholders and
        // add-more callback use the same code.
        mPickImagesCommodity.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 333));
        addCommodityThree.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 333));
        addCommodityOne.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 333));
        addCommodityTwo.setOnClickListener(view -> UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 333));

        // Request code 444 brings back one chosen member, whose extras become a non-admin employee
        // in onActivityResult.
        adminAddEmplLayout.setOnClickListener(view -> {
            Intent intent = new Intent(cContext, MembersRegisterList.class);
            startActivityForResult(intent, 444);
        });
        // While a finger is down on the about field, the parent is asked not to intercept, so a
        // drag scrolls the text and not the parent. ACTION_UP hands control back. Returning false
        // lets the field still handle the touch itself.
        adminCompanyAboutShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Let's check the ViewId
                if (v.getId() == R.id.admin_about_reply) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Each chip passes a fixed index, and those indices are what the server stores. The order
        // here must match the order fillCompanyUIDetails uses to restyle chips after a load.
        adminCompanyCommodityNonFerrous.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 0, (TextView) view));
        adminCompanyCommodityFerrous.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 1, (TextView) view));
        adminCompanyCommodityGlass.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 2, (TextView) view));
        adminCompanyCommodityPaper.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 3, (TextView) view));
        adminCompanyCommodityPlastic.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 4, (TextView) view));
        adminCompanyCommodityElectronics.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 5, (TextView) view));
        adminCompanyCommodityRubber.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 6, (TextView) view));
        adminCompanyCommodityTextile.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 7, (TextView) view));
        adminCompanyCommodityOthers.setOnClickListener(view -> setListElement(localSelectedCommodityArray, 8, (TextView) view));

        adminCompanyBusinessProcessor.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 0, (TextView) view));
        adminCompanyBusinessBroker.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 1, (TextView) view));
        adminCompanyBusinessConsume.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 2, (TextView) view));
        adminCompanyBusinessTrader.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 3, (TextView) view));
        adminCompanyBusinessInstitution.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 4, (TextView) view));
        adminCompanyBusinessEquipment.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 5, (TextView) view));
        adminCompanyBusinessMedia.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 6, (TextView) view));
        adminCompanyBusinessOthers.setOnClickListener(view -> setListElement(localSelectedBusinessTypeArray, 7, (TextView) view));

        adminCompanyAffiliationisri.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 0, (TextView) view));
        adminCompanyAffiliationbir.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 1, (TextView) view));
        adminCompanyAffiliationcmra.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 2, (TextView) view));
        adminCompanyAffiliationbmr.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 3, (TextView) view));
        aadminCompanyAffiliationMrai.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 4, (TextView) view));
        adminCompanyAffiliationOthers.setOnClickListener(view -> setListElement(localSelectedAffiliationArray, 5, (TextView) view));

        // Hides the keyboard first because the field is an EditText that may have focus, then
        // opens a 12-hour picker starting at the current time.
        daySpinStart.setOnClickListener(view -> {
            hideKeyboard();

            // Get Current Time
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {

                            // Converts the 24-hour value to 12-hour text: 0 becomes 12 AM, 12
                            // stays 12 PM, 13 becomes 1 PM. The minute is zero-padded, so
                            // 14:05 is shown as "2:05 PM". This text is sent as the opening time
                            // exactly as shown.
                            if (hourOfDay == 0) {
                                hourOfDay += 12;
                                format = "AM";
                            } else if (hourOfDay == 12) {
                                format = "PM";
                            } else if (hourOfDay > 12) {
                                hourOfDay -= 12;
                                format = "PM";
                            } else {
                                format = "AM";
                            }
                            if (minute <= 0) {
                                minute = 0;
                            }
                            daySpinStart.setText(String.format(Locale.US, "%d:%02d %s", hourOfDay, minute, format));
                        }
                    }, mHour, mMinute, false);
            timePickerDialog.show();
        });
        // The closing time uses the same flow and conversion as the opening time; for example 0:30
        // is shown and sent as "12:30 AM".
        daySpinEnd.setOnClickListener(view -> {
            hideKeyboard();

            // Get Current Time
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {

                            if (hourOfDay == 0) {
                                hourOfDay += 12;
                                format = "AM";
                            } else if (hourOfDay == 12) {
                                format = "PM";
                            } else if (hourOfDay > 12) {
                                hourOfDay -= 12;
                                format = "PM";
                            } else {
                                format = "AM";
                            }
                            if (minute <= 0) {
                                minute = 0;
                            }

                            daySpinEnd.setText(String.format(Locale.US, "%d:%02d %s", hourOfDay, minute, format));
                        }
                    }, mHour, mMinute, false);
            timePickerDialog.show();
        });
    }

    /**
     * Toggles one chip: a present index is removed and the chip styled unselected, a missing one
     * is added and styled selected. The index is boxed first so List.remove(Object) removes that
     * value; remove(int) would remove whatever sits at that position. Tapping Glass (2) twice
     * leaves the list as it was. Affiliation and business-type lists also pass through here
     * despite the parameter name.
     */
    private void setListElement(List<Integer> localSelectedCommodityArray, int index, TextView Text) {

        if (localSelectedCommodityArray.contains(index)) {
            Integer position = Integer.valueOf(index);
            localSelectedCommodityArray.remove(position);
            setRemoveSelectedView(Text);
        } else {
            Integer position = Integer.valueOf(index);
            localSelectedCommodityArray.add(position);
            setSelectedView(Text);
        }
        Log.d(TAG, "setListElement: " + localSelectedCommodityArray);
    }

    /**
     * Selected look for a chip: highlighted background and white text.
     */
    private void setSelectedView(TextView mTextView) {
        mTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.interest_selected));
        mTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    /**
     * Unselected look; fillCompanyUIDetails applies this or the selected look to every chip, so
     * the styles always match the loaded lists.
     */
    private void setRemoveSelectedView(TextView mTextView) {
        mTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_bg_drawable));
        mTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * Arguments go to execute in the order userId, apiKey, companyId; getParams reads them back by
     * position 0, 1 and 2, so this order must not change.
     */
    private void getCompanyAllDetailsAPI() {
        String apiKey = UserUtils.getApiKey(cContext);
        String loggedUserId = UserUtils.getLoggedUserId(cContext);
        new CompanyExistDataDetails().execute(loggedUserId, apiKey, companyId);
    }

    // On Cancel
    @Override
    public void onContactsAdapterCancelClicked(List<CompanyAdminAllData.AdminEmployee> contactList, int position) {
        if (employees.size() > 0) {
            employees.remove(position);
        }
        FillEmpListViewDataUI();
        mCompanyEmployeeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveClicked(int position) {
    }

    // Photo Add More Clicked
    @Override
    public void onAddMoreAdapterClicked(int position) {
        UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 222);
    }

    // Commodity Add More Clicked
    @Override
    public void onAddMoreCommodityClicked(int position) {
        UserUtils.openPickImagesFromGallery(MakeCompanyAdminActivity.this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>(), 10, 333);
    }

    /**
     * Starts the profile load. doInBackground only builds and queues a Volley request and returns
     * null at once, so onPostExecute logs completion before any reply. The reply is handled later
     * in the listener, on the main thread.
     */
    private class CompanyExistDataDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Started: ");
        }

        @Override
        protected String doInBackground(final String... params) {
            com.android.volley.Response.Listener<String> responseListener = new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The body must carry an error flag and a status field; if either is missing,
                    // JSONException is printed and the form stays unfilled. When error is false
                    // and status is "success" in any case, the same raw text is parsed by Gson
                    // into CompanyAdminAllData and copied into the form.
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        Log.d("webservice123", "CompanyExistDataDetails  Response************* " + response);
                        Boolean error = jsonResponse.getBoolean("error");
                        String statusMain = jsonResponse.getString("status");
                        if (!error || !error) {
                            if (statusMain.equalsIgnoreCase("success")) {
                                if (response != null) {
                                    CompanyAdminAllData mcompanyAdminAllData = new Gson().fromJson(response, CompanyAdminAllData.class);
                                    if (mcompanyAdminAllData != null) {
                                        fillCompanyUIDetails(mcompanyAdminAllData);
                                    }
                                } else {
                                    Log.d("webservice123", "CompanyExistDataDetails failure");
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Network and server errors are only logged; the form keeps its defaults and the user
            // sees no message.
            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("webservice123", "CompanyExistDataDetails failure ERROR" + error.toString());
                }
            };
            // Sent as a form POST; getParams supplies the three body fields and getHeaders adds no
            // headers.
            StringRequest postingAdminCompany = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/adminViewGet", responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Log.d("webservice123", "CompanyExistDataDetails APP userId" + params[0]);
                    Log.d("webservice123", "CompanyExistDataDetails APP apiKey" + "***");
                    Log.d("webservice123", "CompanyExistDataDetails APP companyId" + params[2]);

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("userId", params[0]);
                    params1.put("apiKey", params[1]);
                    params1.put("companyId", params[2]);
                    return params1;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            // One attempt with a 10-second timeout: zero retries, backoff multiplier 1. The reply
            // is not cached, so each opening fetches fresh data.
            postingAdminCompany.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            postingAdminCompany.setShouldCache(false);
            // A new request queue is created on every call, not shared, and stopped at destroy.
            detailsRequestQueue = Volley.newRequestQueue(cContext);
            detailsRequestQueue.add(postingAdminCompany);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "Completed: ");
        }
    }

    /**
     * Copies the loaded company into the form and the activity state. It expects getCompanyData()
     * to be non-null. Fields guarded by a null-or-empty check keep their text when the server
     * sends nothing. Email, address, website, about and times are set directly. Then both image
     * strips are rebuilt, the three comma lists parsed, every chip restyled, the employee list
     * replaced and the phone fields filled.
     */
    private void fillCompanyUIDetails(CompanyAdminAllData mcompanyAdminAllData) {
        if (mcompanyAdminAllData.getCompanyData().getCompnayName() != null && !mcompanyAdminAllData.getCompanyData().getCompnayName().isEmpty()) {
            adminCompanyListShow.setText(mcompanyAdminAllData.getCompanyData().getCompnayName());
        }
        if (mcompanyAdminAllData.getCompanyData().getCompanySize() != null && !mcompanyAdminAllData.getCompanyData().getCompanySize().isEmpty()) {
            // The server stores the bare range, so " employees" is added back to match the size
            // list, e.g. "50-100" shows as "50-100 employees".
            adminCompanySize.setText(mcompanyAdminAllData.getCompanyData().getCompanySize() + " employees");
        }
        if (mcompanyAdminAllData.getCompanyData().getIndustry() != null && !mcompanyAdminAllData.getCompanyData().getIndustry().isEmpty()) {
            adminCompanyIndustry.setText(mcompanyAdminAllData.getCompanyData().getIndustry());
        }
        if (mcompanyAdminAllData.getCompanyData().getHeadQuaters() != null && !mcompanyAdminAllData.getCompanyData().getHeadQuaters().isEmpty()) {
            Log.d(TAG, "getHeadQuaters: " + mcompanyAdminAllData.getCompanyData().getHeadQuaters());
            selectedHeadQuarter = mcompanyAdminAllData.getCompanyData().getHeadQuaters();
            // getCountryCodeFromName turns the stored name into the picker's code, while
            // selectedHeadQuarter keeps the name itself for saving.
            adminHeadQuarters.setCountryForNameCode(ExtensionMethodKt.getCountryCodeFromName(mcompanyAdminAllData.getCompanyData().getHeadQuaters()));
        } else {
              selectedHeadQuarter = "United Arab Emirates";
        }
        adminCompanyEmailShow.setText(mcompanyAdminAllData.getCompanyData().getEmail());
        // Kept so saving can tell whether the address field was edited.
        addressAPI = mcompanyAdminAllData.getCompanyData().getAddress();
        adminCompanyAddressShow.setText(mcompanyAdminAllData.getCompanyData().getAddress());
        adminCompanyWebsiteShow.setText(mcompanyAdminAllData.getCompanyData().getWebsite());
        adminCompanyAboutShow.setText(mcompanyAdminAllData.getCompanyData().getCompnayAbout());
        daySpinStart.setText(mcompanyAdminAllData.getCompanyData().getOfficeOpen());
        daySpinEnd.setText(mcompanyAdminAllData.getCompanyData().getOfficeClose());
        // Only day names longer than one character after trimming are shown, cut to at most three
        // characters: "Wednesday" becomes "Wed", matching the picker's codes.
        if (mcompanyAdminAllData != null && mcompanyAdminAllData.getCompanyData().getOfficeOpenDay().trim().length() > 1)
        {
            Log.d(TAG, "fillCompanyUIDetails: "+mcompanyAdminAllData.getCompanyData().getOfficeOpenDay());
            weekSpinStart.setText(mcompanyAdminAllData.getCompanyData().getOfficeOpenDay().substring(0, Math.min(3, mcompanyAdminAllData.getCompanyData().getOfficeOpenDay().length())));
        }
        if (mcompanyAdminAllData != null && mcompanyAdminAllData.getCompanyData().getOfficeCloseDay().trim().length() > 1) {
            weekSpinEnd.setText(mcompanyAdminAllData.getCompanyData().getOfficeCloseDay().substring(0, Math.min(3, mcompanyAdminAllData.getCompanyData().getOfficeCloseDay().length())));
        }
        // Now doing for Photo Image
        localImageListPhoto = mcompanyAdminAllData.getCompanyData().getCompanyImages();
        // A non-empty list shows the scrolling strip with its add-more end and hides the three
        // placeholders; an empty or missing list shows the placeholders. The strip is bound again
        // after the branch, so it is bound in both cases.
        if (localImageListPhoto != null && localImageListPhoto.size() > 0) {
            endPhotoAddMore.setVisibility(View.VISIBLE);
            addPhotoOne.setVisibility(View.GONE);
            addPhotoTwo.setVisibility(View.GONE);
            addPhotoThree.setVisibility(View.GONE);
            initRecyclerView();
        } else {
            endPhotoAddMore.setVisibility(View.GONE);
            addPhotoOne.setVisibility(View.VISIBLE);
            addPhotoTwo.setVisibility(View.VISIBLE);
            addPhotoThree.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
        // Now doing for Commodity Image
        localImageListCommodity = mcompanyAdminAllData.getCompanyData().getCommodityImages();
        // Same visibility switch for the commodity strip and its three placeholders.
        if (localImageListCommodity != null && localImageListCommodity.size() > 0) {
            endCommodityAddMore.setVisibility(View.VISIBLE);
            addCommodityOne.setVisibility(View.GONE);
            addCommodityTwo.setVisibility(View.GONE);
            addCommodityThree.setVisibility(View.GONE);
            initRecyclerViewCommodity();
        } else {
            endCommodityAddMore.setVisibility(View.GONE);
            addCommodityOne.setVisibility(View.VISIBLE);
            addCommodityTwo.setVisibility(View.VISIBLE);
            addCommodityThree.setVisibility(View.VISIBLE);
        }
        initRecyclerViewCommodity();
        // Example: "0, 2 ,2" splits on commas and nearby spaces into "0", "2", "2"; the set keeps
        // {0, 2}, which then replaces the list. Each item must be a whole number or
        // Integer.valueOf throws. An empty or missing value leaves the current selections
        // untouched.
        List<Integer> selectedCommodity = new ArrayList<>();
        if (mcompanyAdminAllData.getCompanyData().getCommodity() != null && !mcompanyAdminAllData.getCompanyData().getCommodity().equalsIgnoreCase("")) {
            String[] items = mcompanyAdminAllData.getCompanyData().getCommodity().split("\\s*,\\s*");
            if (items.length > 0) {
                for (String s : items) {
                    selectedCommodity.add(Integer.valueOf(s));
                }
            }
            Set<Integer> uniqueItems = new HashSet<>();
            uniqueItems.addAll(selectedCommodity);
            localSelectedCommodityArray.clear();
            localSelectedCommodityArray.addAll(uniqueItems);
            Log.d(TAG, "fillCompanyUIDetails:localSelectedCommodityArray = " + localSelectedCommodityArray);
        }
        // Affiliation and business type use the same parse-and-deduplicate steps. The HashSet
        // loses the server's order, which saving restores by sorting.
        List<Integer> selectedAffiliation = new ArrayList<>();
        if (mcompanyAdminAllData.getCompanyData().getAffiliation() != null && !mcompanyAdminAllData.getCompanyData().getAffiliation().equalsIgnoreCase("")) {
            String[] items = mcompanyAdminAllData.getCompanyData().getAffiliation().split("\\s*,\\s*");
            if (items.length > 0) {
                for (String s : items) {
                    selectedAffiliation.add(Integer.valueOf(s));
                }
            }
            Log.d(TAG, "fillCompanyUIDetails: selectedAffiliation = " + selectedAffiliation);
            Set<Integer> uniqueItems = new HashSet<>();
            uniqueItems.addAll(selectedAffiliation);
            localSelectedAffiliationArray.clear();
            localSelectedAffiliationArray.addAll(uniqueItems);
        }
        List<Integer> selectedBusinessType = new ArrayList<>();
        if (mcompanyAdminAllData.getCompanyData().getBusinessType() != null && !mcompanyAdminAllData.getCompanyData().getBusinessType().equalsIgnoreCase("")) {
            String[] items = mcompanyAdminAllData.getCompanyData().getBusinessType().split("\\s*,\\s*");
            if (items.length > 0) {
                for (String s : items) {
                    selectedBusinessType.add(Integer.valueOf(s));
                }
            }
            Set<Integer> uniqueItems = new HashSet<>();
            uniqueItems.addAll(selectedBusinessType);
            localSelectedBusinessTypeArray.clear();
            localSelectedBusinessTypeArray.addAll(uniqueItems);
        }
// Now filling Affiliation Item
        if (localSelectedAffiliationArray.contains(0)) {
            setSelectedView(adminCompanyAffiliationisri);
        } else {
            setRemoveSelectedView(adminCompanyAffiliationisri);
        }
        if (localSelectedAffiliationArray.contains(1)) {
            setSelectedView(adminCompanyAffiliationbir);
        } else {
            setRemoveSelectedView(adminCompanyAffiliationbir);
        }
        if (localSelectedAffiliationArray.contains(2)) {
            setSelectedView(adminCompanyAffiliationcmra);
        } else {
            setRemoveSelectedView(adminCompanyAffiliationcmra);
        }
        if (localSelectedAffiliationArray.contains(3)) {
            setSelectedView(adminCompanyAffiliationbmr);
        } else {
            setRemoveSelectedView(adminCompanyAffiliationbmr);
        }
        if (localSelectedAffiliationArray.contains(4)) {
            setSelectedView(aadminCompanyAffiliationMrai);
        } else {
            setRemoveSelectedView(aadminCompanyAffiliationMrai);
        }
        if (localSelectedAffiliationArray.contains(5)) {
            setSelectedView(adminCompanyAffiliationOthers);
        } else {
            setRemoveSelectedView(adminCompanyAffiliationOthers);
        }
        // Now filling Commodity Item
        if (localSelectedCommodityArray.contains(0)) {
            setSelectedView(adminCompanyCommodityNonFerrous);
        } else {
            setRemoveSelectedView(adminCompanyCommodityNonFerrous);
        }
        if (localSelectedCommodityArray.contains(1)) {
            setSelectedView(adminCompanyCommodityFerrous);
        } else {
            setRemoveSelectedView(adminCompanyCommodityFerrous);
        }

        if (localSelectedCommodityArray.contains(2)) {
            setSelectedView(adminCompanyCommodityGlass);
        } else {
            setRemoveSelectedView(adminCompanyCommodityGlass);
        }
        if (localSelectedCommodityArray.contains(3)) {
            setSelectedView(adminCompanyCommodityPaper);
        } else {
            setRemoveSelectedView(adminCompanyCommodityPaper);
        }
        if (localSelectedCommodityArray.contains(4)) {
            setSelectedView(adminCompanyCommodityPlastic);
        } else {
            setRemoveSelectedView(adminCompanyCommodityPlastic);
        }
        if (localSelectedCommodityArray.contains(5)) {
            setSelectedView(adminCompanyCommodityElectronics);
        } else {
            setRemoveSelectedView(adminCompanyCommodityElectronics);
        }
        if (localSelectedCommodityArray.contains(6)) {
            setSelectedView(adminCompanyCommodityRubber);
        } else {
            setRemoveSelectedView(adminCompanyCommodityRubber);
        }
        if (localSelectedCommodityArray.contains(7)) {
            setSelectedView(adminCompanyCommodityTextile);
        } else {
            setRemoveSelectedView(adminCompanyCommodityTextile);
        }
        if (localSelectedCommodityArray.contains(8)) {
            setSelectedView(adminCompanyCommodityOthers);
        } else {
            setRemoveSelectedView(adminCompanyCommodityOthers);
        }
        // Now filling Business Item
        if (localSelectedBusinessTypeArray.contains(0)) {
            setSelectedView(adminCompanyBusinessProcessor);
        } else {
            setRemoveSelectedView(adminCompanyBusinessProcessor);
        }
        if (localSelectedBusinessTypeArray.contains(1)) {
            setSelectedView(adminCompanyBusinessBroker);
        } else {
            setRemoveSelectedView(adminCompanyBusinessBroker);
        }
        if (localSelectedBusinessTypeArray.contains(2)) {
            setSelectedView(adminCompanyBusinessConsume);
        } else {
            setRemoveSelectedView(adminCompanyBusinessConsume);
        }
        if (localSelectedBusinessTypeArray.contains(3)) {
            setSelectedView(adminCompanyBusinessTrader);
        } else {
            setRemoveSelectedView(adminCompanyBusinessTrader);
        }
        if (localSelectedBusinessTypeArray.contains(4)) {
            setSelectedView(adminCompanyBusinessInstitution);
        } else {
            setRemoveSelectedView(adminCompanyBusinessInstitution);
        }
        if (localSelectedBusinessTypeArray.contains(5)) {
            setSelectedView(adminCompanyBusinessEquipment);
        } else {
            setRemoveSelectedView(adminCompanyBusinessEquipment);
        }
        if (localSelectedBusinessTypeArray.contains(6)) {
            setSelectedView(adminCompanyBusinessMedia);
        } else {
            setRemoveSelectedView(adminCompanyBusinessMedia);
        }
        if (localSelectedBusinessTypeArray.contains(7)) {
            setSelectedView(adminCompanyBusinessOthers);
        } else {
            setRemoveSelectedView(adminCompanyBusinessOthers);
        }
        // The server list replaces the locally seeded one, including the admin entry added in
        // onCreate. If the server sends no list this is null, FillEmpListViewDataUI skips
        // rebinding, and the earlier adapter stays on screen.
        employees = mcompanyAdminAllData.getCompanyData().getEmployees();
        FillEmpListViewDataUI();
        mCompanyEmployeeAdapter.notifyDataSetChanged();
        // The phone number and its country code go into separate widgets; the numeric code is
        // turned into text for the picker.
        adminCompanyPhoneCode.setText(mcompanyAdminAllData.getCompanyData().getPhone());
        adminCompanyCountryCode.setFullNumber(String.valueOf(mcompanyAdminAllData.getCompanyData().getPhoneCountryCode()));
    }

    /**
     * Hides the soft keyboard of the focused view. With nothing focused, getCurrentFocus returns
     * null; the exception that follows is caught and printed, and the time picker still opens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) cContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the current employees object and binds it with a vertical
     * layout. It must run again whenever the employees field is reassigned, because each adapter
     * is constructed with the list present at that time.
     */
    private void FillEmpListViewDataUI() {
        try {
            if (employees != null) {
                mCompanyEmployeeAdapter = new CompanyAdminEmployeeAdapter(employees, cContext, this);
                final LinearLayoutManager eventLinearLayoutManager = new LinearLayoutManager(cContext);
                recyclerEmpList.setLayoutManager(eventLinearLayoutManager);
                recyclerEmpList.setItemAnimator(new DefaultItemAnimator());
                recyclerEmpList.setAdapter(mCompanyEmployeeAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles returned results by request code. For any result with data, picked media is gathered
     * first, taking the cropped path when there is one and the original path otherwise. Results
     * with no data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            ArrayList<String> allImages = new ArrayList<>();
            // The media list is read whatever the request code, so this step runs for member and
            // company results as well.
            List<LocalMedia> selectedImages = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            if (selectedImages.size() > 0) {
                for (LocalMedia media : selectedImages) {
                    if (media.getCutPath() != null) {
                        allImages.add(media.getCutPath());
                    } else {
                        allImages.add(media.getPath());
                    }
                }
            }
            if (requestCode == 111) {    // List Exist Company on Current Page
                if (data != null) {    // Choose Company from List Spinner
                    String message = data.getStringExtra("MESSAGE");
                    // Stores the chosen company id in the static field and shows the chosen name.
                    adminSelectedCompanyId = data.getStringExtra("MESSAGEID");
                    adminCompanyListShow.setText(message);
                }
            } else if (requestCode == 444) {    // Add People on Current Page
                // The returned extras become a non-admin employee added after the current entries;
                // the adapter is rebuilt so the row appears and its user id is sent on the next
                // save.
                if (data != null) {
                    String contactName = data.getStringExtra("contactName");
                    String contactCompany = data.getStringExtra("contactCompany");
                    String contactDesignation = data.getStringExtra("contactDesignation");
                    String contactProfile = data.getStringExtra("contactProfile");
                    String contactUserId = data.getStringExtra("contactUserId");
                    CompanyAdminAllData.AdminEmployee employee = new CompanyAdminAllData.AdminEmployee();
                    employee.setUserId(contactUserId);
                    employee.setProfilePic(contactProfile);
                    employee.setName(contactName);
                    employee.setDesignation(contactDesignation);
                    employee.setCompanyName(contactCompany);
                    employee.setAdmin(false);
                    employees.add(employee);
                    FillEmpListViewDataUI();
                    mCompanyEmployeeAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 222) {
                if (data != null) {
                    Log.d(TAG, "onActivityResult: " + allImages.size());
                    for (String s : allImages) {
                        Log.d(TAG, "onActivityResult: 1111" + s);
                    }
                    // With photos already listed, new paths are appended to the same list;
                    // otherwise the picked list becomes the strip's list. For example, two server
                    // URLs plus three picks give five entries, and saving skips the two URLs as
                    // already uploaded.
                    if (localImageListPhoto != null && localImageListPhoto.size() > 0) {
                        localImageListPhoto.addAll(allImages);
                    } else {
                        localImageListPhoto = allImages;
                        localImageListPhotoAPI = allImages;
                    }
                    if (localImageListPhoto != null && localImageListPhoto.size() > 0) {
                        endPhotoAddMore.setVisibility(View.VISIBLE);
                        addPhotoOne.setVisibility(View.GONE);
                        addPhotoTwo.setVisibility(View.GONE);
                        addPhotoThree.setVisibility(View.GONE);
                        initRecyclerView();
                    } else {
                        endPhotoAddMore.setVisibility(View.GONE);
                        addPhotoOne.setVisibility(View.VISIBLE);
                        addPhotoTwo.setVisibility(View.VISIBLE);
                        addPhotoThree.setVisibility(View.VISIBLE);
                    }
                }
            } else if (requestCode == 333) {
                if (data != null) {
                    // Same append-or-replace rule for commodity images, followed by the same
                    // visibility switch.
                    if (localImageListCommodity != null && localImageListCommodity.size() > 0) {
                        localImageListCommodity.addAll(allImages);
                    } else {
                        localImageListCommodity = allImages;
                        localImageListCommodityAPI = allImages;
                    }
                    if (localImageListCommodity != null && localImageListCommodity.size() > 0) {
                        endCommodityAddMore.setVisibility(View.VISIBLE);
                        addCommodityOne.setVisibility(View.GONE);
                        addCommodityTwo.setVisibility(View.GONE);
                        addCommodityThree.setVisibility(View.GONE);
                        initRecyclerViewCommodity();
                    } else {
                        endCommodityAddMore.setVisibility(View.GONE);
                        addCommodityOne.setVisibility(View.VISIBLE);
                        addCommodityTwo.setVisibility(View.VISIBLE);
                        addCommodityThree.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Checks the form, builds text bodies and image parts, and posts them with Retrofit. The
     * loader shows first, so every early return dismisses it. The first try block collects and
     * checks values; the second builds and sends the call. An exception in either block dismisses
     * the loader and shows a retry message.
     */
    private void saveAdminCompanyData() {
        ProgressBarDialog.showLoader(MakeCompanyAdminActivity.this, false);
        MultipartBody.Part[] uploadCompProfileParts = new MultipartBody.Part[0];
        MultipartBody.Part[] uploadCompCommodityParts = new MultipartBody.Part[0];
        Retrofit retrofitClient;
        String compName;
        String companyPhoneCode;
        String companyCountryCode;
        String companyEmail;
        String site;
        String webSite;
        String companyAbout;
        String openTime;
        String closeTime;
        String openDay;
        String closeDay;
        String companySizePicked;
        String companyIndustryPicked;
        try {
            // Lists still null, with no load reply and no picks, become empty, so the part arrays
            // below have length zero.
            if (localImageListPhoto == null) {
                localImageListPhoto = new ArrayList<>();
            }
            if (localImageListCommodity == null) {
                localImageListCommodity = new ArrayList<>();
            }
            // Each array gets one slot per list entry; slots for entries that are not turned into
            // parts stay null.
            uploadCompProfileParts = new MultipartBody.Part[localImageListPhoto.size()];
            uploadCompCommodityParts = new MultipartBody.Part[localImageListCommodity.size()];
            Log.d(TAG, "requestUploadAdminSurvey: " + localImageListPhoto.size());
            for (String s : localImageListPhoto) {
                Log.d(TAG, "requestUploadAdminSurvey:11 " + s);
            }
            try {
                Log.d(TAG, "requestUploadAdminSurvey: " + "localImageListPhotoAPI" + " " + localImageListPhoto.size());
                if (localImageListPhoto != null && localImageListPhoto.size() > 0) {
                    // Only indexes 0 to 9 become parts. Entries containing "https" are server
                    // images and are not uploaded again. Local paths become "uploadfile[]" parts
                    // named after the file.
                    for (int i = 0; i < localImageListPhoto.size(); i++) {
                        if (i == 10) {
                            break;
                        }
                        Log.d(TAG, "requestUploadSurvey: " + "survey CompanyProfile" + " " + i + "  " + localImageListPhoto.get(i));
                        if (!localImageListPhoto.get(i).contains("https")) { //Not update if it exists already
                            File fileProfile = new File(localImageListPhoto.get(i));
                            RequestBody requestBodyCompProfile = RequestBody.create(MediaType.parse("image/*"), fileProfile);
                            uploadCompProfileParts[i] = MultipartBody.Part.createFormData("uploadfile[]", fileProfile.getName(), requestBodyCompProfile);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d(TAG, "requestUploadAdminSurvey: " + "localImageListCommodityAPI" + " " + localImageListCommodity.size());
                if (localImageListCommodity != null && localImageListCommodity.size() > 0) {
                    for (int i = 0; i < localImageListCommodity.size(); i++) {
                        if (i == 10) {
                            break;
                        }
                        Log.d(TAG, "requestUploadSurvey: " + "survey CompanyCommodity" + " " + i + "  " + localImageListCommodity.get(i));
                        if (!localImageListCommodity.get(i).contains("https")) {
                            // Commodity paths go through getRealPathFromURI as file: URIs. When
                            // the resolver gives no cursor, the URI's own path is used, which for
                            // an absolute path such as "/sdcard/a.jpg" is that same path. These
                            // parts are named "uploadcommodity[]".
                            File fileProfile = new File(getRealPathFromURI(Uri.parse("file:" + localImageListCommodity.get(i))));
                            RequestBody requestBodyCompProfile = RequestBody.create(MediaType.parse("image/*"), fileProfile);
                            uploadCompCommodityParts[i] = MultipartBody.Part.createFormData("uploadcommodity[]", fileProfile.getName(), requestBodyCompProfile);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The company name is sent as displayed, even though this screen does not let it be
            // edited.
            compName = adminCompanyListShow.getText().toString();

            companyPhoneCode = adminCompanyPhoneCode.getText().toString();
            // Checks run in the order phone, email, website. The first failure shows a message,
            // dismisses the loader and returns without sending anything.
            if (companyPhoneCode.isEmpty() || !isValidMobile(companyPhoneCode)) {
                Toast.makeText(this, "Valid Phone number required!", Toast.LENGTH_SHORT).show();
                ProgressBarDialog.dismissLoader();
                return;
            }

            // The country code is sent with its leading plus, as the picker supplies it.
            companyCountryCode = adminCompanyCountryCode.getSelectedCountryCodeWithPlus().toString().trim();

            companyEmail = adminCompanyEmailShow.getText().toString().trim();
            if (companyEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(companyEmail).matches()) {
                adminCompanyEmailShow.setError("Enter a valid email address!");
                ProgressBarDialog.dismissLoader();
                return;
            }

            // An unchanged address is sent empty
            if (adminCompanyAddressShow.getText().toString().trim().equalsIgnoreCase(addressAPI)){
                // The comparison above ignores letter case, so an address changed only in case is
                // also sent empty.
                Log.d(TAG, "requestUploadAdminSurvey: "+"done");
                site = "";
            }else {
                site = adminCompanyAddressShow.getText().toString().trim();
            }

            webSite = adminCompanyWebsiteShow.getText().toString().trim();
            // Because && binds tighter than ||, a non-empty site passes when either
            // Patterns.WEB_URL or URLUtil.isValidUrl accepts it.
            if (webSite.isEmpty() || !Patterns.WEB_URL.matcher(webSite).matches() && !URLUtil.isValidUrl(webSite)) {
                Toast.makeText(this, "Enter a valid website address!", Toast.LENGTH_SHORT).show();
                ProgressBarDialog.dismissLoader();
                return;
            }
            companyAbout = adminCompanyAboutShow.getText().toString().trim();
            // Times and days are sent as the text shown, e.g. "9:00 AM" and "Mon"; empty fields
            // are sent as empty strings.
            openTime = daySpinStart.getText().toString().trim();
            closeTime = daySpinEnd.getText().toString().trim();

            openDay = weekSpinStart.getText().toString().trim();
            closeDay = weekSpinEnd.getText().toString().trim();

            // Only the part before the first space is sent, e.g. "+300 employees" becomes "+300";
            // text with no space is sent whole.
            companySizePicked = adminCompanySize.getText().toString();
            if (companySizePicked.isEmpty()){
                companySizePicked = "";
            }else {
                String[] companySize = companySizePicked.split(" ");
                if (companySize[0] != null) {
                    companySizePicked = companySize[0];
                }
            }

            companyIndustryPicked = adminCompanyIndustry.getText().toString().trim();
            retrofitClient = ApiClient.getClient("https://backend.example/");
        }catch (Exception e){
            e.printStackTrace();
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Could not save, please try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Every value, the api key and user id included, goes as a text/plain part. The
            // argument order passed to addAdminListing must match ApiInterface's parameter order.
            ApiInterface apiService = retrofitClient.create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody apiKeyBody = RequestBody.create(MediaType.parse("text/plain"), apiKey);
            RequestBody companyIdBody = RequestBody.create(MediaType.parse("text/plain"), companyId);
            RequestBody compnayNameBody = RequestBody.create(MediaType.parse("text/plain"), compName);
            RequestBody phoneBody = RequestBody.create(MediaType.parse("text/plain"), companyPhoneCode);

            RequestBody countryCodeBody = RequestBody.create(MediaType.parse("text/plain"), companyCountryCode);

            RequestBody emailIdBody = RequestBody.create(MediaType.parse("text/plain"), companyEmail);
            RequestBody addressBody = RequestBody.create(MediaType.parse("text/plain"), site);
            RequestBody webSiteBody = RequestBody.create(MediaType.parse("text/plain"), webSite);
            RequestBody companyAboutBody = RequestBody.create(MediaType.parse("text/plain"), companyAbout);
            RequestBody opentimeBody = RequestBody.create(MediaType.parse("text/plain"), openTime);
            RequestBody closeTimeBody = RequestBody.create(MediaType.parse("text/plain"), closeTime);

            RequestBody openDayBody = RequestBody.create(MediaType.parse("text/plain"), openDay);
            RequestBody closeDayBody = RequestBody.create(MediaType.parse("text/plain"), closeDay);
            RequestBody companySizeBody = RequestBody.create(MediaType.parse("text/plain"), companySizePicked);
            RequestBody companyIndustryBody = RequestBody.create(MediaType.parse("text/plain"), companyIndustryPicked);

            RequestBody headQuartersBody = RequestBody.create(MediaType.parse("text/plain"), selectedHeadQuarter);

            // Each index list is sorted ascending and joined with commas; business types tapped as
            // 5, 0, 3 are sent as "0,3,5", and an empty list becomes an empty string. Sorting also
            // restores an order after the HashSet step in fillCompanyUIDetails.
            Collections.sort(localSelectedBusinessTypeArray, (integer, t1) -> integer - t1);
            StringBuilder businessTypeArray = new StringBuilder();
            for (Iterator<Integer> iterator = localSelectedBusinessTypeArray.iterator(); iterator.hasNext(); ) {
                Integer b = iterator.next();
                businessTypeArray.append(b);
                if (iterator.hasNext()) {
                    businessTypeArray.append(",");
                }
            }
            RequestBody businessTypeBody = RequestBody.create(MediaType.parse("text/plain"), businessTypeArray.toString());
            Collections.sort(localSelectedCommodityArray, (integer, t1) -> integer - t1);

            StringBuilder commodityArray = new StringBuilder();
            for (Iterator<Integer> iterator = localSelectedCommodityArray.iterator(); iterator.hasNext(); ) {
                Integer b = iterator.next();
                commodityArray.append(b);
                if (iterator.hasNext()) {
                    commodityArray.append(",");
                }
            }
            RequestBody commodityTypeBody = RequestBody.create(MediaType.parse("text/plain"), commodityArray.toString());
            Collections.sort(localSelectedAffiliationArray, (integer, t1) -> integer - t1);

            StringBuilder affiliationArray = new StringBuilder();
            for (Iterator<Integer> iterator = localSelectedAffiliationArray.iterator(); iterator.hasNext(); ) {
                Integer b = iterator.next();
                affiliationArray.append(b);
                if (iterator.hasNext()) {
                    affiliationArray.append(",");
                }
            }
            RequestBody affiliationBody = RequestBody.create(MediaType.parse("text/plain"), affiliationArray.toString());

            // Employee user ids are joined in list order the same way, so two employees give
            // "id1,id2", with the admin first while the seeded list is in use.
            ArrayList<String> contactExtractorList = new ArrayList<>();
            for (int i = 0; i < employees.size(); i++) {
                contactExtractorList.add(i, employees.get(i).getUserId());
            }
            StringBuilder empUserIdArray = new StringBuilder();
            for (Iterator<String> iterator =  contactExtractorList.iterator(); iterator.hasNext(); ) {
                String b = iterator.next();
                empUserIdArray.append(b);
                if (iterator.hasNext()) {
                    empUserIdArray.append(",");
                }
            }
            RequestBody employeeIdsBody = RequestBody.create(MediaType.parse("text/plain"), empUserIdArray.toString());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData @@@@@@@@@@@@@");
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData userId $  " + userId);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData apiKey $  " + "***");
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData companyId $  " + companyId);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData compnayName $  " + compName);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData phone $  " + companyPhoneCode);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData code $  " + companyCountryCode);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData email $  " + companyEmail);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData address $  " + site);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData website $  " + webSite);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData compnayAbout $  " + companyAbout);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData opentime $  " + openTime);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData closeTime $  " + closeTime);

            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData openDay $  " + openDay);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData closeDay $  " + closeDay);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData industry $  " + businessTypeArray.toString());
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData commodity $  " + commodityArray.toString());
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData affiliation $  " + affiliationArray.toString());
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData employeeids $  " + empUserIdArray.toString());
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData uploadfile $  " + uploadCompProfileParts);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData uploadcommodity $  " + uploadCompCommodityParts);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData companySize $  " + companySizePicked);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData industry $  "+companyIndustryPicked);
            Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData selectedHeadQuarter $  "+selectedHeadQuarter);
            Log.i("webservice123", "==========================================$  ");

            Call<CompanyAdminAllData> saveAdminCompanyCall = apiService.
                    addAdminListing(userIdBody, companyIdBody, compnayNameBody, companyAboutBody,
                            commodityTypeBody, businessTypeBody, affiliationBody, uploadCompProfileParts,
                            uploadCompCommodityParts, addressBody, phoneBody, countryCodeBody, emailIdBody,
                            webSiteBody, openDayBody, closeDayBody, opentimeBody, closeTimeBody, employeeIdsBody,
                            companySizeBody, companyIndustryBody, headQuartersBody,
                            apiKeyBody);
            // This runs from the click handler on the main thread, so runOnUiThread shows the
            // toast immediately.
            runOnUiThread(() -> Toast.makeText(cContext, "Posting..", Toast.LENGTH_SHORT).show());

            // Retrofit on Android calls back on the main thread, so finishing the screen and
            // showing toasts here need no hand-off.
            saveAdminCompanyCall.enqueue(new Callback<CompanyAdminAllData>() {
                @Override
                public void onResponse(Call<CompanyAdminAllData> call, Response<CompanyAdminAllData> response) {
                    Log.d("doLike", "onSuccess");
                    ProgressBarDialog.dismissLoader();
                    Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData Response $  " + response);
                    // Success needs both a 2xx status and a parsed body; then the screen closes
                    // with RESULT_OK and an empty intent. Otherwise it shows the body's status, or
                    // the HTTP message when there is no body, and the form stays open for another
                    // try.
                    if (response.body() != null && response.isSuccessful()) {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    } else {
                        String status = response.body() != null ? response.body().getStatus() : response.message();
                        Toast.makeText(cContext, status, Toast.LENGTH_SHORT).show();
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/v1/msUserPostInsert Feedspost Video Response $  " + status);
                    }
                }

                @Override
                public void onFailure(Call<CompanyAdminAllData> call, Throwable t) {
                    // A transport failure is logged and the loader dismissed; the form stays open.
                    Log.i("webservice123", "api/SaveOrUpdateCompanyAdminData Response ERROR $  " + t.getMessage());
                    ProgressBarDialog.dismissLoader();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Could not save, please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries the content resolver with the URI. Without a cursor it returns the URI's own path;
     * with one it returns the DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = cContext.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow acts as back; other items are not handled here and return
        // false.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
    //////////////////// Region for Image bitmaps
    private void getProfileImages() {
        // Adds two fixed entries to mImageUrls and mNames and rebinds the photo strip; mNames is
        // the names list that adapter receives.
        Log.d(TAG, "initImageBitmaps: preparing bitmaps.");
        mImageUrls.add("https://i.redd.it/qn7f9oqu7o501.jpg");
        mNames.add("Havasu Falls");

        mImageUrls.add("https://i.redd.it/tpsnoz5bzo501.jpg");
        mNames.add("Trondheim");

        initRecyclerView();
    }
    private void getCommodityImages() {
        // Adds the same two fixed entries as the photo helper, then rebinds the commodity strip.
        Log.d(TAG, "initImageBitmaps: preparing bitmaps.");
        mImageUrls.add("https://i.redd.it/qn7f9oqu7o501.jpg");
        mNames.add("Havasu Falls");

        mImageUrls.add("https://i.redd.it/tpsnoz5bzo501.jpg");
        mNames.add("Trondheim");

        initRecyclerViewCommodity();
    }

    private void initRecyclerViewCommodity() {
        // Binds a new horizontal adapter over the current localImageListCommodity, which may be
        // null. Call it again after that field is reassigned so the strip shows the new list. This
        // adapter is kept only in a local variable, unlike the photo adapter field.
        Log.d(TAG, "initRecyclerView: init recyclerview");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewMakeCommodity.setLayoutManager(layoutManager);
        RecyclerViewMakeCommodityAdapter adapter = new RecyclerViewMakeCommodityAdapter(this, mNames, localImageListCommodity, this);
        recyclerviewMakeCommodity.setAdapter(adapter);
    }

    private void initRecyclerView() {
        // Builds a new horizontal photo adapter over the current localImageListPhoto and stores it
        // in the adapter field; it must run again whenever that list field is reassigned.
        Log.d(TAG, "initRecyclerView: init recyclerview");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewMakeProfile.setLayoutManager(layoutManager);
        adapter = new RecyclerViewMakeProfileAdapter(this, mNames, localImageListPhoto, this);
        recyclerviewMakeProfile.setAdapter(adapter);
    }
    //////////////////// Region for Image bitmaps//////////////////////////////////////////

    @Override
    protected void onDestroy() {
        // Stops the load queue's dispatchers when the activity goes away; the field is still null
        // if the load task never reached doInBackground.
        if (detailsRequestQueue != null) {
            detailsRequestQueue.stop();
        }
        super.onDestroy();
    }

    private boolean isValidMobile(String phone) {
        // Text made only of ASCII letters fails; anything else passes if it has at most ten
        // characters. "0123456789" passes, "01234567890" (eleven) fails, "abc" fails, and mixed
        // text such as "12ab" passes. An empty string would pass, so the caller checks for
        // emptiness first.
        if(!Pattern.matches("[a-zA-Z]+", phone)) {
            return phone.length()<=10;
        }
        return false;
    }
}
