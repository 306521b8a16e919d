/*
 * Immutable user record holding ids, email, profile image, names and a colorcode string.
 */
package com.solroren.MarketQasim

data class User(
    val user_id:String,
    val email:String,
    val profile_img:String,
    val jid:String,
    val first_name:String,
    val last_name:String,
    val colorcode:String
)
