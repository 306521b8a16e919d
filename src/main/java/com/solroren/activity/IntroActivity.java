/*
 * Runs a three-page onboarding slider: a ViewPager shows one drawable per page, a dot row marks
 * the current page, and the title, body and button labels follow the page. onPageSelected is the
 * one place that updates pos, the dots and the text, so both swiping and the Next button go
 * through it. Next advances until pos is 2; from there it, like Skip, opens SignUpActivity and
 * closes this screen.
 */
package com.solroren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solroren.R;
import com.solroren.SignUpActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private static final String TAG = "IntroActivity";
    private LinearLayout layoutDots;
    private TextView tvTitle,tvBody, btnNext, btnSkip;
    private ViewPager viewpager_slider;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Selected page index, written only by onPageSelected and read by the Next button.
     */
    private int pos = 0;
    /**
     * Its size sets the page and dot counts, while the Next button and fillPageSelected assume
     * indices 0 to 2.
     */
    private final List<Integer> introImages = new ArrayList<>(Arrays.asList(R.drawable.first_intro_pic, R.drawable.sec_intro_pic, R.drawable.third_intro_pic));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        tvTitle = findViewById(R.id.tv_title);
        tvBody=findViewById(R.id.tv_body);
        viewpager_slider = findViewById(R.id.viewpager_slider);
        layoutDots = findViewById(R.id.layoutDots);
        btnNext = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);

        myViewPagerAdapter = new MyViewPagerAdapter();

        viewpager_slider.setAdapter(myViewPagerAdapter);
        myViewPagerAdapter.swap(this.introImages);
        // The page listener is added further down, so this selection does not run fillPageSelected
        // for page 0.
        viewpager_slider.setCurrentItem(0);
        addBottomDots(0);

        btnSkip.setOnClickListener(view -> goToSignUp());

        btnNext.setOnClickListener(view -> {
            // Example: on page 1, current becomes 2 and the pager moves; onPageSelected then sets
            // pos to 2 and the button to Done, so the next click goes to sign-up.
            int current = pos;
            if (current == 2) {
                goToSignUp();
            } else {
                viewpager_slider.setCurrentItem(++current);
                
            }
        });

        viewpager_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pos = position;
                addBottomDots(position);
                fillPageSelected(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    /**
     * Rebuilds the indicator row: one gray bullet per image, then the bullet at currentPage in the
     * primary color. With 3 images and page 1, the second bullet is highlighted. currentPage must
     * be below the image count.
     */
    private void addBottomDots(int currentPage) {
        if (myViewPagerAdapter == null || myViewPagerAdapter.images == null)
            return;
        int lengthBanner = myViewPagerAdapter.images.size();
        TextView[] dots = new TextView[lengthBanner];

        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getApplicationContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            getApplicationContext().getResources().getDisplayMetrics();
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dot_small_size));
            dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
            layoutDots.addView(dots[i]);
        }

        // Skips highlighting when there are no images.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * View pager adapter
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<Integer> images = new ArrayList<>();
        private int itemPosition;

        MyViewPagerAdapter() {
        }

        /**
         * Keeps the given list itself and notifies the pager so it recounts and rebuilds its
         * pages.
         */
        public void swap(List<Integer> images) {
            this.images = images;
            notifyDataSetChanged();
        }
        /**
         * Loads the page drawable into a new ImageView with Picasso, adds it to the container and
         * returns that view as the page key, which isViewFromObject and destroyItem rely on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Integer imageRes = null;
            ImageView view = null;
            if (images != null) {
                view = new ImageView(container.getContext());
                imageRes = images.get(position);
                Log.d(TAG, "instantiateItem: "+images.get(position));
            }
            Picasso.with(getApplicationContext())
                    .load(imageRes)
                    .noFade()
                    .placeholder(R.color.transparent)
                    .into(view);
            try {
                container.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }


        @Override
        public int getCount() {
            return (images != null) ? images.size() : 0;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity match works because each page key is its own view.
            return view == obj;
        }


    }

    /**
     * Left empty, so the back key does nothing and the intro can only be left through Skip or
     * Done.
     */
    @Override
    public void onBackPressed() {

    }

    private void goToSignUp()
    {
        startActivity(new Intent(this, SignUpActivity.class));
        // Finishing drops the intro from the back stack, so leaving sign-up does not return here.
        finish();
    }
    /**
     * Fills the text for pages 0 to 2; on the last page the button reads Done and Skip is hidden
     * but keeps its space. Any other value changes nothing.
     */
    private void fillPageSelected(int pos) {
        if (pos == 0) {
            tvTitle.setText("Who we are?");
            tvBody.setText("A user-friendly exclusive social networking platform aim to boost recycling industry by bringing all the recyclers together");
            btnNext.setText("Next");
            btnSkip.setVisibility(View.VISIBLE);

        } else if (pos == 1) {
            tvTitle.setText("What are our Features?");
            tvBody.setText("User get access to real time regional Scrap and LME prices, latest industry news and updates and can chat with members directly.");
            btnNext.setText("Next");
            btnSkip.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            tvTitle.setText("How to Start?");
            tvBody.setText("Create your company profile and post the products on our market page.");
            btnNext.setText("Done");
            btnSkip.setVisibility(View.INVISIBLE);
        }
    }

}
