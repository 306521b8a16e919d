/*
 * Binds a list of review rows into a RecyclerView. Each row shows an avatar (a remote image, or a
 * tinted circle with initials), the reviewer's name, star rating, text, date, review count and
 * like count. Tapping like flips the liked state on the model first, then calls a like endpoint;
 * `isCompany` chooses between the company and profile variants of that endpoint and of delete. For
 * the current user's own reviews, an overflow menu hands edits to the `ActionUpdate` host, or
 * removes the row locally, then asks the server to delete it and notifies the host. `swap` and
 * `setFilter` replace the backing list, and row removals act on that same list object.
 */
package com.solroren.ProfileWorkQasim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.LikeComment;
import com.solroren.model.ReviewResponse;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter for review rows. It holds the caller's list by reference, so deletes here remove
 * elements from the caller's list object as well.
 */
public class AdapterReviewsHistory extends RecyclerView.Adapter<AdapterReviewsHistory.ItemViewHolder> {

    private Context mContext;
    /**
     * Host callbacks, used by the delete response and the edit menu item.
     */
    private ActionUpdate listener;
    /**
     * Reassigned wholesale by the constructor, `swap` and `setFilter`; never copied, so all reads
     * and removals go through whichever list was passed last.
     */
    private List<ReviewResponse.Reviews> mConnectDataList = new ArrayList<>();
    /**
     * Refers to this same adapter; `swap` and `setFilter` notify through it.
     */
    private AdapterReviewsHistory mReviewHistoryFragmentAdapter = this;
    /**
     * Selects company versus profile endpoints for like and delete, and is passed to the edit
     * screen extras.
     */
    private boolean isCompany;
    /**
     * Sent only with the company delete call and the edit screen extras.
     */
    private String companyId;
    private String companyName;
    /**
     * Current user's id, read once at construction and compared against each row's author when
     * deciding whether like taps are handled.
     */
    private String myId;


    public AdapterReviewsHistory(Context mContext, boolean isCompany, List<ReviewResponse.Reviews> mContactList, String companyId, String companyName, ActionUpdate listener) {
        this.mContext = mContext;
        this.isCompany = isCompany;
        this.mConnectDataList = mContactList;
        this.companyId = companyId;
        this.companyName = companyName;
        this.listener = listener;
        myId =AppController.getInstance().getPrefManager().getUser().getId();
    }

    /**
     * Inflates one row; `attachToRoot` is false because RecyclerView attaches the view itself.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_all_review_history_row, parent, false);
        return new ItemViewHolder(itemLayoutView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Skips binding entirely when no user is stored, since later steps read that user's id.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        final ReviewResponse.Reviews contactData = mConnectDataList.get(position);
        if (contactData != null) {

            // With a null picture nothing about the avatar is changed, so a recycled holder keeps
            // the previous row's avatar.
            if (contactData.getProfilePic() != null) {

                String profilePicture = contactData.getProfilePic();

                // An empty string goes to the placeholder branch below: a tinted circle with
                // initials.
                if (!profilePicture.equalsIgnoreCase("")) {
                    // Either of these two fixed default-picture URLs is handled the same as having
                    // no picture, so the generic image is never loaded.
                    if (profilePicture.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                            || profilePicture.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {

                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // A color code is used only when it starts with `#`. Otherwise a random
                        // material color at shade `400` is chosen, so the tint can differ between
                        // binds.
                        if (contactData.getColorcode() != null && !contactData.getColorcode().equalsIgnoreCase("")
                                && contactData.getColorcode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(contactData.getColorcode()));
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        // Real picture: Fresco draws it round. `setRoundAsCircle(true)` makes the
                        // 30f corner radius irrelevant.
                        Uri uriFromPath = Uri.parse(profilePicture);

                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        roundingParams.setRoundAsCircle(true);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setRoundingParams(roundingParams)
                                .build();

                        holder.profileImage.setHierarchy(hierarchy);

                        holder.profileImage.setImageURI(uriFromPath);
                        // Clears any tint left by the placeholder branch on a recycled holder;
                        // without this the photo would be painted over with a solid color.
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);

                    if (contactData.getColorcode() != null && !contactData.getColorcode().equalsIgnoreCase("")
                            && contactData.getColorcode().startsWith("#")) {
                        holder.profileImage.setColorFilter(Color.parseColor(contactData.getColorcode()));
                    } else {
                        holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    }
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            }

            holder.iconStar.setTag("click");

            if (contactData.getName() != null) {

                // Plain name text; the `""` concatenation turns the value into a String.
                holder.profileName.setText("" + contactData.getName());

                // initials shown on the placeholder avatar
                try {
                    String name = contactData.getName().trim();
                    // The trimmed name must be non-empty and not the literal text `null` before
                    // initials are built.
                    if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(" ") && !name.equalsIgnoreCase("null") && !name.equalsIgnoreCase(null) && name.toString().length() > 0) {

                        // Splits on runs of whitespace. Exactly two words take both first letters
                        // (`ab cd` → `AC`). One word, or three or more, take only the first word's
                        // letter (`ab cd ef` → `A`).
                        String[] splitted = name.split("\\s+");

                        if (splitted != null && splitted.length == 2) {
                            name = splitted[0].substring(0, 1) + splitted[1].substring(0, 1);
                            holder.iconText.setText("" + name.toUpperCase().trim());
                        } else if (splitted != null && splitted[0] != null && splitted[0].trim().length() >= 1) {
                            name = splitted[0].substring(0, 1);
                            holder.iconText.setText("" + name.toUpperCase().trim());
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building initials leaves the previous initials text in
                    // place.
                    e.printStackTrace();
                }
            }

            // The overflow menu is only for the author's own review. `INVISIBLE` rather than
            // `GONE` keeps the row layout the same width either way.
            if (contactData.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                holder.overflow.setVisibility(View.VISIBLE);
            } else {
                holder.overflow.setVisibility(View.INVISIBLE);
            }

            // Re-checks visibility at click time so a hidden overflow cannot open the menu.
            holder.overflow.setOnClickListener(view -> {
                if (holder.overflow.getVisibility() == View.VISIBLE) {
                    showPopUpMenu(view, contactData, position, holder);
                }
            });

            // `isLike` is the string `1` for liked; anything else shows the outline icon.
            holder.btnLike.setImageResource(contactData.getIsLike().equals("1") ? R.drawable.like_green : R.drawable.ic_like_new);
            int totalLikes = contactData.getTotalLikes();
            holder.txt_like_count.setText("" + totalLikes);

            // The rating string is parsed as a float, so `3.5` shows three and a half stars; null
            // or `0` shows zero stars.
            if (contactData.getRatting() != null && !contactData.getRatting().equalsIgnoreCase("0")) {
                holder.rating_history.setRating(Float.parseFloat(contactData.getRatting()));
            } else {
                holder.rating_history.setRating(0);
            }

            if (contactData.getReviewText() != null && !contactData.getReviewText().equalsIgnoreCase("")) {
                holder.review_history_text.setVisibility(View.VISIBLE);
                holder.review_history_text.setText(contactData.getReviewText());
            } else {
                holder.review_history_text.setVisibility(View.GONE);
            }

            if (contactData.getDate() != null && !contactData.getDate().equalsIgnoreCase("")) {
                holder.review_history_date.setVisibility(View.VISIBLE);
                holder.review_history_date.setText(contactData.getDate());
            } else {
                holder.review_history_date.setVisibility(View.GONE);
            }

            if (contactData.getReviewCount() != null && !contactData.getReviewCount().equalsIgnoreCase("")) {
                holder.profileReviewCount.setVisibility(View.VISIBLE);
                holder.profileReviewCount.setText(contactData.getReviewCount());
            } else {

                holder.profileReviewCount.setVisibility(View.GONE);
            }

            // Row tap opens the author's profile; `goToProfile` ignores taps on the user's own
            // reviews.
            holder.root_view.setOnClickListener(view -> goToProfile(contactData.getUserId(), holder.root_view));
            // Likes are handled only on other users' reviews. Own rows get a null listener so a
            // recycled holder drops a listener bound for an earlier row.
            if (!contactData.getUserId().equalsIgnoreCase(myId)) {
                holder.btnLike.setOnClickListener(view -> {
                    // Optimistic toggle: with `totalLikes` 5 and `isLike` `1`, the count shows 4
                    // and `isLike` becomes `0`. The model is updated too, so a later rebind shows
                    // the same state even before the server answers.
                    int newTotalLikes = contactData.getTotalLikes();
                    if (contactData.getIsLike().equals("1")) {
                        holder.btnLike.setImageResource(R.drawable.ic_like_new);
                        contactData.setTotalLikes(newTotalLikes - 1);
                        contactData.setIsLike("0");
                        newTotalLikes -= 1;
                        holder.txt_like_count.setText("" + newTotalLikes);
                    } else {
                        holder.btnLike.setImageResource(R.drawable.like_green);
                        contactData.setTotalLikes(newTotalLikes + 1);
                        contactData.setIsLike("1");
                        newTotalLikes += 1;
                        holder.txt_like_count.setText("" + newTotalLikes);
                    }
                    // The server call follows the local change; neither its result nor its failure
                    // reverts the toggle.
                    doLikeReview(holder, contactData);
                });
            } else {
                holder.btnLike.setOnClickListener(null);
            }

            // Only visibility is set here; an empty or null photo list collapses the nested list.
            if (contactData.getPhotos() == null || contactData.getPhotos().size() <= 0) {
                holder.recycler_photos.setVisibility(View.GONE);
            } else {
                holder.recycler_photos.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Checks connectivity before anything else. Online, it ignores a null id or the current user's
     * id and opens `FriendProfileActivity` with the id under the `friendId` extra. Offline, it
     * shows a snackbar if a view was given.
     */
    private void goToProfile(String friendId, View view) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            if (friendId == null || friendId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                return;
            }
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("friendId", friendId);
            mContext.startActivity(intent);

        } else {
            if (view != null) {
                SnackBarDialog.show(view, "No internet connection available..");
            }
        }
    }

    /**
     * Builds a fresh popup from the overflow menu on every tap; the listener captures this row's
     * data, bind-time position and holder.
     */
    private void showPopUpMenu(View v, ReviewResponse.Reviews contactData, int itemPosition, ItemViewHolder holder) {

        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.over_flow, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(contactData, itemPosition, holder));
        popup.show();
    }

    /**
     * Sends the like request for a row whose local state was already toggled. The same call is
     * made for like and unlike, with no liked flag sent.
     */
    private void doLikeReview(ItemViewHolder holder, ReviewResponse.Reviews contactData) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // Request and user details are read per call; the api key comes from `UserUtils`.
            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String api_key = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "company/like_user_review @@@@@@@@@@@@@");
            Log.i("webservice123", "company/like_user_review userId $  " + userId);
            Log.i("webservice123", "company/like_user_review reviewId $  " + contactData.getId());
            Log.i("webservice123", "==========================================$  ");

            if (isCompany) {
                // Runs on a new thread and delivers on the main thread. `onNext` only logs, and
                // errors are only logged.
                apiService.doLikeReviewCompany(userId, api_key, contactData.getId())
                        .subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("doLikeReview", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("doLikeReview", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.d("doLikeReview", "company/like_user_review response=  " + new Gson().toJson(likeComment));

                                if (likeComment != null) {
                                    if (!likeComment.isError()) {

                                        Log.d("comment_like", "onNext: like: " + contactData.getIsLike());
                                    }
                                }
                            }
                        });
            } else {
                apiService.doLikeReviewProfile(userId, api_key, contactData.getId())
                        .subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("doLikeReview", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("doLikeReview", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment likeComment) {
                                Log.d("doLikeReview", "company/like_user_review response=  p" + new Gson().toJson(likeComment));

                                if (likeComment != null) {
                                    if (!likeComment.isError()) {

                                        Log.d("comment_like", "onNext: like: " + contactData.getIsLike());
                                    }
                                }
                            }
                        });
            }

        } else {
            // Offline: only a snackbar is shown, and the toggled count and icon stay as they are.
            if (holder.btnLike != null)
                SnackBarDialog.showNoInternetError(holder.btnLike);
        }
    }

    /**
     * Replaces the data shown in the RecyclerView
     *
     * @param mContactList
     */
    public void swap(List<ReviewResponse.Reviews> mContactList) {
        // Replaces the list reference and redraws every row; the new list must be non-null because
        // `getItemCount` reads its size.
        mConnectDataList = mContactList;
        mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Same effect as `swap`: the filtered list becomes the backing list, and later deletes remove
     * from it.
     */
    public void setFilter(List<ReviewResponse.Reviews> filteredModelList) {
        mConnectDataList = filteredModelList;
        mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Row count is the current list's size; a null list here would throw.
        return mConnectDataList.size();
    }


    /**
     * Asks the server to delete a review whose row has already been removed locally. It returns
     * silently without a user.
     */
    private void deleteReview(String reviewId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // When offline this returns silently; the menu handler checks the connection before
        // removing the row locally.
        if (!CheckNetworkConnection.isConnectionAvailable(mContext)) {
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apikey = UserUtils.getApiKey(AppController.getInstance());
        String userid = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msDeleteReview @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msDeleteReview userId $  " + userid);
        Log.i("webservice123", "company/msDeleteReview reviewId $  " + reviewId);
        Log.i("webservice123", "company/msDeleteReview companyId $  " + companyId);
        Log.i("webservice123", "==========================================$  ");

        Call<InviteFollowing> call;

        // Company deletes also carry `companyId`; profile deletes send only user, review and key.
        if (isCompany) {
            call = apiService.deleteReviewCompany(userid, companyId, reviewId, apikey);
        } else {
            call = apiService.deleteReviewProfile(userid, reviewId, apikey);
        }

        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread.
        call.enqueue(new Callback<InviteFollowing>() {
            @Override
            public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {

                Log.d("deletingComment", "onSuccess " + new Gson().toJson(response.body()));

                // The host is told on any HTTP response, including error codes or an empty body,
                // before the body is inspected.
                listener.onDeleteReview();

                if (response.body() != null) {
                    // A toast with the server message appears only for a successful response whose
                    // body reports no error.
                    if (response.isSuccessful()) {
                        InviteFollowing following = response.body();
                        if (following != null) {
                            if (!following.isErrorStatus()) {
                                Toast.makeText(mContext, "" + following.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteFollowing> call, Throwable t) {
                // Log error here since request failed
                Log.d("deletingComment", "onFailure");
            }
        });
    }


    /**
     * Click listener for popup menu items
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * Position at bind time; deletion looks the item up again instead of trusting it, since
         * earlier removals shift positions.
         */
        private int itemPosition;
        private ItemViewHolder holder;
        private ReviewResponse.Reviews contactData;


        /**
         * Keeps what one menu needs: the row's review, its bind position and its holder.
         */
        public MyMenuItemClickListener(ReviewResponse.Reviews contactData, int itemPosition, ItemViewHolder holder) {
            this.contactData = contactData;
            this.itemPosition = itemPosition;
            this.holder = holder;
        }

        private void goToEditReview() {
            int rateValue = (int) holder.rating_history.getRating();
            if (rateValue != 0) {
                Intent intent = new Intent(mContext, ShowReviewPostActivity.class);
                intent.putExtra("isCompany", isCompany);
                intent.putExtra("rateValue", rateValue);
                intent.putExtra("companyId", companyId);
                intent.putExtra("reviewId", contactData.getId());
                intent.putExtra("reviewText", contactData.getReviewText());
                intent.putExtra("photos", (Serializable) contactData.getPhotos());
                intent.putExtra("action", "EditReview");
                intent.putExtra("companyName", companyName);
                mContext.startActivity(intent);
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // Edit is delegated to the host. The rating is read back from the bar and cut to
                // an int, so 4.5 stars is sent as 4.
                case R.id.action_edit:

                    Log.i("webservice123", "company/msEditReview companyId $  =" + companyId);

                    int rating_history_value = (int) holder.rating_history.getRating();
                    listener.onEditReview(rating_history_value, contactData.getId(), contactData.getReviewText());

                    return true;
                case R.id.action_delete:

                    if (contactData != null) {
                        // Offline: shows a snackbar and returns without touching the list, so the
                        // row is never removed without a server request.
                        if (!CheckNetworkConnection.isConnectionAvailable(mContext)) {
                            SnackBarDialog.showNoInternetError(holder.itemView);
                            return true;
                        }
                        // Finds the review's current index in the live list. -1 means it is no
                        // longer there (already deleted, or the list was swapped), and nothing
                        // happens.
                        int currentPosition = mConnectDataList.indexOf(contactData);
                        if (currentPosition < 0) {
                            return true;
                        }
                        ReviewResponse.Reviews reviews = mConnectDataList.get(currentPosition);
                        if (mConnectDataList != null && mConnectDataList.size() > 0) {
                            // Removes the row with an item-removed notification so only that row
                            // animates out, then sends the server delete.
                            mConnectDataList.remove(currentPosition);
                            notifyItemRemoved(currentPosition);
                            deleteReview(reviews.getId());
                        }
                    }
                    return true;
                // Unknown items return false so other handlers may process them.
                default:
                    break;
            }
            return false;
        }
    }


    /**
     * Holds the row's view lookups, done once per inflated row so binding only sets values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView profileImage;
        private ImageView iconStar, badge;
        private TextView profileName, iconText, profileDesignation, company, top, points, profileReviewCount;
        private RatingBar rating_history;
        private TextView review_history_date, review_history_text;
        private ImageView overflow;
        private TextView txt_like_count;
        private ImageView btnLike;
        private RelativeLayout root_view;
        private RecyclerView recycler_photos;


        public ItemViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            profileImage = (SimpleDraweeView) itemLayoutView.findViewById(R.id.icon_profile);
            iconStar = (ImageView) itemLayoutView.findViewById(R.id.icon_star);
            badge = (ImageView) itemLayoutView.findViewById(R.id.icon_badge);
            profileName = (TextView) itemLayoutView.findViewById(R.id.name);
            iconText = (TextView) itemLayoutView.findViewById(R.id.icon_text);
            company = (TextView) itemLayoutView.findViewById(R.id.company);
            top = (TextView) itemLayoutView.findViewById(R.id.top);
            points = (TextView) itemLayoutView.findViewById(R.id.points);
            profileReviewCount = (TextView) itemLayoutView.findViewById(R.id.review_see_count);
            rating_history = (RatingBar) itemLayoutView.findViewById(R.id.rating_history);
            review_history_date = (TextView) itemLayoutView.findViewById(R.id.review_history_date);
            review_history_text = (TextView) itemLayoutView.findViewById(R.id.review_history_text);
            overflow = (ImageView) itemLayoutView.findViewById(R.id.overflow);
            txt_like_count = (TextView) itemLayoutView.findViewById(R.id.txt_like_count);
            btnLike = (ImageView) itemLayoutView.findViewById(R.id.btnLike);
            root_view = (RelativeLayout) itemLayoutView.findViewById(R.id.root_view);
            recycler_photos = (RecyclerView) itemLayoutView.findViewById(R.id.recycler_photos);

            itemLayoutView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Host callbacks. `onDeleteReview` fires after any delete response. `onEditReview` receives
     * the integer star rating, the review id and its text.
     */
    interface ActionUpdate {
        void onDeleteReview();

        void onEditReview(int Rating, String reviewId, String reviewText);
    }
}
