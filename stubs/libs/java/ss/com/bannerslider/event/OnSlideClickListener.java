// Stand-in for the not-served BannerSlider library (ss.com.bannerslider): told the index of a
// tapped slide.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {

    void onSlideClick(int index);
}
