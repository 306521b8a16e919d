/*
 * Shows a company's overview page (employee count, an open/closed label, place, address,
 * membership, about text and a seven-row weekly timing list) and turns taps on its tiles into
 * intents for dialing, navigation, email, a browser and a full-screen map screen. The profile
 * arrives either through the constructor or later through onDataReceived, once onCreateView has
 * registered the fragment with CompanyDetailsActivity. Both routes end in FillOverviewDataUI,
 * which needs the views bound in onCreateView. On newer platforms the call tile goes through
 * isCallPermissionGranted, and when that asks for permission the dialer opens later from
 * onRequestPermissionsResult. The map panel and the timing list are toggled in place, and the
 * map's shown state is kept in its label text.
 */
package com.solroren;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.utils.UserUtils;

/**
 * Listens for clicks on its own tiles and for profile data pushed by CompanyDetailsActivity.
 * onClick dispatches on view id, and each view given this listener in onCreateView has a case
 * there.
 */
public class OverviewFragment extends Fragment implements View.OnClickListener, CompanyDetailsActivity.OnCompanyDataReceivedListener {

    private static final String TAG = "OverviewFragment123";

    /**
     * This page's company; null until its data arrives, and the taps that need it do nothing till
     * then.
     */
    private DetailsCompanyProfile detailsCompanyProfileBean;
    private GridLayout grid_call, grid_directions, grid_email, grid_website;
    private TextView a_inputPhone, a_inputEmail, a_inputWebsite, a_inputMembership, empCount, officeTime, officelocation;
    private ImageView a_GooglePageReview, a_MembershipIcon;
    private TextView a_inputCompany, a_inputAboutCompany;
    private GoogleMap mMap;
    private FrameLayout mapFragmentLayout;
    private TextView mapHideShow;
    /**
     * Stays true until the first map reveal finishes its 500 ms timer. While it is true, each
     * reveal starts that timer to clear the loading overlay.
     */
    private boolean isfirstMap = true;
    /**
     * Mirrors whether companyAllTimingList is visible. The open/closed icon flips both together.
     */
    private boolean isTimingListShown = false;
    /**
     * Holds this placeholder until the first show-map tap replaces it with the child fragment at
     * R.id.mapFrag, or with null if none is found. Later hide taps reuse whatever value was
     * stored.
     */
    private Fragment mapFragment = new Fragment();
    /**
     * Set from getActivity(), so it holds the host activity, not the application context.
     */
    private Context mApplicationContext;
    private FrameLayout frameLayoutTransparent;
    private ProgressBar progressdummy;
    private ImageView companyOpenClosed;
    private LinearLayout companyAllTimingList;
    private TextView memberSinceYear, viewLargerMap;
    private TextView companyDay1, companyDay2, companyDay3, companyDay4, companyDay5, companyDay6, companyDay7;
    private TextView companyDay1Time, companyDay2Time, companyDay3Time, companyDay4Time, companyDay5Time, companyDay6Time, companyDay7Time;


    View rootView;

    /**
     * The framework uses this constructor to re-create the fragment. A fragment made this way has
     * no profile until onDataReceived runs.
     */
    public OverviewFragment() {

    }

    /**
     * The profile passed here is kept only in a field, not in the arguments bundle, so it is gone
     * if the system re-creates the fragment through the no-arg constructor.
     */
    public OverviewFragment(DetailsCompanyProfile detailsCompanyProfileBean) {
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_overview, container, false);
        mApplicationContext = getActivity();

        // Makes this instance the receiver of later profile data. onDataReceived then replaces the
        // profile and refills the views.
        CompanyDetailsActivity.setOverviewDataListener(this);

        grid_call = rootView.findViewById(R.id.grid_company_call);
        grid_directions = rootView.findViewById(R.id.grid_company_direction);
        grid_email = rootView.findViewById(R.id.grid_company_email);
        grid_website = rootView.findViewById(R.id.grid_company_website);

        empCount = rootView.findViewById(R.id.comp_emp_count);
        officeTime = rootView.findViewById(R.id.officeTime);
        officelocation = rootView.findViewById(R.id.officelocation);

        a_inputCompany = rootView.findViewById(R.id.input_company);
        a_inputAboutCompany = rootView.findViewById(R.id.input_about_company);

        // setJustificationMode exists only from API 26, so older devices keep the layout's default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a_inputAboutCompany.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        Spannable word = new SpannableString(a_inputAboutCompany.getText().toString());
        word.setSpan(new LeadingMarginSpan.Standard(10, 10), 0, a_inputAboutCompany.getText().toString().length(), 0);

        a_inputMembership = rootView.findViewById(R.id.input_membership);
        a_MembershipIcon = rootView.findViewById(R.id.membership_batch_icon);
        a_GooglePageReview = rootView.findViewById(R.id.google_page_review);
        mapHideShow = (TextView) rootView.findViewById(R.id.hide_show_map_company);
        mapFragmentLayout = (FrameLayout) rootView.findViewById(R.id.mapFragmentLayout);
        // The map panel starts hidden, and its label text decides whether the next tap shows or
        // hides it.
        mapFragmentLayout.setVisibility(View.GONE);
        frameLayoutTransparent = (FrameLayout) rootView.findViewById(R.id.frameLayoutTransparent);
        progressdummy = (ProgressBar) rootView.findViewById(R.id.progressdummy);

        companyOpenClosed = rootView.findViewById(R.id.companyOpenClosed);
        companyAllTimingList = rootView.findViewById(R.id.company_timing_list);

        memberSinceYear = rootView.findViewById(R.id.memberSinceYear);
        viewLargerMap = rootView.findViewById(R.id.viewLargerMap);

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


        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isFromCompanyPreview = bundle.containsKey("company_preview");
        }
        // Fills the views at once when a profile came through the constructor. With no profile,
        // the call returns without touching any view.
        FillOverviewDataUI();

        mapHideShow.setOnClickListener(this);
        grid_call.setOnClickListener(this);
        grid_email.setOnClickListener(this);
        grid_website.setOnClickListener(this);
        companyOpenClosed.setOnClickListener(this);
        grid_directions.setOnClickListener(this);
        viewLargerMap.setOnClickListener(this);
        a_GooglePageReview.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is the code isCallPermissionGranted passes when it asks for
            // CALL_PHONE. The two must stay equal, or an answer never leads to dialing.
            case 1: {

                // Granted or denied, the dialer opens, as ACTION_DIAL needs no permission.
                if (grantResults.length > 0) {
                    call_action(detailsCompanyProfileBean.getCompanyData().getPhone());
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case that reads the profile checks it for null first, so those taps do nothing
        // before data arrives. The map toggle and the timing list work without data.
        switch (v.getId()) {
            case R.id.google_page_review:
                if (detailsCompanyProfileBean == null)
                    break;
                // Both coordinates must be non-null. Place and name may be null and are passed
                // through as extras anyway.
                if (detailsCompanyProfileBean.getCompanyData().getLat()!=null && detailsCompanyProfileBean.getCompanyData().get_long()!=null) {
                    Intent intent = new Intent(getActivity(), CompanyFullScreenMapFragment.class);
                    intent.putExtra("mapLatitude", detailsCompanyProfileBean.getCompanyData().getLat());
                    intent.putExtra("mapLogitude", detailsCompanyProfileBean.getCompanyData().get_long());
                    intent.putExtra("mapLocationPlace", detailsCompanyProfileBean.getCompanyData().getPlace());
                    intent.putExtra("mapCompanyName", detailsCompanyProfileBean.getCompanyData().getCompnayName());

                    startActivity(intent);
                }
                break;
            case R.id.grid_company_call:
                if (detailsCompanyProfileBean == null)
                    break;
                // An empty phone or a lone "-" counts as no number and only shows a toast.
                if (detailsCompanyProfileBean.getCompanyData().getPhone() != null && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("-")) {
                    // Below API 23 there are no runtime permissions, so the call starts straight
                    // away with ACTION_CALL. From API 23 on, the tap opens the dialer with the
                    // number filled in, and only if the permission check passes at that moment.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + detailsCompanyProfileBean.getCompanyData().getPhone()));
                        startActivity(callIntent);
                    } else {
                        // When permission is missing, isCallPermissionGranted asks for it and
                        // returns false, so nothing opens here.
                        if (isCallPermissionGranted()) {
                            call_action(detailsCompanyProfileBean.getCompanyData().getPhone());
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Phone number not provided by this user", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.grid_company_direction:

                if (detailsCompanyProfileBean != null) {
                    // Builds a navigation URI from the raw coordinates: lat 12.97 and long 77.59
                    // give "google.navigation:q=12.97,77.59". A null coordinate is concatenated as
                    // the text "null".
                    String url = "google.navigation:q=" + detailsCompanyProfileBean.getCompanyData().getLat() + "," + detailsCompanyProfileBean.getCompanyData().get_long();
                    Uri gmmIntentUri = Uri.parse(url);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // setPackage limits the intent to that one Maps package, so no other
                    // navigation app is offered.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                break;
            case R.id.grid_company_email:
                if (detailsCompanyProfileBean == null)
                    break;
                if (detailsCompanyProfileBean.getCompanyData().getEmail() != null && !detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")) {

                    // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to mail apps.
                    // The address travels in EXTRA_EMAIL as a one-element array.
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setData(Uri.parse("mailto:"));
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{detailsCompanyProfileBean.getCompanyData().getEmail()});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Mail body");
                    try {
                        startActivity(Intent.createChooser(email, "Send mail..."));
                        // This log line runs once the chooser has been started, not after any mail
                        // is sent.
                        Log.i(TAG, "Finished sending email...");
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Email not provided by this user", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.grid_company_website:
                if (detailsCompanyProfileBean == null)
                    break;
                // Empty, "no" and "-", in any case, mean no website and only raise a toast.
                if (detailsCompanyProfileBean.getCompanyData().getWebsite() != null && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("no") && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("-")) {
                    String companyWeb_address = detailsCompanyProfileBean.getCompanyData().getWebsite();
                    if (companyWeb_address != null && !companyWeb_address.equalsIgnoreCase("")) {
                        if (!companyWeb_address.startsWith("http://") && !companyWeb_address.startsWith("https://"))
                            companyWeb_address = "http://" + companyWeb_address;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(companyWeb_address));
                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "No Website Address Found..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.viewLargerMap:
                if (detailsCompanyProfileBean == null)
                    break;
                if (detailsCompanyProfileBean.getCompanyData().getLat()!=null && detailsCompanyProfileBean.getCompanyData().get_long()!=null) {
                    // Sends the same extras as the review tile, except the company name.
                    Intent intent = new Intent(getActivity(), CompanyFullScreenMapFragment.class);
                    intent.putExtra("mapLatitude", detailsCompanyProfileBean.getCompanyData().getLat());
                    intent.putExtra("mapLogitude", detailsCompanyProfileBean.getCompanyData().get_long());
                    intent.putExtra("mapLocationPlace", detailsCompanyProfileBean.getCompanyData().getPlace());

                    startActivity(intent);
                }
                break;
            case R.id.hide_show_map_company:
                // The label text is the state: "[ show map ]" means the map is hidden now, and any
                // other text means it is shown. The comparison ignores case but must otherwise
                // match the setText strings below.
                if (mapHideShow.getText().toString().equalsIgnoreCase("[ show map ]")) {
                    mapHideShow.setText("[ hide map ]");
                    mapFragmentLayout.setVisibility(View.VISIBLE);
                    try {
                        // Looks up the map fragment on each show. If the layout has no fragment at
                        // R.id.mapFrag, mapFragment becomes null and the show and hide
                        // transactions are skipped.
                        mapFragment = getChildFragmentManager().findFragmentById(R.id.mapFrag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mapFragment != null)
                        getChildFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
                    if (isfirstMap) {
                        // A one-shot 500 ms delay whose ticks do nothing; only onFinish matters. A
                        // tap before it finishes starts another timer, since isfirstMap is still
                        // true.
                        new CountDownTimer(500, 100) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                // The timer can outlive the view, and without this check the next
                                // lines would touch the views and resources of a fragment whose
                                // view is gone.
                                if (getView() == null)
                                    return;
                                // Makes the overlay transparent and hides the progress bar, then
                                // marks the first reveal done so later shows skip the timer.
                                frameLayoutTransparent.setBackgroundColor(getResources().getColor(R.color.transparent));
                                progressdummy.setVisibility(View.GONE);
                                isfirstMap = false;
                            }
                        }.start();

                    }
                } else {
                    mapHideShow.setText("[ show map ]");
                    mapFragmentLayout.setVisibility(View.GONE);
                    if (mapFragment != null)
                        getChildFragmentManager().beginTransaction().hide(mapFragment).commitAllowingStateLoss();
                    // Cancels any animation set on the panel after it has been hidden.
                    mapFragmentLayout.clearAnimation();

                }
                break;
            case R.id.companyOpenClosed:
                // Flips the flag and the list's visibility together, so a second tap hides the
                // list again.
                if (!isTimingListShown) {
                    isTimingListShown = true;
                    companyAllTimingList.setVisibility(View.VISIBLE);
                } else {
                    isTimingListShown = false;
                    companyAllTimingList.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no CALL_PHONE
     * permission; the user places the call.
     */
    private void call_action(String compPhone) {

        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + compPhone));
        startActivity(callIntent);
    }

    /**
     * Returns true only when CALL_PHONE is already granted or the device is below API 23.
     * Otherwise it asks for the permission and returns false.
     */
    private boolean isCallPermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                // Returns false so the caller does not dial now. Dialing waits for
                // onRequestPermissionsResult with request code 1 and the user's answer.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Called with fresh profile data once this fragment is registered. A null profile throws at
     * the log call before any refill happens.
     */
    @Override
    public void onDataReceived(DetailsCompanyProfile detailsCompanyProfileBean) {


        // Replaces the profile before refilling, so the click handlers act on the new data too.
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;

        Log.i(TAG, "OnDataReceived Overview--- " + detailsCompanyProfileBean.getStatus());
        FillOverviewDataUI();
    }

    /**
     * Every step sits inside one try block, so an exception stops the fill at that point and views
     * filled earlier keep their new text. A null profile skips the whole fill.
     */
    private void FillOverviewDataUI() {
        try {
            if (detailsCompanyProfileBean != null) {
                // For example, an employee count of 25 shows "25 Employees".
                empCount.setText(detailsCompanyProfileBean.getCompanyData().getEmployeeCount() + " Employees");
                if (detailsCompanyProfileBean.getCompanyData().getOfficeOpen()) {
                    // The open text is fixed HTML and does not read the timing list. Html.fromHtml
                    // turns the font tags into colored spans.
                    officeTime.setText(Html.fromHtml("<font color='#006600'>Open</font> <font color='#3f3f3f'>- Closes 6PM</font>"));
                } else {
                    officeTime.setText("Closed");
                }

                // Null, empty and the literal text "null" in any case all show "-".
                if (detailsCompanyProfileBean.getCompanyData().getPlace() != null && !detailsCompanyProfileBean.getCompanyData().getPlace().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getPlace().equalsIgnoreCase("null") && !detailsCompanyProfileBean.getCompanyData().getPlace().equalsIgnoreCase(null)) {
                    officelocation.setText(detailsCompanyProfileBean.getCompanyData().getPlace());
                } else {
                    officelocation.setText("-");
                }


                if (detailsCompanyProfileBean.getCompanyData().getAddress() != null && !detailsCompanyProfileBean.getCompanyData().getAddress().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getAddress().equalsIgnoreCase("null") && !detailsCompanyProfileBean.getCompanyData().getAddress().equalsIgnoreCase(null)) {
                    a_inputCompany.setText(detailsCompanyProfileBean.getCompanyData().getAddress());
                } else {
                    a_inputCompany.setText("-");
                }

                // A missing membership type hides the badge icon and shows "-".
                if (detailsCompanyProfileBean.getCompanyData().getMembershipType() != null && !detailsCompanyProfileBean.getCompanyData().getMembershipType().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getMembershipType().equalsIgnoreCase("null") && !detailsCompanyProfileBean.getCompanyData().getMembershipType().equalsIgnoreCase(null)) {
                    a_inputMembership.setText(UserUtils.capitalizeFirst(detailsCompanyProfileBean.getCompanyData().getMembershipType()) + " Member ");
                } else {
                    a_MembershipIcon.setVisibility(View.GONE);
                    a_inputMembership.setText("-");
                }

                // The membership years are shown exactly as given, and the view is hidden when the
                // value is missing.
                if (detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount() != null && !detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount().equalsIgnoreCase("null") && !detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount().equalsIgnoreCase(null)) {
                    memberSinceYear.setVisibility(View.VISIBLE);
                    memberSinceYear.setText(detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount());
                } else {
                    memberSinceYear.setVisibility(View.GONE);

                }


                // When the about text is missing, the view keeps whatever text and visibility the
                // layout or an earlier fill gave it.
                if (detailsCompanyProfileBean.getCompanyData().getCompnayAbout() != null && !detailsCompanyProfileBean.getCompanyData().getCompnayAbout().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getCompnayAbout().equalsIgnoreCase("null") && !detailsCompanyProfileBean.getCompanyData().getCompnayAbout().equalsIgnoreCase(null)) {
                    a_inputAboutCompany.setVisibility(View.VISIBLE);
                    a_inputAboutCompany.setText(detailsCompanyProfileBean.getCompanyData().getCompnayAbout());
                }

                // set Company Timings.

                if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings() != null && detailsCompanyProfileBean.getCompanyData().getOfficeTimings().size() > 0) {
                    // Rows 1 to 7 take list entries 0 to 6 in order. A list shorter than seven
                    // makes get throw IndexOutOfBoundsException, which the outer catch takes, so
                    // the remaining rows keep their old text.
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(0) != null) {
                        String timing1 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(0).toString();
                        // Splits the entry's toString on a tab first: "Monday\t9AM - 6PM" gives
                        // the day "Monday" and the time "9AM - 6PM".
                        String[] timing1Arry = timing1.split("\t");

                        if (timing1Arry != null && timing1Arry.length >= 2) {
                            companyDay1.setText(timing1Arry[0]);
                            companyDay1Time.setText(timing1Arry[1]);
                        } else {
                            // With no tab, the entry is split on spaces instead, which keeps only
                            // the first word after the day: "Monday 9AM - 6PM" gives the time
                            // "9AM". An entry with neither a tab nor a space leaves the row
                            // unchanged.
                            String[] timing1Arry2 = timing1.split(" ");
                            if (timing1Arry2 != null && timing1Arry2.length >= 2) {
                                companyDay1.setText(timing1Arry2[0]);
                                companyDay1Time.setText(timing1Arry2[1]);
                            }
                        }
                    }
                    // Same tab-then-space parsing as the first row, applied to entry 1.
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(1) != null) {
                        String timing2 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(1).toString();
                        String[] timing2Arry = timing2.split("\t");
                        if (timing2Arry != null && timing2Arry.length >= 2) {
                            companyDay2.setText(timing2Arry[0]);
                            companyDay2Time.setText(timing2Arry[1]);
                        } else {
                            String[] timing2Arry2 = timing2.split(" ");
                            if (timing2Arry2 != null && timing2Arry2.length >= 2) {
                                companyDay2.setText(timing2Arry2[0]);
                                companyDay2Time.setText(timing2Arry2[1]);
                            }
                        }


                    }
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(2) != null) {
                        String timing3 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(2).toString();
                        String[] timing3Arry = timing3.split("\t");

                        if (timing3Arry != null && timing3Arry.length >= 2) {
                            companyDay3.setText(timing3Arry[0]);
                            companyDay3Time.setText(timing3Arry[1]);
                        } else {
                            String[] timing3Arry2 = timing3.split(" ");
                            if (timing3Arry2 != null && timing3Arry2.length >= 2) {
                                companyDay3.setText(timing3Arry2[0]);
                                companyDay3Time.setText(timing3Arry2[1]);
                            }
                        }


                    }
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(3) != null) {
                        String timing4 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(3).toString();
                        String[] timing4Arry = timing4.split("\t");
                        if (timing4Arry != null && timing4Arry.length >= 2) {
                            companyDay4.setText(timing4Arry[0]);
                            companyDay4Time.setText(timing4Arry[1]);
                        } else {
                            String[] timing4Arry2 = timing4.split(" ");
                            if (timing4Arry2 != null && timing4Arry2.length >= 2) {
                                companyDay4.setText(timing4Arry2[0]);
                                companyDay4Time.setText(timing4Arry2[1]);
                            }
                        }

                    }
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(4) != null) {
                        String timing5 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(4).toString();
                        String[] timing5Arry = timing5.split("\t");
                        if (timing5Arry != null && timing5Arry.length >= 2) {
                            companyDay5.setText(timing5Arry[0]);
                            companyDay5Time.setText(timing5Arry[1]);
                        } else {
                            String[] timing5Arry2 = timing5.split(" ");
                            if (timing5Arry2 != null && timing5Arry2.length >= 2) {
                                companyDay5.setText(timing5Arry2[0]);
                                companyDay5Time.setText(timing5Arry2[1]);
                            }
                        }

                    }
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(5) != null) {
                        String timing6 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(5).toString();
                        String[] timing6Arry = timing6.split("\t");
                        if (timing6Arry != null && timing6Arry.length >= 2) {
                            companyDay6.setText(timing6Arry[0]);
                            companyDay6Time.setText(timing6Arry[1]);
                        } else {
                            String[] timing6Arry2 = timing6.split(" ");
                            if (timing6Arry2 != null && timing6Arry2.length >= 2) {
                                companyDay6.setText(timing6Arry2[0]);
                                companyDay6Time.setText(timing6Arry2[1]);
                            }
                        }

                    }
                    // Entry 6 is the last one read, and any entries after it are ignored.
                    if (detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(6) != null) {
                        String timing7 = detailsCompanyProfileBean.getCompanyData().getOfficeTimings().get(6).toString();
                        String[] timing7Arry = timing7.split("\t");
                        if (timing7Arry != null && timing7Arry.length >= 2) {
                            companyDay7.setText(timing7Arry[0]);
                            companyDay7Time.setText(timing7Arry[1]);
                        } else {
                            String[] timing7Arry2 = timing7.split(" ");
                            if (timing7Arry2 != null && timing7Arry2.length >= 2) {
                                companyDay7.setText(timing7Arry2[0]);
                                companyDay7Time.setText(timing7Arry2[1]);
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the text in a font tag and inserts the color exactly as given, so the caller supplies
     * any quotes: ("Open", "'#006600'") gives "<font color='#006600'>Open</font>".
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text
                + "</font>";
    }
}
