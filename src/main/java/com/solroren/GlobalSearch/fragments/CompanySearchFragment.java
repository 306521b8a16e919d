/*
 * Shows the company results of the global search in a paged list and fetches further pages from
 * the search service. The list shown is SearchMainActivity's mCompanyData, shared with that
 * activity, which the fragment finds through UserUtils.context_table and registers with as the
 * receiver of fresh results. A new result set arrives through onDataReceive and is passed to the
 * adapter's swap. Scrolling to the bottom of a list of at least 20 rows calls msSearchApi, whose
 * response is appended to the shared list and announced to the adapter as an inserted range. The
 * scroll listener skips a new request while isLoading is set, and onDestroyView cancels a pending
 * request.
 */
package com.solroren.GlobalSearch.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.adapters.SearchCompanyAdapter;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanySearchFragment extends Fragment implements SearchMainActivity.onSearchDataReceive{

    private static final String TAG = "CompanySearchFragment";
    private RecyclerView mCompanyRecyclerView;
    /**
     * Built over the activity's mCompanyData list, so appending to that list and then notifying
     * this adapter is how a new page becomes visible.
     */
    private SearchCompanyAdapter searchCompanyAdapter;
    /**
     * Taken from UserUtils.context_table under the key "searchActivity" rather than from
     * getActivity().
     */
    private SearchMainActivity searchMainActivity;
    private View emptyView;
    private LinearLayout rootProgressLayout;
    /**
     * Set when a page request starts and cleared in both onNext and onError, so the scroll
     * listener does not start a second request for the same offset.
     */
    private boolean isLoading = false;
    /**
     * Held so onDestroyView can cancel a request whose callbacks would otherwise touch views of a
     * destroyed layout.
     */
    private Subscription searchSubscription;

    public CompanySearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View root = inflater.inflate(R.layout.fragment_company_search, container, false);
        mCompanyRecyclerView = root.findViewById(R.id.recycler_view_company);
        rootProgressLayout = root.findViewById(R.id.root_status_company);
        emptptyViewcall(root);
        // Registering here means the activity's search results reach onDataReceive only after this
        // view exists.
        searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
        if (searchMainActivity != null)
            searchMainActivity.setOnSearchDataReceive(this);
        mCompanyRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mCompanyRecyclerView.setLayoutManager(mLayoutManager);
        mCompanyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCompanyRecyclerView.setHasFixedSize(true);

        // The adapter and the activity hold the same list, so rows already loaded in the activity
        // show up at once when the view is recreated.
        searchCompanyAdapter = new SearchCompanyAdapter(getContext(), searchMainActivity.mCompanyData);
        mCompanyRecyclerView.setAdapter(searchCompanyAdapter);
        // Decides the first visibility from the shared list's current contents: with 0 rows the
        // empty view shows and the list is hidden.
        emptyViewVisible();
        mCompanyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The number of rows already held is sent as the page offset, e.g. 20 rows gives
                // the string "20"; lists shorter than 20 never request more.
                int offset = searchMainActivity.mCompanyData.size();

                // load the next page once the list is scrolled to its end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && offset >= 20) {

                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        // A bottom-of-list event that comes while a request is pending is dropped
                        // rather than queued.
                        if (!isLoading)
                            msSearchApi(offset + "", searchMainActivity.searchText, "0");
                    } else {
                        SnackBarDialog.showNoInternetError(rootProgressLayout);
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext and onError from running against views that are about to be
        // released.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = null;
        // Cleared so a recreated view can start paging again even if the cancelled request never
        // reported back.
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    public void onDataReceive(GlobalSearch globalSearch) {
        Log.d(TAG, "onDataReceive: ");
        // A null response or one with its error flag set leaves the list and the empty view as
        // they are.
        if (globalSearch != null && !globalSearch.getErrorStatus() ){
            if (globalSearch.getCompanyData()!=null && !globalSearch.getCompanyData().isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mCompanyRecyclerView.setVisibility(View.VISIBLE);

                // Hands the whole new result set to the adapter; afterwards, paging continues from
                // the activity's mCompanyData size.
                searchCompanyAdapter.swap(globalSearch.getCompanyData());
                Log.d(TAG, "onDataReceive: searchCompanyAdapter "+searchCompanyAdapter.getItemCount());
            }
            else{
                // A successful search with no companies swaps nothing and only switches to the
                // empty view.
                emptyView.setVisibility(View.VISIBLE);
                mCompanyRecyclerView.setVisibility(View.GONE);
            }
        }
    }


    private void emptptyViewcall(View parentView){
        emptyView = parentView.findViewById(R.id.content_empty);
        // Fills the shared empty-state layout with a search icon and the "No results found" text.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No results found", true);
        ImageView imgIcon = emptyView.findViewById(R.id.content_empty_icon);
        imgIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dark_gray));
    }


    private void emptyViewVisible(){
        // A null or empty shared list counts as no results.
        if (searchMainActivity.mCompanyData != null && searchMainActivity.mCompanyData.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mCompanyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mCompanyRecyclerView.setVisibility(View.GONE);
        }
    }



    public void msSearchApi(String pageLoad, String searchText, String loadType) {
        // Without a signed-in user no request is made and no progress is shown.
        if (AppController.getInstance().getPrefManager().getUser() == null){
            return;
        }

        // A null or empty query also returns without a request; isLoading stays unchanged.
        if ( searchText != null && !searchText.isEmpty()){
            // Every '#' is stripped before sending, e.g. "#solar" is sent as "solar".
            if (searchText.contains("#")) {
                searchText = searchText.replaceAll("#", "");
            }
            // The progress row is shown before the call and hidden again in onNext or onError.
            rootProgressLayout.setVisibility(View.VISIBLE);
            isLoading = true;

            ApiInterface apiService = ApiClient.getClient("https://search-backend.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();

            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Search/msSearch @@@@@@@@@@@@@");
            Log.i("webservice123", "Search/msSearch searchText $  " + searchText);
            Log.i("webservice123", "Search/msSearch userId $  " + userId);

            Log.i("webservice123", "Search/msSearch pageLoad $  " + pageLoad);
            Log.i("webservice123", "Search/msSearch loadType $  " + loadType);
            Log.i("webservice123", "==========================================$  ");
            // The network call runs on a new background thread, while all three callbacks run on
            // the main thread because they change views.
            searchSubscription = apiService.msSearchApi(userId, searchText, pageLoad,apiKey,loadType).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GlobalSearch>() {
                        @Override
                        public void onCompleted() {
                            Log.d("msSearchApi", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading = false;
                            rootProgressLayout.setVisibility(View.GONE);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response Error $  " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            Log.e("msSearchApi", "onFailure");
                        }

                        @Override
                        public void onNext(GlobalSearch searchResponse) {
                            isLoading = false;
                            Gson gson = new Gson();
                            String json = gson.toJson(searchResponse);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response $  " + json);
                            // Hides a loader dialog that may have been shown elsewhere in the
                            // search screen.
                            ProgressBarDialog.dismissLoader();

                            if (searchResponse != null && !searchResponse.getErrorStatus() && searchResponse.getCompanyData() != null && searchResponse.getCompanyData().size() > 0) {
                                // The insert start is read before appending: with 20 rows held and
                                // 15 new ones, rows 20 to 34 are reported as inserted.
                                int positionStart = searchMainActivity.mCompanyData.size();
                                searchMainActivity.mCompanyData.addAll(searchResponse.getCompanyData());

                                // If the range notification throws IndexOutOfBoundsException, the
                                // adapter falls back to a full refresh.
                                try {
                                    if(searchCompanyAdapter != null) {
                                        searchCompanyAdapter.notifyItemRangeInserted(positionStart, searchResponse.getCompanyData().size());
                                    }
                                } catch ( IndexOutOfBoundsException ioobe) {
                                    ioobe.printStackTrace();
                                    searchCompanyAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs for empty and error responses too, so the progress row never
                            // stays visible after a reply.
                            rootProgressLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }

}
