/*
 * Lists streamers in a grid, each cell showing a profile picture and a name, and reports a tap on
 * a cell with its Streamer.Data to the registered listener. With isSeeAll false only the first two
 * entries are shown as a preview; with it true every entry is shown.
 */
package com.solroren.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.model.Streamer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StreamersListAdapter extends RecyclerView.Adapter<StreamersListAdapter.StreamerViewHolder> {


    private Context context;
    private List<Streamer.Data> streamerList;
    private onItemClickListener onItemClickListener;
    /**
     * Chooses between the full list and its first two entries in getItemCount.
     */
    private boolean isSeeAll;



    /**
     * Keeps the list by reference; getItemCount and onBindViewHolder both need it non-null.
     */
    public StreamersListAdapter(Context context, List<Streamer.Data> streamerList, boolean isSeeAll) {
        this.context = context;
        this.streamerList = streamerList;
        this.isSeeAll = isSeeAll;
    }

    @Override
    public StreamerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // inflate the layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_grid_item, parent, false);

        return new StreamerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StreamerViewHolder holder, int position) {


        // Final so the click listener can capture it; each bind sets a new listener, so a recycled
        // cell reports its current item.
        final Streamer.Data streamerData = streamerList.get(position);

        // The picture is loaded only for a non-empty URL with a context. Otherwise the image view
        // is reset to the placeholder colour.
        if (streamerData.getLikeProfilePic() != null && !streamerData.getLikeProfilePic().isEmpty()) {
            if (context != null) {
                if (streamerData.getLikeProfilePic() != null) {
                    // fit() waits for the view's size and resizes to it, centerCrop fills the
                    // view, and noFade shows the image at once.
                    Picasso.with(context)
                            .load(streamerData.getLikeProfilePic()).fit().noFade().centerCrop()
                            .placeholder(R.color.fb_view_bg).into(holder.streamer_image, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {

                        }
                    });

                }
            }
        } else {
            if (context != null) {
                // Cancelling first stops a pending load for this recycled holder's earlier item
                // from overwriting the placeholder.
                Picasso.with(context).cancelRequest(holder.streamer_image);
            }
            holder.streamer_image.setImageResource(R.color.fb_view_bg);
        }



        holder.streamer_name.setText(streamerData.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls the listener without a null check, so setOnItemClickListener must run
                // before the first tap.
                onItemClickListener.onItemClick(streamerData);

            }
        });


    }

    @Override
    public int getItemCount() {

        // For example, with 5 streamers the preview shows 2 and see-all shows 5; with 1 streamer
        // both show 1.
        if(isSeeAll){
            return streamerList.size();
        }else {

            if (streamerList.size() > 2) {
                return 2;
            } else {
                return streamerList.size();
            }
        }
    }


    public class StreamerViewHolder extends RecyclerView.ViewHolder {

        private ImageView streamer_image;
        private TextView streamer_name;

        public StreamerViewHolder(View itemView) {
            super(itemView);

            streamer_image = (ImageView) itemView.findViewById(R.id.streamer_image);
            streamer_name = (TextView) itemView.findViewById(R.id.streamer_name);

        }
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    public interface onItemClickListener {

        void onItemClick(Streamer.Data model);
    }
}
