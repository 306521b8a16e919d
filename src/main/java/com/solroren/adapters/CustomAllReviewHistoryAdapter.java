/*
 * Binds a list of ReviewCompany reviews into rows that show the author's avatar or initials, name,
 * star rating, text, date, review count, like state and a horizontal strip of photos.
 * onBindViewHolder fills each row and attaches handlers: a row tap opens another user's profile,
 * and a like tap changes the model at once before doLikeReview sends the request. For rows whose
 * user id equals the logged-in user's id, the overflow menu offers edit, which opens
 * ShowReviewPostActivity with the review's data, and delete, which removes the row and then calls
 * deleteReview. The isCompany flag chooses between company and profile endpoints for both like and
 * delete, and swap or setFilter replace the whole list.
 */
package com.solroren.adapters;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.LikeComment;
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
 * The adapter keeps the list reference it is given rather than a copy, so removing a row in the
 * delete handler also removes it from the list the caller passed in.
 */
public class CustomAllReviewHistoryAdapter  extends RecyclerView.Adapter<CustomAllReviewHistoryAdapter.ItemViewHolder> {

    private List<ReviewCompany> mConnectDataList = new ArrayList<>();
    /**
     * Points at this same adapter; swap and setFilter send their change notifications through it.
     */
    private CustomAllReviewHistoryAdapter mReviewHistoryFragmentAdapter;
    private Context mContext;
    /**
     * Chooses the company or the profile endpoint in doLikeReview and deleteReview, and is passed
     * to the edit screen as the "isCompany" extra.
     */
    private boolean isCompany=false;
    /**
     * The logged-in user's id, read once when the adapter is built; onBindViewHolder compares each
     * review's user id with it to decide whether the like button gets a handler.
     */
    private String myId;
    /**
     * Sent with the company delete request and forwarded to the edit screen; companyName below is
     * only forwarded to the edit screen.
     */
    private String companyId;

    private String companyName;

    /**
     * Reads the current user's id without a null check, so a user must already be logged in when
     * the adapter is constructed.
     */
    public CustomAllReviewHistoryAdapter(Context mContext, boolean isCompnay, List<ReviewCompany> mDataList, String companyId, String companyName) {
        mReviewHistoryFragmentAdapter = this;
        this.mContext = mContext;
        this.isCompany=isCompnay;
        this.mConnectDataList = mDataList;
        this.companyId=companyId;
        this.companyName=companyName;
        myId= AppController.getInstance().getPrefManager().getUser().getId();
    }

    @Override
    public CustomAllReviewHistoryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.company_all_review_history_row, parent, false);
        return new CustomAllReviewHistoryAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAllReviewHistoryAdapter.ItemViewHolder holder, int position) {

        // With no logged-in user nothing is bound, because later steps compare review owners with
        // that user's id.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user is not logged in
            return;
        }

        final ReviewCompany contactData = mConnectDataList.get(position);

        if (contactData!=null) {

            // The avatar has three outcomes: a tinted circle with initials for an empty URL, the
            // same circle for either of two fixed URLs, or the remote image with the initials
            // hidden.
            if (contactData.getProfilePic() != null) {

                String profilePicUrl = contactData.getProfilePic();
                if (!profilePicUrl.equalsIgnoreCase("")) {
                    // The URL is compared case-insensitively against two fixed URLs, and on a
                    // match no remote image is loaded.
                    if (profilePicUrl.equalsIgnoreCase("https://reviews-app.example/style/images/icons/profile.png") ||
                            profilePicUrl.equalsIgnoreCase("https://reviews-app.example/style/images/icons/no-profile-pic-female.png")) {

                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // The stored color code is used only when it starts with "#", so a code
                        // such as "#FF5722" tints the circle. Otherwise
                        // DeviceUtils.getRandomMaterialColor supplies the tint.
                        if(contactData.getColorcode()!=null && !contactData.getColorcode().equalsIgnoreCase("")
                                && contactData.getColorcode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(contactData.getColorcode()));
                        }
                        else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        // Holders are recycled, so the color filter is cleared here. Without that,
                        // a tint from an earlier initials avatar would stay over the photo. The
                        // new hierarchy also rounds the corners with a radius of 30.
                        Uri imageUri = Uri.parse(profilePicUrl);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build();
                        holder.profileImage.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setImageURI(imageUri);
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    // An empty URL is handled the same way as the two fixed URLs above.
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    if(contactData.getColorcode()!=null && !contactData.getColorcode().equalsIgnoreCase("")
                            && contactData.getColorcode().startsWith("#")) {
                        holder.profileImage.setColorFilter(Color.parseColor(contactData.getColorcode()));
                    }
                    else {
                        holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    }
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            }
            holder.iconStar.setTag("click");

            if (contactData.getName() != null) {

                holder.profileName.setText(contactData.getName() + "");
                try {

                    // The name is trimmed and split on runs of whitespace. Exactly two words give
                    // two initials, so "alpha beta" becomes "AB". Any other count uses only the
                    // first letter of the first word, so "alpha beta gamma" becomes "A". An
                    // exception here only leaves the initials text as it was.
                    String nameString = contactData.getName().trim();

                    if (!nameString.equalsIgnoreCase("") && !nameString.equalsIgnoreCase(" ") && !nameString.equalsIgnoreCase("null")
                            && !nameString.equalsIgnoreCase(null) && nameString.toString().length() > 0) {

                        String[] separated = nameString.split("\\s+");

                        String iconName = "";

                        if (separated != null && separated.length == 2) {
                            iconName = separated[0].substring(0, 1) + separated[1].substring(0, 1);

                            iconName = iconName.toUpperCase().trim();

                            holder.iconText.setText("" + iconName);
                        } else if (separated != null && separated[0] != null && separated[0].trim().length() >= 1) {

                            iconName = separated[0].substring(0, 1);

                            iconName = iconName.toUpperCase().trim();

                            holder.iconText.setText("" + iconName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //to show the overflow menu
            if(contactData.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())){
                holder.overflow.setVisibility(View.VISIBLE);
            }else{
                holder.overflow.setVisibility(View.INVISIBLE);
            }
            holder.overflow.setOnClickListener((View v) ->{
                // Repeats the ownership rule at click time, so an overflow that is invisible never
                // opens the menu.
                if(holder.overflow.getVisibility()==View.VISIBLE){
                    // The position captured at bind time is passed on, but the item is removed at
                    // the holder's current position.
                    showPopUpMenu(v,contactData,position,holder);
                }
            });

            // The icon and count are read from the model. The like handler below writes to the
            // model, so a toggled state is shown again when the row is rebound.
            holder.btnLike.setImageResource(contactData.getIsLike() == 1 ? R.drawable.like_green : R.drawable.ic_like_new);
            holder.txt_like_count.setText((contactData.getTotalLikes()) + "");

            // A null rating or "0" gives zero stars. Any other string is parsed as a float, so
            // "3.5" shows three and a half stars.
            if(contactData.getRatting()!=null && !contactData.getRatting().equalsIgnoreCase("0")) {
                holder.rating_history.setRating(Float.parseFloat(contactData.getRatting()));
            }
            else {
                holder.rating_history.setRating(0);
            }

            // The text, date and review count below are each hidden when null or empty, so a
            // recycled row does not show a stale value in a gap.
            if(contactData.getReviewText()!=null && !contactData.getReviewText().equalsIgnoreCase("")) {
                holder.review_history_text.setVisibility(View.VISIBLE);
                holder.review_history_text.setText(contactData.getReviewText());
            }
            else {
                holder.review_history_text.setVisibility(View.GONE);
            }

            if(contactData.getDate()!=null && !contactData.getDate().equalsIgnoreCase("")) {

                holder.review_history_date.setVisibility(View.VISIBLE);
                holder.review_history_date.setText(contactData.getDate());
            }
            else {
                holder.review_history_date.setVisibility(View.GONE);
            }

            if (contactData.getReviewCount()!=null && !contactData.getReviewCount().equalsIgnoreCase("")) {

                holder.profileReviewCount.setVisibility(View.VISIBLE);
                holder.profileReviewCount.setText(contactData.getReviewCount());
            } else {
                holder.profileReviewCount.setVisibility(View.GONE);
            }

            // The root view is passed along only as the anchor for the no-connection snackbar in
            // goToProfile.
            holder.root_view.setOnClickListener(v -> {
                goToProfile(contactData.getUserId(), holder.root_view);
            });
            /**
             * Implementation for like review. if the review belongs to current user then
             * the like button gets no click handler
             */
            if (!contactData.getUserId().equalsIgnoreCase(myId)) {
                // The like is toggled before the request is sent. With totalLikes 4 and isLike 1,
                // a tap shows 3 and sets isLike to 0, then doLikeReview runs. doLikeReview only
                // logs the server result, so the row keeps the toggled state.
                holder.btnLike.setOnClickListener(v -> {
                    int totalLikes = contactData.getTotalLikes();
                    if (contactData.getIsLike() == 1) {
                        holder.btnLike.setImageResource(R.drawable.ic_like_new);
                        contactData.setTotalLikes(--totalLikes);
                        contactData.setIsLike(0);
                        holder.txt_like_count.setText(totalLikes + "");
                    } else {
                        holder.btnLike.setImageResource(R.drawable.like_green);
                        contactData.setTotalLikes(++totalLikes);
                        contactData.setIsLike(1);
                        holder.txt_like_count.setText(totalLikes + "");
                    }
                    doLikeReview(holder, contactData);
                });
            } else {
                // Clearing the listener matters because a recycled holder may still carry the
                // handler from another user's review.
                holder.btnLike.setOnClickListener(null);
            }

            // Each bind builds a new PhotoCommentAdapter and a horizontal LinearLayoutManager for
            // the nested list, and hides the list when there are no photos.
            if (contactData.getPhotos() != null && contactData.getPhotos().size() > 0) {
                holder.recycler_photos.setVisibility(View.VISIBLE);
                PhotoCommentAdapter reviewPhotosAdapter = new PhotoCommentAdapter(contactData.getPhotos(), mContext);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.recycler_photos.setLayoutManager(linearLayoutManager);
                holder.recycler_photos.setHasFixedSize(true);
                holder.recycler_photos.setAdapter(reviewPhotosAdapter);
            } else {
                holder.recycler_photos.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up the row's views once per holder. The row-level onClick below is empty, and the real
     * taps are handled by the listeners set in onBindViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView profileReviewCount, review_history_date, review_history_text, profileName, profileDesignation, txt_like_count;
        private TextView iconText, top, company, points;
        private ImageView iconStar, badge, overflow, btnLike;
        private SimpleDraweeView profileImage;
        private RatingBar rating_history;
        private RelativeLayout root_view;
        private RecyclerView recycler_photos;

        public ItemViewHolder(View itemView) {
            super(itemView);
            profileImage = (SimpleDraweeView) itemView.findViewById(R.id.icon_profile);
            iconStar = (ImageView) itemView.findViewById(R.id.icon_star);
            badge = (ImageView) itemView.findViewById(R.id.icon_badge);
            profileName = (TextView) itemView.findViewById(R.id.name);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            company = (TextView) itemView.findViewById(R.id.company);
            top = (TextView) itemView.findViewById(R.id.top);
            points = (TextView) itemView.findViewById(R.id.points);
            profileReviewCount = (TextView) itemView.findViewById(R.id.review_see_count);
            rating_history = (RatingBar) itemView.findViewById(R.id.rating_history);
            review_history_date = (TextView) itemView.findViewById(R.id.review_history_date);
            review_history_text = (TextView) itemView.findViewById(R.id.review_history_text);
            overflow = (ImageView)itemView.findViewById(R.id.overflow);
            txt_like_count = (TextView) itemView.findViewById(R.id.txt_like_count);
            btnLike = (ImageView) itemView.findViewById(R.id.btnLike);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            recycler_photos = (RecyclerView) itemView.findViewById(R.id.recycler_photos);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {

        }
    }

    /**
     * Opens FriendProfileActivity with the id as the "friendId" extra, but only for an id that
     * differs from the logged-in user's. Tapping one's own review does nothing. When offline, a
     * snackbar is shown on the view passed in.
     */
    private void goToProfile(String id, View btnLike) {
        // To get network connection status
        boolean isConnected = CheckNetworkConnection.isConnectionAvailable(AppController.getInstance());

        if (isConnected) {
            if (id != null && !id.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                Intent intent = new Intent(mContext, FriendProfileActivity.class);
                intent.putExtra("friendId", id);

                mContext.startActivity(intent);
            }
        } else {
            if (btnLike != null) {
                SnackBarDialog.show(btnLike, "No internet connection available..");
            }
        }
    }

    /**
     * This function is called when user click on over flow menu
     * Shows pop up menu with options edit and delete.
     *
     * @param view
     * @param contactData
     * @param itemPosition
     */
    private void showPopUpMenu(View view, ReviewCompany contactData, int itemPosition,ItemViewHolder holder) {
        // Inflates R.menu.over_flow and hands the review, its position and its holder to the
        // listener that handles the choice.
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.over_flow, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MyMenuItemClickListener(contactData, itemPosition,holder));
        popupMenu.show();
    }

    /**
     * Holds the review and holder for one open popup, and turns the menu choice into an edit
     * launch or a local and remote delete.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private ReviewCompany contactData;
        private int itemPosition;
        private ItemViewHolder holder;

        public MyMenuItemClickListener(ReviewCompany contactData, int itemPosition, ItemViewHolder holder) {
            this.contactData = contactData;
            this.itemPosition = itemPosition;
            this.holder=holder;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Edit and delete return true to consume the click; any other item id falls through to
            // return false.
            switch (menuItem.getItemId()) {
                case R.id.action_edit:
                    goToEditReview();
                    return true;
                case R.id.action_delete:
                    if (contactData != null) {
                        // Uses the holder's current adapter position, because earlier deletions
                        // shift rows. With rows 0 to 4 and row 1 deleted, the former row 3 now
                        // reports 2. NO_POSITION, which appears while the holder is detached, ends
                        // the click without deleting.
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // The review is read before removal so that its id is still available for
                        // the server call.
                        ReviewCompany review = mConnectDataList.get(currentPosition);
                        if (mConnectDataList != null && mConnectDataList.size() > 0) {
                            // The row is removed and animated out before the server is contacted,
                            // and deleteReview does not restore it if the request fails.
                            mConnectDataList.remove(currentPosition);
                            notifyItemRemoved(currentPosition);
                            deleteReview(review.getId());
                        }
                    }
                    return true;
                default:
            }
            return false;
        }

        private void goToEditReview() {
            // The rating is read back from the RatingBar and truncated, so 3.5 stars is sent as 3.
            // A rating below 1 gives 0, and then no edit screen opens.
            int i = (int)holder.rating_history.getRating();
            if (i != 0) {
                Intent intent = new Intent(mContext, ShowReviewPostActivity.class);
                intent.putExtra("isCompany",isCompany);
                intent.putExtra("rateValue", i);
                intent.putExtra("companyId", companyId);
                intent.putExtra("reviewId", contactData.getId());
                intent.putExtra("reviewText", contactData.getReviewText());
                // The photo list goes through the intent as a Serializable extra, so the list
                // object must itself be serializable at runtime.
                intent.putExtra("photos", (Serializable) contactData.getPhotos());
                intent.putExtra("action", "EditReview");
                intent.putExtra("companyName", companyName);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Sends the like toggle that the caller has already applied to the model and row. The same
     * endpoint call is used for both like and unlike, and isCompany picks the company or profile
     * endpoint.
     */
    private void doLikeReview(final ItemViewHolder holder,final ReviewCompany contactData) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user is not logged in
            return;
        }

        // To get network connection status
        boolean isConnected = CheckNetworkConnection.isConnectionAvailable(AppController.getInstance());

        if (isConnected) {
            // Builds a fresh ApiInterface from ApiClient with a fixed base URL on each call.
            ApiInterface apiService =
                    ApiClient.getClient("https://reviews-app.example/").create(ApiInterface.class);

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123","company/like_user_review @@@@@@@@@@@@@");
            Log.i("webservice123", "company/like_user_review userId $  " + userId);
            Log.i("webservice123", "company/like_user_review reviewId $  " + contactData.getId());
            Log.i("webservice123", "==========================================$  ");

            if(isCompany) {
                // The request runs on a new thread and its results arrive on the main thread.
                // onNext and onError only log, so nothing in the row is changed by the response.
                apiService.doLikeReviewCompany(userId, apiKey, contactData.getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("doLikeReview", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("doLikeReview", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment response) {
                                Log.d("doLikeReview", "company/like_user_review response=  " + new Gson().toJson(response));
                                if (response != null && !response.isError()) {
                                    Log.d("comment_like", "onNext: like: " + contactData.getIsLike());
                                }
                            }
                        });
            }
            else {
                // This is the profile counterpart of the company request above, with the same
                // threading and the same logging-only handling.
                apiService.doLikeReviewProfile(userId, apiKey, contactData.getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeComment>() {
                            @Override
                            public void onCompleted() {
                                Log.d("doLikeReview", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("doLikeReview", "onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(LikeComment response) {
                                Log.d("doLikeReview", "company/like_user_review response=  " + new Gson().toJson(response));
                                if (response != null && !response.isError()) {
                                    Log.d("comment_like", "onNext: like: " + contactData.getIsLike());
                                }
                            }
                        });
            }


        } else {
            // When offline, only a snackbar is shown, and the model keeps the toggle the caller
            // already applied.
            if (holder.btnLike != null) {
                SnackBarDialog.showNoInternetError(holder.btnLike);
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row. setFilter below does exactly the same
     * thing.
     */
    public void swap(List<ReviewCompany> mContactList) {
        mConnectDataList=mContactList;

        mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }

    public void setFilter(List<ReviewCompany> filteredModelList){
        mConnectDataList=filteredModelList;
        mReviewHistoryFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count always follows whichever list swap, setFilter or the constructor assigned
        // last.
        return mConnectDataList.size();
    }


    /**
     * Removes the review on the server. When the user is logged out or there is no connection, it
     * returns without a request, after the caller has already dropped the row.
     */
    private void deleteReview(String reviewId) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user is not logged in
            return;
        }

        // To get network connection status
        boolean isConnected = CheckNetworkConnection.isConnectionAvailable(mContext);

        if (!isConnected) {
            return;
        }

        // When internet connection is available
        ApiInterface apiService =
                ApiClient.getClient("https://reviews-app.example/").create(ApiInterface.class);  // To get ApiInterface instance

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123","company/msDeleteReview @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msDeleteReview userId $  " + userId);
        Log.i("webservice123", "company/msDeleteReview reviewId $  " + reviewId);
        Log.i("webservice123", "company/msDeleteReview companyId $  " + companyId);
        Log.i("webservice123", "==========================================$  ");

        // The company endpoint also takes companyId, while the profile endpoint takes only the
        // user, review and API key.
        Call call;
        if(isCompany){
             call = apiService.deleteReviewCompany(userId, companyId, reviewId, apiKey);
        }
        else {
            call = apiService.deleteReviewProfile(userId, reviewId, apiKey);
        }
        // The request runs asynchronously, and Retrofit on Android delivers the callback on the
        // main thread. A toast with the server message appears only for a successful response
        // whose body is present and not flagged as an error. Failures are only logged.
        call.enqueue(new Callback<InviteFollowing>() {
            @Override
            public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {
                Log.d("deletingComment", "onSuccess " + new Gson().toJson(response));
                if (response != null) {

                    if (response.isSuccessful()) {

                        InviteFollowing result = response.body();

                        if (result!=null && !result.isErrorStatus()) {
                            Toast.makeText(mContext, ""+result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteFollowing> call, Throwable t) {
                Log.d("deletingComment", "onFailure");
            }
        });
    }
}
