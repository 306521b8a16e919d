/*
 * Shows one company's overview tab: contact details, address, about text, opening times, employee
 * count and list, three groups of interest chips, and a map that can be shown or hidden. Company
 * data arrives in a DetailsCompanyProfileAllBean from three places: the constructor, the hosting
 * CompanyAllDetailsActivity looked up in UserUtils.context_table during onCreateView, or
 * onDataReceived later on. The last two rebuild the employee list with FillEmpListViewDataUI when
 * it has entries, then refresh every text field with FillOverviewDataUI, which first parses the
 * interest strings through fillUICompanyInterestDetails. The bean, the three selected-id lists and
 * the shown/hidden flags are shared by these fill methods and by onClick, which toggles sections
 * and launches dialer, mail, browser, navigation and map screens. The fill methods write into
 * views bound in onCreateView, so they depend on it having run first.
 */
package com.solroren;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.solroren.Home.Company.adapter.CompanyEmployeeAdapter;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for every view it registers, as the receiver of fresh company data
 * from the host activity, and as the listener the employee adapter calls with the position of a
 * tapped row.
 */
public class OverviewAllFragment extends Fragment implements View.OnClickListener,
        CompanyAllDetailsActivity.OnCompanyDataReceivedListener,
        CompanyEmployeeAdapter.overviewEmployeeAdapterListener {
    /**
     * Inflated layout returned from onCreateView; every view field below is found inside it.
     */
    View rootView;
    /**
     * Host activity as found in UserUtils.context_table; it stays null when the table has no
     * entry, and then setUserVisibleHint changes nothing.
     */
    CompanyAllDetailsActivity baseTabActivity;
    private Context mApplicationContext;
    private GridLayout grid_call;
    private GridLayout grid_directions;
    private GridLayout grid_email;
    private GridLayout grid_website;
    private TextView txt_call;
    private TextView txt_email;
    private TextView txt_website;
    private TextView empCount;
    private TextView txt_openCompanyTime;
    private TextView txt_openCompanyDay;
    private LinearLayout mOverviewEmpLayout;
    private ImageView a_GooglePageReview;
    private static final String TAG = "OverviewAllFragment123";
    private TextView mapHideShow;
    private FrameLayout mapFragmentLayout;
    private ProgressBar progressdummy;
    private LinearLayout companyAllTimingList;
    private FrameLayout frameLayoutTransparent;
    /**
     * True until the first map reveal's timer finishes; later reveals skip the timer and the
     * progress bar is left as it is.
     */
    private boolean isfirstMap = true;
    /**
     * Starts true, so the first tap on companyOpenClosed sets the timing list GONE and the second
     * shows it again.
     */
    private boolean isTimingListShown = true;
    private TextView officeTime;
    private TextView officelocation;
    /**
     * Starts true, so the first tap on the employee header hides the recycler and the next one
     * rebuilds and shows it.
     */
    private boolean isEmplListShown = true;
    private TextView a_inputCompany;
    private TextView a_inputAboutCompany;
    /**
     * Placeholder instance until the map toggle replaces it with the child fragment found under
     * R.id.mapFrag, which can be null; show and hide transactions are only committed when it is
     * non-null.
     */
    private Fragment mapFragment = new Fragment();
    private RecyclerView recyclerEmpList;
    List<EmployeeCompany> employees = new ArrayList<>();
    /**
     * Company data read by every fill method and click handler; onDataReceived replaces it, and so
     * does onCreateView when the host activity is found.
     */
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;

    private LinearLayout llBusinessType;
    private LinearLayout llCommodity;
    private ImageView businessTypeClosed;
    private ImageView commodityClosed;
    /**
     * Start false; FillOverviewDataUI sets each one to whether its interest list has entries, and
     * the header taps then flip them.
     */
    private boolean isBusinessShown, isCommodityShown;
    private ImageView companyOpenClosed;
    private ImageView affiliationClosed;
    private LinearLayout llAffiliation;
    private boolean isAffiliationShown;
    private GoogleMap mMap;
    private TextView input_company_size, input_company_industry, input_company_headq;
    private TextView viewLargerMap;
    private TextView companyDay1, companyDay2, companyDay3, companyDay4, companyDay5, companyDay6, companyDay7;
    private TextView companyDay1Time, companyDay2Time, companyDay3Time, companyDay4Time, companyDay5Time, companyDay6Time,
            companyDay7Time;
    private TextView adminCompanyAffiliationisri, adminCompanyAffiliationbir, adminCompanyAffiliationcmra,
            adminCompanyAffiliationbmr, adminCompanyAffiliationOthers;
    private TextView adminCompanyCommodityNonFerrous, adminCompanyCommodityFerrous,
            adminCompanyCommodityGlass, adminCompanyCommodityPaper,
            adminCompanyCommodityPlastic, adminCompanyCommodityElectronics,
            adminCompanyCommodityRubber, adminCompanyCommodityTextile, adminCompanyCommodityOthers;
    private TextView adminCompanyBusinessProcessor, adminCompanyBusinessBroker, adminCompanyBusinessConsume,
            adminCompanyBusinessTrader, adminCompanyBusinessInstitution, adminCompanyBusinessEquipment,
            adminCompanyBusinessMedia, adminCompanyBusinessOthers;
    private TextView txtBusinessClosed, txtCommodityClosed, txtAffiliationClosed;
    private LinearLayout adminCompanyCommodityDetailTwo;
    /**
     * Deduplicated integer ids parsed from the company's comma-separated interest strings;
     * fillUICompanyInterestDetails clears and refills them on every overview fill, and chip and
     * section visibility is derived from them.
     */
    private List<Integer> selectedCommodityArray = new ArrayList<>();
    private List<Integer> selectedBusinessTypeArray = new ArrayList<>();
    private List<Integer> selectedAffiliationArray = new ArrayList<>();
    /**
     * Recreated on each FillEmpListViewDataUI call and null until one succeeds, which is why every
     * notifyDataSetChanged call checks it first.
     */
    private CompanyEmployeeAdapter mCompanyEmployeeAdapter;

    /**
     * Stores the bean for onCreateView to render; onCreateView replaces it when the host activity
     * is found in UserUtils.context_table.
     */
    public OverviewAllFragment(DetailsCompanyProfileAllBean detailsCompanyProfile) {
        this.detailsCompanyProfileBean = detailsCompanyProfile;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; an
     * instance made this way has no bean until the host lookup in onCreateView or a later
     * onDataReceived supplies one.
     */
    public OverviewAllFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds every view, takes the company bean from the host activity, fills
     * the employee list and overview fields, and registers this fragment as click listener. The
     * data filling comes after all findViewById calls because the fill methods write straight into
     * these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: OverView");
        rootView = inflater.inflate(R.layout.fragment_company_overview_all, container, false);

        mApplicationContext = getActivity();

        grid_call = rootView.findViewById(R.id.grid_company_call);
        grid_directions = rootView.findViewById(R.id.grid_company_direction);
        grid_email = rootView.findViewById(R.id.grid_company_email);
        grid_website = rootView.findViewById(R.id.grid_company_website);

        txt_call = rootView.findViewById(R.id.input_call_company);
        txt_email = rootView.findViewById(R.id.input_email_company);
        txt_website = rootView.findViewById(R.id.input_website_company);
        txt_openCompanyTime = rootView.findViewById(R.id.open_company_time);
        txt_openCompanyDay = rootView.findViewById(R.id.open_company_day);
        empCount = rootView.findViewById(R.id.comp_emp_count);
        recyclerEmpList = rootView.findViewById(R.id.recycler_emp_list);
        mOverviewEmpLayout = rootView.findViewById(R.id.overview_emp_layout);
        llBusinessType = rootView.findViewById(R.id.llBusinessType);
        llCommodity = rootView.findViewById(R.id.llCommodity);
        llAffiliation = rootView.findViewById(R.id.llAffiliation);
        officeTime = rootView.findViewById(R.id.officeTime);
        officelocation = rootView.findViewById(R.id.input_address);
        a_inputCompany = rootView.findViewById(R.id.input_company);
        input_company_size = rootView.findViewById(R.id.input_company_size);
        input_company_industry = rootView.findViewById(R.id.input_company_industry);
        input_company_headq = rootView.findViewById(R.id.input_company_headq);
        a_inputAboutCompany = rootView.findViewById(R.id.input_about_company);

        // setJustificationMode exists only from API 26, so older devices keep the default
        // left-aligned text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a_inputAboutCompany.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        SpannableString spannableString = new SpannableString(a_inputAboutCompany.getText().toString());

        spannableString.setSpan(new LeadingMarginSpan.Standard(10, 10),
                0, a_inputAboutCompany.getText().toString().length(), 0);

        a_GooglePageReview = rootView.findViewById(R.id.google_page_review);
        mapHideShow = rootView.findViewById(R.id.hide_show_map_company);
        mapFragmentLayout = rootView.findViewById(R.id.company_overview_map_fragment);
        // The map container starts hidden; the hide_show_map_company label's text decides what the
        // next tap does, and only the text "[ show map ]" makes a tap reveal the map.
        mapFragmentLayout.setVisibility(View.GONE);
        frameLayoutTransparent = rootView.findViewById(R.id.frameLayoutTransparent);
        progressdummy = rootView.findViewById(R.id.progressprofile);


        companyOpenClosed = rootView.findViewById(R.id.companyOpenClosed);
        businessTypeClosed = rootView.findViewById(R.id.businessTypeClosed);
        commodityClosed = rootView.findViewById(R.id.commodityClosed);
        affiliationClosed = rootView.findViewById(R.id.affiliationClosed);
        companyAllTimingList = rootView.findViewById(R.id.company_timing_list);
        viewLargerMap = rootView.findViewById(R.id.view_larger_map);
        companyDay1 = rootView.findViewById(R.id.company_day1);
        companyDay2 = rootView.findViewById(R.id.company_day2);
        companyDay3 = rootView.findViewById(R.id.company_day3);
        companyDay4 = rootView.findViewById(R.id.company_day4);
        companyDay5 = rootView.findViewById(R.id.company_day5);
        companyDay6 = rootView.findViewById(R.id.company_day6);
        companyDay7 = rootView.findViewById(R.id.company_day7);
        companyDay1Time = rootView.findViewById(R.id.company_day1_time);
        companyDay2Time = rootView.findViewById(R.id.company_day2_time);
        companyDay3Time = rootView.findViewById(R.id.company_day3_time);
        companyDay4Time = rootView.findViewById(R.id.company_day4_time);
        companyDay5Time = rootView.findViewById(R.id.company_day5_time);
        companyDay6Time = rootView.findViewById(R.id.company_day6_time);
        companyDay7Time = rootView.findViewById(R.id.company_day7_time);
        adminCompanyAffiliationisri = rootView.findViewById(R.id.admin_affiliation_isri);
        adminCompanyAffiliationbir = rootView.findViewById(R.id.admin_affiliation_bir);
        adminCompanyAffiliationcmra = rootView.findViewById(R.id.admin_affiliation_cmra);
        adminCompanyAffiliationbmr = rootView.findViewById(R.id.admin_affiliation_bmr);
        adminCompanyAffiliationOthers = rootView.findViewById(R.id.admin_affiliation_others);
        adminCompanyCommodityNonFerrous = rootView.findViewById(R.id.admin_commodity_non_ferrous);
        adminCompanyCommodityFerrous = rootView.findViewById(R.id.admin_commodity_ferrous);
        adminCompanyCommodityGlass = rootView.findViewById(R.id.admin_commodity_glass);
        adminCompanyCommodityPaper = rootView.findViewById(R.id.admin_commodity_paper);
        adminCompanyCommodityPlastic = rootView.findViewById(R.id.admin_commodity_plastic);
        adminCompanyCommodityElectronics = rootView.findViewById(R.id.admin_commodity_electronics);
        adminCompanyCommodityRubber = rootView.findViewById(R.id.admin_commodity_rubber);
        adminCompanyCommodityTextile = rootView.findViewById(R.id.admin_commodity_textile);
        adminCompanyCommodityOthers = rootView.findViewById(R.id.admin_commodity_others);
        adminCompanyBusinessProcessor = rootView.findViewById(R.id.admin_business_processor);
        adminCompanyBusinessBroker = rootView.findViewById(R.id.admin_business_broker);
        adminCompanyBusinessConsume = rootView.findViewById(R.id.admin_business_consumer);
        adminCompanyBusinessTrader = rootView.findViewById(R.id.admin_business_trader);
        adminCompanyBusinessInstitution = rootView.findViewById(R.id.admin_business_instituition);
        adminCompanyBusinessEquipment = rootView.findViewById(R.id.admin_business_equipment);
        adminCompanyBusinessMedia = rootView.findViewById(R.id.admin_business_media);
        adminCompanyBusinessOthers = rootView.findViewById(R.id.admin_business_others);
        txtBusinessClosed = rootView.findViewById(R.id.txtBusinessClosed);
        txtCommodityClosed = rootView.findViewById(R.id.txtCommodityClosed);
        txtAffiliationClosed = rootView.findViewById(R.id.txtAffiliationClosed);
        adminCompanyCommodityDetailTwo = rootView.findViewById(R.id.admin_commodity_detail_two);

        // The host activity is read from a static table under the key "companyBaseActivity"; when
        // nothing is stored there, baseTabActivity stays null and the bean from the constructor is
        // kept.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null)
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();

        // Only a bean that has company data is rendered here; with no employees the recycler is
        // hidden instead of being given an empty adapter.
        if (detailsCompanyProfileBean != null &&
                detailsCompanyProfileBean.getCompanyData() != null) {
            Log.d(TAG, "onCreateView: detailsCompanyProfileBean ");
            if (detailsCompanyProfileBean.getCompanyData() != null &&
                    detailsCompanyProfileBean.getCompanyData().getEmployees().size() > 0) {

                FillEmpListViewDataUI();
            } else {
                recyclerEmpList.setVisibility(View.GONE);
            }

            // The adapter is still null when FillEmpListViewDataUI did not run or failed before
            // creating one.
            if (mCompanyEmployeeAdapter != null)
                mCompanyEmployeeAdapter.notifyDataSetChanged();

            FillOverviewDataUI();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.containsKey("company_preview");
        }
        // Runs even without a bean; FillOverviewDataUI changes nothing when the bean is null, so a
        // fragment still waiting for onDataReceived keeps the layout's own texts.
        FillOverviewDataUI();
        // Every interactive view goes to onClick; for the business, commodity and affiliation
        // headers both the image and the text view are registered and toggle the same section.
        mapHideShow.setOnClickListener(this);
        grid_call.setOnClickListener(this);
        grid_email.setOnClickListener(this);
        grid_website.setOnClickListener(this);
        companyOpenClosed.setOnClickListener(this);
        businessTypeClosed.setOnClickListener(this);
        commodityClosed.setOnClickListener(this);
        affiliationClosed.setOnClickListener(this);
        txtBusinessClosed.setOnClickListener(this);
        txtCommodityClosed.setOnClickListener(this);
        txtAffiliationClosed.setOnClickListener(this);
        grid_directions.setOnClickListener(this);
        viewLargerMap.setOnClickListener(this);
        a_GooglePageReview.setOnClickListener(this);
        mOverviewEmpLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by isCallPermissionGranted. Granted or denied, the
        // dialer opens, as ACTION_DIAL needs no permission.
        switch (requestCode) {
            case 1: {

                // Any non-empty result opens the dialer; an empty array, which the platform passes
                // when the request is cancelled, does nothing. The bean is taken as set, since
                // only a call tap that passed the bean check asks for this permission.
                if (grantResults.length > 0) {

                    call_action(detailsCompanyProfileBean.getCompanyData().getPhone());
                }
            }

        }
    }

    @Override
    public void onClick(final View v) {

        // Dispatches on the clicked view's id. Each section toggle flips its flag and then sets
        // its layout VISIBLE or GONE to match, so the flag and the visibility always stay in step.
        switch (v.getId()) {

            case R.id.companyOpenClosed:
                if (!isTimingListShown) {
                    isTimingListShown = true;
                    companyAllTimingList.setVisibility(View.VISIBLE);
                } else {
                    isTimingListShown = false;
                    companyAllTimingList.setVisibility(View.GONE);
                }
                break;
            // businessTypeClosed and txtBusinessClosed share isBusinessShown, and likewise the
            // commodity and affiliation pairs share their flags, so a tap on either view of a pair
            // undoes a tap on the other.
            case R.id.businessTypeClosed:
                if (!isBusinessShown) {
                    isBusinessShown = true;
                    llBusinessType.setVisibility(View.VISIBLE);
                } else {
                    isBusinessShown = false;
                    llBusinessType.setVisibility(View.GONE);
                }
                break;

            case R.id.commodityClosed:
                if (!isCommodityShown) {
                    isCommodityShown = true;
                    llCommodity.setVisibility(View.VISIBLE);
                } else {
                    isCommodityShown = false;
                    llCommodity.setVisibility(View.GONE);
                }
                break;
            case R.id.affiliationClosed:
                if (!isAffiliationShown) {
                    isAffiliationShown = true;
                    llAffiliation.setVisibility(View.VISIBLE);
                } else {
                    isAffiliationShown = false;
                    llAffiliation.setVisibility(View.GONE);
                }
                break;
            case R.id.grid_company_call:
                if (detailsCompanyProfileBean == null)
                    break;
                // A phone that is null, empty or "-" only shows a toast.
                if (detailsCompanyProfileBean.getCompanyData().getPhone() == null || detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("") || detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("-")) {
                    Toast.makeText(getActivity(), "Phone number not provided by this user", Toast.LENGTH_SHORT).show();
                } else {

                    // Below API 23 the call is placed directly with ACTION_CALL, relying on
                    // CALL_PHONE granted at install time. From API 23 the permission is checked at
                    // run time: when it is granted, call_action opens the dialer; when it is
                    // missing, a request goes out and this tap does nothing more, and
                    // onRequestPermissionsResult opens the dialer once the user answers.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + detailsCompanyProfileBean.getCompanyData().getPhone()));
                        startActivity(callIntent);
                    } else {
                        if (isCallPermissionGranted()) {
                            call_action(detailsCompanyProfileBean.getCompanyData().getPhone());
                        }
                    }
                }

                break;
            case R.id.txtBusinessClosed:
                if (!isBusinessShown) {
                    isBusinessShown = true;
                    llBusinessType.setVisibility(View.VISIBLE);
                } else {
                    isBusinessShown = false;
                    llBusinessType.setVisibility(View.GONE);
                }
                break;

            case R.id.txtCommodityClosed:
                if (!isCommodityShown) {
                    isCommodityShown = true;
                    llCommodity.setVisibility(View.VISIBLE);
                } else {
                    isCommodityShown = false;
                    llCommodity.setVisibility(View.GONE);
                }
                break;
            case R.id.txtAffiliationClosed:
                if (!isAffiliationShown) {
                    isAffiliationShown = true;
                    llAffiliation.setVisibility(View.VISIBLE);
                } else {
                    isAffiliationShown = false;
                    llAffiliation.setVisibility(View.GONE);
                }
                break;
            case R.id.grid_company_email:
                if (detailsCompanyProfileBean == null)
                    break;
                if (detailsCompanyProfileBean.getCompanyData().getEmail() == null || detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Email not provided by this user", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_SENDTO with a bare mailto: URI lets only mail apps answer. The
                    // address goes in EXTRA_EMAIL as a one-element array, and the subject is the
                    // fixed text "mail body". The resolveActivity check means that with no mail
                    // app installed the tap does nothing instead of throwing
                    // ActivityNotFoundException.
                    Intent send = new Intent(Intent.ACTION_SENDTO);
                    String uriText = "mailto:";
                    Uri uri = Uri.parse(uriText);
                    send.setData(uri);
                    send.putExtra(Intent.EXTRA_EMAIL, new String[]{detailsCompanyProfileBean.getCompanyData().getEmail()});
                    send.putExtra(Intent.EXTRA_SUBJECT, "mail body");
                    if (send.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(send);
                    }
                }

                break;
            case R.id.grid_company_website:
                if (detailsCompanyProfileBean == null)
                    break;
                // The values null, empty, "no" and "-", in any letter case, count as having no
                // website and only show a toast.
                if (detailsCompanyProfileBean.getCompanyData().getWebsite() == null || detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("")
                        || detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("no") || detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("-")) {
                    Toast.makeText(getActivity(), "No Website Address Found..", Toast.LENGTH_SHORT).show();
                } else {

                    String url = null;
                    if (detailsCompanyProfileBean.getCompanyData().getWebsite() != null) {
                        url = detailsCompanyProfileBean.getCompanyData().getWebsite();
                        if (url != null && !url.equalsIgnoreCase("")) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                        }
                    }
                    // Uri.parse does not validate its input, so whatever text remains after the
                    // prefix step goes to the ACTION_VIEW intent unchanged.
                    Intent website = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(website);
                }
                break;
            // Builds a google.navigation URI from latitude and longitude joined by a comma, and
            // pins the intent to the Google Maps package so only that app is asked to handle it.
            case R.id.grid_company_direction:
                if (detailsCompanyProfileBean != null) {
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + detailsCompanyProfileBean.getCompanyData().getLat() + "," + detailsCompanyProfileBean.getCompanyData().get_long());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                break;
            // The label text holds the toggle state: "[ show map ]", in any letter case, means the
            // map is hidden; any other text counts as shown, and the tap hides the map.
            case R.id.hide_show_map_company:
                if (mapHideShow.getText().toString().equalsIgnoreCase("[ show map ]")) {
                    mapHideShow.setText("[ hide map ]");
                    mapFragmentLayout.setVisibility(View.VISIBLE);
                    try {
                        // Looks up the map fragment declared in this fragment's layout through the
                        // child manager. If the lookup throws, the exception is only printed and
                        // mapFragment keeps its earlier value; a null result is stored and the
                        // show step is then skipped.
                        mapFragment = getChildFragmentManager().findFragmentById(R.id.mapFrag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // commitAllowingStateLoss lets the transaction run even after the activity has
                    // saved its state, at the cost that the change may be lost if that state is
                    // later restored.
                    if (mapFragment != null)
                        getChildFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();

                    // Only the first reveal waits, on a 500 ms timer with 100 ms ticks whose
                    // onTick does nothing. When the timer finishes it removes the progress bar and
                    // clears isfirstMap, so later reveals show the map without the wait.
                    if (isfirstMap) {
                        new CountDownTimer(500, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The timer can fire after the fragment's view is gone, for
                                // example when the user leaves within the 500 ms. It then returns
                                // without touching any view and leaves isfirstMap true, so the
                                // next reveal starts the timer again.
                                if (getView() == null)
                                    return;
                                frameLayoutTransparent.setBackgroundResource(getResources().getColor(R.color.transparent));
                                progressdummy.setVisibility(View.GONE);
                                isfirstMap = false;
                            }
                        }.start();
                    }

                } else {
                    // Hiding reverses the reveal: the label goes back to "[ show map ]", the
                    // container goes GONE, and the child map fragment is hidden with the same kind
                    // of commit.
                    mapHideShow.setText("[ show map ]");
                    mapFragmentLayout.setVisibility(View.GONE);
                    if (mapFragment != null)
                        getChildFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();

                    //remove any animation effect from the frame
                    mapFragmentLayout.clearAnimation();
                }
                break;
            // Showing the list again builds a new adapter from the current bean instead of reusing
            // the old one. A bean replaced by onDataReceived while the list was hidden therefore
            // shows its own employees.
            case R.id.overview_emp_layout:
                if (!isEmplListShown) {
                    isEmplListShown = true;
                    recyclerEmpList.setVisibility(View.VISIBLE);
                    FillEmpListViewDataUI();
                    if (mCompanyEmployeeAdapter != null)
                        mCompanyEmployeeAdapter.notifyDataSetChanged();
                } else {
                    isEmplListShown = false;
                    // Hiding only changes visibility; the adapter and its data stay attached.
                    recyclerEmpList.setVisibility(View.GONE);
                }
                break;

            case R.id.google_page_review:
                // Both map taps need a bean plus non-null latitude and longitude. The intent
                // targets CompanyFullScreenMapFragment as an activity class and passes the
                // coordinates under "mapLatitude" and "mapLogitude", keys the receiving screen
                // must read with the same spelling. This tap also passes the company name, which
                // the view_larger_map tap leaves out.
                if (detailsCompanyProfileBean == null)
                    break;
                if (detailsCompanyProfileBean.getCompanyData().getLat() != null &&
                        detailsCompanyProfileBean.getCompanyData().get_long() != null) {
                    Intent intent = new Intent(getActivity(), CompanyFullScreenMapFragment.class);
                    intent.putExtra("mapLatitude", detailsCompanyProfileBean.getCompanyData().getLat());
                    intent.putExtra("mapLogitude", detailsCompanyProfileBean.getCompanyData().get_long());
                    intent.putExtra("mapLocationPlace", detailsCompanyProfileBean.getCompanyData().getPlace());
                    intent.putExtra("mapCompanyName", detailsCompanyProfileBean.getCompanyData().getCompnayName());
                    startActivity(intent);
                }

                break;

            case R.id.view_larger_map:
                if (detailsCompanyProfileBean == null)
                    break;

                if (detailsCompanyProfileBean.getCompanyData().getLat() != null &&
                        detailsCompanyProfileBean.getCompanyData().get_long() != null) {
                    Intent intent = new Intent(getActivity(), CompanyFullScreenMapFragment.class);
                    intent.putExtra("mapLatitude", detailsCompanyProfileBean.getCompanyData().getLat());
                    intent.putExtra("mapLogitude", detailsCompanyProfileBean.getCompanyData().get_long());
                    intent.putExtra("mapLocationPlace", detailsCompanyProfileBean.getCompanyData().getPlace());

                    startActivity(intent);
                }

                break;

        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no permission; the
     * number is appended to "tel:" exactly as stored, with no formatting.
     */
    private void call_action(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


    // Checks the call phone permission and requests it when missing

    private boolean isCallPermissionGranted() {
        // Returns true when CALL_PHONE is already granted, and on devices below API 23. Otherwise
        // it starts the request with code 1 and returns false, and the outcome is handled in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Called by the host activity with fresh company data. It replaces the bean, rebuilds or hides
     * the employee list, refreshes the adapter and re-runs the overview fill. The passed bean must
     * not be null, since its status is read for the log before anything else, and the views must
     * already be bound by onCreateView.
     */
    @Override
    public void onDataReceived(DetailsCompanyProfileAllBean detailsCompanyProfileBean) {
        this.detailsCompanyProfileBean = null;
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
        Log.i(TAG, "OnDataReceived Overview--- " + detailsCompanyProfileBean.getStatus());
        // When company data is present, the employees field now refers to the list inside the new bean.
        if (detailsCompanyProfileBean.getCompanyData() != null)
            employees = detailsCompanyProfileBean.getCompanyData().getEmployees();

        if (detailsCompanyProfileBean != null &&    // hide the list when there are no employees
                detailsCompanyProfileBean.getCompanyData() != null &&
                detailsCompanyProfileBean.getCompanyData().getEmployees().size() > 0) {
            FillEmpListViewDataUI();
        } else {
            recyclerEmpList.setVisibility(View.GONE);
        }

        if (mCompanyEmployeeAdapter != null)
            mCompanyEmployeeAdapter.notifyDataSetChanged();

        // Every text field is rewritten in one branch or the other, so no value from the previous
        // bean survives unless an exception stops the fill part-way.
        FillOverviewDataUI();
    }

    // Loads the employee list into the recycler view
    private void FillEmpListViewDataUI() {
        // Each call builds a new adapter over the bean's own employee list, with this fragment as
        // its click listener, plus a fresh LinearLayoutManager and DefaultItemAnimator. Any
        // failure, such as missing company data, is only logged, and the previous adapter stays in
        // place.
        try {
            if (detailsCompanyProfileBean != null) {
                Log.d(TAG, "FillEmpListViewDataUI: " + detailsCompanyProfileBean.getCompanyData().getEmployees().size());
                mCompanyEmployeeAdapter = new CompanyEmployeeAdapter(detailsCompanyProfileBean.getCompanyData().getEmployees(),
                        getActivity(), this, getActivity(), detailsCompanyProfileBean);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerEmpList.setLayoutManager(mLayoutManager);
                recyclerEmpList.setItemAnimator(new DefaultItemAnimator());
                recyclerEmpList.setAdapter(mCompanyEmployeeAdapter);
            }
        } catch (Exception e) {
            Log.d(TAG, "FillEmpListViewDataUI: Exception " + e.getMessage());
        }

    }


    /**
     * Writes the company's fields into the bound views, using "-" (or "NA" for the opening time
     * and day) when a value is missing, and shows or hides the three interest sections. It does
     * nothing without a bean. Everything runs in one try block, so an exception stops the
     * remaining steps while the ones already done stay on screen. For example, a non-numeric
     * interest id thrown from fillUICompanyInterestDetails leaves the address and contact fields
     * unchanged, because they are written later.
     */
    private void FillOverviewDataUI() {

        try {
            if (detailsCompanyProfileBean != null) {
                Log.d(TAG, "getEmployeeCount===> &&&&& " +
                        detailsCompanyProfileBean.getCompanyData()
                                .getEmployeeCount());
                // Example: a count of 1 gives "1 Employee", 5 gives "5 Employees", and 0 goes to
                // the else branch, "0 Employees".
                if (detailsCompanyProfileBean.getCompanyData().getEmployeeCount() != 0) {
                    if (detailsCompanyProfileBean.getCompanyData().getEmployeeCount() == 1)
                        empCount.setText(detailsCompanyProfileBean.getCompanyData().getEmployeeCount() + " Employee");
                    else
                        empCount.setText(detailsCompanyProfileBean.getCompanyData().getEmployeeCount() + " Employees");
                } else empCount.setText("0 Employees");

                officeTime.setText("Timings");
                // The interest lists must be rebuilt before the three checks below, which read
                // them to decide each section's visibility.
                fillUICompanyInterestDetails(detailsCompanyProfileBean);

                // Each flag is set to match its section, so the next header tap hides a section
                // that has entries; an empty list keeps its section GONE and its flag false.
                if (selectedBusinessTypeArray != null && selectedBusinessTypeArray.size() > 0) {
                    isBusinessShown = true;
                    llBusinessType.setVisibility(View.VISIBLE);
                } else {
                    isBusinessShown = false;
                    llBusinessType.setVisibility(View.GONE);
                }
                if (selectedCommodityArray != null && selectedCommodityArray.size() > 0) {
                    isCommodityShown = true;
                    llCommodity.setVisibility(View.VISIBLE);
                } else {
                    llCommodity.setVisibility(View.GONE);
                    isCommodityShown = false;
                }
                if (selectedAffiliationArray != null && selectedAffiliationArray.size() > 0) {
                    isAffiliationShown = true;
                    llAffiliation.setVisibility(View.VISIBLE);
                } else {
                    isAffiliationShown = false;
                    llAffiliation.setVisibility(View.GONE);
                }

                // A value counts as missing when it is null, empty, or the literal text "null" in
                // any letter case, such as "NULL"; the null test comes first so the later
                // equalsIgnoreCase calls never run on null. A missing value shows "-".
                if (detailsCompanyProfileBean.getCompanyData().getPlace() == null
                        || detailsCompanyProfileBean.getCompanyData().getPlace()
                        .equalsIgnoreCase("") || detailsCompanyProfileBean.getCompanyData().getPlace()
                        .equalsIgnoreCase("null") || detailsCompanyProfileBean.getCompanyData().getPlace()
                        .equalsIgnoreCase(null)) {
                    officelocation.setText("-");
                } else {
                    officelocation.setText(detailsCompanyProfileBean.getCompanyData().getPlace());
                }

                if (detailsCompanyProfileBean.getCompanyData().getAddress() == null
                        || detailsCompanyProfileBean.getCompanyData().getAddress()
                        .equalsIgnoreCase("") || detailsCompanyProfileBean.getCompanyData().getAddress()
                        .equalsIgnoreCase("null") || detailsCompanyProfileBean.getCompanyData().getAddress()
                        .equalsIgnoreCase(null)) {
                    a_inputCompany.setText("-");
                } else {
                    a_inputCompany.setText(detailsCompanyProfileBean.getCompanyData().getAddress());
                }

                if (detailsCompanyProfileBean.getCompanyData().getCompnayAbout() == null
                        || detailsCompanyProfileBean.getCompanyData().getCompnayAbout()
                        .equalsIgnoreCase("") || detailsCompanyProfileBean.getCompanyData().getCompnayAbout()
                        .equalsIgnoreCase("null") || detailsCompanyProfileBean.getCompanyData().getCompnayAbout()
                        .equalsIgnoreCase(null)) {
                    // Only the value branches force the view VISIBLE; the "-" branches keep
                    // whatever visibility the layout gave the view.
                    a_inputAboutCompany.setText("-");
                } else {
                    a_inputAboutCompany.setVisibility(View.VISIBLE);
                    a_inputAboutCompany.setText(detailsCompanyProfileBean.getCompanyData().getCompnayAbout());
                }


                if (detailsCompanyProfileBean.getCompanyData().getPhone() == null
                        || detailsCompanyProfileBean.getCompanyData().getPhone()
                        .equalsIgnoreCase("") || detailsCompanyProfileBean.getCompanyData().getPhone()
                        .equalsIgnoreCase("null") || detailsCompanyProfileBean.getCompanyData().getPhone()
                        .equalsIgnoreCase(null)) {
                    txt_call.setText("-");
                } else {
                    txt_call.setVisibility(View.VISIBLE);
                    txt_call.setText(detailsCompanyProfileBean.getCompanyData().getPhone());
                }

                // Size, industry and headquarters test with isEmpty instead of comparing with the
                // empty literal, with the same result: null, empty or "null" shows "-".
                if (detailsCompanyProfileBean.getCompanyData().getCompanySize() == null
                        || detailsCompanyProfileBean.getCompanyData().getCompanySize()
                        .isEmpty() || detailsCompanyProfileBean.getCompanyData().getCompanySize()
                        .equalsIgnoreCase("null")) {
                    input_company_size.setText("-");
                } else {
                    input_company_size.setText(detailsCompanyProfileBean.getCompanyData().getCompanySize());
                }
                if (detailsCompanyProfileBean.getCompanyData().getIndustry() == null
                        || detailsCompanyProfileBean.getCompanyData().getIndustry()
                        .isEmpty() || detailsCompanyProfileBean.getCompanyData().getIndustry()
                        .equalsIgnoreCase("null")) {
                    input_company_industry.setText("-");
                } else {
                    input_company_industry.setText(detailsCompanyProfileBean.getCompanyData().getIndustry());
                }

                if (detailsCompanyProfileBean.getCompanyData().getHeadQuaters() == null
                        || detailsCompanyProfileBean.getCompanyData().getHeadQuaters()
                        .isEmpty() || detailsCompanyProfileBean.getCompanyData().getHeadQuaters()
                        .equalsIgnoreCase("null")) {
                    input_company_headq.setText("-");
                } else {
                    input_company_headq.setText(detailsCompanyProfileBean.getCompanyData().getHeadQuaters());
                }

                if (detailsCompanyProfileBean.getCompanyData().getWebsite() == null
                        || detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("")
                        || detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("null")
                        || detailsCompanyProfileBean.getCompanyData().getWebsite()
                        .equalsIgnoreCase(null)) {
                    txt_website.setText("-");
                } else {
                    txt_website.setVisibility(View.VISIBLE);
                    txt_website.setText(detailsCompanyProfileBean.getCompanyData().getWebsite());
                }

                if (detailsCompanyProfileBean.getCompanyData().getEmail() == null
                        || detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")
                        || detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("null")
                        || detailsCompanyProfileBean.getCompanyData().getEmail()
                        .equalsIgnoreCase(null)) {
                    txt_email.setText("-");
                } else {
                    txt_email.setVisibility(View.VISIBLE);
                    txt_email.setText(detailsCompanyProfileBean.getCompanyData().getEmail());
                }

                // Opening time and day use "NA" as their placeholder instead of "-".
                if (detailsCompanyProfileBean.getCompanyData().getOpenTiming() == null
                        || detailsCompanyProfileBean.getCompanyData().getOpenTiming().equalsIgnoreCase("")
                        || detailsCompanyProfileBean.getCompanyData().getOpenTiming().equalsIgnoreCase("null")
                        || detailsCompanyProfileBean.getCompanyData().getOpenTiming()
                        .equalsIgnoreCase(null)) {
                    txt_openCompanyTime.setText("NA");
                } else {
                    txt_openCompanyTime.setVisibility(View.VISIBLE);
                    txt_openCompanyTime.setText(detailsCompanyProfileBean.getCompanyData().getOpenTiming());
                }

                if (detailsCompanyProfileBean.getCompanyData().getOpenTimingDay() == null
                        || detailsCompanyProfileBean.getCompanyData().getOpenTimingDay().equalsIgnoreCase("")
                        || detailsCompanyProfileBean.getCompanyData().getOpenTimingDay().equalsIgnoreCase("null")
                        || detailsCompanyProfileBean.getCompanyData().getOpenTimingDay()
                        .equalsIgnoreCase(null)) {
                    txt_openCompanyDay.setText("NA");
                } else {
                    txt_openCompanyDay.setVisibility(View.VISIBLE);
                    txt_openCompanyDay.setText(detailsCompanyProfileBean.getCompanyData().getOpenTimingDay());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps text in an HTML font tag: ("Open", "#008000") gives <font color=#008000>Open</font>.
     * The colour is inserted without quotes and the text as given.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }


    /**
     * Taps are ignored when no user is logged in. The position indexes the bean's employee list,
     * the same list the adapter was built on, so a row maps to its entry.
     */
    @Override
    public void onEmployeeAdapterClicked(int itemPosition) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {            // user not logged In
            return;
        }
        // user is logged in !

        try {
            if (detailsCompanyProfileBean.getCompanyData().getEmployees() != null &&
                    detailsCompanyProfileBean.getCompanyData().getEmployees().size() > 0) {
                // An out-of-range position, or an employee whose user id is null, throws inside
                // the try and is only printed, so the tap does nothing.
                EmployeeCompany employeeCompany = detailsCompanyProfileBean.getCompanyData().getEmployees().get(itemPosition);
                if (employeeCompany != null) {
                    // The employee's user id is compared with the logged-in user's id, ignoring
                    // case: a match opens the user's own profile, and anything else opens
                    // FriendProfileActivity for that id.
                    if (employeeCompany.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId()))  // checking if Logged In user or not
                    {
                        goToUserProfile();                                       // Going to User Profile Activity
                    } else {
                        goToUserFriendProfile(employeeCompany.getUserId());     // Going to FriendProfile Activity
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the user's own profile screen; the slide animation override runs only when
     * CheckOsVersion.isPreLollipop() is true and the activity is still attached.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
            );
        }
    }

    private void goToUserFriendProfile(String FriendId) {
        Log.d(TAG, "Profile page called FriendId   " + FriendId);
        // The employee's user id travels under the extra key "friendId", and the same conditional
        // slide animation is applied.
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friendId", FriendId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
            );
        }
    }

    /**
     * Parses the three comma-separated interest strings into deduplicated integer lists, then
     * styles every chip from them. A listed id shows its chip with the interest_selected
     * background and white text. An absent id hides the chip and resets it to text_bg_drawable
     * with colorPrimary text. Ids outside a group's range match no chip and are ignored.
     * getContext() is called for every chip, so the fragment must be attached.
     */
    private void fillUICompanyInterestDetails(DetailsCompanyProfileAllBean detailsCompanyProfileBean) {
        // Clearing first means an interest string that is now null or empty yields an empty list
        // instead of keeping the previous bean's ids.
        selectedBusinessTypeArray.clear();
        selectedAffiliationArray.clear();
        selectedCommodityArray.clear();

        if (detailsCompanyProfileBean.getCompanyData().getBusinessTypeInterest() != null &&
                !detailsCompanyProfileBean.getCompanyData().getBusinessTypeInterest().equalsIgnoreCase("")) {
            Log.d(TAG, "fillUICompanyInterestDetails: " + detailsCompanyProfileBean.getCompanyData().getBusinessTypeInterest());
            // The pattern absorbs whitespace around each comma, and split drops trailing empty
            // pieces, so "0, 3 ,3," gives ["0", "3", "3"], then [0, 3, 3], and [0, 3] after the
            // HashSet pass. Spaces at the very start or end are not removed: Integer.valueOf
            // throws NumberFormatException on " 1" or on any non-numeric item, and that ends the
            // whole overview fill.
            String[] parts = detailsCompanyProfileBean.getCompanyData().getBusinessTypeInterest().split("\\s*,\\s*");

            // A string made only of commas, such as ",,", splits into zero pieces, so no ids are
            // added.
            if (parts.length > 0) {
                for (String item : parts) {
                    selectedBusinessTypeArray.add(Integer.valueOf(item));
                }
            }
            // Create a new HashSet
            Set<Integer> set = new HashSet<Integer>();

            // Add the elements to set
            set.addAll(selectedBusinessTypeArray);
            // Copying through a HashSet removes duplicates but does not keep the original order;
            // only contains() is used on these lists, so order does not matter.
            selectedBusinessTypeArray.clear();
            // Put the unique elements back into the list
            selectedBusinessTypeArray.addAll(set);
        }

        if (detailsCompanyProfileBean.getCompanyData().getAffiliationInterest() != null &&
                !detailsCompanyProfileBean.getCompanyData().getAffiliationInterest().equalsIgnoreCase("")) {
            Log.d(TAG, "fillUICompanyInterestDetails: " + detailsCompanyProfileBean.getCompanyData().getAffiliationInterest());
            String[] parts = detailsCompanyProfileBean.getCompanyData().getAffiliationInterest().split("\\s*,\\s*");

            if (parts.length > 0) {
                for (String item : parts) {
                    selectedAffiliationArray.add(Integer.valueOf(item));
                }
            }
            // Create a new HashSet
            Set<Integer> set = new HashSet<Integer>();
            // Add the elements to set
            set.addAll(selectedAffiliationArray);
            selectedAffiliationArray.clear();
            // Put the unique elements back into the list
            selectedAffiliationArray.addAll(set);
        }

        if (detailsCompanyProfileBean.getCompanyData().getCommodityInterest() != null &&
                !detailsCompanyProfileBean.getCompanyData().getCommodityInterest().equalsIgnoreCase("")) {
            Log.d(TAG, "fillUICompanyInterestDetails: " + detailsCompanyProfileBean.getCompanyData().getCommodityInterest());
            String[] parts = detailsCompanyProfileBean.getCompanyData().getCommodityInterest().split("\\s*,\\s*");

            if (parts.length > 0) {
                for (String item : parts) {
                    selectedCommodityArray.add(Integer.valueOf(item));
                }
            }
            Set<Integer> set = new HashSet<Integer>();
            set.addAll(selectedCommodityArray);
            selectedCommodityArray.clear();
            selectedCommodityArray.addAll(set);
        }

        // Affiliation ids 0 to 4 each drive one chip, matched in the order the affiliation fields
        // are declared.
        if (selectedAffiliationArray != null) {
            if (selectedAffiliationArray.contains(0)) { //ISRI
                adminCompanyAffiliationisri.setVisibility(View.VISIBLE);
                adminCompanyAffiliationisri.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyAffiliationisri.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyAffiliationisri.setVisibility(View.GONE);
                adminCompanyAffiliationisri.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyAffiliationisri.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedAffiliationArray.contains(1)) { //BIR
                adminCompanyAffiliationbir.setVisibility(View.VISIBLE);
                adminCompanyAffiliationbir.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyAffiliationbir.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyAffiliationbir.setVisibility(View.GONE);
                adminCompanyAffiliationbir.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyAffiliationbir.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedAffiliationArray.contains(2)) { //CMRA
                adminCompanyAffiliationcmra.setVisibility(View.VISIBLE);
                adminCompanyAffiliationcmra.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyAffiliationcmra.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyAffiliationcmra.setVisibility(View.GONE);
                adminCompanyAffiliationcmra.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyAffiliationcmra.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedAffiliationArray.contains(3)) { //BMR
                adminCompanyAffiliationbmr.setVisibility(View.VISIBLE);
                adminCompanyAffiliationbmr.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyAffiliationbmr.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyAffiliationbmr.setVisibility(View.GONE);
                adminCompanyAffiliationbmr.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyAffiliationbmr.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedAffiliationArray.contains(4)) { //Others
                adminCompanyAffiliationOthers.setVisibility(View.VISIBLE);
                adminCompanyAffiliationOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyAffiliationOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyAffiliationOthers.setVisibility(View.GONE);
                adminCompanyAffiliationOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyAffiliationOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }

        if (selectedCommodityArray != null) {//NON FERROUS METALS
            if (selectedCommodityArray.contains(0)) {
                adminCompanyCommodityNonFerrous.setVisibility(View.VISIBLE);
                adminCompanyCommodityNonFerrous.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityNonFerrous.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityNonFerrous.setVisibility(View.GONE);
                adminCompanyCommodityNonFerrous.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityNonFerrous.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(1)) {//FERROUS METALS
                adminCompanyCommodityFerrous.setVisibility(View.VISIBLE);
                adminCompanyCommodityFerrous.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityFerrous.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityFerrous.setVisibility(View.GONE);
                adminCompanyCommodityFerrous.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityFerrous.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(2)) {//GLASS
                adminCompanyCommodityGlass.setVisibility(View.VISIBLE);
                adminCompanyCommodityGlass.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityGlass.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityGlass.setVisibility(View.GONE);
                adminCompanyCommodityGlass.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityGlass.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(3)) {//PAPER
                adminCompanyCommodityPaper.setVisibility(View.VISIBLE);
                adminCompanyCommodityPaper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityPaper.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityPaper.setVisibility(View.GONE);
                adminCompanyCommodityPaper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityPaper.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(4)) {//PLASTIC
                adminCompanyCommodityPlastic.setVisibility(View.VISIBLE);
                adminCompanyCommodityPlastic.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityPlastic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityPlastic.setVisibility(View.GONE);
                adminCompanyCommodityPlastic.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityPlastic.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(5)) {//ELECTRONIC
                adminCompanyCommodityElectronics.setVisibility(View.VISIBLE);
                adminCompanyCommodityElectronics.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityElectronics.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityElectronics.setVisibility(View.GONE);
                adminCompanyCommodityElectronics.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityElectronics.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(6)) {//RUBBER
                adminCompanyCommodityRubber.setVisibility(View.VISIBLE);
                adminCompanyCommodityRubber.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityRubber.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityRubber.setVisibility(View.GONE);
                adminCompanyCommodityRubber.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityRubber.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(7)) {//TEXTILES
                adminCompanyCommodityTextile.setVisibility(View.VISIBLE);
                adminCompanyCommodityTextile.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityTextile.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityTextile.setVisibility(View.GONE);
                adminCompanyCommodityTextile.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityTextile.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedCommodityArray.contains(8)) {//OTHERS
                // Id 8 also controls adminCompanyCommodityDetailTwo: when present, that row is
                // shown; when absent, the row goes GONE and the Others chip is only restyled,
                // keeping its own visibility.
                adminCompanyCommodityDetailTwo.setVisibility(View.VISIBLE);
                adminCompanyCommodityOthers.setVisibility(View.VISIBLE);
                adminCompanyCommodityOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyCommodityOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyCommodityDetailTwo.setVisibility(View.GONE);
                adminCompanyCommodityOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyCommodityOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }

        // Business type ids 0 to 7 each drive one chip; any other id in the list changes nothing.
        if (selectedBusinessTypeArray != null) {
            if (selectedBusinessTypeArray.contains(0)) {//PROCESOR
                adminCompanyBusinessProcessor.setVisibility(View.VISIBLE);
                adminCompanyBusinessProcessor.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessProcessor.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessProcessor.setVisibility(View.GONE);
                adminCompanyBusinessProcessor.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessProcessor.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(1)) {//BROKER
                adminCompanyBusinessBroker.setVisibility(View.VISIBLE);
                adminCompanyBusinessBroker.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessBroker.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessBroker.setVisibility(View.GONE);
                adminCompanyBusinessBroker.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessBroker.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(2)) {//CONSUMER
                adminCompanyBusinessConsume.setVisibility(View.VISIBLE);
                adminCompanyBusinessConsume.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessConsume.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessConsume.setVisibility(View.GONE);
                adminCompanyBusinessConsume.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessConsume.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(3)) {//TRADER
                adminCompanyBusinessTrader.setVisibility(View.VISIBLE);
                adminCompanyBusinessTrader.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessTrader.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessTrader.setVisibility(View.GONE);
                adminCompanyBusinessTrader.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessTrader.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(4)) {//INSTITUITION
                adminCompanyBusinessInstitution.setVisibility(View.VISIBLE);
                adminCompanyBusinessInstitution.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessInstitution.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessInstitution.setVisibility(View.GONE);
                adminCompanyBusinessInstitution.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessInstitution.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(5)) {//EQUIPMENT
                adminCompanyBusinessEquipment.setVisibility(View.VISIBLE);
                adminCompanyBusinessEquipment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessEquipment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessEquipment.setVisibility(View.GONE);
                adminCompanyBusinessEquipment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessEquipment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(6)) {//MEDIA
                adminCompanyBusinessMedia.setVisibility(View.VISIBLE);
                adminCompanyBusinessMedia.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessMedia.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessMedia.setVisibility(View.GONE);
                adminCompanyBusinessMedia.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessMedia.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            if (selectedBusinessTypeArray.contains(7)) {//OTHERS
                adminCompanyBusinessOthers.setVisibility(View.VISIBLE);
                adminCompanyBusinessOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.interest_selected));
                adminCompanyBusinessOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                adminCompanyBusinessOthers.setVisibility(View.GONE);
                adminCompanyBusinessOthers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.text_bg_drawable));
                adminCompanyBusinessOthers.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }
    }

    /**
     * When this tab becomes visible, hides the host activity's menuLabelsRight view. If this is
     * called before onCreateView has looked up baseTabActivity, the field is still null and
     * nothing is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (baseTabActivity !=  null)
                baseTabActivity.menuLabelsRight.setVisibility(View.GONE);
        }
    }
}
