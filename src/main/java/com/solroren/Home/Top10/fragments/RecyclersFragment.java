/*
 * Shows a list of recyclers in a swipe-to-refresh RecyclerView and reorders it when the rank, name
 * or country header is tapped. Setup posts a first fetch and registers the same fetch for
 * pull-to-refresh; each fetch runs on a new thread, returns on the main thread, refills the shared
 * list from getTopRecyclers and puts it in natural order. The adapter is built in its non-company
 * mode, so rows show name over company name, and it reads the list directly, so every sort ends
 * with notifyDataSetChanged. Three flags remember the current order so repeated taps on one header
 * alternate ascending and descending.
 */
package com.solroren.Home.Top10.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.solroren.Home.Top10.adapter.TopRecyclersAdapter;
import com.solroren.Home.Top10.model.TopRecyclersResponse;
import com.solroren.R;
import com.solroren.databinding.FragmentRecyclersBinding;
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

public class RecyclersFragment extends Fragment {

    private FragmentRecyclersBinding binding;
    /**
     * The adapter holds this exact instance, so updates clear and refill it instead of assigning a
     * new list.
     */
    private List<TopRecyclersResponse.TopRecyclers> recyclers = new ArrayList<>();
    private TopRecyclersAdapter topRecyclersAdapter;
    /**
     * Kept so onDestroyView can unsubscribe the latest fetch before the binding's view is gone.
     */
    private Subscription subscription;
    /**
     * At most one flag is true, naming the header whose ascending order is shown; the next tap on
     * that header reverses it.
     */
    private boolean isAscendingRank = true;
    private boolean isAscendingName = false;
    private boolean isAscendingCountry = false;

    public RecyclersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recyclers, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initView() {
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setDistanceToTriggerSync(30);
        // The first fetch is posted to run after the current message; pull-to-refresh calls the
        // same method later.
        binding.swipe.post(this::getTopRecyclers);
        binding.swipe.setOnRefreshListener(this::getTopRecyclers);
        // False selects name and company-name rows rather than company and industry.
        topRecyclersAdapter = new TopRecyclersAdapter(getActivity(), recyclers,false);
        binding.rvTopRecyclers.setAdapter(topRecyclersAdapter);

        binding.tvRank.setOnClickListener(v -> sortListByRank(recyclers));
        binding.tvName.setOnClickListener(v -> sortListByName(recyclers));
        binding.tvCountry.setOnClickListener(v -> sortListByCountry(recyclers));
    }

    private void getTopRecyclers() {
        // Without a connection no request is made and the spinner, possibly started by a pull, is
        // stopped.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(binding.rvTopRecyclers);
            binding.swipe.setRefreshing(false);
            return;
        }
        // Only the posted first fetch arrives with the spinner off, so it is turned on here.
        if (!binding.swipe.isRefreshing()) {
            binding.swipe.setRefreshing(true);
        }
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "tools/getTopRecyclingComapnies @@@@@@@@@@@@@");
        Log.i("webservice123", "==========================================$  ");
        // Work is subscribed on a new thread and observed on the main thread because the callbacks
        // update views.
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
                        Log.i("webservice123", "==========================================$  ");
                        // The first record's list id is logged only for a non-empty list, since
                        // get(0) on an empty list would throw.
                        if (topRecyclersResponse != null && topRecyclersResponse.getTopRecyclers() != null
                                && !topRecyclersResponse.getTopRecyclers().isEmpty()) {
                            Log.i("webservice123", "tools/getTopRecyclingComapnies Response $  "+topRecyclersResponse.getTopRecyclers().get(0).getListId());
                        }

                        // A null, error-flagged or list-less response keeps the current rows and
                        // shows a snackbar; an empty list still replaces them.
                        if (topRecyclersResponse != null && !topRecyclersResponse.isError()
                                && topRecyclersResponse.getTopRecyclers() != null) {
                            recyclers.clear();
                            recyclers.addAll(topRecyclersResponse.getTopRecyclers());
                            // New data is put in natural order and the flags reset to rank
                            // ascending, which sortListByRank's reverse step depends on.
                            Collections.sort(recyclers);
                            isAscendingRank = true;
                            isAscendingName = false;
                            isAscendingCountry = false;
                            topRecyclersAdapter.notifyDataSetChanged();
                        } else {
                            SnackBarDialog.show(binding.rvTopRecyclers, "Something went wrong, try again pls");
                        }
                    }
                });
    }

    /**
     * Reversal suffices while isAscendingRank is true because the list is then in natural order;
     * ranks 1,2,3 flip to 3,2,1, and the next tap sorts back to 1,2,3.
     */
    private void sortListByRank(List<TopRecyclersResponse.TopRecyclers> recyclers) {
        if (isAscendingRank) {
            Collections.reverse(recyclers);
            isAscendingRank = false;
        } else {
            Collections.sort(recyclers);
            isAscendingRank = true;
        }
        // Other headers reset so their next tap sorts ascending.
        isAscendingName = false;
        isAscendingCountry = false;
        topRecyclersAdapter.notifyDataSetChanged();
        // Returns to the top so the first row of the new order is visible.
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

    /**
     * Ascending with NameComparator on the first tap or after another header, descending with its
     * reverse on the next; the stable sort keeps ties in their previous order.
     */
    private void sortListByName(List<TopRecyclersResponse.TopRecyclers> recyclers) {
        if (isAscendingName) {
            Collections.sort(recyclers, Collections.reverseOrder(new TopRecyclersResponse.TopRecyclers.NameComparator()));
            isAscendingName = false;
        } else {
            Collections.sort(recyclers, new TopRecyclersResponse.TopRecyclers.NameComparator());
            isAscendingName = true;
        }
        isAscendingRank = false;
        isAscendingCountry = false;
        topRecyclersAdapter.notifyDataSetChanged();
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

    /**
     * Same two-state toggle as the name header, using CountryComparator.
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
        isAscendingName = false;
        topRecyclersAdapter.notifyDataSetChanged();
        binding.rvTopRecyclers.smoothScrollToPosition(0);
    }

}
