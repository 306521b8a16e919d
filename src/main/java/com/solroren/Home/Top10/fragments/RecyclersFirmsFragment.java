/*
 * Shows a list of recycling companies in a swipe-to-refresh RecyclerView and reorders it when the
 * rank, company or country header is tapped. Setup posts a first fetch and registers the same
 * fetch for pull-to-refresh; each fetch runs on a new thread, returns on the main thread, refills
 * the shared list in place and puts it in natural order. The sort handlers reorder that same list,
 * which the adapter (in top-companies mode) reads directly, so each calls notifyDataSetChanged
 * afterwards. Three flags remember the current order so repeated taps on one header alternate
 * ascending and descending.
 */
package com.solroren.Home.Top10.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solroren.Home.Top10.adapter.TopRecyclersAdapter;
import com.solroren.Home.Top10.model.TopRecyclersResponse;
import com.solroren.R;
import com.solroren.databinding.FragmentRecyclersFirmsBinding;
import com.solroren.utils.SnackBarDialog;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecyclersFirmsFragment extends Fragment {

    private FragmentRecyclersFirmsBinding binding;
    /**
     * The adapter holds this same instance, so it is cleared and refilled, never reassigned; a new
     * list would leave the adapter showing the old one.
     */
    private List<TopRecyclersResponse.TopRecyclers> recyclers = new ArrayList<>();
    private TopRecyclersAdapter topRecyclersAdapter;
    /**
     * At most one of these flags is true at any time, naming the header whose ascending order is
     * on screen; a true flag makes the next tap on that header reverse.
     */
    private boolean isAscendingRank = true;
    private boolean isAscendingCompany = false;
    private boolean isAscendingCountry = false;
    private Subscription subscription;

    public RecyclersFirmsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recyclers_firms, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops onNext and onError from touching the binding after the view is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initView() {
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setDistanceToTriggerSync(30);
        // post runs the first fetch after the current message, once the swipe view is set up.
        binding.swipe.post(this::getTopRecyclers);
        binding.swipe.setOnRefreshListener(this::getTopRecyclers);
        // True puts the adapter in top-companies mode: company name and industry per row.
        topRecyclersAdapter = new TopRecyclersAdapter(getActivity(), recyclers,true);
        binding.rvTopRecyclers.setAdapter(topRecyclersAdapter);

        binding.tvRank.setOnClickListener(v -> sortListByRank(recyclers));
        binding.tvCompany.setOnClickListener(v -> sortListByCompany(recyclers));
        binding.tvCountry.setOnClickListener(v -> sortListByCountry(recyclers));
    }

    private void getTopRecyclers() {
        // With no connection the spinner is stopped, since a pull gesture may already have started
        // it, and no request is made.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(binding.rvTopRecyclers);
            binding.swipe.setRefreshing(false);
            return;
        }
        // A pull gesture already shows the spinner; the posted first fetch does not, so it is
        // switched on here.
        if (!binding.swipe.isRefreshing()) {
            binding.swipe.setRefreshing(true);
        }
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "tools/getTopRecyclingComapnies @@@@@@@@@@@@@");
        Log.i("webservice123", "==========================================$  ");
        // subscribeOn moves the call off the main thread and observeOn returns results to it,
        // because every callback touches views.
        subscription = apiService.getTopRecyclers()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopRecyclersResponse>() {
                    @Override
                    public void onCompleted() {
                        // The spinner is turned off in onNext and in both terminal callbacks, so
                        // it ends up off on success or failure.
                        binding.swipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.swipe.setRefreshing(false);
                        Log.d("getTopRecyclers", "Failure " + e.getMessage());
                    }

                    @Override
                    public void onNext(TopRecyclersResponse topRecyclersResponse) {
                        binding.swipe.setRefreshing(false);
                        String jsonInString = new Gson().toJson(topRecyclersResponse);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "tools/getTopRecyclingComapnies Response $  "+jsonInString);
                        // Only a non-null, non-error response with a list replaces the rows;
                        // otherwise the old rows stay and a snackbar appears. An empty list passes
                        // and empties the table.
                        if (topRecyclersResponse != null && !topRecyclersResponse.isError()
                                && topRecyclersResponse.getTopRecyclingCompanies() != null) {
                            recyclers.clear();
                            recyclers.addAll(topRecyclersResponse.getTopRecyclingCompanies());
                            // Fresh data starts in natural order, so the flags are reset to match:
                            // rank ascending, the others off.
                            Collections.sort(recyclers);
                            isAscendingRank = true;
                            isAscendingCompany = false;
                            isAscendingCountry = false;
                            topRecyclersAdapter.notifyDataSetChanged();
                        } else {
                            SnackBarDialog.show(binding.rvTopRecyclers, "Something went wrong, try again pls");
                        }
                    }
                });
    }

    /**
     * When ascending, the list is just reversed, relying on it being in natural order whenever
     * isAscendingRank is true; ranks 1,2,3 become 3,2,1, and the next tap sorts back to 1,2,3.
     */
    private void sortListByRank(List<TopRecyclersResponse.TopRecyclers> recyclers) {
        if (isAscendingRank) {
            Collections.reverse(recyclers);
            isAscendingRank = false;
        } else {
            Collections.sort(recyclers);
            isAscendingRank = true;
        }
        // Clearing the other flags makes the next tap on company or country start ascending.
        isAscendingCompany = false;
        isAscendingCountry = false;
        topRecyclersAdapter.notifyDataSetChanged();
        // Scrolls to the top so the new first row is visible after reordering.
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

    /**
     * The first tap, or any tap after another header, sorts with CompanyComparator; the next sorts
     * with its reverse. Collections.sort is stable, so equal keys keep their earlier relative
     * order.
     */
    private void sortListByCompany(List<TopRecyclersResponse.TopRecyclers> recyclers) {
        if (isAscendingCompany) {
            Collections.sort(recyclers, Collections.reverseOrder(new TopRecyclersResponse.TopRecyclers.CompanyComparator()));
            isAscendingCompany = false;
        } else {
            Collections.sort(recyclers, new TopRecyclersResponse.TopRecyclers.CompanyComparator());
            isAscendingCompany = true;
        }
        isAscendingRank = false;
        isAscendingCountry = false;
        topRecyclersAdapter.notifyDataSetChanged();
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

    /**
     * Same toggle as the company header, keyed by CountryComparator.
     */
    private void sortListByCountry(List<TopRecyclersResponse.TopRecyclers> recyclers) {
        if (isAscendingCountry) {
            Collections.sort(recyclers, Collections.reverseOrder(new TopRecyclersResponse.TopRecyclers.CountryComparator()));
            isAscendingCountry = false;
        } else {
            Collections.sort(recyclers, new TopRecyclersResponse.TopRecyclers.CountryComparator());
            isAscendingCountry = true;
        }
        isAscendingRank = false;
        isAscendingCompany = false;
        topRecyclersAdapter.notifyDataSetChanged();
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

}
