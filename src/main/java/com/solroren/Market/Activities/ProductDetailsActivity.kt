/*
 * Shows one market product, fetched by the id passed in the "productId" extra, together with its
 * seller company, a media slider and two product lists. onCreate shows a loader, wires the
 * listeners and starts a single Rx request. That request's onNext stores the response in
 * productDetails, hands its parts to the slider, company, product and list setters, and adds the
 * edit/delete menu only when the viewer owns the product. The click handlers read productDetails,
 * so they depend on that response having arrived. Favoriting, deleting and editing each start
 * their own call, then revert the checkbox, close the screen or restart it with the same id.
 */
package com.solroren.Market.Activities

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blongho.country_data.World
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.getChatId
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.Market
import com.solroren.Chat.snake
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.Home.HomeActivity
import com.solroren.Market.Adapters.AdapterAllProducts
import com.solroren.Market.Adapters.ViewPagerAdapter
import com.solroren.Market.Models.MarketResponse
import com.solroren.Market.Models.ProductDetailResponse
import com.solroren.R
import com.solroren.activity.AddProductActivity
import com.solroren.activity.CompanyAllDetailsActivity
import com.solroren.activity.VideoPlayerActivity
import com.solroren.application.AppController
import com.solroren.model.InviteFollowing
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_product_details.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the click listener for both product grids (onItemClicked) and the media slider
 * (onVideoClick, onImageClick), passing itself into each adapter.
 */
class ProductDetailsActivity : AppCompatActivity(),
    AdapterAllProducts.onItemclickListener, ViewPagerAdapter.onItemClickListener {
    /**
     * Assigned only in the details request's onNext. Any handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productDetails: ProductDetailResponse
    var productId: String = ""
    /**
     * Held so onDestroy can cancel the details request.
     */
    private var productSubscription: Subscription? = null
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. It is used only by gotoEdit.
     */
    private val EditActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // After a successful edit, this screen closes and reopens itself with the same
            // productId, so the edited details are fetched again.
            finish()
            startActivity(
                Intent(this, ProductDetailsActivity::class.java).putExtra(
                    "productId",
                    productId
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // The title is set before setSupportActionBar so the toolbar shows it once it becomes the
        // action bar.
        toolbar_product.title = "Product Details";
        setSupportActionBar(toolbar_product)
        supportActionBar?.let {
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The toolbar's up arrow behaves like the system back button.
            toolbar_product.setNavigationOnClickListener { onBackPressed() }
        }
        // The loader stays up until getApiResponse calls hideProgress, on success, on error, or
        // when no user is logged in.
        showProgress()
        val intent = intent
        // Reads the id from the extras before the request that needs it is started.
        productId = intent?.getStringExtra("productId").toString()

        setClickListener()
        getApiResponse(productId)

        // The offset runs from 0 (fully expanded) down to -totalScrollRange (fully collapsed). At
        // offset 0 nothing changes, so the tab row keeps its last state.
        htab_appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (offset != 0) {
                // This is the share of the header still shown. For example, with a range of 400
                // and an offset of -380 it is 20/400 = 0.05.
                val downPercentage =
                    (appBarLayout.totalScrollRange + offset).toFloat() / appBarLayout.totalScrollRange
                // The tab row appears only in the last 10% of the collapse. At 0.05 it is visible
                // with alpha 0.95, and at -200 (0.5) it is hidden.
                if (downPercentage < 0.10) {
                    tabLayout.visibility = View.VISIBLE
                    tabLayout.alpha = 1 - downPercentage
                } else {
                    tabLayout.visibility = View.GONE
                    tabLayout.alpha = 0f
                }
            }
        })
    }


    /**
     * Resets all three section titles to gray and then colors only the one passed in. A view that
     * is not one of the three leaves every title gray.
     */
    fun highlight(textView: TextView) {
        tv_overview_title.setTextColor(resources.getColor(R.color.dark_gray, null))
        tv_description_title.setTextColor(resources.getColor(R.color.dark_gray, null))
        tv_recommendation_title.setTextColor(resources.getColor(R.color.dark_gray, null))

        if (textView == tv_overview_title)
            tv_overview_title.setTextColor(
                resources.getColor(
                    R.color.colorPrimary,
                    null
                )
            )
        else if (textView == tv_description_title)
            tv_description_title.setTextColor(
                resources.getColor(
                    R.color.colorPrimary,
                    null
                )
            )
        else if (textView == tv_recommendation_title)
            tv_recommendation_title.setTextColor(
                resources.getColor(
                    R.color.colorPrimary,
                    null
                )
            )
    }

    /**
     * Called only for the product's owner. The provider clears any existing items before inflating
     * the edit/delete menu, so only these items show.
     */
    private fun AddMenu() {
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menus: Menu, menuInflater: MenuInflater) {
                menus.clear()
                menuInflater.inflate(R.menu.menu_listing, menus)
                // Publishes this menu through a static field on HomeActivity, so code outside this
                // screen can reach it.
                HomeActivity.menu = menus
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_edit -> {
                        gotoEdit()
                        return true
                    }
                    // Deletion is never immediate: the confirmation dialog calls deleteProduct
                    // only on YES.
                    R.id.action_delete -> {
                        deteleProductAlert()
                        return true
                    }
                    else -> return false
                }

            }
        })
    }

    /**
     * Does nothing while productDetail is null. Otherwise it sends the product as a Serializable
     * in a Bundle under "bundle" and awaits the editor's result through EditActivityLauncher.
     */
    private fun gotoEdit() {
        productDetails.productDetail?.let {
            val p = productDetails.productDetail;
            val intent = Intent(this, AddProductActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("product", p)
            intent.putExtra("bundle", bundle)
            EditActivityLauncher.launch(intent)
        }
    }

    /**
     * Shared debounce timestamp for the company, similar-products and favorite taps, so a tap on
     * one also delays the others.
     */
    var mLastClickTime: Long = 0
    private fun goToCompany(companyId: String?, companyName: String?, navigate: String) {
        // A second tap within 1000 ms of the last accepted tap is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        try {
            val isConnectedToInternet = CheckNetworkConnection.isConnectionAvailable(
                AppController.getInstance()
            )
            // With no connection the tap is silently dropped. Any exception while checking or
            // launching is printed, not rethrown.
            if (isConnectedToInternet) {
                val intent = Intent(this, CompanyAllDetailsActivity::class.java)
                intent.putExtra("companyId", companyId)
                intent.putExtra("companyTitle", companyName)
                // The navigateTo value is "company" for the logo and name taps and "store" for the
                // store card and view-more link.
                intent.putExtra("navigateTo", navigate)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same 1000 ms debounce and connectivity gate as goToCompany, and forwards the
     * current productId.
     */
    private fun goToSimilarProd() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        try {
            val isConnectedToInternet = CheckNetworkConnection.isConnectionAvailable(
                AppController.getInstance()
            )
            if (isConnectedToInternet) {
                val intent = Intent(this, SimilarProductsActivity::class.java)
                intent.putExtra("productId", productId)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gotoChat() {
        // The chat's item title is the isri name and the product name joined by ", ".
        val marketTitle = productDetails.productDetail?.isriName + ", " +
                productDetails.productDetail?.product
        val marketListId = productDetails.productDetail?.productId.toString()
        // The chat preview uses the first media photo. If the list is null or empty, or its first
        // photo entry is null, the preview image is an empty string.
        val productImage = if (productDetails.productDetail?.mediaUrl?.getOrNull(0) == null) ""
        else productDetails.productDetail?.mediaUrl!![0].photo
        val productImages = productImage.toString()
        val productId = productDetails.productDetail?.productId.toString()
        val productCompanyId = productDetails.productDetail?.companyId.toString()
        val productUserId = productDetails.productDetail?.userId.toString()

        // The Market item tags the chat with this product. It carries its id, image, company and
        // owner, and uses the fixed type "Product".
        val marketItem =
            Market(
                marketTitle, "", marketListId, productImages, "", "0", "Product",
                productId, productCompanyId, productUserId
            )

        val userId = productDetails.productDetail?.userId
        val userName = productDetails.productDetail?.username
        val userCountry = productDetails.productDetail?.country
        val userImage = productDetails.productDetail?.userPhoto
        val companyLinkerName = productDetails.companyDetail?.name

        val user = ChatUser(
            userName.toString(),
            userCountry.toString(),
            "",
            userImage.toString(),
            companyLinkerName
        )
        // The chat id is built from the seller's user id and the logged-in user's id.
        val chatId = getChatId(userId.toString(), UserUtils.getLoggedUserId(this))
        val p = Bundle()
        p.putString("chatId", chatId)
        // Tells ChatRoomActivity that the chat was opened from a market item.
        p.putString("navigatedFrom", "market")
        p.putSerializable("userInfo", user)
        p.putSerializable("marketItem", marketItem)

        val intent = Intent(this, ChatRoomActivity::class.java)
        intent.putExtra("bundle", p)
        startActivity(intent)
    }

    private fun setClickListener() {
        // Highlights the section title whose block is fully visible while scrolling
        nested_scroll_view.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val scrollBounds = Rect()
                // A block counts as fully on screen when its visible rectangle equals its full
                // width and height. The blocks are checked top to bottom and the first match wins.
                if (ll_one.getGlobalVisibleRect(scrollBounds)
                    && (ll_one.height == scrollBounds.height())
                    && (ll_one.width == scrollBounds.width())
                ) {
                    highlight(tv_overview_title)
                } else if (ll_two.getGlobalVisibleRect(scrollBounds)
                    && (ll_two.height == scrollBounds.height())
                    && (ll_two.width == scrollBounds.width())
                ) {
                    highlight(tv_description_title)
                } else if (ll_three.getGlobalVisibleRect(scrollBounds)
                    && (ll_three.height == scrollBounds.height())
                    && (ll_three.width == scrollBounds.width())
                ) {
                    // The third block also highlights the description title, so the section titles
                    // have only three states.
                    highlight(tv_description_title)
                } else if (title_new_prod.getGlobalVisibleRect(scrollBounds)
                    && (title_new_prod.height == scrollBounds.height())
                    && (title_new_prod.width == scrollBounds.width())
                ) {
                    highlight(tv_recommendation_title)
                }
            })

        // A tap toggles the checkbox at once and sends the request only if more than 2500 ms have
        // passed. The timestamp is updated even for rejected taps, so rapid tapping keeps
        // extending the wait.
        rl_favorite.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mLastClickTime > 2500) {
                cb_favorite.isChecked = !cb_favorite.isChecked
                AddOrRemoveFavorite(cb_favorite.isChecked)
            }
            mLastClickTime = SystemClock.elapsedRealtime()
        }
        iv_company_pic.setOnClickListener {
            goToCompany(
                productDetails.companyDetail?.id,
                productDetails.companyDetail?.name, "company"
            )
        }
        tv_company_name.setOnClickListener {
            goToCompany(
                productDetails.companyDetail?.id,
                productDetails.companyDetail?.name, "company"
            )
        }
        card_view_store.setOnClickListener {
            goToCompany(
                productDetails.companyDetail?.id,
                productDetails.companyDetail?.name, "store"
            )
        }
        card_view_chat.setOnClickListener { gotoChat() }
        // "View more" under the company's products opens the company in store mode, like the store
        // card.
        viewmore_prod.setOnClickListener {
            goToCompany(
                productDetails.companyDetail?.id,
                productDetails.companyDetail?.name, "store"
            )
        }
        viewmore_all_prod.setOnClickListener { goToSimilarProd() }

        tv_overview_title.setOnClickListener {
            nested_scroll_view.fullScroll(View.FOCUS_UP)
        }

        tv_description_title.setOnClickListener {
            // Scrolls so the top of the description block sits at the top of the scroll view.
            nested_scroll_view.scrollTo(0, ll_two.top)
        }
        tv_recommendation_title.setOnClickListener {
            nested_scroll_view.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun getApiResponse(productId: String) {
        // Without a logged-in user, no request is made and productDetails stays unset, so the
        // screen stays empty.
        if (AppController.getInstance().prefManager.user == null) {
            hideProgress()
            return
        }
        val retrofit: Retrofit = ApiClient.getClient("https://api.example/")
        val apiInterface = retrofit.create(
            ApiInterface::class.java
        )
        val apiKey = UserUtils.getApiKey(this)
        // The request runs on a new thread and its callbacks are delivered on the main thread, so
        // the view updates below are made on the UI thread.
        productSubscription = apiInterface?.getProductDetail(
            AppController.getInstance().prefManager.user.id, apiKey, productId
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Subscriber<ProductDetailResponse>() {
                // Nothing happens on completion, because each callback hides the loader itself.
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    hideProgress()
                    Log.d("webservice123", "onError: " + e.message)
                    // Without the details, the taps that read productDetails would throw.
                    Toast.makeText(this@ProductDetailsActivity, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onNext(response: ProductDetailResponse) {
                    hideProgress()
                    // Stored before the setters run, so any listener that fires during setup
                    // already sees the response.
                    productDetails = response
                    // Each part is applied only if present. A missing media list, company or
                    // product leaves that section as laid out.
                    response.productDetail?.mediaUrl?.let { initSliderViewPager(it) }
                    response.companyDetail?.let { setCompanyInfo(it) }
                    response.productDetail?.let { setProductInfo(it) }
                    setDataToRecyclerAllProducts(response.allProducts)
                    setDataToRecyclerMoreProducts(response.companyProducts)
                    // A null isOwner counts as not owner, so no edit/delete menu is added.
                    if (productDetails.productDetail?.isOwner == true) AddMenu()
                }
            })
    }

    fun setProductInfo(productDetail: ProductDetailResponse.ProductDetail) {
        layout_overview.findViewById<TextView>(R.id.product_name).text =
            productDetail.isriName + " " + productDetail.product
        layout_overview.findViewById<TextView>(R.id.product_quantity).text = productDetail.quantityMonth
        layout_overview.findViewById<TextView>(R.id.tv_packaging).text = productDetail.packaging
        layout_overview.findViewById<TextView>(R.id.tv_country).text = productDetail.country
        layout_description.findViewById<TextView>(R.id.tv_description).text = productDetail.description

        // The `!!` means the response must include isFavorite. A null throws here.
        cb_favorite.isChecked = productDetail.isFavorite!!

        // Looks up the flag by the country name as text.
        val flegDrawableId = World.getFlagOf(productDetail.country)
        layout_overview.findViewById<ImageView>(R.id.img_country).setImageResource(flegDrawableId)
        // Only a non-null but blank description gets the gray placeholder. A null description
        // leaves the view with no text.
        if (productDetail.description != null && productDetail.description!!.trim().isEmpty()) {
            layout_description.findViewById<TextView>(R.id.tv_description)
                .setTextColor((resources.getColor(R.color.dark_gray, null)))
            layout_description.findViewById<TextView>(R.id.tv_description)
                .setText("Description not available")
        }
    }

    fun setCompanyInfo(company: ProductDetailResponse.CompanyDetail) {

        layout_company.findViewById<TextView>(R.id.tv_country).text = company.countryName
        layout_company.findViewById<TextView>(R.id.tv_company_name).text = company.name
        // Prefixing "" turns a null description into the text "null" instead of passing null.
        layout_company.findViewById<TextView>(R.id.tv_description).text = "" + company.description

        val flegDrawableId = World.getFlagOf(company.countryName)
        layout_company.findViewById<ImageView>(R.id.img_country).setImageResource(flegDrawableId)
        Glide.with(this).load(company.companyImage).centerCrop()
            .error(R.drawable.company_default)
            .into((layout_company.findViewById<CircleImageView>(R.id.iv_company_pic)))
        // The same company image fills both the round avatar and the wide wall image, with the
        // company_default drawable on failure.
        Glide.with(this).load(company.companyImage).centerCrop()
            .error(R.drawable.company_default)
            .into(layout_company.findViewById<ImageView>(R.id.iv_company_wall))

        // The description view is only ever made visible here. For an empty description it keeps
        // whatever visibility the layout gives it.
        if (company.description != null && company.description!!.trim().length > 0) {
            layout_company.findViewById<TextView>(R.id.tv_description).visibility = View.VISIBLE
        }

        // The rating is shown in light gray after non-breaking padding, so it sits apart from the
        // star icon.
        val str =
            Html.fromHtml(
                " <font color=\"#BBBBBB\">   &nbsp;" + company.avgRating + "</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        // avgRating must be non-null and convertible to a float. Exactly 0 gets the empty-star
        // icon and anything else gets the filled star. Either way this text replaces the plain
        // name set above.
        if (company.avgRating!!.toFloat() == 0F)
            layout_company.findViewById<TextView>(R.id.tv_company_name).text =
                addImageToEndOfTheString(company.name + " ", R.drawable.ic_rating_empty, this)
                    .append(str)
        else
            layout_company.findViewById<TextView>(R.id.tv_company_name).text =
                addImageToEndOfTheString(company.name + " ", R.drawable.ic_rating_star, this)
                    .append(str)
    }

    fun initSliderViewPager(sliderImageList: List<ProductDetailResponse.MediaUrl>) {
        val viewPagerAdapter = ViewPagerAdapter(this, sliderImageList, this)
        // The adapter gets this activity as its listener, so image and video taps come back to
        // onImageClick and onVideoClick.
        viewpager_product_slider!!.adapter = viewPagerAdapter
        // The dots are attached after the adapter is set so they can count its pages.
        product_detail_dots_indicator.attachTo(viewpager_product_slider)
    }

    override fun onVideoClick(url: String) {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        intent.putExtra("video_uri", url)
        startActivity(intent)
    }

    override fun onImageClick(urls: List<ProductDetailResponse.MediaUrl>, position: Int) {
        val mainBundle = Bundle()
        // The list passed in must be an ArrayList at runtime, or the cast throws. The slideshow
        // opens at the tapped position.
        mainBundle.putSerializable("images_market", urls as ArrayList)
        mainBundle.putInt("position", position)
        val ft = supportFragmentManager.beginTransaction()
        val newFragment = FeedImagesSlideshowDialogFragment.newInstance()
        newFragment.arguments = mainBundle
        newFragment.show(ft, "slideshow")
    }

    private fun setDataToRecyclerAllProducts(allProductsList: ArrayList<MarketResponse.Products>) {
        // An empty list returns early and leaves this grid without an adapter or layout manager.
        if (allProductsList.size < 1)
            return
        // Mode 0 is passed to the adapter here, while the company grid below uses 2.
        val itemAdapter = AdapterAllProducts(
            this, 0, allProductsList, this
        )
        // Two staggered columns let cards of different heights pack without gaps.
        recyclerview_allProducts!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerview_allProducts!!.setAdapter(itemAdapter)
    }

    private fun setDataToRecyclerMoreProducts(moreProductsList: ArrayList<MarketResponse.Products>) {
        // The divider, title and grid stay in their layout state unless the company has at least
        // one other product.
        if (moreProductsList.size > 0) {
            v_divider.visibility = View.VISIBLE
            layout_company.findViewById<TextView>(R.id.title_more_prod).visibility = View.VISIBLE
            recyclerview_moreProducts.visibility = View.VISIBLE
            val itemAdapter = AdapterAllProducts(
                this, 2, moreProductsList, this
            )
            recyclerview_moreProducts!!.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            recyclerview_moreProducts!!.adapter = (itemAdapter)
            recyclerview_moreProducts.setItemViewCacheSize(30)
            // The grid has three columns, so "view more" appears only beyond one full row. With 5
            // products it shows, and with 3 it does not.
            if (moreProductsList.size > 3) {
                layout_company.findViewById<TextView>(R.id.viewmore_prod).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Opens the tapped product in a fresh instance of this screen and closes the current one, so
     * the back stack does not grow with each hop.
     */
    override fun onItemClicked(item: MarketResponse.Products) {
        startActivity(
            Intent(this, ProductDetailsActivity::class.java).putExtra(
                "productId",
                item.productId
            )
        )
        finish()
    }

    /**
     * The same endpoint is called for adding and removing. The flag only picks the success message
     * and the value to restore on failure.
     */
    private fun AddOrRemoveFavorite(add: Boolean) {

        if (AppController.getInstance().prefManager.user == null)
            return
        val retrofit = ApiClient.getClient("https://api.example/")
        val apiService = retrofit.create(
            ApiInterface::class.java
        )
        val apiKey = UserUtils.getApiKey(this@ProductDetailsActivity)
        val apiCall: Call<Any> = apiService.addToFavouritesListing(
            AppController.getInstance().prefManager.user.id,
            apiKey, productId
        )
        apiCall.enqueue(object : Callback<Any> {
            override fun onResponse(
                call: Call<Any>,
                response: Response<Any>,
            ) {
                // A rejected request puts the checkbox back to its state before the tap.
                if (!response.isSuccessful) {
                    cb_favorite.isChecked = !add
                    return
                }
                val message = when (add) {
                    true -> "Added to Favorite List"
                    else -> "Removed from Favorite List"
                }
                bottomSheetLayout(message)
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // A network failure also reverts the optimistic toggle, without telling the user.
                cb_favorite.isChecked = !add
                Log.d("checkFavouriteListing", "onFailure")
            }
        })
    }

    /**
     * Shows a short confirmation sheet with a link to the favorites list.
     */
    fun bottomSheetLayout(message: String) {
        val dialog = BottomSheetDialog(
            this, R.style.BottomSheetDialog2
        )
        val view = layoutInflater.inflate(R.layout.favorite_snackbar_layout, null)
        view.findViewById<TextView>(R.id.viewAllFavorite).setOnClickListener {
            val intent = Intent(this, FavoriteProductsActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.messageTv).text =
            message
        // Closes the sheet after 2000 ms, and the ticks do nothing. Tapping the link closes it
        // sooner.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(l: Long) {}
            override fun onFinish() {
                dialog.dismiss()
            }
        }.start()
        dialog.setContentView(view)
        dialog.show()
    }

    private fun deteleProductAlert() {
        showAlert(
            this,
            "",
            "Are you sure you want to delete this product?",
            "YES",
            "NO",
            true
        ) {
            deleteProduct()
        }
    }

    /**
     * The positive button runs the given action. The negative button has no action and, like any
     * AlertDialog button, just closes the dialog.
     */
    private fun showAlert(
        context: Context,
        title: String = "",
        message: String = "",
        positiveText: String? = null,
        negativeText: String? = null,
        isDialogCancelable: Boolean = false,
        function: () -> Unit,
    ) {
        val builder = AlertDialog.Builder(context)
        builder.apply {
            setTitle(title)
            setMessage(message)
            setCancelable(isDialogCancelable)
            setPositiveButton(positiveText) { dialog, which ->
                function()
            }
            setNegativeButton(negativeText) { dialog, which -> }
        }.run { builder.show() }
    }

    /**
     * Shows a blocking loader that both callbacks dismiss, so it never stays up after the request
     * ends.
     */
    fun deleteProduct() {
        ProgressBarDialog.showLoader(this, false)
        val retrofit: Retrofit = ApiClient.getClient("https://api.example/")
        val apiInterface = retrofit.create(
            ApiInterface::class.java
        )
        val apiKey = UserUtils.getApiKey(this)
        val call = apiInterface?.deleteProduct(
            AppController.getInstance().prefManager.user.id,
            apiKey, productId
        )
        call?.enqueue(object : Callback<InviteFollowing> {
            override fun onResponse(
                call: Call<InviteFollowing>,
                response: Response<InviteFollowing>,
            ) {
                ProgressBarDialog.dismissLoader()
                if (response.isSuccessful) {
                    val i = Intent()
                    i.putExtra("deleted", true)
                    // Returns RESULT_OK with deleted=true, so the screen that opened this one can
                    // drop the product.
                    setResult(RESULT_OK, i)
                    finish()
                    snake(rl_favorite, "Product deleted !")
                } else {
                    // On an HTTP error the screen stays open and shows the response's status
                    // message.
                    snake(rl_favorite, response.message())
                }
            }

            override fun onFailure(call: Call<InviteFollowing>, t: Throwable) {
                snake(rl_favorite, t.message.toString())
                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * The image replaces the text's last character. Callers pass a trailing space for this: in
     * "Acme " (length 5) the span covers index 4 to 5. Empty text would give a start of -1 and
     * setSpan would throw.
     */
    fun addImageToEndOfTheString(
        text: String,
        drawableResourceId: Int,
        context: Context,
    ): SpannableStringBuilder {
        val d: Drawable = ContextCompat.getDrawable(context, drawableResourceId)!!
        // These bounds draw the icon 37×37 px, offset 10 px from the left of the replaced
        // character.
        d.setBounds(10, 0, 47, 37)
        val imageSpan: ImageSpan = ImageSpan(d, ImageSpan.ALIGN_BASELINE)
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(imageSpan, text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }


    /**
     * Posting to the main dispatcher lets this be called from any thread, although the loader is
     * always shown on the UI thread.
     */
    private fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.showLoader(this@ProductDetailsActivity, false)
        }
    }

    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.dismissLoader()
        }
    }

    override fun onDestroy() {
        // Cancels the pending details request so onNext cannot update views of a destroyed
        // activity.
        productSubscription?.unsubscribe()
        super.onDestroy()
    }
}
