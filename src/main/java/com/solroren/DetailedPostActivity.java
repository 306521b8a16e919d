/*
 * Loads one post with its comments from the server and lets the user act on them in place.
 * onCreate binds views and listeners, then loadPost fetches the details on an IO thread and, back
 * on the main thread, fills mFeedItem and the comments list that CommentsAdapter reads directly.
 * Likes change the screen first and are undone if the server refuses; a saved comment replaces the
 * whole list with the server's answer; a deleted comment vanishes at once and a failure reloads
 * everything. Every successful change sets StatusActivity.isPostChanged, which onRestart checks to
 * reload. The video player is built lazily and released in onStop.
 */
package com.solroren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.solroren.Home.Company.model.SingleAwardCompanyPostDetails;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.Comment;
import com.solroren.model.DeletePost;
import com.solroren.model.Example;
import com.solroren.model.Feed;
import com.solroren.model.LikedData;
import com.solroren.model.PictureUrl;
import com.solroren.utils.CheckOsVersion;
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
 * A post with its comments. Extras "postId" and "userId" (the author). The user likes the post,
 * sees who liked it, writes comments, and edits or deletes their own; the author may also delete
 * any comment on the post, and edit or delete the post from the menu.
 */
public class DetailedPostActivity extends AppCompatActivity {

    private static final String TAG = "DetailedPostActivity";

    /**
     * Sent with every post request; when null, loadPost does nothing.
     */
    protected String postId;
    /**
     * The author's id from the extra: sent to postDetails and used to open the author's profile
     * before the post has loaded.
     */
    protected String postedUserId;
    /**
     * Null until the first successful load, so like, openLikes, the post menu and sendComment
     * return early until then.
     */
    protected Feed.FeedItem mFeedItem;
    /**
     * Shared with CommentsAdapter, which reads it by index; after every change showComments must
     * run so the list view matches it.
     */
    private final List<Comment.CommentData> comments = new ArrayList<>();
    private CommentsAdapter commentsAdapter;

    private SwipeRefreshLayout swipe;
    private View postLayout;
    private SimpleDraweeView iconProfile;
    private TextView iconText, profileName, designation, time, status, likesCount, commentsCount, txtLike, hasComments;
    private ImageView overflow;
    private ImageButton btnLike;
    private ViewPager picturesPager;
    private TextView picturesCount;
    private PlayerView videoView;
    /**
     * Built on first use in showVideo, released and nulled in onStop, and rebuilt when showVideo
     * runs again after a restart.
     */
    private SimpleExoPlayer player;
    private EditText commentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.feed_post);
        }
        postId = getIntent().getStringExtra("postId");
        postedUserId = getIntent().getStringExtra("userId");

        swipe = findViewById(R.id.swipe);
        postLayout = findViewById(R.id.post_layout);
        iconProfile = findViewById(R.id.icon_profile);
        iconText = findViewById(R.id.icon_text);
        profileName = findViewById(R.id.profileName);
        designation = findViewById(R.id.designation);
        time = findViewById(R.id.time);
        status = findViewById(R.id.status);
        overflow = findViewById(R.id.overflow);
        picturesPager = findViewById(R.id.post_pictures);
        picturesCount = findViewById(R.id.pictures_count);
        videoView = findViewById(R.id.post_video);
        likesCount = findViewById(R.id.likes_count);
        commentsCount = findViewById(R.id.comments_count);
        btnLike = findViewById(R.id.btnLike);
        txtLike = findViewById(R.id.txt_like);
        hasComments = findViewById(R.id.has_comments);
        commentEditText = findViewById(R.id.comment_edit_text);
        // Hidden until showPost has data, so empty fields are never shown.
        postLayout.setVisibility(View.GONE);

        RecyclerView commentRv = findViewById(R.id.comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        // Turns off the list's own nested scrolling, so the comment rows scroll with the rest of
        // the page.
        commentRv.setNestedScrollingEnabled(false);
        commentsAdapter = new CommentsAdapter();
        commentRv.setAdapter(commentsAdapter);

        findViewById(R.id.ll_like).setOnClickListener(v -> like());
        likesCount.setOnClickListener(v -> openLikes());
        findViewById(R.id.ll_comment).setOnClickListener(v -> {
            commentEditText.requestFocus();
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> sendComment());
        // Before the post arrives the id comes from the extra; afterwards from the loaded item.
        View.OnClickListener author = v -> openProfile(mFeedItem != null ? mFeedItem.getPostedUserId() : postedUserId);
        iconProfile.setOnClickListener(author);
        profileName.setOnClickListener(author);
        overflow.setOnClickListener(this::showPostMenu);
        // Pull-to-refresh reloads both the post and its comments.
        swipe.setOnRefreshListener(this::loadPost);

        loadPost();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing frees the decoder; nulling the field makes showVideo build a new player when
        // the screen returns.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The post may have been edited meanwhile.
        if (StatusActivity.isPostChanged) {
            loadPost();
        } else if (mFeedItem != null) {
            // Nothing changed, but the player was released in onStop, so the video is set up again
            // from the kept item.
            showVideo(mFeedItem);
        }
    }

    /**
     * The logged-in user's id, or an empty string when no user is stored.
     */
    protected static String userId() {
        return AppController.getInstance().getPrefManager().getUser() != null
                ? AppController.getInstance().getPrefManager().getUser().getId() : "";
    }

    protected ApiInterface api() {
        return ApiClient.getClient("https://app.example/").create(ApiInterface.class);
    }

    /** The post and its comments. */
    protected void loadPost() {
        // Without a post id or a logged-in user there is nothing to ask for; the spinner is still
        // stopped in case a pull started it.
        if (postId == null || AppController.getInstance().getPrefManager().getUser() == null) {
            swipe.setRefreshing(false);
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        // The spinner shows for both the first load and a pull-to-refresh.
        swipe.setRefreshing(true);
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // onNext and onError can touch views directly.
        api().postDetails(userId(), postId, postedUserId, UserUtils.getApiKey(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SingleAwardCompanyPostDetails>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadPost onError: " + e);
                        // On failure the post and comments already shown are kept; only a message
                        // appears.
                        swipe.setRefreshing(false);
                        SnackBarDialog.showErrorMessage(swipe, getString(R.string.feed_load_failed));
                    }

                    @Override
                    public void onNext(SingleAwardCompanyPostDetails details) {
                        swipe.setRefreshing(false);
                        // An error flag, an empty reply or a missing post all close the screen,
                        // with the server's status text when there is one, else the default
                        // message.
                        if (details == null || details.getError() || details.getFeedsData() == null) {
                            Toast.makeText(DetailedPostActivity.this,
                                    details != null && details.getStatus() != null ? details.getStatus() : getString(R.string.post_not_found),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        mFeedItem = details.getFeedsData();
                        showPost(mFeedItem);
                        // Cleared and refilled, so the list always holds exactly the server's
                        // comments after a load.
                        comments.clear();
                        if (details.getCommentData() != null) {
                            comments.addAll(details.getCommentData());
                        }
                        showComments();
                    }
                });
    }

    private void showPost(Feed.FeedItem item) {
        postLayout.setVisibility(View.VISIBLE);
        profileName.setText(item.getPostedUserName());
        showAvatar(iconProfile, iconText, item.getProfilePic(), item.getPostedUserName());
        // Designation and company are joined with a comma when both exist: "Engineer" and "Metals"
        // give "Engineer, Metals"; either alone is shown as it is.
        String line = item.getPostedUserDesignation() != null ? item.getPostedUserDesignation() : "";
        if (item.getUserCompany() != null && !item.getUserCompany().isEmpty()) {
            line = line.isEmpty() ? item.getUserCompany() : line + ", " + item.getUserCompany();
        }
        designation.setText(line);
        time.setText(timeAgo(item.getTimeStamp()));
        status.setText(item.getStatus());
        status.setVisibility(TextUtils.isEmpty(item.getStatus()) ? View.GONE : View.VISIBLE);

        // A null picture list counts as empty, which hides the pager.
        final List<PictureUrl> pictures = item.getPictureUrl() != null ? item.getPictureUrl() : new ArrayList<>();
        picturesPager.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        picturesPager.setAdapter(new PicturesAdapter(pictures));
        // The counter shows only with two or more pictures and starts on the first one.
        picturesCount.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
        picturesCount.setText(getString(R.string.image_count, 1, pictures.size()));
        // Each showPost adds a listener; clearing first keeps listeners from earlier loads,
        // holding old picture lists, from also writing the counter.
        picturesPager.clearOnPageChangeListeners();
        picturesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Pages are zero-based, so page 0 is shown as 1 of the total.
                picturesCount.setText(getString(R.string.image_count, page + 1, pictures.size()));
            }
        });
        showVideo(item);
        showLike(item);
        // Only the author sees the post's edit/delete menu.
        overflow.setVisibility(isOwnPost() ? View.VISIBLE : View.GONE);
    }

    /** The post's first video plays on the page. */
    private void showVideo(Feed.FeedItem item) {
        // Only the first video is played; a missing list, an empty list or a null first URL hides
        // the player.
        if (item.getVideoUrl() == null || item.getVideoUrl().isEmpty() || item.getVideoUrl().get(0).getVideo() == null) {
            videoView.setVisibility(View.GONE);
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        // One player is reused across calls; each call replaces its media item and prepares it
        // again.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            videoView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(Uri.parse(item.getVideoUrl().get(0).getVideo())));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void showLike(Feed.FeedItem item) {
        btnLike.setImageResource(item.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
        txtLike.setTextColor(ContextCompat.getColor(this, item.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
        likesCount.setVisibility(item.getLikeCount() > 0 ? View.VISIBLE : View.GONE);
        // The plural form follows the count; the text is hidden at zero.
        likesCount.setText(getResources().getQuantityString(R.plurals.likes_count, item.getLikeCount(), item.getLikeCount()));
    }

    private void showComments() {
        // The list may have been replaced wholesale, so the whole adapter is refreshed.
        commentsAdapter.notifyDataSetChanged();
        // With no comments, the empty label shows and the count hides; with some, the reverse.
        hasComments.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        commentsCount.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        commentsCount.setText(getResources().getQuantityString(R.plurals.comments_count, comments.size(), comments.size()));
    }

    private boolean isOwnPost() {
        // False until the post has loaded, so own-post controls stay hidden until then.
        return mFeedItem != null && mFeedItem.getPostedUserId() != null && mFeedItem.getPostedUserId().equals(userId());
    }

    /**
     * Null or empty gives "". A numeric string is trimmed, parsed and handed to
     * UserUtils.getTimeAgo, whose null result also becomes "". Text that is not a number, such as
     * "yesterday", is returned unchanged.
     */
    static String timeAgo(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        try {
            String ago = UserUtils.getTimeAgo(Long.parseLong(time.trim()));
            return ago == null ? "" : ago;
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * With a picture the image is loaded by URI and the initials hidden. Without one, a tinted
     * circle shows up to two initials from the name's first two words: "north star" gives "NS",
     * and null or blank gives none.
     */
    static void showAvatar(SimpleDraweeView image, TextView initials, String picture, String name) {
        if (picture != null && !picture.isEmpty()) {
            // Views are reused by the comment list, so a tint left by an earlier row with no
            // picture must be cleared.
            image.setColorFilter(null);
            image.setImageURI(Uri.parse(picture));
            initials.setVisibility(View.GONE);
        } else {
            image.setImageResource(R.drawable.bg_circle);
            image.setColorFilter(ContextCompat.getColor(image.getContext(), R.color.colorPrimary));
            initials.setVisibility(View.VISIBLE);
            String[] words = name == null ? new String[0] : name.trim().split("\\s+");
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < words.length && i < 2; i++) {
                if (!words[i].isEmpty()) {
                    letters.append(Character.toUpperCase(words[i].charAt(0)));
                }
            }
            initials.setText(letters.toString());
        }
    }

    /** Likes or unlikes at once on screen; the server's count follows. */
    private void like() {
        if (mFeedItem == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        // The change shows at once: unliked with 4 likes becomes liked with 5; the count is never
        // taken below 0.
        boolean liked = !mFeedItem.isLikeStatus();
        mFeedItem.setLikeStatus(liked);
        mFeedItem.setLikeCount(Math.max(0, mFeedItem.getLikeCount() + (liked ? 1 : -1)));
        showLike(mFeedItem);
        // Makes the feed screen reload its copy of this post when it is shown again.
        StatusActivity.isPostChanged = true;
        api().insertLike(userId(), mFeedItem.getPostId(), mFeedItem.getPostedUserId(), UserUtils.getApiKey(this))
                .enqueue(new Callback<LikedData>() {
                    @Override
                    public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                        LikedData data = response.body();
                        // A good reply overwrites both status and count with the server's values.
                        if (data != null && !data.getError() && data.getInsertLikeData() != null && mFeedItem != null) {
                            mFeedItem.setLikeStatus(data.getInsertLikeData().getLikeStatus());
                            mFeedItem.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(data.getInsertLikeData().getLikeCount())));
                            showLike(mFeedItem);
                        } else {
                            revertLike(liked);
                        }
                    }

                    @Override
                    public void onFailure(Call<LikedData> call, Throwable t) {
                        Log.d(TAG, "like onFailure: " + t);
                        revertLike(liked);
                    }
                });
    }

    /**
     * Undoes only if the state is still the one this request set; if another tap has already
     * flipped it, nothing changes. Reverting liked=true with 5 likes gives unliked with 4.
     */
    private void revertLike(boolean liked) {
        if (mFeedItem == null || mFeedItem.isLikeStatus() != liked) {
            return;
        }
        mFeedItem.setLikeStatus(!liked);
        mFeedItem.setLikeCount(Math.max(0, mFeedItem.getLikeCount() + (liked ? -1 : 1)));
        showLike(mFeedItem);
    }

    private void openLikes() {
        if (mFeedItem == null) {
            return;
        }
        Intent intent = new Intent(this, LikeActivity.class);
        intent.putExtra("userId", userId());
        intent.putExtra("postedUserId", mFeedItem.getPostedUserId());
        intent.putExtra("postId", mFeedItem.getPostId());
        // The current like count goes along so LikeActivity has it without another request.
        intent.putExtra("count", mFeedItem.getLikeCount());
        intent.putExtra("apiKey", UserUtils.getApiKey(this));
        startActivity(intent);
    }

    private void openProfile(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        // The user's own id opens their own profile screen; any other id opens the friend profile
        // with "friendId".
        if (userId.equals(userId())) {
            startActivity(new Intent(this, UserProfileActivity.class));
        } else {
            Intent intent = new Intent(this, FriendProfileActivity.class);
            intent.putExtra("friendId", userId);
            startActivity(intent);
        }
    }

    /** The author's menu: edit the post (StatusActivity) or delete it. */
    private void showPostMenu(View v) {
        if (mFeedItem == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.over_flow, popup.getMenu());
        // The shared overflow menu's report and download items are hidden on this screen.
        popup.getMenu().findItem(R.id.action_report).setVisible(false);
        popup.getMenu().findItem(R.id.action_download).setVisible(false);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_edit) {
                Intent in = new Intent(this, StatusActivity.class);
                in.putExtra("page", "postDetail");
                in.putExtra("editPost", mFeedItem.getStatus());
                // The id is passed as a string whatever its type; the whole item goes along as
                // JSON for the editor.
                in.putExtra("postId", "" + mFeedItem.getPostId());
                in.putExtra("tagData", new Gson().toJson(mFeedItem));
                startActivity(in);
                if (CheckOsVersion.isPreLollipop()) {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                return true;
            } else if (item.getItemId() == R.id.action_delete) {
                // Deleting asks for confirmation first.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to delete this post?")
                        .setPositiveButton("DELETE", (dialog, which) -> deletePost())
                        .setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss())
                        .show();
                return true;
            }
            return false;
        });
        popup.show();
    }

    private void deletePost() {
        api().deletePost(userId(), mFeedItem.getPostId(), mFeedItem.getAlbumId(), UserUtils.getApiKey(this))
                .enqueue(new Callback<DeletePost>() {
                    @Override
                    public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {
                        DeletePost deleted = response.body();
                        // Success flags the change, tells the user and closes this screen; an
                        // error reply only shows a message.
                        if (deleted != null && !deleted.isErrorStatus()) {
                            StatusActivity.isPostChanged = true;
                            Toast.makeText(DetailedPostActivity.this, "Post deleted", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            SnackBarDialog.showErrorMessage(swipe, "Could not delete the post");
                        }
                    }

                    @Override
                    public void onFailure(Call<DeletePost> call, Throwable t) {
                        SnackBarDialog.showErrorMessage(swipe, t.getMessage());
                    }
                });
    }

    /** Sends the comment box's text as a new comment. */
    private void sendComment() {
        // Blank text, or a tap before the post has loaded, sends nothing.
        String text = commentEditText.getText().toString().trim();
        if (text.isEmpty() || mFeedItem == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        // The box is emptied before the request, so a failed send does not restore the text.
        commentEditText.setText("");
        UserUtils.hideKeyBoard(this, commentEditText);
        // An empty commentId means a new comment rather than an edit.
        saveComment("", text);
    }

    /** A new comment (commentId "") or an edit; the answer is the post's comments. */
    private void saveComment(String commentId, String text) {
        // The reply carries the post's full comment list, which replaces the local one.
        api().postComment(userId(), UserUtils.getApiKey(this), mFeedItem.getPostId(), commentId, text)
                .enqueue(new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> response) {
                        Comment comment = response.body();
                        if (comment == null || comment.isErrorStatus()) {
                            SnackBarDialog.showErrorMessage(swipe, comment != null ? comment.getStatus() : getString(R.string.comment_failed));
                            return;
                        }
                        StatusActivity.isPostChanged = true;
                        comments.clear();
                        if (comment.getData() != null) {
                            comments.addAll(comment.getData());
                        }
                        showComments();
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        SnackBarDialog.showErrorMessage(swipe, getString(R.string.comment_failed));
                    }
                });
    }

    private void showEditCommentDialog(Comment.CommentData comment) {
        final EditText input = new EditText(this);
        input.setText(comment.getCommentText());
        // Puts the cursor after the existing text.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_comment)
                .setView(input)
                .setPositiveButton(R.string.feed_save, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Saving blank text does nothing; the dialog still closes.
                    if (!text.isEmpty()) {
                        saveComment(comment.getCommentId(), text);
                    }
                })
                .setNegativeButton(R.string.feed_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteComment(Comment.CommentData comment) {
        // The comment is removed from the screen before the server answers; if it is no longer in
        // the list, only the request is sent.
        int position = comments.indexOf(comment);
        if (position >= 0) {
            comments.remove(position);
            showComments();
        }
        api().deleteComment(userId(), comment.getCommentId(), UserUtils.getApiKey(this))
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        // Any failure reloads the post, bringing back the comment if the server
                        // kept it.
                        if (!response.isSuccessful() || response.body() == null || response.body().getError()) {
                            loadPost();
                            return;
                        }
                        StatusActivity.isPostChanged = true;
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        Log.d(TAG, "deleteComment onFailure: " + t);
                        loadPost();
                    }
                });
    }

    /**
     * Pages for the post's pictures: each page is an ImageView made when needed, and a tap opens
     * the slideshow on that picture.
     */
    private class PicturesAdapter extends PagerAdapter {
        private final List<PictureUrl> pictures;

        PicturesAdapter(List<PictureUrl> pictures) {
            this.pictures = pictures;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A plain colour fills the page while Glide loads the picture.
            Glide.with(container.getContext()).load(pictures.get(position).getImages()).placeholder(R.color.fb_view_bg).into(image);
            image.setOnClickListener(v -> {
                Bundle args = new Bundle();
                // The whole list and the tapped index are passed so the slideshow opens on this
                // picture and can page through the rest.
                args.putSerializable("images", (Serializable) pictures);
                args.putInt("position", position);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                FeedImagesSlideshowDialogFragment slideshow = FeedImagesSlideshowDialogFragment.newInstance();
                slideshow.setArguments(args);
                slideshow.show(ft, "slideshow");
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, so a page matches only its own view.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added, so pages that scroll away do not pile
            // up in the pager.
            container.removeView((View) object);
        }
    }

    /** The comments: author, text, time; the menu edits or deletes what the user may. */
    private class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Comment.CommentData comment = comments.get(position);
            holder.name.setText(comment.getName());
            holder.text.setText(comment.getCommentText());
            holder.time.setText(timeAgo(comment.getTimeStamp()));
            showAvatar(holder.avatar, holder.initials, comment.getProfilePic(), comment.getName());
            // Compares the commenter's id with the current user's id.
            boolean own = userId().equals(comment.getUserId());
            // The menu appears for the user's own comments, and for every comment when the user
            // wrote the post.
            holder.menu.setVisibility(own || isOwnPost() ? View.VISIBLE : View.GONE);
            holder.menu.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(DetailedPostActivity.this, v);
                // Only the commenter may edit, but delete is always listed, so the post's author
                // can delete anyone's comment.
                if (own) {
                    popup.getMenu().add(0, R.id.action_edit, 0, R.string.feed_edit);
                }
                popup.getMenu().add(0, R.id.action_delete, 1, R.string.feed_delete);
                popup.setOnMenuItemClickListener(item -> {
                    // Any item other than edit is the delete item, since only those two are ever
                    // added.
                    if (item.getItemId() == R.id.action_edit) {
                        showEditCommentDialog(comment);
                    } else {
                        deleteComment(comment);
                    }
                    return true;
                });
                popup.show();
            });
            // Tapping a commenter's photo or name opens that person's profile.
            View.OnClickListener author = v -> openProfile(comment.getUserId());
            holder.avatar.setOnClickListener(author);
            holder.name.setOnClickListener(author);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final SimpleDraweeView avatar;
            final TextView initials, name, text, time;
            final ImageView menu;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.comment_profile);
                initials = itemView.findViewById(R.id.comment_icon_text);
                name = itemView.findViewById(R.id.comment_name);
                text = itemView.findViewById(R.id.comment_text);
                time = itemView.findViewById(R.id.comment_time);
                menu = itemView.findViewById(R.id.comment_menu);
            }
        }
    }
}
