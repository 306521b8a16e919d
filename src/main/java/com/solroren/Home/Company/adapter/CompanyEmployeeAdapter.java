/*
 * Binds company employee rows into a RecyclerView list. Each row gets an avatar or initials, a
 * rank badge, a designation and company line, and admin controls chosen by who is signed in. Admin
 * rows can be reported through a popup menu, a reason dialog and ReportCompany. Once a report
 * exists, an overlay replaces the report button and offers un-reporting or emailing a moderator.
 * The report flow, the row binding and the overlay menu share the adminReport and reportedAdmin
 * fields of the company data in detailsCompanyProfileBean, and the static fields of
 * CompanyAllDetailsActivity. Network calls run on a new thread and deliver results on the main
 * thread. A successful promotion or un-report restarts the hosting activity instead of patching
 * rows.
 */
package com.solroren.Home.Company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.OwnCompanyActivity;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the caller's list by reference, so swap and setFilter replace it wholesale. Each bind
 * re-reads the shared bean and the static activity fields, so changes to those show up on the next
 * rebind.
 */
public class CompanyEmployeeAdapter  extends RecyclerView.Adapter<CompanyEmployeeAdapter.ItemViewHolder> {

    /**
     * The empty list is only a placeholder until the constructor assigns the caller's list.
     * getItemCount calls size() on this list, so it must never be set to null.
     */
    private List<EmployeeCompany> mConnectDataList = new ArrayList<>();
    private Context mContext;
    private Activity activity;
    /**
     * May be null; ItemViewHolder.onClick checks it before forwarding a row click.
     */
    private overviewEmployeeAdapterListener mEmployeeFragmentAdapterListener;
    /**
     * Self-reference used by swap and setFilter to trigger a full refresh after the list is
     * replaced.
     */
    private CompanyEmployeeAdapter mEmployeeFragmentAdapter=this;

    /**
     * Carries the company data whose admin report state drives the report button and the overlay.
     * onBindViewHolder checks this for null, but ReportCompany, showInactiveReportPopupMenu and
     * the owner button read it directly, so those flows expect it to be set.
     */
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;

    /**
     * mContext inflates dialogs and is cast to Activity by the owner button and MakeAdmin, so it
     * must be an Activity for those paths. The separate activity is the one undoReportCompany
     * finishes and restarts.
     */
    public CompanyEmployeeAdapter(List<EmployeeCompany> employees, Context context, overviewEmployeeAdapterListener mEmployeeFragmentAdapterListener, Activity activity, DetailsCompanyProfileAllBean detailsCompanyProfileBean) {
        this.mContext = context;
        this.activity = activity;
        mConnectDataList = employees;
        this.mEmployeeFragmentAdapterListener = mEmployeeFragmentAdapterListener;
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_emp_list_row, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // position is final because the report button's click listener captures it at bind time.
        final EmployeeCompany contactData = mConnectDataList.get(position);
        // A null entry skips all binding, so the recycled holder keeps whatever it showed for its
        // previous row.
        if (contactData != null) {
            if (contactData.getProfilePic() != null) {
                String profileImageUrl = contactData.getProfilePic();
                // An empty URL gets the same tinted circle and initials as a missing one, but
                // always with a random colour instead of the row's colour code.
                if (!profileImageUrl.equalsIgnoreCase("")) {
                    // These two placeholder image URLs count as no photo, so the row draws the
                    // coloured initials circle instead of loading them.
                    if (!profileImageUrl.equalsIgnoreCase("https://portal.example/style/images/icons/profile.png") && !profileImageUrl.equalsIgnoreCase("https://portal.example/style/images/icons/no-profile-pic-female.png")) {
                        Uri uri = Uri.parse(profileImageUrl);
                        // A fresh hierarchy with a 30-pixel corner radius is built on every bind
                        // and replaces the view's previous one.
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build();
                        holder.profileImage.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setImageURI(uri);
                        // Clears any tint left from an earlier bind of this recycled holder as a
                        // placeholder circle, which would otherwise colour the photo.
                        holder.profileImage.setColorFilter(null);

                        holder.iconText.setVisibility(View.GONE);
                    } else {
                        // Placeholder avatar: a circle drawable tinted with the row's colour, with
                        // the initials text drawn over it.
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // The colour code is used only when it is non-empty and starts with '#'.
                        // Otherwise a random material shade at level 400 is picked, so such a row
                        // can change colour each time it is rebound.
                        if (contactData.getColorcode() != null && !contactData.getColorcode().equalsIgnoreCase("") && contactData.getColorcode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(contactData.getColorcode()));
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }
            // When the name is null, the name view and the initials keep the text from the
            // holder's previous row.
            if (contactData.getName() != null) {
                holder.profileName.setText("" + contactData.getName() + "");
                try {
                    String text = contactData.getName().trim();
                    // Initials are cleared before being recomputed, so a name that yields no
                    // initials does not keep the previous row's letters.
                    holder.iconText.setText("");
                    // The literal text "null" counts as no name, and the initials are left
                    // empty.
                    if(!text.equalsIgnoreCase("")&&!text.equalsIgnoreCase(" ")&&!text.equalsIgnoreCase("null")&&!text.equalsIgnoreCase(null)&&text.toString().length()>0){
                        // Splits on runs of whitespace. For example, "ab cd" gives two parts and
                        // the initials "AC". "ab cd ef" gives three parts, falls to the
                        // single-part branch and shows only "A".
                        String[] splitStr = text.split("\\s+");
                        if ((splitStr != null) && splitStr.length==2) {
                            String user = splitStr[0].substring(0, 1) + splitStr[1].substring(0, 1);
                            holder.iconText.setText("" + user.toUpperCase().trim());
                        } else if ((splitStr != null) && (splitStr[0] != null)) {
                            // Only the first part's first letter is used for one word or for three
                            // or more words.
                            if (splitStr[0].trim().length() >= 1) {
                                String user = splitStr[0].substring(0, 1);
                                holder.iconText.setText("" + user.toUpperCase().trim());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The red rank badge shows unless the rank is null, empty or "NoRank" (any letter
            // case).
            if (contactData.getRank() != null && !contactData.getRank().equalsIgnoreCase("") && !contactData.getRank().equalsIgnoreCase("NoRank")) {
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setText(contactData.getRank());
                holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
            } else {
                holder.top.setVisibility(View.GONE);
                // The background is removed as well so a recycled holder drops the red drawable
                // along with the text.
                holder.top.setBackground(null);
            }

            // The badge and range views are hidden for every row.
            holder.badge.setVisibility(View.GONE);
            holder.profileRange.setVisibility(View.GONE);

            // A missing or empty designation defaults to "Trader". designtext is therefore empty
            // only when the designation is whitespace only, which trim turns into "".
            String designtext = (contactData.getDesignation() != null && !contactData.getDesignation().equalsIgnoreCase("")) ? contactData.getDesignation().trim() : "Trader";
            String companytext = (contactData.getCompanyName() != null && !contactData.getCompanyName().equalsIgnoreCase("")) ? contactData.getCompanyName().trim() : "";

            // Both API branches below choose among the same cases. Only the first two cases and
            // the final else can match, because the middle checks repeat conditions already
            // handled above them.
            SpannableStringBuilder details = null;
            // Html.fromHtml with a flags argument exists only from API 24. Older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!designtext.equalsIgnoreCase("") && !companytext.equalsIgnoreCase("")) {
                    // &#160 is a non-breaking space and &#8226 a bullet. A designation of
                    // "Engineer" and company "North Works" render as "Engineer  •  North Works "
                    // in a dark grey font.
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "&#160&#160&#8226&#160&#160" + companytext + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                }
                else if(!designtext.equalsIgnoreCase("")&&companytext.equalsIgnoreCase("")){
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                }else if(designtext.equalsIgnoreCase("")&&!companytext.equalsIgnoreCase("")){
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companytext + "</font>", Html.FROM_HTML_MODE_LEGACY));
                }else if (!designtext.equalsIgnoreCase("")) {
                    details = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!companytext.equalsIgnoreCase("")) {
                    details = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companytext + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    details = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                }
                holder.profileDesignation.setText(details);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            } else {
                // Same choice of text as the branch above, using the one-argument fromHtml; the
                // designation-only case here has no trailing non-breaking space.
                if (!designtext.equalsIgnoreCase("") && !companytext.equalsIgnoreCase("")) {
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "&#160&#160&#8226&#160&#160" + companytext + "&#160</font>"));
                }
                else if(!designtext.equalsIgnoreCase("")&&companytext.equalsIgnoreCase("")){
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "</font>"));
                }else if(designtext.equalsIgnoreCase("")&&!companytext.equalsIgnoreCase("")){
                    details= new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companytext + "</font>"));
                }else if (!designtext.equalsIgnoreCase("")) {
                    details = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designtext + "</font>"));
                } else if (!companytext.equalsIgnoreCase("")) {
                    details = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companytext + "</font>"));
                } else {
                    details = new SpannableStringBuilder(Html.fromHtml(""));
                }

                holder.profileDesignation.setText(details);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            }


            // The country text is written into the company view, but that view is hidden in both
            // branches.
            if (contactData.getCountry() != null && !contactData.getCountry().equalsIgnoreCase("")) {
                holder.company.setText("" + contactData.getCountry().trim());
                holder.company.setVisibility(View.GONE);
            } else {
                holder.company.setVisibility(View.GONE);
            }
            //----------------------------------Show has admin or make as an admin------------------------------//

            holder.employeeAdminShow.setOnClickListener(null);
            // Admin rows show an "Admin" label plus either the report button or the reported
            // overlay. Non-admin rows hide all three.
            if (contactData.isAdmin()) {

                holder.employeeAdminShow.setVisibility(View.VISIBLE);
                holder.employeeAdminShow.setText("Admin");
                // The report button appears only when the company's admin report string exists and
                // is empty. A null bean, a null report or any non-empty value such as "Reported"
                // (set by ReportCompany) takes the overlay branch instead.
                if(detailsCompanyProfileBean!=null&&detailsCompanyProfileBean.getCompanyData().getAdminReport()!=null&&detailsCompanyProfileBean!=null&&detailsCompanyProfileBean.getCompanyData().getAdminReport().isEmpty()){

                    holder.report_admin.setVisibility(View.VISIBLE);
                    holder.overall_layout.setVisibility(View.GONE);
                    holder.report_admin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The network check happens on tap, so a row bound while online still
                            // shows the no-internet snackbar if the connection has dropped since.
                            if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
                                showReportPopupMenu(view, position, holder);
                            } else {
                                SnackBarDialog.showNoInternetError(view);
                            }
                        }
                    });

                }  else {
                    // Overlay branch: the admin has already been reported, or no report state is
                    // available.
                    holder.overall_layout.setVisibility(View.VISIBLE);
                    // Returning true consumes every touch on the overlay, so the row content
                    // underneath cannot be tapped. The report icon gets its own listener for the
                    // un-report and moderator menu.
                    holder.overall_layout.setOnTouchListener((view, event) -> true);
                    holder.ic_report_bottom.setOnClickListener(view -> showInactiveReportPopupMenu(view));
                    holder.report_admin.setVisibility(View.GONE);
                }

            } else {
                holder.employeeAdminShow.setVisibility(View.GONE);
                holder.report_admin.setVisibility(View.GONE);
                holder.overall_layout.setVisibility(View.GONE);
            }
            //----------------------------------Make admin button visibilty manage for company owner------------------------------//
            if (AppController.getInstance().getPrefManager().getUser() != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(contactData.getUserId())) {
                if (CompanyAllDetailsActivity.isEmployee) {
                    holder.employeeAdminShow.setText("Make as Admin");
                    // The layout params are changed in place to pin the button to the parent's end
                    // and drop its END_OF anchor. Nothing in this method restores them for other
                    // rows.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            holder.employeeAdminShow.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.removeRule(RelativeLayout.END_OF);
                    holder.employeeAdminShow.setVisibility(View.VISIBLE);
                    holder.employeeAdminShow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.text_bg_drawable));
                    holder.employeeAdminShow.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                    holder.employeeAdminShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Passes the company name, id and email from the shared bean. Request
                            // code 100 is returned to the hosting activity's result handler, and
                            // the cast requires mContext to be an Activity.
                            Intent intent = new Intent(mContext, OwnCompanyActivity.class);
                            intent.putExtra("companyName", detailsCompanyProfileBean.getCompanyData().getCompnayName());
                            intent.putExtra("companyId", detailsCompanyProfileBean.getCompanyData().getCompnayId());
                            intent.putExtra("companyEmail", detailsCompanyProfileBean.getCompanyData().getEmail());
                            ((Activity) mContext).startActivityForResult(intent, 100);
                            // The slide transition is applied only on pre-Lollipop devices.
                            if (CheckOsVersion.isPreLollipop()) {
                                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            }
                        }
                    });
                }
            }

            //----------------------------------Make admin button visibilty manage for admin------------------------------//

            if(AppController.getInstance().getPrefManager().getUser()==null){
                // Without a signed-in user, the admin-only section below is skipped. The rows
                // above have already been bound by this point.
                return;
            }
            // The static ADMIN_ID must be non-empty and equal to the signed-in user's id. Only
            // then does the viewer get promotion controls on employee rows.
            if (!CompanyAllDetailsActivity.ADMIN_ID.isEmpty()) {
                if(AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(CompanyAllDetailsActivity.ADMIN_ID)) {
                    Log.d("TAG", "onBindViewHolder: "+CompanyAllDetailsActivity.ADMIN_ID);
                    // Rows flagged as employee views get a "Make as Admin" button wired to the
                    // confirmation dialog. Other rows are relabelled "Admin" and have their report
                    // button hidden.
                    if (contactData.getEmployeeView()) {
                        holder.employeeAdminShow.setText("Make as Admin");
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                holder.employeeAdminShow.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                        lp.removeRule(RelativeLayout.END_OF);
                        holder.employeeAdminShow.setVisibility(View.VISIBLE);
                        holder.employeeAdminShow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.text_bg_drawable));
                        holder.employeeAdminShow.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                        holder.employeeAdminShow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // contactData and holder are captured at bind time, so the
                                // confirmation names and promotes this row's employee.
                                showReportMakeAsAdmin(view, contactData, holder);
                            }
                        });

                    } else {
                        Log.d("ROWAN", "ROWAN: ");
                        holder.employeeAdminShow.setText("Admin");
                        holder.employeeAdminShow.setVisibility(View.VISIBLE);
                        holder.report_admin.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * The position argument is not read. Only the report item opens the reason dialog, and any
     * exception while building or showing the popup is printed and the menu simply does not
     * appear.
     */
    private void showReportPopupMenu(final View view, final int position, ItemViewHolder itemViewHolder) {
        try {

            PopupMenu popup = new PopupMenu(mContext, view);
            popup.getMenuInflater().inflate(R.menu.report_admin, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_report) {
                    showReportAdmin(itemViewHolder);
                }
                // Returning true marks every item as handled, including ones this listener
                // ignores.
                return true;
            });
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * YES calls MakeAdmin with the row's user id and the static companyId, and does nothing if
     * that id is null or empty. NO and outside taps just close the dialog.
     */
    private void showReportMakeAsAdmin(final View view, EmployeeCompany contactData, ItemViewHolder holder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure you want to make " + contactData.getFirstName() + " as admin?");
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (CompanyAllDetailsActivity.companyId != null && !CompanyAllDetailsActivity.companyId.isEmpty()) {
                    // The admin button view is passed along so MakeAdmin can hide it on success.
                    MakeAdmin(contactData.getUserId(), CompanyAllDetailsActivity.companyId, holder.employeeAdminShow);
                }
            }
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void showReportAdmin(ItemViewHolder itemViewHolder) {
        // The animation runs from alpha 1 to alpha 1, so starting it on a tap leaves the button
        // fully opaque.
        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 1F);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Inflated with no parent because the dialog supplies the container through setView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_company_alert_dialog, null);
        TextInputLayout tiReportDetail = view.findViewById(R.id.tiReportDetail);
        TextInputEditText edReporDetail = view.findViewById(R.id.edReporDetail);
        TextView text_header = view.findViewById(R.id.txtTitle);
        text_header.setText("Are you sure you want to report this admin?");
        TextView txtYes = view.findViewById(R.id.txtYes);
        TextView txtNo = view.findViewById(R.id.txtNo);
        builder.setView(view);

        // The dialog is not cancelable, so only NO or a successful report in ReportCompany closes
        // it.
        builder.setCancelable(false);
        final AlertDialog reportDialog = builder.create();
        reportDialog.show();

        // A touch on the outer input layout moves focus to the text field. Returning false lets
        // the touch continue to normal handling.
        tiReportDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tiReportDetail.requestFocus();
                edReporDetail.requestFocus();
                return false;
            }
        });


        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(buttonClick);
                // An empty reason shows a toast and returns, leaving the dialog open and YES still
                // enabled.
                if (edReporDetail.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please describe the reason!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // YES is disabled before the request so repeated taps cannot send duplicates.
                // Nothing re-enables it on an error or an empty companyId, so the dialog then has
                // to be closed with NO.
                v.setEnabled(false);
                if (CompanyAllDetailsActivity.companyId != null && !CompanyAllDetailsActivity.companyId.isEmpty()) {
                    // The report type is sent as the string "0".
                    ReportCompany(CompanyAllDetailsActivity.companyId, edReporDetail.getText().toString(), "0", reportDialog, itemViewHolder);
                }


            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                reportDialog.cancel();
            }
        });

    }

    /**
     * Sends an admin report for the company and, on success, switches the row to the reported
     * overlay and records the reporter in the shared bean. The loader is shown first and dismissed
     * on every exit path, including the no-user and offline returns.
     */
    private void ReportCompany(final String companyId, String description, String type, AlertDialog reportDialog, ItemViewHolder itemViewHolder) {

        ProgressBarDialog.showLoader(mContext, true);

        if(AppController.getInstance().getPrefManager().getUser()==null){
            ProgressBarDialog.dismissLoader();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            // A client and API interface are created on every call instead of being reused.
            ApiInterface api = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mContext);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "company/reportAboutCompany @@@@@@@@@@@@@");
            Log.i("webservice123", "company/reportAboutCompany userId  " + userId);
            Log.i("webservice123", "company/reportAboutCompany companyId $ " + companyId);
            Log.i("webservice123", "company/reportAboutCompany description $  " + description);
            Log.i("webservice123", "company/reportAboutCompany type $  " + type);
            Log.i("webservice123", "==========================================$");

            // The request runs on a new thread and is observed on the main thread, so onNext can
            // show toasts and change views.
            api.reportAboutCompany(userId, apiKey, companyId, description, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            // After a successful item both onNext and onCompleted dismiss the
                            // loader; after a failure only onError runs.
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();

                            // Failures are only logged: the dialog stays open with YES disabled
                            // and no message is shown.
                            Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike requestAdmin) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("requestMakeAdmin", "onSuccess");
                            // A server-side error status is only logged and likewise leaves the
                            // dialog open.
                            if (requestAdmin.isErrorStatus()) {
                                Log.d("requestMakeAdmin", "onNext: " + requestAdmin.getStatus());
                            } else {
                                Toast.makeText(mContext, "Reported Admin!", Toast.LENGTH_SHORT).show();
                                reportDialog.dismiss();
                                // Storing "Reported" makes later binds take the overlay branch,
                                // because the report button needs an empty report string.
                                detailsCompanyProfileBean.getCompanyData().setAdminReport("Reported");
                                if (itemViewHolder.report_admin != null) {
                                    // The overlay change applies to the holder captured when the
                                    // report menu was opened.
                                    itemViewHolder.overall_layout.setVisibility(View.VISIBLE);

                                    itemViewHolder.overall_layout.setOnTouchListener((view, event) -> true);
                                    itemViewHolder.report_admin.setVisibility(View.GONE);

                                    if(AppController.getInstance().getPrefManager().getUser().getId() !=null){
                                        // The reporter's id is saved so
                                        // showInactiveReportPopupMenu offers this user the
                                        // un-report menu rather than the moderator menu.
                                        detailsCompanyProfileBean.getCompanyData().setReportedAdmin(AppController.getInstance().getPrefManager().getUser().getId());
                                    }
                                    itemViewHolder.ic_report_bottom.setOnClickListener(view -> showInactiveReportPopupMenu(view));
                                }
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(mContext, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Withdraws the current user's report for the given company with type "0". On success it
     * restarts the screen so state reloads, instead of updating the shared bean.
     */
    private void undoReportCompany(final String companyId) {

        ProgressBarDialog.showLoader(mContext, true);
        if(AppController.getInstance().getPrefManager().getUser()==null){
            ProgressBarDialog.dismissLoader();
            return;
        }


        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            ApiInterface api = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mContext);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "company/unReportAboutCompany @@@@@@@@@@@@@");
            Log.i("webservice123", "company/unReportAboutCompany userId  " + userId);
            Log.i("webservice123", "company/unReportAboutCompany companyId $ " + companyId);
            Log.i("webservice123", "company/unReportAboutCompany type $  " + 0);
            Log.i("webservice123", "==========================================$");

            // The type is built as the string "0", the same type ReportCompany sends.
            api.undoReport(userId, apiKey, companyId, 0 + "")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();

                            Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike requestAdmin) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("requestMakeAdmin", "onSuccess");
                            if (requestAdmin.isErrorStatus()) {
                                Log.d("requestMakeAdmin", "onNext: " + requestAdmin.getStatus());
                            } else {
                                Toast.makeText(mContext, "" + requestAdmin.getStatus(), Toast.LENGTH_SHORT).show();
                                // Finishing the activity and then starting its own intent
                                // recreates the screen, which then loads fresh report state.
                                activity.finish();
                                mContext.startActivity(activity.getIntent());
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(mContext, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the overlay's menu. Which menu appears depends on whether the signed-in user is the
     * one recorded as reporter.
     */
    private void showInactiveReportPopupMenu(final View view) {

        if(AppController.getInstance().getPrefManager().getUser()==null){
            return;
        }
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();

        // If reportedAdmin equals the signed-in user's id (any letter case), the un-report menu is
        // shown. If it is null or belongs to another user, the contact-moderator menu is shown.
        if (detailsCompanyProfileBean.getCompanyData().getReportedAdmin() != null && detailsCompanyProfileBean.getCompanyData().getReportedAdmin().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            inflater.inflate(R.menu.un_report, popup.getMenu());
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_un_report) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure you want to un report this admin?");
                builder.setCancelable(true);
                builder.setPositiveButton("YES", (dialog, id) -> {

                    // Posting to a new Handler defers the request until after the dialog click
                    // returns; the Handler uses the looper of the current thread, which is the
                    // main thread here.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            undoReportCompany(CompanyAllDetailsActivity.companyId);
                        }
                    });


                });
                builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } else if (item.getItemId() == R.id.action_report_contact_moderator) {
                // ACTION_SEND with the message/rfc822 type, wrapped in a chooser, asks the user to
                // pick an email app. The subject is preset and the body is left empty.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@portal.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");
                mContext.startActivity(Intent.createChooser(emailIntent, "Send Email Via"));
            }
            // Returning true marks every item as handled.
            return true;
        });
        popup.show();
    }

    /**
     * The caller's list is held by reference rather than copied, and the whole list is redrawn.
     * setFilter below does the same with a filtered list.
     */
    public void swap(List<EmployeeCompany> mContactList) {
        mConnectDataList = mContactList;
        mEmployeeFragmentAdapter.notifyDataSetChanged();
    }

    public void setFilter(List<EmployeeCompany> filteredModelList) {
        mConnectDataList = filteredModelList;
        mEmployeeFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // The count comes straight from the current list, so a null list passed to the
        // constructor, swap or setFilter throws here.
        return mConnectDataList.size();

    }

    /**
     * Promotes the given user to admin of the company and, on success, hides the button, clears
     * the static isAdmin flag and restarts the screen. The loader is dismissed on every path, and
     * the restart casts mContext, so it must be an Activity.
     */
    private void MakeAdmin(final String userId, final String companyId, final View view) {

        ProgressBarDialog.showLoader(mContext, true);

        if(AppController.getInstance().getPrefManager().getUser()==null){
            ProgressBarDialog.dismissLoader();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            ApiInterface api = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(mContext);

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/makecompanyadmin @@@@@@@@@@@@@");
            Log.i("webservice123", "android/makecompanyadmin userId  " + userId);
            Log.i("webservice123", "android/makecompanyadmin companyId $ " + companyId);
            Log.i("webservice123", "==========================================$");
            // Unlike the report calls, the first argument is the employee being promoted, not the
            // signed-in user.
            api.makeAdmin(userId, apiKey, companyId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();

                            // Failures are only logged; the button stays visible and the screen is
                            // not restarted.
                            Log.d("requestMakeAdmin", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike requestAdmin) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("requestMakeAdmin", "onSuccess");
                            if (requestAdmin.isErrorStatus()) {
                                Log.d("requestMakeAdmin", "onNext: " + requestAdmin.getStatus());
                            } else {
                                Toast.makeText(mContext, "" + requestAdmin.getStatus(), Toast.LENGTH_SHORT).show();
                                // The button is made INVISIBLE rather than GONE, so it keeps its
                                // layout space until the restart redraws the screen.
                                view.setVisibility(View.INVISIBLE);
                                // The static flag is cleared before the restart, so the new
                                // activity instance sees false.
                                CompanyAllDetailsActivity.isAdmin=false;
                                ((Activity)mContext).finish();
                                mContext.startActivity(((Activity)mContext).getIntent());
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(mContext, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Receives the adapter position of the tapped row.
     */
    public interface overviewEmployeeAdapterListener {
        void onEmployeeAdapterClicked(final int position);
    }

    /**
     * Holds the views of one row. Taps on the row and on several of its child views all go to one
     * handler that forwards the row position to the listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView profileImage;
        private TextView iconText;
        private ImageView badge;
        private TextView points;
        private TextView top;
        private TextView profileName;
        private TextView profileDesignation;


        private TextView company;
        private RelativeLayout profileRootView;
        private TextView profileRange;

        private TextView employeeAdminShow;
        private ImageView ic_report_bottom;

        /**
         * report_admin is public while the other views are private. ReportCompany checks it for
         * null before switching a row to the overlay.
         */
        public RelativeLayout report_admin;
        private FrameLayout overall_layout;



        public ItemViewHolder(View itemView) {
            super(itemView);
            profileRootView = itemView.findViewById(R.id.root_view);
            profileImage = itemView.findViewById(R.id.img_profile);
            badge = itemView.findViewById(R.id.icon_badge);
            profileName = itemView.findViewById(R.id.name);
            iconText = itemView.findViewById(R.id.iconText);
            company = itemView.findViewById(R.id.company);
            top = itemView.findViewById(R.id.top);
            points = itemView.findViewById(R.id.points);
            profileDesignation = itemView.findViewById(R.id.designation);
            employeeAdminShow = itemView.findViewById(R.id.admin_container);
            report_admin = itemView.findViewById(R.id.report_admin);
            profileRange = itemView.findViewById(R.id.from_range);
            overall_layout=itemView.findViewById(R.id.overall_layout);
            ic_report_bottom=itemView.findViewById(R.id.ic_report_bottom);

            // The image, name, designation, range, root view and whole item share one listener, so
            // a tap on any of them reports the same row.
            profileImage.setOnClickListener(this);
            profileName.setOnClickListener(this);
            profileDesignation.setOnClickListener(this);
            profileRange.setOnClickListener(this);
            itemView.setOnClickListener(this);
            profileRootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mEmployeeFragmentAdapterListener != null) {
                // getAdapterPosition returns NO_POSITION (-1) when the holder is no longer
                // attached to a data item. That value is passed through unchanged, so listeners
                // must handle it.
                mEmployeeFragmentAdapterListener.onEmployeeAdapterClicked(getAdapterPosition());
            }

        }
    }

}
