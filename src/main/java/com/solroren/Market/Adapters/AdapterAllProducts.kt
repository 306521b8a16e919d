/*
 * Binds market product entries into either a compact card or a details card, chosen by the type
 * passed in. Type 0 shows the whole list, and its image heights are adjusted after each image
 * loads. Any other type uses the details layout and shows at most six rows, or three when type is
 * above 1. Each bind fills the name, quantity, country flag, a company line ending in a rating
 * icon, and the first media image through Glide. Taps go to the optional listener with the bound
 * entry.
 */
package com.solroren.Market.Adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blongho.country_data.World
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solroren.Market.Models.MarketResponse
import com.solroren.R

class AdapterAllProducts(
    val context: Context,
    val type: Int,
    private val mList: List<MarketResponse.Products>?,
    val listener: onItemclickListener?
) : RecyclerView.Adapter<AdapterAllProducts.ViewHolder>() {

    var isStretched: Boolean = false
    var stretch: ArrayList<Int> = ArrayList<Int>()

    /**
     * The layout depends only on the adapter's type, not on viewType, so every row in one adapter
     * uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            if (type == 0) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.market_all_prod_item, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.market_all_prod_details_item, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val items = mList?.get(position)
        // Compact cards show both names joined, for example "X - Y"; details cards show only
        // isriName.
        val title: String? = if (type == 0) {
            "${items?.isriName} - ${items?.product}"
        } else {
            items?.isriName
        }

        val imageId = World.getFlagOf(items?.country)
        holder.product.text = title
        holder.product_quantity.text = items?.quantityMonth
        holder.country.text = items!!.country
        holder.flag.setImageResource(imageId)
        // A null or non-numeric avgRating, or a null companyName, throws here. The exception is
        // dropped and the company line shows only the company name for this bind.
        try {
            val htmlAsSpanned: Spanned = Html.fromHtml(
                " <font color=\"#BBBBBB\">   &nbsp;"
                        + items.avgRating + "</font>", Html.FROM_HTML_MODE_COMPACT
            )
            // A rating above zero gets the filled star, and zero or below gets the empty one. In
            // both cases the rating number follows in grey after a non-breaking space.
            if (items.avgRating?.toFloat()!! > 0) {
                holder.company.text = addImageToEndOfTheString(
                    items.companyName!! + " ",
                    R.drawable.ic_rating_star, context
                ).append(htmlAsSpanned)
            } else {
                holder.company.text = addImageToEndOfTheString(
                    items.companyName!! + " ",
                    R.drawable.ic_rating_empty, context
                ).append(htmlAsSpanned)
            }
        } catch (e: Exception) {
            holder.company.text = items.companyName
        }
        // Holders are reused, so the video badge is reset here. For type 0 the image ratio also
        // goes back to the defaultRatio read at inflation, undoing a taller ratio set at another
        // position.
        holder.videoLayout.visibility = View.GONE
        if (type == 0) {
            val layoutParams: ConstraintLayout.LayoutParams =
                holder.product_image.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = holder.defaultRatio
            holder.product_image.layoutParams = layoutParams
        }
        // Only the first media entry is shown; any type other than "image" marks it as a video
        // with the overlay.
        if (items.mediaUrl.size > 0) {
            if (!items.mediaUrl[0].type.equals("image")) {
                holder.videoLayout.visibility = View.VISIBLE
            }
            Glide.with(context)
                .load(items.mediaUrl[0].photo)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on to show the error drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // For type 0 the image becomes taller once loaded at position 1 and at
                        // even positions from 2. Positions 1, 2, 4 and 6 get H,1:1.4, while 0, 3
                        // and 5 keep the layout default.
                        if (position == 1 && type == 0) {
                            val layoutParams: ConstraintLayout.LayoutParams =
                                holder.product_image.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.dimensionRatio = "H,1:1.4"
                            holder.product_image.layoutParams = layoutParams
                        }
                        if (position % 2 == 0 && position != 0 && type == 0) {
                            val layoutParams: ConstraintLayout.LayoutParams =
                                holder.product_image.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.dimensionRatio = "H,1:1.4"
                            holder.product_image.layoutParams = layoutParams
                        }
                        return false
                    }
                })
                .centerCrop()
                .error(R.drawable.bg_circle)
                .into(holder.product_image)
        } else {
            // Clearing cancels any load still pending for this recycled holder and removes its
            // previous image.
            Glide.with(context).clear(holder.product_image)
        }
        holder.rootlayout.setOnClickListener { listener?.onItemClicked(items) }
    }

    /**
     * Returns a builder whose last character is drawn as the given drawable. Callers append a
     * space to the company name so the icon takes the space's place; for example, "Shop " shows
     * Shop followed by the icon.
     */
    fun addImageToEndOfTheString(
        text: String,
        drawableResourceId: Int,
        context: Context
    ): SpannableStringBuilder {
        val drawable: Drawable = ContextCompat.getDrawable(context, drawableResourceId)!!
        // The icon is drawn 37 pixels wide and 37 tall, shifted 10 pixels right of the span start.
        drawable.setBounds(10, 0, 47, 37)
        val imageSpan: ImageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
        val modify: String =
            text

        // the image replaces the last character of the text
        val builder: SpannableStringBuilder = SpannableStringBuilder(modify)
        builder.setSpan(
            imageSpan,
            modify.length - 1,
            modify.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    override fun getItemCount(): Int {
        // Non-zero types cap the rows: type 1 with 10 entries shows 6, type 2 with 10 shows 3, and
        // a list shorter than the cap shows in full.
        val count = if (type > 1) 3 else 6
        return if (type == 0) mList?.size!! else if (mList!!.size > count) count else mList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayout)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_video)
        val product: TextView = itemView.findViewById(R.id.product_name)
        val product_image: ImageView = itemView.findViewById(R.id.iv_product)
        /**
         * Captured once at inflation, before any bind changes it; null when the image's params are
         * not ConstraintLayout ones.
         */
        val defaultRatio: String? =
            (product_image.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio
        val product_quantity: TextView = itemView.findViewById(R.id.product_quantity)
        val company: TextView = itemView.findViewById(R.id.company_name)
        val flag: ImageView = itemView.findViewById(R.id.img_country)
        val country: TextView = itemView.findViewById(R.id.tv_country)
        val rating: TextView = itemView.findViewById(R.id.tv_rating)
        val iv_rating: ImageView = itemView.findViewById(R.id.iv_rating)
    }

    /**
     * Receives the entry of a tapped card; the adapter calls it only when a listener was given.
     */
    interface onItemclickListener {
        fun onItemClicked(item: MarketResponse.Products)
    }
}
