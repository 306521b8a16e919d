/*
 * Binds a list of EmployeeCompany records to RecyclerView rows, showing an avatar, a name, an
 * optional rank label, a line combining designation and company, and a country line for each
 * record. onCreateViewHolder inflates a row, and its ItemViewHolder looks up the child views once;
 * onBindViewHolder then fills them from the record at the given position. The list is held by
 * reference and replaced as a whole through swap or setFilter, each of which asks RecyclerView to
 * rebind every row. Taps on the row or on its image, name, designation or range views pass through
 * the holder to the listener given at construction, which receives only the adapter position.
 */
package com.solroren.adapters;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomEmployeeListAdapter extends RecyclerView.Adapter<CustomEmployeeListAdapter.ItemViewHolder> {
    /**
     * Backing list. The constructor, swap and setFilter replace it with the caller's own list
     * rather than a copy, so a caller that edits that list afterwards must notify the adapter
     * itself. It must not be null, because getItemCount reads its size.
     */
    private List<EmployeeCompany> mConnectDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Refers to this same adapter; calling notifyDataSetChanged through it in swap and setFilter
     * is the same as calling it on this.
     */
    private CustomEmployeeListAdapter mEmployeeFragmentAdapter = this;
    /**
     * May be null; onClick checks it before calling.
     */
    private EmployeeFragmentAdapterListener mEmployeeFragmentAdapterListener;

    public CustomEmployeeListAdapter(FragmentActivity context, List<EmployeeCompany> employees,
                                     EmployeeFragmentAdapterListener listener) {
        // The activity serves as the Context for the resources, colours and drawables used while
        // binding.
        this.mContext = context;
        this.mConnectDataList = employees;
        this.mEmployeeFragmentAdapterListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_emp_list_row,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A null entry skips all the binding below.
        final EmployeeCompany item = mConnectDataList.get(position);

        if (item != null) {
            if (item.getProfilePic() != null) {
                String imageUrl = item.getProfilePic();
                if (!imageUrl.equalsIgnoreCase("")) {
                    // These two exact URLs, compared without regard to case, are treated as
                    // placeholder pictures. Instead of loading them, the row shows the bg_circle
                    // drawable tinted with a colour and makes the initials text visible.
                    if (imageUrl.equalsIgnoreCase("https://images.example/style/images/icons/profile.png") ||
                            imageUrl.equalsIgnoreCase("https://images.example/style/images/icons/no-profile-pic-female.png")) {
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // Only a non-empty code that begins with # is passed to Color.parseColor.
                        // A value like "#zz" still passes this check and throws
                        // IllegalArgumentException, which the catch turns into a random colour.
                        if (item.getColorcode() != null && !item.getColorcode().equalsIgnoreCase("") &&
                                item.getColorcode().startsWith("#")) {
                            try {
                                holder.profileImage.setColorFilter(Color.parseColor(item.getColorcode()));
                            } catch (IllegalArgumentException e) {
                                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                            }
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        // A real picture: Fresco loads it with rounded corners and the initials
                        // text is hidden. The colour filter is cleared because a recycled holder
                        // may still carry the tint from a placeholder row.
                        Uri uri = Uri.parse(imageUrl);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setRoundingParams(roundingParams)
                                .build();
                        holder.profileImage.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);

                        holder.profileImage.setImageURI(uri);
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    // An empty URL gets the tinted circle with a random colour, and the colour
                    // code is not consulted.
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing URL is handled the same way as an empty one.
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }

            holder.iconStar.setTag("click");
            if (item.getName() != null) {
                // The name is shown untrimmed; only the initials use the trimmed copy.
                holder.profileName.setText("" + item.getName());
                try {
                    String fullName = item.getName().trim();
                    if (!fullName.equalsIgnoreCase("") && !fullName.equalsIgnoreCase(" ") && !fullName.equalsIgnoreCase("null") && !fullName.equalsIgnoreCase(null)
                            && fullName.toString().length() > 0) {
                        // Splitting on runs of whitespace gives the initials: "john smith" yields
                        // JS and "mary" yields M. "Ann Marie Lee" has three parts, falls to the
                        // second branch and yields A. Any exception while slicing is caught and
                        // printed, so binding carries on.
                        String[] arr = fullName.split("\\s+");
                        if (arr != null && arr.length == 2) {
                            String nameText = arr[0].substring(0, 1) + arr[1].substring(0, 1);
                            holder.iconText.setText("" + nameText.toUpperCase().trim());
                        } else if (arr != null && arr[0] != null && arr[0].trim().length() >= 1) {
                            String nameText = arr[0].substring(0, 1);
                            holder.iconText.setText("" + nameText.toUpperCase().trim());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.profileName.setText("");
                holder.iconText.setText("");
            }

            // A rank appears as a label with white text on the top_red background unless it is
            // missing, empty or "NoRank" in any case. The else branch clears both visibility and
            // background so a recycled row does not keep the label.
            if (item.getRank() != null && !item.getRank().equalsIgnoreCase("") && !item.getRank().equalsIgnoreCase("NoRank")) {
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setText(item.getRank());
                holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
            } else {
                holder.top.setVisibility(View.GONE);
                holder.top.setBackground(null);
            }
            // The badge and range views are hidden for every row of this list.
            holder.badge.setVisibility(View.GONE);
            holder.profileRange.setVisibility(View.GONE);

            String designation = "";
            // The emptiness check runs before trimming. An absent or empty designation becomes
            // "Trader", but one made only of spaces trims down to "", so designation can still be
            // empty below. An absent company becomes empty.
            if (item.getDesignation() != null && !item.getDesignation().equalsIgnoreCase("")) {
                designation = item.getDesignation().trim();
            } else {
                designation = "Trader";
            }

            String company = "";
            if (item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")) {
                company = item.getCompanyName().trim();
            } else {
                company = "";
            }

            // From API 24 on, fromHtml takes a mode flag; the else branch uses the older
            // one-argument form with the same markup. On either path both pieces present give the
            // bulleted form, and only one gives that piece alone. On the newer path a lone
            // designation also gets a trailing non-breaking space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SpannableStringBuilder designationSpan = null;
                if (!designation.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    // &#160 is a non-breaking space and &#8226 a bullet. For example, "Buyer" and
                    // "Acme" become "Buyer  •  Acme " with the spacing kept.
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + company + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!designation.equalsIgnoreCase("") && company.equalsIgnoreCase("")) {
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designation.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    if (!designation.equalsIgnoreCase("")) {
                        designationSpan = new SpannableStringBuilder(
                                Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else if (!company.equalsIgnoreCase("")) {
                        designationSpan = new SpannableStringBuilder(
                                Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        designationSpan = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                    }
                }
                // The line is made visible even when the combined text is empty.
                holder.profileDesignation.setText("" + designationSpan);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            } else {
                SpannableStringBuilder designationSpan = null;
                if (!designation.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + company + "&#160" + "</font>"));
                } else if (!designation.equalsIgnoreCase("") && company.equalsIgnoreCase("")) {
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                } else if (designation.equalsIgnoreCase("") && !company.equalsIgnoreCase("")) {
                    designationSpan = new SpannableStringBuilder(
                            Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                } else {
                    if (!designation.equalsIgnoreCase("")) {
                        designationSpan = new SpannableStringBuilder(
                                Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                    } else if (!company.equalsIgnoreCase("")) {
                        designationSpan = new SpannableStringBuilder(
                                Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                    } else {
                        designationSpan = new SpannableStringBuilder(Html.fromHtml(""));
                    }
                }

                holder.profileDesignation.setText("" + designationSpan);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            }

            // The view held in the company field shows the country, trimmed, and is hidden when
            // there is none.
            if (item.getCountry() != null && !item.getCountry().equalsIgnoreCase("")) {
                holder.company.setText("" + item.getCountry().trim());
                holder.company.setVisibility(View.VISIBLE);
            } else {
                holder.company.setVisibility(View.GONE);
            }

            AppController.getInstance().getPrefManager().getUser();
        }

    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void swap(List<EmployeeCompany> mContactList) {
        this.mConnectDataList = mContactList;
        this.mEmployeeFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Same as swap; takes the list to show after filtering.
     */
    public void setFilter(List<EmployeeCompany> filteredModelList) {
        this.mConnectDataList = filteredModelList;
        mEmployeeFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mConnectDataList.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding does not search again. The
     * holder itself is the click listener for the row and four of its children.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView profileImage;
        private ImageView iconStar;
        private ImageView badge;
        private TextView iconText;
        private TextView profileName;
        private TextView profileDesignation;
        private TextView company;
        private TextView points;
        private TextView top;
        private TextView profileRange;

        public ItemViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.image);
            iconStar = (ImageView) itemView.findViewById(R.id.icon_star);
            badge = (ImageView) itemView.findViewById(R.id.icon_badge);
            profileName = (TextView) itemView.findViewById(R.id.name);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            company = (TextView) itemView.findViewById(R.id.company);
            top = (TextView) itemView.findViewById(R.id.top);
            points = (TextView) itemView.findViewById(R.id.points);
            profileDesignation = (TextView) itemView.findViewById(R.id.designation);
            profileRange = (TextView) itemView.findViewById(R.id.from_range);

            profileImage.setOnClickListener(this);
            profileName.setOnClickListener(this);
            profileDesignation.setOnClickListener(this);
            profileRange.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Passes on only the adapter position. RecyclerView reports NO_POSITION (-1) when the
         * holder's item was removed or a data change is still pending, and that value reaches the
         * listener unchanged, so listeners should check for it before indexing.
         */
        @Override
        public void onClick(View v) {
            if (mEmployeeFragmentAdapterListener != null) {
                mEmployeeFragmentAdapterListener.onEmployeeAdapterClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the owner of the list to learn which row was tapped.
     */
    public interface EmployeeFragmentAdapterListener {
        void onEmployeeAdapterClicked(int position);
    }

}
