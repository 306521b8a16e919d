package com.solroren.SearchDialogue;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.SearchDialogue.core.BaseSearchDialogCompat;
import com.solroren.SearchDialogue.core.SearchResultListener;
import com.solroren.SearchDialogue.core.Searchable;

import java.util.ArrayList;
import java.util.List;

/**
 * A search dialog over items shown by their titles: a title, a search box (with a hint) and the
 * list. A tap on an item calls the listener, which dismisses the dialog when it is done.
 */
public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    private final String mTitle;
    private final String mSearchHint;
    private final SearchResultListener<T> mSearchResultListener;
    private TitleAdapter mTitleAdapter;

    public SimpleSearchDialogCompat(Context context, String title, String searchHint,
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
        mTitleAdapter = new TitleAdapter(items);
        return mTitleAdapter;
    }

    @Override
    protected void onFiltered(String query, List<T> items) {
        mTitleAdapter.query = query;
        mTitleAdapter.items = items;
        mTitleAdapter.notifyDataSetChanged();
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

    /** One row per item: its title, the part that matches the typed text in colour. */
    private class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<T> items;
        String query = "";

        TitleAdapter(List<T> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T item = items.get(position);
            TextView text = holder.itemView.findViewById(android.R.id.text1);
            text.setText(StringsHelper.highlightLCS(item.getTitle(), query, Color.parseColor("#FFED2E47")));
            holder.itemView.setOnClickListener(v -> {
                if (mSearchResultListener != null) {
                    mSearchResultListener.onSelected(SimpleSearchDialogCompat.this, item,
                            holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
