/*
 * Fills horizontal news cards from feed entries: a banner image loaded with Picasso, a trimmed
 * description with a fixed fallback sentence, and the news source shown after a leading dash. Taps
 * and long taps on a card go to an optional listener with the card's layout position. The link
 * preview callback onDataReady does nothing.
 */
package com.solroren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.IconImageLoader;
import com.solroren.R;
import com.solroren.model.FeedDatum;
import com.solroren.utils.LinkPreview;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  LinkPreview.PreviewListener{

    /**
     * Stored by reference; it may be null, in which case the adapter reports zero items.
     */
    private List<FeedDatum> mList;
    private OnItemClickListener mItemClickListener;
    private Context context;
    private IconImageLoader imageloader = null;

    public static interface OnItemClickListener{
        void onItemClick(View v,int position);
        void onItemLongClick(View v,int position);
    }

    public NewsRecyclerAdapter(List<FeedDatum> list,Context context){
        mList = list;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and context, builds a new image loader for that context, and
     * rebinds every card.
     */
    public void updateList(List<FeedDatum> list,Context context){
        mList = list;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.feed_news_horizontal_list,viewGroup,false);
            return new CellViewHolder(v);
    }

    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {
        holders.getItemViewType();

            // Only one layout is ever inflated, so every holder is a CellViewHolder and the cast
            // holds.
            final CellViewHolder holder = (CellViewHolder) holders;

            FeedDatum mFeedData = mList.get(position);
        // A banner is loaded only for a non-empty address and a non-null context. Otherwise, any
        // pending Picasso request for this view is cancelled and the image cleared, so a recycled
        // card neither shows the previous banner nor receives its late result.
        if(mFeedData.getNewsBanner()!= null && !mFeedData.getNewsBanner().equalsIgnoreCase("") && context!= null){
            final String newsImage;

            if (mFeedData != null && mFeedData.getNewsBanner() != null) {
                newsImage = mFeedData.getNewsBanner();

                // fit() decodes to the view's measured size and centerCrop fills it; the
                // placeholder colour shows while loading, and the callback ignores both success
                // and failure.
                Picasso.with(context).load(newsImage).fit()
                        .noFade()
                        .centerCrop()
                        .placeholder(R.color.fb_view_bg)
                        .into(holder.feedNewsImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
            }
        } else {
            Picasso.with(holder.feedNewsImage.getContext()).cancelRequest(holder.feedNewsImage);
            holder.feedNewsImage.setImageDrawable(null);
        }


            // Draws a black shadow with radius 1.3, offset 4 px right and down, behind the shadow
            // text.
            holder.feedNewsShadow.setShadowLayer
                    (1.3f, 4.0f, 4.0f, Color.parseColor("#000000"));
        if(mFeedData!=null && mFeedData.getDescription()!=null && !mFeedData.getDescription().equalsIgnoreCase("")){
            holder.feedNewsContent.setText(mFeedData.getDescription().trim());
        }else {
            holder.feedNewsContent.setText("Waste Management donates $100,000 to National Geo-graphic...");
        }

        if(mFeedData!=null && mFeedData.getNewsBy()!=null && !mFeedData.getNewsBy().equalsIgnoreCase("")){
            // A source of "abc" shows as "-abc"; an empty or missing source hides the line
            // entirely so it takes no space.
            holder.newsJoined.setText("-"+mFeedData.getNewsBy());
            holder.newsJoined.setVisibility(View.VISIBLE);
        }else {
            holder.newsJoined.setVisibility(View.GONE);
        }



    }





    @Override
    public int getItemCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public void onDataReady(LinkPreview preview) {

    }

    public void SetOnItemClickListener(final NewsRecyclerAdapter.OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Listens for clicks and long clicks on the whole card view, not on its children.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        private TextView feedNewsContent;
        private TextView newsJoined;
        private ImageView feedNewsImage;
        private TextView feedNewsShadow;

        public CellViewHolder(View itemView) {
            super(itemView);
            feedNewsContent = itemView.findViewById(R.id.news_content_title);
            feedNewsImage = itemView.findViewById(R.id.feed_news_main_image);
            newsJoined = itemView.findViewById(R.id.news_joined);
            feedNewsShadow = itemView.findViewById(R.id.feedNewsShadow);



            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener != null){
                // The layout position is where the card currently appears on screen, which can
                // differ from the adapter position while updates are pending.
                mItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }


        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press only when a listener handled it; with no listener it returns
            // false, leaving the event unhandled.
            if(mItemClickListener != null){
                mItemClickListener.onItemLongClick(v,getLayoutPosition());
                return true;
            }
            return false;
        }
    }

}
