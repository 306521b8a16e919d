/*
 * Shows a list of image URLs full screen, one zoomable PhotoView per page, loaded with Glide.
 * onCreateView fills the shared imageUrls list from the subclass, sets the adapter and a page
 * listener, jumps to the requested page and then shows the counter. The adapter and showCount both
 * read imageUrls, so the list must be filled before the adapter is set.
 */
package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen image pager behind the slideshow dialogs (FeedImagesSlideshowDialogFragment,
 * StringImagesSlidesDialogFragment, AllImagesSlideshowDialogFragment): pinch-zoomable pages, a
 * "2 of 5" counter, opened at the "position" argument. Each subclass gives the image URLs from
 * its arguments.
 */
public abstract class ImageSlidesDialogFragment extends DialogFragment {

    /**
     * Read by the pager adapter and the counter alike.
     */
    protected final List<String> imageUrls = new ArrayList<>();
    private TextView lblCount;
    ViewPager viewPager;

    /** The URLs of the images to show, read from the arguments. */
    protected abstract List<String> readImages(@NonNull Bundle arguments);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be chosen before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        lblCount = view.findViewById(R.id.lbl_count);
        view.findViewById(R.id.slider_close).setOnClickListener(v -> dismiss());

        // Cleared first so that a recreated view does not append the same URLs a second time.
        imageUrls.clear();
        int position = 0;
        if (getArguments() != null) {
            imageUrls.addAll(readImages(getArguments()));
            position = getArguments().getInt("position", 0);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showCount(page);
            }
        });
        // Any position below 1 or past the end leaves the pager on page 0. For example, position 3
        // with 5 URLs opens page 3 at once, without animation, and the counter reads "4 of 5".
        if (position > 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Called directly because staying on page 0 fires no page change, so the listener alone
        // would leave the counter unset.
        showCount(viewPager.getCurrentItem());
        return view;
    }

    private void showCount(int page) {
        // One image needs no counter.
        if (imageUrls.size() > 1) {
            lblCount.setVisibility(View.VISIBLE);
            // Pages are zero-based, so the string gets page + 1 and the total.
            lblCount.setText(getString(R.string.image_count, page + 1, imageUrls.size()));
        } else {
            lblCount.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new PhotoView that fills the container. The view itself is the key
            // object, which isViewFromObject matches by identity and destroyItem removes.
            PhotoView imageView = new PhotoView(container.getContext());
            Glide.with(imageView.getContext()).load(imageUrls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
