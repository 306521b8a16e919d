/*
 * Binds one row of a moderator's list of reported companies into a RecyclerView item: a company
 * header, an image slider with progress bars, the rating, the report reason, and either the first
 * employee's card or a reported badge. bindCompanyReported reads the row at the given position,
 * fills the views and wires the clicks. Profile clicks go to the ReportsEvent callback, and
 * company clicks go through goToCompany to CompanyAllDetailsActivity. The badge and the admin
 * card's menu lead to showInactiveReportPopupMenu, which asks for confirmation and calls
 * deleteReport with a flag string. After a successful reply, deleteReport finds the row again in
 * the shared list and asks ReportsEvent to remove it by index.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.Home.Company.adapter.CompanyImageSliderPagerAdapter;
import com.solroren.Home.Company.model.CompanyReport;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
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
 * Holds the looked-up views of one list item plus the slider state built for it. RecyclerView
 * reuses holders, so each view keeps whatever the last bind set on it until a later bind changes
 * it.
 */
public class CompanyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Page count taken from the slider adapter in the latest initSliderViewPager run. It bounds
     * the loop in onPageSelected, so it must match the size of bars.
     */
    private int dotscount = 0;
    private LinearLayout bar_layout, slider_dots_layout, company_about_layout, ll_desc;
    private TextView txt_report;
    private RelativeLayout viewPagerSliderLayout, root_view, icon_front, message_container;
    private ImageView no_slider_image, icon_badge;
    private ViewPager viewPagerProfileSlider;
    private TextView main_name_company, overall_avg_rating, overall_avg_review,
            type_company, company_commodity, company_affiliation, reported, txt_description, name, designation, company, from_range, admin_container, report_admin, icon_text, top;
    private RelativeLayout imageClick;
    private RatingBar rating;
    private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
    /**
     * One bar view per slider page, in page order, so index i is the bar for page i.
     * onPageSelected indexes it directly by page position.
     */
    private List<View> bars;
    /**
     * Kept so that the next bind can detach this listener from the ViewPager before attaching a
     * new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FrameLayout frameLayout;

    private SimpleDraweeView icon_profile;

    private LinearLayout ll_title;

    /**
     * Receives profile clicks and row-removal requests. Context supplies resources, dialogs,
     * toasts and the activity start in goToCompany.
     */
    ReportsEvent reportsEvent;
    Context context;

    private TextView reportedTime,news, type;
    private LinearLayout head;

    /**
     * Looks up every child view once by id from the item layout and binds no data. AlertDialog and
     * startActivity are later called on this context, so it needs a theme that supports AppCompat
     * dialogs and must be able to start an activity without a new-task flag, which an activity
     * context does.
     */
    public CompanyViewHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;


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
     * Fills the item from companyReportedList.get(position), so position must be a valid index.
     * All the binding sits inside the null check on the row's detail. A row without detail leaves
     * every view exactly as the previous bind left it. companyReportedList is the same list the
     * adapter shows, and it is handed on to the menu so that deleteReport can later find the row's
     * current index in it.
     */
    public void bindCompanyReported(List<Reported.FeedsDatum> companyReportedList, int position) {


        // The report type is "0" for admin and "1" for company, as used below.
        String reportReason = companyReportedList.get(position).getReportReason();
        String reportType = companyReportedList.get(position).getReportedtype();
        Reported.Detail details = companyReportedList.get(position).getDetail();
        // The row acted on from the menu; it is found again in the list after the reply.
        final Reported.FeedsDatum reportRow = companyReportedList.get(position);



        if (details != null) {
            company_about_layout.setVisibility(View.VISIBLE);
            // The name is lowercased before UserUtils.capitalizeFirst, so the helper always works
            // on an all-lowercase string whatever casing the server sent.
            main_name_company.setText(UserUtils.capitalizeFirst(details.getCompnayName().toLowerCase()));

            String headTextReportedBy = "Reported By" + AppController.getInstance().getString(R.string.dot);
            // The reporter's name is HTML-escaped before fromHtml, so markup characters in it show
            // as typed. For example, "A&B" becomes "A&amp;B", which fromHtml renders back as
            // "A&B". String.valueOf turns a null reporter into the text "null".
            String completeHeadTextReportedBy = headTextReportedBy + " " + Html.escapeHtml(String.valueOf(companyReportedList.get(position).getReportedby()));


            SpannableStringBuilder reportedByText;

            // Both branches build the same spans. They differ only in the fromHtml overload: the
            // one taking a mode flag exists from API 24 (N) on, and the single-argument form is
            // used below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                reportedByText = new SpannableStringBuilder(Html.fromHtml(completeHeadTextReportedBy, Html.FROM_HTML_MODE_LEGACY));
                // t covers the trimmed "Reported By" prefix plus the dot, so the black normal span
                // ends there. The name span starts at prefixLength + 1 to skip the single space added between
                // prefix and name. For example, with a one-character dot, prefixLength is 12 and the bold
                // name starts at offset 13.
                int prefixLength = headTextReportedBy.trim().length();
                int length = reportedByText.length();
                reportedByText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                reportedByText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                reportedByText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength + 1, length, 0);
                reportedByText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Pre-N path with the same offsets as above: black normal text up to prefixLength,
                // then bold primary colour from prefixLength + 1 to the end.
                reportedByText = new SpannableStringBuilder(Html.fromHtml(completeHeadTextReportedBy));
                int prefixLength = headTextReportedBy.trim().length();
                int length = reportedByText.length();
                reportedByText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                reportedByText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                reportedByText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength + 1, length, 0);
                reportedByText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }





            // Built like the "Reported By" header. For reportType "1" the text is "Report type",
            // the dot, a space and "Company". With a one-character dot, prefixLength is 12, and
            // "Company" takes offsets 13 to 20 in bold primary colour.
            String headText = "Report type" + AppController.getInstance().getString(R.string.dot);
            String reportedBy = "";
            // reportType "0" marks an admin report and "1" a company report. Any other value, including
            // null, leaves the label empty.
            if (reportType != null && reportType.equalsIgnoreCase("0")) {
                reportedBy = "Admin";
            } else if (reportType != null && reportType.equalsIgnoreCase("1")) {
                reportedBy = "Company";
            } else {
                type.setVisibility(View.GONE);
            }

            String completeHeadText = headText + " " + reportedBy;


            SpannableStringBuilder reportTypeText;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                reportTypeText = new SpannableStringBuilder(Html.fromHtml(completeHeadText, Html.FROM_HTML_MODE_LEGACY));
                // Same offset rule as the "Reported By" header: black up to prefixLength, then the bold
                // primary-colour label from prefixLength + 1, past the joining space.
                int prefixLength = headText.trim().length();
                int length = reportTypeText.length();
                reportTypeText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                reportTypeText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                reportTypeText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength + 1, length, 0);
                reportTypeText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                reportTypeText = new SpannableStringBuilder(Html.fromHtml(completeHeadText));
                int prefixLength = headText.trim().length();
                int length = reportTypeText.length();
                reportTypeText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                reportTypeText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                reportTypeText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength + 1, length, 0);
                reportTypeText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }




            // The three header views are made visible on every bind that has detail, and the
            // reporter header gets its spans here.
            news.setVisibility(View.VISIBLE);
            head.setVisibility(View.VISIBLE);
            type.setVisibility(View.VISIBLE);
            news.setText(reportedByText);

            // Only a present time updates and shows reportedTime. A null time leaves that view
            // with the visibility and text of the previous bind.
            if(companyReportedList.get(position).getTime() != null) {
                reportedTime.setVisibility(View.VISIBLE);
                reportedTime.setText(UserUtils.getTimeAgo(companyReportedList.get(position).getTime()));
            }

            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile of the reported user id held in this row's detail. The id
                    // is read when the click happens, from the detail captured at bind time.
                    reportsEvent.onUserProfileClick(details.getReportedUserId());
                }
            });
            type.setText(reportTypeText);



            // With at least one image, the slider and its bars are built. With a null or empty
            // list, the slider area still shows, but only with the placeholder image and no bars.
            if (details.getCompanyImages() != null && details.getCompanyImages().size() > 0) {
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.VISIBLE);
                viewPagerSliderLayout.setOnClickListener(v -> goToCompany(details.getCompnayId(), details.getCompnayName()));
                initSliderViewPager(details);
            } else {
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                no_slider_image.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.GONE);
            }

            // The first affiliation entry goes to company_affiliation and the second, if present,
            // to company_commodity. Any later entries are ignored. A null or empty list leaves
            // both texts as they were.
            if (details.getAffiliation() != null && details.getAffiliation().size() > 0) {
                company_affiliation.setText(details.getAffiliation().get(0));
                if (details.getAffiliation().size() > 1) {
                    company_commodity.setText(details.getAffiliation().get(1));
                }
            }
            // The average rating is shown as the raw string and, when present, parsed for the star
            // bar. For example, "4.5" shows four and a half stars.
            overall_avg_rating.setText(details.getAvgRating());
            if (details.getAvgRating() != null) {
                rating.setRating(Float.parseFloat(details.getAvgRating()));
            }
            // The total count is wrapped in brackets, so 12 shows as "(12)". A null count is
            // concatenated as the text "null".
            overall_avg_review.setText("(" + details.getTotalRatingCount() + ")");

            // Without a reason, both the description block and its label are hidden, rather than
            // showing an empty text.
            if (reportReason != null && !reportReason.isEmpty()) {
                txt_description.setText(reportReason);
            } else {
                ll_desc.setVisibility(View.GONE);
                txt_report.setVisibility(View.GONE);
            }

            // The reportType value also decides which block is shown. For "0" the first-employee row is
            // shown with an admin menu. For "1" only the reported badge is shown, and it opens the
            // company menu. Nothing is changed for other values.
            if (reportType != null && !reportType.isEmpty()) {

                if (reportType.equalsIgnoreCase("0")) {
                    root_view.setVisibility(View.VISIBLE);
                    reported.setVisibility(View.GONE);


                    // Only the first employee in the list is shown. A null or empty list keeps
                    // root_view visible, as set just above, with the texts of the previous bind.
                    if (details.getEmployees() != null) {
                        if (details.getEmployees().size() > 0) {
                            EmployeeCompany employee = details.getEmployees().get(0);
                            if (employee != null) {
                                if (employee.getProfilePic() != null) {
                                    String icon = employee.getProfilePic();
                                    if (icon != null && !icon.equalsIgnoreCase("")) {
                                        // A non-empty picture address is loaded as an image unless
                                        // it equals one of the two fixed default-picture
                                        // addresses. In that case, or when the string is empty, a
                                        // coloured circle with the person's initials is drawn
                                        // instead.
                                        if (!icon.equalsIgnoreCase("https://marketplace.example/style/images/icons/profile.png")
                                                && !icon.equalsIgnoreCase("https://marketplace.example/style/images/icons/no-profile-pic-female.png")) {


                                            Uri imageUri = Uri.parse(icon);
                                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                                            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                                    .setRoundingParams(roundingParams)
                                                    .build();
                                            icon_profile.setHierarchy(genericDraweeHierarchy);

                                            roundingParams.setRoundAsCircle(true);
                                            icon_profile.setImageURI(imageUri);

                                            // The tint is cleared so that a colour filter left by
                                            // an earlier initials bind on this holder does not
                                            // cover the loaded photo.
                                            icon_profile.setColorFilter(null);
                                            icon_text.setVisibility(View.GONE);

                                        } else {

                                            icon_profile.setImageResource(R.drawable.bg_circle);
                                            // A colour code is used only when it starts with "#",
                                            // and is then handed to Color.parseColor. That method
                                            // accepts forms such as #RRGGBB or #AARRGGBB. Without
                                            // a usable code, DeviceUtils supplies a colour for the
                                            // "400" shade.
                                            if (employee != null && employee.getColorcode() != null && !employee.getColorcode().equalsIgnoreCase("") && employee.getColorcode().startsWith("#")) {
                                                icon_profile.setColorFilter(Color.parseColor(employee.getColorcode()));
                                            } else {
                                                icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                                            }

                                            icon_text.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // An empty picture string skips the colour-code check and
                                        // goes straight to the DeviceUtils colour.
                                        icon_profile.setImageResource(R.drawable.bg_circle);
                                        icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                                        icon_text.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (employee.getName() != null) {
                                    name.setText("" + employee.getName());

                                    // The try block guards the split and substring calls below.
                                    // Any exception there is printed, and the initials text keeps
                                    // its previous value.
                                    try {
                                        String trimmedName = "" + employee.getName().trim();

                                        // Builds the avatar initials. For "john smith" the text is
                                        // "JS". A single word such as "alice" gives "A". Three or
                                        // more words fall to the second branch and use only the
                                        // first initial. Because trimmedName is trimmed, parts[0] is
                                        // non-empty here.
                                        if (trimmedName != null && !trimmedName.equalsIgnoreCase("") && !trimmedName.equalsIgnoreCase(" ") && !trimmedName.equalsIgnoreCase("null") && !trimmedName.equalsIgnoreCase(null) && trimmedName.toString().length() > 0) {
                                            String initials = "";
                                            String[] parts = trimmedName.split("\\s+");
                                            if (parts != null && parts.length == 2) {
                                                initials = "" + parts[0].substring(0, 1) + parts[1].substring(0, 1);
                                                icon_text.setText("" + initials.toUpperCase().trim());
                                            } else if (parts != null && parts[0] != null && parts[0].trim().length() >= 1) {
                                                initials = "" + parts[0].substring(0, 1);
                                                icon_text.setText("" + initials.toUpperCase().trim());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The rank shows as a label with white text on the top_red
                                // background, unless it is empty or equals "NoRank". The else
                                // branch also clears the background so that a reused holder does
                                // not keep the label's look.
                                if (employee.getRank() != null && !employee.getRank().equalsIgnoreCase("") && !employee.getRank().equalsIgnoreCase("NoRank")) {
                                    top.setVisibility(View.VISIBLE);
                                    top.setText(employee.getRank());
                                    top.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));

                                } else {
                                    top.setVisibility(View.GONE);
                                    top.setBackground(null);
                                }


                                // The badge and range views are hidden for every employee shown in
                                // the admin card.
                                icon_badge.setVisibility(View.GONE);
                                from_range.setVisibility(View.GONE);

                                // A missing designation falls back to "Trader", so with no company
                                // name the line reads just the designation. A company name adds a
                                // bullet separator between the two.
                                String designationText = "", companyText = "";
                                if(employee.getDesignation() != null && !employee.getDesignation().equalsIgnoreCase("")) {
                                    designationText = employee.getDesignation().trim();
                                } else {
                                    designationText = "Trader";
                                }

                                if(employee.getCompanyName() != null && !employee.getCompanyName().equalsIgnoreCase("")) {
                                    companyText = employee.getCompanyName().trim();
                                }
                                SpannableStringBuilder designationCompanyString;
                                // Both branches choose among the same cases. Apart from the
                                // fromHtml overload, they differ only in the designation-only
                                // text, which ends with a non-breaking space on N and above and
                                // does not below it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if(!designationText.equalsIgnoreCase("") && !companyText.equalsIgnoreCase("")) {
                                        // &#160 is a non-breaking space and &#8226 a bullet. For
                                        // designationText "Trader" and companyText "North Yard" the text reads "Trader
                                        // •  North Yard " in a dark grey font.
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText + "&#160&#160&#8226&#160&#160" + companyText) + "&#160" + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder, Html.FROM_HTML_MODE_LEGACY));
                                    } else if(!designationText.equalsIgnoreCase("") && companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText) + "&#160" + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder, Html.FROM_HTML_MODE_LEGACY));
                                    } else if(designationText.equalsIgnoreCase("") && !companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (companyText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder, Html.FROM_HTML_MODE_LEGACY));
                                    } else if(!designationText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder, Html.FROM_HTML_MODE_LEGACY));
                                    } else if(!companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (companyText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                                    }
                                    designation.setText("" + designationCompanyString);
                                    designation.setVisibility(View.VISIBLE);
                                } else {
                                    if(!designationText.equalsIgnoreCase("") && !companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText + "&#160&#160&#8226&#160&#160" + companyText) + "&#160" + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder));
                                    } else if(!designationText.equalsIgnoreCase("") && companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder));
                                    } else if (designationText.equalsIgnoreCase("") && !companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (companyText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder));
                                    } else if(!designationText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (designationText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder));
                                    } else if(!companyText.equalsIgnoreCase("")) {
                                        String designationCompanyStringBuilder = "<font color=\"#403f3f\">" + (companyText) + "</font>";
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(designationCompanyStringBuilder));
                                    } else {
                                        designationCompanyString = new SpannableStringBuilder(Html.fromHtml(""));
                                    }
                                    designation.setText("" + designationCompanyString);
                                    designation.setVisibility(View.VISIBLE);
                                }

                                if (employee.getCountry() != null && !employee.getCountry().equalsIgnoreCase("")) {
                                    company.setText("" + employee.getCountry().trim());
                                    company.setVisibility(View.GONE);
                                } else {
                                    company.setVisibility(View.GONE);
                                }

                                // The admin card's menu checks connectivity when tapped, not at
                                // bind time. When offline it shows the no-internet snackbar
                                // instead of a menu. It passes isCompany false, which selects the
                                // admin wording and flags "4" or "1".
                                report_admin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CheckNetworkConnection.isConnectionAvailable(context)) {
                                            showInactiveReportPopupMenu(v,details, reportRow, false, companyReportedList);
                                        } else {
                                            SnackBarDialog.showNoInternetError(v);
                                        }
                                    }
                                });


                                // The name, the avatar frame, the designation, the message area
                                // and the image all open the same employee's profile by user id.
                                name.setOnClickListener(v -> reportsEvent.onUserProfileClick(employee.getUserId()));
                                frameLayout.setOnClickListener(v -> reportsEvent.onUserProfileClick(employee.getUserId()));
                                designation.setOnClickListener(v -> reportsEvent.onUserProfileClick(employee.getUserId()));
                                message_container.setOnClickListener(v -> reportsEvent.onUserProfileClick(employee.getUserId()));

                                imageClick.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reportsEvent.onUserProfileClick(employee.getUserId());
                                    }
                                });


                            } else {
                                // A null first employee hides the whole employee card.
                                root_view.setVisibility(View.GONE);
                            }





                        }
                    }
                } else if (reportType.equalsIgnoreCase("1")) {
                    // A company report hides the employee card and shows the reported badge.
                    // Tapping the badge opens the same menu with isCompany true, selecting the
                    // company wording and flags "3" or "2".
                    root_view.setVisibility(View.GONE);
                    reported.setVisibility(View.VISIBLE);

                    reported.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckNetworkConnection.isConnectionAvailable(context)) {
                                showInactiveReportPopupMenu(v,details, reportRow, true, companyReportedList);
                            } else {
                                SnackBarDialog.showNoInternetError(v);
                            }
                        }
                    });


                }
            }


            // These listeners are set on every bind that has detail, so they always point at the
            // current row's company. This replaces the slider listener set earlier with the same
            // action, and also covers the case with no images.
            viewPagerSliderLayout.setOnClickListener(v -> goToCompany(details.getCompnayId(), details.getCompnayName()));
            ll_title.setOnClickListener(v -> goToCompany(details.getCompnayId(), details.getCompnayName()));
            ll_desc.setOnClickListener(v -> goToCompany(details.getCompnayId(), details.getCompnayName()));
        }


    }

    /**
     * Copies each image URL into a SliderPicUrl and builds a fresh adapter for the pager. It then
     * draws one progress bar per page and attaches a page listener that moves the active bar. The
     * whole body is in a try block, so an exception is printed and the slider is left as far as it
     * got. The adapter and the bars are replaced on every call.
     */
    private void initSliderViewPager(Reported.Detail details) {
        try {
            List<SliderPicUrl> sliderPicUrlList = new ArrayList<>();

            if(details.getCompanyImages().size() > 0) {
                for (int i = 0; i < details.getCompanyImages().size(); i++) {
                    SliderPicUrl sliderPicUrl = new SliderPicUrl();
                    sliderPicUrl.setImages(details.getCompanyImages().get(i));
                    sliderPicUrlList.add(sliderPicUrl);
                }
            }

            companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(context, sliderPicUrlList, null);
            companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                @Override
                public void onClick(int position) {
                    // A picture tap checks the position against the page count, advances the pager
                    // one page with animation and then opens the company. On the last of three
                    // pages, position + 1 is 3, which ViewPager clamps to the last page, 2.
                    if (position < companyImageSliderPagerAdapter.getCount()) {
                        viewPagerProfileSlider.setCurrentItem(position + 1, true);
                        goToCompany(details.getCompnayId(), details.getCompnayName());
                    }
                }
            });

            viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
            // The bar count comes from the adapter, not from the image list, so the bars match the
            // pages the pager can actually show.
            dotscount = 0;
            dotscount = companyImageSliderPagerAdapter.getCount();
            if (dotscount <= 0) {
                no_slider_image.setImageResource(R.drawable.no_image);
                no_slider_image.setVisibility(View.VISIBLE);
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.GONE);
            } else {
                viewPagerProfileSlider.setVisibility(View.VISIBLE);
                bar_layout.setVisibility(View.VISIBLE);
                // Bars from an earlier bind are removed first. Without this, every rebind of a
                // reused holder would add another full set of bars.
                bar_layout.removeAllViews();

                bars = new ArrayList<>(dotscount);
                no_slider_image.setVisibility(View.GONE);

                for (int i = 0; i < companyImageSliderPagerAdapter.getCount(); i++) {
                    final View bar = new View(context);
                    bar.setBackground(ContextCompat.getDrawable(context, R.drawable.non_active_bar_background_profile));

                    // Each bar has weight 1 and an 8 dp start margin, so the bars share the row
                    // width equally. For example, four pages give four equal bars with 8 dp gaps.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                    params.weight = 1.0f;

                    bar_layout.addView(bar, params);
                    bars.add(bar);
                }

                //set active view
                try {
                    // The first bar starts active to match page 0 of the new adapter.
                    bars.get(0).setBackground(ContextCompat.getDrawable(context, R.drawable.active_bar_background_profile));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener of an earlier bind is removed, so listeners do not pile up.
                if (pageChangeListener != null) {
                    viewPagerProfileSlider.removeOnPageChangeListener(pageChangeListener);
                }
                viewPagerProfileSlider.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // All bars are reset to inactive before the selected one is marked, so
                        // exactly one bar is active after each page change.
                        for (int i = 0; i < dotscount; i++) {
                            bars.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.non_active_bar_background_profile));
                        }
                        bars.get(position).setBackground(ContextCompat.getDrawable(context, R.drawable.active_bar_background_profile));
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
     * Shows the moderator menu anchored at the tapped view, and does nothing if there is no
     * context. Both actions ask for a YES/NO confirmation before calling deleteReport with the
     * reported user id and company id of this row's detail. The flag depends on the action and
     * isCompany: un-report sends "3" for a company and "4" for an admin, and delete sends "2" for
     * a company and "1" for an admin. Returning true marks any menu item as handled.
     */
    private void showInactiveReportPopupMenu(final View view,final Reported.Detail details, final Reported.FeedsDatum reportRow, boolean isCompany, List<Reported.FeedsDatum>companyReportedList) {
        if (context == null) {
            return;
        }

        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {


            if (item.getItemId() == R.id.action_un_report) {


                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                if(isCompany)
                    builder1.setMessage("Are you sure you want to un report this company?");
                else
                    builder1.setMessage("Are you sure you want to un report this admin?");
                builder1.setCancelable(true);
                // Un-reporting calls deleteReport only when the list is non-empty. The toast shows
                // before the request is sent, so it appears even if the server later fails.
                builder1.setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(companyReportedList != null && companyReportedList.size() > 0) {
                                    if(isCompany) {
                                        Toast.makeText(context, "Company Un Reported", Toast.LENGTH_SHORT).show();
                                        deleteReport(details.getReportedUserId(), details.getCompnayId(), "3", reportRow, companyReportedList);
                                    } else {
                                        Toast.makeText(context, "Admin Un Reported", Toast.LENGTH_SHORT).show();
                                        deleteReport(details.getReportedUserId(), details.getCompnayId(), "4", reportRow, companyReportedList);
                                    }
                                }
                            }
                        });

                builder1.setNegativeButton(
                        "NO",
                        (dialog, id) -> dialog.dismiss());

                builder1.create().show();

            } else if (item.getItemId() == R.id.action_delete) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                if(isCompany)
                    builder1.setMessage("Are you sure you want to delete this company?");
                else
                    builder1.setMessage("Are you sure you want to delete this admin?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "YES",
                        (dialog, id) -> {
                            if(companyReportedList != null && companyReportedList.size() > 0) {
                                Toast.makeText(context, "Report deleted", Toast.LENGTH_SHORT).show();
                            }

                            if(isCompany)
                                deleteReport(details.getReportedUserId(), details.getCompnayId(), "2", reportRow, companyReportedList);
                            else
                                deleteReport(details.getReportedUserId(), details.getCompnayId(), "1", reportRow, companyReportedList);


                        });

                builder1.setNegativeButton(
                        "NO",
                        (dialog, id) -> dialog.dismiss());

                builder1.create().show();
            }
            return true;
        });





        popup.show();
    }


    /**
     * Sends an undo request with the given report and post ids, the stored API key and empty
     * strings for the other two parameters. It does nothing without a logged-in user. The reply is
     * only logged, and no view or list is changed.
     */
    private void undoReport(String reportId, String postId, int itemPosition) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);


        // A null report id is sent as an empty string, so the call always receives a non-null
        // value there.
        Call<Report> reportCall = apiInterface.undoReportPost(reportId == null ? "" : reportId, UserUtils.getApiKey(AppController.getInstance()), "", postId, "");
        reportCall.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(@NonNull Call<Report> call, @NonNull Response<Report> response) {


                // A non-2xx status or an empty body ends the callback silently.
                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }

                Report result = response.body();
                if (result != null && !result.isErrorStatus()) {


                    Log.d("undoReport", "onSuccess");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Report> call, @NonNull Throwable t) {

                Log.d("undoReport", "onFailure");
            }
        });
    }

    /**
     * Sends the delete or un-report request for one report, identified by user id, company id and
     * flag. It returns without a request when no user is stored. Retrofit on Android delivers this
     * callback on the main thread, so calling reportsEvent from it touches the adapter on the UI
     * thread.
     */
    private void deleteReport(String reportedUserId, String companyId, String flag, Reported.FeedsDatum reportRow, List<Reported.FeedsDatum> companyReportedList) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }


        ApiInterface apiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);


        Call<CompanyReport> reportCall = apiInterface.deleteReportCompany(reportedUserId, companyId, flag);
        reportCall.enqueue(new Callback<CompanyReport>() {
            @Override
            public void onResponse(@NonNull Call<CompanyReport> call, @NonNull Response<CompanyReport> response) {


                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }

                CompanyReport result = response.body();
                if (result != null && !result.isError()) {
                    // The row is looked up again, since rows may have left the list meanwhile.
                    // It is removed only after a successful response whose body reports no error.
                    // Failures and error bodies leave the list unchanged.
                    if (companyReportedList.indexOf(reportRow) >= 0) {
                        // indexOf compares rows with equals. If the row sat at index 5 and row 2
                        // was removed while the request was running, it is now found at 4, and 4
                        // is the index passed on.
                        reportsEvent.onItemRemove(companyReportedList.indexOf(reportRow));
                    }
                    Log.d("deleteReport", "onSuccess " + result.getStatus());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CompanyReport> call, @NonNull Throwable t) {

                Log.d("deleteReport", "onFailure");
            }
        });
    }

    /**
     * Opens the company details screen with the id and name under the extras "companyId" and
     * "companyTitle". This happens only when a network is available. When offline nothing happens
     * and no message is shown, and any exception from starting the activity is printed.
     */
    private void goToCompany(String companyId, String companyName) {
        try {
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("companyTitle", companyName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
