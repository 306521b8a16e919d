/*
 * Shows a second set of countries as rows with the name, total_listing in brackets and a flag
 * image loaded from the ISO-code URL. Unlike the first-half adapter, it keeps no selection state.
 * A click passes the holder's adapter position, not the country name, to
 * onCountryItemClickListner, so the listener must look up the country itself. swap replaces the
 * list contents in place.
 */
package com.solroren.MarketQasim

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R
import com.squareup.picasso.Picasso

class MarketCountryFlagsSecondHalfAdapter(
    val countriesSecondList: ArrayList<Country>,
    val context: Context
) : RecyclerView.Adapter<ViewHolderCountrySecondHalf>() {

    var images : ArrayList<String>? = context.assets.list("images")?.toCollection(ArrayList())


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderCountrySecondHalf {

        val inflater = LayoutInflater.from(context)
        // Here we'll specify the XML to be used
        val countryView = inflater.inflate(R.layout.item_markeet_country, viewGroup, false)
        return ViewHolderCountrySecondHalf(countryView)

    }

    override fun onBindViewHolder(holder: ViewHolderCountrySecondHalf, position: Int) {

        // Only total_listing is shown, with no fallback, so an empty value appears as "Name []".
        holder.countrytext.text = countriesSecondList.get(position).country_name +" ["+ countriesSecondList.get(position).total_listing +"]"

        Picasso.with(context).load("https://cdn.ip2location.com/assets/img/flags/"+  countriesSecondList.get(position).iso.lowercase()+".png").fit().noFade().centerCrop()
            .placeholder(R.color.fb_view_bg).into(holder.countryFlagImage);


        holder.baseView.setOnClickListener{ view ->
            if(onCountryItemClickListner !== null){
                onCountryItemClickListner?.let {
                    // Reports the holder's current position rather than the country; the receiver
                    // has to index countriesSecondList with it.
                    it.onItemClick(holder.adapterPosition)
                }
            }
        }
    }

    override fun getItemCount() = countriesSecondList.size




    // method to calculate the text width in Int pixels.
    private fun getTextWidth(text: String, textSize: Float): Int {
        val bounds = Rect()
        val textPaint = Paint()
        textPaint.textSize = textSize
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return Math.ceil(bounds.width().toDouble()).toInt()
    }

    /**
     * Changes the constructor's list in place, so other holders of that ArrayList see the new
     * contents.
     */
    fun swap(mCountriesList: ArrayList<Country>) {
        countriesSecondList.clear()
        countriesSecondList.addAll(mCountriesList)
        this.notifyDataSetChanged()
    }


    var onCountryItemClickListner: OnCountrySecondHalfItemClickListner? = null
}
