package com.solroren.SearchDialogue.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog with a search box over a list of {@link Searchable} items: typing filters the list to
 * the items whose title contains the text (ignoring case). Subclasses give the layout, the ids of
 * the search box and the list, and the adapter; {@link #onFiltered(String, List)} hands the
 * filtered items to it. A caller's own {@link Filter}, when given, filters instead.
 */
public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {

    private final ArrayList<T> mItems;
    private final Filter mFilter;
    private RecyclerView.Adapter<?> mAdapter;

    public BaseSearchDialogCompat(Context context, ArrayList<T> items, Filter filter) {
        super(context);
        mItems = items == null ? new ArrayList<>() : items;
        mFilter = filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        View root = findViewById(android.R.id.content);
        getView(root);
        RecyclerView recyclerView = findViewById(getRecyclerViewId());
        EditText searchBox = findViewById(getSearchBoxId());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = createAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                if (mFilter != null) {
                    mFilter.filter(query);
                } else {
                    onFiltered(query, filter(query));
                }
            }
        });
    }

    /** The items whose title contains query, ignoring case (all items for an empty query). */
    public List<T> filter(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<T> found = new ArrayList<>();
        for (T item : mItems) {
            String title = item.getTitle();
            if (q.isEmpty() || (title != null && title.toLowerCase(Locale.ROOT).contains(q))) {
                found.add(item);
            }
        }
        return found;
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mAdapter;
    }

    /** Called with the content view once it is set, to configure its views. */
    protected abstract void getView(View view);

    @NonNull
    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    /** Shows items, the result of filtering for query. */
    protected abstract void onFiltered(String query, List<T> items);

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract int getSearchBoxId();

    protected abstract int getRecyclerViewId();
}
