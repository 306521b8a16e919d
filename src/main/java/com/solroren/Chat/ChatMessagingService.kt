package com.solroren.Chat

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the app's Firebase Cloud Messaging pushes (chat, group and report messages) and hands
 * each one to MyFirebaseMessageReceiver as the "data" extra, which shows the notification.
 */
class ChatMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sendBroadcast(Intent(this, MyFirebaseMessageReceiver::class.java).putExtra("data", remoteMessage))
    }
}
