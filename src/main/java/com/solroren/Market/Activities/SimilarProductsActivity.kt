/*
 * Shows products similar to one product, whose id comes in through the launching intent, in a
 * two-column grid. onCreate starts one request and keeps its Rx subscription so that onDestroy can
 * cancel it. The response reaches the main thread and is passed to the method that builds the grid
 * adapter. A blocking loader is shown before the request and hidden on either result, both through
 * main-thread coroutines.
 */
package com.solroren.Market.Activities

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.solroren.Market.Adapters.AdapterSearchedProducts
import com.solroren.Market.Models.SimilarProductsResponse
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.model.Product
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SimilarProductsActivity : AppCompatActivity() {
    /**
     * Holds the request; it stays null when no user is stored, so the safe call in onDestroy does
     * nothing.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_similar_products)

        // getStringExtra returns null when the extra is absent, and toString then turns that into
        // the text "null", which is sent as the id.
        getResults(intent.getStringExtra("productId").toString())
        setClickListener()
    }

    override fun onDestroy() {
        // Unsubscribing stops onNext or onError from running against this destroyed activity's
        // views.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun setClickListener() {
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }

    private fun getResults(productId:String) {
        showProgress()
        // With no stored user, no request is made and the grid stays empty. The hide still runs
        // after the show because both are queued on the main dispatcher in call order.
        if(AppController.getInstance().prefManager.user==null)
        {
            hideProgress()
            return
        }else{
            val service = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val token = UserUtils.getApiKey(this)
            // The call runs on a new thread and its callbacks are moved to the main thread, which
            // the view work in onNext needs.
            subscription = service.getSimilarProducts(AppController.getInstance().prefManager.user.id, token, productId )
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<SimilarProductsResponse>() {
                    override fun onCompleted() {}
                    // A failure is only logged; the loader closes and the grid stays empty.
                    override fun onError(e: Throwable) {
                        hideProgress()
                        Log.d(
                            "webservice123",
                            "onError: " + e.message
                        )
                    }

                    override fun onNext(products: SimilarProductsResponse) {
                        hideProgress()
                        Log.d(
                            "testttting similar prods",
                            products.allProducts.size.toString()
                        )
                        setDataToRecyclerSearchFound(products.allProducts)
                    }
                })
        }


    }

    private fun setDataToRecyclerSearchFound(list: List<Product>) {
        val searchedProducts = AdapterSearchedProducts(this@SimilarProductsActivity, list.toMutableList(), null)
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.findViewById<RecyclerView>(R.id.recyclerview_similarProd)
            .setLayoutManager(mLayoutManager)

        this.findViewById<RecyclerView>(R.id.recyclerview_similarProd)
            .setAdapter(searchedProducts)

        this.findViewById<RecyclerView>(R.id.recyclerview_similarProd)
            .setItemViewCacheSize(30)
    }

    private fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.showLoader(this@SimilarProductsActivity, false)
        }
    }

    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.dismissLoader()
        }
    }


}
