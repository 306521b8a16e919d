/*
 * Pages through a list of slider pictures and builds each page's view on demand from its URL.
 * Glide decodes each picture to a bitmap, and the page then sizes it by orientation. It hands the
 * bitmap to the image view through a small AsyncTask and registers Zoomy zoom on that view.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged, including the one
 * from refreshViewPager, discards and rebuilds all pages.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ablanco.zoomy.Zoomy;
import com.ablanco.zoomy.ZoomyConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.solroren.R;
import com.solroren.model.SliderPicUrl;

import java.util.List;

public class SliderViewPagerAdapter extends PagerAdapter {
    private Context context;
    private OnViewPagerPictureClick onViewPagerPictureClick;
    private List<SliderPicUrl> sliderPicUrls;
    private LayoutInflater layoutInflater;
    public boolean VIEW_TYPE = true;
    private static final String TAG = "SliderViewPagerAdapter";
    /**
     * Passed to Zoomy.Builder for each page that receives a bitmap.
     */
    Activity activity;

    public SliderViewPagerAdapter(Context context, List<SliderPicUrl> sliderPicUrls, Activity activity) {
        this.context = context;
        this.sliderPicUrls = sliderPicUrls;
        this.activity = activity;
    }

    /**
     * Flips VIEW_TYPE and notifies; because of POSITION_NONE, every page is rebuilt and its
     * picture is loaded again.
     */
    public void refreshViewPager() {
        if (VIEW_TYPE) {
            VIEW_TYPE = false;
        } else {
            VIEW_TYPE = true;
        }
        notifyDataSetChanged();
    }

    public OnViewPagerPictureClick getOnViewPagerPictureClick() {
        return onViewPagerPictureClick;
    }

    public void setOnViewPagerPictureClick(final OnViewPagerPictureClick onViewPagerPictureClick) {
        this.onViewPagerPictureClick = onViewPagerPictureClick;
    }

    @Override
    public int getCount() {
        // sliderPicUrls must be non-null; its size is the page count.
        return sliderPicUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_viewpager_image_item, container, false);
        final ImageView imageView = view.findViewById(R.id.imageView_large);
        imageView.setVisibility(View.VISIBLE);
        // Each entry's getImages() string is parsed as the picture URI.
        Uri pictureUri = Uri.parse(sliderPicUrls.get(position).getImages());


        Log.d(TAG, "onResourceReady: initiate item");
        Glide.with(context)
                .asBitmap()
                .load(pictureUri).dontAnimate()
                .error(R.color.fb_view_bg)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false from both listener callbacks lets Glide go on with its
                        // own handling of the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Bitmaps wider than tall are scaled to the view's measured width with the
                        // aspect kept; for example, 1200x800 in a 600px-wide view becomes 600x400.
                        // Square and portrait bitmaps keep their size, and the view gets a maximum
                        // height of 450dp and centre-crop.
                        if (resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() > resource.getHeight()) {
                            Log.d(TAG, "onResourceReady: landscap");
                            int viewWidth = imageView.getMeasuredWidth();
                            int imageWidth = resource.getWidth();
                            // Before the first layout pass the measured width is 0, and then the
                            // bitmap keeps its original size.
                            if (imageWidth > 0 && viewWidth > 0) {
                                resource = Bitmap.createScaledBitmap(resource, viewWidth, ((resource.getHeight() * viewWidth) / imageWidth), false);
                                Log.d(TAG, "onResourceReady:width " +viewWidth);
                            }
                        } else {
                            Log.d(TAG, "onResourceReady: portrait");
                            // Converts 450dp to pixels; at density 2.0 that is 900px.
                            float scale = context.getResources().getDisplayMetrics().density;
                            imageView.setMaxHeight((int) (450 * scale));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        }
                       // The task returns the bitmap unchanged and sets it in onPostExecute, on
                       // the main thread.
                       new SetImageBitmap(resource,imageView).execute();
                        // Zoom is registered on each bitmap delivery. The config becomes Zoomy's
                        // global default, turning off zoom animation and immersive mode for every
                        // Zoomy target.
                        Zoomy.Builder builder = new Zoomy.Builder(activity)
                                .target(imageView);
                      builder.register();
                        ZoomyConfig config = new ZoomyConfig();
                        config.setZoomAnimationEnabled(false);
                        config.setImmersiveModeEnabled(false);
                        Zoomy.setDefaultConfig(config);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Log.d(TAG, "onLoadCleared: done");
                    }
                });


        // Added at index 0 and returned as the page's key for isViewFromObject and destroyItem.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public interface OnViewPagerPictureClick {
        public void onClick(int currentPage);
    }

    public class SetImageBitmap extends AsyncTask<Void, Void, Bitmap> {
        Bitmap b;
        ImageView iv;


        public SetImageBitmap(Bitmap b, ImageView iv) {
            this.b = b;
            this.iv = iv;
        }

        /**
         * No work happens off the main thread; this only passes the stored bitmap on to
         * onPostExecute.
         */
        protected Bitmap doInBackground(Void... unsued) {
            return b;
        }

        protected void onPostExecute(Bitmap x) {
            iv.setImageBitmap(x);
        }
    }
}
