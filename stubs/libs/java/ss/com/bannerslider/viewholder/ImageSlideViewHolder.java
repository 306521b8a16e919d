// Stand-in for the not-served BannerSlider library (ss.com.bannerslider): holds one slide's
// image view.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {

    private final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the image at url into the slide through the loader given to Slider.init. */
    public void bindImageSlide(String url) {
        Slider.getImageLoadingService().loadImage(url, imageView);
    }
}
