/*
 * Gson model for similar products. The "allProducts" array fills allProducts, which stays empty
 * when that key is absent, and error and status default to null.
 */
package com.solroren.Market.Models

import com.google.gson.annotations.SerializedName
import com.solroren.model.Product
import java.util.ArrayList

    data class SimilarProductsResponse (
    @SerializedName("error") var error: Boolean? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("allProducts") var allProducts: ArrayList<Product> = arrayListOf()
    )
