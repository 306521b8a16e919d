/*
 * A suspending wrapper that only calls ChatRoomActivity.toggleTimeCountry.
 */
package com.solroren.Chat.activity

internal suspend fun ChatRoomActivity.toggleTimeCountryOnTimer() {
    toggleTimeCountry()
}
