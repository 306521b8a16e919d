package com.solroren.ProfileWorkQasim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * The in-app (LocalBroadcastManager) receiver of a profile screen for the chat presence actions
 * pushNotification, typing, stopTyping, seen, received and online. Like the receiver of
 * FriendProfileUpdatedActivity it only takes them in: the profile shows the presence that the
 * profile request returned.
 */
class FriendOnlineReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("FriendOnlineReceiver", "onReceive: " + intent.action)
    }
}
