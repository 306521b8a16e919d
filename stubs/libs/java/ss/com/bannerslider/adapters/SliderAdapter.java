// Stand-in for the not-served BannerSlider library (ss.com.bannerslider): the app's source of
// slides for a Slider.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    /** Binds the slide at position, usually through imageSlideViewHolder.bindImageSlide(url). */
    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
