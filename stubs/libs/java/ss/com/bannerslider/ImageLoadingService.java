// Stand-in for the not-served BannerSlider library (ss.com.bannerslider): the image loader that
// the app registers with Slider.init (the app's PicassoImageLoading).
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    /** Loads the image at url into imageView. */
    void loadImage(String url, ImageView imageView);
}
