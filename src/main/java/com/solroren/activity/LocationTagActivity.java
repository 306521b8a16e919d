/*
 * Shows a list of location tags fetched from the web service and hands the tapped one back to the
 * caller. onCreate starts the request, onNext fills the RecyclerView, and onItemClick sets a
 * RESULT_OK result with the tag's id and name, then finishes. The request's Subscription is kept
 * so onDestroy can cancel it, and a loader dialog is shown while the request runs.
 */
package com.solroren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.adapters.LocationTagsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.LocationTag;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationTagActivity extends AppCompatActivity implements LocationTagsAdapter.onItemClickListener {
    private RecyclerView recyclerView;
    private LocationTagsAdapter adapter;
    private Toolbar toolbar;
    private Subscription tagsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_tag);
        recyclerView = findViewById(R.id.locationtagrecyclerview);
        toolbar = findViewById(R.id.toolbar);
        // Closing from the toolbar sets no result, so the caller receives RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getLocationTags();
    }

    void getLocationTags() {
        // The loader is dismissed in onNext, onCompleted and onError, and in onDestroy if the
        // request is still subscribed.
        ProgressBarDialog.showLoader(LocationTagActivity.this, true);
        String baseUrl = "https://api.example/";
        ApiInterface apiInterface = ApiClient.getClient(baseUrl).create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String user = AppController.getInstance().getPrefManager().getUser().getId();
        // The request runs on a new thread while callbacks come back on the main thread, which
        // they need because onNext touches views.
        tagsSubscription = apiInterface.getAllLocationTags(user,apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocationTag>() {
                    @Override
                    public void onCompleted() {
                        Log.d("Post", "onSuccess");
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Post", "onFailure");
                        Log.i("webservice123", "android/msUserPostInsertV2 Feedspost Video ErrorResponse $  " + e.getMessage());
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onNext(LocationTag response) {
                        ProgressBarDialog.dismissLoader();
                        // A null response, or one flagged with an error, leaves the list empty and
                        // shows no message.
                        if (response != null && !response.getError()) {
                            setRecyclerViewData(response.getEventData());
                            Log.i("webservice123", "==========================================$  ");
                        }

                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Cancelling here stops callbacks from reaching the destroyed activity's views.
        if (tagsSubscription != null && !tagsSubscription.isUnsubscribed()) {
            tagsSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        super.onDestroy();
    }

    void setRecyclerViewData(List<LocationTag.EventData> datalist) {
        // A new adapter is made each time, with this activity as its click listener.
        adapter = new LocationTagsAdapter(this, datalist, LocationTagActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(LocationTag.EventData eventData) {
        Intent intent = new Intent();
        // The caller reads the key eventId, filled from getAdId, and the key event, holding the
        // event name.
        intent.putExtra("eventId",eventData.getAdId());
        intent.putExtra("event",eventData.getEventName());
        // setResult comes before finish so the result is delivered as the activity closes.
        setResult(RESULT_OK, intent);
        finish();
    }
}
