/*
 * Adapts Glide to the picker library's ImageEngine interface, whose methods fill the grid cells,
 * folder covers and preview. createGlideEngine hands out one lazily created instance. The preview
 * overload loads a bitmap into a custom target and reports the start and end of loading to the
 * picker's callback. It then shows the result in either the plain view or the long-image view,
 * depending on the picture's shape.
 */
package com.solroren.utils.InsGallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture loader of the gallery picker (PictureSelector), done with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The full-screen preview: a very tall or wide picture goes to the zoomable long-image view,
     * any other to the plain image view.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The custom target takes the bitmap itself, so it can go to either of two views instead
        // of only imageView.
        Glide.with(context).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            // Left empty, so clearing the request does not change what either view shows.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceLoading(@Nullable Drawable placeholder) {
                // The super call runs CustomViewTarget's own loading step before the picker is
                // told to show its spinner.
                super.onResourceLoading(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure only hides the spinner; neither view is changed, so the preview keeps
                // whatever it showed before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // isLongImg judges from the width and height of the decoded bitmap.
                boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                // Exactly one of the two views is visible after these two lines.
                longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                if (isLongImage) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // The bitmap is passed with a starting state of scale 0, centre (0, 0) and
                    // orientation 0.
                    longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers are center-cropped to 180 x 180, then halved by sizeMultiplier to about 90
        // x 90 pixels.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells are a 200 x 200 center-crop with no multiplier, so they load at more than
        // twice the pixel size of folder covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
