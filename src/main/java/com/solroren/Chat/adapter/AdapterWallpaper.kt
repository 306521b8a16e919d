package com.solroren.Chat.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solroren.Chat.model.Wallpaper
import com.solroren.R

/**
 * selected is compared against each item's src to pick which entry is highlighted.
 */
class AdapterWallpaper(val context: Context,
                       private val mList: List<Wallpaper>, val listener: onItemClickListener, val selected :String?) : RecyclerView.Adapter<AdapterWallpaper.ViewHolder>() {


    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the view that holds a list item
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.group_wallpaper_item, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mList[position]

        holder.name.text = item.name

        // the last item is the "add new" entry
        if (position == mList.size - 1) {
            // The last position always gets the add tile, whatever its src holds; with 5 items
            // that is position 4.
            holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))
            holder.imageView.setImageResource(R.drawable.ic_add_new)
        } else {
            // On a failed load the image falls back to the white colour.
            Glide.with(context)
                    .load(item.src)
                    .centerCrop()
                    .error(R.color.white)
                    .into(holder.imageView)
            holder.cardView.setCardBackgroundColor(holder.defaultCardColor)
        }

        // Bold text and primary colour are only applied when src equals selected; other rows
        // get the layout's original style back.
        if(item.src == selected){
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
            holder.name.setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.name.setTypeface(holder.defaultTypeface)
            holder.name.setTextColor(holder.defaultTextColor)
        }

        holder.itemView.setOnClickListener {

            // Reports the item captured when this row was bound.
            listener.onItemClick(item)
        }
    }


    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }


    // Holds the views for adding it to image and text
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_wallpaper)
        val name: TextView = itemView.findViewById(R.id.name)
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val defaultCardColor = cardView.cardBackgroundColor
        val defaultTypeface: Typeface? = name.typeface
        val defaultTextColor = name.textColors
    }

    interface onItemClickListener {
        fun onItemClick(item: Wallpaper)
    }
}
