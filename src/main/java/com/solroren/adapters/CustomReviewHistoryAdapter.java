/*
 * Binds a list of ReviewCompany records to RecyclerView rows, showing the reviewer's avatar and
 * name, a star rating, the review text and its date for each record. onCreateViewHolder inflates a
 * row, and its ItemViewHolder looks up the child views once; onBindViewHolder fills them from the
 * record at the position asked for. The list is held by reference and replaced through swap or
 * setFilter, both of which rebind every row.
 */
package com.solroren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomReviewHistoryAdapter extends RecyclerView.Adapter<CustomReviewHistoryAdapter.ItemViewHolder> {
    /**
     * Backing list, replaced by the caller's list in the constructor, swap and setFilter without
     * copying. It must not be null, because getItemCount reads its size.
     */
    private List<ReviewCompany> mConnectDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Self reference that swap and setFilter use to call notifyDataSetChanged.
     */
    private CustomReviewHistoryAdapter mReviewHistoryFragmentAdapter = this;

    public CustomReviewHistoryAdapter(FragmentActivity context, List<ReviewCompany> reviews) {
        this.mContext = context;
        this.mConnectDataList = reviews;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent still supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_review_history_row,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final ReviewCompany item = mConnectDataList.get(position);

        if (item != null) {
            if (item.getProfilePic() != null) {
                String imageUrl = item.getProfilePic();
                if (!imageUrl.equalsIgnoreCase("")) {
                    // These two exact URLs, matched without regard to case, stand for no picture.
                    // The row shows the tinted circle with initials instead of loading them.
                    if (imageUrl.equalsIgnoreCase("https://images.example/style/images/icons/profile.png") ||
                            imageUrl.equalsIgnoreCase("https://images.example/style/images/icons/no-profile-pic-female.png")) {
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // A colour code is used only if it is non-empty and starts with #;
                        // otherwise a random colour tints the circle. Any code that passes the
                        // check must also be a colour Color.parseColor accepts, such as #RRGGBB,
                        // because it throws IllegalArgumentException on anything else and nothing
                        // here catches it.
                        if (item.getColorcode() != null && !item.getColorcode().equalsIgnoreCase("") &&
                                item.getColorcode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(item.getColorcode()));
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        // A real picture: the circle flag is set before the hierarchy is built, so
                        // Fresco draws the image as a circle. The filter is cleared and the
                        // initials hidden because a recycled holder may still show a placeholder's
                        // tint.
                        Uri uri = Uri.parse(imageUrl);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        roundingParams.setRoundAsCircle(true);

                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setRoundingParams(roundingParams)
                                .build();
                        holder.profileImage.setHierarchy(hierarchy);

                        holder.profileImage.setImageURI(uri);
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    // An empty URL gets the same circle treatment, and it also takes the colour
                    // code when that code passes the # check.
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    if (item.getColorcode() != null && !item.getColorcode().equalsIgnoreCase("") &&
                            item.getColorcode().startsWith("#")) {
                        holder.profileImage.setColorFilter(Color.parseColor(item.getColorcode()));
                    } else {
                        holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    }
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                // A null URL is handled like an empty one, colour code included.
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                if (item.getColorcode() != null && !item.getColorcode().equalsIgnoreCase("") &&
                        item.getColorcode().startsWith("#")) {
                    holder.profileImage.setColorFilter(Color.parseColor(item.getColorcode()));
                } else {
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                }
                holder.iconText.setVisibility(View.VISIBLE);
            }

            holder.iconStar.setTag("click");
            if (item.getName() != null) {
                holder.profileName.setText("" + item.getName());
                try {
                    String fullName = item.getName().trim();
                    if (!fullName.equalsIgnoreCase("") && !fullName.equalsIgnoreCase(" ") && !fullName.equalsIgnoreCase("null") && !fullName.equalsIgnoreCase(null)
                            && fullName.toString().length() > 0) {
                        // Two words give two initials, so "ada lovelace" becomes AL; any other
                        // count gives the first letter of the first word. Exceptions are printed
                        // and binding continues.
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

            // A null or exactly "0" rating shows zero. Anything else must be numeric text: "4.5"
            // sets a rating of 4.5, but Float.parseFloat throws NumberFormatException on other
            // text, and nothing catches it here.
            if (item.getRatting() != null && !item.getRatting().equalsIgnoreCase("0")) {
                float ratting = Float.parseFloat(item.getRatting());
                holder.rating_history.setRating(ratting);
            } else {
                holder.rating_history.setRating(0);
            }

            // The review text and the date each hide their view when absent or empty, and
            // otherwise show the value as given.
            if (item.getReviewText() != null && !item.getReviewText().equalsIgnoreCase("")) {
                holder.review_history_text.setVisibility(View.VISIBLE);
                holder.review_history_text.setText(item.getReviewText());
            } else {
                holder.review_history_text.setVisibility(View.GONE);
            }

            if (item.getDate() != null && !item.getDate().equalsIgnoreCase("")) {
                holder.review_history_date.setVisibility(View.VISIBLE);
                holder.review_history_date.setText(item.getDate());
            } else {
                holder.review_history_date.setVisibility(View.GONE);
            }

            AppController.getInstance().getPrefManager().getUser();
        }

    }

    public void swap(List<ReviewCompany> mContactList) {
        this.mConnectDataList = mContactList;
        this.mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }

    public void setFilter(List<ReviewCompany> filteredModelList) {
        this.mConnectDataList = filteredModelList;
        mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mConnectDataList.size();
    }

    /**
     * Caches the row's child views. Besides the avatar and name, rating_history,
     * review_history_date and review_history_text are the views this adapter fills.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView profileImage;
        private ImageView iconStar;
        private ImageView badge;
        private TextView profileName;
        private TextView company;
        private TextView points;

        private TextView iconText;
        private TextView top;
        private TextView profileDesignation;
        private RatingBar rating_history;
        private TextView review_history_date;
        private TextView review_history_text;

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

            rating_history = (RatingBar) itemView.findViewById(R.id.rating_history);
            review_history_date = (TextView) itemView.findViewById(R.id.review_history_date);
            review_history_text = (TextView) itemView.findViewById(R.id.review_history_text);

            profileImage.setOnClickListener(this);
            profileName.setOnClickListener(this);
            profileDesignation.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
