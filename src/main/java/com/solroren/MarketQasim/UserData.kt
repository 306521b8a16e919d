/*
 * Holds one user's profile and contact details as an immutable data class, so equality, hashing
 * and copy use all fourteen values.
 */
package com.solroren.MarketQasim

/**
 * Every field is a non-null String, so callers must pass a string even when a value is absent.
 */
data class UserData(val user_id:String,val email:String,val profile_img:String,
               val jid:String,val first_name:String,val last_name:String,
               val colorcode:String,
               val company:String,
               val designation:String,
               val contactMeChat:String,
               val contactMeEmail:String,
               val contactMePhoneCode:String,
               val countryShortName:String,
               val contactMePhoneNo:String
)
