/*
 * Feeds a ViewPager with product media pages. Each MediaUrl is inflated into a slider item, and
 * Glide loads its photo into that item. Taps go to the listener: an image tap passes the whole
 * list and the position, and a video tap passes that item's video value as a string.
 */
package com.solroren.Market.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.solroren.Market.Models.ProductDetailResponse
import com.solroren.R

class ViewPagerAdapter(
    val context: Context,
    val mList: List<ProductDetailResponse.MediaUrl>,
    val listener: onItemClickListener
) : PagerAdapter() {
    override fun getCount(): Int {
        return mList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Matches by identity against the root view that instantiateItem returned. The cast
        // assumes that root is a RelativeLayout, and destroyItem relies on the same assumption.
        return view == `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater.inflate(R.layout.image_slider_market_item, container, false)
        val imageView: ImageView = view.findViewById(R.id.iv_view_pager)
        val rlVideo:RelativeLayout = view.findViewById(R.id.rl_video)
        // Any type other than exactly "image" shows the video overlay and makes it the tap target.
        // Images take the tap on the ImageView instead, so a page gets only one of the two
        // handlers.
        if(!mList[position].type.equals("image")){
            rlVideo.visibility = View.VISIBLE
            rlVideo.setOnClickListener {
                listener.onVideoClick(mList[position].video.toString())
                   }
        }else {
            imageView.setOnClickListener {
                listener.onImageClick(
                    mList,
                    position
                )
            }
        }
        // The photo is loaded for video items too, so it sits beneath the overlay. If the load
        // fails, bg_circle is shown instead.
        Glide.with(context).load(mList[position].photo)
            .centerCrop()
            .error(R.drawable.bg_circle).into(imageView)
        // The page must be added here, and the returned view becomes the key later given to
        // isViewFromObject and destroyItem.
        container.addView(view)
        return view;
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RelativeLayout)
    }

    interface onItemClickListener {
        fun onImageClick(urls: List<ProductDetailResponse.MediaUrl>, position: Int)
        fun onVideoClick(url: String)
    }
}
