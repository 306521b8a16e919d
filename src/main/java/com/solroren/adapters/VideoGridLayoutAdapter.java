/*
 * Shows video thumbnails in a grid and binds each VideoUrl to a holder whose image opens
 * VideoPlayerActivity when tapped. onCreateViewHolder inflates the grid cell. onBindViewHolder
 * loads the thumbnail by URI and attaches a click listener. That listener publishes this adapter
 * through a static field, then passes the video's address, post id, video id and current position
 * to the player, with showingDelete set to true. The list is kept by reference, so the item count
 * and each bind follow whatever the caller's list holds.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.model.VideoUrl;

import java.util.List;

public class VideoGridLayoutAdapter extends CustomRecyclerViewAdapter {

    private Activity activity;
    private List<VideoUrl> videoUrlList;
    /**
     * Static, so one value is shared by every instance. The click handler assigns the adapter
     * whose item was tapped just before starting the player, and the field stays null until the
     * first such tap.
     */
    public static VideoGridLayoutAdapter videoGridLayoutAdapter;


    public VideoGridLayoutAdapter(Activity activity, List<VideoUrl> videoUrlList) {
        this.activity = activity;
        this.videoUrlList = videoUrlList;
        Point size = new Point();
        WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        if (w != null) {
            w.getDefaultDisplay().getSize(size);
        }
    }

    public CustomRecyclerViewAdapter.CustomRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.grid_videos, viewGroup, false);
        return new Holder(inflate);
    }

    public void onBindViewHolder(CustomRecyclerViewAdapter.CustomRecycleViewHolder customRecycleViewHolder, int i) {
        Holder holder = (Holder) customRecycleViewHolder;
        // Reads the caller's list at bind time, so i must be below getItemCount, which reports the
        // size of the same list.
        final VideoUrl videoUrl = videoUrlList.get(i);
        String imageUrl = videoUrl.getVideoThumbnail();
        // Items with no thumbnail have their image and click listener cleared by this bind.
        if (imageUrl != null) {
            Uri uri = Uri.parse(imageUrl);

            holder.images.setImageURI(uri);
            // The listener captures videoUrl from this bind. Rebinding the holder to another item
            // replaces the listener with that item's listener.
            holder.images.setOnClickListener((View.OnClickListener) v -> {
                videoGridLayoutAdapter = VideoGridLayoutAdapter.this;
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("video_uri", videoUrl.getVideo());
                intent.putExtra("videoPostId", videoUrl.getPostId());
                intent.putExtra("videoId", videoUrl.getVideoId());
                // Read from the holder at tap time, not taken from i, so the position reflects
                // moves or removals made after this bind.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("showingDelete", true);
                activity.startActivity(intent);
            });
        } else {
            // Without this, a recycled holder would keep the previous item's image and a listener
            // that opens the previous item's video.
            holder.images.setImageURI((Uri) null);
            holder.images.setOnClickListener(null);
        }
    }

    public int getItemCount() {
        return videoUrlList.size();
    }

    public class Holder extends CustomRecyclerViewAdapter.CustomRecycleViewHolder {
        private SimpleDraweeView images;
        private RelativeLayout inActiveLayout;

        public Holder(View itemView) {
            super(itemView);
            images = itemView.findViewById(R.id.ivItemGridImage);
            inActiveLayout = itemView.findViewById(R.id.in_active_layout);


        }
    }


}
