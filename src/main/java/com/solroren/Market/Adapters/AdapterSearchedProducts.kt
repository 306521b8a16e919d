/*
 * Binds a list of Product records into recycled item views. Each view shows a title, the monthly
 * quantity, a country flag, the company name with a rating star, and the first media item as a
 * picture. onBindViewHolder fills the view and first restores the image ratio and video overlay
 * that an earlier bind may have changed. It then loads the picture through Glide, whose ready
 * callback makes some positions taller. A tap on an item goes to the supplied listener, or, when
 * none is given, opens the product details screen behind a one-second double-tap guard.
 */
package com.solroren.Market.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.solroren.Market.Activities.ProductDetailsActivity
import com.solroren.R
import com.solroren.activity.CompanyAllDetailsActivity
import com.solroren.application.AppController
import com.solroren.model.Product
import com.solroren.utils.CheckOsVersion
import com.solroren.webservice.CheckNetworkConnection

/**
 * listener is optional; when it is null, item taps fall back to goToDetailProductPage.
 */
class AdapterSearchedProducts(val context: Context, var mList: MutableList<Product>, val listener : onItemclickListener?) : RecyclerView.Adapter<AdapterSearchedProducts.ViewHolder>() {

    /**
     * elapsedRealtime of the last accepted navigation; because elapsedRealtime counts from boot,
     * the starting 0 normally lets the first tap through.
     */
    private var mLastClickTime: Long = 0
    var isStretched: Boolean = false
    var stretch : ArrayList<Int> = ArrayList()

    interface onItemclickListener {
        fun onItemClicked(item : Product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterSearchedProducts.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.market_all_prod_item, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayout)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_video)
        val product: TextView = itemView.findViewById(R.id.product_name)
        val product_image: ImageView = itemView.findViewById(R.id.iv_product)
        /**
         * Read once when the holder is built, before any bind alters the params, so later binds
         * can put back the layout's own ratio.
         */
        val defaultRatio: String? = (product_image.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio
        val product_quantity: TextView = itemView.findViewById(R.id.product_quantity)
        val company: TextView = itemView.findViewById(R.id.company_name)
        val flag: ImageView = itemView.findViewById(R.id.img_country)
        val country: TextView = itemView.findViewById(R.id.tv_country)
        val rating: TextView = itemView.findViewById(R.id.tv_rating)
        val iv_rating: ImageView = itemView.findViewById(R.id.iv_rating)
    }

    override fun onBindViewHolder(holder: AdapterSearchedProducts.ViewHolder, position: Int) {

        val product = mList?.get(position)
        // Kotlin string concatenation turns a null part into the text "null", so a missing
        // isri_name gives "null - name".
        var productTitle = product?.isri_name + " - " + product?.product
        // getFlagOf maps the country text to a drawable resource id, which is set on the flag view
        // below.
        var flag = World.getFlagOf(product?.country);

        holder.product.text = productTitle
        holder.product_quantity.text = product?.quantity_month
        holder.country.text = product!!.country
        holder.flag.setImageResource(flag)
        try {

            // Html.fromHtml turns the grey font markup into styled text, which is appended after
            // the star so the rating follows the icon.
            var ratingVal = " <font color=\"#BBBBBB\">   &nbsp;" + product.avgRating + "</font>"
            val processedString = Html.fromHtml(ratingVal, Html.FROM_HTML_MODE_COMPACT)

            // A null avgRating, a non-numeric one, or a null companyName throws here. The catch
            // then shows the company name alone, without the rating. A rating of exactly 0 gets
            // the empty star.
            if (product.avgRating?.toFloat()!! > 0f) {
                // The trailing space gives addImageToEndOfTheString a character to cover with the
                // star, so the company name itself stays whole.
                holder.company.text = addImageToEndOfTheString(product.companyName!! + " ", R.drawable.ic_rating_star, context).append(processedString)
            } else {
                holder.company.text = addImageToEndOfTheString(product.companyName!! + " ", R.drawable.ic_rating_empty, context).append(processedString)
            }

            // Consumes the click without navigating
            holder.company.setOnClickListener {
            }

        } catch (e: Exception) {
            holder.company.text = product.companyName ?: ""
        }

        // Holders are reused across positions, so the overlay and the ratio are reset here;
        // without it a reused view would keep a video overlay or a taller ratio set for another
        // item.
        holder.videoLayout.visibility = View.GONE
        val resetParams = holder.product_image.layoutParams as ConstraintLayout.LayoutParams
        resetParams.dimensionRatio = holder.defaultRatio
        holder.product_image.layoutParams = resetParams

        // Only the first media entry is used.
        if (product.mediaUrl.size > 0) {

            // Any type other than "image" shows the video overlay on top of the picture.
            if (!product.mediaUrl[0].type.equals("image")) {
                holder.videoLayout.visibility = View.VISIBLE
            }

            Glide.with(context)
                    .load(product.mediaUrl[0].photo)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide go on to show the error drawable.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        // Returning false lets Glide place the drawable itself, since this
                        // callback only adjusts the ratio. position is the value captured at bind
                        // time: positions 1, 2 and 4 get "H,1:1.4", while 0, 3 and 5 keep
                        // defaultRatio.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                            // Taller image for the second item and for even positions after the first
                            if(position==1){
                                var params = holder.product_image.layoutParams as ConstraintLayout.LayoutParams
                                params.dimensionRatio = "H,1:1.4"
                                holder.product_image.layoutParams = params
                            }
                            if(position%2==0&&position!=0){
                                var params = holder.product_image.layoutParams as ConstraintLayout.LayoutParams
                                params.dimensionRatio = "H,1:1.4"
                                holder.product_image.layoutParams = params
                            }

                            return false
                        }
                    })
                    .centerCrop()
                    .error(R.drawable.bg_circle)
                    .into(holder.product_image)

        } else {
            // Clearing cancels any load still running for this reused view and removes its old
            // picture.
            Glide.with(context).clear(holder.product_image)
        }

        // Each bind replaces the listener, so a tap always reports the product bound last to this
        // holder.
        holder.rootlayout.setOnClickListener {
            if (listener != null) {
                listener.onItemClicked(product)
            }else{
                goToDetailProductPage(product.product_id)
            }

        }
    }


    /**
     * Covers the last character of text with the drawable as an image span and returns the builder
     * so callers can append to it. text needs at least one character; for "Acme " the span covers
     * index 4 to 5, which is the space.
     */
    fun addImageToEndOfTheString(text: String, drawableResourceId: Int, context: Context): SpannableStringBuilder {
        val ImageDrawable = ContextCompat.getDrawable(context, drawableResourceId)!!
        // Bounds are left 10, top 0, right 47, bottom 37 in pixels, which draws a 37 by 37 image
        // 10 pixels in from the span's start.
        ImageDrawable.setBounds(10, 0, 47, 37)
        val builder = SpannableStringBuilder(text)
        val imageSpan = ImageSpan(ImageDrawable, ImageSpan.ALIGN_BASELINE)
        builder.setSpan(imageSpan, text.length - 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Refills mList in place rather than replacing the reference, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun swap(list : List<Product>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    private fun goToDetailProductPage(product_id: String) {
        // Preventing multiple clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        // The details screen receives the id under the "productId" key.
        val intent = Intent(context, ProductDetailsActivity::class.java)

        intent.putExtra("productId",product_id)


        context.startActivity(intent)
        // On these older systems the cast needs context to be an Activity.
        if (CheckOsVersion.isPreLollipop()) {
            (context as Activity).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    private fun goToCompany(companyId: String, companyName: String) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        try {
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                val `in` = Intent(
                    context,
                    CompanyAllDetailsActivity::class.java
                )
                `in`.putExtra("companyId", companyId)
                `in`.putExtra("companyTitle", companyName)

                context.startActivity(`in`)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
