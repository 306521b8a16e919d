/*
 * Builds each slider page on demand as a plain ImageView added to the pager's container. The view
 * itself is returned as the page key, which lets isViewFromObject compare by identity and
 * destroyItem remove it directly. The click callback is looked up at tap time, so it can be set
 * after pages exist.
 */
package com.solroren.Home.Company.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solroren.R;
import com.solroren.model.SliderPicUrl;

import java.util.List;

/**
 * The company image slider: one page per picture (SliderPicUrl.getImages()), cropped to fill the
 * pager. A tap on a page calls OnViewPagerPictureClick with its position. activity may be null
 * (rows of lists pass none).
 */
public class CompanyImageSliderPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<SliderPicUrl> mSliderPicUrls;
    private final Activity mActivity;
    private OnViewPagerPictureClick onViewPagerPictureClick;

    public CompanyImageSliderPagerAdapter(Context context, List<SliderPicUrl> sliderPicUrls, Activity activity) {
        this.mContext = context;
        this.mSliderPicUrls = sliderPicUrls;
        this.mActivity = activity;
    }

    public void setOnViewPagerPictureClick(OnViewPagerPictureClick onViewPagerPictureClick) {
        this.onViewPagerPictureClick = onViewPagerPictureClick;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mSliderPicUrls == null ? 0 : mSliderPicUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Skips the image load once the activity is destroyed; with no activity it always loads.
        if (mActivity == null || !mActivity.isDestroyed()) {
            Glide.with(mContext)
                    .load(mSliderPicUrls.get(position).getImages())
                    .centerCrop()
                    .placeholder(R.color.fb_view_bg)
                    .error(R.drawable.no_image)
                    .into(imageView);
        }
        // Listener checks the callback when tapped, so a callback set later still applies and none
        // set makes taps do nothing.
        imageView.setOnClickListener(v -> {
            if (onViewPagerPictureClick != null) {
                onViewPagerPictureClick.onClick(position);
            }
        });
        // The view doubles as the page key returned to the pager.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnViewPagerPictureClick {
        void onClick(int position);
    }
}
