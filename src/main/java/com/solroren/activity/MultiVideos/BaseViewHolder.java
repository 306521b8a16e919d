/*
 * Base for RecyclerView holders that show one video from a list. Each subclass must bind either a
 * Feed.FeedItem or a Reported.FeedsDatum entry, using the position as the index into the video
 * list.
 */
package com.solroren.activity.MultiVideos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.model.Feed;
import com.solroren.model.Reported;
import com.solroren.model.VideoUrl;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, List<VideoUrl> videoUrl, Feed.FeedItem feedItem);
    public abstract void bind(int position, List<VideoUrl> videoUrl, Reported.FeedsDatum feedItem);
}
