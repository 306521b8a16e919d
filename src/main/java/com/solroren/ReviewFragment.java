/*
 * Shows a company's review summary and its list of reviews inside CompanyDetailsActivity, and
 * opens ShowReviewPostActivity when the user taps a star rating. The company profile can come from
 * the constructor, from the activity found in UserUtils.context_table, or from onDataReceived.
 * That profile fills the review count, the average stars and five percentage bars.
 * doGetReviewHistoryAPI then fetches the review history asynchronously. A successful response is
 * stored in reviewHistoryBean, refreshes the same header from the server's figures, and sets the
 * input stars to the current user's own rating. It is also passed to the activity and loaded into
 * the list through updateAdapter. On the first load, updateAdapter falls through to
 * setupReviewHistory, which builds the adapter. The view-refresh paths write to the views bound in
 * onCreateView, so that method must have run before they are used.
 */
package com.solroren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.Home.Company.model.RattingValueCompany;
import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.adapters.CustomReviewHistoryAdapter;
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

public class ReviewFragment extends Fragment implements View.OnClickListener, CompanyDetailsActivity.OnCompanyDataReceivedListener {
    private static final String TAG = "ReviewFragment123";
    float barWidth = 9.0f;
    float spaceForBar = 10.0f;
    private RecyclerView mRecyclerView;
    private CustomReviewHistoryAdapter mReviewHistoryFragmentAdapter;
    /**
     * Static, so every instance of this fragment shares this one list. updateAdapter empties it
     * and refills it from each successful response before handing it to the existing adapter.
     */
    public static ArrayList<ReviewCompany> historyList = new ArrayList<ReviewCompany>();
    /**
     * Holds the last successful history response. setupReviewHistory builds the adapter from it,
     * so it stays null until the first response arrives.
     */
    private CompanyReviewHistory reviewHistoryBean;
    private RelativeLayout ReviewHistoryRecylerLayout;
    private LinearLayout ReviewNoHistoryRecylerLayout;
    TextView companyReviewHeader;
    TextView overallReviewCount;
    TextView overallRatingCount;
    TextView topTotalReview;
    private ProgressBar seekBar1,seekBar2,seekBar3,seekBar4,seekBar5;
    private RatingBar ratingBar;
    private RatingBar rating;
    private View rootView;
    /**
     * ratedValue holds the whole-star value from the latest touch. beforeRatingValue holds the
     * value from the touch before it. The rating listener compares the two to decide whether to
     * clear the stars.
     */
    private int ratedValue;
    private int beforeRatingValue;
    private CompanyDetailsActivity.OnCompanyDataReceivedListener onReviewInterface;

    /**
     * Gates every request: onResume and onCreateView fetch history only when this is set, and the
     * rating listener ignores touches while it is null.
     */
    private DetailsCompanyProfile detailsCompanyProfileBean = null;

    public ReviewFragment() {
    }
    /**
     * The framework recreates fragments through the no-argument constructor, so a value passed
     * here is lost then. In that case, onCreateView reloads it from the activity stored in
     * context_table, when one is present.
     */
    public ReviewFragment(DetailsCompanyProfile companyDataBean) {
        detailsCompanyProfileBean = companyDataBean;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Does nothing until a response has set reviewHistoryBean, because the history request is
        // asynchronous.
        setupReviewHistory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CompanyDetailsActivity, or this cast throws. Both onAttach overloads
        // and onCreateView register this fragment as the activity's review data listener.
        CompanyDetailsActivity companyActivity = (CompanyDetailsActivity) activity;
        companyActivity.setReviewDataListener(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CompanyDetailsActivity companyActivity = (CompanyDetailsActivity) context;
        companyActivity.setReviewDataListener(this);
    }
    private void setupReviewHistory() {
        if (getActivity() != null) {
            if (reviewHistoryBean != null) {
                // Assumes getData() is non-null. The adapter is built only when there is at least
                // one review, so an empty history leaves the list without an adapter.
                if (reviewHistoryBean.getData().getUserReview() != null && reviewHistoryBean.getData().getUserReview().size() > 0) {
                    mReviewHistoryFragmentAdapter = new CustomReviewHistoryAdapter(getActivity(), reviewHistoryBean.getData().getUserReview());
                    // Scrolling is left to the enclosing layout. Up to 20 off-screen rows are kept
                    // in the view cache.
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setItemViewCacheSize(20);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setAdapter(mReviewHistoryFragmentAdapter);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Onresume ReviewFragment-- ");
        // onCreateView also sends this request, so the first display issues it twice; each later
        // response replaces the list and header again.
        if (detailsCompanyProfileBean != null) {
            doGetReviewHistoryAPI();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         rootView = inflater.inflate(R.layout.fragment_company_review, container, false);
        CompanyDetailsActivity companyProfile = (CompanyDetailsActivity) getActivity();
        companyProfile.setReviewDataListener(this);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rate_company);
        rating = (RatingBar) rootView.findViewById(R.id.rating_company);
        companyReviewHeader = (TextView) rootView.findViewById(R.id.comp_review_txt);
        overallReviewCount = (TextView) rootView.findViewById(R.id.overall_review_count);
        overallRatingCount = (TextView) rootView.findViewById(R.id.overall_rating_count);
        topTotalReview = (TextView) rootView.findViewById(R.id.top_review_divider);
        ReviewHistoryRecylerLayout = (RelativeLayout) rootView.findViewById(R.id.review_history_recycler_layout);
        ReviewNoHistoryRecylerLayout = (LinearLayout) rootView.findViewById(R.id.empty_review_history);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_review);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // An activity stored under this key replaces any profile given to the constructor. Without
        // one, the constructor's value, possibly null, is kept.
        CompanyDetailsActivity companyBaseActivity = (CompanyDetailsActivity) UserUtils.context_table.get("companyDetailsActivity");
        if (companyBaseActivity != null) {
            detailsCompanyProfileBean = companyBaseActivity.getCompanyDataBean();
        }
        if (detailsCompanyProfileBean != null ) {
            doGetReviewHistoryAPI();
        }
        seekBar1 = (ProgressBar) rootView.findViewById(R.id.seekBar1);
        seekBar2 = (ProgressBar) rootView.findViewById(R.id.seekBar2);
        seekBar3 = (ProgressBar) rootView.findViewById(R.id.seekBar3);
        seekBar4 = (ProgressBar) rootView.findViewById(R.id.seekBar4);
        seekBar5 = (ProgressBar) rootView.findViewById(R.id.seekBar5);
        rating.setSecondaryProgress(2);
        if (detailsCompanyProfileBean != null) {
            // Shows the total with a suffix; for example, 12 becomes "12 reviews".
            overallReviewCount.setText(detailsCompanyProfileBean.getCompanyData().getTotalReview() + " reviews");
            if (detailsCompanyProfileBean.getCompanyData().getAvgRating() != null) {
                overallRatingCount.setText(detailsCompanyProfileBean.getCompanyData().getAvgRating());
                // The average arrives as text; "4.5" parses to 4.5 and fills four and a half
                // stars. The rating list below needs at least five entries, since indexes 0 to 4
                // are read.
                rating.setRating(Float.parseFloat(detailsCompanyProfileBean.getCompanyData().getAvgRating()));
            }

            if (detailsCompanyProfileBean.getCompanyData().getRattingValues() != null) {
                // percentage bars, five stars first
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    // Index 0 feeds seekBar5 and index 4 feeds seekBar1. "45" sets the bar to 45,
                    // while null or "0" sets it to 1 rather than 0.
                    seekBar5.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(0).getRatingPercentage()));
                }
                else {
                    seekBar5.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage() != null && !detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(detailsCompanyProfileBean.getCompanyData().getRattingValues().get(2).getRatingPercentage()));
                }
                else {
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
        // Only touches by the user pass the fromUser check. The programmatic setRating calls in
        // this class, including the one that shows the user's earlier rating, never open the post
        // screen.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (getActivity() != null && detailsCompanyProfileBean != null) {
                    if (fromUser) {
                        ratedValue = (int) ratingBar.getRating();
                        Log.i(TAG, "onRatingChanged -- fromTouch " + fromUser);
                        Log.i(TAG, "onRatingChanged -- ratedValue " + ratedValue);
                        Log.i(TAG, "onRatingChanged -- beforeRatingValue " + beforeRatingValue);

                        // Trace, starting from 0: tapping 3 keeps 3, stores 3 as the previous
                        // value, and opens the post screen with rateValue 3. A change that arrives
                        // while the previous value is 1 forces the stars to 0. The new touch is
                        // still stored as the previous value, and nothing opens, because the
                        // re-read value is 0.
                        ratingBar.setRating(beforeRatingValue == 1 ? 0 : ratedValue);
                        beforeRatingValue = ratedValue;
                        // Re-read after setRating, so a cleared bar yields 0 and suppresses the
                        // launch below.
                        ratedValue = (int) ratingBar.getRating();

                        if (ratedValue != 0) {
                            Intent reviewIntent = new Intent(getActivity(), ShowReviewPostActivity.class);
                            reviewIntent.putExtra("rateValue", ratedValue);
                            // The post screen gets the whole-star value plus the company's id and
                            // name as intent extras.
                            reviewIntent.putExtra("companyId", detailsCompanyProfileBean.getCompanyData().getCompnayId());
                            reviewIntent.putExtra("companyName", detailsCompanyProfileBean.getCompanyData().getCompnayName());
                            startActivity(reviewIntent);
                        }
                    }
                }
            }
        });
        return rootView;
    }
    private void doGetReviewHistoryAPI() {
        try {
            // With no stored user, no request is sent, and the views keep whatever they showed
            // before.
            if (AppController.getInstance().getPrefManager().getUser() == null) {

            } else {
                // A client with the review service base URL is requested on every call. The
                // request carries the API key, company id and user id.
                ApiInterface apiService =
                        ApiClient.getClient("https://reviews-api.example/").create(ApiInterface.class);
                String apiKey = UserUtils.getApiKey(AppController.getInstance());
                String userId = AppController.getInstance().getPrefManager().getUser().getId();
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/companyReview @@@@@@@@@@@@@");
                Log.i("webservice123", "api/companyReview companyId $  " + detailsCompanyProfileBean.getCompanyData().getCompnayId());
                Log.i("webservice123", "api/companyReview userId $  " + userId);
                Log.i("webservice123", "==========================================$  ");
                Call<CompanyReviewHistory> call = apiService.getReviewHistory(apiKey, detailsCompanyProfileBean.getCompanyData().getCompnayId(), userId);
                // Retrofit on Android runs these callbacks on the main thread, which is why they
                // can touch the views directly.
                call.enqueue(new Callback<CompanyReviewHistory>() {
                    @Override
                    public void onResponse(Call<CompanyReviewHistory> call, Response<CompanyReviewHistory> response) {
                        Gson gson = new Gson();
                        // The body is serialised only for the log line below; a null body logs as
                        // "null".
                        String json = gson.toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/companyReview Response $  " + json);
                        // The body null check must come first; a non-null body also needs a
                        // non-null status. Any status other than "No review found", in any letter
                        // case, counts as data.
                        if (response.body() != null && response.isSuccessful() && !response.body().getStatus().equalsIgnoreCase("No review found")) {
                            ReviewHistoryRecylerLayout.setVisibility(View.VISIBLE);
                            topTotalReview.setVisibility(View.VISIBLE);
                            ReviewNoHistoryRecylerLayout.setVisibility(View.GONE);
                            reviewHistoryBean = response.body();
                            if (reviewHistoryBean.getData().getUserReview() != null) {
                                for (int i = 0; i < reviewHistoryBean.getData().getUserReview().size(); i++) {
                                    // Each review whose user id matches the signed-in user sets
                                    // the stars, so if several match, the last one wins. A rating
                                    // of "4" shows as 4.0 stars.
                                    if (reviewHistoryBean.getData().getUserReview().get(i).getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                        ratingBar.setRating(Float.parseFloat(reviewHistoryBean.getData().getUserReview().get(i).getRatting()));
                                    }
                                }
                            }
                            // The owning activity receives the whole response as well, when it is
                            // registered in context_table.
                            CompanyDetailsActivity companyBaseActivity = (CompanyDetailsActivity) UserUtils.context_table.get("companyDetailsActivity");
                            if (companyBaseActivity != null) {
                                companyBaseActivity.doReviewUpdate(response);
                            }
                            // The header is refreshed from the server's aggregate before the list,
                            // so the counts update even if loading the list throws inside
                            // updateAdapter's catch.
                            updateReviewTopLayout(response.body().getData());
                            updateAdapter(reviewHistoryBean);
                        } else {
                            // The empty view is shown here and hidden again on the success path.
                            ReviewHistoryRecylerLayout.setVisibility(View.GONE);
                            topTotalReview.setVisibility(View.GONE);
                            ReviewNoHistoryRecylerLayout.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyReviewHistory> call, Throwable t) {
                        // Log error here since request failed
                        Log.d("doReport", "onFailure");
                        // A failed request only logs, leaving the list, empty view and header as
                        // they were.
                        Log.i("webservice123", "api/submitCompanyReview Response $ ERROR " + t.getMessage());

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies the aggregate from the review-history response to the same summary views that the
     * profile filled in onCreateView.
     */
    private void updateReviewTopLayout(ReviewUpdateBean bean) {
        if (bean != null) {
            // The average is parsed before the percentage rows, so an unreadable average stops the
            // bars from updating; a null one leaves the stars as they are.
            if (bean.getAvgRating() != null) {
                rating.setRating(Float.parseFloat(bean.getAvgRating()));
            }
            overallReviewCount.setText(bean.getTotalReview() + " reviews");
            // A null average reaches setText here; TextView shows an empty label for null text.
            overallRatingCount.setText(bean.getAvgRating());

            if (bean.getRattingValues() != null) {
                // percentage bars, five stars first
                if (bean.getRattingValues().get(0).getRatingPercentage() != null && !bean.getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    // Uses the same index-to-bar mapping and the same null-or-"0"-to-1 rule as the
                    // profile path.
                    seekBar5.setProgress(Integer.parseInt(bean.getRattingValues().get(0).getRatingPercentage()));
                }
                else {
                    seekBar5.setProgress(1);
                }
                if (bean.getRattingValues().get(1).getRatingPercentage() != null && !bean.getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(bean.getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (bean.getRattingValues().get(2).getRatingPercentage() != null && !bean.getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(bean.getRattingValues().get(2).getRatingPercentage()));
                }
                else {
                    seekBar3.setProgress(1);
                }
                if (bean.getRattingValues().get(3).getRatingPercentage() != null && !bean.getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(bean.getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (bean.getRattingValues().get(4).getRatingPercentage() != null && !bean.getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(bean.getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);
                }
            }
        }
    }
    /**
     * Called only after a successful response. Exceptions are logged, not rethrown, so a failed
     * list update leaves the header changes in place.
     */
    private void updateAdapter(CompanyReviewHistory reviewHistory) {
        try {
            // for clearing the earlier arraylist & to load the new array list from starting of page
            if (historyList != null) {
                historyList.clear();
            }
            // On the first response the adapter is still null. That case goes to
            // setupReviewHistory, which builds the adapter from reviewHistoryBean. Later responses
            // reuse the adapter through swap.
            if (mReviewHistoryFragmentAdapter != null && reviewHistory.getData().getUserReview() != null && reviewHistory.getData().getUserReview().size() > 0) {
                historyList.addAll(reviewHistory.getData().getUserReview());
                mReviewHistoryFragmentAdapter.swap(historyList);
                if (mReviewHistoryFragmentAdapter != null) {
                    mReviewHistoryFragmentAdapter.notifyDataSetChanged();
                }
            } else {
                // Also reached when the new history is empty. Then setupReviewHistory builds
                // nothing, and historyList has already been cleared.
                setupReviewHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "AddHistoryToChatList Exception" + e.getMessage());
        }
    }
    @Override
    public void onClick(View view){
        int viewId = view.getId();
    }

    /**
     * Called by the activity when company data arrives. The profile is stored first so that the
     * request below uses it. The method writes to views bound in onCreateView, so it must not run
     * before them.
     */
    @Override
    public void onDataReceived(DetailsCompanyProfile dataBean) {
        detailsCompanyProfileBean = dataBean;
        // The fetch runs before the null check. With a null bean and a signed-in user, the
        // resulting exception is caught and printed inside doGetReviewHistoryAPI, and the header
        // below is skipped.
        doGetReviewHistoryAPI();
        if (dataBean != null) {
            // Mirrors the header update in onCreateView, using the data just received instead of
            // the stored profile.
            overallReviewCount.setText(dataBean.getCompanyData().getTotalReview() + " reviews");
            if (dataBean.getCompanyData().getAvgRating() != null) {
                overallRatingCount.setText(dataBean.getCompanyData().getAvgRating());
                rating.setRating(Float.parseFloat(dataBean.getCompanyData().getAvgRating()));
            }
            if (dataBean.getCompanyData().getRattingValues() != null) {
                // percentage bars, five stars first, with the same null/"0" → 1 rule as
                // onCreateView
                if (dataBean.getCompanyData().getRattingValues().get(0).getRatingPercentage() != null && !dataBean.getCompanyData().getRattingValues().get(0).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar5.setProgress(Integer.parseInt(dataBean.getCompanyData().getRattingValues().get(0).getRatingPercentage()));
                } else {
                    seekBar5.setProgress(1);
                }
                if (dataBean.getCompanyData().getRattingValues().get(1).getRatingPercentage() != null && !dataBean.getCompanyData().getRattingValues().get(1).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar4.setProgress(Integer.parseInt(dataBean.getCompanyData().getRattingValues().get(1).getRatingPercentage()));
                } else {
                    seekBar4.setProgress(1);
                }
                if (dataBean.getCompanyData().getRattingValues().get(2).getRatingPercentage() != null && !dataBean.getCompanyData().getRattingValues().get(2).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar3.setProgress(Integer.parseInt(dataBean.getCompanyData().getRattingValues().get(2).getRatingPercentage()));
                } else {
                    seekBar3.setProgress(1);
                }
                if (dataBean.getCompanyData().getRattingValues().get(3).getRatingPercentage() != null && !dataBean.getCompanyData().getRattingValues().get(3).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar2.setProgress(Integer.parseInt(dataBean.getCompanyData().getRattingValues().get(3).getRatingPercentage()));
                } else {
                    seekBar2.setProgress(1);
                }
                if (dataBean.getCompanyData().getRattingValues().get(4).getRatingPercentage() != null && !dataBean.getCompanyData().getRattingValues().get(4).getRatingPercentage().equalsIgnoreCase("0")) {
                    seekBar1.setProgress(Integer.parseInt(dataBean.getCompanyData().getRattingValues().get(4).getRatingPercentage()));
                } else {
                    seekBar1.setProgress(1);
                }
            }
        }
    }
}
