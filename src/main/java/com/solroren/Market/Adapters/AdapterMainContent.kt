/*
 * Shows market products in a RecyclerView, where `type` picks both the row layout and the row cap.
 * Type 0 inflates the summary item, shows every product and titles rows as isriName plus product.
 * Any other type inflates the details item, titles rows with isriName alone and caps the list at
 * six rows, or three when type is above 1. Each bind fills the texts, the country flag from World
 * and the first media entry's photo via Glide, and a row tap hands the bound product to the
 * listener.
 */
package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blongho.country_data.World
import com.bumptech.glide.Glide
import com.solroren.Market.Models.MarketResponse
import com.solroren.R
import com.solroren.logger.Log

class AdapterMainContent(
    val context: Context,
    val type: Int,
    private val mList: MutableList<MarketResponse.Products>?,
    val listener: onItemclickListener?
) :
    RecyclerView.Adapter<AdapterMainContent.ViewHolder>() {
    /**
     * Receives the product of the tapped row; it is never called with null.
     */
    interface onItemclickListener {
        fun onItemClicked(item: MarketResponse.Products)
    }


// create new views

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
// create a new view
        val adapterLayout: View;
        // Only 0 selects the summary layout; any other value, negatives included, selects the
        // details layout, and both must contain every id the ViewHolder looks up.
        if (type == 0) {
            adapterLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.market_all_prod_item, parent, false)
        } else {
            adapterLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.market_all_prod_details_item, parent, false)
        }
        return ViewHolder(adapterLayout)
    }

    // Replace the contents of a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList?.get(position)
        val productTitle =
            if (type == 0) item?.isriName.plus(" - ").plus(item?.product) else item?.isriName
        var flag = World.getFlagOf(item?.country)
        holder.product.text = productTitle
        holder.product_quantity.text = item?.quantityMonth
        holder.company.text = item?.companyName
        holder.country.text = item?.country
        holder.flag.setImageResource(flag);
        // A non-null mediaUrl must hold at least one entry, since get(0) is read twice here.
        val product_image = item?.mediaUrl?.get(0)?.photo
        Log.d("testttting", "product image $product_image")
        // This local type shadows the adapter's type for the rest of the method; any value but
        // "image", null included, shows the video overlay.
        val type = item?.mediaUrl?.get(0)?.type;
        if (type != "image")
            holder.videoLayout.visibility = View.VISIBLE
        else
            holder.videoLayout.visibility = View.GONE
        Glide.with(context).load(product_image).centerCrop()
            .error(R.drawable.bg_circle).into(holder.product_image)

        // Set on every bind so a recycled holder reports its current item, not an earlier one.
        holder.rootlayout.setOnClickListener {
            if (item != null) {
                listener?.onItemClicked(item)
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // E.g. type 2 with 10 products shows 3 rows, type 1 with 4 shows 4, type 0 ignores the
        // cap; mList must be non-null here.
        val count = if (type > 1) 3 else 6;
        val size = mList!!.size
        return if (type == 0) size else {
            if (size > count) count else size;
        }

    }

    // Provide a reference to the type of views you're using
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayout)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_video)
        val product: TextView = itemView.findViewById(R.id.product_name)
        val product_image: ImageView = itemView.findViewById(R.id.iv_product)
        val product_quantity: TextView = itemView.findViewById(R.id.product_quantity)
        val company: TextView = itemView.findViewById(R.id.company_name)
        val flag: ImageView = itemView.findViewById(R.id.img_country)
        val country: TextView = itemView.findViewById(R.id.tv_country)
    }

}
