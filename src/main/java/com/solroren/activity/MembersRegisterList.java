/*
 * Shows a paged, searchable list of member contacts loaded from a web API with RxJava, and returns
 * the tapped contact to the caller as an activity result. The first load, a pull-to-refresh and
 * each change of the search text all request from offset "0" and replace the list. Reaching the
 * bottom of the list requests from an offset equal to the number of rows already shown, and
 * appends. Every request goes through getMembersFromAPI, whose onNext chooses between replacing
 * and appending from the swipe spinner state and the isLoadMore flag, then parseData adds the rows
 * to mContactDataList. Only one request is live at a time, since each new call unsubscribes the
 * previous one.
 */
package com.solroren.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.solroren.Home.Members.adapter.ContactsFragmentAdapter;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.Markers;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.DividerItemDecoration;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own adapter click listener and search-text listener, so row taps and typed queries
 * come back to the methods below.
 */
public class MembersRegisterList extends AppCompatActivity implements ContactsFragmentAdapter.ContactsFragmentAdapterListener, SearchView.OnQueryTextListener {
    private static boolean isCompaniesLoadedFromApi;
    /**
     * Held in a static field and set to null in onDestroy, so the destroyed activity's view does
     * not stay reachable through it.
     */
    public static IndexFastScrollRecyclerView mMembersRecyclerView;
    private Context mContext;
    /**
     * Rows shown by the adapter: it is only cleared and appended in place, never reassigned, and
     * it is the list given to the adapter's constructor and to its swap.
     */
    private List<Contact.ContactData> mContactDataList = new ArrayList<>();
    private List<Contact.ContactData> mOriginalContactDataList = new ArrayList<>();
    private SwipeRefreshLayout swipe;
    private LinearLayout mCompanyBottomRefresh;
    private ContactsFragmentAdapter mContactsFragmentAdapter;
    /**
     * Row offset sent to the API as a string: "0" for the first page, otherwise the number of rows
     * already loaded.
     */
    private String pageLoad="0";
    /**
     * True from showBottomRefreshingView until hideBottomRefreshingView, and it keeps the scroll
     * listener from starting a second page load while one is pending.
     */
    private boolean isBottomRefresh = false;
    private String searchText = "";
    private MenuItem actionViewItem;
    private SearchView searchView;
    /**
     * Set just before a load-more request so onNext appends instead of replacing; cleared when
     * that response or an error arrives.
     */
    private boolean isLoadMore = false;
    private boolean isSearchViewOpen=false;
    private static List<Markers.MarkerData> CloneData;
    private List<Markers.CountryDatum> mCompaniesCountrydata;
    private String filterCountryID;
    AnimatorSet mSet;
    /**
     * The request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private Subscription mMembersSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        mContext = this;
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //================ Find Ids ====================

        swipe=(SwipeRefreshLayout)findViewById(R.id.swipe_reg);
        mCompanyBottomRefresh=(LinearLayout)findViewById(R.id.root_more_company);

        mMembersRecyclerView=(IndexFastScrollRecyclerView)findViewById(R.id.reg_country_list);
        mMembersRecyclerView.setIndexBarVisibility(false);
        mMembersRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mMembersRecyclerView.setLayoutManager(layoutManager);
        mMembersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMembersRecyclerView.setHasFixedSize(true);
        mMembersRecyclerView.setIndexTextSize(8);
        mMembersRecyclerView.setNestedScrollingEnabled(false);
        mMembersRecyclerView.setIndexBarCornerRadius(10);
        // The adapter is built on mContactDataList itself, so every later change to that list is
        // followed by a notify call.
        mContactsFragmentAdapter = new ContactsFragmentAdapter(mContext, mContactDataList, this);
        mMembersRecyclerView.setAdapter(mContactsFragmentAdapter);

        //======================= Api Calling =====================

        loadAllMembers();
        //================ Select Listeners ====================

        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark,
                R.color.colorPrimary);
        // How far the pull must travel, in pixels, before the refresh fires.
        swipe.setDistanceToTriggerSync(30);
        swipe.setOnRefreshListener(() -> {
            if (CheckNetworkConnection.isConnectionAvailable(mContext)) {

                if (swipe!=null) {
                    swipe.setRefreshing(true);
                }
                // A pull restarts from offset "0"; because the spinner is on, onNext clears the
                // list before adding the new rows.
                pageLoad="0";
                filterCountryID="";
                loadAllMembers();

            }

        });

        mMembersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom of the list: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // The next offset is the count already shown: with 20 rows loaded, pageLoad
                    // becomes "20".
                    int mCurrentRecyclerViewSize = mContactDataList.size();

                    pageLoad = String.valueOf(mCurrentRecyclerViewSize);
                    // Skips while a full refresh or an earlier page load is running, so repeated
                    // scroll events at the bottom do not start duplicate requests.
                    if (swipe != null && !swipe.isRefreshing() && !isBottomRefresh) {
                        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
                            LoadMoreMembers();
                        } else {
                            SnackBarDialog.showNoInternetError(mCompanyBottomRefresh);
                        }
                    }

                }
            }
        });

        // Pulses the image between full and half size, one second shrinking then one second
        // growing because of REVERSE, while turning it a full circle each second, with no end to
        // the repeats; all three animators start together.
        ObjectAnimator animX = ObjectAnimator.ofFloat(findViewById(R.id.mImage), "scaleX",0.5f);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animX.setDuration(1000);
        ObjectAnimator animY = ObjectAnimator.ofFloat(findViewById(R.id.mImage), "scaleY", 0.5f);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        animY.setDuration(1000);
        ObjectAnimator animr = ObjectAnimator.ofFloat(findViewById(R.id.mImage), "rotation", 0f,360f);
        animr.setRepeatMode(ValueAnimator.RESTART);
        animr.setRepeatCount(ValueAnimator.INFINITE);
        animr.setDuration(1000);
        mSet=new AnimatorSet();
        mSet.playTogether(animX,animY,animr);
        mSet.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request stops its callbacks from touching this activity's views
        // after it is destroyed.
        if (mMembersSubscription != null) {
            mMembersSubscription.unsubscribe();
        }
        mMembersRecyclerView = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the search view always has this activity as its
        // query listener.
        actionViewItem=menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(actionViewItem);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        searchView.setOnQueryTextListener(this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SearchManager searchManager=null;
        if (id == R.id.action_search) {
            // Connects the search view to the system search configuration for this component, when
            // the search service is present.
            searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(this);
            if (null != searchManager) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            return true;


        }else if (id == android.R.id.home) {
            // Up in the action bar closes the list without setting a result, so the caller
            // receives RESULT_CANCELED.
            finish();
            onBackPressed();

        }


        return super.onOptionsItemSelected(item);
    }
    private void LoadMoreMembers() {
        // With no stored user there is no user id to send, so no page is requested.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String apiKey = UserUtils.getApiKey(mContext);
        String pageLoad1 = pageLoad;

        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            // isLoadMore must be set before the request so that onNext takes the append branch;
            // showBottomRefreshingView also locks out the scroll listener.
            isLoadMore = true;
            showBottomRefreshingView();

            getMembersFromAPI(pageLoad1, apiKey, searchText);

        } else {
            if (swipe != null) {
                SnackBarDialog.showNoInternetError(swipe);
            }
            hideRefreshingView();
        }
    }

    /**
     * Requests one page of contacts from offset pageLoad1, filtered by searchText1 and ordered by
     * "score", and routes the response into the list.
     */
    private void getMembersFromAPI(String pageLoad1, String apiKey, String searchText1) {

        try {

            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

                ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
                String userId = AppController.getInstance().getPrefManager().getUser().getId();
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/msAddContacts@@@@@@@@@@@@@");
                Log.i("webservice123", "api/msAddContacts pageLoad $  " + pageLoad1);
                Log.i("webservice123", "api/msAddContacts searchText $  " + searchText1);
                Log.i("webservice123", "api/msAddContacts userId $  " + userId);
                Log.i("webservice123", "api/msAddContacts orderByText $  " + "score");
                Log.i("webservice123", "==========================================$  ");
                // Because the previous subscription is cancelled, only the latest request delivers
                // rows; for example, each keystroke in the search box drops the response to the
                // one before it.
                if (mMembersSubscription != null) {
                    mMembersSubscription.unsubscribe();
                }
                // The call runs on a new thread and is subscribed again up to three more times
                // after an error. onNext and onError are delivered on the main thread, so the
                // callbacks can touch views directly.
                mMembersSubscription = apiInterface.memberContactsList(apiKey, userId, pageLoad1, searchText1, "score")
                        .subscribeOn(Schedulers.newThread())
                        .retry(3)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Contact>() {
                            @Override
                            public void onCompleted() {
                                Log.d("loadContacts", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error clears isLoadMore and the bottom lock and stops the
                                // spinner, so a later scroll or pull can try again.
                                ProgressBarDialog.dismissLoader();
                                isLoadMore = false;
                                hideBottomRefreshingView();
                                Log.d("loadContacts", "onFailure " + e.getMessage());
                                if (swipe != null) {
                                    swipe.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onNext(Contact mContact) {
                                ProgressBarDialog.dismissLoader();
                                String TAG="loadContacts";
                                String responseData = new Gson().toJson(mContact);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "api/msAddContacts Response $  " + responseData);
                                Log.d(TAG, "onSuccess");
                                // hideRefreshingView only posts the spinner change to the main
                                // queue, which this main-thread callback is occupying, so
                                // swipe.isRefreshing() below still reports the state from before
                                // the response.
                                hideRefreshingView();
                                hideBottomRefreshingView();
                                // A spinning swipe marks a first load, a pull or a search, and the
                                // list is cleared and replaced. Otherwise a pending load-more
                                // appends, and any other response also replaces the list.
                                if (swipe.isRefreshing()) {
                                    if (mContact != null) {

                                        if (swipe != null) {
                                            swipe.setRefreshing(false);
                                        }

                                        if (mContactDataList != null) {
                                            mContactDataList.clear();
                                        }

                                        parseData(mContact);
                                        mContactsFragmentAdapter.notifyDataSetChanged();
                                    }
                                } else if (isLoadMore) {

                                    isLoadMore = false;
                                    parseData(mContact);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideRefreshingView();
                                            hideBottomRefreshingView();
                                            // Reports the appended rows as one range insert at the
                                            // end; an IndexOutOfBoundsException
                                            // falls back to a full refresh. An error status
                                            // notifies nothing.
                                            try {
                                                // With 20 rows before and 10 in the response, the
                                                // list now holds 30, so the insert starts at 20 and
                                                // covers 10 rows.
                                                if (!mContact.isErrorStatus())
                                                    mContactsFragmentAdapter.notifyItemRangeInserted(mContactDataList.size() - mContact.getData().size(), mContact.getData().size());
                                            } catch (IndexOutOfBoundsException e) {

                                                e.printStackTrace();
                                                mContactsFragmentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                } else {

                                    if (mContact != null) {

                                        if (swipe != null) {
                                            swipe.setRefreshing(false);
                                        }

                                        if (mContactDataList != null) {
                                            mContactDataList.clear();
                                        }

                                        parseData(mContact);
                                        mContactsFragmentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            } else {
                hideRefreshingView();
                hideBottomRefreshingView();
                if (swipe != null) {
                    SnackBarDialog.showNoInternetError(swipe);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing, for example from a null stored
            // user, are printed and not rethrown, and the spinner is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * On success it keeps the response rows in mOriginalContactDataList, appends them to
     * mContactDataList and passes that list to the adapter's swap. On an error status it shows the server status text
     * in a snackbar.
     */
    private void parseData(Contact mContact) {

        if (!mContact.isErrorStatus()) {


            // Holds only the rows of the latest response, not the full list.
            mOriginalContactDataList = mContact.getData();
            if (mContactDataList != null && mContactsFragmentAdapter != null) {
                mContactDataList.addAll(mOriginalContactDataList);
                mContactsFragmentAdapter.swap(mContactDataList);
            }

        } else {
            if (swipe != null) {
                SnackBarDialog.show(swipe, mContact.getStatus());
            }
        }

    }



    private void hideRefreshingView() {
        if (swipe != null) {
            // The change is posted to the view's queue, so it takes effect after the current
            // main-thread work finishes, not at once.
            Thread t = new Thread(() -> {
                swipe.post(() -> swipe.setRefreshing(false));
            });
            t.start();

        }
    }

    private void showBottomRefreshingView() {

        // Keeps the scroll listener from starting another page load until hideBottomRefreshingView
        // runs.
        isBottomRefresh = true;
        if (mCompanyBottomRefresh != null) {
            mCompanyBottomRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomRefreshingView() {

        // Clearing the flag lets the next scroll to the bottom request a page again.
        isBottomRefresh = false;
        if (mCompanyBottomRefresh != null && mCompanyBottomRefresh.isShown()) {
            mCompanyBottomRefresh.setVisibility(View.GONE);
        }
        if (mCompanyBottomRefresh != null && mCompanyBottomRefresh.isShown()) {
            mCompanyBottomRefresh.setVisibility((View.VISIBLE));
        }
    }
    private void loadAllMembers() {
        String apiKey = UserUtils.getApiKey(mContext);

        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            // When CloneData already holds rows, no request is made: the spinners are hidden and
            // the shown list is emptied.
            if( CloneData!=null && CloneData.size()>0){
                hideRefreshingView();
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                mCompanyBottomRefresh.setVisibility(View.GONE);
                mContactDataList.clear();
                mContactsFragmentAdapter.notifyDataSetChanged();
            }
            else {
                if (swipe != null) {
                    // Turning the spinner on before the call makes onNext take the replace branch.
                    swipe.setRefreshing(true);
                }
                getMembersFromAPI(pageLoad, apiKey, searchText);

            }
        } else {
            if (mMembersRecyclerView != null) {
                SnackBarDialog.showNoInternetError(mMembersRecyclerView);
            }
        }
    }

    @Override
    public void onContactsAdapterClicked(int position) {

    }

    @Override
    public void onContactsAdapterClickedOne(List<Contact.ContactData> mDataList, int position) {
        try {
            // Taps are ignored while the spinner runs, since the list is about to be replaced.
            if(swipe!=null&&!swipe.isRefreshing()){

                // Returns the tapped contact's user id, name, company, designation and profile
                // picture as RESULT_OK extras and closes; an exception such as a bad position is
                // printed and the tap does nothing.
                Intent intent=new Intent();
                intent.putExtra("contactUserId",mDataList.get(position).getUserId());
                intent.putExtra("contactName",mDataList.get(position).getName());
                intent.putExtra("contactCompany",mDataList.get(position).getUserCompany());
                intent.putExtra("contactDesignation",mDataList.get(position).getDesignation());
                intent.putExtra("contactProfile",mDataList.get(position).getProfilePic());
                setResult(RESULT_OK,intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStarClicked(int position, boolean isStar) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("company123", "onQueryTextSubmit");
        // Submitting only records whether the query is blank, since the search itself runs from
        // onQueryTextChange; returning false leaves the SearchView's default handling in place.
        if (query.trim().equalsIgnoreCase("")) {


            isSearchViewOpen = false;
        } else {

            isSearchViewOpen = true;
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        Log.d("company123", "onQueryTextChange");
        // Every text change starts a new search, including clearing the box, which sends an empty
        // search text.
        searchText = newText;
        if (newText.trim().equalsIgnoreCase("")) {

            isSearchViewOpen = false;
        } else {

            isSearchViewOpen = true;
        }
        doSearchMembers(searchText);
        return false;
    }
    private void doSearchMembers(String searchText) {


        // A new query always restarts at the first page.
        pageLoad = "0";
        loadSearchMembers(searchText);
    }
    private void loadSearchMembers(String searchText) {
        String apiKey = UserUtils.getApiKey(mContext);
        if (CheckNetworkConnection.isConnectionAvailable(mContext)) {
            if (swipe != null) {
                // The spinner makes onNext replace the list instead of appending to it.
                swipe.setRefreshing(true);
            }

            getMembersFromAPI(pageLoad, apiKey, searchText);
        } else {
            if (mMembersRecyclerView != null) {
                SnackBarDialog.showNoInternetError(mMembersRecyclerView);
            }
        }
    }
}
