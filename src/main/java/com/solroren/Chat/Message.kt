/*
 * Holds one chat message parsed from a push payload's JSON list.
 */
package com.solroren.Chat

data class Message(val messageId:String?,val message:String?,val type:String?)
