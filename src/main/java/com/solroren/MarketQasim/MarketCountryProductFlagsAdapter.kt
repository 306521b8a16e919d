/*
 * Binds market products as selectable text rows labelled with isri_code and a product count, with
 * no image. A click sends the isri_code to onProductItemClickListner, records the clicked position
 * in selectedRowIndex and rebinds all rows so only that row is drawn in the highlight colour. swap
 * refills the list and clears the selection.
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

class MarketCountryProductFlagsAdapter(
    val marketProductList: ArrayList<MarketProduct>,
    val context: Context
) : RecyclerView.Adapter<ViewHolderProduct>() {

    /**
     * -1 means no product row is highlighted.
     */
    var selectedRowIndex = -1


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderProduct {

        val inflater = LayoutInflater.from(context)
        // Here we'll specify the XML to be used
        val countryView = inflater.inflate(R.layout.item_markeet_product, viewGroup, false)
        return ViewHolderProduct(countryView)

    }

    override fun onBindViewHolder(holder: ViewHolderProduct, position: Int) {


        val product = marketProductList[position]

        // Uses total_product when it is not empty, otherwise total_products. For example,
        // isri_code "X1" with total_product "" and total_products "7" gives "X1 [7]".
        val productCount = product.total_product.ifEmpty {
            product.total_products.ifEmpty {
                ""
            }
        }
        holder.producttext.text = product.isri_code + " [" + productCount + "]"


        // The colour is set on every bind because recycled rows would otherwise keep the colour of
        // their previous product.
        if (selectedRowIndex === position) {
            holder.producttext.setTextColor(Color.parseColor("#FF216c29"))

        } else {
            holder.producttext.setTextColor(Color.parseColor("#000000"))
        }

        holder.baseView.setOnClickListener{ view ->
            if(onProductItemClickListner !== null){
                onProductItemClickListner?.let {
                    // Reads the product at the position captured when the row was bound.
                    it.onItemClick(marketProductList[position].isri_code)
                    selectedRowIndex = holder.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount() = marketProductList.size




    // method to calculate the text width in Int pixels.
    private fun getTextWidth(text: String, textSize: Float): Int {
        val bounds = Rect()
        val textPaint = Paint()
        textPaint.textSize = textSize
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return Math.ceil(bounds.width().toDouble()).toInt()
    }

    /**
     * The list is refilled in place and selectedRowIndex is reset, so no row is highlighted
     * until a new one is clicked.
     */
    fun swap(mCountriesList: List<MarketProduct>) {
        selectedRowIndex = -1
        marketProductList.clear()
        marketProductList.addAll(mCountriesList)
        this.notifyDataSetChanged()
    }

    var onProductItemClickListner: OnProductItemClickListner? = null


}
