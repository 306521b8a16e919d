/*
 * Binds one moderator request row in a RecyclerView, for either an admin request or a
 * company-creation request, and wires its actions. The constructor looks up the row's views once,
 * and bindRequestReported fills them from the entry at the given position. Accept and reject open
 * a confirmation dialog that hands the choice, as "1" or "0", to util.acceptAndDeclineAdmin
 * together with the ReportsEvent callback, the position and the dialog. Taps on the title or photo
 * area open the company details screen. The slider adapter, the indicator lists and the page
 * listener are held in fields and rebuilt on each bind, because a recycled holder shows many
 * entries in turn.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.Home.Company.adapter.CompanyImageSliderPagerAdapter;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Reported;
import com.solroren.model.SendRequest;
import com.solroren.model.SliderPicUrl;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds the looked-up views plus per-bind slider state; one instance is reused for whichever entry
 * the adapter binds to it.
 */
public class RequestViewHolder extends RecyclerView.ViewHolder {

    private TextView news, main_name_company, overall_avg_rating, overall_avg_review,
            type_company, company_commodity, company_affiliation, btn_reject, btn_accept, date;
    private ImageView no_slider_image;
    private LinearLayout head, company_about_layout, bar_layout, slider_dots_layout;
    private RelativeLayout viewPagerSliderLayout, ll_title;
    private SimpleDraweeView icon_profile;
    private ViewPager viewPager, viewPagerProfileSlider;
    private FrameLayout frameLayout;

    /**
     * Number of slider pages, read from the adapter in initSliderViewPager; it sizes the dots and
     * bars lists.
     */
    private int dotscount = 0;
    private RatingBar rating;

    /**
     * Receives profile taps directly and is also passed to util.acceptAndDeclineAdmin when a
     * request is confirmed.
     */
    ReportsEvent reportsEvent;
    Context context;


    /**
     * Page indicators, one entry per slider page, indexed by page number in onPageSelected;
     * recreated on every bind.
     */
    private List<ImageView> dots;
    private List<View> bars;
    private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
    /**
     * Kept so the listener from the previous bind can be removed before a new one is attached to
     * the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    Call<SendRequest> call;

    /**
     * Looks up every view once so binding does no searches; the context is reused for dialogs,
     * drawables and starting the details activity.
     */
    public RequestViewHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;

        head = itemView.findViewById(R.id.head);
        news = itemView.findViewById(R.id.news);

        bar_layout = itemView.findViewById(R.id.bar_layout);
        slider_dots_layout = itemView.findViewById(R.id.slider_dots_layout);
        company_about_layout = itemView.findViewById(R.id.company_about_layout);
        viewPagerSliderLayout = itemView.findViewById(R.id.viewPagerSliderLayout);
        no_slider_image = itemView.findViewById(R.id.no_slider_image);
        viewPagerProfileSlider = itemView.findViewById(R.id.viewPagerProfileSlider);
        rating = itemView.findViewById(R.id.rating);
        main_name_company = itemView.findViewById(R.id.main_name_company);
        overall_avg_rating = itemView.findViewById(R.id.overall_avg_rating);
        overall_avg_review = itemView.findViewById(R.id.overall_avg_review);
        type_company = itemView.findViewById(R.id.type_company);
        company_commodity = itemView.findViewById(R.id.company_commodity);
        company_affiliation = itemView.findViewById(R.id.company_affiliation);

        ll_title = itemView.findViewById(R.id.ll_title);
        btn_accept = itemView.findViewById(R.id.btn_accept);
        btn_reject = itemView.findViewById(R.id.btn_reject);
        date = itemView.findViewById(R.id.date);
    }

    /**
     * Fills the row from reportedList.get(position), so position must be a valid index; the same
     * position is later passed back through the dialog to util.
     */
    public void bindRequestReported(final List<Reported.FeedsDatum> reportedList, final int position) {

        final Reported.FeedsDatum employeeReq = reportedList.get(position);
        // The company name is lowercased before capitalizeFirst is applied to it, so
        // getCompanyName must not return null here.
        main_name_company.setText(UserUtils.capitalizeFirst(employeeReq.getCompanyName().toLowerCase()));

        String nameTxt;
        // A request type of "1" gets the admin label; any other value, including unexpected ones,
        // gets the company label.
        if (employeeReq.getRequestType().equalsIgnoreCase("1")) {
            nameTxt = "Admin Request By ";
        } else {
            nameTxt = "Company Created By ";
        }
        nameTxt += AppController.getInstance().getString(R.string.dot);
        // The sender name is HTML-escaped before fromHtml parses the message, so markup in a name
        // shows as literal text; String.valueOf turns a null name into the text "null".
        String fullMessage = nameTxt + " " + Html.escapeHtml(String.valueOf(employeeReq.getSenderName()));
        SpannableStringBuilder ssb = null;


        // Both branches build the same spans; only the fromHtml overload differs, because the one
        // taking a mode flag needs API 24.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ssb = new SpannableStringBuilder(Html.fromHtml(fullMessage, Html.FROM_HTML_MODE_LEGACY));
            // Offsets come from the plain label and assume fromHtml keeps its characters one to
            // one. For "Admin Request By " plus a dot string of length k, the trimmed length is
            // 17+k. Indices 0 to 16+k become black and normal, index 17+k is the joining space,
            // and from 18+k on the sender name is bold in the primary colour.
            int separatorStartIndex = nameTxt.trim().length();
            int textLength = ssb.length();


            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, separatorStartIndex, 0);
            ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, separatorStartIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), separatorStartIndex + 1, textLength, 0);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), separatorStartIndex + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(Html.fromHtml(fullMessage));
            int separatorStartIndex = nameTxt.trim().length();
            int textLength = ssb.length();

            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, separatorStartIndex, 0);
            ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, separatorStartIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), separatorStartIndex + 1, textLength, 0);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), separatorStartIndex + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        news.setVisibility(View.VISIBLE);
        head.setVisibility(View.VISIBLE);
        news.setText(ssb);

        // Tapping the sender line reports the requesting user's id, not the company's, to the
        // callback.
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportsEvent.onUserProfileClick(employeeReq.getUserId());
            }
        });

        // With a photo, the slider gets a single page. Without one, the slider area stays visible
        // but shows the placeholder image and hides the pager.
        if ((employeeReq.getCompanyPhoto() != null) && !employeeReq.getCompanyPhoto().isEmpty()) {
            viewPagerSliderLayout.setVisibility(View.VISIBLE);
            viewPagerSliderLayout.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));
            initSliderViewPager(employeeReq.getCompanyPhoto(), employeeReq);
        } else {
            viewPagerSliderLayout.setVisibility(View.VISIBLE);
            no_slider_image.setVisibility(View.VISIBLE);
            viewPagerProfileSlider.setVisibility(View.GONE);
        }
        if (employeeReq.getTime() != null) {
            date.setVisibility(View.VISIBLE);
            // The time value is narrowed with intValue before getTimeAgo formats it as a relative
            // time.
            date.setText(UserUtils.getTimeAgo(employeeReq.getTime().intValue()));
        } else {
            date.setVisibility(View.GONE);
        }
        // A single entry goes to company_affiliation. With two entries, the first goes to
        // company_affiliation and the second to company_commodity, and both views are shown.
        // Lists longer than two change nothing.
        if ((employeeReq.getCompanyAffiliation() != null) && (employeeReq.getCompanyAffiliation().size() > 0)) {
            if (employeeReq.getCompanyAffiliation().size() == 1) {
                if (employeeReq.getCompanyAffiliation().get(0) != null) {
                    company_affiliation.setText(employeeReq.getCompanyAffiliation().get(0));
                }
                company_affiliation.setVisibility(View.VISIBLE);
            } else if (employeeReq.getCompanyAffiliation().size() == 2) {
                if (employeeReq.getCompanyAffiliation().get(0) != null) {
                    company_affiliation.setText(employeeReq.getCompanyAffiliation().get(0));
                }
                if (employeeReq.getCompanyAffiliation().get(1) != null) {
                    company_commodity.setText(employeeReq.getCompanyAffiliation().get(1));
                }
                company_affiliation.setVisibility(View.VISIBLE);
                company_commodity.setVisibility(View.VISIBLE);
            }
        }

        // The raw rating string is shown as text and also parsed for the star bar, for example
        // "4.5" gives 4.5 stars. parseFloat throws NumberFormatException on non-numeric text, and
        // a null rating leaves the bar at its previous value.
        overall_avg_rating.setText(employeeReq.getAvgRating());
        if (employeeReq.getAvgRating() != null) {

            rating.setRating(Float.parseFloat(employeeReq.getAvgRating()));
        }
        // Wraps the count in parentheses, so 12 shows as "(12)".
        overall_avg_review.setText("(" + employeeReq.getTotalRatingCount() + ")");

        // Sets the photo-area click for every row, including rows without a photo, and replaces
        // the listener set above.
        viewPagerSliderLayout.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));
        ll_title.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));

        // Accept and reject share one dialog path; only the boolean differs, and the bind-time
        // position is captured for the later update.
        btn_accept.setOnClickListener(view -> {
            showAlertDialog(true, employeeReq, position);
        });
        btn_reject.setOnClickListener(view -> {
            showAlertDialog(false, employeeReq, position);
        });
    }

    /**
     * Builds a confirmation dialog from a custom layout. The title depends on the action and on
     * the request type: "0" is worded as a company request, and every other value as an admin
     * request.
     */
    private void showAlertDialog(boolean isAllow, Reported.FeedsDatum employeeReq, int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alert_dialog_requests, null);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        if (isAllow) {
            if (employeeReq.getRequestType().equalsIgnoreCase("0")) {

                txtTitle.setText("Are you sure you want to accept company request?");
            } else {
                txtTitle.setText("Are you sure you want to accept admin request?");

            }
        } else {
            if (employeeReq.getRequestType().equalsIgnoreCase("0")) {
                txtTitle.setText("Are you sure you want to reject company request?");

            } else {
                txtTitle.setText("Are you sure you want to reject admin request?");

            }
        }
        TextView btn_confirm = view.findViewById(R.id.btn_confirm);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        builder.setView(view);
        // Back presses and outside taps do not close the dialog, so it closes only through its
        // buttons or through whatever util does with it.
        builder.setCancelable(false);
        /* create alert dialog*/
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        /* show alert dialog */
        alertDialog.show();
        // On confirm the dialog is left open and passed to util together with "1" for accept or
        // "0" for reject.
        btn_confirm.setOnClickListener(view1 -> {
            if (isAllow) {
                util.acceptAndDeclineAdmin(context, reportsEvent, employeeReq.getUserId(),
                        employeeReq.getCompanyId(), "1", employeeReq, position, alertDialog);
            } else {
                util.acceptAndDeclineAdmin(context, reportsEvent, employeeReq.getUserId(),
                        employeeReq.getCompanyId(), "0", employeeReq, position, alertDialog);


            }
        });
        btn_cancel.setOnClickListener(view1 -> {
            // Cancel only closes the dialog and sends no request.
            alertDialog.cancel();

        });
    }


    /**
     * Wraps the single photo URL in a one-element list for the adapter, then builds one dot and
     * one bar per page in slider_dots_layout and highlights the first. The whole body is inside a
     * try block, so an exception leaves the slider partly set up and is only printed.
     */
    private void initSliderViewPager(String companyPhoto, Reported.FeedsDatum employeeReq) {
        try {
            List<SliderPicUrl> sliderPicUrlList = new ArrayList<>();
            SliderPicUrl sliderPicUrl = new SliderPicUrl();
            sliderPicUrl.setImages(companyPhoto);
            sliderPicUrlList.add(sliderPicUrl);

            companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(context, sliderPicUrlList, null);
            companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                @Override
                public void onClick(int currentPosition) {
                    // For a page within the adapter's count, advances the pager by one and opens
                    // the company.
                    if (currentPosition < companyImageSliderPagerAdapter.getCount()) {
                        viewPagerProfileSlider.setCurrentItem(currentPosition + 1, true);
                        goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName());
                    }
                }
            });
            viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
            dotscount = companyImageSliderPagerAdapter.getCount();
            if (dotscount > 0) {
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
            } else {
                no_slider_image.setImageResource(R.drawable.no_image);
                no_slider_image.setVisibility(View.VISIBLE);
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
            }
            dots = new ArrayList<>(dotscount);
            bars = new ArrayList<>(dotscount);
            // Clears the indicators left by the previous bind of this recycled holder; without
            // this they would pile up in the row.
            slider_dots_layout.removeAllViews();
            for (int i = 0; i < dotscount; i++) {
                dots.add(new ImageView(context));
                bars.add(new View(context));
            }

            // The dots are added first and the bars after them, all into the same layout. The
            // placeholder is hidden once there is at least one dot.
            for (ImageView dot : dots) {
                no_slider_image.setVisibility(View.GONE);
                dot.setBackground(ContextCompat.getDrawable(context, R.drawable.non_active_viewpager_slider_market));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DeviceUtils.dpToPx(4), 0, DeviceUtils.dpToPx(4), 0);

                slider_dots_layout.addView(dot, layoutParams);
            }

            for (View bar : bars) {
                bar.setBackground(ContextCompat.getDrawable(context, R.drawable.non_active_bar_background_profile));
                // Weight 1 with these params makes all bars share the remaining row width equally;
                // FILL_PARENT is the older name for MATCH_PARENT.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                layoutParams.weight = 1;
                slider_dots_layout.addView(bar, layoutParams);
            }
            // Marks page 0 as active; the inner try catches the index error raised when there are
            // no pages.
            try {
                bars.get(0).setBackground(ContextCompat.getDrawable(context, R.drawable.active_bar_background_profile));
                dots.get(0).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_viewpager_slider_dot_market));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without removing the old listener, each rebind would add another listener to the
            // same pager.
            if (pageChangeListener != null) {
                viewPagerProfileSlider.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Resets the indicators for the pages before the selected one, then marks the
                    // selected page active; pages after it are not touched here.
                    for (int j = 0; j < i; j++) {
                        dots.get(j).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_viewpager_slider_market));
                        bars.get(j).setBackground(ContextCompat.getDrawable(context, R.drawable.non_active_bar_background_profile));
                    }
                    bars.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.active_bar_background_profile));
                    dots.get(i).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_viewpager_slider_dot_market));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            viewPagerProfileSlider.addOnPageChangeListener(pageChangeListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the company details screen with the id and title as the "companyId" and "companyTitle"
     * extras. It does nothing when no connection is reported, and exceptions from the start are
     * printed and not rethrown.
     */
    private void goToCompany(String companyIdString, String companyTitle) {
        try {
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", companyIdString);
                intent.putExtra("companyTitle", companyTitle);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
