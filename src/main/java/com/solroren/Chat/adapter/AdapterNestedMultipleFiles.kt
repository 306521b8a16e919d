package com.solroren.Chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solroren.Chat.model.Wallpaper
import com.solroren.R

/**
 * Shows one item_multi_chat row per Wallpaper in mList, so the row count always equals mList.size.
 */
class AdapterNestedMultipleFiles(val context: Context,
                                 private val mList: List<Wallpaper>, val listener: onItemClickListener) : RecyclerView.Adapter<AdapterNestedMultipleFiles.ViewHolder>() {


    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the view that holds a list item
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_multi_chat, parent, false)

        return ViewHolder(view)
    }

    // nothing is bound to the item views yet
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }


    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }


    // Holds the views for adding it to image and text
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        /**
         * Views are looked up once per holder, so rebinding a recycled row never repeats
         * findViewById.
         */
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val imageViewVideo: ImageView = itemView.findViewById(R.id.iv_video)
        val tvTime: TextView = itemView.findViewById(R.id.timeTv)
        val tvMore: TextView = itemView.findViewById(R.id.moreTv)

    }

    /**
     * Callback that receives the Wallpaper of a tapped row.
     */
    interface onItemClickListener {
        fun onItemClick(item: Wallpaper)
    }
}
