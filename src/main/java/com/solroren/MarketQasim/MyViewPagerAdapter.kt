/*
 * Shows a list of image URIs as swipeable pages, each a Fresco SimpleDraweeView filling a
 * RelativeLayout, and opens a slideshow dialog when a page is tapped. swap() supplies the URIs and
 * the listing together and calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, the pager then destroys and rebuilds every page. The click handler reads the
 * lateinit listing, so swap must run before any page is tapped. It also casts context to
 * AppCompatActivity, so the adapter needs an activity of that kind. The rest of the class derives
 * colours from a Palette and builds gradient drawables from them.
 */
package com.solroren.MarketQasim

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.PagerAdapter

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.solroren.R

import java.util.ArrayList

class MyViewPagerAdapter(val context: Context) : PagerAdapter() {
    /**
     * Starts as an empty list, so getCount returns 0 until swap supplies images.
     */
    private var mImageList: List<String>? = ArrayList()
    private var itemPosition = 0
    lateinit var mlistingDeailItem: DataMarket

    /**
     * The pager only asks for positions below getCount, so indexing mImageList here stays in
     * range.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val relativeLayout = RelativeLayout(container.context)
        var imageView: SimpleDraweeView
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        imageView = SimpleDraweeView(container.context)
        imageView.adjustViewBounds = true
        relativeLayout.layoutParams = params
        relativeLayout.setPadding(20, 20, 20, 20)
        // This call replaces the padding set on the line above, so the page keeps only 1px of top
        // and bottom padding.
        relativeLayout.setPadding(0, 1, 0, 1)
        relativeLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.fb_view_bg))
        val uri = Uri.parse(mImageList!![position])
        // FOCUS_CROP fills the whole view and crops the image around its focus point instead of
        // letterboxing it.
        imageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        imageView.setImageURI(uri)
        // If adding the views throws, the trace is printed and the layout is still returned as the
        // page key.
        try {
            container.addView(relativeLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            relativeLayout.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imageView.setOnClickListener(View.OnClickListener {

            val bundle = Bundle()
            // The whole listing is sent as JSON, not only this adapter's URI list, and the
            // position is sent as a string such as "3".
            bundle.putString("images", Gson().toJson(mlistingDeailItem))
            bundle.putString("position", "" + position)
            // Throws ClassCastException if the adapter was built with a context that is not an
            // AppCompatActivity.
            val fm: FragmentTransaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
            val dialogFragment = MarketFullImageSlideShowFragment.newInstance()
            dialogFragment.arguments =bundle

            dialogFragment.show(fm, "slideshow")
        })
        // Returning false leaves the long press unconsumed.
        imageView.setOnLongClickListener {
            false
        }
        return relativeLayout
    }

    override fun getCount(): Int {
        return if (mImageList != null) mImageList!!.size else 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Relies on the key being the RelativeLayout that instantiateItem added to the container.
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun swap(mImageLists: List<String>, adapterPosition: Int, listingDeailItem: DataMarket) {
        mImageList = mImageLists
        itemPosition = adapterPosition
        mlistingDeailItem = listingDeailItem
        notifyDataSetChanged()
    }

    private fun getFadeEdgesGradient(): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        val all = intArrayOf(
            R.color.cardview_shadow_start_color,
                    R.color.cardview_shadow_end_color)
        gradientDrawable.colors = all
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    /**
     * Builds a top-to-bottom gradient with three stops. The first stop lies 75% of the way from
     * centerColor toward dominantColor, the middle stop is topColor, and the last is the midpoint
     * of secondDominant and bottomColor.
     */
    private fun getGradientDrawable(
        topColor: Int,
        thirdDominant: Int,
        secondDominant: Int,
        dominantColor: Int,
        centerColor: Int,
        bottomColor: Int
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        val all = intArrayOf(
            ArgbEvaluator().evaluate(
                0.75F,
                centerColor,
                dominantColor
            ) as Int,
            topColor,
            ArgbEvaluator().evaluate(0.5F, secondDominant, bottomColor) as Int
        )
        gradientDrawable.colors = all
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    /**
     * Uses the muted swatch first and the vibrant swatch otherwise. The outer null check makes the
     * !! safe, and the fixed constant is returned when both swatches are missing.
     */
    private fun getTopColor(palette: Palette): Int {
        return if (palette.mutedSwatch != null || palette.vibrantSwatch != null) palette.mutedSwatch.let { mutedSwatch ->
            when {
                mutedSwatch != null -> mutedSwatch
                else -> palette.vibrantSwatch
            }
        }!!.rgb else -65536
    }

    /**
     * Follows the same rule as getTopColor, using the light muted swatch first, then the light
     * vibrant one, then a fixed constant.
     */
    private fun getCenterLightColor(palette: Palette): Int {
        return when {
            palette.lightMutedSwatch != null || palette.lightVibrantSwatch != null -> palette.lightMutedSwatch.let { lightMutedSwatch ->
                when {
                    lightMutedSwatch != null -> lightMutedSwatch
                    else -> palette.lightVibrantSwatch
                }
            }!!.rgb
            else -> -0xff0100

        }
    }

    /**
     * Follows the same rule, using the dark muted swatch first, then the dark vibrant one, then a
     * fixed constant.
     */
    private fun getBottomDarkColor(palette: Palette): Int {
        return when {
            palette.darkMutedSwatch != null || palette.darkVibrantSwatch != null -> palette.darkMutedSwatch.let { darkMutedSwatch ->
                when {
                    darkMutedSwatch != null -> darkMutedSwatch
                    else -> palette.darkVibrantSwatch
                }
            }!!.rgb
            else -> -0xffff01

        }
    }

    /**
     * Multiplies each RGB channel by factor, rounds it and caps it at 255, keeping alpha. For
     * example, a red channel of 200 becomes 100 with factor 0.5 and is capped at 255 with factor
     * 1.5 instead of reaching 300.
     */
    fun manipulateColor(color: Int, factor: Float): Int {
        val alpha = Color.alpha(color)
        val red = Math.round(Color.red(color) * factor)
        val green = Math.round(Color.green(color) * factor)
        val blue = Math.round(Color.blue(color) * factor)
        return Color.argb(
            alpha,
            Math.min(red, 255),
            Math.min(green, 255),
            Math.min(blue, 255)
        )
    }
}
