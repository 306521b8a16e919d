/*
 * Runs a product search screen made of a text box with keyword suggestions, a saved history of
 * typed searches, a horizontal category strip and a grid of results. onCreate builds the category
 * and history lists and then fetches the suggestion keywords. Typed searches and
 * onItemClicked(String) go through searchNow, which alone records history, while suggestion and
 * category taps call getSearchResults directly. Every path ends in a reply that fills the results
 * grid or the empty view. showSuggestion and lastKeyword are shared by these paths: searches
 * switch suggestions off until results arrive, and lastKeyword stops searchNow from re-sending the
 * keyword already shown.
 */
package com.solroren.Market.Activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solroren.R
import com.solroren.Chat.hideKeyboard
import com.solroren.Chat.showKeyboard
import com.solroren.Market.Adapters.AdapterCategories
import com.solroren.Market.Adapters.AdapterSearchHistory
import com.solroren.Market.Adapters.AdapterSearchSuggestion
import com.solroren.Market.Adapters.AdapterSearchedProducts
import com.solroren.Market.Models.KeywordSuggestionsResponse
import com.solroren.application.AppController
import com.solroren.landingMarket.model.CategoryProduct
import com.solroren.landingMarket.model.MarketProduct
import com.solroren.model.Product
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Passes itself as the listener to each adapter it builds, so every tap in the lists comes back to
 * the overrides below.
 */
class SearchActivity : AppCompatActivity() ,AdapterSearchHistory.onItemclickListener,AdapterCategories.onItemclickListener,AdapterSearchSuggestion.onItemclickListener,AdapterSearchedProducts.onItemclickListener{
    lateinit var adapterSearchHistory: AdapterSearchHistory
    lateinit var adapterSearchSuggestion: AdapterSearchSuggestion
    /**
     * Backs the history adapter directly, since searchNow mutates this list in place and then
     * notifies the adapter. It must stay the same instance handed to AdapterSearchHistory.
     * onCreate sets it before any use, which the !! reads below rely on.
     */
    var searchedList: ArrayList<String>? = null
    /**
     * Filled once by getSearchKeywords and filtered on every edit in afterTextChanged, so until
     * that reply arrives no suggestion can match.
     */
    var suggestionList:Array<String> = arrayOf()
    /**
     * The keyword last requested through searchNow. It is cleared whenever another source replaces
     * the results or a request fails, so the next identical search is sent again.
     */
    var lastKeyword = ""
    /**
     * Gates the filter in afterTextChanged. Search paths set it false before searchNow or the tap
     * handlers clear the text box, so that clearing does not reopen the panels. A successful
     * result sets it back to true.
     */
    var showSuggestion=true
    /**
     * Collects every network subscription so onDestroy can stop pending callbacks before the views
     * are gone.
     */
    private val subscriptions = CompositeSubscription()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        val bundle: Bundle? =this.intent.getBundleExtra("bundle")
        // The launching intent must carry a bundle holding a CategoryProduct under "categories";
        // without it this cast throws.
        val receivedData = bundle?.getSerializable("categories") as CategoryProduct
        val categoriesList: List<Product> = receivedData.allCategory
        setDataToRecyclerCategories(categoriesList)
        // Gson returns null when nothing has been saved yet, so a first run starts with an empty
        // list.
        searchedList = getArrayList("searchHistory")?:ArrayList()
        showKeyboard(this,findViewById<AutoCompleteTextView>(R.id.ed_search))
        findViewById<AutoCompleteTextView>(R.id.ed_search).requestFocus()
        // Order matters here: searchedList must be loaded before setDataToRecyclerSearchHistory
        // reads it with !!, and the history adapter must exist before any listener set below can
        // call searchNow.
        getSearchKeywords()
        setDataToRecyclerSearchHistory()
        setClickListener()

    }
    private fun setClickListener(){
        findViewById<ImageView>(R.id.back).setOnClickListener {

            onBackPressed()

        }
        findViewById<ImageView>(R.id.img_search).setOnClickListener {
            showSuggestion = false
            findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
            searchNow(findViewById<AutoCompleteTextView>(R.id.ed_search).text.toString().trim())

        }
        findViewById<ImageView>(R.id.iv_clear_search_history).setOnClickListener {
            if (searchedList!=null)
                clearSearch()
        }
        findViewById<AutoCompleteTextView>(R.id.ed_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                showSuggestion = false
                findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
                searchNow(findViewById<AutoCompleteTextView>(R.id.ed_search).text.toString().trim())
            }
            // Returns true for every action, so the editor consumes all IME actions, not only
            // search.
            true
        }
        findViewById<AutoCompleteTextView>(R.id.ed_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Log.d("testttting========",s.toString())
                // False while a search is in flight, so searchNow's setText("") leaves the panels
                // alone.
                if (showSuggestion){

                    val searchKey = s.toString()
                    val sugg = ArrayList<String>()

                    for (item in suggestionList) {

                        // Case-insensitive substring match: with suggestions "Copper wire" and
                        // "Brass", typing "co" keeps only "Copper wire".
                        if (item.contains(searchKey,true)) {
                            sugg.add(item)
                        }

                    }
                    // The length check matters because an empty key is contained in every
                    // suggestion; an empty box or no match shows rl_search_not_founded instead.
                    if (sugg.isNotEmpty() && s.length >0) {
                        findViewById<RelativeLayout>(R.id.rl_suggestions).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility =
                            View.GONE
                        // Reached only when something matched, which implies the keyword reply has
                        // arrived and the adapter has been created.
                        adapterSearchSuggestion.filterList(sugg.toTypedArray())

                    }
                    else{
                        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_suggestions).visibility =
                            View.GONE

                    }
                    // Hides a previous search's empty view as soon as the user types.
                    findViewById<View>(R.id.empty).visibility = View.GONE

                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes the results grid or the empty view and returns to the
        // rl_search_not_founded panel; the activity closes only when neither is showing.
        if (findViewById<RelativeLayout>(R.id.rl_search_founded).visibility == View.VISIBLE
            || findViewById<View>(R.id.empty).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rl_search_founded).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.VISIBLE
            findViewById<View>(R.id.empty).visibility = View.GONE
            // Restores the box's default hint in place of the searched keyword.
            findViewById<AutoCompleteTextView>(R.id.ed_search).setHint("Non Ferrous")
            // No results are shown any more, so the same keyword searches again.
            lastKeyword = ""
            Log.d("testtttting", "something is not right")
        }
        else{
            super.onBackPressed()
        }
    }


    /**
     * The caller sets showSuggestion false first, so the setText("") here does not run the
     * suggestion filter.
     */
    private fun searchNow(keyword:String){
        hideKeyboard(this,findViewById<AutoCompleteTextView>(R.id.ed_search))
        UserUtils.hideKeyBoard(this,findViewById<EditText>(R.id.ed_search))
        // A blank keyword only hides the keyboard.
        if (keyword.length>0) {
            findViewById<AutoCompleteTextView>(R.id.ed_search).setText("")
            // The searched keyword stays visible as the hint after the box is emptied.
            findViewById<AutoCompleteTextView>(R.id.ed_search).setHint("${keyword.trim()}")
            // Repeating the keyword whose results are shown neither re-queries nor reorders the
            // history.
            if (lastKeyword != keyword) {
                getSearchResults(keyword)
                // Set before the reply; onError clears it again so a failed keyword can be
                // retried.
                lastKeyword = keyword
                if (searchedList!=null) {
                    if (!searchedList!!.contains(keyword)) {
                        // keep at most ten entries, dropping the oldest
                        if (searchedList!!.size > 9) {
                            // With ten entries, the one at index 9 is removed and the new keyword
                            // goes to index 0, leaving ten.
                            val lastIndex = searchedList!!.size - 1
                            searchedList?.removeAt(lastIndex)
                            adapterSearchHistory.notifyItemRemoved(lastIndex)
                        }
                        searchedList?.add(0, keyword)
                        adapterSearchHistory.notifyItemInserted(0)
                    } else {
                        // An existing keyword at index 3 is moved to index 0, while one already at
                        // index 0 is left as is.
                        val position2 = searchedList?.indexOf(keyword)
                        if (position2!! > 0) {
                            searchedList?.removeAt(position2)
                            searchedList?.add(0, keyword)
                            adapterSearchHistory.notifyItemRemoved(position2)
                            adapterSearchHistory.notifyItemInserted(0)
                        }
                    }

                    // Saved after every change so the order survives restarts.
                    saveArrayList(searchedList!!, "searchHistory")
                    findViewById<RelativeLayout>(R.id.rl_search_history).visibility = View.VISIBLE
                }
            }
        }

    }
    private fun setDataToRecyclerSearchHistory() {
        adapterSearchHistory = AdapterSearchHistory(this, searchedList, this)
        // Lays the history out in two rows that scroll horizontally.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.recyclerview_searchedItems).layoutManager = staggeredGridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerview_searchedItems).adapter = adapterSearchHistory
        // The history section is only revealed when saved entries exist; searchNow reveals it
        // later otherwise.
        if (searchedList!!.size>0){
            findViewById<RelativeLayout>(R.id.rl_search_history).visibility = View.VISIBLE
        }
    }

    private fun setDataToRecyclerSearchSuggestions() {
         adapterSearchSuggestion = AdapterSearchSuggestion(this, suggestionList, this)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview_search_suggestions).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerview_search_suggestions).adapter = adapterSearchSuggestion
    }

    /**
     * Stores the list as one JSON string under key in the default shared preferences; apply writes
     * in the background.
     */
    fun saveArrayList(list: ArrayList<String>, key: String?) {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor: SharedPreferences.Editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    fun getArrayList(key: String?): ArrayList<String>? {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val gson = Gson()
        val json: String? = prefs.getString(key, null)
        // The TypeToken keeps the generic type, so Gson rebuilds an ArrayList of strings rather
        // than a raw list.
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.type
        return gson.fromJson(json, type)
    }

    override fun onItemClicked(item: String) {
        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
        showSuggestion = false
        searchNow(item.trim())
    }

    private fun getSearchKeywords() {
        showProgress()
        val user = AppController.getInstance().prefManager.user
        // Without a logged-in user nothing is requested, suggestionList stays empty and the
        // suggestion adapter is never built.
        if (user == null) {
            hideProgress()
            return
        }

        val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(this)

        // Work runs on a new thread and results are delivered on the main thread, so onNext and
        // onError can update views.
        subscriptions.add(apiService.getKeywordSuggestions(AppController.getInstance().prefManager.user.id, apiKey)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<KeywordSuggestionsResponse>() {
                override fun onCompleted() {
                    // No need to do anything here
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    Log.d("webservice123", "onError: " + e.message)
                }

                override fun onNext(keyword: KeywordSuggestionsResponse) {
                    hideProgress()
                    // Until this arrives, suggestionList is empty and the suggestion adapter
                    // does not exist.
                    suggestionList=keyword.data
                    setDataToRecyclerSearchSuggestions()
                }
            }))
    }
    /**
     * Shared by every search path; its reply replaces whatever results were shown.
     */
    private fun getSearchResults(keyword:String) {
        showProgress()
        val user = AppController.getInstance().prefManager.user
        if (user == null) {
            hideProgress()
            return
        }

        val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(this)

        subscriptions.add(apiService.getAllSearchProduct(AppController.getInstance().prefManager.user.id,apiKey,keyword, "0")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<MarketProduct>() {
                override fun onCompleted() {
                    // No need to do anything here
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    Log.d("webservice123", "onError: " + e.message)
                    lastKeyword = ""
                }

                override fun onNext(marketProduct: MarketProduct) {
                    hideProgress()
                    // While a request is pending, typing runs no suggestion filtering; the filter
                    // comes back only once results are in.
                    showSuggestion = true
                    val products: List<Product> = marketProduct.data
                    setDataToRecyclerSearchFound(products)

                }
            }))
    }
    private fun setDataToRecyclerCategories(categories: List<Product>) {
        val adapter = AdapterCategories(this, categories, this)
        // A single row that scrolls horizontally.
        val gridLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerview_discoverItems).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerview_discoverItems).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview_discoverItems).setItemViewCacheSize(30);

    }

    private fun setDataToRecyclerSearchFound(products: List<Product>) {
        // An empty list shows the empty view instead of a zero-item grid.
        if (products.size <1) {
            noResultsFound()
            return
        }
        findViewById<RelativeLayout>(R.id.rl_search_founded).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE

        // Three products give "(3) Results Found".
        findViewById<TextView>(R.id.title_found).text = "(${products.size}) Results Found"
        // A new adapter is built for every result set, holding a mutable copy of the products.
        val adapter = AdapterSearchedProducts(this, products.toMutableList(), this)
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recycler_search_products).layoutManager = staggeredGridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_search_products).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_search_products).setItemViewCacheSize(30);
        // Tells RecyclerView that item changes do not alter its own size.
        findViewById<RecyclerView>(R.id.recycler_search_products).setHasFixedSize(true)


    }

    /**
     * Category searches call the API directly, so they are not recorded in the history. Their
     * results replace the keyword's, so lastKeyword is cleared.
     */
    override fun onCategoryItemClicked(item: Product) {
        lastKeyword = ""
        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
        showSuggestion = false
        hideKeyboard(this,findViewById<AutoCompleteTextView>(R.id.ed_search))
        getSearchResults(item.categoryName.trim())
        findViewById<AutoCompleteTextView>(R.id.ed_search).setText("")
        findViewById<AutoCompleteTextView>(R.id.ed_search).setHint(item.categoryName)
    }
    /**
     * Leaves only the empty view visible; onBackPressed treats that view as a results state to
     * close.
     */
    private fun noResultsFound() {
        UserUtils.setEmptyView(
            findViewById<View>(R.id.empty),
            R.drawable.ic_search,
            "No results found",
            true
        )
        findViewById<View>(R.id.empty).findViewById<ImageView>(R.id.emptyImage)
            .setColorFilter(ContextCompat.getColor(this, R.color.dark_gray))
        findViewById<View>(R.id.empty).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_search_founded).visibility = View.GONE
    }

    private fun clearSearch() {
        // The history is cleared only on YES; Cancel, back or a tap outside the dialog leave it
        // intact.
        showAlert(this, "Clear Search History!", "Are you sure you want to Clear Search History", positiveText = "YES", negativeText = "Cancel", isDialogCancelable = true) {
            clearSearchHistory()
        }
    }
    /**
     * Wraps AlertDialog.Builder: function runs only from the positive button, and the negative
     * button just dismisses the dialog.
     */
    private fun showAlert(
        context: Context,
        title: String = "",
        message: String = "",
        positiveText: String? = null,
        negativeText: String? = null,
        isDialogCancelable: Boolean = false,
        function: () -> Unit
    ) {
        AlertDialog.Builder(context).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(isDialogCancelable)
            setPositiveButton(positiveText) { _, _ ->
                function()
            }
            setNegativeButton(negativeText) { _, _ -> }
            show()
        }
    }

    fun clearSearchHistory(){
        // Cleared in place, so the adapter, which holds the same instance, shows zero items after
        // notifyDataSetChanged.
        searchedList?.clear()
        saveArrayList(searchedList!!, "searchHistory")
        adapterSearchHistory.notifyDataSetChanged()
        findViewById<RelativeLayout>(R.id.rl_search_history).visibility=View.GONE
    }

    /**
     * Posted to the main dispatcher, so the loader is only touched on the UI thread whatever
     * thread calls this; show and hide run in the order they were posted.
     */
    private fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.showLoader(this@SearchActivity, false)
        }
    }
    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.dismissLoader()
        }
    }

    /**
     * Like category taps, this bypasses searchNow, leaves the history untouched and clears
     * lastKeyword.
     */
    override fun onSuggestionItemClicked(item: String) {
        lastKeyword = ""
        showSuggestion = false
        findViewById<RelativeLayout>(R.id.rl_search_not_founded).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_suggestions).visibility = View.GONE
        hideKeyboard(this,findViewById<AutoCompleteTextView>(R.id.ed_search))
        getSearchResults(item)
        findViewById<AutoCompleteTextView>(R.id.ed_search).setText("")
        findViewById<AutoCompleteTextView>(R.id.ed_search).setHint(item)

    }
    override fun onItemClicked(item: Product) {

        gotoProductDetails(item)
    }
    fun gotoProductDetails(item: Product) {
        val intent = Intent(this, ProductDetailsActivity::class.java)
        intent.putExtra("productId", item.product_id)
        // Uses the launcher so the detail screen's result returns to the callback below.
        ProductDetailsActivityLauncher.launch(intent)
    }
    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val ProductDetailsActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A deleted product runs onBackPressed, which closes the results grid or empty view if
            // one is showing, or else finishes this screen.
            if (data?.getBooleanExtra("deleted", false) == true) {
                // The product was deleted
                onBackPressed()
            }
        }
    }

}
