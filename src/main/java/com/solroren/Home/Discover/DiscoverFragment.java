/*
 * Lists the companies in the signed-in user's country, in a pull-to-refresh list. Loading runs in
 * two steps. First an RxJava call reads the user's profile to get the country. Then a Retrofit
 * call fetches all companies, and the device keeps those with a matching country in the companies
 * list that the inner adapter reads. Each refresh repeats both steps and replaces the list.
 * Tapping a row opens CompanyAllDetailsActivity with the company's id and name.
 */
package com.solroren.Home.Discover;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Markers;
import com.solroren.model.UserProfile;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Companies tab of Near by (NearByFragment): the companies of the user's country (the
 * country of the own profile, then the companies list). A tap opens the company page.
 */
public class DiscoverFragment extends Fragment {
    private static final String TAG = "DiscoverFragment";

    /**
     * Backing list of the adapter. Only the companyTagging callback changes it, on the main thread
     * where Retrofit delivers, and it notifies the adapter right after.
     */
    private final List<Markers.MarkerData> companies = new ArrayList<>();
    /**
     * Built with the fragment, before any view exists. onViewCreated attaches it to the
     * RecyclerView, and onBindViewHolder reads the outer companies list directly.
     */
    private final CompaniesAdapter adapter = new CompaniesAdapter();
    private SwipeRefreshLayout swipe;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_near);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        // Sets the empty view's icon and message. Its visibility is then set after each successful
        // load, from whether the filtered list is empty.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No companies near you", true);
        swipe = view.findViewById(R.id.swipe_refresh_layout);
        // A pull reruns the whole two-step load: profile first, then companies.
        swipe.setOnRefreshListener(this::loadCompanies);
        loadCompanies();
    }

    /** First the user's country (userProfile), then the companies of that country. */
    private void loadCompanies() {
        // Without a signed-in user there is no id to send, so the spinner stops and nothing loads.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            swipe.setRefreshing(false);
            return;
        }
        // When offline, the spinner stops, a snack bar appears and the previous list stays on
        // screen.
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        swipe.setRefreshing(true);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // The profile request runs on a new thread and answers on the main thread. That lets
        // onNext touch views before it starts the second request.
        apiService.userProfile(userId, "0", apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "userProfile onError " + e.getMessage());
                        // A failed profile request ends the load here. The companies request never
                        // starts and the old list stays.
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserProfile profile) {
                        // The country falls back to an empty string when the profile, its data
                        // list or the first entry's country is missing. With an empty country the
                        // filter below keeps no company, so the empty view shows.
                        String country = "";
                        if (profile != null && profile.getUserProfileData() != null && !profile.getUserProfileData().isEmpty()
                                && profile.getUserProfileData().get(0).getCountry() != null) {
                            country = profile.getUserProfileData().get(0).getCountry();
                        }
                        loadCompaniesOf(apiService, userId, apiKey, country);
                    }
                });
    }

    /**
     * Fetches every company and keeps those whose country matches, ignoring case. For example, a
     * user country of "India" keeps a company with "india" but not one whose country is null.
     */
    private void loadCompaniesOf(ApiInterface apiService, String userId, String apiKey, String country) {
        apiService.companyTagging(userId, apiKey, "").enqueue(new Callback<Markers>() {
            @Override
            public void onResponse(Call<Markers> call, Response<Markers> response) {
                // The spinner stops before the checks, so it stops even when the answer is late or
                // empty.
                swipe.setRefreshing(false);
                // isAdded() guards against the fragment having left the screen. A null body or
                // null data keeps the previous list.
                if (!isAdded() || response.body() == null || response.body().getData() == null) {
                    return;
                }
                // Clearing first makes each result replace the last one instead of adding to it.
                companies.clear();
                for (Markers.MarkerData company : response.body().getData()) {
                    if (!country.isEmpty() && country.equalsIgnoreCase(company.getCountry())) {
                        companies.add(company);
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<Markers> call, Throwable t) {
                Log.d(TAG, "companyTagging onFailure " + t.getMessage());
                swipe.setRefreshing(false);
            }
        });
    }

    private class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.CompanyHolder> {

        @NonNull
        @Override
        public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CompanyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
            Markers.MarkerData company = companies.get(position);
            holder.name.setText(company.getName());
            // A missing type or country becomes an empty string so the line joins cleanly. "Bank"
            // and "India" give "Bank, India", and an empty country gives just "Bank".
            String type = company.getCompanyType() != null ? company.getCompanyType() : "";
            String country = company.getCountry() != null ? company.getCountry() : "";
            holder.details.setText(type.isEmpty() || country.isEmpty() ? type + country : type + ", " + country);
            // The verified flag arrives as text. "1", or "true" in any case, shows the badge, and
            // any other value, null included, hides it.
            holder.verified.setVisibility("1".equals(company.getVerified()) || "true".equalsIgnoreCase(company.getVerified())
                    ? View.VISIBLE : View.GONE);
            // Glide shows a plain colour while loading and the no_image drawable on failure, and
            // crops the image to fill the logo view.
            Glide.with(holder.itemView.getContext()).load(company.getImage()).placeholder(R.color.fb_view_bg)
                    .error(R.drawable.no_image).centerCrop().into(holder.logo);
            // The listener is set again on every bind and captures this row's company, so a
            // recycled row opens the company it shows now.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", company.getId());
                intent.putExtra("companyTitle", company.getName());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        /**
         * Finds the four row views once per inflated row, so binding does not search the layout
         * again.
         */
        class CompanyHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView name, details, verified;

            CompanyHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.company_logo);
                name = itemView.findViewById(R.id.company_name);
                details = itemView.findViewById(R.id.company_details);
                verified = itemView.findViewById(R.id.company_verified);
            }
        }
    }
}
