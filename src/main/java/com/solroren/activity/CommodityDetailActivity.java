/*
 * Shows one commodity's details. It reads the id and name from the launching intent, fetches the
 * detail over an RxJava subscription, and fills an image pager with dot indicators, a title, a
 * description and a list of company prices. Data flows from onCreate to loadCommodityDetail, whose
 * onNext copies the response into mCommodityDetail and mCommodityPrice and hands them to
 * parseData, which builds the pager adapter and the company adapter. addBottomDots reads the pager
 * adapter's image list, so it only draws dots once swap has set that list. A click on a company
 * comes back through onCallClick, which keeps the company in companyToCall while the phone
 * permission is requested and dials it in onRequestPermissionsResult, and onDestroy unsubscribes
 * the pending request.
 */
package com.solroren.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.CommodityDetailAdapter;
import com.solroren.application.AppController;
import com.solroren.model.CommodityDetail;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class is responsible for showing Commodity detail
 */

public class CommodityDetailActivity extends AppCompatActivity implements CommodityDetailAdapter.onClickInterface {

    private static final String TAG = "CommodityDetailActivity";
    private NestedScrollView nested_scroll_view;
    private Toolbar toolbar;
    private AppBarLayout htab_appbar;
    private ConstraintLayout viewPagerSliderLayout;
    private ViewPager viewpager_profile_slider;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView productTitle, txt_description, product_desc;
    private LinearLayout layoutDots, ll_desc;
    /**
     * Both lists hold the last successful response; onNext clears and refills them before
     * parseData reads them.
     */
    private List<CommodityDetail.CommodityDetailData> mCommodityDetail = new ArrayList<>();
    private List<CommodityDetail.CompanyPrice> mCommodityPrice = new ArrayList<>();
    private RecyclerView recycler_companies;
    /**
     * Set only when the launching intent has extras; it stays null otherwise, and then no request
     * is made.
     */
    String commodityid;
    String commodityName;
    private View root;
    /**
     * The company whose number waits on the CALL_PHONE permission answer; set in onCallClick and
     * read in onRequestPermissionsResult.
     */
    private CommodityDetail.CompanyPrice companyToCall;
    /**
     * Handle for the detail request, kept so onDestroy can unsubscribe and stop callbacks reaching
     * the views of a finished activity.
     */
    private Subscription mSubscription;

    /**
     * Caps the font scale at 1.0 and rebuilds the display metrics to match. For example, a user
     * scale of 1.3 becomes 1.0, and scaledDensity then equals density. Scales at or below 1.0 are
     * only logged and left unchanged.
     */
    public void adjustFontScale(Configuration configuration) {
        Log.d(TAG, "fontScale="+ configuration.fontScale);

        if (configuration.fontScale > 1.0) {
            Log.d(TAG, "fontScale=" + configuration.fontScale);

            Log.d(TAG, "font too big. scale down...");
            configuration.fontScale = (float) 1.0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Pushes the changed configuration into the base context's resources so later text
            // sizing uses the capped scale.
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports the home id, and it is handled like the system back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commodity_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must come before the getSupportActionBar calls, which return the toolbar only once
        // it has been set as the action bar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        htab_appbar = (AppBarLayout) findViewById(R.id.htab_appbar);
        viewPagerSliderLayout = (ConstraintLayout) findViewById(R.id.viewPagerSliderLayout);
        viewpager_profile_slider = (ViewPager) findViewById(R.id.viewpager_profile_slider);
        productTitle = findViewById(R.id.productTitle);
        txt_description = findViewById(R.id.txt_description);
        layoutDots = findViewById(R.id.layoutDots);
        ll_desc = findViewById(R.id.ll_desc);
        recycler_companies = findViewById(R.id.recycler_companies);
        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        product_desc = findViewById(R.id.product_desc);
        root = findViewById(android.R.id.content);

        // Height will be = screenHeight - toolbarHeight - tabLayout height - spacing b/w tablayout and detail text with account for various device height
        int toolbarHeight = (int) (84 * getResources().getDisplayMetrics().density);
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        int detailSpacing = (int) (170 * getResources().getDisplayMetrics().density);
        // Worked example: with density 3 and heightPixels 2160, the toolbar is 252, the spacing is
        // 510 and the slider is 2160 - 252 - 510 = 1398 pixels tall.
        int mViewPagerSliderHeight = deviceHeight - toolbarHeight - detailSpacing;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mViewPagerSliderHeight);
        viewPagerSliderLayout.setLayoutParams(params1);

        // The title falls back to "Back" when the name extra is missing or empty.
        if (getIntent().getExtras() != null) {
             commodityid = getIntent().getStringExtra("commodityid");
             commodityName = getIntent().getStringExtra("commodityName");

            Log.d(TAG, "onCreate: " + commodityName);
            if (commodityName != null && !commodityName.isEmpty()) {
                getSupportActionBar().setTitle(commodityName);
            } else {
                getSupportActionBar().setTitle("Back");
            }
        }

        // check network connection for web service call
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // With no id, the screen stays as laid out and neither the request nor the loader is
            // started.
            if (commodityid != null && !commodityid.isEmpty()) {
                loadCommodityDetail(commodityid);
            }
        } else {
            SnackBarDialog.showNoInternetError(root);
        }
    }


    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * This method calls service when network is available to get commodity details
     * @param commodityId id of commodity whose details to show
     */
    private void loadCommodityDetail(final String commodityId) {
        try {
            // The loader is shown before the request; both subscriber callbacks dismiss it.
            ProgressBarDialog.showLoader(this, false);
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
                String mApiKey = UserUtils.getApiKey(this);

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/" + "commodity_detail_page @@@@@@@@@@@@@");
                Log.i("webservice123", "android/" + "commodity_detail_page commodityId $  " + commodityId);
                Log.i("webservice123", "==========================================$  ");

                // The call runs on a new thread and results arrive on the main thread, so the
                // callbacks can change views directly. onCompleted does nothing because onNext
                // already handles the single response.
                mSubscription = apiService.commodityDetail(commodityId, mApiKey).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommodityDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.d("loadCommodityDetail", "onFailure " + e.getMessage());
                        // On a failed request, the whole detail area is hidden rather than shown
                        // half empty.
                        nested_scroll_view.setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(CommodityDetail response) {
                        ProgressBarDialog.dismissLoader();
                        // The response is turned back into JSON only so it can be logged.
                        String productData = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/" + "commodity_detail_page Response $  " + productData);
                        Log.d("loadCommodityDetail", "onSuccess");
                        if (response != null) {
                            if (!response.isErrorStatus()) {
                                // The area is shown when either list is present and hidden when
                                // both are null.
                                if (response.getCommodityDetail() != null || response.getCompanyPrice() != null) {
                                    nested_scroll_view.setVisibility(View.VISIBLE);
                                    // Clearing first means a repeated response replaces the
                                    // earlier lists instead of appending to them.
                                    mCommodityDetail.clear();
                                    mCommodityPrice.clear();
                                    if (response.getCommodityDetail() != null) {
                                        mCommodityDetail.addAll(response.getCommodityDetail());
                                    }
                                    if (response.getCompanyPrice() != null) {
                                        mCommodityPrice.addAll(response.getCompanyPrice());
                                    }
                                    parseData(mCommodityDetail, mCommodityPrice);
                                }else {
                                    nested_scroll_view.setVisibility(View.GONE);
                                }


                            } else {
                                // When the server flags an error, its status text becomes the
                                // snackbar message.
                                if (root != null) {
                                    String status = response.getStatus();
                                    SnackBarDialog.show(root, status);
                                }
                                ProgressBarDialog.dismissLoader();
                                Log.d("loadCommodityDetail", "onFailure");
                                nested_scroll_view.setVisibility(View.GONE);

                            }
                        }
                    }
                });

            } else {
                if (root != null) {
                    SnackBarDialog.showNoInternetError(root);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the two lists to the views. Only the first detail entry feeds the title, description
     * and images, while the whole price list goes to the company adapter.
     */
    private void parseData(List<CommodityDetail.CommodityDetailData> mCommodityData, List<CommodityDetail.CompanyPrice> mCommodityPrice) {

        if (mCommodityData != null && mCommodityData.size() > 0) {
            viewPagerSliderLayout.setVisibility(View.VISIBLE);
            viewpager_profile_slider.setVisibility(View.VISIBLE);
            ll_desc.setVisibility(View.VISIBLE);
            product_desc.setVisibility(View.VISIBLE);

            productTitle.setText(mCommodityData.get(0).getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                txt_description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }

            // A null or empty description hides the description block instead of showing a blank
            // area.
            if (mCommodityData.get(0).getDescription() != null && !mCommodityData.get(0).getDescription().isEmpty()){
                txt_description.setText(mCommodityData.get(0).getDescription());
            }else{
                ll_desc.setVisibility(View.GONE);
            }


            // A new adapter is set on every call, even when there are no images, and the pager
            // then has zero pages.
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewpager_profile_slider.setAdapter(myViewPagerAdapter);
            if (mCommodityData.get(0).getImages() != null && mCommodityData.get(0).getImages().size() > 0) {
                myViewPagerAdapter.swap(mCommodityData.get(0).getImages());
                // The dots start on page 0, which matches the pager's first page after setAdapter.
                addBottomDots(0);
                // This listener keeps the highlighted dot in step with each swiped page.
                viewpager_profile_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        addBottomDots(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } else {
            // Without detail data, the slider and description block are left visible with no
            // content bound.
            viewPagerSliderLayout.setVisibility(View.VISIBLE);
            viewpager_profile_slider.setVisibility(View.VISIBLE);
            ll_desc.setVisibility(View.VISIBLE);
        }

        // The activity registers as the click interface, so a call tap on a row arrives in
        // onCallClick.
        if (mCommodityPrice != null && mCommodityPrice.size() > 0) {
            CommodityDetailAdapter adapter = new CommodityDetailAdapter(mCommodityPrice);
            adapter.setOnClickInterface(this);
            recycler_companies.setAdapter(adapter);
        }else{
            recycler_companies.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the page indicator dots and highlights the current one
     *
     * @param currentPage page index
     */
    private void addBottomDots(int currentPage) {
        // Rebuilds one dot per image each time it is called and enlarges and recolours the dot at
        // currentPage. For example, with 3 images and page 1 there are three dark grey dots and
        // the second one is in the primary colour at the larger size.
        if (myViewPagerAdapter != null && myViewPagerAdapter.images != null) {
            int dotsCount = myViewPagerAdapter.images.size();
            TextView[] dots = new TextView[dotsCount];
            // Old dots are removed first so repeated calls replace the dots instead of adding to
            // them.
            layoutDots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(getApplicationContext());

                dots[i].setText(Html.fromHtml("&#8226;"));

                getApplicationContext().getResources().getDisplayMetrics();

                dots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dot_small_size));
                dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                layoutDots.addView(dots[i]);
            }

            // A single image hides the dots, since there is nothing to page between; an empty list
            // leaves the visibility unchanged.
            if (myViewPagerAdapter.images.size() > 0) {
                if (myViewPagerAdapter.images.size() > 1) {
                    layoutDots.setVisibility(View.VISIBLE);
                } else {
                    layoutDots.setVisibility(View.GONE);
                }
            }

            // The guard avoids indexing an empty array; currentPage must be below the image count,
            // which holds for positions the pager reports.
            if (dots.length > 0) {
                dots[currentPage].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                dots[currentPage].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dot_text_size));
            }
        }
    }

    /**
     * Pager adapter for the commodity images
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private int itemPosition;
        /**
         * Starts empty so getCount returns 0 before swap is called.
         */
        private List<String> images = new ArrayList<>();

        MyViewPagerAdapter() {

        }

        /**
         * Stores the caller's list reference itself and then notifies, so the pager rebuilds its
         * pages from the new list.
         */
        public void swap(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView v = null;
            Uri uri = null;

            if (this.images != null) {
                v = new ImageView(container.getContext());
                uri = Uri.parse(images.get(position));
                Log.d(TAG, "instantiateItem: " + images.get(position));
            }
            Picasso.with(getApplicationContext()).load(uri).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(v);
            try {
                // Adding the view to the container is what makes the page visible; destroyItem
                // removes the same view when the pager drops it.
                container.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (images != null) {
                return images.size();
            } else {
                return 0;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == obj;
        }
    }

    @Override
    public void onCallClick(CommodityDetail.CompanyPrice company) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            // Storing the company after the request is enough, because the permission result
            // arrives later on the main thread.
            companyToCall = company;
        }else {
           callAction(company.getCountryCode(),company.getPhoneNo());
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
     * country code and number are joined with no separator, so code 44 and number 123 give
     * tel:44123.
     */
    private void callAction(String countryCode, String companyPhoneNo) {
        Uri number = Uri.parse("tel:"+countryCode+companyPhoneNo);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100, the one used by onCallClick, is handled; any other code leaves
        // the method without action.
        switch (requestCode) {

            case 100: {
                // permission granted: dial the company that was clicked
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // companyToCall is set only in onCallClick when permission had to be requested.
                    if (companyToCall != null){
                        // Dials the company saved by onCallClick once the user grants the
                        // permission.
                        callAction(companyToCall.getCountryCode(),companyToCall.getPhoneNo());
                    }

                } else {
                    // On denial the dialer still opens, as ACTION_DIAL needs no permission.
                    Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
                    if (companyToCall != null) {
                        callAction(companyToCall.getCountryCode(), companyToCall.getPhoneNo());
                    }
                }
                // Returning here ends the handling for this request code.
                return;
            }
        }
    }
}
