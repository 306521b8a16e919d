/*
 * Shows a company's profile screen: a header with average rating, review count, verification and
 * membership badges, an image slider with dot and bar indicators, and five tabbed fragments.
 * onCreate binds the views, records the company id in UserUtils, opens the loader and enqueues the
 * profile request before building the tabs, so the tab fragments exist before any data arrives.
 * When the Retrofit callback succeeds, it stores the profile bean, fills the header, builds the
 * slider and pushes the bean to the overview and employee listeners held in static fields.
 * doReviewUpdate lets other code refresh the header rating from a review history response.
 */
package com.solroren.Home.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solroren.EmployeeFragment;
import com.solroren.Home.Company.adapter.CompanyImageSliderPagerAdapter;
import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.InterestFragment;
import com.solroren.OverviewFragment;
import com.solroren.PhotosFragment;
import com.solroren.R;
import com.solroren.ReviewFragment;
import com.solroren.application.AppController;
import com.solroren.model.SliderPicUrl;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the loaded profile for the tab fragments and keeps the header, slider and tabs in step
 * with it.
 */
public class CompanyDetailsActivity extends AppCompatActivity {
    private static final String TAG = "CompanyDetailsActivity123";
    /**
     * Parallel indicator lists rebuilt by initSliderViewPager; entry i of each belongs to slider
     * page i.
     */
    private List<ImageView> dots;
    private List<View> bars;
    private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout viewPagerSliderLayout;
    private ViewPager viewPagerProfileSlider;
    private ImageView noSliderImage;

    private LinearLayout sliderDotslayout;
    private LinearLayout sliderBarLayout;
    /**
     * Number of slider pages, read from the adapter count; zero switches the slider to the
     * no-image placeholder.
     */
    private int dotscount =0;

    /**
     * companyId comes from the "companyId" intent extra and is sent with the profile request;
     * companyName becomes the toolbar title.
     */
    private  String companyId, companyName;
    private  Context m_context;
    private TextView overallAvgRating;
    private TextView overallAvgReview;
    private RelativeLayout yearBatchLayout,verifiedCompanyLayout;
    private RatingBar company_rating;
    private TextView mTitle;
    private Toolbar toolbar;
    private ProgressBar spinner;
    private TextView logoyearMembership;

    private LinearLayout company_about_layout;
    private TextView companyType;
    private TextView companyCommodityType;
    private TextView companyAffiliationType;

    /**
     * Stays null until a successful, non-error profile response arrives.
     */
    private DetailsCompanyProfile detailsCompanyProfileBean;

    /**
     * Returns null until the profile request has succeeded, so callers that read it early must
     * handle null.
     */
    public DetailsCompanyProfile getCompanyDataBean(){
        return detailsCompanyProfileBean;
    }

    public void doReviewUpdate(Response<CompanyReviewHistory> body) {
        // A non-null avgRating must be a numeric string, otherwise parseFloat throws; a null one
        // leaves the stars as they are. The response body must be non-null.
        if (body.body().getData().getAvgRating() != null) {
            company_rating.setRating(Float.parseFloat(body.body().getData().getAvgRating()));
        }
        // TextView shows null as empty text, so a missing average clears the label while the stars
        // keep their old value.
        overallAvgRating.setText(body.body().getData().getAvgRating());
        // The total is wrapped in parentheses, e.g. a total of 12 shows as "(12)".
        overallAvgReview.setText("("+body.body().getData().getTotalReview()+")");
    }


    /**
     * Callback through which the activity hands the loaded profile to the tab fragments.
     */
    public interface OnCompanyDataReceivedListener {
        void onDataReceived(DetailsCompanyProfile companyDataBean);
    }

    /**
     * Static so that the setters can be called without an activity reference; each slot holds one
     * listener, and a later set call replaces the earlier one.
     */
    private static OnCompanyDataReceivedListener mReviewDataListener;
    private static OnCompanyDataReceivedListener mOverviewDataListener;
    private static OnCompanyDataReceivedListener mEmployeeDataListener,mPhotoDataListener,mInterestDataListener;
    public static void setReviewDataListener(OnCompanyDataReceivedListener listener) {
        mReviewDataListener = listener;
    }

    public static void setOverviewDataListener(OnCompanyDataReceivedListener listener) {
        mOverviewDataListener = listener;
    }

    public static void setEmployeeDataListener(OnCompanyDataReceivedListener listener) {
        mEmployeeDataListener = listener;
    }

    public static void setPhotoDataListener(OnCompanyDataReceivedListener listener) {
        mPhotoDataListener = listener;
    }

    public static void setInterestDataListener(OnCompanyDataReceivedListener listener) {
        mInterestDataListener = listener;
    }

    @Override
    public void onBackPressed() {
        // Closes this screen before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        //toolbar up navigation behaves like back
        onBackPressed();
        // Returning true marks the up event as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_tabs);
        m_context=this;
        // Registers this instance in the shared table under "companyDetailsActivity"; onDestroy
        // removes the entry only while it still points here.
        UserUtils.context_table.put("companyDetailsActivity",this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        company_rating=(RatingBar) findViewById(R.id.company_rating);
        overallAvgRating= (TextView) findViewById(R.id.overall_avgrating);
        overallAvgReview=(TextView) findViewById(R.id.overall_avg_review);
        spinner = (ProgressBar)findViewById(R.id.progressBarPopMenu);
        // The inline spinner stays hidden; loading is shown through ProgressBarDialog instead.
        spinner.setVisibility(View.GONE);


        //overview fragment company about layout
        company_about_layout= (LinearLayout) findViewById(R.id.company_about_layout);
        companyType =(TextView) findViewById(R.id.type_company);
        companyCommodityType=(TextView) findViewById(R.id.company_commodity) ;
        companyAffiliationType=(TextView)findViewById(R.id.company_affiliation) ;
        logoyearMembership=(TextView)findViewById(R.id.logo_year_membership) ;
        yearBatchLayout= (RelativeLayout) findViewById(R.id.yearBatchLayout);
        verifiedCompanyLayout= (RelativeLayout) findViewById(R.id.verified_company_layout);

        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        companyId = getIntent().getStringExtra("companyId");
        if (companyId != null) {
            // The shared id is updated only for a non-empty id that is not the text "null" in any
            // case; otherwise the previous value stays.
            if (!companyId.equalsIgnoreCase("") && !companyId.equalsIgnoreCase("null") && !companyId.equalsIgnoreCase(null)) {
                UserUtils.viewingPageCompanyId = companyId;
            }
        }
        companyName = getIntent().getStringExtra("companyTitle");
        mTitle.setText(companyName);
        // Each outcome of the request dismisses this loader: the no-user return, the first line of
        // onResponse and onFailure.
        showProgress();
        // Hidden until a successful response fills and shows it.
        company_about_layout.setVisibility(View.GONE);
        //company profile details API
        LoadCompanyProfileAPI();
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPagerProfileSlider = (ViewPager)findViewById(R.id.viewpager_slider);

        // The profile bean is still null here, because Retrofit delivers the callback on the main
        // thread only after onCreate returns; the fragments get the data later through the
        // listeners.
        setupViewPager(viewPager,detailsCompanyProfileBean);

        tabLayout = (TabLayout) findViewById(R.id.tabs);


        // These lookups follow the enqueue, yet the callback can still use them, since it runs
        // only after onCreate finishes.
        viewPagerSliderLayout =findViewById(R.id.viewPagerSliderLayout);
        noSliderImage =findViewById(R.id.noSliderImage);
        sliderDotslayout=(LinearLayout) findViewById(R.id.sliderDots);
        sliderBarLayout=(LinearLayout) findViewById(R.id.sliderBars);
        // Tab labels come from ViewPagerAdapter.getPageTitle in the order the fragments were
        // added.
        tabLayout.setupWithViewPager(viewPager);
    }

    //call API to load company profile details
    private void LoadCompanyProfileAPI(){
        // With no logged-in user the loader is dismissed and no request is made; getUser is read
        // again below for the id.
        if(AppController.getInstance().getPrefManager().getUser()==null) { hideProgress(); return; }
        ApiInterface apiService = ApiClient.getClient("https://service.example/").create(ApiInterface.class);
        String api_key= UserUtils.getApiKey(AppController.getInstance());
        String currentUserId=AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123","==========================================$  ");
        Log.i("webservice123","api/companyDetails @@@@@@@@@@@@@");
        Log.i("webservice123","api/companyDetails companyId $  "+companyId);
        Log.i("webservice123","api/companyDetails userId $  "+currentUserId);
        Log.i("webservice123","==========================================@$  ");
        // Sends the current user id, the company id and the stored API key; the result arrives
        // asynchronously.
        apiService.profileCompany(currentUserId,companyId,api_key).enqueue(new Callback<DetailsCompanyProfile>() {
            @Override
            public void onResponse(Call<DetailsCompanyProfile> call, Response<DetailsCompanyProfile> response) {
                 // Dismissing first closes the loader for every response, including error and
                 // empty ones.
                 hideProgress();
                 // Only a non-null, successful body whose error flag is false updates the screen;
                 // in any other case the about layout stays hidden.
                 if (response.body() != null) {
                if (response.isSuccessful()) {
                    DetailsCompanyProfile responseValue = response.body();
                    if (responseValue == null) return;
                    if (!responseValue.getError()) {
                        try {
                            Log.d("testttting","responseeeeee");
                            // Serializes the whole Retrofit Response object, not just the body,
                            // for the log line below.
                            String responseStr =  new Gson().toJson(response);
                            Log.i("webservice123","==========================================$  ");
                            Log.i("webservice123","api/companyDetails Response $  "+responseStr);
                            // Stored before the UI updates, so getCompanyDataBean returns it even
                            // if a later step throws.
                            detailsCompanyProfileBean = responseValue;


                            company_about_layout.setVisibility(View.VISIBLE);
                            //overview fragment
                            companyType.setText(detailsCompanyProfileBean.getCompanyData().getCompanyType());
                            // The first affiliation fills the affiliation field and a second one
                            // fills the commodity field, e.g. ["A","B"] gives "A" and "B"; with
                            // one entry the commodity text keeps its layout value.
                            if (detailsCompanyProfileBean.getCompanyData().getAffiliation() != null && detailsCompanyProfileBean.getCompanyData().getAffiliation().size() > 0) {
                                companyAffiliationType.setText(detailsCompanyProfileBean.getCompanyData().getAffiliation().get(0));
                                if (detailsCompanyProfileBean.getCompanyData().getAffiliation().size() > 1) {
                                    companyCommodityType.setText(detailsCompanyProfileBean.getCompanyData().getAffiliation().get(1));
                                }
                            }
                            overallAvgRating.setText(detailsCompanyProfileBean.getCompanyData().getAvgRating());
                            if (detailsCompanyProfileBean.getCompanyData().getAvgRating() != null) {
                                // A rating text such as "4.5" gives 4.5 stars; non-numeric text
                                // throws into the catch below and skips the rest of the update.
                                company_rating.setRating(Float.parseFloat(detailsCompanyProfileBean.getCompanyData().getAvgRating()));
                            }
                            overallAvgReview.setText("(" + detailsCompanyProfileBean.getCompanyData().getTotalRatingCount() + ")");
                            //verify the batch
                            if (detailsCompanyProfileBean.getCompanyData().getVerified().toString().equalsIgnoreCase("true")) {
                                verifiedCompanyLayout.setVisibility(View.VISIBLE);
                            } else {
                                verifiedCompanyLayout.setVisibility(View.GONE);
                            }
                            //year of membership
                            if (!detailsCompanyProfileBean.getCompanyData().getYears().toString().equalsIgnoreCase("")) {
                                yearBatchLayout.setVisibility(View.VISIBLE);
                                logoyearMembership.setText(detailsCompanyProfileBean.getCompanyData().getMembershipYearsCount().toString());

                            } else {
                                yearBatchLayout.setVisibility(View.GONE);
                            }


                            //company image slider
                            Log.d("testttting","nothing ////////////");
                                // A null image list shows the placeholder; an empty list goes
                                // through initSliderViewPager, which shows the no-image drawable
                                // itself.
                                if (responseValue.getCompanyData().getCompanyImages() != null) {
                                    viewPagerSliderLayout.setVisibility(View.VISIBLE);
                                    Log.d("testttting",""+responseValue.getCompanyData().getCompanyImages().size());
                                    initSliderViewPager(responseValue.getCompanyData().getCompanyImages());
                                }else {
                                    Log.d("testttting","nothing found");
                                    viewPagerSliderLayout.setVisibility(View.VISIBLE);
                                    noSliderImage.setVisibility(View.VISIBLE);
                                }


                            //pass the loaded data to the fragment listeners
                            if(detailsCompanyProfileBean!=null){
                                mOverviewDataListener.onDataReceived(detailsCompanyProfileBean);
                                mEmployeeDataListener.onDataReceived(detailsCompanyProfileBean);
                            }
                            hideProgress();
                            ProgressBarDialog.dismissLoader();
                        }catch (Exception e){
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                }
            }}

            @Override
            public void onFailure(Call<DetailsCompanyProfile> call, Throwable t) {
                // Network or conversion failure: the about layout stays hidden and no listener is
                // called.
                Log.d("doReport","onFailure");
                hideProgress();
                spinner.setVisibility(View.GONE);
            }
        });
    }
    private void showProgress(){
        // Posted to the UI thread so that it can be called from any thread.
        runOnUiThread(() -> ProgressBarDialog.showLoader(m_context,false));
    }
    private void hideProgress(){
        runOnUiThread(() -> {
            ProgressBarDialog.dismissLoader();
        });
    }
    //image slider with page dots and bars
    private void initSliderViewPager(List<String> modelList) {

        try {

            List<SliderPicUrl> picUrlList = new ArrayList<>();
            // An empty list skips the loop and leaves the adapter with no pages.
            if (modelList.size() > 0) {
                for (int i = 0; i < modelList.size(); i++) {
                    SliderPicUrl sliderPicUrl = new SliderPicUrl();
                    sliderPicUrl.setImages(modelList.get(i));
                    picUrlList.add(sliderPicUrl);
                }
            }
            companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(this, picUrlList, this);
            companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                @Override
                public void onClick(int sliderPosition) {
                    // Tapping a picture moves to the next page, e.g. a tap on page 0 of 3 scrolls
                    // to page 1.
                    if (sliderPosition < companyImageSliderPagerAdapter.getCount()) {
                        viewPagerProfileSlider.setCurrentItem(sliderPosition + 1, true);
                    }
                }
            });
            viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
            dotscount = companyImageSliderPagerAdapter.getCount();
            // With no pages the placeholder shows the no-image drawable.
            if(dotscount  <= 0){
                noSliderImage.setImageResource(R.drawable.no_image);
                noSliderImage.setVisibility(View.VISIBLE);
                viewPagerProfileSlider.setVisibility(View.VISIBLE);

            } else {
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
            }


            // One dot and one bar per page, so page indexes map straight onto these lists.
            dots = new ArrayList<>(dotscount);
            bars = new ArrayList<>(dotscount);
            //one dot and one bar per slide
            for (int i = 0; i < dotscount; i++) {
                dots.add(new ImageView(this));
                bars.add(new View(this));
            }

            for (ImageView imageView : dots) {
                // Hidden inside the loop, so the placeholder is hidden only when there is at least
                // one page.
                noSliderImage.setVisibility(View.GONE);
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.non_active_viewpager_slider_market));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DeviceUtils.dpToPx(4), 0, DeviceUtils.dpToPx(4), 0);

                sliderDotslayout.addView(imageView, params);
            }

            for (View barView : bars) {
                barView.setBackground(ContextCompat.getDrawable(this, R.drawable.non_active_bar_background_profile));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                // Weight 1 on each bar splits the row equally, e.g. three pages give three bars of
                // a third each, less the 8 dp left margins.
                params.weight = 1;

                sliderBarLayout.addView(barView, params);
            }

            // Marks page 0 as active to match the pager's start; with zero pages get(0) throws,
            // the catch below absorbs it and no page listener is attached.
            bars.get(0).setBackground(ContextCompat.getDrawable(this, R.drawable.active_bar_background_profile));
            dots.get(0).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_viewpager_slider_dot_market));

            viewPagerProfileSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Every entry is reset to inactive before the selected one is marked active.
                    for (int i = 0; i < dots.size(); i++) {
                        dots.get(i).setImageDrawable(ContextCompat.getDrawable(CompanyDetailsActivity.this, R.drawable.non_active_viewpager_slider_market));
                        bars.get(i).setBackground(ContextCompat.getDrawable(CompanyDetailsActivity.this, R.drawable.non_active_bar_background_profile));
                       
                    }

                    // position is a valid index here, because both lists were sized from the same
                    // adapter count the pager uses.
                    bars.get(position).setBackground(ContextCompat.getDrawable(CompanyDetailsActivity.this, R.drawable.active_bar_background_profile));
                    dots.get(position).setImageDrawable(ContextCompat.getDrawable(CompanyDetailsActivity.this, R.drawable.active_viewpager_slider_dot_market));


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tab order is fixed: 0 overview, 1 employees, 2 reviews, 3 photos, 4 interest; each title is
     * paired with its fragment by addFrag.
     */
    private void setupViewPager(ViewPager viewPager,DetailsCompanyProfile detailsCompanyProfileBean ) {
        Log.d(TAG,"setUpViewPager called---");
        ViewPagerAdapter adapter = new  ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OverviewFragment(), "OVERVIEW");
        adapter.addFrag(new EmployeeFragment(), "EMPLOYEES");
        adapter.addFrag(new ReviewFragment(), "REVIEWS");
        adapter.addFrag(new PhotosFragment(), "PHOTOS");
        adapter.addFrag(new InterestFragment(), "INTEREST");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's registration from being removed by an older
        // one being destroyed.
        if (UserUtils.context_table.get("companyDetailsActivity") == this) {
            UserUtils.context_table.remove("companyDetailsActivity");
        }
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position i maps to fragment i and title
     * i; FragmentStatePagerAdapter may save and drop pages that go off screen.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the position instead of creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together to keep them aligned; setupViewPager adds every fragment
         * before setAdapter, so the count is final when the pager first reads it.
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
}
