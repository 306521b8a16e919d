package com.solroren.activity.BussinesCardSlider;

import android.content.Context;
import android.widget.ImageView;

import com.solroren.R;
import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * The banner slider's image loader for the business-card slides (registered with Slider.init):
 * loads each slide's url with Picasso.
 */
public class PicassoImageLoading implements ImageLoadingService {

    private final Context context;

    public PicassoImageLoading(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Picasso.with(context).load(url).placeholder(R.color.fb_view_bg).into(imageView);
    }
}
