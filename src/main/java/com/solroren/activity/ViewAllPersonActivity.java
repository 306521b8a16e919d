/*
 * Shows a list of featured feed entries, either passed in ready-made or fetched from the server.
 * When the Intent carries a serialized "data" list, a textual "type" extra picks the title and
 * layout straight away. Without it, a numeric "type" of "1", "2" or "3" sets the title, and
 * getSpecificMedia loads the entries through an RxJava observable before calling the same initView
 * or initEducationalView. Both paths store the entries in data before an adapter is built. The
 * request's Subscription is kept so that onDestroy can cancel it.
 */
package com.solroren.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.EducationalVideoAdapter;
import com.solroren.adapters.ViewAllDataAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.FeedDatum;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewAllPersonActivity extends AppCompatActivity {

    private RecyclerView mRecyclerview;
    private String type;
    private ViewAllDataAdapter viewAllDataAdapter;
    /**
     * Filled either from the Intent or from a server response. initView and initEducationalView
     * both read it, so it must be set before either one is called.
     */
    private List<FeedDatum> data;
    /**
     * Set only by getSpecificMedia. It stays null when the list came from the Intent, which is why
     * onDestroy checks it for null.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_person);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mRecyclerview = findViewById(R.id.recyclerView_infoList);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent().getSerializableExtra("data") != null) {
            // Generic types are erased, so only the List part of this cast is checked here; the
            // elements are assumed to be FeedDatum.
            data = (List<FeedDatum>) getIntent().getSerializableExtra("data");
        }

        if (data != null) {
            // A missing "type" extra throws NullPointerException here, before any comparison. A
            // value matching none of the four words leaves both the title and the list unset.
            Objects.requireNonNull(getIntent().getStringExtra("type"));
            // "person" and "story" both pass true to initView and "company" passes false, while
            // "education" switches to a two-column grid.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("person")) {
                getSupportActionBar().setTitle("Person of the Week");
                initView(true);
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("company")) {
                getSupportActionBar().setTitle("Company of the Month");
                initView(false);
            }else if(getIntent().getStringExtra("type").equalsIgnoreCase("story")){
                getSupportActionBar().setTitle("Inside Story");
                initView(true);
            }else if(getIntent().getStringExtra("type").equalsIgnoreCase("education")){
                getSupportActionBar().setTitle("Educational");
                initEducationalView();
            }

        } else {
            // On this path type is a code: "1" is Person of the Week, "2" is Inside Story and "3"
            // is Educational, and the same code is sent to the server. Any other code still
            // triggers the request but keeps the layout's title.
            if (getIntent().getExtras() != null) {

                if (getIntent().hasExtra("type")) {
                    type = getIntent().getStringExtra("type");

                    switch (type) {
                        case "1":
                            getSupportActionBar().setTitle("Person of the Week");
                            break;
                        case "2":
                            getSupportActionBar().setTitle("Inside Story");
                            break;
                        case "3":
                            getSupportActionBar().setTitle("Educational");
                            break;
                    }
                    getSpecificMedia(type);
                }
            }
        }


    }

    /**
     * isPerson is passed unchanged to ViewAllDataAdapter. Unlike initEducationalView, no layout
     * manager is set here, so the RecyclerView keeps whatever its layout supplies.
     */
    private void initView(boolean isPerson) {
        viewAllDataAdapter = new ViewAllDataAdapter(this, data, isPerson);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(viewAllDataAdapter);
    }

    private void initEducationalView() {
        EducationalVideoAdapter eduAdapter = new EducationalVideoAdapter(this, data);

        // These LinearLayout params replace the ones from the layout file: the RecyclerView wraps
        // its content and is centred horizontally around the two-column grid.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mRecyclerview.setLayoutParams(layoutParams);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerview.setAdapter(eduAdapter);
    }

    /**
     * Cancelling the request here stops onNext or onError from touching views or the loader after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // finish is followed by the normal super call, whose return value is passed on.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Needs both a connection and a stored user before it shows the loader and sends the type code
     * to the server. The result replaces data and rebuilds the list for codes "1", "2" and "3".
     */
    public void getSpecificMedia(final String type) {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // Without a stored user it returns silently: no loader, no request and no message.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }

            ProgressBarDialog.showLoader(this, false);

            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "tools/MenuListItem @@@@@@@@@@@@@");
            Log.i("webservice123", "tools/MenuListItem userId $  " + userId);
            Log.i("webservice123", "tools/MenuListItem type $  " + type);
            Log.i("webservice123", "==========================================$  ");

            rx.Observable<Feed.FeedItem> mediaObservable = apiService.getSpecificMedia(userId, apiKey, type);

            // The network call runs on a new thread, and results come back on the main thread so
            // the callbacks can touch views. The loader is dismissed in whichever of onNext,
            // onError or onCompleted runs.
            subscription = mediaObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Feed.FeedItem>() {
                @Override
                public void onCompleted() {
                    ProgressBarDialog.dismissLoader();
                }

                @Override
                public void onError(Throwable e) {
                    ProgressBarDialog.dismissLoader();
                    Log.d("getFeeds", "Failure " + e.getMessage());
                    SnackBarDialog.show(mRecyclerview, "Something went wrong, try again pls");
                }

                @Override
                public void onNext(Feed.FeedItem response) {
                    ProgressBarDialog.dismissLoader();

                    String result = new Gson().toJson(response);

                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "tools/MenuListItem Response $  " + result);

                    // A null item shows the error message and keeps the current list. Otherwise
                    // data is replaced and the matching builder runs again: "1" and "2" get
                    // initView(true), and "3" gets the grid.
                    if (response != null) {
                        data = response.getData();

                        switch (type) {
                            case "1":
                                initView(true);
                                break;
                            case "2":
                                initView(true);
                                break;
                            case "3":
                                initEducationalView();
                                break;
                        }

                    } else {
                        SnackBarDialog.show(mRecyclerview, "Something went wrong, try again pls");
                    }
                }
            });
        } else {
            SnackBarDialog.showNoInternetError(mRecyclerview);
        }
    }
}
