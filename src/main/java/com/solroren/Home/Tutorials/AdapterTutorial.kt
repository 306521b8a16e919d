/*
 * Shows each tutorial as a row with its title and a Glide-loaded thumbnail, and passes a tapped
 * row's item to the listener. The adapter reads the list it was given on every bind, so a caller
 * that adds to that same list and then notifies the adapter sees the new rows.
 */
package com.solroren.Home.Tutorials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solroren.R

class AdapterTutorial(
    val context: Context,
    private val mList: List<TutorialResponse.Data>,
    val listener: AdapterTutorial.onItemClickListener
) : RecyclerView.Adapter<AdapterTutorial.ViewHolder>() {

    interface onItemClickListener {
        fun onItemClick(item: TutorialResponse.Data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tutorial_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click listener is set again on each bind, so a recycled row reports the item now at its
     * position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.title.text = item.title

        // A null or failed thumbnail shows the white color resource instead.
        Glide.with(context)
            .load(item.thumbnail)
            .centerCrop()
            .error(R.color.white)
            .into(holder.imageView)

        holder.itemView.setOnClickListener {
            listener.onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val title: TextView = itemView.findViewById(R.id.text_title)

    }
}
