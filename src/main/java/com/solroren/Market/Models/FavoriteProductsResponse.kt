/*
 * Gson model for a favourites reply. The JSON "favourite" array fills allProducts, which stays an
 * empty list when that key is absent.
 */
package com.solroren.Market.Models

import com.google.gson.annotations.SerializedName
import com.solroren.model.Product
import java.util.ArrayList

    data class FavoriteProductsResponse (
    @SerializedName("error") var error: Boolean? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("favourite") var allProducts: ArrayList<Product> = arrayListOf()
    )
