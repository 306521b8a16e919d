/*
 * Loads the logged user's tagged companies from the server once, keeps the full answer in
 * allCompanies, and copies the entries matching the search text into shownCompanies. The inner
 * adapter reads only shownCompanies for both its count and its rows, so every change to that list
 * is followed by notifyDataSetChanged. Each edit of the search box calls filter, the server answer
 * calls filter with an empty query, and a row tap calls choose, which sets the result and closes
 * the screen.
 */
package com.solroren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Markers;
import com.solroren.utils.ProgressBarDialog;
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
 * Company picker of ReportPriceActivity (request 111). Lists the companies, filtered by the typed
 * text; a tap returns RESULT_OK with the company name under "MESSAGE" and its id under
 * "MESSAGEID".
 */
public class CountryRegisterList extends AppCompatActivity {
    private static final String TAG = "CountryRegisterList";

    /**
     * Replaced as a whole by each successful load; shownCompanies holds the filtered subset of its
     * elements.
     */
    private final List<Markers.MarkerData> allCompanies = new ArrayList<>();
    private final List<Markers.MarkerData> shownCompanies = new ArrayList<>();
    private CompaniesAdapter adapter;
    private RecyclerView companiesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_register_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        companiesList = findViewById(R.id.reg_country_list);
        // The adapter is attached before the search listener and the load, because both reach
        // filter, which notifies it.
        adapter = new CompaniesAdapter();
        companiesList.setAdapter(adapter);

        EditText search = findViewById(R.id.search_company);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rescans all of allCompanies.
                filter(s.toString());
            }
        });
        loadCompanies();
    }

    private void loadCompanies() {
        // Without a stored user there is no id to send, so no request is made and the list stays
        // empty.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            // The snackbar needs a view to attach to, so companiesList must already be found.
            SnackBarDialog.showNoInternetError(companiesList);
            return;
        }
        // The loader shown here is dismissed by both callback paths.
        ProgressBarDialog.showLoader(this, false);
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        apiService.companyTagging(userId, UserUtils.getApiKey(this), "").enqueue(new Callback<Markers>() {
            @Override
            public void onResponse(Call<Markers> call, Response<Markers> response) {
                ProgressBarDialog.dismissLoader();
                // An unsuccessful answer or an empty body leaves both lists as they were.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    allCompanies.clear();
                    allCompanies.addAll(response.body().getData());
                    // An empty query matches every company with a name, because contains("") is
                    // always true.
                    filter("");
                }
            }

            @Override
            public void onFailure(Call<Markers> call, Throwable t) {
                ProgressBarDialog.dismissLoader();
                Log.d(TAG, "companyTagging onFailure " + t.getMessage());
            }
        });
    }

    /** Shows the companies whose name contains text (ignoring case). */
    private void filter(String text) {
        // For example "  Steel " becomes "steel", which matches "Sol Steel Ltd"; Locale.ROOT keeps
        // the case folding the same whatever the device language is.
        String query = text.trim().toLowerCase(Locale.ROOT);
        shownCompanies.clear();
        for (Markers.MarkerData company : allCompanies) {
            // A company with a null name is never shown, not even for an empty query.
            if (company.getName() != null && company.getName().toLowerCase(Locale.ROOT).contains(query)) {
                shownCompanies.add(company);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void choose(Markers.MarkerData company) {
        Intent result = new Intent();
        result.putExtra("MESSAGE", company.getName());
        result.putExtra("MESSAGEID", company.getId());
        // The result must be set before finish so that it reaches the caller.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through the up arrow sets no result, so the caller gets RESULT_CANCELED and
            // no extras.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This is the platform's two-line row: text1 takes the name and text2 the country.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position indexes shownCompanies, the same list that getItemCount measures, so both
            // stay consistent between notifications.
            Markers.MarkerData company = shownCompanies.get(position);
            holder.name.setText(company.getName());
            holder.country.setText(company.getCountry());
            // The listener captures this row's company, and rebinding a recycled holder replaces
            // it with the new company's listener.
            holder.itemView.setOnClickListener(v -> choose(company));
        }

        @Override
        public int getItemCount() {
            return shownCompanies.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView country;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(android.R.id.text1);
                country = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
