/*
 * Binds a list of searchable items to RecyclerView rows that show a country name and a flag image
 * inside a search dialog. Callers supply the list, an optional search tag and a result listener.
 * When a row is bound, the name is highlighted against the tag if one is set. The flag is loaded
 * with Picasso from a URL built from the item's iso code, and a tap reports the dialog, item and
 * position to the listener.
 */
package com.solroren.SearchDialogue.adapters

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solroren.MarketQasim.CountryPortModel
import com.solroren.R
import com.solroren.SearchDialogue.StringsHelper
import com.solroren.SearchDialogue.core.BaseSearchDialogCompat
import com.solroren.SearchDialogue.core.SearchResultListener
import com.solroren.SearchDialogue.core.Searchable
import com.squareup.picasso.Picasso

/**
 * Every item must really be a CountryPortModel, because onBindViewHolder casts each one to that
 * type.
 */
class CountrySearchDialogueAdapter<T : Searchable>(
    var mContext: Context, var mLayout: Int,
    var countrySearchItems: List<T>
) : RecyclerView.Adapter<CountrySearchDialogueAdapter.ViewHolder>() {

    private val mLayoutInflater: LayoutInflater
    private var mSearchResultListener: SearchResultListener<T>? = null
    /**
     * Must be set through setSearchDialog before any row is tapped, because the click handler
     * reads it and reading an unset lateinit property throws.
     */
    private lateinit var mSearchDialog: BaseSearchDialogCompat<*>
    private var mSearchTag: String? = null
    /**
     * This is fixed at true, so highlighting depends only on whether a search tag has been set.
     */
    private val mHighlightPartsInCommon = true
    private val mHighlightColor = "#FFED2E47"
    private val TAG = "CountrySearchDialogueAd"



    /**
     * Returns the adapter so calls can be chained. The tag only affects rows bound after it is
     * set.
     */
    fun setSearchTag(searchTag: String): CountrySearchDialogueAdapter<*> {
        mSearchTag = searchTag
        return this
    }

    fun getSearchTag(): String? {
        return mSearchTag
    }
    fun setSearchResultListener(searchResultListener: SearchResultListener<T>) {
        mSearchResultListener = searchResultListener
    }

    fun setSearchDialog(searchDialog: BaseSearchDialogCompat<*>): CountrySearchDialogueAdapter<*> {
        mSearchDialog = searchDialog
        return this
    }

    fun getItem(position: Int): T {
        return countrySearchItems[position]
    }

    override fun getItemCount(): Int {
        return countrySearchItems.size
    }

    fun getItems(): List<T> {
        return countrySearchItems
    }

    /**
     * Replaces the list reference and redraws every row, since notifyDataSetChanged carries no
     * finer change detail.
     */
    fun setItems(objects: List<T>) {
        countrySearchItems = objects
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(mLayout, parent, false)
        // The holder is also stored as the view's tag, so code that holds only the view can reach
        // it.
        view.tag = ViewHolder(view)
        return view.tag as ViewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = countrySearchItems[position] as CountryPortModel

        // With a tag such as a typed query, the name goes through StringsHelper.highlightLCS with
        // the parsed colour; with no tag, the plain name is shown.
        if (mSearchTag != null && mHighlightPartsInCommon) {
            holder.countrytext.text=StringsHelper.highlightLCS(item.country_name,
                    getSearchTag(), Color.parseColor(mHighlightColor)
            )
        } else {
            holder.countrytext.setText(item.country_name)
        }
        Log.d(TAG,"FLAG_API_LINK = https://cdn.ip2location.com/assets/img/flags/" + item.iso.lowercase() + ".png")
       // fit and centerCrop scale the image to the ImageView, and the placeholder colour shows
       // until the flag loads.
       Picasso.with(mContext).load("https://cdn.ip2location.com/assets/img/flags/" + item.iso.lowercase() + ".png").fit()
           .noFade()
           .centerCrop() .placeholder(R.color.fb_view_bg).into(holder.countryFlagImage);
        // No click handler is attached if no listener was set at bind time, so a listener set
        // later only reaches rows bound after it.
        if (mSearchResultListener != null) {
            holder.baseView.setOnClickListener(View.OnClickListener {
                if (mSearchResultListener != null) {
                    mSearchResultListener!!.onSelected(
                        mSearchDialog,
                        getItem(position),
                        position
                    )
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val baseView=view
        val countrytext: TextView=view.findViewById(R.id.countrytext)
        val countryFlagImage: ImageView=view.findViewById(R.id.country_flag_img)

        fun clearAnimation(id:Int) {
            baseView.findViewById<View>(id).clearAnimation()
        }

    }

    init {
        mLayoutInflater = LayoutInflater.from(mContext)
    }

    interface AdapterViewBinder<T> {
        fun bind(holder: ViewHolder, item: T, position: Int)
    }
}
