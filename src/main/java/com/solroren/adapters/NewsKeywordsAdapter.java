/*
 * Shows keyword strings as clickable rows and passes the tapped keyword to an optional listener.
 * The list given to the constructor is kept and later refilled in place by resetAdapter, so the
 * caller's list changes along with it.
 */
package com.solroren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;

import java.util.List;

public class NewsKeywordsAdapter extends RecyclerView.Adapter<NewsKeywordsAdapter.NewsKeywordHolder> {

    private Context context;
    private List<String> keywords;
    private onItemKeywordClicked onItemKeywordClicked;

    public void setOnItemKeywordClicked(onItemKeywordClicked onItemKeywordClicked) {
        this.onItemKeywordClicked = onItemKeywordClicked;
    }

    public NewsKeywordsAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    /**
     * Clears the held list, then copies the new entries in, so the argument must be a different
     * list; passing the held list itself would leave it empty. Every row is then rebound.
     */
    public void resetAdapter(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        notifyDataSetChanged();
    }

    @Override
    public NewsKeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_keyword_news, parent, false);
        return new NewsKeywordHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsKeywordHolder holder, int position) {
        // Null or empty entries render as empty text so a recycled row never keeps an old keyword.
        if (keywords.get(position) != null && !keywords.get(position).isEmpty())
            holder.txtKeyword.setText(keywords.get(position));
        else
            holder.txtKeyword.setText("");

        // Uses the position captured at bind time, so the keyword sent is whatever sits at that
        // index when the row is tapped.
        holder.txtKeyword.setOnClickListener(v -> {

            if (onItemKeywordClicked != null)
                onItemKeywordClicked.onClicked(keywords.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public interface onItemKeywordClicked {
        void onClicked(String keyword);
    }

    public class NewsKeywordHolder extends RecyclerView.ViewHolder {

        private TextView txtKeyword;
        private RelativeLayout rlContainer;

        public NewsKeywordHolder(View itemView) {
            super(itemView);

            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            txtKeyword = (TextView) itemView.findViewById(R.id.txt_keyword);
        }
    }
}
