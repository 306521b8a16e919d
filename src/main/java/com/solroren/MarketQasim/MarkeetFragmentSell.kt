/*
 * Shows the sell side of a market screen: it fetches listings of type "0" for the stored user
 * through Rx calls and fills a vertical list plus a two-column carousel of countries or products.
 * The user can search, filter by carousel item, open a listing's details and flip its favourite
 * flag. Full loads run load → loadMarketSell, and searches run searchLoad → loadMarketSell_search;
 * each onNext stores the reply in mMarkeetResponse and swaps it into the adapters. Click positions
 * index into mMarkeetResponse.data.data, which carousel clicks repoint at the companion filter
 * lists after resetting the list from mMarketResposeDataResults. Each request cancels its own
 * predecessor, and both are cancelled when the view is destroyed.
 */
package com.solroren.MarketQasim

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.DeviceUtils
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.view.DividerItemDecoration
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import kotlinx.android.synthetic.main.fragment_markeet_fragment_sell.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Fragment whose lists are rebuilt from the server on creation, on every resume, on
 * pull-to-refresh and when the search is cleared.
 */
class MarkeetFragmentSell : Fragment() {
    /**
     * Latest reply from either a full load or a search; any access before the first onNext throws
     * because it is lateinit.
     */
    lateinit var mMarkeetResponse: MarkeetResult
    private lateinit var mCountryAdapter: MarketCountryFlagsAdapter
    private lateinit var mCountrySecondAdapter: MarketCountryFlagsSecondHalfAdapter
    private lateinit var mListingAdapter: MarkeetListingAdapter
    private lateinit var mProductAdapter: MarketCountryProductFlagsAdapter
    /**
     * Listings from the last full load only; searches never change it, so carousel filters always
     * start from the full list.
     */
    var mMarketResposeDataResults = java.util.ArrayList<Listing>()
    /**
     * In-flight requests, kept so a new request or onDestroyView can unsubscribe the old one
     * before its callbacks touch the views.
     */
    private var mListingSubscription: Subscription? = null
    private var mSearchSubscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_markeet_fragment_sell, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the soft keyboard closed when the screen gets focus, so it opens only after the
        // search field is touched.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        swipe.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorPrimaryDark,
            R.color.colorPrimary
        )

        // A pull of 30 pixels is enough to start a refresh.
        swipe.setDistanceToTriggerSync(30)

        // Pull-to-refresh reloads the full list, which also clears any search text (see load).
        swipe.setOnRefreshListener {
            if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
                load()
            } else {
                if (swipe != null)
                    SnackBarDialog.showNoInternetError(swipe)
            }
        }
        // The posted load runs after onViewCreated has returned, so every lateinit adapter below
        // is assigned before load starts the request whose onNext uses them.
        swipe?.post {
            load()
        }
        // The list starts empty and is filled through swap when a reply arrives.
        mListingAdapter = MarkeetListingAdapter(
            ArrayList<Listing>(),
            activity!!,
            "SALES"
        )

        mListingAdapter.onMarketListingItemClickListner = object :
            OnMarketListingItemClick {
            // The position is used as an index into mMarkeetResponse.data.data, so that list must
            // be in the same order as the rows shown; the carousel handlers below repoint it at
            // the shared filter copies.
            override fun onItemClick(position: Int) {
                Log.d(
                    "mydebug123",
                    "mListingAdapter mMarkeetFilterResponseCopy DataDetails==> "
                            + mMarkeetFilterCountryResponseCopy.size
                )
                val intent = Intent(activity, ListingDetailActivity::class.java)
                intent.putExtra(LISTING_ITEM_ID, mMarkeetResponse.data.data[position].listingID)
                // The whole listing travels as a JSON string next to its ID, so the detail screen
                // does not need to fetch it again.
                intent.putExtra(LISTING_ITEM, Gson().toJson(mMarkeetResponse.data.data[position]))
                intent.putExtra("fromSellBuy", "true")
                startActivity(intent)
            }

            override fun onContactClick(position: Int) {

            }

            override fun onFavoriteClick(position: Int) {
                // Negative positions are ignored, and any exception inside, such as an index past
                // the end of the list, is printed and the click dropped.
                if (position >= 0) {
                    try {
                        Log.d("myfavdebug1234", "mListingAdapter onFavoriteClick position==> " + position)
                        val listing: Listing = mMarkeetResponse.data.data[position]
                        // The favourite flag is flipped locally before the request is sent.
                        // onFailure flips it back if the server call fails.
                        if (listing.isFav) {
                            listing.isFav = false
                        } else {
                            listing.isFav = true
                        }
                        // The list is re-swapped with a copy of the current data so the flipped
                        // heart shows before the server answers.
                        mListingAdapter.swap(java.util.ArrayList(mMarkeetResponse.data.data))
                        loadFavouriteListing(mMarkeetResponse.data.data[position].listingID,position)
                    } catch (exc: Exception) {
                        exc.printStackTrace()
                    }
                }
            }

        }
        // Enter in the search field starts a server search and then closes the keyboard.
        marketSell_search_filter.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN is handled, so one Enter press sends one search rather than one
                // on press and one on release.
                if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    searchLoad()
                    val imm =
                        activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        marketSell_search_filter.windowToken,
                        0
                    )

                }
                // Returning false lets the field still handle the key itself.
                return false
            }
        })
        // The first touch makes the field focusable again (the clear button turns that off) and
        // reveals the clear button.
        marketSell_search_filter.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    marketSell_search_filter.isFocusableInTouchMode = true
                    searchClear_Sell.visibility = View.VISIBLE
                }
                // The event is passed to the view's own handler so cursor placement and the
                // keyboard work as usual; with no view the touch is consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Closing the search hides the keyboard, makes the field unfocusable and reloads the full
        // list, and load also empties the text and hides this button.
        searchClear_Sell.setOnClickListener {
            val imm =
                activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                searchClear_Sell.windowToken,
                0
            )
            marketSell_search_filter.isFocusable = false
            if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
                load()
            } else {
                if (swipe != null)
                    SnackBarDialog.showNoInternetError(swipe)
            }
        }
        // "More" shows the second half of the country carousel (countries from the sixth on) and
        // swaps the More and Less links.
        viewList_more.setOnClickListener {
            recycler_view_markeet_country_flag_second.visibility = View.VISIBLE
            viewList_less.visibility = View.VISIBLE
            viewList_more.visibility = View.GONE
            recycler_view_markeet_country_flag_second.adapter =
                mCountrySecondAdapter
        }
        // "Less" hides the second half again; its adapter stays set, so "More" shows the same
        // data.
        viewList_less.setOnClickListener {
            recycler_view_markeet_country_flag_second.visibility = View.GONE
            viewList_less.visibility = View.GONE
            viewList_more.visibility = View.VISIBLE

        }

        //Handling click listener on Buttons to load the appropriate list

        sell_byproduct.setOnClickListener {
            // Product mode puts the product adapter in the first grid only; the second grid keeps
            // whatever it had and is shown only through "More".
            sell_byproduct.isPressed = true
            sell_byproduct.setBackgroundResource(R.drawable.border_rounded)
            sell_bycountry.setBackgroundResource(R.drawable.border_rounded_1)
            recycler_view_markeet_country_flags.adapter =
                mProductAdapter

        }
        // Country mode puts both country adapters back and highlights this button instead of the
        // product one.
        sell_bycountry.setOnClickListener {
            sell_bycountry.isPressed = true
            sell_byproduct.setBackgroundResource(R.drawable.border_rounded_1)
            sell_bycountry.setBackgroundResource(R.drawable.border_rounded)
            recycler_view_markeet_country_flags.adapter =
                mCountryAdapter
            recycler_view_markeet_country_flag_second.adapter =
                mCountrySecondAdapter
        }

        // The listing list is vertical with dividers, and the carousel is a two-column grid with
        // 10 of spacing and no outer edge spacing.
        recyclerViewMarkeetSell.layoutManager = LinearLayoutManager(activity)
        recyclerViewMarkeetSell.addItemDecoration(
            DividerItemDecoration(
                activity,
                LinearLayoutManager.VERTICAL
            )
        )
        recyclerViewMarkeetSell.adapter = mListingAdapter
        recycler_view_markeet_country_flags.layoutManager =
            GridLayoutManager(activity, 2)
        recycler_view_markeet_country_flags.addItemDecoration(
            GridSpacingItemDecoration(2, 10, false)
        )

        //Carousel Country wise and Product wise
        //Adapter Loading for default Call
        //Note:Product wise and Country wise is handled on buttons click "onCLick" event.
        mCountryAdapter = MarketCountryFlagsAdapter(
            ArrayList(),
            activity!!
        )
        // Second half of the country carousel, filled by loadMarketSell with every country after
        // the first five.
        mCountrySecondAdapter = MarketCountryFlagsSecondHalfAdapter(
            ArrayList(),
            activity!!
        )
        mProductAdapter = MarketCountryProductFlagsAdapter(
            ArrayList(),
            activity!!
        )
        // A country click first restores the full list from the last full load, then filters it by
        // name, so filters never stack on top of each other.
        mCountryAdapter.onCountryItemClickListner = object :
            OnCountryItemClickListner {
            override fun onItemClick(name: String) {
                // The one-second dialog covers the filter while it runs.
                ShowProgressBar_Minute()//Show Progress Bar for one second
                //Filter Adapter
                mListingAdapter.swap(ArrayList(mMarketResposeDataResults))
                mListingAdapter.getFilter("sell").filter(name)
                // From here on, list clicks index into the shared country filter copy instead of
                // the server reply.
                mMarkeetResponse.data.data = mMarkeetFilterCountryResponseCopy
            }

        }
        mProductAdapter.onProductItemClickListner = object :
            OnProductItemClickListner {
            // Same reset-then-filter sequence as the country click, filtering by the product code
            // that the product adapter passes.
            override fun onItemClick(isriCode: String) {
                ShowProgressBar_Minute()//Show Progress Bar for one second
                mListingAdapter.swap(ArrayList(mMarketResposeDataResults))
                mListingAdapter.getFilterProduct("sell").filter(isriCode)
                // List clicks now index into the shared product filter copy.
                mMarkeetResponse.data.data = mMarkeetFilterProductResponseCopy
            }
        }
        clearTextViewSell.setOnClickListener {
            // Clearing the filter text runs the adapter's general filter with an empty string.
            mListingAdapter.filter.filter("")
        }
        // The country carousel is the default, matching the styling of the country button.
        recycler_view_markeet_country_flags.adapter =
            mCountryAdapter
        recycler_view_markeet_country_flag_second.adapter =
            mCountrySecondAdapter

    }

    /**
     * Shows a modal "Loading" dialog that cannot be cancelled by the user and closes itself after
     * one second.
     */
    private fun ShowProgressBar_Minute() {

        // ProgressDialog.show already displays the dialog, and the second show call below leaves
        // it on screen.
        val pd: ProgressDialog = ProgressDialog.show(activity, "", "Loading", true, false)

        pd.show()
        // A single tick interval as long as the whole duration, so onTick runs about once before
        // onFinish dismisses the dialog.
        val timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Long division: a tick with 980 ms left gives (1000 - 980) / 1000 = 0.
                val progress = (1000 - millisUntilFinished) / 1000
                pd.progress = progress.toInt()
            }

            override fun onFinish() {

                pd.dismiss()

            }
        }.start()
    }

    /**
     * Sends the favourite toggle for one listing; the caller has already flipped the flag locally,
     * and only a transport failure flips it back.
     */
    private fun loadFavouriteListing(selectedListingID: String, position: Int) {
        // With no stored user nothing is sent and the local flip stays.
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        // Offline, the error is shown on the favourite badge if it can be found in this fragment's
        // view, and the local flip also stays.
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            val favBatch = view?.findViewById<ImageView>(R.id.market_fav_batch)
            if (favBatch != null)
                SnackBarDialog.showNoInternetError(favBatch)
            return
        }

        val apiService = ApiClient.getClient("https://scrapmarket.example/").create(ApiInterface::class.java)
        val userId = AppController.getInstance().prefManager.user!!.id
        val apiKey = UserUtils.getApiKey(activity)
        Log.d("mydebug123", "request Param LitingDetailActivity userId==>" + userId)
        Log.d("mydebug123", "request Param LitingDetailActivity listingID==>" + selectedListingID)
        Log.d("mydebug123", "request Param DeviceUtils.getDeviceName()==>" + DeviceUtils.getDeviceName())
        // The listing object is captured now, so onFailure reverts this same object even if the
        // list has been replaced since.
        val listing = mMarkeetResponse.data.data[position]
        apiService.addToFavouritesListing(
            userId, selectedListingID, DeviceUtils.getDeviceName(), apiKey
        ).enqueue(object :Callback<Any>{
            // Retrofit calls onResponse for any HTTP reply, including error codes, so in those
            // cases the locally flipped flag is kept as well.
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val response = response.body()?.let { Gson().toJson(it) }
                // A non-empty body is re-serialised by Gson and parsed into a JSONObject; an empty
                // or missing body is only logged.
                if (response != null && response.isNotEmpty()) {
                    val `object` = JSONObject(response)
                    Log.d("mydebug123", "request Param LitingDetailActivity listingID==>" + selectedListingID)
                } else {
                    Log.d("checkFavouriteListing", "Response : $response")
                }
                Log.d("checkFavouriteListing", "Response : $response")
            }

            // Network or conversion failure: the flag is flipped back and the list redrawn,
            // undoing the change made in onFavoriteClick.
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d("checkFavouriteListing", "onFailure")
                listing.isFav = !listing.isFav
                mListingAdapter.swap(java.util.ArrayList(mMarkeetResponse.data.data))
            }
        })

    }

    /**
     * Starts a keyword search when online; offline it only shows the snackbar and sends no
     * request.
     */
    private fun searchLoad() {
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            swipe.isRefreshing = true
            loadMarketSell_search()
        } else {
            if (swipe != null)
                SnackBarDialog.showNoInternetError(swipe)
        }
    }

    /**
     * Searches listings of type "0" across all countries (empty country) using the text in the
     * search field. The result replaces mMarkeetResponse, but mMarketResposeDataResults is left
     * unchanged.
     */
    private fun loadMarketSell_search() {
        val userDataMain = AppController.getInstance().prefManager.user
            ?: run {
                if (swipe != null)
                    swipe.isRefreshing = false
                return
            }

        // Offline here hides the whole content layout as well as showing a toast and the snackbar.
        if (!CheckNetworkConnection.isConnectionAvailable(activity)) {
            mainSellFragmentLayout.visibility = View.GONE
            Toast.makeText(activity, "Internet Problem", Toast.LENGTH_LONG).show()
            if (swipe != null)
                SnackBarDialog.showNoInternetError(swipe)
            return
        }
        val apiService = ApiClient.getClient("https://scrapmarket.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().prefManager.user!!.id
        val country = ""
        val keyword = marketSell_search_filter.text.toString()
        val listingType = "0"

        // Any earlier search still running is dropped so its reply cannot overwrite this one.
        mSearchSubscription?.unsubscribe()
        mSearchSubscription = apiService.getMarkeetListingSearch(userId, listingType, keyword, country, apiKey)
            .subscribeOn(Schedulers.newThread()) //Its Subscriber, uses newThread
            .observeOn(AndroidSchedulers.mainThread()) //Executed or callback(inform) on UI thread
            .subscribe(object : Subscriber<MarkeetResult>() {
                override fun onCompleted() {
                    if (swipe != null)
                        swipe.isRefreshing = false
                }

                // On error only the spinner stops; the list and layout keep their previous state.
                override fun onError(e: Throwable) {
                    Log.d("webservice123", "onError: ${e.message}")
                    if (swipe != null)
                        swipe.isRefreshing = false
                }

                // Unlike the full load, a search puts all country counts into the first carousel
                // without splitting them and leaves the second half unchanged.
                override fun onNext(markeetResult: MarkeetResult) {
                    if (swipe != null)
                        swipe.isRefreshing = false
                    Log.d("loadUserProfile", "onSuccess")
                    mMarkeetResponse = markeetResult
                    Log.d("loadUserProfile", "onSuccess")
                    Log.d("loadUserProfile", "onSuccess  " + mMarkeetResponse.error)
                    if (!mMarkeetResponse.error) {
                        if (mMarkeetResponse.data != null) {
                            if (mMarkeetResponse.data.data != null)
                                // The list is swapped whenever data is non-null, so an empty
                                // search result empties the list.
                                mListingAdapter.swap(ArrayList(mMarkeetResponse.data.data))
                            // When the data list is empty, the layout visibility is left as it was
                            // and the carousel adapters keep their previous contents.
                            if (mMarkeetResponse.data.data != null && !mMarkeetResponse.data.data.isEmpty()) {
                                if (mMarkeetResponse.data.data != null) {
                                    mainSellFragmentLayout.visibility = View.VISIBLE
                                    // The carousels are swapped in only when at least one country
                                    // count is present. Otherwise the layout is shown but the
                                    // carousel adapters keep their old data.
                                    if (mMarkeetResponse.data.listingCountryCount != null && !mMarkeetResponse.data.listingCountryCount.isEmpty()
                                    ) {
                                        mCountryAdapter.swap(ArrayList(mMarkeetResponse.data.listingCountryCount
                                        ))
                                        //Product wise List
                                        mProductAdapter.swap(ArrayList(mMarkeetResponse.data.productFilter
                                        ))
                                        mListingAdapter.swap(ArrayList(mMarkeetResponse.data.data))
                                    }

                                } else {
                                    mainSellFragmentLayout.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        mainSellFragmentLayout.visibility = View.GONE
                    }
                }
            })


    }

    /**
     * Entry point for every full reload: it starts the spinner, clears the search text and hides
     * the clear button before fetching.
     */
    private fun load() {
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            swipe.isRefreshing = true
            marketSell_search_filter.setText("")
            searchClear_Sell.visibility = View.GONE
            loadMarketSell()

        } else {
            if (swipe != null)
                SnackBarDialog.showNoInternetError(swipe)
        }
    }

    /**
     * Both subscriptions are cancelled so no reply arrives after the views it updates are gone.
     */
    override fun onDestroyView() {
        mListingSubscription?.unsubscribe()
        mSearchSubscription?.unsubscribe()
        super.onDestroyView()
    }

    /**
     * Every resume refetches the full list; together with the posted load in onViewCreated, a
     * first start can send two requests, and the second cancels the first.
     */
    override fun onResume() {
        super.onResume()
        Log.d("marketsell123", "SELL onResume called")
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            load()
        } else {
            if (swipe != null)
                SnackBarDialog.showNoInternetError(swipe)
        }
    }

    //Note every time will get the all list
    private fun loadMarketSell() {
        // Without a stored user there is no id to send, so nothing is fetched and the spinner set
        // by load is stopped.
        val userDataMain = AppController.getInstance().prefManager.user
            ?: run {
                if (swipe != null)
                    swipe.isRefreshing = false
                return
            }

        // Offline here hides the content layout, unlike load, which only shows the snackbar.
        if (!CheckNetworkConnection.isConnectionAvailable(activity)) {
            mainSellFragmentLayout.visibility = View.GONE
            Toast.makeText(activity, "Internet Problem", Toast.LENGTH_LONG).show()
            if (swipe != null)
                SnackBarDialog.showNoInternetError(swipe)

            return
        }
        val apiService = ApiClient.getClient("https://scrapmarket.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().prefManager.user!!.id
        val country = ""
        // Type "0" with an empty country asks for all sell listings.
        val listingType = "0"
        Log.i("webservice123", "==========================================$  " + "")
        Log.i("webservice123", "ios/msListingCountryWise Market @@@@@@@@@@@@@")
        Log.i("webservice123", "ios/msListingCountryWise Market userId $  " + userId)
        Log.i("webservice123", "ios/msListingCountryWise Market type $  $ " + listingType + " Sell")
        Log.i("webservice123", "ios/msListingCountryWise Market country $  $" + country)
        Log.i("webservice123", "==========================================$  " + "")

        // A newer load replaces the list anyway, so one still in flight is dropped.
        mListingSubscription?.unsubscribe()
        // The request runs on a new thread, and its callbacks run on the main thread, where the
        // views may be touched.
        mListingSubscription = apiService.getMarkeetListing(userId, listingType, country, apiKey)
            .subscribeOn(Schedulers.newThread()) //Its Subscriber, uses newThread
            .observeOn(AndroidSchedulers.mainThread()) //Executed or callback(inform) on UI thread
            .subscribe(object : Subscriber<MarkeetResult>() {
                override fun onCompleted() {
                    if (swipe != null)
                        swipe.isRefreshing = false
                }

                override fun onError(e: Throwable) {
                    Log.d("webservice123", "onError: ${e.message}")
                    if (swipe != null)
                        swipe.isRefreshing = false
                }

                // Stops the spinner, stores the reply and, when it has no error flag and a
                // non-empty list, shows the layout and fills the adapters.
                override fun onNext(markeetResult: MarkeetResult) {
                    if (swipe != null)
                        swipe.isRefreshing = false
                    val gson = Gson()
                    val strgson = gson.toJson(markeetResult)
                    Log.i("webservice123", "==========================================$  " + "")
                    Log.i("webservice123", "ios/msListingCountryWise Market  Response $  " + strgson)
                    Log.d("loadUserProfile", "onSuccess")
                    mMarkeetResponse = markeetResult
                    // Kept only when the reply holds a list, so a reply without data leaves the
                    // previous full list available for the carousel filters.
                    markeetResult.data?.data?.let { mMarketResposeDataResults = it }
                    Log.d("loadUserProfile", "onSuccess")
                    Log.d("loadUserProfile", "onSuccess  " + mMarkeetResponse.error)
                    // An error flag hides the content layout; a null or empty list leaves the
                    // layout and adapters as they were.
                    if (!mMarkeetResponse.error) {
                        if (mMarkeetResponse.data != null) {
                            if (mMarkeetResponse.data.data != null && !mMarkeetResponse.data.data.isEmpty()) {
                                if (mMarkeetResponse.data.data != null) {
                                    mainSellFragmentLayout.visibility = View.VISIBLE
                                    // All adapters, including the listing list, are refreshed only
                                    // when country counts are present; otherwise the layout is
                                    // shown with the old list.
                                    if (mMarkeetResponse.data.listingCountryCount != null && !mMarkeetResponse.data.listingCountryCount.isEmpty()
                                    ) {
                                        var mCoutryCount: ArrayList<Any> =
                                            ArrayList<Any>(); //Country 1-5
                                        var mCoutryCount2: ArrayList<Any> =
                                            ArrayList<Any>(); //Country 6 onward

                                        val countrySize = mMarkeetResponse.data.listingCountryCount.size
                                        for (i in 0 until countrySize) {//Layout purpose we need to change this
                                            if (mMarkeetResponse != null && i < 5) {//country 1-5
                                                mCoutryCount.add(mMarkeetResponse.data.listingCountryCount[i])
                                            } else//Country 6 onward
                                            {
                                                mCoutryCount2.add(mMarkeetResponse.data.listingCountryCount[i])
                                            }
                                        }
                                        // Country counts are split at five: with 8 counts, take(5)
                                        // gives the first carousel 5 and drop(5) gives the second
                                        // 3; with 3 counts, the second gets an empty list.
                                        mCountryAdapter.swap(ArrayList(mMarkeetResponse.data.listingCountryCount.take(5)
                                        ))
                                        mCountrySecondAdapter.swap(ArrayList(mMarkeetResponse.data.listingCountryCount.drop(5)
                                        ))
                                        //Product wise List
                                        mProductAdapter.swap(ArrayList(mMarkeetResponse.data.productFilter
                                        ))
                                        // The list is swapped here with the new listings.
                                        mListingAdapter.swap(ArrayList(mMarkeetResponse.data.data))
                                    }

                                } else {
                                    mainSellFragmentLayout.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        mainSellFragmentLayout.visibility = View.GONE
                    }
                }
            })

    }

    /**
     * Keys for bundle and intent extras, plus two filter lists shared by every instance of this
     * fragment.
     */
    companion object {
        val ARG_PARAM_LIST_COUNTRY = "MARKEET_RESULT_OBJECT"
        val LISTING_ITEM_ID = "ITEMID"
        val LISTING_ITEM = "LISTING_ITEM"
        val LISTING_TYPE = "LISTING_TYPE"
        val LISTING_COUNTRY_ID = "LISTING_COUNTRY_ID"
        val LISTING_COUNTRY_NAME = "LISTING_COUNTRY_NAME"
        /**
         * These lists live in the companion object, so they are shared across instances and
         * outlive any single fragment; they are what list clicks index into after a carousel
         * filter.
         */
        val mMarkeetFilterCountryResponseCopy =
            java.util.ArrayList<Listing>() //Filter for getting Country wise
        val mMarkeetFilterProductResponseCopy =
            java.util.ArrayList<Listing>() //Filter for getting Product wise

        /**
         * Builds a fragment whose arguments carry the given market object as a Gson JSON string
         * under ARG_PARAM_LIST_COUNTRY.
         */
        fun newInstance(
            market: MarkeetResultObject
        ): MarkeetFragmentSell {
            val e = MarkeetFragmentSell()
            val args = Bundle()
            val gson = Gson()
            val strObjects = gson.toJson(market)
            args.putString(ARG_PARAM_LIST_COUNTRY, strObjects)
            e.arguments = args
            return e
        }
    }


}
