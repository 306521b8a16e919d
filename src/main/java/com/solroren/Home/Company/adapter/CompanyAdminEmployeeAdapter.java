/*
 * Binds a list of admin-employee records to RecyclerView rows. Each row shows either a loaded
 * profile picture or a tinted circle with initials, plus the name and a designation/company line,
 * and either an admin label or a close icon depending on the record's admin flag. The adapter
 * keeps a reference to the caller's list; swap and setFilter replace that reference and then force
 * every row to rebind. Taps on the row, picture, name, designation and range view, and taps on the
 * close icon from non-guest users, all go to the single listener method with the current list and
 * the holder's adapter position.
 */
package com.solroren.Home.Company.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.Home.Company.model.CompanyAdminAllData;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdminEmployeeAdapter extends RecyclerView.Adapter<com.solroren.Home.Company.adapter.CompanyAdminEmployeeAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * May be null; onClick checks for that, but the close-icon handler calls it without a check,
     * so it must be set whenever that icon can be tapped.
     */
    private makeCompanyAdminAdapterListener mcompanyAdminAdapterListener;
    /**
     * Assigned to this in the constructor, so notifying through it is the same as calling
     * notifyDataSetChanged on this adapter.
     */
    private CompanyAdminEmployeeAdapter companyAdminEmployeeAdapter;
    /**
     * The empty list is replaced by the constructor argument; a null argument makes getItemCount
     * throw a NullPointerException.
     */
    private List<CompanyAdminAllData.AdminEmployee> mConnectDataList = new ArrayList<>();

    public CompanyAdminEmployeeAdapter(List<CompanyAdminAllData.AdminEmployee> contactsList,
                                       Context context,
                                       makeCompanyAdminAdapterListener listener) {
        companyAdminEmployeeAdapter = this;
        this.mContext = context;
        // Stored by reference, so edits the caller makes to this list are drawn only after a
        // notify call.
        this.mConnectDataList = contactsList;

        this.mcompanyAdminAdapterListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_admin_emp_list_row, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps whatever the previous row
        // drew.
        final CompanyAdminAllData.AdminEmployee companyEmployeesModel = mConnectDataList.get(position);
        if (companyEmployeesModel != null) {

            // Three picture cases: a null or empty URL gives a randomly tinted circle with
            // initials; either of the two listed URLs gives the same circle, tinted by colorcode
            // when usable; any other URL is loaded as a circular image with initials hidden.
            if (companyEmployeesModel.getProfilePic() != null) {
                String picURL = companyEmployeesModel.getProfilePic();
                if (!picURL.equalsIgnoreCase("")) {
                    if (picURL.equalsIgnoreCase("https://app.example/style/images/icons/profile.png") ||
                            picURL.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")
                    ) {
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // Only the "#" prefix is checked; Color.parseColor throws
                        // IllegalArgumentException for malformed values such as "#12", and that
                        // exception is not caught here.
                        if (companyEmployeesModel.getColorcode() != null && !companyEmployeesModel.getColorcode().equalsIgnoreCase("") && companyEmployeesModel.getColorcode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(companyEmployeesModel.getColorcode()));
                        } else {
                            // A new random tint is chosen on every bind, so a row's circle can
                            // change color when it scrolls back into view.
                            int randomColor = DeviceUtils.getRandomMaterialColor(mContext, "400");
                            holder.profileImage.setColorFilter(randomColor);
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        Uri imageUri = Uri.parse(picURL);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        GenericDraweeHierarchyBuilder builder =
                                new GenericDraweeHierarchyBuilder(mContext.getResources());
                        builder.setRoundingParams(roundingParams);
                        GenericDraweeHierarchy hierarchy = builder.build();
                        holder.profileImage.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setImageURI(imageUri);
                        // Clears any tint left by a circle row that this recycled holder showed
                        // before, which would otherwise cover the photo.
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    int randomColor = DeviceUtils.getRandomMaterialColor(mContext, "400");
                    holder.profileImage.setColorFilter(randomColor);
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                int randomColor = DeviceUtils.getRandomMaterialColor(mContext, "400");
                holder.profileImage.setColorFilter(randomColor);
                holder.iconText.setVisibility(View.VISIBLE);
            }
            // Initials example: " Ada Lovelace " trims and splits to ["Ada", "Lovelace"], giving
            // "AL"; "ada" gives "A"; "Mary Ann Lee" has three parts, so it falls to the else
            // branch and gives "M". A null name leaves the previous initials in a recycled holder.
            if (companyEmployeesModel.getName() != null) {
                holder.profileName.setText("" + companyEmployeesModel.getName());
                // Setting Icon Name Start From Here
                try {
                    String entityName = companyEmployeesModel.getName().trim();
                    if (!entityName.equalsIgnoreCase("") && !entityName.equalsIgnoreCase(" ") && !entityName.equalsIgnoreCase("null")
                            && !entityName.equalsIgnoreCase(null) && entityName.toString().length() > 0) {
                        String[] nameSpace = entityName.split("\\s+");
                        // String.split never returns null; the test that matters is the exact
                        // two-part count.
                        if (nameSpace != null && nameSpace.length == 2) {
                            // Each part is non-empty because the string was trimmed before
                            // splitting on runs of whitespace, so substring(0, 1) is in range.
                            String preNameSub = nameSpace[0].substring(0, 1);
                            String preSurnameSub = nameSpace[1].substring(0, 1);

                            String txtInitial = preNameSub + preSurnameSub;
                            String iconTextItem = "" + txtInitial.toUpperCase().trim();
                            holder.iconText.setText("" + iconTextItem);
                        } else {
                            if (nameSpace != null && nameSpace[0] != null && nameSpace[0].trim().length() >= 1) {
                                String preNameSub = nameSpace[0].substring(0, 1);
                                String iconTextItem = "" + preNameSub.toUpperCase().trim();
                                holder.iconText.setText("" + iconTextItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Both branches leave the top label hidden; a real rank only sets its text, white
            // color and red background, and "NoRank" in any letter case counts as no rank.
            if (companyEmployeesModel.getRank() != null && !companyEmployeesModel.getRank().equalsIgnoreCase("") && !companyEmployeesModel.getRank().equalsIgnoreCase("NoRank")) {
                holder.top.setVisibility(View.GONE);
                holder.top.setText(companyEmployeesModel.getRank());
                holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
            } else {
                holder.top.setVisibility(View.GONE);
                holder.top.setBackground(null);
            }
            // The badge and range views are hidden for every row.
            holder.badge.setVisibility(View.GONE);
            holder.profileRange.setVisibility(View.GONE);
            String name = "";
            String company = "";
            // Despite its name, name holds the designation. It falls back to "Trader" only when
            // the designation is null or empty; a whitespace-only designation trims to an empty
            // string, which leads to the company-only branch.
            if (companyEmployeesModel.getDesignation() != null && !companyEmployeesModel.getDesignation().equalsIgnoreCase("")) {
                name = companyEmployeesModel.getDesignation().trim();
            } else {
                name = "Trader";
            }
            if (companyEmployeesModel.getCompanyName() != null && !companyEmployeesModel.getCompanyName().equalsIgnoreCase("")) {
                company = companyEmployeesModel.getCompanyName().trim();
            }

            SpannableStringBuilder name_designation = null;
            // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
            // one-argument form. On N and above, a designation without a company gets a trailing
            // non-breaking space, while older devices omit it.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                if (!name.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    // &#160 is a non-breaking space and &#8226 a bullet, so this renders as
                    // "Designation  •  Company".
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "&#160&#160&#8226&#160&#160" + company + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!name.equalsIgnoreCase("") && company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (name.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!name.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                }

                // Concatenating with "" converts the spanned text to a plain String, so the font
                // color markup is dropped and the TextView's own text color is used.
                holder.profileDesignation.setText("" + name_designation);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            } else {

                if (!name.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "&#160&#160&#8226&#160&#160" + company + "&#160</font>"));
                } else if (!name.equalsIgnoreCase("") && company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "</font>"));
                } else if (name.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                } else if (!name.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + name + "</font>"));
                } else if (!company.equalsIgnoreCase("")) {
                    name_designation = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                } else {
                    name_designation = new SpannableStringBuilder(Html.fromHtml(""));
                }

                holder.profileDesignation.setText("" + name_designation);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            }

            // The country text is set, but the view stays hidden in both branches.
            if (companyEmployeesModel.getCountry() != null && !companyEmployeesModel.getCountry().equalsIgnoreCase("")) {
                holder.company.setText("" + companyEmployeesModel.getCountry().trim());
                holder.company.setVisibility(View.GONE);
            } else {
                holder.company.setVisibility(View.GONE);
            }

            // Admin rows show the admin label; all other rows show the close icon that reports to
            // the listener.
            if (companyEmployeesModel.getAdmin()){
                holder.adminContainerView.setVisibility(View.VISIBLE);
                holder.closeContainerView.setVisibility(View.GONE);
            }else{
                holder.adminContainerView.setVisibility(View.GONE);
                holder.closeContainerView.setVisibility(View.VISIBLE);
            }

            AppController.getInstance().getPrefManager().getUser();

        }
    }

    /**
     * Replaces the backing list by reference and rebinds every row; there is no item-level diff.
     */
    public void swap(List<CompanyAdminAllData.AdminEmployee> mContactList) {
        mConnectDataList = mContactList;
        companyAdminEmployeeAdapter.notifyDataSetChanged();
    }

    /**
     * Same effect as swap: the given list becomes the backing list and every row is redrawn from
     * it.
     */
    public void setFilter(List<CompanyAdminAllData.AdminEmployee> employees) {
        mConnectDataList = employees;
        companyAdminEmployeeAdapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The RecyclerView asks for this count after each notify, so it always reflects whichever
        // list was set last.
        return mConnectDataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding reuses the same references for
     * every record shown in that row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView profileImage;
        private TextView profileName;
        private TextView profileDesignation;
        private TextView company;
        private TextView points;
        private TextView iconText;
        private ImageView badge;
        private TextView top;
        private TextView profileRange;
        private TextView adminContainerView;
        private ImageView closeContainerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.image);
            badge = itemView.findViewById(R.id.icon_badge);
            profileName = itemView.findViewById(R.id.name);
            iconText = itemView.findViewById(R.id.txtInitial);
            company = itemView.findViewById(R.id.company);
            top = itemView.findViewById(R.id.top);
            points = itemView.findViewById(R.id.points);
            profileDesignation = itemView.findViewById(R.id.designation);
            profileRange = itemView.findViewById(R.id.from_range);
            adminContainerView = itemView.findViewById(R.id.admin_container);
            closeContainerView = itemView.findViewById(R.id.close_container);
            // These views, plus itemView itself, share the holder's onClick, so tapping any of
            // them has the same effect.
            profileImage.setOnClickListener(this);
            profileName.setOnClickListener(this);
            profileDesignation.setOnClickListener(this);
            profileRange.setOnClickListener(this);

            closeContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Guest sessions get the login dialog and never reach the listener.
                    if (UserUtils.isGuestLoggedIn(view.getContext())) {
                        GuestLoginDialog.show(view.getContext());
                        return;
                    }

                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is
                    // mid-update, and that value is passed on unchecked, so the listener must
                    // bounds-check it before indexing.
                    mcompanyAdminAdapterListener.onContactsAdapterCancelClicked(mConnectDataList, getAdapterPosition());
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                // Unlike the close-icon handler, this path has no guest check, and it reports
                // through the same cancel-named callback.
                if (mcompanyAdminAdapterListener != null) {
                    mcompanyAdminAdapterListener.onContactsAdapterCancelClicked(mConnectDataList, getAdapterPosition());
                }
        }


    }

    /**
     * The handler receives the adapter's current list along with the position, so it can look up
     * the record (or change the list) without holding its own reference to the data.
     */
    public interface makeCompanyAdminAdapterListener {
        void onContactsAdapterCancelClicked(List<CompanyAdminAllData.AdminEmployee> mConnectDataList, int position);
    }
}
