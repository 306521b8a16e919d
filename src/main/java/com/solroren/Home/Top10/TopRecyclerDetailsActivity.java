/*
 * Shows the detail page for one ranked entry, either a person or a firm, as chosen by the
 * isTopCompanies extra. onCreate reads the id, flag and rank from the launching intent and calls
 * getTopRecyclersDetails, which fetches the record on a background thread and hands the first item
 * of the reply to initView on the main thread. initView stores that item in the recyclers field,
 * which the share action, the connect button and image taps read later. It also fills the
 * description page, the name lines and an image pager with dot indicators. When the screen is
 * opened with a fromLink extra, back navigation can return to the home screen on the matching
 * list.
 */
package com.solroren.Home.Top10;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Top10.model.DetailTopRecyclersResponse;
import com.solroren.Home.Top10.model.TopRecyclersResponse;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.StringImagesSlidesDialogFragment;
import com.solroren.WrapViewPager.ObjectAtPositionPagerAdapter;
import com.solroren.activity.BussinesCardSlider.PicassoImageLoading;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityTopRecyclerDetailsBinding;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ss.com.bannerslider.Slider;

public class TopRecyclerDetailsActivity extends AppCompatActivity {
    private static final String TAG = "TopRecyclerDetailsActiv";
    private static final String FORMAT_HTML_COLOR = "%06X";
    /**
     * True when the entry is a firm rather than a person. It decides which request field gets the
     * id, which fields build the description, which screen the connect button opens and which
     * share path is used.
     */
    private boolean isTopCompanies;
    /**
     * Id of the entry from the launching intent. It is sent as companyId for firms and as
     * recyclerId for people.
     */
    private String id;
    /**
     * Rank given by the caller; apart from a log line it is used only in the share title.
     */
    private String rank;

    private ActivityTopRecyclerDetailsBinding binding;
    /**
     * Last loaded entry. It stays null until initView runs after a successful fetch.
     */
    private TopRecyclersResponse.TopRecyclers recyclers;

    /**
     * Set when the launching intent carries a fromLink extra, whatever its value. It makes back
     * navigation go to the home screen when the user is logged in.
     */
    private boolean fromLink = false;
    /**
     * Passed as the action extra to HomeActivity on back from a link. It is set only when fromLink
     * is set.
     */
    private String actionBack;
    /**
     * Pending detail request, kept so onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_top_recycler_details);

        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Registers the image loader for the banner slider library on every onCreate.
        Slider.init(new PicassoImageLoading(getApplicationContext()));

        if (getIntent() != null) {
            // The fetch starts only when an id extra exists. Without it the screen stays empty.
            if (getIntent().hasExtra("id")) {
                id = getIntent().getStringExtra("id");
                // A missing flag defaults to false, so the id is treated as a person.
                isTopCompanies = getIntent().getBooleanExtra("isTopCompanies", false);
                rank = getIntent().getStringExtra("rank");
                Log.i("testttttt rank", "==========================================$  " + rank);
                getTopRecyclersDetails();
            }
        }

        // isTopCompanies was read above only when an id was given. Without an id it is still false
        // here, so the person list is chosen as actionBack.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("fromLink")) {
                fromLink = true;
                if (isTopCompanies)
                    actionBack = "top100-firm";
                else
                    actionBack = "top100-person";

            }
        }
    }

    /**
     * Requests the entry's details once. With no connection it only shows a snackbar, and nothing
     * is retried.
     */
    private void getTopRecyclersDetails() {
        if (!CheckNetworkConnection.isConnectionAvailable(TopRecyclerDetailsActivity.this)) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
        } else {
            // The loader is dismissed in onNext, onError and onCompleted, and in onDestroy while
            // the request is still live, so each outcome clears it.
            ProgressBarDialog.showLoader(this, false);

            // The API takes both ids, and the unused one is sent as "0". Example: a firm with id
            // 42 sends companyId 42 and recyclerId 0.
            String companyId = "0";
            String recyclerId = "0";

            if (isTopCompanies)
                companyId = id;
            else
                recyclerId = id;

            Observable<DetailTopRecyclersResponse> observable = null;
            ApiInterface apiInterface = ApiClient.getClient("https://recyclehub.example/").create(ApiInterface.class);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "tools/recycling_company_details @@@@@@@@@@@@@");
            Log.i("webservice123", "tools/recycling_company_details companyId " + companyId);
            Log.i("webservice123", "tools/recycling_company_details recyclerId " + recyclerId);
            Log.i("webservice123", "==========================================$  ");
            observable = apiInterface.getDetailsTopRecyclers(companyId, recyclerId);

            // The call runs on a new thread and its results come back on the main thread, where
            // views can be changed.
            subscription = observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DetailTopRecyclersResponse>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("getTopRecyclersDetails", "Failure " + e.getMessage());
                            SnackBarDialog.show(binding.toolbar, "Something went wrong, try again pls");
                        }

                        @Override
                        public void onNext(DetailTopRecyclersResponse detailTopRecyclersResponse) {
                            ProgressBarDialog.dismissLoader();

                            // The reply is turned back into JSON only for the log line below.
                            String response = new Gson().toJson(detailTopRecyclersResponse);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "tools/recycling_company_details Response $  " + response);

                            // Only the first item of data is shown. A null reply or one with the
                            // error flag set shows a generic message instead.
                            if (detailTopRecyclersResponse != null && !detailTopRecyclersResponse.isError()) {
                                initView(detailTopRecyclersResponse.getData().get(0));
                            } else {
                                SnackBarDialog.show(binding.toolbar, "Something went wrong, try again pls");
                            }
                        }
                    });
        }
    }


    /**
     * Builds the page from one entry. It stores the entry for later handlers, joins the text
     * fields into one HTML string, sets the labels and the image pager, and wires the connect
     * button.
     */
    private void initView(TopRecyclersResponse.TopRecyclers recyclers) {
        this.recyclers = recyclers;

        Log.d(TAG, "initView: " + recyclers.getImages());

        // Fields are appended with no separator between them, so any spacing or markup has to come
        // inside the field values themselves.
        StringBuilder sb = new StringBuilder();

        // Each field is added only when it is non-null and non-empty. The description always comes
        // first.
        String desc = recyclers.getCompanyDesc();
        if (desc != null && !desc.isEmpty())
            sb.append(desc);
        // Firms add since, area of operation, sales region, commodities, employees, turnover and
        // selling point, in that order. People add experience, area of operation, sales region,
        // expertise, strength and selling point.
        if (isTopCompanies) {
            String since = recyclers.getSince();
            String areaOfOperation = recyclers.getAreaOfOperation();
            String salesRegion = recyclers.getSalesRegion();
            String comoodities = recyclers.getCommodities();
            String employees = recyclers.getEmployees();
            String turnOver = recyclers.getTrunOver();
            String sellingPoint = recyclers.getUniqueSellingPoint();

            if (since != null && !since.isEmpty())
                sb.append(since);

            if (areaOfOperation != null && !areaOfOperation.isEmpty())
                sb.append(areaOfOperation);
            if (salesRegion != null && !salesRegion.isEmpty())
                sb.append(salesRegion);
            if (comoodities != null && !comoodities.isEmpty())
                sb.append(comoodities);
            if (employees != null && !employees.isEmpty())
                sb.append(employees);

            if (turnOver != null && !turnOver.isEmpty())
                sb.append(turnOver);

            if (sellingPoint != null && !sellingPoint.isEmpty())
                sb.append(sellingPoint);
        } else {
            String experience = recyclers.getExperience();
            String areaOfOperation = recyclers.getAreaOfOperation();
            String salesRegion = recyclers.getSalesRegion();
            String expertise = recyclers.getExpertise();
            String strength = recyclers.getStrength();
            String sellingPoint = recyclers.getUniqueSellingPoint();

            if (experience != null && !experience.isEmpty())
                sb.append(experience);

            if (areaOfOperation != null && !areaOfOperation.isEmpty())
                sb.append(areaOfOperation);
            if (salesRegion != null && !salesRegion.isEmpty())
                sb.append(salesRegion);
            if (expertise != null && !expertise.isEmpty())
                sb.append(expertise);
            if (strength != null && !strength.isEmpty())
                sb.append(strength);
            if (sellingPoint != null && !sellingPoint.isEmpty())
                sb.append(sellingPoint);
        }

        // An empty string loads no page, so onProgressChanged never reaches 100; the check after
        // the client covers that case.
        setHtml(binding.webView, sb.toString());

        // The connect button appears once the page reports progress 100, or at once when there
        // is no page to load, and only when connectId is non-zero.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if(progress==100)
                    if (recyclers.getConnectId() != 0)
                        binding.tvConnect.setVisibility(View.VISIBLE);
            }
        });
        if (sb.length() == 0 && recyclers.getConnectId() != 0)
            binding.tvConnect.setVisibility(View.VISIBLE);

        // A trailing comma joins the name to the line below it. A null name leaves the label
        // empty.
        binding.tvName.setText(recyclers.getName() != null ? recyclers.getName() + "," : "");

        // Firms show headquarters and industry under the name. People show company name and
        // designation.
        if (isTopCompanies) {
            binding.tvCompany.setText(recyclers.getHeadquarter() != null ? recyclers.getHeadquarter() : "");
            binding.tvDesignation.setText(recyclers.getIndustry() != null ? recyclers.getIndustry() : "");
        } else {
            binding.tvCompany.setText(recyclers.getCompanyName() != null ? recyclers.getCompanyName() : "");
            binding.tvDesignation.setText(recyclers.getDesignation() != null ? recyclers.getDesignation() : "");
        }
        // The pager gets an adapter only when there are images; otherwise it is left without one.
        if (recyclers.getMultiImages() != null && !recyclers.getMultiImages().isEmpty()) {
            final MyViewPagerAdapter imagesAdapter = new MyViewPagerAdapter();
            binding.viewpager.setAdapter(imagesAdapter);
            imagesAdapter.swap(recyclers.getMultiImages());
            // With a single image there is nothing to page through, so the dot row is hidden.
            if (recyclers.getMultiImages().size() <= 1)
                binding.dotsLayout.setVisibility(View.GONE);

            // Draws the dots once for the first page. The listener below redraws them on each page
            // change.
            addBottomDots(0, imagesAdapter);

            binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    addBottomDots(position, imagesAdapter);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // Tapping connect opens the firm's company page or the person's profile, both keyed by
        // connectId turned into a string.
        binding.tvConnect.setOnClickListener(v -> {
            String connectId = String.valueOf(recyclers.getConnectId());
            if (isTopCompanies) {
                goToCompany(connectId, recyclers.getCompanyName());
            } else {
                goToUserFriendProfile(connectId);
            }
        });
    }

    /**
     * Cancels a request still in flight so its callbacks do not touch the views of a destroyed
     * screen. It also clears the loader that request would have dismissed.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item comes from share_menu. The up arrow arrives separately as
        // android.R.id.home.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so launches from a link get the
            // same home redirect.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_share) {
            shareContent();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a launch from a link with a logged-in user, this opens HomeActivity with the list
     * action and finishes this screen. In every other case back works as usual.
     */
    @Override
    public void onBackPressed() {
        if (fromLink) {
            if (UserUtils.isAlreadyLoggedIn(this)) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class).putExtra("action", actionBack));
                finish();
            } else {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }

    /**
     * Shares a title plus a web link built from the entry's slug and the firm or person path.
     * Example: name N with rank 3 as a person gives "N, Top 3 Recycler" on one line and the person
     * detail link on the next.
     */
    private void shareContent() {
        try {
            String title = "";
            String url = "";

            if (isTopCompanies) {
                title = recyclers.getName() + ", Top " + rank + " Recycling Firm";
                url = "https://recyclehub.example/ms/top100-firm-detail/" + recyclers.getSlug();
            } else {
                title = recyclers.getName() + ", Top " + rank + " Recycler";
                url = "https://recyclehub.example/ms/top100-person-detail/" + recyclers.getSlug();
            }
            String sharingBody = title + "\n" + url;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the text as an HTML page and applies the WebView settings on each call. It does
     * nothing for null or empty text, so any earlier content stays.
     */
    private void setHtml(WebView webView, String desc) {
        if (desc != null && !TextUtils.isEmpty(desc)) {
            webView.getSettings().setDefaultFontSize(15);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheEnabled(false);
            // Network image loading is blocked while automatic image loading stays on, so images
            // the HTML references by network address are not fetched.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setGeolocationEnabled(false);
            webView.getSettings().setNeedInitialFocus(false);
            webView.getSettings().setSaveFormData(false);
            // A transparent background lets the layout behind show through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);

            // The mixed-content setting exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // With a null base URL the page loads as about:blank, and the content is read as
            // UTF-8.
            webView.loadDataWithBaseURL(null, desc, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    /**
     * Pager adapter that builds one ImageView per image URL and loads it with Glide. swap replaces
     * the whole list at once.
     */
    private class MyViewPagerAdapter extends ObjectAtPositionPagerAdapter {
        private List<String> mImageList = new ArrayList<>();

        public MyViewPagerAdapter() {

        }

        @Override
        public Object instantiateItemObject(ViewGroup container, final int position) {
            Uri imageUrl = null;
            ImageView imageView = null;

            if (mImageList != null) {
                imageView = new ImageView(container.getContext());
                imageUrl = Uri.parse(mImageList.get(position));
            }

            if (imageView != null) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setAdjustViewBounds(true);
            }

            ImageView finalImageView = imageView;
            Glide.with(TopRecyclerDetailsActivity.this)
                    .asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .error(R.color.fb_view_bg)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Wide or square bitmaps are scaled to the view's measured width with
                            // the aspect ratio kept. Tall ones are set with FIT_CENTER and are not
                            // rescaled.
                            if (resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() >= resource.getHeight()) {
                                Log.d(TAG, "onResourceReady: landscap");
                                int imageviewWidth = finalImageView.getMeasuredWidth();
                                int bitmapWidth = resource.getWidth();
                                // The measured width is 0 before layout. In that case the bitmap
                                // is set unscaled.
                                if (bitmapWidth > 0 && imageviewWidth > 0) {
                                    // The height keeps the ratio in integer math. Example: a
                                    // 1200x800 bitmap in a view 600 pixels wide becomes 600x400.
                                    int height = resource.getHeight() * imageviewWidth / bitmapWidth;
                                    Log.d(TAG, "onResourceReady:width " + imageviewWidth);
                                    resource = Bitmap.createScaledBitmap(resource, imageviewWidth, height, false);
                                }
                                finalImageView.setImageBitmap(resource);
                            } else {
                                Log.d(TAG, "onResourceReady: portrait");
                                finalImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                finalImageView.setImageBitmap(resource);
                            }

                            // The tap listener is added only in onResourceReady, so a page whose
                            // load fails gets no tap handler.
                            finalImageView.setOnClickListener(v -> {
                                Bundle arguments = new Bundle();
                                // The dialog gets the full image list and the tapped position to
                                // start from.
                                arguments.putSerializable("images", recyclers.getMultiImages());
                                arguments.putInt("position", position);

                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                                // Create and show the dialog.
                                StringImagesSlidesDialogFragment newFragment = StringImagesSlidesDialogFragment.newInstance();
                                newFragment.setArguments(arguments);
                                newFragment.show(ft, "slideshow");
                            });
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            Log.d(TAG, "onLoadCleared: done");
                        }
                    });
            // Add failures are only printed, and the view is still returned as the page key.
            try {
                container.addView(finalImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return finalImageView;
        }

        @Override
        public int getCount() {
            if (mImageList != null)
                return mImageList.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItemObject(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Replaces the list reference without copying and tells the pager to refresh.
         */
        public void swap(List<String> imagesList) {
            this.mImageList = imagesList;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the person's profile by friendId. When offline it only shows a snackbar.
     */
    private void goToUserFriendProfile(String postedFriendUserId) {
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
        } else {
            Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
            Intent intent = new Intent(this, FriendProfileActivity.class);
            intent.putExtra("friendId", postedFriendUserId);
            startActivity(intent);
        }
    }

    /**
     * Opens the company page with its id and title. When offline it only shows a snackbar.
     */
    private void goToCompany(String companyId, String companyName) {
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
        } else {
            Intent intent = new Intent(this, CompanyAllDetailsActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("companyTitle", companyName);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the dot row from scratch: one gray dot per image, then the current one in white.
     * Example: 4 images on page 2 give gray, gray, white, gray.
     */
    private void addBottomDots(int currentPage, MyViewPagerAdapter adapter) {
        if (adapter != null && adapter.mImageList != null) {
            int totalPages = adapter.mImageList.size();
            final TextView[] dots = new TextView[totalPages];

            // Clearing first keeps the row at one dot per image across redraws.
            binding.dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                // In COMPLEX_UNIT_PX the dimension's pixel size is applied
                // as is.
                dots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dot_small_size));
                dots[i].setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                binding.dotsLayout.addView(dots[i]);
            }

            // Skips the highlight for an empty list, where there is no dot to mark.
            if (dots.length > 0) {
                dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.white));
                dots[currentPage].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dot_small_size));
                dots[currentPage].setGravity(Gravity.CENTER);
            }
        }
    }
}
