/*
 * Caches the container and text of one product list item, found once through baseViewProduct and
 * producttext.
 */
package com.solroren.MarketQasim

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solroren.R

class ViewHolderProduct(view: View) : RecyclerView.ViewHolder(view) {

    val baseView: LinearLayout = view.findViewById(R.id.baseViewProduct)
    val producttext: TextView = view.findViewById(R.id.producttext)

}
