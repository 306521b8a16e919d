/*
 * Binds countries to selectable rows that show the country name, a count in brackets and a flag
 * image that Picasso loads from a URL built from the ISO code. Clicking a row sends the country
 * name to onCountryItemClickListner, stores the clicked position in selectedRowIndex and redraws
 * every row, so only that row uses the highlight colour. swap refills the shared list in place,
 * and resetSelectedIndex clears the highlight.
 */
package com.solroren.MarketQasim

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R
import com.squareup.picasso.Picasso

class MarketCountryFlagsAdapter(val countriesList: ArrayList<Country>, val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * -1 means no row is highlighted, because no bound position ever equals it.
     */
    var selectedRowIndex = -1
    var images : ArrayList<String>? = context.assets.list("images")?.toCollection(ArrayList())


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(context)
        // Here we'll specify the XML to be used
        val countryView = inflater.inflate(R.layout.item_markeet_country, viewGroup, false)
        return ViewHolder(countryView)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val country = countriesList[position]


        // Uses total_listing, or total_products when total_listing is empty. For example,
        // total_listing "" with total_products "12" gives "Chad [12]", and if both are empty the
        // row shows "Chad []".
        val countryCount =  country.total_listing.ifEmpty {
            country.total_products.ifEmpty {
                ""
            }
        }
        holder.countrytext.text = country.country_name + " [" +   countryCount+ "]"

        // The flag URL uses the lowercased ISO code, and the placeholder colour shows until the
        // image arrives.
        Picasso.with(context).load("https://cdn.ip2location.com/assets/img/flags/"+  country.iso.lowercase()+".png").fit().noFade().centerCrop()
            .placeholder(R.color.fb_view_bg).into(holder.countryFlagImage);


        // Every row sets its colour explicitly because recycled views keep the colour of the row
        // they showed before.
        if (selectedRowIndex === position) {
            holder.countrytext.setTextColor(Color.parseColor("#FF216c29"))

        } else {
            holder.countrytext.setTextColor(Color.parseColor("#000000"))
        }

        holder.baseView.setOnClickListener{ view ->
            if(onCountryItemClickListner !== null){
                onCountryItemClickListner?.let {
                    it.onItemClick(countriesList[position].country_name)
                    // Stores the holder's current position; notifyDataSetChanged then rebinds all
                    // rows so the old highlight is cleared.
                    selectedRowIndex = holder.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount() = countriesList.size




    // method to calculate the text width in Int pixels.
    private fun getTextWidth(text: String, textSize: Float): Int {
        val bounds = Rect()
        val textPaint = Paint()
        textPaint.textSize = textSize
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return Math.ceil(bounds.width().toDouble()).toInt()
    }

    /**
     * Clears and refills the list passed to the constructor, so anyone holding that ArrayList sees
     * the change; selectedRowIndex stays as it was.
     */
    fun swap(mCountriesList: List<Country>) {
        countriesList.clear()
        countriesList.addAll(mCountriesList)
        this.notifyDataSetChanged()
    }

    /**
     * Drops the highlight without changing the list.
     */
    fun resetSelectedIndex(){
        selectedRowIndex = -1
        this.notifyDataSetChanged()
    }

    var onCountryItemClickListner: OnCountryItemClickListner? = null
}
