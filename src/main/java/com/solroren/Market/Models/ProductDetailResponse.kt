/*
 * Models a product-detail reply as Gson-mapped data classes, each property bound to its JSON key
 * by @field:SerializedName rather than by its Kotlin name. The outer class holds the request
 * outcome, one ProductDetail, one CompanyDetail and two lists of MarketResponse.Products.
 * ProductDetail in turn carries a list of MediaUrl. Every property is a var with a default, so
 * Kotlin emits a no-argument constructor. Gson can fill a fresh instance through it, and keys
 * missing from the JSON keep their defaults.
 */
package com.solroren.Market.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Outer reply object. productDetail and companyDetail default to empty instances and both lists
 * default to empty ArrayLists, so a reply that omits those keys still gives callers objects rather
 * than nulls. A key that is present with a JSON null value is still stored as null in the nullable
 * fields. Implementing Serializable permits Java serialization of the reply, which also needs
 * every nested object it holds to be serializable.
 */
data class ProductDetailResponse(

	@field:SerializedName("error")
	var error: Boolean? = null,

	@field:SerializedName("status")
	var status: String? = null,

	@field:SerializedName("productDetail")
	var productDetail: ProductDetail? = ProductDetail(),

	@field:SerializedName("companyDetail")
	var companyDetail: CompanyDetail? = CompanyDetail(),

	@field:SerializedName("companyProducts")
	var companyProducts: ArrayList<MarketResponse.Products> = ArrayList(),

	@field:SerializedName("allProducts")
	var allProducts: ArrayList<MarketResponse.Products> = ArrayList()
) : Serializable {
	/**
	 * Details of one product and of the user who posted it. Every scalar, including ids,
	 * quantityMonth and date, is kept as the raw string from the JSON, so any numeric or date use
	 * needs parsing by the caller. isOwner and isFavorite are nullable Booleans, so an absent key
	 * reads as null, not false. CountryCode keeps its capitalised name to match its JSON key.
	 * mediaUrl defaults to an empty list when the key is missing.
	 */
	data class ProductDetail(

		@field:SerializedName("user_photo")
		var userPhoto: String? = null,

		@field:SerializedName("jid")
		var jid: String? = null,

		@field:SerializedName("username")
		var username: String? = null,

		@field:SerializedName("product_id")
		var productId: String? = null,

		@field:SerializedName("user_id")
		var userId: String? = null,

		@field:SerializedName("company_id")
		var companyId: String? = null,

		@field:SerializedName("product")
		var product: String? = null,

		@field:SerializedName("isri_code")
		var isriCode: String? = null,

		@field:SerializedName("companyFlagCode")
		var companyFlagCode: String? = null,

		@field:SerializedName("isri_name")
		var isriName: String? = null,

		@field:SerializedName("isOwner")
		var isOwner: Boolean? = null,

		@field:SerializedName("countryId")
		var countryId: String? = null,

		@field:SerializedName("CountryCode")
		var CountryCode: String? = null,

		@field:SerializedName("country")
		var country: String? = null,

		@field:SerializedName("packaging")
		var packaging: String? = null,

		@field:SerializedName("description")
		var description: String? = null,

		@field:SerializedName("quantity_month")
		var quantityMonth: String? = null,

		@field:SerializedName("date")
		var date: String? = null,

		@field:SerializedName("flag_code")
		var flagCode: String? = null,

		@field:SerializedName("mediaUrl")
		var mediaUrl: ArrayList<MediaUrl> = ArrayList(),

		@field:SerializedName("isFavorite")
		var isFavorite: Boolean? = null
	) : Serializable

	/**
	 * Profile of the company linked to the product. Coordinates, ratings, counts, office hours and
	 * flags such as varified, premium and hidden are all held as nullable strings exactly as sent,
	 * so comparisons or arithmetic need explicit conversion. Both affiliation and affiliations are
	 * mapped, each to its own JSON key.
	 */
	data class CompanyDetail(

		@field:SerializedName("id")
		var id: String? = null,

		@field:SerializedName("name")
		var name: String? = null,

		@field:SerializedName("slug")
		var slug: String? = null,

		@field:SerializedName("description")
		var description: String? = null,

		@field:SerializedName("owner_id")
		var ownerId: String? = null,

		@field:SerializedName("companyType")
		var companyType: String? = null,

		@field:SerializedName("status")
		var status: String? = null,

		@field:SerializedName("companySize")
		var companySize: String? = null,

		@field:SerializedName("keywords")
		var keywords: String? = null,

		@field:SerializedName("memberSince")
		var memberSince: String? = null,

		@field:SerializedName("companyEmail")
		var companyEmail: String? = null,

		@field:SerializedName("phoneCode")
		var phoneCode: String? = null,

		@field:SerializedName("phoneNumber")
		var phoneNumber: String? = null,

		@field:SerializedName("companyWebsite")
		var companyWebsite: String? = null,

		@field:SerializedName("varified")
		var varified: String? = null,

		@field:SerializedName("bussiness_type")
		var bussinessType: String? = null,

		@field:SerializedName("commodity")
		var commodity: String? = null,

		@field:SerializedName("affiliation")
		var affiliation: String? = null,

		@field:SerializedName("createdDate")
		var createdDate: String? = null,

		@field:SerializedName("affiliations")
		var affiliations: String? = null,

		@field:SerializedName("officeOpen")
		var officeOpen: String? = null,

		@field:SerializedName("officeClose")
		var officeClose: String? = null,

		@field:SerializedName("officeOpenDay")
		var officeOpenDay: String? = null,

		@field:SerializedName("officeCloseDay")
		var officeCloseDay: String? = null,

		@field:SerializedName("premium")
		var premium: String? = null,

		@field:SerializedName("hidden")
		var hidden: String? = null,

		@field:SerializedName("branchName")
		var branchName: String? = null,

		@field:SerializedName("address1")
		var address1: String? = null,

		@field:SerializedName("company_image")
		var companyImage: String? = null,

		@field:SerializedName("address2")
		var address2: String? = null,

		@field:SerializedName("image")
		var image: String? = null,

		@field:SerializedName("pincode")
		var pincode: String? = null,

		@field:SerializedName("city")
		var city: String? = null,

		@field:SerializedName("mainBranch")
		var mainBranch: String? = null,

		@field:SerializedName("country_id")
		var countryId: String? = null,

		@field:SerializedName("countryName")
		var countryName: String? = null,

		@field:SerializedName("companyLat")
		var companyLat: String? = null,

		@field:SerializedName("companyLong")
		var companyLong: String? = null,

		@field:SerializedName("headQuaters")
		var headQuaters: String? = null,

		@field:SerializedName("industry")
		var industry: String? = null,

		@field:SerializedName("AvgRating")
		var avgRating: String? = null,

		@field:SerializedName("totalRatingCount")
		var totalRatingCount: String? = null,

		@field:SerializedName("totalReview")
		var totalReview: String? = null
	) : Serializable

	/**
	 * One media entry attached to a product, with fields for both a photo and a video. The value
	 * in type is stored as given, so any check of which fields apply is left to the code that
	 * reads it.
	 */
	data class MediaUrl(

		@field:SerializedName("photo")
		var photo: String? = null,

		@field:SerializedName("type")
		var type: String? = null,

		@field:SerializedName("videoType")
		var videoType: String? = null,

		@field:SerializedName("video")
		var video: String? = null,

		@field:SerializedName("videoId")
		var videoId: String? = null,

		@field:SerializedName("productId")
		var productId: String? = null
	) : Serializable
}
