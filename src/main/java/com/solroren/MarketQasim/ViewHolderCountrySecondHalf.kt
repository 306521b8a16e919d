/*
 * Holds the same country-row views as ViewHolder under the same ids, but as a separate holder type
 * that adapters can treat apart.
 */
package com.solroren.MarketQasim

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R

class ViewHolderCountrySecondHalf(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Any layout bound here must contain baseView, countrytext and country_flag_img, or
     * construction throws.
     */
    val baseView: LinearLayout = view.findViewById(R.id.baseView)
    val countrytext: TextView = view.findViewById(R.id.countrytext)
    val countryFlagImage : ImageView = view.findViewById(R.id.country_flag_img)

}
