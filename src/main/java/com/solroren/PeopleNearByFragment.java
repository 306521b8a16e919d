/*
 * Keeps one list, members, that is handed to the adapter at creation; loadMembers refills it in
 * place and notifies the adapter, so a position reported by a tap indexes this same list. Loading
 * runs when the view is created and on pull-to-refresh. Each new load unsubscribes the previous
 * one and onDestroyView unsubscribes the last, so only the newest answer reaches the current view.
 * The refresh spinner serves as the loading indicator and is turned off on every exit path.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.Home.Members.adapter.ContactsFragmentAdapter;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Members tab of Near by (NearByFragment): the members of the user's own country
 * (memberContactsList ordered "nearby"). A tap opens the member's profile.
 */
public class PeopleNearByFragment extends Fragment implements ContactsFragmentAdapter.ContactsFragmentAdapterListener {
    private static final String TAG = "PeopleNearByFragment";

    /**
     * Final and never reassigned: it is cleared and refilled, because the adapter was built with
     * this instance.
     */
    private final List<Contact.ContactData> members = new ArrayList<>();
    private ContactsFragmentAdapter adapter;
    private SwipeRefreshLayout swipe;
    private View emptyView;
    private Subscription membersSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_near);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactsFragmentAdapter(getActivity(), members, this, true);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        // The empty view is only configured here; its visibility changes after a successful answer
        // arrives.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No members near you", true);
        swipe = view.findViewById(R.id.swipe_refresh_layout);
        swipe.setOnRefreshListener(this::loadMembers);
        loadMembers();
    }

    private void loadMembers() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // A pull-to-refresh has already started the spinner, so each early return has to stop
            // it.
            swipe.setRefreshing(false);
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        swipe.setRefreshing(true);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // Cancelling the previous request keeps a slower, older answer from overwriting a newer
        // one.
        if (membersSubscription != null) {
            membersSubscription.unsubscribe();
        }
        membersSubscription = apiService.memberContactsList(UserUtils.getApiKey(AppController.getInstance()),
                AppController.getInstance().getPrefManager().getUser().getId(), "0", "", "nearby")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Contact>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "memberContactsList onError " + e.getMessage());
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Contact contact) {
                        // The spinner is stopped before the checks so it stops even when the
                        // answer is ignored.
                        swipe.setRefreshing(false);
                        // An answer arriving after the fragment was detached, or an error answer,
                        // leaves the current list as it is.
                        if (!isAdded() || contact == null || contact.isErrorStatus()) {
                            return;
                        }
                        // Clearing first makes a refresh replace the list rather than append to
                        // it; null data leaves it empty and shows the empty view.
                        members.clear();
                        if (contact.getData() != null) {
                            members.addAll(contact.getData());
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The view's swipe layout and empty view are gone after this, so the pending answer must
        // not reach them; clearing the field means the next load has nothing old to cancel.
        if (membersSubscription != null) {
            membersSubscription.unsubscribe();
            membersSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onContactsAdapterClicked(int contactPostion) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        // contactPostion indexes members, the list the adapter was given.
        intent.putExtra("friendId", members.get(contactPostion).getUserId());
        startActivity(intent);
    }

    @Override
    public void onContactsAdapterClickedOne(List<Contact.ContactData> copyContacts, int contactPostion) {
        // Ignores copyContacts and looks the position up in members through
        // onContactsAdapterClicked.
        onContactsAdapterClicked(contactPostion);
    }

    @Override
    public void onStarClicked(int contactPosition, boolean isStarred) {
    }
}
