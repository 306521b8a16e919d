/*
 * Carries the sender name, avatar source and company shown in a notification.
 */
package com.solroren.Chat

data class UserInfo(val name:String?,val profilePicture:String?,val companyName:String?)
