/*
 * Shows a list of company reports as cards in a RecyclerView and lets a moderator un-report or
 * delete each one. Each bind reads one Reported.CompanyReported and fills a holder with four
 * parts: the reporter line, the report type line, a company summary with an image slider, bars and
 * rating, and, for type "0", a card for the company's first employee. Clicks open
 * FriendProfileActivity or CompanyAllDetailsActivity, and a popup menu leads to a confirm dialog.
 * Confirming removes the row from the shared reportedList at once and sends a request through
 * deleteReport, whose reply is only logged.
 */
package com.solroren.Home.Company.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Company.model.CompanyReport;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Report;
import com.solroren.model.Reported;
import com.solroren.model.SliderPicUrl;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter serves a single view type and binds by position into reportedList. That list is also
 * changed by swap and by the popup actions.
 */
public class CompanyReportedAdapter extends RecyclerView.Adapter<CompanyReportedAdapter.CompanyViewHolder> {


    private static final String TAG = "CompanyReportedAdapter";
    /**
     * Used to inflate rows, resolve colors and drawables, build popup menus and dialogs, show
     * toasts and start activities, so every one of those paths depends on it.
     */
    private Context mContext;

    /**
     * The adapter keeps the list reference it was given rather than its own copy. swap refills it
     * in place, and the dialog actions remove from it, so the caller sees the same changes.
     */
    private List<Reported.CompanyReported> reportedList;

    /**
     * Stores both references as they are. Nothing here is validated, so a null list fails later in
     * getItemCount.
     */
    public CompanyReportedAdapter(Context mContext, List<Reported.CompanyReported> reportedList) {
        this.mContext = mContext;
        this.reportedList = reportedList;
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself. Attaching
        // here as well would add it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_company_reported, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, final int position) {
        // Passes the whole list and the index, because the holder reads several fields of the same
        // entry and wires listeners that capture this position.
        holder.bindCompanyReported(reportedList, position);

    }


    @Override
    public int getItemCount() {
        return reportedList.size();
    }


    /**
     * Replaces the rows with the contents of list. A null or empty list is ignored, so swap can
     * never clear the adapter. For example, swap(empty) keeps the current rows on screen.
     */
    public void swap(List<Reported.CompanyReported> list){
        if (list == null || list.size() <= 0){
            return;

        }
            // Clears and refills the existing list object instead of reassigning the field, so any
            // outside holder of the same reference sees the new rows too.
            reportedList.clear();
            reportedList.addAll(list);
            Log.d(TAG, "swap:1 "+list.size());
            Log.d(TAG, "swap:2 "+reportedList.size());
            // Forces every visible row to rebind, since no finer change information is computed.
            notifyDataSetChanged();
    }

    /**
     * Holds the view references for one card. Holders are recycled, so each bind sets the
     * visibility of the views it manages explicitly. The slider state (pager adapter, bars,
     * dotscount) belongs to the holder and is rebuilt by initSliderViewPager.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView type, news, reportedTime;
        private LinearLayout head, company_about_layout, ll_desc;

        private TextView txt_report;
        private ImageView no_slider_image;
        private LinearLayout bar_layout;
        private LinearLayout slider_dots_layout;
        private RelativeLayout message_container;
        private TextView from_range, admin_container, report_admin;
        private RelativeLayout imageClick;

        private TextView designation;
        private TextView name;
        private TextView company;
        private TextView top;
        private SimpleDraweeView icon_profile;
        private TextView icon_text;
        private ImageView icon_badge;
        private RelativeLayout icon_front;
        /**
         * One bar view per slider image, rebuilt on each initSliderViewPager. Index i of this list
         * corresponds to pager page i.
         */
        private List<View> bars;
        private RelativeLayout viewPagerSliderLayout;
        private TextView main_name_company;
        private TextView overall_avg_rating;
        private RatingBar rating;
        private TextView overall_avg_review;
        private TextView type_company;
        private TextView company_commodity, company_affiliation;
        private TextView reported;
        private TextView txt_description;
        private RelativeLayout root_view;
        private LinearLayout ll_title;
        private FrameLayout frameLayout;
        private ViewPager viewPager;
        private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
        private ViewPager viewPagerProfileSlider;
        /**
         * Page count from the most recent initSliderViewPager. The page-change listener loops over
         * this many bars.
         */
        private int dotscount = 0;

        /**
         * All findViewById lookups happen once here, so binding only sets content and listeners.
         */
        public CompanyViewHolder(View itemView) {
            super(itemView);

            head = itemView.findViewById(R.id.head);
            news = itemView.findViewById(R.id.news);
            reportedTime = itemView.findViewById(R.id.reportedTime);
            type = itemView.findViewById(R.id.type);
            bar_layout = itemView.findViewById(R.id.bar_layout);
            slider_dots_layout = itemView.findViewById(R.id.slider_dots_layout);
            company_about_layout = itemView.findViewById(R.id.company_about_layout);
            ll_desc = itemView.findViewById(R.id.ll_desc);
            txt_report = itemView.findViewById(R.id.txt_report);
            viewPagerSliderLayout = itemView.findViewById(R.id.viewPagerSliderLayout);
            root_view = itemView.findViewById(R.id.root_view);
            icon_front = itemView.findViewById(R.id.icon_front);
            message_container = itemView.findViewById(R.id.message_container);
            no_slider_image = itemView.findViewById(R.id.no_slider_image);
            icon_badge = itemView.findViewById(R.id.icon_badge);
            viewPagerProfileSlider = itemView.findViewById(R.id.viewPagerProfileSlider);
            main_name_company = itemView.findViewById(R.id.main_name_company);
            overall_avg_rating = itemView.findViewById(R.id.overall_avg_rating);
            overall_avg_review = itemView.findViewById(R.id.overall_avg_review);
            type_company = itemView.findViewById(R.id.type_company);
            company_commodity = itemView.findViewById(R.id.company_commodity);
            company_affiliation = itemView.findViewById(R.id.company_affiliation);
            reported = itemView.findViewById(R.id.reported);
            txt_description = itemView.findViewById(R.id.txt_description);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            company = itemView.findViewById(R.id.company);
            from_range = itemView.findViewById(R.id.from_range);
            admin_container = itemView.findViewById(R.id.admin_container);
            report_admin = itemView.findViewById(R.id.report_admin);
            icon_text = itemView.findViewById(R.id.icon_text);
            top = itemView.findViewById(R.id.top);
            imageClick = itemView.findViewById(R.id.image_click);
            rating = itemView.findViewById(R.id.rating);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            icon_profile = itemView.findViewById(R.id.icon_profile);
            ll_title = itemView.findViewById(R.id.ll_title);
        }

        /**
         * Opens FriendProfileActivity with the given id as the "friendId" extra. Every profile
         * click in the card goes through this method.
         */
        private void goToUserFriendProfile(String postedFriendUserId) {
            Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("friendId", postedFriendUserId);
            mContext.startActivity(intent);
        }

        /**
         * Fills the card for reportedList[position] in this order: reporter line, type line,
         * company summary, reason, then the type-specific section, then the company click targets.
         * When the entry has no Detail the method returns before touching any view.
         */
        private void bindCompanyReported(List<Reported.CompanyReported> reportedList, final int position) {

            // The report reason becomes the description text further down. It is read before the
            // detail check, but it is only used after that check passes.
            String message = reportedList.get(position).getReportReason();
            SpannableStringBuilder builder = null;
            SpannableStringBuilder typeSpannableBuilder = null;
            String reportedtype = reportedList.get(position).getReportedtype();
            Reported.Detail detail = reportedList.get(position).getDetail();
            if (detail == null) {
                return;
            }

            company_about_layout.setVisibility(View.VISIBLE);

            // The company name is lowercased before capitalizeFirst is applied, so the displayed
            // casing does not depend on how the server sent it. It must be non-null here.
            main_name_company.setText(UserUtils.capitalizeFirst(detail.getCompnayName().toLowerCase()));


            // The label ends with the R.string.dot resource, followed by a single space and then
            // the reporter name. The span offsets below rely on that single space.
            String reportedByLabel = "Reported By" + AppController.getInstance().getString(R.string.dot);
            String reportedBy = reportedByLabel + " " + reportedList.get(position).getReportedby();

            // Label part is black/normal, the reporter name is primary color/bold
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The HTML-aware constructor with FROM_HTML_MODE_LEGACY exists only from API 24.
                // The else branch uses the one-argument form for older devices and applies the
                // same spans.
                builder = new SpannableStringBuilder(
                        Html.fromHtml(reportedBy, Html.FROM_HTML_MODE_LEGACY));

                // length is the trimmed label length. The label spans cover [0, length), and the
                // name spans start at length + 1, which skips the separating space. For example,
                // if the dot string were one character, length is 12, index 12 is the space, and
                // the bold name starts at 13.
                final int length = reportedByLabel.trim().length();
                // Measured after HTML parsing, so the name spans end at the real end of the
                // displayed text, not at the end of the raw string.
                final int strLength = builder.length();

                builder.setSpan(
                        new ForegroundColorSpan(Color.BLACK), 0, (length), 0);
                builder.setSpan(
                        new StyleSpan(Typeface.NORMAL), 0, (length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


                // Colors the reporter name with colorPrimary and makes it bold, so it stands apart
                // from the black label.
                builder.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext, R.color.colorPrimary)), (length + 1), strLength, 0);
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD), (length + 1), strLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Runs the same span layout as the API 24+ branch, using the one-argument
                // fromHtml.
                builder = new SpannableStringBuilder(
                        Html.fromHtml(reportedBy));

                final int length = reportedByLabel.trim().length();
                final int strLength = builder.length();

                builder.setSpan(
                        new ForegroundColorSpan(Color.BLACK), 0, (length), 0);
                builder.setSpan(
                        new StyleSpan(Typeface.NORMAL), 0, (length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


                builder.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext, R.color.colorPrimary)), (length + 1), strLength, 0);
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD), (length + 1), strLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }


            // Uses the same label-plus-dot pattern as the reporter line, and the same offset rule.
            String typeLabel = "Report type" + AppController.getInstance().getString(R.string.dot);

            String typeMessage;

            // "0" = admin report, "1" = company report
            if (reportedtype != null && reportedtype.equalsIgnoreCase("0")) {
                typeMessage = "Admin";
            } else if (reportedtype != null && reportedtype.equalsIgnoreCase("1")) {
                typeMessage = "Company";
            } else {
                // Any type other than "0" or "1", including null, gets an empty message and a
                // hidden type view. The spans are still built over the label alone.
                typeMessage = "";
                type.setVisibility(View.GONE);
            }
            // For type "1" this gives the label, a space and "Company". The part after the space
            // receives the colored bold span below.
            String typeSpannableMessage = typeLabel + " " + typeMessage;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                typeSpannableBuilder = new SpannableStringBuilder(
                        Html.fromHtml(typeSpannableMessage, Html.FROM_HTML_MODE_LEGACY));

                // The offsets follow the same arithmetic as the reporter line: the label is [0,
                // length), and the message runs from length + 1 to strLength.
                final int length = typeLabel.trim().length();
                final int strLength = typeSpannableBuilder.length();

                typeSpannableBuilder.setSpan(
                        new ForegroundColorSpan(Color.BLACK), 0, (length), 0);
                typeSpannableBuilder.setSpan(
                        new StyleSpan(Typeface.NORMAL), 0, (length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


                typeSpannableBuilder.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext, R.color.colorPrimary)), (length + 1), strLength, 0);
                typeSpannableBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD), (length + 1), strLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Older-API branch of the same type line, with identical span ranges.
                typeSpannableBuilder = new SpannableStringBuilder(
                        Html.fromHtml(typeSpannableMessage));

                final int length = typeLabel.trim().length();
                final int strLength = typeSpannableBuilder.length();

                typeSpannableBuilder.setSpan(
                        new ForegroundColorSpan(Color.BLACK), 0, (length), 0);
                typeSpannableBuilder.setSpan(
                        new StyleSpan(Typeface.NORMAL), 0, (length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


                typeSpannableBuilder.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext, R.color.colorPrimary)), (length + 1), strLength, 0);
                typeSpannableBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD), (length + 1), strLength,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }


            // Visibility is set again on every bind because a recycled holder may still carry
            // states from another row. The type view is recomputed from typeMessage here.
            news.setVisibility(View.VISIBLE);
            head.setVisibility(View.VISIBLE);
            type.setVisibility(typeMessage.isEmpty() ? View.GONE : View.VISIBLE);

            news.setText(builder);
            // Only a non-empty time is written; the view is hidden when the time is absent.
            if (reportedList.get(position).getTime() != null && !reportedList.get(position).getTime().isEmpty()) {
                reportedTime.setVisibility(View.VISIBLE);
                reportedTime.setText(reportedList.get(position).getTime());
            } else {
                reportedTime.setVisibility(View.GONE);
            }

            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToUserFriendProfile(detail.getReportedUserId());
                }
            });
            type.setText(typeSpannableBuilder);

            // When there are images, the slider and its bars are shown and initSliderViewPager
            // builds the pages. Otherwise the slider area stays visible, the placeholder image is
            // shown and the bars are hidden.
            if (detail.getCompanyImages() != null && detail.getCompanyImages().size() > 0) {
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.VISIBLE);
                // This listener is replaced at the end of bindCompanyReported by one with the same
                // target, so the later assignment is the one that stays.
                viewPagerSliderLayout.setOnClickListener(view -> {
                    goToCompany(detail.getCompnayId(),
                            detail.getCompnayName());
                });
                initSliderViewPager(detail);
            }else {
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                no_slider_image.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.GONE);
            }

            // Entry 0 of the affiliation list goes to company_affiliation and entry 1 to
            // company_commodity. For example, ["A", "B"] fills both views, while ["A"] sets only
            // the affiliation view.
            if (detail.getAffiliation() != null && detail.getAffiliation().size() > 0) {
                company_affiliation.setText(detail.getAffiliation().get(0));
                if (detail.getAffiliation().size() > 1) {
                    company_commodity.setText(detail.getAffiliation().get(1));
                }
            }

            // The average rating arrives as a string. It is shown as text and, when non-null,
            // parsed into the RatingBar; for example, "4.5" fills four and a half stars.
            overall_avg_rating.setText(detail.getAvgRating());
            if (detail.getAvgRating() != null) {
                rating.setRating(Float.parseFloat(detail.getAvgRating()));
            }
            // The total count is wrapped in parentheses, so a count of 12 shows "(12)".
            overall_avg_review.setText("(" + detail.getTotalRatingCount() + ")");

            // The reason body and its heading txt_report are shown or hidden together, depending
            // only on whether the reason is non-empty.
            if (message != null && !message.isEmpty()) {
                txt_description.setText(message);
                ll_desc.setVisibility(View.VISIBLE);
                txt_report.setVisibility(View.VISIBLE);
            } else {
                ll_desc.setVisibility(View.GONE);
                txt_report.setVisibility(View.GONE);
            }


            // The type chooses the lower section. "0" shows root_view with the first employee's
            // card and hides the `reported` view. "1" hides root_view and shows `reported`. A
            // null, empty or other value leaves both views as they were.
            if (reportedtype != null && !reportedtype.isEmpty()) {
                if (reportedtype.equalsIgnoreCase("0")) {
                    root_view.setVisibility(View.VISIBLE);
                    reported.setVisibility(View.GONE);
                    // Only the first employee is shown. A null or empty employee list hides
                    // root_view.
                    if (detail.getEmployees() != null && detail.getEmployees().size() > 0) {
                        EmployeeCompany contactData = detail.getEmployees().get(0);
                        if (contactData != null) {
                            // The avatar takes one of three paths. An empty url gives a circle
                            // with a color from DeviceUtils and initials. A placeholder url gives
                            // a circle tinted by the user's color code, or a DeviceUtils color,
                            // with initials. Any other url loads the picture through Fresco.
                            if (contactData.getProfilePic() != null) {
                                String url = contactData.getProfilePic();
                                if (!url.equalsIgnoreCase("")) {
                                    // Default placeholder pictures get a colored circle with initials instead
                                    if (url.equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || url.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                        icon_profile.setImageResource(R.drawable.bg_circle);

                                        // Color.parseColor is only reached for a non-empty code
                                        // that begins with "#", for example "#FF5722". Anything
                                        // else falls back to DeviceUtils.
                                        if (contactData.getColorcode() != null && !contactData.getColorcode().equalsIgnoreCase("") && contactData.getColorcode().startsWith("#")) {
                                            icon_profile.setColorFilter(Color.parseColor(contactData.getColorcode()));
                                        } else {
                                            icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                                        }

                                        icon_text.setVisibility(View.VISIBLE);
                                    } else {
                                        Uri picUri = Uri.parse(url);
                                        // A rounded hierarchy is built and set on each bind before
                                        // the image URI, so the loaded picture always gets this
                                        // row's rounding.
                                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                                .setRoundingParams(roundingParams)
                                                .build();
                                        icon_profile.setHierarchy(hierarchy);
                                        roundingParams.setRoundAsCircle(true);
                                        icon_profile.setImageURI(picUri);
                                        // Clears any tint left from a placeholder bind of this
                                        // recycled holder, then hides the initials so they don't
                                        // cover the photo.
                                        icon_profile.setColorFilter(null);
                                        icon_text.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty url is handled like a placeholder, except that the
                                    // color always comes from DeviceUtils.
                                    icon_profile.setImageResource(R.drawable.bg_circle);
                                    icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                                    icon_text.setVisibility(View.VISIBLE);
                                }
                            }

                            if (contactData.getName() != null) {

                                // The full name is set first. The initials are derived below
                                // inside a try block, so bad input cannot stop the bind.
                                name.setText("" + contactData.getName());

                                try {
                                    String text_ = contactData.getName().trim();
                                    if (text_.equalsIgnoreCase("") || text_.equalsIgnoreCase(" ") || text_.equalsIgnoreCase("null") || text_.equalsIgnoreCase(null) || text_.toString().length() <= 0) {
                                    } else {
                                        // The name is split on runs of whitespace. Exactly two
                                        // words give both first letters, so "ab cd" becomes "AC".
                                        // Any other count takes only the first word's letter, so
                                        // "ab cd ef" becomes "A" and "ab" becomes "A".
                                        String[] parts = text_.split("\\s+");
                                        if ((parts != null) && (parts.length == 2)) {
                                            String first = parts[0];
                                            String second = parts[1];
                                            first = first.substring(0, 1);
                                            second = second.substring(0, 1);
                                            first = first + "" + second;
                                            icon_text.setText("" + first.toUpperCase().trim());
                                        } else if ((parts != null) && (parts[0] != null) && ((parts[0].trim().length() >= 1))) {
                                            String first = parts[0].substring(0, 1);
                                            icon_text.setText("" + first.toUpperCase().trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception from the initials logic is only printed, and
                                    // the rest of the card is still bound.
                                    e.printStackTrace();
                                }
                            }

                            // The rank is shown as white text on the red badge unless it is null,
                            // empty or "NoRank". In those cases the badge is hidden and its
                            // background is cleared for the next reuse.
                            if (contactData.getRank() != null && !contactData.getRank().equalsIgnoreCase("") && !contactData.getRank().equalsIgnoreCase("NoRank")) {
                                top.setVisibility(View.VISIBLE);
                                top.setText(contactData.getRank());
                                top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
                            } else {
                                top.setVisibility(View.GONE);
                                top.setBackground(null);
                            }
                            // The badge icon and the range text are always hidden in this card.
                            icon_badge.setVisibility(View.GONE);

                            from_range.setVisibility(View.GONE);

                            // A missing designation defaults to "Trader" and a missing company
                            // name becomes empty. Both values are trimmed, so a designation of
                            // only spaces ends up empty.
                            String newDesignation = "Trader";
                            String newCompanyName = "";
                            if (contactData.getDesignation() != null && !contactData.getDesignation().equalsIgnoreCase("")) {
                                newDesignation = contactData.getDesignation().trim();
                            } else {
                                newDesignation = "Trader";
                            }
                            if (contactData.getCompanyName() != null && !contactData.getCompanyName().equalsIgnoreCase("")) {
                                newCompanyName = contactData.getCompanyName().trim();
                            } else {
                                newCompanyName = "";
                            }


                            // The text is chosen from which values are present. Both give
                            // designation, bullet, company. Only one of them gives that value
                            // alone. Neither gives an empty string. The later else-if branches are
                            // reached only in cases the first three already cover.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                final SpannableStringBuilder designationText;
                                if (!newDesignation.equalsIgnoreCase("") && !newCompanyName.equalsIgnoreCase("")) {
                                    // &#160 is a non-breaking space and &#8226 a bullet, giving
                                    // "Trader  •  Acme " with non-breaking spaces around the
                                    // bullet.
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "&#160&#160&#8226&#160&#160" + newCompanyName + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));

                                } else if (!newDesignation.equalsIgnoreCase("") && newCompanyName.equalsIgnoreCase("")) {
                                    // On API 24 and above, a designation without a company ends
                                    // with one trailing non-breaking space. The older-API branch
                                    // below has no such space.
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));

                                } else if (newDesignation.equalsIgnoreCase("") && !newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newCompanyName + "</font>", Html.FROM_HTML_MODE_LEGACY));

                                } else if (!newDesignation.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "</font>", Html.FROM_HTML_MODE_LEGACY));

                                } else if (!newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newCompanyName + "</font>", Html.FROM_HTML_MODE_LEGACY));

                                } else {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                                }
                                designation.setText("" + designationText);
                                designation.setVisibility(View.VISIBLE);
                            } else {
                                // Older-API branch with the same choice of text, using the
                                // one-argument fromHtml.
                                final SpannableStringBuilder designationText;
                                if (!newDesignation.equalsIgnoreCase("") && !newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "&#160&#160&#8226&#160&#160" + newCompanyName + "&#160" + "</font>"));

                                } else if (!newDesignation.equalsIgnoreCase("") && newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "</font>"));

                                } else if (newDesignation.equalsIgnoreCase("") && !newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newCompanyName + "</font>"));

                                } else if (!newDesignation.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newDesignation + "</font>"));

                                } else if (!newCompanyName.equalsIgnoreCase("")) {
                                    designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + newCompanyName + "</font>"));

                                } else {
                                    designationText = new SpannableStringBuilder(Html.fromHtml(""));
                                }
                                designation.setText("" + designationText);
                                designation.setVisibility(View.VISIBLE);
                            }
                            if (contactData.getCountry() != null && !contactData.getCountry().equalsIgnoreCase("")) {
                                company.setText("" + contactData.getCountry().trim());
                                company.setVisibility(View.GONE);
                            } else {
                                company.setVisibility(View.GONE);
                            }

                            // The admin report control opens the moderator popup with typeReport
                            // false, but only when a network connection is available. Otherwise it
                            // shows the no-internet snackbar.
                            report_admin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
                                        showInactiveReportPopupMenu(v, detail, position, false);
                                    } else {
                                        SnackBarDialog.showNoInternetError(v);
                                    }
                                }
                            });

                            // The name, picture frame, designation, message area and image area
                            // all open the same employee profile by its user id.
                            name.setOnClickListener(view -> {
                                goToUserFriendProfile(contactData.getUserId());
                            });

                            frameLayout.setOnClickListener(view -> {
                                goToUserFriendProfile(contactData.getUserId());
                            });
                            designation.setOnClickListener(view -> {
                                goToUserFriendProfile(contactData.getUserId());
                            });
                            message_container.setOnClickListener(view -> {
                                goToUserFriendProfile(contactData.getUserId());
                            });
                            imageClick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToUserFriendProfile(contactData.getUserId());
                                }
                            });
                        } else {
                            // A null first employee hides the whole employee section, the same
                            // result as an empty employee list.
                            root_view.setVisibility(View.GONE);
                        }
                    } else {
                        root_view.setVisibility(View.GONE);
                    }
                } else if (reportedtype.equalsIgnoreCase("1")) {
                    root_view.setVisibility(View.GONE);
                    reported.setVisibility(View.VISIBLE);
                    // For company reports, the moderator popup is opened with typeReport true,
                    // behind the same network check as the admin path.
                    reported.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
                                showInactiveReportPopupMenu(v, detail, position, true);
                            } else {
                                SnackBarDialog.showNoInternetError(v);
                            }
                        }
                    });


                }
            }

            // These three company links are set on every bound row, whatever the report type. This
            // one also replaces the slider listener set earlier with one that has the same target.
            viewPagerSliderLayout.setOnClickListener(view -> {
                goToCompany(detail.getCompnayId(),
                        detail.getCompnayName());
            });
            ll_title.setOnClickListener(view -> {
                goToCompany(detail.getCompnayId(),
                        detail.getCompnayName());
            });
            ll_desc.setOnClickListener(view -> {
                goToCompany(detail.getCompnayId(),
                        detail.getCompnayName());
            });
        }

        /**
         * Wraps each image string in a SliderPicUrl, installs a fresh pager adapter, rebuilds one
         * bar per page and hooks page changes to the bars. Any exception is printed and leaves the
         * slider partly set up.
         */
        private void initSliderViewPager(Reported.Detail detail) {

            try {

                List<SliderPicUrl> sliderPicUrlList = new ArrayList<>();
                if (detail.getCompanyImages().size() > 0) {
                    for (int i = 0; i < detail.getCompanyImages().size(); i++) {
                        SliderPicUrl sliderPicUrl = new SliderPicUrl();
                        sliderPicUrl.setImages(detail.getCompanyImages().get(i));
                        sliderPicUrlList.add(sliderPicUrl);
                    }
                }
                companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(mContext, sliderPicUrlList, null);

                // Clicking a page first moves the pager to the following page and then opens the
                // company screen. The index check limits this to pages the adapter reports.
                companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                    @Override
                    public void onClick(int position) {
                        if (position < companyImageSliderPagerAdapter.getCount()) {
                            viewPagerProfileSlider.setCurrentItem(position + 1, true);
                            goToCompany(detail.getCompnayId(),
                                    detail.getCompnayName());
                        }
                    }
                });

                viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
                // The page count from the new adapter drives both the number of bars built and the
                // loop bound in onPageSelected.
                dotscount = 0;
                dotscount = companyImageSliderPagerAdapter.getCount();
                // With no pages, the placeholder shows the no_image drawable and the bar strip is
                // hidden.
                if (dotscount <= 0) {
                    no_slider_image.setImageResource(R.drawable.no_image);
                    no_slider_image.setVisibility(View.VISIBLE);

                    viewPagerProfileSlider.setVisibility(View.VISIBLE);
                    bar_layout.setVisibility(View.GONE);
                } else {
                    viewPagerProfileSlider.setVisibility(View.VISIBLE);
                    bar_layout.setVisibility(View.VISIBLE);
                    // Removes the bars from an earlier bind of this recycled holder, so the strip
                    // never holds more bars than the current pages.
                    bar_layout.removeAllViews();
                    bars = new ArrayList<>(dotscount);
                    no_slider_image.setVisibility(View.GONE);
                    // One progress bar segment per slider image
                    for (int i = 0; i < companyImageSliderPagerAdapter.getCount(); i++) {

                        View view = new View(mContext);
                        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_active_bar_background_profile));

                        // Every bar has weight 1 and an 8dp left margin, so the bars split the
                        // width evenly. With 3 images, each bar takes a third of the space left
                        // after the margins.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                        params.weight = 1;

                        bar_layout.addView(view, params);

                        bars.add(view);
                    }

                    try {
                        // Marks the first bar active to match the first page.
                        bars.get(0).setBackground(ContextCompat.getDrawable(mContext, R.drawable.active_bar_background_profile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Drops listeners from earlier binds of this holder. Those listeners point at
                    // the old bars list and would otherwise keep firing.
                    viewPagerProfileSlider.clearOnPageChangeListeners();
                    viewPagerProfileSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Resets every bar to inactive, then activates the selected one. With
                            // 4 pages and page 2 selected, bars 0, 1 and 3 are inactive and bar 2
                            // is active.
                            for (int i = 0; i < dotscount; i++) {
                                Log.d(TAG, "i: " + i);
                                Log.d(TAG, "dots: " + bars.size());
                                bars.get(i).setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_active_bar_background_profile));
                            }
                            bars.get(position).setBackground(ContextCompat.getDrawable(mContext, R.drawable.active_bar_background_profile));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the report_moderator menu for one row. Un-report and delete each ask for
         * confirmation first. typeReport selects the wording and the type code sent: un-report
         * sends "3" for a company and "4" for an admin, and delete sends "2" for a company and "1"
         * for an admin. itemPosition is the position captured at bind time.
         */
        private void showInactiveReportPopupMenu(final View v, Reported.Detail detail, final int itemPosition, boolean typeReport) {
            if (mContext == null) {
                return;
            }
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());

            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_un_report) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    if (typeReport)
                        dialog.setMessage("Are you sure you want to un report this company?");
                    else
                        dialog.setMessage("Are you sure you want to un report this admin?");
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(
                            "YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // For un-report, the request is queued before the row is
                                    // removed locally. Both steps run only while the list still
                                    // has items.
                                    if (reportedList != null && reportedList.size() > 0) {
                                        if (typeReport) {
                                            Toast.makeText(mContext, "Company Un Reported", Toast.LENGTH_SHORT).show();
                                            deleteReport(detail.getReportedUserId(), detail.getCompnayId(), "3");

                                        } else {

                                            Toast.makeText(mContext, "Admin Un Reported", Toast.LENGTH_SHORT).show();
                                            deleteReport(detail.getReportedUserId(), detail.getCompnayId(), "4");
                                        }
                                        // After removing the row, notifyItemRangeChanged rebinds
                                        // the rows that moved up, which refreshes the positions
                                        // their listeners captured. Removing index 1 from four
                                        // rows leaves three rows, and rows 1 and 2 rebind.
                                        reportedList.remove(itemPosition);
                                        Log.d(TAG, "onClick: " + reportedList.size());
                                        notifyItemRemoved(itemPosition);
                                        notifyItemRangeChanged(itemPosition, reportedList.size());
                                    }
                                }
                            });

                    dialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    dialog.create().show();
                } else if (item.getItemId() == R.id.action_delete) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    if (typeReport)
                        dialog.setMessage("Are you sure you want to delete this company?");
                    else
                        dialog.setMessage("Are you sure you want to delete this admin?");
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(
                            "YES",
                            (dialog1, id) -> {
                                // For delete, the row is removed inside the size check, but the
                                // request below is sent whether or not that check passed.
                                if (reportedList != null && reportedList.size() > 0) {
                                    Toast.makeText(mContext, "Report deleted", Toast.LENGTH_SHORT).show();
                                    reportedList.remove(itemPosition);
                                    notifyItemRemoved(itemPosition);
                                    notifyItemRangeChanged(itemPosition, reportedList.size());
                                }

                                if (typeReport) {
                                    deleteReport(detail.getReportedUserId(), detail.getCompnayId(), "2");
                                } else {
                                    deleteReport(detail.getReportedUserId(), detail.getCompnayId(), "1");
                                }
                            });

                    dialog.setNegativeButton("NO",
                            (dialog1, id) -> {
                                dialog1.dismiss();
                            });

                    dialog.create().show();
                }
                // Returning true marks the menu click as handled, for both actions and for any
                // other item.
                return true;
            });

            popup.show();
        }

        /**
         * Posts an undo for reportId with postId, sending empty strings for the other fields; a
         * null reportId is sent as "". It does nothing without a logged-in user, and the result is only
         * logged.
         */
        private void undoReport(String reportId, String postId) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;

            // A client for the fixed base URL is created on each call, and the decrypted API key
            // from UserUtils is passed as the second argument of undoReportPost.
            ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String decryptedApiKey = UserUtils.getApiKey(AppController.getInstance());
            if (reportId == null) {
                reportId = "";
            }
            Call<Report> call = api.undoReportPost(reportId, decryptedApiKey,
                    "", postId, "");
            Log.d(TAG, "---------------- undoReport: reportId " + reportId);
            Log.d(TAG, "---------------- undoReport: postId " + postId);
            Log.d(TAG, "---------------- undoReport: userId ");
            Log.d(TAG, "---------------- undoReport: friendId ");
            call.enqueue(new Callback<Report>() {
                @Override
                public void onResponse(Call<Report> call, Response<Report> response) {
                    Log.d(TAG, "----------------  undoReport: response " + new Gson().toJson(response));

                    // A missing body or a non-2xx response ends the callback with nothing else
                    // done.
                    if (response.body() == null || !response.isSuccessful()) {
                        return;
                    }
                    Report resource = response.body();
                    if (resource != null && !resource.isErrorStatus()) {
                        Log.d("undoReport", "onSuccess");
                    }
                }

                @Override
                public void onFailure(Call<Report> call, Throwable t) {
                    Log.d("undoReport", "onFailure");
                }
            });
        }

        /**
         * Sends reportedBy, companyId and the type code asynchronously, and only logs the reply.
         * With no logged-in user, nothing is sent. The caller has already removed the row, so a
         * failure here does not bring it back.
         */
        private void deleteReport(String reportedBy, String companyId, String type) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;

            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            Log.d(TAG, "deleteReport: ---------------------------------- android/deleteCompanyReport");
            Log.d(TAG, "deleteReport: reportedBy " + reportedBy);
            Log.d(TAG, "deleteReport: companyId " + companyId);
            Log.d(TAG, "deleteReport: type " + type);
            apiService.deleteReportCompany(reportedBy, companyId, type).enqueue(new Callback<CompanyReport>() {
                @Override
                public void onResponse(Call<CompanyReport> call, Response<CompanyReport> response) {
                    // A null body or an unsuccessful status is ignored. Only a body without its
                    // error flag is logged as success.
                    if (response.body() == null || !response.isSuccessful()) {
                        return;
                    }
                    CompanyReport deleteReport = response.body();
                    if (deleteReport != null && !deleteReport.isError()) {
                        Log.d("deleteReport", "onSuccess " + deleteReport.getStatus());
                    }
                }

                @Override
                public void onFailure(Call<CompanyReport> call, Throwable t) {
                    Log.d("deleteReport", "onFailure");
                }
            });
        }

        /**
         * Opens CompanyAllDetailsActivity with the company id and name as extras, but only when a
         * connection is available. Without one, a click does nothing. Any exception while starting
         * the activity is only printed.
         */
        private void goToCompany(String companyId, String companyName) {
            try {
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    Intent intent = new Intent(mContext, CompanyAllDetailsActivity.class);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("companyTitle", companyName);
                    mContext.startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
