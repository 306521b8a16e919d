/*
 * Shows the buy side of a market as a swipe-to-refresh list of listings, with a search field and a
 * two-column grid of country or product filters above it. Every refresh, resume and clear goes
 * through load() and loadMarketBuy(). Enter in the search field goes through searchLoad() and
 * loadMarketBuy_search() instead. Both paths fetch on a background thread with an Rx subscription
 * and apply the result on the main thread to mMarkeetResponse and the three adapters. Favourite
 * and detail clicks resolve adapter positions against mMarkeetResponse.data.data, so that list has
 * to match what the listing adapter shows. Favourites flip locally first, then go to the server
 * through Retrofit and flip back if the call fails.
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
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MarkeetFragmentBuy : Fragment() {

      /**
       * Unfiltered listings from the last full load. Country and product taps reset the listing
       * adapter to a copy of this list before filtering, so filters never stack on each other.
       */
      var mMarketResposeDataResults= ArrayList<Listing>()

    companion object {
        val ARG_PARAM_LIST_COUNTRY = "MARKEET_RESULT_OBJECT"
        // Shared by every instance through the companion object. A country tap points
        // mMarkeetResponse.data.data at this list, so positions clicked afterwards index into it
        // instead of the full list.
        val  mMarkeetFilterCountryResponseBuy= ArrayList<Listing>()
        // The product counterpart of the country list above; a product tap points
        // mMarkeetResponse.data.data here.
        val  mMarkeetFilterProductResponseBuy= ArrayList<Listing>()

        // Converts the market object to a Gson JSON string and stores it under
        // ARG_PARAM_LIST_COUNTRY in the arguments Bundle, which is kept when the fragment is
        // re-created.
        fun newInstance(market: MarkeetResultObject): MarkeetFragmentBuy {
            val args = Bundle()
            val gson = Gson()
            val json = gson.toJson(market)

            args.putString(ARG_PARAM_LIST_COUNTRY, json)
            val fragment = MarkeetFragmentBuy()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * onViewCreated creates the listing adapter before the click listeners that use it. The two
     * flag adapters are created after the by-product and by-country listeners are set, and those
     * listeners only read them on a later tap.
     */
    private lateinit var mListingAdapter: MarkeetListingAdapter
    private lateinit var mCountryAdapter: MarketCountryFlagsAdapter
    private lateinit var mProductAdapter: MarketCountryProductFlagsAdapter
    /**
     * Latest listing or search response. Because it is lateinit, any handler that reads it before
     * the first onNext of a load or search throws UninitializedPropertyAccessException. Filter
     * taps repoint its data.data list at the companion lists.
     */
    lateinit var mMarkeetResponse: MarkeetResult
    /**
     * Full loads and searches each keep their own subscription. A new request can then cancel the
     * one still running, and onDestroyView can drop both.
     */
    private var mListingSubscription: Subscription? = null
    private var mSearchSubscription: Subscription? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_markeet_fragment_buy, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three colours cycle in the refresh spinner, and 30 is the pull distance in pixels
        // that triggers a refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setDistanceToTriggerSync(30)
        // A pull refreshes the full list only when an activity is attached and the network is up;
        // otherwise a no-internet snackbar appears on the swipe layout.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
                load()
            } else {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                    SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
                }
            }
        })
        // The first load is posted to the view's queue, so it runs after the current layout pass.
        // onResume also calls load(), but loadMarketBuy cancels the earlier subscription, so only
        // the last response is applied.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy)?.post(Runnable { load() })
        // activity!! throws if the fragment is not attached. The adapter starts empty and is
        // filled by swap() when a response arrives.
        mListingAdapter = activity?.let { MarkeetListingAdapter(ArrayList<Listing>(), it,"BUY") }!!
mListingAdapter.onMarketListingItemClickListner = object : OnMarketListingItemClick{
    override fun onContactClick(position: Int) {

    }
    // The position is checked only for being non-negative. It indexes mMarkeetResponse.data.data,
    // so after a filter tap it refers to the filtered list. Any exception, such as an index past
    // the end, is caught and printed, so a click cannot crash the screen.
    override fun onFavoriteClick(position: Int) {

        try {
          if (position >= 0) {
              Log.d("myfavdebug1234","mListingAdapter onFavoriteClick position==> $position")
              if (mMarkeetResponse.data.data[position].isFav) {
                  mMarkeetResponse.data.data[position].isFav = false
              } else {
                  mMarkeetResponse.data.data[position].isFav = true
              }

              // The star flips locally and the row redraws before the server is called. onFailure
              // flips it back.
              mListingAdapter.swap(ArrayList(mMarkeetResponse.data.data))
              loadFavouriteListing(mMarkeetResponse.data.data[position].listingID,position)
          }
      } catch (e: Exception) {
          e.printStackTrace()
      }
    }

    // Opens the detail screen with the listing's ID and the whole listing as Gson JSON, under key
    // constants declared on MarkeetFragmentSell, plus the string flag fromSellBuy set to "true".
    // The same list is then swapped back into the adapter.
    override fun onItemClick(position: Int) {
        val detailsIntent = Intent(activity, ListingDetailActivity::class.java)
        val gson = Gson()
        detailsIntent.putExtra(MarkeetFragmentSell.LISTING_ITEM_ID,mMarkeetResponse.data.data[position].listingID)
        detailsIntent.putExtra(MarkeetFragmentSell.LISTING_ITEM,gson.toJson(mMarkeetResponse.data.data[position]))
        detailsIntent.putExtra("fromSellBuy","true")
        startActivity(detailsIntent)
        mMarkeetResponse.data.data[position] = mMarkeetResponse.data.data[position]
        mListingAdapter.swap(mMarkeetResponse.data.data)

    }

}

        // The first touch shows the clear button and lets the field take focus; the clear button
        // makes the field non-focusable again. Returning v.onTouchEvent lets the EditText still
        // handle the touch itself, placing the cursor and opening the keyboard.
        requireView().findViewById<EditText>(R.id.marketBuy_search_filter).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    requireView().findViewById<Button>(R.id.searchClear_Buy).setVisibility(View.VISIBLE)
                    requireView().findViewById<EditText>(R.id.marketBuy_search_filter).setFocusableInTouchMode(true)
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Enter runs the server search with the field's text and hides the keyboard. Checking
        // ACTION_DOWN gives one search per key press instead of also firing on key-up. Returning
        // false leaves the event unconsumed, so the EditText still gets its default handling.
        requireView().findViewById<EditText>(R.id.marketBuy_search_filter).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchLoad()
                val imm: InputMethodManager  = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.marketBuy_search_filter).windowToken, 0)
            }
            false
        })

        // Clearing drops the keyboard and focus, then reloads the full list. load() also empties
        // the text and hides this button again.
        requireView().findViewById<Button>(R.id.searchClear_Buy).setOnClickListener { v ->
            val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<Button>(R.id.searchClear_Buy).windowToken, 0)
            requireView().findViewById<EditText>(R.id.marketBuy_search_filter).setFocusable(false)
            if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
                load()
            } else {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                    SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
                }
            }
        }

        // The two buttons act as tabs. The selected one gets border_rounded and the other
        // border_rounded_1, and the shared flag grid switches between the product and country
        // adapters. Switching tabs does not refilter the listing rows.
        requireView().findViewById<Button>(R.id.buy_byproduct).setOnClickListener{v->
            requireView().findViewById<Button>(R.id.buy_byproduct).setBackgroundResource(R.drawable.border_rounded)
            requireView().findViewById<Button>(R.id.buy_bycountry).setBackgroundResource(R.drawable.border_rounded_1)
            requireView().findViewById<RecyclerView>(R.id.recycler_buy_markeet_country_flags).setAdapter(mProductAdapter)
        }
        requireView().findViewById<Button>(R.id.buy_bycountry).setOnClickListener{v->
            requireView().findViewById<Button>(R.id.buy_byproduct).setBackgroundResource(R.drawable.border_rounded_1)
            requireView().findViewById<Button>(R.id.buy_bycountry).setBackgroundResource(R.drawable.border_rounded)
            requireView().findViewById<RecyclerView>(R.id.recycler_buy_markeet_country_flags).setAdapter(mCountryAdapter)
        }

        // Listings show in a vertical list with dividers. The flag grid has two columns, and its
        // spacing decoration gets the same span count of 2 with a spacing of 10.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMarkeetBuy).setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMarkeetBuy).addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMarkeetBuy).setAdapter(mListingAdapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_buy_markeet_country_flags).setLayoutManager(GridLayoutManager(activity, 2))
        requireView().findViewById<RecyclerView>(R.id.recycler_buy_markeet_country_flags).addItemDecoration(GridSpacingItemDecoration(2, 10, false))
        // Like the listing adapter, both flag adapters start empty and need an attached activity.
        // They are filled from a response's listingCountryCount and productFilter.
        mCountryAdapter = activity?.let { MarketCountryFlagsAdapter(ArrayList<MarketCountryCount>(), it) }!!
        mProductAdapter = activity?.let { MarketCountryProductFlagsAdapter(ArrayList<MarketProductFilter>(), it) }!!

        // A country tap shows the one-second loading dialog, resets the rows to a copy of the full
        // list, then filters by the country name. It then points mMarkeetResponse.data.data at the
        // shared country list, so favourite and detail clicks resolve positions there. That list
        // must hold the filtered rows in display order for those positions to match.
        mCountryAdapter.onCountryItemClickListner = object : OnCountryItemClickListner {
            override fun onItemClick(name: String) {
                ShowProgressBar_Minute()
                mListingAdapter.swap(ArrayList<Listing>(mMarketResposeDataResults))
                mListingAdapter.getFilter("buy").filter(name)
                mMarkeetResponse.data.data = mMarkeetFilterCountryResponseBuy
            }
        }

        // Same steps as a country tap, but it filters by the product's isriCode and repoints the
        // data at the shared product list.
        mProductAdapter.onProductItemClickListner = object : OnProductItemClickListner {
            override fun onItemClick(isriCode: String) {
                ShowProgressBar_Minute()
                mListingAdapter.swap(ArrayList<Listing>(mMarketResposeDataResults))
                mListingAdapter.getFilterProduct("buy").filter(isriCode)
                mMarkeetResponse.data.data = mMarkeetFilterProductResponseBuy
            }
        }

        // Runs the adapter's parameterless filter with an empty constraint.
        // mMarkeetResponse.data.data is not repointed here, so it keeps whichever list the last
        // filter or load set.
        requireView().findViewById<TextView>(R.id.clearTextViewBuy).setOnClickListener { v -> mListingAdapter.getFilter().filter("") }
        // The grid shows countries until the by-product button is tapped.
        requireView().findViewById<RecyclerView>(R.id.recycler_buy_markeet_country_flags).setAdapter(mCountryAdapter)
    }

    /**
     * Shows a non-cancelable, indeterminate Loading dialog for about one second, however long the
     * filter takes. In onTick, count is (1000 - millisUntilFinished) / 1000 with integer division.
     * For example, 1000 ms left gives 0, and 400 ms left gives 600 / 1000 = 0, so the progress set
     * is 0 on every tick.
     */
    private fun ShowProgressBar_Minute() {
        val progress = ProgressDialog.show(activity, "", "Loading", true, false)
        progress.show()
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val count = (1000 - millisUntilFinished) / 1000
                progress.progress = count.toInt()
            }
            override fun onFinish() {
                progress.dismiss()
            }
        }.start()
    }

    /**
     * Both subscriptions are cancelled before the view goes away, because their callbacks call
     * requireView(), which throws once the view is destroyed. Nulling them drops the references to
     * the finished subscribers.
     */
    override fun onDestroyView() {
        mListingSubscription?.unsubscribe()
        mListingSubscription = null
        mSearchSubscription?.unsubscribe()
        mSearchSubscription = null
        super.onDestroyView()
    }

    /**
     * Reloads the full list every time the fragment resumes, for instance when coming back from
     * the detail screen. Through load(), this also clears any search text.
     */
    override fun onResume() {
        super.onResume()
        Log.d("marketsell123","BUY onResume called")
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            load()
        } else {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
            }
        }
    }
    /**
     * Sends the favourite toggle for one listing. The listing object is captured before the call,
     * so onFailure flips back that exact object even if a reload has replaced mMarkeetResponse in
     * the meantime; the adapter is then refreshed from the current list. With no stored user it
     * returns at once and the local flip stays.
     */
    private fun loadFavouriteListing(selectedListingID:String,position: Int) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // A client is built per call for the marketplace base URL. The user ID comes from the
            // stored user and the API key from UserUtils.
            val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
            val userId = AppController.getInstance().prefManager.user!!.id
            val apiKey = UserUtils.getApiKey(activity)
            Log.d("mydebug123", "request Param LitingDetailActivity userId==>$userId")
            Log.d("mydebug123", "request Param LitingDetailActivity listingID==>$selectedListingID")
            Log.d("mydebug123", "request Param DeviceUtils.getDeviceName()==>" + DeviceUtils.getDeviceName())
            val listing = mMarkeetResponse.data.data[position]
            val call = apiService.addToFavouritesListing(userId, selectedListingID, DeviceUtils.getDeviceName(), apiKey)
            // Retrofit reports any HTTP reply, including error status codes, to onResponse. So
            // only network or conversion failures revert the star, and a reply body is only turned
            // into JSON and logged.
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val gson = Gson()
                    val json = gson.toJson(response.body())
                    if (response.body() != null && json != null && json.length > 0) {
                        JSONObject(json)
                        Log.d("mydebug123", "request Param LitingDetailActivity listingID==>$selectedListingID")
                    } else {
                        Log.d("checkFavouriteListing", "Response : $json")
                    }
                    Log.d("checkFavouriteListing", "Response : $json")
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.d("checkFavouriteListing", "onFailure")
                    listing.isFav = !listing.isFav
                    mListingAdapter.swap(ArrayList(mMarkeetResponse.data.data))
                }
            })
        } else {
            // Offline, the snackbar is anchored to the favourite badge view when findViewById
            // finds one in this layout, and the local flip is kept.
            if (requireView().findViewById<ImageView>(R.id.market_fav_batch) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<ImageView>(R.id.market_fav_batch))
            }
        }
    }

    /**
     * Starts the spinner and runs the server search when an activity is attached and the network
     * is up; otherwise it only shows a no-internet snackbar.
     */
    private fun searchLoad() {
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(true)
            loadMarketBuy_search()
        } else {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
            }
        }
    }

    private fun loadMarketBuy_search() {
        // With no stored user the search does nothing, and the spinner set by searchLoad is
        // stopped.
        if (AppController.getInstance().prefManager.user == null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(activity)) {
            val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().prefManager.user!!.id
            // This search and loadMarketBuy pass the same value "1" here.
            val sellorbuy = "1"
            // A new search cancels any earlier one still running, so results cannot arrive out of
            // order.
            mSearchSubscription?.unsubscribe()
            // The query is read from the field at call time. The request runs on a new thread, and
            // its callbacks run on the main thread, where views may be touched.
            mSearchSubscription = apiService.getMarkeetListingSearch(userId, sellorbuy, requireView().findViewById<EditText>(R.id.marketBuy_search_filter).getText().toString(), "", apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<MarkeetResult>() {
                        override fun onCompleted() {
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                        }

                        // A failed search hides the whole main layout and stops the spinner; the
                        // previous rows stay in the adapter.
                        override fun onError(e: Throwable) {
                            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                        }

                        override fun onNext(markeetResult: MarkeetResult) {
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                            Log.d("loadUserProfile", "onSuccess")
                            // Only mMarkeetResponse takes the search result.
                            // mMarketResposeDataResults keeps the last full load, so a later
                            // country or product tap filters the full list, not the search hits.
                            mMarkeetResponse = markeetResult
                            Log.d("loadUserProfile", "onSuccess")
                            Log.d("loadUserProfile", "onSuccess  " + mMarkeetResponse.error)
                            if (!mMarkeetResponse.error) {
                                // The listing rows always show the search's list. The layout is
                                // shown and the filter adapters are refilled only when the list is
                                // non-empty and listingCountryCount is non-empty; otherwise the
                                // previous filters and visibility stay.
                                if (mMarkeetResponse.data != null && mMarkeetResponse.data.data != null) {
                                    mListingAdapter.swap(mMarkeetResponse.data.data)
                                }
                                if (mMarkeetResponse.data != null && mMarkeetResponse.data.data != null &&
                                        !mMarkeetResponse.data.data.isEmpty()) {
                                    if (mMarkeetResponse.data.data != null) {
                                        if (mMarkeetResponse.data.listingCountryCount != null &&
                                                !mMarkeetResponse.data.listingCountryCount.isEmpty()) {
                                            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.VISIBLE)
                                            mCountryAdapter.swap(ArrayList<MarketCountryCount>(mMarkeetResponse.data.listingCountryCount))
                                            mProductAdapter.swap(ArrayList<MarketProductFilter>(mMarkeetResponse.data.productFilter))
                                            mListingAdapter.swap(mMarkeetResponse.data.data)
                                        }
                                    } else {
                                        requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                                    }
                                }
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                            }
                        }
                    })
        } else {
            // Reached when this connectivity check fails after the one in searchLoad passed. The
            // layout is hidden, and both a toast and a snackbar are shown.
            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
            Toast.makeText(activity, "Internet Problem", Toast.LENGTH_LONG).show()
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
            }
        }
    }

    /**
     * Every full reload goes through here. It shows the spinner, hides the clear button and
     * empties the search field so the field matches the unfiltered list, then fetches.
     */
    private fun load() {
        if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(true)
            requireView().findViewById<Button>(R.id.searchClear_Buy).setVisibility(View.GONE)
            requireView().findViewById<EditText>(R.id.marketBuy_search_filter).setText("")
            loadMarketBuy()
        } else {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
            }
        }
    }

    private fun loadMarketBuy() {
        // With no stored user nothing is fetched, and the spinner set by load() is stopped.
        if (AppController.getInstance().prefManager.user == null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(activity)) {
            val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().prefManager.user!!.id
            val sellorbuy = "1"
            // A newer load replaces the list anyway, so one still in flight is dropped.
            mListingSubscription?.unsubscribe()
            // Fetches all listings for the user with an empty search argument. As with the search,
            // the work runs on a new thread and results arrive on the main thread.
            mListingSubscription = apiService.getMarkeetListing(userId, sellorbuy, "", apiKey).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<MarkeetResult>() {
                        override fun onCompleted() {
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                        }

                        // A failed load hides the main layout and stops the spinner;
                        // mMarkeetResponse and the adapters keep the previous response.
                        override fun onError(e: Throwable) {
                            Log.d("loadUserProfile", "onFailure ios/msListingCountryWise " + e.message)
                            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                        }

                        override fun onNext(markeetResult: MarkeetResult) {
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy).setRefreshing(false)
                            }
                            Log.d("loadUserProfile", "onSuccess")
                            // mMarkeetResponse takes the response even when its error flag is set.
                            // mMarketResposeDataResults only takes a non-null list, so a response
                            // whose data or data.data is null keeps the previous one. For
                            // instance, after a 12-row load, a response with null data leaves the
                            // filters working on those 12 rows.
                            mMarkeetResponse = markeetResult
                            mMarketResposeDataResults = markeetResult.data?.data ?: mMarketResposeDataResults
                            Log.d("loadUserProfile", "onSuccess")
                            Log.d("loadUserProfile", "onSuccess  " + mMarkeetResponse.error)
                            // Unlike the search, rows are swapped in only when both the list and
                            // listingCountryCount are non-empty. An empty list or empty country
                            // counts leave the earlier rows, flags and visibility as they are,
                            // while position clicks index the new mMarkeetResponse.
                            if (!mMarkeetResponse.error) {
                                if (mMarkeetResponse.data != null && mMarkeetResponse.data.data != null &&
                                        !mMarkeetResponse.data.data.isEmpty()) {
                                    if (mMarkeetResponse.data.data != null) {
                                        if (mMarkeetResponse.data.listingCountryCount != null &&
                                                !mMarkeetResponse.data.listingCountryCount.isEmpty()) {
                                            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.VISIBLE)
                                            mCountryAdapter.swap(ArrayList<MarketCountryCount>(mMarkeetResponse.data.listingCountryCount))
                                            mProductAdapter.swap(ArrayList<MarketProductFilter>(mMarkeetResponse.data.productFilter))
                                            mListingAdapter.swap(mMarkeetResponse.data.data)
                                        }
                                    } else {
                                        requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                                    }
                                }
                            } else {
                                // A response flagged as an error hides the main layout but leaves
                                // the adapters unchanged.
                                requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
                            }
                        }
                    })
        } else {
            // Reached when this connectivity check fails after the one in load() passed. The
            // layout is hidden, and the user gets a toast and a snackbar.
            requireView().findViewById<LinearLayout>(R.id.mainBuyFragmentLayout).setVisibility(View.GONE)
            Toast.makeText(activity, "Internet Problem", Toast.LENGTH_LONG).show()
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeBuy))
            }
        }
    }

}
