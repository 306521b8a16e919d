/*
 * Supplies a banner slider with image slides from a list of strings. The slider asks getItemCount
 * for the number of slides, then calls onBindImageSlide for each position, which passes the string
 * at that position to the image view holder.
 */
package com.solroren.activity.BussinesCardSlider;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MySliderAdapter extends SliderAdapter {

    private static final String TAG = "MySliderAdapter";
    private Activity activity;

    /**
     * Holds the caller's list, not a copy, so later changes to that list show up when the slider
     * asks again.
     */
    private ArrayList<String> sliders;

    public MySliderAdapter(ArrayList<String> sliders, Activity activity) {

        this.sliders = sliders;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        Log.d(TAG, "getItemCount: "+sliders.size());
        return sliders.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        Log.d(TAG, "onBindImageSlide: "+sliders.get(position));
        imageSlideViewHolder.bindImageSlide(sliders.get(position));
    }
}
