/*
 * Shows the signed-in user's favorite products in a list and lets them remove one after
 * confirming. onCreate starts an Rx request whose result replaces mlist and builds the adapter, or
 * shows an empty view when no products come back. A favorite-change click from the adapter opens a
 * confirmation dialog. YES sends a request for that product and, on success, drops it from mlist
 * and the adapter, while a failed request rebinds the row and Cancel re-checks its box. Outcomes
 * appear in a bottom sheet that closes itself after two seconds.
 */
package com.solroren.Market.Activities

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.solroren.Market.Adapters.AdapterFavorites
import com.solroren.Market.Models.FavoriteProductsResponse
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.model.Product
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface

import kotlinx.android.synthetic.main.activity_favorite_products.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FavoriteProductsActivity : AppCompatActivity(), AdapterFavorites.onItemClickListener {

    /**
     * Assigned only when a non-empty list arrives, and the removal callbacks use it.
     */
    lateinit var adapterFavorites: AdapterFavorites

    /**
     * Shared with the adapter. Each fetch result replaces it, and adapter positions index into it.
     */
    var mlist: MutableList<Product> = ArrayList()
    /**
     * Held so onDestroy can unsubscribe, which stops the fetch callbacks from touching a destroyed
     * activity.
     */
    private var subscription: Subscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_products)
        getResults()
        setClickListener()
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun setClickListener() {
        back.setOnClickListener { onBackPressed() }
    }

    /**
     * The loader is shown first and hidden on every exit path: no user, error, or result. With no
     * signed-in user nothing is fetched, and the empty view is not shown either.
     */
    private fun getResults() {
        showProgress()

        if (AppController.getInstance().prefManager.user == null) {
            hideProgress()
            return
        }

        val apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(this)

        // Work runs on a new thread and results are delivered on the main thread, so onNext can
        // touch views directly.
        subscription = apiService.getFavoriteProducts(
            AppController.getInstance().prefManager.user.id,apiKey
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Subscriber<FavoriteProductsResponse>() {

                override fun onCompleted() {


                }

                override fun onError(e: Throwable) {

                    hideProgress()

                    Log.d("webservice123", "onError: ${e.message}")
                }

                override fun onNext(products: FavoriteProductsResponse) {

                    hideProgress()

                    Log.d(
                        "testttting favorite prods",
                        products.allProducts.size.toString()
                    )
                    // The list reference is replaced rather than copied into, and the adapter
                    // built next receives this same list.
                    mlist = products.allProducts
                    setDataToRecyclerFavorites()
                }
            })
    }

    private fun setDataToRecyclerFavorites() {
        // With zero products the empty view is shown and the recycler gets no adapter.
        if (mlist.size < 1) {
            noResultsFound()
            return
        }
        adapterFavorites = AdapterFavorites(this, mlist,this)
        recyclerview_favoritesProd.layoutManager = LinearLayoutManager(this)
        recyclerview_favoritesProd.adapter = adapterFavorites
        recyclerview_favoritesProd.setItemViewCacheSize(30)
    }

    override fun onFavoriteChangeClick(checkBox: CheckBox, position: Int) {
        removeFavorite(checkBox,position)
    }

    /**
     * Runs from the dialog's YES button. The position captured at click time is used both to read
     * the product id and, in the callback, to remove the row.
     */
    internal fun removeFromFavorite(position:Int ) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        val apiService =
            ApiClient.getClient("https://marketplace.example/")
                .create(ApiInterface::class.java)
        val post_id: String = mlist[position].product_id
        val apiKey = UserUtils.getApiKey(this)
        apiService.addToFavouritesListing(
            AppController.getInstance().prefManager.user.id,apiKey,
            post_id
        ).enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // A non-2xx reply counts as failure: the row is rebound from the unchanged data
                // and the list is left as it was.
                if (!response.isSuccessful) {
                    adapterFavorites.notifyItemChanged(position)
                    bottomSheetLayout("Could not remove from Favorite List")
                    return
                }
                // The list shrinks before the adapter is notified, so the removal animation sees
                // the shortened list.
                mlist.removeAt(position)
                adapterFavorites.notifyItemRemoved(position)
                bottomSheetLayout("Removed from Favorite List")
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d("checkFavouriteListing", "onFailure")
                adapterFavorites.notifyItemChanged(position)
                bottomSheetLayout("Could not remove from Favorite List")
            }
        })

    }


    /**
     * Passes removeFromFavorite as a function reference so the dialog can run it with the same
     * position on YES.
     */
    private fun removeFavorite(checkBox: CheckBox,position:Int) {
        showAlert(this@FavoriteProductsActivity as Context,"Remove!",
            "Are you sure you want to Remove from Favorite this item", "YES", "Cancel", true,position,checkBox,::removeFromFavorite)
    }

    private fun showAlert(context: Context,
        title: String = "",
        message: String = "",
        positiveText: String? = null,
        negativeText: String? = null,
        isDialogCancelable:Boolean = false,position: Int,checkBox:CheckBox ,function:(position:Int) -> Unit) {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(isDialogCancelable)
        builder.setPositiveButton(positiveText) { dialog, _ -> function(position)  }
        // Cancel re-checks the box, undoing the change that opened the dialog. Because the dialog
        // is cancelable, dismissing it by tapping outside runs neither button.
        builder.setNegativeButton(negativeText) { dialog, _ ->
            checkBox.isChecked= true
        }

        //creating and showing the alert dialog
        builder.show()
    }

    private fun noResultsFound() {
        UserUtils.setEmptyView(
            empty, R.drawable.ic_search, "No results found",
            true
        )
        //For setting image tint to correct color
        val emptyImage = empty.findViewById<ImageView>(R.id.emptyImage)
        emptyImage.setColorFilter(ContextCompat.getColor(this, R.color.dark_gray))
        empty.visibility = View.VISIBLE
        // Also hides the search-not-found layout so only one empty message is visible.
        rl_search_not_founded.visibility = View.GONE
    }

    private fun showSnackBar(message: String) {
        val snackbar = Snackbar.make(
            recyclerview_favoritesProd,
            "",
            Snackbar.LENGTH_LONG
        )
        //adding the custom layout to snackbar layout
        val customView = layoutInflater.inflate(R.layout.favorite_snackbar_layout, null)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        val messageTv = customView.findViewById<TextView>(R.id.messageTv)
        val viewAllFavoriteTv = customView.findViewById<TextView>(R.id.viewAllFavorite)

        viewAllFavoriteTv.text = "Favorite"
        messageTv.text = message

        snackbarLayout.addView(customView, 0)
        snackbar.show()
    }

    private fun bottomSheetLayout(message: String) {
        val bottomSheetDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialog2)
        val customSheetView: View = layoutInflater.inflate(R.layout.favorite_snackbar_layout, null)
        val bottoMtv = customSheetView.findViewById<TextView>(R.id.viewAllFavorite)
        val messageTv = customSheetView.findViewById<TextView>(R.id.messageTv)

        messageTv.text = message
        bottoMtv.text = "Favorite"

        // Only onFinish acts: after 2000 ms the sheet is dismissed, and the 1000 ms ticks do
        // nothing.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                bottomSheetDialog.dismiss()
            }
        }.start()


        bottomSheetDialog.setContentView(customSheetView)
        bottomSheetDialog.show()
    }

    private fun showProgress() {
        // Launching on Dispatchers.Main keeps loader calls on the UI thread from any caller. The
        // scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.showLoader(this@FavoriteProductsActivity, false)
        }
    }

    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            ProgressBarDialog.dismissLoader()
        }
    }
}
