/*
 * Caches every view of one market listing row so an adapter can fill title, image, quantity,
 * country, view count, contact area, badges and expiry without repeated lookups. All references
 * are resolved from the item view once, when the holder is created.
 */
package com.solroren.MarketQasim

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R

class ViewHolderMarkeet(view: View) : RecyclerView.ViewHolder(view) {

    val wholeLayout: LinearLayout = view.findViewById(R.id.item_market_item_layout)
    val overall_active_layout: LinearLayout = view.findViewById(R.id.overall_active_layout)
    val productTitle: TextView = view.findViewById(R.id.listingProduct)

    val productimg: ImageView = view.findViewById(R.id.listing_img)
    val countryRow: LinearLayout = view.findViewById(R.id.country_row)
    val productquantity: TextView = view.findViewById(R.id.listingQuantitiy)
    /**
     * From here down the references are var, so code holding the holder can replace them; those
     * above are fixed.
     */
    var productCountryImage  : ImageView = view.findViewById(R.id.country_flag_img)
    var producctConryName  : TextView = view.findViewById(R.id.countrytext)
    var productListingViews:TextView = view.findViewById(R.id.listingviews)
    var ccontactLayout:LinearLayout = view.findViewById(R.id.contactLayout)

    /**
     * The unseen text and the favourite image sit beside the listing content and are filled
     * independently of it.
     */
    var unseen_batch:TextView = view.findViewById(R.id.market_unseen_batch)
    var market_fav_batch: ImageView = view.findViewById(R.id.market_fav_batch)

    var marketRow: RelativeLayout = view.findViewById(R.id.market_details_row)
    /**
     * The expiry text is looked up separately from the details row that appears to contain it.
     */
    var marketRowExpiry: TextView = view.findViewById(R.id.post_expiry)

    var listingHeader_layout: LinearLayout = view.findViewById(R.id.listingHeader_layout)


}
