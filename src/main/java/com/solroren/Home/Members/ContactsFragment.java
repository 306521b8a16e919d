/*
 * Shows members in a RecyclerView and fetches them from memberContactsList in pages. Search
 * typing, pull to refresh, the scroll-end trigger and the first view setup all call loadMembers.
 * An offset of "0" replaces the shared members list and any other offset appends to it; the
 * adapter reads that list directly. MemberVM supplies the stored copy of the first page fetched
 * without search text, and that copy fills the list only while the list is still empty. Row and
 * star taps come back through the ContactsFragmentAdapterListener callbacks. A star change is
 * shown at once and undone by revertStar if the request fails.
 */
package com.solroren.Home.Members;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Members.adapter.ContactsFragmentAdapter;
import com.solroren.Home.Members.viewmodel.MemberVM;
import com.solroren.Home.Members.viewmodel.MemberVMFactory;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.DoLike;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The members list (drawer "Members", and "view all" of the new members in the feeds): every
 * member by score (memberContactsList), searched by name, paged by 20 when the list is scrolled
 * to its end, pull to refresh. A tap opens the member's profile (the own one for the user); the
 * star adds a member to the contacts or removes them (addToContacts). The first page is kept in
 * the local database (MemberVM, row id 1) and shown at once on the next visit.
 */
public class ContactsFragment extends Fragment implements ContactsFragmentAdapter.ContactsFragmentAdapterListener {
    private static final String TAG = "ContactsFragment";

    /**
     * The adapter holds this same list object, so every change here must be followed by a notify
     * call (showMembers or notifyItemChanged). The field is final, so that shared link cannot be
     * broken by reassignment.
     */
    private final List<Contact.ContactData> members = new ArrayList<>();
    private ContactsFragmentAdapter adapter;
    private MemberVM memberVM;
    private SwipeRefreshLayout swipe;
    private EditText searchBox;
    private View emptyView;
    /**
     * Set at the start of a request and cleared in onNext or onError. Only the scroll listener
     * reads it, so it keeps a second page request from starting while one is running.
     */
    private boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // isSearch is false here, so each row shows its star and a row tap reports through
        // onContactsAdapterClickedOne with this list.
        adapter = new ContactsFragmentAdapter(getActivity(), members, this, false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The next page once the list is scrolled to its end (offset = members held).
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                        && members.size() >= 20 && !isLoading) {
                    // Example: after two full pages members.size() is 40, so the request asks for
                    // offset "40". A first page with fewer than 20 rows does not trigger paging.
                    loadMembers(String.valueOf(members.size()));
                }
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
        // The empty view gets its icon and text once here; showMembers only toggles its
        // visibility.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No members found", true);
        searchBox = view.findViewById(R.id.search_members);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh first-page request. onNext drops answers whose
                // captured search text no longer matches the box, so only the result for the
                // current text is shown.
                loadMembers("0");
            }
        });
        swipe = view.findViewById(R.id.swipe_refresh_layout);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // Pull to refresh reloads from offset 0, which clears and refills the list.
        swipe.setOnRefreshListener(() -> loadMembers("0"));

        // The factory gives MemberVM the Room DAO. ViewModelProvider scoped to this fragment
        // returns the same MemberVM across configuration changes.
        memberVM = new ViewModelProvider(this, new MemberVMFactory(
                AppRoomDatabase.Companion.getInstance(requireActivity()).getMemberDatabaseDao())).get(MemberVM.class);
        // Observing with the view lifecycle stops callbacks once the view is destroyed, so they
        // don't reach the old views.
        memberVM.getAllMembers().observe(getViewLifecycleOwner(), contact -> {
            // The stored list shows until the server answers.
            if (contact != null && contact.getData() != null && members.isEmpty()) {
                // The empty-list check matters when the server's first page is written to the
                // database and the LiveData fires again. Because the list is already filled by
                // then, the stored rows are not added a second time.
                members.addAll(contact.getData());
                showMembers();
            }
        });
        // Opened from the feed's "view all": the flag is for this opening only.
        UserUtils.isMembersViewFromFeedPage = false;
        // The stored copy and this network answer can arrive in either order. If the stored copy
        // comes first it shows until an offset-"0" answer clears and replaces it; if the answer
        // comes first, the stored copy is ignored.
        loadMembers("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where HomeActivity's static bottom bar has not been
        // assigned. Otherwise the bar is shown again each time this screen resumes.
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.VISIBLE);
        }
    }

    /** pageLoad "0" replaces the list, any other offset appends the page. */
    private void loadMembers(String pageLoad) {
        // With no user there is no id to send. The spinner is stopped so a pull to refresh does
        // not keep spinning.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            swipe.setRefreshing(false);
            return;
        }
        // The snackbar is anchored on the swipe layout, and no request is made.
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        isLoading = true;
        swipe.setRefreshing(true);
        // The search text is captured now so onNext can tell whether the box changed while the
        // request was out.
        String searchText = searchBox.getText().toString().trim();
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        // Sends the offset as a string, the trimmed search text and "score". The network call runs
        // on a new thread and results come back on the main thread, where members and the views
        // may be touched.
        apiService.memberContactsList(apiKey, userId, pageLoad, searchText, "score")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Contact>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only clears isLoading and stops the spinner; the list
                        // shown stays as it was.
                        Log.d(TAG, "memberContactsList onError " + e.getMessage());
                        isLoading = false;
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(Contact contact) {
                        isLoading = false;
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                        // The fragment may have been detached while the request ran. An error
                        // status or null data leaves the list unchanged.
                        if (!isAdded() || contact == null || contact.isErrorStatus() || contact.getData() == null) {
                            return;
                        }
                        // An answer for an older search text is dropped.
                        if (!searchText.equals(searchBox.getText().toString().trim())) {
                            return;
                        }
                        // Only a first-page answer clears the list; later pages append. Only an
                        // unsearched first page is stored. It gets id 1, and the insert is INSERT
                        // OR REPLACE, so each store overwrites that one row and a search result
                        // never replaces the stored default list.
                        if ("0".equals(pageLoad)) {
                            members.clear();
                            if (searchText.isEmpty()) {
                                contact.setId(1);
                                memberVM.insertMembers(contact);
                            }
                        }
                        members.addAll(contact.getData());
                        showMembers();
                    }
                });
    }

    /**
     * A full refresh is needed because the list may have been cleared and refilled. The empty view
     * shows exactly when no member is held.
     */
    private void showMembers() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContactsAdapterClicked(int contactPostion) {
        // Passes the fragment's own list, so both tap paths go through the same checks.
        onContactsAdapterClickedOne(members, contactPostion);
    }

    @Override
    public void onContactsAdapterClickedOne(List<Contact.ContactData> copyContacts, int contactPostion) {
        // Positions outside the list are ignored, as are rows without a user id.
        if (AppController.getInstance().getPrefManager().getUser() == null || contactPostion >= copyContacts.size()) {
            return;
        }
        Contact.ContactData contactData = copyContacts.get(contactPostion);
        if (contactData.getUserId() == null) {
            return;
        }
        // The user's own row opens MyProfileActivity. Any other row opens FriendProfileActivity
        // with the member's id under "friendId".
        if (contactData.getUserId().equals(AppController.getInstance().getPrefManager().getUser().getId())) {
            startActivity(new Intent(getActivity(), MyProfileActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
            intent.putExtra("friendId", contactData.getUserId());
            startActivity(intent);
        }
    }

    /** The star flips at once; the request toggles the member in the contacts. */
    @Override
    public void onStarClicked(int contactPosition, boolean isStarred) {
        // Guests and logged-out users cannot change contacts, so the tap leaves the star as it
        // was.
        if (AppController.getInstance().getPrefManager().getUser() == null || UserUtils.isGuestLoggedIn(getActivity())) {
            return;
        }
        Contact.ContactData contactData = members.get(contactPosition);
        // The row changes before the server answers. The callbacks keep contactData itself rather
        // than the position, so a revert still finds the item after the list has moved.
        contactData.setChecked(isStarred);
        adapter.notifyItemChanged(contactPosition);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        apiService.addToContacts(AppController.getInstance().getPrefManager().getUser().getId(),
                contactData.getUserId(), UserUtils.getApiKey(AppController.getInstance())).enqueue(new Callback<DoLike>() {
            @Override
            public void onResponse(Call<DoLike> call, Response<DoLike> response) {
                Log.d(TAG, "addToContacts " + (response.body() != null ? response.body().getStatus() : null));
                // An HTTP error, an empty body or an error status all count as failure and undo
                // the flip.
                if (!response.isSuccessful() || response.body() == null || response.body().isErrorStatus()) {
                    revertStar(contactData, isStarred);
                    return;
                }
                if (isAdded()) {
                    Toast.makeText(getActivity(), isStarred ? "Added to favourites" : "Removed from favourites", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DoLike> call, Throwable t) {
                Log.d(TAG, "addToContacts onFailure " + t.getMessage());
                revertStar(contactData, isStarred);
            }
        });
    }

    /**
     * Looks the item up again with indexOf because the list may have been cleared or paged since
     * the tap. If the item is gone, only the object is reset and no row is notified.
     */
    private void revertStar(Contact.ContactData contactData, boolean isStarred) {
        contactData.setChecked(!isStarred);
        int position = members.indexOf(contactData);
        if (position >= 0 && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
