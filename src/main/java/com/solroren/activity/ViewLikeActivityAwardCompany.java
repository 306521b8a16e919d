/*
 * Shows the users who liked an item, fetched from a web service and listed in a pull-to-refresh
 * RecyclerView. onCreate reads the item ids, the user id, the api key and an optional like count
 * from the launching intent. It sets the toolbar title from the count and posts the first load
 * onto the refresh layout, and each later pull runs the same load. The load picks one of four
 * endpoints by the first non-empty id among powId, cmId, storyId and eduId. On success it refills
 * a list that the activity shares by reference with its inner adapter, which turns each entry into
 * a row and opens a profile screen when a row is tapped.
 */
package com.solroren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.LikeViewBean;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserOnlineStatus;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs the activity_like_award_company layout to provide the toolbar, recycler_view_likes and
 * simpleSwipeRefreshLayout views looked up in onCreate.
 */
public class ViewLikeActivityAwardCompany extends AppCompatActivity {

    /**
     * Self-reference, used where a Context is needed: for the row divider and for the network
     * check.
     */
    private ViewLikeActivityAwardCompany mLikeActivity;
    /**
     * Built once in onCreate around mLikeList. Each load changes that list and then calls
     * notifyDataSetChanged on this adapter.
     */
    private AwardCompanyLikeAdapter mLikeAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * All come from intent extras, and a missing extra leaves null. Which of powId, cmId, storyId
     * and eduId is non-empty decides the endpoint. postId is sent along with storyId and eduId,
     * and userId with every endpoint except the cmId one.
     */
    private String storyId, postId, eduId, userId, apiKey, cmId;
    private String powId;
    /**
     * Default analytics tracker from AppController. onResume checks it for null before sending a
     * hit.
     */
    private Tracker mTracker;
    /**
     * The single list behind the adapter. The adapter keeps this same reference, so clearing or
     * filling it here changes the rows once notifyDataSetChanged runs.
     */
    private List<LikeViewBean.LikeData> mLikeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_award_company);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        mLikeActivity = this;
        mTracker = AppController.getInstance().getDefaultTracker();
        RecyclerView recyclerView = findViewById(R.id.recycler_view_likes);
        mSwipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        // The adapter gets the field list itself, so later loads only need to mutate mLikeList and
        // notify.
        mLikeAdapter = new AwardCompanyLikeAdapter(ViewLikeActivityAwardCompany.this, mLikeList);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        llm.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(mLikeActivity, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mLikeAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark,
                R.color.colorPrimary);
        mSwipeRefreshLayout.setDistanceToTriggerSync(30); // in dips

        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull repeats the same request as the first load and replaces the list instead of
            // appending to it.
            loadPersonLike();
        });

        // With no intent, all ids stay null and no load is started.
        if (intent != null) {

            userId = intent.getStringExtra("userId");//userId
            cmId = intent.getStringExtra("cmId");
            powId = intent.getStringExtra("powId");
            storyId = intent.getStringExtra("storyId");
            eduId = intent.getStringExtra("eduId");
            postId = intent.getStringExtra("postId");

            int likeCount = 0;
            // The title depends on the optional count extra. A count of 0 gives Like, 1 gives 1
            // Like and 5 gives 5 Likes. A negative count or a missing extra leaves the title
            // unchanged.
            if (intent.hasExtra("count")) {

                likeCount = intent.getIntExtra("count", 0);
                if (likeCount == 0) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Like");
                    }
                } else if (likeCount == 1) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(likeCount + " Like");
                    }
                } else if (likeCount > 1) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(likeCount + " Likes");
                    }
                }
            }
            // The api key is read from the intent and passed to every endpoint call below.
            apiKey = intent.getStringExtra("apiKey");

            // showing refresh animation before making http call
            mSwipeRefreshLayout.post(this::loadPersonLike);//For Like Screen

        }
    }

    /**
     * Loads the users who liked the award, story or education post.
     */
    private void loadPersonLike() {

        // Without a connection no request is sent; the else branch stops the spinner and shows the
        // no-internet message instead.
        if (CheckNetworkConnection.isConnectionAvailable(mLikeActivity)) {

            // Turned on here because calling setRefreshing(true) is what shows the spinner for the
            // first load, which is posted from onCreate rather than started by a pull.
            if (mSwipeRefreshLayout != null) {//Loader
                mSwipeRefreshLayout.setRefreshing(true);
            }

            //building retrofit object
            ApiInterface apiService =
                    ApiClient.getClient("https://tradeportal.example/").create(ApiInterface.class);

            Log.i("webservice123", "api/getLikedUsersPersonOfTheWeek" + " userId $  " + userId);


            // The ids are tried in a fixed order and only the first non-empty one is used, so an
            // intent carrying both powId and cmId loads the powId likes. When none of the four is
            // set, no call is made.
            if (powId != null && !powId.isEmpty()) {
                Log.i("webservice123", "api/getLikedUsersPersonOfTheWeek" + " powId $  " + powId);
                // Argument order differs between endpoints. Here it is user id, award id, key.
                Call<LikeViewBean> call = apiService.loadLikeAwardPersonDetails(userId, powId, apiKey);
                call.enqueue(new Callback<LikeViewBean>() {
                    @Override
                    public void onResponse(@NonNull Call<LikeViewBean> call, @NonNull Response<LikeViewBean> response) {

                        // A null body, as Retrofit gives for a non-success HTTP status, leaves the
                        // current rows untouched and only stops the spinner.
                        if (response.body() != null) {
                            if (mLikeList != null) {
                                // The list is emptied and the adapter notified before the error
                                // flag is checked, so an error response leaves an empty list under
                                // the Error message.
                                mLikeList.clear();
                                mLikeAdapter.notifyDataSetChanged();
                                LikeViewBean mLikeViewBean = response.body();
                                Log.d("webservice123", "api/getLikedUsersPersonOfTheWeek" + " response $  " + new Gson().toJson(mLikeViewBean));

                                if (mLikeViewBean != null) {

                                    if (!mLikeViewBean.getError()) {//True or False

                                        // Appends to the list just cleared, so the rows equal the
                                        // response data in the order it arrived.
                                        mLikeList.addAll(mLikeViewBean.getData());
                                        mLikeAdapter.notifyDataSetChanged();

                                    } else {
                                        if (mSwipeRefreshLayout != null) {
                                            SnackBarDialog.show(mSwipeRefreshLayout, "Error");
                                        }
                                    }
                                }
                            }
                            Log.d("LikeDetails", "success");
                        }

                        // Runs whether or not the body was usable, so every response ends the
                        // refresh animation.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<LikeViewBean> call, @NonNull Throwable t) {
                        // Network or conversion failures keep the rows already shown and show no
                        // message; only the spinner stops.
                        Log.d("LikeDetails", "onFailure " + t.getMessage());
                        if (mSwipeRefreshLayout != null) {//Loader
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } else if (cmId != null && !cmId.isEmpty()) {
                Log.i("webservice123", "company/getLikedUsersCompnayOfMonth" + " cmId $  " + cmId);
                // Only cmId and the key are sent here; no user id.
                Call<LikeViewBean> call = apiService.getLikedUsersCompnayOfMonth(cmId, apiKey);
                call.enqueue(new Callback<LikeViewBean>() {
                    @Override
                    public void onResponse(@NonNull Call<LikeViewBean> call, @NonNull Response<LikeViewBean> response) {

                        if (response.body() != null) {
                            if (mLikeList != null) {
                                // Same handling as the first branch: clear and notify, then refill
                                // only when the error flag is false.
                                mLikeList.clear();
                                mLikeAdapter.notifyDataSetChanged();
                                LikeViewBean mLikeViewBean = response.body();
                                Log.d("webservice123", "company/getLikedUsersCompnayOfMonth" + " $  " + new Gson().toJson(mLikeViewBean));

                                if (mLikeViewBean != null) {

                                    if (!mLikeViewBean.getError()) {//True or False

                                        mLikeList.addAll(mLikeViewBean.getData());
                                        mLikeAdapter.notifyDataSetChanged();

                                    } else {
                                        if (mSwipeRefreshLayout != null) {
                                            SnackBarDialog.show(mSwipeRefreshLayout, "Error");
                                        }
                                    }
                                }
                            }
                            Log.d("LikeDetails", "success1");
                        }

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<LikeViewBean> call, @NonNull Throwable t) {
                        Log.d("LikeDetails", "onFailure1 " + t.getMessage());
                        if (mSwipeRefreshLayout != null) {//Loader
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } else if (storyId != null && !storyId.isEmpty()) {
                Log.i("webservice123", "InsideStory/getLikedInsideStory" + " storyId $  " + storyId);
                Log.i("webservice123", "InsideStory/getLikedInsideStory" + " postId $  " + postId);
                // Story likes send storyId, postId, userId and the key, in that order.
                Call<LikeViewBean> call = apiService.getStoryLikes(storyId, postId, userId, apiKey);
                call.enqueue(new Callback<LikeViewBean>() {
                    @Override
                    public void onResponse(@NonNull Call<LikeViewBean> call, @NonNull Response<LikeViewBean> response) {

                        if (response.body() != null) {
                            if (mLikeList != null) {
                                // Same clear-then-refill handling as the other branches.
                                mLikeList.clear();
                                mLikeAdapter.notifyDataSetChanged();
                                LikeViewBean mLikeViewBean = response.body();
                                Log.d("webservice123", "InsideStory/getLikedInsideStory" + " $  " + new Gson().toJson(mLikeViewBean));

                                if (mLikeViewBean != null) {

                                    if (!mLikeViewBean.getError()) {//True or False

                                        mLikeList.addAll(mLikeViewBean.getData());
                                        mLikeAdapter.notifyDataSetChanged();

                                    } else {
                                        if (mSwipeRefreshLayout != null) {
                                            SnackBarDialog.show(mSwipeRefreshLayout, "Error");
                                        }
                                    }
                                }
                            }
                            Log.d("LikeDetails", "success1");
                        }

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<LikeViewBean> call, @NonNull Throwable t) {
                        // A failure keeps the rows already shown.
                        Log.d("LikeDetails", "onFailure1 " + t.getMessage());
                        if (mSwipeRefreshLayout != null) {//Loader
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } else if (eduId != null && !eduId.isEmpty()) {//Edu Like

                Log.i("webservice123", "Educational/getLikedUsersEducation" + " eduId $  " + eduId);
                Log.i("webservice123", "Educational/getLikedUsersEducation" + " postId $  " + postId);

                // postId comes last here, after the key, unlike in the story call above.
                Call<LikeViewBean> call = apiService.getEducationalLikes(eduId, userId, apiKey, postId);
                call.enqueue(new Callback<LikeViewBean>() {
                    @Override
                    public void onResponse(@NonNull Call<LikeViewBean> call, @NonNull Response<LikeViewBean> response) {

                        if (response.body() != null) {
                            if (mLikeList != null) {
                                // Same clear-then-refill handling as the other branches.
                                mLikeList.clear();
                                mLikeAdapter.notifyDataSetChanged();
                                LikeViewBean mLikeViewBean = response.body();
                                Log.d("webservice123", "Educational/getLikedUsersEducation" + " $  " + new Gson().toJson(mLikeViewBean));

                                if (mLikeViewBean != null) {

                                    if (!mLikeViewBean.getError()) {//True or False

                                        mLikeList.addAll(mLikeViewBean.getData());
                                        mLikeAdapter.notifyDataSetChanged();

                                    } else {
                                        if (mSwipeRefreshLayout != null) {
                                            SnackBarDialog.show(mSwipeRefreshLayout, "Error");
                                        }
                                    }
                                }
                            }
                            Log.d("LikeDetails", "success1");
                        }

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<LikeViewBean> call, @NonNull Throwable t) {
                        Log.d("LikeDetails", "onFailure1 " + t.getMessage());
                        if (mSwipeRefreshLayout != null) {//Loader
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        } else {

            // Stops a spinner that a pull may have started, since no callback will run to stop it.
            if (mSwipeRefreshLayout != null) {//Loader
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (mSwipeRefreshLayout != null) {

                SnackBarDialog.showNoInternetError(mSwipeRefreshLayout);
            }

        }
    }

    /**
     * Adapter for the list of users who liked the item
     */
    private class AwardCompanyLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used to inflate rows, load resources and start profile screens. The navigation methods
         * cast it to Activity, so the activity passes itself.
         */
        private Context mContext;
        /**
         * Replaced in the constructor by the caller's list, so this initial empty list is never
         * shown.
         */
        private List<LikeViewBean.LikeData> mLikeList = new ArrayList<>();

        /**
         * AwardCompanyLikeAdapter
         *
         * @param context  : host context
         * @param likeList : users who liked
         */
        public AwardCompanyLikeAdapter(Context context, List<LikeViewBean.LikeData> likeList) {
            this.mContext = context;
            // Keeps the caller's reference, so the adapter and the activity share one list.
            this.mLikeList = likeList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row uses item_like. viewType is not consulted, so there is one row type.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_like, parent, false);
            return new LikeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Rows are recycled, which is why the branches below set or hide each view, badge and
            // tint in every case.
            final LikeViewBean.LikeData dataBean = mLikeList.get(position);

            if (holder instanceof LikeViewHolder) {
                LikeViewHolder likeViewHolder = (LikeViewHolder) holder;

                likeViewHolder.profileName.setText(dataBean.getName());
                // Initials come from the first letters of the first two whitespace-separated
                // words. For example, "  jane   doe smith" trims and splits to jane, doe, smith
                // and shows JD, while the single word "jane" shows J.
                String name = dataBean.getName();
                if (!name.equalsIgnoreCase("")) {
                    String n[] = name.trim().split("\\s+");
                    if (n.length > 1) {
                        String s1 = n[0].substring(0, 1);
                        String s2 = n[1].substring(0, 1);
                        String initials = s1 + s2;
                        likeViewHolder.iconText.setText(initials.toUpperCase());
                    } else if (n[0] != null && n[0].trim().length() >= 1) {
                        String initials = n[0].substring(0, 1);
                        likeViewHolder.iconText.setText(initials.toUpperCase());
                    }
                }

                // A missing or empty designation falls back to Trader, so Designation is never
                // empty after this block.
                String Designation = "";
                if (dataBean.getDesignation() != null && !dataBean.getDesignation().equalsIgnoreCase("")) {
                    Designation = dataBean.getDesignation();
                }
                else {
                    Designation = "Trader";
                }

                // Stays empty when the company is null or empty, which selects the
                // designation-only case below.
                String Usercompany = "";
                if (dataBean.getUserCompany() != null && !dataBean.getUserCompany().equalsIgnoreCase("")) {
                    Usercompany = dataBean.getUserCompany();
                }

                SpannableStringBuilder text;

                // Android N added the flags argument to Html.fromHtml, so older versions use the
                // one-argument form. Both paths pick the same case, but for designation "Manager"
                // with no company, N and later append a non-breaking space and older versions do
                // not.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if ((Designation != null && !Designation.equalsIgnoreCase("")) && (Usercompany != null && !Usercompany.equalsIgnoreCase(""))) {
                        // The entities are non-breaking spaces (&#160) and a bullet (&#8226). For
                        // designation "Trader" and company "X" the result is "Trader", two spaces,
                        // a bullet, two spaces, "X" and a trailing space, all in one fixed dark
                        // grey.
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Designation + "&#160&#160&#8226&#160&#160" + Usercompany + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else if ((Designation != null && !Designation.equalsIgnoreCase("")) && (Usercompany != null && Usercompany.equalsIgnoreCase(""))) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Designation + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else if ((Designation != null && Designation.equalsIgnoreCase("")) && (Usercompany != null && !Usercompany.equalsIgnoreCase(""))) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Usercompany + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else if (Designation != null && !Designation.equalsIgnoreCase("")) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" +Designation+ "</font>", Html.FROM_HTML_MODE_LEGACY));
                    }
                    else if (Usercompany != null && !Usercompany.equalsIgnoreCase("")) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Usercompany + "</font>", Html.FROM_HTML_MODE_LEGACY));
                    }
                    else {
                        text = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                    }
                    // The subtitle is made visible in every case, even when its text is empty.
                    likeViewHolder.designation.setText(text);
                    likeViewHolder.designation.setVisibility(View.VISIBLE);
                } else {
                    if ((Designation != null && !Designation.equalsIgnoreCase("")) && (Usercompany != null && !Usercompany.equalsIgnoreCase(""))) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Designation + "&#160&#160&#8226&#160&#160" + Usercompany + "&#160</font>"));
                    } else if ((Designation != null && !Designation.equalsIgnoreCase("")) && (Usercompany != null && Usercompany.equalsIgnoreCase(""))) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Designation + "</font>"));
                    } else if ((Designation != null && Designation.equalsIgnoreCase("")) && (Usercompany != null && !Usercompany.equalsIgnoreCase(""))) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Usercompany + "</font>"));
                    } else if (Designation != null && !Designation.equalsIgnoreCase("")) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"  +Designation+ "</font>"));
                    }
                    else if (Usercompany != null && !Usercompany.equalsIgnoreCase("")) {
                        text = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + Usercompany + "</font>"));
                    }
                    else {
                        text = new SpannableStringBuilder(Html.fromHtml(""));
                    }
                    likeViewHolder.designation.setText(text);
                    likeViewHolder.designation.setVisibility(View.VISIBLE);
                }

                // A real picture address shows the photo and hides the initials. A null or empty
                // value, or either of the two default icon addresses, shows a tinted circle with
                // the initials instead.
                if (dataBean.getProfilePic() != null) {
                    String profilepic = dataBean.getProfilePic();
                    if (!profilepic.equalsIgnoreCase("")) {
                        // Both addresses are the service's placeholder pictures, so they are
                        // handled like having no photo.
                        if (!profilepic.equalsIgnoreCase("https://tradeportal.example/style/images/icons/profile.png") && (!profilepic.equalsIgnoreCase("https://tradeportal.example/style/images/icons/no-profile-pic-female.png"))) {
                            Uri imageUri = Uri.parse(profilepic);
                            //roundAsCircle
                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                            // Round-as-circle overrides the corner radius set just above, so the
                            // photo is clipped to a full circle.
                            roundingParams.setRoundAsCircle(true);

                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build();

                            likeViewHolder.profile.setHierarchy(hierarchy);
                            likeViewHolder.profile.setImageURI(imageUri);
                            // Clears a tint that a recycled row may still carry from the initials
                            // case, which would otherwise cover the photo.
                            likeViewHolder.profile.setColorFilter(null);
                            likeViewHolder.iconText.setVisibility(View.GONE);

                        } else {
                            // A plain circle drawable that the colour filter below tints behind
                            // the initials.
                            likeViewHolder.profile.setImageResource(R.drawable.bg_circle);

                            // Only a code starting with # is parsed, for example "#3F51B5". Any
                            // other value takes the DeviceUtils colour for the "400" argument.
                            if (dataBean.getColorcode() != null && !dataBean.getColorcode().equalsIgnoreCase("") && dataBean.getColorcode().startsWith("#")) {
                                likeViewHolder.profile.setColorFilter(Color.parseColor(dataBean.getColorcode()));
                            } else {
                                likeViewHolder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                            }

                            likeViewHolder.iconText.setVisibility(View.VISIBLE);

                        }


                    } else {

                        // An empty picture string gets a random tint even if the item has a colour
                        // code. A null picture is shown the same way.
                        likeViewHolder.profile.setImageResource(R.drawable.bg_circle);
                        likeViewHolder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        likeViewHolder.iconText.setVisibility(View.VISIBLE);
                    }
                } else {
                    likeViewHolder.profile.setImageResource(R.drawable.bg_circle);
                    likeViewHolder.profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    likeViewHolder.iconText.setVisibility(View.VISIBLE);
                }

                // A moderator value of 1 wins over the rank and NEW badges. A null value counts as
                // not a moderator.
                if (dataBean.getModerator() != null && dataBean.getModerator() == 1) {

                    likeViewHolder.top.setText(R.string.mod);
                    likeViewHolder.top.setVisibility(View.VISIBLE);
                    likeViewHolder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_mod));

                } else {

                    //Top--1,2,.....

                    int top = 0;
                    String substring = null;
                    // A null rank and NoRank, in any letter case, both leave top at 0.
                    if (dataBean.getRank() != null && !dataBean.getRank().equalsIgnoreCase("NoRank")) {
                        Log.d("TAG", "onBindViewHolder: " + dataBean.getRank());
                        // All non-digits are stripped, so "Top 3" becomes "3" and shows as "TOP
                        // 3". A rank with no digits at all (other than "NoRank", matched
                        // case-insensitively) or a number too large for an int is treated as no
                        // rank.
                        substring = dataBean.getRank().replaceAll("[^0-9]", "");
                        try {
                            top = Integer.parseInt(substring);
                        } catch (NumberFormatException e) {
                            top = 0;
                        }
                    }

                    // Only ranks 1 through 10 get the TOP badge, showing the digits as extracted.
                    // So "Top 03" shows TOP 03, while "Top 12" gets no TOP badge and falls through
                    // to NEW or hidden.
                    if (top >= 1 && top <= 10) {

                        likeViewHolder.top.setVisibility(View.VISIBLE);
                        if (substring != null) {
                            likeViewHolder.top.setText("TOP " + substring);
                        } else {
                            likeViewHolder.top.setText("TOP " + dataBean.getRank());
                        }
                        likeViewHolder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top));
                    } else if (dataBean.getNewJoined()) {

                        // New members without a top-ten rank get the red NEW badge.
                        likeViewHolder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
                        likeViewHolder.top.setVisibility(View.VISIBLE);
                        likeViewHolder.top.setText("NEW");

                    } else {

                        // Hidden so a recycled row does not keep an earlier badge.
                        likeViewHolder.top.setVisibility(View.GONE);
                    }
                }

                // The view held in company displays the country, and is hidden when the country is
                // null or empty.
                if (dataBean.getCountry() != null && !dataBean.getCountry().equalsIgnoreCase("")) {
                    likeViewHolder.company.setText(dataBean.getCountry());
                    likeViewHolder.company.setVisibility(View.VISIBLE);
                } else {
                    likeViewHolder.company.setVisibility(View.GONE);
                }


                // The listener captures this row's dataBean, so each bind installs a fresh
                // listener for the entry now shown.
                likeViewHolder.itemView.setOnClickListener(v -> {

                    //Go For User Profile Screen -- Same User Own Profile Friend Profile

                    if (AppController.getInstance().getPrefManager().getUser() == null) {
                        // user is not logged in,

                    } else {

                        // Ids are compared ignoring case. A match opens the viewer's own profile,
                        // and any other id opens the other user's profile.
                        if (dataBean.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {//Own Profile

                            goToUserProfile();

                        } else {//User Friend Profile

                            goToUserFriendProfile(dataBean.getUserId());

                        }

                    }


                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows whatever the activity last put into it.
            return mLikeList.size();
        }

        /**
         * This Screen Move To User Profile# Same User
         */
        private void goToUserProfile() {

            // Starts the own-profile screen with no extras.
            Intent intent = new Intent(mContext, UserProfileActivity.class);
            mContext.startActivity(intent);
            // Before Lollipop, a slide transition is applied after starting the screen; later
            // versions keep the default transition.
            if (CheckOsVersion.isPreLollipop()) {
                if (mContext != null) {
                    ((Activity) mContext).overridePendingTransition
                            (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        }

        /**
         * This Screen Move To User Friend Profile# Other User
         *
         * @param postedUserId : for User Id
         */
        private void goToUserFriendProfile(String postedUserId) {


            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            // The other user's id is passed under the friendId key.
            intent.putExtra("friendId", postedUserId);
            mContext.startActivity(intent);
            if (CheckOsVersion.isPreLollipop()) {
                if (mContext != null) {
                    ((Activity) mContext).overridePendingTransition
                            (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }

        }

        /**
         * LikeViewHolder: views of a single like row
         */
        private class LikeViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView profile;
            private TextView iconText, profileName, top, points, designation, company;

            public LikeViewHolder(View itemView) {
                super(itemView);

                // Each view is looked up once when the row is created, so binds only set values.
                profile = itemView.findViewById(R.id.profile_pic);
                iconText = itemView.findViewById(R.id.acronym_text);
                profileName = itemView.findViewById(R.id.name);
                top = itemView.findViewById(R.id.top);
                points = itemView.findViewById(R.id.points);
                designation = itemView.findViewById(R.id.designation);
                company = itemView.findViewById(R.id.company);

            }
        }


    }


    /*******
     * This method are using for menu item selection
     **********/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen. Any other item
            // returns false and is not handled here.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen sends one screen-view hit.
        if (mTracker != null) {//for google analytics
            mTracker.setScreenName("Likes Activity Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Marks the user online while this screen is in front. onPause reverses it, so the two
        // calls must stay paired.
        UserOnlineStatus.setUserOnline(ViewLikeActivityAwardCompany.this, UserOnlineStatus.ONLINE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when a profile screen opened from a row comes to the
        // front.
        UserOnlineStatus.setUserOnline(ViewLikeActivityAwardCompany.this, UserOnlineStatus.OFFLINE);
    }
}
