package com.solroren.utils

import android.view.ScaleGestureDetector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

class CustomOnScaleGestureListener(private val player: PlayerView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private var scaleFactor : Float = 0.0f
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Accumulates the whole gesture's total factor; onScaleEnd decides
        // zoom or fit from it.
        scaleFactor *= detector.scaleFactor
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Exactly 1.0, or the starting 0.0, falls through to fit.
        if (scaleFactor > 1.0f){
            //if zoom in
            player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }else{
            //if zoom out
            player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }

    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        //when the gesture begins we start the total factor afresh
        scaleFactor = 1.0f
        return true
    }
}
