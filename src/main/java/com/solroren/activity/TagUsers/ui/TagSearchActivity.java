/*
 * Lets the user search for other users and pick some to tag, then returns the picked list to the
 * calling screen. Typing in the search box is debounced through a Handler, and each search is a
 * network request whose results replace the vertical result list. A skeleton placeholder covers
 * that list while the request runs. Checking a row adds the user to a selection list that both
 * adapters share, shown as a horizontal strip; removing from the strip updates both lists. The
 * submit menu item and the strip show only while the selection is non-empty, and submit hands the
 * selection back as an Intent extra.
 */
package com.solroren.activity.TagUsers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.activity.TagUsers.adapters.SelectedTagUserAdapter;
import com.solroren.activity.TagUsers.adapters.TagUsersAdapter;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityTagSearchBinding;
import com.solroren.model.Search;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagSearchActivity extends AppCompatActivity implements
        TagUsersAdapter.CheckBoxListener,
        SelectedTagUserAdapter.onRemoveSelectedTag {

    private static final String TAG = "TagSearchActivity";
    ActivityTagSearchBinding binding;
    private SelectedTagUserAdapter selectedTagUserAdapter;
    private TagUsersAdapter tagUsersAdapter;
    private MenuItem menuSubmit;
    private Skeleton skeleton;
    private Subscription searchSubscription;
    /**
     * Current search results, cleared and refilled on each response that carries a user list.
     */
    private final List<Search.SearchData.Users> mUsers = new ArrayList<>();
    /**
     * The selection, handed to both adapters so both render from this one list; every change here
     * must be followed by a notify call on each adapter that shows it.
     */
    private final List<Search.SearchData.Users> selectedTagUser = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tag_search);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        selectedTagUserAdapter = new SelectedTagUserAdapter(this, selectedTagUser, this);
        binding.rvUserSelected.setHasFixedSize(true);
        binding.rvUserSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvUserSelected.setAdapter(selectedTagUserAdapter);

        tagUsersAdapter = new TagUsersAdapter(this, mUsers, selectedTagUser);
        tagUsersAdapter.setCheckBoxListener(this);
        binding.rvUsers.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        binding.rvUsers.setHasFixedSize(true);
        binding.rvUsers.setAdapter(tagUsersAdapter);
        // Lays five placeholder rows of the item layout over the result list, toggled by
        // showSkeleton and hideSkeleton.
        skeleton = SkeletonLayoutUtils.applySkeleton(binding.rvUsers, R.layout.tag_user_item, 5);

        // Loads results for "A" so the list is not empty when the screen opens.
        startSearch("A");
        // The keyboard search action and the typing debounce both click this icon, so every search
        // reads the box's current text through one path.
        binding.icSearch.setOnClickListener(view -> startSearch(binding.editTextSearch.getText().toString()));
        binding.editTextSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.icSearch.callOnClick();
                return true;
            }
            return false;
        });

        binding.editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the pending check, so a search only fires once typing pauses
                // for the full delay.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box schedules nothing, so the last results stay on screen.
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });
    }

    long delay = 500; // search 0.5 seconds after user stops typing
    /**
     * Time of the last non-empty edit, read by input_finish_checker.
     */
    long last_text_edit = 0;
    Handler handler = new Handler();

    private Runnable input_finish_checker = new Runnable() {
        @Override
        public void run() {
            // With delay 500 the threshold is last_text_edit + 500 - 500, so the check holds
            // whenever the clock has moved past the edit time; the wait itself comes from
            // postDelayed and the removeCallbacks in onTextChanged.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                Log.d(TAG, "run: input_finish_checker ");
                binding.icSearch.callOnClick();
            }
        }
    };

    private void startSearch(String queryText) {
        Log.d(TAG, "START tagging startSearch----" + queryText);
        // Without a stored user the method returns at once: no skeleton, no request, no snack bar.
        if (AppController.getInstance().getPrefManager().getUser() == null) return;
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            showSkeleton();
            // An empty query falls back to "A", matching the first load.
            if (queryText.isEmpty()) {
                queryText = "A";
            }
            ApiInterface mApiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(this);

            Log.i("webservice123", "android/msSearch =========================$  ");
            Log.i("webservice123", "android/msSearch searchFilter @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msSearch searchFilter userId $  " + userId);
            Log.i("webservice123", "android/msSearch queryText $  " + queryText);
            Log.i("webservice123", "==========================================$  ");
            // Cancels any request still in flight so a slower, older response cannot overwrite the
            // results of the newer query.
            if (searchSubscription != null) searchSubscription.unsubscribe();
            // The request runs on a new thread and its callbacks run on the main thread, which
            // lets them touch views and adapters.
            searchSubscription = mApiService.search(userId, queryText, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Search>() {
                        @Override
                        public void onCompleted() {
                            hideSkeleton();
                            Log.d("startSearch", "onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the skeleton is hidden and the previous results remain in
                            // mUsers.
                            hideSkeleton();
                            Log.d("startSearch", "onFailure");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onNext(Search mSearch) {
                            hideSkeleton();
                            String response = new Gson().toJson(mSearch);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/msSearch searchFilter Response $  " + response);
                            // Results are replaced only when the response, its data and its user
                            // list are all non-null; otherwise the old list stays.
                            if (mSearch != null) {
                                Search.SearchData mSearchData = mSearch.getSearchData();
                                if (mSearchData != null) {
                                    if (mSearchData.getUser() != null) {
                                        mUsers.clear();
                                        mUsers.addAll(mSearchData.getUser());
                                        tagUsersAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        } else {
            SnackBarDialog.showNoInternetError(binding.toolbar);
        }
    }

    @Override
    public void onChecked(Search.SearchData.Users mUser, boolean isChecked) {
        if (isChecked) {
            // The contains check, which uses the Users equals method, keeps a user from being
            // added twice if checked again.
            if (!selectedTagUser.contains(mUser))
                selectedTagUser.add(mUser);
        } else {
            selectedTagUser.remove(mUser);
        }
        checkSelectedUsers();
        selectedTagUserAdapter.notifyDataSetChanged();
        // Waits 300 ms after the strip's refresh before scrolling to its last item, the most
        // recently added user.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedTagUserAdapter.getItemCount() > 0)
                    binding.rvUserSelected.getLayoutManager().smoothScrollToPosition(binding.rvUsers, null,
                            selectedTagUserAdapter.getItemCount() - 1);
            }
        }, 300);
    }

    @Override
    public void onRemoveUserTag(Search.SearchData.Users selectedTagUser, int pos) {
        // Removes by the position the strip adapter reports, then refreshes the result list, which
        // was given the same selection list.
        removeTag(pos);
        tagUsersAdapter.notifyDataSetChanged();
        checkSelectedUsers();
    }

    private void removeTag(int pos) {
        selectedTagUser.remove(pos);
        selectedTagUserAdapter.notifyItemRemoved(pos);
        // Rebinds the items from pos onward so their stored positions match the shifted list for
        // later removals.
        selectedTagUserAdapter.notifyItemRangeChanged(pos, selectedTagUser.size());
    }

    /**
     * Reads menuSubmit, which is set only in onCreateOptionsMenu, so this must not run before the
     * menu exists.
     */
    private void checkSelectedUsers() {
        if (selectedTagUser.isEmpty()) {
            binding.llUsersSelected.setVisibility(View.GONE);
            menuSubmit.setVisible(false);
        } else {
            binding.llUsersSelected.setVisibility(View.VISIBLE);
            menuSubmit.setVisible(true);
        }
    }

    private void showSkeleton() {
        skeleton.showSkeleton();
    }

    private void hideSkeleton() {
        skeleton.showOriginal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_menu, menu);
        menuSubmit = menu.findItem(R.id.action_post);
        // Hidden at first because the selection starts empty; checkSelectedUsers shows it later.
        menuSubmit.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_post) {
            setResults();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setResults() {
        // The selection goes back under the key "Tags"; the cast works because the list is an
        // ArrayList, and its elements must also be serializable for the extra to be written.
        setResult(Activity.RESULT_OK, new Intent().putExtra("Tags", (Serializable) selectedTagUser));
        finish();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounce check and the running request so neither callback reaches the
        // binding after the screen is gone.
        handler.removeCallbacks(input_finish_checker);
        if (searchSubscription != null) searchSubscription.unsubscribe();
        super.onDestroy();
    }
}
