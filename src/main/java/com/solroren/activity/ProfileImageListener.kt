package com.solroren.activity

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener of a profile or company picture: logs a failed load (the request's error image
 * then shows) and lets Glide show a loaded one. Nothing is done once the activity is finishing.
 */
class ProfileImageListener(private val activity: Activity) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("ProfileImageListener", "onLoadFailed: " + e?.message)
        return activity.isFinishing
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        return activity.isFinishing
    }
}
