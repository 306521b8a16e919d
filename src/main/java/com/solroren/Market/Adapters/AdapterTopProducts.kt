/*
 * Binds NewProducts records into tiles that show the monthly quantity, a country flag and the
 * first media picture. The final list element is drawn as a "view more" tile instead. Every tile,
 * the final one included, reports its element to onTopItemClicked. Because holders are reused,
 * each branch sets the visibility of the picture, the view-more layout and the video overlay
 * itself.
 */
package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blongho.country_data.World
import com.bumptech.glide.Glide
import com.solroren.Market.Models.MarketResponse.NewProducts
import com.solroren.R

/**
 * listener is required here, and every tap goes to it.
 */
class AdapterTopProducts(val context: Context, val mList: ArrayList<NewProducts>, val listener: onItemclickListener) : RecyclerView.Adapter<AdapterTopProducts.ViewHolder>() {


    interface onItemclickListener {
        fun onTopItemClicked(item : NewProducts)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterTopProducts.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.new_prod_item, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayout)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_video)
        val viewmoreLayout: LinearLayout = itemView.findViewById(R.id.rl_viewmore)
        val product: TextView = itemView.findViewById(R.id.tv_new_prod_name)
        val product_image: ImageView = itemView.findViewById(R.id.iv_product)
        val flag: ImageView = itemView.findViewById(R.id.iv_country_flag)
        val country: TextView = itemView.findViewById(R.id.tv_country_new_prod)
    }

    override fun onBindViewHolder(holder: AdapterTopProducts.ViewHolder, position: Int) {

        val products = mList.get(position)

        // The final element is passed too, so the listener has to tell the view-more tap apart
        // itself.
        holder.rootlayout.setOnClickListener {
            listener.onTopItemClicked(products)
        }

        // The last item is the "view more" entry
        if(position==mList.size-1){
            // The picture and video overlay are hidden so only the view-more layout shows.
            holder.viewmoreLayout.visibility =View .VISIBLE
            holder.product_image.visibility =View .GONE
            holder.videoLayout.visibility = View.GONE

        }else{
            // Restores views that a view-more bind on this reused holder may have hidden.
            holder.viewmoreLayout.visibility = View.GONE
            holder.product_image.visibility = View.VISIBLE

            var flag = World.getFlagOf(products.country);

            // The text view named product shows quantityMonth here.
            holder.product.text = products.quantityMonth
            holder.country.text = products.country
            holder.flag.setImageResource(flag)

            // A null mediaUrl throws here. An empty one clears the image and hides the video
            // overlay.
            if (products.mediaUrl?.size!! > 0) {

                // Any type other than "image" shows the video overlay.
                if (products.mediaUrl?.get(0)?.type != "image") {
                    holder.videoLayout.visibility = View.VISIBLE
                } else {
                    holder.videoLayout.visibility = View.GONE
                }
                Glide.with(context)
                    .load(products.mediaUrl?.get(0)?.photo)
                    .centerCrop()
                    .error(R.drawable.bg_circle)
                    .into(holder.product_image)
            } else {
                holder.videoLayout.visibility = View.GONE
                // Clearing cancels any pending load for this reused view and removes its old
                // picture.
                Glide.with(context).clear(holder.product_image)
            }

        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

}
