/*
 * Shows one news item fetched by the id in the launching intent: its image, title, time,
 * categories and HTML body with inline images, plus a comment list the user can add to, edit and
 * delete from. onCreate reads the id and calls getNewsData, whose RxJava subscription hands the
 * reply to populateUi on the main thread. populateUi fills the views, refills the shared comments
 * list that backs the adapter, and sets postId, which the send button later passes to sendComment.
 * Posting and editing replace the whole list with the server's copy, while deleting removes the
 * row locally first and reloads the news if the server call fails. onDestroy clears binding, and
 * the comment callbacks that check it then do nothing.
 */
package com.solroren.Home.News;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.adapters.NewsCommentAdapter;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityNewsDetailsBinding;
import com.solroren.model.CommentNews;
import com.solroren.model.DoLike;
import com.solroren.model.NewsData;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's click listener so that a tap on a comment's overflow control reaches
 * onOverFlowClickListener with that row's position.
 */
public class NewsDetailsActivity extends AppCompatActivity implements NewsCommentAdapter.CommentAdapterClickListener{

    private static final String TAG = "NewsDetailsActivity";
    private ActivityNewsDetailsBinding binding;
    /**
     * Id taken from the "newsId" intent extra. It is reused to reload the news after a failed
     * delete and is sent along with comment edits.
     */
    String newsId;
    private NewsCommentAdapter newsCommentAdapter;
    /**
     * Backing list handed to the adapter in onCreate. It is only changed in place (clear, addAll,
     * remove) and never reassigned, so the adapter keeps reading the same list object.
     */
    private List<NewsData.NewsComment> comments = new ArrayList<>();
    /**
     * Stays empty until populateUi sets it from the loaded news id. The send button passes
     * whatever value it holds at that moment to sendComment.
     */
    private String postId = "";
    /**
     * Kept so onDestroy can cancel a fetch that is still running. Each getNewsData call overwrites
     * it, so only the most recent fetch can be cancelled.
     */
    private Subscription newsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_details);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fetch runs on a new thread and delivers on the main thread, so populateUi only runs
        // after onCreate returns. By then the adapter created below already exists.
        if (getIntent() != null && getIntent().hasExtra("newsId")){
            newsId = getIntent().getStringExtra("newsId");
            getNewsData(newsId);
        }
        newsCommentAdapter = new NewsCommentAdapter(this,comments);
        newsCommentAdapter.setCommentAdapterClickListener(this);
        binding.rvComments.addItemDecoration(new DividerItemDecoration(this, 1));
        // The list sits inside the nested scroll view, so its own scrolling is turned off and the
        // outer view scrolls everything together.
        binding.rvComments.setNestedScrollingEnabled(false);
        binding.rvComments.setAdapter(newsCommentAdapter);

        binding.llComment.setOnClickListener(v -> scrollDown());
        binding.igvInsertComment.setOnClickListener(v -> {
            if (CheckNetworkConnection.isConnectionAvailable(getBaseContext())) {
                // The check uses the untrimmed text, so input made only of spaces passes and is
                // sent as an empty string after the trim on the next line.
                if (binding.edComment.getText().toString().isEmpty()) {
                    SnackBarDialog.show(binding.toolbar, "Write your comment, Please!");
                    return;
                }

                String comment = binding.edComment.getText().toString().trim();
                Log.d(TAG, "doComment: " + comment);
                sendComment(comment, postId);
                // The field is cleared at once, before the server replies. If the request fails,
                // sendComment's onFailure puts the text back.
                binding.edComment.setText("");
                UserUtils.hideKeyBoard(NewsDetailsActivity.this, binding.edComment);

            } else {
                SnackBarDialog.showNoInternetError(v);
            }
        });
    }

    private void scrollDown() {
        // Posting defers fullScroll until after the pending layout pass, so newly added comment
        // rows are measured before the view scrolls to the bottom.
        binding.nested.post(() -> binding.nested.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * A null news shows a message and leaves the screen after 3000 ms through onBackPressed. Each
     * field is written only when its value is non-null, so missing parts keep whatever the layout
     * shows by default.
     */
    private void populateUi(NewsData.News newsObject) {
        if (newsObject != null) {
            if (newsObject.getImage() != null) {
                Glide.with(this)
                        .load(newsObject.getImage())
                        .centerCrop()
                        .dontAnimate()
                        .error(R.drawable.picture_icon_data_error)
                        .into(binding.imgNews);
            }
            if (newsObject.getTitle() != null) {
                // API 24 and later use the overload that takes mode flags; older versions fall
                // back to the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.newsTitle.setText(Html.fromHtml(newsObject.getTitle(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    binding.newsTitle.setText(Html.fromHtml(newsObject.getTitle()));
                }


            }
            if (newsObject.getTime() != null) {
                binding.newsTime.setText(newsObject.getTime());
            }
            if (newsObject.getCategories() != null) {
                // Names are joined with " | ", and null entries or names are skipped. The
                // separator is added only once sb holds text, so names A, null, B give "A | B"
                // with no leading separator.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < newsObject.getCategories().size(); i++) {
                    if (newsObject.getCategories().get(i) != null && newsObject.getCategories().get(i).getName() != null) {
                        if (sb.length() > 0) {
                            sb.append(" | ");
                        }
                        sb.append(newsObject.getCategories().get(i).getName());

                    }
                    Log.d(TAG, "onBindViewHolder: " + sb.toString());
                }
                binding.newsCategories.setText(sb);
            }

            binding.llShare.setOnClickListener(view -> shareNews(newsObject.getId()));

            if (newsObject.getContent() != null) {
                binding.newsBody.setVisibility(View.VISIBLE);
                Log.d("testtting news id", newsId);
                // The body is the trimmed content followed directly, with no separator, by the
                // first download URL. The URL is added only when the list is non-empty and its
                // first entry is non-null.
                StringBuilder sb = new StringBuilder(newsObject.getContent().trim());
                if (newsObject.getDownloadURLs() != null && !newsObject.getDownloadURLs().isEmpty()
                        && newsObject.getDownloadURLs().get(0) != null)
                    sb.append(newsObject.getDownloadURLs().get(0));
                // The getter gets the body view so that each image, once loaded, can re-set the
                // text and make the view lay out again at the image's new size.
                PicassoImageGetter imageGetter = new PicassoImageGetter(binding.newsBody);
                Spannable spannable = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    spannable = (Spannable) Html.fromHtml(sb.toString(), 0, imageGetter, null);
                else
                    spannable = (Spannable) Html.fromHtml(sb.toString(), imageGetter, null);

                binding.newsBody.setText(spannable);
                // LinkMovementMethod makes links inside the rendered HTML respond to taps.
                binding.newsBody.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.newsBody.setVisibility(View.GONE);
            }

            binding.tvCommentCount.setText("" + newsObject.getCommentCount());

            // The list contents are replaced in place, keeping the adapter's reference valid. The
            // header counts the delivered comments, which is a separate value from getCommentCount
            // shown just above.
            if (newsObject.getComments() != null){
                comments.clear();
                comments.addAll(newsObject.getComments());
                newsCommentAdapter.notifyDataSetChanged();
                setCommentText(newsObject.getComments());
            } else {
                binding.tvComments.setText("Comments (0)");
            }
            // postId is assigned only here, so the send button carries a real id only after a
            // successful load.
            postId = "" + newsObject.getId();
            binding.nested.setVisibility(View.VISIBLE);
            binding.rlComment.setVisibility(View.VISIBLE);
        } else {
            SnackBarDialog.show(binding.nested, "No News exist!");
            new Handler().postDelayed(this::onBackPressed, 3000);
        }
    }

    /**
     * Produces, for example, "Comments (3)" for three comments and "Comments (0)" for an empty
     * list.
     */
    private void setCommentText(List<NewsData.NewsComment> comments) {
        String count = comments.size() > 0 ? ("(" + comments.size() + ")") : "(0)";
        binding.tvComments.setText("Comments " + count);
    }

    /**
     * Ids are compared as strings built by concatenation, and null entries are skipped. It returns
     * the first matching position or -1. Delete uses it to find the comment's current position
     * rather than trusting the position captured when the popup opened.
     */
    private int findCommentIndex(NewsData.NewsComment comment) {
        String id = "" + comment.getId();
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i) != null && id.equals("" + comments.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returning when binding is null means a delete reply that arrives after onDestroy does not
     * touch the views. Otherwise getNewsData refetches the news and populateUi refills the list,
     * bringing back the row that was removed locally.
     */
    private void reloadAfterFailedDelete() {
        if (binding == null) {
            return;
        }
        Toast.makeText(this, "Comment could not be deleted.", Toast.LENGTH_SHORT).show();
        getNewsData(newsId);
    }

    private void shareNews(int newsId) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The id becomes decimal text, then UTF-8 bytes, then Base64 with DEFAULT flags, which
            // end in a newline. For example, id 42 gives "42", then "NDI=\n", which is appended to
            // the shared path.
            String shareControllerKey = String.valueOf(newsId);
            byte[] data = null;
            String base64 = null;
            try {
                data = shareControllerKey.getBytes("UTF-8");
                base64 = Base64.encodeToString(data, Base64.DEFAULT);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://api.example/ms/news/" + base64);
            startActivity(Intent.createChooser(shareIntent, "Share app via"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, which finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Html calls getDrawable once for each image tag. It immediately gets a wrapper drawable that
     * draws nothing until Picasso delivers the bitmap, then resizes it and refreshes the text.
     */
    public class PicassoImageGetter implements Html.ImageGetter {
        /**
         * Stays null with the no-argument constructor. In that case loaded images are sized but
         * the text is not re-set, so the view does not re-lay out.
         */
        private TextView textView = null;

        public PicassoImageGetter(){}

        public PicassoImageGetter(final TextView target) {
            textView = target;
        }

        @Override
        public Drawable getDrawable(String source) {
            BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
            Picasso.with(NewsDetailsActivity.this).load(source).placeholder(R.drawable.no_image).into(drawable);
            return drawable;
        }

        /**
         * Serves both as the drawable Html places in the text and as the Picasso Target. It
         * delegates drawing to the real drawable once that has been set.
         */
        private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {
            protected Drawable drawable;

            @Override
            public void draw(final Canvas canvas) {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }

            // Scales the loaded image to the screen width and refreshes the text view
            public void setDrawable(Drawable drawable) {
                this.drawable = drawable;
                int width = getResources().getDisplayMetrics().widthPixels;
                // Example: an 800 by 400 image on a 1080 px wide screen gives ratio 0.5 and height
                // 540, so both drawables get bounds 0, 0, 1080, 540.
                float ratio = (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
                double height = width * ratio;

                Log.d("testttting height", ratio + "---" + width + "---" + height+ "---" + drawable.getIntrinsicWidth()+ "----" + drawable.getIntrinsicHeight());

                drawable.setBounds(0, 0, width, (int) height);
                // The outer bounds are what the image span measures for the line height, while the
                // inner drawable does the actual drawing, so both must change.
                this.setBounds(0, 0, width, (int) height);
                if (textView != null) {
                    // Setting the same text again makes the TextView measure its image spans anew
                    // and pick up the new size.
                    textView.setText(textView.getText());
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is wrapped with this activity's resources so that display density is
                // taken into account.
                setDrawable(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        }
    }

    @Override
    public void onOverFlowClickListener(View v, int position) {
        // The adapter position indexes directly into the shared comments list.
        showPopupMenu(v, comments.get(position), position);
    }

    private void showPopupMenu(View view, final NewsData.NewsComment feedItem, final int itemPosition) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.over_flow, popup.getMenu());

        // The listener captures this comment object and its position as they are when the popup
        // opens.
        popup.setOnMenuItemClickListener(new MyCommentMenuItemClickListener(feedItem, itemPosition));
        popup.show();
    }

    /**
     * Uses the userInputDialog field from a reused layout, prefilled with the current text and
     * with the cursor placed at the end. If that field is missing, no dialog is shown. The
     * builder's buttons dismiss the dialog on any press, including an empty or offline send.
     */
    private void showEditCommentAlertDialog(final View view, final String comment, final String commentId) {

        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.forgot_password_edit_text, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.userInputDialog);

        if (userInput != null) {
            userInput.setText(comment);
            userInput.setSelection(userInput.getText().length());

            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("Send", (dialog, id) -> {

                        String updatedComment = userInput.getText().toString();

                        if (!updatedComment.equalsIgnoreCase("")) {
                            if (CheckNetworkConnection.isConnectionAvailable(NewsDetailsActivity.this)){
                                sendEditComment(commentId, updatedComment);
                                UserUtils.hideKeyBoard(getApplicationContext(), userInput);
                                Toast.makeText(getApplicationContext(), "Editing comment...", Toast.LENGTH_SHORT).show();
                            } else {
                                SnackBarDialog.show(userInput, "No internet connection available.");
                            }
                        } else {
                            Toast.makeText(NewsDetailsActivity.this, "Comment shouldn't be empty", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    }

    /**
     * Does nothing without a logged-in user. On a successful reply without the error flag, the
     * whole list is replaced with the server's comments. Failures are only logged, and the list
     * keeps the old text.
     */
    private void sendEditComment(String commentId, String editedComment) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface fetchCommentAPI = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/updateComment @@@@@@@@@@@@@");
        Log.i("webservice123", "news/updateComment userId $  " + userId);
        Log.i("webservice123", "news/updateComment commendId $  " + commentId);
        Log.i("webservice123", "news/updateComment comment $  " + editedComment);
        Log.i("webservice123", "news/updateComment newsId $  " + newsId);
        Log.i("webservice123", "==========================================$");


        // Arguments go in this order: user id, API key, comment id, new text, and news id.
        fetchCommentAPI.doEditNewsComment(userId, apiKey, commentId, editedComment, newsId).enqueue(new Callback<CommentNews>() {
            @Override
            public void onResponse(Call<CommentNews> call, Response<CommentNews> response) {

                if (response != null && response.body() != null && response.isSuccessful()) {
                    Log.d("webservice123", "news/updateComment: response " + new Gson().toJson(response));

                    CommentNews news = response.body();
                    if (news != null) {
                        if (!news.isError()) {
                            comments.clear();
                            comments.addAll(news.getData());
                            newsCommentAdapter.notifyDataSetChanged();
                            Log.d("sendEditComment", "onSuccess");
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CommentNews> call, Throwable t) {
                Log.d("sendEditComment", "onFailure " + t.getMessage());
            }
        });
    }

    /**
     * Does nothing without a logged-in user. A failed or rejected reply reloads the news.
     */
    private void deletingComment(String commentId) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface fetchCommentAPI = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/deleteComment @@@@@@@@@@@@@");
        Log.i("webservice123", "news/deleteComment userId $  " + userId);
        Log.i("webservice123", "news/deleteComment commendId $  " + commentId);
        Log.i("webservice123", "==========================================$");


        fetchCommentAPI.doDeleteNewsComment(userId, apiKey, commentId).enqueue(new Callback<DoLike>() {
            @Override
            public void onResponse(Call<DoLike> call, Response<DoLike> response) {

                // A successful reply only logs, because the row was already removed before this
                // call. Any unsuccessful response, or one with an empty body, restores the row
                // through a reload.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    Log.d("webservice123", "news/deleteComment: response " + new Gson().toJson(response));

                } else {
                    reloadAfterFailedDelete();
                }

            }

            @Override
            public void onFailure(Call<DoLike> call, Throwable t) {
                Log.d("deletingComment", "onFailure " + t.getMessage());
                reloadAfterFailedDelete();

            }
        });
    }

    /**
     * Holds the comment and position captured when the popup opened. Delete looks the comment up
     * again by id, since the list may have been replaced by a server reply in the meantime.
     */
    private class MyCommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private NewsData.NewsComment feedItem;
        private int itemPosition;

        public MyCommentMenuItemClickListener(NewsData.NewsComment mFeedItem, int position) {
            feedItem = mFeedItem;
            itemPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit:
                    NewsData.NewsComment newsComment = feedItem;
                    if (newsComment != null) {
                        // The dialog receives the comment's current text and its id converted to a
                        // string.
                        showEditCommentAlertDialog(binding.rvComments, newsComment.getContent(), "" + newsComment.getId());
                    }
                    return true;
                case R.id.action_delete:
                    if (feedItem != null) {

                        if (CheckNetworkConnection.isConnectionAvailable(NewsDetailsActivity.this)) {

                            NewsData.NewsComment newsComment2 = feedItem;
                            int index = findCommentIndex(newsComment2);
                            // A result of -1 means the comment is no longer in the list, for
                            // example after a reload. In that case nothing is removed and no
                            // server call is made.
                            if (index >= 0) {
                                // The row is removed from the backing list before
                                // notifyItemRemoved, so the adapter count matches. This local
                                // removal happens before the server call, and a failed delete
                                // reloads the news to bring the row back.
                                comments.remove(index);
                                newsCommentAdapter.notifyItemRemoved(index);
                                // The header is recounted from the list after the removal, so it
                                // drops by one straight away.
                                setCommentText(comments);
                                deletingComment("" + newsComment2.getId());
                            }
                        } else {
                            SnackBarDialog.showNoInternetError(binding.rvComments);
                        }
                    }
                    return true;
                default:
                    break;
            }
            // Returning false for items not handled here lets the popup treat the click as
            // unhandled.
            return false;
        }
    }

    /**
     * When the flag is false, a verification dialog is shown. The flag is returned unchanged, so a
     * caller can show the prompt and decide whether to continue in one call.
     */
    private boolean checkVerifyCompany(boolean isCompanyVerified) {
        Log.d(TAG, "checkVerifyCompany: " + isCompanyVerified);
        if (!isCompanyVerified) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VerifyCompanyDialogFragment newFragment = VerifyCompanyDialogFragment.newInstance();
            newFragment.show(ft, "slideshow");
        }

        return isCompanyVerified;
    }


    /**
     * Same pattern as checkVerifyCompany, but with the email verification dialog. Both use the
     * fragment tag "slideshow".
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {

        if (!isEmailVerified) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VerifyEmailDialogFragment newFragment = VerifyEmailDialogFragment.newInstance();
            newFragment.show(ft, "slideshow");
        }

        return isEmailVerified;
    }

    /**
     * A null id shows a message and leaves after 3000 ms. Offline, only a no-internet snackbar
     * appears and no retry is scheduled. Without a logged-in user, the method returns silently
     * before any loader is shown.
     */
    private void getNewsData(String newsId) {
        if (newsId == null) {
            SnackBarDialog.show(binding.nested, "Something wrong happened, pls try again!");
            new Handler().postDelayed(this::onBackPressed, 3000);
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(this)){
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();

            ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getNews userId $  " + userId);
            Log.i("webservice123", "news/getNews catIds $  " + newsId);
            Log.i("webservice123", "==========================================$  ");


            // The request runs on a fresh thread, and results are delivered on the main thread,
            // where views may be touched.
            Observable<NewsData.NewsObject> call = apiInterface.getNews(userId, apiKey, newsId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());

            newsSubscription = call.subscribe(new Subscriber<NewsData.NewsObject>() {
                @Override
                public void onCompleted() {
                    Log.d("fetchNewsList", "Success");
                    ProgressBarDialog.dismissLoader();
                }

                @Override
                public void onError(Throwable e) {
                    ProgressBarDialog.dismissLoader();
                    Log.d("fetchNewsList", "Error " + e.getMessage());
                }

                @Override
                public void onNext(NewsData.NewsObject response) {

                    Log.d("fetchNewsList", "onNext");
                    if (response != null) {
                        if (!response.isError()){
                            String json = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "news/getByCategory Response $  " + json);
                            populateUi(response.getNews());
                        }

                    }
                }
            });
        } else {
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    /**
     * Does nothing without a logged-in user. A reply without the error flag replaces the list with
     * the server's copy, scrolls to the bottom and updates the header.
     */
    private void sendComment(String comment, String postId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Toast.makeText(this, "Posting comment...", Toast.LENGTH_SHORT).show();
        apiInterface.doSubmitNewsComment(userId, apiKey, postId, comment).enqueue(new Callback<CommentNews>() {
            @Override
            public void onResponse(Call<CommentNews> call, Response<CommentNews> response) {
                Log.d("sendComment", "onSuccess");
                // Once onDestroy has cleared binding, a late reply is ignored.
                if (binding == null) {
                    return;
                }
                if (response != null && response.body() != null && response.isSuccessful()) {

                    CommentNews news = response.body();
                    if (news != null) {
                        if (!news.isError()) {
                            comments.clear();
                            comments.addAll(news.getData());
                            newsCommentAdapter.notifyDataSetChanged();
                            scrollDown();
                            setCommentText(comments);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentNews> call, Throwable t) {
                Log.d("sendComment", "onFailure");
                if (binding != null) {
                    binding.edComment.setText(comment);
                    Toast.makeText(NewsDetailsActivity.this, "Comment could not be posted.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() is called before the default handling, so this screen always closes, even when
        // the default handling would not close it.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribing, neither onCompleted nor onError will run, so the loader is
        // dismissed here instead. Clearing binding afterwards is the signal the comment callbacks
        // check.
        if (newsSubscription != null && !newsSubscription.isUnsubscribed()) {
            newsSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        binding = null;
    }
}
