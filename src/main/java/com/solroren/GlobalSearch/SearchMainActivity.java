/*
 * A search screen that sends the text of its search field to a remote search call and spreads the
 * single response across four tabs. A search starts from the search icon, from the keyboard's
 * search action, from a 500 ms pause after typing, or from a "searchText" intent extra, and every
 * path ends in msSearchApi through the icon's click handler. The response replaces four public
 * result lists and is pushed to each callback that other code has registered through the four
 * setters. A progress dialog covers each request, and onDestroy cancels pending typing checks and
 * in-flight requests.
 */
package com.solroren.GlobalSearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solroren.GlobalSearch.fragments.CompanySearchFragment;
import com.solroren.GlobalSearch.fragments.FeedSearchFragment;
import com.solroren.GlobalSearch.fragments.MemberSearchFragment;
import com.solroren.GlobalSearch.fragments.ProductSearchFragment;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.Feed;
import com.solroren.model.Markers;
import com.solroren.model.Product;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchMainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    EditText editTextSearch;
    private ProgressDialog pDialog = null;
    private String pageLoad = "0";
    private static final String TAG = "SearchMainActivity";
    private ImageView img_search;
    private ImageView img_back;
    /**
     * One callback per result category; each receives the whole response and picks its own part.
     */
    private onSearchDataReceive onSearchDataReceive;
    private onSearchProductDataReceive onSearchProductDataReceive;
    private onSearchMemberDataReceive onSearchMemberDataReceive;
    private onSearchFeedDataReceive onSearchFeedDataReceive;
    /** The searches in flight, dropped with the screen so no answer reaches its destroyed tabs. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Holds the trimmed field text from the last search tap; msSearchApi removes every '#' from it
     * in place.
     */
    public String searchText;
    long delay = 500; // 0.5 seconds after user stops typing
    /**
     * Time of the last non-empty edit in milliseconds, compared by the pause checker.
     */
    long last_text_edit = 0;
    Handler handler = new Handler();
    /**
     * Runs after a typing pause and triggers the same path as tapping the search icon; e.g. an
     * edit at t=1000 posts this for t=1500, where 1500 > 1000 + 500 - 500 holds.
     */
    private Runnable input_finish_checker = () -> {
        if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
            Log.d(TAG, "run: input_finish_checker ");
            img_search.callOnClick();
        }
    };


    /**
     * Each setter replaces the previous callback, so only one listener per category receives
     * results.
     */
    public void setOnSearchDataReceive(onSearchDataReceive onSearchDataReceive) {
        this.onSearchDataReceive = onSearchDataReceive;
    }

    public void setOnSearchProductDataReceive(onSearchProductDataReceive onSearchProductDataReceive) {
        this.onSearchProductDataReceive = onSearchProductDataReceive;
    }

    public void setOnSearchMemberDataReceive(onSearchMemberDataReceive onSearchMemberDataReceive) {
        this.onSearchMemberDataReceive = onSearchMemberDataReceive;
    }

    public void setOnSearchFeedDataReceive(onSearchFeedDataReceive onSearchFeedDataReceive) {
        this.onSearchFeedDataReceive = onSearchFeedDataReceive;
    }

    /**
     * Each response replaces these lists with its own references rather than adding to them.
     */
    public List<Markers.MarkerData> mCompanyData = new ArrayList<>();
    public List<Product> mProductData = new ArrayList<>();
    public List<Feed.FeedItem> mFeedsData = new ArrayList<>();
    public List<Contact.ContactData> mMembersData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        UserUtils.context_table.put("searchActivity", this);
        editTextSearch = (EditText) findViewById(R.id.et_search);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener((View v) -> {
            finish();
        });


        // Every tap re-reads and trims the field and always requests the first page with an empty
        // load type.
        img_search.setOnClickListener((View v) -> {
            searchText = editTextSearch.getText().toString().trim();
            msSearchApi("0", "", v);
        });
        editTextSearch.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {

            // Only the search action is consumed; other actions return false and fall through to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                hideSoftKeyboard(editTextSearch, SearchMainActivity.this);
                img_search.callOnClick();

                return true;
            }

            return false;

        });
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                //avoid triggering event when text is empty
                if (editable.toString().length() > 0) {
                    // Clearing the field schedules nothing, so deleting all text never triggers a
                    // search.
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // onTextChanged runs before afterTextChanged on each change, so cancelling here
                // and reposting there restarts the 500 ms wait with every keystroke.
                handler.removeCallbacks(input_finish_checker);
            }

        });

        // The pager is set up before the intent is read so that setCurrentItem has pages to
        // select.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("searchText") != null) {
                Log.d(TAG, "getExtras: " + getIntent().getStringExtra("searchText"));
                // setText also passes through the text watcher, which schedules the delayed search
                // as well; the '#' is stripped again inside msSearchApi.
                editTextSearch.setText("#" + getIntent().getStringExtra("searchText"));
                img_search.callOnClick();
            }
            if (getIntent().hasExtra("type")) {
                if (getIntent().getStringExtra("type").equalsIgnoreCase("Feed")) {
                    // Position 3 is the "Feeds" tab, the fourth fragment added in setupViewPager;
                    // the type match ignores case.
                    viewPager.setCurrentItem(3, true);
                }
            }
        }
    }


    /**
     * The order of addFrag calls fixes the tab positions: 0 Companies, 1 Products, 2 Members, 3
     * Feeds.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Log.d(TAG, "setUpViewPager called---");
        adapter.addFrag(new CompanySearchFragment(), "Companies");
        adapter.addFrag(new ProductSearchFragment(), "Products");
        adapter.addFrag(new MemberSearchFragment(), "Members");
        adapter.addFrag(new FeedSearchFragment(), "Feeds");

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFrag grows together, so a position
     * indexes both.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    public void msSearchApi(String pageLoad, String loadType, View view) {
        // With no stored user, the method returns without a message or a request.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (searchText == null || searchText.isEmpty()) {
            Toast.makeText(SearchMainActivity.this, "No text to search!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // For example "#solar" becomes "solar", and the stripped text stays in the field for
            // later searches.
            if (searchText.contains("#")) {
                searchText = searchText.replaceAll("#", "");
            }
        }

        // The loader is cancelable, so the user can dismiss it while the request continues.
        showLoader(SearchMainActivity.this, true);
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "" + "Search/msSearchV2 @@@@@@@@@@@@@");
        Log.i("webservice123", "" + "Search/msSearchV2 searchText $  " + searchText);
        Log.i("webservice123", "" + "Search/msSearchV2 userId $  " + AppController.getInstance().getPrefManager().getUser().getId());
        Log.i("webservice123", "" + "Search/msSearchV2 pageLoad $  " + pageLoad);
        Log.i("webservice123", "" + "Search/msSearchV2 loadType $  " + loadType);
        Log.i("webservice123", "==========================================$  ");
        // The request runs on a new thread and delivers on the main thread; adding it to
        // subscriptions lets onDestroy unsubscribe it.
        subscriptions.add(apiService.msSearchApi(AppController.getInstance().getPrefManager().getUser().getId(),
                searchText, pageLoad, UserUtils.getApiKey(SearchMainActivity.this), loadType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GlobalSearch>() {
                    @Override
                    public void onCompleted() {
                        // The loader is dismissed on both completion and error, so it never stays
                        // up after the call ends.
                        dismissLoader();
                        Log.d("msSearchApi", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "" + "Search/msSearch Response Error $  " + e.getMessage());
                        // On error no callback is notified and the result lists keep their
                        // previous contents.
                        dismissLoader();
                        Log.e("msSearchApi", "onFailure");
                    }

                    @Override
                    public void onNext(GlobalSearch searchResponse) {
                        // The response is serialized to JSON only for the log line below.
                        String Response = new Gson().toJson(searchResponse);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "" + "Search/msSearch Response $  " + Response);
                        dismissLoader();

                        if (searchResponse.getProducts() != null)
                            Log.d(TAG, "Search/msSearch size: " + searchResponse.getProducts().size());
                        else
                            Log.d(TAG, "Search/msSearch nulllll: ");
                        mCompanyData = searchResponse.getCompanyData();
                        mProductData = searchResponse.getProducts();
                        mFeedsData = searchResponse.getFeedsData();
                        mMembersData = searchResponse.getAddContactsData();

                        // Each callback is notified only if one has been registered, so an
                        // unopened tab simply misses this response.
                        if (onSearchDataReceive != null) {
                            onSearchDataReceive.onDataReceive(searchResponse);
                        }
                        if (onSearchProductDataReceive != null) {
                            onSearchProductDataReceive.onDataReceive(searchResponse);
                        }
                        if (onSearchMemberDataReceive != null) {
                            onSearchMemberDataReceive.onDataReceive(searchResponse);
                        }
                        if (onSearchFeedDataReceive != null) {
                            onSearchFeedDataReceive.onDataReceive(searchResponse);
                        }
                    }
                }));
    }

    /**
     * One dialog is created on first use and reused; later calls only reset its options and show
     * it again.
     */
    private void showLoader(final Context context, final boolean isCancelable) {
        if (pDialog == null)
            pDialog = new ProgressDialog(context, R.style.progressBarTheme);
        pDialog.setCancelable(isCancelable);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.show();
    }

    public static void showKeyboard(final EditText mEtSearch, Context context) {
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it hides the keyboard if it is already
        // shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // img_search supplies the window token; the null check covers a stop before the views were
        // bound.
        if (img_search != null)
            UserUtils.hideKeyBoard(this, img_search);
    }

    private void dismissLoader() {
        // Does nothing if no loader has ever been shown.
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending pause check keeps a search from starting after the screen is gone.
        handler.removeCallbacks(input_finish_checker);
        // Clearing unsubscribes in-flight requests, so onNext never reaches callbacks belonging to
        // destroyed tabs.
        subscriptions.clear();
        // The loader is dismissed so its window does not outlive the activity.
        dismissLoader();
    }

    public static void hideSoftKeyboard(final EditText mEtSearch, Context context) {
        // Focus is cleared before hiding so the field does not keep the input connection.
        mEtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

    }

    /**
     * The four callback interfaces share one shape so that each category's listener can be
     * registered separately.
     */
    public interface onSearchDataReceive {
        void onDataReceive(GlobalSearch searchResponse);

    }

    public interface onSearchProductDataReceive {
        void onDataReceive(GlobalSearch searchResponse);

    }

    public interface onSearchMemberDataReceive {
        void onDataReceive(GlobalSearch searchResponse);

    }

    public interface onSearchFeedDataReceive {
        void onDataReceive(GlobalSearch searchResponse);

    }

}
