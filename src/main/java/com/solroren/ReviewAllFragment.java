/*
 * Shows a company's rating summary and its list of user reviews, and lets the user rate the
 * company or reach it by phone, map, email or website. Company data comes from the constructor,
 * from the host CompanyAllDetailsActivity found in UserUtils.context_table, or from
 * onDataReceived, and each of these paths can start doGetReviewHistoryAPI. Its Retrofit callback
 * refreshes the average stars, the five percentage bars, the user's own stars and the RecyclerView
 * adapter, and passes the response back to the host activity through doReviewUpdate. Touches on
 * the interactive rating bar are gated on email and company verification, and a user rating opens
 * ShowReviewPostActivity. The network callbacks and onDataReceived write to views that
 * onCreateView binds.
 */
package com.solroren;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.Company.model.RattingValueCompany;
import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.adapters.CustomAllReviewHistoryAdapter;
import com.solroren.application.AppController;
import com.solroren.model.ReviewUpdateBean;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the four contact grids and as the host activity's
 * OnCompanyDataReceivedListener, so company data can be pushed in after the fragment exists.
 */
public class ReviewAllFragment extends Fragment implements View.OnClickListener,CompanyAllDetailsActivity.OnCompanyDataReceivedListener {

    private final static String TAG = "ReviewFragment123";
    /**
     * Static, so every instance of this fragment shares one list; updateAdapter clears and refills
     * it on each successful response before swapping it into the adapter.
     */
    public static ArrayList<ReviewCompany> historyList = new ArrayList<ReviewCompany>();
    RelativeLayout ReviewHistoryRecylerLayout;
    float barWidth;
    float spaceForBar;
    private ProgressBar seekBar5, seekBar4, seekBar3, seekBar2, seekBar1;
    private LinearLayout ReviewNoHistoryRecylerLayout;
    private RecyclerView mRecyclerView;
    private CustomAllReviewHistoryAdapter mReviewHistoryFragmentAdapter;
    private View rootView;
    CompanyAllDetailsActivity baseTabActivity;
    private GridLayout grid_call, grid_directions, grid_email, grid_website;
    private CompanyReviewHistory reviewHistoryBean;
    private RatingBar ratingBar;
    private RatingBar rating;
    /**
     * Holds the star count the user just chose, read back from the bar after the tap-to-clear rule
     * in onRatingChanged has been applied.
     */
    private int ratedValue;
    /**
     * Remembers the previous user-chosen rating; a value of 1 makes the next user rating clear the
     * bar to 0.
     */
    private int beforeRatingValue;
    /**
     * Stays null until the constructor, the host activity lookup or onDataReceived supplies it;
     * most paths check for null before reading it.
     */
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean = null;
    private CompanyAllDetailsActivity.OnCompanyDataReceivedListener onReviewInterface;
    TextView overallReviewCount;
    TextView overallRatingCount;

    TextView topTotalReview;
    TextView companyReviewHeader;

    /**
     * With this constructor the bean stays null, so the summary is filled only once onCreateView
     * finds the host activity or onDataReceived runs.
     */
    public ReviewAllFragment() {
        barWidth = 9;
        spaceForBar = 10;
    }

    public ReviewAllFragment(DetailsCompanyProfileAllBean detailsCompanyProfileBean) {
        barWidth = 9;
        spaceForBar = 10;
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * At this point reviewHistoryBean is still null unless an earlier response has arrived, in
     * which case the adapter is built here; otherwise updateAdapter builds it later.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupReviewHistory();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Creates the adapter only when the fetched history holds at least one review and the company
     * id and name are available; otherwise the RecyclerView keeps whatever adapter it had. It
     * touches mRecyclerView, so it must run after onCreateView.
     */
    private void setupReviewHistory() {
        if (getActivity() != null) {

            if (reviewHistoryBean != null && reviewHistoryBean.getData().getUserReview() != null && reviewHistoryBean.getData().getUserReview().size() > 0 && detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData() != null) {
                mReviewHistoryFragmentAdapter = new CustomAllReviewHistoryAdapter(getActivity(), true, reviewHistoryBean.getData().getUserReview(), detailsCompanyProfileBean.getCompanyData().getCompnayId(), detailsCompanyProfileBean.getCompanyData().getCompnayName());
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setHasFixedSize(true);
                // Keeps up to 20 off-screen rows built, so scrolling back reuses them without
                // rebinding.
                mRecyclerView.setItemViewCacheSize(20);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setAdapter(mReviewHistoryFragmentAdapter);
            }


        }
    }

    /**
     * Fetches the review history again each time the fragment resumes, for example on return from
     * ShowReviewPostActivity. On first display this follows the request already made in
     * onCreateView, so two requests go out.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Onresume ReviewAllFragment-- ");
        if (detailsCompanyProfileBean != null)
            doGetReviewHistoryAPI();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: review");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_company_review_all, container, false);
        CompanyAllDetailsActivity activity = (CompanyAllDetailsActivity) getActivity();

        grid_call = (GridLayout) rootView.findViewById(R.id.grid_company_call);
        grid_directions = (GridLayout) rootView.findViewById(R.id.grid_company_direction);
        grid_email = (GridLayout) rootView.findViewById(R.id.grid_company_email);
        grid_website = (GridLayout) rootView.findViewById(R.id.grid_company_website);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rate_company);
        rating = (RatingBar) rootView.findViewById(R.id.admin_ratingbar);
        companyReviewHeader = rootView.findViewById(R.id.comp_review_txt);
        overallReviewCount = rootView.findViewById(R.id.overall_review_count);
        overallRatingCount = rootView.findViewById(R.id.overall_rating_count);
        topTotalReview = rootView.findViewById(R.id.top_review_divider);
        ReviewHistoryRecylerLayout = (RelativeLayout) rootView.findViewById(R.id.review_history_recycler_layout);
        ReviewNoHistoryRecylerLayout = (LinearLayout) rootView.findViewById(R.id.empty_review_history);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_review);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The host activity is looked up in a static table under "companyBaseActivity"; when it is
        // found, its bean replaces any bean passed to the constructor.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null) {
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();
        }

        // The request needs the company id, so it is made only when company data is present.
        if (detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData() != null) {
            Log.d(TAG, "detailsCompanyProfileBean: ");
            doGetReviewHistoryAPI();
        }

        seekBar1 = rootView.findViewById(R.id.seekBar1);
        seekBar2 = rootView.findViewById(R.id.seekBar2);
        seekBar3 = rootView.findViewById(R.id.seekBar3);
        seekBar4 = rootView.findViewById(R.id.seekBar4);
        seekBar5 = rootView.findViewById(R.id.seekBar5);

        // Sets the secondary progress of the average-rating bar to 2, the value used in every
        // display path here.
        rating.setSecondaryProgress(2);
        if (detailsCompanyProfileBean != null) {
            setReviewCount(detailsCompanyProfileBean.getCompanyData().getTotalReview());
            if (detailsCompanyProfileBean.getCompanyData().getAvgRating() != null) {
                overallRatingCount.setText(detailsCompanyProfileBean.getCompanyData().getAvgRating());
                // The average arrives as text, so "4.5" becomes 4.5 filled stars.
                rating.setRating(Float.parseFloat(detailsCompanyProfileBean.getCompanyData().getAvgRating()));
            }
            // The list runs from five stars down: index 0 fills seekBar5 and index 4 fills
            // seekBar1, so the list needs at least five entries. A percentage of "40" sets
            // progress 40, while null or "0" sets progress 1 rather than 0.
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


        // Returning true consumes the touch, so the RatingBar does not change. On ACTION_UP the
        // email check runs first and shows its dialog only when a profile is loaded. The company
        // check runs next. Only when both pass does false let the bar handle the release and
        // record the rating.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Block rating until email and company are verified
                    if (UserUtils.editProfileData != null && !checkVerifyEmail(UserUtils.editProfileData.isEmailVerified()))
                        return true;
                    return !checkVerifyCompany(UserUtils.isCompanyVerified);
                }
                // Events other than ACTION_UP are consumed too while email or company is
                // unverified, so the bar cannot change before the checks above run.
                return (UserUtils.editProfileData != null && !UserUtils.editProfileData.isEmailVerified()) || !UserUtils.isCompanyVerified;
            }
        });

        // Only changes made by the user act here; the setRating calls in this listener and in the
        // review response arrive with fromUser false and return at the guard.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (getActivity() == null || detailsCompanyProfileBean == null || !fromUser)
                    return;
                ratedValue = (int) ratingBar.getRating();

                Log.i(TAG, "onRatingChanged -- fromTouch " + fromUser);
                Log.i(TAG, "onRatingChanged -- ratedValue " + ratedValue);
                Log.i(TAG, "onRatingChanged -- beforeRatingValue " + beforeRatingValue);

                // Gives a tap-to-clear toggle. Worked example: tapping 1 from an empty bar keeps
                // 1, stores 1 and opens the post screen with 1. A following tap on 3 finds
                // beforeRatingValue 1, so the bar is set to 0, 3 is stored and nothing opens. A
                // later tap on 4 keeps 4 and opens with 4.
                ratingBar.setRating(beforeRatingValue == 1 ? 0 : ratedValue);
                beforeRatingValue = ratedValue;

                // Read back because the setRating above may have replaced the user's value with 0.
                ratedValue = (int) ratingBar.getRating();

                // A cleared bar (0) opens nothing; any other value opens the post screen with the
                // stars, a company flag, and the company id and name as extras.
                if (ratedValue != 0) {
                    Intent intent = new Intent(getActivity(), ShowReviewPostActivity.class);
                    intent.putExtra("rateValue", ratedValue);
                    intent.putExtra("isCompany", true);
                    intent.putExtra("companyId", detailsCompanyProfileBean.getCompanyData().getCompnayId());
                    intent.putExtra("companyName", detailsCompanyProfileBean.getCompanyData().getCompnayName());
                    startActivity(intent);
                }

            }
        });

        grid_call.setOnClickListener(this);
        grid_email.setOnClickListener(this);
        grid_website.setOnClickListener(this);
        grid_directions.setOnClickListener(this);

        return rootView;
    }

    /**
     * Shows the verify-company dialog when the flag is false and returns the flag unchanged, so
     * the caller can use it as a pass or fail.
     */
    private boolean checkVerifyCompany(boolean verifyCompany) {
        Log.d(TAG, "checkVerifyCompany: " + verifyCompany);
        if (!verifyCompany) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            VerifyCompanyDialogFragment.newInstance().show(ft, "slideshow");
        }
        return verifyCompany;
    }

    /**
     * Same pattern as checkVerifyCompany, using the email dialog; both dialogs share the
     * "slideshow" tag.
     */
    private boolean checkVerifyEmail(boolean verifyEmail) {
        if (!verifyEmail) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            VerifyEmailDialogFragment.newInstance().show(ft, "slideshow");
        }
        return verifyEmail;
    }


    /**
     * Parses the count to choose singular or plural: "0" and "1" give "0 review" and "1 review",
     * while "12" gives "12 reviews". Text that is not a whole number makes parseInt throw
     * NumberFormatException.
     */
    private void setReviewCount(String totalReview) {
        int totalReviewInDecimal = Integer.parseInt(totalReview);
        if (totalReviewInDecimal == 0 || totalReviewInDecimal == 1) {
            overallReviewCount.setText(totalReview + " review");
        } else {
            overallReviewCount.setText(totalReview + " reviews");
        }
    }

    /**
     * Makes no request when no user is logged in. Otherwise it builds a Retrofit service and asks
     * for the history by API key, company id and user id. The try only covers this synchronous
     * setup, such as a null bean; the callbacks run later, outside it.
     */
    private void doGetReviewHistoryAPI() {
        try {
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }


            ApiInterface apiService = ApiClient.getClient("https://reviews.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String companyId = detailsCompanyProfileBean.getCompanyData().getCompnayId();
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "api/companyReview @@@@@@@@@@@@@");
            Log.i("webservice123", "api/companyReview companyId $  " + detailsCompanyProfileBean.getCompanyData().getCompnayId());
            Log.i("webservice123", "api/companyReview userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");


            Call<CompanyReviewHistory> call = apiService.getReviewHistory(apiKey, companyId, userId);

            // enqueue runs the request in the background and delivers onResponse or onFailure
            // later on the main thread, which is why the callbacks can update views directly.
            call.enqueue(new Callback<CompanyReviewHistory>() {
                @Override
                public void onResponse(Call<CompanyReviewHistory> call, Response<CompanyReviewHistory> response) {

                    // The whole Response object is serialized with Gson only to be logged.
                    String resp = new Gson().toJson(response);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "api/companyReview Response $  " + resp);

                    // Counts as success only with a body, an HTTP success code and a status other
                    // than "No review found", compared case-insensitively; in every other case the
                    // list is hidden and the empty-state layout shown.
                    if (response.body() != null && response.isSuccessful() && !response.body().getStatus().equalsIgnoreCase("No review found")) {
                        ReviewHistoryRecylerLayout.setVisibility(View.VISIBLE);
                        topTotalReview.setVisibility(View.GONE);
                        ReviewNoHistoryRecylerLayout.setVisibility(View.GONE);
                        reviewHistoryBean = response.body();
                        if (reviewHistoryBean.getData().getUserReview() != null) {
                            // Puts the logged-in user's own rating on the interactive bar. If
                            // several entries match the user id, the last one wins.
                            // beforeRatingValue is not updated here.
                            for (int i = 0; i < reviewHistoryBean.getData().getUserReview().size(); i++) {

                                // Show the current user's own rating on the rating bar
                                if (reviewHistoryBean.getData().getUserReview().get(i).getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                    ratingBar.setRating(Float.parseFloat(reviewHistoryBean.getData().getUserReview().get(i).getRatting()));
                                }
                            }
                        }

                        // Hands the raw response to the host activity so it can refresh its own
                        // copy of the review data.
                        CompanyAllDetailsActivity companyDetailsActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
                        if (companyDetailsActivity != null) {
                            companyDetailsActivity.doReviewUpdate(response);
                        }

                        // Refreshes the summary first and then the list, both from the same
                        // response body.
                        updateReviewTopLayout(response.body().getData());
                        updateAdapter(reviewHistoryBean);
                    } else {
                        ReviewHistoryRecylerLayout.setVisibility(View.GONE);
                        topTotalReview.setVisibility(View.GONE);
                        ReviewNoHistoryRecylerLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<CompanyReviewHistory> call, Throwable t) {
                    Log.d("doReport", "onFailure");
                    Log.i("webservice123", "api/submitCompanyReview Response $ ERROR " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a fresh summary from the server with the same five-bar mapping and null or "0"
     * fallback as onCreateView. A null data object leaves every view unchanged.
     */
    private void updateReviewTopLayout(ReviewUpdateBean data) {

        if (data != null) {

            // A null average leaves the stars as they are.
            if (data.getAvgRating() != null) {
                rating.setRating(Float.parseFloat(data.getAvgRating()));
            }
            setReviewCount(data.getTotalReview());
            overallRatingCount.setText(data.getAvgRating());

            if (data.getRattingValues() != null) {

                if (data.getRattingValues().get(0).getRatingPercentage() != null && !data.getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar5.setProgress(Integer.parseInt(data.getRattingValues().get(0).getRatingPercentage()));
                } else {
                    seekBar5.setProgress(1);
                }
                if (data.getRattingValues().get(1).getRatingPercentage() != null && !data.getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(data.getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (data.getRattingValues().get(2).getRatingPercentage() != null && !data.getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(data.getRattingValues().get(2).getRatingPercentage()));
                } else {
                    seekBar3.setProgress(1);
                }
                if (data.getRattingValues().get(3).getRatingPercentage() != null && !data.getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(data.getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (data.getRattingValues().get(4).getRatingPercentage() != null && !data.getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(data.getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);
                }
            }
        }
    }

    /**
     * Clears the shared static list first. When the adapter does not exist yet, or the response
     * has no reviews, it falls back to setupReviewHistory, which builds the adapter straight from
     * the response when reviews exist. Otherwise the refilled list is swapped in and redrawn.
     * Exceptions are logged rather than thrown.
     */
    private void updateAdapter(CompanyReviewHistory reviewHistoryBean) {
        try {

            if (historyList != null) {
                historyList.clear();
            }
            if (mReviewHistoryFragmentAdapter == null || reviewHistoryBean.getData().getUserReview() == null || reviewHistoryBean.getData().getUserReview().size() <= 0) {
                setupReviewHistory();
                return;
            }

            historyList.addAll(reviewHistoryBean.getData().getUserReview());
            mReviewHistoryFragmentAdapter.swap(historyList);

            if (mReviewHistoryFragmentAdapter != null) {
                mReviewHistoryFragmentAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "AddHistoryToChatList Exception" + e.getMessage());
        }
    }


    /**
     * Dispatches on the id of the tapped grid; other ids fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grid_company_call:

                // A null, empty or "-" phone number shows a toast instead of starting a call.
                if (detailsCompanyProfileBean.getCompanyData().getPhone() != null && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getPhone().equalsIgnoreCase("-")) {

                    // Below API 23 the call intent starts at once. From API 23 on, a missing
                    // CALL_PHONE permission triggers a request and this tap does nothing more, so
                    // the user must tap again after granting it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + detailsCompanyProfileBean.getCompanyData().getPhone()));
                        startActivity(intent);
                    } else {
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
                    // Builds a navigation URI from latitude and longitude, for example lat 12.9
                    // and long 77.6 give "google.navigation:q=12.9,77.6", and limits the intent to
                    // the maps app package.
                    String strUri = "google.navigation:q="
                            + detailsCompanyProfileBean.getCompanyData().getLat()
                            + ","
                            + detailsCompanyProfileBean.getCompanyData().get_long();
                    Uri mapUri = Uri.parse(strUri);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                break;
            case R.id.grid_company_email:


                // An empty or null address shows a toast. Otherwise the intent carries the address
                // as a one-element recipient array plus a fixed subject, and starts only if some
                // app can handle it; if none can, the tap silently does nothing.
                if (detailsCompanyProfileBean.getCompanyData().getEmail() != null && !detailsCompanyProfileBean.getCompanyData().getEmail().equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{detailsCompanyProfileBean.getCompanyData().getEmail()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "mail body");
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Email not provided by this user", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.grid_company_website:

                // Rejects null, empty, "no" and "-" (case-insensitive) as missing websites.
                if (detailsCompanyProfileBean.getCompanyData().getWebsite() != null && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("") && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("no") && !detailsCompanyProfileBean.getCompanyData().getWebsite().equalsIgnoreCase("-")) {
                    String link = detailsCompanyProfileBean.getCompanyData().getWebsite();
                    if (link != null && !link.equalsIgnoreCase("")) {
                        if (!link.startsWith("http://") && !link.startsWith("https://"))
                            link = "http://" + link;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(getActivity(), "No Website Address Found..", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void call_action(String phoneNo) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(callIntent);
    }

    /**
     * Returns true at once when CALL_PHONE is held. Otherwise it asks the activity to request the
     * permission with request code 1 and returns false, so the caller skips the call for this tap.
     */
    private boolean isCallPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Stores the bean even when it is null, then with a non-null bean refetches the history and
     * fills the summary views, so onCreateView must already have run. Unlike onCreateView, the
     * values are parsed as given, so a "0" percentage shows an empty bar instead of 1.
     */
    @Override
    public void onDataReceived(DetailsCompanyProfileAllBean companyDataBean) {
        this.detailsCompanyProfileBean = companyDataBean;
        Log.d(TAG, "onDataReceived: ");
        if (companyDataBean != null) {

            doGetReviewHistoryAPI();

            setReviewCount(companyDataBean.getCompanyData().getTotalReview());
            overallRatingCount.setText(companyDataBean.getCompanyData().getAvgRating());
            rating.setRating(Float.parseFloat(companyDataBean.getCompanyData().getAvgRating()));
            if (companyDataBean.getCompanyData().getRattingValues() != null) {
                seekBar5.setProgress(Integer.parseInt(companyDataBean.getCompanyData().getRattingValues().get(0).getRatingPercentage()));
                seekBar4.setProgress(Integer.parseInt(companyDataBean.getCompanyData().getRattingValues().get(1).getRatingPercentage()));
                seekBar3.setProgress(Integer.parseInt(companyDataBean.getCompanyData().getRattingValues().get(2).getRatingPercentage()));
                seekBar2.setProgress(Integer.parseInt(companyDataBean.getCompanyData().getRattingValues().get(3).getRatingPercentage()));
                seekBar1.setProgress(Integer.parseInt(companyDataBean.getCompanyData().getRattingValues().get(4).getRatingPercentage()));
            }
        }
    }

    /**
     * Hides the host's right-hand menu labels whenever this tab becomes visible; before
     * onCreateView has found the host activity, baseTabActivity is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (baseTabActivity != null)
                baseTabActivity.menuLabelsRight.setVisibility(View.GONE);
        }
    }

}
