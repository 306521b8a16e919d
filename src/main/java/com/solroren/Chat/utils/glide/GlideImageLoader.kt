/*
 * Wraps one Glide load with a progress indicator: load shows the bar, starts the request with the
 * given options and a listener, and both listener callbacks hide the bar.
 */
package com.solroren.Chat.utils.glide

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Loads an image into imageView with Glide and shows progressBar until the load ends, whether it
 * succeeds or fails.
 */
class GlideImageLoader(private val imageView: ImageView?, private val progressBar: ProgressBar?) {

    fun load(url: String?, options: RequestOptions?) {
        // Without a target view or options nothing is loaded and the bar keeps its current
        // visibility.
        if (imageView == null || options == null) return
        progressBar?.visibility = View.VISIBLE
        Glide.with(imageView.context)
            .load(url)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide carry on as usual and show its error drawable.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide set the image into the view itself.
                    return false
                }
            })
            .into(imageView)
    }
}
