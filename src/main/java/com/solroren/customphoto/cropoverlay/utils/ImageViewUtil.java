/*
 * Computes where a bitmap lands when drawn centred in a view, shrunk to fit only if it is larger
 * than the view and keeping its aspect ratio. Both public overloads pass widths and heights to one
 * helper, which picks the limiting side, sizes the image and centres it, returning a Rect in view
 * coordinates.
 */
package com.solroren.customphoto.cropoverlay.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageViewUtil {

    /**
     * Reads the view's current size, so a 0x0 view yields Rect(0, 0, 0, 0): both ratios are 0, and
     * width and height become 0.
     */
    public static Rect getBitmapRectCenterInside(Bitmap bm, View imageView) {
        return ImageViewUtil.getBitmapRectCenterInsideHelper(
            bm.getWidth(),
            bm.getHeight(),
            imageView.getWidth(),
            imageView.getHeight()
            );
    }

    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        return ImageViewUtil.getBitmapRectCenterInsideHelper(
            bitmapWidth,
            bitmapHeight,
            viewWidth ,
            viewHeight
            );
    }

    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // A side that already fits gets infinity, so it can never be the limiting side and the
        // image is never enlarged.
        final double viewToBitmapWidthRatio = (viewWidth < bitmapWidth) ? (double) viewWidth / (double) bitmapWidth : Double.POSITIVE_INFINITY;
        final double viewToBitmapHeightRatio = (viewHeight < bitmapHeight) ? (double) viewHeight / (double) bitmapHeight : Double.POSITIVE_INFINITY;

        double finalImageWidth,finalImageHeight;
        if (viewToBitmapWidthRatio == Double.POSITIVE_INFINITY && viewToBitmapHeightRatio == Double.POSITIVE_INFINITY) {
            finalImageWidth = bitmapWidth;
            finalImageHeight = bitmapHeight;
        } else if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {
            finalImageWidth = viewWidth;//will match view's image
            finalImageHeight = (finalImageWidth) * (double) bitmapHeight / (double) bitmapWidth;
        } else {
            finalImageHeight = viewHeight;//will match view's image
            finalImageWidth = (finalImageHeight) * (double) bitmapWidth / (double) bitmapHeight;//maintaining aspect ratio
        }

        int topSpace = 0;
        int leftSpace = 0;
        // Only the unmatched axis gets padding. In the example above, top is round((1000 - 500) /
        // 2) = 250, giving Rect(0, 250, 1000, 750).
        if(finalImageWidth == viewWidth){
            topSpace = (int) Math.round((viewHeight - finalImageHeight) / 2);
        } else if(finalImageHeight == viewHeight){
            leftSpace = (int) Math.round((viewWidth - finalImageWidth) / 2);
        }else {
            leftSpace = (int) Math.round((viewWidth - finalImageWidth) / 2);
            topSpace = (int) Math.round((viewHeight - finalImageHeight) / 2);
        }
        // Offsets are rounded but sizes are rounded up, so a fractional size never loses a pixel.
        return new Rect(leftSpace,topSpace,leftSpace+ (int)(Math.ceil(finalImageWidth)),topSpace+ (int)(Math.ceil(finalImageHeight)));
    }



}
