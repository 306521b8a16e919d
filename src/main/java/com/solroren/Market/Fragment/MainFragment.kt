/*
 * Shows the market home screen: a category strip, a top-products strip and a paged two-column grid
 * of all products, loaded from the market API with RxJava and rebuilt on every resume. onResume
 * shows the loader, wires the listeners through setListener, builds the product adapter and
 * requests categories. setListener then posts the first listings fetch when the product list is
 * empty. getListings appends each response to allProductsList, which is handed to the product
 * adapter, and advances pageLoad by 20 only when the list size is a whole multiple of 20; the
 * scroll listener applies the same rule to request the next page. Taps on items, menu entries and
 * the search bar open other activities, and product details reports a deletion back through a
 * result launcher that resets the list.
 */
package com.solroren.Market.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.solroren.Home.HomeActivity
import com.solroren.Market.Activities.FavoriteProductsActivity
import com.solroren.Market.Activities.ProductDetailsActivity
import com.solroren.Market.Activities.SearchActivity
import com.solroren.Market.Adapters.AdapterAllProducts
import com.solroren.Market.Adapters.AdapterCategories
import com.solroren.Market.Adapters.AdapterTopProducts
import com.solroren.Market.Models.MarketResponse
import com.solroren.R
import com.solroren.activity.AddProductActivity
import com.solroren.application.AppController
import com.solroren.landingMarket.DetailsMarketActivity
import com.solroren.landingMarket.model.CategoryProduct
import com.solroren.model.Product
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Serves as the click listener for all three adapters and as the touch listener for the search-bar
 * views, so every tap on those views is handled by this fragment.
 */
class MainFragment : Fragment(), AdapterAllProducts.onItemclickListener,
    AdapterCategories.onItemclickListener,
    AdapterTopProducts.onItemclickListener, View.OnTouchListener {

    /**
     * Replaced by a new instance each time setDataToRecyclerAllProducts runs, which happens on
     * every resume and on every pull-to-refresh.
     */
    lateinit var allProductsAdapter: AdapterAllProducts
    lateinit var categoryProduct: CategoryProduct
    /**
     * Zero means no company has arrived yet. getListings sets it from each response, and the
     * add-product button does nothing while it is still zero.
     */
    var companyId = 0
    /**
     * Set to true by the scroll listener just before a page request. Cleared only when a response
     * advances pagination, or when the response arrives after the view is gone, so a short page
     * leaves further scroll requests blocked.
     */
    var isLoading = false
    /**
     * Holds the elapsedRealtime of the last touch that was not swallowed; onTouch compares against
     * it for an 800 ms debounce.
     */
    var mLastClickTime: Long = 0
    /**
     * Offset sent to getMarketMainListing. It grows in steps of 20 and is reset to 0 on refresh
     * and after a product deletion.
     */
    var pageLoad = 0
    private var myID: String = ""
    /**
     * Passed to the product adapter's constructor. Every clear or addAll here is followed by a
     * rebuild of the adapter or a notify call on it.
     */
    var allProductsList: MutableList<MarketResponse.Products> = mutableListOf()
    /**
     * Overwritten with the newProducts of each listings response.
     */
    var newProducts: MutableList<MarketResponse.NewProducts> = mutableListOf()
    var flage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myID = UserUtils.getLoggedUserId(context)
        Log.d("testttt userid", myID)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_market, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the menu is registered here; listeners and data loading wait until onResume.
        init()
    }

    /**
     * The provider is tied to viewLifecycleOwner at RESUMED, so the market menu shows only while
     * the view is resumed and is removed when the view is destroyed.
     */
    private fun init() {

        (requireActivity() as MenuHost).addMenuProvider(
          object :MenuProvider{
              override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                  // Clearing first drops any items already in the menu, so only market_menu's
                  // entries remain.
                  menu.clear()
                  menuInflater.inflate(R.menu.market_menu, menu)
              }

              override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                  if (menuItem.itemId == R.id.action_search_market){
                      gotoSearchActivity()
                      return true
                  } else if (menuItem.itemId == R.id.action_bookmark_market) {
                      startActivity(
                          Intent(
                              requireActivity(),
                              FavoriteProductsActivity::class.java
                          )
                      )
                      return true
                  }
                  // Returning false for other items lets other menu handlers process them.
                  return false
              }

          }, viewLifecycleOwner,Lifecycle.State.RESUMED)


    }

    /**
     * Runs on every resume. Each set call replaces the previous listener rather than adding a
     * second one.
     */
    private fun setListener() {

        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setDistanceToTriggerSync(30)
        // A refresh hides the content, resets the offset to 0, rebuilds the adapter over the
        // emptied list and fetches the first page again. Without a connection it only shows a
        // snackbar, and the spinner is left running.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            if (activity != null && CheckNetworkConnection.isConnectionAvailable(activity)) {
                requireView().findViewById<RelativeLayout>(R.id.rootLayout).visibility = View.GONE
                pageLoad = 0
                allProductsList.clear()
                setDataToRecyclerAllProducts()
                getListings()
            } else {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) != null) {
                    SnackBarDialog.showNoInternetError(requireView().findViewById(R.id.swipeRefresh))
                }
            }
        }

        // Runs after the view's pending layout. When products are already present, for example on
        // return from another screen, no fetch is made and the loader shown in onResume is
        // dismissed.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.post {
            if (allProductsList.isEmpty()) getListings() else hideProgress()
        }

        // The menu is closed before anything else. A companyId of zero means no listings response
        // has set one, so nothing is launched.
        requireView().findViewById<FloatingActionButton>(R.id.fab_add_product).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.menu_labels_right).close(true)
            if (companyId != 0) {
                val intent = Intent(activity, AddProductActivity::class.java)
                intent.putExtra("companyId", companyId.toString())
                AddProductActivityLauncher.launch(intent)
            }
        }
        // All four views route touches to onTouch, which opens search.
        requireView().findViewById<RelativeLayout>(R.id.market_toolbar).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.img_search_mr).setOnTouchListener(this)
        requireView().findViewById<AutoCompleteTextView>(R.id.ed_search_mr).setOnTouchListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_search_bar).setOnTouchListener(this)
    }

    /**
     * Registered as a property initializer, before the fragment is created, which the Activity
     * Result API requires.
     */
    private val AddProductActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    intent.getBundleExtra("bundle")
                }
            }
        }

    /**
     * A result with a true "deleted" extra resets paging and the list, so the next resume reloads
     * from offset 0.
     */
    private val ProductDetailsActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent?.getBooleanExtra("deleted", false) == true) {
                    // Empties the list so the resume that follows rebuilds the product adapter
                    // and fetches again from the first page.
                    pageLoad = 0
                    allProductsList.clear()
                    allProductsAdapter.notifyDataSetChanged()
                }
            }
        }

    private fun gotoSearchActivity() {
        // categoryProduct is lateinit and is set only by getCategories' onNext, so search does
        // not open before that response arrives. Search opens only when at least one category
        // exists.
        if (::categoryProduct.isInitialized && categoryProduct.allCategory.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("categories", categoryProduct)
            startActivity(Intent(context, SearchActivity::class.java).putExtra("bundle", bundle))
        }
    }

    /**
     * Returns at once, dismissing the loader, when no user is stored. Otherwise it requests the
     * page at the current pageLoad offset.
     */
    private fun getListings() {
        if (AppController.getInstance().prefManager.user == null) {
            hideProgress()
            return
        }
        val apiService =
            ApiClient.getClient("https://market-api.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(requireActivity())
        val userId = AppController.getInstance().prefManager.user.id

        Log.d("webservice123", "onError: $userId   $pageLoad")

        // The request runs on a new thread, and all three callbacks run on the main thread.
        apiService.getMarketMainListing(userId, apiKey, pageLoad)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<MarketResponse>() {
                override fun onCompleted() {
                    hideProgress()
                    // A response can arrive after the view is destroyed. requireView would throw
                    // in that case, so each callback returns first.
                    if (this@MainFragment.view == null) return
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                            false
                    }
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    if (this@MainFragment.view == null) return
                    Log.d("webservice123", "onError: " + e.message)
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                            false
                    }
                }

                override fun onNext(response: MarketResponse) {
                    // Clearing isLoading here lets a later view request pages again.
                    if (this@MainFragment.view == null) {
                        isLoading = false
                        return
                    }
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                            false
                    }
                    // The floating menu is shown for admins and is never hidden again here.
                    if (response.isAdmin) {
                        requireView().findViewById<FloatingActionMenu>(R.id.menu_labels_right).visibility =
                            View.VISIBLE
                    }
                    // The !! throws if the response carries no companyId.
                    companyId = response.companyId!!
                    newProducts = response.newProducts
                    val preSize = allProductsList.size
                    // distinct removes duplicates only within this response, not against items
                    // already listed. For example, 20 products with two equal ones add 19, giving
                    // 19 items, so paging stops.
                    val post_size = response.products.distinct().size

                    allProductsList.addAll(response.products.distinct())
                    // The inserted range starts at the old size and spans the number of items
                    // actually appended.
                    allProductsAdapter.notifyItemRangeInserted(preSize, post_size)
                    // Pagination only advances while the list holds a whole multiple of 20. For
                    // example, 20 items move pageLoad to 20, but a short page bringing the total
                    // to 35 leaves pageLoad and isLoading as they are, so the scroll listener
                    // (which repeats this check) stops requesting more. An empty response never
                    // advances it.
                    if (response.products.isNotEmpty() && allProductsList.size % 20 == 0) {
                        isLoading = false
                        pageLoad += 20
                    }

                    // Re-shows the content that a refresh hid.
                    requireView().findViewById<RelativeLayout>(R.id.rootLayout).visibility =
                        View.VISIBLE

                    // The top-products strip is rebuilt from each page's newProducts, including
                    // later pages.
                    setDataToRecyclerCategoriesTopProducts(response.newProducts)

                    Log.i(
                        "webservice123",
                        "==========================================$  "
                    )
                    // The loader is dismissed here and again in onCompleted.
                    hideProgress()
                }

            })
    }

    /**
     * Has no loader and no error handling beyond a log. If it fails, categoryProduct stays unset
     * and search cannot open.
     */
    private fun getCategories() {

        if (AppController.getInstance().prefManager.user == null)
            return

        val apiService =
            ApiClient.getClient("https://market-api.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(requireActivity())
        val userId = AppController.getInstance().prefManager.user.id

        Log.d("webservice123", "onError: $userId   $pageLoad")

        apiService.getCategoryProduct(userId, apiKey).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<CategoryProduct>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    Log.d("webservice123", "onError: " + e.message)
                }

                override fun onNext(response: CategoryProduct) {
                    // Stored before the view check, so search can use the data even when the view
                    // is gone.
                    categoryProduct = response
                    if (this@MainFragment.view == null) return
                    setDataToRecyclerCategories(categoryProduct.allCategory)
                }
            })
    }

    /**
     * An empty list leaves the strip's previous adapter in place. Otherwise one empty NewProducts
     * is appended to the caller's list, so 5 products give the adapter 6 entries.
     */
    private fun setDataToRecyclerCategoriesTopProducts(item: ArrayList<MarketResponse.NewProducts>) {
        if (item.size > 0) {
            item.add(MarketResponse.NewProducts())
            val topProductsAdapter = AdapterTopProducts(requireActivity(), item, this)
            // One span with horizontal orientation gives a single row that scrolls sideways.
            val layoutManager = GridLayoutManager(requireActivity(), 1, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerview_top_products).layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerview_top_products).adapter =
                topProductsAdapter
            requireView().findViewById<RecyclerView>(R.id.recyclerview_top_products).setItemViewCacheSize(30)

        }
    }

    /**
     * A new adapter and layout manager replace the old ones on each category response.
     */
    private fun setDataToRecyclerCategories(item: List<Product>) {
        val categoriesAdapter = AdapterCategories(requireActivity(), item, this)
        val layoutManager =
            GridLayoutManager(requireActivity(), 1, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_categories).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview_categories).adapter =
            categoriesAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview_categories).setItemViewCacheSize(30)
    }

    private fun setDataToRecyclerAllProducts() {

        allProductsAdapter = AdapterAllProducts(requireActivity(), 0, allProductsList, this)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).layoutManager = layoutManager
        // Must be called before the adapter is attached; setHasStableIds throws once the adapter
        // has observers.
        allProductsAdapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).adapter =
            allProductsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).setItemViewCacheSize(30)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).setHasFixedSize(true)
        // Without clearing, each resume would stack another scroll listener and trigger duplicate
        // page requests.
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.recyclerview_allProducts).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // For example, with 40 items and last fully visible positions [38, 39], the sorted
            // last value 39 equals 40 − 1. If isLoading is false, the page at offset 40 is
            // requested.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    recyclerView.layoutManager as StaggeredGridLayoutManager?
                if (allProductsList.size % 20 == 0) {
                    val positions: IntArray =
                        layoutManager!!.findLastCompletelyVisibleItemPositions(null)
                    // The staggered layout returns one position per span (two here); sorting puts
                    // the highest last.
                    positions.sort()
                    // fetch the next page when the last item is fully visible and no load is running
                    if (allProductsList.isNotEmpty() && positions[positions.size - 1] == allProductsList.size - 1 && !isLoading) {
                        // The loader is dismissed by getListings' callbacks.
                        showProgress()
                        isLoading = true
                        getListings()
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The loader shown here is dismissed either by a listings callback or by the post in
        // setListener.
        showProgress()
        // Listeners and the product adapter are rebuilt on every resume; the menu provider is
        // added once per view in onViewCreated.
        setListener()
        setDataToRecyclerAllProducts()
        getCategories()

        // Marks the market tab in HomeActivity's bottom bar as active and resets the other three.
        // Only tv_home is null-checked before all four pairs are used.
        if (HomeActivity.tv_home != null) {

            setToGreenColor(HomeActivity.tv_market, HomeActivity.img_market)
            setToOriginColor(HomeActivity.tv_price, HomeActivity.img_price)
            setToOriginColor(HomeActivity.tv_chat, HomeActivity.img_chat)
            setToOriginColor(HomeActivity.tv_home, HomeActivity.img_home)
        }
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Tints both the label and the icon with the primary colour; does nothing when the fragment is
     * not attached.
     */
    private fun setToGreenColor(tv: TextView, img: ImageView) {
        if (activity != null) {
            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
            img.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        }
    }

    /**
     * Restores the default bottom-bar colour for one tab; does nothing when the fragment is not
     * attached.
     */
    private fun setToOriginColor(tv: TextView, img: ImageView) {
        if (activity != null) {
            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.textBottomNavColor))
            img.setColorFilter(ContextCompat.getColor(activity!!, R.color.textBottomNavColor))
        }
    }

    /**
     * Opens DetailsMarketActivity with the given type as its only extra.
     */
    private fun goToDetailMarketPage(type: Int) {

        val intent = Intent(activity, DetailsMarketActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)

    }

    /**
     * Opened through the result launcher, so a deletion reported by the details screen resets this
     * list.
     */
    private fun gotoProductDetailsPage(productId: String) {
        val intent = Intent(activity, ProductDetailsActivity::class.java)
        intent.putExtra("productId", productId)
        ProductDetailsActivityLauncher.launch(intent)
    }

    /**
     * The product id is sent as a string extra.
     */
    override fun onItemClicked(item: MarketResponse.Products) {
        gotoProductDetailsPage(item.productId.toString())
    }


    /**
     * Each call launches on a new CoroutineScope on the main dispatcher that is not tied to the
     * fragment's lifecycle. The dialog call therefore runs later on the main thread, even when the
     * caller is already on it.
     */
    private fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.showLoader(requireActivity(), false)
        }
    }

    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.dismissLoader()
        }
    }

    /**
     * Passes type 3 and the category name, and starts the activity from requireContext, which
     * throws if the fragment is detached.
     */
    override fun onCategoryItemClicked(item: Product) {
        val intent = Intent(context, DetailsMarketActivity::class.java)
        intent.putExtra("type", 3)
        intent.putExtra("categoryName", item.categoryName)
        requireContext().startActivity(intent)
    }

    /**
     * Returns a new, empty Product on every call.
     */
    fun getProduct(): Product {
        return Product()

    }

    /**
     * The tapped item is ignored; every top-product tap opens the same details page with type 1.
     */
    override fun onTopItemClicked(item: MarketResponse.NewProducts) {
        goToDetailMarketPage(1)
    }

    /**
     * Each touch event, including down, move and up, reaches this method. A touch at 1000 ms opens
     * search, one at 1500 ms is consumed and ignored, and one at 1900 ms opens search again.
     * Returning false after opening lets the view handle the touch too. The timestamp is updated
     * even when search cannot open because categories have not loaded.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
            return true
        }
        gotoSearchActivity()
        mLastClickTime = SystemClock.elapsedRealtime()
        return false
    }
}
