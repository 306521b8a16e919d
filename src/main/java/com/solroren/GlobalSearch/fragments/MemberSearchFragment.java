/*
 * Shows the member results of the global search, opens a member's profile when a row is tapped,
 * and loads further pages from the search service. The rows come from SearchMainActivity's
 * mMembersData, a list shared with that activity, which the fragment finds through
 * UserUtils.context_table and registers with for fresh results. A new result set arrives through
 * onDataReceive and is given to the adapter's swap. Scrolling to the bottom of at least 20 rows
 * calls msSearchApi with load type "1", and its response is appended to the shared list and
 * announced as an inserted range. The scroll listener waits while isLoading is set, and
 * onDestroyView cancels a pending call.
 */
package com.solroren.GlobalSearch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.Home.Members.adapter.ContactsFragmentAdapter;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts both as the click listener of ContactsFragmentAdapter and as the activity's receiver for
 * member search results.
 */
public class MemberSearchFragment extends Fragment implements ContactsFragmentAdapter.ContactsFragmentAdapterListener, SearchMainActivity.onSearchMemberDataReceive {
    private static final String TAG = "MemberSearchFragment";
    private RecyclerView mMembersRecyclerView;
    /**
     * Reads the activity's mMembersData list directly, so paging works by appending to that list
     * and notifying this adapter.
     */
    private ContactsFragmentAdapter mContactsAdapter;
    /**
     * Looked up in UserUtils.context_table under "searchActivity", not taken from getActivity().
     */
    private SearchMainActivity searchMainActivity;
    private View emptyView;
    private LinearLayout rootProgressLayout;
    /**
     * True from the start of a page request until onNext or onError runs; only the scroll listener
     * reads it.
     */
    private boolean isLoading = false;
    /**
     * Kept so a pending request can be cancelled when the view is destroyed.
     */
    private Subscription mSearchSubscription;

    public MemberSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member_search, container, false);
        mMembersRecyclerView = v.findViewById(R.id.recycler_view_members);
        rootProgressLayout = v.findViewById(R.id.root_status_company);
        emptptyViewcall(v);
        searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
        if (searchMainActivity != null)
            searchMainActivity.setOnSearchMemberDataReceive(this);
        mMembersRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mMembersRecyclerView.setLayoutManager(mLayoutManager);
        mMembersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMembersRecyclerView.setHasFixedSize(true);

        // The adapter is handed the fragment as its listener, so row taps come back to
        // onContactsAdapterClicked.
        mContactsAdapter = new ContactsFragmentAdapter(getActivity(), searchMainActivity.mMembersData, this, true);
        mMembersRecyclerView.setAdapter(mContactsAdapter);
        // With rows already held by the activity the list shows at once; with none the empty view
        // shows.
        emptyViewVisible();
        mMembersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The row count becomes the offset of the next page, e.g. 40 rows send "40"; fewer
                // than 20 rows never trigger a request.
                int offset = searchMainActivity.mMembersData.size();

                // load the next page once the list is scrolled to its end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && offset >= 20) {

                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        // A bottom event during a pending request is ignored, not deferred.
                        if (!isLoading)
                            msSearchApi(offset + "", searchMainActivity.searchText, "1");
                    } else {
                        // Without a connection a snackbar is shown on the progress row and no
                        // request is made.
                        SnackBarDialog.showNoInternetError(rootProgressLayout);
                    }
                }
            }
        });
        return v;
    }


    @Override
    public void onDestroyView() {
        // Cancelling stops the callbacks from changing views after the layout is gone.
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
        // Reset so paging in a recreated view is not blocked by a cancelled request.
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    public void onContactsAdapterClicked(int contactPostion) {
        // Taps are ignored when no user is signed in, since the own-profile check needs the user's
        // id.
        if (AppController.getInstance().getPrefManager().getUser() == null){
            return;
        }

        // Any exception in the lookup, such as a position outside the list, is caught and printed,
        // and the tap does nothing.
        try {
            if (searchMainActivity.mMembersData != null && searchMainActivity.mMembersData.size() > 0) {
                // The position indexes the same shared list the adapter shows.
                Contact.ContactData contactData = searchMainActivity.mMembersData.get(contactPostion);
                if (contactData != null) {

                    // The case-insensitive id comparison sends a tap on one's own row to the
                    // own-profile screen instead of the friend screen.
                    if (contactData.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(contactData.getUserId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContactsAdapterClickedOne(List<Contact.ContactData> copyContacts, int contactPostion) {

    }

    @Override
    public void onStarClicked(int contactPosition, boolean isStarred) {

    }


    private void emptptyViewcall(View parentView){
        emptyView = parentView.findViewById(R.id.content_empty);
        // Sets the search icon and "No results found" text on the empty-state layout.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No results found", true);
        ImageView imgIcon = emptyView.findViewById(R.id.content_empty_icon);
        imgIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dark_gray));
    }


    private void emptyViewVisible(){
        // A null list is treated like an empty one.
        if (searchMainActivity.mMembersData != null && searchMainActivity.mMembersData.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mMembersRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mMembersRecyclerView.setVisibility(View.GONE);
        }
    }



    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        // The slide animation is overridden only on pre-Lollipop devices and only while the
        // fragment is attached.
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void goToUserFriendProfile(String userId) {
        Log.d(TAG, "Profile page called FriendId   " + userId);
        Intent mIntent = new Intent(getActivity(), FriendProfileActivity.class);
        // The tapped member's id is passed to FriendProfileActivity under the "friendId" extra.
        mIntent.putExtra("friendId", userId);
        startActivity(mIntent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onDataReceive(GlobalSearch globalSearch) {
        Log.d(TAG, "onDataReceive: ");
        // Null or error-flagged results change nothing on screen.
        if (globalSearch != null && !globalSearch.getErrorStatus() ){
            if (globalSearch.getAddContactsData()!=null && !globalSearch.getAddContactsData().isEmpty()) {
                Log.d(TAG, "onDataReceive: member size = "+globalSearch.getAddContactsData().size());
                emptyView.setVisibility(View.GONE);
                mMembersRecyclerView.setVisibility(View.VISIBLE);
                // Replaces the shown members with the new set; later pages are appended after the
                // size of mMembersData.
                mContactsAdapter.swap(globalSearch.getAddContactsData());
                Log.d(TAG, "onDataReceive: mCompanyData.size "+mContactsAdapter.getItemCount());
            }
            else{
                // An empty member result switches to the empty view without calling swap.
                emptyView.setVisibility(View.VISIBLE);
                mMembersRecyclerView.setVisibility(View.GONE);
            }
        }
    }


    public void msSearchApi(String pageLoad, String searchText, String loadType) {
        // No user means no request and no progress row.
        if (AppController.getInstance().getPrefManager().getUser() == null){
            return;
        }

        // A null or empty query is ignored without touching isLoading or the progress row.
        if ( searchText != null && !searchText.isEmpty()){
            // All '#' characters are removed, e.g. "#ali" is sent as "ali".
            if (searchText.contains("#")) {
                searchText = searchText.replaceAll("#", "");
            }
            rootProgressLayout.setVisibility(View.VISIBLE);
            // Set before subscribing so a scroll event during the call cannot start a duplicate
            // page.
            isLoading = true;

            ApiInterface apiService = ApiClient.getClient("https://search-backend.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Search/msSearch @@@@@@@@@@@@@");
            Log.i("webservice123", "Search/msSearch searchText $  " + searchText);
            Log.i("webservice123", "Search/msSearch userId $  " + userId);

            Log.i("webservice123", "Search/msSearch pageLoad $  " + pageLoad);
            Log.i("webservice123", "Search/msSearch loadType $  " + loadType);
            Log.i("webservice123", "==========================================$  ");
            // The request runs on a new thread and its results come back on the main thread, where
            // the views are updated.
            mSearchSubscription = apiService.msSearchApi(userId, searchText, pageLoad, apiKey, loadType).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GlobalSearch>() {
                        @Override
                        public void onCompleted() {
                            Log.d("msSearchApi", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag on failure lets the next scroll to the bottom
                            // retry the same offset.
                            isLoading = false;
                            rootProgressLayout.setVisibility(View.GONE);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response Error $  " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            Log.e("msSearchApi", "onFailure");
                        }

                        @Override
                        public void onNext(GlobalSearch searchResponse) {
                            isLoading = false;
                            Gson gson = new Gson();
                            String json = gson.toJson(searchResponse);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response $  " + json);
                            // Dismisses a loader dialog the search screen may have shown.
                            ProgressBarDialog.dismissLoader();

                            if (searchResponse != null && !searchResponse.getErrorStatus() && searchResponse.getAddContactsData() != null && searchResponse.getAddContactsData().size() > 0) {
                                // Captured before appending: 20 rows held plus 10 new reports
                                // positions 20 to 29 as inserted.
                                int insertStart = searchMainActivity.mMembersData.size();
                                searchMainActivity.mMembersData.addAll(searchResponse.getAddContactsData());

                                // If the ranged notification throws IndexOutOfBoundsException, a
                                // full refresh is done instead.
                                try {
                                    if(mContactsAdapter != null) {
                                        mContactsAdapter.notifyItemRangeInserted(insertStart, searchResponse.getAddContactsData().size());
                                    }
                                } catch ( IndexOutOfBoundsException ioobe) {
                                    ioobe.printStackTrace();
                                    mContactsAdapter.notifyDataSetChanged();
                                }
                            }
                            // Hidden whether or not the reply added rows.
                            rootProgressLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }


}
