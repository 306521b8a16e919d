/*
 * Holds one chat message; optional fields are nullable, and product, company and thumbnail default
 * to null rather than empty.
 */
package com.solroren.Chat.model

data class Message(
    var from: String = "",
    var to: String = "",
    var message: String? = "",
    var time: String? = "",
    var status: String? = "",
    var type: String? = "",
    var deliveryStatus: Boolean? = false,
    var productId: String? = null,
    var productImage: String? = null,
    var companyId:String?=null,
    var thumbnail: String? = null
) {
    /**
     * Shares the outer name, so an unqualified Message inside the outer class means this nested
     * type.
     */
    data class Message(
        var type: String? = "",
        var body: String? = ""
    )

}
