/*
 * Shows one company's profile screen. onCreate binds the header views, reads the "companyId",
 * "notId", "companyTitle" and "navigateTo" extras, starts an asynchronous Retrofit request for the
 * profile and builds five tabbed fragments. When the profile arrives, the success callback stores
 * it, fills the header (name, affiliations, follow state, country flag, admin, ownership and
 * report state, rating, image slider), rebuilds the tabs and hands the loaded bean to registered
 * static listeners. Contact grids, follow, review, report and un-report actions all read that
 * stored bean and update it in place, while several child-screen results restart the activity to
 * reload everything. The public static fields are written here and are shared by every instance in
 * the process.
 */
package com.solroren.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.solroren.Home.Company.adapter.CompanyImageSliderPagerAdapter;
import com.solroren.Home.Company.model.CompanyAllProfileData;
import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.InterestAllFragment;
import com.solroren.OverviewAllFragment;
import com.solroren.ProductFragment;
import com.solroren.R;
import com.solroren.ReviewAllFragment;
import com.solroren.UpdatesFragment;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.LikeComment;
import com.solroren.model.SliderPicUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity that also serves as the click listener for the four contact grids. Its working state is
 * the view references bound in onCreate plus detailsCompanyProfileBean, which stays null until the
 * profile request succeeds; handlers that read the bean either check it for null first or are only
 * wired up after a successful load.
 */
public class CompanyAllDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CompanyAllDetailsActivi";

    /**
     * Static so fragments can register without holding the activity. A setter replaces any earlier
     * listener, and a registration stays in place until another call replaces it. After each
     * successful load, the success callback notifies the updates, overview and product listeners,
     * in that order, when they are non-null.
     */
    private static OnCompanyDataReceivedListener mOverviewDataListener;
    private static OnCompanyDataReceivedListener mReviewDataListener;
    private static OnCompanyDataReceivedListener mProductDataListener;
    private static OnCompanyDataReceivedListener mUpdatesDataListener;

    private static OnCompanyDataReceivedListener mInterestDataListener;
    private static OnCompanyDataReceivedListener mPhotoDataListener;

    /**
     * Number of slider pages, taken from the adapter count in initSliderViewPager. onPageSelected
     * loops this many times to reset the bars, so it must not exceed the size of bars.
     */
    private int dotscount = 0;
    /**
     * Notification id sent with the profile request. It comes from the "notId" extra, and
     * LoadCompanyProfileAPI replaces it with "0" when that extra is absent.
     */
    private String notId = "0";
    /**
     * Index of the slider page most recently reported by onPageSelected.
     */
    private int currentPagerPosition = 0;
    /**
     * One indicator view per slider page, in page order, so bars.get(position) is the bar for the
     * selected page.
     */
    private List<View> bars;

    private Toolbar toolbar;
    private AppBarLayout htab_appbar;

    // Widget
    private TextView mTitle, txt_main_companyName, companyType, overallAvgRating, overallAvgReview, tvFollowers, dot, tvCountryName;
    private ProgressBar spinner;
    private TabLayout tabLayout;
    private RatingBar company_rating;
    private FrameLayout overall_layout;
    private LinearLayout layoutColapsing;
    private ImageView noSliderImage;
    private LinearLayout sliderDotslayout,user_status_report_icon_layout;
    private LinearLayout sliderBarLayout;
    public ViewPager viewPagerProfileSlider;
    private RelativeLayout viewPagerSliderLayout;
    private CollapsingToolbarLayout container;
    private ImageView ic_report_bottom;
    public FloatingActionMenu menuLabelsRight;
    private LinearLayout company_about_layout;
    private TextView edit_company, companyCommodityType, companyCmraType, companyAffiliationType;
    private TextView logoyearMembership,txtMakeMeAdmin,txtFollow,makeAdminImgCommodityCount;
    private SimpleDraweeView MakeAdminImgCommodity;
    private CardView makeAdminImgCommodityLayout;
    private RadioButton rb_company, rb_admin;
    private RelativeLayout verifiedCompanyLayout, yearBatchLayout, rl_userview_continer,rl_rating;
    private GridLayout grid_call, grid_directions, grid_email, grid_website;
    private LinearLayout ll_country;
    private ImageView igFlag, igVerified;
    public ViewPager viewPager;
    private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
    /**
     * Set to true only on the path where the profile reports an admin and grants this user the
     * admin view.
     */
    public boolean isAdminView = false;
    /**
     * Static, and overwritten by every onCreate and onResume from the "companyId" extra. Other
     * classes reading it see the company of the most recently shown instance.
     */
    public static String companyId;
    /**
     * Owner id copied from the most recently loaded profile by the success callback.
     */
    public static String ADMIN_ID="";
    /**
     * This class only ever sets this to true, on the admin-view path, and never resets it.
     */
    public static boolean isAdmin = false;
    /**
     * Reset to false and then taken from getIsEmployee only when no admin exists and the ownership
     * request string is empty. On the admin path it keeps whatever value it already had.
     */
    public static boolean isEmployee = false;
    /**
     * Null until the first successful profile response. Follow, report and admin-request actions
     * change this object in place, so later reads see those changes without a reload.
     */
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;
    private Context m_context;
    /**
     * Starts from the "companyTitle" extra. When that is null or empty, the success callback fills
     * it from the profile. It is passed as "companyName" to the edit and ownership screens.
     */
    public static String companyName;
    /**
     * True when the "navigateTo" extra equals "store". setupViewPager then opens tab index 1,
     * which is PRODUCTS.
     */
    boolean toStore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_company_tabs);
        m_context = this;
        // Publishes this activity in UserUtils.context_table under the key "companyBaseActivity"
        // for code that looks it up by that key.
        UserUtils.context_table.put("companyBaseActivity", this);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar arrow goes through onBackPressed, so it gets the same pending-rating check
        // as the system back key.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        htab_appbar = (AppBarLayout) findViewById(R.id.htab_appbar);

        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        edit_company = (TextView) toolbar.findViewById(R.id.edit_company);
        company_rating = (RatingBar) findViewById(R.id.company_rating);
        overallAvgRating = (TextView) findViewById(R.id.overallAvgRating);
        overallAvgReview = (TextView) findViewById(R.id.overall_avg_review);
        spinner = (ProgressBar) findViewById(R.id.progressBarPopMenu);
        // This progress bar stays hidden. Loading is shown through ProgressBarDialog via
        // showProgress and hideProgress.
        spinner.setVisibility(View.GONE);

        company_about_layout = (LinearLayout) findViewById(R.id.company_about_layout);

        companyType = (TextView) findViewById(R.id.type_company);
        txt_main_companyName = (TextView) findViewById(R.id.main_name_company);

        txtMakeMeAdmin = (TextView) findViewById(R.id.OwnCompany);
        MakeAdminImgCommodity = (SimpleDraweeView) findViewById(R.id.own_commodity_img);
        makeAdminImgCommodityCount = (TextView) findViewById(R.id.own_commodity_img_count);
        makeAdminImgCommodityLayout = (CardView) findViewById(R.id.own_commodity_layout);
        companyCommodityType = (TextView) findViewById(R.id.company_commodity);
        companyCmraType = (TextView) findViewById(R.id.company_cmra);
        companyAffiliationType = (TextView) findViewById(R.id.company_affiliation);

        logoyearMembership = (TextView) findViewById(R.id.logo_year_membership);
        yearBatchLayout = (RelativeLayout) findViewById(R.id.yearBatchLayout);
        verifiedCompanyLayout = (RelativeLayout) findViewById(R.id.verified_company_layout);
        grid_call = (GridLayout) findViewById(R.id.grid_company_call);
        grid_directions = (GridLayout) findViewById(R.id.grid_company_direction);
        grid_email = (GridLayout) findViewById(R.id.grid_company_email);
        grid_website = (GridLayout) findViewById(R.id.grid_company_website);
        user_status_report_icon_layout= (LinearLayout) findViewById(R.id.linear_making_scrap_layout);

        ll_country = (LinearLayout) findViewById(R.id.ll_country);


        // The floating menu is made visible only on the admin path of the success callback. Its
        // product button opens AddProductActivity with request code 200, and a RESULT_OK for that
        // code restarts this screen in onActivityResult.
        menuLabelsRight = findViewById(R.id.menu_labels_right);
        ((FloatingActionButton) menuLabelsRight.findViewById(R.id.fab_product)).setOnClickListener(v -> {


            // Collapses the menu with animation before leaving, so it is closed when the user
            // comes back.
            if (menuLabelsRight != null) {
                menuLabelsRight.close(true);
            }

            Intent i = new Intent(CompanyAllDetailsActivity.this, AddProductActivity.class);

            i.putExtra("companyId", companyId);
            startActivityForResult(i, 200);
            // The slide transition is applied only when CheckOsVersion.isPreLollipop() returns
            // true; otherwise the default activity transition is used.
            if (CheckOsVersion.isPreLollipop()) {
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }

        });
        // While the menu is open, a tap on the menu body closes it. When the menu closes, the body
        // listener is removed. Android marks a view clickable in setOnClickListener even when the
        // listener is null, so setClickable(false) follows in both branches to let taps fall
        // through to the views behind the closed menu.
        menuLabelsRight.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                Log.d(TAG, "onMenuToggle: "+opened);
                if (opened) {
                    menuLabelsRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuLabelsRight.close(true);
                            menuLabelsRight.setClickable(false);
                        }
                    });
                } else {
                    menuLabelsRight.setOnClickListener(null);
                    menuLabelsRight.setClickable(false);
                }
            }
        });

        ((FloatingActionButton) menuLabelsRight.findViewById(R.id.fab_featured_offers)).setOnClickListener(v -> {

            if (menuLabelsRight != null) {
                menuLabelsRight.close(true);
            }

            Intent i = new Intent(CompanyAllDetailsActivity.this, AllProductActivity.class);

            i.putExtra("companyId", companyId);
            startActivityForResult(i, 200);
            if (CheckOsVersion.isPreLollipop()) {
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        txtFollow = (TextView) findViewById(R.id.txtFollow);
        dot = (TextView) findViewById(R.id.dot);
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);
        tvFollowers = (TextView) findViewById(R.id.tv_followers);
        // Ignored until the profile has loaded. After that, it sends the company id and follower
        // total taken from the loaded bean, not the static companyId, to CompanyFollowersActivity.
        tvFollowers.setOnClickListener(v -> {
            if (detailsCompanyProfileBean == null) {
                return;
            }
            Intent intent = new Intent(CompanyAllDetailsActivity.this, CompanyFollowersActivity.class);
            intent.putExtra("companyId", detailsCompanyProfileBean.getCompanyData().getCompnayId());
            intent.putExtra("number", detailsCompanyProfileBean.getCompanyData().getTotalFollowers());
            startActivity(intent);
        });

        igFlag = (ImageView) findViewById(R.id.ig_flag);
        igVerified = (ImageView) findViewById(R.id.ig_verified);

        rl_userview_continer = (RelativeLayout) findViewById(R.id.rl_userview_continer);
        rl_rating = (RelativeLayout) findViewById(R.id.rl_rating);
        overall_layout = (FrameLayout) findViewById(R.id.overall_layout);
        ic_report_bottom=findViewById(R.id.ic_report_bottom);
        container = (CollapsingToolbarLayout) findViewById(R.id.container);
        // OnCLickListener
        grid_call.setOnClickListener(this);
        grid_email.setOnClickListener(this);
        grid_website.setOnClickListener(this);
        grid_directions.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Overwrites the shared static id. onResume reads the same extra again.
        companyId = getIntent().getStringExtra("companyId");

        notId = getIntent().getStringExtra("notId");
        // Only an id that is non-null, non-empty and not the text "null" (case-insensitive) is
        // copied to UserUtils.viewingPageCompanyId; otherwise that field keeps its previous value.
        if (companyId != null && !companyId.equalsIgnoreCase("") && !companyId.equalsIgnoreCase("null") && !companyId.equalsIgnoreCase(null)) {
            UserUtils.viewingPageCompanyId = companyId;
        }

        // When a title extra is present, both title views are blanked here. The success callback
        // later writes the profile's own name into both.
        companyName = getIntent().getStringExtra("companyTitle");

        if (companyName != null && !companyName.isEmpty()) {
            Log.d(TAG, "companyName: " + companyName);

            mTitle.setText("");
            txt_main_companyName.setText( "");
        }

        String navigateTo = getIntent().getStringExtra("navigateTo");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The loader stays up until the response callback hides it. The about section stays hidden
        // unless the load succeeds.
        showProgress();
        company_about_layout.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerProfileSlider = (ViewPager) findViewById(R.id.viewpager_company_slider);


        // Fades the collapsing header as the app bar scrolls. Example: with a total scroll range
        // of 300, an offset of 0 gives alpha 1.0, an offset of -150 gives 0.5, and a fully
        // collapsed offset of -300 gives 0. layoutColapsing is assigned further down in onCreate,
        // and the listener reads it only when an offset change fires.
        htab_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offsetAlpha = (appBarLayout.getTotalScrollRange() + verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                layoutColapsing.setAlpha(offsetAlpha);
            }
        });

        if (navigateTo != null) {
            if (navigateTo.equals("store")) {
                toStore = true;
            }
        }

        // The request is asynchronous, so detailsCompanyProfileBean is still null on the next
        // line. The tabs are built right away so the pager has content while loading, and the
        // success callback calls setupViewPager again with a fresh adapter.
        LoadCompanyProfileAPI();

        setupViewPager(viewPager, detailsCompanyProfileBean, toStore);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        layoutColapsing = (LinearLayout) findViewById(R.id.layoutColapsing);
        viewPagerSliderLayout = (RelativeLayout) findViewById(R.id.viewPagerSliderLayout);
        noSliderImage = (ImageView) findViewById(R.id.noSliderImage);
        sliderDotslayout = (LinearLayout) findViewById(R.id.sliderDots);
        sliderBarLayout = (LinearLayout) findViewById(R.id.sliderBar);
        // Tab labels come from ViewPagerAdapter.getPageTitle, in the order the fragments were
        // added.
        tabLayout.setupWithViewPager(viewPager);

        // Made visible only on the admin-view path. It opens MakeCompanyAdminActivity with request
        // code 200, whose RESULT_OK restarts this screen.
        edit_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(m_context, MakeCompanyAdminActivity.class);
                i.putExtra("companyName", companyName);
                i.putExtra("companyId", companyId);
                startActivityForResult(i, 200);
                if (CheckOsVersion.isPreLollipop()) {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        });

        // Does nothing before the profile loads, because the company email comes from the bean.
        // Request code 100 routes a RESULT_OK to showAlertDialog in onActivityResult, which marks
        // the ownership request as made.
        txtMakeMeAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailsCompanyProfileBean == null) {
                    return;
                }
                Intent i = new Intent(m_context, OwnCompanyActivity.class);
                i.putExtra("companyName", companyName);
                i.putExtra("companyId", companyId);
                i.putExtra("companyEmail", detailsCompanyProfileBean.getCompanyData().getEmail());
                startActivityForResult(i, 100);
                if (CheckOsVersion.isPreLollipop()) {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        });
        // Index 4 is REVIEWS in the fixed tab order that setupViewPager builds.
        rl_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4);
            }
        });


    }

    /**
     * Returns the same instance the success callback stored, or null before a successful load.
     * Callers therefore see in-place changes such as the follower count or reported status.
     */
    public DetailsCompanyProfileAllBean getCompanyDataBean() {
        return detailsCompanyProfileBean;
    }

    /**
     * Refreshes the header rating after a review change. A non-null getAvgRating() must be a
     * numeric string for parseFloat; a null one leaves the stars as they are.
     */
    public void doReviewUpdate(Response<CompanyReviewHistory> response) {
        if (response.body().getData().getAvgRating() != null) {
            company_rating.setRating(Float.parseFloat(response.body().getData().getAvgRating()));
        }
        overallAvgRating.setText(response.body().getData().getAvgRating());
        // The review total is wrapped in parentheses, so 12 shows as "(12)". The rating text is
        // set even when it is null.
        overallAvgReview.setText("(" + response.body().getData().getTotalReview() + ")");
    }

    /**
     * On API 23 and above, returns whether CALL_PHONE is granted right now. If it is not, it
     * requests the permission with request code 1 and returns false, so this tap places no call;
     * nothing in this class resumes the call after a grant, so the user taps again. Below API 23
     * it returns true, because permissions are granted at install time there.
     */
    private boolean isCallPermissionGranted() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves pressing call to the user.
     */
    private void call_action(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    @Override
    public void onClick(View v) {
        // Every grid is inert while loading and after a failed load, because the bean is still
        // null.
        if (detailsCompanyProfileBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.grid_company_call:
                // A phone value that is null, empty or "-" counts as missing and shows a toast
                // instead of calling.
                if (detailsCompanyProfileBean.getCompanyData().getPhone() != null
                        && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("")
                        && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("-")) {

                    // Below API 23, ACTION_CALL places the call directly once the permission check
                    // passes. On API 23 and above the number goes to the dialer through
                    // call_action, after isCallPermissionGranted returns true.
                    if (Build.VERSION.SDK_INT < 23) {
                        Intent i = new Intent(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:" + detailsCompanyProfileBean.getCompanyData().getPhone()));
                        int permissionCheck = ContextCompat.checkSelfPermission(CompanyAllDetailsActivity.this,
                                Manifest.permission.CALL_PHONE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            isCallPermissionGranted();
                            return;
                        }
                        startActivity(i);
                    } else {
                        if (isCallPermissionGranted()) {
                            call_action(detailsCompanyProfileBean.getCompanyData().getPhone());
                        }
                    }
                } else {
                    Toast.makeText(this, "Phone number not provided by this user", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.grid_company_direction:
                if (detailsCompanyProfileBean != null) {

                    // Builds a navigation URI of the form "google.navigation:q=lat,long" and
                    // limits the intent to the maps app package named on the next lines. Example:
                    // latitude 12.5 and longitude 77.1 give "google.navigation:q=12.5,77.1".
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + detailsCompanyProfileBean.getCompanyData().getLat() + "," + detailsCompanyProfileBean.getCompanyData().get_long());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                break;

            case R.id.grid_company_email:
                // A null or empty email shows a toast. Otherwise ACTION_SENDTO with a bare
                // "mailto:" restricts the choice to mail apps, and the recipient goes in
                // EXTRA_EMAIL.
                if (detailsCompanyProfileBean.getCompanyData().getEmail() != null
                        && !detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{detailsCompanyProfileBean.getCompanyData().getEmail().toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "mail body");
                    // When no installed app can handle the mail intent, the tap does nothing and
                    // shows no message.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Email not provided by this user", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.grid_company_website:
                // Values that are null, empty, "no" or "-" (case-insensitive) count as no website.
                if (detailsCompanyProfileBean.getCompanyData().getWebsite() != null
                        && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("")
                        && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("no")
                        && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("-")) {

                    String url = detailsCompanyProfileBean.getCompanyData().getWebsite();
                    if (url != null && !url.equalsIgnoreCase("") && (!url.startsWith("http://") && !url.startsWith("https://"))) {
                        url = "http://" + url;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(this, "No Website Address Found..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Replaces any earlier product listener. The success callback calls it after each load.
     */
    public static void setProductDataListener(OnCompanyDataReceivedListener listener) {
        mProductDataListener = listener;
    }

    /**
     * Replaces any earlier updates listener. The success callback calls it first among the
     * listeners after each load.
     */
    public static void setUpdatesDataListener(OnCompanyDataReceivedListener listener) {
        mUpdatesDataListener = listener;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // When the loaded profile asks for a rating prompt, back opens the rate dialog instead of
        // leaving. showRateCompanyDialog clears that flag, so the next back press finishes the
        // screen.
        if (detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData().isNotificationShow()) {
            showRateCompanyDialog(detailsCompanyProfileBean);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the action bar's up button through the same rate-dialog check as back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the extra so that, on returning to this screen, the shared static id points at
        // this instance's company again, even if another instance overwrote it.
        companyId = getIntent().getStringExtra("companyId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Finishes and relaunches with the same intent, so the new instance reloads the profile from
     * the server with the same extras.
     */
    public void reloadCompanyPage() {
        finish();
        startActivity(getIntent());
    }

    /**
     * Scales only the height, pivoting on the bottom edge, over one second, and keeps the end
     * state. Example: scaleView(v, 0f, 1f) grows the view upward from its bottom edge to full
     * height.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1000);
        v.startAnimation(anim);
    }

    /** rate dialog code*/

    private void showRateCompanyDialog(DetailsCompanyProfileAllBean mCompanyPreview) {
        // The transparent window background lets the inflated layout's own shape show. Because the
        // dialog is not cancelable, it closes only through its cancel control, which also finishes
        // the screen, or through a review submission.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.rate_company_dialog, null, false);
        dialog.setView(view);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        RatingBar ratingBar_review = (RatingBar) view.findViewById(R.id.ratingBar_review);
        EditText et_review_text = (EditText) view.findViewById(R.id.et_review_text);
        // Clears the flag before the dialog shows, so a later back press leaves normally even if
        // no review was submitted.
        mCompanyPreview.getCompanyData().setNotificationShow(false);
        if (mCompanyPreview != null) {
            if (mCompanyPreview.getCompanyData().getCompnayName() != null && !mCompanyPreview.getCompanyData().getCompnayName().isEmpty()) {
                tv_company_name.setText(mCompanyPreview.getCompanyData().getCompnayName());
            }

            // Submitting does not finish the screen. It posts the review and dismisses the dialog
            // when the request ends.
            tv_submit.setOnClickListener(view1 -> {
                // The second argument carries the text typed into the review box.
                doPostReviewReportAPI(String.valueOf(ratingBar_review.getRating()), et_review_text.getText().toString(), dialog);
            });

            // Dismisses the dialog unless the activity is already finishing, then finishes the
            // activity without posting anything.
            tv_cancel.setOnClickListener(view1 -> {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                finish();
            });


            dialog.show();
        }
    }

    /**
     * Returns silently when no user is stored. The rating comes from String.valueOf on the bar's
     * float, so zero stars gives "0.0" and is rejected with a toast before any loader shows, while
     * 3.5 stars gives "3.5" and is sent.
     */
    private void doPostReviewReportAPI(String ratingValue, String reviewText, AlertDialog reviewDialog) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://companyportal.example/").create(ApiInterface.class);

        final String api_key = UserUtils.getApiKey(AppController.getInstance());
        final String user_id = AppController.getInstance().getPrefManager().getUser().getId();

        if (ratingValue == null || ratingValue.equalsIgnoreCase("0.0")) {

            Toast.makeText(this, "fill your rate, please!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The loader goes up before the request is queued, and both callbacks dismiss it.
        ProgressBarDialog.showLoader(this, false);


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/submitCompanyReview @@@@@@@@@@@@@");

        Log.i("webservice123", "api/submitCompanyReview companyId $  " + companyId);
        Log.i("webservice123", "api/submitCompanyReview userId $  " + user_id);
        Log.i("webservice123", "api/submitCompanyReview reviewText $  " + reviewText);
        Log.i("webservice123", "api/submitCompanyReview rating $  " + ratingValue);
        Log.i("webservice123", "==========================================$  ");

        // Sends the static companyId, so the review goes to the company of the most recently shown
        // instance.
        Call<Object> req = apiService.doPostReview(api_key, companyId, user_id, reviewText, ratingValue);
        req.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressBarDialog.dismissLoader();

                String res = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/submitCompanyReview Response $  " + res);

                // The success toast appears only for a successful response with a body. The dialog
                // is dismissed in every case, including server errors.
                if (response.body() != null && response.isSuccessful()) {
                    Toast.makeText(CompanyAllDetailsActivity.this, "Review submitted", Toast.LENGTH_SHORT).show();
                }

                // Skips the dismiss when the activity is already finishing.
                if (!isFinishing()) {
                    reviewDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressBarDialog.dismissLoader();
                Log.d("doReport", "onFailure");
                Log.i("webservice123", "api/submitCompanyReview Response $ ERROR " + t.getMessage());
                // On a network failure the dialog is dismissed without any message to the user.
                if (!isFinishing()) {
                    reviewDialog.dismiss();
                }
            }
        });
    }


    // add make admin button click
    public void showAlertDialog() {
        // Shown after OwnCompanyActivity returns RESULT_OK. The dialog is not cancelable, so its
        // close control is the only way out, and that control records the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_layout, null);

        builder.setView(dialogLayout);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        TextView app_bar_close = (TextView) dialogLayout.findViewById(R.id.admin_container);

        app_bar_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks the request as made on both the label and the bean, then disables the
                // button so it cannot be sent again from this screen.
                dialog.dismiss();
                txtMakeMeAdmin.setText("Requested");
                detailsCompanyProfileBean.getCompanyData().setOwnReq("Requested");
                txtMakeMeAdmin.setEnabled(false);
            }
        });

        dialog.show();
    }

    /**
     * Returns silently without a stored user. The follow state is toggled from the label's current
     * text rather than the bean's following flag, and the follower count is adjusted locally by
     * one instead of being reloaded.
     */
    private void doFollowOrUnfollowCompany(TextView txtFollow) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        showProgress();
        ApiInterface apiService =
                ApiClient.getClient("https://companyportal.example/").create(ApiInterface.class);
        final String api_key = UserUtils.getApiKey(AppController.getInstance());
        final String user_id = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/companyFollowByUser @@@@@@@@@@@@@");
        Log.i("webservice123", "company/companyFollowByUser companyId $  " + companyId);
        Log.i("webservice123", "company/companyFollowByUser userId $  " + user_id);
        Log.i("webservice123", "==========================================$ ");

        // Calls the same endpoint for both follow and unfollow; the server response is not used to
        // choose the new state.
        Call<LikeComment> req = apiService.doFollowCompany(user_id, api_key, companyId);
        req.enqueue(new Callback<LikeComment>() {
            @Override
            public void onResponse(Call<LikeComment> call, Response<LikeComment> response) {
                String res = new Gson().toJson(response);
                hideProgress();
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "company/companyFollowByUser Response $  " + res);

                // Nothing changes on an unsuccessful response or a null body, so the label and
                // count stay as they were.
                if (response.body() != null && response.isSuccessful()) {

                    int followerCount;

                    // Example: a label "Follow" with 4 followers becomes "Following" with 5, and a
                    // label "Following" with 1 follower becomes "Follow" with 0.
                    if (txtFollow.getText().toString().equalsIgnoreCase("Follow")) {
                        txtFollow.setText("Following");
                        detailsCompanyProfileBean.getCompanyData().setFollowing(true);
                        followerCount = detailsCompanyProfileBean.getCompanyData().getTotalFollowers() + 1;
                    } else {
                        txtFollow.setText("Follow");
                        detailsCompanyProfileBean.getCompanyData().setFollowing(false);
                        followerCount = detailsCompanyProfileBean.getCompanyData().getTotalFollowers() - 1;
                    }
                    detailsCompanyProfileBean.getCompanyData().setTotalFollowers(followerCount);

                    // Counts of 1 or less use the singular, so 0 shows "0 Follower" and 2 shows "2
                    // Followers".
                    if (followerCount <= 1) {
                        tvFollowers.setText(followerCount + " Follower");
                    } else {
                        tvFollowers.setText(followerCount + " Followers");
                    }


                }

            }

            @Override
            public void onFailure(Call<LikeComment> call, Throwable t) {
                hideProgress();
                Log.d("doFollowCompany", "onFailure");
                Log.i("webservice123", "company/companyFollowByUser Response $ ERROR " + t.getMessage());

            }
        });
    }

    private void LoadCompanyProfileAPI() {
        // Without a stored user it returns before any request. In that case the loader started in
        // onCreate is not hidden here.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // Without a connection, it hides the loader and shows a toast. The bean stays null, so the
        // contact grids and the follower count stay inert.
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            hideProgress();
            Toast.makeText(this, "Check you internet connection!", Toast.LENGTH_SHORT).show();

            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://companyportal.example/").create(ApiInterface.class);
        final String api_key = UserUtils.getApiKey(AppController.getInstance());
        final String user_id = AppController.getInstance().getPrefManager().getUser().getId();
        // A missing "notId" extra is sent as "0".
        if (notId == null) {
            notId = "0";
        }

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msCompanydetailsv3 @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msCompanydetailsv3 companyId $  " + companyId);
        Log.i("webservice123", "company/msCompanydetailsv3 userId $  " + user_id);
        Log.i("webservice123", "company/msCompanydetailsv3 notId $  " + notId);
        Log.i("webservice123", "==========================================$  ");


        // The parameter order is user id, company id, API key, then notification id.
        Call<DetailsCompanyProfileAllBean> req = apiService.profileCompanyNew(user_id, companyId, api_key, notId);
        req.enqueue(new Callback<DetailsCompanyProfileAllBean>() {
            @Override
            public void onResponse(Call<DetailsCompanyProfileAllBean> call, Response<DetailsCompanyProfileAllBean> response) {
                Log.d(TAG, "company/msCompanydetailsv2 onResponse: ");
                String res = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                // Logging only; the fields are read again below.
                if (response.body() != null && response.body().getCompanyData() != null) {
                    Log.i("webservice123333333", "company/msCompanydetailsv33333333333333333333333333 Response $  " + response.body().getCompanyData().getTotalReview());
                }


                // A failed status or a null body only hides the loader. The whole fill-in below
                // sits in a try, so an exception part way through leaves earlier views updated and
                // later ones untouched, skips the tab rebuild and the listener calls, and hides
                // the loader in the catch.
                if (response.body() != null && response.isSuccessful()) {
                    DetailsCompanyProfileAllBean companyProfile = response.body();
                    // A body with its error flag set only hides the loader.
                    // Nothing below runs.
                    if (companyProfile == null || companyProfile.getError()) {
                        hideProgress();
                        return;
                    }
                    try {
                        Log.d("doReport", "onSuccess");
                        // Stored before any view is filled, so handlers wired below already see
                        // the bean.
                        detailsCompanyProfileBean = companyProfile;

                        company_about_layout.setVisibility(View.VISIBLE);

                        // A title that came from the intent is kept. Only a missing or empty one
                        // is replaced by the profile's name.
                        if (companyName == null || companyName.isEmpty()) {
                            companyName = detailsCompanyProfileBean.getCompanyData().getCompnayName();
                        }

                        if (detailsCompanyProfileBean.getCompanyData().getCompnayName() != null
                                && !detailsCompanyProfileBean.getCompanyData().getCompnayName().isEmpty()) {
                            mTitle.setText(detailsCompanyProfileBean.getCompanyData().getCompnayName());
                            txt_main_companyName.setText(detailsCompanyProfileBean.getCompanyData().getCompnayName());
                        }

                        // Each badge is shown only when the list holds that exact string:
                        // companyAffiliationType for "ISRI", companyCommodityType for "BIR", and
                        // companyCmraType for "CMRA". A null or empty list leaves all three at
                        // their layout visibility.
                        if (detailsCompanyProfileBean.getCompanyData().getAffiliationnew() != null &&
                                detailsCompanyProfileBean.getCompanyData().getAffiliationnew().size() > 0) {
                            if (detailsCompanyProfileBean.getCompanyData().getAffiliationnew().contains("ISRI"))
                                companyAffiliationType.setVisibility(View.VISIBLE);
                            else companyAffiliationType.setVisibility(View.GONE);

                            if (detailsCompanyProfileBean.getCompanyData().getAffiliationnew().contains("BIR"))
                                companyCommodityType.setVisibility(View.VISIBLE);
                            else companyCommodityType.setVisibility(View.GONE);

                            if (detailsCompanyProfileBean.getCompanyData().getAffiliationnew().contains("CMRA"))
                                companyCmraType.setVisibility(View.VISIBLE);
                            else companyCmraType.setVisibility(View.GONE);
                        }


                        // Both branches attach the same toggle handler; only the starting label
                        // differs, and that label is what doFollowOrUnfollowCompany reads to
                        // decide the direction.
                        if (detailsCompanyProfileBean.getCompanyData().isFollowing()) {
                            txtFollow.setText("Following");
                            txtFollow.setOnClickListener(v -> {
                                doFollowOrUnfollowCompany(txtFollow);
                            });
                        } else {
                            txtFollow.setText("Follow");
                            txtFollow.setEnabled(true);
                            txtFollow.setOnClickListener(v -> {
                                doFollowOrUnfollowCompany(txtFollow);
                            });
                        }

                        // Same pluralisation rule as after a follow toggle: 1 or fewer is
                        // singular.
                        if (detailsCompanyProfileBean.getCompanyData().getTotalFollowers() <= 1) {
                            tvFollowers.setText(detailsCompanyProfileBean.getCompanyData().getTotalFollowers() + " Follower");
                        } else {
                            tvFollowers.setText(detailsCompanyProfileBean.getCompanyData().getTotalFollowers() + " Followers");
                        }

                        // This only ever hides the verified icon; a verified company keeps the
                        // icon's layout visibility.
                        if (!detailsCompanyProfileBean.getCompanyData().getVerified()) {
                            igVerified.setVisibility(View.GONE);
                        }

                        // The flag is shown when place is non-empty, but the image name comes from
                        // the country code. Locale.ROOT keeps lowercasing independent of the
                        // device language, so "IN" always becomes "in.png". The text view shows
                        // the code itself, not a country name.
                        if (detailsCompanyProfileBean.getCompanyData().getPlace() != null
                                && !detailsCompanyProfileBean.getCompanyData().getPlace().isEmpty()) {
                            final String FLAG_API_LINK = "https://cdn.ip2location.com/assets/img/flags/";

                            String flagCountryCode = FLAG_API_LINK
                                    + detailsCompanyProfileBean.getCompanyData().getCountryCode().toLowerCase(Locale.ROOT) + ".png";

                            Log.d(TAG, "FLAG_API_LINK: " + flagCountryCode);

                            Picasso.with(CompanyAllDetailsActivity.this)
                                    .load(flagCountryCode)
                                    .fit()
                                    .noFade()
                                    .centerCrop()
                                    .placeholder(R.drawable.flag_transparent)
                                    .into(igFlag);

                            tvCountryName.setText(detailsCompanyProfileBean.getCompanyData().getCountryCode());
                        } else {
                            igFlag.setVisibility(View.GONE);
                            tvCountryName.setVisibility(View.GONE);
                            dot.setVisibility(View.GONE);
                        }


                        // Copied on every successful load, whatever branch runs below.
                        ADMIN_ID = detailsCompanyProfileBean.getCompanyData().getOwnerId();
                        // Three states follow. If an admin exists and this user has the admin
                        // view, the edit control, the verified-admin label and the floating menu
                        // are shown. If an admin exists and this user is not the admin, the user
                        // container is shown and the report state decides the rest. If no admin
                        // exists, the ownership button is set from the request status.
                        if (detailsCompanyProfileBean.getCompanyData().getAdminAvailable() != null &&
                                detailsCompanyProfileBean.getCompanyData().getAdminAvailable()) {

                            MakeAdminImgCommodity.setVisibility(View.GONE);
                            // The unboxed getAdminView must be non-null here; a null value would
                            // throw into the catch below.
                            if (detailsCompanyProfileBean.getCompanyData().getAdminView()) {
                                isAdmin = true;
                                edit_company.setVisibility(View.VISIBLE);
                                txtMakeMeAdmin.setVisibility(View.VISIBLE);
                                txtMakeMeAdmin.setText("Verified as Admin");
                                txtMakeMeAdmin.setEnabled(false);
                                menuLabelsRight.setVisibility(View.VISIBLE);
                                isAdminView = true;
                                rl_userview_continer.setVisibility(View.GONE);

                            } else {
                                edit_company.setVisibility(View.GONE);
                                rl_userview_continer.setVisibility(View.VISIBLE);
                                menuLabelsRight.setVisibility(View.GONE);
                                Log.d(TAG, "onResponse: test000 ");
                                if (detailsCompanyProfileBean != null &&
                                        detailsCompanyProfileBean.getCompanyData().getReportedStatus() != null && !detailsCompanyProfileBean.getCompanyData().getReportedStatus().isEmpty()) {
                                    // "Report" means this user has not reported the company yet:
                                    // the ownership button is hidden and the report icon opens the
                                    // report menu. Any other status text is shown on a disabled
                                    // button and the page is locked.
                                    if (detailsCompanyProfileBean.getCompanyData().getReportedStatus().equalsIgnoreCase("Report")) {
                                        Log.d(TAG, "onResponse: test111 ");
                                        txtMakeMeAdmin.setVisibility(View.GONE);
                                        user_status_report_icon_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Log.d(TAG, "onResponse: test222 ");
                                                showReportCompanyPopupMenu(view);
                                            }
                                        });
                                    } else {
                                        txtMakeMeAdmin.setText(detailsCompanyProfileBean.getCompanyData().getReportedStatus());
                                        txtMakeMeAdmin.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.lme_button_style));
                                        txtMakeMeAdmin.setEnabled(false);
                                        txtMakeMeAdmin.setVisibility(View.VISIBLE);
                                        overall_layout.setVisibility(View.VISIBLE);
                                        // The overlay consumes every touch, so nothing beneath it
                                        // responds. Scroll flags of 0 stop the collapsing toolbar
                                        // from scrolling, and the bottom icon becomes the only way
                                        // to reach the reported-state menu.
                                        overall_layout.setOnTouchListener((v, event) -> true);
                                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) container.getLayoutParams();
                                        params.setScrollFlags(0);
                                        container.setLayoutParams(params);
                                        ic_report_bottom.setOnClickListener(view -> {
                                            showInactiveReportPopupMenu(view);
                                        });
                                    }
                                }
                            }
                        } else {

                            Log.d(TAG, "onResponse: 1");

                            txtMakeMeAdmin.setVisibility(View.VISIBLE);
                            // An empty ownership request means none was made. An employee then
                            // gets an INVISIBLE button that keeps its space, while anyone else
                            // gets an enabled "Own this company". A null or non-empty request
                            // takes the else branch and shows a disabled "Requested".
                            if (detailsCompanyProfileBean.getCompanyData().getOwnReq() != null &&
                                    detailsCompanyProfileBean.getCompanyData().getOwnReq().isEmpty()) {
                                Log.d(TAG, "onResponse: 2");
                                isEmployee = false;

                                if (detailsCompanyProfileBean.getCompanyData().getIsEmployee()) {
                                    Log.d(TAG, "onResponse: 3");
                                    isEmployee = true;
                                    txtMakeMeAdmin.setVisibility(View.INVISIBLE);

                                }

                                if (!isEmployee) {
                                    Log.d(TAG, "onResponse: 4");
                                    txtMakeMeAdmin.setText("Own this company");
                                    txtMakeMeAdmin.setEnabled(true);
                                    txtMakeMeAdmin.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Log.d(TAG, "onResponse: 5");
                                isEmployee = false;
                                txtMakeMeAdmin.setText("Requested");

                                txtMakeMeAdmin.setEnabled(false);
                                txtMakeMeAdmin.setVisibility(View.VISIBLE);
                            }

                            MakeAdminImgCommodity.setVisibility(View.GONE);
                            edit_company.setVisibility(View.GONE);
                        }

                        // The rating text is set even when it is null. Only a non-null value is
                        // parsed for the stars, and a non-numeric one throws into the catch.
                        overallAvgRating.setText(detailsCompanyProfileBean.getCompanyData().getAvgRating());
                        if(detailsCompanyProfileBean.getCompanyData().getAvgRating()!=null)
                        company_rating.setRating(Float.parseFloat(detailsCompanyProfileBean.getCompanyData().getAvgRating()));

                        // The header count here uses getTotalRatingCount, while doReviewUpdate
                        // later shows getTotalReview in the same view.
                        overallAvgReview.setText("(" + detailsCompanyProfileBean.getCompanyData().getTotalRatingCount() + ")");

                        // Compares the text form of the verified value, so only a value printing
                        // as "true" (any case) shows the badge.
                        if (detailsCompanyProfileBean.getCompanyData().getVerified().toString().equalsIgnoreCase("true")) {
                            verifiedCompanyLayout.setVisibility(View.VISIBLE);
                        } else {
                            verifiedCompanyLayout.setVisibility(View.GONE);
                        }

                        // The badge is shown when years is non-empty, but its text is the separate
                        // membership-years count.
                        if (!detailsCompanyProfileBean.getCompanyData().getYears().toString().equalsIgnoreCase("")) {
                            yearBatchLayout.setVisibility(View.VISIBLE);
                            logoyearMembership.setText(detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount().toString());
                        } else {
                            yearBatchLayout.setVisibility(View.GONE);
                        }

                        // With at least one image, the slider area is shown and the bar strip
                        // appears only for two or more images. With none, the placeholder image is
                        // shown instead and the strip is hidden.
                        if (companyProfile.getCompanyData().getCompanyImages() != null &&
                                companyProfile.getCompanyData().getCompanyImages().size() > 0) {
                            viewPagerSliderLayout.setVisibility(View.VISIBLE);
                            Log.d("testttting", "enter");


                            if (companyProfile.getCompanyData().getCompanyImages().size() > 1) {
                                sliderBarLayout.setVisibility(View.VISIBLE);
                                Log.d("testttting", companyProfile.getCompanyData().getCompanyImages().size() + "");
                            } else {
                                Log.d("testttting else", "");

                                sliderBarLayout.setVisibility(View.GONE);
                            }


                            initSliderViewPager(companyProfile.getCompanyData().getCompanyImages());
                        } else {
                            viewPagerSliderLayout.setVisibility(View.VISIBLE);
                            noSliderImage.setVisibility(View.VISIBLE);
                            sliderBarLayout.setVisibility(View.GONE);
                        }

                        // Builds a new adapter with fresh fragment instances. When toStore is set
                        // it jumps to PRODUCTS again.
                        setupViewPager(viewPager, detailsCompanyProfileBean, toStore);


                        // Listeners run only after all header views are filled, in the order
                        // updates, overview, product.
                        if (detailsCompanyProfileBean != null && mUpdatesDataListener != null) {
                            mUpdatesDataListener.onDataReceived(detailsCompanyProfileBean);
                        }

                        if (detailsCompanyProfileBean != null && mOverviewDataListener != null) {
                            mOverviewDataListener.onDataReceived(detailsCompanyProfileBean);
                        }

                        if (detailsCompanyProfileBean != null && mProductDataListener != null) {
                            mProductDataListener.onDataReceived(detailsCompanyProfileBean);
                        }
                        // Both calls end in ProgressBarDialog.dismissLoader; the first one is
                        // posted to the UI thread.
                        hideProgress();
                        ProgressBarDialog.dismissLoader();

                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<DetailsCompanyProfileAllBean> call, Throwable t) {
                // On a network failure the loader is hidden, the about section stays hidden and
                // the bean stays null.
                Log.d("doReport", "onFailure " + t.getMessage());
                hideProgress();

                spinner.setVisibility(View.GONE);

            }
        });
    }


    private void showProgress() {
        // Posted through runOnUiThread so it can be called from any thread.
        runOnUiThread(() -> ProgressBarDialog.showLoader(this, false));
    }

    private void hideProgress() {
        // Posted through runOnUiThread for the same reason as showProgress.
        runOnUiThread(ProgressBarDialog::dismissLoader);
    }

    /**
     * Copies each photo's URL into a SliderPicUrl, in list order, and builds the slider adapter
     * from that list. Any exception inside is caught and printed, leaving the slider as it was.
     */
    private void initSliderViewPager(List<CompanyAllProfileData.PhotoUrl> sliderImageList) {
        try {
            List<SliderPicUrl> sliderPicUrls = new ArrayList<>();
            if (sliderImageList.size() > 0) {
                Log.i("webservice123", "============================================================$  init viewpager=" + sliderImageList.size());

                for (int i = 0; i < sliderImageList.size(); i++) {
                    SliderPicUrl picUrl = new SliderPicUrl();


                        picUrl.setImages(sliderImageList.get(i).getUrl());
                        sliderPicUrls.add(picUrl);

                }


            }

            companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(this, sliderPicUrls, this);
            companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                @Override
                public void onClick(int position) {
                    // Tapping a picture moves to the next page. ViewPager clamps the index to the
                    // last page, so with 3 pages a tap on page 0 shows page 1, and a tap on page 2
                    // stays on page 2.
                    if (position < companyImageSliderPagerAdapter.getCount()) {
                        viewPagerProfileSlider.setCurrentItem(position + 1, true);
                    }
                }
            });
            viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
            dotscount = companyImageSliderPagerAdapter.getCount();
            companyImageSliderPagerAdapter.notifyDataSetChanged();
            // An adapter with no pages shows the "no_image" placeholder and hides the bar strip.
            if (dotscount <= 0) {
                noSliderImage.setImageResource(R.drawable.no_image);
                noSliderImage.setVisibility(View.VISIBLE);
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
                sliderBarLayout.setVisibility(View.GONE);
            } else {
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
                if (dotscount > 1) {
                    sliderBarLayout.setVisibility(View.VISIBLE);
                } else {
                    sliderBarLayout.setVisibility(View.GONE);
                }

                // A new list is made on each call. Bars are appended to sliderBarLayout without
                // clearing its existing children.
                bars = new ArrayList<>();
                bars.clear();

                noSliderImage.setVisibility(View.GONE);

                for (int i = 0; i < companyImageSliderPagerAdapter.getCount(); i++) {


                    View bar = new View(this);
                    bar.setBackground(ContextCompat.getDrawable(this, R.drawable.non_active_bar_background_profile));

                    // Weight 1 with an 8dp left margin shares the strip equally. Example: 4 images
                    // give 4 bars, each about a quarter of the width minus its margin.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                    param.weight = 1;
                    sliderBarLayout.addView(bar, param);
                    bars.add(bar);

                }


                try {

                    // The pager starts on page 0, so the first bar begins as the active one.
                    bars.get(0).setBackground(ContextCompat.getDrawable(this, R.drawable.active_bar_background_profile));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                viewPagerProfileSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.d(TAG, "onPageSelected: " + position);
                        Log.d(TAG, "onPageSelected: dotscount " + dotscount);

                        currentPagerPosition = position;
                        for (int i = 0; i < dotscount; i++) {
                            Log.d(TAG, "i: " + i);
                            Log.d(TAG, "dots: " + bars.size());
                            bars.get(i).setBackground(ContextCompat.getDrawable(CompanyAllDetailsActivity.this, R.drawable.non_active_bar_background_profile));
                        }

                        bars.get(position).setBackground(ContextCompat.getDrawable
                                (CompanyAllDetailsActivity.this, R.drawable.active_bar_background_profile));
                    }


                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Only the report item opens showReportCompany, and returning true consumes every item. Any
     * exception while building the popup is logged and no menu appears.
     */
    private void showReportCompanyPopupMenu(final View view) {
        try {
            PopupMenu popup = new PopupMenu(this, view);
            popup.getMenuInflater().inflate(R.menu.report_company, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_report) {
                    showReportCompany();
                }
                return true;
            });
            popup.show();
        } catch (Exception e) {
            Log.d(TAG, "onResponse: test333: " + e.getMessage());
        }
    }

    /**
     * Each call creates a new adapter with five new fragments in a fixed order: 0 HOME, 1
     * PRODUCTS, 2 MEDIA, 3 OVERVIEW, 4 REVIEWS. Index 1 is used for toStore and index 4 by the
     * rating header, so changing this order moves those jumps.
     */
    private void setupViewPager(ViewPager viewPager, DetailsCompanyProfileAllBean companyProfileAllBean, boolean toStore) {
        Log.d(TAG, "setUpViewPager called---");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        bundle.putSerializable("company_preview", companyProfileAllBean);

        adapter.addFrag(new UpdatesFragment(), "HOME");
        adapter.addFrag(new ProductFragment(), "PRODUCTS");
        adapter.addFrag(new InterestAllFragment(), "MEDIA");
        adapter.addFrag(new OverviewAllFragment(), "OVERVIEW");
        adapter.addFrag(new ReviewAllFragment(), "REVIEWS");


        // Setting a new adapter replaces the pager's content. Without toStore, the tab left
        // current by the pager is kept.
        viewPager.setAdapter(adapter);

        if(toStore){
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag keeps at the same length.
     * getItem hands back the instances created in setupViewPager, and getCount is the number
     * added.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager; call order becomes tab order.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    // region report company
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 (ownership screen) with RESULT_OK shows the request-sent dialog.
        // Request code 200 (edit and product screens) with RESULT_OK restarts this activity with
        // the same intent. Any other result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            showAlertDialog();
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK){
            finish();
            startActivity(getIntent());
        }
    }

    private void showReportCompany() {
        // Used as tap feedback: the pressed control fades briefly from full opacity to 0.8.
        AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.report_company_alert_dialog, null);
        Button btnGoToEditProfile = (Button) dialogLayout.findViewById(R.id.btnGoToEditProfile);
        RadioGroup radioGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group);
        rb_company = (RadioButton) dialogLayout.findViewById(R.id.rb_company);
        rb_admin = (RadioButton) dialogLayout.findViewById(R.id.rb_admin);
        TextInputLayout tiReportDetail = (TextInputLayout) dialogLayout.findViewById(R.id.tiReportDetail);
        TextInputEditText edReporDetail = (TextInputEditText) dialogLayout.findViewById(R.id.edReporDetail);
        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txtTitle);
        TextView txtYes = (TextView) dialogLayout.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialogLayout.findViewById(R.id.txtNo);

        txtTitle.setText("Are you sure you want to report this company?");

        builder.setView(dialogLayout);

        builder.setCancelable(false);

        AlertDialog reportDialog  = builder.create();

        reportDialog .show();
        // A touch on the input layout moves focus to its edit text. Returning false lets the touch
        // continue to normal handling.
        tiReportDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tiReportDetail.requestFocus();
                edReporDetail.requestFocus();
                return false;
            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                // An empty reason is rejected with a toast, and the dialog stays open.
                if(edReporDetail.getText().toString().isEmpty()){
                    Toast.makeText(m_context, "Please describe the reason!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Yes disables itself before the request, so repeated taps cannot send more
                // reports. The report type is "1".
                view.setEnabled(false);
                ReportCompany(companyId, edReporDetail.getText().toString(), "1", reportDialog);

            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                reportDialog.cancel();

            }
        });
    }

    private void ReportCompany(final String companyId, String reportDetail, String type, final AlertDialog dialog) {
        // The loader is shown before the user check, so a missing user returns with the loader
        // still up.
        ProgressBarDialog.showLoader(this, true);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_LONG).show();
        } else {
            ApiInterface apiService = ApiClient.getClient("https://companyportal.example/").create(ApiInterface.class);

            final String api_key = UserUtils.getApiKey(this);
            final String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "company/reportAboutCompany @@@@@@@@@@@@@");

            Log.i("webservice123", "company/reportAboutCompany userId  " + user_id);
            Log.i("webservice123", "company/reportAboutCompany companyId $ " + companyId);
            Log.i("webservice123", "company/reportAboutCompany description $  " + reportDetail);
            Log.i("webservice123", "company/reportAboutCompany type $  " + type);
            Log.i("webservice123", "==========================================$");


            // Runs the request on a new thread and delivers results on the main thread, so the
            // handlers below can update views directly.
            apiService.reportAboutCompany(user_id, api_key, companyId, reportDetail, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike response) {
                            ProgressBarDialog.dismissLoader();

                            Log.d("requestMakeAdmin", "onSuccess");

                            // An error status is only logged, and the dialog stays open.
                            if (response.isErrorStatus()) {
                                Log.d("requestMakeAdmin", "onNext: " + response.getStatus());
                            } else {
                                // A successful report updates the label and the bean, then locks
                                // the page with the touch-eating overlay and pinned toolbar, the
                                // same way a loaded non-"Report" status does.
                                txtMakeMeAdmin.setText("Reported");
                                detailsCompanyProfileBean.getCompanyData().setReportedStatus("Reported");
                                Toast.makeText(m_context, "" + response.getStatus(), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                overall_layout.setVisibility(View.VISIBLE);
                                overall_layout.setOnTouchListener((v, event) -> true);
                                // Stores the current user as the reporter, so
                                // showInactiveReportPopupMenu offers un-report to this user.
                                if (AppController.getInstance().getPrefManager().getUser().getId() != null) {
                                    detailsCompanyProfileBean.getCompanyData().setReportedCompany(AppController.getInstance().getPrefManager().getUser().getId());
                                }
                                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) container.getLayoutParams();
                                params.setScrollFlags(0);
                                container.setLayoutParams(params);
                                ic_report_bottom.setOnClickListener(view -> {
                                    showInactiveReportPopupMenu(view);
                                });
                            }
                        }
                    });
        }

    }

    /**
     * Same preconditions and threading as ReportCompany. On success it restarts the activity with
     * its intent, so the reloaded profile rebuilds the report state from the server.
     */
    private void undoReportCompany(final String companyId) {
        ProgressBarDialog.showLoader(this, true);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_LONG).show();
        } else {
            ApiInterface apiService = ApiClient.getClient("https://companyportal.example/").create(ApiInterface.class);

            final String api_key = UserUtils.getApiKey(this);
            final String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "company/unReportAboutCompany @@@@@@@@@@@@@");

            Log.i("webservice123", "company/unReportAboutCompany userId  " + user_id);
            Log.i("webservice123", "company/unReportAboutCompany companyId $ " + companyId);
            Log.i("webservice123", "company/unReportAboutCompany type $  " + 1);
            Log.i("webservice123", "==========================================$");

            // Sends type "1", matching the type used when reporting.
            apiService.undoReport(user_id, api_key, companyId, "1")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike response) {
                            ProgressBarDialog.dismissLoader();

                            Log.d("requestMakeAdmin", "onSuccess");

                            if (response.isErrorStatus()) {
                                Log.d("requestMakeAdmin", "onNext: " + response.getStatus());
                            } else {
                                Toast.makeText(m_context, "" + response.getStatus(), Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(getIntent());
                            }
                        }
                    });
        }

    }

    /**
     * The reporter, compared case-insensitively by user id, gets the un-report menu. Anyone else
     * gets the contact-moderator menu. Returns without a menu when no user is stored.
     */
    private void showInactiveReportPopupMenu(final View view) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        if (detailsCompanyProfileBean.getCompanyData().getReportedCompany() != null
                && detailsCompanyProfileBean.getCompanyData().getReportedCompany().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            inflater.inflate(R.menu.un_report, popup.getMenu());
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_un_report) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to un report this company?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "YES",
                        (dialog, id) -> new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                undoReportCompany(companyId);
                            }
                        }));
                builder.setNegativeButton(
                        "NO",
                        (dialog, id) -> dialog.dismiss());
                AlertDialog msg = builder.create();
                msg.show();

            } else if (item.getItemId() == R.id.action_report_contact_moderator) {
                // Sends a mail with the message/rfc822 type through a chooser, so only apps that
                // handle that type are offered. The subject is fixed and the body is empty.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@companyportal.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Email Via"));
            }
            return true;
        });
        popup.show();
    }
    //endregion

    public interface OnCompanyDataReceivedListener {
        void onDataReceived(DetailsCompanyProfileAllBean companyDataBean);
    }
}
