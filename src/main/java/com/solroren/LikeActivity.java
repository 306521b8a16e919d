/*
 * Lists the users who liked a post or a profile, fetched from the server on creation and on every
 * swipe refresh. onCreate reads the extras into fields. loadLikes chooses the profile or the post
 * request by profileLike and replaces the shared likes list with the response. The inner adapter
 * binds each row from that list. The title starts from the count extra and is recomputed from the
 * list size after each successful load.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.model.LikeViewBean;
import com.solroren.utils.SnackBarDialog;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Who liked a post, or (with the extra "profileLike") who liked a profile. Extras: "userId" (the
 * viewer), "postedUserId" (the author, or the profile's user), "postId", "count" (for the title)
 * and "apiKey". A row opens that user's profile.
 */
public class LikeActivity extends AppCompatActivity {

    private final List<LikeViewBean.LikeData> likes = new ArrayList<>();
    private LikesAdapter likesAdapter;
    private SwipeRefreshLayout swipe;
    private TextView emptyText;
    private String userId, postedUserId, postId, apiKey;
    private boolean profileLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_award_company);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        userId = getIntent().getStringExtra("userId");
        postedUserId = getIntent().getStringExtra("postedUserId");
        postId = getIntent().getStringExtra("postId");
        apiKey = getIntent().getStringExtra("apiKey");
        // Only whether the extra is present matters, not its value.
        profileLike = getIntent().hasExtra("profileLike");
        int count = getIntent().getIntExtra("count", 0);
        if (getSupportActionBar() != null) {
            // For example, 0 gives "Like", 1 gives "1 Like" and 7 gives "7 Likes".
            getSupportActionBar().setTitle(count == 0 ? "Like" : count == 1 ? "1 Like" : count + " Likes");
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_likes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        likesAdapter = new LikesAdapter();
        recyclerView.setAdapter(likesAdapter);
        emptyText = findViewById(R.id.likes_empty);
        swipe = findViewById(R.id.simpleSwipeRefreshLayout);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // The first load and every swipe go through loadLikes, which replaces the rows rather than
        // appending to them.
        swipe.setOnRefreshListener(this::loadLikes);
        loadLikes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLikes() {
        // When offline the spinner is stopped and nothing is requested, so the rows already shown
        // stay.
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        swipe.setRefreshing(true);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // For a profile, the profile's user id goes to profileLikes; otherwise postId goes to
        // postLikes.
        Call<LikeViewBean> call = profileLike
                ? apiService.profileLikes(userId, postedUserId, apiKey)
                : apiService.postLikes(userId, postId, apiKey);
        call.enqueue(new Callback<LikeViewBean>() {
            @Override
            public void onResponse(@NonNull Call<LikeViewBean> call, @NonNull Response<LikeViewBean> response) {
                swipe.setRefreshing(false);
                LikeViewBean bean = response.body();
                // A missing body or the error flag keeps the old rows and shows an error snackbar.
                if (bean == null || bean.getError()) {
                    SnackBarDialog.show(swipe, "Error");
                    return;
                }
                // Cleared before adding so a refresh replaces the rows; a null data list leaves
                // the list empty and shows the empty text.
                likes.clear();
                if (bean.getData() != null) {
                    likes.addAll(bean.getData());
                }
                likesAdapter.notifyDataSetChanged();
                emptyText.setVisibility(likes.isEmpty() ? View.VISIBLE : View.GONE);
                if (getSupportActionBar() != null) {
                    // From here the title follows the number of rows received, not the count
                    // extra.
                    int count = likes.size();
                    getSupportActionBar().setTitle(count == 0 ? "Like" : count == 1 ? "1 Like" : count + " Likes");
                }
            }

            @Override
            public void onFailure(@NonNull Call<LikeViewBean> call, @NonNull Throwable t) {
                swipe.setRefreshing(false);
                SnackBarDialog.showErrorMessage(swipe, t.getMessage());
            }
        });
    }

    private class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            LikeViewBean.LikeData like = likes.get(position);
            holder.name.setText(like.getName());
            DetailedPostActivity.showAvatar(holder.profile, holder.iconText, like.getProfilePic(), like.getName());
            // Joins designation and company with ", ", skipping whichever is missing: "Manager"
            // and "X" give "Manager, X", while the company alone gives "X".
            String line = like.getDesignation() != null ? like.getDesignation() : "";
            if (like.getUserCompany() != null && !like.getUserCompany().isEmpty()) {
                line = line.isEmpty() ? like.getUserCompany() : line + ", " + like.getUserCompany();
            }
            holder.designation.setText(line);
            holder.company.setText(like.getCountry());
            // The country line is hidden when the country is null or empty.
            holder.company.setVisibility(like.getCountry() == null || like.getCountry().isEmpty() ? View.GONE : View.VISIBLE);
            // Comparing through Integer.valueOf(1).equals avoids unboxing a null moderator value.
            // When a user is both a moderator and new, the moderator badge wins.
            if (Integer.valueOf(1).equals(like.getModerator())) {
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setText(R.string.mod);
                holder.top.setBackground(ContextCompat.getDrawable(LikeActivity.this, R.drawable.top_mod));
            } else if (like.getNewJoined()) {
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setText(R.string.new_user);
                holder.top.setBackground(ContextCompat.getDrawable(LikeActivity.this, R.drawable.top_red));
            } else {
                holder.top.setVisibility(View.GONE);
            }
            // The click listener captures this row's LikeData; a row without a user id ignores the
            // tap.
            holder.itemView.setOnClickListener(v -> {
                if (like.getUserId() == null) {
                    return;
                }
                // The viewer's own row opens their own profile screen, which takes no id; any
                // other user opens a friend profile with "friendId".
                if (like.getUserId().equals(userId)) {
                    startActivity(new Intent(LikeActivity.this, UserProfileActivity.class));
                } else {
                    Intent intent = new Intent(LikeActivity.this, FriendProfileActivity.class);
                    intent.putExtra("friendId", like.getUserId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return likes.size();
        }

        /**
         * Finds the row's views once so that binding does not search the layout again.
         */
        class Holder extends RecyclerView.ViewHolder {
            final SimpleDraweeView profile;
            final TextView iconText, name, top, designation, company;

            Holder(View itemView) {
                super(itemView);
                profile = itemView.findViewById(R.id.profile_pic);
                iconText = itemView.findViewById(R.id.acronym_text);
                name = itemView.findViewById(R.id.name);
                top = itemView.findViewById(R.id.top);
                designation = itemView.findViewById(R.id.designation);
                company = itemView.findViewById(R.id.company);
            }
        }
    }
}
