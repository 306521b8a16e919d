/*
 * Gson model for keyword suggestions. A missing "data" key leaves an empty array, while error and
 * status stay null.
 */
package com.solroren.Market.Models

import com.google.gson.annotations.SerializedName

    data class KeywordSuggestionsResponse (
    @SerializedName("error") var error: Boolean? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("data") var data: Array<String> = arrayOf()
    )
