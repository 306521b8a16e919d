/*
 * Holds the tutorials reply as Gson fills it from JSON, with each entry of the data array mapped
 * to Data.
 */
package com.solroren.Home.Tutorials

import com.google.gson.annotations.SerializedName

data class TutorialResponse(
    @SerializedName("error") var error: Boolean? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("data") var data: ArrayList<Data> = arrayListOf()
) {


    /**
     * Keys missing from the JSON leave these fields null, and subTitle is read from the sub_title
     * key.
     */
    data class Data(
        @SerializedName("id") var id: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("thumbnail") var thumbnail: String? = null,
        @SerializedName("sub_title") var subTitle: String? = null,
        @SerializedName("video") var video: String? = null,
        @SerializedName("videoType") var videoType: String? = null

    )

}
