/*
 * Lists location tags in a RecyclerView, showing each event's name and location, and hands the
 * tapped event to the listener given at construction.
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
import com.solroren.model.LocationTag;

import java.util.List;

public class LocationTagsAdapter extends RecyclerView.Adapter<LocationTagsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Displayed as given, not copied; getItemCount reads its size directly.
     */
    private List<LocationTag.EventData> mList;
    private onItemClickListener listener;

    public LocationTagsAdapter(Context context, List<LocationTag.EventData> viewDataList, onItemClickListener listener) {
        this.mContext = context;
        this.mList = viewDataList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_location_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LocationTag.EventData eventData = mList.get(position);
        holder.title.setText(eventData.getEventName());
        holder.sub_title.setText(eventData.getEventLocation());

        // Requires a non-null listener; it receives the bound EventData object itself, not a copy.
        holder.rootlayout.setOnClickListener(v -> {
            listener.onItemClick(eventData);

        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, sub_title;
        private RelativeLayout rootlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            sub_title = itemView.findViewById(R.id.sub_title);
            rootlayout = itemView.findViewById(R.id.rootlayout);

        }
    }

    /**
     * Receives the event of the tapped row; it is called from the row's click listener on the main
     * thread.
     */
    public interface onItemClickListener {
        void onItemClick(LocationTag.EventData item);
    }
}
