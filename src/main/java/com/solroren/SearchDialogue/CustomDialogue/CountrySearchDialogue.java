package com.solroren.SearchDialogue.CustomDialogue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.SearchDialogue.adapters.CountrySearchDialogueAdapter;
import com.solroren.SearchDialogue.core.BaseSearchDialogCompat;
import com.solroren.SearchDialogue.core.SearchResultListener;
import com.solroren.SearchDialogue.core.Searchable;

import java.util.ArrayList;
import java.util.List;

/**
 * The search dialog for countries: each row shows the country's flag and name
 * ({@link CountrySearchDialogueAdapter}, whose items are CountryPortModel).
 */
public class CountrySearchDialogue<T extends Searchable> extends BaseSearchDialogCompat<T> {

    private final String mTitle;
    private final String mSearchHint;
    private final SearchResultListener<T> mSearchResultListener;
    private CountrySearchDialogueAdapter<T> mCountryAdapter;

    public CountrySearchDialogue(Context context, String title, String searchHint,
                                 @Nullable Filter filter, ArrayList<T> items,
                                 SearchResultListener<T> searchResultListener) {
        super(context, items, filter);
        mTitle = title;
        mSearchHint = searchHint;
        mSearchResultListener = searchResultListener;
    }

    @Override
    protected void getView(View view) {
        TextView title = view.findViewById(R.id.search_dialog_title);
        title.setText(mTitle);
        EditText searchBox = view.findViewById(R.id.search_dialog_box);
        searchBox.setHint(mSearchHint);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<T> items) {
        mCountryAdapter = new CountrySearchDialogueAdapter<>(getContext(),
                R.layout.custom_country_adapter_item, items);
        mCountryAdapter.setSearchResultListener(mSearchResultListener);
        mCountryAdapter.setSearchDialog(this);
        return mCountryAdapter;
    }

    @Override
    protected void onFiltered(String query, List<T> items) {
        mCountryAdapter.setSearchTag(query);
        mCountryAdapter.setItems(items);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_dialog_compat;
    }

    @Override
    protected int getSearchBoxId() {
        return R.id.search_dialog_box;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.search_dialog_list;
    }
}
