/*
 * Fills a filtered list from two sources. onViewCreated wires the views, starts observing the
 * stored row and then calls loadCompanies. The stored list is copied into allCompanies only while
 * that list is still empty, so a server reply that lands first is never overwritten by older data.
 * A server reply replaces allCompanies and is written back as row 1. Every change ends in
 * showCompanies, which rebuilds shownCompanies from the search text, and the adapter reads only
 * shownCompanies.
 */
package com.solroren.Home.Company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.Company.database.CompanyDatabaseDao;
import com.solroren.Home.Company.viewmodel.CompanyVM;
import com.solroren.Home.Company.viewmodel.CompanyVMFactory;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Markers;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The companies list (drawer "Companies"): every company with its logo, type and country, a
 * search box that filters by name, pull to refresh. A tap opens the company page. The last list
 * is kept in the local database (CompanyVM, row id 1) and shown at once on the next visit.
 */
public class CompanyFragment extends Fragment {
    private static final String TAG = "CompanyFragment";

    /**
     * Full company list from the stored row or the server, before any search filter; only
     * showCompanies reads it to build the shown list.
     */
    private final List<Markers.MarkerData> allCompanies = new ArrayList<>();
    /**
     * Adapter's backing list; every change to it is followed by notifyDataSetChanged in
     * showCompanies so positions stay in step.
     */
    private final List<Markers.MarkerData> shownCompanies = new ArrayList<>();
    private CompanyListAdapter adapter;
    private CompanyVM companyVM;
    private SwipeRefreshLayout swipe;
    private EditText searchBox;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_companies, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_companies);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CompanyListAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Companies", true);
        searchBox = view.findViewById(R.id.search_companies);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCompanies();
            }
        });
        swipe = view.findViewById(R.id.swipe_refresh_layout);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // Each exit path of loadCompanies ends the refresh spinner, so a pull never leaves it
        // spinning.
        swipe.setOnRefreshListener(this::loadCompanies);

        CompanyDatabaseDao companyDatabaseDao = AppRoomDatabase.Companion.getInstance(requireActivity()).getCompanyDatabaseDao();
        // Provider is scoped to the fragment, so the same CompanyVM comes back while the fragment
        // lives; the factory hands it the DAO.
        companyVM = new ViewModelProvider(this, new CompanyVMFactory(companyDatabaseDao)).get(CompanyVM.class);
        // Bound to the view lifecycle, so emissions stop once the view is destroyed; a later
        // emission, such as after the insert below, is ignored while allCompanies already holds
        // data.
        companyVM.getAllCompanies().observe(getViewLifecycleOwner(), markers -> {
            // The stored list shows until the server answers.
            if (markers != null && markers.getData() != null && allCompanies.isEmpty()) {
                allCompanies.addAll(markers.getData());
                showCompanies();
            }
        });
        // Runs after the observer is registered, so stored data can show while the request is in
        // flight.
        loadCompanies();
    }

    private void loadCompanies() {
        // Without a logged-in user nothing is requested and no message is shown.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            swipe.setRefreshing(false);
            return;
        }
        // Offline: the snackbar is anchored on the swipe layout and the current list stays.
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        swipe.setRefreshing(true);
        ApiInterface apiService = ApiClient.getClient("https://company.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        apiService.companyTagging(userId, apiKey, "").enqueue(new Callback<Markers>() {
            @Override
            public void onResponse(Call<Markers> call, Response<Markers> response) {
                // Stops the spinner before the checks below, so an empty or late reply still ends
                // it.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                // The reply can arrive after the fragment is detached; a null body or null data
                // leaves the current list untouched.
                if (!isAdded() || response.body() == null || response.body().getData() == null) {
                    return;
                }
                Markers markers = response.body();
                // Server data fully replaces whatever came from the stored row.
                allCompanies.clear();
                allCompanies.addAll(markers.getData());
                showCompanies();
                // The DAO query reads only id 1, and its insert replaces by id, so fixing the id
                // keeps a single cached row.
                markers.setId(1);
                companyVM.insertCompanies(markers);
            }

            @Override
            public void onFailure(Call<Markers> call, Throwable t) {
                // Failure only logs; the list shown stays as it was.
                Log.d(TAG, "companyTagging onFailure " + t.getMessage());
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
            }
        });
    }

    /** The companies whose name contains the search text (all of them for an empty search). */
    private void showCompanies() {
        // Trimmed and lower-cased with Locale.ROOT so matching doesn't depend on the device
        // language; e.g. "  Acme " becomes "acme" and matches "ACME Trading".
        String query = searchBox.getText().toString().trim().toLowerCase(Locale.ROOT);
        shownCompanies.clear();
        for (Markers.MarkerData company : allCompanies) {
            // Empty search keeps every company, including ones with a null name; a non-empty
            // search drops null names.
            if (query.isEmpty() || (company.getName() != null && company.getName().toLowerCase(Locale.ROOT).contains(query))) {
                shownCompanies.add(company);
            }
        }
        adapter.notifyDataSetChanged();
        // Empty view appears both when nothing matches and when no companies are loaded yet.
        emptyView.setVisibility(shownCompanies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void goToCompany(Markers.MarkerData company) {
        Intent intent = new Intent(getActivity(), CompanyAllDetailsActivity.class);
        // Passes the company id and name under these keys for the details screen.
        intent.putExtra("companyId", company.getId());
        intent.putExtra("companyTitle", company.getName());
        startActivity(intent);
    }

    private class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyHolder> {

        @NonNull
        @Override
        public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CompanyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
            // Reads shownCompanies, so the position refers to the filtered list, not allCompanies.
            Markers.MarkerData company = shownCompanies.get(position);
            holder.name.setText(company.getName());
            String type = company.getCompanyType() != null ? company.getCompanyType() : "";
            String country = company.getCountry() != null ? company.getCountry() : "";
            // Separator is added only when both parts exist; e.g. type "Trader" with no country
            // gives "Trader", and both missing gives an empty line.
            holder.details.setText(type.isEmpty() || country.isEmpty() ? type + country
                    : type + "  " + getString(R.string.dot) + "  " + country);
            // Badge shows for "1" or "true" in any letter case; null or any other value hides it.
            holder.verified.setVisibility("1".equals(company.getVerified()) || "true".equalsIgnoreCase(company.getVerified())
                    ? View.VISIBLE : View.GONE);
            // Placeholder colour while loading, no_image when the load fails.
            Glide.with(holder.itemView.getContext())
                    .load(company.getImage())
                    .placeholder(R.color.fb_view_bg)
                    .error(R.drawable.no_image)
                    .centerCrop()
                    .into(holder.logo);
            // Listener is set on every bind so a recycled row opens the company now bound to it.
            holder.itemView.setOnClickListener(v -> goToCompany(company));
        }

        @Override
        public int getItemCount() {
            return shownCompanies.size();
        }

        /**
         * Looks up the row's child views once, when the row is created, so binding doesn't search
         * the layout again.
         */
        class CompanyHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView name;
            final TextView details;
            final View verified;

            CompanyHolder(@NonNull View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.company_logo);
                name = itemView.findViewById(R.id.company_name);
                details = itemView.findViewById(R.id.company_details);
                verified = itemView.findViewById(R.id.company_verified);
            }
        }
    }
}
