package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R

/**
 * Each row shows one search-history string. mList must be non-null once the list is laid out,
 * since the item count uses !!.
 */
class AdapterSearchHistory(
    val context: Context,
    private val mList: List<String>?,
    val listener: onItemclickListener?
) :
    RecyclerView.Adapter<AdapterSearchHistory.ViewHolder>() {
    interface onItemclickListener {
        fun onItemClicked(item: String)
    }

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
// create a new view
        val adapterLayout: View;
        adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(adapterLayout)
    }

    // Replace the contents of a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList?.get(position)
        holder.textView.text = item
        holder.itemView.setOnClickListener {
            // A null entry still gets a row, but tapping it does nothing.
            if (item != null) {
                listener?.onItemClicked(item)
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = mList!!.size

    // Provide a reference to the type of views you're using
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.textView)

    }

}
