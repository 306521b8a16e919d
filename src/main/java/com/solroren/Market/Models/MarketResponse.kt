/*
 * Describes the JSON body of a market response as read through Gson: top-level flags and ids, plus
 * three lists of nested category and product entries. Each JSON key is bound to a property by its
 * SerializedName annotation, so Kotlin names can differ from the keys, as userPhoto does from
 * user_photo. Every constructor parameter has a default, so the Kotlin compiler emits a
 * no-argument constructor that Gson can use. Keys missing from the JSON keep those defaults: null
 * for scalars, false for isAdmin and an empty list for each collection. Products and MediaUrl are
 * Serializable, so a product can be passed whole where Java serialization is required.
 */
package com.solroren.Market.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Among the top-level scalars, only isAdmin is non-nullable, so an absent key reads as false,
 * while error, status and companyId stay null. The top-level companyId is an Int under the key
 * companyId, whereas the nested entries carry company_id as a String.
 */
data class MarketResponse(@SerializedName("error")
                     var error: Boolean?=null ,
                     @SerializedName("status")
                     var status: String?=null ,
                          @SerializedName("isAdmin")
                          var isAdmin: Boolean=false,
                     @SerializedName("companyId")
                     var companyId: Int?=null ,
                     @SerializedName("allCategory")
                     var allCategory : ArrayList<AllCategory> = arrayListOf(),
                     @SerializedName("newProducts")
                     var newProducts : ArrayList<NewProducts> = arrayListOf(),
                     @SerializedName("products")
                     var products : ArrayList<Products> = arrayListOf()){
          /**
           * A category entry holding a name and an images string. Both may be null, so callers
           * must handle either missing.
           */
          data class AllCategory (

               @SerializedName("categoryName" ) var categoryName : String? = null,
               @SerializedName("images"   ) var images   : String? = null

          )
     /**
      * Matches Products except that it has designation and lacks the review fields. It is not
      * Serializable, so unlike Products it cannot go through Java serialization as is.
      */
     data class NewProducts (

          @SerializedName("user_photo" ) var userPhoto : String?          = null,
          @SerializedName("jid"        ) var jid        : String?          = null,
          @SerializedName("username"   ) var username   : String?          = null,
          @SerializedName("designation") var designation: String?          = null,
          @SerializedName("product_id" ) var productId  : String?          = null,
          @SerializedName("user_id"    ) var userId     : String?          = null,
          @SerializedName("company_id" ) var companyId  : String?          = null,
          @SerializedName("companyName") var companyName: String?          = null,
          @SerializedName("product"    ) var product    : String?          = null,
          @SerializedName("isri_code"  ) var isriCode   : String?          = null,
          @SerializedName("isri_name"  ) var isriName   : String?          = null,
          @SerializedName("flag_code"  ) var flagCode   : String?          = null,
          @SerializedName("CountryCode") var CountryCode: String?          = null,
          @SerializedName("country"    ) var country    : String?          = null,
          @SerializedName("packaging"  ) var packaging  : String?          = null,
          @SerializedName("description") var description: String?          = null,
          @SerializedName("quantity_month") var quantityMonth: String?          = null,
          @SerializedName("date"       ) var date       : String?          = null,
          @SerializedName("mediaUrl"   ) var mediaUrl   : ArrayList<MediaUrl> = arrayListOf(),

          )
     /**
      * Review counts and the average rating arrive as strings, so an AvgRating of "4.5" must be
      * parsed before any comparison or arithmetic. The JSON key AvgRating is capitalised while the
      * property is avgRating, and renaming either side breaks that binding. This class stays
      * serializable only while MediaUrl is Serializable, because mediaUrl holds those entries.
      */
     data class Products (

          @SerializedName("user_photo"       ) var userPhoto       : String?          = null,
          @SerializedName("jid"              ) var jid             : String?          = null,
          @SerializedName("username"         ) var username        : String?          = null,
          @SerializedName("product_id"       ) var productId       : String?          = null,
          @SerializedName("user_id"          ) var userId          : String?          = null,
          @SerializedName("company_id"       ) var companyId       : String?          = null,
          @SerializedName("companyName"      ) var companyName     : String?          = null,
          @SerializedName("product"          ) var product         : String?          = null,
          @SerializedName("isri_code"        ) var isriCode        : String?          = null,
          @SerializedName("isri_name"        ) var isriName        : String?          = null,
          @SerializedName("flag_code"        ) var flagCode        : String?          = null,
          @SerializedName("CountryCode"      ) var CountryCode     : String?          = null,
          @SerializedName("country"          ) var country         : String?          = null,
          @SerializedName("packaging"        ) var packaging       : String?          = null,
          @SerializedName("description"      ) var description     : String?          = null,
          @SerializedName("quantity_month"      ) var quantityMonth     : String?          = null,
          @SerializedName("date"             ) var date            : String?          = null,
          @SerializedName("mediaUrl"         ) var mediaUrl        : ArrayList<MediaUrl> = arrayListOf(),
          @SerializedName("totalReview"      ) var totalReview     : String?          = null,
          @SerializedName("totalRatingCount" ) var totalRatingCount: String?          = null,
          @SerializedName("AvgRating"        ) var avgRating       : String?          = null

     ) : Serializable
     /**
      * A media item with a photo string and a type string. It must stay Serializable because
      * Products, which is Serializable, holds a list of these.
      */
     data class MediaUrl (

          @SerializedName("photo" ) var photo : String? = null,
          @SerializedName("type"  ) var type  : String? = null

     ) : Serializable

}
