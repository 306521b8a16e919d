// Stand-in for the not-served BannerSlider library (ss.com.bannerslider): told the index of the
// slide that became current.
package ss.com.bannerslider.event;

public interface OnSlideChangeListener {

    void onSlideChange(int index);
}
