/*
 * Shows the reviews of either a company or a user profile, lets the logged-in user start or edit
 * their own star rating, and offers call, email, website and directions shortcuts. onCreate reads
 * the intent extras to choose company or profile mode. Each onResume clears the rating bar and
 * fetches a ReviewResponse for that mode with RxJava, and onPause cancels that request. A
 * successful response is kept in reviewResponse and passed to initUserProfile, which fills the
 * counts and the five distribution bars and calls doGetReviewHistoryAPI to find the user's own
 * review and refresh the list. The rating bar listener then reads myReview and myReviewId to
 * decide whether ShowReviewPostActivity opens for a new review or for an edit.
 */
package com.solroren.ProfileWorkQasim;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.application.AppController;
import com.solroren.model.ReviewResponse;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gets onDeleteReview and onEditReview from the list adapter through ActionUpdate. It is also the
 * click listener for the four contact grids.
 */
public class ReviewsActivity extends AppCompatActivity implements AdapterReviewsHistory.ActionUpdate, View.OnClickListener, CompanyAllDetailsActivity.OnCompanyDataReceivedListener {

    private final static String TAG = "ReviewFragment123";
    CompanyAllDetailsActivity baseTabActivity;
    private View rootView;
    String userName, userId, companyId,companyName;

    private LinearLayout OwnReviewsLayout;

    private ProgressBar seekBar1;
    private ProgressBar seekBar2;
    private ProgressBar seekBar3;
    private ProgressBar seekBar4;
    private ProgressBar seekBar5;
    float barWidth = 9;
    float spaceForBar = 10;
    private RecyclerView mRecyclerView;
    private AdapterReviewsHistory mReviewHistoryFragmentAdapter;

    private RatingBar ratingBar;
    private RatingBar rating;
    private CompanyReviewHistory reviewHistoryBean;
    private RelativeLayout ReviewHistoryRecylerLayout;
    private LinearLayout ReviewNoHistoryRecylerLayout;
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;
    private GridLayout grid_directions, grid_email, grid_website, grid_call;
    private ReviewResponse reviewResponse;
    private String myId;
    /**
     * Static, so every instance of this screen shares one list. updateAdapter clears and refills
     * it on each load before handing it to the adapter.
     */
    public static ArrayList<ReviewResponse.Reviews> historyList = new ArrayList<>();
    TextView companyReviewHeader, overallReviewCount, overallRatingCount, topTotalReview;
    private ImageView backBtn;

    private CompanyAllDetailsActivity.OnCompanyDataReceivedListener onReviewInterface;

    /**
     * beforeRatingValue is the whole-star value from the user's previous change of the rating bar
     * and is read by the next change. ratedValue is scratch space for the value being handled.
     */
    private int beforeRatingValue, ratedValue;
    private String myReviewId;
    /**
     * Holds the latest request so that onPause can unsubscribe it. Each load overwrites it.
     */
    private Subscription reviewsSubscription;

    /**
     * isOwnReviews only hides the own-reviews section. isCompany chooses the company or profile
     * request and the ids sent to the posting screen.
     */
    boolean isOwnReviews = false, isCompany = false;
    /**
     * myReview, myReviewId and myReveiwText describe the logged-in user's own review in the loaded
     * list. doGetReviewHistoryAPI resets them on each load, and they stay 0, null and "" when the
     * user has no review.
     */
    private float myReview = 0;
    private String myReveiwText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reviews);

        // The "ownReviews" extra takes precedence: isCompany stays false, so onResume takes the
        // profile path for the own userId.
        if (getIntent().hasExtra("ownReviews")) {
            isOwnReviews = getIntent().getBooleanExtra("ownReviews", false);
            userId = getIntent().getStringExtra("userId");
            userName = getIntent().getStringExtra("userName");
        } else {
            isCompany = getIntent().getBooleanExtra("isCompany", false);
            if (isCompany) {
                companyId = getIntent().getStringExtra("companyId");
                companyName = getIntent().getStringExtra("companyName");
            } else {
                userId = getIntent().getStringExtra("userId");
                userName = getIntent().getStringExtra("userName");
            }

        }

        // Compared, ignoring case, with each review's user id to find the user's own review.
        myId = UserUtils.getLoggedUserId(this);
        initViews();
        setClickListener();
        // This runs after initViews because OwnReviewsLayout is only found there.
        if(isOwnReviews){
            OwnReviewsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every view used later and gives the list a vertical linear layout with dividers. It
     * must run before setClickListener and before any load, because those dereference these
     * fields.
     */
    private void initViews() {
        OwnReviewsLayout = findViewById(R.id.ll_own_reviews);
        backBtn = findViewById(R.id.back);
        rootView = findViewById(R.id.review_main_layout);
        grid_directions = findViewById(R.id.grid_company_direction);
        grid_email = findViewById(R.id.grid_company_email);
        grid_website = findViewById(R.id.grid_company_website);
        ratingBar = findViewById(R.id.rate_company);
        rating = findViewById(R.id.rating);
        companyReviewHeader = findViewById(R.id.comp_review_txt);
        overallReviewCount = findViewById(R.id.overall_review_count);
        overallRatingCount = findViewById(R.id.overall_rating_count);
        topTotalReview = findViewById(R.id.top_review_divider);
        ReviewHistoryRecylerLayout = findViewById(R.id.review_history_recycler_layout);
        ReviewNoHistoryRecylerLayout = findViewById(R.id.empty_review_history);
        mRecyclerView = findViewById(R.id.recyclerView_review);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        final LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        grid_call = findViewById(R.id.grid_company_call);
        seekBar1 = findViewById(R.id.seekBar1);
        seekBar2 = findViewById(R.id.seekBar2);
        seekBar3 = findViewById(R.id.seekBar3);
        seekBar4 = findViewById(R.id.seekBar4);
        seekBar5 = findViewById(R.id.seekBar5);
        rating.setSecondaryProgress(2);
    }

    private void setClickListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Acts only on changes made by the user while a response is loaded. The setRating calls
        // inside the listener arrive with fromUser false, so the check on b keeps them from
        // running this logic again.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (reviewResponse!= null){
                    if (b) {
                        // The cast drops fractions, so 3.5 stars becomes 3.
                        ratedValue = (int) (ratingBar.getRating());
                        // When the previous user value was 1, the next change is forced to 0
                        // whatever star was tapped. For example, with a previous 1 and a tap on 3,
                        // the bar shows 0, beforeRatingValue becomes 3, and nothing opens. A
                        // second tap on 3 then goes through.
                        if (beforeRatingValue == 1) {
                            ratingBar.setRating(0);
                        } else {
                            ratingBar.setRating(ratedValue);
                        }
                        beforeRatingValue = ratedValue;

                        // Read again because the bar may have been forced to 0 just above.
                        ratedValue = (int) (ratingBar.getRating());

                        // A cleared bar snaps back to the user's existing rating. Otherwise an
                        // existing review opens the edit screen with the new value. goToEditReview
                        // ignores 0, so nothing opens when the user has no earlier rating.
                        if (ratedValue == 0 && myReview > 0)
                            ratingBar.setRating(myReview);
                        else if (myReviewId != null)
                            goToEditReview(ratedValue, myReviewId, myReveiwText);

                        // A new review is started only when the user has no review id yet, picked
                        // a nonzero value, and that value differs from myReview. The posting
                        // screen gets isCompany and the company's or the profile's id and name as
                        // its company extras.
                        if (ratedValue != 0 && myReview != ratedValue && myReviewId == null) {
                            Intent intent = new Intent(getApplicationContext(), ShowReviewPostActivity.class);
                            intent.putExtra("rateValue", ratedValue);
                            intent.putExtra("isCompany", isCompany);
                            intent.putExtra("companyId", isCompany ? companyId : userId);
                            intent.putExtra("companyName", isCompany ? companyName : userName);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        grid_call.setOnClickListener(this);
        grid_email.setOnClickListener(this);
        grid_website.setOnClickListener(this);
        grid_directions.setOnClickListener(this);
    }

    /**
     * Fills the header from reviewResponse: the review count, the own-review lookup and list
     * refresh, the average text and stars, and then the five bars. A non-numeric count, average or
     * percentage throws here, and the try in onNext catches it, so the screen is left partly
     * filled.
     */
    private void initUserProfile() {
        if (reviewResponse != null) {
            setReviewCount(reviewResponse.getTotalReview());
            doGetReviewHistoryAPI();
            if (reviewResponse.getAvgRating() != null) {
                overallRatingCount.setText(reviewResponse.getAvgRating());
                rating.setRating(Float.parseFloat(reviewResponse.getAvgRating()));
            }
            // The ratings list is read by index 0 to 4, and index 0 drives seekBar5 while index 4
            // drives seekBar1. The list needs at least five entries.
            if (reviewResponse.getRattingValues() != null) {

                if (reviewResponse.getRattingValues().get(0).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar5.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(0).getRatingPercentage()));
                } else {
                    // A null or "0" percentage still draws a bar with progress 1, so no bar looks
                    // empty.
                    seekBar5.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(1).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(2).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(2).getRatingPercentage()));
                } else {
                    seekBar3.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(3).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(4).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);

                }
            }
        }
    }

    /**
     * Fills the same header as initUserProfile, but takes the count, average and bar percentages
     * from detailsCompanyProfileBean's company data instead of reviewResponse.
     * doGetReviewHistoryAPI does nothing until reviewResponse has been loaded.
     */
    private void initCompany() {
        if (detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData() != null) {
            Log.d("ReviewFragment123", "detailsCompanyProfileBean: ");
            doGetReviewHistoryAPI();
        }


        if (detailsCompanyProfileBean != null) {
            setReviewCount(detailsCompanyProfileBean.getCompanyData().getTotalReview());
            if (detailsCompanyProfileBean.getCompanyData().getAvgRating() != null) {
                overallRatingCount.setText(detailsCompanyProfileBean.getCompanyData().getAvgRating());
                rating.setRating(Float.parseFloat(detailsCompanyProfileBean.getCompanyData().getAvgRating()));
            }

            if (detailsCompanyProfileBean.getCompanyData().getRattingValues() != null) {
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar5.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage()));
                } else {
                    seekBar5.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage()));
                } else {
                    seekBar3.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(3).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(4).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);
                }
            }
        }
    }


    /**
     * Fetches the reviews of the company in companyId. It stops without any message when no user
     * is stored, and with a toast when the network is down.
     */
    private void LoadUserCompanyReviews() {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Toast.makeText(ReviewsActivity.this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every path in the subscriber below dismisses this loader, and onPause dismisses it as
        // well.
        ProgressBarDialog.showLoader(ReviewsActivity.this, true);

        ApiInterface mApiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        // This local variable hides the field. Here it is the logged-in user's id, not the id of
        // the profile being viewed.
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msCompanydetailsv3 @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msCompanydetailsv3 companyId $  " + companyId);
        Log.i("webservice123", "company/msCompanydetailsv3 userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");
        // The request runs on a new thread and its result is delivered on the main thread, so the
        // callbacks may update views directly.
        reviewsSubscription = mApiInterface.getReviewsCompany(userId, companyId, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReviewResponse>() {
                    @Override
                    public void onCompleted() {
                        ProgressBarDialog.dismissLoader();
                        Log.d("EnableNotification", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loader is dismissed. Any earlier reviewResponse and
                        // list stay on screen.
                        ProgressBarDialog.dismissLoader();
                        Log.e("EnableNotification", "Failed to update");
                    }

                    @Override
                    public void onNext(ReviewResponse response) {
                        ProgressBarDialog.dismissLoader();
                        // A null response or one flagged as an error is ignored. Otherwise it
                        // replaces reviewResponse first, because initUserProfile and
                        // doGetReviewHistoryAPI read that field rather than the argument.
                        if (response != null && !response.getError()) {
                            try {
                                Log.d("doReport", "onSuccess");
                                reviewResponse = response;
                                initUserProfile();
                                setupReviewHistory(reviewResponse.getReviews());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });

    }

    /**
     * Works like LoadUserCompanyReviews but for a user profile. The request gets the logged-in
     * user's id (the local userId) and the viewed profile's id (this.userId).
     */
    private void LoadUserProfileReviews() {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Toast.makeText(ReviewsActivity.this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        ProgressBarDialog.showLoader(ReviewsActivity.this, true);

        ApiInterface mApiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msCompanydetailsv3 @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msCompanydetailsv3 companyId $  " + this.userId);
        Log.i("webservice123", "company/msCompanydetailsv3 userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");
        // this.userId is the profile from the intent. The plain userId is the local variable
        // holding the logged-in user's id.
        reviewsSubscription = mApiInterface.getReviewsProfile(userId, this.userId, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReviewResponse>() {
                    @Override
                    public void onCompleted() {
                        ProgressBarDialog.dismissLoader();
                        Log.d("EnableNotification", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.e("EnableNotification", "Failed to update");
                    }

                    @Override
                    public void onNext(ReviewResponse response) {
                        ProgressBarDialog.dismissLoader();
                        if (response != null && !response.getError()) {
                            try {
                                Log.d("doReport", "onSuccess");
                                reviewResponse = response;
                                initUserProfile();
                                setupReviewHistory(reviewResponse.getReviews());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });

    }


    /**
     * Builds a new adapter each time it is called with a non-null list, passing this activity as
     * the ActionUpdate callback for delete and edit. A null list leaves the current adapter in
     * place.
     */
    private void setupReviewHistory(List<ReviewResponse.Reviews> reviewCompanies) {
        if (reviewCompanies != null) {
            mReviewHistoryFragmentAdapter = new AdapterReviewsHistory(this, false,
                    reviewCompanies, userId, userName, this);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemViewCacheSize(20);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mReviewHistoryFragmentAdapter);
        }
    }

    /**
     * Clears the bar and loads again on every resume, so a review posted or edited in
     * ShowReviewPostActivity appears when this screen returns. When the user has a review, the
     * load restores the bar to that rating.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Clears the bar before the fetch. doGetReviewHistoryAPI sets it back if the user has a
        // review.
        ratingBar.setRating(0);

        Log.i(TAG, "Onresume ReviewAllFragment-- ");
        if (isCompany) {
            LoadUserCompanyReviews();
        } else {
            LoadUserProfileReviews();
        }
    }

    /**
     * Cancels the request in flight so that no callback runs while the screen is paused. The
     * loader is dismissed in case the request had not finished.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (reviewsSubscription != null) {
            reviewsSubscription.unsubscribe();
        }
        ProgressBarDialog.dismissLoader();
    }

    /**
     * Once reviews have loaded, the caller gets the current average as "avRating" with RESULT_OK.
     * Before that, the default back behaviour runs and no result is set here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (reviewResponse != null) {
            intent.putExtra("avRating", reviewResponse.getAvgRating());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the company-verification dialog when the flag is false, and returns the flag unchanged
     * so the caller can stop on false.
     */
    private boolean checkVerifyCompany(boolean isCompanyVerified) {
        Log.d(TAG, "checkVerifyCompany: " + isCompanyVerified);
        if (!isCompanyVerified) {
            FragmentTransaction transaction01 = getSupportFragmentManager().beginTransaction();
            DialogFragment newFragment00 = VerifyCompanyDialogFragment.newInstance();

            newFragment00.show(transaction01, "slideshow");
        }
        return isCompanyVerified;
    }

    /**
     * Same pattern as checkVerifyCompany, but with the email-verification dialog.
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {
        if (!isEmailVerified) {
            FragmentTransaction transaction01 = getSupportFragmentManager().beginTransaction();
            DialogFragment newFragment00 = VerifyEmailDialogFragment.newInstance();

            newFragment00.show(transaction01, "slideshow");

        }
        return isEmailVerified;
    }

    /**
     * Parses the server's count and picks the singular form for 0 and 1. For example, "1" gives "1
     * review" and "5" gives "5 reviews". A null or non-numeric string throws
     * NumberFormatException.
     */
    private void setReviewCount(String totlaReviewString) {
        int totlaReview = Integer.parseInt(totlaReviewString);
        if (totlaReview == 0 || totlaReview == 1) {
            overallReviewCount.setText(totlaReviewString + " review");
        } else {
            overallReviewCount.setText(totlaReviewString + " reviews");
        }
    }

    /**
     * Despite its name this makes no request. It works on the loaded reviewResponse: it shows the
     * list area, records the user's own review, refreshes the header, and then refreshes the list.
     */
    private void doGetReviewHistoryAPI() {
        if (reviewResponse != null) {
            ReviewHistoryRecylerLayout.setVisibility(View.VISIBLE);
            topTotalReview.setVisibility(View.GONE);
            // Reset before the scan so that a review deleted on the server no longer counts as the
            // user's own.
            myReview = 0;
            myReviewId = null;
            myReveiwText = "";
            if (reviewResponse.getReviews() != null) {
                // Pick out the logged-in user's own review, if any
                for (int i = 0; i < reviewResponse.getReviews().size(); i++) {
                    Log.d("testtttting", reviewResponse.getReviews().get(i).getUserId() + "   ids" + myId);

                    // Matches the logged-in user by id, ignoring case. If several reviews match,
                    // the last one wins. The my* fields are cleared before the loop, so they
                    // stay empty when nothing matches.
                    if (reviewResponse.getReviews().get(i).getUserId().equalsIgnoreCase(myId)) {
                        myReview = Float.parseFloat(reviewResponse.getReviews().get(i).getRatting());
                        myReviewId = reviewResponse.getReviews().get(i).getId();
                        myReveiwText = reviewResponse.getReviews().get(i).getReviewText();
                        // Setting the rating in code arrives at the listener with fromUser false,
                        // so it opens nothing.
                        ratingBar.setRating(Float.parseFloat(reviewResponse.getReviews().get(i).getRatting()));
                    }
                }
            }

            // The header refresh comes before the list swap. Both read reviewResponse, not a
            // passed-in copy.
            updateReviewTopLayout();
            updateAdapter(reviewResponse.getReviews());
        }
    }

    /**
     * Does nothing while reviewHistoryBean is null. Otherwise it repeats initUserProfile's
     * average, count and bar updates from reviewResponse, with the same index-to-bar order and
     * fallback to 1.
     */
    private void updateReviewTopLayout() {
        if (reviewHistoryBean != null) {
            Log.d("testtting", "doGetReviewHistoryAPI = update top rating ");
            // rating averege....
            rating.setRating(Float.parseFloat(reviewResponse.getAvgRating()));
            setReviewCount(reviewResponse.getTotalReview());

            overallRatingCount.setText(reviewResponse.getAvgRating());
            if (reviewResponse.getRattingValues() != null) {

                if (reviewResponse.getRattingValues().get(0).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar5.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(0).getRatingPercentage()));
                } else {
                    seekBar5.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(1).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(2).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(2).getRatingPercentage()));
                } else {
                    seekBar3.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(3).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (reviewResponse.getRattingValues().get(4).getRatingPercentage() != null && !reviewResponse.getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(reviewResponse.getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);
                }
            }
        }
    }

    /**
     * With an adapter and a non-empty list, the shared historyList is refilled and swapped into
     * the current adapter. Otherwise a new adapter is built through setupReviewHistory. Any
     * exception, including one from the size log when reviews is null, is caught and logged.
     */
    private void updateAdapter(List<ReviewResponse.Reviews> reviews) {
        try {
            Log.d("testtting", "doGetReviewHistoryAPI = reviews size " + reviews.size());
            if (historyList != null)
                historyList.clear();
            // An empty list skips the swap and goes to setupReviewHistory. That builds an adapter
            // over the empty list, so old rows are not left showing.
            if (mReviewHistoryFragmentAdapter != null && reviews != null && reviews.size() > 0) {
                historyList.addAll(reviews);
                mReviewHistoryFragmentAdapter.swap(historyList);
                // Notify the adapter.
                if (mReviewHistoryFragmentAdapter != null) {
                    mReviewHistoryFragmentAdapter.notifyDataSetChanged();
                }
            } else {
                setupReviewHistory(reviews);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "AddHistoryToChatList Exception" + e.getMessage());
        }
    }


    /**
     * All four actions use detailsCompanyProfileBean. When it is null, call, email and website
     * show a toast, and directions does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grid_company_call:
                // The number is rejected when it is null, empty or "-", compared ignoring case.
                if (detailsCompanyProfileBean != null &&
                        detailsCompanyProfileBean.getCompanyData().getPhone() != null &&
                        !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("") &&
                        !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("-")) {
                    // Below API 23 the call starts at once with ACTION_CALL, because CALL_PHONE is
                    // granted at install time there.
                    if (Build.VERSION.SDK_INT < 23) {
                        Intent activityClass = new Intent(Intent.ACTION_CALL);
                        activityClass.setData(Uri.parse("tel:" + detailsCompanyProfileBean.getCompanyData().getPhone()));
                        startActivity(activityClass);
                    } else {
                        // From API 23 on, a missing permission triggers a request inside
                        // isCallPermissionGranted and no call is made on this tap.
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
                    // Builds a google.navigation URI from the company's latitude and longitude,
                    // for example "google.navigation:q=12.5,77.6", and sends it to the Google Maps
                    // package.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + detailsCompanyProfileBean.getCompanyData().getLat() + "," + detailsCompanyProfileBean.getCompanyData().get_long());

                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");

                    startActivity(mapIntent);
                }
                break;
            case R.id.grid_company_email:
                if (detailsCompanyProfileBean != null &&
                        detailsCompanyProfileBean.getCompanyData().getEmail() != null &&
                        !detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")) {
                    // ACTION_SENDTO with a bare "mailto:" limits the choice to email apps. The
                    // address goes in EXTRA_EMAIL and the subject is fixed.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{detailsCompanyProfileBean.getCompanyData().getEmail().toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "mail body");
                    // The intent starts only when some app can handle it. Otherwise the tap does
                    // nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Email not provided by this user", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.grid_company_website:
                // Besides null and empty, the placeholders "no" and "-" are rejected, compared
                // ignoring case.
                if (detailsCompanyProfileBean != null &&
                        detailsCompanyProfileBean.getCompanyData().getWebsite() != null &&
                        !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("") &&
                        !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("no") &&
                        !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("-")) {
                    String url = detailsCompanyProfileBean.getCompanyData().getWebsite();
                    if (url != null && !url.equalsIgnoreCase("")) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                } else {
                    Toast.makeText(this, "No Website Address Found..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and leaves the user to place the call. Here it is
     * reached only after the CALL_PHONE check passes.
     */
    private void call_action(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Returns true when calls are allowed. Otherwise it asks for CALL_PHONE with request code 1
     * and returns false, so the caller must not dial on this tap.
     */
    private boolean isCallPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onDataReceived(DetailsCompanyProfileAllBean companyDetails) {
    }

    /**
     * The adapter reports a deleted review. Calling onResume clears the bar and requests the list
     * again, which starts a new subscription and overwrites the stored one.
     */
    @Override
    public void onDeleteReview() {
        onResume();
    }

    /**
     * The adapter's edit action goes through the same screen-launch rules as an edit from the
     * rating bar.
     */
    @Override
    public void onEditReview(int rateValue, String reveiwId, String reveiwText) {
        goToEditReview(rateValue, reveiwId, reveiwText);
    }

    /**
     * A rating of 0 opens nothing. The company's or the profile's id and name are sent under the
     * company extra keys, with action "EditReview".
     */
    private void goToEditReview(int rateValue, String reveiwId, String reveiwText) {
        if (rateValue != 0) {
            Intent intent = new Intent(this, ShowReviewPostActivity.class);
            intent.putExtra("isCompany", isCompany);
            intent.putExtra("rateValue", rateValue);
            intent.putExtra("companyId", isCompany ? companyId : userId);
            intent.putExtra("reviewId", reveiwId);
            intent.putExtra("reviewText", reveiwText);
            intent.putExtra("action", "EditReview");
            intent.putExtra("companyName", isCompany ? companyName : userName);
            startActivity(intent);
        }
    }
}
