/*
 * Shows a list of Product entries as category tiles, each with the category name and an image
 * loaded through Glide, and reports taps to an optional listener.
 */
package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solroren.R
import com.solroren.model.Product

class AdapterCategories(
    val context: Context,
    private val mList: List<Product>,
    val listener: onItemclickListener?
) : RecyclerView.Adapter<AdapterCategories.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_discover, parent, false)
        )
    }

    /**
     * Each bind loads the item's images value with center crop, falling back to the circle
     * drawable when loading fails.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val items = mList.get(position)
        holder.textView.text = items.categoryName
        Glide.with(context)
            .load(items.images)
            .centerCrop()
            .error(R.drawable.bg_circle)
            .into(holder.imageView)

        // The click handler is replaced on every bind, so a reused tile always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener?.onCategoryItemClicked(items)
        })
    }

    /**
     * Every entry gets a tile; there is no cap.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.textView)
        val imageView: ImageView = itemView.findViewById(R.id.imageview)

    }

    interface onItemclickListener {
        fun onCategoryItemClicked(item: Product)
    }
}
