package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R

/**
 * mList is a var so that filterList can swap in a new array without creating another adapter.
 */
class AdapterSearchSuggestion(
    val context: Context,
    private var mList: Array<String>,
    val listener: onItemclickListener?
) :
    RecyclerView.Adapter<AdapterSearchSuggestion.ViewHolder>() {
    interface onItemclickListener {
        fun onSuggestionItemClicked(item: String)
    }

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
// create a new view
        val adapterLayout: View;
        adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_suggestion_item, parent, false)
        return ViewHolder(adapterLayout)
    }
    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mList.size
    }
    // Replace the contents of a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.textView.text = item
        holder.itemView.setOnClickListener {
            // The click reports the text captured when this row was bound.
            listener?.onSuggestionItemClicked(item)
        }
    }
    /**
     * Replaces the whole array and redraws every row, with no per-item diffing, so an empty array
     * clears the list.
     */
    fun filterList(mList: Array<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    // Provide a reference to the type of views you're using
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.textView)

    }

}
